/*
 * Fetches a document's attachment list through FileMethod and maps each row to a FileInfo with a
 * download link, a file name and the owning flow id.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.FileInfo;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FileMethodApi extends WorkCheckInfoApi{
	/**
	 * BaseApi built endPoint from its own host during construction, so endPoint is recomputed here
	 * after host is set. Setting host alone would not change it.
	 */
	public FileMethodApi() {
		host = "http://oa.example:8034/";
		endPoint = host + getApiPage();
		
		BaseUtil.printLogD("crgoaparams","FileMethodApi endPoint:"+endPoint);
	}
	
	@Override
	public String getMethodName() {
		return "FileMethod";
	}
	

	
	/**
	 * Values are trimmed. Any exception returns the files read so far, so the list is never null
	 * but may be partial.
	 */
	public List<FileInfo> getFileInfo(SoapObject soapObject) {
		List<FileInfo> result = new ArrayList<FileInfo>();
		try {
				SoapObject resultSoapObject =  (SoapObject) soapObject.getProperty("FileMethodResult"); 
				SoapObject ZJS_OADataset = (SoapObject) resultSoapObject.getProperty(0);
				for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
					SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
					String RandomName = OA_WordpubFlowInfo.getProperty("RandomName").toString().trim();
					String FileuploadName = OA_WordpubFlowInfo.getProperty("FileuploadName").toString().trim();
					String FlowInfoID = OA_WordpubFlowInfo.getProperty("FlowInfoID").toString().trim();
					FileInfo info = new FileInfo();
					// Links use the stored RandomName under the File/ path. Example: RandomName
					// a1.doc gives a link ending in /File/a1.doc.
					info.setDownUrl("http://oa.example:8034/File/"+RandomName);
					info.setFileName(FileuploadName);
					info.setFlowInfoID(FlowInfoID);
					result.add(info);
				}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}
