/*
 * Bundles a sender tag with any payload; both are fixed at construction and read back through
 * getters.
 */
package com.quaberio.oa.common;

/**
 * 页面之间传递的消息：来源与所带的对象。
 */
public class OAMessage {
	private final String from;
	private final Object obj;

	public OAMessage(String from, Object obj) {
		this.from = from;
		this.obj = obj;
	}

	public String getFrom() {
		return from;
	}

	public Object getObj() {
		return obj;
	}
}
