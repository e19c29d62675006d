/*
 * Loads one shared order by ID from the server and displays it. onCreate reads the ID, binds the
 * views and calls Submit, which shows a loading dialog and posts the request on a background
 * thread. That thread stores the parsed reply in result and sends handler a message; handler, on
 * the main thread, closes the dialog and either shows an error alert or fills the views through
 * initWedgitValue. Up to three images are loaded with Universal Image Loader.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.Data;
import com.valrerex.javabean.ShareOrderDetial;
import com.valrerex.javabean.ShareOrderDetial_Res;
import com.valrerex.model.ShareOrder;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

public class ShareOrderDetialActivity extends Activity implements View.OnClickListener{
	private Gson gson = new Gson();  
	/**
	 * Written by the request thread before it sends the success message, then read by handler when
	 * it fills the views.
	 */
	private ShareOrderDetial_Res result;
	private Dialog mDialog;
	private TextView title,tvTitle,tvNickName,tvCreationTimeFormat,tvProductName,tvWinnerBuyNum,tvLuckyNum,tvAnnounceTime,tvComment;
	private LinearLayout btnBack;
	private ImageView ivPic1,ivPic2,ivPic3;
	private String ID;
	private ImageLoader loader;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_order_detial);
		Intent intent = getIntent();
		ID = intent.getExtras().getString("ID");
		// A missing or empty ID closes the screen before any view is bound or any request is sent;
		// getExtras() must be non-null.
		if(TextUtils.isEmpty(ID)){finish();return;}
		initView();
		ShareOrderDetial sod = new ShareOrderDetial();
		sod.setID(ID);
		Submit(sod);
	}
	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvNickName = (TextView)findViewById(R.id.tvNickName);
		tvCreationTimeFormat = (TextView)findViewById(R.id.tvCreationTimeFormat);
		tvProductName = (TextView)findViewById(R.id.tvProductName);
		tvWinnerBuyNum = (TextView)findViewById(R.id.tvWinnerBuyNum);
		tvLuckyNum = (TextView)findViewById(R.id.tvLuckyNum);
		tvAnnounceTime = (TextView)findViewById(R.id.tvAnnounceTime);
		tvComment = (TextView)findViewById(R.id.tvComment);
		ivPic1= (ImageView)findViewById(R.id.ivPic1);
		ivPic2= (ImageView)findViewById(R.id.ivPic2);
		ivPic3 = (ImageView)findViewById(R.id.ivPic3);
		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		title = (TextView)findViewById(R.id.title);
		title.setText("晒单详情");
		initViewListener();
	}
	private void initWedgitValue(ShareOrder entity){
		tvTitle.setText(entity.getTitle());
		tvNickName.setText(entity.getDisplayName());
		tvCreationTimeFormat.setText(entity.getCreationTimeFormat());
		// Combines period and product: period 12 with product name Phone gives "(第12期)Phone".
		tvProductName.setText("(第"+entity.getPeriodNo()+"期)"+entity.getProductName());
		// The buy count is an int, so it is converted to a string first; setText(int) would treat
		// it as a resource ID.
		tvWinnerBuyNum.setText(String.valueOf(entity.getWinnerBuyNum()));
		tvLuckyNum.setText(entity.getLuckyNum());
		tvAnnounceTime.setText(entity.getAnnounceTime());
		tvComment.setText(entity.getContent());
		// The first three URLs fill the image views in order; an empty list leaves them unset.
		switch (Math.min(entity.getShareImageUrls().size(), 3)) {
			case 1:
				initImageView(ivPic1, entity.getShareImageUrls().get(0));
				break;
			case 2:
				initImageView(ivPic1, entity.getShareImageUrls().get(0));
				initImageView(ivPic2, entity.getShareImageUrls().get(1));
				break;
			case 3:
				initImageView(ivPic1, entity.getShareImageUrls().get(0));
				initImageView(ivPic2, entity.getShareImageUrls().get(1));
				initImageView(ivPic3, entity.getShareImageUrls().get(2));
				break;

			default:
				break;
		}
	}
	private void initViewListener() {
		// Tapping the winner's buy count closes the screen, just as back does.
		tvWinnerBuyNum.setOnClickListener(this);
		btnBack.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tvWinnerBuyNum:
				finish();
				break;
			case R.id.btnBack:
				finish();
				break;
		}
	}
	public void Submit(final ShareOrderDetial entity){
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread()
		{
			public void run()
			{
				// Posts the ID to Share/Details at the server address from Data.GetIP() and parses
				// the JSON reply into ShareOrderDetial_Res.
				result = gson.fromJson(HttpUtil.doPost(entity,Data.GetIP()+"Share/Details"),ShareOrderDetial_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				// Three outcomes: a null reply gives code 0 with the network error text, a reply
				// with IsSuccess false gives code 0 with the server's message, and any other reply
				// gives code 1 with no bundle.
				if(result == null){m.what = 0;bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));m.setData(bundle);handler.sendMessage(m);}
				else if(!result.getIsSuccess()){m.what = 0;bundle.putString("RESULT_CODE",result.getMessage());m.setData(bundle);handler.sendMessage(m);}
				else {m.what = 1;handler.sendMessage(m);}
			}
		};
		thread.start();
	}
	/**
	 * Built on the main thread, so messages from the request thread are handled on the UI thread
	 * where views may be changed; every message dismisses the loading dialog first.
	 */
	public Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
				case 0:
					AlertDialogUtil.showDialog(ShareOrderDetialActivity.this, "提示", msg.getData().getString("RESULT_CODE", ""));
					break;
				case 1:
					// getData() holds the ShareOrder whose fields fill the views.
					initWedgitValue(result.getData());
					break;
			}
		}
	};
	/**
	 * Loads one image into a view: the upload drawable shows while loading, for an empty URL and
	 * on failure; images are cached in memory and on disk and decoded as RGB_565, and the options
	 * are rebuilt on each call.
	 */
	private void initImageView(ImageView view,String imageURL){
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.upload)
			.showImageForEmptyUri(R.drawable.upload)
			.showImageOnFail(R.drawable.upload)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		loader.displayImage(imageURL,view,options);
	}
}
