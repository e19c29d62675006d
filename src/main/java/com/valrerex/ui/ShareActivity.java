/*
 * Presents a share sheet that sends one invitation link, with its title and description, to WeChat
 * chat, WeChat Moments, Weibo, QQ or Qzone, and has a cancel button that closes the screen.
 * initView builds the link from the current user's spread ID and creates the QQ and Weibo SDK
 * objects that the share methods use. WeChat, QQ and Qzone shares are sent at once. Weibo first
 * runs SSO authorization: its result returns through onActivityResult into AuthListener, which
 * posts a message to handler so that WbsendMessage sends the post. QQ and Qzone results also come
 * back through onActivityResult, to qqShareListener.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.model.AccessTokenKeeper;
import com.valrerex.util.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanveto.dbly.R;

import java.util.ArrayList;

public class ShareActivity extends Activity implements View.OnClickListener{
	private LinearLayout llWX,llPYQ,llWB,llQQ,llQQZ,llCancel;
	public static final int SHARE_CLIENT = 1;
	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	private IWeiboShareAPI  mWeiboShareAPI;
	private SsoHandler mSsoHandler;
	private String ShareLinkUrl;
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public Tencent mTencent;
	/**
	 * Extra flag bits passed to QQ as the cflag parameter; QQ() ORs a bit into it, so after the
	 * first QQ share the value stays the same on later taps.
	 */
	private int mExtarFlag = 0x00;
	/**
	 * Image URLs for Qzone, which takes a string list instead of one URL; initView adds the share
	 * image once on each onCreate.
	 */
	public ArrayList<String> ImagList = new ArrayList<String>();
	@Override
	protected void onRestart() {
		super.onRestart();
		// Frees the QQ SDK instance's resources when the activity returns from being stopped; the
		// instance itself is kept, so later shares still call the same mTencent.
		mTencent.releaseResource();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_activity);
		initView();
	}
	
	private void initView(){
		llWX = (LinearLayout)findViewById(R.id.llWX);
		llPYQ = (LinearLayout)findViewById(R.id.llPYQ);
		llWB = (LinearLayout)findViewById(R.id.llWB);
		llQQ = (LinearLayout)findViewById(R.id.llQQ);
		llQQZ = (LinearLayout)findViewById(R.id.llQQZ);
		llCancel = (LinearLayout)findViewById(R.id.llCancel);
		// The SDK objects are created here, before the click listeners are attached, so every
		// share method a click can reach finds them set.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mWeiboShareAPI  = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		ImagList.add(Data.QQShareImgUrl);
		// The share link is the base share URL followed by the user's spread ID;
		// AppApplication.mUser must already be set when this screen opens.
		ShareLinkUrl = Data.shareURL+AppApplication.mUser.getSpreadID();
		initViewListener();
	}
	
	private void initViewListener(){
		llWX.setOnClickListener(this);
		llPYQ.setOnClickListener(this);
		llWB.setOnClickListener(this);
		llQQ.setOnClickListener(this);
		llQQZ.setOnClickListener(this);
		llCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.llWX:
				// Both WeChat buttons go through ShareWX and differ only in the scene:
				// WXSceneSession sends to a chat, WXSceneTimeline posts to Moments.
				ShareWX(SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.llPYQ:
				ShareWX(SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.llWB:
				WB();
				break;
			case R.id.llQQ:
				QQ();
				break;
			case R.id.llQQZ:
				QQZ();
				break;
			case R.id.llCancel:
				finish();
				break;
		}
	}
	
	private void ShareWX(int flag){
		// Checks run in order: a missing WeChat app first, then an app too old for this API;
		// either case shows a toast and sends nothing.
		if(!AppApplication.api.isWXAppInstalled()){Toast.makeText(this,"您还未安装微信客户端", Toast.LENGTH_SHORT).show();return;}
		else if (!AppApplication.api.isWXAppSupportAPI()) {
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		else{
			WXWebpageObject webpage = new WXWebpageObject();  
			webpage.webpageUrl = ShareLinkUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);  
			msg.title = Data.ShareTitle;  
			msg.description = Data.ShareDescription;  
			// The launcher icon is decoded on every share and used as the link card's thumbnail.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);  
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction ID that tells one request
			// from the next.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;
			// AppApplication.api is the WeChat API object held by the application; sendReq hands
			// the request to the WeChat app.
			AppApplication.api.sendReq(req);
		}
	}
	
	private void WB(){
		// Authorization uses client SSO, so Weibo sharing needs the installed client; without it
		// only a toast is shown.
		if(mWeiboShareAPI.isWeiboAppInstalled()){
			mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", null);
	        mSsoHandler = new SsoHandler(ShareActivity.this, mAuthInfo);
	        // Authorization finishes asynchronously: the Weibo client returns through
	        // onActivityResult, which must forward to mSsoHandler for AuthListener to be called.
	        mSsoHandler.authorizeClientSso(new AuthListener());
		}
		else{
			Util.showLongToast(this, "请先安装新浪微博客户端！");
		}
	}
	
	private void QQ(){
		mExtarFlag |= 0x02;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", Data.ShareTitle);
		params.putString("summary", Data.ShareDescription);
		params.putString("targetUrl", ShareLinkUrl);
		params.putString("appName", "夺宝乐园");
		params.putInt("cflag", mExtarFlag);
		// QQ takes a single image URL string here, while QZZ puts a list under the same key.
		params.putString("imageUrl",Data.QQShareImgUrl);
		doShareToQQ(params);
	}
	private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if (null != mTencent) {
					System.out.println("qq分享");
					mTencent.shareToQQ(ShareActivity.this, params, qqShareListener);
				}
			}
		});
    }
	
	/**
	 * A single listener serves QQ shares, Qzone shares and the routing in onActivityResult; all
	 * three callbacks are empty, so share outcomes show nothing to the user.
	 */
	IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError e) {
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // QQ and Qzone results go to qqShareListener first; the Weibo SSO result is forwarded only
        // once WB() has created mSsoHandler.
        Tencent.handleResultData(data, qqShareListener);
        /**
         * 使用 SSO 授权必须添加如下代码
         */
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	private void QQZ(){
		 final Bundle params = new Bundle();
		 params.putInt("req_type", 1);
		 params.putString("title", Data.ShareTitle);
		 params.putString("summary",Data.ShareDescription);
		 params.putString("targetUrl", ShareLinkUrl);
		 params.putStringArrayList("imageUrl", ImagList);
		 doShareToQzone(params);
	}
	private void doShareToQzone(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
		        // QZone分享要在主线程做
				if (null != mTencent) {
					mTencent.shareToQzone(ShareActivity.this, params, qqShareListener);
				}
			}
		});
    }
		
	/**
	 * Receives the Weibo SSO result and, when the token is valid, starts the actual post.
	 */
	class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token is saved through AccessTokenKeeper, and registerApp must succeed
            // before a send is attempted.
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(ShareActivity.this, mAccessToken);
                Toast.makeText(ShareActivity.this, 
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                boolean isSucc = mWeiboShareAPI.registerApp();
                if (isSucc) {
                	// The send goes through handler instead of a direct call, so WbsendMessage
                	// runs on the main thread's looper.
                	Message m = new Message();
					m.what = 0;
					handler.sendMessage(m);
				}
                else{
                	Toast.makeText(ShareActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
                }
                
            } else {
                // For an invalid token, any code returned in the bundle is appended to the failure
                // toast.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(ShareActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(ShareActivity.this, 
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(ShareActivity.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
	
	/**
	 * Builds one Weibo post that holds the share title as text, a webpage card pointing at the
	 * share link, and the launcher icon as image, then sends it with a timestamp as transaction
	 * ID.
	 */
	private void WbsendMessage() {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.mediaObject = getWebpageObj();
        weiboMessage.imageObject = getImageObj();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }
	private WebpageObject getWebpageObj() {
	        WebpageObject mediaObject = new WebpageObject();
	        // A fresh GUID identifies each webpage object.
	        mediaObject.identify = Utility.generateGUID();
	        mediaObject.title = Data.ShareTitle;
	        mediaObject.description = Data.ShareDescription;
	     // 设置 Bitmap 类型的图片到网页对象里
	        Bitmap Thumbbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
	        mediaObject.setThumbImage(Thumbbitmap);
	        mediaObject.actionUrl = ShareLinkUrl;
	        mediaObject.defaultText = Data.ShareDescription;
	        return mediaObject;
	    }
	 /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); 
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = Data.ShareTitle;
        return textObject;
    }
    
    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper; message 0, sent by AuthListener after registration, triggers WbsendMessage, and
     * other codes are ignored.
     */
    public Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					WbsendMessage();
					break;
			}
		}
	};
	
	
}
