/*
 * Lets the user submit a question about a borrow. onClick is wired to the commit button. It checks
 * the typed text, then sends it in one Volley request together with the borrowId and bidUserIdSign
 * extras and the user's id. reqLisen then acts on the error code in the server's reply.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户提问
 */
public class BorrowerQuestionMsgActivity extends BaseActivity implements
		View.OnClickListener {

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_question_msg);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_question, true, 0,
				R.string.tv_back, 0);
	}

	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
	}

	protected void findViews() {
		super.findViews();
		findViewById(R.id.borrower_ques_msg_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String content = ((EditText) findViewById(R.id.borrower_ques_msg_content))
				.getText().toString();
		// Text of one character or less is refused with a toast, so "a" is rejected while "ab" is
		// sent; whitespace counts toward the length.
		if (content.length() <= 1) {
			Toast.makeText(this, getString(R.string.content_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> parameters = DataHandler.getParameters(this,
					"14");
			String borrowId = getIntent().getExtras().getString("borrowId");
			// A missing extra arrives as null, and the +"" below turns it into the text "null".
			String bidUserIdSign = getIntent().getExtras().getString(
					"bidUserIdSign");
			parameters.put("borrowId", borrowId + "");
			parameters.put("bidUserIdSign", bidUserIdSign + "");
			parameters.put("id", ((BaseApplication) getApplication())
					.getUser_2().getId());
			parameters.put("questions", content);

			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					DataHandler.getEor(this));
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// -2 means the login has expired; it opens the login dialog and shows no toast.
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(BorrowerQuestionMsgActivity.this, R.string.please_login_expired);
			} else {
					// Every other code shows the server's msg. Only -1 also sets
					// DataHandler.update and closes the screen, so after any other code the typed
					// text stays for another try.
					Toast.makeText(BorrowerQuestionMsgActivity.this,
							JSONManager.getMsg(response), Toast.LENGTH_SHORT)
							.show();
					if (JSONManager.getError(response) == -1) {
						DataHandler.update = true;
						finish();
					}
			}
		}
	};

}
