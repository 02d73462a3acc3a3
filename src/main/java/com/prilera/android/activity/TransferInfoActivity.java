/*
 * Offers one of the user's debt claims for transfer. init requests the first page of the claims
 * list (opt 45) and picks the entry at extra INDEX. Its title and amount fill the header, and only
 * then is the submit button wired. onClick sends opt 52 with the claim's sign, the typed price and
 * the reason, toasts the server msg and closes on success. Both requests share one queue and show
 * a login dialog when error is -2.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 转让债权：INDEX 是“我的债权”列表（OPT 45 第一页）里的位置；填转让价格和原因后提交（OPT 52）
 */
public class TransferInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in init and reused by onClick. The submit listener is set only inside init's
	 * response, so the queue exists by the time it is used.
	 */
	private RequestQueue requen;
	/** 要转让的债权 */
	private JSONObject claim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transfer_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.transfer_info_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getNewParameters(this, "45");
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		p.put("currPage", "1");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jobj) {
				if (JSONManager.getError(jobj) == -2) {
					UIManager.getLoginDialog(mThis, R.string.please_login_expired);
					return;
				}
				// A missing list and an INDEX past its end both give null; for example, INDEX 3
				// with two entries. In that case the button is never wired and nothing can be
				// submitted.
				claim = jobj.optJSONArray("list") == null ? null
						: jobj.optJSONArray("list").optJSONObject(getIntent().getIntExtra("INDEX", 0));
				if (claim == null)
					return;
				((TextView) findViewById(R.id.transfer_info_title)).setText(claim.optString("title"));
				((TextView) findViewById(R.id.transfer_info_amount)).setText("￥" + claim.optString("debt_amount"));
				// Wiring the button only here keeps claim non-null whenever onClick runs.
				findViewById(R.id.transfer_info_submit).setOnClickListener(TransferInfoActivity.this);
			}
		}, DataHandler.getEor(this)));
	}

	@Override
	public void onClick(View v) {
		String price = ((EditText) findViewById(R.id.transfer_info_price)).getText().toString().trim();
		if (price.length() == 0) {
			Toast.makeText(this, R.string.transfer_info_price_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> p = DataHandler.getNewParameters(this, "52");
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		p.put("sign", claim.optString("sign"));
		p.put("price", price);
		p.put("reason", ((EditText) findViewById(R.id.transfer_info_reason)).getText().toString());
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jobj) {
				if (JSONManager.getError(jobj) == -2) {
					UIManager.getLoginDialog(mThis, R.string.please_login_expired);
					return;
				}
				Toast.makeText(mThis, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				if (JSONManager.getError(jobj) == -1)
					finish();
			}
		}, DataHandler.getEor(this)));
	}
}
