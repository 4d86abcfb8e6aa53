/*
 * Calls a SOAP web service and flattens its reply into strings. executeMethod builds a request
 * from a BaseApi's method name and the given parameters, adds a guid property, posts it to the
 * api's endpoint and returns the response body or null. parseTransMessage takes such a body, reads
 * each child's DocumentElement/userinfo object, and splits its text form on semicolons into one
 * list.
 */
package com.quaberio.oa.webservice;

import com.quaberio.oa.apis.BaseApi;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WBServiceUtil {
	private static final String TAG = "WebServiceUtil";

	/**
	 * 执行WebService的方法
	 * 
	 * @param api
	 *            要执行的webService
	 * @param params
	 *            参数以及其对应的值
	 * @return 返回的结果集
	 */
	public static SoapObject executeMethod(BaseApi api,
			Map<String, Object> params) {
		// Stays null when the call throws or the response is empty, so callers must check for
		// null.
		SoapObject result = null;

		try {
			SoapObject request = new SoapObject("http://tempuri.org/",
					api.getMethodName());

			StringBuffer sb = new StringBuffer(api.getMethodName() + "的参数：");
			// 添加参数
			for (String key : params.keySet()) {
				request.addProperty(key, params.get(key));
				sb.append(key).append(" "); // 只记参数名，值（如密码）不写进日志
			}
			// 添加guid
			request.addProperty("guid", "YOUR_SERVICE_GUID");

			BaseUtil.printLogD("crgoaparams", sb.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			// Makes ksoap2 serialize in the .NET style the service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport ht = new AndroidHttpTransport(api.endPoint);

			ht.call(api.soapAction, envelope);

			BaseUtil.printLogD("crgoaparam", api.getMethodName() + " endPoint:"
					+ api.endPoint);

			// Returns the whole body, not only the first response property.
			if (envelope.getResponse() != null) {
				result = (SoapObject) envelope.bodyIn;
				BaseUtil.printLogD(api.getMethodName() + "成功的返回:"
						+ result.toString());

			} else {
				BaseUtil.printLogE("envelope.getResponse() = null");
			}

		} catch (Exception e) {
			// Every failure, including a failed cast of bodyIn, ends here and yields null instead
			// of propagating.
			e.printStackTrace();
			BaseUtil.printLogE(api.getMethodName() + "出错的返回:"
					+ e.toString());
		}

		return result;
	}

	/**
	 *解析结果集Soap 返回一个类型：userinfo
	 * 
	 * @return 返回结果集
	 */
	public static List<String> parseTransMessage(SoapObject detail) {

		if (detail != null) {
			List<String> messageList = new ArrayList<String>();
			// 获取有效属性个数
			int propertyCount = detail.getPropertyCount();
			BaseUtil.printLogD("login propertyCount:" + propertyCount);
			for (int i = 0; i < propertyCount; i++) {
				// Children without a DocumentElement or userinfo object throw here; nothing in
				// this method catches that.
				SoapObject child = (SoapObject) detail.getProperty(i);
				// 获取每一个Documentelement对象
				SoapObject documentelement = (SoapObject) child
						.getProperty("DocumentElement");
				BaseUtil.printLogD("DocumentElement：" + documentelement);
				
				SoapObject userinfos = (SoapObject)documentelement
						.getProperty("userinfo");
				BaseUtil.printLogD("userinfo：" + userinfos.toString());
				String userString=userinfos.toString();
				// 去掉首尾包装字符后按分号拆分
				userString = userString.substring(8,userString.length()-2);
				BaseUtil.printLogD("userinfo：" + userString);
				String[] infoarray =userString.split(";");
				BaseUtil.printLogD("userinfoArray：" + Arrays.toString(infoarray));
				for(int j=0;j<infoarray.length;j++){
					// Items from all children go into one list, in child order, trimmed.
					messageList.add(infoarray[j].trim());
				}
			}
			
			BaseUtil.printLogD("+++++++++++++++++++++++++++++");
			for(String tt:messageList){
				BaseUtil.printLogD(tt.trim());
			}
			BaseUtil.printLogD("+++++++++++++++++++++++++++++");
			return messageList;
		} else {
			BaseUtil.printLogE("parseTransMessage(SoapObject detail) detail is null");
		}
		// Null only for null input; zero properties give an empty list.
		return null;
	}
}
