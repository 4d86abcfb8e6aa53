/*
 * Fills a ListView with approval-flow records, one row per FolwInfo, showing reporter and
 * approver, both times, flow state, remark, and one tappable link per attachment. The three fixed
 * TextViews are reached through the static Holder. Attachment links are extra TextViews appended
 * to the row's LinearLayout on each bind. Every appended view is recorded in the adapter-wide
 * addViews list, and each view in that list is removed from a recycled row before it is rebound.
 * All rows share one HttpUtils for downloads, and their links get no loading layout.
 */
package com.quaberio.oa.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.bean.FolwInfo;
import com.quaberio.oa.util.BaseUtil;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流转展示适配器
 */
public class FlowAdapter extends BaseAdapter{

	/**
	 * The constructor keeps the caller's list reference, and getCount and getItem read it
	 * directly.
	 */
	List<FolwInfo> folwinfos;
	Context context;
	HttpUtils httpUtils;
	static class Holder{
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}
	
	/**
	 * Created on the first getView and shared by all rows; views are appended for every attachment
	 * and the list is never cleared.
	 */
	List<TextView> addViews = null;
	public FlowAdapter(Context context,List<FolwInfo> fujians){
		this.folwinfos = fujians;
		this.context = context;
		httpUtils = new HttpUtils();
	}
	
	@Override
	public int getCount() {
		return folwinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return folwinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view ;
		Holder holder;
		if(addViews==null){
			addViews= new ArrayList<TextView>();
		}
		if(convertView==null){
			// The row layout's root must be a LinearLayout, because the row is cast and later has
			// views appended to it.
			view = (LinearLayout) View.inflate(context, R.layout.shenpi_folw_lv_item, null);
			holder = new Holder();
			holder.textView1= view.findViewById(R.id.text1);
			holder.textView2= view.findViewById(R.id.text2);
			holder.textView3= view.findViewById(R.id.text3);
			view.setTag(holder);
		}else{
			view = (LinearLayout) convertView;
			holder = (Holder) view.getTag();
			// Strips the attachment views added by earlier binds before this record's views are
			// added.
			for(TextView v:addViews){
				view.removeView(v);
			}
		}
		String sbname = folwinfos.get(position).getSbEmployeeName();
		String spname = folwinfos.get(position).getSpEmployeeName();
		holder.textView1.setText("上报人："+sbname+"       审批人："+spname);
		String sbTime = folwinfos.get(position).getSbTime();
		String spTime = folwinfos.get(position).getSpTime();
		String flowstate = "流转状态：";
		CharSequence stateText;
		// A state of "0" means not yet reviewed; any other value is shown as finished.
		// getZt_gwlz() must not be null, or equals throws.
		if(folwinfos.get(position).getZt_gwlz().equals("0")){
			flowstate +="未批阅";
			SpannableString spannableString = new SpannableString(flowstate);
			// The prefix 流转状态： is five characters, so offsets 5 to 8 cover only the three
			// characters of 未批阅, which are colored red.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),5,8,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			stateText = spannableString;
		}else{
			flowstate +="文件批阅完成";
			stateText = flowstate;
		}
		// TextUtils.concat keeps the red span on stateText, which plain string concatenation would
		// drop.
		holder.textView2.setText(TextUtils.concat("上报时间："+BaseUtil.changeTime(sbTime)
		+"\n审批时间："+BaseUtil.changeTime(spTime)
		+"\n", stateText));
		holder.textView3.setText("审批内容："+folwinfos.get(position).getSpPostil());
		List<FileInfo> fujians = folwinfos.get(position).getFujians();
		if(fujians!=null){
			for(int i=0;i<fujians.size();i++){
				TextView fujianTextView = new TextView(context);
				fujianTextView.setTextColor(Color.parseColor("#07438B"));
				String fujian = "附件：" + fujians.get(i).getFileName();
				SpannableString spannableString = new SpannableString(fujian);
				// After the three-character prefix 附件： the name normally starts at index 3, so an
				// eight-character name gets a span from 3 to 11.
				int index = fujian.indexOf(fujians.get(i).getFileName());
				int end = index + fujians.get(i).getFileName().length();
				spannableString.setSpan(new ForegroundColorSpan(
						Color.parseColor("#FFF8F1")), index, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// A null loading layout means these links download without a progress overlay.
				spannableString.setSpan(new FileURLSpan(context, fujians.get(i)
						.getDownUrl(), fujians.get(i).getFileName(), httpUtils,null),
						index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				fujianTextView.setText(spannableString);
				fujianTextView.setMovementMethod(LinkMovementMethod.getInstance());
				// An empty TextView goes before each link as a spacer; both views are recorded in
				// addViews so a later rebind removes them.
				TextView spaceTextView = new TextView(context);
				spaceTextView.setText("");
				view.addView(spaceTextView);
				view.addView(fujianTextView);
				addViews.add(fujianTextView);
				addViews.add(spaceTextView);
			}
		}
		return view;
	}
	
}
