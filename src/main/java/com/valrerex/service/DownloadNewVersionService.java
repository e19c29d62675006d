/*
 * A bound service whose binder lets a client register one MainActivity callback and one
 * CheckUpNewVer callback, then call start(). start() posts a progress notification and downloads
 * the file on a worker thread. It then posts onDownloadEnd back to mHandler. onDownloadEnd clears
 * the notification and the busy flags, launches the installer or shows a failure toast, notifies
 * the callbacks on success, and stops the service.
 */
package com.valrerex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.valrerex.constants.AppApplication;
import com.valrerex.ui.MainActivity;
import com.valrerex.util.CheckUpNewVer;
import com.valrerex.util.Util;
import com.lanveto.dbly.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：从AppApplication的下载地址下载安装包，通知栏显示进度，完成后打开安装界面
 */
public class DownloadNewVersionService extends Service {

	/**
	 * One ID shared by showNotification, updateProgress and the cancel in onDownloadEnd, so all
	 * three act on the same notification.
	 */
	private static final int NOTIFY_ID = 0x1001;
	private static final String CHANNEL_ID = "download";

	private DownloadBinder binder = new DownloadBinder();
	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	/** 回到主线程执行回调、弹提示 */
	private Handler mHandler = new Handler();
	private MainActivity.ICallbackResult callback;
	private CheckUpNewVer.ICallbackResult checkUpCallback;
	/**
	 * Set in start() and cleared only in onDownloadEnd(). While it is true, a repeated start()
	 * returns immediately instead of launching a second download.
	 */
	private boolean isDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		/**
		 * Only one callback of each kind is kept, so a later call replaces the earlier one.
		 */
		public void addCallback(MainActivity.ICallbackResult callback) {
			DownloadNewVersionService.this.callback = callback;
		}

		public void addCheckUpCallback(CheckUpNewVer.ICallbackResult callback) {
			DownloadNewVersionService.this.checkUpCallback = callback;
		}

		/**
		 * 开始下载，正在下载时忽略
		 */
		public void start() {
			if (isDownloading) {
				return;
			}
			isDownloading = true;
			// Must run before the thread starts, because updateProgress uses mBuilder and
			// mNotificationManager, which are assigned only here.
			showNotification();
			new Thread() {
				@Override
				public void run() {
					final File apk = download(AppApplication.getDownloadURL());
					// The result is handed to mHandler, so the notification cancel, toast, install
					// and callbacks run on the handler's thread, not on the worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onDownloadEnd(apk);
						}
					});
				}
			}.start();
		}
	}

	private void showNotification() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// API 26 and later need a channel before a notification can be posted. Older builders take
		// no channel ID.
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
			mBuilder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			mBuilder = new Notification.Builder(this);
		}
		mBuilder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("正在下载新版本")
				.setOngoing(true).setProgress(100, 0, false);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void updateProgress(int progress) {
		mBuilder.setProgress(100, progress, false).setContentText(progress + "%");
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	/**
	 * 下载到应用的外部文件目录（没有则用缓存目录），失败返回null
	 */
	private File download(String url) {
		HttpURLConnection conn = null;
		try {
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getCacheDir();
			}
			// The fixed file name means each download overwrites the previous update.apk.
			File apk = new File(dir, "update.apk");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// getContentLength gives -1 when the size is unknown. Progress then stays 0 and the
			// notification is never updated past its start.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long count = 0;
			int lastProgress = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// Multiplying in long avoids int overflow on large files. With total 2,000,000 and
				// count 20,000, the result is 20,000 * 100 / 2,000,000 = 1, so 1%.
				int progress = total > 0 ? (int) (count * 100 / total) : 0;
				// 进度每变化1%才更新通知
				if (progress > lastProgress) {
					lastProgress = progress;
					updateProgress(progress);
				}
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 主线程：安装或提示失败，然后结束服务
	 */
	private void onDownloadEnd(File apk) {
		// Both the local flag and the application flag are reset before branching, so start()
		// works again after success or failure.
		mNotificationManager.cancel(NOTIFY_ID);
		isDownloading = false;
		AppApplication.setDownload(false);
		if (apk == null) {
			Util.showShortToast(this, "下载失败，请稍后再试！");
		} else {
			// The callbacks receive "finish" only after a successful download; on failure they are
			// not called.
			install(apk);
			if (callback != null) {
				callback.OnBackResult("finish");
			}
			if (checkUpCallback != null) {
				checkUpCallback.OnBackResult("finish");
			}
		}
		// Runs in both outcomes, so the service never outlives a single download.
		stopSelf();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			// 7.0起不能把file://交给其他应用
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
