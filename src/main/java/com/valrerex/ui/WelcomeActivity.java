/*
 * Shows the welcome layout for three seconds and then opens MainActivity, while background threads
 * restore the stored login and report a startup trace. onCreate starts either a password login or
 * a lookup by stored user ID when AppApplication.mUser has no ID yet. It also records whether this
 * launch runs a new version code, then schedules a Timer whose task posts message 1 to handler.
 * handler runs on the main thread, so navigation and finish() happen there; the login threads
 * write AppApplication.mUser on their own and navigation does not wait for them.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.AddStartUpTrace;
import com.valrerex.javabean.BaseBean;
import com.valrerex.javabean.GetUserByID_Res;
import com.valrerex.javabean.Login;
import com.valrerex.javabean.Login_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.SharedPreferencesUserHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanveto.dbly.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

    /**
     * Delay in milliseconds between onCreate and the switch to MainActivity.
     */
    private int WELCOME_TIMEOUT = 3000;
    private Timer tmrWelcome;
    private SharedPreferencesUserHelper sp;
    private Gson gson;
    /**
     * Written by the Login thread and read only inside that same thread.
     */
    private Login_Res login_result;
    private String PWD;
    //统计
    private AddStartUpTrace mAddStartUpTrace = new AddStartUpTrace();
    private TelephonyManager telephonyManager;
    private Toast toast;

    public WelcomeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        sp = new SharedPreferencesUserHelper(WelcomeActivity.this);
        gson = new Gson();
        // A login runs only when no user is in memory yet. An empty stored user name selects the
        // lookup by stored ID; otherwise the stored name and password are posted.
        if (TextUtils.isEmpty(AppApplication.mUser.getID())) {
            if (sp.IsFromThirdParty()) {
                GetUserInfo(sp.GetUserID());
            } else {
                // Kept from the stored credentials; Login reads the password from the entity it is
                // given, not from this field.
                PWD = sp.GetUserAndPwd().getPassWord();
                Login(sp.GetUserAndPwd());
            }
        }
        getLocalIpAddress();
        try {
            // Fills and sends the startup trace; a failed package lookup is only logged, and the
            // timer below is still scheduled.
            getNativePhoneNumber();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        tmrWelcome = new Timer();
        // The task runs on the Timer's own thread after WELCOME_TIMEOUT, so it posts to handler
        // rather than starting the activity itself.
        tmrWelcome.schedule(new TimerTask() {
            public void run() {
                try {

                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, WELCOME_TIMEOUT);
    }

    /**
     * 获取手机ip
     *
     * @return ip地址
     */
    public String getLocalIpAddress() {
        // Returns the first non-loopback address found, in interface enumeration order, which may
        // be IPv4 or IPv6; returns null when there is none or when enumeration throws
        // SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 获取本机相关信息
     *
     * @throws PackageManager.NameNotFoundException
     */
    public void getNativePhoneNumber() throws PackageManager.NameNotFoundException {
        // getPackageInfo on this app's own package name is the call that can throw
        // NameNotFoundException, which onCreate catches.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.getLine1Number();
        String deviceid = telephonyManager.getDeviceId();
        telephonyManager.getSubscriberId();
        PackageInfo pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        String appName = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
        String versionName = pkg.versionName;

        SharedPreferences sharedPreferences = getSharedPreferences("versionCode", Activity.MODE_PRIVATE);
        // The stored code defaults to 0, so a fresh install always differs from it. For example,
        // stored 0 against installed 5 marks a first run, the next launch of 5 does not, and an
        // update to 6 marks one again.
        int mVC = sharedPreferences.getInt("versionCode", 0);
        SharedPreferences spf = null;
        SharedPreferences.Editor editor = null;
        // isFirstRun is rewritten on every launch, and it is true only when the version code
        // changed since the last launch.
        if (mVC != pkg.versionCode) {
            spf = getSharedPreferences("GGHFirstRun", MODE_PRIVATE);
            editor = spf.edit();
            editor.putBoolean("isFirstRun", true);
            editor.commit();
        } else {
            spf = getSharedPreferences("GGHFirstRun", MODE_PRIVATE);
            editor = spf.edit();
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }
        // The current code is saved after the comparison, so the next launch compares against this
        // one.
        editor = sharedPreferences.edit();//获取编辑器
        editor.putInt("versionCode", pkg.versionCode);
        editor.commit();//提交修改
        mAddStartUpTrace.setAppName(appName);
        mAddStartUpTrace.setAppVer(versionName);
        mAddStartUpTrace.setOSType("android");
        // Sent as "android:" followed by the release string, e.g. "android:9".
        mAddStartUpTrace.setOSVer("android:" + android.os.Build.VERSION.RELEASE);
        mAddStartUpTrace.setUdid(deviceid);
        mAddStartUpTrace.setATObjectType(1);
        mAddStartUpTrace.setUserID(sp.GetUserID());
        mAddStartUpTrace.setChannelType(Data.ChannelType);
        mAddStartUpTrace.setPhoneBrand(android.os.Build.MANUFACTURER);
        // The trace is posted on its own thread because Android does not allow network calls on
        // the main thread.
        Thread thread = new Thread() {
            @Override
            @SuppressWarnings("unused")
            public void run() {
                BaseBean bean = gson.fromJson(HttpUtil.doPost(mAddStartUpTrace, Data.GetIP() + "StartUpTrace/AddStartUpTrace"), BaseBean.class);
            }
        };
        thread.start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper. Only what 1 leads anywhere; the 0 sent by the login threads falls to default.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(
                    WelcomeActivity.this);
            switch (msg.what) {
                case 1:
                    // Defaults to true when the key has never been written.
                    boolean mIsFirstRun = WelcomeActivity.this.getSharedPreferences(
                            "GGHFirstRun", Activity.MODE_PRIVATE).getBoolean(
                            "isFirstRun", true);
                    // the guide page is always skipped
                    mIsFirstRun = false;
                    if (mIsFirstRun) {
                        final Intent it = new Intent();
                        it.setClass(WelcomeActivity.this, GuideActivity.class);
                        WelcomeActivity.this.startActivity(it);
                        WelcomeActivity.this.finish();
                    } else {
                        final Intent it = new Intent();
                        it.setClass(WelcomeActivity.this, MainActivity.class);
                        WelcomeActivity.this.startActivity(it);
                        // finish() removes the welcome screen so that Back from MainActivity does
                        // not return to it.
                        WelcomeActivity.this.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the credentials to User/Login on a background thread. On success the returned user
     * becomes AppApplication.mUser and is saved to preferences; a null parse or an unsuccessful
     * result only sends what 0 to handler.
     */
    public void Login(final Login entity) {
        Thread thread = new Thread() {
            @SuppressWarnings("unused")
            public void run() {
                login_result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "User/Login"), Login_Res.class);
                Message m = new Message();
                Bundle b = new Bundle();
                if (login_result == null) {
                    m.what = 0;
                    handler.sendMessage(m);
                } else if (login_result.getIsSuccess()) {
                    AppApplication.mUser = login_result.getData();
                    // The response user's password is replaced with the one that was sent, so
                    // SaveIDAndPwd stores the credential that just succeeded.
                    AppApplication.mUser.setPassWord(entity.getPassWord());
                    SharedPreferencesUserHelper spuh = new SharedPreferencesUserHelper(
                            WelcomeActivity.this);
                    spuh.SaveIDAndPwd(AppApplication.mUser);
                } else {
                    m.what = 0;
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }

    /**
     * Result of the latest GetUserInfo call, written from its background thread.
     */
    private GetUserByID_Res userInfoUpdate_result;

    /**
     * Fetches the user by ID with a GET on a background thread, appending the ID to the query
     * unencoded. Success replaces AppApplication.mUser but saves nothing to preferences;
     * exceptions are printed and leave mUser as it was.
     */
    public void GetUserInfo(final String ID) {
        Thread thread = new Thread() {
            @SuppressWarnings("unused")
            @Override
            public void run() {
                try {
                    userInfoUpdate_result = gson.fromJson(HttpUtil.doGet(Data.GetIP() + "User/GetUserByID?id=" + ID), GetUserByID_Res.class);
                    Message m = new Message();
                    Bundle b = new Bundle();
                    if (userInfoUpdate_result == null) {
                        m.what = 0;
                        handler.sendMessage(m);
                    } else if (userInfoUpdate_result.isIsSuccess()) {
                        AppApplication.mUser = userInfoUpdate_result.getData();
                    } else {
                        m.what = 0;
                        handler.sendMessage(m);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

}
