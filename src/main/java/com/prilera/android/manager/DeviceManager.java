package com.prilera.android.manager;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class DeviceManager {

	/** 屏幕密度(dp 到 px 的倍数) */
	public static float getDensity(Activity activity) {
		return metrics(activity).density;
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
