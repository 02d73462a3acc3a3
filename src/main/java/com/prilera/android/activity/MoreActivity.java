/*
 * Screen with the app version and links to other screens. On create it reads the installed
 * versionName and versionCode, shows the name, and wires the about, help and hotline rows plus the
 * title bar's right-hand text, which opens SetingActivity. Tapping the update row sends a request
 * built from paraMap. successLisen compares the server's "code" with the local versionCode and
 * either hands the download path to UpdateManager or reports that the app is current.
 */
package com.prilera.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.update.UpdateManager;

import java.util.Map;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvUpdate;
	private TextView mTvAbout;
	private TextView mTvHelp;
	private TextView mTvMark;
	private TextView mTvTel;
	private TextView mversion;
	private Map<String, String> paraMap;
	private RequestQueue requen;

	private int versionCode;
	private String versionName;

	private TextView set;
	private String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		TitleManager.showTitle(this, null, R.string.more_title, true,
				0, R.string.tv_back, R.string.tv_app_set);
		//自动获得当前的版本号
		try {
		    PackageInfo pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
		    versionName = pkg.versionName;
		    versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		initView();
		// initData runs after initView, so a missing network is reported once the views are in
		// place.
		initData();
	}

	void initView() {
		// The right-hand title text, labelled tv_app_set by the showTitle call above.
		set = (TextView) findViewById(R.id.top_right_tv);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIManager.switcher(MoreActivity.this, SetingActivity.class);
			}
		});
		mversion = (TextView) findViewById(R.id.version);
		mversion.setText("当前版本：V" + versionName);
		mTvUpdate = (TextView) findViewById(R.id.tv_update);
		mTvUpdate.setOnClickListener(this);
		mTvAbout = (TextView) findViewById(R.id.tv_about);
		mTvAbout.setOnClickListener(this);
		mTvHelp = (TextView) findViewById(R.id.tv_help);
		mTvHelp.setOnClickListener(this);
		mTvTel = (TextView) findViewById(R.id.tv_tel);
		mTvTel.setOnClickListener(this);
	}

	void initData() {

		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters(this,
				"127");
		// Added once. The same map is reused for every update tap.
		paraMap.put("deviceType", "1");

		// Only a warning. The update request is still sent when the row is tapped.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update:
			// A new request is queued on every tap, so repeated taps send repeated checks.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
			break;
		case R.id.tv_about:
			UIManager.switcher(this, AboutActivity.class);
			break;
		case R.id.tv_help:
			UIManager.switcher(this, HelpActivity.class);
			break;
		case R.id.tv_tel:
			UIManager.switcher(this, HotlineActivity.class);
			break;
		}

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// getInt and getString throw JSONException when a key is missing. That is caught
				// below and only printed.
				if (response.getInt("error") == -1) {// 成功
					version = response.getString("version");
					L.v("版本号返回---" + response.toString() + "---版本号version---"
							+ version);

					int code = response.getInt("code");
					// Example: with local code 5, a server code of 6 calls checkUpdate(6, path),
					// while a server code of 5 only shows the "already latest" toast.
					if (code > versionCode) {
						UpdateManager manager = new UpdateManager(
								MoreActivity.this);
						manager.checkUpdate(code, response.getString("path"));
					}
					else {
						ToastManager.show(MoreActivity.this, "已经是最新版本");
					}
				} else {
					// A non-success reply is routed through errListen so it is logged like a
					// network error, then the server's "msg" is shown.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MoreActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only logs the message. It receives Volley failures and is also called directly by
	 * successLisen.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());

		}
	};


}
