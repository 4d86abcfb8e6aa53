/*
 * Gives its subclasses one shared string field, count, read and written as is.
 */
package com.quaberio.oa.bean;

/**
 * 解析结果的基类。count 是列表的数据总数，服务只在第一条记录上带它。
 */
public class Info {
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
