/*
 * Checks a server for a newer app version, then downloads and installs it. checkAppUpdate deletes
 * the last downloaded APK and starts CheckVersionTask on a new thread, which fetches and parses an
 * XML document into updateInfo. The task reports the outcome to handler as a message code; handler
 * runs on the thread that built this object. On a version mismatch, handler shows a prompt.
 * Accepting it starts a second thread that runs downfile, checks the file with isSignedLikeApp,
 * and either launches the installer or posts DOWNLOAD_ERROR. The static downFileFlag is shared
 * with the cancel button to stop a download partway.
 */
package com.quaberio.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

public class UpdateManager {

	private Activity context;
	private String version;
	private boolean showToast = false;
	private String updateServerUrl;
	private UpdateInfo updateInfo;
	/**
	 * Shared by every instance because it is static; the download loop stops when it is false, and
	 * the download thread resets it to true after cleanup.
	 */
	private static boolean downFileFlag = true;
	protected static final String tag = "UpdateManager";
	/**
	 * Message codes that the worker threads send to handler; each one selects a case in
	 * handleMessage.
	 */
	private final static int CONNECT_ERROR = 10;
	private final static int CONNECT_SUCCESS = 11;
	private final static int SERVER_ERROR = 12;
	private final static int DOWNLOAD_ERROR = 13;
	private ProgressDialog pd;
	private long startTime;
	private long endtime;
	private RelativeLayout loading;
	/**
	 * Gates printLogd; it has no effect on the Toast messages.
	 */
	private boolean debug = true; // 是否是debug模式，用来控制logcat输出

	public UpdateManager(Activity context, String updateServerUrl,
			boolean showToast, boolean debug) {
		this.context = context;
		pd = new ProgressDialog(context);
		this.showToast = showToast;
		this.updateServerUrl = updateServerUrl;
		this.debug = debug;
	}

	/**
	 * Every user message goes through here, so the showToast flag passed to the constructor can
	 * silence all Toasts at once.
	 */
	private void showToast(String msg, boolean show) {
		if (show) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes the file whose absolute path downfile last saved under the "UpdateManager" key, so a
	 * leftover APK from an earlier run does not stay in private storage.
	 */
	protected void deleteAPK(Context mContext) {
		SharedPreferences sharedPref = mContext.getSharedPreferences(
				"UpdateManager", Context.MODE_PRIVATE);
		final String apkpath = sharedPref.getString("UpdateManager", "");
		printLogd(tag, "获取到apk路径：" + apkpath);

		try {
			File file = new File(apkpath);
			if (file.exists()) {
				file.delete();
				printLogd(tag, apkpath + " 删除成功");
			} else {
				printLogd(tag, apkpath + " 不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查软件更新
	 */
	public void checkAppUpdate(RelativeLayout loading) {
		this.loading = loading;
		// Read before the thread starts so that handler can compare it with the server version
		// once CONNECT_SUCCESS arrives.
		version = getCurrentVersion(context);
		// CheckVersionTask measures from this moment to keep the loading view visible for at least
		// one second.
		startTime = System.currentTimeMillis();
		deleteAPK(context);
		new Thread(new CheckVersionTask(updateServerUrl)).start();
	}

	/**
	 * 
	 * 用于接收子线程msg
	 */
	private Handler handler = new Handler() {
		// 响应消息
		public void handleMessage(Message msg) {
			int what = msg.what;
			printLogd(tag, "msg.what:" + what);
			switch (what) {
			case CONNECT_ERROR:// 连接服务器异常
				hidLoading();
				showToast("网络异常，连接超时", showToast);
				break;
			case CONNECT_SUCCESS:// 连接服务器成功
				// Plain string equality, so any difference, including a server version that is
				// lower, leads to the upgrade prompt.
				if (version.equals(updateInfo.getVersion())) {
					printLogd(tag, "版本号相同无需升级,进入程序主界面");
					showToast("已经是最新版本了", showToast);
					hidLoading();
				} else {
					hidLoading();
					printLogd(tag, "版本号不同弹出升级对话框");
					String description = updateInfo.getDescription();
					// An empty or missing description is treated as "already up to date" and no
					// dialog appears.
					if ("".equals(description) || description == null) {
						showToast("已经是最新版本了", showToast);
						break;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.create();
						builder.setCancelable(false)
								.setTitle("升级提示")
								.setMessage(description)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												printLogd(tag,
														"下载APK:"
																+ updateInfo
																		.getUrl());
												// 下载文件
												pd = new ProgressDialog(context);
												pd.setCancelable(false);
												pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												pd.setMessage("正在下载");
												pd.setButton(
														"取消",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Only sets the flag; the download thread sees it at
																// its next read and stops writing.
																downFileFlag = false;
															}
														});
												pd.show();
												new Thread() {
													@Override
													public void run() {
														try {
															File file = downfile(
																	context,
																	updateInfo
																			.getUrl(),
																	pd);

															// A cancelled download is deleted, and the flag is
															// reset so the next download can run.
															if (!downFileFlag) {
																file.delete();
																downFileFlag = true;
															} else if (!isSignedLikeApp(file)) {
																file.delete();
																Message msg = Message
																		.obtain();
																msg.what = DOWNLOAD_ERROR;
																handler.sendMessage(msg);
																pd.dismiss(); // 结束掉进度条对话框
															} else {
																pd.dismiss(); // 结束掉进度条对话框
																// 安装文件
																Intent intent = new Intent();
																intent.setAction(Intent.ACTION_VIEW);
																intent.setDataAndType(
																		Uri.fromFile(file),
																		"application/vnd.android.package-archive");
																// Starts the system package installer with the
																// downloaded file and then closes the current
																// Activity.
																context.startActivity(intent);
																context.finish();
															}

														} catch (Exception e) {
															e.printStackTrace();
															Message msg = Message
																	.obtain();
															msg.what = DOWNLOAD_ERROR;
															handler.sendMessage(msg);
															pd.dismiss(); // 结束掉进度条对话框
														}
													}
												}.start();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// do nothing
											}
										}).show();
					}
				}
				break;
			case SERVER_ERROR:
				showToast("服务器异常", showToast);
				hidLoading();
				break;
			case DOWNLOAD_ERROR:
				showToast("下载出错", showToast);
				hidLoading();
				break;
			}
		}

	};

