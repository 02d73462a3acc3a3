/*
 * Runs a top-up screen that loads the user's bank list and bound card from the server, then sends
 * a recharge request and hands the returned order to the LianLian payment SDK. onCreate builds the
 * views and fires the first request. Its listener fills the spinner adapter, picks the bank by
 * index and locks the card fields when a card is bound. The recharge button checks the card and
 * the amount, then reqServices posts a second request whose req_data is copied into a PayOrder and
 * passed to MobileSecurePayer together with mHandler. The SDK's result comes back to mHandler as a
 * message, which shows a dialog and, on success, broadcasts a user refresh and closes the screen.
 */
package com.prilera.android.lianlian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.prilera.android.activity.AccountInfoActivity;
import com.prilera.android.activity.BaseActivity;
import com.prilera.android.activity.HomeWebActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.NewsDetailActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.lianlian.entity.LianLianPay;
import com.prilera.android.lianlian.entity.LianLianPayEntity;
import com.prilera.android.lianlian.utils.BaseHelper;
import com.prilera.android.lianlian.utils.MobileSecurePayer;
import com.prilera.android.lianlian.utils.PayOrder;
import com.prilera.android.manager.BankManager;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
@SuppressLint("HandlerLeak")
public class LianLianPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Volley queue created in initData and reused by reqServices, so initData must run before any
	 * recharge request.
	 */
	private RequestQueue requen;
	private TextView recharge_ok;
	private TextView recharge_accu_tv;// 持卡人姓名
	private TextView recharge_name_tv;
	private TextView recharge_bankno_tv;// 卡号
	private EditText recharge_money_edt;// 充值金额
	private TextView recharge_bank_arrow;// 绑定银行卡
	private Spinner bankSpn; // 银行卡
	private TextView recharge_introduce; // 充值每日单笔限额
	private TextView recharge_bank_introduce;// 银行限额说明

	/**
	 * Amount text captured in onClick just before reqServices, which sends it unchanged as the
	 * money parameter.
	 */
	private String recharge_money;
	/**
	 * Banks parsed from the first response; the adapter keeps its own list, so later changes to
	 * this one do not reach the spinner.
	 */
	public List<LianLianPay> newlistInvest;
	private BankAdapter bankAdapter;
	private String realname;
	private String user_accuName;
	/**
	 * Full bound card number from the account field; it is empty when no card is bound, and then
	 * the card text view is sent instead.
	 */
	private String bank_no;
	private String bank_name;
	private Activity activity = this;
	private String[] bankList = BankManager.GO_BANK_NAME;
	private Map<String, Object> mData;
	// 支付返回码
	public static final String RET_CODE_SUCCESS = "0000";
	/**
	 * Return code the handler treats as in progress; it shows the SDK message only when paired
	 * with a PROCESSING result.
	 */
	public static final String RET_CODE_PROCESS = "2008";
	/**
	 * result_pay values are compared case-insensitively in the handler, which tests only SUCCESS
	 * and PROCESSING.
	 */
	public static final String RESULT_PAY_SUCCESS = "SUCCESS";
	public static final String RESULT_PAY_PROCESSING = "PROCESSING";
	public static final String RESULT_PAY_FAILURE = "FAILURE";
	public static final String RESULT_PAY_REFUND = "REFUND";
	/**
	 * Message code passed to the SDK with mHandler, and the only what value the handler acts on.
	 */
	public static final int RQF_PAY = 1;
	public static final int RQF_INSTALL_CHECK = 2;
	public static final int BASE_ID = 0;
	private String userBankId;

	/**
	 * Order matters: the layout must be set before initView looks up views, and initView must
	 * create the adapter before the response from initData fills it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianlianpay_view_new);
		TitleManager.showTitle(this, null, R.string.recharge, true, Gravity.NO_GRAVITY, R.string.tv_back, 0);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		recharge_bank_arrow = (TextView) findViewById(R.id.recharge_bank_arrow); // 绑定银行卡
		recharge_bank_introduce = (TextView) findViewById(R.id.recharge_bank_introduce); // 银行限额说明
		recharge_introduce = (TextView) findViewById(R.id.recharge_introduce); // 每日充值单笔
		// Hidden until the first response shows whether a card is bound; initData makes it visible
		// only when no account number comes back.
		recharge_bank_arrow.setVisibility(View.GONE);
		recharge_bank_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LianLianPayActivity.this,HomeWebActivity.class);
				it.putExtra("url", DataHandler.DOMAIN+"/wechat/home/bankRechargeLimit");
				startActivity(it);
			}
		});
		recharge_name_tv = (TextView) findViewById(R.id.recharge_name_tv); //姓名
		recharge_accu_tv = (TextView) findViewById(R.id.recharge_accu_tv);
		recharge_bankno_tv = (TextView) findViewById(R.id.recharge_bankno_tv); //银行卡尾号
		recharge_money_edt = (EditText) findViewById(R.id.recharge_money_edt);
		newlistInvest = new ArrayList<LianLianPay>();
		bankSpn = (Spinner) findViewById(R.id.bankSpn); //银行卡选择
		// The adapter starts empty, so the spinner has no selection and onItemSelected does not
		// run until the bank list arrives.
		bankAdapter = new BankAdapter(this);
		bankSpn.setEnabled(true);
		bankSpn.setAdapter(bankAdapter);
		bankSpn.setOnItemSelectedListener(this);
		recharge_ok = (TextView) findViewById(R.id.recharge_ok);
		recharge_ok.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// Loads the bank list and bound card with request type 165 and the logged-in user's id;
		// whichever listener runs dismisses the loading dialog.
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters(this,"165");
		mp.put("user_id", ((BaseApplication)getApplication()).getUser_2().getId()); 
		JsonObjectRequest jor = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
				null, initResInfo, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						DataHandler.errorHandler(activity, error);
					}
				});
		requen.add(jor);
		showLoadingDialog("正在加载...");
	}

	/**
	 * Initialised when the activity is constructed, so it exists before initData refers to it.
	 * Error -1 is success, -3 asks the user to complete account details and -2 asks for a new
	 * login. Both dialogs close this screen whichever button is pressed, and any other code shows
	 * the server message.
	 */
	private Response.Listener<JSONObject> initResInfo = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			cancelLoadingDialog();
			L.d("充值初始返回数据：  "+response);
			try {
				int err = JSONManager.getError(response);
				if (err == -1) {
					initData(response);
				} else if (err == -3) {
					UIManager.getAccutnfoDialog(activity, "请先完善个人信息", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LianLianPayActivity.this, AccountInfoActivity.class);
							startActivity(intent);
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
					
				} else if(err == -2){
					UIManager.getAccutnfoDialog(activity, "登录已过期，请重新登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LianLianPayActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
				} else {
					Toast.makeText(LianLianPayActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and SDK results are handled on the UI thread.
	 */
	private Handler mHandler = createHandler();
	
	private void initData(JSONObject jobj){
		try {
			// If banks is missing, the JSONException is printed and the spinner stays empty, but
			// the account fields below are still filled. Each call appends, so a second call would
			// list every bank twice.
			int len = jobj.getJSONArray("banks").length();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					LianLianPay invest = JSON.parseObject(jobj.getJSONArray("banks").get(i).toString(), LianLianPay.class);
					newlistInvest.add(invest);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bankAdapter.addAll(newlistInvest);
		bankAdapter.notifyDataSetChanged();
		
		realname = jobj.optString("realityName");
		user_accuName = jobj.optString("name");
		bank_no = jobj.optString("account");
		// bank_code is a position in the spinner list, the same value reqServices sends back;
		// optInt gives 0 when the key is absent, which selects the first bank.
		int bankCodeIndex = jobj.optInt("bank_code");
		
		// An out-of-range code, such as 7 with five banks, leaves the spinner on its default item
		// instead of throwing.
		if (bankCodeIndex >= 0 && bankCodeIndex < bankSpn.getAdapter().getCount()){
			bankSpn.setSelection(bankCodeIndex);
		}
		
		// The real name goes through IsName before it is shown; an empty name clears the field.
		if (!(ExIs.getInstance().isEmpty(realname))) {
			recharge_name_tv.setText(ExIs.getInstance().IsName(realname));
		} else {
			recharge_name_tv.setText("");
		}
		
		// optString gives an empty string when the key is absent, which clears the field.
		if (user_accuName != null) {
			recharge_accu_tv.setText(user_accuName);
		}
		
		// Shows only the last four digits, e.g. an account ending "1234" shows "1234", and locks
		// the spinner and the card field to the bound card.
		if (!(ExIs.getInstance().isEmpty(bank_no))) {
			String account = bank_no.substring(bank_no.length()-4, bank_no.length());
			recharge_bankno_tv.setText(this.getString(R.string.bank_account, account));
			bankSpn.setEnabled(false);
			recharge_bankno_tv.setEnabled(false);
			recharge_bank_arrow.setVisibility(View.GONE);
		} else {
			// With no bound card, the arrow shows and the spinner stays selectable so the user can
			// pick a bank.
			recharge_bank_arrow.setVisibility(View.VISIBLE);
			bankSpn.setEnabled(true);
			recharge_bankno_tv.setText("");
		}
	}

	/**
	 * 充值请求服务
	 */
	private void reqServices() {
		// Request type 166 carries the user id, the typed amount, the card number and the spinner
		// position as bank_code.
		Map<String, String> mp = DataHandler.getNewParameters(this,"166");
		mp.put("user_id", ((BaseApplication)getApplication()).getUser_2().getId()); 
		mp.put("money", recharge_money);
		String card_no = bank_no;
		// Falls back to the card text view when no card is bound; onClick has already rejected an
		// empty field.
		if (TextUtils.isEmpty(card_no)){
			card_no = recharge_bankno_tv.getText().toString();
		}
		mp.put("card_no", card_no);
		mp.put("bank_code", String.valueOf(bankSpn.getSelectedItemPosition()));
		JsonObjectRequest jor1 = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
				null, new Response.Listener<JSONObject>(){
					@Override
					public void onResponse(JSONObject json) {
						cancelLoadingDialog();
						// Any code other than -1 shows the server message and stops before the SDK
						// is called.
						if (JSONManager.getError(json) != -1){
							ToastManager.show(activity, JSONManager.getMsg(json));
							return;
						}
						
						LianLianPayEntity payEntity = null;
						try {
							// req_data is a JSON string inside the response, parsed by fastjson
							// into the entity; a parse failure is only printed.
							payEntity = JSON.parseObject(json.optString("req_data"), LianLianPayEntity.class);
						} catch (Exception e){
							e.printStackTrace();
						}
						PayOrder order = constructGesturePayOrder(payEntity);
						// The order is serialized to JSON and submitted with mHandler and RQF_PAY,
						// so the SDK's answer arrives in handleMessage under that code; bRet is
						// only logged.
						String content4Pay = BaseHelper.toJSONString(order);
						L.i("content4Pay: "+ content4Pay);
						MobileSecurePayer msp = new MobileSecurePayer();
						boolean bRet = msp.pay(content4Pay, mHandler, RQF_PAY, activity, false);
						L.d("提交支付请求到连连SDK： "+bRet);
					}
		}, 	new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						DataHandler.errorHandler(activity, error);
					}
				});
		requen.add(jor1);
		// The dialog is shown after queuing, and both listeners dismiss it.
		showLoadingDialog();
	}
	
	/**
	 * Copies each field of the server entity into the SDK order one to one, with the sign passed
	 * through unchanged.
	 */
	private PayOrder constructGesturePayOrder(LianLianPayEntity entity){
		PayOrder order = new PayOrder();
		order.setAcct_name(entity.acct_name);
		order.setBusi_partner(entity.busi_partner);
		order.setDt_order(entity.dt_order);
		order.setId_no(entity.id_no);
		order.setInfo_order(entity.info_order);
		order.setMoney_order(entity.money_order);
		order.setName_goods(entity.name_goods);
		order.setNo_order(entity.no_order);
		order.setNotify_url(entity.notify_url);
		order.setOid_partner(entity.oid_partner);
		order.setRisk_item(entity.risk_item);
		order.setSign(entity.sign);
		order.setSign_type(entity.sign_type);
		order.setUser_id(entity.user_id);
		order.setValid_order(entity.valid_order);
		order.setCard_no(entity.card_no);
		order.setId_type(entity.id_type);
		return order;
	}

	// 处理支付结果
	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				// msg.obj is cast to String before the switch, so every message sent to this
				// handler must carry a String or null.
				String strRet = (String) msg.obj;
				L.d("支付返回："+strRet);
				switch (msg.what) {
				case RQF_PAY: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// If ret_code is absent, optString gives an empty string, which falls to the
					// final branch and shows ret_msg.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// Success needs both ret_code 0000 and result_pay SUCCESS; 0000 with any other
					// result shows ret_msg instead.
					if (RET_CODE_SUCCESS.equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if (RESULT_PAY_SUCCESS.equalsIgnoreCase(resulPay)) {
							Dialog dialog = BaseHelper.showDialog(LianLianPayActivity.this.activity, "提示", "支付成功，交易状态码：" +
								retCode, android.R.drawable.ic_dialog_alert);
							// Back cannot close the dialog; however it is dismissed, the dismiss
							// listener finishes the activity.
							dialog.setCancelable(false);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									activity.finish();
								}
							});
							// Broadcast that other screens can listen for to refresh user data; it
							// is sent when the dialog appears, not when it is dismissed.
							sendBroadcast(new Intent("com.prilera.android.refresh_user"));
						} else {
							BaseHelper.showDialog(LianLianPayActivity.this.activity, "提示", retMsg + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
						}
					} else if (RET_CODE_PROCESS.equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if (RESULT_PAY_PROCESSING.equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(LianLianPayActivity.this.activity, "提示", objContent.optString("ret_msg") + "交易状态码：" + retCode, android.R.drawable.ic_dialog_alert);
						}
					} else {
						BaseHelper.showDialog(LianLianPayActivity.this.activity, "提示", retMsg + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
					}
				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The checks run in order: card field, empty amount, unparseable amount, amount below 1.
		// Each failure shows a toast and sends nothing, so 0.5 or "abc" is rejected while 1 and
		// 100.5 reach reqServices.
		switch (v.getId()) {
		case R.id.recharge_ok: // 安全充值
			// The field shows the bound card, or holds the number that a user without one types in.
			if (TextUtils.isEmpty(recharge_bankno_tv.getText())){
				ToastManager.showShort(this, "请输入银行卡号");
				return;
			}
			recharge_money = recharge_money_edt.getText().toString();
			if (TextUtils.isEmpty(recharge_money)) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				break;
			}
			double money;
			try {
				money = Double.parseDouble(recharge_money);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				break;
			}
			if (money < 1) {
				Toast.makeText(this, "单笔充值金额必须大于1元", Toast.LENGTH_SHORT).show();
				break;
			}
			reqServices();
			break;
		case R.id.recharge_xe_tv: //银行限额
			Intent it = new Intent(this,NewsDetailActivity.class);
			it.putExtra("id", "158");
			startActivity(it);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LianLianPay lianLianPay = (LianLianPay) bankAdapter.getItem(position);
		String order = lianLianPay.getLimit_perorder(); 
		String day = lianLianPay.getLimit_perday();
		String month = lianLianPay.getLimit_permonth();
		
		DecimalFormat decimalFormat = new DecimalFormat("############0.0#########");
		// -1 means no limit and shows 不限. Other values are divided by 10000 in integer arithmetic,
		// so 50000 becomes 5.0万元 for the single limit, where the quotient is held in a float, and
		// 5万元 for day and month. A value under 10000, such as 5000, gives 0 and the raw number
		// stays.
		if (order.equals("-1")){
			order = "不限";
		} else {
			float orderPay = Integer.parseInt(order)/10000;
			if (orderPay != 0){
				order = orderPay+"万元";
			}
		}
		if (day.equals("-1")){
			day = "不限";
		} else {
			int dayPay = Integer.parseInt(day)/10000;
			if (dayPay != 0){
				day = dayPay+"万元";
			}
		}
		if (month.equals("-1")){
			month = "不限";
		}else {
			int monthPay = Integer.parseInt(month)/10000;
			if (monthPay != 0){
				month = monthPay+"万元";
			}
		}
		// Builds coloured HTML with labels in #242923 and values and notes in #ff9500, then
		// renders it through Html.fromHtml.
		String content = "<font color=\"#ff9500\">温馨提示：</font><font color=\"#242923\">单笔充值金额必须大于1元</font><font color=\"#ff9500\">（充值免费）</font><font color=\"#242923\">，该行充值限额：单笔</font><font color=\"#ff9500\">"
				+ order + "</font><font color=\"#242923\">，单日：</font><font color=\"#ff9500\">"+day+"</font><font color=\"#242923\">，单月:</font><font color=\"#ff9500\">"+month+"</font>";
		recharge_introduce.setText(Html.fromHtml(content));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	
	/**
	 * Spinner adapter over its own bank list; a position is both the item id and the bank_code
	 * sent to the server.
	 */
	private class BankAdapter extends BaseAdapter {

		private List<LianLianPay> data = new ArrayList<LianLianPay>();
		private Activity context;

		public BankAdapter(Activity context) {
			this.context = context;
		}

		public void addAll(List<LianLianPay> list) {
			data.addAll(list);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public LianLianPay getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Reuses the recycled view when one is given, and sets every property again so a
			// reused view shows the right bank. BaseAdapter's drop-down view defaults to this
			// method, so the open list looks the same.
			if (convertView == null) {
				textView = new TextView(LianLianPayActivity.this);
			} else {
				textView = (TextView) convertView;
			}
			LianLianPay lianLianPay = data.get(position);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 15, 20, 0);
			textView.setTextColor(getResources().getColor(R.color.ss_242923));
			textView.setText(lianLianPay.getName());
			return textView;
		}
	}
}
