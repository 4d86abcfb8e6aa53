/*
 * Lets the user search people by name, tick several of them, and submit their employee codes for
 * the document whose id arrives in the documentid extra. allusers holds the latest search result,
 * isChoice holds its tick flags by position, and selectUsers holds the ticked people across
 * searches. SelectUserAdapter draws the first two and HasSelectUserAdapter the third. Searches run
 * in an AsyncTask that marks results already in selectUsers as selected. Submission posts a web
 * call to the inherited handler and reports back through uiHandler, which closes the screen on
 * success.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.NameListMethodApi;
import com.quaberio.oa.apis.SaveAndFlowMethodApi;
import com.quaberio.oa.bean.Name;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SelectUserActivity extends BaseActivity {

	@ViewInject(R.id.topbar_title_right)
	public TextView topbar_title_right;

	@ViewInject(R.id.input_user_et)
	EditText input_user_et;

	@ViewInject(R.id.findbar_ib)
	ImageView findbar_ib;

	@ViewInject(R.id.users_lv)
	ListView users_lv;

	@ViewInject(R.id.has_selcect_user_gv)
	GridView has_selcect_user_gv;

	@ViewInject(R.id.save_usrs)
	Button save;

	SelectUserAdapter adapter;

	@ViewInject(R.id.loading)
	RelativeLayout loading;

	/**
	 * Parallel to allusers by index and rebuilt on each non-empty search; getView and item clicks
	 * index both lists with the same position.
	 */
	protected boolean[] isChoice;

	protected String documentid;

	String hasSeclectUsers_ID = "";
	List<Name> allusers = new ArrayList<Name>();

	Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {
			loading.setVisibility(View.GONE);
			// what is 0 when the service returned a reply and 1 when it returned null, and only 0
			// closes the screen.
			if (msg.what != 0) { // 提交没有成功，留在本界面
				showToast("提交失败");
				return;
			}
			showToast("提交成功");
			finish();
		};
	};

	@OnClick(R.id.save_usrs)
	public void save_onclick(View view) {
		if (selectUsers.size() <= 0) {
			showToast("没有选择流转职员");
			return;
		} else {
			loading.setVisibility(View.VISIBLE);
			handler.post(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<String, Object>();
					SaveAndFlowMethodApi flowMethodApi = new SaveAndFlowMethodApi();

					// Each code is followed by a comma, so codes A1 and B2 give "A1,B2," with a
					// trailing comma.
					StringBuffer s = new StringBuffer();
					for (Name u : selectUsers) {
						s.append(u.getEmployeeCode()).append(",");
					}

					map.put("str", s.toString());
					BaseUtil.printLogD("流转信息选的人：" + s.toString());
					map.put("usercode", userInfo.getUserid());
					map.put("username", userInfo.getUsername());
					map.put("companyid", userInfo.getCompanyID());
					map.put("companyname", userInfo.getCompanyName());
					map.put("documentid", documentid);

					BaseUtil.printLogD("str:" + s.toString() + " usrid"
							+ userInfo.getUserid() + " companyid:"
							+ userInfo.getCompanyID() + " companyname:"
							+ userInfo.getCompanyName() + " documentid:"
							+ documentid);

					SoapObject result = WBServiceUtil.executeMethod(flowMethodApi, map);
					// Any non-null SOAP reply counts as success, and its content is not inspected.
					uiHandler.sendEmptyMessage(result != null ? 0 : 1);
				}
			});
		}
	}

	@OnClick(R.id.findbar_ib)
	public void findbar_ib_onclick(View view) {
		new AsyncTask<Void, Void, List<Name>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected List<Name> doInBackground(Void... params) {

				NameListMethodApi api = new NameListMethodApi();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", input_user_et.getText().toString().trim());
				SoapObject obj = WBServiceUtil.executeMethod(api, map);
				// 查询结果先放在局部列表里，在onPostExecute中（UI线程）才换给列表
				List<Name> found = (List<Name>) api.parseData(obj, false);

				List<String> tempNames = new ArrayList<String>();

				// 选择过的用户遍历，进行赋值
				for (int i = 0; i < found.size(); i++) {
					tempNames.add(found.get(i).getName());
				}

				// Matching is by display name only, so every result whose name equals a picked
				// person's name is marked selected.
				if (selectUsers != null && selectUsers.size() > 0) {
					for (int j = 0; j < tempNames.size(); j++) {
						for (Name x : selectUsers) {
							if (tempNames.get(j).equals(x.getName())) {
								found.get(j).setSelected(true);
							}
						}
					}
				}
				return found;
			}

			@Override
			protected void onPostExecute(List<Name> result) {
				super.onPostExecute(result);
				users_lv.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				allusers = result;
				// On an empty result isChoice is not rebuilt, and getCount returns zero, so the
				// list shows no rows.
				if (allusers.size() > 0) {
					isChoice = new boolean[allusers.size()];

					for (int i = 0; i < allusers.size(); i++) {
						Name info = allusers.get(i);
						BaseUtil.printLogE("onPostExecute:" + info.toString());
						isChoice[i] = info.isSelected();// 标记是否选
					}

					// The adapter reads allusers and isChoice on every getView, so it is created
					// once and afterwards only notified after those fields are replaced.
					if (adapter == null) {
						adapter = new SelectUserAdapter();
						users_lv.setAdapter(adapter);
					}

					BaseUtil.printLogD("f5 listview data size:"
							+ allusers.size());
					adapter.notifyDataSetChanged();

				} else {
					showToast("没有获取到相关信息");
					if (adapter != null)
						adapter.notifyDataSetChanged(); // 列表随之清空
				}
			}
		}.execute();
	}

	private List<Name> selectUsers = new ArrayList<Name>();
	private HasSelectUserAdapter hasSelectAdapter;

	@OnItemClick(R.id.users_lv)
	public void users_lv_onitemclick(AdapterView<?> parent, View view,
			int postion, long id) {
		// The flag and the tapped row's tick icon change directly so the row updates at once, and
		// selectUsers gains or loses the same Name object taken from allusers.
		isChoice[postion] = !isChoice[postion];// 进行取反操作
		ImageView outer = view.findViewById(R.id.user_checked);
		Name usr = allusers.get(postion);
		if (isChoice[postion]) {// 如果选中
			outer.setVisibility(View.VISIBLE);

			// 选择用户信息
			selectUsers.add(usr);
		} else {
			outer.setVisibility(View.GONE);
			// 取消选择用户信息
			selectUsers.remove(usr);
		}

		// The grid adapter for chosen people is created on the first tick.
		if (hasSelectAdapter == null) {
			hasSelectAdapter = new HasSelectUserAdapter();
			has_selcect_user_gv.setAdapter(hasSelectAdapter);
		}
		hasSelectAdapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_selectuser);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topbar_title_right.setText(userInfo.getUsername());
		// 获取Intent对象
		Intent intent = getIntent();
		// 获取Bundle对象
		Bundle bundle = intent.getExtras();

		if (null != bundle) {
			documentid = bundle.getString("documentid");
		}

		has_selcect_user_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes selectUsers, the grid's list, and indexOf then finds
						// the same person in the current result, if present.
						Name obj = selectUsers.get(position);

						// 在结果列表中的位置，与已选列表中的位置不同
						int index = allusers.indexOf(obj);
						if (index >= 0) {
							// When the person is in the current result, the flag and tick are
							// cleared and the object goes back to the same index; a person picked
							// in an earlier search only leaves selectUsers.
							obj.setSelected(false);// 设置未选中
							isChoice[index] = false;
							allusers.remove(index);
							allusers.add(index, obj);
						}

						selectUsers.remove(position);
						hasSelectAdapter.notifyDataSetChanged();
						// Both lists redraw, so the grid drops the person and the result row loses
						// its tick.
						adapter.notifyDataSetChanged();
					}
				});
	}

	class SelectUserAdapter extends BaseAdapter {

		public SelectUserAdapter() {
			BaseUtil.printLogD("SelectUserAdapter gouzao");
		}

		@Override
		public int getCount() {
			return allusers.size();
		}

		@Override
		public Object getItem(int position) {
			return allusers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not stable person ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through the Holder tag, so the tick icon is set on both branches to
			// clear a state left by a recycled row.
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.activity_selectuser_lv_item, null);
				holder = new Holder();
				holder.usrname = convertView
						.findViewById(R.id.text1);
				holder.checkiv = convertView
						.findViewById(R.id.user_checked);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			Name usr = allusers.get(position);
			// Row text joins name and job with a spaced bar; e.g. name A and job B give "A  |  B".
			String name = usr.getName() + "  |  " + usr.getJob();

			BaseUtil.printLogD("listview data:" + name);

			holder.usrname.setText(name);

			if (isChoice[position]) {// 如果选中
				holder.checkiv.setVisibility(View.VISIBLE);
			} else {
				holder.checkiv.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class HasSelectUserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return selectUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.activity_selectusr_gv_item, null);
				holder = new Holder();
				holder.usrname = convertView
						.findViewById(R.id.usrName);
				// In the grid the checkiv slot holds the close icon, which is looked up but not
				// changed; taps are handled by the grid listener set in onCreate.
				holder.checkiv = convertView
						.findViewById(R.id.usrName_close);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Name usr = selectUsers.get(position);
			holder.usrname.setText(usr.getName());

			return convertView;
		}
	}

	/**
	 * Shared by both adapters, and each one fills the two views from its own item layout.
	 */
	static class Holder {
		TextView usrname;
		ImageView checkiv;
	}
}
