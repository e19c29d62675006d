/*
 * Shows the details of one product period fetched from the server, and lets the user page through
 * its attendance records and add the period to a shopping cart. Each server call runs on its own
 * worker thread, parses the JSON reply with Gson into a field, sets ToastString, and then sends a
 * numbered message to the handler, which updates the views on the main thread. setData turns a
 * details reply into visible panels chosen by period state, starts a countdown when needed, and
 * rebuilds the record list and image gallery. Pull-to-refresh reloads the details, load-more
 * fetches further record pages, and cart replies sync a local badge with the app-wide badge from
 * AppApplication.
 */
package com.valrerex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.GoodsDeTailListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddShopCarResault;
import com.valrerex.javabean.AddShoppingCart;
import com.valrerex.javabean.GoodsDetails;
import com.valrerex.javabean.GoodsDetails_Res;
import com.valrerex.javabean.ProductPeriodAttendRecord;
import com.valrerex.javabean.ProductPeriodAttendRecord_Res;
import com.valrerex.javabean.ProductPeriodAttendRecord_Res.Data.PagingData;
import com.valrerex.model.Advertising;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.view.MyListView;
import com.valrerex.view.PullToRefreshLayout;
import com.valrerex.view.PullToRefreshLayout.OnRefreshListener;
import com.valrerex.view.PullableScrollView;
import com.valrerex.widget.AdGalleryHelper;
import com.valrerex.widget.BadgeView;
import com.valrerex.widget.CustomProgressBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click and refresh listeners, so one onClick switch serves every button, while
 * onRefresh and onLoadMore serve the pull gestures of mPullToRefreshLayout.
 */
