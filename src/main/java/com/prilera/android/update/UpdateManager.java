package com.prilera.android.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prilera.android.activity.DownloadService;
import com.prilera.android.engine.DataHandler;

/**
 * 版本更新：服务器版本号高于已安装的版本号时弹出更新提示，确认后由 DownloadService 下载安装
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * @param code 服务器上的版本号
	 * @param path 新 apk 的下载地址（以 / 开头时为服务器下的地址）
	 */
	public void checkUpdate(final int code, final String path) {
		if (code <= getVersionCode()) {
			return;
		}
		new AlertDialog.Builder(mContext).setTitle("版本更新").setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DownloadService.servicePath = path.startsWith("/") ? DataHandler.DOMAIN + path : path;
						DownloadService.serviceCode = code;
						mContext.startService(new Intent(mContext, DownloadService.class));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
