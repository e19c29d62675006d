/*
 * Lets the user write a share post with a title and content for one product period, attach
 * pictures, and submit it in two stages. Submit posts the text to "Share/Add" on a worker thread.
 * On success, handler case 1 compresses each picture and posts it to "ShareImage/Add" on its own
 * thread, tagged with the share id from the first response. Worker threads report only through the
 * handler: case 0 shows an error, and case 2 counts finished uploads and closes the screen after
 * the last one. list_pic_uri is shared by the grid adapter, the picker screens and the upload
 * loop.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.ShareOrderPicAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ShareImage;
import com.valrerex.javabean.ShareOrder;
import com.valrerex.javabean.ShareOrder_Res;
import com.valrerex.model.ResultBase;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.ImageCompressUtil;
import com.valrerex.util.ImageUtil;
import com.google.gson.Gson;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.lanveto.dbly.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishShareOrderActivity extends Activity implements View.OnClickListener
{
	private ShareOrderPicAdapter adapter;
	private GridView noScrollgridview;
	private EditText etContent;
	private EditText etTitle;
	private LinearLayout btnBack;
	private TextView tv_right;
	private LinearLayout btnMore;
	private TextView title;
	/**
	 * This one list instance is held by the grid adapter, so the contents are replaced in place
	 * and the adapter is notified, never reassigned.
	 */
	public List<PhotoModel> list_pic_uri = new ArrayList<PhotoModel>();
	private Gson gson = new Gson();

	private String ProductPeriodID;
	private Dialog mDialog;
	/**
	 * Written on Submit's worker thread before it posts what=1; case 1 reads its data as the share
	 * id for every image.
	 */
	private ShareOrder_Res order_result;
	/**
	 * Never reset; case 2 compares it with the number of pictures to tell when the last upload has
	 * finished.
	 */
	private int send_pic_count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publish_share_order);
		Intent intent=getIntent();
		// getExtras() must be non-null. An empty "ID" calls finish(), but onCreate still goes on
		// to initView, because finish() does not return early.
		ProductPeriodID = intent.getExtras().getString("ID");
		if(TextUtils.isEmpty(ProductPeriodID)) finish();
		initView();
	}

	private void initView()
	{
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new ShareOrderPicAdapter(this,list_pic_uri);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click index equal to the picture count, one past the last picture, opens the
				// picker with request code 0. With two pictures, index 2 opens the picker, while
				// index 0 or 1 opens PhotoActivity at that picture with request code 1.
				if(arg2 == list_pic_uri.size()){
					Intent toMain = new Intent();
					toMain.setClass(PublishShareOrderActivity.this, PhotoSelectorActivity.class);
					toMain.putExtra("LISTPHOTO", (Serializable)list_pic_uri);
					startActivityForResult(toMain, 0);
				}else {
					Intent itn_pic = new Intent(PublishShareOrderActivity.this,PhotoActivity.class);
					itn_pic.putExtra("ID", arg2);
					itn_pic.putParcelableArrayListExtra("photos", (ArrayList) list_pic_uri);
					startActivityForResult(itn_pic, 1);
				}
			}
		});
		etContent=(EditText)findViewById(R.id.etContent);
		etTitle=(EditText)findViewById(R.id.etTitle);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		btnMore=(LinearLayout)findViewById(R.id.btnMore);
		btnMore.setVisibility(View.VISIBLE);
		tv_right=(TextView)findViewById(R.id.tv_right);
		tv_right.setText("提交");
		tv_right.setVisibility(View.VISIBLE);
		title=(TextView)findViewById(R.id.title);
		title.setText("我的晒单");
		initViewListener();
	}
	
	/**
	 * 设置控件监听器
	 */
	private void initViewListener()
	{
		tv_right.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	  /**
	   * 更新图片视图
	   */
	  private void updateGridview() {
		  adapter.notifyDataSetChanged();
	  }
	  
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		case R.id.tv_right:
			// Checks use trimmed text, but the entity gets the untrimmed text. The title is
			// checked first, so only the first missing field is reported.
			if(TextUtils.isEmpty(etTitle.getText().toString().trim())){
				Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(etContent.getText().toString().trim())){
				Toast.makeText(this, "晒单内容不能为空！", Toast.LENGTH_SHORT).show();
			}else {
				ShareOrder entity = new ShareOrder();
				entity.setProductPeriodID(ProductPeriodID);
				// Reads AppApplication.mUser, so a user must be set when submitting.
				entity.setUserID(AppApplication.mUser.getID());
				entity.setTitle(etTitle.getText().toString());
				entity.setContent(etContent.getText().toString());
				Submit(entity);
			}
			break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way: the list is emptied and refilled from the
		// returned "photos" extra, keeping the instance the adapter holds.
		if(requestCode == 0 && resultCode == RESULT_OK) {
			list_pic_uri.clear();
			list_pic_uri.addAll((ArrayList<PhotoModel>) data.getExtras().getSerializable("photos"));
			updateGridview();
		}
	
		if(requestCode == 1 && resultCode == RESULT_OK){
			list_pic_uri.clear();
			list_pic_uri.addAll((ArrayList<PhotoModel>) data.getExtras().getSerializable("photos"));
			updateGridview();
		}
	}
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread even for messages sent by the worker threads.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reached from a failure in either Submit or SubmitImage; the message text falls
				// back to "" when the bundle lacks it.
				mDialog.dismiss();
				AlertDialogUtil.showDialog(PublishShareOrderActivity.this,
						"提示", msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:
				// no pictures to upload: the share is already complete
				if(list_pic_uri.isEmpty()){
					sendEmptyMessage(2);
					break;
				}
				// Each picture is scaled to at most the screen size, encoded as Base64 and posted
				// on its own thread. send_pic_count counts uploads already finished (case 2).
				for(PhotoModel entity :list_pic_uri){
					// Compression runs here inside handleMessage, so it happens on the UI thread;
					// only the posting moves to a worker thread.
					String imagePath = entity.getOriginalPath();
					Uri imgUri=Uri.fromFile(new File(imagePath));
					ImageCompressUtil compress=new ImageCompressUtil();
					ImageCompressUtil.CompressOptions options=new ImageCompressUtil.CompressOptions();
					options.uri=imgUri;
					options.maxWidth=getWindowManager().
							  getDefaultDisplay(). 
							  getWidth();
					options.maxHeight=getWindowManager().
							  getDefaultDisplay(). 
							  getHeight();
					Bitmap bitmap=compress.compressFromUri(PublishShareOrderActivity.this, options);
					ShareImage img_entity = new ShareImage();
					img_entity.setShareID(order_result.getData());
					// Takes everything after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg";
					// a path without '/' gives lastIndexOf -1, so the whole path is kept.
					img_entity.setOriginalFileSuffix(entity.getOriginalPath().substring(entity.getOriginalPath().lastIndexOf("/")+1, entity.getOriginalPath().length()));
					img_entity.setImageData(ImageUtil.bitmapToBase64(bitmap));
					SubmitImage(img_entity);
				}
				break;
			case 2:
				// 每张图片上传成功都到这里，全部传完才结束
				if (++send_pic_count < list_pic_uri.size()) break;
				// With three pictures, the third success brings the count to 3 and falls through
				// to here.
				mDialog.dismiss();
				Toast.makeText(PublishShareOrderActivity.this, "晒单成功！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
	
	public void Submit(final ShareOrder entity){
		// Shown for the whole submission and dismissed in handler case 0 or case 2.
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread api = new Thread() {
			public void run() {
				// Gson returns null for a null or empty response body, and that null is treated as
				// a network error below.
				order_result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()+"Share/Add"),
						ShareOrder_Res.class);
				Message m = new Message();
				Bundle b = new Bundle();
				if (order_result == null) {
					m.what = 0;
					b.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(b);
					handler.sendMessage(m);
				} else if (order_result.getIsSuccess()) {
					// Success carries no data in the message; case 1 reads the share id from
					// order_result instead.
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					b.putString("RESULT_CODE", order_result.getMessage());
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		};
		api.start();
	}
	
	/**
	 * Each image reports separately: success as what=2, failure as what=0 with the server message
	 * or the network error text.
	 */
	public void SubmitImage(final ShareImage entity){
		Thread api = new Thread() {
			public void run() {
				ResultBase result = gson.fromJson(
						HttpUtil.doPost(entity, Data.GetIP()+"ShareImage/Add"),
						ResultBase.class);
				Message m = new Message();
				Bundle b = new Bundle();
				if (result == null) {
					m.what = 0;
					b.putString("RESULT_CODE", getResources().getString(
							R.string.network_error));
					m.setData(b);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
					m.what = 2;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					b.putString("RESULT_CODE", result.getMessage());
					m.setData(b);
					handler.sendMessage(m);
				}
			}
		};
		api.start();
	}
}
