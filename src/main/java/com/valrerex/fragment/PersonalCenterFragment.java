/*
 * Builds the personal-center tab: a header, a profile block that differs for logged-in and
 * logged-out users, and rows that open other screens. The views are inflated and looked up once in
 * onCreateView. Each onResume re-reads the login state from AppApplication, refills or hides the
 * profile rows, rebinds the click listeners and starts a background fetch of the shopping-cart
 * count. That fetch stores its parsed reply in mShopCarNum_Res and posts a message to handler,
 * which updates the shared badge view from AppApplication. onClick routes each row to its screen
 * and sends logged-out users to LoginActivity for most rows.
 */
package com.valrerex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ShopCarNum_Res;
import com.valrerex.ui.AddressListActivity;
import com.valrerex.ui.LoginActivity;
import com.valrerex.ui.MyAwardActivity;
import com.valrerex.ui.MyBriberyMoneyActivity;
import com.valrerex.ui.MyDrawRecordActivity;
import com.valrerex.ui.MyShareOrderActivity;
import com.valrerex.ui.RechargeActivity;
import com.valrerex.ui.RegisteActivity;
import com.valrerex.ui.SettingActivity;
import com.valrerex.ui.UserInfoActivity;
import com.valrerex.ui.WebViewActivity;
import com.valrerex.util.HttpUtil;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
  private ImageView iv_right, ivHeadPortrait;
  private TextView title, tvNickName, tvID, tvCoinNum, tvIntegralNum;
  private Button btnLogin, btnRegist;
  private LinearLayout llFeeBack, llService, llMyMessage, llMyTask, llMyRedPaper, llMyShareOrder, llMyAdress, llMyPrizeRecord, llMyIndiana, llIn, llOut, btnBack, btnMore;
  private LinearLayout llGetCoin, llGetCoin2, llRecharge;
  private View rootView;
  private Gson gson = new Gson();
  private ImageLoader loader;
  private DisplayImageOptions options;
  /**
   * The fetch thread writes this just before it posts message 1, and handler then reads it;
   * posting the message is what puts the write before the read.
   */
  private ShopCarNum_Res mShopCarNum_Res;
  /**
   * Built with no Looper argument, so it runs on the thread that constructs the fragment, normally
   * the main thread, where the badge view can be touched. what 1 shows the count; what 2 resets
   * the badge to 0 and hides it.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      switch (message.what) {
        case 1:
          AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
          // The count comes from mShopCarNum_Res as set by the fetch thread; for example, data 3
          // shows "3".
          AppApplication.getBuyNumView().setText(String.valueOf(mShopCarNum_Res.getData()));
          AppApplication.getBuyNumView().show();
          break;
        case 2:
          AppApplication.getBuyNumView().setText("0");
          // INVISIBLE rather than GONE keeps the badge's space in its parent layout.
          AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
          break;
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.layout_personal_center, container, false);
    initWidget();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, not just once, so coming back from login, logout or recharge refreshes
    // the profile.
    initWidgetValue();
    getShopCarNum(); // 获取购物车数量
  }

  // 获取购物车数量
  private void getShopCarNum() {
    // The network call stays off the calling thread; only the UI change goes back through handler.
    Thread thread = new Thread() {
      public void run() {
        try {
          mShopCarNum_Res = gson.fromJson(HttpUtil.doGet(Data.GetIP() + "ShoppingCart/GetProductCountByUserId?UserID=" + AppApplication.mUser.getID()), ShopCarNum_Res.class);
          // A null reply, a false success flag or any caught exception sends no message, so the
          // badge keeps whatever it showed before.
          if (mShopCarNum_Res != null && mShopCarNum_Res.isIsSuccess()) {
            // Any count of zero or less is treated as an empty cart.
            if (mShopCarNum_Res.getData() > 0) {
              // 有数据
              Message m = new Message();
              m.what = 1;
              handler.sendMessage(m);
            } else {
              // 无数据
              Message m = new Message();
              m.what = 2;
              handler.sendMessage(m);
            }

          }

        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    };
    // Each resume starts a new thread. Replies can arrive in any order, and the last message
    // handled decides the badge.
    thread.start();
  }

  private void initWidget() {
    llOut = (LinearLayout) rootView.findViewById(R.id.llOut);
    llIn = (LinearLayout) rootView.findViewById(R.id.llIn);
    ivHeadPortrait = (ImageView) rootView.findViewById(R.id.ivHeadPortrait);
    tvNickName = (TextView) rootView.findViewById(R.id.tvNickName);
    tvID = (TextView) rootView.findViewById(R.id.tvID);
    tvCoinNum = (TextView) rootView.findViewById(R.id.tvCoinNum);
    tvIntegralNum = (TextView) rootView.findViewById(R.id.tvIntegralNum);
    btnRegist = (Button) rootView.findViewById(R.id.btnRegist);
    btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
    llMyIndiana = (LinearLayout) rootView.findViewById(R.id.llMyIndiana);
    llMyPrizeRecord = (LinearLayout) rootView.findViewById(R.id.llMyPrizeRecord);
    llMyShareOrder = (LinearLayout) rootView.findViewById(R.id.llMyShareOrder);
    llMyRedPaper = (LinearLayout) rootView.findViewById(R.id.llMyRedPaper);
    llMyAdress = (LinearLayout) rootView.findViewById(R.id.llMyAdress);
    llMyTask = (LinearLayout) rootView.findViewById(R.id.llMyTask);
    llGetCoin = (LinearLayout) rootView.findViewById(R.id.llGetCoin);
    llGetCoin2 = (LinearLayout) rootView.findViewById(R.id.llGetCoin2);
    llRecharge = (LinearLayout) rootView.findViewById(R.id.llRecharge);
    llMyMessage = (LinearLayout) rootView.findViewById(R.id.llMyMessage);
    llService = (LinearLayout) rootView.findViewById(R.id.llService);
    llFeeBack = (LinearLayout) rootView.findViewById(R.id.llFeeBack);
    btnBack = (LinearLayout) rootView.findViewById(R.id.btnBack);
    btnMore = (LinearLayout) rootView.findViewById(R.id.btnMore);
    iv_right = (ImageView) rootView.findViewById(R.id.iv_right);
    // The header shows the right icon and the settings button; INVISIBLE keeps the back button's
    // space in the header layout.
    iv_right.setVisibility(View.VISIBLE);
    btnBack.setVisibility(View.INVISIBLE);
    btnMore.setVisibility(View.VISIBLE);
    title = (TextView) rootView.findViewById(R.id.title);
    title.setText("个人中心");
  }

  private void initWidgetValue() {
    // The login state decides which profile block is shown each time the fragment resumes.
    if (AppApplication.isLogin()) {
      LoginedHandle();
    } else {
      LogoutHandle();
    }
    // Listeners are reattached on each resume. setOnClickListener replaces the previous listener,
    // so duplicates do not build up.
    initViewListener();
  }

  private void initViewListener() {
    btnRegist.setOnClickListener(this);
    btnLogin.setOnClickListener(this);
    btnMore.setOnClickListener(this);
    llMyIndiana.setOnClickListener(this);
    llMyPrizeRecord.setOnClickListener(this);
    llMyShareOrder.setOnClickListener(this);
    llMyRedPaper.setOnClickListener(this);
    llMyAdress.setOnClickListener(this);
    llMyTask.setOnClickListener(this);
    llGetCoin.setOnClickListener(this);
    llGetCoin2.setOnClickListener(this);
    llRecharge.setOnClickListener(this);
    llMyMessage.setOnClickListener(this);
    llService.setOnClickListener(this);
    llFeeBack.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Most cases share this one intent; register and login build their own.
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.btnRegist:
        Intent regist_intent = new Intent();
        regist_intent.setClass(getActivity(), RegisteActivity.class);
        startActivity(regist_intent);
        break;
      case R.id.btnLogin:
        Intent login_intent = new Intent();
        login_intent.setClass(getActivity(), LoginActivity.class);
        startActivity(login_intent);
        break;
      // llIn only gets this fragment as its listener in LoginedHandle, so this case follows a
      // logged-in refresh.
      case R.id.llIn:
        intent.setClass(getActivity(), UserInfoActivity.class);
        startActivity(intent);
        break;
      case R.id.llGetCoin2:
      case R.id.llGetCoin:
        // Rows that need a user send logged-out taps to LoginActivity and return before reading
        // AppApplication.mUser.
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        // 获取夺宝币
        intent.putExtra("URL", Data.GetWebIP() + "CommPage/PointCenter/" + AppApplication.mUser.getID());
        intent.setClass(getActivity(), WebViewActivity.class);
        startActivity(intent);
        break;
      case R.id.llRecharge:
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.setClass(getActivity(), RechargeActivity.class);
        intent.putExtra("PHOTO", AppApplication.mUser.getPhoto());
        intent.putExtra("NICKNAME", AppApplication.mUser.getNickName());
        // The balance is passed as a string, not as a number.
        intent.putExtra("MONEY", String.valueOf(AppApplication.mUser.getMoney()));
        startActivity(intent);
        break;
      case R.id.llMyIndiana: // 我夺得按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.setClass(getActivity(), MyDrawRecordActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyPrizeRecord: // 我的中奖记录按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.setClass(getActivity(), MyAwardActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyShareOrder:// 我的晒单按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.setClass(getActivity(), MyShareOrderActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyRedPaper:// 我的红包
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        // 我的红包
        intent.setClass(getActivity(), MyBriberyMoneyActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyAdress: // 收货地址按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        // 跳转到地址列表
        intent.setClass(getActivity(), AddressListActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyTask:
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.putExtra("URL", Data.GetWebIP() + "CommPage/RookieMission/" + AppApplication.mUser.getID());
        intent.setClass(getActivity(), WebViewActivity.class);
        startActivity(intent);
        break;
      case R.id.llMyMessage:// 我的消息按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        // No "item" extra is added, so MyNewsMainFragment opens on its first page.
        intent.setClass(getActivity(), MyNewsMainFragment.class);
        startActivity(intent);
        break;
      case R.id.llService: // 夺宝客服按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.putExtra("URL", Data.GetWebIP() + "CommPage/Faq/" + AppApplication.mUser.getID());
        intent.setClass(getActivity(), WebViewActivity.class);
        startActivity(intent);
        break;
      case R.id.llFeeBack:// 意见反馈按钮
        if (!AppApplication.isLogin()) {
          intent.setClass(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        intent.putExtra("URL", Data.GetWebIP() + "CommPage/Feedback/" + AppApplication.mUser.getID());
        intent.setClass(getActivity(), WebViewActivity.class);
        startActivity(intent);
        break;
      case R.id.btnMore:// 更多设置按钮
        // Settings opens without a login check.
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  private void LoginedHandle() {
    llOut.setVisibility(View.GONE);
    llIn.setVisibility(View.VISIBLE);
    llIn.setOnClickListener(this);
    llMyRedPaper.setVisibility(View.VISIBLE);
    llMyTask.setVisibility(View.VISIBLE);
    llGetCoin.setVisibility(View.VISIBLE);
    // Profile fields are filled from AppApplication.mUser; the numeric values are turned into text
    // with String.valueOf.
    tvNickName.setText(AppApplication.mUser.getNickName());
    tvID.setText(AppApplication.mUser.getSpreadID());
    tvCoinNum.setText(String.valueOf(AppApplication.mUser.getMoney()));
    tvIntegralNum.setText(String.valueOf(AppApplication.mUser.getIntegration()));
    this.initHeadportraitView(AppApplication.mUser.getPhoto());
  }

  /**
   * Shows the logged-out block and hides the rows meant for a user. The profile text fields are
   * left as they were.
   */
  private void LogoutHandle() {
    llOut.setVisibility(View.VISIBLE);
    llIn.setVisibility(View.GONE);
    llMyRedPaper.setVisibility(View.GONE);
    llMyTask.setVisibility(View.GONE);
    llGetCoin.setVisibility(View.GONE);
  }

  /**
   * 初始化图片异步加载参数并显示头像
   */
  private void initHeadportraitView(String imageURL) {
    loader = ImageLoader.getInstance();
    // The circle displayer draws the avatar round. An empty or failed URL shows the default avatar
    // drawable. Memory and disk caching let later resumes reuse the image, and RGB_565 uses 2
    // bytes per pixel instead of ARGB_8888's 4, with no alpha.
    options = new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.ad).showImageForEmptyUri(R.drawable.touxiang)
        .showImageOnFail(R.drawable.touxiang).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    loader.displayImage(imageURL, ivHeadPortrait, options);
  }

}
