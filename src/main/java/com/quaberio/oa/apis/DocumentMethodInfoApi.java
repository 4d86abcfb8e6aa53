/*
 * Parses the DocumentMethod reply into one DocumentMethodInfo holding the document's title,
 * remark, time, submitter details and IfView flag.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.DocumentMethodInfo;

import org.ksoap2.serialization.SoapObject;

public class DocumentMethodInfoApi extends WorkCheckInfoApi{
	@Override
	public String getMethodName() {
		return "DocumentMethod";
	}
	
	/**
	 * Each row overwrites result, so the last row wins: three rows yield the third row's values.
	 * result stays null with no rows, or when an exception hits before the first row is finished.
	 * An exception in a later row returns the last completed row. ShenPiActivity treats null as a
	 * failed load.
	 */
	public DocumentMethodInfo getDocumentRemark(SoapObject soapObject) {
		DocumentMethodInfo result = null; // 出错或没有记录时为null
		try {
			SoapObject resultSoapObject =  (SoapObject) soapObject.getProperty("DocumentMethodResult");
			SoapObject ZJS_OADataset = (SoapObject) resultSoapObject.getProperty(0);
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				String DocumentRemark = OA_WordpubFlowInfo.getProperty("DocumentRemark").toString();
				String JobName = OA_WordpubFlowInfo.getProperty("JobName").toString();
				String DocumentTitle = OA_WordpubFlowInfo.getProperty("DocumentTitle").toString();
				String DocumentTime = OA_WordpubFlowInfo.getProperty("DocumentTime").toString();
				
				String EmployeeName = OA_WordpubFlowInfo.getProperty("EmployeeName").toString();
				String OperCompanyName = OA_WordpubFlowInfo.getProperty("OperCompanyName").toString();
				String IfView = OA_WordpubFlowInfo.getProperty("IfView").toString();
				
				result = new DocumentMethodInfo();
				result.setDocumentRemark(DocumentRemark);
				result.setJobName(JobName);
				result.setDocumentTitle(DocumentTitle);
				result.setDocumentTime(DocumentTime);
				
				result.setEmployeeName(EmployeeName);
				result.setOperCompanyName(OperCompanyName);
				result.setIfView(IfView);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
