/*
 * Base for SOAP call descriptors; subclasses supply the operation and page names.
 */
package com.quaberio.oa.apis;

import com.quaberio.oa.bean.Info;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public abstract class BaseApi {
	public static final String nameSpace = "http://tempuri.org/";
	public String host = "http://oa.example:8034/";
	public abstract String getMethodName();
	/**
	 * Built while BaseApi's fields initialize, before any subclass field is set, so getMethodName
	 * and getApiPage overrides must return constants.
	 */
	public String soapAction = nameSpace + getMethodName();
	public abstract String getApiPage();
	public String endPoint = host + getApiPage();
	
	
	public List<? extends Info> parseData(SoapObject soapObject,boolean isGetpagecount){
		return null;
	}
}
