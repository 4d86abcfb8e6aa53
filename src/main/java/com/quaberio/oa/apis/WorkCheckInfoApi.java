/*
 * Supplies the WorkCheckInfo.asmx page and DocumentMethod name as BaseApi overrides.
 */
package com.quaberio.oa.apis;

public class WorkCheckInfoApi extends BaseApi {

	@Override
	public String getApiPage() {
		return "WorkCheckInfo.asmx";
	}

	@Override
	public String getMethodName() {
		return "DocumentMethod";
	}



}
