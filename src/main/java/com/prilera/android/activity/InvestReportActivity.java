/*
 * Lets the logged-in user report a borrower. init shows the reporter's username and the borrower
 * name taken from the extras. Pressing commit builds request "69" from the user id, the signed ids
 * in the extras and the typed reason, and sends it as a Volley JsonObjectRequest. The pageType
 * extra decides whether the bid id or the transfer sign is filled, and the other is sent as an
 * empty string. The reply either opens the expired-login dialog or shows the server message and
 * closes the screen.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class InvestReportActivity extends BaseActivity implements
		View.OnClickListener {
	private RequestQueue requen;
	private TextView tv_report_informer;
	private TextView tv_report_be_informer;
	private TextView tv_report_desc;
	private Button tv_report_commit;
	/**
	 * REPORT BMS CODE : 69
	 * 
	 * id 举报人ID
	 * 
	 * bidUserIdSign 被举报人ID Encrypt(userId)
	 * 
	 * bidIdSign 被举报借款标ID Encrypt(bidId)
	 * 
	 * reason 投诉原因
	 * 
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_details_report);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				Integer.valueOf(R.string.tv_report_title), true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		tv_report_informer = (TextView) findViewById(R.id.tv_report_informer);
		tv_report_be_informer = (TextView) findViewById(R.id.tv_report_be_informer);
		tv_report_desc = (TextView) findViewById(R.id.tv_report_desc);
		tv_report_commit = (Button) findViewById(R.id.tv_report_commit);
		tv_report_commit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();
		// Created here and used by onClick to send the report.
		requen = Volley.newRequestQueue(this);

		tv_report_informer.setText(((BaseApplication) getApplication())
				.getUser_2().getUsername());// 举报人

		Bundle bundle = getIntent().getExtras();
		// Reads the "borrowername" extra, so the starting intent must carry extras; the name is
		// passed through PersonUtils.getName before display.
		String be_informer = bundle.getString("borrowername");
		tv_report_be_informer.setText(PersonUtils.getName(be_informer));// 被举报人
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_report_commit:
			Map<String, String> parameters = DataHandler.getParameters(this,
					"69");
			parameters.put("id",
					((BaseApplication) getApplication()).getUser_2().getId());

			parameters.put("bidUserIdSign", getIntent().getExtras()
					.getString("bidUserIdSign"));// 被举报人Id

			// Bundle.getInt returns 0 for a missing key, which is not PAGETYPE_TRANSFER, so such
			// intents take the plain listing branch.
			int pageType = getIntent().getExtras().getInt(PAGETYPE);/*获取传进来的判断哪个页面来的  默认是散标  or  债权转让*/
			if( PAGETYPE_TRANSFER  == pageType ){/*债权*/
				// Both bidIdSign and sign are always sent; the one that does not apply is an empty
				// string.
				parameters.put("bidIdSign", "");/*被举报人投标Id*/

				parameters.put("sign", getIntent().getExtras()
						.getString("sign"));/*债权转让id*/
			}else{
				String bidIdSign = getIntent().getExtras().getString("bidIdSign");/*被举报人投标Id*/
				parameters.put("bidIdSign", bidIdSign);
				
				parameters.put("sign", "");/*债权转让id*/
				
			}
			
			// The reason is sent as typed, including empty text.
			parameters.put("reason", tv_report_desc.getText()
					.toString());

			// The request URL is built from the parameters with a null body; failures go to the
			// listener from DataHandler.getEor.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, reqLisen,
					DataHandler.getEor(this));
			requen.add(request);
			break;

		default:
			break;
		}
	}

	/**
	 * Extra key and values callers put in the intent to choose between the two report kinds.
	 */
	public static final String PAGETYPE = "pageType";

	public static final int PAGETYPE_INVEST = 1; // 默认(散标)
	
	public static final int PAGETYPE_TRANSFER = 2; //债权转让

	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Only -2 is handled separately; any other code, success included, shows the message
			// and finishes the activity.
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestReportActivity.this,
						R.string.please_login_expired);
			} else {
				Toast.makeText(InvestReportActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	};

}
