/*
 * Parses the SaveMethod SOAP reply from Save.asmx into ShenPiInfo records. parseData takes the
 * SaveMethodResult property and treats its first child as the dataset. It copies each child row's
 * named fields as strings into one ShenPiInfo per row. If any lookup or cast fails, parsing stops
 * and the rows built before the failure are returned.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.ShenPiInfo;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**保存工作
 * 
 */
public class SaveMethodApi extends BaseApi {
	
	@Override
	public String getApiPage() {
		return "Save.asmx";
	}

	@Override
	public String getMethodName() {
		return "SaveMethod";
	}
	
	@Override
	public List<? extends Info> parseData(SoapObject soapObject,boolean pending) {
		// Returned on every path, so callers never get null. It stays empty when the reply holds
		// no rows.
		List<ShenPiInfo> resutl = new ArrayList<ShenPiInfo>();
		try {
			SoapObject methodRes = (SoapObject) soapObject.getProperty(
					"SaveMethodResult");
			// Only the first child of the result is used, and each of its children is one flow row
			// cast to SoapObject.
			SoapObject ZJS_OADataset = (SoapObject) methodRes.getProperty(0); // ZJS_OADataset
			
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				BaseUtil.printLogD("OA_WordpubFlowInfo:"+OA_WordpubFlowInfo.toString());
				// A field missing from a row makes getProperty throw, which jumps to the outer
				// catch and drops that row and all later ones.
				String FlowInfoID = OA_WordpubFlowInfo.getProperty("FlowInfoID").toString();
				String DocumentID = OA_WordpubFlowInfo.getProperty("DocumentID").toString();
				String DocumentTitle = OA_WordpubFlowInfo.getProperty("DocumentTitle").toString();
				
				String SbEmployeeCode = OA_WordpubFlowInfo.getProperty("SbEmployeeCode").toString();
				String SbEmployeeName = OA_WordpubFlowInfo.getProperty("SbEmployeeName").toString();
				String SbOperCompanyID = OA_WordpubFlowInfo.getProperty("SbOperCompanyID").toString();
				String SbOperCompanyName = OA_WordpubFlowInfo.getProperty("SbOperCompanyName").toString();
				String SbJobName = OA_WordpubFlowInfo.getProperty("SbJobName").toString();
				String SpEmployeeCode = OA_WordpubFlowInfo.getProperty("SpEmployeeCode").toString();
				String SpEmployeeName = OA_WordpubFlowInfo.getProperty("SpEmployeeName").toString();
				String SpOperCompanyID = OA_WordpubFlowInfo.getProperty("SpOperCompanyID").toString();
				String SpOperCompanyName = OA_WordpubFlowInfo.getProperty("SpOperCompanyName").toString();
				String SpJobName = OA_WordpubFlowInfo.getProperty("SpJobName").toString();
				String SbTime = OA_WordpubFlowInfo.getProperty("SbTime").toString();
				String SpTime = OA_WordpubFlowInfo.getProperty("SpTime").toString();
				String SpPostil = OA_WordpubFlowInfo.getProperty("SpPostil").toString();
				String zt_gwlz = OA_WordpubFlowInfo.getProperty("zt_gwlz").toString();
				String zt_gwlztext = OA_WordpubFlowInfo.getProperty("zt_gwlztext").toString();
				String IfDel = OA_WordpubFlowInfo.getProperty("IfDel").toString();
				String FlowTypeID = OA_WordpubFlowInfo.getProperty("FlowTypeID").toString();
				// The object is built only after every field is read, so a failed row never leaves
				// a half-filled entry in the list.
				ShenPiInfo info = new ShenPiInfo();
				info.setFlowInfoID(FlowInfoID);
				info.setDocumentID(DocumentID);
				info.setDocumentTitle(DocumentTitle);
				info.setSbEmployeeCode(SbEmployeeCode);
				info.setSbEmployeeName(SbEmployeeName);
				info.setSbOperCompanyID(SbOperCompanyID);
				info.setSbOperCompanyName(SbOperCompanyName);
				info.setSbJobName(SbJobName);
				info.setSpEmployeeCode(SpEmployeeCode);
				info.setSpEmployeeName(SpEmployeeName);
				info.setSpOperCompanyID(SpOperCompanyID);
				info.setSpOperCompanyName(SpOperCompanyName);

				info.setSpJobName(SpJobName);
				info.setSpTime(SpTime);
				info.setSbTime(SbTime);
				info.setSpPostil(SpPostil);
				info.setZt_gwlz(zt_gwlz);
				info.setZt_gwlztext(zt_gwlztext);
				info.setIfDel(IfDel);
				info.setFlowTypeID(FlowTypeID);
				
				
				resutl.add(info);
			}
			
			return resutl;
		} catch (Exception e) {
			// The error is only printed. For example, if the third of five rows lacks FlowTypeID,
			// the caller gets the first two.
			e.printStackTrace();
		}
		return resutl;
	}
	
	
	
}
