/*
 * Loads one document's details and its attachment list from two SOAP services and shows them.
 * onCreate reads the id extra, then an AsyncTask shows the loading view, calls
 * WorkDetailsMethodApi and WorkFileDetailsMethodApi off the UI thread with the same InformationId,
 * and hides the loading view when done. pasreSoapObject writes the detail text into the activity's
 * fields, which displayData later reads, and parseDispathcFile appends to fujians, which
 * onPostExecute hands to FuJianAdapter. Both parsers run in doInBackground, so the UI thread reads
 * their results only after the task finishes.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.WorkDetailsMethodApi;
import com.quaberio.oa.apis.WorkFileDetailsMethodApi;
import com.quaberio.oa.bean.DispatchDetail;
import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.common.FuJianAdapter;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

//公文详细：pasreSoapObject解析soap数据，parseDispathcFile解析附件列表
public class DispatchDetailActivity extends BaseActivity {
    private static String top_title = "公文详细";
    @ViewInject(R.id.loading)
    private RelativeLayout loading;
    @ViewInject(R.id.dispatch_detail_senduser_tv)
    TextView dispatch_detail_senduser_tv;
    @ViewInject(R.id.dispatch_detail_date_tv)
    TextView dispatch_detail_date_tv;
    @ViewInject(R.id.dispatch_detail_unit_tv)
    TextView dispatch_detail_unit_tv;
    @ViewInject(R.id.dispatch_detail_num_tv)
    TextView dispatch_detail_num_tv;
    @ViewInject(R.id.dispatch_detail_title_tv)
    TextView dispatch_detail_title_tv;
    @ViewInject(R.id.dispatch_detail_context_tv)
    TextView dispatch_detail_context_tv;
    @ViewInject(R.id.topbar_layout_reback_btn)
    Button topbar_layout_reback_btn;
    @ViewInject(R.id.dispatch_detail_file_lv)
    ListView dispatch_detail_file_lv;

    FuJianAdapter fuJianAdapter;
    @ViewInject(R.id.topbar_title)
    TextView topbar_title;
    @ViewInject(R.id.topbar_title)
    TextView toptitle;
    @ViewInject(R.id.topbar_title_right)
    public TextView topbar_title_right;
    @OnClick(R.id.topbar_layout_reback_btn)
    public void topbar_layout_reback_btn_onclick(View view) {
        finish();
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_dispatch_detail);
    }

    @OnItemClick(R.id.dispatch_detail_file_lv)
    public void dispatch_detail_file_lv_onitem_click(AdapterView<?> arg0, View arg1, int postion, long id) {
    }

    private String senduser;
    private String date;
    private String unit;
    private String num;
    private String title;
    private String content;
    //发送人  日期  发文部门 发文编号 标题 内容
    private static int dispathcId = -1;

    /**
     * Filled on the background thread by parseDispathcFile and read on the UI thread in
     * onPostExecute after the task has finished.
     */
    private List<FileInfo> fujians = new ArrayList<FileInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toptitle.setText(top_title);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // dispathcId is static, so if no extras arrive, the id from an earlier detail screen, or
        // -1 if there was none, is what gets requested.
        if (bundle != null) {
            String id = bundle.getString("dispathcId");
            // The extra must be a decimal integer string; Integer.parseInt throws on null or other
            // text before the task starts.
            dispathcId = Integer.parseInt(id);
            BaseUtil.printLogD("dispathcId:"+dispathcId);
        }
        topbar_title_right.setText(userInfo.getUsername());

        //异步请求数据
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                loading.setVisibility(View.GONE);
                //绑定数据
                displayData();
                //设置控件的数据
                if (fujians.size() > 0) {
                    if (fuJianAdapter == null) {
                        fuJianAdapter = new FuJianAdapter(getApplicationContext(), fujians, loading);
                        dispatch_detail_file_lv.setAdapter(fuJianAdapter);
                    }
                    fuJianAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {

                HashMap<String, Object> properties = new HashMap<String, Object>();
                // The same map is reused for the attachment call below, so both services receive
                // the same InformationId.
                properties.put("InformationId", dispathcId);

                WorkDetailsMethodApi workDetailsMethodApi = new WorkDetailsMethodApi();

                SoapObject response = WBServiceUtil.executeMethod(workDetailsMethodApi, properties);
                // On failure the detail fields stay null and displayData shows each label followed
                // by the text null; the attachment call is skipped as well.
                if (response == null) { // 访问失败：不解析，详情留空
                    return null;
                }
                SoapObject result = (SoapObject) response.getProperty("WorkDetailsMethodResult");
                // The returned DispatchDetail is only logged; what reaches the screen are the
                // fields pasreSoapObject sets on the activity as a side effect.
                DispatchDetail dispatchDetail = pasreSoapObject(new String[]{"workinfo"}, new String[]{"senduser", "date", "unit", "num", "title", "content"}, result);
                BaseUtil.printLogD("pasreSoapObject："+dispatchDetail.toString());
                //获取附件的相关参数
                WorkFileDetailsMethodApi workFileDetailsMethodApi = new WorkFileDetailsMethodApi();
                // A null answer here leaves fujians empty while the detail text still shows.
                SoapObject soapObject = WBServiceUtil.executeMethod(workFileDetailsMethodApi, properties);
                if (soapObject != null) {
                    parseDispathcFile(workFileDetailsMethodApi, soapObject);
                }
                return null;
            }
        }.execute();
    }

    private void parseDispathcFile(WorkFileDetailsMethodApi workFileDetailsMethodApi, SoapObject soapObject) {
        try {
            SoapObject dataset = (SoapObject) soapObject.getProperty("WorkFileDetailsMethodResult");
            // Attachments are the children of the result's first child, and each one is read for
            // its filePrint and RandomName properties.
            SoapObject firstChild = (SoapObject) dataset.getProperty(0);
            for (int i = 0; i < firstChild.getPropertyCount(); i++) {
                SoapObject fileObject = (SoapObject) firstChild.getProperty(i);
                BaseUtil.printLogD("OA_WordpubPublishInfoFiles:" + fileObject.toString());
                FileInfo fujian = new FileInfo();
                String randomFileName = fileObject.getProperty("filePrint").toString();
                // Only the part after the last slash becomes the display name, e.g. up/x/a.doc
                // gives a.doc; a value without a slash is kept whole.
                if(randomFileName.contains("/")) {
                    randomFileName = randomFileName.substring(randomFileName.lastIndexOf("/")+1, randomFileName.length());
                    BaseUtil.printLogE("附件的名称：" + randomFileName);
                }
                String RandomName = fileObject.getProperty("RandomName").toString();
                    // The download address is the API's file host with RandomName appended
                    // directly and no separator added, so the host value must carry any trailing
                    // slash itself.
                    String downFilerUrl = new StringBuilder().append(workFileDetailsMethodApi.getFileHost()).append(RandomName).toString();
                    BaseUtil.printLogE("file downFilerUrl:" + downFilerUrl);
                    fujian.setDownUrl(downFilerUrl);
                    fujian.setFileName(randomFileName);
                    fujians.add(fujian);
            }
        } catch (Exception e) {
            // A failure ends the loop, but attachments already added stay in fujians and are still
            // shown.
            e.printStackTrace();
        }
    }

    //沿properties路径逐层深入，在最后一层读取各子节点的fields
    public DispatchDetail pasreSoapObject(String[] properties, String[] fields, SoapObject soap) {
        DispatchDetail detai=new DispatchDetail();
        // Parsing starts from the first child of soap, so the path in properties is resolved below
        // that child.
        SoapObject temp = (SoapObject) soap.getProperty(0);

        // Every name but the last is a step down the tree; the last name is never looked up, and
        // the children at that level are read instead. In doInBackground properties is just
        // workinfo, so i=0 is already the last step and the children of soap's first child are
        // read. An empty properties array skips the loop and returns an empty DispatchDetail.
        for (int i = 0; i <properties.length; i++) {
          if (i == properties.length - 1) {
              int count = temp.getPropertyCount();
              // Each child overwrites the same fields, so with several children the values of the
              // last one win.
              for (int j = 0; j < count; j++) {
                  SoapObject tt = (SoapObject) temp.getProperty(j);
                  BaseUtil.printLogD("workinfoString:"+tt.toString());
                  // fields is read by position: 0 sender, 1 date, 2 unit, 3 number, 4 title, 5
                  // content, so it must hold at least six names.
                  senduser = tt.getProperty(fields[0]).toString();
                  BaseUtil.printLogD("DispatchDetai String senduser:" + senduser);

                  date = tt.getProperty(fields[1]).toString();
                  BaseUtil.printLogD("DispatchDetai String  date:" + date);

                  unit = tt.getProperty(fields[2]).toString();
                  BaseUtil.printLogD("DispatchDetai String  unit:" + unit);

                  num = tt.getProperty(fields[3]).toString();
                  BaseUtil.printLogD("DispatchDetai String  num:" + num);

                  title = tt.getProperty(fields[4]).toString();
                  BaseUtil.printLogD("DispatchDetai String  title:" + title);

                  content = tt.getProperty(fields[5]).toString();
                  BaseUtil.printLogD("DispatchDetai String  content:" + content);

                  detai.setSenduser(senduser);
                  detai.setDate(date);
                  detai.setUnit(unit);
                  detai.setNum(num);
                  detai.setTitle(title);
                  detai.setContent(content);
              }
          } else {
                BaseUtil.printLogD("temp:" + temp.toString());
                // Descends one level by name for each step before the last.
                temp = (SoapObject) temp.getProperty(properties[i]);
          }
        }
        return detai;
    }

    //绑定数据
    public void displayData() {
        loading.setVisibility(View.GONE);
        // Reads the activity fields set by pasreSoapObject rather than a DispatchDetail, so it
        // must run after that parse, as onPostExecute ensures.
        dispatch_detail_senduser_tv.setText("发文人:"+senduser);
        dispatch_detail_date_tv.setText("日期:" + date);
        dispatch_detail_unit_tv.setText("发文部门:"+unit);
        dispatch_detail_num_tv.setText("发文编号:"+num);
        dispatch_detail_title_tv.setText("标题："+title);
        dispatch_detail_context_tv.setText("内容："+content);
    }
}
