/*
 * Carries one document's descriptive fields, a single name/value parameter pair, an employee's
 * details and the IfDel and IfView values, all as String properties with independent getters and
 * setters. No field is initialised, so each getter returns null until its setter runs, and
 * toString renders every field in one line of text.
 */
package com.quaberio.oa.bean;

public class DocumentMethodInfo extends Info {
	private String DocumentID;
	private String DocumentTitle;
	private String FlowTypeID;
	private String DocumentFrom;
	private String DocumentFromID;
	private String DocumentTime;
	private String DocumentRemark;
	/**
	 * Unlike the capitalised fields, these two use lower-case names, so their setters must assign
	 * through this to get past the parameter of the same name.
	 */
	private String  parameterName;//( 参数名称)
    private String  parameterValue;//( 参数值)
    
    private String EmployeeCode;
    private String EmployeeName;
    private String OperCompanyID;
    private String OperCompanyName;
    private String JobName;
    /**
     * Kept as strings rather than booleans, and no value is checked, so what counts as set or
     * unset is decided by the code that reads them.
     */
    private String IfDel;
    private String IfView;
    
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
	public String getFlowTypeID() {
		return FlowTypeID;
	}
	public void setFlowTypeID(String flowTypeID) {
		FlowTypeID = flowTypeID;
	}
	public String getDocumentFrom() {
		return DocumentFrom;
	}
	public void setDocumentFrom(String documentFrom) {
		DocumentFrom = documentFrom;
	}
	public String getDocumentFromID() {
		return DocumentFromID;
	}
	public void setDocumentFromID(String documentFromID) {
		DocumentFromID = documentFromID;
	}
	public String getDocumentTime() {
		return DocumentTime;
	}
	public void setDocumentTime(String documentTime) {
		DocumentTime = documentTime;
	}
	public String getDocumentRemark() {
		return DocumentRemark;
	}
	public void setDocumentRemark(String documentRemark) {
		DocumentRemark = documentRemark;
	}
	
	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public String getParameterValue() {
		return parameterValue;
	}
	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
	public String getEmployeeCode() {
		return EmployeeCode;
	}
	public void setEmployeeCode(String employeeCode) {
		EmployeeCode = employeeCode;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getOperCompanyID() {
		return OperCompanyID;
	}
	public void setOperCompanyID(String operCompanyID) {
		OperCompanyID = operCompanyID;
	}
	public String getOperCompanyName() {
		return OperCompanyName;
	}
	public void setOperCompanyName(String operCompanyName) {
		OperCompanyName = operCompanyName;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	
	public String getIfDel() {
		return IfDel;
	}
	public void setIfDel(String ifDel) {
		IfDel = ifDel;
	}
	public String getIfView() {
		return IfView;
	}
	public void setIfView(String ifView) {
		IfView = ifView;
	}
	/**
	 * Builds the text by plain concatenation, so unset fields print as null: a fresh instance with
	 * only DocumentID set to 7 starts "DocumentMethodInfo [DocumentID=7, DocumentTitle=null".
	 * IfView is printed before IfDel, the reverse of their declaration order.
	 */
	@Override
	public String toString() {
		return "DocumentMethodInfo [DocumentID=" + DocumentID + ", DocumentTitle=" + DocumentTitle + ", FlowTypeID="
				+ FlowTypeID + ", DocumentFrom=" + DocumentFrom + ", DocumentFromID=" + DocumentFromID
				+ ", DocumentTime=" + DocumentTime + ", DocumentRemark=" + DocumentRemark + ", parameterName="
				+ parameterName + ", parameterValue=" + parameterValue + ", EmployeeCode=" + EmployeeCode
				+ ", EmployeeName=" + EmployeeName + ", OperCompanyID=" + OperCompanyID + ", OperCompanyName="
				+ OperCompanyName + ", JobName=" + JobName +",IfView="+ IfView+ ", IfDel=" + IfDel + "]";
	}
    
    
   
	
}
