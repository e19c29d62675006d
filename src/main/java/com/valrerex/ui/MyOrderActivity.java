/*
 * Runs a checkout screen for a list of cart items passed in by the caller. It loads the user's
 * balance and usable red packets from "Order/OrderTodo", lets the user pick at most one red packet
 * and one payment method, and places the order through "Order/Pay". Balance payment, or a red
 * packet that covers the whole amount, places the order directly. Alipay, WeChat and bank payment
 * first pay the gateway, then NotifyServer records a Recharge at "User/Recharge", and only its
 * success message leads to payForDefault. Worker threads do the HTTP calls and report back through
 * two Handlers, and the text in xuyaozhifu is the shared amount due that every payment path reads.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.adapter.OrderGoodsListAdapter;
import com.valrerex.adapter.OrderHongBaoListAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.OrderTodo;
import com.valrerex.javabean.OrderTodo_Res;
import com.valrerex.javabean.PayOrder;
import com.valrerex.javabean.PayOrder_Res;
import com.valrerex.javabean.Recharge;
import com.valrerex.javabean.ShoppingCart_Res;
import com.valrerex.javabean.UnifiedOrder;
import com.valrerex.model.Alipay;
import com.valrerex.model.PayInfo;
import com.valrerex.model.PayResult;
import com.valrerex.model.ResultBase;
import com.valrerex.model.Unionpay;
import com.valrerex.model.WeChatpay;
import com.valrerex.util.AlertDialogUtil;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.valrerex.view.MyListView;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends Activity implements View.OnClickListener {
	private TextView Title;
	private LinearLayout btnBack;//返回
	
	/**
	 * Clickable section rows that initView wires to onClick, where each one's view id picks the
	 * branch.
	 */
	private LinearLayout jiangpinheji,hongbao,yuezhifu,qitazf,zfb_pay,wx_pay,wy_pay;
	private LinearLayout goodsLayout,submit,zfLayout;//奖品列表,提交,其他支付
	private TextView hejiqiangbi,yueshengyu,xuyaozhifu;//合计奖品的金额,余额,需要支付的金额
	private ImageView hejiDown,hongbaoDown,zhifuDown;//合计,红包,支付向下箭头
	private ImageView yu_select,zfb_select,wx_select,wy_select;//选择余额,支付宝,微信,网银
	private MyListView goodsList,hongbaoList;//订单的奖品列表,红包列表
	private OrderGoodsListAdapter goodsAdapter;
	private OrderHongBaoListAdapter hongBaoAdapter;

	private Gson gson = new Gson();
	/**
	 * Filled by the worker thread in getDataFromService and read later on the main thread for the
	 * balance. It stays null until that request returns.
	 */
	private OrderTodo_Res mOrderTodo_Res;
	private OrderTodo mOrderTodo = new OrderTodo();
	private PayOrder_Res mPayOrder_Res;
	private ProgressDialog pd;
	/**
	 * Set by a worker thread just before it sends what 1 or 3, so handler can show the message.
	 */
	private String ToastString;
	/**
	 * Replaced in onCreate by the intent's "LIST" extra, so the empty list created here is only
	 * used until then.
	 */
	private ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct> GoodsDataLsit = new ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct>();//所有奖品 
	/**
	 * Replaced by the server's list in handler case 0. Each entry's chois flag marks the selected
	 * red packet.
	 */
	private List<OrderTodo_Res.Data.RedPacketEnabledData> HongBaoDataList = new ArrayList<OrderTodo_Res.Data.RedPacketEnabledData>();//红包列表
	
		
	
	/**
	 * These toggle flags are true while a section is collapsed, so the first tap expands it.
	 */
	private boolean jiangpinhejiFlag=true;//合计
	private boolean hongbaoFlag=true;//红包
	private boolean qitazfFlag=true;//其他支付
	/**
	 * Read by handler case 2 to decide whether the local balance must be reduced.
	 */
	private boolean isYuePay=false;//是否是余额支付

	/**
	 * -1 means no method is chosen. The values 1 to 4 mean balance, Alipay, WeChat and bank, as
	 * set by setPayChois.
	 */
	private int choisPay=-1;//选择第几个支付方式
	/**
	 * Sum of getCount() over all cart items, computed once in initView. It is the base from which
	 * the amount due is derived.
	 */
	private int coin=0;//合计总共的钱数
	/**
	 * Index into HongBaoDataList of the selected red packet. payForDefault turns it into the
	 * RedPacketID it sends.
	 */
	private int chose=-1;//当前选择的红包 -1是没选 
	/**
	 * Loading dialog shown during NotifyServer and dismissed by payHand on message 1001 or 0.
	 */
	private Dialog mDialog;
	private ResultBase result;
	
	/**
	 * mAlipay is built once with payHand, so its results arrive as payHand message 1. mPayInfo and
	 * mUnionpay are created for each payment and read back in the callbacks.
	 */
	private Alipay mAlipay;
	private PayInfo mPayInfo;
	private Unionpay mUnionpay;
	@Override
	protected void onResume() {
		super.onResume();
		// A WeChat result comes back only through an app-wide flag when the screen resumes.
		// Clearing the flag first keeps a later resume from notifying the server a second time.
		if (AppApplication.isWXpay()) {//微信支付回调
			AppApplication.setWXpay(false);
			NotifyServer(AppApplication.mRecharge);
		}
	}
	
	/**
	 * 网银支付回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Bank payment returns a "pay_result" extra. On success, a type-3 Recharge carrying the
		// Unionpay trade number goes to NotifyServer, which then places the order.
		if (data!=null) {
			Bundle bundle=data.getExtras();
			String result=bundle.getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				Recharge entity=new Recharge();
				entity.setUserID(AppApplication.mUser.getID());
				entity.setPayType(3);//1,支付宝2,微信3，网银
				entity.setOutTradeNo(mUnionpay.getResult().getData().getOut_trade_no());
				// The amount is recorded in the whole units shown on screen, while wyPay sent the
				// gateway the value times 100.
				entity.setMoney(Integer.valueOf(xuyaozhifu.getText().toString()));
				NotifyServer(entity);
			}else if (result.equalsIgnoreCase("fail")) {
				String msg="支付失败！";
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else if(result.equalsIgnoreCase("cancel")) {
				/*
				 * 用户中途取消支付
				 */
				String msg="用户取消了支付";	
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myorder_activity);
		// Must be assigned before initView, which sums these items and shows them.
		GoodsDataLsit=(ArrayList<ShoppingCart_Res.Data.ShoppingCartProduct>) getIntent().getSerializableExtra("LIST");
		
		findView();
		initView();
				
		// Called after initView so that hongBaoAdapter exists by the time handler case 0 refreshes
		// it.
		getDataFromService();
	}
	//订单服务成功后通知服务器
	public void NotifyServer(final Recharge entity){
		mDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.loading), false);
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				String request = HttpUtil.doPost(entity, Data.GetIP() + "User/Recharge");
				// A null parse result, for example from an empty response, is reported as a
				// network error through payHand message 0.
				result = gson.fromJson(request, ResultBase.class);
				
				Message m = new Message();
				Bundle data = new Bundle();
				if (result == null) {
					m.what = 0;
					data.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(data);
					payHand.sendMessage(m);
				
				} else {
					if (result.getIsSuccess()) {
						m.what = 1001;
						payHand.sendMessage(m);
					}else{
						m.what = 0;
						data.putString("RESULT_CODE", result.getMessage());
						m.setData(data);
						payHand.sendMessage(m);
					}					
				}
			}
		};
		thread.start();
	}
	/*
	 * 获取订单详细信息
	 * 红包列表
	 */
	private void getDataFromService() {
		// Dismissed by handler case 0 or 1, whichever the worker sends.
		pd = ProgressDialog.show(this, "提示", "正在获取数据！");
		mOrderTodo.setUserID(AppApplication.mUser.getID());
				
		Thread thread = new Thread() {
			@Override
			public void run() {
				String request = HttpUtil.doPost(mOrderTodo, Data.GetIP() + "Order/OrderTodo");
				mOrderTodo_Res = gson.fromJson(request, OrderTodo_Res.class);
				if (mOrderTodo_Res!=null) {
					if (mOrderTodo_Res.isIsSuccess()&&mOrderTodo_Res.getData().getRedPacketEnabledData().size()>=0) {
						Message m = new Message();
						m.what = 0;
						handler.sendMessage(m);
					}else {
						// On a server refusal, handler case 1 shows the message and closes the
						// screen.
						ToastString=mOrderTodo_Res.getMessage();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}
				}else {
					ToastString="网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}				
			}
		};
		thread.start();
	}
	/**
	 * Relies on findView having filled every view field first.
	 */
	private void initView() {
		mAlipay=new Alipay(payHand, this);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		Title.setText("我的订单");
		Title.setVisibility(View.VISIBLE);
		jiangpinheji.setOnClickListener(this);
		hongbao.setOnClickListener(this);
		yuezhifu.setOnClickListener(this);
		qitazf.setOnClickListener(this);
		zfb_pay.setOnClickListener(this);
		wx_pay.setOnClickListener(this);
		wy_pay.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		goodsAdapter = new OrderGoodsListAdapter(this);
		hongBaoAdapter = new OrderHongBaoListAdapter(this);
		goodsAdapter.freshData(GoodsDataLsit);
		hongBaoAdapter.freshData(HongBaoDataList);
		
		goodsList.setAdapter(goodsAdapter);
		hongbaoList.setAdapter(hongBaoAdapter);
		
		// For example, items with counts 3 and 2 give a coin of 5, which is shown as both the
		// total and the amount due.
		for (int i = 0; i < GoodsDataLsit.size(); i++) {
			coin+=GoodsDataLsit.get(i).getCount();
		}
		hejiqiangbi.setText(coin+"");
		xuyaozhifu.setText(coin+"");
		
		hongbaoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Single choice: tapping the selected packet clears all of them, and tapping
				// another one clears all and then selects that one.
				chose=-1;
				if (HongBaoDataList.get(position).isChois()) {
					HongBaoDataList.get(position).setChois(false);
					for (int i = 0; i < HongBaoDataList.size(); i++) {
						HongBaoDataList.get(i).setChois(false);
					}
				}else {
					for (int i = 0; i < HongBaoDataList.size(); i++) {
						HongBaoDataList.get(i).setChois(false);
					}
					HongBaoDataList.get(position).setChois(true);
					chose=position;
				}
				if (chose!=-1) {
					HongBaoDataList.get(chose).getMoney();
					// With coin 5 and a packet worth 8, the amount due becomes "0" and the method
					// icons are reset. A packet worth 2 gives "3". With "0", submit ignores
					// choisPay.
					if (coin-HongBaoDataList.get(chose).getMoney()<=0) {
						xuyaozhifu.setText("0");
						yu_select.setImageResource(R.drawable.select);
						zfb_select.setImageResource(R.drawable.select);
						wx_select.setImageResource(R.drawable.select);
						wy_select.setImageResource(R.drawable.select);
					}else {
						xuyaozhifu.setText((coin-HongBaoDataList.get(chose).getMoney())+"");
					}
				}else {
					// Removing the red packet restores the full amount and clears the payment
					// choice, so the user has to pick a method again.
					xuyaozhifu.setText(coin+"");
					choisPay=-1;
					yu_select.setImageResource(R.drawable.select);
					zfb_select.setImageResource(R.drawable.select);
					wx_select.setImageResource(R.drawable.select);
					wy_select.setImageResource(R.drawable.select);
				}
				hongBaoAdapter.freshData(HongBaoDataList);
				hongBaoAdapter.notifyDataSetChanged();
			}
		});		
	}
	private void findView() {
		Title =(TextView)findViewById(R.id.title);
		btnBack=(LinearLayout) findViewById(R.id.btnBack);
		
		jiangpinheji=(LinearLayout) findViewById(R.id.jiangpinheji);
		hongbao=(LinearLayout) findViewById(R.id.hongbao);
		yuezhifu=(LinearLayout) findViewById(R.id.yuezhifu);
		qitazf=(LinearLayout) findViewById(R.id.qitazf);
		zfb_pay=(LinearLayout) findViewById(R.id.zfb_pay);
		wx_pay=(LinearLayout) findViewById(R.id.wx_pay);
		wy_pay=(LinearLayout) findViewById(R.id.wy_pay);
		goodsLayout=(LinearLayout) findViewById(R.id.goodsLayout);
		submit=(LinearLayout) findViewById(R.id.submit);
		zfLayout=(LinearLayout) findViewById(R.id.zfLayout);
		
		hejiqiangbi=(TextView) findViewById(R.id.hejiqiangbi);
		yueshengyu=(TextView) findViewById(R.id.yueshengyu);
		xuyaozhifu=(TextView) findViewById(R.id.xuyaozhifu);
		
		hejiDown=(ImageView) findViewById(R.id.hejiDown);
		hongbaoDown=(ImageView) findViewById(R.id.hongbaoDown);
		zhifuDown=(ImageView) findViewById(R.id.zhifuDown);
		yu_select=(ImageView) findViewById(R.id.yu_select);
		zfb_select=(ImageView) findViewById(R.id.zfb_select);
		wx_select=(ImageView) findViewById(R.id.wx_select);
		wy_select=(ImageView) findViewById(R.id.wy_select);
		
		goodsList=(MyListView) findViewById(R.id.goodsList);
		hongbaoList=(MyListView) findViewById(R.id.hongbaoList);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiangpinheji://合计
			// The goods, red packet and other-payment sections all share this expand and collapse
			// pattern.
			if (jiangpinhejiFlag) {
				jiangpinhejiFlag=false;
				hejiDown.setImageResource(R.drawable.up_icon);
				goodsLayout.setVisibility(View.VISIBLE);
			}else {
				jiangpinhejiFlag=true;
				hejiDown.setImageResource(R.drawable.down_icon);
				goodsLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.hongbao://红包
			if (hongbaoFlag) {
				hongbaoFlag=false;
				hongbaoDown.setImageResource(R.drawable.up_icon);
				hongbaoList.setVisibility(View.VISIBLE);
			}else {
				hongbaoFlag=true;
				hongbaoDown.setImageResource(R.drawable.down_icon);
				hongbaoList.setVisibility(View.GONE);
			}
			break;
		case R.id.yuezhifu://余额支付
			// "0" means a red packet covers the whole amount, so no payment method can be chosen.
			if (xuyaozhifu.getText().toString().equals("0")) {
				Toast.makeText(this, "红包已抵扣无需选择支付方式！", Toast.LENGTH_SHORT).show();
			}else {
				setPayChois(1);
			}
			break;
		case R.id.qitazf://其他支付
			if (qitazfFlag) {
				qitazfFlag=false;
				zhifuDown.setImageResource(R.drawable.up_icon);
				zfLayout.setVisibility(View.VISIBLE);
			}else {
				qitazfFlag=true;
				zhifuDown.setImageResource(R.drawable.down_icon);
				zfLayout.setVisibility(View.GONE);			
			}
			break;
		case R.id.zfb_pay://支付宝支付
			if (xuyaozhifu.getText().toString().equals("0")) {
				Toast.makeText(this, "红包已抵扣无需选择支付方式！", Toast.LENGTH_SHORT).show();
			}else {
				setPayChois(2);
			}
			break;
		case R.id.wx_pay://微信支付
			if (xuyaozhifu.getText().toString().equals("0")) {
				Toast.makeText(this, "红包已抵扣无需选择支付方式！", Toast.LENGTH_SHORT).show();
			}else {
				setPayChois(3);
			}		
			break;
		case R.id.wy_pay://网银支付
			if (xuyaozhifu.getText().toString().equals("0")) {
				Toast.makeText(this, "红包已抵扣无需选择支付方式！", Toast.LENGTH_SHORT).show();
			}else {
				setPayChois(4);
			}
			break;
		case R.id.submit://提交订单
			
			if (Util.isFastDoubleClick()) {return;}
			// When the amount is fully covered, the order is placed with no payment step.
			if (xuyaozhifu.getText().toString().equals("0")) {//红包已抵扣全部
				payForDefault();
			}else {
				
				switch (choisPay) {
				case -1:
					Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					break;
				case 1://余额
					// The balance fetched on open must cover the amount due. Setting isYuePay
					// after payForDefault still comes before the result, because handler messages
					// run on the main thread only after onClick returns.
					if (mOrderTodo_Res.getData().getMoney() < Integer.valueOf(xuyaozhifu.getText().toString())) {
						Toast.makeText(this, "余额不足，请先充值！", Toast.LENGTH_SHORT).show();
					} else {
						payForDefault();
						isYuePay=true;
					}
					break;
				case 2://支付宝
					// Gateway methods only start a payment here. The order is placed later, once
					// the gateway callback succeeds and NotifyServer has recorded it.
					mPayInfo=new PayInfo(mAlipay.getOutTradeNo(), "支付宝支付", AppApplication.mUser.getID(), xuyaozhifu.getText().toString());
					mAlipay.pay(mPayInfo);
					isYuePay=false;
					break;
				case 3://微信支付
					wxPay();
					isYuePay=false;
					break;
				case 4://网银支付
					wyPay();
					isYuePay=false;
					break;				
				}
			}	
			break;
		case R.id.btnBack:
			finish();
			break;
		}
		
	}
	//网银支付
	private void wyPay() {
		UnifiedOrder YLUnifiedOrder = new UnifiedOrder();
		YLUnifiedOrder.setUserID(AppApplication.mUser.getID());
		// The gateway fee is the amount due times 100, so a due of 3 is sent as "300".
		YLUnifiedOrder.setTotalFee(String.valueOf(Integer.valueOf(xuyaozhifu.getText().toString())*100));
		YLUnifiedOrder.setBody("网银支付");
		
		mUnionpay = new Unionpay(payHand, this);
		mUnionpay.pay(YLUnifiedOrder);
	}
	//微信支付
	private void wxPay() {
		if (!AppApplication.api.isWXAppInstalled()) {       //判断是否安装了微信客户端
			Toast.makeText(MyOrderActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
     	}else if(!AppApplication.api.isWXAppSupportAPI()){    //判断客户端版本是否支持支付API
			Toast.makeText(MyOrderActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
     	}else{
     		WeChatpay weCharPay = new WeChatpay(payHand, this);
    		UnifiedOrder unifiedOrder = new UnifiedOrder();
    		unifiedOrder.setUserID(AppApplication.mUser.getID());
    		unifiedOrder.setTotalFee(String.valueOf(Integer.valueOf(xuyaozhifu.getText().toString())*100));
    		unifiedOrder.setBody("微信支付");
    		// Sets the type on the shared mRecharge, which onResume hands to NotifyServer when the
    		// WeChat result flag is set.
    		AppApplication.mRecharge.setType(2);
    		weCharPay.pay(unifiedOrder); 
     	}		
	}
	private void payForDefault() {
		pd = ProgressDialog.show(this, "提示", "正在提交订单！");
		mPayOrder.setUserID(AppApplication.mUser.getID());
		
		// An empty RedPacketID is sent when no red packet is selected.
		if (chose==-1) {
			mPayOrder.setRedPacketID("");
		}else {
			mPayOrder.setRedPacketID(HongBaoDataList.get(chose).getID());
		}
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < GoodsDataLsit.size(); i++) {
			// Each item adds "productID|count$", so items (11, 3) and (12, 2) give "11|3$12|2$",
			// ending in a trailing $.
			buffer.append(GoodsDataLsit.get(i).getProductID()+"|"+GoodsDataLsit.get(i).getCount()+"$");
		}
		mPayOrder.setOrderDetails(buffer.toString());
		Thread thread = new Thread() {
			@Override
			public void run() {
				String request = HttpUtil.doPost(mPayOrder, Data.GetIP() + "Order/Pay");
				mPayOrder_Res = gson.fromJson(request, PayOrder_Res.class);
				if (mPayOrder_Res!=null) {
					// Success requires at least one PaySuccessData entry. Otherwise handler case 3
					// shows the message and the screen stays open for a retry.
					if (mPayOrder_Res.isIsSuccess()&&mPayOrder_Res.getData().getPaySuccessData().size()>0) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}else {
						ToastString=mPayOrder_Res.getMessage();
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				}else {
					ToastString="网络或服务器错误，请稍后在试！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}					
			}
		};
		thread.start();
	}
	
	//支付方式选择
	private void setPayChois(int chose){
		yu_select.setImageResource(R.drawable.select);
		zfb_select.setImageResource(R.drawable.select);
		wx_select.setImageResource(R.drawable.select);
		wy_select.setImageResource(R.drawable.select);
		
		switch (chose) {
		case 1://余额
			choisPay=1;
			yu_select.setImageResource(R.drawable.select_current);
			break;
		case 2://支付宝
			choisPay=2;
			zfb_select.setImageResource(R.drawable.select_current);
			break;
		case 3://微信
			choisPay=3;
			wx_select.setImageResource(R.drawable.select_current);
			break;
		case 4://网银
			choisPay=4;
			wy_select.setImageResource(R.drawable.select_current);
			break;
		}		
	}
	
	/**
	 * Handles payment-side results: 1001 is a recorded recharge, 0 is an error carrying
	 * RESULT_CODE text, and 1 is an Alipay result whose msg.obj holds the result string.
	 */
	public Handler payHand =new Handler(){//支付回调
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				mDialog.dismiss();
				// Once the recharge is recorded, the order is placed with the red packet and
				// amount currently shown.
				payForDefault();
				break;
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
				AlertDialogUtil.showDialog(MyOrderActivity.this, "提示",msg.getData().getString("RESULT_CODE", ""));
				break;
			case 1:{//支付宝支付结果
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {//9000	订单支付成功
					// The type-1 Recharge reuses the trade number and price from the mPayInfo
					// built at submit.
					Recharge entity=new Recharge();
					entity.setUserID(AppApplication.mUser.getID());
					entity.setPayType(1);//1,支付宝2,微信3，网银
					entity.setOutTradeNo(mPayInfo.getOutTradeNo());
					entity.setMoney(Integer.valueOf(mPayInfo.getPrice()));
					NotifyServer(entity);
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {//8000	正在处理中
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (pd != null) {
							pd.dismiss();
						}
						Toast.makeText(MyOrderActivity.this, "支付结果确认中，请联系客服！", Toast.LENGTH_SHORT).show();	
					} else {				
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (pd != null) {
							pd.dismiss();
						}
						Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			}
		}

	};
	/**
	 * Handles order-side results: 0 means the data loaded, 1 means loading failed and the screen
	 * closes, 2 means the order was placed, and 3 means the order failed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {			
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				// Replaces the list reference. The item listener reads the field on every tap, so
				// it sees this new list.
				HongBaoDataList=mOrderTodo_Res.getData().getRedPacketEnabledData();
				for (int i = 0; i < HongBaoDataList.size(); i++) {
					HongBaoDataList.get(i).setChois(false);
				}
				hongBaoAdapter.freshData(HongBaoDataList);
				hongBaoAdapter.notifyDataSetChanged();
				yueshengyu.setText(mOrderTodo_Res.getData().getMoney()+"");

				break;
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(MyOrderActivity.this, ToastString);
				MyOrderActivity.this.finish();
				break;	
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				if (isYuePay) {//余额支付
					// Updates the local balance from the value fetched on open, so a balance of 20
					// with 3 due becomes 17.
					AppApplication.mUser.setMoney(mOrderTodo_Res.getData().getMoney()-Integer.valueOf(xuyaozhifu.getText().toString()));
				}
				// Hands the order result data to PaySuccessActivity and closes this screen.
				PageUtil.jump2Activity(MyOrderActivity.this, PaySuccessActivity.class,mPayOrder_Res.getData());
				MyOrderActivity.this.finish();
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(MyOrderActivity.this, ToastString);
				break;	
			}
		}
	};
	/**
	 * Although declared last, this field is initialized when the object is constructed, before
	 * onCreate, so payForDefault can always use it.
	 */
	private PayOrder mPayOrder = new PayOrder();
}
