/*
 * Callback that passes an int value and a string mark to refresh.
 */
package com.prilera.android.impl;

public interface Refresh {
	void refresh(int value,String mark);
}
