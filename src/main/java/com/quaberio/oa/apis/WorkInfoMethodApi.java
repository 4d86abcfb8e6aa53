/*
 * Turns the WorkInfoMethodForAndroidResult reply into WorkInfo entries, each holding a title, an
 * id and a count. The constructor sets the matching SOAP action, and the overrides give the page
 * and method name. Any exception during parsing is printed, and the entries read so far are
 * returned.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;
import com.quaberio.oa.bean.WorkInfo;
import com.quaberio.oa.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**获取列表信息,WorkInfoMethodForAndroid
 * 
 */
public class WorkInfoMethodApi extends BaseApi {

	public WorkInfoMethodApi(){
		soapAction="http://tempuri.org/WorkInfoMethodForAndroid";
	}

	@Override
	public String getApiPage() {
		return "WorkInfo.asmx";
	}



	@Override
	public String getMethodName() {
		return "WorkInfoMethodForAndroid";
	}



	@Override
	public List<? extends Info> parseData(SoapObject soapObject,
			boolean shenpi) {
List<WorkInfo> infos = new ArrayList<WorkInfo>();
		
		try {
			SoapObject methodRes = (SoapObject) soapObject.getProperty(
					"WorkInfoMethodForAndroidResult");
			SoapObject ZJS_OADataset = (SoapObject) methodRes
					.getProperty(0);//ZJS_OADataset
			for (int i = 0; i < ZJS_OADataset.getPropertyCount(); i++) {
				
				WorkInfo info = new WorkInfo();
				SoapObject OA_WordpubFlowInfo = (SoapObject) ZJS_OADataset.getProperty(i);
				BaseUtil.printLogD("WorkInfos:"+OA_WordpubFlowInfo.toString());
				// title and id are trimmed, but count is not.
				String title = OA_WordpubFlowInfo.getProperty("title").toString().trim();
				String id = OA_WordpubFlowInfo.getProperty("id").toString().trim();
				// 只读取第一条记录的条数
				String count = "0";
				// count has its own try, so a missing value keeps "0" without aborting. For
				// example, three rows with count 7 on the first give 7, 0, 0.
				if(i==0){
					try {
						count = OA_WordpubFlowInfo.getProperty("count").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				info.setCount(count);
				info.setTitle(title);
				info.setId(id);
				infos.add(info);
			}
			return infos;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

}
