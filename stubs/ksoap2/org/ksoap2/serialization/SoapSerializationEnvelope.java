/*
 * Stand-in for the ksoap2-android SOAP client, which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Holds the outgoing request object and the parsed reply body. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public final int version;
	/** Writes the method's parameters in the method's namespace, as a .NET service reads them. */
	public boolean dotNet;
	public Object bodyOut;
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The first property of the reply body, or null when there is none. */
	public Object getResponse() {
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}
}
