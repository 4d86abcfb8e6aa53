/*
 * Shows one document's approval details. onCreate reads the flow and document ids from the
 * launching intent. getDocumentMethod then makes three SOAP calls in the background (document
 * info, attachments, flow steps) and fills the views when they return. Attachments whose
 * FlowInfoID is "0" go to the on-screen download list. The rest go to the flow parser, which
 * groups them per step into the static folwinfos list. The approve button opens EditShenPiActivity
 * with the same ids, and the flow button opens FlowActivity without extras.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.DocumentMethodInfoApi;
import com.quaberio.oa.apis.FileMethodApi;
import com.quaberio.oa.apis.FolwMethodApi;
import com.quaberio.oa.bean.DocumentMethodInfo;
import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.bean.FolwInfo;
import com.quaberio.oa.common.FuJianAdapter;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShenPiActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * allfujians is replaced by the parsed list in the background task. mainfujians and
	 * flowfujians are appended from it there and are not cleared first.
	 */
	List<FileInfo> allfujians = new ArrayList<FileInfo>();
	List<FileInfo> mainfujians = new ArrayList<FileInfo>();
	List<FileInfo> flowfujians = new ArrayList<FileInfo>();

	/**
	 * Set only when the intent has extras; because it is static, it otherwise keeps the value from
	 * an earlier launch.
	 */
	public static String Postil;

	@ViewInject(R.id.shenpi_shangbaoren)
	TextView shenpi_shangbaoren;
	@ViewInject(R.id.shenpi_danwei)
	TextView shenpi_danwei;
	@ViewInject(R.id.shenpi_zhiwei)
	TextView shenpi_zhiwei;
	@ViewInject(R.id.shenpi_shijian)
	TextView shenpi_shijian;
	@ViewInject(R.id.shenpi_biaoti)
	TextView shenpi_biaoti;
	@ViewInject(R.id.shenpi_shuoming)
	TextView shenpi_shuoming;
	@ViewInject(R.id.shenpi_folw_lv)
	ListView shenpi_folw_lv;
	@ViewInject(R.id.shenpi_detail_file_lv)
	ListView shenpi_detail_file_lv;
	@Override
	public void initView() {
		setContentView(R.layout.activity_shenpi);
	}

	@OnClick(R.id.topbar_layout_reback_btn)
	public void topbar_layout_reback_btn_onclick(View v) {
		finish();
	}

	@OnClick(R.id.look_flow)
	public void look_flow_onclick(View v) {
		Intent intent = new Intent(getApplicationContext(),FlowActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.shenpi_shenpi_bt)
	public void shenpi_shenpi_bt_onclick(View v) {
		BaseUtil.printLogD("DocumentID:"+DocumentID);
		Intent intent = new Intent(getApplicationContext(),EditShenPiActivity.class);
		intent.putExtra("flowinfoid", FlowInfoID);
		intent.putExtra("documentid", DocumentID);
		startActivity(intent);
	}
	
	@ViewInject(R.id.topbar_layout_reback_btn)
	Button topbar_layout_reback_btn;
	@ViewInject(R.id.topbar_title)
	TextView topbar_title;
	@ViewInject(R.id.topbar_title_right)
	public TextView topbar_title_right;
	@ViewInject(R.id.shenpi_shenpi_bt)
	Button shenpi_shenpi_bt;
	@ViewInject(R.id.loading)
	RelativeLayout loading;
	protected SimpleAdapter adapter;
	@ViewInject(R.id.look_flow)
	Button look_flow;
	@ViewInject(R.id.divider)
	View divider;
	@ViewInject(R.id.shenpi_shuoming_title)
	TextView shenpi_shuoming_title;
	/**
	 * Static, so it holds the flow steps from the most recent load, each carrying its own
	 * attachments.
	 */
	protected static List<FolwInfo> folwinfos;
	
	/**
	 * All three stay null when the activity starts without extras, and the requests are then built
	 * with a null document id.
	 */
	private String FlowInfoID;
	private String DocumentID;
	private String state;
	protected DocumentMethodInfo documentMethodInfo;

	FuJianAdapter fuJianAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar_title_right.setText(userInfo.getUsername());
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			FlowInfoID = bundle.getString("FlowInfoID");		
			DocumentID = bundle.getString("DocumentID");	
			state = bundle.getString("state");	
			Postil = bundle.getString("Postil");
			
			// With this state value the approve button is hidden here, and onPostExecute also
			// skips showing it.
			if("报送公文查看".equals(state)){//判断是不是在        报送公文查看 进入的
				shenpi_shenpi_bt.setVisibility(View.GONE);
			}
		}
		getDocumentMethod();
	}


	/**
	 * Returns true for every action, so a view with this listener consumes all its touch events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);// 当手指按下的时候
			break;
		case MotionEvent.ACTION_UP:
			setParentScrollAble(true);// 当手指松开的时候
			break;
		case MotionEvent.ACTION_MOVE:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}
		return true;
	}
	
	 private void setParentScrollAble(boolean flag) {
		  }
	 
	 
	    /**
	     * Must be called on the UI thread, since onPreExecute and onPostExecute touch views. The
	     * three requests run one after another in doInBackground.
	     */
	    public void getDocumentMethod(){
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					loading.setVisibility(View.VISIBLE);
				}
				@Override
				protected Void doInBackground(Void... params) {
					DocumentMethodInfoApi api = new DocumentMethodInfoApi();
					HashMap<String,Object> param = new HashMap<String,Object>();
					// The same map goes to all three calls, so each sends data = DocumentID plus
					// the user's id.
					param.put("data", DocumentID);
					param.put("userid", userInfo.getUserid());
					BaseUtil.printLogD("folw DocumentID:"+DocumentID+" userid"+userInfo.getUserid());
					SoapObject soapObject = WBServiceUtil.executeMethod(api, param);
					documentMethodInfo = api.getDocumentRemark(soapObject);
					
					
					//文件
					FileMethodApi fileapi = new FileMethodApi();
					SoapObject fileSoapObject = WBServiceUtil.executeMethod(fileapi, param);
					allfujians = fileapi.getFileInfo(fileSoapObject);
					if(allfujians!=null&&allfujians.size()>0){
						for (int i = 0; i < allfujians.size(); i++) {
							FileInfo fileInfo = allfujians.get(i);
							// FlowInfoID "0" marks a document-level attachment; any other id
							// belongs to a flow step. Example: ids 0, 7, 7 give one main and two
							// flow attachments.
							if("0".equals(fileInfo.getFlowInfoID())){
								mainfujians.add(fileInfo);
							}else{
								flowfujians.add(fileInfo);						
							}
						}
					}
					
					//流程
					FolwMethodApi folwapi = new FolwMethodApi();
					SoapObject folw = WBServiceUtil.executeMethod(folwapi, param);
					// Only the flow attachments are passed, so each step gets the files whose
					// FlowInfoID matches its own.
					folwinfos = folwapi.getFolwInfo(folw,flowfujians);
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					loading.setVisibility(View.GONE);
					// getDocumentRemark returns null when no row or an error came back. The flow
					// button, divider and remark title then stay as they were.
					if (documentMethodInfo == null) {
						showToast("访问网络失败,请检查网络");
						return;
					}
					look_flow.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					shenpi_shuoming_title.setVisibility(View.VISIBLE);
					if(!"报送公文查看".equals(state)){//判断是不是在        报送公文查看 进入的
						// The approve button is shown only when IfView is "0" and the activity was
						// not opened with the state checked in onCreate.
						if(documentMethodInfo.getIfView().equals("0")){
							shenpi_shenpi_bt.setVisibility(View.VISIBLE);
						}
					}
					
					                                         
					shenpi_shangbaoren.setText("上报人："+documentMethodInfo.getEmployeeName());
					shenpi_danwei.setText("上报人单位："+documentMethodInfo.getOperCompanyName());
					shenpi_zhiwei.setText("上报人职位："+documentMethodInfo.getJobName());
					shenpi_shijian.setText("上报时间："+BaseUtil.changeTime(documentMethodInfo.getDocumentTime()));
					shenpi_biaoti.setText("公文标题："+documentMethodInfo.getDocumentTitle());
					topbar_title.setText("审批详情");
					shenpi_shuoming.setText("  "+documentMethodInfo.getDocumentRemark());
					
					
					//设置下载附件
					if(mainfujians!=null&&mainfujians.size()>0){
						if(fuJianAdapter==null){
							fuJianAdapter = new FuJianAdapter(getApplicationContext(), mainfujians,loading);
							shenpi_detail_file_lv.setAdapter(fuJianAdapter);
						}
						fuJianAdapter.notifyDataSetChanged();
					}
					
					
				}
			}.execute();
		}

	 


	
	
}
