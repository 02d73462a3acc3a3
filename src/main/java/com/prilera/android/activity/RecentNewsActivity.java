/*
 * Activity that only runs the base setup and sets no layout or views.
 */
package com.prilera.android.activity;

import android.os.Bundle;

/**
 * 最近新闻
 */
public class RecentNewsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
