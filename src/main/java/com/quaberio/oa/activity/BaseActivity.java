/*
 * Provides the shared setup for the app's Activities. onCreate hides the title bar, lets the
 * subclass set its layout through initView, registers the Activity with AppManager, and injects
 * annotated views and listeners. It then starts a per-Activity background HandlerThread and loads
 * the most recently stored UserInfo from the local database. getMaxPage converts a record total
 * into a page count for the paging screens.
 */
package com.quaberio.oa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.quaberio.oa.bean.UserInfo;
import com.quaberio.oa.common.AppManager;
import com.quaberio.oa.common.OAMessage;
import com.quaberio.oa.util.BaseUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public abstract class BaseActivity extends Activity implements Handler.Callback {

	public Handler handler;
	public UserInfo userInfo = new UserInfo();
	public HttpUtils httpUtils;
	public DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView adds content, because Android rejects window feature requests
		// after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		AppManager.getInstance().addActivity(this);
		// Runs after initView so the layout exists when the annotated fields are looked up.
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		HandlerThread handlerThread = new HandlerThread("crg_oa");
		handlerThread.start();
		// Work posted to this handler runs on the background thread, not the UI thread; onDestroy
		// stops its looper.
		handler = new Handler(handlerThread.getLooper());
		db = DbUtils.create(getApplicationContext(), "oadb4.db");

		try {
			List<UserInfo> findAll = db.findAll(UserInfo.class);
			if (findAll != null && !findAll.isEmpty())
				userInfo = findAll.get(findAll.size() - 1); // 最近登录的用户
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public abstract void initView();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.getLooper().quitSafely(); // 结束本界面的后台线程
	}

	public void onEventMainThread(OAMessage msg) {
	}

	public void onEventBackgroundThread(OAMessage msg) {
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * @param tag
	 *            描述信息
	 * @param datatotal
	 *            数据总数
	 * @return 最大页数
	 */
	public int getMaxPage(String tag, int datatotal) {
		// A ceiling division with a fixed page size of 10: 23 gives 2 full pages plus a remainder
		// of 3, so 3 pages; 20 gives 2, and 0 gives 0.
		int yu = datatotal % 10;
		int sang = datatotal / 10;
		if (yu > 0)
			sang++;
		BaseUtil.printLogD(tag + "数据总数：" + datatotal + " 页数：" + sang);
		return sang;
	}
}
