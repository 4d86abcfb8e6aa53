/*
 * Builds the search form for a document list or address book and forwards its values to
 * DispatchListActivity. On creation the end field gets the current date and time and the start
 * field a fixed timestamp. The page_from extra chooses the numeric state, and for the address book
 * it hides the status radios and both time fields. Tapping a time field points dateTv at that
 * field and opens the shared date picker, whose callback rewrites it. Radio changes set pState,
 * and the query button packs the title, times, state, pState and page_from into the Intent.
 */
package com.quaberio.oa.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.BaseApi;
import com.quaberio.oa.common.OAMessage;
import com.quaberio.oa.util.BaseUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.HashMap;

public class QueryActivity extends BaseActivity {

	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;

	private static String toptitle_txt;
	@ViewInject(R.id.topbar_layout_reback_btn)
	Button topbar_layout_reback_btn;
	@ViewInject(R.id.query_bt)
	Button query_bt;
	@ViewInject(R.id.radiogroup)
	RadioGroup radioGroup;
	@ViewInject(R.id.query_all)
	RadioButton query_all;
	@ViewInject(R.id.query_no_shenpi)
	RadioButton query_no_shenpi;
	@ViewInject(R.id.query_shenpi)
	RadioButton query_shenpi;
	@ViewInject(R.id.query_start_time_tv)
	TextView query_start_time_tv;
	@ViewInject(R.id.query_end_time_tv)
	TextView query_end_time_tv;
	@ViewInject(R.id.query_title_tv)
	TextView query_title_tv;
	@ViewInject(R.id.topbar_title)
	TextView topbar_title;
	@ViewInject(R.id.topbar_title_right)
	public TextView topbar_title_right;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Time part appended to every formatted date, in HH:mm:00 form, rebuilt from the clock by
	 * setTimeOfDay.
	 */
	private String currentTime;
	private TextView dateTv; // 日期选择结果写入的控件
	private int mHour; // 时
	private int mMinute; // 分

	@OnClick(R.id.query_start_time_tv)
	public void start_time_onclick(View view) {
		// Both fields share one picker, so the target must be recorded before showDialog, and
		// onDateSet writes into whatever dateTv holds at that moment.
		dateTv = query_start_time_tv;
		showDialog(DATE_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog is built once for this id and reused, and onPrepareDialog resets it to
			// the last chosen date before each showing.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// Only the date comes from the picker, and hour and minute are re-read from the clock,
			// so a picked date carries the time at which it was picked.
			setTimeOfDay();
			updateDateDisplay();
		}
	};

	/**
	 * Status filter sent as pState: empty for all, or "1" or "0" as set by the radio listener.
	 */
	protected String pState = "";

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		setTimeOfDay();
		// The end field is the one seeded with the current moment, so dateTv must point at it
		// before formatting.
		dateTv = query_end_time_tv;
		updateDateDisplay();

		// 设置开始时间
		query_start_time_tv.setText("2014-02-06 00:00:00");
	}

	private void updateDateDisplay() {
		// Calendar months are zero-based and are shifted by one, and month and day are
		// zero-padded; e.g. year 2015, mMonth 2, mDay 7 with time 09:05:00 gives 2015-03-07
		// 09:05:00.
		dateTv.setText(new StringBuilder().append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay)
				.append(" ").append(currentTime));
	}

	String page_from = "";

	private void setTimeOfDay() {

		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
		// Hour and minute are padded to two digits and seconds are always :00; e.g. 14 and 3 give
		// 14:03:00.
		currentTime = new StringBuilder()
				.append((mHour < 10) ? "0" + mHour : mHour).append(":")
				.append((mMinute < 10) ? "0" + mMinute : mMinute)
				.append(":00").toString();
	}

	private BaseApi api;
	private HashMap<String, Object> params;
	private int state;

	@OnClick(R.id.query_end_time_tv)
	public void end_time_onclick(View view) {
		dateTv = query_end_time_tv;
		showDialog(DATE_DIALOG_ID);
	}

	@OnClick(R.id.query_bt)
	public void query_bt_onclick(View view) {
		// 再跳到公文列表界面
		Intent paramsIntent = new Intent(this, DispatchListActivity.class);

		// 装入数据内容
		paramsIntent.putExtra("title", query_title_tv.getText().toString());

		paramsIntent.putExtra("begintime", query_start_time_tv.getText().toString());
		paramsIntent.putExtra("endtime", query_end_time_tv.getText().toString());
		// state is sent as text and stays 0 when page_from matches none of the known titles.
		paramsIntent.putExtra("state", state + "");

		// pstate 0:审批中 1：已审批 空：全部
		paramsIntent.putExtra("pState", pState);
		paramsIntent.putExtra("page_from", page_from);

		// 启动Intent
		startActivity(paramsIntent);
	}

	@OnClick(R.id.topbar_layout_reback_btn)
	public void topbar_layout_reback_btn_onclick(View view) {
		finish();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_query);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userInfo from the base class is read here without a null check, so it has to be set
		// before this screen opens.
		topbar_title_right.setText(userInfo.getUsername());
		setDateTime(); // 只在打开时设默认日期，返回本界面时保留已选的日期
		// 获取Intent对象
		Intent intent = getIntent();
		// 获取Bundle对象
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// page_from serves both as the top bar title and as the key for choosing state below;
			// a missing key yields null, so none of the branches match.
			page_from = bundle.getString("page_from");
			// 设置TextView组件上显示的内容
			topbar_title.setText(page_from);
		}

		// The three titles map to state 0, 1 and 3, and only the address-book case hides the
		// status and time filters.
		if ("审批公文查看".equals(page_from)) {
			state = 0;
			BaseUtil.printLogD("审批公文查看");
		} else if ("报送公文查看".equals(page_from)) {
			BaseUtil.printLogD("报送公文查看");
			state = 1;
		} else if ("通讯录".equals(page_from)) {
			BaseUtil.printLogD("通讯录");
			state = 3;
			radioGroup.setVisibility(View.GONE);
			query_start_time_tv.setVisibility(View.GONE);
			query_end_time_tv.setVisibility(View.GONE);
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// 这里判断下用户点的是那个单选按钮
				if (checkedId == query_all.getId()) {
					pState = "";
				} else if (checkedId == query_shenpi.getId()) {
					pState = "1";
				} else if (checkedId == query_no_shenpi.getId()) {
					pState = "0";
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onEventMainThread(OAMessage msg) {
		// Any message overwrites page_from with its sender tag. Only the DispatchActivity_spw tag
		// also replaces state with the Integer the message carries, and a failed cast or null
		// value is just logged.
		page_from = msg.getFrom();
		if ("DispatchActivity_spw".equals(page_from)) {
			try {
				state = (Integer) msg.getObj();
				toptitle_txt = (state == 0 ? "审批文查看" : "报送文查看");
				BaseUtil.printLogD("query page receive toptitle:"+toptitle_txt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
