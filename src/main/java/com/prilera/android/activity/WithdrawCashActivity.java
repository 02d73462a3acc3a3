/*
 * Drives a cash-withdrawal screen. On creation it fetches the user's withdrawable balance, bound
 * bank cards and pay-password status, fills the card spinner and shows the first card's details.
 * When the selected card is not flagged CNAPS and has an empty prcpt_code, it loads provinces,
 * then cities for the chosen province, then branch banks for the chosen city, with each spinner's
 * listener firing the next step. The chosen card, branch and bank code are kept in fields that
 * doCommit reads to validate and send the withdrawal. The submit button is disabled while a commit
 * is pending and re-enabled on every outcome.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.BranchBankSpinnerAdp;
import com.prilera.android.adapter.CardSpinnerAdp;
import com.prilera.android.adapter.CityAdapter;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AccountInforamtion;
import com.prilera.android.entity.BranchBank;
import com.prilera.android.entity.City;
import com.prilera.android.entity.CreditCard;
import com.prilera.android.entity.NameId;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.utils.T;
import com.prilera.android.widget.ExIs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WithdrawCashActivity extends Activity implements OnClickListener, OnItemSelectedListener {
	private TextView button;
	private EditText amount, transPw;
	private TextView mAccountBank;
	private TextView mAccountName;
	private TextView mAccount;
	/**
	 * Set from the server's withdrawalAmount; doCommit rejects any amount above it, and a value of
	 * zero opens the recharge dialog instead.
	 */
	private double availableAmount;
	private CardSpinnerAdp adp;
	private CityAdapter adapCity;
	private CusSpinAdapter adapProvin;
	private BranchBankSpinnerAdp adapBank;
	/**
	 * Replaced by the parsed card list in initalHand; its first entry fills the labels before the
	 * user picks a card.
	 */
	List<CreditCard> bankList;
	private RequestQueue requen;
	private Spinner bankCard;
	private Dialog alert;
	private LinearLayout mLLWithdrawBank;
	private Spinner mSpWithdrawProvince;
	private Spinner mSpWithdrawCity;
	private Spinner mSpWithdrawBank;
	private TextView withdraw_spinner_select;
	private int bankCityId;
	/**
	 * Current branch choice; reset to an empty BranchBank on every city change, so doCommit sees
	 * no prcptcd until a branch is picked again.
	 */
	private BranchBank branchBankItem;
	/**
	 * Same list object that adapCity displays, so clearing or refilling it changes the city
	 * spinner directly.
	 */
	private List<City> citys;
	private CreditCard creditCardBrank;
	/**
	 * isCNAPSBank, prcpt_code and bankCode are copied from the selected card; the first two decide
	 * whether a branch is required, and bankCode is sent with the branch lookup.
	 */
	private String isCNAPSBank;
	private String prcpt_code;
	private String bankCode;

	/**
	 * initView must run before initInfo, because the init response writes into the views and
	 * adapters created there, and the queue must exist before the first request is sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_new);
		TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0, R.string.tv_back, R.string.withraw_record);
		initView();
		requen = Volley.newRequestQueue(this);
		initInfo();
	}

	@SuppressLint("NewApi")
	private void initView() {
		mLLWithdrawBank = (LinearLayout) findViewById(R.id.withdraw_ll_branch_bank);
		withdraw_spinner_select = (TextView) findViewById(R.id.withdraw_spinner_select);
		amount = (EditText) findViewById(R.id.withdraw_amount);
		mAccountName = (TextView) findViewById(R.id.crash_tv_account_name);
		mAccountBank = (TextView) findViewById(R.id.crash_tv_account_bank);
		mAccount = (TextView) findViewById(R.id.crash_tv_account);

		transPw = (EditText) findViewById(R.id.withdraw_pw);
		LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
		right.setOnClickListener(this);

		bankCard = (Spinner) findViewById(R.id.withdraw_spinner);
		// The card spinner and its label stay hidden until the init response brings at least one
		// card.
		withdraw_spinner_select.setVisibility(View.GONE);
		bankCard.setVisibility(View.GONE);
		adp = new CardSpinnerAdp(this, new ArrayList<CreditCard>());
		bankCard.setAdapter(adp);
		button = (TextView) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
		button.setEnabled(true);

		// /省份和市的Adapter
		mSpWithdrawProvince = (Spinner) findViewById(R.id.withdraw_province_spinner);
		adapProvin = new CusSpinAdapter(this, new ArrayList<String>());
		// A placeholder sits at position 0, so spinner position n maps to provinceList index n - 1
		// in the province listener.
		adapProvin.addAll("--请选择所在省--");
		mSpWithdrawProvince.setAdapter(adapProvin);
		mSpWithdrawCity = (Spinner) findViewById(R.id.withdraw_city_spinner);
		citys = new ArrayList<City>();
		// Placeholder city at index 0; the province listener re-adds one after each clear.
		citys.add(new City("--请选择所在市--"));
		adapCity = new CityAdapter(this, citys);
		mSpWithdrawCity.setAdapter(adapCity);

		// //支行Adapter
		branchBankList = new ArrayList<BranchBank>();
		mSpWithdrawBank = (Spinner) findViewById(R.id.withdraw_branch_bank_spinner);
		adapBank = new BranchBankSpinnerAdp(this, branchBankList);
		mSpWithdrawBank.setAdapter(adapBank);
		// Starts as an empty object rather than null so doCommit can call its getters before any
		// branch is chosen.
		branchBankItem = new BranchBank();
		mSpWithdrawBank.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				branchBankItem = (BranchBank) adapBank.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Sends the user id with parameter set "145"; the reply is handled by initalHand.
	 */
	private void initInfo() {
		bankList = new ArrayList<CreditCard>();
		Map<String, String> mp = DataHandler.getNewParameters(this, "145");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("user_id", "" + ba.getUser_2().getId());
		DataHandler.sendTrueRequest(requen, mp, this, initalHand, true);
	}

	private Handler initalHand = new Handler() {
		@Override
		public void handleMessage(Message m) {
			JSONObject job = (JSONObject) m.obj;
			try {
				TextView maxAmount = (TextView) findViewById(R.id.available_amount);
				// A missing key throws JSONException, which is caught at the end and skips all of
				// the remaining setup.
				availableAmount = job.getDouble("withdrawalAmount");
				maxAmount.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje),T.parseDouble(availableAmount))));
				bankList = JSON.parseArray(job.getJSONArray("bankList").toString(), CreditCard.class);
				adp.addAll(bankList);
				adp.notifyDataSetChanged();
				// If no pay password exists, the password field is hidden and setTransPass is
				// shown, which opens AccountSecurityActivity through onClick.
				if (job.getBoolean("payPasswordStatus")) {
					button.setEnabled(true);
				} else {
					transPw.setVisibility(View.GONE);
					View setPass = findViewById(R.id.setTransPass);
					setPass.setVisibility(View.VISIBLE);
					setPass.setOnClickListener(WithdrawCashActivity.this);
				}
				Activity activity = WithdrawCashActivity.this;
				// A zero balance takes precedence over having no cards; both dialogs end this
				// screen whichever button is pressed.
				if (availableAmount == 0)
					showRechargeDialog(activity, R.string.available_zero);
				else if (bankList == null || bankList.isEmpty())
					showRechargeDialog(activity, R.string.bind_card_by_recharge);
				
				//添加支行信息
				mLLWithdrawBank.setVisibility(View.GONE);
				if (!ExIs.getInstance().isEmpty(bankList)) {
					// The first card matches the spinner's initial position 0, so the labels agree
					// with what the spinner shows.
					creditCardBrank = bankList.get(0);
					isCNAPSBank = creditCardBrank.getIsCNAPSBank();
					prcpt_code = creditCardBrank.getPrcpt_code();
					bankCode = creditCardBrank.getBankCode();
					mAccountName.setText(ExIs.getInstance().IsName(creditCardBrank.getAccountName()));
					mAccountBank.setText(creditCardBrank.getBankName());
					// Keeps only the last four characters, e.g. "1234567890" becomes "7890".
					String account = creditCardBrank.getAccount().substring(creditCardBrank.getAccount().length() - 4, creditCardBrank.getAccount().length());
					mAccount.setText(getString(R.string.bank_account, account));
					bankCard.setVisibility(View.VISIBLE);
					//spinner选择监听
					bankCard.setOnItemSelectedListener(WithdrawCashActivity.this);
					// Branch selection is required only when the card is not CNAPS and its
					// prcpt_code is empty; doCommit applies the same test.
					if ((!isCNAPSBank.equals("true")) && prcpt_code.equals("")) {
						withdraw_spinner_select.setVisibility(View.VISIBLE);
						mLLWithdrawBank.setVisibility(View.VISIBLE);
						Map<String, String> map = DataHandler.getNewParameters(WithdrawCashActivity.this, "3");
						BaseApplication ba = (BaseApplication) getApplication();
						map.put("id", ba.getUser_2().getId() + "");
						// The reply carries the province and city lists and goes to
						// provinceHandler.
						DataHandler.sendTrueRequest(requen, map, WithdrawCashActivity.this, provinceHandler, false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler provinceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			JSONObject job = (JSONObject) msg.obj;
			final AccountInforamtion accountInfo = JSON.parseObject(job.toString(), AccountInforamtion.class);
			// 省
			int i = 0;
			int pos = 0;
			for (NameId nd : accountInfo.getProvinceList()) {
				++i;
				adapProvin.add(nd.getName());
				if (accountInfo.getRegistedPlacePro() == nd.getId())
					pos = i;
			}
			mSpWithdrawProvince.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Clearing citys also empties adapCity, since both use the same list.
					citys.clear();
					citys.add(new City("请选择"));
					int i = 0;
					if (position > 0) {
						// position - 1 undoes the placeholder offset; the placeholder itself
						// leaves only the reset entry.
						int proId = accountInfo.getProvinceList().get(position - 1).getId();
						for (City nd : accountInfo.getCityList())
							if (proId == nd.getProvince_id()) {
								adapCity.add(nd);
								++i;
								if (accountInfo.getRegistedPlaceCity() == nd.getId());
							}

					}
					adapCity.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			adapProvin.notifyDataSetChanged();
			// Selection is set after the listener is attached, so the registered province's cities
			// are loaded.
			mSpWithdrawProvince.setSelection(pos);

			mSpWithdrawCity.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// A city change drops the old branches and the old branch choice before the
					// new lookup.
					adapBank.empty();
					branchBankItem = new BranchBank();
					adapBank.notifyDataSetChanged();
					City city = ((City) adapCity.getItem(position));
					Map<String, String> mp = DataHandler.getNewParameters(WithdrawCashActivity.this, "170");
					BaseApplication ba = (BaseApplication) getApplication();
					mp.put("user_id", "" + ba.getUser_2().getId());
					mp.put("bank_code", bankCode);
					mp.put("city_id", city.getId() + "");
					mp.put("bank_key", "");
					// The branch reply goes to successLisen and errors go to errListen.
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, successLisen,
							errListen);
					requen.add(request);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}
	};

	/**
	 * Only logs; the branch spinner keeps whatever it showed.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	private Handler comitHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			button.setEnabled(true);
			JSONObject obj = (JSONObject) msg.obj;
			ToastManager.showShort(WithdrawCashActivity.this, "提交申请成功！");
			sendBroadcast(new Intent("com.prilera.android.refresh_user"));
			finish();
		}
	};
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Code -2 shows the server's msg; -1 appends the returned brabanks to
				// branchBankList.
				if (com.prilera.android.manager.JSONManager.getError(response) == -2) {
					ToastManager.showShort(WithdrawCashActivity.this, response.getString("msg"));
					adapBank.notifyDataSetChanged();
				} else if (com.prilera.android.manager.JSONManager.getError(response) == -1) {
					JSONArray jArr = response.getJSONArray("brabanks");
					for (int i = 0; i < jArr.length(); i++)

						branchBankList.add(JSON.parseObject(jArr.get(i).toString(), BranchBank.class));
					// The branch spinner is shown only if the lookup left at least one branch.
					if (!ExIs.getInstance().isEmpty(branchBankList)) {
						mSpWithdrawBank.setVisibility(View.VISIBLE);
						adapBank.notifyDataSetChanged();
					}else mSpWithdrawBank.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	List<BranchBank> branchBankList;

	/**
	 * Re-enables submit so the user can retry after a network failure.
	 */
	private Response.ErrorListener errCommit = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			button.setEnabled(true);
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	private Response.Listener<JSONObject> successCommit = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				button.setEnabled(true);
				// -2 opens the login-expired dialog; -1 means success, which broadcasts
				// refresh_user and closes the screen; any other code shows the server's msg.
				if (com.prilera.android.manager.JSONManager.getError(response) == -2)
					UIManager.getLoginDialog(WithdrawCashActivity.this, R.string.please_login_expired);
				else if (com.prilera.android.manager.JSONManager.getError(response) == -1) {
					ToastManager.showShort(WithdrawCashActivity.this, "提现申请成功");
					sendBroadcast(new Intent("com.prilera.android.refresh_user"));
					finish();
				}
				else 
					ToastManager.showShort(WithdrawCashActivity.this, response.getString("msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setTransPass:
			Intent it = new Intent(this, AccountSecurityActivity.class);
			it.putExtra("paypass", false);
			// Request code 2056 is matched in onActivityResult.
			startActivityForResult(it, 2056);
			break;
		case R.id.withdraw_ok:
			// Disabled to block double submission; every early return in doCommit and both commit
			// listeners re-enable it.
			button.setEnabled(false);
			doCommit();
			break;
		case R.id.top_right_ll:
			UIManager.switcher(this, WithdrawRecordActivity.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a pay password is set, the prompt is swapped back for the password field.
		if (requestCode == 2056 && resultCode == Activity.RESULT_OK) {
			findViewById(R.id.setTransPass).setVisibility(View.GONE);
			transPw.setVisibility(View.VISIBLE);
			button.setEnabled(true);
		}
	}

	/**
	 * ets, ss and par are parallel arrays, so index i ties each field to its prompt text and
	 * request key.
	 */
	private void doCommit() {
		Map<String, String> mp = DataHandler.getNewParameters(this, "144");
		mp.put("user_id", "" + ((BaseApplication) getApplication()).getUser_2().getId());
		EditText ets[] = new EditText[] { amount, transPw };
		String ss[] = new String[] { "提现金额", "交易密码" };
		String par[] = new String[] { "amount", "payPassword" };
		for (int i = 0; i < ets.length; i++) {
			String str = ets[i].getText().toString();
			// Amount checks: text that does not parse as a number shows the input prompt; with 500
			// available, 500.01 is rejected and 500 passes.
			if (i == 0 && !ExIs.getInstance().isEmpty(ets[0].getText().toString())) {
				double strdouble;
				try {
					strdouble = Double.parseDouble(ets[0].getText().toString());
				} catch (NumberFormatException e) {
					ets[i].requestFocus();
					ToastManager.showShort(this, "请输入" + ss[i]);
					button.setEnabled(true);
					return;
				}
				if (strdouble > availableAmount){ 
					ToastManager.showShort(this, "提现金额超出最大值");
					ets[i].requestFocus();
					button.setEnabled(true);
					return;
					}
			}
			if (i == 1) {
				// The password is sent only as the encrypt3DES result.
				str = DataHandler.encrypt3DES(str);
			}
			if (str.equals("")) {
				ets[i].requestFocus();
				ToastManager.showShort(this, "请输入" + ss[i]);
				button.setEnabled(true);
				return;
			}
			mp.put(par[i], str);
		}
		// bankId is the card spinner's selected item id.
		mp.put("bankId", bankCard.getSelectedItemId() + "");
		// 非CNAPS银行且没有行号时必须选择支行
		if ((!isCNAPSBank.equals("true")) && prcpt_code.equals("")) {
			// When a branch is required, its prcptcd is sent as brabankCode and submission stops
			// if none was chosen.
			if (ExIs.getInstance().isEmpty(branchBankItem.getPrcptcd())) {
				ToastManager.showShort(this, "请填写支行信息");
				button.setEnabled(true);
				return;
			}else mp.put("brabankCode", branchBankItem.getPrcptcd());
		}
		// The branch name is sent whenever one is set, even when a branch is not required.
		if(!ExIs.getInstance().isEmpty(branchBankItem.getBrabank_name()))
			mp.put("brabankName", branchBankItem.getBrabank_name());
		mp.put("type", "1");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, successCommit, errCommit);
		requen.add(request);
	}

	/**
	 * Both buttons close this screen; the confirm button opens LianLianPayActivity first.
	 */
	private void showRechargeDialog(final Activity activity, int msgRes) {
		alert = UIManager.getCommWarnDialog(activity, R.layout.layout_common_dialog, msgRes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.warn_cancle_bt:
					alert.dismiss();
					WithdrawCashActivity.this.finish();
					break;
				case R.id.warn_sure_bt:
					alert.dismiss();
					UIManager.switcher(activity, LianLianPayActivity.class);
					WithdrawCashActivity.this.finish();
					break;
				}
			}
		});
		// Not cancelable, so back-press cannot skip the choice between the two buttons.
		alert.setCancelable(false);
		alert.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only updates the card fields and labels; the branch section's visibility stays as
		// initalHand set it, while doCommit tests the branch rule against the card selected now.
		CreditCard ccd = adp.getItem(position);
		creditCardBrank = ccd;
		isCNAPSBank = ccd.getIsCNAPSBank();
		prcpt_code = ccd.getPrcpt_code();
		bankCode = ccd.getBankCode();

		// An empty account name or account number blanks its label, but an empty bank name leaves
		// the previous one in place.
		if (!ExIs.getInstance().isEmpty(ccd.getAccountName()))
			mAccountName.setText(ExIs.getInstance().IsName(ccd.getAccountName()));
		else 
			mAccountName.setText("");
		
		if (!ExIs.getInstance().isEmpty(ccd.getBankName()))
			mAccountBank.setText(ccd.getBankName());
		
		if (!ExIs.getInstance().isEmpty(ccd.getAccount())) {
			final String account = ccd.getAccount().substring(ccd.getAccount().length() - 4, ccd.getAccount().length());
			mAccount.setText(getString(R.string.bank_account, account));
		}else 
			mAccount.setText("");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
