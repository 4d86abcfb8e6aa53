/*
 * Collects static helpers for debug logging gated by OAConstant.debug, a blank-string check, and
 * reformatting of service timestamps. It also resolves the download folder and wraps a file from
 * it in a view intent through openFile.
 */
package com.quaberio.oa.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.quaberio.oa.common.OAConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志、字符串、时间与附件文件的工具方法
 */
public class BaseUtil {

	public static void printLogD(String msg) {
		printLogD(OAConstant.OATAG, msg);
	}

	public static void printLogD(String tag, String msg) {
		// Nothing is logged unless the debug flag is on; String.valueOf turns a null message into
		// the text "null" instead of failing.
		if (OAConstant.debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void printLogE(String msg) {
		if (OAConstant.debug) {
			Log.e(OAConstant.OATAG, String.valueOf(msg));
		}
	}

	/**
	 * Whitespace-only strings count as empty, so "  " gives true.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 服务的时间（如 2014-02-06T09:30:00.000+08:00）转成 yyyy-MM-dd HH:mm:ss；不是时间的返回空串。
	 */
	public static String changeTime(String time) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
			// Strict parsing rejects out-of-range fields such as month 13. Text after the seconds,
			// like .000+08:00, is ignored because parse reads only a prefix, so the clock time
			// comes out unchanged. A null input throws inside the try and yields "".
			in.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(in.parse(time));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 附件下载目录：oa 配置中的 downpath，默认 OAConstant.defaulDownPath，不存在时创建。
	 */
	public static String getDownPath(Context context) {
		String path = context.getSharedPreferences(OAConstant.spname, Context.MODE_PRIVATE)
				.getString(OAConstant.downpath, OAConstant.defaulDownPath);
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 打开本地文件的 Intent，类型按扩展名取；文件不存在时返回 null。
	 */
	public static Intent openFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}
}
