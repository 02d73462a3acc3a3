/*
 * Empty activity whose behaviour comes entirely from BaseActivity, adding no members of its own.
 */
package com.prilera.android.wxapi;

import com.prilera.android.activity.BaseActivity;

public class WXEntryActivity extends BaseActivity {
}
