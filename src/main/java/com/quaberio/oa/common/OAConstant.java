/*
 * App-wide constants: the logging flag and tag, the preferences name, the update-info address, and
 * the default attachment directory.
 */
package com.quaberio.oa.common;

import android.os.Environment;

/**
 * 系统相关的常量
 */
public class OAConstant {
	public static final boolean debug = true;
	public static final String OATAG = "crgoa";
	public static final String spname = "oa";
	public static final String guid2 = "YOUR_GUID2";
	// 附件下载路径key值
	public static final String downpath = "downpath";
	// 版本更新信息地址
	public static final String updateUrl = "http://oa.example:8034/update.xml";
	/**
	 * Evaluated once, when the class loads; the trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String defaulDownPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/crg/file/";
}
