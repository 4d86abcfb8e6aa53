/*
 * Stand-in for the ksoap2-android SOAP client, which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package org.ksoap2;

/** The SOAP version constant the app passes to its envelope. */
public class SoapEnvelope {
	public static final int VER10 = 100;
}
