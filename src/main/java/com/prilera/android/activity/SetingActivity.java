/*
 * Settings screen with two actions: clearing the image loader's memory and disk caches, and
 * turning off the gesture lock. The gesture button is enabled only while a saved pattern exists.
 * It is disabled again right after clearLock, so it cannot be pressed a second time.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

/**
 * 设置：清除图片缓存，关闭手势密码
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener {

	private TextView mGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_seting);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_app_set, true, 0, R.string.tv_back, 0);
		findViewById(R.id.seting_clear_cache).setOnClickListener(this);
		mGesture = (TextView) findViewById(R.id.seting_gesture_off);
		mGesture.setOnClickListener(this);
		mGesture.setEnabled(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seting_clear_cache:
			// Both caches are cleared, so images are fetched again instead of being served from
			// memory or disk.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			ToastManager.show(this, "缓存已清除");
			break;
		case R.id.seting_gesture_off:
			BaseApplication.getInstance().getLockPatternUtils().clearLock();
			mGesture.setEnabled(false);
			ToastManager.show(this, "手势密码已关闭");
			break;
		}
	}
}
