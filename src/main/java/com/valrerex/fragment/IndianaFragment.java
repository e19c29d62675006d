/*
 * Builds a home screen with a rotating banner, three "latest" slots that show a countdown, a
 * calculating state or a winner name, a product grid that can be sorted four ways and paged, a
 * category drawer and several shortcut buttons. onCreateView binds the views, wires the listeners
 * and starts the first home request. That request runs on a plain thread and reports to handler,
 * whose code 0 calls setData to fill the banner, the slots and page 1 of the grid. Sort switches
 * and load-more run AsyncLoader, and complete appends its POST result to the same data_list. Item
 * and pageIndex are fields shared by both kinds of request, so a pull-to-refresh reloads the home
 * data for whichever sort is selected. When a slot's countdown ends, countdownHandler marks that
 * slot as calculating and repeats the home request, which rebuilds all three timers.
 */
package com.valrerex.fragment;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.IndexGridAdapter;
import com.valrerex.adapter.IndexLeftAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.ProductPeriodSort_Res;
import com.valrerex.javabean.QueryAllSortByPage;
import com.valrerex.javabean.QueryAllSortByPage_Res;
import com.valrerex.listener.DrawerStateListener;
import com.valrerex.model.Advertising;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.ui.KindActivity;
import com.valrerex.ui.ShareOrderBuyPIDActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.MyCountDownTimer;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.view.CustomGridView;
import com.valrerex.view.PullToRefreshLayout;
import com.valrerex.view.PullableScrollView;
import com.valrerex.widget.AdGalleryHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元夺宝
 * 
 */

public class IndianaFragment extends Fragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableScrollView.ScrollViewListener {

