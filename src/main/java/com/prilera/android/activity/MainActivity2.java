/*
 * Runs the main screen. It swaps five fragments in one container by hiding the previous one and
 * adding or showing the next as the bottom tab changes, and it adjusts the title bar per tab.
 * onCreate registers a logout receiver, builds the fragments, clicks the home tab in code, then
 * asks the server for the latest version code and starts an update check when it exceeds the
 * installed one. cur and last carry state between tab switches: cur picks the fragment to show,
 * and last picks the one to hide. last also picks the fragment that gets onActivityResult. The
 * exit sheet's logout broadcast is caught by this activity's own receiver as well.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.fragment.HomeFragment;
import com.prilera.android.fragment.InvestFragment;
import com.prilera.android.fragment.MoreFragment;
import com.prilera.android.fragment.ScoreMallFragment;
import com.prilera.android.fragment.UserInformationNewFragment;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.update.UpdateManager;
import com.prilera.android.widget.SSTittleBar;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity2 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup bottomRg;
	/**
	 * Slot i holds the fragment tagged with the string of i ("0" to "4") in the fragment manager.
	 */
	private Fragment[] mFragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Tab-to-slot mapping: home 0, invest 1, borrow 2, transfer 3, score 4.
	 */
	private int cur = 0;// index
	/**
	 * Starts at -1, so the first tab switch hides nothing.
	 */
	private int last = -1;
	private Dialog menuDialog;
	private SSTittleBar mMainTitle;
	private Context mContext;
	private String getFragment;// 标记点击logo是否进入首页

	// 网络请求
	private Map<String, String> paraMap;
	private RequestQueue requen;

	private String version;
	private String versionName;
	/**
	 * Stays 0 when the package lookup fails, so any positive server code then counts as newer.
	 */
	private int versionCode;// 版本号

	// log
	private final String mPageName = "MainActivity2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main2);

		// 注册登出广播
		IntentFilter filter = new IntentFilter("com.prilera.android.login_out");
		registerReceiver(mRefreshReceiver, filter);
		initView();
		// Runs after initView, so the home tab is already shown when the version request is sent.
		initDaTa();

	}

	void initView() {

		fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[5];
		mFragments[0] = new HomeFragment();
		mFragments[1] = new InvestFragment();
		mFragments[2] = new UserInformationNewFragment();
		mFragments[3] = new MoreFragment();
		mFragments[4] = new ScoreMallFragment();
		for (int i = 0; i < 5; i++) {
			// Each fragment is retained across configuration changes. After a recreation the
			// retained one, found by its tag, is used instead of the new instance.
			Fragment retained = fragmentManager.findFragmentByTag(Integer.toString(i));
			if (retained != null) {
				mFragments[i] = retained;
			}
			mFragments[i].setRetainInstance(true);
		}

		bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
		bottomRg.setOnCheckedChangeListener(this);
		getFragment = getIntent().getStringExtra("getFragment");
		// 模拟点击显示主页（通过logo）
		RadioButton radio = (RadioButton) findViewById(R.id.main_tab_home);
		// Must be found before performClick below, because the click fires onCheckedChanged, which
		// uses mMainTitle.
		mMainTitle = (SSTittleBar) findViewById(R.id.pub_bar_title);
		// Checks the home tab, which goes through onCheckedChanged: cur becomes 0 and fragment "0"
		// is added to the container.
		radio.performClick();
	}

	protected void initDaTa() {
		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters(this, "127");
		paraMap.put("deviceType", "1");
		// With no network, only a toast is shown; no request is sent and the version fields stay
		// unset.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			
			PackageInfo pkg;
			try {
				// Reads this app's own package info. On NameNotFoundException only the stack trace
				// is printed.
				pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
				versionName = pkg.versionName;
				versionCode = pkg.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			// With a null body, Volley sends a GET. The reply goes to successLisen, and a failure
			// goes to errListen.
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error value of -1 marks a successful reply; any other value is handled as a
				// failure.
				if (response.getInt("error") == -1) {
					version = response.getString("version");
					L.v("版本号返回---" + response.toString() + "---版本号version---" + version);
					
					int code = response.getInt("code");
					// Example: installed code 12 with server code 13 starts the update check with
					// the returned path; a server code of 12 or lower does nothing.
					if (code > versionCode) {
						UpdateManager manager = new UpdateManager(MainActivity2.this);
						manager.checkUpdate(code, response.getString("path"));
					}

				} else {
					// Logs through errListen, then shows the server's msg text to the user.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MainActivity2.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Only logs the error message; nothing is shown to the user.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * 退出主界面 提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit sheet and is consumed; other keys go to super. Confirming
		// broadcasts logout, clears the lock pattern and opens the login page.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// A fresh exit sheet is inflated on each back press.
		View view = View.inflate(this, R.layout.layout_action_sheet_exit, null);
		menuDialog = UIManager.getActionSheet(this, view);
		menuDialog.show();
		// The button lives in the sheet's view, so it is looked up through the dialog's window.
		TextView exit_ok_bt = (TextView) menuDialog.getWindow().findViewById(R.id.exit_ok_bt);
		exit_ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This activity's own mRefreshReceiver receives this broadcast as well.
				sendBroadcast(new Intent("com.prilera.android.login_out"));
				BaseApplication app = BaseApplication.getInstance();
				app.getLockPatternUtils().clearLock();

				// 跳转到登录页
				startActivity(new Intent(MainActivity2.this, LoginActivity.class));

			}
		});
		// Returning true without calling super keeps the default back handling from running, so
		// the activity is not finished here.
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets title bar visibility for its tab and picks the slot. The borrow tab hides
		// the background title and shows ext and the image back. The transfer tab sets no title
		// text and resets ScoreMallFragment.isStart.
		switch (checkedId) {// Tab项点击事件
		case R.id.main_tab_home:
			mMainTitle.getBackgroundTitle().setVisibility(View.VISIBLE);
			mMainTitle.getBack().setVisibility(View.GONE);
			mMainTitle.getExt().setVisibility(View.GONE);
			mMainTitle.getImageViewBack().setVisibility(View.GONE);
			mMainTitle.setTitle(getString(R.string.app_name), true);
			cur = 0;

			break;
		case R.id.main_tab_invest:
			mMainTitle.getBackgroundTitle().setVisibility(View.VISIBLE);
			mMainTitle.getBack().setVisibility(View.GONE);
			mMainTitle.getExt().setVisibility(View.GONE);
			mMainTitle.getImageViewBack().setVisibility(View.GONE);
			mMainTitle.setTitle(getString(R.string.tab_invest), true);
			cur = 1;
			break;
		case R.id.main_tab_borrow:
			mMainTitle.getBackgroundTitle().setVisibility(View.GONE);
			mMainTitle.getBack().setVisibility(View.GONE);
			mMainTitle.getExt().setVisibility(View.VISIBLE);
			mMainTitle.getImageViewBack().setVisibility(View.VISIBLE);
			mMainTitle.setTitle(getString(R.string.tab_borrow), true);
			cur = 2;
			break;
		case R.id.main_tab_score:
			mMainTitle.getBackgroundTitle().setVisibility(View.VISIBLE);
			mMainTitle.getBack().setVisibility(View.GONE);
			mMainTitle.getExt().setVisibility(View.GONE);
			mMainTitle.getImageViewBack().setVisibility(View.GONE);
			mMainTitle.setTitle(getString(R.string.tab_score), true);
			cur = 4;
			break;
		case R.id.main_tab_transfer:
			mMainTitle.getBackgroundTitle().setVisibility(View.VISIBLE);
			mMainTitle.getBack().setVisibility(View.GONE);
			mMainTitle.getExt().setVisibility(View.GONE);
			mMainTitle.getImageViewBack().setVisibility(View.GONE);
			ScoreMallFragment.isStart = false;
			cur = 3;

			break;
		}
		// A new transaction is needed for each switch, since a committed transaction cannot be
		// reused.
		fragmentTransaction = fragmentManager.beginTransaction();
		// The first visit to a tab adds its fragment under the cur tag; later visits find that tag
		// and only show it. The previous fragment is hidden in both cases.
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {

			// Caps last at 4, the highest slot in mFragments.
			if (last > 4) {
				last = 4;
			}
			// Skipped while last is -1, on the first switch.
			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.add(R.id.fragment1, mFragments[cur], Integer.toString(cur));
		} else {
			if (last > 4) {
				last = 4;
			}
			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.show(mFragments[cur]);
		}
		fragmentTransaction.commit();
		// Records the shown slot, so the next switch hides it and onActivityResult targets it.
		last = cur;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Sends the result to the fragment of the tab currently shown, found by its tag.
		Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(last));
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	// 登出广播接收器
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.prilera.android.login_out")) {

				// Logout runs on a new ScoreMallFragment instance given this activity, not on the
				// instance held in mFragments[4].
				ScoreMallFragment scoreMallFragment = new ScoreMallFragment();
				scoreMallFragment.loginOut(MainActivity2.this);

			}
		}
	};

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(mRefreshReceiver);
		super.onDestroy();
	}

}
