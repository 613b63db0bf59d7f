/*
 * Downloads an update APK on the IntentService worker thread, shows progress in a custom
 * notification, then opens the package installer. onHandleIntent reads the app name, URL and
 * version from the extras. If a file already exists at the target path and the package manager can
 * parse it, that file is installed at once; otherwise the file is deleted. FileUtil then creates
 * the target, and if that succeeds createNotification and then download run. createNotification
 * must come first because downloadUpdateFile updates the notification, its RemoteViews and the
 * manager that it sets. down_url is static, so all instances share it.
 */
package com.aldano.werewolfkilled.broadcast;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK的服务
 */
public class UpdateApkService extends IntentService {

	/**
	 * Custom layout shared by every progress update; downloadUpdateFile changes its text and bar,
	 * then assigns it to the notification again before each notify.
	 */
	private RemoteViews contentView;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	private NotificationManager notificationManager;
	Notification notification;
	private String fileNameString;
	private String app_name;
	private static String down_url;
	/**
	 * Ten seconds in milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Percent step between notification updates, so the notification is reposted about every 2%
	 * rather than after every 1 KB chunk.
	 */
	private static final int down_step_custom = 2;// 提示step设定

	public UpdateApkService() {
		super("updateapk");
	}


	/**
	 * Runs downloadUpdateFile into FileUtil.updateFile. On a positive byte count it makes the
	 * notification open the installer when tapped and also starts the installer at once. Any
	 * exception is logged, the notification becomes dismissible, and the file at the path built
	 * from fileNameString is deleted.
	 */
	private void download() {
		long downloadSize;
		try {
			downloadSize = downloadUpdateFile(down_url, FileUtil.updateFile.toString());
			if (downloadSize > 0) {
				Uri uri = Uri.fromFile(FileUtil.updateFile);
				// 安装
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
				notification.contentIntent = pendingIntent;
				// Assigning the flags replaces the FLAG_ONGOING_EVENT set in createNotification,
				// so the finished notification can be swiped away or cancelled by a tap.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// Reusing the same id replaces the progress notification instead of posting a
				// second one.
				notificationManager.notify(R.layout.notification_item, notification);

				// 直接安装
				Intent intent2 = new Intent();
				// NEW_TASK is required because startActivity is called from a Service context, not
				// from an Activity.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setAction(Intent.ACTION_VIEW);
				intent2.setDataAndType(Uri.fromFile(FileUtil.updateFile), "application/vnd.android.package-archive");

				startActivity(intent2);

				Bundle b = new Bundle();
				b.putInt("progress", 100);
				b.putString("update_file_path", FileUtil.getUpdateFilePath(fileNameString));

			}
		}catch (Exception e) {
			AppLog.e("WWK_Log UpdateApkService","下载失败    错误信息  == " + e.toString());
			// Both can be null if createNotification threw before assigning them, so the
			// notification is reposted only when both exist.
			if (null != notification && null != notificationManager) {
				AppLog.e("WWK_Log UpdateApkService", "下载失败    错误信息  == notification 或者 notificationManager 为 null");
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(R.layout.notification_item, notification);
			}
			File file  = new File(FileUtil.getUpdateFilePath(fileNameString));
			file.delete();
		}
	}


