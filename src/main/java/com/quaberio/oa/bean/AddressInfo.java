/*
 * Holds one person's organisational and contact details as a flat set of String properties, each
 * read and written only through its own getter and setter pair. Nothing links the fields: each
 * setter stores its argument as given, with no trimming, parsing or check, and no setter touches
 * any other field. Every field starts as null except MobilePhone, which starts as the empty
 * string. The type extends Info, so an instance can be passed wherever an Info is expected.
 */
package com.quaberio.oa.bean;

/**
 * Fields use capitalised names while the accessors follow JavaBeans naming, so property-based
 * tools take names from the accessors: getPostId gives property postId, but getID and getGWQX keep
 * ID and GWQX because their first two letters are upper case.
 */
public class AddressInfo extends Info{

	private String ID;
	private String AppellationID;
	private String CertificateCode;
	private String CertificateType;
	private String CompanyID;
	private String CompanyPhone;
	private String DutyGradeID;
	private String PostId;
	private String PostName;
	private String EmployeeCode;
	private String EmployeeName;
	/**
	 * Kept as text; no date parsing or format check happens here, so any string, including an
	 * empty one, is accepted.
	 */
	private String EntryTime;
	private String HomePhone;
	private String JobID;
	/**
	 * This is the only field with an initial value, so a new instance returns "" from
	 * getMobilePhone while every other getter returns null until its setter runs.
	 */
	private String MobilePhone = "";
	private String OperCompanyID;
	private String Sex;
	private String WorkNumber;
	private String DepartmentType;
	/**
	 * The id, code and name fields for the same duty, job, post, appellation or grade are set
	 * separately. Changing DutyID leaves DutyCode and DutyName as they were, so callers must keep
	 * them in step.
	 */
	private String DutyID;
	private String JobName;
	private String JobType;
	private String JobviewId;
	private String  DutyName;
	private String DutyCode;
	private String CatenaCode;
	private String CatenaName;
	private String TypeCode;
	private String TypeName;
	private String AppellationCode;
	private String AppellationName;
	private String GradeCode;
	private String GradeName;
	
	private String ExtensionTel;
	private String BeelineTel;
	private String Email;
	private String GWQX;
	private String Fax;
	
	
	
	public String getID() {
		return ID;
	}
	/**
	 * Stores the reference unchanged and accepts an empty or null id, so any presence or
	 * uniqueness rule has to be kept by the caller.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getAppellationID() {
		return AppellationID;
	}
	public void setAppellationID(String appellationID) {
		AppellationID = appellationID;
	}
	public String getCertificateCode() {
		return CertificateCode;
	}
	public void setCertificateCode(String certificateCode) {
		CertificateCode = certificateCode;
	}
	public String getCertificateType() {
		return CertificateType;
	}
	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getCompanyPhone() {
		return CompanyPhone;
	}
	public void setCompanyPhone(String companyPhone) {
		CompanyPhone = companyPhone;
	}
	public String getDutyGradeID() {
		return DutyGradeID;
	}
	public void setDutyGradeID(String dutyGradeID) {
		DutyGradeID = dutyGradeID;
	}
	
	public String getPostId() {
		return PostId;
	}
	public void setPostId(String postId) {
		PostId = postId;
	}
	public String getPostName() {
		return PostName;
	}
	public void setPostName(String postName) {
		PostName = postName;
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
	public String getEntryTime() {
		return EntryTime;
	}
	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}
	public String getHomePhone() {
		return HomePhone;
	}
	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	/**
	 * Passing null replaces the empty-string default, after which getMobilePhone returns null like
	 * the other getters.
	 */
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getOperCompanyID() {
		return OperCompanyID;
	}
	public void setOperCompanyID(String operCompanyID) {
		OperCompanyID = operCompanyID;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getWorkNumber() {
		return WorkNumber;
	}
	public void setWorkNumber(String workNumber) {
		WorkNumber = workNumber;
	}
	public String getDepartmentType() {
		return DepartmentType;
	}
	public void setDepartmentType(String departmentType) {
		DepartmentType = departmentType;
	}
	public String getDutyID() {
		return DutyID;
	}
	public void setDutyID(String dutyID) {
		DutyID = dutyID;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	/**
	 * The property name derived from this accessor is jobviewId, with a lower-case v, matching the
	 * field's spelling.
	 */
	public String getJobviewId() {
		return JobviewId;
	}
	public void setJobviewId(String jobviewId) {
		JobviewId = jobviewId;
	}
	public String getDutyName() {
		return DutyName;
	}
	public void setDutyName(String dutyName) {
		DutyName = dutyName;
	}
	public String getDutyCode() {
		return DutyCode;
	}
	public void setDutyCode(String dutyCode) {
		DutyCode = dutyCode;
	}
	public String getCatenaCode() {
		return CatenaCode;
	}
	public void setCatenaCode(String catenaCode) {
		CatenaCode = catenaCode;
	}
	public String getCatenaName() {
		return CatenaName;
	}
	public void setCatenaName(String catenaName) {
		CatenaName = catenaName;
	}
	public String getTypeCode() {
		return TypeCode;
	}
	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getAppellationCode() {
		return AppellationCode;
	}
	public void setAppellationCode(String appellationCode) {
		AppellationCode = appellationCode;
	}
	public String getAppellationName() {
		return AppellationName;
	}
	public void setAppellationName(String appellationName) {
		AppellationName = appellationName;
	}
	public String getGradeCode() {
		return GradeCode;
	}
	public void setGradeCode(String gradeCode) {
		GradeCode = gradeCode;
	}
	public String getGradeName() {
		return GradeName;
	}
	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}
	public String getExtensionTel() {
		return ExtensionTel;
	}
	public void setExtensionTel(String extensionTel) {
		ExtensionTel = extensionTel;
	}
	public String getBeelineTel() {
		return BeelineTel;
	}
	public void setBeelineTel(String beelineTel) {
		BeelineTel = beelineTel;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	/**
	 * The accessor name mirrors the field exactly, so the bean property is GWQX in upper case.
	 */
	public String getGWQX() {
		return GWQX;
	}
	public void setGWQX(String gWQX) {
		GWQX = gWQX;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
	
	
	 
}
