/*
 * Models a staff entry that can be picked. It pairs three strings with a selected flag that is
 * changed through its setter.
 */
package com.quaberio.oa.bean;

/**
 * 可选的流转职员：姓名、职位、职员编号，以及是否已选。
 */
public class Name extends Info {
	private String name;
	private String job;
	private String employeeCode;
	/**
	 * Defaults to false, so a new entry starts unpicked until setSelected(true) is called.
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "Name [name=" + name + ", job=" + job + ", employeeCode=" + employeeCode
				+ ", selected=" + selected + "]";
	}
}
