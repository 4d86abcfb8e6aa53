/*
 * Makes a link inside text that, when tapped, opens a saved attachment or downloads it first.
 * onClick joins the directory from BaseUtil.getDownPath with the stored file name and refuses a
 * path that resolves outside that directory. If the file already exists, it opens it with the
 * Intent from BaseUtil.openFile. Otherwise it passes the URL to the shared HttpUtils, whose
 * callback shows and hides the optional loading layout and opens the file once the download
 * succeeds.
 */
package com.quaberio.oa.common;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaberio.oa.util.BaseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 文章超链接实现，用户点击完成后下载处理
 */
public class FileURLSpan extends URLSpan {

	/**
	 * Name under which the attachment is saved; it is joined to the download directory by plain
	 * string concatenation.
	 */
	String fileName;
	Context context;
	HttpUtils httpUtils;
	String downUrl;
	/**
	 * May be null, since FlowAdapter passes none; every use checks for null before changing its
	 * visibility.
	 */
	RelativeLayout loadding;

	public FileURLSpan(Context context, String url, String fileName,
			HttpUtils httpUtils, RelativeLayout loadding) {
		// The URL also goes to URLSpan, so getURL() returns the same address that is downloaded.
		super(url);
		this.fileName = fileName;
		this.downUrl = url;
		this.httpUtils = httpUtils;
		this.context = context;
		this.loadding = loadding;
		BaseUtil.printLogD("FileURLSpan 对象创建");
	}

	@Override
	public void onClick(View widget) {
		final String downPath = BaseUtil.getDownPath(context);
		// 本地文件路径
		final String filepath = downPath + fileName;
		// A name such as ../x resolves above the download directory and is refused before any file
		// is read or written.
		if (!isInsideDir(downPath, filepath)) {
			BaseUtil.printLogE("附件下载失败:" + fileName);
			Toast.makeText(context, "附件下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(filepath);
		if (file.exists()) {
			// A null Intent from BaseUtil.openFile means the tap does nothing more.
			Intent intent = BaseUtil.openFile(filepath);
			if (intent != null) {
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					// startActivity throws when no installed app handles the file type, so the
					// user is asked to install an office app instead.
					Toast.makeText(context, "请安装office办公软件！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			// The download target is the same path that passed the directory check above.
			httpUtils.download(downUrl, downPath + fileName,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							super.onStart();
							Toast.makeText(context, "开始下载附件",
									Toast.LENGTH_SHORT).show();
							if (loadding != null) {
								loadding.setVisibility(View.VISIBLE);
							}
							BaseUtil.printLogD("down url:" + getRequestUrl());
							BaseUtil.printLogD("save path:" + downPath
									+ fileName);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							BaseUtil.printLogD("down:" + total + "/" + current);
						}

						@Override
						public void onSuccess(ResponseInfo<File> file) {
							Toast.makeText(context, "附件下载完成",
									Toast.LENGTH_SHORT).show();
							// The file is opened from the computed path, not from the ResponseInfo
							// result.
							Intent intent = BaseUtil.openFile(filepath);
							if (intent != null) {
								try {
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context, "请安装office办公软件！",
											Toast.LENGTH_SHORT).show();
								}
							}
							if (loadding != null) {
								loadding.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (loadding != null) {
								loadding.setVisibility(View.GONE);
							}
							BaseUtil.printLogE("附件下载失败:" + msg);
							Toast.makeText(context, "附件下载失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Returns true only when path's canonical form starts with dir's canonical form plus a
	 * trailing separator. The separator stops a sibling such as /crg/files from matching
	 * /crg/file, and the directory itself (an empty file name) gives false. Any IOException while
	 * resolving counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
