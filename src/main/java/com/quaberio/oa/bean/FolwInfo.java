/*
 * Holds one flow entry's employee names, times, postil and zt_gwlz value as strings, plus a list
 * of FileInfo objects kept in fujians. Every field starts as null.
 */
package com.quaberio.oa.bean;

import java.util.List;

/**
 * The fields have no access modifier, so any class in com.quaberio.oa.bean can read or change them
 * directly without going through the setters.
 */
public class FolwInfo extends Info {
	String FlowInfoID;

	String SpEmployeeName;
	String SbEmployeeName;
	String SpPostil;
	String SbTime;
	String SpTime;
	String zt_gwlz;
	
	public String getZt_gwlz() {
		return zt_gwlz;
	}

	public void setZt_gwlz(String zt_gwlz) {
		this.zt_gwlz = zt_gwlz;
	}

	public String getSpPostil() {
		return SpPostil;
	}

	public void setSpPostil(String spPostil) {
		SpPostil = spPostil;
	}

	public String getSbTime() {
		return SbTime;
	}

	public void setSbTime(String sbTime) {
		SbTime = sbTime;
	}

	public String getSbEmployeeName() {
		return SbEmployeeName;
	}

	public void setSbEmployeeName(String sbEmployeeName) {
		SbEmployeeName = sbEmployeeName;
	}

	public String getSpEmployeeName() {
		return SpEmployeeName;
	}

	public void setSpEmployeeName(String spEmployeeName) {
		SpEmployeeName = spEmployeeName;
	}

	public String getFlowInfoID() {
		return FlowInfoID;
	}

	public void setFlowInfoID(String flowInfoID) {
		FlowInfoID = flowInfoID;
	}
	
	/**
	 * The getter returns the held list itself and the setter stores the caller's list, so changes
	 * made through either reference show in this object; it is null until set.
	 */
	List<FileInfo> fujians;

	public List<FileInfo> getFujians() {
		return fujians;
	}

	public void setFujians(List<FileInfo> fujians) {
		this.fujians = fujians;
	}

	public String getSpTime() {
		return SpTime;
	}

	public void setSpTime(String spTime) {
		SpTime = spTime;
	}
	
	

}
