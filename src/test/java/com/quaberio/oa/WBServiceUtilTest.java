/*
 * Tests WBServiceUtil with the ksoap2 classes and the service that AppDriver.startService brings
 * up. They check that parseTransMessage flattens a nested reply into name=value strings and that
 * executeMethod returns the reply, or null when the call fails. A SaveMethod reply is also turned
 * by the API's parseData into the step it saved.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaberio.oa.apis.CheckLoginUserInfoApi;
import com.quaberio.oa.apis.SaveMethodApi;
import com.quaberio.oa.bean.ShenPiInfo;
import com.quaberio.oa.webservice.WBServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WBServiceUtilTest {

	@Test
	public void parseTransMessageSplitsEachUserinfoRow() {
		SoapObject userinfo = new SoapObject("", "anyType").addProperty("userid", "7").addProperty("username", "张三");
		SoapObject element = new SoapObject("", "anyType").addProperty("userinfo", userinfo);
		// The nesting is Reply, then row, then DocumentElement, then userinfo, and only userinfo's
		// properties come out, each as name=value.
		SoapObject detail = new SoapObject("", "Reply")
				.addProperty("row", new SoapObject("", "anyType").addProperty("DocumentElement", element));
		assertEquals(List.of("userid=7", "username=张三"), WBServiceUtil.parseTransMessage(detail));
		// A null reply gives null rather than an empty list.
		assertNull(WBServiceUtil.parseTransMessage(null));
	}

	@Test
	public void executeMethodCallsTheServiceAndFailsToNull() {
		AppDriver.startService();
		Map<String, Object> params = new HashMap<>();
		params.put("userName", "lisi");
		params.put("pwd", "123456");
		SoapObject reply = WBServiceUtil.executeMethod(new CheckLoginUserInfoApi(), params);
		// The result holds a dataset that holds the table rows, so the first property taken twice
		// reaches the first row.
		assertEquals("李四", ((SoapObject) ((SoapObject) ((SoapObject) reply.getProperty("CheckLoginUserInfoResult"))
				.getProperty(0)).getProperty(0)).getProperty("username").toString());

		CheckLoginUserInfoApi wrongPage = new CheckLoginUserInfoApi();
		// The same method posted to the Save page draws a SOAP fault, and executeMethod turns that
		// failure into null.
		wrongPage.endPoint = wrongPage.host + "Save.asmx";
		assertNull(WBServiceUtil.executeMethod(wrongPage, params));

		// SaveMethod's reply parses to the step it saved
		Map<String, Object> save = new HashMap<>();
		save.put("str", "同意。");
		// The leading comma makes an empty id, which matches no step, so only step 12 is saved and
		// the reply holds one row.
		save.put("flowinfoid", ",12");
		SaveMethodApi saveApi = new SaveMethodApi();
		List<ShenPiInfo> saved = (List<ShenPiInfo>) saveApi.parseData(WBServiceUtil.executeMethod(saveApi, save), false);
		assertEquals(1, saved.size());
		assertEquals("同意。", saved.get(0).getSpPostil());
	}
}
