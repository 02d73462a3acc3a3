/*
 * Shows one borrow bill's details and lets the user pay the current installment. onCreate builds
 * the views, then initData queues a detail request. That request and the payment request sent from
 * the pay dialog share successLisen and errListen, so the success listener tells the two replies
 * apart by their msg text. Fields filled from the detail reply (current_pay_amount, isDealPassword
 * and the loan figures) are read later by the pay dialog and by onClick, so those actions carry
 * real values only after a detail reply has been processed.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BorrowBillDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Holds the parameters for the detail request first, then is replaced by a fresh payment map
	 * each time the pay dialog is confirmed.
	 */
	private Map<String, String> BorrowDesMap;
	private TextView tv_info, tv_pay_des, tv_bid_des, billTitle, user_name, info,
			repayment_time, user_amount, user_balance, tv_borrow_des;
	private String billId = "";
	private Button mButton;
	// 支付对话框
	private Dialog mDialog;
	// 请求队列
	private RequestQueue requen;

	/**
	 * Copied from billDetail by the success listener and null until a detail reply arrives;
	 * onClick forwards them to BorrowdesActivity.
	 */
	private String bid_title, loan_amount, loan_principal_interest,
			current_period, status, apr, current_pay_amount, has_payed_periods,
			loan_periods;
	ExpandableTextView expTv1;
	/**
	 * Set from the detail reply; it decides whether the pay dialog asks for a password and whether
	 * dealPwd is sent encrypted or empty.
	 */
	boolean isDealPassword;
	boolean isPayPassword;
	private Dialog alertDialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_bill_detail);
		TitleManager.showTitle(this, null,
				R.string.borrow_bill_detail_title, true, 0, R.string.tv_back, 0);
		// initView must run before initData, because initData sets mButton's visibility.
		initView();
		initData();
	}

	void initView() {
		tv_pay_des = (TextView) findViewById(R.id.tv_pay_des);
		tv_pay_des.setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);
		billTitle = (TextView) findViewById(R.id.billTitle);
		user_name = (TextView) findViewById(R.id.user_name);
		info = (TextView) findViewById(R.id.info);
		repayment_time = (TextView) findViewById(R.id.repayment_time);
		user_amount = (TextView) findViewById(R.id.user_amount);
		user_balance = (TextView) findViewById(R.id.user_balance);
		tv_bid_des = (TextView) findViewById(R.id.tv_bid_des);
		tv_bid_des.setOnClickListener(this);
		mButton = (Button) findViewById(R.id.btn_paybill);
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog text reads current_pay_amount at tap time, so it shows the figure
				// from the latest processed detail reply.
				mDialog = UIManager.gethuankuanDialog(BorrowBillDetailActivity.this,
						R.layout.layout_paybill_dialog, "本期账单因还金额："
								+ "￥" + current_pay_amount, R.string.tv_ok,
						R.string.tv_cancel, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								EditText login_pwd_et = (EditText) mDialog
										.findViewById(R.id.login_pwd_et);
								// 交易密码
								String jypw = login_pwd_et.getText().toString();
								// 封装参数
								BorrowDesMap = DataHandler.getNewParameters(
										BorrowBillDetailActivity.this, "89");
								BorrowDesMap.put(
										"id",
										((BaseApplication) getApplication())
												.getUser_2().getId());
								// 计划id
								BorrowDesMap.put("billId", getIntent().getExtras().getString("billId"));
								// 还款金额
								BorrowDesMap.put("payAmount", current_pay_amount);
								// With a deal password set, the typed text is sent 3DES-encrypted;
								// otherwise dealPwd is an empty string and the typed text is
								// ignored.
								if (isDealPassword) {
									BorrowDesMap.put("dealPwd",
											DataHandler.encrypt3DES(jypw));
								} else {
									BorrowDesMap.put("dealPwd", "");
								}

								// With a null body Volley sends this as a GET, so every parameter
								// travels in the URL built from the map; the reply goes to the
								// shared successLisen.
								JsonObjectRequest request = new JsonObjectRequest(
										DataHandler.getBuildUrl(BorrowDesMap),
										null, successLisen, errListen);
								requen.add(request);
							}
						}, isDealPassword);
				mDialog.show();
			}
		});
	}

	void initData() {
		requen = Volley.newRequestQueue(this);
		BorrowDesMap = DataHandler.getNewParameters(this, "88");
		BorrowDesMap.put("id", ((BaseApplication) getApplication())
				.getUser_2().getId());
		// billId and status come from the launching Intent's extras, which this code expects to be
		// present.
		billId = getIntent().getExtras().getString("billId");
		status = getIntent().getExtras().getString("status");
		// The pay button shows only for status "-2" or "-1" with chechPeriod "0"; for example
		// status "-1" with chechPeriod "1" hides it.
		if ((status.equals("-2") || status.equals("-1")) && 
				"0".equals(getIntent().getExtras().getString("chechPeriod"))) {
			// 根据状态是否需要填写支付密码支付金额
			mButton.setVisibility(android.view.View.VISIBLE);
		} else {
			mButton.setVisibility(android.view.View.GONE);
		}
		BorrowDesMap.put("billId", "" + billId);
		// When offline only a toast appears and no request is queued, so every detail field stays
		// empty.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.showShort(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(BorrowDesMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("账单详情---88" + response.toString());
			// 格式控制
			DecimalFormat df = new DecimalFormat("############.########### ");
			try {
				// Every reply's msg is toasted first, whatever its error code.
				ToastManager.showShort(BorrowBillDetailActivity.this,
						response.getString("msg"));
				if (response.getInt("error") == -1) {
					// A reply whose msg is exactly this text is treated as the answer to a
					// payment: the pay button is hidden and the result is set to -1, which equals
					// RESULT_OK.
					if (response.getString("msg").equals("还款成功")) {
						mButton.setVisibility(View.GONE);
						setResult(-1);
					} else {
						JSONObject billDetail = response
								.getJSONObject("billDetail");
						billTitle.setText(billDetail.getString("bid_title"));
						user_name.setText("尊敬的 用户  "
								+ billDetail.getString("user_name") + "您好！");
						info.setText("  感谢您使用"
								+ response.getString("platformName")
								+ "借款服务,我平台客服专线："
								+ response.getString("hotline") + "竭诚为您服务");
						String huankuan_time = "";
						// A null repayment_time leaves huankuan_time empty, so the view keeps its
						// layout text and the due date in the bill summary is blank.
						if (!billDetail.isNull("repayment_time")) {
							long re_time = (billDetail
									.getJSONObject("repayment_time"))
									.getLong("time");
							huankuan_time = ActivityUtils
									.getSimpleDate(re_time);
							repayment_time.setText(huankuan_time);
						}
						
						((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title))
						.setText("账单明细");
						ExpandableTextView expTv1 = ((ExpandableTextView) findViewById(R.id.sample1)
								.findViewById(R.id.expand_text_view));
						expTv1.setHtmlText(Html
								.fromHtml("本期应还金额:"
										+ df.format(billDetail
												.getDouble("current_pay_amount"))
										+ "元<br>还款到期时间："
										+ huankuan_time
										+ "<br>还款方式："
										+ billDetail
												.getString("repayment_type")));
						user_amount.setText("" + df.format(billDetail.getDouble("user_amount")) + "元");
						user_balance.setText("" + df.format(billDetail.getDouble("user_balance")) + "元");

						// Without produce_bill_time the production date is left blank but the bill
						// number, platform name and hotline are still shown.
						if (!billDetail.isNull("produce_bill_time")) {
							long produce_time = (billDetail
									.getJSONObject("produce_bill_time"))
									.getLong("time");
							tv_info.setText(Html.fromHtml("账单编号:"
									+ billDetail.getString("bill_number")
									+ "<br>借款账单生产日期: "
									+ ActivityUtils.getSimpleDate(produce_time)
									+ "<br>"
									+ response.getString("platformName")
									+ "<br>客服专线："
									+ response.getString("hotline")));
						} else {
							tv_info.setText(Html.fromHtml("账单编号:"
									+ billDetail.getString("bill_number")
									+ "<br>借款账单生产日期: <br>"
									+ response.getString("platformName")
									+ "<br>客服专线："
									+ response.getString("hotline")));
						}
						bid_title = billDetail.getString("bid_title");
						loan_amount = df.format(billDetail.getDouble("loan_amount"));
						loan_principal_interest = df.format(billDetail.getDouble("loan_principal_interest"));
						// current_period receives the total loan_periods, while loan_periods below
						// holds the remaining count, for example 12 total and 4 paid gives "8".
						current_period = billDetail.getString("loan_periods");
						apr = billDetail.getString("apr");
						current_pay_amount = df.format(billDetail.getDouble("current_pay_amount"));
						has_payed_periods = billDetail.getString("has_payed_periods");
						loan_periods = "" + (billDetail.getInt("loan_periods") - billDetail.getInt("has_payed_periods"));
						isDealPassword = response.getBoolean("isDealPassword");
						isPayPassword = response.getBoolean("isPayPassword");
						// 判断是否设置了交易密码但没设置支付密码
						if (isDealPassword && !isPayPassword) {
							// A deal password set without a pay password opens a warning dialog.
							// Cancel closes this screen, and confirm opens AccountSecurityActivity
							// and then closes it.
							final Activity dialogActivity=BorrowBillDetailActivity.this;
							alertDialog = UIManager.getCommWarnDialog(dialogActivity,
									R.layout.layout_common_dialog, R.string.bill_request_trade_pwd, new OnClickListener() {
										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.warn_cancle_bt:
												alertDialog.dismiss();
												dialogActivity.finish();
												break;
											case R.id.warn_sure_bt:
												UIManager.switcher(dialogActivity, AccountSecurityActivity.class);
												dialogActivity.finish();
												break;
											}
										}
									});
							alertDialog.show();
						}
					}
				} else if (response.getInt("error") == -2) {
					// Error code -2 opens a login dialog instead of filling the screen.
					UIManager.getLoginDialog(BorrowBillDetailActivity.this, R.string.please_login_expired);
				} else {
					// Any other code is passed to the error listener, which only logs it, and msg
					// is toasted a second time.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.showShort(BorrowBillDetailActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				// A missing key or wrong type stops processing here, so views filled before that
				// point keep their new values and the rest stay unchanged.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only logs the error; nothing is shown to the user.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		// tv_bid_des forwards the cached loan figures to BorrowdesActivity, and tv_pay_des
		// forwards only billId to BorrowdeslistActivity.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (v.getId()) {
		case R.id.tv_bid_des:
			map.put("bid_title", bid_title);
			map.put("loan_amount", loan_amount);
			map.put("loan_principal_interest", loan_principal_interest);
			map.put("current_period", current_period);
			map.put("apr", apr);
			map.put("current_pay_amount", current_pay_amount);
			map.put("has_payed_periods", has_payed_periods);
			map.put("loan_periods", loan_periods);
			UIManager.switcher(BorrowBillDetailActivity.this,
					BorrowdesActivity.class, map);
			break;
		case R.id.tv_pay_des:

			map.put("billId", billId);
			UIManager.switcher(BorrowBillDetailActivity.this,
					BorrowdeslistActivity.class, map);
			break;
		}
	}
}
