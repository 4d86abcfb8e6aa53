/*
 * Helpers that query and change the device's connectivity through Android system services. The
 * three checks read NetworkInfo from ConnectivityManager and treat a missing network as not
 * connected. The toggles switch mobile data, Wi-Fi and airplane mode. Only isNetworkConnected and
 * isMobileConnected are static; the other methods need an instance.
 */
package com.quaberio.oa.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 网络管理工具类
 */
public class NetworkManager {

	/**
	 * 检查是否有网络连接（包括wifi、3g、2g）
	 * 
	 * @return 有网络连接返回 true ，否则返回false
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as false.
		return networkinfo != null ? networkinfo.isConnected() : false;
	}

	/**
	 * 检查是否Wi-Fi网络连接
	 * 
	 * @return 如果有Wi-Fi网络，而且处于连接状态，则返回 true，否则返回false
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi != null ? mWifi.isConnected() : false;
	}

	/**
	 * 检查是否手机移动数据网络连接
	 * 
	 * @return 如果有手机移动数据连接，而且处于连接状态，则返回 true，否则返回false
	 */
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobile = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mMobile != null ? mMobile.isConnected() : false;
	}

	/**
	 * 切换GPRS网络状态
	 * 
	 * @param isEnable
	 *            true:开启，false：关闭
	 */
	public void toggleGprs(Context context, boolean isEnable) throws Exception {
		// GPRS开启与关闭
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> cmClass = connManager.getClass();
		Class<?>[] argClasses = new Class[1];
		argClasses[0] = boolean.class;
		// setMobileDataEnabled is looked up by reflection on the runtime class, so a failed lookup
		// or call propagates as the declared Exception.
		Method method = cmClass.getMethod("setMobileDataEnabled", argClasses);
		method.invoke(connManager, isEnable);
	}

	/**
	 * wifi网络开关
	 * 
	 * @param enabled
	 *            true:开启，false：关闭
	 */
	public boolean toggleWiFi(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Passes on the WifiManager result, which is false when the request is not accepted.
		return wm.setWifiEnabled(enabled);
	}

	/**
	 * 判断飞行模式是否开启
	 */
	public boolean isAirplaneModeOn(Context context) {
		// A missing setting defaults to 0, meaning off; only exactly 1 counts as on.
		int modeIdx = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		return modeIdx == 1;
	}

	/**
	 * 设置飞行模式并发送广播
	 * @param setAirPlane true ：打开飞行模式 ，false：关闭
	 */
	public void toggleAirplaneMode(Context context,boolean setAirPlane) {
		// The setting is written first, then ACTION_AIRPLANE_MODE_CHANGED is broadcast with the
		// new value under the state extra so listeners learn of the change.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, setAirPlane ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", setAirPlane);
		context.sendBroadcast(intent);
	}
}
