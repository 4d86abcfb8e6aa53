/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file off the main thread, reporting to the callback on the main thread. */
public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, unlike xUtils, whose download returns an HttpHandler that can cancel the
	 * request.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		callBack.setRequestUrl(url);
		callBack.onStart();
		new Thread(new Runnable() {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
					}
					final long total = conn.getContentLengthLong();
					long current = 0;
					byte[] buffer = new byte[8192];
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							current += n;
							final long done = current;
							// Posted after every buffer read, unlike xUtils, which limits
							// onLoading to the callback's rate, one second by default.
							mainHandler.post(new Runnable() {
								public void run() {
									callBack.onLoading(total, done, false);
								}
							});
						}
					}
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final Exception e) {
					file.delete();
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
