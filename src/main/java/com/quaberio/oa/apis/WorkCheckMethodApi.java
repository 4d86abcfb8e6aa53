/*
 * Requests the work-check list and parses the WorkCheckMethodResult reply into ShenPiInfo rows.
 * The constructor sets the SOAP action, and getApiPage and getMethodName give the page and method.
 * parseData reads the first child of the result as the dataset and builds one entry per child row.
 * The shenpi flag picks the field set: true reads only the document, submitter, status text and
 * IfDel fields, while false also reads the Sp fields, the times, the postil, the status code and
 * the flow type. The total count is read from the first row alone.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.ShenPiInfo;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**待办工作列表
 * 
 */
public class WorkCheckMethodApi extends BaseApi {

	/**
	 * The action ends in the same name that getMethodName returns.
	 */
	public WorkCheckMethodApi(){
		soapAction="http://tempuri.org/WorkCheckMethod";
	}
	@Override
	public String getApiPage() {
		return "WorkCheck.asmx";
	}

	/**
	 * 查询工作列表，返回：WorkCheckMethodResult
	 */
	@Override
	public String getMethodName() {
		return "WorkCheckMethod";
	}
	@Override
	public List<? extends Info> parseData(SoapObject soapObject,
			boolean shenpi) {
		List<ShenPiInfo> resutl = new ArrayList<ShenPiInfo>();
		try {
			SoapObject methodRes = (SoapObject) soapObject.getProperty(
					"WorkCheckMethodResult");
			SoapObject ZJS_OADataset = (SoapObject) methodRes.getProperty(0); // ZJS_OADataset
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				// If any lookup below throws, this entry is never added and the outer catch ends
				// the loop.
				ShenPiInfo info = new ShenPiInfo();
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				BaseUtil.printLogD("itemdata", "每个条目:"+OA_WordpubFlowInfo.toString());
				String FlowInfoID = OA_WordpubFlowInfo.getProperty("FlowInfoID").toString();
				String DocumentID = OA_WordpubFlowInfo.getProperty("DocumentID").toString();
				String DocumentTitle = OA_WordpubFlowInfo.getProperty("DocumentTitle").toString();
				String SbEmployeeCode = OA_WordpubFlowInfo.getProperty("SbEmployeeCode").toString();
				String SbEmployeeName = OA_WordpubFlowInfo.getProperty("SbEmployeeName").toString();
				String SbOperCompanyID = OA_WordpubFlowInfo.getProperty("SbOperCompanyID").toString();
				String SbOperCompanyName = OA_WordpubFlowInfo.getProperty("SbOperCompanyName").toString();
				String zt_gwlztext = OA_WordpubFlowInfo.getProperty("zt_gwlztext").toString();
				String IfDel = OA_WordpubFlowInfo.getProperty("IfDel").toString();
				// 只有第一条记录带有总数
				String count = "0";
				// count has its own try, so a first row without it keeps "0" and is still added.
				// For example, three rows whose first carries count 12 give 12, 0, 0.
				if(i==0){
					try {
						count = OA_WordpubFlowInfo.getProperty("count").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				info.setCount(count);
				// When shenpi is true, the setters in this block are never called on the entry.
				if(!shenpi){
				String SpEmployeeCode = OA_WordpubFlowInfo.getProperty("SpEmployeeCode").toString();
				String SpEmployeeName = OA_WordpubFlowInfo.getProperty("SpEmployeeName").toString();
				String SpOperCompanyID = OA_WordpubFlowInfo.getProperty("SpOperCompanyID").toString();
				String SpOperCompanyName = OA_WordpubFlowInfo.getProperty("SpOperCompanyName").toString();
				String SpJobName = OA_WordpubFlowInfo.getProperty("SpJobName").toString();
				String SbTime = OA_WordpubFlowInfo.getProperty("SbTime").toString();
				String SpTime = OA_WordpubFlowInfo.getProperty("SpTime").toString();
				String SpPostil = OA_WordpubFlowInfo.getProperty("SpPostil").toString();
				String zt_gwlz = OA_WordpubFlowInfo.getProperty("zt_gwlz").toString();
				String FlowTypeID = OA_WordpubFlowInfo.getProperty("FlowTypeID").toString();
				
				info.setSpEmployeeCode(SpEmployeeCode);
				info.setSpEmployeeName(SpEmployeeName);
				info.setSpOperCompanyID(SpOperCompanyID);
				info.setSpOperCompanyName(SpOperCompanyName);
				info.setSpJobName(SpJobName);
				info.setSpTime(SpTime);
				info.setSbTime(SbTime);
				// 空的 SOAP 元素被序列化为 "anyType{}"
				if("anyType{}".equals(SpPostil))
					SpPostil = "";
				// Only SpPostil gets this cleanup, so other empty fields such as SpTime keep the
				// literal text.
				info.setSpPostil(SpPostil);
				info.setZt_gwlz(zt_gwlz);
				info.setFlowTypeID(FlowTypeID);
				}
				info.setFlowInfoID(FlowInfoID);
				info.setDocumentID(DocumentID);
				info.setDocumentTitle(DocumentTitle);
				System.out.println("WorkCheckMethodApi 解析：title:"+DocumentTitle+" "+zt_gwlztext
						+" DocumentID:"+DocumentID);
				info.setSbEmployeeCode(SbEmployeeCode);
				info.setSbEmployeeName(SbEmployeeName);
				info.setSbOperCompanyID(SbOperCompanyID);
				info.setSbOperCompanyName(SbOperCompanyName);
				info.setZt_gwlztext(zt_gwlztext);
				info.setIfDel(IfDel);
				resutl.add(info);
			}
			
			return resutl;
		} catch (Exception e) {
			// The error is only printed, and the rows parsed before it are returned.
			e.printStackTrace();
		}
		return resutl;
	}

}