	/**
	 * loading may be null when the caller passes none, so the check keeps every message case from
	 * failing on it.
	 */
	private void hidLoading() {
		printLogd(tag, "loadMainUI");
		if (loading != null)
			loading.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 获取xml数据 检查版本更新
	 */
	private class CheckVersionTask implements Runnable {
		private String updateUrl;

		public CheckVersionTask(String updateUrl) {
			this.updateUrl = updateUrl;
		}

		/**
		 * A non-200 response posts SERVER_ERROR. Any exception, including a timeout or an XML
		 * parse error, posts CONNECT_ERROR.
		 */
		public void run() {
			try {
				System.out.println("更新url:" + updateUrl);
				URL url = new URL(updateUrl);
				// 连接服务器
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5 * 1000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					// UpdateInfo解析成功，获取updateinfo实体
					updateInfo = getUpdateInfo(is);
					is.close();

					endtime = System.currentTimeMillis();
					long time = endtime - startTime;
					// Pads the check to one second after startTime. For example, a 300 ms request
					// sleeps 700 ms, and a 1200 ms request does not sleep.
					long sleeptime = 1000 - time;
					if (sleeptime > 0) {
						Thread.sleep(sleeptime);
					}

					Message msg = Message.obtain();
					msg.what = CONNECT_SUCCESS;
					handler.sendMessage(msg);
				} else {// 连接服务器失败
					Message msg = Message.obtain();
					msg.what = SERVER_ERROR;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = CONNECT_ERROR;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * xml解析工具
	 */

	private static UpdateInfo getUpdateInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();

		UpdateInfo info = new UpdateInfo();// 实体
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {

			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					String version = parser.nextText();
					info.setVersion(version);
				} else if ("description".equals(parser.getName())) {
					String description = parser.nextText();

					info.setDescription(description);
				} else if ("url".equals(parser.getName())) {
					String url = parser.nextText();
					info.setUrl(url);
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}

	/**
	 * 
	 * 有客户端去下载apk
	 */

	private File downfile(Context context, String urlpath, ProgressDialog pd)
			throws Exception {
		URL url = new URL(urlpath);
		// 连接服务器
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		int length = conn.getContentLength();
		pd.setMax(length);
		InputStream is = conn.getInputStream();
		// 获得了文件的名字
		String filename = getFileName(urlpath);
		// 保存在系统提供的私有文件目录：校验签名之后，别的应用无法替换它
		File targetDir = context.getFilesDir();
		File file = new File(targetDir, filename);

		SharedPreferences sharedPref = context.getSharedPreferences(
				"UpdateManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();// 获取编辑器
		// The path is saved before any bytes are written, so deleteAPK on the next check can
		// remove even a partial file.
		editor.putString("UpdateManager", file.getAbsolutePath()).commit();
		printLogd(tag, "apk保存在：" + file.getAbsolutePath());
		FileOutputStream fos = new FileOutputStream(file);
		try {
			int len = 0;
			int total = 0;
			// 定义缓存读取长度
			byte buffer[] = new byte[1024];
			// The flag is tested after each read, so the chunk read at the moment of cancellation
			// is not written.
			while ((len = is.read(buffer)) != -1 && downFileFlag) {
				// 写入到文件中
				fos.write(buffer, 0, len);
				// Adds a 10 ms pause per chunk; a 1 MB file (1024 chunks) gains about 10 seconds.
				Thread.sleep(10);
				total = len + total;
				pd.setProgress(total);
			}
			fos.flush();
		} finally {
			// 关闭流
			fos.close();
			is.close();
		}
		return file;
	}

	private boolean isSignedLikeApp(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] expected = installed.signatures;
			Signature[] actual = archive.signatures;
			// Arrays.equals compares element by element and in order, and an empty certificate
			// list from the installed package never matches.
			return expected != null && actual != null && expected.length > 0
					&& Arrays.equals(expected, actual);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/") + 1;
		int end = pathandname.length();
		return pathandname.substring(start, end);
	}

	private void printLogd(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Returns an empty string when the package lookup throws NameNotFoundException.
	 */
	private static String getCurrentVersion(Context mContext) {
		String curVersionName = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			curVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return curVersionName;
	}

}
