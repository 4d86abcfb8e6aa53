/*
 * Pairs one list entry's id with its title, both plain strings, plus the inherited count.
 */
package com.quaberio.oa.bean;

/**
 * 公文列表的一条：id 与标题。
 */
public class WorkInfo extends Info {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
