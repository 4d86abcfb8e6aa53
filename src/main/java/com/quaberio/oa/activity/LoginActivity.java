/*
 * Checks that a user name and password were entered and that a network is available, then sends
 * both to a login web service and parses the reply into user records. The call runs as a Runnable
 * posted to the inherited handler while the loading overlay shows, and uiHandler hides the overlay
 * on either outcome. On success the first record is saved and DispatchActivity replaces this
 * screen. On creation, a userInfo already held by the base class fills both fields, and an update
 * check starts.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quaberio.oa.BuildConfig;
import com.quaberio.oa.R;
import com.quaberio.oa.UpdateManager;
import com.quaberio.oa.apis.CheckLoginUserInfoApi;
import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.UserInfo;
import com.quaberio.oa.common.OAConstant;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.util.NetworkManager;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.loading)
	public RelativeLayout loading;
	@ViewInject(R.id.et_username)
	private EditText et_username;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.bt_login)
	private Button bt_login;

	/**
	 * Any message hides the overlay and the message code is ignored, so both the failure and the
	 * success paths send 0.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
		}
	};

	@OnClick(R.id.bt_login)
	public void bt_loginOnClick(View view) {
		// Both values are trimmed, so input of only spaces counts as empty, and a password with
		// outer spaces is sent without them.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();

		if (!BaseUtil.isEmpty(username) && !BaseUtil.isEmpty(password)) {// 都不为空
																			// 进行判断
			if (!NetworkManager.isNetworkConnected(getApplicationContext())) {
				showToast("无网络，请检查网络连接！");
				return;
			}
			loading.setVisibility(View.VISIBLE);
			handler.post(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("userName", username);
					map.put("pwd", password);

					CheckLoginUserInfoApi checkLoginUserInfoApi = new CheckLoginUserInfoApi();
					SoapObject executeMethod = WBServiceUtil.executeMethod(
							checkLoginUserInfoApi, map);
					List<? extends Info> userinfos = checkLoginUserInfoApi.parseData(executeMethod,
							true);

					// A null or empty parse result is treated as wrong credentials.
					if (userinfos == null || userinfos.size() <= 0) {
						showToast("用户名或密码错误");
						uiHandler.sendEmptyMessage(0);
					} else {
						// Only the first record is used, and its password and id are overwritten
						// with the typed values so the saved record can refill the form on a later
						// start.
						userInfo = (UserInfo) userinfos.get(0);
						userInfo.setPwd(password);
						userInfo.setUserid(username);

						BaseUtil.printLogD("login："+ userInfo.getUserid());
						try {
							// A failed save is only logged, and login still moves on to the next
							// screen.
							db.saveOrUpdate(userInfo);
						} catch (DbException e1) {
							e1.printStackTrace();
						}

						BaseUtil.printLogD("登录成功 to 功能列表(DispatchActivity)");
						startActivity(new Intent(getApplicationContext(),
								DispatchActivity.class));
						finish();
						uiHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			showToast("用户名和密码为空！");
			return;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userInfo comes from the base class, and when it is already set its stored id and
		// password prefill the form.
		if (null != userInfo){
			et_username.setText(userInfo.getUserid());
			et_password.setText(userInfo.getPwd());
		}
		new UpdateManager(this, OAConstant.updateUrl, true, BuildConfig.DEBUG).checkAppUpdate(loading);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
