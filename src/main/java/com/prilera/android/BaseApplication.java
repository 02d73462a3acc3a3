/*
 * Holds process-wide state: the current user, the list of open screens and the gesture-lock
 * helper. All of it is reached through the static instance that onCreate sets. BaseActivity adds
 * each screen to activitys when it is created and removes it when it is destroyed. exit relies on
 * that list to finish every screen before it ends the process.
 */
package com.prilera.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prilera.android.entity.User;
import com.prilera.android.widget.LockPatternUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：保存当前用户、打开的界面和手势密码
 */
public class BaseApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance must not be called before the Application has been
	 * created.
	 */
	private static BaseApplication instance;

	/** 打开着的界面，由 BaseActivity 登记 */
	public List<Activity> activitys = new LinkedList<Activity>();

	/**
	 * Starts as an empty User so callers never get null before login; clearUserInfo restores this
	 * state.
	 */
	private User user = new User();
	private LockPatternUtils lockPatternUtils;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		lockPatternUtils = new LockPatternUtils(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 当前用户，未登录时为空的 User */
	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** 退出登录：清掉内存和本地保存的用户 */
	public void clearUserInfo() {
		user = new User();
		// commit writes synchronously, so the stored user is removed before this method returns.
		getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("user_info").commit();
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	/** 关闭所有界面并结束进程（code 为退出原因，不影响结果） */
	public void exit(int code) {
		// Iterates over a copy so that screens removing themselves from activitys cannot disturb
		// this loop.
		for (Activity a : new LinkedList<Activity>(activitys))
			a.finish();
		activitys.clear();
		// Ending the process also discards the in-memory user and lock helper, so nothing set here
		// survives the call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
