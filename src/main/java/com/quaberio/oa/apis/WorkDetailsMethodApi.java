/*
 * Sets the WorkDetailsMethod SOAP action and supplies the WorkDetails.asmx page and method name.
 * It does not override parseData.
 */
package com.quaberio.oa.apis;

/**工作明细
 * 
 */
public class WorkDetailsMethodApi extends BaseApi {

	public WorkDetailsMethodApi(){
		soapAction="http://tempuri.org/WorkDetailsMethod";
	}
	@Override
	public String getApiPage() {
		return "WorkDetails.asmx";
	}

	/**
	 * 查看工作详细信息，返回：WorkDetailsMethodResult
	 */
	@Override
	public String getMethodName() {
		return "WorkDetailsMethod";
	}

	

}