@SuppressLint("NewApi")
public class GoodsDetailActivity extends Activity implements OnClickListener,
		OnRefreshListener {
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	/**
	 * Records shown in the list, pages appended by message 2; onDestroy sets it to null, which the
	 * handler treats as the signal to ignore late replies.
	 */
	private List<PagingData> DataList = new ArrayList<PagingData>();
	/**
	 * Request body reused by every details call; it is filled inside the worker thread just before
	 * posting.
	 */
	private GoodsDetails mGoodsDetails = new GoodsDetails();
	private Gson gson = new Gson();

	private TextView Title, daojishiqishu, qianwangtext;
	private ProductPeriodAttendRecord mProductPeriodAttendRecord = new ProductPeriodAttendRecord();
	private PullableScrollView scrollContent;
	private LinearLayout yijiexiao, daojishi, wangqijiexiao, jisuanxq,
			daojishijingxing, daojishijieshu, quqianwang,qianggouzhong;
	private PullToRefreshLayout mPullToRefreshLayout;
	private LinearLayout btnBack, home_gallery, jundu, gotoShopCar,
			inputShopCar, goBuy, btnMore, benqifenxiang;
	private ImageView shangqiImg, luckyImg, iv_right, shopcar;
	private AdGalleryHelper mGalleryHelper;
	/**
	 * Replaced by each add-to-cart reply; its getData value is read as the cart count when
	 * messages 4 and 5 update the badges.
	 */
	private AddShopCarResault resault = new AddShopCarResault();
	private LinearLayout galleryContainer;
	private CustomProgressBar jinduBar;
	/**
	 * Written by a worker thread just before it sends a message, then read by the handler, so it
	 * always holds the text of the most recent reply.
	 */
	private String ToastString;
	private AddShoppingCart mAddShoppingCart = new AddShoppingCart();
	/**
	 * Page of attendance records for the next load-more; 1 after a refresh, incremented before
	 * each load-more request, with 10 records per page.
	 */
	private int pageIndex = 1;
	/**
	 * Stays null until the first details reply parses; the click handlers check it before reading
	 * details.
	 */
	private GoodsDetails_Res mGoodsDetails_Res;
	private GoodsDeTailListAdapter Adapter;
	private TextView Name, StateText, luckyName, IPName, IPplace, CanyuNum,
			jiexiaoTime, luckyNum, shareNum, zongxu, shengyu, tvFen, tvMiao,
			tvHaomiao, guize;
	private MyListView lv_Data;
	private ProductPeriodAttendRecord_Res mProductPeriodAttendRecord_Res;
	/**
	 * Starts as the "KEYWORDS" intent extra, which may be null; setData overwrites it with the
	 * period ID the server returned, so later refreshes and record pages use that ID.
	 */
	private String ProductPeriodID;
	private BadgeView buyNumView;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * Codes: 0 details ok, 1 details failed, 2 record page ok, 3 record page empty or failed, 4
	 * added to cart and leave, 5 added to cart and stay, 6 cart error.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message m) {
			// After onDestroy the list is released, and a late reply is not shown.
			if (DataList == null) {
				return;
			}
			switch (m.what) {
			case 0:// 拿取正常数据
				setData();
				break;
			case 1:// 拿取获取数据失败

				Util.showShortToast(GoodsDetailActivity.this, ToastString);
				// A failed details load also resets the app-wide badge to "0" and hides it.
				AppApplication.getBuyNumView().setText("0");
				AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);

				// Both spinners are ended, so the pull gesture that started the request stops
				// animating whichever one it was.
				mPullToRefreshLayout.loadmoreFinish(0);
				mPullToRefreshLayout.refreshFinish(0);
				break;
			case 2:// 加载分页数据正常
				DataList.addAll(mProductPeriodAttendRecord_Res.getData()
						.getPagingData());
				Adapter.freshData(DataList);
				Adapter.notifyDataSetChanged();

				mPullToRefreshLayout.loadmoreFinish(0);
				break;
			case 3:// 加载分页数据接口错误
				Util.showShortToast(GoodsDetailActivity.this, ToastString);
				mPullToRefreshLayout.loadmoreFinish(0);
				break;
			case 4:// 加入购物车成功,跳转
				Util.showShortToast(GoodsDetailActivity.this, ToastString);
				// The shared view pager is moved to page index 3 before this screen finishes, so
				// that page is already selected when the user returns.
				AppApplication.getViewPager().setCurrentItem(3);
				// A positive count is shown on the app-wide badge; zero or less hides it with "0".
				// Example: a reply count of 3 makes the app badge show "3", and the next block
				// copies "3" to the local badge.
				if (resault.getData() > 0) {
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							resault.getData() + "");
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}

				// The local badge mirrors the app-wide badge text, and is hidden when that text is
				// empty or "0".
				if (AppApplication.getBuyNumView().getText().toString()
						.equals("")
						|| AppApplication.getBuyNumView().getText().toString()
								.equals("0")) {
					buyNumView.setText("0");
					buyNumView.setVisibility(View.INVISIBLE);
				} else {
					buyNumView.setVisibility(View.VISIBLE);
					buyNumView.setText(AppApplication.getBuyNumView().getText()
							.toString());
					buyNumView.show();
				}
				finish();
				break;
			case 5:// 继续购物
				// Same badge sync as message 4, but the screen stays open and the pager is not
				// moved.
				if (resault.getData() > 0) {
					AppApplication.getBuyNumView().setVisibility(View.VISIBLE);
					AppApplication.getBuyNumView().setText(
							resault.getData() + "");
					AppApplication.getBuyNumView().show();
				} else {
					AppApplication.getBuyNumView().setText("0");
					AppApplication.getBuyNumView().setVisibility(View.INVISIBLE);
				}

				if (AppApplication.getBuyNumView().getText().toString()
						.equals("")
						|| AppApplication.getBuyNumView().getText().toString()
								.equals("0")) {
					buyNumView.setText("0");
					buyNumView.setVisibility(View.INVISIBLE);
				} else {
					buyNumView.setVisibility(View.VISIBLE);
					buyNumView.setText(AppApplication.getBuyNumView().getText()
							.toString());
					buyNumView.show();
				}
				Util.showShortToast(GoodsDetailActivity.this, ToastString);
				break;
			case 6:// 出错
				Util.showShortToast(GoodsDetailActivity.this, ToastString);
				break;
			}
		}
	};
	/**
	 * At most one countdown is alive: setData cancels the old one before it may start a new one,
	 * and onDestroy cancels it.
	 */
	private MyTimer timer;
	/**
	 * Shared by every NumAdapter.getView call; each call points it at the holder of the row being
	 * bound.
	 */
	private ViewHolder holder = null;
	/**
	 * Set by the cart buttons just before addGoods; the worker thread reads it to choose message 4
	 * or 5.
	 */
	private boolean isJump = false;

	/**
	 * Cancelling the timer stops onTick and onFinish from touching this activity's views after
	 * destroy. DataList is null afterwards, and the handler drops the replies that come later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (mGalleryHelper != null) {
			mGalleryHelper.stopAutoSwitch();
		}
		DataList.clear();
		DataList = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_goodsdetail_activity);

		mPullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		mPullToRefreshLayout.setOnRefreshListener(this);
		// When this extra is absent, getDataFromService falls back to the "ProductID" extra.
		ProductPeriodID = getIntent().getStringExtra("KEYWORDS");
		// Views must be found before initView wires them, and the adapter and badge made in
		// initView must exist before a details reply reaches setData.
		findView();
		initView();
		getDataFromService();

	}

	/**
	 * Loads the period details on a new thread and reports through message 0 on success, or
	 * message 1 with the server message or a fixed network text.
	 */
	private void getDataFromService() {
		Thread thread = new Thread() {
			public void run() {
				// A period ID takes precedence over a product ID; after one successful load the ID
				// comes from the server, so refreshes query by period.
				if (ProductPeriodID != null) {
					mGoodsDetails.setProductPeriodID(ProductPeriodID);
				} else {
					mGoodsDetails.setProductID(getIntent().getStringExtra(
							"ProductID"));
				}

				mGoodsDetails.setUserID(AppApplication.mUser.getID());

				mGoodsDetails_Res = gson.fromJson(
						HttpUtil.doPost(mGoodsDetails, Data.GetIP()
								+ "ProductPeriod/Details"),
						GoodsDetails_Res.class);
				// A null parse result, as when the reply body is empty, is reported as a network
				// or server error.
				if (mGoodsDetails_Res != null) {
					if (mGoodsDetails_Res.isIsSuccess()) {
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					} else {
						ToastString = mGoodsDetails_Res.getMessage();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}
				} else {
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Fetches page pageIndex of 10 records for the current period on a new thread; a non-empty
	 * page sends message 2, while an empty page or a failed call sends message 3 with a toast
	 * text.
	 */
	private void getMoreAttendRecordData() {
		Thread thread = new Thread() {
			public void run() {
				mProductPeriodAttendRecord.setProductPeriodID(ProductPeriodID);
				mProductPeriodAttendRecord.setPageSize(10);
				mProductPeriodAttendRecord.setPageIndex(pageIndex);

				mProductPeriodAttendRecord_Res = gson
						.fromJson(
								HttpUtil.doPost(mProductPeriodAttendRecord,
										Data.GetIP()
												+ "AttendRecord/ProductPeriodAttendRecord"),
								ProductPeriodAttendRecord_Res.class);
				if (mProductPeriodAttendRecord_Res != null) {
					// isIsSuccess is tested first, so getData is only read from a successful
					// reply.
					if (mProductPeriodAttendRecord_Res.isIsSuccess()
							&& mProductPeriodAttendRecord_Res.getData()
									.getPagingData().size() > 0) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						ToastString = "已经到底！";
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				} else {
					System.out.println("查找4");
					ToastString = "网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Runs on the main thread for message 0 and reads mGoodsDetails_Res, which the worker thread
	 * filled before sending the message.
	 */
	protected void setData() {
		ProductPeriodID = mGoodsDetails_Res.getData().getProductPeriodID();
		if (timer != null) {
			timer.cancel();
		}
		if (AppApplication.getBuyNumView().getText().toString().equals("")
				|| AppApplication.getBuyNumView().getText().toString()
						.equals("0")) {
			buyNumView.setText("0");
			buyNumView.setVisibility(View.INVISIBLE);
		} else {
			buyNumView.setVisibility(View.VISIBLE);
			buyNumView.setText(AppApplication.getBuyNumView().getText()
					.toString());
			buyNumView.show();
		}
		daojishiqishu.setText(mGoodsDetails_Res.getData().getNewlyPeriodNo()
				+ "");
		Name.setText("第" + mGoodsDetails_Res.getData().getPeriodNo() + "期 "
				+ mGoodsDetails_Res.getData().getProductName());
		StateText.setText(mGoodsDetails_Res.getData().getPeriodStateName());
		// Panels are chosen by state value: 10 shows the countdown and starts the timer; 0 shows
		// the progress bar and, when present, the winner fields; 30 shows the winner panel with
		// the progress bar hidden; any other value shows the progress panel only.
		switch (mGoodsDetails_Res.getData().getPeriodState()) {
		case 10:
			yijiexiao.setVisibility(View.GONE);
			daojishi.setVisibility(View.VISIBLE);
			jundu.setVisibility(View.GONE);
			shangqiImg.setVisibility(View.INVISIBLE);
			daojishijingxing.setVisibility(View.VISIBLE);
			daojishijieshu.setVisibility(View.GONE);

			qianggouzhong.setVisibility(View.GONE);
			
			// When this period is the newest one, goBuy is greyed out and made unclickable;
			// otherwise only quqianwang is shown and goBuy keeps its state.
			if (mGoodsDetails_Res
					.getData()
					.getProductPeriodID()
					.equals(mGoodsDetails_Res.getData()
							.getNewlyProductPeriodID())) {
				quqianwang.setVisibility(View.VISIBLE);
				qianwangtext.setText("期  当前已是该商品最新一期...");
				goBuy.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_gray_3dp));
				goBuy.setClickable(false);
			} else {
				quqianwang.setVisibility(View.VISIBLE);
			}
			// The cast to long comes before the multiplication, so large second counts do not
			// overflow int. Example: 95 remaining seconds gives a 95000 ms countdown that ticks at
			// a 1 ms interval.
			timer = new MyTimer((long) mGoodsDetails_Res.getData()
					.getRemainingSeconds() * 1000, 1);
			timer.start();
			break;
		case 0:
			// Percentage sold, computed in float and truncated. Example: 37 sold of a price of 50
			// gives 74.
			jinduBar.setProgress((int) (((float) mGoodsDetails_Res.getData()
					.getSoldNum() / (float) mGoodsDetails_Res.getData()
					.getPrice()) * 100));
			yijiexiao.setVisibility(View.VISIBLE);
			daojishi.setVisibility(View.GONE);
			jundu.setVisibility(View.VISIBLE);

			qianggouzhong.setVisibility(View.VISIBLE);
			
			quqianwang.setVisibility(View.GONE);
			shangqiImg.setVisibility(View.VISIBLE);
			// With no winner data, the panels fall back to the default layout, and break leaves
			// the switch before the winner fields are filled; the lines after the switch still
			// run.
			if (mGoodsDetails_Res.getData().getWinnerData() == null) {
				yijiexiao.setVisibility(View.GONE);
				daojishi.setVisibility(View.GONE);
				jundu.setVisibility(View.VISIBLE);
				daojishijingxing.setVisibility(View.VISIBLE);
				daojishijieshu.setVisibility(View.GONE);

				break;
			}
			luckyName.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerName());
			IPName.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerIP());
			IPplace.setText("("
					+ mGoodsDetails_Res.getData().getWinnerData()
							.getWinnerCity() + ")");
			CanyuNum.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerBuyNum());
			jiexiaoTime.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getAnnounceTimeFormat());
			luckyNum.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getLuckyNum());
			imageLoader.displayImage(
					mGoodsDetails_Res.getData().getWinnerData()
							.getWinnerPhoto(), luckyImg, options);
			break;
		case 30:
			shangqiImg.setVisibility(View.INVISIBLE);
			jinduBar.setProgress((int) (((float) mGoodsDetails_Res.getData()
					.getSoldNum() / (float) mGoodsDetails_Res.getData()
					.getPrice()) * 100));
			yijiexiao.setVisibility(View.VISIBLE);
			daojishi.setVisibility(View.GONE);
			jundu.setVisibility(View.GONE);
			qianggouzhong.setVisibility(View.GONE);
			
			if (mGoodsDetails_Res
					.getData()
					.getProductPeriodID()
					.equals(mGoodsDetails_Res.getData()
							.getNewlyProductPeriodID())) {
				quqianwang.setVisibility(View.VISIBLE);
				qianwangtext.setText("期  当前已是该商品最新一期...");
				goBuy.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_gray_3dp));
				goBuy.setClickable(false);
			} else {
				quqianwang.setVisibility(View.VISIBLE);
			}
			luckyName.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerName());
			IPName.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerIP());
			IPplace.setText("("
					+ mGoodsDetails_Res.getData().getWinnerData()
							.getWinnerCity() + ")");
			CanyuNum.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getWinnerBuyNum());
			jiexiaoTime.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getAnnounceTimeFormat());
			luckyNum.setText(mGoodsDetails_Res.getData().getWinnerData()
					.getLuckyNum());
			imageLoader.displayImage(
					mGoodsDetails_Res.getData().getWinnerData()
							.getWinnerPhoto(), luckyImg, options);
			break;
		default:
			yijiexiao.setVisibility(View.GONE);
			daojishi.setVisibility(View.GONE);
			jundu.setVisibility(View.VISIBLE);
			daojishijingxing.setVisibility(View.VISIBLE);
			daojishijieshu.setVisibility(View.GONE);
			break;

		}
		// These run for every state after the switch.
		shareNum.setText(String.valueOf(mGoodsDetails_Res
				.getData().getShareCount()));
		zongxu.setText(String.valueOf(mGoodsDetails_Res
				.getData().getPrice()));
		shengyu.setText(String.valueOf(mGoodsDetails_Res
				.getData().getRemainderNum()));

		// Rebuilds DataList from the first records embedded in the details reply, copying each
		// record field by field into a PagingData.
		DataList.clear();
		for (int i = 0; i < mGoodsDetails_Res.getData().getAttendRecordData()
				.size(); i++) {
			// PagingData is an inner class of an inner class, so both outer instances must be
			// created, and its constructor takes a GoodsDetails_Res.Data.
			PagingData pg = (new ProductPeriodAttendRecord_Res()).new Data().new PagingData(
					(new GoodsDetails_Res()).new Data());
			pg.setID(mGoodsDetails_Res.getData().getAttendRecordData().get(i)
					.getID());
			pg.setBuyNum(mGoodsDetails_Res.getData().getAttendRecordData()
					.get(i).getBuyNum());
			pg.setBuyTimeFormat(mGoodsDetails_Res.getData()
					.getAttendRecordData().get(i).getBuyTimeFormat());
			pg.setCity(mGoodsDetails_Res.getData().getAttendRecordData()
					.get(i).getCity());
			pg.setIP(mGoodsDetails_Res.getData().getAttendRecordData().get(i)
					.getIP());
			pg.setIsRobot(mGoodsDetails_Res.getData().getAttendRecordData()
					.get(i).isIsRobot());
			pg.setPhoto(mGoodsDetails_Res.getData().getAttendRecordData()
					.get(i).getPhoto());
			pg.setProductPeriodID(mGoodsDetails_Res.getData()
					.getAttendRecordData().get(i).getProductPeriodID());
			pg.setUserDisplyName(mGoodsDetails_Res.getData()
					.getAttendRecordData().get(i).getUserDisplyName());
			pg.setUserID(mGoodsDetails_Res.getData().getAttendRecordData()
					.get(i).getUserID());
			DataList.add(pg);
		}

		// The adapter receives the reply's own record list; row clicks read from whichever list
		// the adapter currently holds.
		Adapter.freshData(mGoodsDetails_Res.getData().getAttendRecordData());
		Adapter.notifyDataSetChanged();

		// The gallery is rebuilt on every successful load, so refreshed image URLs replace the old
		// ones.
		initGallery(mGoodsDetails_Res.getData().getProductImageUrls());

		// Ends the refresh spinner and returns the scroll view to the top, so a reload starts at
		// the product header.
		mPullToRefreshLayout.refreshFinish(0);
		scrollContent.scrollTo(0, 0);
	}

	private void initView() {
		// The badge is anchored to the shopcar image, so findView must already have set shopcar.
		buyNumView = new BadgeView(GoodsDetailActivity.this, shopcar);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setTextSize(10);
		buyNumView.setBackground(getResources().getDrawable(
				R.drawable.text_strok_shixin_red));
		buyNumView.setBadgeMargin(0, 0);
		buyNumView.setBadgePosition(2);

		// options is still null here, so getDisplayImageOptions builds it.
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		// The adapter starts on the empty DataList until the first reply arrives.
		Adapter = new GoodsDeTailListAdapter(this, DataList);
		Adapter.freshData(DataList);
		lv_Data.setAdapter(Adapter);
		Adapter.notifyDataSetChanged();
		shopcar.setOnClickListener(this);
		gotoShopCar.setOnClickListener(this);
		inputShopCar.setOnClickListener(this);
		goBuy.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		CanyuNum.setOnClickListener(this);
		wangqijiexiao.setOnClickListener(this);
		jisuanxq.setOnClickListener(this);
		guize.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		luckyImg.setOnClickListener(this);
		benqifenxiang.setOnClickListener(this);
		iv_right.setImageResource(R.drawable.ask);
		iv_right.setVisibility(View.VISIBLE);
		Title.setText("商品详情");
		Title.setVisibility(View.VISIBLE);

		lv_Data.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GoodsDetailActivity.this,
						OtherPeopleCenterActivity.class);

				// Entries are read from the adapter's current list, the AttendRecordData list
				// setData passes to the adapter.
				intent.putExtra("ID",
						Adapter.getData().get(position).getUserID());
				intent.putExtra(
						"NickName",
						Adapter.getData().get(position).getUserDisplyName());
				intent.putExtra("Photo",
						Adapter.getData().get(position).getPhoto());
				startActivity(intent);
			}
		});
	}

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout.
	 */
	private void findView() {
		scrollContent = (PullableScrollView) findViewById(R.id.scrollContent);
		qianwangtext = (TextView) findViewById(R.id.qianwangtext);
		daojishiqishu = (TextView) findViewById(R.id.daojishiqishu);
		Name = (TextView) findViewById(R.id.Name);
		StateText = (TextView) findViewById(R.id.StateText);
		luckyName = (TextView) findViewById(R.id.luckyName);
		IPName = (TextView) findViewById(R.id.IPName);
		IPplace = (TextView) findViewById(R.id.IPplace);
		CanyuNum = (TextView) findViewById(R.id.CanyuNum);
		jiexiaoTime = (TextView) findViewById(R.id.jiexiaoTime);
		luckyNum = (TextView) findViewById(R.id.luckyNum);
		shareNum = (TextView) findViewById(R.id.shareNum);
		zongxu = (TextView) findViewById(R.id.zongxu);
		shengyu = (TextView) findViewById(R.id.shengyu);
		tvFen = (TextView) findViewById(R.id.fen);
		tvMiao = (TextView) findViewById(R.id.miao);
		tvHaomiao = (TextView) findViewById(R.id.haomiao);
		guize = (TextView) findViewById(R.id.guize);
		shopcar = (ImageView) findViewById(R.id.shopcar);
		luckyImg = (ImageView) findViewById(R.id.luckyImg);
		shangqiImg = (ImageView) findViewById(R.id.shangqiImg);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		home_gallery = (LinearLayout) findViewById(R.id.home_gallery);
		jundu = (LinearLayout) findViewById(R.id.jundu);
		yijiexiao = (LinearLayout) findViewById(R.id.yijiexiao);
		daojishi = (LinearLayout) findViewById(R.id.daojishi);
		daojishijingxing = (LinearLayout) findViewById(R.id.daojishijingxing);
		daojishijieshu = (LinearLayout) findViewById(R.id.daojishijieshu);
		benqifenxiang = (LinearLayout) findViewById(R.id.benqifenxiang);
		wangqijiexiao = (LinearLayout) findViewById(R.id.wangqijiexiao);
		quqianwang = (LinearLayout) findViewById(R.id.quqianwang);
		qianggouzhong= (LinearLayout) findViewById(R.id.qinggouzhong);

		gotoShopCar = (LinearLayout) findViewById(R.id.gotoShopCar);
		inputShopCar = (LinearLayout) findViewById(R.id.inputShopCar);
		goBuy = (LinearLayout) findViewById(R.id.goBuy);
		jinduBar = (CustomProgressBar) findViewById(R.id.jinduBar);
		lv_Data = (MyListView) findViewById(R.id.lv_Data);
		Title = (TextView) findViewById(R.id.title);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		jisuanxq = (LinearLayout) findViewById(R.id.jisuanxq);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		benqifenxiang = (LinearLayout) findViewById(R.id.benqifenxiang);

	}

	/**
	 * An empty URL list yields an array of 3 where only index 0 holds a blank ad and indexes 1 and
	 * 2 stay null. Each call replaces the gallery view in the container and starts switching every
	 * 5000 ms.
	 */
	private void initGallery(List<String> advdata) {
		Advertising[] ads;
		if (advdata.size() > 0) {
			ads = new Advertising[advdata.size()];
			for (int i = 0; i < advdata.size(); i++) {
				// Each image URL is passed as both the first and the third argument, with the
				// product detail URL as the second.
				ads[i] = new Advertising(advdata.get(i), mGoodsDetails_Res
						.getData().getProductDetailUrl(), advdata.get(i), "");
			}
		} else {
			ads = new Advertising[3];
			ads[0] = new Advertising("", "", "", "");
		}
		// The old helper stops switching before it is replaced, so only the new gallery keeps its
		// switching running.
		galleryContainer = (LinearLayout) findViewById(R.id.home_gallery);
		if (mGalleryHelper != null) {
			mGalleryHelper.stopAutoSwitch();
		}
		mGalleryHelper = new AdGalleryHelper(this, ads, 5000);
		galleryContainer.removeAllViews();
		galleryContainer.addView(mGalleryHelper.getLayout());
		mGalleryHelper.startAutoSwitch();
	}

	private void showNumDialog() {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		// The dialog takes three quarters of the screen width and a third of its height. Example:
		// a 1080 by 1920 display gives 540 + 270 = 810 by 640.
		int width = display.getWidth();
		int height = display.getHeight();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.luck_num_layout, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		// The content view is set after show, replacing the layout the AlertDialog installs when
		// it is shown.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView dialog_title = (TextView) layout.findViewById(R.id.title);
		dialog_title.setText(mGoodsDetails_Res.getData().getProductName());
		GridView dialog_discrip = (GridView) layout.findViewById(R.id.gvNum);
		dialog_discrip.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Cells come from the winner's number list, so this dialog expects winner data to be
		// present.
		dialog_discrip.setAdapter(new NumAdapter());
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 3);

		LinearLayout btnOK = (LinearLayout) layout
				.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The rule page needs a logged-in user, because its URL ends with the user's ID; otherwise
		// the login screen opens.
		case R.id.guize:
			if (AppApplication.isLogin()) {
				PageUtil.jump2ActivityByKeywords(GoodsDetailActivity.this,
						WebViewActivity.class, Data.GetWebIP() + "CommPage/Rule/"
								+ AppApplication.mUser.getID());
			} else {
				PageUtil.jump2Activity(GoodsDetailActivity.this,
						LoginActivity.class);
			}
			break;
		case R.id.luckyImg:
			if (mGoodsDetails_Res != null) {
				Intent intent = new Intent(this,
						OtherPeopleCenterActivity.class);
				intent.putExtra("ID", mGoodsDetails_Res.getData()
						.getWinnerData().getLuckyUserID());
				intent.putExtra("NickName", mGoodsDetails_Res.getData()
						.getWinnerData().getWinnerName());
				intent.putExtra("Photo", mGoodsDetails_Res.getData()
						.getWinnerData().getWinnerPhoto());
				startActivity(intent);
			} else {
				Toast.makeText(GoodsDetailActivity.this, "网络或服务器故障，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.CanyuNum:
			if (mGoodsDetails_Res != null) {
				showNumDialog();
			}
			break;
		// The computation page is opened only once winner data exists; otherwise a toast is shown.
		case R.id.jisuanxq:// 计算详情
			if (mGoodsDetails_Res != null
					&& mGoodsDetails_Res.getData().getWinnerData() != null) {
				PageUtil.jump2ActivityByKeywords(this, WebViewActivity.class,
						Data.GetWebIP() + "CommPage/ComputeResult/"
								+ mGoodsDetails_Res.getData().getWinnerData()
										.getProductPeriodID());
			} else {
				Util.showShortToast(this, "暂未揭晓，无法查看详情！");
			}
			break;
		case R.id.benqifenxiang:
			if (mGoodsDetails_Res != null) {
				PageUtil.jump2ActivityByID(this,
						ShareOrderBuyPIDActivity.class,
						mGoodsDetails_Res.getData().getProductID());
			}
			break;
		case R.id.wangqijiexiao:
			if (mGoodsDetails_Res != null) {
				PageUtil.jump2ActivityByKeywords(GoodsDetailActivity.this,
						WangQiActivity.class, mGoodsDetails_Res.getData()
								.getProductID());
			} else {
				Toast.makeText(GoodsDetailActivity.this, "网络或服务器故障，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Opens a new instance of this screen for the newest period ID, then finishes this one
		// whether or not details were loaded.
		case R.id.goBuy:
			if (mGoodsDetails_Res != null) {
				PageUtil.jump2ActivityByKeywords(GoodsDetailActivity.this,
						GoodsDetailActivity.class, mGoodsDetails_Res.getData()
								.getNewlyProductPeriodID());
			} else {
				Toast.makeText(GoodsDetailActivity.this, "网络或服务器故障，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case R.id.gotoShopCar:
			if (mGoodsDetails_Res != null) {
				// The flag is set before addGoods starts its thread, so the thread reads the
				// choice made by this click.
				isJump = true;
				addGoods();
			}

			break;
		case R.id.inputShopCar:
			if (mGoodsDetails_Res != null) {
				isJump = false;
				addGoods();
			}

			break;
		case R.id.shopcar:
			// Selects pager page 3, then opens MainActivity and closes this screen.
			AppApplication.getViewPager().setCurrentItem(3);
			PageUtil.jump2Activity(GoodsDetailActivity.this, MainActivity.class);
			finish();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnMore:
			PageUtil.jump2ActivityByKeywords(this, WebViewActivity.class, Data.GetWebIP() + "CommPage/productIntroduction/");
			break;
		}
	}

	/**
	 * Without a login it only opens the login screen. With one, it builds the cart request on the
	 * main thread and posts it on a worker thread, which answers with message 4 or 5 on success
	 * and 6 on a failure.
	 */
	private void addGoods() {
		if (AppApplication.isLogin()) {
			// An interval of 10 adds 10 units at once; any other interval adds 1.
			if (mGoodsDetails_Res.getData().getInterval() == 10) {
				mAddShoppingCart.setCount(10);
			} else {
				mAddShoppingCart.setCount(1);
			}
			mAddShoppingCart.setProductPeriodID(mGoodsDetails_Res.getData()
					.getProductPeriodID());
			mAddShoppingCart.setUserID(AppApplication.mUser.getID());
			Thread thread = new Thread() {
				public void run() {
					resault = gson.fromJson(
							HttpUtil.doPost(mAddShoppingCart, Data.GetIP()
									+ "ShoppingCart/Add"),
							AddShopCarResault.class);
					if (resault != null) {
						if (resault.isIsSuccess()) {
							ToastString = "添加到购物车成功！";
							if (isJump) {
								Message m = new Message();
								m.what = 4;
								handler.sendMessage(m);
							} else {
								Message m = new Message();
								m.what = 5;
								handler.sendMessage(m);
							}

						} else {
							ToastString = resault.getMessage();
							Message m = new Message();
							m.what = 6;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "网络或服务器故障，请稍后再试！";
						Message m = new Message();
						m.what = 6;
						handler.sendMessage(m);
					}
				}
			};
			thread.start();
		} else {
			PageUtil.jump2Activity(GoodsDetailActivity.this, LoginActivity.class);
		}

	}

	/**
	 * Writes the remaining time as minutes, seconds and milliseconds on each tick. On finish it
	 * swaps the running panel for the ended panel and reloads the details after 3000 ms.
	 */
	public class MyTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			daojishijingxing.setVisibility(View.GONE);
			daojishijieshu.setVisibility(View.VISIBLE);

			// The delay runs on its own thread, so the main thread is not blocked;
			// getDataFromService then starts another thread for the request.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(3000);
						getDataFromService();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 125430 ms left gives fen 2, miao 125 - 120 = 5 and haomiao 125430 - 125000
			// = 430, shown as "02", "05" and "430".
			int fen = (int) (millisUntilFinished / 1000 / 60);
			int miao = (int) (millisUntilFinished / 1000 - fen * 60);
			int haomiao = (int) millisUntilFinished - ((fen * 60) + miao)
					* 1000;
			if (fen < 10) {
				tvFen.setText("0" + fen);
			} else {
				tvFen.setText(fen + "");
			}
			if (miao < 10) {
				tvMiao.setText("0" + miao);
			} else {
				tvMiao.setText(miao + "");
			}
			// Milliseconds are padded to three digits: 45 shows as "045" and 7 as "007".
			if (haomiao < 100 && haomiao >= 10) {
				tvHaomiao.setText("0" + haomiao);
			} else if (haomiao < 10) {
				tvHaomiao.setText("00" + haomiao);
			} else {
				tvHaomiao.setText(haomiao + "");
			}
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The details reply already carries the first records, so the next load-more starts from
		// page 2.
		pageIndex = 1;
		getDataFromService();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The index is raised before the request. Example: the first load-more after a load asks
		// for page 2.
		pageIndex++;
		getMoreAttendRecordData();
	}

	private static class ViewHolder {
		TextView Name;
	}

	/**
	 * Built only once and then reused. Empty and failed URIs show the default avatar, images are
	 * drawn with rounded corners of Data.corner, and caching is on in both memory and disc.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.touxiang)
					.showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE)
					.displayer(new RoundedBitmapDisplayer(Data.corner))
					.cacheOnDisc(true).build();
		}
		return options;
	}

	/**
	 * One grid cell per entry of the winner's number list; the entry equal to LuckyNum is drawn in
	 * red and the others in deep gray.
	 */
	private class NumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGoodsDetails_Res.getData().getWinnerData().getWinnerBNo()
					.size();
		}

		@Override
		public Object getItem(int position) {

			return mGoodsDetails_Res.getData().getWinnerData().getWinnerBNo()
					.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their holder in the view tag, so the layout is inflated only for
			// new cells.
			if (convertView == null) {
				convertView = LayoutInflater.from(GoodsDetailActivity.this)
						.inflate(R.layout.item_lucky_num, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.NameNum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry skips both the coloring and the text.
			if (mGoodsDetails_Res.getData().getWinnerData().getWinnerBNo()
					.get(position) != null) {
				if (mGoodsDetails_Res.getData().getWinnerData().getWinnerBNo()
						.get(position)
						.equals(mGoodsDetails_Res.getData().getWinnerData()
								.getLuckyNum())) {
					holder.Name.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					holder.Name.setTextColor(getResources().getColor(
							R.color.deep_gray));
				}
				holder.Name.setText(mGoodsDetails_Res.getData()
						.getWinnerData().getWinnerBNo().get(position));
			}
			return convertView;
		}
	}

}
