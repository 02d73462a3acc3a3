/*
 * Shows the entry at index 1 of the about-us content array by overriding index().
 */
package com.prilera.android.fragment;

/**
 * 关于我们 - 公司介绍（OPT 77 content 第二段）
 */
public class AboutCompanyFragment extends AboutPlatFormFragment {

	@Override
	protected int index() {
		return 1;
	}
}
