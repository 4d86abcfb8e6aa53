/*
 * Describes the GetAddressMethod call on AddressList.asmx and parses its rows into AddressInfo
 * contact entries, with a total count carried on the first entry.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.AddressInfo;
import com.quaberio.oa.bean.Info;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetAddressMethod extends BaseApi{

	@Override
	public String getMethodName() {
		return "GetAddressMethod";
	}
	@Override
	public String getApiPage() {
		return "AddressList.asmx";
	}
	
	@Override
	public List<? extends Info> parseData(SoapObject soapObject, boolean isGetpagecount) {
		List<AddressInfo> infos = new ArrayList<AddressInfo>();
		SoapObject  resultSoapObject = (SoapObject) soapObject.getProperty("GetAddressMethodResult");
		SoapObject ZJS_OADataset = (SoapObject) resultSoapObject.getProperty(0);
		for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
			SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
			AddressInfo addres = new AddressInfo();
			String EmployeeName = OA_WordpubFlowInfo.getProperty("EmployeeName").toString().trim();
			String JobName = OA_WordpubFlowInfo.getProperty("JobName").toString().trim();
			String PostName = OA_WordpubFlowInfo.getProperty("PostName").toString().trim();
			String Fax = OA_WordpubFlowInfo.getProperty("Fax").toString().trim();
			
			String MobilePhone = OA_WordpubFlowInfo.getProperty("MobilePhone").toString().trim();
			String HomePhone = OA_WordpubFlowInfo.getProperty("HomePhone").toString().trim();
			
			
			addres.setEmployeeName(EmployeeName);
			addres.setJobName(JobName);
			addres.setPostName(PostName);
			addres.setMobilePhone(MobilePhone);
			addres.setFax(Fax);
			addres.setHomePhone(HomePhone);
			
			// Only row 0 reads count; every other entry gets "0". Row 0 also falls back to "0"
			// when reading count fails. Example: three rows with count 42 on the first give 42, 0,
			// 0.
			String count = "0";
			if(i==0){
				try {
					count = OA_WordpubFlowInfo.getProperty("count").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			addres.setCount(count);
			BaseUtil.printLogD("Address  EmployeeName:" + EmployeeName);
			infos.add(addres);
		}
		return infos;
	}

}
