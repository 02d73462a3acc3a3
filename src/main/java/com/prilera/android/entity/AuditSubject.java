/*
 * Holds a name, a status and an image path as Strings; the name field is public, so it can be
 * written directly as well as through its setter, and both paths change the same value.
 */
package com.prilera.android.entity;

public class AuditSubject  {

	public String AuditSubjectName;
	private String auditStatus;
	private String imgpath;

	public String getAuditSubjectName() {
		return AuditSubjectName;
	}

	public void setAuditSubjectName(String auditSubjectName) {
		AuditSubjectName = auditSubjectName;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
}
