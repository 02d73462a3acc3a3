/*
 * Callback with no arguments, called to deal with a response.
 */
package com.prilera.android.impl;

public interface RequestCallBack {
	public void dealResponse();
}
