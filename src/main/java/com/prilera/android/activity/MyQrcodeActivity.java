/*
 * Shows the signed-in user's promotion QR image and lets it be shared. initView wires the two
 * promotion links. If a network is present, it then sends one JSON request built from parameter
 * set "28" plus the user id. successLisen reads the error code; on success it displays promoteImg
 * and keeps its name in a field. The title-bar share action later turns that name into an image
 * URL.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.media.UMImage;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ShareManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Summary 我的二维码页面
 */
public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request parameters. The user id is added after DataHandler supplies the base set.
	 */
	private Map<String, String> MyQrMap;

	private RequestQueue requen;

	private String DOMAIN;

	private LinearLayout ll;

	private ImageView btn_user_head;

	private TextView mTvPromote;

	private TextView mTvIncome;

	/**
	 * Set only by a successful response. onClick builds both the shared image and the printed URL
	 * from it.
	 */
	private String promoteImg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.qrcode_title, true, 0,
				R.string.tv_back, R.string.news_detail_share);
		initView();
	}

	void initView() {
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		ll.setOnClickListener(this);

		btn_user_head = (ImageView) findViewById(R.id.btn_user_head);
		// 推广会员
		mTvPromote = (TextView) findViewById(R.id.tv_promote_member);
		mTvPromote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(MyQrcodeActivity.this,
						PromoteMemberActivity.class);
			}
		});

		mTvIncome = (TextView) findViewById(R.id.tv_promote_income);
		mTvIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(MyQrcodeActivity.this,
						PromoteIncomeActivity.class);
			}
		});
		requen = Volley.newRequestQueue(this);
		DOMAIN = DataHandler.DOMAIN;
		MyQrMap = DataHandler.getNewParameters(this, "28");
		MyQrMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());

		// When offline no request is queued, so the image never loads and the user only sees the
		// toast.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest pidR = new JsonObjectRequest(
					DataHandler.getBuildUrl(MyQrMap), null, successLisen,
					errListen);
			requen.add(pidR);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("二维码推广---" + response.toString());
			try {
				// error -1 is success, and -2 means the login has expired and opens the login
				// dialog. Any other code is logged through errListen and the server's msg is
				// toasted.
				if (response.getInt("error") == -1) {
					promoteImg = response.getString("promoteImg");
					ImageManager.getInstance().displayImage(
							Utils.getImageUrl(promoteImg), btn_user_head,
							ImageManager.getNewsHeadOptions());
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(MyQrcodeActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(MyQrcodeActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				// A missing or mistyped field in the reply is only printed, and the screen stays
				// as it was.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Network failures are only logged; no message reaches the user.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_ll:
			System.out.println(Utils.getImageUrl(promoteImg)
					+ "------------------------");

			// The promotion image is shared together with the app name, a fixed caption and the
			// server domain.
			ShareManager shareManager = new ShareManager(new UMImage(this,
					Utils.getImageUrl(promoteImg)), getString(R.string.app_name),
					"中国互联网金融第一SP2P系统", DataHandler.DOMAIN);
			shareManager.share(MyQrcodeActivity.this);
			break;
		}
	}
}
