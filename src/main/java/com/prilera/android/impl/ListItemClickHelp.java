/*
 * Callback for a click on a widget inside a list item, with the item's position and an extra int.
 */
package com.prilera.android.impl;

import android.view.View;

public interface ListItemClickHelp {
	public abstract void onClick(View item, View widget, int position, int which);
}
