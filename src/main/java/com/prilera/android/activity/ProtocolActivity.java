/*
 * Shows an agreement whose title and server opt code both come from the launching intent. onCreate
 * sets the title from extra title, builds parameters for extra opt and issues one Volley GET. On
 * success the content field is rendered as HTML into mTvContent; otherwise the server message is
 * toasted. Network failures go to the listener from DataHandler.getEor.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 协议 (注册协议 opt "8"、VIP 协议 opt "27" ...)：标题取 extra "title"，正文 (html) 由服务器按 extra "opt" 返回的 content
 */
public class ProtocolActivity extends BaseActivity {

	private TextView mTvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
		mTvContent = (TextView) findViewById(R.id.protocol_tv_content);

		RequestQueue requen = Volley.newRequestQueue(this);
		Map<String, String> parameters = DataHandler.getNewParameters(this, getIntent().getStringExtra("opt"));
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// An error of -1 marks success in these replies. Any other value shows the
						// server's msg and leaves the text view empty.
						if (JSONManager.getError(response) == -1) {
							mTvContent.setText(Html.fromHtml(response.optString("content")));
						} else {
							ToastManager.showShort(ProtocolActivity.this, JSONManager.getMsg(response));
						}
					}
				}, DataHandler.getEor(this)));
	}
}
