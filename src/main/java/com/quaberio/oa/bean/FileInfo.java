/*
 * Describes one attachment as three unchecked strings: a download url, a file name and the id of
 * the flow step it belongs to.
 */
package com.quaberio.oa.bean;

/**
 * 附件：下载地址、文件名，以及添加它的流程（0 为公文本身的附件）。
 */
public class FileInfo extends Info {
	private String downUrl;
	private String fileName;
	private String flowInfoID;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFlowInfoID() {
		return flowInfoID;
	}

	public void setFlowInfoID(String flowInfoID) {
		this.flowInfoID = flowInfoID;
	}
}
