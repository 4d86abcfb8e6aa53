/*
 * Shows a paged list of document titles whose source depends on the page_from extra: group
 * documents and network notices come from WorkInfoMethodApi with dispType 0 or 4, and the two
 * approval views come from WorkCheckMethodApi filtered by title, time range and state. fillData
 * fetches one page in an AsyncTask, appends titles to datas and the matching records to infos or
 * shenPiInfos, then advances startIndex. The scroll listener calls it again when the last row is
 * visible. Row clicks open the record at the same position, and a broadcast receiver clears a
 * row's unread status after its approval is saved.
 */
package com.quaberio.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.BaseApi;
import com.quaberio.oa.apis.WorkCheckMethodApi;
import com.quaberio.oa.apis.WorkInfoMethodApi;
import com.quaberio.oa.bean.ShenPiInfo;
import com.quaberio.oa.bean.WorkInfo;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DispatchListActivity extends BaseActivity {

    /**
     * Static, so the page cursor is shared by every instance of this activity; onCreate and both
     * back paths reset it to 1, and each load that returns a list advances it by one.
     */
    private static int startIndex = 1;
    /**
     * Highest page allowed, recomputed by getMaxPage from the total count carried in the first
     * record of a response; scrolling stops requesting pages once startIndex passes it.
     */
    private static int startIndexMax = 1;
    private static int pagecount = 10;
    private MyAdapter adapter;
    BaseApi api;
    private String begintime;
    @ViewInject(R.id.dispatch_gv)
    ListView detail_lv;
    @ViewInject(R.id.dispatch_detail)
    private ListView dispatch_detail;
    private String endtime;
    /**
     * True from onPreExecute until a result is applied, so the scroll listener does not start a
     * second overlapping request.
     */
    private boolean isloading;
    @ViewInject(R.id.loading)
    private RelativeLayout loading;//加载更多
    HashMap<String, Object> params;
    ShenPiBroadCast shenPiBroadCast;
    private String title;

    @OnClick({ R.id.topbar_layout_reback_btn })
    public void topbar_layout_reback_btn_onclick(View v) {
        // The shared static cursor is reset before leaving so the next instance starts again from
        // page 1.
        startIndex = 1;
        finish();
        datas.clear();
        shenPiInfos.clear();
    }

    @ViewInject(R.id.topbar_layout_reback_btn)
    Button topbar_layout_reback_btn;

    @ViewInject(R.id.topbar_title)
    TextView topbar_title;

    @ViewInject(R.id.topbar_title_right)
    public TextView topbar_title_right;

    /**
     * Row i of the adapter shows datas.get(i), while infos or shenPiInfos hold the record behind
     * that same row, so every addition must keep these lists in the same order.
     */
    private List<String> datas = new ArrayList<>();
    List<WorkInfo> infos = new ArrayList<WorkInfo>();
    List<ShenPiInfo> shenPiInfos = new ArrayList<ShenPiInfo>();
    private String state = "";
    private String pState = "";
    String page_from = "";
    /**
     * Set when a response brings no items; the scroll listener then only shows a toast instead of
     * loading.
     */
    protected boolean nomoredata=false;

    @OnItemClick({ R.id.dispatch_detail })
    public void detail_lv_onitemclick(AdapterView<?> parent, View view, int postion, long id) {
        // Approval views look up shenPiInfos and the other two views look up infos, both by list
        // position, which works only while records were added in the same order as their titles.
        if (("报送公文查看".equals(page_from)) || ("审批公文查看".equals(page_from))) {
            Intent sp_Intent = new Intent(getApplicationContext(), ShenPiActivity.class);
            ShenPiInfo shenPiInfo = shenPiInfos.get(postion);
            sp_Intent.putExtra("FlowInfoID", shenPiInfo.getFlowInfoID());
            sp_Intent.putExtra("DocumentID", shenPiInfo.getDocumentID());
            sp_Intent.putExtra("Postil", shenPiInfo.getSpPostil());
            sp_Intent.putExtra("state", page_from);
            startActivity(sp_Intent);
        } else if ("集团公文查看".equals(page_from) || "网络公告".equals(page_from)) {
            Intent intent = new Intent(getApplicationContext(), DispatchDetailActivity.class);
            intent.putExtra("dispathcId", infos.get(postion).getId());
            intent.putExtra("page_from", page_from);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_dispatch_list);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading.setVisibility(View.VISIBLE);
        topbar_title_right.setText(userInfo.getUsername());
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With no extras page_from stays empty, matches no branch here, and doInBackground
            // then takes the approval request path.
            page_from = bundle.getString("page_from");
        }
        // These flags are reset here because startIndex is static and may still hold a value from
        // an earlier instance.
        startIndex = 1;
        isloading = false;
        nomoredata=false;
        if ("集团公文查看".equals(page_from)) {
            BaseUtil.printLogD("获取集团公文查看数据");

        } else if ("审批公文查看".equals(page_from) || "报送公文查看".equals(page_from)) {
            // These filters are only read for the approval views and are sent with every approval
            // page request.
            title = bundle.getString("title");
            begintime = bundle.getString("begintime");
            endtime = bundle.getString("endtime");
            state = bundle.getString("state");
            pState = bundle.getString("pState");
            BaseUtil.printLogD(getClass().getName() + " state:" + state);
        }
        topbar_title.setText(page_from + "列表");
        // The first page is requested before the scroll listener is attached; later pages come
        // only from scrolling.
        fillData();
        setupListViewScrollListener();
        shenPiBroadCast = new ShenPiBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shenpi.save.success");
        // Listens for the save broadcast sent by EditShenPiActivity; onDestroy unregisters it.
        registerReceiver(shenPiBroadCast, intentFilter);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shenPiBroadCast);
    }

    private void setupListViewScrollListener() {
        dispatch_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // 当不滚动时
                case SCROLL_STATE_IDLE:
                    // getLastVisiblePosition is zero-based, so adding 1 turns it into a row count:
                    // with 10 titles loaded and row index 9 visible, 10 equals datas.size() and a
                    // new page is requested.
                    int lastVisiblePosition = view.getLastVisiblePosition() + 1;
                    System.out.println("当前界面最后一个条目的位置" + lastVisiblePosition);

                    int listviewsize = datas.size();
                    System.out.println("listview数据最后一个条目的位置" + listviewsize);

                    // A page is requested only when the list is scrolled to its end, no fetch is
                    // running and more data is possible.
                    if ((lastVisiblePosition == listviewsize) && !isloading) {
                        if(nomoredata){
                            showToast("没有更多的数据了");
                        }else {
                            // With startIndexMax 3, pages 1 to 3 load, startIndex becomes 4, and
                            // from then on scrolling only shows the toast.
                            if(startIndex>startIndexMax){
                                showToast("没有更多的数据了");
                            }else{
                                fillData();
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    private void fillData() {
        new AsyncTask<Void, Void, List<String>>() {
            // onPreExecute runs on the UI thread before doInBackground, so the loading view and
            // flag are set before the request starts.
            protected void onPreExecute() {
                loading.setVisibility(View.VISIBLE);
                isloading = true;
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<String> result) {
                super.onPostExecute(result);

                if (result != null) {
                    // An empty page marks the end of data but still appends nothing and advances
                    // startIndex below.
                    if((result.size())==0){
                        nomoredata=true;
                    }
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    // Results are appended, so earlier pages stay in the list.
                    datas.addAll(result);
                    if (adapter == null) {
                        adapter = new MyAdapter();
                        dispatch_detail.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    loading.setVisibility(View.GONE);
                    isloading = false;
                    // The cursor advances only after a page was applied, so the next fillData asks
                    // for the following page.
                    startIndex++;
                } else {
                    showToast("访问网络失败,请检查网络");
                }

            }

            @Override
            protected List<String> doInBackground(Void... params) {
                // Runs off the UI thread and reads startIndex as the page to fetch.
                System.out.println("从" + startIndex + "开始获取" + pagecount + "条的数据");
                List<String> feeds = new ArrayList<>();
                HashMap<String, Object> param = new HashMap<>();
                // The shared api field is set for the approval request; getGonWenData replaces it
                // with WorkInfoMethodApi for the other two views.
                api = new WorkCheckMethodApi();
                param.put("data", userInfo.getUserid());
                param.put("page", startIndex);
                param.put("pagecount", pagecount);

                if (page_from.equals("集团公文查看")) {
                    feeds = getGonWenData(0, startIndex, pagecount);
                } else if (page_from.equals("网络公告")) {
                    feeds = getGonWenData(4, startIndex, pagecount);
                } else {
                    param.put("title", title);
                    param.put("begintime", begintime);
                    param.put("endtime", endtime);
                    param.put("state", state);
                    param.put("pState", pState);
                    BaseUtil.printLogD("审批、报送 分页参数：data:" + userInfo.getUserid() + " state：" + state + " pageIndex:" + startIndex + " pageCount:"
                            + pagecount + " pState:" + pState);
                    SoapObject obj = WBServiceUtil.executeMethod(api, param);
                    // The second argument tells the parser whether state is "1".
                    List<ShenPiInfo> sps = (List<ShenPiInfo>) api.parseData(obj, "1".equals(state));
                    BaseUtil.printLogD("审批返回对象：" + sps.toString());
                    feeds.clear();
                    if(sps!=null&&sps.size()>0){
                        for (int i = 0; i < sps.size(); i++) {
                            // Records go into shenPiInfos here, on the background thread, while
                            // their titles reach datas only in onPostExecute.
                            shenPiInfos.add(sps.get(i));
                            feeds.add(sps.get(i).getDocumentTitle());
                            int count = 0;
                            // The total count is read from the first record only; for example a
                            // count of 25 is passed to getMaxPage to set the page limit.
                            if (i == 0) {
                                count = Integer.parseInt(sps.get(i).getCount());
                                startIndexMax=getMaxPage("审批、报送", count);
                            }
                        }
                    }else{
                        // An empty or null approval result ends paging.
                        nomoredata=true;
                    }
                    BaseUtil.printLogD("返回数据的条目：" + feeds.size());
                }

                return feeds;
            }
        }.execute();
    }

    /**
     * 获取公文数据
     * 
     * @param distype
     *            0集团公文 4网络公告
     */
    protected List<String> getGonWenData(int distype, int pageIndex, int pageCount) {
        // Builds the request for one page of group documents (distype 0) or network notices
        // (distype 4), sends it, and returns the kept titles while adding their records to infos.
        List<String> feeds = new ArrayList<>();
        params = new HashMap<>();
        api = new WorkInfoMethodApi();
        params.put("data", userInfo.getUserid());
        params.put("dispType", distype);
        params.put("pageIndex", pageIndex);
        params.put("pageCount", pageCount);
        BaseUtil.printLogD("集团发文分页参数：data:" + userInfo.getUserid() + " dispType:" + distype + " pageIndex:" + pageIndex + " pageCount:"
                + pageCount);
        SoapObject result = WBServiceUtil.executeMethod(api, params);
        if (result != null) {
            List<WorkInfo> temp = (List<WorkInfo>) api.parseData(result, false);
            for (int i = 0; i < temp.size(); i++) {
                String itemTitle = temp.get(i).getTitle();
                // On pages after the first, titles containing "固顶" are dropped from both feeds and
                // infos together, keeping the two lists aligned; page 1 keeps them.
                if (startIndex != 1&&itemTitle.contains("固顶")) {
                    BaseUtil.printLogD("集团发文 index = " + startIndex + " 包含固顶，舍弃这条数据");
                } else {
                    feeds.add(itemTitle);
                    infos.add(temp.get(i));
                    int count = Integer.parseInt(temp.get(i).getCount());
                    // A zero count leaves startIndexMax unchanged, and if the first record was
                    // dropped this page does not update it at all.
                    if (i == 0&&count!=0) {
                        startIndexMax=getMaxPage("集团公文", count);
                    }
                }
            }
            if(feeds.size()<0){
                nomoredata=true;
            }
            return feeds;
        } else {
            // A null SOAP result returns an empty list and stops further paging.
            nomoredata=true;
        }
        return feeds;
    }

    /**
     * Walks a path of child names through the response and reads a title and id from each element
     * at its end. With properties {"A","B"}, temp starts at property 0, step 0 descends into child
     * "A", and step 1, the last, iterates all children of that node instead of looking up "B".
     */
    public List<String> pasreSoapObject(String[] properties, String[] fields, SoapObject soapObject) {
        List<String> workInfos = new ArrayList<>();
        SoapObject temp = (SoapObject) soapObject.getProperty(0);
        for (int i = 0; i < properties.length; i++) {
            if (i == properties.length - 1) {
                int count = temp.getPropertyCount();
                for (int j = 0; j < count; j++) {
                    SoapObject tt = (SoapObject) temp.getProperty(j);
                    BaseUtil.printLogD("workinfoString:" + tt.toString());
                    // fields[0] names the title property and fields[1] the id property of each
                    // element.
                    String title = tt.getProperty(fields[0]).toString();
                    // Same rule as getGonWenData: titles containing "固顶" are skipped after page 1,
                    // and kept titles are added to infos in step.
                    if (startIndex != 1&&title.contains("固顶")) {
                        BaseUtil.printLogD("集团发文 index = " + startIndex + " 包含固顶，舍弃这条数据");
                    } else {
                        BaseUtil.printLogD("workinfoString title:" + title);
                        String id = tt.getProperty(fields[1]).toString();
                        BaseUtil.printLogD("workinfoString id:" + id);
                        WorkInfo info = new WorkInfo();
                        info.setId(id);
                        info.setTitle(title);
                        workInfos.add(title);
                        infos.add(info);
                    }
                }
            } else {
                BaseUtil.printLogD("temp:" + temp.toString());
                temp = (SoapObject) temp.getProperty(properties[i]);
            }
        }
        return workInfos;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key is consumed (true is returned) after resetting the shared cursor, the same
        // steps as the top bar back button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            startIndex = 1;
            finish();
            datas.clear();
            shenPiInfos.clear();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * Caches the row's title view in the view tag so recycled rows skip findViewById.
     */
    static class Holder {
        TextView title;
    }

    class MyAdapter extends BaseAdapter {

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
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            Holder holder;
            if (convertView == null) {
                view = View.inflate(getApplicationContext(), R.layout.dispatch_detail_item, null);
                holder = new Holder();
                holder.title = view.findViewById(R.id.text1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            holder.title.setText(datas.get(position));
            // The default colour is set on every bind, since a recycled row could otherwise keep
            // the red colour of an earlier unread item.
            holder.title.setTextColor(Color.parseColor("#07438B"));

            if ("审批公文查看".equals(page_from) || "报送公文查看".equals(page_from)) {
                // Approval rows turn red while their status text contains "未批阅"; this assumes
                // shenPiInfos has an entry for every position in datas.
                String zt_gwlztext = shenPiInfos.get(position).getZt_gwlztext();
                if (zt_gwlztext.contains("未批阅")) {
                    holder.title.setTextColor(Color.parseColor("#DF3A35"));
                }
            }
            return view;
        }
    }

    class ShenPiBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("shenpi.save.success".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    String sp_documentid = bundle.getString("documentid");
                    // Stays -1 if no loaded row has the saved document id; get(-1) then throws,
                    // and the catch below only prints it.
                    int postion = -1;
                    for (int i = 0; i < shenPiInfos.size(); i++) {
                        if (shenPiInfos.get(i).getDocumentID().equals(sp_documentid)) {
                            postion = i;
                            BaseUtil.printLogD("审批了documentid=" + sp_documentid + "的数据 postion=" + postion);
                            break;
                        }
                    }
                    // Clearing the status text makes getView paint the row in the default colour
                    // on the refresh.
                    shenPiInfos.get(postion).setZt_gwlztext("");
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
};
