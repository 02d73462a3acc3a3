/*
 * Base for all screens. onCreate registers the screen in BaseApplication.activitys and then calls
 * the findViews and init hooks. onDestroy unregisters the screen and closes any loading dialog.
 * Also provides a shared loading dialog, list-divider styling and an image-path rewrite for HTML.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

/**
 * 界面基类：子类先 setContentView 再调用 super.onCreate，随后依次执行 findViews() 和 init()
 */
public class BaseActivity extends FragmentActivity {

	/** 当前界面本身，供内部类当 Context 使用 */
	protected BaseActivity mThis;
	/**
	 * At most one loading dialog exists at a time; every show call first cancels the previous one.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run, so findViews and init can use it.
		mThis = this;
		((BaseApplication) getApplication()).activitys.add(this);
		// The hooks run after registration. If a subclass calls super.onCreate before
		// setContentView, findViewById here returns null.
		findViews();
		init();
	}

	@Override
	protected void onDestroy() {
		((BaseApplication) getApplication()).activitys.remove(this);
		// Dismissing the dialog before destruction keeps it from outliving its window.
		cancelLoadingDialog();
		super.onDestroy();
	}

	protected void findViews() {
	}

	protected void init() {
	}

	public void showLoadingDialog() {
		showLoadingDialog("加载中...");
	}

	public void showLoadingDialog(boolean cancelable) {
		showLoadingDialog();
		// showLoadingDialog() always assigns loadingDialog, so it is non-null here.
		loadingDialog.setCancelable(cancelable);
	}

	public void showLoadingDialog(String msg) {
		// Showing again replaces the current dialog rather than stacking a second one.
		cancelLoadingDialog();
		loadingDialog = UIManager.getLoadingDialog(this, msg);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void cancelLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		// Cleared even when the dialog was not showing, so the next show starts fresh.
		loadingDialog = null;
	}

	/** 下拉列表里的 ListView，加上分割线 */
	public ListView getListView(PullToRefreshListView pv) {
		ListView lv = pv.getRefreshableView();
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		lv.setDividerHeight(1);
		lv.setCacheColorHint(Color.TRANSPARENT);
		return lv;
	}

	/** 把 html 里以 / 开头的图片地址补全为 domain 下的地址 */
	public String replaceImgSrc(String html, String domain) {
		if (html == null)
			return "";
		// Only a src starting with "/" is rewritten. Example: with domain D, <img src="/a.png">
		// becomes <img src="D/a.png">, while a src starting with "http" is left unchanged.
		return html.replaceAll("(<img[^>]*?src=[\"'])/", "$1" + domain + "/");
	}
}