	/**
	 * 创建通知栏
	 */
	public void createNotification() {
		// Builds an ongoing notification with the custom layout set to 0% and posts it under the
		// layout id. Exceptions are only printed, so the fields may stay null.
		try {
			notification = new Notification.Builder(UpdateApkService.this)
					.setSmallIcon(R.drawable.wwk_logo)
					.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.wwk_logo))
					.setAutoCancel(false).build();
			// Ongoing keeps the user from dismissing the notification while the download runs.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			/*** 自定义  Notification 的显示****/
			contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
			contentView.setTextViewText(R.id.notificationTitle, app_name + getString(R.string.is_downing));
			contentView.setTextViewText(R.id.notificationPercent, "0%");
			contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			notification.contentView = contentView;
			notificationManager = (NotificationManager) UpdateApkService.this.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(R.layout.notification_item, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fails explicitly only on a 404 response. Otherwise it streams the body into saveFile in 1 KB
	 * chunks, overwriting any old content, updates the notification as bytes arrive, and returns
	 * the total number of bytes written.
	 */
	public long downloadUpdateFile(String downloadUrl, String saveFile) throws Exception {
		AppLog.e("WWK_Log UpdateApkService","开始下载  "+"下载地址 = "+downloadUrl+"  保存文件路径  == "+saveFile);
		int progress;// 已提示的下载百分比
		int size = 0; // 每次下载的大小
		int fileSize;// 原始文件大小
		progress = 0;
		long totalBytes = 0;
		OutputStream fos = null; // 输出到文件
		InputStream input = null; // 输入流

		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			fileSize = conn.getContentLength();
			// 错误判断
			if (conn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			// 获取相应
			input = conn.getInputStream();
			// append=false truncates any existing file at the path.
			fos = new FileOutputStream(saveFile, false);
			// 缓冲数组
			byte[] buffer = new byte[1024];
			while ((size = input.read(buffer)) != -1) {
				fos.write(buffer, 0, size);
				totalBytes += size;
				// 更新进度条与文字
				if (progress == 0 || totalBytes * 100 / fileSize - down_step_custom >= progress) {
					progress += down_step_custom;
					contentView.setTextViewText(R.id.notificationPercent, progress + "%");
					contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
					notification.contentView = contentView;
					notificationManager.notify(R.layout.notification_item, notification);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			input.close();
			fos.close();
			// After the loop the title reads as finished and the bar is forced to 100%, whatever
			// the last step reached.
			contentView.setTextViewText(R.id.notificationTitle, app_name + "下载完成");
			contentView.setTextViewText(R.id.notificationPercent, 100 + "%");
			contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
			notification.contentView = contentView;
			notificationManager.notify(R.layout.notification_item, notification);
		}catch (Exception e){
			// Rethrows so that download's catch posts the dismissible notification and deletes the
			// file.
			throw e;
		}
		// An empty body returns 0, and download then skips the install step.
		return totalBytes;
	}


	/**
	 * IntentService handles one intent at a time on its worker thread; the fields are overwritten
	 * for each intent.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		/*获取值*/
		Bundle bundle = intent.getExtras();

		// The intent must carry extras; without them, bundle is null and these reads throw.
		app_name = bundle.getString("Key_App_Name");
		down_url = bundle.getString("Key_Down_Url");
		// The file name is the app name followed by the version, e.g. "Wolf" and "1.2" give
		// "Wolf1.2". A missing version adds "null".
		fileNameString = app_name + bundle.getString("version_name");

		try {
			File file = new File(FileUtil.getUpdateFilePath(fileNameString));
			if (file.exists()) {
				// A leftover file that parses as an APK is installed directly and no download is
				// made.
				if (getUninatllApkInfo(getApplicationContext(), fileNameString)) {
					Intent intent_install = new Intent();
					intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_install.setAction(Intent.ACTION_VIEW);
					intent_install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					startActivity(intent_install);
					return;
				} else {
					AppLog.e("WWK_Log UpdateApkService","删除不完整的apk包   路径 == " + file.getAbsolutePath());
					// A file that does not parse is treated as a partial download and removed, so
					// the download starts from scratch.
					file.delete();
				}
			}
		}catch (Exception e){}
		FileUtil.createFile(app_name + bundle.getString("version_name"));
		// createFile reports its outcome through this static flag, so the flag must be read right
		// after the call.
		if (FileUtil.isCreateFileSucess) {
			createNotification();
			download();
		} else {
			Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 判断要解析的apk文件是否是合法文件
	 */
	public static boolean getUninatllApkInfo(Context context, String fileNameString) {
		// Returns true only when getPackageArchiveInfo parses the file at the update path. A null
		// result or an exception gives false.
		boolean result = true;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			AppLog.e("WWK_Log UpdateApkService",fileNameString);
			info = pm.getPackageArchiveInfo(FileUtil.getUpdateFilePath(fileNameString), PackageManager.GET_ACTIVITIES);

			if (info != null) {
				// 是否是可用apk
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			AppLog.e("WWK_Log UpdateApkService","*****  解析未安装的 apk 出现异常 *****+e.getMessage" + e.toString());
		}finally{
			return result;
		}
	}
}
