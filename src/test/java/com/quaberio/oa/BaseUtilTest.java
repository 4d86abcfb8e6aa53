/*
 * Checks BaseUtil under Robolectric. It covers timestamp reformatting for a service time, a
 * non-time and null, and checks that the download folder follows the stored setting, is created
 * and feeds openFile.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quaberio.oa.common.OAConstant;
import com.quaberio.oa.util.BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

	@Test
	public void changeTimeShowsServiceTimesAndBlanksTheRest() {
		assertEquals("2014-03-01 10:00:00", BaseUtil.changeTime("2014-03-01T10:00:00.000+08:00"));
		// Text that is not a time, like anyType{}, gives an empty string.
		assertEquals("", BaseUtil.changeTime("anyType{}"));
		assertEquals("", BaseUtil.changeTime(null));
	}

	@Test
	public void downPathComesFromTheSettingAndIsCreated() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getCacheDir(), "oa-files/");
		// commit writes synchronously, so getDownPath reads the new value, and the stored trailing
		// slash comes back unchanged.
		app.getSharedPreferences(OAConstant.spname, 0).edit().putString(OAConstant.downpath, dir.getPath() + "/").commit();
		assertEquals(dir.getPath() + "/", BaseUtil.getDownPath(app));
		assertTrue(dir.isDirectory());

		File file = new File(dir, "a.txt");
		// While the file does not exist, openFile returns null.
		assertNull(BaseUtil.openFile(file.getPath()));
		assertTrue(file.createNewFile());
		Intent open = BaseUtil.openFile(file.getPath());
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getPath(), open.getData().getPath());
		// The type comes from the txt extension.
		assertEquals("text/plain", open.getType());
	}
}