	// 首页数据加载结果
	public Handler handler = new Handler() {
		// Receives the outcome codes posted by getDataFromService. Code 0 means the popularity
		// list has entries, and setData fills the screen. Code 1 shows ToastString, which holds
		// the server's message or the network text, and stops both pull indicators. Code 2 means
		// the list came back empty; it only stops the indicators and shows no toast. Both
		// loadmoreFinish and refreshFinish are called because the same request ends whichever kind
		// of pull started it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setData();
				break;
			case 1:
				Util.showShortToast(getActivity(), ToastString);
				mPullToRefreshLayout.loadmoreFinish(0);
				mPullToRefreshLayout.refreshFinish(0);
				break;
			case 2:
				mPullToRefreshLayout.loadmoreFinish(0);
				mPullToRefreshLayout.refreshFinish(0);
				break;
			default:
				break;
			}
		}
	};

	// 倒计时结束后的处理
	public Handler countdownHandler = new Handler() {
		// Each case matches the code that one slot's MyCountDownTimer was built with, TIME1_RECODE
		// to TIME3_RECODE. It switches that slot from its countdown to the calculating state and
		// then asks the server again. The reload ends in setZuiXinState, which cancels all three
		// timers and builds new ones from the fresh states. A slot that is still in state 0
		// therefore restarts from the server's remaining seconds rather than continuing locally.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME1_RECODE:
				Timer1.cancel();
				zhongjiang1layout.setVisibility(View.VISIBLE);
				Time1layout.setVisibility(View.GONE);
				zhongjiangName1.setText("正在计算中。。。");
				zhongjiangName1_ll.setVisibility(View.GONE);
				getDataFromService();
				break;
			case TIME2_RECODE:
				Timer2.cancel();
				zhongjiang2layout.setVisibility(View.VISIBLE);
				Time2layout.setVisibility(View.GONE);
				zhongjiangName2.setText("正在计算中。。。");
				zhongjiangName2_ll.setVisibility(View.GONE);
				getDataFromService();
				break;
			case TIME3_RECODE:
				Timer3.cancel();
				zhongjiang3layout.setVisibility(View.VISIBLE);
				Time3layout.setVisibility(View.GONE);
				zhongjiangName3.setText("正在计算中。。。");
				zhongjiangName3_ll.setVisibility(View.GONE);
				getDataFromService();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the current banner helper so that onDestroy and the next initGallery can stop its
	 * automatic switching.
	 */
	private AdGalleryHelper mGalleryHelper;
	private LinearLayout galleryContainer;
	private View LayoutView;

	/**
	 * Backs the product grid and is created in initViews. setData replaces its contents with page
	 * 1 from the home response, and complete appends later pages. Sort switches and refresh clear
	 * it first, and the grid item click reads an entry from it by position.
	 */
	private List<ProductPeriodSort_Res.Data.PopularityData> data_list;
	//get请求数据
	private Gson gson = new Gson();
	/**
	 * Starts as an empty object rather than null. Each home request replaces it from the worker
	 * thread, and setData, setZuiXinState and onClick read the latest one on the main thread.
	 */
	private ProductPeriodSort_Res mProductPeriodSort_Res = new ProductPeriodSort_Res();
	
	//post请求数据（更多）
	private QueryAllSortByPage_Res mQueryAllSortByPage_Res;
	
	private CustomGridView gview;

	private IndexGridAdapter mGridAdapter;

	private ImageLoader imageLoader = null;

	private DisplayImageOptions options = null;

	private ImageView titleCenterIcon;// 标题栏中间图标
	private ImageView titleLeftIcon;// 标题栏左侧图标
	private ImageView titleRightIcon;// 标题栏右侧图标

	/**
	 * These two fields are static, so every instance of this fragment shares one drawer reference.
	 * findView reassigns both on each onCreateView, so they point at the most recently created
	 * view.
	 */
	private static DrawerLayout drawerLayout;
	private static LinearLayout leftLayout;
	private ListView leftList;
	private IndexLeftAdapter leftAdapter;

	/**
	 * HeadNaviView is the sort bar inside the scrolling content, and FloadNaviView is a second
	 * copy that is shown while the first is scrolled past. HeadNaviViewLayoutTop caches the inline
	 * bar's top, is refreshed on every layout pass, and is the scroll offset at which the two bars
	 * swap.
	 */
	private LinearLayout HeadNaviView;
	private int HeadNaviViewLayoutTop;
	private LinearLayout FloadNaviView;

	private LinearLayout zuixinjiexiao;
	private LinearLayout zuixin1jump;
	private LinearLayout zuixin2jump;
	private LinearLayout zuixin3jump;
	/**
	 * Each latest slot has a zhongjiangN layout, for the calculating text or the winner, and a
	 * TimeN layout, for the countdown. setZuiXinState and countdownHandler always flip such a pair
	 * together, setting one GONE and the other VISIBLE.
	 */
	private LinearLayout zhongjiang1layout;
	private LinearLayout zhongjiang2layout;
	private LinearLayout zhongjiang3layout;
	private LinearLayout Time1layout;
	private LinearLayout Time2layout;
	private LinearLayout Time3layout;

	private TextView zhongjiangName1;
	private TextView zhongjiangName2;
	private TextView zhongjiangName3;

	private LinearLayout zuixinjiexiao_lay;

	private LinearLayout zhongjiangName3_ll;
	private LinearLayout zhongjiangName2_ll;
	private LinearLayout zhongjiangName1_ll;

	private TextView goodsName1;
	private TextView goodsName2;
	private TextView goodsName3;
	private TextView time1;
	private TextView time2;
	private TextView time3;

	/**
	 * Each sort option exists twice: suffix 1 is on the inline bar and suffix 2 on the floating
	 * bar. ChoisItem styles both copies so the two bars always agree.
	 */
	private TextView renqiText1;
	private TextView renqiText2;
	private TextView zongxuText1;
	private TextView zongxuText2;
	private TextView zuixinText1;
	private TextView zuixinText2;
	private TextView shengyuText1;
	private TextView shengyuText2;

	private LinearLayout quanbu;
	private LinearLayout shiyuan;
	private LinearLayout btnMore;
	private LinearLayout llBack;
	private LinearLayout jiaqun;
	private LinearLayout weixinkefu;
	private LinearLayout shaidan;

	private EditText findEdit;
	private ImageView sechImg;

	private LinearLayout zongxu1;
	private LinearLayout zongxu2;
	private LinearLayout shengyu1;
	private LinearLayout shengyu2;
	private LinearLayout zuixin1;
	private LinearLayout zuixin2;
	private LinearLayout renqi1;
	private LinearLayout renqi2;
	private LinearLayout renqiLine1;
	private LinearLayout renqiLine2;
	private LinearLayout zongxuLine1;
	private LinearLayout zongxuLine2;
	private LinearLayout zuixinLine1;
	private LinearLayout zuixinLine2;
	private LinearLayout shengyuLine1;
	private LinearLayout shengyuLine2;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullableScrollView Scollv_Data;

	private ImageView goodsPic1;
	private ImageView goodsPic2;
	private ImageView goodsPic3;

	/**
	 * One countdown per latest slot. setZuiXinState replaces them on each home load that has three
	 * entries, and onDestroy cancels them. Each stays null until its slot first reports state 0.
	 */
	private MyCountDownTimer Timer1;
	private MyCountDownTimer Timer2;
	private MyCountDownTimer Timer3;
	
	/**
	 * These codes are handed to each timer together with countdownHandler. The handler's cases use
	 * them to tell the slots apart, so the three values must stay distinct.
	 */
	private final int TIME1_RECODE=101;
	private final int TIME2_RECODE=102;
	private final int TIME3_RECODE=103;

	private DrawerStateListener mDrawerStateListener;

	/**
	 * Text for the next toast. The worker thread writes it before posting code 1, and the handler
	 * reads it on the main thread, so it must be set before the message is sent.
	 */
	private String ToastString;

	/**
	 * SerchArryImg, SerchArryStr and SerchArryItem are parallel arrays indexed by drawer position.
	 * The drawer adapter is built from the first two. A click at position p sends SerchArryStr[p]
	 * as KEYWORDS and SerchArryItem[p] as TYPE. All three hold eleven entries and must keep the
	 * same length and order. Position 1 pairs 十元专区 with type "10", the only type that sets ISTEN
	 * to true.
	 */
	private int[] SerchArryImg = new int[] { 
			R.drawable.all,
			R.drawable.ten_s, 
			R.drawable.xuni,
			R.drawable.phone, 
			R.drawable.car, 
			R.drawable.computer,
			R.drawable.camera, 
			R.drawable.drink, 
			R.drawable.fan,
			R.drawable.toys, 
			R.drawable.other };

	private String[] SerchArryStr = new String[] { 
			"全部商品", 
			"十元专区",
			"虚拟专区", 
			"手机平板", 
			"汽车专区",
			"电脑办公", 
			"影音数码", 
			"零食饮料", 
			"家用电器",
			"游戏玩具", 
			"其他宝贝" };
	private String[] SerchArryItem = new String[] {
			"T000",
			"10",
			"T009",
			"T001",
			"T002",
			"T003",
			"T004",
			"T005",
			"T006",
			"T007",
			"T008"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates without a parent container, so no container supplies layout parameters for the
	 * root. The call order matters: findView must bind the views before initViews uses them.
	 * initViews also creates data_list and mGridAdapter, which setData needs once the first
	 * request reports back.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutView = inflater.inflate(R.layout.layout_indiana, null);
		
		mPullToRefreshLayout = ((PullToRefreshLayout) LayoutView
				.findViewById(R.id.refresh_view));
		mPullToRefreshLayout.setOnRefreshListener(this);


		findView();
		initViews();
		getDataFromService();
		return LayoutView;
	}
	/**
	 * 从服务器获取数据，同时解析数据。
	 */

	public void getDataFromService() {
		// The request and the JSON parse run on a plain thread, and results reach the UI only
		// through handler. An exception is reported like a network failure, with code 1.
		Thread thread = new Thread() {
			public void run() {
				try {
					String resultStr;
					// The current sort code Item goes into the query. After switching to sort 3, a
					// refresh therefore requests HomePage/Index?ProductPeriodSort=3 under the base
					// address from Data.GetIP().
					resultStr = HttpUtil.doGet(Data.GetIP()+"HomePage/Index?ProductPeriodSort="+Item);
					mProductPeriodSort_Res = gson.fromJson(resultStr, ProductPeriodSort_Res.class);

					// Gson returns null for an empty body, and that case is reported with the
					// generic network text. An unsuccessful reply instead shows the server's own
					// message.
					if (mProductPeriodSort_Res != null) {
						if (mProductPeriodSort_Res.isIsSuccess()) {
							// Only a non-empty popularity list counts as success. An empty one
							// posts code 2 even if the latest slots or the banner carry data, so
							// the screen keeps what it already showed.
							if(mProductPeriodSort_Res.getData().getPopularityData().size()>0){
								Message m = new Message();
								m.what = 0;
								handler.sendMessage(m);
							}else{
								ToastString="无数据！";
								Message m = new Message();
								m.what = 2;
								handler.sendMessage(m);
							}
							
						}else{
							ToastString=mProductPeriodSort_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}
					}else{
						ToastString="网络或服务器故障，请稍后再试！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastString="网络或服务器故障，请稍后再试！";
					handler.sendEmptyMessage(1);
				}
			}
		};

		thread.start();
	}

	/**
	 * 将获取到的数据设置到界面上。
	 */

	protected void setData() {
		// The latest block needs at least three entries because setZuiXinState reads indexes 0, 1
		// and 2 directly. With fewer entries the block is hidden and no new timers are started.
		if (mProductPeriodSort_Res.getData().getNewestOpenData().size() < 3) {
			zuixinjiexiao_lay.setVisibility(View.GONE);
		} else {
			setZuiXinState();
		}
		initGallery(mProductPeriodSort_Res.getData().getAdvertisementData());
		// This response counts as page 1 of the current sort, so resetting pageIndex here makes
		// the next load-more request page 2.
		pageIndex = 1;
		// Clearing and then calling addAll keeps the same list object that the adapter and the
		// grid click listener hold.
		data_list.clear();
		data_list.addAll(mProductPeriodSort_Res.getData().getPopularityData());
		mGridAdapter.freshData(data_list);
		mGridAdapter.notifyDataSetChanged();
		mPullToRefreshLayout.loadmoreFinish(0);
		mPullToRefreshLayout.refreshFinish(0);
	}

	/**
	 * 设置最新揭晓的三个集合的状态。
	 */

	private void setZuiXinState() {
		// The old timers are cancelled before new ones replace the fields. Otherwise a timer from
		// the previous load could still fire its code and start another reload.
		if(Timer1!=null){
			Timer1.cancel();
		}
		if(Timer2!=null){
			Timer2.cancel();
		}
		if(Timer3!=null){
			Timer3.cancel();
		}
		if(mProductPeriodSort_Res.getData().getNewestOpenData().size()>0){
			
		// Each slot's openState selects what it shows. State 0 runs a countdown from the server's
		// remaining seconds; for example, 90 becomes a 90000 ms timer bound to time1. State 1
		// shows the calculating text and hides the winner row. State 2 shows the winner row with
		// the winner name. Any other value leaves the slot's views as they were.
		switch (mProductPeriodSort_Res.getData().getNewestOpenData().get(0)
				.getOpenState()) {
		case 0:
			zhongjiang1layout.setVisibility(View.GONE);
			Time1layout.setVisibility(View.VISIBLE);
			Timer1 = new MyCountDownTimer(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(0).getRemainingSeconds() * 1000,countdownHandler,time1,TIME1_RECODE);
			Timer1.start();

			break;
		case 1:
			zhongjiang1layout.setVisibility(View.VISIBLE);
			Time1layout.setVisibility(View.GONE);
			zhongjiangName1.setText("正在计算中...");
			zhongjiangName1_ll.setVisibility(View.GONE);
			
			break;
		case 2:
			zhongjiang1layout.setVisibility(View.VISIBLE);
			Time1layout.setVisibility(View.GONE);
			zhongjiangName1_ll.setVisibility(View.VISIBLE);
			zhongjiangName1.setText(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(0).getWinnerName());
			break;
		default:
			
			break;
		}

		// The second and third slots follow the same rules with their own views, timer, text view
		// and message code.
		switch (mProductPeriodSort_Res.getData().getNewestOpenData().get(1)
				.getOpenState()) {
		case 0:
			zhongjiang2layout.setVisibility(View.GONE);
			Time2layout.setVisibility(View.VISIBLE);
			Timer2 = new MyCountDownTimer(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(1).getRemainingSeconds() * 1000,countdownHandler,time2,TIME2_RECODE);
			Timer2.start();
			break;
		case 1:
			zhongjiang2layout.setVisibility(View.VISIBLE);
			Time2layout.setVisibility(View.GONE);
			zhongjiangName2.setText("正在计算中...");
			zhongjiangName2_ll.setVisibility(View.GONE);
			break;
		case 2:
			zhongjiang2layout.setVisibility(View.VISIBLE);
			Time2layout.setVisibility(View.GONE);
			zhongjiangName2_ll.setVisibility(View.VISIBLE);
			zhongjiangName2.setText(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(1).getWinnerName());
			break;
		default:
			break;
		}

		switch (mProductPeriodSort_Res.getData().getNewestOpenData().get(2)
				.getOpenState()) {
		case 0:
			zhongjiang3layout.setVisibility(View.GONE);
			Time3layout.setVisibility(View.VISIBLE);
			Timer3 = new MyCountDownTimer(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(2).getRemainingSeconds() * 1000,countdownHandler,time3,TIME3_RECODE);
			Timer3.start();
			break;
		case 1:
			zhongjiang3layout.setVisibility(View.VISIBLE);
			Time3layout.setVisibility(View.GONE);
			zhongjiangName3.setText("正在计算中...");
			zhongjiangName3_ll.setVisibility(View.GONE);
			break;
		case 2:
			zhongjiang3layout.setVisibility(View.VISIBLE);
			Time3layout.setVisibility(View.GONE);
			zhongjiangName3_ll.setVisibility(View.VISIBLE);
			zhongjiangName3.setText(mProductPeriodSort_Res.getData()
					.getNewestOpenData().get(2).getWinnerName());
			break;
		default:
			break;
		}

		// Names and pictures are filled for all three slots, whatever their state. An empty pic
		// URI shows the upload drawable set in getDisplayImageOptions.
		goodsName1.setText(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(0).getProductName());
		goodsName2.setText(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(1).getProductName());
		goodsName3.setText(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(2).getProductName());

		imageLoader.displayImage(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(0).getPic(), goodsPic1, options);
		imageLoader.displayImage(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(1).getPic(), goodsPic2, options);
		imageLoader.displayImage(mProductPeriodSort_Res.getData()
				.getNewestOpenData().get(2).getPic(), goodsPic3, options);
		}
	}

	/**
	 * Binds every view field from LayoutView and fetches the ImageLoader singleton and the display
	 * options. It must run after inflation and before initViews. ImageLoader.getInstance only
	 * returns the singleton, which has to be initialised before displayImage is called.
	 */
	private void findView() {
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		Scollv_Data = (PullableScrollView) LayoutView
				.findViewById(R.id.scrolliew);
		gview = (CustomGridView) LayoutView.findViewById(R.id.gview);
		drawerLayout = (DrawerLayout) LayoutView
				.findViewById(R.id.drawerlayout);
		leftLayout = (LinearLayout) LayoutView.findViewById(R.id.left);
		leftList = (ListView) LayoutView.findViewById(R.id.left_listview);
		HeadNaviView = (LinearLayout) LayoutView.findViewById(R.id.invis1);
		FloadNaviView = (LinearLayout) LayoutView.findViewById(R.id.invis2);
		zuixinjiexiao_lay = (LinearLayout) LayoutView
				.findViewById(R.id.zuixinjiexiao_lay);
		btnMore = (LinearLayout) LayoutView.findViewById(R.id.btnMore);
		zongxu1 = (LinearLayout) LayoutView.findViewById(R.id.zongxu1);
		zongxu2 = (LinearLayout) LayoutView.findViewById(R.id.zongxu2);
		shengyu1 = (LinearLayout) LayoutView.findViewById(R.id.shengyu1);
		shengyu2 = (LinearLayout) LayoutView.findViewById(R.id.shengyu2);
		zuixin1 = (LinearLayout) LayoutView.findViewById(R.id.zuixin1);
		zuixin2 = (LinearLayout) LayoutView.findViewById(R.id.zuixin2);
		renqi1 = (LinearLayout) LayoutView.findViewById(R.id.renqi1);
		renqi2 = (LinearLayout) LayoutView.findViewById(R.id.renqi2);
		renqiLine1 = (LinearLayout) LayoutView.findViewById(R.id.renqiLine1);
		renqiLine2 = (LinearLayout) LayoutView.findViewById(R.id.renqiLine2);
		zongxuLine1 = (LinearLayout) LayoutView.findViewById(R.id.zongxuLine1);
		zongxuLine2 = (LinearLayout) LayoutView.findViewById(R.id.zongxuLine2);
		zuixinLine1 = (LinearLayout) LayoutView.findViewById(R.id.zuixinLine1);
		zuixinLine2 = (LinearLayout) LayoutView.findViewById(R.id.zuixinLine2);
		shengyuLine1 = (LinearLayout) LayoutView
				.findViewById(R.id.shengyuLine1);
		shengyuLine2 = (LinearLayout) LayoutView
				.findViewById(R.id.shengyuLine2);
		zuixinjiexiao = (LinearLayout) LayoutView
				.findViewById(R.id.zuixinjiexiao);
		zuixin1jump = (LinearLayout) LayoutView.findViewById(R.id.zuixin1jump);
		zuixin2jump = (LinearLayout) LayoutView.findViewById(R.id.zuixin2jump);
		zuixin3jump = (LinearLayout) LayoutView.findViewById(R.id.zuixin3jump);
		zhongjiang1layout = (LinearLayout) LayoutView
				.findViewById(R.id.ll_zhongjiang1);
		zhongjiang2layout = (LinearLayout) LayoutView
				.findViewById(R.id.ll_zhongjiang2);
		zhongjiang3layout = (LinearLayout) LayoutView
				.findViewById(R.id.ll_zhongjiang3);
		zhongjiangName3_ll = (LinearLayout) LayoutView
				.findViewById(R.id.zhongjiangName3_ll);
		zhongjiangName2_ll = (LinearLayout) LayoutView
				.findViewById(R.id.zhongjiangName2_ll);
		zhongjiangName1_ll = (LinearLayout) LayoutView
				.findViewById(R.id.zhongjiangName1_ll);
		Time1layout = (LinearLayout) LayoutView.findViewById(R.id.ll_Time1);
		Time2layout = (LinearLayout) LayoutView.findViewById(R.id.ll_Time2);
		Time3layout = (LinearLayout) LayoutView.findViewById(R.id.ll_Time3);
		zhongjiangName1 = (TextView) LayoutView.findViewById(R.id.zhongjiangName1);
		zhongjiangName2 = (TextView) LayoutView.findViewById(R.id.zhongjiangName2);
		zhongjiangName3 = (TextView) LayoutView.findViewById(R.id.zhongjiangName3);
		
		goodsName1 = (TextView) LayoutView.findViewById(R.id.goodsName1);
		goodsName2 = (TextView) LayoutView.findViewById(R.id.goodsName2);
		goodsName3 = (TextView) LayoutView.findViewById(R.id.goodsName3);
		time1 = (TextView) LayoutView.findViewById(R.id.time1);
		time2 = (TextView) LayoutView.findViewById(R.id.time2);
		time3 = (TextView) LayoutView.findViewById(R.id.time3);

		renqiText1 = (TextView) LayoutView.findViewById(R.id.renqiText1);
		renqiText2 = (TextView) LayoutView.findViewById(R.id.renqiText2);
		zongxuText1 = (TextView) LayoutView.findViewById(R.id.zongxuText1);
		zongxuText2 = (TextView) LayoutView.findViewById(R.id.zongxuText2);
		zuixinText1 = (TextView) LayoutView.findViewById(R.id.zuixinText1);
		zuixinText2 = (TextView) LayoutView.findViewById(R.id.zuixinText2);
		shengyuText1 = (TextView) LayoutView.findViewById(R.id.shengyuText1);
		shengyuText2 = (TextView) LayoutView.findViewById(R.id.shengyuText2);

		titleCenterIcon = (ImageView) LayoutView.findViewById(R.id.abs_titleico);
		titleLeftIcon = (ImageView) LayoutView.findViewById(R.id.abs_leftico);
		titleRightIcon = (ImageView) LayoutView.findViewById(R.id.iv_right);
		llBack = (LinearLayout) LayoutView.findViewById(R.id.btnBack);
		shiyuan = (LinearLayout) LayoutView.findViewById(R.id.shiyuan);
		quanbu = (LinearLayout) LayoutView.findViewById(R.id.quanbu);
		jiaqun = (LinearLayout) LayoutView.findViewById(R.id.jiaqun);
		weixinkefu = (LinearLayout) LayoutView.findViewById(R.id.weixinkefu);
		shaidan = (LinearLayout) LayoutView.findViewById(R.id.shaidan);
		findEdit = (EditText) LayoutView.findViewById(R.id.findEdit);
		sechImg = (ImageView) LayoutView.findViewById(R.id.sechImg);

		goodsPic1 = (ImageView) LayoutView.findViewById(R.id.goodsPic1);
		goodsPic2 = (ImageView) LayoutView.findViewById(R.id.goodsPic2);
		goodsPic3 = (ImageView) LayoutView.findViewById(R.id.goodsPic3);
	}

	/**
	 * Maps each advertisement to an Advertising built from its pic, url and group number, with an
	 * empty fourth field. When there are no advertisements, it builds a three-element array whose
	 * first element has every field empty.
	 */
	private void initGallery(List<ProductPeriodSort_Res.Data.AdvertisementData> advdata) {
		Advertising[] ads;
		if(advdata.size()>0){
			ads= new Advertising[advdata.size()];
			for(int i=0;i<advdata.size();i++){
				ads[i]=new Advertising(advdata.get(i).getPic(),advdata.get(i).getUrl(),
						advdata.get(i).getGroupNo(),"");
			}
		}else{
			Advertising ad1=new Advertising("","","","");
			 ads = new Advertising[3];
			 ads[0]=ad1;
		}

		// The container is looked up on every call and emptied before the new layout is added, so
		// repeated home loads never stack banners.
		galleryContainer = (LinearLayout) LayoutView
				.findViewById(R.id.home_gallery);
		// The banner switches automatically every 5000 ms; the one it replaces stops.
		if (mGalleryHelper != null) {
			mGalleryHelper.stopAutoSwitch();
		}
		mGalleryHelper = new AdGalleryHelper(getActivity(), ads, 5000);
		galleryContainer.removeAllViews();
		galleryContainer.addView(mGalleryHelper.getLayout());
		mGalleryHelper.startAutoSwitch();
	}

	/**
	 * Sets the title icons and routes every clickable view to onClick. It highlights sort 1 to
	 * match the initial Item, and it creates data_list and the grid adapter before any data
	 * arrives.
	 */
	private void initViews() {
		titleCenterIcon.setImageResource(R.drawable.logo);
		titleCenterIcon.setVisibility(View.VISIBLE);
		titleLeftIcon.setImageResource(R.drawable.search);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleRightIcon.setImageResource(R.drawable.email);
		titleRightIcon.setVisibility(View.VISIBLE);
		
		zongxu1.setOnClickListener(this);
		zongxu2.setOnClickListener(this);
		shengyu1.setOnClickListener(this);
		shengyu2.setOnClickListener(this);
		zuixin1.setOnClickListener(this);
		zuixin2.setOnClickListener(this);
		renqi1.setOnClickListener(this);
		renqi2.setOnClickListener(this);
		llBack.setOnClickListener(this);
		shiyuan.setOnClickListener(this);
		quanbu.setOnClickListener(this);
		jiaqun.setOnClickListener(this);
		weixinkefu.setOnClickListener(this);
		shaidan.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		zuixinjiexiao.setOnClickListener(this);
		zuixin1jump.setOnClickListener(this);
		zuixin2jump.setOnClickListener(this);
		zuixin3jump.setOnClickListener(this);
		sechImg.setOnClickListener(this);

		ChoisItem(1);
		Scollv_Data.setScrollViewListener(this);
		leftAdapter = new IndexLeftAdapter(getActivity(), SerchArryImg,
				SerchArryStr);
		leftList.setAdapter(leftAdapter);

		// This listener stays registered and records HeadNaviView's top after every layout. The
		// swap point used in onScrollChanged therefore follows any layout change above the bar.
		ViewTreeObserver vto = HeadNaviView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
			@Override
			public void onGlobalLayout() {
				  HeadNaviViewLayoutTop = HeadNaviView.getTop();  
			}
		});

		// A transparent selector removes the default press highlight on grid cells.
		gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		data_list = new ArrayList<ProductPeriodSort_Res.Data.PopularityData>();
		mGridAdapter = new IndexGridAdapter(getActivity());
		mGridAdapter.freshData(data_list);
		gview.setAdapter(mGridAdapter);
		mGridAdapter.notifyDataSetChanged();

		gview.setFocusable(false);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This guard ignores clicks while the list is empty, for example just after a sort
				// switch has cleared it and before its page arrives.
				if(data_list!=null && data_list.size()>0){
					PageUtil.jump2ActivityByKeywords(getActivity(), GoodsDetailActivity.class,
							data_list.get(position).getID());
				}

			}
		});

		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The drawer is closed before the category screen starts, so it is shut when the
				// user comes back.
				drawerLayout.closeDrawer(leftLayout);
				System.out.println("类型码："+SerchArryItem[position]);
				Intent intent = new Intent(getActivity(),KindActivity.class);
				intent.putExtra("KEYWORDS", SerchArryStr[position]);
				intent.putExtra("TYPE", SerchArryItem[position]);
				intent.putExtra("SERCHKEY", "");
				// ISTEN is true only for type "10". T000 and every other type send false.
				if(SerchArryItem[position].equals("T000")){
					intent.putExtra("ISTEN", false);
				}else if(SerchArryItem[position].equals("10")){
					intent.putExtra("ISTEN", true);
				}else{
					intent.putExtra("ISTEN", false);
				}
				getActivity().startActivity(intent);

			}
		});

		// Only open and close events are forwarded, as true or false, to the listener set through
		// setOnDrawerOpenListener; with no listener set they are ignored. setDrawerListener
		// replaces any listener set earlier.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {}

			@Override
			public void onDrawerOpened(View arg0) {
				if (mDrawerStateListener != null) {
					mDrawerStateListener.OpenState(true);
				}
			}

			@Override
			public void onDrawerClosed(View arg0) {
				if (mDrawerStateListener != null) {
					mDrawerStateListener.OpenState(false);
				}

			}
		});
	}

	/**
	 * Runs on the main thread from AsyncLoader.onPostExecute. A successful page with entries has
	 * nine fields of each item copied into PopularityData objects, so data_list keeps one element
	 * type, and these are appended after the existing entries. With a page size of 10, a third
	 * page of 4 items grows a 20-item grid to 24. A failed or empty page shows the end-of-list
	 * toast, including right after a sort switch, and a null result shows the network text.
	 * pageIndex is not stepped back in either case, so the next load-more asks for the page after
	 * it.
	 */
	private void complete(QueryAllSortByPage_Res mQueryAllSortByPage_Res) {
		if(mQueryAllSortByPage_Res!=null){
			if(mQueryAllSortByPage_Res.isIsSuccess() && mQueryAllSortByPage_Res.getData().getPagingData().size()>0){
				for(int i=0;i<mQueryAllSortByPage_Res.getData().getPagingData().size();i++){
					ProductPeriodSort_Res.Data.PopularityData temp = new ProductPeriodSort_Res.Data.PopularityData();
					temp.setID(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getID());
					temp.setInterval(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getInterval());
					temp.setPeriodNo(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getPeriodNo());
					temp.setPic(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getPic());
					temp.setPrice(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getPrice());
					temp.setProductID(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getProductID());
					temp.setProductName(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getProductName());
					temp.setRemainderNum(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getRemainderNum());
					temp.setSoldNum(mQueryAllSortByPage_Res.getData().getPagingData().get(i).getSoldNum());
					data_list.add(temp);
				}
				mGridAdapter.freshData(data_list);
				mGridAdapter.notifyDataSetChanged();
				mPullToRefreshLayout.loadmoreFinish(0);
				mPullToRefreshLayout.refreshFinish(0);
			}else{
				ToastString="已到底！";
				Util.showShortToast(getActivity(), ToastString);
				mPullToRefreshLayout.loadmoreFinish(0);
				mPullToRefreshLayout.refreshFinish(0);
			}
		}else{
			ToastString="网络或服务器故障，请稍后再试！";
			Util.showShortToast(getActivity(), ToastString);
			mPullToRefreshLayout.loadmoreFinish(0);
			mPullToRefreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void onDestroy() {
		// a countdown left running would reload the home page for a screen that is gone
		for (MyCountDownTimer timer : new MyCountDownTimer[] { Timer1, Timer2, Timer3 }) {
			if (timer != null) {
				timer.cancel();
			}
		}
		// Stops the banner's automatic switching together with the timers.
		if (mGalleryHelper != null) {
			mGalleryHelper.stopAutoSwitch();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * pageIndex is the last page loaded: the home request loads page 1, so the first load-more
	 * asks for the second page. Each sort switch and each home page load resets it to 1.
	 */
	private QueryAllSortByPage mQueryAllSortByPage = new QueryAllSortByPage();
	private int pageIndex = 1;
	/**
	 * Item is the sort code shared by the home GET and the paged POST: 1 for renQi, 2 for shengYu,
	 * 3 for zuiXin and 4 for zongXu. Each value matches the index that method passes to ChoisItem.
	 */
	private int Item = 1;
	
	

	
	/**
	 * Each of the four sort methods highlights its option, sets Item, resets pageIndex to 1 and
	 * empties the grid at once. It then loads page 1 of that sort through AsyncLoader, and
	 * complete appends the result. Item and pageIndex must be set before execute, because
	 * doInBackground reads the fields when it runs. A sort switch does not reload the banner or
	 * the latest slots.
	 */
	public void renQi() {
		
		ChoisItem(1);
		Item = 1;
		pageIndex=1;
		data_list.clear();
		new AsyncLoader().execute();
		mGridAdapter.notifyDataSetChanged();

	}

	
	public void zuiXin() {
		
		ChoisItem(3);
		Item = 3;
		pageIndex=1;
		data_list.clear();
		new AsyncLoader().execute();
		mGridAdapter.notifyDataSetChanged();
	}

	
	public void shengYu() {
		
		ChoisItem(2);
		Item = 2;
		pageIndex=1;
		data_list.clear();
		new AsyncLoader().execute();
		mGridAdapter.notifyDataSetChanged();
	}

	
	public void zongXu() {
		
		ChoisItem(4);
		Item = 4;
		pageIndex=1;
		data_list.clear();
		new AsyncLoader().execute();
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置侧滑菜单开关状态的监听。
	 * 
	 * @param misDrawerOpen
	 */
	
	public void setOnDrawerOpenListener(DrawerStateListener misDrawerOpen) {
		// Can be set before or after the view is built, because the drawer callbacks check the
		// field for null each time they fire.
		mDrawerStateListener = misDrawerOpen;
	}

	// DisplayImageOption是用于设置图片显示的类
	public DisplayImageOptions getDisplayImageOptions() {
		// Built on the first call and cached in options. Images are cached in memory and on disc
		// and drawn without scaling, and an empty URI or a failed load shows the upload drawable.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.upload)
					.showImageOnFail(R.drawable.upload)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE)
					.cacheOnDisc(true)

					.build();

		}
		return options;
	}

	/**
	 * Resets all eight texts to black and hides all eight underlines, then colours and shows the
	 * pair for the chosen index. An index outside 1 to 4 leaves every option unhighlighted.
	 */
	private void ChoisItem(int index) {
		renqiText1.setTextColor(getResources().getColor(R.color.black));
		renqiText2.setTextColor(getResources().getColor(R.color.black));
		zongxuText1.setTextColor(getResources().getColor(R.color.black));
		zongxuText2.setTextColor(getResources().getColor(R.color.black));
		zuixinText1.setTextColor(getResources().getColor(R.color.black));
		zuixinText2.setTextColor(getResources().getColor(R.color.black));
		shengyuText1.setTextColor(getResources().getColor(R.color.black));
		shengyuText2.setTextColor(getResources().getColor(R.color.black));
		renqiLine1.setVisibility(View.INVISIBLE);
		renqiLine2.setVisibility(View.INVISIBLE);
		zongxuLine1.setVisibility(View.INVISIBLE);
		zongxuLine2.setVisibility(View.INVISIBLE);
		zuixinLine1.setVisibility(View.INVISIBLE);
		zuixinLine2.setVisibility(View.INVISIBLE);
		shengyuLine1.setVisibility(View.INVISIBLE);
		shengyuLine2.setVisibility(View.INVISIBLE);
		switch (index) {
		case 1:
			renqiText1.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			renqiText2.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			renqiLine1.setVisibility(View.VISIBLE);
			renqiLine2.setVisibility(View.VISIBLE);
			break;
		case 2:
			shengyuText1.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			shengyuText2.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			shengyuLine1.setVisibility(View.VISIBLE);
			shengyuLine2.setVisibility(View.VISIBLE);
			break;
		case 3:
			zuixinText1.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			zuixinText2.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			zuixinLine1.setVisibility(View.VISIBLE);
			zuixinLine2.setVisibility(View.VISIBLE);
			break;
		case 4:
			zongxuText1.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			zongxuText2.setTextColor(getResources()
					.getColor(R.color.normal_yellow_color));
			zongxuLine1.setVisibility(View.VISIBLE);
			zongxuLine2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The four sort cases scroll back to the inline bar's top only when the floating bar is
		// showing. A user who picked a sort far down the list then sees the new page 1 from its
		// start; when the inline bar is visible, the scroll position is kept.
		switch (v.getId()) {
		case R.id.shaidan:
			PageUtil.jump2ActivityByID(getActivity(), ShareOrderBuyPIDActivity.class,"");
			break;
		case R.id.shiyuan:
			startActivity(new Intent(getActivity(), KindActivity.class).putExtra("KEYWORDS", "十元专区").putExtra("TYPE", "10").putExtra("ISTEN", true));
			break;
		case R.id.quanbu:
			PageUtil.jump2ActivityByKeywords(getActivity(), KindActivity.class,"全部商品","");
			break;
		case R.id.jiaqun:
			joinGroup("YOUR_QQ_GROUP_KEY");
			break;
		case R.id.weixinkefu:
			openWeixin();
			break;
		case R.id.zuixinjiexiao:
			AppApplication.getViewPager().setCurrentItem(1);
			break;
		case R.id.zuixin1jump:
			// Each latest slot opens its product period only when the response has an entry at
			// that index. Otherwise the network text is shown, as happens before the first load or
			// when fewer entries arrived.
			if(mProductPeriodSort_Res!=null && mProductPeriodSort_Res.getData().getNewestOpenData().size()>0){
				PageUtil.jump2ActivityByKeywords(getActivity(),GoodsDetailActivity.class,
						mProductPeriodSort_Res.getData()
						.getNewestOpenData().get(0).getProductPeriodID());
			}else{
				Toast.makeText(getActivity(), "网络或服务器故障，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zuixin2jump:
			if(mProductPeriodSort_Res!=null && mProductPeriodSort_Res.getData().getNewestOpenData().size()>1){
				PageUtil.jump2ActivityByKeywords(getActivity(),GoodsDetailActivity.class,
						mProductPeriodSort_Res.getData()
						.getNewestOpenData().get(1).getProductPeriodID());
			}else{
				Toast.makeText(getActivity(), "网络或服务器故障，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zuixin3jump:
			if(mProductPeriodSort_Res!=null && mProductPeriodSort_Res.getData().getNewestOpenData().size()>2){
				PageUtil.jump2ActivityByKeywords(getActivity(),GoodsDetailActivity.class,
						mProductPeriodSort_Res.getData()
						.getNewestOpenData().get(2).getProductPeriodID());
			}else{
				Toast.makeText(getActivity(), "网络或服务器故障，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.renqi1:
		case R.id.renqi2:
			renQi();
			if(FloadNaviView.getVisibility()==View.VISIBLE){
				Scollv_Data.scrollTo(0, HeadNaviViewLayoutTop);
			}
			break;
			
		case R.id.shengyu1:
		case R.id.shengyu2:
			shengYu();
			if(FloadNaviView.getVisibility()==View.VISIBLE){
				Scollv_Data.scrollTo(0, HeadNaviViewLayoutTop);
			}
			break;
			
		case R.id.zuixin1:
		case R.id.zuixin2:
			zuiXin();
			if(FloadNaviView.getVisibility()==View.VISIBLE){
				Scollv_Data.scrollTo(0, HeadNaviViewLayoutTop);
			}
			break;
		case R.id.zongxu1:
		case R.id.zongxu2:
			zongXu();
			if(FloadNaviView.getVisibility()==View.VISIBLE){
				Scollv_Data.scrollTo(0, HeadNaviViewLayoutTop);
			}
			break;
		case R.id.sechImg:
			// Only an empty string is rejected, so text made of spaces is still sent as SERCHKEY.
			// The search always runs under type T000 with ISTEN set to false.
			if(findEdit.getText().toString().equals("")){
				Toast.makeText(getActivity(), "请输入搜索内容！", Toast.LENGTH_SHORT).show();
			}else{
				drawerLayout.closeDrawer(leftLayout);
				Intent intent = new Intent(getActivity(),KindActivity.class);
				intent.putExtra("KEYWORDS", "全部商品");
				intent.putExtra("TYPE","T000");
				intent.putExtra("ISTEN", false);
				intent.putExtra("SERCHKEY", findEdit.getText().toString());
				getActivity().startActivity(intent);
			}
			break;
		case R.id.btnBack:
			// The title's left button toggles the category drawer open or shut.
			if(drawerLayout.isDrawerOpen(leftLayout)){
				drawerLayout.closeDrawer(leftLayout);
			}else{
				drawerLayout.openDrawer(leftLayout);
			}
			break;
		case R.id.btnMore:		
			PageUtil.jump2Activity(getActivity(), MyNewsMainFragment.class);
			break;
		default:
			break;
		}

	}

	/**
	 * 唤起微信
	 */
	private void openWeixin() {
		// Checks, through AppApplication.api, that the app is installed and supports the API
		// before doing anything else. Each failed check shows a toast and returns.
		if(!AppApplication.api.isWXAppInstalled()){
			Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return ;
		}
		 
		if(!AppApplication.api.isWXAppSupportAPI()){
			Toast.makeText(getActivity(), "请先更新微信应用", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Copies the fixed account name to the clipboard and confirms this with a toast. It then
		// starts the launcher activity of package com.tencent.mm in a new task.
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	    cmb.setText("examplemall");
	   
	    Toast.makeText(getActivity(), "已复制公众号examplemall", Toast.LENGTH_SHORT).show();
	    
		Intent intent = new Intent();  
		ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");    
		intent.setAction(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 使用手Q实现群功能
	 * @param key 
	 * @return
	 */
	private boolean joinGroup(String key) {
	    // Appends key to the end of a fixed URI and starts whichever activity handles it. Returns
	    // true when startActivity succeeds, and false when it throws, for example when no
	    // installed app resolves the URI.
	    Intent intent = new Intent();
	    intent.setData(Uri
	                    .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
	                                    + key));
	    try {
	            startActivity(intent);
	            return true;
	    } catch (Exception e) {
	            // 未安装手Q或安装的版本不支持
	            return false;
	    }
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press is always more than 2000 ms later.
	 */
	long exitTime = 0;
	
	/**
	 * Returns true for every key, whether it is back or not. Back closes an open drawer first;
	 * otherwise, two presses within 2000 ms finish the activity and end the process. A press at
	 * 10000 ms shows the toast and stores 10000. A press at 11500 ms is 1500 ms later and exits,
	 * while one at 12500 ms only shows the toast again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(drawerLayout.isDrawerOpen(leftLayout)){
				drawerLayout.closeDrawer(leftLayout);
			}else{
				//第一次按返回键
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getActivity(),"别点了，再点就退出了！", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else { // 第二次按返回键
					getActivity().finish();
					System.exit(0);
				}
			}
		}
		return true;
	}

	/**
	 * Resets paging and empties the list before the home request. setData then refills page 1,
	 * while a failed or empty reply leaves data_list empty.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex=1;
		data_list.clear();
		getDataFromService();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// pageIndex is advanced before the task is queued. doInBackground reads the field itself on
		// the worker thread, not a value captured here.
		pageIndex++;
		new AsyncLoader().execute();
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * y is the vertical scroll offset. At or past the inline bar's top, the floating copy is shown
	 * and the inline one is made INVISIBLE, which keeps its space so the content does not jump.
	 * Above that point the two bars swap back. Until the first layout pass HeadNaviViewLayoutTop
	 * is 0, so any offset counts as past it.
	 */
	@Override
	public void onScrollChanged(PullableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if(y>=HeadNaviViewLayoutTop){
			HeadNaviView.setVisibility(View.INVISIBLE);
			FloadNaviView.setVisibility(View.VISIBLE);
		}else{
			FloadNaviView.setVisibility(View.INVISIBLE);
			HeadNaviView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads one page of the current sort. doInBackground fills the shared request object on the
	 * worker thread with Item, pageIndex and a page size of 10, POSTs it and parses the reply.
	 * onPostExecute then hands the result to complete on the main thread. Every task reuses
	 * mQueryAllSortByPage, so its fields always hold the values from the most recent run.
	 */
	private class AsyncLoader extends AsyncTask<Void, Void, QueryAllSortByPage_Res> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected QueryAllSortByPage_Res doInBackground(Void... params) {
			mQueryAllSortByPage.setProductPeriodSort(Item);
			mQueryAllSortByPage.setPageIndex(pageIndex);
			mQueryAllSortByPage.setPageSize(10);
			
			mQueryAllSortByPage_Res = gson.fromJson(HttpUtil.doPost(
					mQueryAllSortByPage, Data.GetIP()+"ProductPeriod/QueryAllSortByPage"),
					QueryAllSortByPage_Res.class);
			return mQueryAllSortByPage_Res;
		}

		@Override
		protected void onPostExecute(QueryAllSortByPage_Res result) {
			super.onPostExecute(result);
			complete(result);
		}
	}


	
	

}
