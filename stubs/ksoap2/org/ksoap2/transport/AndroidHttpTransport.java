/*
 * Stand-in for the ksoap2-android SOAP client, which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** SOAP 1.1 over HTTP POST: writes the request envelope and parses the reply body back. */
public class AndroidHttpTransport {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] body = request((SoapObject) envelope.bodyOut, envelope.dotNet).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body);
		}
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		Element soapBody = null;
		if (in != null) {
			try (InputStream reply = in) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				soapBody = (Element) factory.newDocumentBuilder().parse(reply)
						.getElementsByTagNameNS(ENV, "Body").item(0);
			} catch (Exception e) {
				if (code < 400) {
					throw new IOException("unreadable SOAP reply", e);
				}
			}
		}
		Element first = soapBody == null ? null : firstElement(soapBody);
		// A fault throws an IOException here, inside call, whereas ksoap2 stores it in bodyIn as a
		// SoapFault, itself an IOException, and throws it from getResponse.
		if (first != null && "Fault".equals(first.getLocalName())) {
			Node reason = first.getElementsByTagName("faultstring").item(0);
			throw new IOException("SOAP fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		if (code >= 400 || first == null) {
			throw new IOException("HTTP " + code + " from " + url);
		}
		SoapObject response = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		addChildren(response, first);
		envelope.bodyIn = response;
	}

	private static String request(SoapObject method, boolean dotNet) {
		String ns = escape(method.getNamespace());
		String tag = dotNet ? method.getName() : "n0:" + method.getName();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body><").append(tag)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(ns).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			Object value = method.getProperty(i);
			String name = method.getPropertyName(i);
			sb.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
					.append("</").append(name).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** An element with child elements becomes a SoapObject, one with text that text, an empty one anyType{}. */
	private static void addChildren(SoapObject target, Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				Object value;
				if (firstElement(e) != null) {
					SoapObject child = new SoapObject(e.getNamespaceURI(), "anyType");
					addChildren(child, e);
					value = child;
				} else if (e.getTextContent().isEmpty()) {
					value = new SoapObject(e.getNamespaceURI(), "anyType");
				} else {
					// Leaf text goes in as a plain String, where ksoap2 gives a SoapPrimitive;
					// toString returns the text for both.
					value = e.getTextContent();
				}
				target.addProperty(e.getLocalName(), value);
			}
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
