/*
 * Names the DocumentMethod operation on WorkCheckInfo.asmx; parseData keeps BaseApi's null
 * default.
 */
package com.quaberio.oa.apis;

public class DocumentMethodApi extends BaseApi{
	@Override
	public String getMethodName() {
		return "DocumentMethod";
	}
	@Override
	public String getApiPage() {
		return "WorkCheckInfo.asmx";
	}	
}
