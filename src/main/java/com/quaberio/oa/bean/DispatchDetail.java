/*
 * Carries one document's detail as six strings plus the count it inherits. Values go in only
 * through setters, since there are no getters, and come back out only through toString.
 */
package com.quaberio.oa.bean;

/**
 * 公文详细：发送人、日期、发文部门、发文编号、标题、内容。
 */
public class DispatchDetail extends Info {
	private String senduser;
	private String date;
	private String unit;
	private String num;
	private String title;
	private String content;

	public void setSenduser(String senduser) {
		this.senduser = senduser;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Lists the six fields in declaration order and leaves out the count from Info.
	 */
	@Override
	public String toString() {
		return "DispatchDetail [senduser=" + senduser + ", date=" + date + ", unit=" + unit
				+ ", num=" + num + ", title=" + title + ", content=" + content + "]";
	}
}
