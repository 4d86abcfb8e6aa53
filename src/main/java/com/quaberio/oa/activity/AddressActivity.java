/*
 * Shows a paged, searchable address book and dials a contact's mobile number when a row is tapped.
 * fillData requests one page at a time through a SOAP call in an AsyncTask and appends the rows to
 * datas on the UI thread. The static counters startIndex and startIndexMax track the next page and
 * the last page. The search button resets paging and reloads. The scroll listener loads the next
 * page when the last row comes into view and no load is running.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.GetAddressMethod;
import com.quaberio.oa.bean.AddressInfo;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 通讯录
 */
public class AddressActivity extends BaseActivity {
	@ViewInject(R.id.addres_lv)
	ListView addres_lv;
	@ViewInject(R.id.topbar_layout_reback_btn)
	Button topbar_layout_reback_btn;
	@ViewInject(R.id.topbar_title_right)
	public TextView topbar_title_right;
	AddresAdapter adapter;
	private boolean isloading;
	@ViewInject(R.id.loading)
	RelativeLayout loading;// 加载
	@ViewInject(R.id.query_bt)
	Button query_bt;// 搜索button
	@ViewInject(R.id.query_title_tv)
	EditText query_title_tv;// 搜索关键字
	protected boolean nomoredata = false;
	/**
	 * These are static, so every instance shares them; onCreate resets startIndex, but
	 * startIndexMax keeps its value from the last response.
	 */
	private static int startIndex = 1;
	private static int startIndexMax = 1;
	private static int pagecount = 10;
	List<AddressInfo> datas = new ArrayList<AddressInfo>();

	@OnItemClick(R.id.addres_lv)
	public void addres_lv_onitemclick(AdapterView<?> arg0, View arg1,
			int postion, long id) {
		// postion indexes datas directly, because the adapter shows datas one row per item.
		AddressInfo ai = datas.get(postion);
		String phone = ai.getMobilePhone();
		// ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
		// call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	@OnClick(R.id.query_bt)
	public void query_bt_onclick(View view) {

		// A new search starts again at page 1 and clears the no-more-data state, so the scroll
		// listener can page through the new results.
		startIndex = 1;
		nomoredata = false;
		if (datas != null)
			datas.clear();
		fillData();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_address);

	}

	@OnClick(R.id.topbar_layout_reback_btn)
	public void topbar_layout_reback_btn_onclick(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The scroll listener can be set up here because BaseActivity.onCreate has already called
		// initView and injected the annotated views.
		startIndex = 1;
		setupListViewScrollListener();
		topbar_title_right.setText(userInfo.getUsername());
	}

	private void setupListViewScrollListener() {
		addres_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Converts a zero-based index into a count. With 10 rows, a last visible index
					// of 9 gives 10, which equals datas.size(), so the end of the list is showing.
					int position = view.getLastVisiblePosition() + 1;
					System.out.println("当前界面最后一个条目的位置" + position);
					int listviewsize = datas.size();
					System.out.println("listview数据最后一个条目的位置" + listviewsize);
					if (position == listviewsize && !isloading) {
						if (nomoredata) {// 无更多数据
							showToast("没有更多的数据了");
						} else {// 加载更多数据
							// startIndex has already moved past the last page that loaded. For
							// example, with 23 records startIndexMax is 3, and after page 3
							// startIndex becomes 4, so the toast is shown instead of a request.
							if (startIndex > startIndexMax) {
								showToast("没有更多的数据了");
							} else {
								fillData();
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	protected void fillData() {

		new AsyncTask<Void, Void, List<AddressInfo>>() {
			@Override
			protected void onPreExecute() {
				loading.setVisibility(View.VISIBLE);
				// Set before the background work begins, so idle-scroll events during the request
				// do not start a second load.
				isloading = true;
			}

			@Override
			protected List<AddressInfo> doInBackground(Void... params) {
				GetAddressMethod getAddressMethod = new GetAddressMethod();
				HashMap<String, Object> param = new HashMap<>();
				param.put("name", query_title_tv.getText().toString());
				param.put("page", startIndex + "");
				param.put("pagecount", pagecount + "");
				SoapObject obj = WBServiceUtil.executeMethod(getAddressMethod,
						param);
				List<AddressInfo> temps = (List<AddressInfo>) getAddressMethod
						.parseData(obj, false);
				if (temps.size() > 0) {
					AddressInfo ai =temps.get(0);
					// Every row carries the overall record total; only the first row's value is
					// used, to size the page range.
					int count = Integer.parseInt(ai.getCount());
					if(count==0){//数据总数为0
						
					}else{
						
						startIndexMax = getMaxPage("通讯录", count);
					}
				} else {
					// An empty page marks the end of the list, and the scroll listener stops
					// requesting further pages.
					nomoredata = true;
					BaseUtil.printLogD("getAddressMethod  nomoredata");
				}

				return temps;
			}

			@Override
			protected void onPostExecute(List<AddressInfo> result) {
				loading.setVisibility(View.GONE);
				isloading = false;
				datas.addAll(result); // 列表的数据只在UI线程里改

				if (adapter == null) {
					// The adapter is created on the first result, and later pages only notify it.
					adapter = new AddresAdapter();
					addres_lv.setAdapter(adapter);

				}
				adapter.notifyDataSetChanged();
				// Advanced only after a page is delivered, so startIndex always names the next
				// page to request.
				startIndex++;
			}
		}.execute();

	}

	class AddresAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder;
			// Reuses recycled rows; the Holder stored in the row's tag avoids a findViewById
			// lookup on each bind.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.address_item, null);
				holder = new Holder();
				holder.usrname = view.findViewById(R.id.addres_name);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			AddressInfo addres = datas.get(position);
			StringBuffer sb = new StringBuffer();
			sb.append("姓名：").append(addres.getEmployeeName()).append("    ");
			sb.append("职位：").append(addres.getJobName()).append("    ");
			sb.append("部门：").append(addres.getPostName()).append("\n");
			sb.append("手机：").append(addres.getMobilePhone()).append("");
			holder.usrname.setText(sb.toString());

			return view;
		}
	}

	static class Holder {
		TextView usrname;
	}
}
