/*
 * Asks the server for the latest app version and, when it is newer, offers it in a dialog and
 * starts a download service. checkNewVersion shows a progress dialog, reads the installed version
 * code and fetches the latest version on a background thread. handler then closes the progress
 * dialog on the main thread and shows either the update dialog or a toast. Confirming the update
 * starts and binds DownloadNewVersionService, registers callback on the binder and starts the
 * download; callback unbinds once the service reports "finish".
 */
package com.valrerex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.GetAppVersion_Res;
import com.valrerex.service.DownloadNewVersionService;
import com.google.gson.Gson;
import com.lanveto.dbly.R;

/**
 * APP版本更新
 */
public class CheckUpNewVer {

    /**
     * Used to show dialogs and toasts and to start and bind the service; ProgressDialog and
     * AlertDialog need a window, so this should be an Activity context.
     */
    private Context mContext;
    /**
     * Stays 0 if the package lookup fails, so any server version code above 0 then counts as
     * newer.
     */
    private int currentVersionCode;
    /**
     * Written by the background thread, then read by handler and by the dialog's button listeners.
     */
    private GetAppVersion_Res mGetAppVersion_Res;
    private Gson gson = new Gson();
    private ProgressDialog pd;
    private boolean isDestroy = true;

    public CheckUpNewVer(Context cont) {

        mContext = cont;
    }

    //查询版本
    public void checkNewVersion() {
        PackageManager manager = mContext.getPackageManager();
        // Shown before the request starts, so checkNewVersion must be called on the main thread.
        pd = ProgressDialog.show(mContext, "提示", "正在查询版本！");
        try {
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            @SuppressWarnings("unused")
            String versionName = info.versionName;
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Thread thread = new Thread() {
            public void run() {
                try {
                    mGetAppVersion_Res = gson.fromJson(HttpUtil.doGet(Data.NORMAL_URL + "AppVersion/GetAppVersion?ChannelCode=" + Data.ChannelType), GetAppVersion_Res.class);
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);


                } catch (Exception e) {
                    e.printStackTrace();
                    // no result: the handler closes the dialog and reports the failure
                    handler.sendEmptyMessage(1);
                }

            }
        };
        thread.start();
    }

    /**
     * Bound to the looper of the thread that constructs this object, so construct it on the main
     * thread for the dialog code here to run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (mGetAppVersion_Res != null && mGetAppVersion_Res.getData() != null) {
                        // Only a strictly greater server code prompts an update: installed 12 with
                        // server 13 shows the dialog, while 13 with 13 shows the up-to-date toast.
                        if (currentVersionCode < mGetAppVersion_Res.getData().getVersionCode()) {
                            // The download URL is stored globally before the dialog opens.
                            AppApplication.setDownloadURL(mGetAppVersion_Res.getData().getUpdateUrl());
                            showUpdateDialog();
                        } else {
                            Util.showShortToast(mContext, "已是最新版本！");
                        }
                    } else {
                        Util.showShortToast(mContext, "网络或服务器故障，请稍后再试！");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void showUpdateDialog() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(com.lanveto.dbly.R.layout.my_dialog_layout, null);
        // The window's content is replaced only after show(), once the dialog window exists.
        // Because setCancelable(false) is set, Back cannot close the dialog.
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView dialog_title = (TextView) layout.findViewById(R.id.title);
        dialog_title.setText("检测到新版本" + mGetAppVersion_Res.getData().getVersionName());
        TextView dialog_discrip = (TextView) layout.findViewById(R.id.discrip);
        dialog_discrip.setText(mGetAppVersion_Res.getData().getCurrVersionDescription());
        // The window takes three quarters of the screen width and a third of its height, e.g. 540
        // + 270 = 810 by 640 on a 1080 by 1920 display.
        dialog.getWindow().setLayout(width / 2 + width / 4, height / 3); //设置窗口的宽高
        LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
        //确定更新
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set before the service call, since starDownLoadNewVersionService
                // proceeds only when AppApplication.isDownload() is true.
                AppApplication.isDownload = true;
                AppApplication.setDownload(true);
                starDownLoadNewVersionService();
                dialog.dismiss();
            }
        });
        LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
        //不再更新
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a mandatory update this button does nothing, and since the dialog cannot be
                // cancelled, the confirm button is the only way out.
                if (!mGetAppVersion_Res.getData().isMustUpdate()) {
                    dialog.dismiss();
                }

            }
        });


    }

    private boolean isBinded;
    private DownloadNewVersionService.DownloadBinder binder;
    /**
     * The cast to DownloadBinder holds only when the service runs in this process and returns that
     * binder. The callback is registered before start(), so a "finish" sent at any point during
     * the download reaches it.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadNewVersionService.DownloadBinder) service;
            System.out.println("服务启动!!!");
            isBinded = true;
            //设置下载回调接口
            binder.addCheckUpCallback(callback);
            //启动下载
            binder.start();
        }
    };

    /**
     * startService keeps the service alive after unbinding, while bindService supplies the binder
     * used to register the callback and start the download.
     */
    private void starDownLoadNewVersionService() {
        if (isDestroy) {
            if (AppApplication.isDownload()) {
                Intent it = new Intent(mContext, DownloadNewVersionService.class);
                mContext.startService(it);
                mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
            }
        }
    }


    private ICallbackResult callback = new ICallbackResult() {

        @Override
        public void OnBackResult(Object result) {
            // The result is matched with equals against the string "finish". The isBinded check
            // keeps a repeated finish from unbinding twice, which would throw
            // IllegalArgumentException.
            if ("finish".equals(result) && isBinded) {
                mContext.unbindService(conn);
                isBinded = false;
            }

        }
    };

    /**
     * Receives results passed back through the download binder; only "finish" is acted on here.
     */
    public interface ICallbackResult {
        void OnBackResult(Object result);
    }

}
