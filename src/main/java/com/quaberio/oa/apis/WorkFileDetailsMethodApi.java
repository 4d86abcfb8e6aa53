/*
 * Sets up the attachment call by replacing host, soapAction and endPoint. It also keeps a separate
 * file base URL, exposed by getFileHost.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.util.BaseUtil;

/**查看工作附件（下载）
 * 
 */
public class WorkFileDetailsMethodApi extends BaseApi {
	private String fileHost;
	public WorkFileDetailsMethodApi(){
		host = "http://service-host.example:8034/";
		soapAction="http://tempuri.org/WorkFileDetailsMethod";
		fileHost = "http://service-host.example:8034/File/";
		// host must be assigned first, because endPoint is built from it.
		endPoint = host+getApiPage();
		BaseUtil.printLogD("crgoaparams","WorkFileDetailsMethodApi endPoint:"+endPoint);
	}
	public String getFileHost() {
		return fileHost;
	}
	@Override
	public String getApiPage() {
		return "WorkDetails.asmx";
	}

	@Override
	public String getMethodName() {
		return "WorkFileDetailsMethod";
	}

}
