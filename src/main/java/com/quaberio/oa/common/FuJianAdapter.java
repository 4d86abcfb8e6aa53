/*
 * Lists attachment records with one TextView per row, showing 附件: followed by the file name. The
 * name is made into a FileURLSpan link that opens or downloads the file. Rows are recycled through
 * the static Holder. Every link shares one HttpUtils and gets the loading layout passed to the
 * constructor, so downloads show it.
 */
package com.quaberio.oa.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.util.BaseUtil;
import com.lidroid.xutils.HttpUtils;

import java.util.List;

/**
 * 显示附件列表
 */
public class FuJianAdapter extends BaseAdapter {

	List<FileInfo> fujians;
	Context context;
	HttpUtils httpUtils;
	RelativeLayout loading;
	
	
	static class Holder{
		TextView fujian;
	}
	
	public FuJianAdapter(Context context,List<FileInfo> fujians,RelativeLayout loading){
		this.fujians = fujians;
		this.context = context;
		this.loading = loading;
		httpUtils = new HttpUtils();
	}
	
	@Override
	public int getCount() {
		return fujians.size();
	}

	@Override
	public Object getItem(int position) {
		return fujians.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		if(convertView==null){
			view = View.inflate(context, R.layout.dispatch_detail_fujian_item, null);
			holder = new Holder();
			// The layout's text1 view holds the whole label, prefix and link together.
			holder.fujian = view.findViewById(R.id.text1);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder) view.getTag();
		}
		String fileName = fujians.get(position).getFileName();
		// An empty name shows no link; a recycled view is cleared so it keeps no earlier link.
		if(!BaseUtil.isEmpty(fileName)){
			final String notice = "附件:"+fileName;
			BaseUtil.printLogE("fujian adapter fileName:"+notice);
			SpannableString spannableString = new SpannableString(notice);
			// The prefix 附件: is three characters, so for a name like a.doc the spans run from 3 to
			// 8.
			int index = notice.indexOf(fileName);
			int end = index + fileName.length();
			spannableString.setSpan(new ForegroundColorSpan(
					Color.parseColor("#FFF8F1")), index, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new FileURLSpan(context, fujians.get(position)
					.getDownUrl(), fileName, httpUtils,loading),
					index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.fujian.setText(spannableString);
			// LinkMovementMethod is needed for taps on the span to reach FileURLSpan.onClick.
			holder.fujian.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.fujian.setText("");
		}
		return view;
	}

}
