/*
 * Describes the CheckLoginUserInfo call on Login.asmx and turns its reply into UserInfo objects.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.UserInfo;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CheckLoginUserInfoApi extends BaseApi{

	@Override
	public String getMethodName() {
		return "CheckLoginUserInfo";
	}
	@Override
	public String getApiPage() {
		return "Login.asmx";
	}
	
	@Override
	public List<? extends Info> parseData(SoapObject soapObject, boolean isGetpagecount) {
		List<UserInfo> resutl = new ArrayList<UserInfo>();
		try {
			SoapObject resultSoapObject =  (SoapObject) soapObject.getProperty("CheckLoginUserInfoResult");
			SoapObject ZJS_OADataset = (SoapObject) resultSoapObject.getProperty(0);
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				BaseUtil.printLogD("userinfo:"+OA_WordpubFlowInfo.toString());

				String userid = OA_WordpubFlowInfo.getProperty("userid").toString();
				String username = OA_WordpubFlowInfo.getProperty("username").toString();
				String GUID = OA_WordpubFlowInfo.getProperty("GUID").toString();
				String CompanyID = OA_WordpubFlowInfo.getProperty("CompanyID").toString();
				String CompanyName = OA_WordpubFlowInfo.getProperty("CompanyName").toString();
				UserInfo info = new UserInfo();
				info.setUserid(userid);
				info.setUsername(username);
				info.setGUID(GUID);
				info.setCompanyID(CompanyID);
				info.setCompanyName(CompanyName);
				resutl.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resutl;
	}

}
