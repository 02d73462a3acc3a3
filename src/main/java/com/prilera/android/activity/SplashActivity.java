/*
 * Splash screen that shows an advertisement and then routes the user on. onCreate requests ad data
 * with code "161", and when the reply reaches initalHand the last listed image is loaded into the
 * full-screen view. On a first run it goes straight to the guide. Otherwise it posts a delayed
 * message to handler, which picks the next screen from the login state and stored data and then
 * finishes the splash. The skip button replaces the pending message with an immediate one, and
 * onDestroy removes any message still pending.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.NetSplashAds;
import com.prilera.android.entity.User;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [启动页，做广告]
 *
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {
	private ImageView activity_splash;/*广告页*/
	private TextView activity_jump;/*跳过按钮*/
	private Map<String, String> paraMap;
	private RequestQueue requen;

	private static final int FIRSTLOGIN = 0;
	private static final int UNFIRSTLOGIN = 1;
	/**
	 * The ad stays up for 5000 ms before the automatic switch.
	 */
	private static final int DELAYMILLIS = 5 * 1000;

	/**
	 * Read from first_pref with a default of true, so a device with no stored flag is treated as a
	 * first run.
	 */
	boolean isFirst = false;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i("SplashActivity", msg.what + "");
			BaseApplication app = (BaseApplication) getApplication();
			switch (msg.what) {
			case FIRSTLOGIN:
				// 获取SharedPreferences对象
				SharedPreferences sharedPreferences = getSharedPreferences(
						"user_info", Context.MODE_PRIVATE);
				// 通过sharedPreferences对象得到对应key的value值。第一个参数是key,第二个是如果没获得对应key的值，将返回的默认值
				String Json = sharedPreferences.getString("user_info", null);
				// When no stored user JSON exists or no unlock pattern is saved, a new blank User
				// goes with the main screen; only with both present is the stored user restored
				// and the gesture unlock screen shown.
				if (Json == null || !app.getLockPatternUtils().savedPatternExists()) {
					User user = new User();
					((BaseApplication) getApplication()).setUser(user);
					UIManager.switcher(SplashActivity.this, MainActivity2.class);
				} else {
					User user = JSON.parseObject(Json, User.class);
					((BaseApplication) getApplication()).setUser(user);
					UIManager.switcher(SplashActivity.this, UnlockGesturePasswordActivity.class);
				}
				// finish removes the splash, so Back from the next screen does not return to it.
				finish();
				break;
			case UNFIRSTLOGIN:
				if (((BaseApplication)getApplication()).getUser_2().isLogged()) {/*判断是否登录*/
					UIManager.switcher(SplashActivity.this, UnlockGesturePasswordActivity.class);
				} else {
					UIManager.switcher(SplashActivity.this, MainActivity2.class);
				}
				finish();
				break;
			}

		};
	};
	private Handler initalHand = new Handler() {
		public void handleMessage(Message m) {
			// m.obj is expected to carry the JSONObject reply; a missing splashPics array is
			// caught below, and the image is still requested with picUrl left at its initial
			// value.
			JSONObject job = (JSONObject) m.obj;
			String picUrl ="";
			try {
				int len = job.getJSONArray("splashPics").length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						NetSplashAds netSplashAds = JSON.parseObject(job
								.getJSONArray("splashPics").get(i).toString(),
								NetSplashAds.class);
						 // Each pass overwrites picUrl, so only the last entry's image is shown;
						 // with no entries picUrl keeps its initial value.
						 picUrl = netSplashAds.getImage_filename(); 
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(picUrl), activity_splash, ImageManager.getNewsHeadOptions());
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);
		paraMap = DataHandler.getNewParameters(this, "161");
		requen = Volley.newRequestQueue(this);
		activity_splash = (ImageView)findViewById(R.id.activity_splash);
		activity_jump = (TextView)findViewById(R.id.activity_jump);
		// The ad request starts before routing is decided; on a first run, goGuide finishes the
		// splash right after.
		DataHandler.sendTrueRequest(requen,paraMap , this,initalHand, true);
		final BaseApplication app = (BaseApplication) getApplication();
		isFirst = getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirst", true);
		if (isFirst) {
			goGuide();
		} else if(!((BaseApplication)getApplication()).getUser_2().isLogged()) {
			// Clearing before posting keeps at most one pending switch of this kind.
			handler.removeMessages(FIRSTLOGIN);
			handler.sendEmptyMessageDelayed(FIRSTLOGIN, DELAYMILLIS);
			
		}else {
			handler.removeMessages(UNFIRSTLOGIN);
			handler.sendEmptyMessageDelayed(UNFIRSTLOGIN, DELAYMILLIS);
		}
		
		/*跳过按钮*/
		activity_jump.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The kind sent here is chosen from the login state at click time, and removing
				// that kind first keeps its delayed copy from firing a second switch.
				if (!app.getUser_2().isLogged()) {
					handler.removeMessages(FIRSTLOGIN);
					handler.sendEmptyMessage(FIRSTLOGIN);
				} else {
					handler.removeMessages(UNFIRSTLOGIN);
					handler.sendEmptyMessage(UNFIRSTLOGIN);
				}
				
			}
		});
		
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// The guide replaces the splash, and no delayed message has been posted on this path.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Without this, a message still queued after the activity is gone would start another
		// screen.
		handler.removeMessages(FIRSTLOGIN);
		handler.removeMessages(UNFIRSTLOGIN);
		super.onDestroy();
	}

}
