/*
 * Sets up or checks a gesture lock on one screen, choosing the mode once, when the views are
 * found, from whether LockPatternUtils holds a stored pattern. Each finished drawing arrives in
 * onPatternDetected. In setting mode it goes to setPattern, which needs two equal drawings before
 * it saves. In checking mode it is compared with the stored hash, and each wrong drawing is
 * written back to the stored failure count at once. A success opens the main screen and finishes
 * this one, while the fifth straight failure wipes the lock and the user and goes to login.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.LockPatternUtils;
import com.prilera.android.widget.LockPatternView;

import java.util.List;

/**
 * 手势密码：未保存图案时设置（画两次一致才保存），已保存时校验，通过后进入主界面。
 * 连续输错 5 次手势失效，需重新登录。
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	/**
	 * Shortest pattern accepted for the first drawing while setting a gesture.
	 */
	private static final int MIN_CELLS = 4;
	private static final int MAX_TRIES = 5;

	private TextView mTip;
	private LockPatternView mLockView;
	private LockPatternUtils mLockUtils;
	/** 设置模式下第一次画的图案 */
	private String mFirstPattern;
	private boolean mSetting;
	/** 连续输错的次数，存在 LockPatternUtils 中，重开界面或旋转后接着数 */
	private int mFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place if the base class
		// looks up views during its own onCreate.
		setContentView(R.layout.activity_gesture_password);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		mTip = (TextView) findViewById(R.id.gesture_tip);
		mLockView = (LockPatternView) findViewById(R.id.gesture_lock_view);
		mLockView.setOnPatternListener(this);
		TextView user = (TextView) findViewById(R.id.gesture_user);
		String name = BaseApplication.getInstance().getUser_2().getUsername();
		user.setText(name == null ? "" : name);
		mLockUtils = BaseApplication.getInstance().getLockPatternUtils();
		// Fixed for the life of this screen: after saving, the screen leaves rather than switching
		// to checking mode.
		mSetting = !mLockUtils.savedPatternExists();
		// Taken from storage so failures made on earlier instances of this screen still count.
		mFailed = mLockUtils.getFailedAttempts();
		mTip.setText(mSetting ? "请绘制解锁图案" : "请输入手势密码");
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (mSetting) {
			setPattern(pattern);
		} else if (mLockUtils.checkPattern(pattern)) {
			mLockUtils.setFailedAttempts(0);
			goMain();
		} else {
			// Increments and then stores: with 4 failures already stored, this wrong drawing makes
			// 5 and takes the branch below.
			mLockUtils.setFailedAttempts(++mFailed);
			mLockView.setDisplayWrong(true);
			if (mFailed >= MAX_TRIES) {
				// 手势失效：清除手势和本地用户，重新登录
				mLockUtils.clearLock();
				BaseApplication.getInstance().clearUserInfo();
				ToastManager.showShort(this, "手势密码已失效，请重新登录");
				UIManager.switcher(this, LoginActivity.class);
				finish();
			} else {
				// Tries left, e.g. the first failure gives 5 - 1 = 4.
				mTip.setText("密码错误，还可以再输入" + (MAX_TRIES - mFailed) + "次");
			}
		}
	}

	private void setPattern(List<LockPatternView.Cell> pattern) {
		String p = LockPatternUtils.patternToString(pattern);
		if (mFirstPattern == null) {
			// Only the first drawing is length-checked; a second drawing of any length is just
			// compared with it.
			if (pattern.size() < MIN_CELLS) {
				mLockView.setDisplayWrong(true);
				mTip.setText("至少连接" + MIN_CELLS + "个点，请重新绘制");
				return;
			}
			mFirstPattern = p;
			mLockView.clearPattern();
			mTip.setText("请再次绘制解锁图案");
		} else if (mFirstPattern.equals(p)) {
			mLockUtils.saveLockPattern(pattern);
			ToastManager.showShort(this, "手势密码设置成功");
			goMain();
		} else {
			// A mismatch drops the first drawing, so the user must start again with two new
			// drawings.
			mFirstPattern = null;
			mLockView.setDisplayWrong(true);
			mTip.setText("与上次绘制不一致，请重新绘制");
		}
	}

	private void goMain() {
		UIManager.switcher(this, MainActivity2.class);
		finish();
	}
}
