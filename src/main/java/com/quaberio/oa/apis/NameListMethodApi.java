/*
 * Describes the nameListMethod call on NameList.asmx and turns each returned row into a Name with
 * the employee's name, code and job.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.Name;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NameListMethodApi extends BaseApi{

	public NameListMethodApi() {
		// Sets the same action text that BaseApi already built from getMethodName.
		soapAction = nameSpace +"nameListMethod";
	}
	
	@Override
	public String getMethodName() {
		return "nameListMethod";
	}
	@Override
	public String getApiPage() {
		return "NameList.asmx";
	}
	
	@Override
	public List<? extends Info> parseData(SoapObject soapObject, boolean isGetpagecount) {
		List<Name> result = new ArrayList<Name>();
		try {
			SoapObject resultSoapObject =  (SoapObject) soapObject.getProperty("nameListMethodResult");
			SoapObject ZJS_OADataset = (SoapObject) resultSoapObject.getProperty(0);
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				BaseUtil.printLogD("nameLists:"+OA_WordpubFlowInfo.toString());

				String username = OA_WordpubFlowInfo.getProperty("EmployeeName").toString().trim();
				String EmployeeCode = OA_WordpubFlowInfo.getProperty("EmployeeCode").toString().trim();
				String JobName = OA_WordpubFlowInfo.getProperty("JobName").toString().trim();
				Name info = new Name();
				info.setName(username);
				info.setJob(JobName);
				info.setEmployeeCode(EmployeeCode);
				result.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
