/*
 * Shows a grid of five entries, opens a different screen for each tapped cell, and turns the back
 * key into a two-press exit. onCreate fills datas and binds it to the grid, and
 * dispatchGvOnItemClick maps the tapped position to a target activity, so both must keep the same
 * order. onKeyDown sends back presses to exit, which compares the time against mExitTime to decide
 * between a warning toast and closing every activity through AppManager.
 */
package com.quaberio.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberio.oa.R;
import com.quaberio.oa.common.AppManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class DispatchActivity extends BaseActivity {

    @ViewInject(R.id.topbar_title_right)
    public TextView topbar_title_right;

    @ViewInject(R.id.topbar_layout_reback_btn)
    Button backButton;
    @ViewInject(R.id.dispatch_gv)
    GridView dispatchGridView;
    private ArrayAdapter<String> adapter;
    /**
     * Grid labels; index i here is position i in dispatchGvOnItemClick, so reordering or inserting
     * entries changes which screen each cell opens.
     */
    private List<String> datas = new ArrayList<String>();

    @OnClick(R.id.topbar_layout_reback_btn)
    public void backBackOnClick(View v) {
        this.finish();
    }

//    布局0  布局1    布局2
//    布局3  布局4
    @OnItemClick(R.id.dispatch_gv)
    public void dispatchGvOnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 and 3 both open DispatchListActivity, and 1 and 2 both open QueryActivity,
        // so the page_from extra is the only thing that separates each pair.
        switch (position) {
            case 0:
                //集团公文
                Intent intent = new Intent(getApplicationContext(), DispatchListActivity.class);
                intent.putExtra("page_from", "集团公文查看");
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(getApplicationContext(), QueryActivity.class);
                intent1.putExtra("page_from", "审批公文查看");
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getApplicationContext(), QueryActivity.class);
                intent2.putExtra("page_from", "报送公文查看");
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getApplicationContext(), DispatchListActivity.class);
                intent3.putExtra("page_from", "网络公告");
                startActivity(intent3);
                break;
            // The address book entry passes no page_from extra; any position outside 0 to 4 does
            // nothing.
            case 4:
                //通讯录
                Intent intent4 = new Intent(getApplicationContext(), AddressActivity.class);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_dispatch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas.add("集团公文查看");
        datas.add("审批公文查看");
        datas.add("报送公文查看");
        datas.add("网   络  公   告");
        datas.add("通      讯     录");
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dispatch_item, datas);
        dispatchGridView.setAdapter(adapter);
        topbar_title_right.setText(userInfo.getUsername());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the down event of the back key is consumed; other keys, and the back key's up
        // event, keep the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Time in milliseconds of the last warning toast; it starts at 0, so the first back press is
     * always more than 2000 ms after it and only warns.
     */
    private long mExitTime;

    private void exit() {
        // Example: a warning at 10000 ms and a press at 11500 gives 1500, not over 2000, so the
        // app closes; a press at 12500 gives 2500, which warns again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(DispatchActivity.this, "再按一次返回键,退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAllActivity();
        }
    }
}
