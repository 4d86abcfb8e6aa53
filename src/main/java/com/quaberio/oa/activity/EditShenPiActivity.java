/*
 * Lets the user write an approval comment and save it through SaveMethodApi, with the flow id sent
 * prefixed by a comma. After a save, uiHandler broadcasts "shenpi.save.success" with the document
 * id, which DispatchListActivity uses to clear the row's unread status, then closes this screen.
 * The save-and-continue path also opens SelectUserActivity with the document id and text, and
 * stores the text in the static ShenPiActivity.Postil, which onCreate uses to prefill the editor.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaberio.oa.R;
import com.quaberio.oa.apis.SaveMethodApi;
import com.quaberio.oa.util.BaseUtil;
import com.quaberio.oa.webservice.WBServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class EditShenPiActivity extends BaseActivity {

    private String companyid;
    protected String documentid;
    @ViewInject(R.id.edit_shenpi_et)
    EditText edit_shenpi_et;
    protected String flowinfoid;
    @ViewInject(R.id.shenpi_save)
    Button shenpi_save;
    @ViewInject(R.id.shenpi_save_continue)
    Button shenpi_save_continue;
    @ViewInject(R.id.topbar_layout_reback_btn)
    Button topbar_layout_reback_btn;

    @ViewInject(R.id.topbar_title)
    TextView topbar_title;

    @ViewInject(R.id.topbar_title_right)
    public TextView topbar_title_right;

    /**
     * Any message, whatever its code, triggers the broadcast, finish() and the toast; both save
     * paths send message 0 after their request.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            intent.setAction("shenpi.save.success");
            intent.putExtra("documentid", documentid);
            getApplicationContext().sendBroadcast(intent);
            finish();
            showToast("保存成功");
        }
    };

    @OnClick({ R.id.topbar_layout_reback_btn })
    public void topbar_layout_reback_btn_onclick(View v) {
        finish();
    }

    @OnClick({ R.id.shenpi_save_continue })
    public void shenpi_save_continue_onclick(View v) {
        final String content = edit_shenpi_et.getText().toString();
        if (BaseUtil.isEmpty(content)) {
            showToast("审批内容不能为空！");
        } else {
            // The save request runs through the inherited handler; an empty comment never reaches
            // the service.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    SaveMethodApi saveapi = new SaveMethodApi();
                    map.put("str", content);
                    // The service receives the flow id with a leading comma.
                    map.put("flowinfoid", "," + flowinfoid);
                    WBServiceUtil.executeMethod(saveapi, map);
                    Intent intent = new Intent(getApplicationContext(), SelectUserActivity.class);
                    intent.putExtra("documentid", documentid);
                    intent.putExtra("str", edit_shenpi_et.getText().toString());
                    startActivity(intent);
                    // SelectUserActivity is started before this screen finishes, so the user lands
                    // on the user selection screen.
                    uiHandler.sendEmptyMessage(0);
                    // Kept in the shared static so the next editor or approval screen shows the
                    // same text.
                    ShenPiActivity.Postil = edit_shenpi_et.getText().toString();
                }
            });
        }
    }

    @OnClick({ R.id.shenpi_save })
    public void shenpi_save_onclick(View v) {
        final String content = edit_shenpi_et.getText().toString();
        if (BaseUtil.isEmpty(content)) {
            showToast("审批内容不能为空！");
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    SaveMethodApi saveapi = new SaveMethodApi();
                    map.put("str", content);
                    map.put("flowinfoid", "," + flowinfoid);
                    WBServiceUtil.executeMethod(saveapi, map);
                    uiHandler.sendEmptyMessage(0);
                }
            });

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar_title.setText("批阅公文");
        topbar_title_right.setText(userInfo.getUsername());
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            flowinfoid = bundle.getString("flowinfoid");
            documentid = bundle.getString("documentid");
            BaseUtil.printLogD("flowinfoid:" + flowinfoid);
        }
        // Prefills from the shared static Postil, which may have been set by an earlier
        // save-and-continue.
        edit_shenpi_et.setText(ShenPiActivity.Postil);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_shenpi);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
};
