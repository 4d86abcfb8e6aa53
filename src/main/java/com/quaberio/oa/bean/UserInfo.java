/*
 * Stores a logged-in user's identity, company and password as strings. The @Id on userid makes it
 * the key under which the xUtils database keeps one row per user.
 */
package com.quaberio.oa.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 登录用户，由 DbUtils 保存，以 userid 为主键，再次登录时更新同一行。
 */
public class UserInfo extends Info {
	/**
	 * Since this is the row key, two objects with the same userid map to the same stored row.
	 */
	@Id
	private String userid;
	private String username;
	private String GUID;
	private String CompanyID;
	private String CompanyName;
	private String pwd;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String guid) {
		GUID = guid;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
