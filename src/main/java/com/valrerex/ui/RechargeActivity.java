/*
 * Lets the signed-in user buy coins by combining one amount with one of three payment channels.
 * The amount is either a preset (20, 50, 100, 200 or 500) or typed text. btnSubmit hands an order
 * to the Alipay, Unionpay or WeChatpay helper, and results come back through mHandler or, for the
 * Unionpay control, through onActivityResult. After a "9000" status on message 1, NotifyService
 * posts the recharge to User/Recharge on a worker thread, and mHandler applies the balance the
 * server returns. After a Unionpay success the local balance is raised at once, and
 * NotifyServiceNoReturn posts without reading the reply.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.Recharge;
import com.valrerex.javabean.Recharge_Res;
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
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

/**
 * 充值
 */
public class RechargeActivity extends Activity implements
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Built on an Alipay submit and read back by mHandler on message 1 for its trade number and
     * price, so it must be set before that message arrives.
     */
    PayInfo payInfoEntity;//订单信息类


    /**
     * Preset amount boxes. SelectRechargeMoney keeps at most one of them checked, and
     * getRechargeValue reads them in order from 20 up to 500.
     */
    private CheckBox cb20;
    private CheckBox cb50;
    private CheckBox cb100;
    private CheckBox cb200;
    private CheckBox cb500;

    /**
     * Free-form amount, used by getRechargeValue only when no preset box is checked; giving it
     * focus unchecks every preset.
     */
    private EditText etMoney;

    /**
     * Payment channel boxes, kept mutually exclusive by SelectRechargeType; onClick tests them in
     * the order cbZFB, cbWY, cbWX.
     */
    private CheckBox cbZFB;
    private CheckBox cbWY;
    private CheckBox cbWX;

    private Button btnSubmit;
    private LinearLayout btnBack;

    private TextView title;
    private ImageView ivHeadPortrait;
    private TextView tvAccount;
    private TextView tvCoinNum;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Loading dialog shared by the submit path, NotifyService and mHandler; each new assignment
     * replaces the reference to the one before.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recharge);
        // initView must run before the two selection calls below, because they use the check boxes
        // it looks up.
        initView();
        // 默认选用20个币（20元）的充值
        SelectRechargeMoney(1);
        // 默认选用阿里支付
        SelectRechargeType(1);
    }

    @Override
    protected void onResume() {
        // Closes any loading dialog still showing when the activity comes back to the front, for
        // example after another screen returns.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Re-reads the balance from the shared user, since onActivityResult, which runs before
        // onResume, may have changed it.
        tvCoinNum.setText(String.valueOf(AppApplication.mUser.getMoney()));

        super.onResume();
    }

    private void initView() {

        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvCoinNum = (TextView) findViewById(R.id.tvCoinNum);

        tvAccount.setText(AppApplication.mUser.getNickName());
        tvCoinNum.setText(String.valueOf(AppApplication.mUser.getMoney()));

        // 头像
        ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
        initHeadportraitView(AppApplication.mUser.getPhoto());

        cb20 = (CheckBox) findViewById(R.id.cb20);
        cb50 = (CheckBox) findViewById(R.id.cb50);
        cb100 = (CheckBox) findViewById(R.id.cb100);
        cb200 = (CheckBox) findViewById(R.id.cb200);
        cb500 = (CheckBox) findViewById(R.id.cb500);

        cbZFB = (CheckBox) findViewById(R.id.cbZFB);
        cbWY = (CheckBox) findViewById(R.id.cbWY);
        cbWX = (CheckBox) findViewById(R.id.cbWX);

        etMoney = (EditText) findViewById(R.id.etMoney);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);

        title = (TextView) findViewById(R.id.title);
        title.setText("充值");

        initViewListener();
    }

    private void initViewListener() {
        cb20.setOnClickListener(this);
        cb50.setOnClickListener(this);
        cb100.setOnClickListener(this);
        cb200.setOnClickListener(this);
        cb500.setOnClickListener(this);

        cbZFB.setOnClickListener(this);
        cbWY.setOnClickListener(this);
        cbWX.setOnClickListener(this);

        etMoney.setOnFocusChangeListener(this);

        btnSubmit.setOnClickListener(this);

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // hasSelectRechargeMoney only proves that a preset is checked or the text is
                // non-blank; when it returns false it has already shown a toast and nothing else
                // happens.
                if (hasSelectRechargeMoney()) {
                    // The dialog is shown before the channel is chosen, so the WeChat checks below
                    // dismiss it themselves when they stop early.
                    mDialog = DialogUtil.createLoadingDialog(RechargeActivity.this, "正在处理！", false);
                    if (cbZFB.isChecked()) {
                        Alipay alipay = new Alipay(mHandler, RechargeActivity.this);
                        // The trade number comes from the Alipay helper and the price is the plain
                        // amount string, for example "50"; mHandler later reads both back from
                        // payInfoEntity.
                        payInfoEntity = new PayInfo(alipay.getOutTradeNo(), "金币充值", AppApplication.mUser.getID(), getRechargeValue());
                        alipay.pay(payInfoEntity);
                    } else if (cbWY.isChecked()) {
                        // Type 2 is stored on the shared mRecharge before the Unionpay order is
                        // sent; the WeChat branch stores 1 instead.
                        AppApplication.mRecharge.setType(2);
                        UnifiedOrder YLUnifiedOrder = new UnifiedOrder();
                        YLUnifiedOrder.setUserID(AppApplication.mUser.getID());
                        // The total fee is the amount times 100, as a string, so "50" becomes
                        // "5000". The typed amount must parse as an int, or Integer.valueOf throws
                        // NumberFormatException.
                        YLUnifiedOrder.setTotalFee(String.valueOf(Integer.valueOf(getRechargeValue()) * 100));
                        YLUnifiedOrder.setBody("金币充值");
                        Unionpay unionpay = new Unionpay(mHandler, RechargeActivity.this);
                        unionpay.pay(YLUnifiedOrder);
                    } else if (cbWX.isChecked()) {
                        // Both client checks must pass before a WeChat order is built; either
                        // failure closes the dialog and shows a toast.
                        if (!AppApplication.api.isWXAppInstalled()) {
                            mDialog.dismiss();
                            Toast.makeText(RechargeActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                        } else if (!AppApplication.api.isWXAppSupportAPI()) {
                            mDialog.dismiss();
                            Toast.makeText(RechargeActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                        } else {
                            //WeChat微信支付；
                            WeChatpay weCharPay = new WeChatpay(mHandler, RechargeActivity.this);
                            UnifiedOrder WXUnifiedOrder = new UnifiedOrder();
                            WXUnifiedOrder.setUserID(AppApplication.mUser.getID());
                            WXUnifiedOrder.setTotalFee(String.valueOf(Integer.valueOf(getRechargeValue()) * 100));
                            WXUnifiedOrder.setBody("金币充值");
                            AppApplication.mRecharge.setType(1);
                            //调用微信支付；
                            weCharPay.pay(WXUnifiedOrder);
                        }
                    }

                }
                break;
            // Each preset box maps to an index from 1 to 5, which SelectRechargeMoney turns into a
            // single checked box.
            case R.id.cb20:
                SelectRechargeMoney(1);
                break;
            case R.id.cb50:
                SelectRechargeMoney(2);
                break;
            case R.id.cb100:
                SelectRechargeMoney(3);
                break;
            case R.id.cb200:
                SelectRechargeMoney(4);
                break;
            case R.id.cb500:
                SelectRechargeMoney(5);
                break;
            case R.id.cbZFB:
                SelectRechargeType(1);
                break;
            case R.id.cbWY:
                SelectRechargeType(2);
                break;
            case R.id.cbWX:
                SelectRechargeType(3);
                break;
            case R.id.btnBack:// 返回
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理银联手机支付控件返回的支付结果
         */
        if (data == null) {
            // A null Intent means no result data came back, so nothing is shown or credited.
            return;
        }
        String msg = "";
        /**
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String payResultValue = data.getExtras().getString("pay_result");
        // Comparison ignores case, so "SUCCESS" and "success" are handled the same way.
        if (payResultValue.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            // On success the local balance grows at once by the amount, recomputed from the
            // current selection; for example 100 coins plus 50 gives 150. The server is then told
            // with pay type 3, and no reply is awaited.
            AppApplication.mUser.setMoney(AppApplication.mUser.getMoney() + Integer.valueOf(getRechargeValue()));
            Recharge entity = new Recharge();
            entity.setUserID(AppApplication.mUser.getID());
            entity.setPayType(3);
            entity.setMoney(Integer.valueOf(getRechargeValue()));
            NotifyServiceNoReturn(entity);
        } else if (payResultValue.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (payResultValue.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // Any result string other than the three handled above leaves msg empty, so the toast
        // shows no text.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears all five presets, then checks the box for an index from 1 to 5 and takes focus away
     * from etMoney. Any other index, such as the 6 sent from onFocusChange, leaves every preset
     * unchecked, so the typed amount is used.
     */
    private void SelectRechargeMoney(int index) {
        cb20.setChecked(false);
        cb50.setChecked(false);
        cb100.setChecked(false);
        cb200.setChecked(false);
        cb500.setChecked(false);
        switch (index) {
            case 1:
                cb20.setChecked(true);
                etMoney.clearFocus();
                break;
            case 2:
                cb50.setChecked(true);
                etMoney.clearFocus();
                break;
            case 3:
                cb100.setChecked(true);
                etMoney.clearFocus();
                break;
            case 4:
                cb200.setChecked(true);
                etMoney.clearFocus();
                break;
            case 5:
                cb500.setChecked(true);
                etMoney.clearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * 1支付宝 2银联 3微信
     *
     * @param index
     */
    private void SelectRechargeType(int index) {
        // An unknown index falls back to cbZFB, so exactly one channel always stays checked.
        cbZFB.setChecked(false);
        cbWY.setChecked(false);
        cbWX.setChecked(false);
        switch (index) {
            case 1:
                cbZFB.setChecked(true);
                break;
            case 2:
                cbWY.setChecked(true);
                break;
            case 3:
                cbWX.setChecked(true);
                break;
            default:
                cbZFB.setChecked(true);
                break;
        }
    }

    private boolean hasSelectRechargeMoney() {
        // Returns false only when no preset is checked and the trimmed text is empty; input made
        // only of whitespace counts as empty.
        if (!cb20.isChecked() && !cb50.isChecked() && !cb100.isChecked()
                && !cb200.isChecked() && !cb500.isChecked()
                && TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            Toast.makeText(RechargeActivity.this, "请输入或选择您充值的金额",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Preset boxes take priority over typed text; with cb100 checked and "30" typed, the result is
     * "100". When nothing is checked, the trimmed text is returned, and it may be empty.
     */
    private String getRechargeValue() {
        String value = "";
        if (cb20.isChecked()) {
            value = "20";
        } else if (cb50.isChecked()) {
            value = "50";
        } else if (cb100.isChecked()) {
            value = "100";
        } else if (cb200.isChecked()) {
            value = "200";
        } else if (cb500.isChecked()) {
            value = "500";
        } else {
            value = etMoney.getText().toString().trim();
        }
        return value;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etMoney:
                if (hasFocus) {
                    // Index 6 matches no case in SelectRechargeMoney, so focusing the field clears
                    // every preset.
                    SelectRechargeMoney(6);
                } else {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Focus usually leaves through the clearFocus calls in SelectRechargeMoney, so
                    // picking a preset also closes the keyboard.
                    imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 头像的配置
     *
     * @param imageURL
     */
    private void initHeadportraitView(String imageURL) {
        loader = ImageLoader.getInstance();
        // The circular displayer rounds the avatar. The touxiang drawable is used for an empty or
        // failed URL, and ad is shown while loading. RGB_565 uses two bytes per pixel instead of
        // four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer())
                .showImageOnLoading(R.drawable.ad)
                .showImageForEmptyUri(R.drawable.touxiang)
                .showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        loader.displayImage(imageURL, ivHeadPortrait, options);
    }

    /**
     * result is written on the NotifyService worker thread and read by mHandler on message 1001,
     * which is sent only after that write.
     */
    private Gson gson = new Gson();
    private Recharge_Res result;

    /**
     * Shows a loading dialog, then posts the recharge on a new thread and reports to mHandler. It
     * sends 1001 when the server reports success, and otherwise sends 0 with the server message or
     * the network-error text under RESULT_CODE.
     */
    public void NotifyService(final Recharge entity) {
        mDialog = DialogUtil.createLoadingDialog(RechargeActivity.this, getResources().getString(R.string.loading), false);
        Thread thread = new Thread() {
            public void run() {
                String jsonString = HttpUtil.doPost(entity, Data.GetIP() + "User/Recharge");
                result = gson.fromJson(jsonString, Recharge_Res.class);
                Message message = new Message();
                Bundle bundle = new Bundle();
                // A null parse result, for example from an empty response body, is reported as a
                // network error.
                if (result == null) {
                    message.what = 0;
                    bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } else {
                    if (result.getIsSuccess()) {
                        message.what = 1001;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 0;
                        bundle.putString("RESULT_CODE", result.getMessage());
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }
            }
        };
        thread.start();
    }


    /**
     * Sends the same request as NotifyService, but the parsed reply is discarded, and no dialog or
     * message follows.
     */
    public void NotifyServiceNoReturn(final Recharge entity) {
        Thread thread = new Thread() {
            public void run() {
                String jsonString = HttpUtil.doPost(entity, Data.GetIP() + "User/Recharge");
                gson.fromJson(jsonString, ResultBase.class);
            }
        };
        thread.start();
    }


    /**
     * Handler bound to the main thread that creates the activity, so the view updates in
     * handleMessage run there. What 0 and 1001 come from NotifyService; what 1 carries a result
     * string in obj for PayResult.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message closes the loading dialog first, whichever flow opened it.
            if (mDialog.isShowing())
                mDialog.dismiss();
            switch (msg.what) {
                case 0:
                    AlertDialogUtil.showDialog(RechargeActivity.this, "提示",
                            msg.getData().getString("RESULT_CODE", ""));
                    break;
                //支付宝
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" leads to a server notify, which uses the payInfoEntity
                    // from the submit. "8000" shows a pending-confirmation toast, and any other
                    // status shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Recharge entity = new Recharge();
                        entity.setUserID(AppApplication.mUser.getID());
                        entity.setPayType(1);
                        entity.setOutTradeNo(payInfoEntity.getOutTradeNo());
                        entity.setMoney(Integer.valueOf(payInfoEntity.getPrice()));
                        NotifyService(entity);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中，请联系客服！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 服务器确认充值成功
                case 1001:
                    // The server's data string is taken as the new total balance and is both
                    // stored and shown as it arrives, for example "150".
                    AppApplication.mUser.setMoney(Integer.valueOf(result.getData()));
                    tvCoinNum.setText(result.getData());
                    Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
