/*
 * Shows the current user's addresses and reloads them from the server every time the screen
 * resumes. Each load runs on a worker thread that stores the parsed response in result and sends a
 * message to handler. On success, handler puts that data into the adapter. btnAdd opens
 * EditAddressActivity with a blank Adress, and the list updates when that screen closes and
 * onResume runs again.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.AdressAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AdressList_Res;
import com.valrerex.model.Adress;
import com.valrerex.model.Page;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 收货地址列表PAGE
 * 编辑、删除由 AdressAdapter 处理；每次回到本页（onResume）重新加载列表。
 */
public class AddressListActivity extends Activity implements View.OnClickListener
{

	private LinearLayout btnBack;
	private TextView title, tvEmpty;
	private ListView lvAdress;
	private Button btnAdd;
	private AdressAdapter adapter;
	private ArrayList<Adress> data_list = new ArrayList<Adress>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_list);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 编辑页保存后直接finish，回到这里刷新
		getDataFromService();
	}

	private void initView()
	{
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("收货地址");
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		lvAdress = (ListView) findViewById(R.id.lvAdress);
		lvAdress.setEmptyView(tvEmpty);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		adapter = new AdressAdapter(this, data_list);
		lvAdress.setAdapter(adapter);
		btnBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAdd:
			// 编辑页没有"ADRESS"会直接关闭，所以传一个空地址（无ID），由 Receiver/ModifyReceiver 新增
			Adress entity = new Adress();
			entity.setProvinceName("");
			entity.setCityName("");
			entity.setRegionName("");
			Intent intent = new Intent(this, EditAddressActivity.class);
			intent.putExtra("ADRESS", entity);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询用户的收货地址
	 */
	private AdressList_Res result;
	private Dialog mDialog;
	private Gson gson = new Gson();

	private void getDataFromService()
	{
		// A new dialog is created on every load. handleMessage dismisses whichever one mDialog
		// refers to at that moment.
		mDialog = DialogUtil.createLoadingDialog(AddressListActivity.this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread()
		{
			public void run()
			{
				Page entity = new Page();
				// Requires AppApplication.mUser to be non-null. Otherwise this throws on the
				// worker thread and no message is ever sent.
				entity.setUserID(AppApplication.mUser.getID());
				// Only page 1 is ever requested.
				entity.setPageIndex(1);
				String responseJson = HttpUtil.doPost(entity, Data.GetIP() + "Receiver/GetListByUserId");
				// A null response from doPost makes fromJson return null, which is reported below
				// as a network error.
				result = gson.fromJson(responseJson, AdressList_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// There are three outcomes: no parsed result (network error), failure (the
				// server's message), or success (what=1 with no bundle).
				if (result == null)
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
				}
				else if (result.getIsSuccess())
				{
					m.what = 1;
				}
				else
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
				}
				handler.sendMessage(m);
			}
		};
		thread.start();
	}

	/**
	 * Created at field initialization on the main thread, so handleMessage touches views on the UI
	 * thread.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			mDialog.dismiss();
			switch (msg.what)
			{
			case 0:
				Toast.makeText(AddressListActivity.this, msg.getData().getString("RESULT_CODE"), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 整个列表替换
				adapter.addFirst(result.getData() == null ? new ArrayList<Adress>() : result.getData());
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
