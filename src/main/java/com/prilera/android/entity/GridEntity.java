/*
 * Serializable holder of four public int fields, read and written directly without accessors.
 */
package com.prilera.android.entity;

import java.io.Serializable;

/**
 * 账户中心宫格的一项：DataService 各表中的分组与下标
 */
public class GridEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int group_id;
	public int title_id;
	public int cls_id;
	public int resid_id;
}
