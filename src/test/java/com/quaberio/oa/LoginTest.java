/*
 * Robolectric tests of the start screen and the main menu. They check the login refusals for empty
 * fields, a wrong password and no active network, in the order their toasts appear. They check
 * that a good login shows the user's name, keeps the password out of the log and fills both fields
 * on the next launch. They also check the update offer at start, whose download ends in an error
 * toast while its apk path is saved in preferences, and that each of the five menu entries opens
 * and returns, followed by the exit after two back presses.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.quaberio.oa.activity.AddressActivity;
import com.quaberio.oa.activity.DispatchActivity;
import com.quaberio.oa.activity.DispatchListActivity;
import com.quaberio.oa.activity.LoginActivity;
import com.quaberio.oa.activity.QueryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** Log in, the update check at start, and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void service() {
		AppDriver.startService();
	}

	@Test
	public void refusesEmptyFieldsNoNetworkAndWrongPassword() throws Exception {
		AppDriver app = new AppDriver().launch();
		assertTrue(app.current() instanceof LoginActivity);
		// Clicked with both fields empty, which gives the first toast.
		app.click("bt_login");
		app.type("et_username", "zhangsan");
		app.type("et_password", "654321");
		app.click("bt_login");
		// The wrong password is sent to the service, so the test waits for the loading view to go
		// and settles before it removes the network.
		app.waitFor(() -> app.view("loading").getVisibility() == View.GONE);
		app.settle();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the third click gives the no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.click("bt_login");
		assertEquals(List.of("用户名和密码为空！", "用户名或密码错误", "无网络，请检查网络连接！"), app.newToasts());
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void rightPasswordOpensMenuAndIsPrefilledNextStart() throws Exception {
		AppDriver app = AppDriver.login("zhangsan");
		assertEquals("张三", app.text("topbar_title_right"));
		// login uses the password 123456, as the filled field below shows, and no log message may
		// contain it.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("123456")));
		AppDriver again = new AppDriver().launch();
		assertEquals("zhangsan", again.text("et_username"));
		assertEquals("123456", again.text("et_password"));
	}

	@Test
	public void newerVersionShowsItsDescriptionAndTheSignatureCheckRefusesItsPackage() throws Exception {
		// Set before the launch, so the update flow runs with external storage reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppDriver app = new AppDriver().launch();
		app.waitFor(() -> app.dialog() != null);
		assertEquals("新版本：修正了附件下载的问题。", shadowOf((AlertDialog) app.dialog()).getMessage().toString());
		// The loading view is already hidden while the update dialog is showing.
		assertEquals(View.GONE, app.view("loading").getVisibility());
		// Accepting the dialog starts the package download, which this test expects to end in the
		// download-error toast.
		app.dialog(true);
		app.waitFor(() -> app.toasts().contains("下载出错"));
		// The path saved under the key UpdateManager is oa-2.0.apk in the app's files directory.
		assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "oa-2.0.apk").getPath(),
				RuntimeEnvironment.getApplication().getSharedPreferences("UpdateManager", 0).getString("UpdateManager", ""));
	}

	/** The live background threads that the screens start. */
	private static long handlerThreads() {
		// Counts live threads named crg_oa.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("crg_oa")).count();
	}

	@Test
	public void menuOpensEachEntryAndBackTwiceExits() throws Exception {
		AppDriver app = AppDriver.login("zhangsan");
		// Taken after login and before any entry is opened, so the wait below shows that the
		// entries' threads end once their screens are left.
		long threads = handlerThreads();
		Object[][] entries = { { DispatchListActivity.class, "集团公文查看" }, { QueryActivity.class, "审批公文查看" },
				{ QueryActivity.class, "报送公文查看" }, { DispatchListActivity.class, "网络公告" }, { AddressActivity.class, null } };
		for (int i = 0; i < entries.length; i++) {
			app.item("dispatch_gv", i);
			Object[] entry = entries[i];
			app.waitFor(() -> ((Class<?>) entry[0]).isInstance(app.current()));
			// The address-book entry carries no page_from extra, so null is expected for it.
			assertEquals(entry[1], app.current().getIntent().getStringExtra("page_from"));
			app.back();
			app.waitFor(() -> app.current() instanceof DispatchActivity);
		}
		app.waitFor(() -> handlerThreads() == threads);
		app.newToasts();
		app.back();
		app.step();
		// The first back press on the menu only shows the press-again toast.
		assertEquals(List.of("再按一次返回键,退出程序"), app.newToasts());
		app.back();
		app.step();
		// The second press finishes the menu, so no activity is current.
		assertNull(app.current());
	}
}
