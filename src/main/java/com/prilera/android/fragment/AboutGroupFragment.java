/*
 * Shows the entry at index 2 of the about-us content array by overriding index().
 */
package com.prilera.android.fragment;

/**
 * 关于我们 - 集团介绍（OPT 77 content 第三段）
 */
public class AboutGroupFragment extends AboutPlatFormFragment {

	@Override
	protected int index() {
		return 2;
	}
}
