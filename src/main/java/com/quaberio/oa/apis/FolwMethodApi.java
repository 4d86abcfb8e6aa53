/*
 * Parses the FolwMethod reply into flow steps. Each step has submitter and approver names, times,
 * postil, the zt_gwlz field, and the attachments that share its FlowInfoID.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.bean.FolwInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FolwMethodApi extends WorkCheckInfoApi{
	@Override
	public String getMethodName() {
		return "FolwMethod";
	}
	
	/**
	 * Exceptions end parsing and return the steps read so far, so the list is never null. The file
	 * list is scanned in full for each step, so a file is attached to every step with its
	 * FlowInfoID.
	 */
	public List<FolwInfo> getFolwInfo(SoapObject soapObject,List<FileInfo> allfujians) {
		List<FolwInfo> infos = new ArrayList<FolwInfo>();
	try {
				SoapObject  methodRes = (SoapObject) soapObject.getProperty("FolwMethodResult");
				SoapObject ZJS_OADataset = (SoapObject) methodRes.getProperty(0);
				for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
					SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
					String SpEmployeeName = OA_WordpubFlowInfo.getProperty("SpEmployeeName").toString().trim();
					String SbEmployeeName = OA_WordpubFlowInfo.getProperty("SbEmployeeName").toString().trim();
					String FlowInfoID = OA_WordpubFlowInfo.getProperty("FlowInfoID").toString().trim();
					String SbTime = OA_WordpubFlowInfo.getProperty("SbTime").toString().trim();
					String SpTime = OA_WordpubFlowInfo.getProperty("SpTime").toString().trim();
					String SpPostil = OA_WordpubFlowInfo.getProperty("SpPostil").toString().trim();
					// The literal text anyType{} is stored as an empty postil instead.
					if("anyType{}".equals(SpPostil)){
						SpPostil = "";
					}
					String zt_gwlz = OA_WordpubFlowInfo.getProperty("zt_gwlz").toString().trim();
					FolwInfo info = new FolwInfo();
					info.setSbEmployeeName(SbEmployeeName);
					info.setSpEmployeeName(SpEmployeeName);
					info.setSbTime(SbTime);
					info.setSpTime(SpTime);
					info.setSpPostil(SpPostil);
					info.setZt_gwlz(zt_gwlz);
					info.setFlowInfoID(FlowInfoID);
					
					//每个流程的附件
					List<FileInfo> one_fujians = new ArrayList<FileInfo>();
					if(allfujians!=null&&allfujians.size()>0){
						for (FileInfo f : allfujians) {
							// Example: a step with id 12 and files tagged 12, 12 and 15 gets the
							// two 12 files. A null or empty file list gives every step an empty,
							// non-null list.
							if(FlowInfoID.equals(f.getFlowInfoID())){
								one_fujians.add(f);
							}
						}
					}
					info.setFujians(one_fujians);
					infos.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return infos;
	}
	
}
