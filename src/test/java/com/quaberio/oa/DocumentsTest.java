/*
 * Robolectric tests that log in as zhangsan, open an entry of the main-menu grid and check what
 * the group-document list, the announcements list, a document's detail with its attachments and
 * the address book show. They run against the service that AppDriver.startService brings up once
 * for the class. Each test gets its own driver through open, which waits until the wanted screen
 * is current. The detail test stops the service partway through and starts it again in a finally
 * block, so the tests that follow still find it running.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberio.oa.activity.AddressActivity;
import com.quaberio.oa.activity.DispatchDetailActivity;
import com.quaberio.oa.activity.DispatchListActivity;
import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.common.FuJianAdapter;
import com.quaberio.oa.util.BaseUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Group documents, announcements, document detail, attachments and the address book. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
	@BeforeClass
	public static void service() {
		AppDriver.startService();
	}

	/**
	 * Logs in, clicks the grid item at index entry and waits until the current activity is an
	 * instance of screen. The tests here use index 0 for group documents, 3 for announcements and
	 * 4 for the address book.
	 */
	private static AppDriver open(int entry, Class<?> screen) throws Exception {
		AppDriver app = AppDriver.login("zhangsan");
		app.item("dispatch_gv", entry);
		app.waitFor(() -> screen.isInstance(app.current()));
		return app;
	}

	@Test
	public void groupDocumentsPageOnScrollWithPinnedItemsOnlyOnPageOne() throws Exception {
		AppDriver app = open(0, DispatchListActivity.class);
		// Page one holds 11 rows, with the pinned document at its head.
		app.waitFor(() -> app.rows("dispatch_detail").size() == 11);
		assertEquals("【固顶】集团二〇一四年工作要点", app.rows("dispatch_detail").get(0));
		app.scroll("dispatch_detail");
		app.waitFor(() -> app.rows("dispatch_detail").size() == 13);
		List<String> rows = app.rows("dispatch_detail");
		assertEquals("关于做好年中总结的通知", rows.get(12));
		// The service puts the pinned documents at the head of every page, page two included, so a
		// count of one shows the list keeps the pinned row only from page one.
		assertEquals(1, rows.stream().filter(title -> title.contains("固顶")).count());
		// Drains the toasts so far, so that the assertion below sees only what the third scroll
		// produced.
		app.newToasts();
		app.scroll("dispatch_detail");
		app.settle();
		assertEquals(List.of("没有更多的数据了"), app.newToasts());
	}

	@Test
	public void announcementsListTheirOwnType() throws Exception {
		AppDriver app = open(3, DispatchListActivity.class);
		app.waitFor(() -> app.rows("dispatch_detail").size() == 11);
		assertEquals("网络公告列表", app.text("topbar_title"));
		// Only documents of the announcement type are listed, and that type's own pinned item
		// comes first.
		assertEquals(List.of("【固顶】办公网络使用须知", "春节放假安排"), app.rows("dispatch_detail").subList(0, 2));
	}

	@Test
	public void detailShowsTheDocumentAndItsAttachmentsOpenOrFail() throws Exception {
		AppDriver app = open(0, DispatchListActivity.class);
		app.waitFor(() -> app.rows("dispatch_detail").size() == 11);
		app.item("dispatch_detail", 0);
		// Waits for both the detail screen and its two attachment rows, since the attachments can
		// arrive after the screen opens.
		app.waitFor(() -> app.current() instanceof DispatchDetailActivity && app.rows("dispatch_detail_file_lv").size() == 2);
		assertEquals("发文人:张三", app.text("dispatch_detail_senduser_tv"));
		assertEquals("日期:2014-01-02", app.text("dispatch_detail_date_tv"));
		assertEquals("发文编号:集团发〔2014〕1号", app.text("dispatch_detail_num_tv"));
		assertEquals("内容：全年工作要点见附件，请各单位认真贯彻落实。", app.text("dispatch_detail_context_tv"));
		assertEquals(List.of("附件:工作要点.txt", "附件:分解表.txt"), app.rows("dispatch_detail_file_lv"));

		// Opening the first attachment downloads it into the download folder and then fires one
		// ACTION_VIEW intent on that file, with the start and finish toasts in that order.
		app.link("dispatch_detail_file_lv", 0, 0);
		app.waitFor(() -> app.external.size() == 1);
		File file = new File(BaseUtil.getDownPath(app.current()), "工作要点.txt");
		assertEquals(Intent.ACTION_VIEW, app.external.get(0).getAction());
		assertEquals(file.getPath(), app.external.get(0).getData().getPath());
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").startsWith("集团二〇一四年工作要点"));
		assertEquals(List.of("开始下载附件", "附件下载完成"), app.newToasts());

		// A second open of the same attachment needs only one step, shows no toast and adds a
		// second view intent, so the file already on disk is opened directly.
		app.link("dispatch_detail_file_lv", 0, 0);
		app.step();
		assertEquals(2, app.external.size());
		assertEquals(List.of(), app.newToasts());

		// The second attachment's download ends in the failure toast and leaves no file behind,
		// and nothing is opened for it.
		app.link("dispatch_detail_file_lv", 1, 0);
		app.waitFor(() -> app.toasts().contains("附件下载失败"));
		assertFalse(new File(BaseUtil.getDownPath(app.current()), "分解表.txt").exists());
		assertEquals(2, app.external.size());

		// a recycled attachment row whose file has no name keeps no earlier link
		FileInfo named = new FileInfo(), unnamed = new FileInfo();
		named.setFileName("a.txt");
		unnamed.setFileName("");
		FuJianAdapter files = new FuJianAdapter(app.current(), List.of(named, unnamed), null);
		// Row 0 is built with a link for a.txt and is then passed back as the recycled view for
		// the unnamed row.
		View row = files.getView(0, null, null);
		assertEquals("", ((TextView) files.getView(1, row, null).findViewById(R.id.text1)).getText().toString());

		// the detail opened while the service is down ends its loading and shows no attachment
		app.back();
		app.waitFor(() -> app.current() instanceof DispatchListActivity);
		AppDriver.stopService();
		try {
			app.item("dispatch_detail", 1);
			app.waitFor(() -> app.current() instanceof DispatchDetailActivity && app.view("loading").getVisibility() == View.GONE);
			assertEquals(List.of(), app.rows("dispatch_detail_file_lv"));
		} finally {
			// Restarted even when an assertion fails, because later tests expect the service to be
			// up.
			AppDriver.startService();
		}
	}

	@Test
	public void addressBookSearchesPagesAndDials() throws Exception {
		AppDriver app = open(4, AddressActivity.class);
		// Searching for 王 yields a single row, shown as name, job and department with the mobile
		// number on a second line.
		app.type("query_title_tv", "王");
		app.click("query_bt");
		app.waitFor(() -> app.rows("addres_lv").size() == 1);
		assertEquals("姓名：王五    职位：经理    部门：财务部\n手机：13800000003", app.rows("addres_lv").get(0));

		// An empty query lists everyone, 10 rows to the first page.
		app.type("query_title_tv", "");
		app.click("query_bt");
		app.waitFor(() -> app.rows("addres_lv").size() == 10);
		// the next page's background work leaves the shown list's data alone; it changes once the list is told
		app.backgroundOnly(() -> app.scroll("addres_lv"));
		ListView list = app.view("addres_lv");
		// Equal counts show that the adapter's data did not change before the list was told about
		// it.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		app.waitFor(() -> app.rows("addres_lv").size() == 12);
		// The twelfth row, the last one on page two, dials its mobile number through a tel: URI.
		app.item("addres_lv", 11);
		app.step();
		assertEquals(Intent.ACTION_DIAL, app.external.get(0).getAction());
		assertEquals("tel:13800000012", app.external.get(0).getData().toString());
	}
}
