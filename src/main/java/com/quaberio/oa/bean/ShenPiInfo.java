/*
 * Holds a document's id and title, two groups of employee details under the Sb and Sp prefixes,
 * their times, a postil, the zt_gwlz value with its text, IfDel and FlowTypeID. All 20 fields
 * start as the empty string, so a new instance returns "" rather than null from every getter.
 * Seven property names match FolwInfo and four match DocumentMethodInfo, so copying properties by
 * name between these types would carry those values across, though FolwInfo's fields start as
 * null.
 */
package com.quaberio.oa.bean;

public class ShenPiInfo  extends Info{
     /**
      * The empty default holds only until a setter runs: setters store their argument unchanged,
      * so passing null brings null back into the object.
      */
     private String  FlowInfoID ="";
     private String  DocumentID ="";
     private String  DocumentTitle  ="";
     private String  SbEmployeeCode ="";
     private String  SbEmployeeName ="";
     private String  SbOperCompanyID  ="";
     private String  SbOperCompanyName ="";
     private String  SbJobName ="";
     private String  SpEmployeeCode  ="";
     private String  SpEmployeeName =   "";
     private String  SpOperCompanyID ="";
     private String  SpOperCompanyName =""; 
     private String  SpJobName=""; 
     /**
      * Both times are plain strings with no parsing or format check.
      */
     private String  SbTime ="";
     private String  SpTime =""; 
     private String  SpPostil= ""; 
     /**
      * zt_gwlz and zt_gwlztext are set separately, and nothing here keeps the text in step with
      * the value.
      */
     private String  zt_gwlz ="";
     private String  zt_gwlztext=""; 
     private String  IfDel=""; 
     private String  FlowTypeID="";
     
	public String getFlowInfoID() {
		return FlowInfoID;
	}
	public void setFlowInfoID(String flowInfoID) {
		FlowInfoID = flowInfoID;
	}
	public String getDocumentID() {
		return DocumentID;
	}
	public void setDocumentID(String documentID) {
		DocumentID = documentID;
	}
	public String getDocumentTitle() {
		return DocumentTitle;
	}
	public void setDocumentTitle(String documentTitle) {
		DocumentTitle = documentTitle;
	}
	public String getSbEmployeeCode() {
		return SbEmployeeCode;
	}
	public void setSbEmployeeCode(String sbEmployeeCode) {
		SbEmployeeCode = sbEmployeeCode;
	}
	public String getSbEmployeeName() {
		return SbEmployeeName;
	}
	public void setSbEmployeeName(String sbEmployeeName) {
		SbEmployeeName = sbEmployeeName;
	}
	public String getSbOperCompanyID() {
		return SbOperCompanyID;
	}
	public void setSbOperCompanyID(String sbOperCompanyID) {
		SbOperCompanyID = sbOperCompanyID;
	}
	public String getSbOperCompanyName() {
		return SbOperCompanyName;
	}
	public void setSbOperCompanyName(String sbOperCompanyName) {
		SbOperCompanyName = sbOperCompanyName;
	}
	public String getSbJobName() {
		return SbJobName;
	}
	public void setSbJobName(String sbJobName) {
		SbJobName = sbJobName;
	}
	public String getSpEmployeeCode() {
		return SpEmployeeCode;
	}
	public void setSpEmployeeCode(String spEmployeeCode) {
		SpEmployeeCode = spEmployeeCode;
	}
	public String getSpEmployeeName() {
		return SpEmployeeName;
	}
	public void setSpEmployeeName(String spEmployeeName) {
		SpEmployeeName = spEmployeeName;
	}
	public String getSpOperCompanyID() {
		return SpOperCompanyID;
	}
	public void setSpOperCompanyID(String spOperCompanyID) {
		SpOperCompanyID = spOperCompanyID;
	}
	public String getSpOperCompanyName() {
		return SpOperCompanyName;
	}
	public void setSpOperCompanyName(String spOperCompanyName) {
		SpOperCompanyName = spOperCompanyName;
	}
	public String getSpJobName() {
		return SpJobName;
	}
	public void setSpJobName(String spJobName) {
		SpJobName = spJobName;
	}
	public String getSbTime() {
		return SbTime;
	}
	public void setSbTime(String sbTime) {
		SbTime = sbTime;
	}
	public String getSpTime() {
		return SpTime;
	}
	public void setSpTime(String spTime) {
		SpTime = spTime;
	}
	public String getSpPostil() {
		return SpPostil;
	}
	public void setSpPostil(String spPostil) {
		SpPostil = spPostil;
	}
	public String getZt_gwlz() {
		return zt_gwlz;
	}
	public void setZt_gwlz(String zt_gwlz) {
		this.zt_gwlz = zt_gwlz;
	}
	public String getZt_gwlztext() {
		return zt_gwlztext;
	}
	public void setZt_gwlztext(String zt_gwlztext) {
		this.zt_gwlztext = zt_gwlztext;
	}
	public String getIfDel() {
		return IfDel;
	}
	public void setIfDel(String ifDel) {
		IfDel = ifDel;
	}
	
	public String getFlowTypeID() {
		return FlowTypeID;
	}
	public void setFlowTypeID(String flowTypeID) {
		FlowTypeID = flowTypeID;
	}
	
	/**
	 * Lists all 20 fields in declaration order by concatenation. On a fresh instance every value
	 * is empty, giving "ShenPiInfo [FlowInfoID=, DocumentID=, DocumentTitle=" and so on, while a
	 * field set to null prints as null.
	 */
	@Override
	public String toString() {
		return "ShenPiInfo [FlowInfoID=" + FlowInfoID + ", DocumentID=" + DocumentID + ", DocumentTitle="
				+ DocumentTitle + ", SbEmployeeCode=" + SbEmployeeCode + ", SbEmployeeName=" + SbEmployeeName
				+ ", SbOperCompanyID=" + SbOperCompanyID + ", SbOperCompanyName=" + SbOperCompanyName + ", SbJobName="
				+ SbJobName + ", SpEmployeeCode=" + SpEmployeeCode + ", SpEmployeeName=" + SpEmployeeName
				+ ", SpOperCompanyID=" + SpOperCompanyID + ", SpOperCompanyName=" + SpOperCompanyName + ", SpJobName="
				+ SpJobName + ", SbTime=" + SbTime + ", SpTime=" + SpTime + ", SpPostil=" + SpPostil + ", zt_gwlz="
				+ zt_gwlz + ", zt_gwlztext=" + zt_gwlztext + ", IfDel=" + IfDel + ", FlowTypeID=" +FlowTypeID + "]";
	}
     
     
    
}
