/*
 * Callback that receives a clicked view together with its adapter item of type T.
 */
package com.prilera.android.widget.callback;

import android.view.View;

public interface OnAdapterClickListener<T> {
    void onAdapterClick(View view, T clickedItem);
}
