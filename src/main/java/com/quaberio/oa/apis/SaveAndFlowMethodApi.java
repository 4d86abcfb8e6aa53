/*
 * Reuses SaveMethodApi with the SaveAndFlowMethod operation name and no reply parsing.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SaveAndFlowMethodApi extends SaveMethodApi{

	@Override
	public String getMethodName() {
		return "SaveAndFlowMethod";
	}
	
	@Override
	public List<? extends Info> parseData(SoapObject soapObject, boolean isGetpagecount) {
		return null;
	}
	
}
