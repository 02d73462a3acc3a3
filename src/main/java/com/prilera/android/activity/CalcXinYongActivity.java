/*
 * Fetches a list of credit items for the logged-in user, lays them out as checkboxes three per
 * row, and on a button press adds up the credit score of the ticked items and shows it with the
 * loan amount it allows. init sends the request and initListen routes the reply by its error code.
 * dataHandler builds the rows and only then wires the button, so onClick runs only once list,
 * mData and checkBoxList are filled.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CalcXinYongEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalcXinYongActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LinearLayout calc_group;
	private TextView btn_xinyongjisuan,tv_xinyongjisuan;
	
	/**
	 * Holds only the boxes that were given an item, added in item order, so box i here belongs to
	 * list.get(i).
	 */
	private LinkedList<CheckBox> checkBoxList;
	private CalcXinYongEntity mData;
	private List<CalcXinYongEntity.Child> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_xinyong_new);
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null,
				R.string.tv_calc_xinyong, true, 0,
				R.string.tv_back, 0);
		
		initView();
	}

	void initView() {
		btn_xinyongjisuan = (TextView) findViewById(R.id.btn_xinyongjisuan);
		tv_xinyongjisuan = (TextView) findViewById(R.id.tv_xinyongjisuan);
		calc_group = (LinearLayout) findViewById(R.id.calc_group);
	}

	@Override
	protected void init() {
		super.init();
		// Parameters for "124" come from DataHandler; the user's id is added before getBuildUrl
		// turns the map into the request URL.
		Map<String, String> parameters = DataHandler.getParameters(this,
				"124");
		parameters.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		RequestQueue requen = Volley.newRequestQueue(this);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(parameters), null, initListen,
				DataHandler.getEor(this));
		requen.add(request);

	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Error -1 is the success case; any code other than -1 or -2 shows the server's msg in
			// a long toast (duration 1).
			if (JSONManager.getError(response) == -2) {// 登录失效
				UIManager.getLoginDialog(CalcXinYongActivity.this,
						R.string.please_login_expired);
			} else if (JSONManager.getError(response) == -1) {
				dataHandler(response);
			} else {
				Toast.makeText(CalcXinYongActivity.this,
						JSONManager.getMsg(response), 1).show();
			}
		}
	};

	private void dataHandler(JSONObject jobj) {
		mData = JSON.parseObject(jobj.toString(), CalcXinYongEntity.class);
		list = mData.getList();
		checkBoxList = new LinkedList<CheckBox>();
		// Each pass fills one row of three. For example, 7 items give rows at i = 0, 3 and 6, and
		// the last row shows only its left box.
		for (int i = 0; i < list.size(); i += 3) {
			View child = LayoutInflater.from(this).inflate(
					R.layout.layout_checkbox_new, null);
			// Rows are appended to calc_group without clearing it, so each successful reply adds
			// its own set of rows.
			calc_group.addView(child);
			CheckBox left = (CheckBox) child
					.findViewById(R.id.layout_checkbox_left);
			CheckBox center = (CheckBox) child
					.findViewById(R.id.layout_checkbox_center);
			CheckBox right = (CheckBox) child
					.findViewById(R.id.layout_checkbox_right);
			// All three boxes start invisible and are shown only when an item exists for them;
			// INVISIBLE rather than GONE keeps a short last row aligned with the full rows above.
			left.setVisibility(View.INVISIBLE);
			center.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			if (i < list.size()) {
				left.setText(list.get(i).getName());
				checkBoxList.add(left);
				left.setVisibility(View.VISIBLE);
			}
			if ((i + 1) < list.size()) {
				center.setText(list.get(i + 1).getName());
				checkBoxList.add(center);
				center.setVisibility(View.VISIBLE);
			}
			if ((i + 2) < list.size()) {
				right.setText(list.get(i + 2).getName());
				checkBoxList.add(right);
				right.setVisibility(View.VISIBLE);
			}
		}
		// The button is wired only after checkBoxList and list are filled, since onClick indexes
		// both.
		btn_xinyongjisuan.setOnClickListener(this);
	}

	/**
	 * Builds the result sentence as HTML: each gethtmlText call pairs a label in colour keyC with
	 * a value in colour valueC, and the last call closes the sentence with an empty value.
	 */
	private String getResuleHtml(int score, int amount) {
		String keyC = "#8a8f99";
		String valueC = "#ff9500";

		String result = "<div style=\"color:#333333\">"
				+ PersonUtils.gethtmlText(keyC, "您可以获得 ", valueC, score + "")
				+ PersonUtils.gethtmlText(keyC, " 的信用积分<br/>您一共可以借 ",
						valueC, amount + "")
				+ PersonUtils.gethtmlText(keyC, " 元的借款", valueC, "");
		return result;
	}

	@Override
	public void onClick(View v) {
		int score = 0;
		switch (v.getId()) {
		case R.id.btn_xinyongjisuan:
			// Relies on checkBoxList and list sharing one order, so a ticked box i adds the score
			// of item i.
			for (int i = 0; i < checkBoxList.size(); i++) {
				if (checkBoxList.get(i).isChecked()) {
					score += list.get(i).getCreditScore();
				}
			}
			break;
		}
		// Example: ticking items worth 10 and 20 with an amountKey of 100 gives score 30 and
		// amount 3000; a click from any other view leaves score at 0 and shows 0 for both.
		int amount = score * mData.getAmountKey();
		tv_xinyongjisuan.setText(Html.fromHtml(getResuleHtml(score, amount)));
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean bool) {

	}
}
