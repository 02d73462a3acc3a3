/*
 * Investment return calculator screen. The amount, rate, term and a bonus value are sent through
 * Volley together with the selected repayment type and bonus type. The reply's six figures are
 * shown after passing through StringManager.parseDouble. The form can be filled from intent extras
 * in init, which then calls setRequest at once without the onClick checks; otherwise a tap on the
 * commit view validates the fields first. Both spinners are filled from string arrays. Their
 * selected positions decide the repayType value and whether the bonus is sent as a fixed amount or
 * as a scaled percentage.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CalcRateEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收益计算器
 */
public class CalcRateActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private String TAG = "CalcRateActivity";
	private TextView invest_tender_money, tv_calc_apr, tv_calc_deadline,
			tv_calc_bonus, tv_calc_monPay_type, tv_calc_periodUnit,
			tv_cal_commit_rate;
	private Spinner tv_cal_repayType, tv_calc_awardScale_type;

	/**
	 * Term unit taken from the extras. 1 means days and sends loadType "1", -1 multiplies the
	 * deadline by 12 in init, and the default 0 sends loadType "2".
	 */
	private int periodUnit = 0;

	/**
	 * Error code -1 counts as success. Other codes show the server message in a toast.
	 */
	private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1)
				dataHandler(jobj);
			else
				Toast.makeText(CalcRateActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_rate);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_calc_rate, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();

		tv_calc_monPay_type = (TextView) findViewById(R.id.tv_calc_monPay_type);
		invest_tender_money = (TextView) findViewById(R.id.invest_tender_money);
		tv_calc_apr = (TextView) findViewById(R.id.tv_calc_apr);
		tv_calc_periodUnit = (TextView) findViewById(R.id.tv_calc_periodUnit);
		tv_calc_deadline = (TextView) findViewById(R.id.tv_calc_deadline);
		tv_calc_bonus = (TextView) findViewById(R.id.tv_calc_bonus);
		tv_cal_repayType = (Spinner) findViewById(R.id.tv_cal_repayType);
		tv_calc_awardScale_type = (Spinner) findViewById(R.id.tv_calc_awardScale_type);

		tv_cal_commit_rate = (TextView) findViewById(R.id.tv_cal_commit_rate);
		tv_cal_commit_rate.setOnClickListener(this);

		// Switches the payment label text for positions 0 to 2. Any other position leaves the
		// label as it was.
		tv_cal_repayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					tv_calc_monPay_type
							.setText(getString(R.string.tv_calc_monPay0));
				} else if (position == 1) {
					tv_calc_monPay_type
							.setText(getString(R.string.tv_calc_monPay1));
				} else if (position == 2) {
					tv_calc_monPay_type
							.setText(getString(R.string.tv_calc_monPay2));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void init() {
		super.init();
		CusSpinAdapter cus = new CusSpinAdapter(CalcRateActivity.this,
				new ArrayList<String>());
		String[] OverdueArr = getResources().getStringArray(
				R.array.tv_cal_repayWay);
		cus.addAll(OverdueArr);
		tv_cal_repayType.setAdapter(cus);

		CusSpinAdapter bAda = new CusSpinAdapter(CalcRateActivity.this,
				new ArrayList<String>());
		String[] bound = getResources().getStringArray(R.array.tv_cal_bound);
		bAda.addAll(bound);
		tv_calc_awardScale_type.setAdapter(bAda);
		tv_calc_awardScale_type.setOnItemSelectedListener(this);

		// Prefill runs only when the extras contain repayType. The other keys read below are then
		// expected to be present as well.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("repayType")) {
				invest_tender_money
						.setText(bundle.get("amount").toString());
				tv_calc_apr.setText(bundle.get("apr").toString());
				int deadline = Integer.parseInt(bundle.get("deadline")
						.toString());
				periodUnit = Integer.parseInt(bundle.get(
						"periodUnit").toString());
				// A periodUnit of -1 multiplies the term by 12, so 2 becomes 24. A periodUnit of 1
				// marks the term as days, relabels the unit and locks the repayment spinner.
				if (periodUnit == -1) {
					deadline = deadline * 12;
				} else if (periodUnit == 1) {
					tv_calc_periodUnit.setText(getString(R.string.day));
					tv_cal_repayType.setEnabled(false);
				}
				tv_calc_deadline.setText(deadline + "");

				int repayType = Integer.parseInt(bundle.get("repayType")
						.toString());
				// Extras use one-based repayment types and the spinner is zero-based, so 3 selects
				// index 2. A value of 0 stays at index 0.
				if (repayType >= 1) {
					repayType = repayType - 1;
				}
				tv_cal_repayType.setSelection(repayType);

				int bonus_type = Integer.parseInt(bundle.get("bonus_type")
						.toString());
				// Bonus type 1 fills the bonus field from "bonus", and type 2 fills it from
				// "award_scale". Other types leave the field empty, which setRequest then treats
				// as 0.
				if (bonus_type == 1) {
					tv_calc_bonus.setText(bundle.get("bonus").toString());
				} else if (bonus_type == 2) {
					tv_calc_bonus.setText(bundle.get("award_scale").toString());
				}
				if (bonus_type >= 1) {
					bonus_type = bonus_type - 1;
				}
				// Clamps the shifted bonus type to the last spinner entry. With two entries, a
				// bonus_type of 5 shifts to 4 and ends at index 1.
				if (bonus_type >= tv_calc_awardScale_type.getCount()) {
					bonus_type = tv_calc_awardScale_type.getCount() - 1;
				}
				tv_calc_awardScale_type.setSelection(bonus_type);
				// Requests the result straight away, skipping the field checks in onClick.
				setRequest();
			}
		}
	}

	/**
	 * 数据处理
	 * 
	 * @param jobj
	 */
	private void dataHandler(JSONObject jobj) {
		Log.i(TAG, jobj + "");
		CalcRateEntity mData = JSON.parseObject(jobj.toString(),
				CalcRateEntity.class);
		((TextView) findViewById(R.id.tv_calc_amount)).setText(StringManager
				.parseDouble(mData.getAmount()));
		((TextView) findViewById(R.id.tv_calc_rateSum))
				.setText(StringManager.parseDouble(mData.getEarning()));
		((TextView) findViewById(R.id.tv_calc_interest)).setText(StringManager
				.parseDouble(mData.getInterest()));
		((TextView) findViewById(R.id.tv_calc_award)).setText(StringManager
				.parseDouble(mData.getAward()));
		((TextView) findViewById(R.id.tv_calc_monPay)).setText(StringManager
				.parseDouble(mData.getMonPay()));
		((TextView) findViewById(R.id.tv_calc_sum)).setText(StringManager
				.parseDouble(mData.getSum()));
	}

	private void setRequest() {
		// Collects the current form state into the parameters built from "22". Because it reads
		// the views, init and onClick call it only after the fields are set.
		Map<String, String> p = DataHandler.getParameters(this, "22");
		p.put("amount", invest_tender_money.getText().toString());
		p.put("apr", tv_calc_apr.getText().toString());
		p.put("deadline", tv_calc_deadline.getText().toString());
		// The zero-based spinner position is sent one-based, so the first entry goes out as "1".
		String s = (tv_cal_repayType.getSelectedItemPosition() + 1) + "";
		p.put("repayType", s);
		String bstr = tv_calc_bonus.getText().toString();
		// An empty bonus field is sent as zero.
		if (bstr.equals("")) {
			bstr = "0";
		}
		double bound = Double.valueOf(bstr).doubleValue();
		// Position 0 sends the value unchanged as bonus, so "50" becomes "50.0". Any other
		// position treats it as a percentage and sends awardScale scaled by 0.01, so 5 becomes
		// roughly 0.05. Only one of the two keys is set.
		if (tv_calc_awardScale_type.getSelectedItemPosition() == 0) {
			s = bound + "";
			p.put("bonus", s);
		} else {
			bound = bound * 0.01;
			s = bound + "";
			p.put("awardScale", s);
		}

		// Day-based terms send loadType "1". Every other periodUnit, including the default 0,
		// sends "2".
		if (periodUnit == 1) {
			p.put("loadType", "1");
		} else {
			p.put("loadType", "2");
		}

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, resultListen,
				DataHandler.getEor(this));
		// A fresh RequestQueue is made for every call to setRequest.
		RequestQueue requen = Volley.newRequestQueue(this);
		requen.add(request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cal_commit_rate:// 计算金额
			String please = getString(R.string.please_input);
			// Fields are checked in the order amount, rate, deadline, followed by a zero-deadline
			// check. Only the first failure is shown, and no request is sent.
			if (TextUtils.isEmpty(invest_tender_money.getText())) {
				Toast.makeText(
						CalcRateActivity.this,
						please + getString(R.string.invest_tender_money),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_calc_apr.getText())) {
				Toast.makeText(CalcRateActivity.this,
						please + getString(R.string.invest_rate_title1),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_calc_deadline.getText())) {
				Toast.makeText(CalcRateActivity.this,
						please + getString(R.string.tv_calc_deadline),
						Toast.LENGTH_SHORT).show();
			} else if (Integer.parseInt(tv_calc_deadline.getText().toString()) == 0) {
				Toast.makeText(CalcRateActivity.this,
						getString(R.string.tv_calc_deadline) + "不能为0",
						Toast.LENGTH_SHORT).show();
			} else {
				setRequest();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Registered on the bonus-type spinner in init but does nothing. The selection is read only
	 * when setRequest runs.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
