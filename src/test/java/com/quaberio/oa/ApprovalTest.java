/*
 * Exercises approval end to end through AppDriver against the service, logging in as seeded users
 * and reading screens by view id. list is the shared path to a queried document list, and color
 * reads a row's text colour, where RED marks unread. Two tests stop the service to check failure
 * handling and restart it in a finally block so later tests can still reach it.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberio.oa.activity.DispatchListActivity;
import com.quaberio.oa.activity.EditShenPiActivity;
import com.quaberio.oa.activity.FlowActivity;
import com.quaberio.oa.activity.QueryActivity;
import com.quaberio.oa.activity.SelectUserActivity;
import com.quaberio.oa.activity.ShenPiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The approval workflow: query, lists, detail, flow history, approve and forward. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
	private static final int RED = Color.parseColor("#DF3A35");

	/**
	 * Starts the service once for the class; startService ignores a port that is already bound.
	 */
	@BeforeClass
	public static void service() {
		AppDriver.startService();
	}

	/** Logs in, opens 审批公文查看 (entry 1) or 报送公文查看 (entry 2) and queries with the defaults. */
	private static AppDriver list(String user, int entry, int rows) throws Exception {
		AppDriver app = AppDriver.login(user);
		app.item("dispatch_gv", entry);
		app.waitFor(() -> app.current() instanceof QueryActivity);
		app.click("query_bt");
		// Waits for both the list screen and the expected row count, since rows load after the
		// activity opens.
		app.waitFor(() -> app.current() instanceof DispatchListActivity && app.rows("dispatch_detail").size() == rows);
		return app;
	}

	private static int color(AppDriver app, int row) {
		ListView list = app.view("dispatch_detail");
		// Builds a fresh row view from the adapter, which this cast expects to be a single
		// TextView, so rows off screen can be checked too.
		return ((TextView) list.getAdapter().getView(row, null, list)).getCurrentTextColor();
	}

	@Test
	public void queryFiltersByTitleEachPickedDateAndState() throws Exception {
		AppDriver app = AppDriver.login("zhangsan");
		app.item("dispatch_gv", 1);
		app.waitFor(() -> app.current() instanceof QueryActivity);
		// Kept to check that picking a start date leaves the end date unchanged.
		String end = app.text("query_end_time_tv");
		app.click("query_start_time_tv");
		// Months are 1-based here, so this picks 2 March 2014; only the date part is asserted, not
		// the time after it.
		app.date(2014, 3, 2);
		assertTrue(app.text("query_start_time_tv").startsWith("2014-03-02 "));
		assertEquals(end, app.text("query_end_time_tv"));
		app.click("query_end_time_tv");
		app.date(2014, 3, 30);
		assertTrue(app.text("query_end_time_tv").startsWith("2014-03-30 "));
		app.click("query_no_shenpi");
		app.type("query_title_tv", "会计");
		app.click("query_bt");
		app.waitFor(() -> app.current() instanceof DispatchListActivity);
		Intent query = app.current().getIntent();
		// The unread-only choice reaches the list activity as pState "0" in its intent.
		assertEquals("0", query.getStringExtra("pState"));
		app.waitFor(() -> app.rows("dispatch_detail").size() == 1);
		assertEquals("关于招聘会计的请示", app.rows("dispatch_detail").get(0));
	}

	@Test
	public void listsPageAndShowUnreadRowsRed() throws Exception {
		// The first page holds 10 rows; scrolling to the end loads the rest, giving 12.
		AppDriver app = list("zhangsan", 1, 10);
		assertEquals(RED, color(app, 0));
		assertEquals("关于举办职工运动会的请示", app.rows("dispatch_detail").get(1));
		// A read row uses #07438B instead of RED.
		assertEquals(Color.parseColor("#07438B"), color(app, 1));
		app.scroll("dispatch_detail");
		app.waitFor(() -> app.rows("dispatch_detail").size() == 12);

		// The second entry gives a single row for the same user.
		AppDriver sent = list("zhangsan", 2, 1);
		assertEquals("关于年度预算调整的请示", sent.rows("dispatch_detail").get(0));
	}

	@Test
	public void detailShowsTheDocumentItsFilesAndFlowAndApprovesOnlyWhereAllowed() throws Exception {
		AppDriver app = list("zhangsan", 1, 10);
		app.item("dispatch_detail", 0);
		app.waitFor(() -> app.current() instanceof ShenPiActivity && app.view("look_flow").getVisibility() == View.VISIBLE);
		assertEquals("上报人：赵六", app.text("shenpi_shangbaoren"));
		assertEquals("上报时间：2014-03-01 10:00:00", app.text("shenpi_shijian"));
		assertEquals("公文标题：关于采购办公设备的请示", app.text("shenpi_biaoti"));
		// Rows come from the adapter, so both attachments are read even when not on screen.
		assertEquals(List.of("附件:采购清单.txt", "附件:../越界.txt"), app.rows("shenpi_detail_file_lv"));
		assertEquals(View.VISIBLE, app.view("shenpi_shenpi_bt").getVisibility());
		// The second attachment's name begins with ../, and tapping its link must end in the
		// download-failure toast.
		app.link("shenpi_detail_file_lv", 1, 0);
		assertEquals(List.of("附件下载失败"), app.newToasts());

		app.click("look_flow");
		app.waitFor(() -> app.current() instanceof FlowActivity);
		List<String> steps = app.rows("shenpi_folw_lv");
		// A row's text views are joined by " | ", so the empty view between comment and attachment
		// shows as "|  |".
		assertEquals("上报人：赵六       审批人：李四 | 上报时间：2014-03-01 10:00:00\n审批时间：2014-03-01 15:00:00\n"
				+ "流转状态：文件批阅完成 | 审批内容：请张主任审批。 |  | 附件：报价单.txt", steps.get(0));
		assertTrue(steps.get(1).contains("流转状态：未批阅 | 审批内容："));
		// Tapping the attachment link in the first step hands the file to another app, recorded as
		// an external view intent.
		app.link("shenpi_folw_lv", 0, 0);
		app.waitFor(() -> app.external.size() == 1);
		assertTrue(app.external.get(0).getData().getPath().endsWith("/报价单.txt"));

		AppDriver sent = list("zhangsan", 2, 1);
		sent.item("dispatch_detail", 0);
		sent.waitFor(() -> sent.current() instanceof ShenPiActivity && sent.view("look_flow").getVisibility() == View.VISIBLE);
		// For a sent document the approve button stays hidden.
		assertEquals(View.GONE, sent.view("shenpi_shenpi_bt").getVisibility());

		AppDriver down = list("lisi", 1, 1);
		// Clears earlier toasts so the assertion sees only the failure toast.
		down.newToasts();
		AppDriver.stopService();
		try {
			down.item("dispatch_detail", 0);
			down.waitFor(() -> down.current() instanceof ShenPiActivity && down.view("loading").getVisibility() == View.GONE);
			assertEquals(List.of("访问网络失败,请检查网络"), down.newToasts());
			assertEquals(View.GONE, down.view("shenpi_shenpi_bt").getVisibility());
		} finally {
			// Restarted in finally so a failed assertion does not leave later tests without a
			// service.
			AppDriver.startService();
		}
	}

	@Test
	public void approvingSavesTheCommentAndClearsTheRowsRed() throws Exception {
		AppDriver app = list("wangwu", 1, 2);
		assertEquals("关于年度预算调整的请示", app.rows("dispatch_detail").get(0));
		assertEquals(RED, color(app, 0));
		app.item("dispatch_detail", 0);
		app.waitFor(() -> app.current() instanceof ShenPiActivity && app.view("shenpi_shenpi_bt").getVisibility() == View.VISIBLE);
		app.click("shenpi_shenpi_bt");
		app.waitFor(() -> app.current() instanceof EditShenPiActivity);
		app.click("shenpi_save");
		// An empty comment is refused with a toast while the editor stays open.
		assertEquals(List.of("审批内容不能为空！"), app.newToasts());
		app.type("edit_shenpi_et", "同意调整。");
		app.click("shenpi_save");
		app.waitFor(() -> app.current() instanceof ShenPiActivity);
		assertEquals(List.of("保存成功"), app.newToasts());
		// Back returns to the list, where the approved row is no longer red.
		app.back();
		app.waitFor(() -> app.current() instanceof DispatchListActivity);
		assertEquals(Color.parseColor("#07438B"), color(app, 0));
		app.item("dispatch_detail", 0);
		app.waitFor(() -> app.current() instanceof ShenPiActivity && app.view("look_flow").getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, app.view("shenpi_shenpi_bt").getVisibility());
		app.click("look_flow");
		app.waitFor(() -> app.current() instanceof FlowActivity);
		assertTrue(app.rows("shenpi_folw_lv").get(0).contains("流转状态：文件批阅完成 | 审批内容：同意调整。"));
	}

	@Test
	public void forwardingAddsAPendingStepForEachPickedColleague() throws Exception {
		AppDriver app = list("wangwu", 1, 2);
		app.item("dispatch_detail", 1);
		app.waitFor(() -> app.current() instanceof ShenPiActivity && app.view("shenpi_shenpi_bt").getVisibility() == View.VISIBLE);
		app.click("shenpi_shenpi_bt");
		app.waitFor(() -> app.current() instanceof EditShenPiActivity);
		app.type("edit_shenpi_et", "请赵六办理。");
		app.click("shenpi_save_continue");
		app.waitFor(() -> app.current() instanceof SelectUserActivity);
		// Drops earlier toasts so the next check sees only the one from saving with nobody picked.
		app.newToasts();
		app.click("save_usrs");
		assertEquals(List.of("没有选择流转职员"), app.newToasts());
		app.type("input_user_et", "赵");
		app.click("findbar_ib");
		app.waitFor(() -> app.rows("users_lv").size() == 1);
		// a new search's background work leaves the shown results alone; they change once the list is told
		app.type("input_user_et", "");
		app.backgroundOnly(() -> app.click("findbar_ib"));
		ListView users = app.view("users_lv");
		// ListView.getCount still matches the adapter, showing the adapter's data did not change
		// before the list was notified.
		assertEquals(users.getCount(), users.getAdapter().getCount());
		app.waitFor(() -> app.rows("users_lv").size() == 12);
		app.type("input_user_et", "赵");
		app.click("findbar_ib");
		app.waitFor(() -> app.rows("users_lv").size() == 1);
		app.item("users_lv", 0);
		assertEquals(List.of("赵六"), app.rows("has_selcect_user_gv"));
		// Tapping a picked name removes it; the row is then picked again for the submit.
		app.item("has_selcect_user_gv", 0);
		assertEquals(List.of(), app.rows("has_selcect_user_gv"));
		app.item("users_lv", 0);
		AppDriver.stopService();
		try {
			app.click("save_usrs");
			app.waitFor(() -> app.toasts().contains("提交失败"));
			// One more step lets any finish caused by the failed submit take effect before the
			// screen is checked.
			app.step();
			assertTrue(app.current() instanceof SelectUserActivity);
		} finally {
			AppDriver.startService();
		}
		app.newToasts();
		app.click("save_usrs");
		app.waitFor(() -> !(app.current() instanceof SelectUserActivity));
		assertEquals(List.of("提交成功"), app.newToasts());

		// The forwarded document now appears for zhaoliu as an unread row.
		AppDriver colleague = list("zhaoliu", 1, 1);
		assertEquals("关于办公用品采购的请示", colleague.rows("dispatch_detail").get(0));
		assertEquals(RED, color(colleague, 0));
	}
}
