/*
 * Shows the approval flow records in a list, using FlowAdapter over the static
 * ShenPiActivity.folwinfos list, so it shows whatever that list holds when the screen opens.
 */
package com.quaberio.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.common.FlowAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FlowActivity extends BaseActivity {

    @OnClick({ R.id.topbar_layout_reback_btn })
    public void topbar_layout_reback_btn_onclick(View v) {
        finish();
    }

    @ViewInject(R.id.shenpi_folw_lv)
    ListView shenpi_folw_lv;
    @ViewInject(R.id.topbar_layout_reback_btn)
    Button topbar_layout_reback_btn;

    @ViewInject(R.id.topbar_title)
    TextView topbar_title;

    @ViewInject(R.id.topbar_title_right)
    public TextView topbar_title_right;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar_title.setText("流转详情");
        topbar_title_right.setText(userInfo.getUsername());
        // The adapter is given the shared list directly; nothing here loads or refreshes it.
        FlowAdapter adapter = new FlowAdapter(getApplicationContext(), ShenPiActivity.folwinfos);
        shenpi_folw_lv.setAdapter(adapter);

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shenpi_flow);
    }

};
