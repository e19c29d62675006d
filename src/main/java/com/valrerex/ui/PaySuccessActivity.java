/*
 * Shows the result of a completed payment. It reads a serialized order result from the "LIST"
 * intent extra, shows its total count and price, and lists each purchased item with its period
 * number, name, buy count and comma-joined numbers. Tapping a row stores its index in Position and
 * opens a dialog whose grid, filled by NumAdapter, lists that row's numbers. On launch the shared
 * buy-count view is reset, and every exit path (the two buttons, goMyCenter and the back key)
 * selects a page of the shared pager before finishing.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.javabean.PayOrder_Res;
import com.valrerex.util.PageUtil;
import com.tencent.open.utils.Util;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessActivity extends Activity implements View.OnClickListener{

	private LinearLayout duobao;
	private LinearLayout jilu;
	private TextView count;
	private TextView price;
	private LinearLayout btnBack;
	private TextView Title;
	
	private ListView lv_data;
	
	/**
	 * Set once in onCreate from the "LIST" extra; initView and both adapters read from it.
	 */
	private PayOrder_Res.Data data;
	
	/**
	 * The empty list built here is replaced in onCreate by the list inside data, so both adapters
	 * bind the received items.
	 */
	private List<PayOrder_Res.Data.PaySuccessData> dataList = new ArrayList<PayOrder_Res.Data.PaySuccessData>();
	
	/**
	 * Shared by all getView calls of Adapter; each call reassigns it before binding, so it never
	 * carries state between rows.
	 */
	private ViewHolder holder = null;
	private ViewHolderNUM holderNUM = null;
	
	private LinearLayout phoneShow;
	
	/**
	 * Index of the row tapped last; NumAdapter reads it on every call, so it is set before
	 * showNumDialog builds the grid.
	 */
	private int Position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_success);
		
		// Requires the "LIST" extra: without it data is null and the next line throws a
		// NullPointerException.
		data = (PayOrder_Res.Data)getIntent().getSerializableExtra("LIST");
		dataList = data.getPaySuccessData();
		
		// The buy-count view lives in AppApplication, so this reset is visible to other screens
		// that show it.
		AppApplication.getBuyNumView().setText("0");
		AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
		
		// findView must run first because initView dereferences every field it assigns.
		findView();
		initView();
	}
	
	private void findView() {
		Title = (TextView) findViewById(R.id.title);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		duobao = (LinearLayout)findViewById(R.id.duobao);
		jilu = (LinearLayout)findViewById(R.id.jilu);
		
		count = (TextView)findViewById(R.id.count);
		price = (TextView)findViewById(R.id.price);
		lv_data = (ListView)findViewById(R.id.lv_data);
		phoneShow = (LinearLayout)findViewById(R.id.phoneShow);
	}

	private void initView() {
		// With the back button hidden, the screen is left through the two buttons or the back key.
		btnBack.setVisibility(View.INVISIBLE);
		Title.setText("支付结果");
		Title.setVisibility(View.VISIBLE);
		
		duobao.setOnClickListener(this);
		jilu.setOnClickListener(this);
		
		// Reads AppApplication.mUser, so a user must be set; the phone hint is shown only when the
		// mobile number is empty.
		if(Util.isEmpty(AppApplication.mUser.getMobilePhone())){
			phoneShow.setVisibility(View.VISIBLE);
		}else {
			phoneShow.setVisibility(View.GONE);
		}
		
		// Concatenating with "" turns the values into Strings, so setText takes them as text.
		count.setText(data.getPaySuccessCount()+"");
		price.setText(data.getPaySuccessPrice()+"");
		
		lv_data.setAdapter(new Adapter());
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Position = position;
				showNumDialog();
			}
		});
	}

	/**
	 * Takes a View so a layout onClick attribute can bind it; selects pager page 4, then closes
	 * this screen.
	 */
	public void goMyCenter(View v) {
		AppApplication.getViewPager().setCurrentItem(4);
		finish();
	}

	@Override
	public void onClick(View v) {
		// duobao returns to pager page 0; jilu opens MyDrawRecordActivity. Both then finish, so
		// this screen is not kept on the back stack.
		switch(v.getId()){
		
		case R.id.duobao:
			AppApplication.getViewPager().setCurrentItem(0);
			finish();
			break;
		case R.id.jilu:
			PageUtil.jump2Activity(PaySuccessActivity.this, MyDrawRecordActivity.class);
			finish();
			break;
		}
	}
	
	/**
	 * One row per dataList entry; rows are recycled through the holder stored as the view's tag.
	 */
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(PaySuccessActivity.this).inflate(R.layout.item_success_order, null);
				holder = new ViewHolder();
				holder.qishu = (TextView) convertView.findViewById(R.id.qishu);
				holder.Name = (TextView) convertView.findViewById(R.id.Name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A null entry skips binding, so a recycled row keeps the texts it last held.
			if(dataList.get(position) != null){
				holder.qishu.setText("第" + dataList.get(position).getPeriodNo() + "期");
				holder.Name.setText(dataList.get(position).getProductName());
				holder.count.setText(dataList.get(position).getBuyNum());
				
				// Joins the numbers with commas and no trailing comma: [10000001, 10000002] gives
				// "10000001,10000002", and an empty list gives "".
				StringBuffer buffer = new StringBuffer();
		
				for(int i = 0; i < dataList.get(position).getBNo().size(); i++){
					if(i == dataList.get(position).getBNo().size()-1){
						buffer.append(dataList.get(position).getBNo().get(i));
					}else {
						buffer.append(dataList.get(position).getBNo().get(i) + ",");
					}
				}
				holder.num.setText(buffer.toString());
			}
			
			return convertView;
		}
	}

	private static class ViewHolder{
		TextView qishu;
		TextView Name;
		TextView count;
		TextView num;
	}
	
	/**
	 * Content is set after show() because an AlertDialog builds its own content when first shown,
	 * which would replace a layout set earlier.
	 */
	private void showNumDialog() {

		WindowManager manager=getWindowManager();
		  //得到屏幕实列
		  Display display=manager.getDefaultDisplay();
		  int width=display.getWidth();//宽高
		  int height=display.getHeight();

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.luck_num_layout, null);
		
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("夺宝号码");
		
		GridView gvNum = (GridView) layout.findViewById(R.id.gvNum);
		// A ColorDrawable with color 0 is fully transparent, so tapped cells show no selection
		// highlight.
		gvNum.setSelector(new ColorDrawable(0));
		gvNum.setAdapter(new NumAdapter());
		
		// Three quarters of the width by a third of the height, using integer division: on
		// 1080x1920 this gives 540+270 = 810 by 640.
		dialog.getWindow().setLayout((width/2+width/4), height/3);
		
		// 按钮事件监听
		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Backs the dialog grid with the numbers of the row at Position.
	 */
	private class NumAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.get(Position).getBNo().size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(Position).getBNo().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(PaySuccessActivity.this).inflate(R.layout.item_lucky_num, null);
				holderNUM = new ViewHolderNUM();
				holderNUM.Name = (TextView)convertView.findViewById(R.id.NameNum);
				convertView.setTag(holderNUM);
			}else {
				holderNUM = (ViewHolderNUM) convertView.getTag();
			}
			
			// A null number skips binding, so a recycled cell keeps its previous text.
			if (dataList.get(Position).getBNo().get(position) != null) {
				holderNUM.Name.setTextColor(getResources().getColor(R.color.black));
				holderNUM.Name.setText(dataList.get(Position).getBNo().get(position));
			}
			
			return convertView;
		}
	}
	
	private static class ViewHolderNUM{
		TextView Name;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish() the event still goes on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AppApplication.getViewPager().setCurrentItem(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
