/*
 * Holds an audit subject name and a list of strings.
 */
package com.prilera.android.entity;

import java.util.List;

/**
 * 债权详情（OPT 49/56）
 */
public class DebtRightDetail {
	private String auditSubjectName;// 审核科目
	/**
	 * Null until setList runs; getList returns the stored list itself.
	 */
	private List<String> list;// 审核科目列表

	public String getAuditSubjectName() {
		return auditSubjectName;
	}

	public void setAuditSubjectName(String auditSubjectName) {
		this.auditSubjectName = auditSubjectName;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

}
