/*
 * Binds a list of shopping-cart products to list rows, each showing name, picture, price,
 * remaining count and an editable purchase count with plus and minus buttons and a delete area.
 * Typed or button-driven count changes are written into the shared product objects, then the
 * adapter rebinds and sends a message with what=2 to the handler given at construction. Delete
 * sends what=1 with the row position under "place". Products whose interval is 10 change in steps
 * of ten and show a cover image. The caller's list is held by reference, so freshData and getData
 * act on that same list.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.javabean.ShoppingCart_Res;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.util.PageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCarListAdapter extends BaseAdapter {
	private Context context;
	
	private LayoutInflater mInflater;

	/**
	 * Holds the caller's list itself, not a copy; the ArrayList made in the constructor is
	 * replaced straight away.
	 */
	private List<ShoppingCart_Res.Data.ShoppingCartProduct> DataLsit;

	private ImageLoader imageLoader = null;

	private DisplayImageOptions options = null;
	
	/**
	 * Reassigned on every getView call, so listeners must not read it later; they use the per-row
	 * holder captured below or their own field.
	 */
	ViewHolder holder = null;
	
	/**
	 * Set while the watcher rewrites the field, so the nested afterTextChanged that the rewrite
	 * fires skips another rewrite in the branches that check it.
	 */
	boolean procesLock = false;
	
	private Handler handler;

	public ShopCarListAdapter(Context context,
			List<ShoppingCart_Res.Data.ShoppingCartProduct> data_list,
			Handler hd) {
		mInflater = LayoutInflater.from(context);
		DataLsit = new ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct>();
		imageLoader = ImageLoader.getInstance();
		// The options field is still null here, so this builds and caches the options.
		options = getDisplayImageOptions();
		this.context = context;
		this.DataLsit = data_list;
		this.handler = hd;
	}

	@Override
	public int getCount() {
		return DataLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return DataLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shopcar_list, null);
			holder = new ViewHolder();

			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.goods_name);

			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.pic);
			holder.ivPic_cover = (ImageView) convertView.findViewById(R.id.pic_cover);

			holder.ivPlus = (ImageView) convertView
					.findViewById(R.id.imageview_plus);
			holder.ivMinus = (ImageView) convertView
					.findViewById(R.id.imageview_minus);

			holder.tvZongXu = (TextView) convertView.findViewById(R.id.zongxu);
			holder.tvNotyName = (TextView) convertView.findViewById(R.id.noty_name);
			
			holder.tvShengYu = (TextView) convertView.findViewById(R.id.shengyu);

			holder.edt_number = (EditText) convertView.findViewById(R.id.edittext_number);

			holder.llDelet = (LinearLayout) convertView.findViewById(R.id.delet);

			// Tied to a holder rather than a position, so a recycled row's watcher reads the
			// current position from the EditText tag on each change.
			class MyTextWatcher implements TextWatcher {
				private ViewHolder mHolder;

				public MyTextWatcher(ViewHolder holder) {
					mHolder = holder;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					String s = editable.toString();
					
					// The tag is set in getView before setText, so the change fired by binding
					// already sees the new row's position.
					int pso = (Integer) mHolder.edt_number.getTag();
					if (!TextUtils.isEmpty(editable.toString())){
						
						// Integer.valueOf throws on text that is not a number or exceeds the int
						// range; the catch below handles that.
						try {
							// A lone "0" becomes the minimum: "10" for interval-10 products,
							// otherwise "1".
							if(s.indexOf("0") == 0 && s.length() == 1){
								
								if(!procesLock){
									procesLock = true;
									if(DataLsit.get(pso).getInterval() == 10){
										editable.clear();
										editable.insert(0, "10");
										DataLsit.get(pso).setCount(10);
									} else{
										editable.clear();
										editable.insert(0, "1");
										DataLsit.get(pso).setCount(1);
									}
									procesLock = false;
								}
								
							} else if (Integer.valueOf(editable.toString()) > 1000){
								// A typed value over 1000 is reset to the minimum, the same way as
								// a lone zero.
								Toast.makeText(context, "商品总金额不能大于1000！", Toast.LENGTH_SHORT).show();
								if(!procesLock){
									procesLock = true;
									if(DataLsit.get(pso).getInterval() == 10){
										editable.clear();
										editable.insert(0, "10");
										DataLsit.get(pso).setCount(10);
									} else{
										editable.clear();
										editable.insert(0, "1");
										DataLsit.get(pso).setCount(1);
									}
									procesLock = false;
								}
							} else if(Integer.valueOf(editable.toString()) >= DataLsit.get(pso).getRemainderNum()){
								// Typed value at or above the remaining count: with none remaining
								// the count drops to the minimum, otherwise it is capped, e.g.
								// remaining 7 and typed 9 gives count 7.
								if(DataLsit.get(pso).getRemainderNum() == 0){
									
									if(DataLsit.get(pso).getInterval() == 10){
										DataLsit.get(pso).setCount(10);
										mHolder.tvNotyName.setText("剩余数为0自动购买下一期！");
									} else{
										DataLsit.get(pso).setCount(1);
										mHolder.tvNotyName.setText("剩余数为0自动购买下一期！");
									} 
										
								} else{
									DataLsit.get(pso).setCount(DataLsit.get(pso).getRemainderNum());
									mHolder.tvNotyName.setText("购买人次自动调整为剩余人次！");
								}
								mHolder.tvNotyName.setTextColor(Color.RED);
								// Rebinding shows the adjusted count. A field that already shows it is left
								// alone, or each rebind would set the text and start another rebind.
								if (!s.equals(String.valueOf(DataLsit.get(pso).getCount()))) {
									notifyDataSetChanged();
								}
							} else {
								mHolder.tvNotyName.setTextColor(0xff636363);
								mHolder.tvNotyName.setText("奖品最新一期火热进行中！");
								
								// Interval-10 counts round down to a multiple of ten with a floor
								// of ten: 37 gives 30, 5 gives 10. The field text itself is not
								// rewritten here.
								if(DataLsit.get(pso).getInterval() == 10){
									if(Integer.valueOf(editable.toString()) < 10){
										DataLsit.get(pso).setCount(10);
									} else{
										DataLsit.get(pso).setCount(Integer.valueOf(editable.toString())-Integer.valueOf(editable.toString())%10);
									}
									
								} else{
									DataLsit.get(pso).setCount(Integer.valueOf(editable.toString()));
								}
							}
							
							DataLsit.set(pso, DataLsit.get(pso));
							
							// Sent after each accepted change, the same message the plus and minus
							// buttons send.
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
							
						} catch (Exception e) {
							// Falls back to 1 even for interval-10 products; the field keeps the
							// unparsable text.
							DataLsit.get(pso).setCount(1);
							e.printStackTrace();
						}
					} else{
						// An emptied field is refilled with the minimum; the insert fires the
						// watcher again with that value.
						if(!procesLock){
							if(DataLsit.get(pso).getInterval() == 10){
								editable.clear();
								editable.insert(0, "10");
								DataLsit.get(pso).setCount(10);
							} else{
								editable.clear();
								editable.insert(0, "1");
								DataLsit.get(pso).setCount(1);
							}
						}
					}
					
				}

			}

			holder.edt_number
					.addTextChangedListener(new MyTextWatcher(holder));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Tags carry the bound position for the watcher; the holder itself is reused across
		// positions.
		holder.tvNotyName.setTag(position);
		holder.edt_number.setTag(position);

		if (DataLsit.size() > 0) {

			imageLoader.displayImage(DataLsit.get(position).getPic(),
					holder.ivGoodsPic, options);// 传入图片链接

			// Setting the text fires the watcher, which re-checks the stored count against the
			// rules above.
			holder.edt_number.setText(DataLsit.get(position).getCount()+"");
			holder.tvGoodsName.setText(DataLsit.get(position).getProductName());
			holder.tvZongXu.setText(DataLsit.get(position).getPrice()+"");
			holder.tvShengYu.setText(DataLsit.get(position).getRemainderNum()+"");
			

			// The cover shows only for interval-10 products.
			if(DataLsit.get(position).getInterval() == 10){
				holder.ivPic_cover.setVisibility(View.VISIBLE);
			} else{
				holder.ivPic_cover.setVisibility(View.INVISIBLE);
			}
			
		}

		// the holder of this row, for use in the click listeners
		final ViewHolder rowHolder = holder;

		//删除商品
		holder.llDelet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured at bind time; each bind installs a fresh listener,
				// replacing the old one.
				Bundle b = new Bundle();
				b.putInt("place", position);
				Message m = new Message();
				m.what = 1;
				m.setData(b);
				handler.sendMessage(m);
			}
		});
		
		//减
		holder.ivMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Steps down by 10 or 1 and refuses to go below that step, showing a toast
				// instead.
				if(DataLsit.get(position).getInterval() == 10){
					if(DataLsit.get(position).getCount() > 10){
						DataLsit.get(position).setCount(DataLsit.get(position).getCount()-10);
						DataLsit.set(position, DataLsit.get(position));
						notifyDataSetChanged();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else{
						Toast.makeText(context, "十元商品数目不能小于10！", Toast.LENGTH_SHORT).show();
					}
				} else{
					if(DataLsit.get(position).getCount() > 1){
						DataLsit.get(position).setCount(DataLsit.get(position).getCount()-1);
						DataLsit.set(position, DataLsit.get(position));
						notifyDataSetChanged();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else{
						Toast.makeText(context, "商品数目不能小于1！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		//加
		holder.ivPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// k is the sum of counts over the whole cart; the 1000 cap applies to that sum,
				// e.g. a total of 995 refuses a +10 step.
				int k = 0;
				for (int i=0; i<DataLsit.size(); i++){
					k += DataLsit.get(i).getCount();
				}
				
				if(DataLsit.get(position).getInterval() == 10){
					
					if(k+10>1000){
						Toast.makeText(context, "商品总金额不能大于1000！", Toast.LENGTH_SHORT).show();
					} else{
						// Crossing the remaining count clamps to it, e.g. count 25, remaining 30,
						// +10 gives 30. The interval-1 branch clamps on equality too, which lands
						// on the same value.
						if (DataLsit.get(position).getCount()+10 > DataLsit.get(position).getRemainderNum()){
							Toast.makeText(context, "商品数目超过或等于剩余数！", Toast.LENGTH_SHORT).show();
							DataLsit.get(position).setCount(DataLsit.get(position).getRemainderNum());
							DataLsit.set(position, DataLsit.get(position));
							rowHolder.tvNotyName.setTextColor(Color.RED);
							rowHolder.tvNotyName.setText("购买人次自动调整为剩余人次！");
						} else{
							rowHolder.tvNotyName.setTextColor(0xff636363);
							rowHolder.tvNotyName.setText("奖品最新一期火热进行中！");
							DataLsit.get(position).setCount(DataLsit.get(position).getCount()+10);
							DataLsit.set(position, DataLsit.get(position));
						}
					}
				} else{
					if(k+1>1000){
						Toast.makeText(context, "商品总金额不能大于1000！", Toast.LENGTH_SHORT).show();
					} else{
						if (DataLsit.get(position).getCount()+1 >= DataLsit.get(position).getRemainderNum()){
							Toast.makeText(context, "商品数目超过或等于剩余数！", Toast.LENGTH_SHORT).show();
							DataLsit.get(position).setCount(DataLsit.get(position).getRemainderNum());
							DataLsit.set(position, DataLsit.get(position));
							rowHolder.tvNotyName.setTextColor(Color.RED);
							rowHolder.tvNotyName.setText("购买人次自动调整为剩余人次！");
						} else{
							rowHolder.tvNotyName.setTextColor(0xff636363);
							rowHolder.tvNotyName.setText("奖品最新一期火热进行中！");
							DataLsit.get(position).setCount(DataLsit.get(position).getCount()+1);
							DataLsit.set(position, DataLsit.get(position));
						}
					}
				}
				
				// Rebinds and notifies even when the step was refused by a toast.
				notifyDataSetChanged();
				Message m = new Message();
				m.what = 2;
				handler.sendMessage(m);
			}
		});
		
		holder.ivGoodsPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen keyed by the product's period ID.
				PageUtil.jump2ActivityByKeywords(context, GoodsDetailActivity.class, DataLsit.get(position).getProductPeriodID());
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tvGoodsName;
		TextView tvNotyName;
		ImageView ivGoodsPic;
		ImageView ivPic_cover;
		ImageView ivPlus;
		ImageView ivMinus;
		LinearLayout llDelet;
		TextView tvZongXu;
		TextView tvShengYu;
		EditText edt_number;
	}

	/**
	 * Refills the caller's list in place and does not rebind; passing the adapter's own list would
	 * clear it before the copy.
	 */
	public void freshData(List<ShoppingCart_Res.Data.ShoppingCartProduct> list) {
		DataLsit.clear();
		DataLsit.addAll(list);
	}
	
	/**
	 * Returns the live list, so edits through it change what the adapter shows.
	 */
	public List<ShoppingCart_Res.Data.ShoppingCartProduct> getData(){
		return DataLsit;
	}

	/**
	 * Built once and reused; an empty URI or a failed load shows the upload drawable, and images
	 * are cached in memory and on disk without scaling.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.upload)
					.showImageOnFail(R.drawable.upload).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return options;
	}

}
