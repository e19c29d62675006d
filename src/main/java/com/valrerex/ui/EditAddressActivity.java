/*
 * Edits a saved delivery address passed in under the "ADRESS" intent extra. The form is filled
 * from that object, the region is picked in AddressChoose and written back into it in
 * onActivityResult, and submit validates the fields and posts the whole object to
 * Receiver/ModifyReceiver on a worker thread. The worker parses the reply and sends a Message to
 * handler, which dismisses the loading dialog and either shows the error text or closes the
 * screen. The same entity instance is changed both by the region picker result and by submit, so
 * both paths share it.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.model.Adress;
import com.valrerex.model.LandDivide;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

/**
 * 编辑收货地址PAGE   
 *
 */
public class EditAddressActivity extends Activity implements View.OnClickListener
{

	/**
	 * Request code for the region picker; onActivityResult only copies region data when this code
	 * comes back with RESULT_OK.
	 */
	private final int REQUEST_LAND = 1;
	private EditText etName, etTel, etAdress;
	private TextView tvLand,title;
	private CheckBox cbDefault;
	private LinearLayout btnBack, llLand;
	private Button btnSubmit;
	private Adress entity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_address);
		
		// Without an address object there is nothing to edit, and initWedgitValue would
		// dereference null, so the screen closes and returns before any view is set up.
		entity=(Adress)getIntent().getSerializableExtra("ADRESS");
		if(entity==null){
			this.finish();
			return;
		}

		initView();
	}

	private void initView()
	{
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		cbDefault = (CheckBox) findViewById(R.id.cbDefault);
		etAdress = (EditText) findViewById(R.id.etAdress);
		etTel = (EditText) findViewById(R.id.etTel);
		etName = (EditText) findViewById(R.id.etName);
		llLand = (LinearLayout) findViewById(R.id.llLand);
		tvLand = (TextView) findViewById(R.id.tvLand);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		title=(TextView)findViewById(R.id.title);
		title.setText("添加地址");
		initViewListener();
		initWedgitValue();
	}

	private void initViewListener()
	{
		btnSubmit.setOnClickListener(this);
		llLand.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	private void initWedgitValue()
	{
		etName.setText(entity.getName());
		etTel.setText(entity.getPhone());
		// The three region names are joined with no separator, so "A", "B" and "C" show as "ABC";
		// onActivityResult rebuilds the label the same way.
		tvLand.setText(entity.getProvinceName()+entity.getCityName()+entity.getRegionName());
		etAdress.setText(entity.getAddress());
		// The box is only ever set to checked here; a non-default address leaves it as the layout
		// declares it.
		if(entity.isIsDefaultAddress())cbDefault.setChecked(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.llLand:
			Intent intent = new Intent();
			intent.setClass(this, AddressChoose.class);
			startActivityForResult(intent, REQUEST_LAND);
			break;
		case R.id.btnSubmit:
			
			// The checks run in order and the first failure shows a toast and stops; nothing is
			// sent unless every check passes.
			if (TextUtils.isEmpty(etName.getText().toString().trim())){
				Toast.makeText(this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(etTel.getText().toString().trim())){
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if (etTel.getText().toString().trim().length() != 11)
			{
				Toast.makeText(this, "电话号码不符合规格！", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(entity.getProvinceID()))
			{
				Toast.makeText(this, "地址不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(etAdress.getText().toString().trim()))
			{
				Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The user ID comes from the logged-in user held in AppApplication.mUser, so that
				// must be set before this screen is used.
				entity.setUserID(AppApplication.mUser.getID());
				// The stored values are the raw text; trimming was used only for the checks above.
				entity.setName(etName.getText().toString());
				entity.setPhone(etTel.getText().toString());
				entity.setAddress(etAdress.getText().toString());
				if(cbDefault.isChecked()) entity.setIsDefaultAddress(true);
				else entity.setIsDefaultAddress(false);
				Submit(entity);
			}
			break;
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed pick falls through, which leaves the entity and the label
		// unchanged.
		switch (resultCode)
		{
		case RESULT_OK:
			switch (requestCode)
			{
			case REQUEST_LAND:
				
				// The picker must return LandDivide objects under "SHENG", "SHI" and "QU"; each
				// one's code becomes the ID and its name becomes the display name.
				entity.setProvinceID(((LandDivide)data.getExtras().getSerializable("SHENG")).getCode());
				entity.setProvinceName(((LandDivide)data.getExtras().getSerializable("SHENG")).getName());
				entity.setCityID(((LandDivide)data.getExtras().getSerializable("SHI")).getCode());
				entity.setCityName(((LandDivide)data.getExtras().getSerializable("SHI")).getName());
				entity.setRegionID(((LandDivide)data.getExtras().getSerializable("QU")).getCode());
				entity.setRegionName(((LandDivide)data.getExtras().getSerializable("QU")).getName());
				
				tvLand.setText(entity.getProvinceName()+entity.getCityName()+entity.getRegionName());
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 修改收货地址项目
	 */
	private ResultBase result;
	private Dialog mDialog;
	private Gson gson = new Gson();

	public void Submit(final Adress entity)
	{
		// The dialog is created before the thread starts, so that the handler always has one to
		// dismiss.
		mDialog = DialogUtil.createLoadingDialog(EditAddressActivity.this, getResources().getString(R.string.submiting), false);
		Thread thread = new Thread()
		{
			public void run()
			{
				// The blocking network call runs off the main thread; the result is handed back
				// only through handler.
				String responseJson = HttpUtil.doPost(entity, Data.GetIP() + "Receiver/ModifyReceiver");
				// No answer, an empty body or one that is not JSON (HttpUtil gives null) ends up
				// null and is shown as a network error.
				result = gson.fromJson(responseJson, ResultBase.class);
				// what=0 means failure, with the text to show under "RESULT_CODE"; what=1 means
				// success and carries no data.
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null)
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				}
				else if (result.getIsSuccess())
				{
					m.what = 1;
					handler.sendMessage(m);
				}
				else
				{
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * The Handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views and dialogs.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The dialog is dismissed first, whatever the outcome.
			mDialog.dismiss();
			switch (msg.what)
			{
			case 0:
				// If the key is missing, "" is the fallback, so the alert still opens, with a
				// blank message.
				AlertDialogUtil.showDialog(EditAddressActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:

				finish();
				break;

			default:
				break;
			}
		}
	};
}
