package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberio.oa.activity.DispatchActivity;
import com.quaberio.oa.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void service() {
		AppDriver.startService();
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		AppDriver app = new AppDriver().launch();
		assertTrue(app.current() instanceof LoginActivity);
		app.click("bt_login");
		assertEquals(List.of("用户名和密码为空！"), app.newToasts());
	}

	@Test
	public void rightPasswordOpensMenuAndIsPrefilled() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.type("et_username", "zhangsan");
		app.type("et_password", "123456");
		app.click("bt_login");
		app.waitFor(() -> app.current() instanceof DispatchActivity);
		assertEquals("张三", app.<android.widget.TextView>view("topbar_title_right").getText().toString());
		AppDriver again = new AppDriver().launch();
		assertEquals("zhangsan", again.<android.widget.TextView>view("et_username").getText().toString());
	}
}
