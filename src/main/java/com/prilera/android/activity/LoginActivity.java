/*
 * Signs a user in by checking the typed name and password, sending them with the saved push ids as
 * a Volley GET, and on success storing the user in the application and in preferences. init fills
 * the name field from the "user_list" preference and setUserInfo rewrites that list with the
 * current user first, so the two share its format. Login can also start from onActivityResult when
 * a find-password or register screen returns credentials. After success the flow goes to
 * MainActivity2 if a gesture pattern exists, or to gesture setup otherwise.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.ExPerference;
import com.prilera.android.widget.SSGenerateDialog;
import com.prilera.android.widget.callback.SSDialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the class is login activity class
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private String TAG = "LoginActivity";
	/**
	 * Created once in init; loginRequest adds to it, so init must have run before any login.
	 */
	private RequestQueue requen;
	private TextView mTvLogin, mTvCustomer, mTvRememberPsaaword, mTvRegister,
			mTvPasswordShow;
	private Dialog menuDialog;
	private EditText mEtLoginUsername, mEtPassword;
	private PopupWindow popWin;
	private LinearLayout mLlLogin;
	private Dialog dg;
	private ImageView top_left_icon;
	private List<User> userList;
	/**
	 * Both push ids are read in onCreate and sent with every login request, empty when nothing was
	 * saved.
	 */
	private String channelId = "";// SharedPreferences中推送的id
	private String userId = "";// SharedPreferences中推送的用户id
	/**
	 * True while the password is masked: the first tap on the eye makes it visible and sets this
	 * to false.
	 */
	private boolean mPasswordShow = true;

	/**
	 * Opening this screen clears any stored user on the application before anything else happens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		// 设置标题
		TitleManager.showTitle(this, null, R.string.tv_login, true,
				0, R.string.tv_back,
				0);

		BaseApplication app = (BaseApplication) getApplication();
		app.clearUserInfo();

		SharedPreferences pre_tuisong = getSharedPreferences("pre_tuisong",
				Activity.MODE_PRIVATE);
		channelId = pre_tuisong.getString("channelId", "");
		userId = pre_tuisong.getString("userId", "");
	}

	@Override
	protected void findViews() {
		mTvPasswordShow = (TextView) findViewById(R.id.view_tv_login_password_show);
		mLlLogin = (LinearLayout) findViewById(R.id.top_right_ll);
		mLlLogin.setVisibility(View.GONE);
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		// The top-left icon opens MainActivity2 and finishes this screen.
		top_left_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LoginActivity.this, MainActivity2.class);
				startActivity(i);
				finish();

			}
		});

		mTvRememberPsaaword = (TextView) findViewById(R.id.view_login_remenber_password);
		mTvRememberPsaaword.setOnClickListener(this);
		mTvCustomer = (TextView) findViewById(R.id.view_tv_customer);
		mTvCustomer.setOnClickListener(this);
		mTvLogin = (TextView) findViewById(R.id.view_tv_login);
		mTvLogin.setOnClickListener(this);
		mTvRegister = (TextView) findViewById(R.id.view_tv_register);
		mTvRegister.setOnClickListener(this);
		mEtPassword = (EditText) findViewById(R.id.view_et_login_password);
		mEtPassword.setOnFocusChangeListener(this);
		mEtLoginUsername = (EditText) findViewById(R.id.view_et_login_username);
		mEtLoginUsername.setOnFocusChangeListener(this);

		mTvPasswordShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switches the input type and the eye icon together; setBounds is required because
				// setCompoundDrawables draws nothing for a drawable without bounds.
				if (mPasswordShow) {
					mPasswordShow = false;
					mEtPassword
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					Drawable nav_up = getResources()
							.getDrawable(
									R.drawable.login_password_eye_light);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					mTvPasswordShow.setCompoundDrawables(null, null, nav_up,
							null);
				} else {
					mPasswordShow = true;
					mEtPassword
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					Drawable nav_up = getResources().getDrawable(
							R.drawable.login_password_eye);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					mTvPasswordShow.setCompoundDrawables(null, null, nav_up,
							null);
				}
			}
		});
	}

	/**
	 * Runs after findViews, since it writes into mEtLoginUsername; it pre-fills the name from the
	 * first saved entry.
	 */
	@Override
	public void init() {
		// 一定要初始化，并创建
		requen = Volley.newRequestQueue(this);
		userList = new LinkedList<User>();
		SharedPreferences perList = getSharedPreferences("user_list",
				Activity.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);
		Log.i(TAG, String.valueOf(user_list));
		try {
			// With no saved list, String.valueOf turns null into "null", which JSONArray rejects,
			// so the catch leaves userList empty and the field blank.
			JSONArray jArr = new JSONArray(new StringBuilder(
					String.valueOf(user_list)).toString());
			for (int i = 0; i < jArr.length(); i++) {
				User user = JSON.parseObject(jArr.getString(i), User.class);
				userList.add(user);
				Log.i(TAG, userList.get(i).toString());
			}
			// Entry 0 is the most recent login, because setUserInfo always writes the current user
			// first.
			if (jArr.length() > 0) {
				mEtLoginUsername.setText(userList.get(0).getUsername());
				mEtLoginUsername.setSelection(mEtLoginUsername.length());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a RESULT_OK from either FindPwdActivity or
		// RegisterActivity (both request code 1) triggers a login.
		switch (resultCode) {
		case RESULT_OK:
			// An empty returned name keeps whatever is typed, while the returned password always
			// replaces the field, even when null.
			if (!ExIs.getInstance().isEmpty(data.getStringExtra("name"))) {
				mEtLoginUsername.setText(data.getStringExtra("name"));
			}
			mEtPassword.setText(data.getStringExtra("pwd"));
			loginRequest();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Validation stops at the first empty field, so with both empty only the name message is
	 * shown.
	 */
	private void loginRequest() {
		String name = mEtLoginUsername.getText().toString();
		String pwd = mEtPassword.getText().toString();
		if (name.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.login_err_input_acu),
					Toast.LENGTH_SHORT).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.login_err_input_pwd),
					Toast.LENGTH_SHORT).show();
		} else {
			// DataHandler.getParameters is called with "1", and the fields below are added to the
			// map it returns.
			Map<String, String> parameters = DataHandler.getParameters(this,
					"1");
			parameters.put("name", name);
			// Only the encrypted password is sent; the plain text stays in the field for
			// setUserInfo.
			parameters.put("pwd", DataHandler.encrypt3DES(pwd));
			parameters.put("deviceType", "1");// 1为Android
			parameters.put("channelId", channelId);
			parameters.put("userId", userId);

			// 设置显示对话框
			dg = UIManager.getLoadingDialog(this, "登录中...");
			// The dialog can be dismissed with back but not by touching outside; both response
			// listeners dismiss it again.
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
			dg.show();

			// With a null body Volley sends a GET to the URL built from the parameters, and the
			// reply goes to succeedRespon or error on the main thread.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, succeedRespon,
					error);
			requen.add(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_login_remenber_password:
			startActivityForResult(
					new Intent(this, FindPwdActivity.class),
					1);
			break;
		case R.id.view_tv_login:
			loginRequest();
			break;
		case R.id.view_tv_register:
			startActivityForResult(new Intent(this,
					RegisterActivity.class), 1);
			break;
		case R.id.view_tv_customer:
			// The dialog's left button starts an ACTION_CALL to the number below; any exception
			// from starting it is only printed.
			SSGenerateDialog.getInstance().showOperation(this, "4000-000-000",
					"立刻拨打", "取消", new SSDialogCallback() {
						@Override
						public void onClick(int code, String obj) {
							if (code == SSDialogCallback.DIALOG_LEFT) {
								try {
									Uri uri = Uri.parse("tel:" + "4000000000");
									Intent it = new Intent(
											Intent.ACTION_CALL, uri);
									startActivity(it);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Uses dg, which loginRequest always sets before queueing, so dismiss here never meets null.
	 */
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			dg.dismiss();
			// An error value of -1 means success; any other value shows the server message and
			// leaves the form as it is.
			if (JSONManager.getError(jobj) == -1) {
				setUserInfo(jobj);
			} else {
				Toast.makeText(LoginActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Response.ErrorListener error = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dg.dismiss();
			DataHandler.errorHandler(LoginActivity.this, error);
		}
	};

	/**
	 * Runs only for a successful response and reads the name and password from the fields, not
	 * from the reply.
	 */
	private void setUserInfo(JSONObject jobj) {
		Log.i(TAG, jobj.toString());
		ArrayList<String> pArr = new ArrayList<String>();
		Map<String, Object> userMap = new HashMap<String, Object>();
		String username = mEtLoginUsername.getText().toString();
		String pwd = mEtPassword.getText().toString();
		userMap.put("username", username);
		SharedPreferences perList = getSharedPreferences("user_list",
				Activity.MODE_PRIVATE);
		String user_list = perList.getString("user_list", null);
		// The current user goes first, and older entries are appended after it in their saved
		// order.
		pArr.add(userMap.toString());
		Log.i(TAG + "user_list:>>>", String.valueOf(user_list));
		if (user_list != null) {
			try {
				JSONArray jArr = new JSONArray(user_list);
				for (int i = 0; i < jArr.length(); i++) {
					try {
						User user = JSON.parseObject(jArr.getString(i),
								User.class);
						// Earlier entries with the same username are dropped, so each name appears
						// once.
						if (!user.getUsername().equals(username)) {
							pArr.add(jArr.getString(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Caps the list at five, counting the current user. Example: six saved names,
					// one equal to the current one, gives the current name plus the first four
					// others.
					if (pArr.size() == 5) {

						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// When the saved list is missing or unreadable, only the current user is written.
		SharedPreferences.Editor editorList = perList.edit();
		editorList.putString("user_list", pArr.toString());
		editorList.commit();
		Log.i(TAG, pArr.toString());
		// The encrypted password is added to the reply before it is saved as "user_info" and
		// parsed into the User below.
		try {
			jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseApplication app = ((BaseApplication) getApplication());
		User user = JSON.parseObject(jobj.toString(), User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		app.setUser(user);
		// The reply must contain an id for User.getId to be non-null here.
		ExPerference.getInstance(this).putString("userId",
				user.getId().toString());

		// 保存UserInfo到本地
		SharedPreferences preferences = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = preferences.edit();
		editor1.putString("user_info", jobj.toString());
		editor1.commit();
		// Must come after app.setUser and the saved copy, because it marks this new user as
		// verified.
		UserRefreshManager.getInstance().setVerify(true);

		// With a gesture pattern saved, every other tracked activity is finished along with this
		// one before MainActivity2 opens. Without one, this screen stays open under the gesture
		// setup screen.
		if (BaseApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			for (Activity activity : app.activitys) {
				if (activity != this) {
					activity.finish();
				}
			}
			finish();
			UIManager.switcher(this, MainActivity2.class);
		} else {
			UIManager.switcher(this,
					UnlockGesturePasswordActivity.class);
		}
	}

	/**
	 * Only the username field is handled: losing focus closes any visible popup and clears popWin.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.view_et_login_username:
			if ((hasFocus == false) && (popWin != null)
					&& (popWin.isShowing())) {
				popWin.dismiss();
				popWin = null;
			}
			break;
		}
	}

	/**
	 * Back does not close the screen; it opens an exit sheet whose confirm button calls exit(1) on
	 * the application.
	 */
	@Override
	public void onBackPressed() {
		View view = View.inflate(this, R.layout.layout_action_sheet_exit, null);
		menuDialog = UIManager.getActionSheet(this, view);
		menuDialog.show();
		TextView exit_ok_bt = (TextView) menuDialog.getWindow().findViewById(
				R.id.exit_ok_bt);
		exit_ok_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((BaseApplication) getApplication()).exit(1);
			}
		});
	}
}
