/*
 * Lets the user place a bid on one borrow item, either as a money amount or as a number of equal
 * shares. findViews wires the listeners and ends by calling init, which sends request "15" for the
 * borrowId passed in the launching intent. The reply reaches handler, and initData parses it into
 * mdata and sets up the form. Clicking the bid button checks the input and sends request "16", and
 * investHandler handles that result. mdata is the shared state: it is null until the first reply,
 * and the bid button gets its listener only after a successful load.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.InvestBid;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.AddAndSubView;
import com.prilera.android.widget.ArcProgress;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.Util;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投标界面
 */
@SuppressLint("HandlerLeak")
public class InvestBidActivity extends BaseActivity implements View.OnClickListener {

	private TextView invest_tender_title;
	private LinearLayout invest_ll_amount_tender;
	private AddAndSubView invest_amount_tender;
	private TextView invest_tender_type;
	private TextView invest_tv_tender_min_money;
	private TextView invest_remenber_pwd;
	private EditText invest_tender_money;
	private EditText invest_pwd;
	private TextView mButton;
	private TextView mSettingPwd;
	private TextView invest_bid_need_amount;
	private TextView invest_bid_amount;
	private ArcProgress arc_progress;
	private Intent intent;
	/**
	 * Written only by initData; the mode (amount vs. shares), limits, password rules and red
	 * packet values for every later step are read from here.
	 */
	private InvestBid mdata;
	private RequestQueue requen;
	Dialog warn_dialog;
	private Dialog dg;
	private TextView redPacketInfo;
	/**
	 * Mirrors the red packet checkbox: it decides whether edits to the amount refresh the hint,
	 * and it is sent as useRedPacket with the bid.
	 */
	private boolean isUseRed;
	/**
	 * Receives the load reply for request "15" as msg.obj and hands its string form to initData.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			initData(msg.obj.toString());
		}

	};

	/* 投资完成 */
	private Handler investHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 200 means a reply came back; any other code is treated as a failed request,
			// reported through DataHandler.getEor, and the loading dialog is closed.
			switch (msg.what) {
			case 200:
				try {
					JSONObject jobj = (JSONObject) msg.obj;
					// An error value of -1 means the bid succeeded: DataHandler.update is flagged,
					// the server message is shown, a refresh_user broadcast goes out and the user
					// is sent to MainActivity2 before this screen finishes.
					if (JSONManager.getError(jobj) == -1) {
						DataHandler.update = true;
						String unitName = getString(R.string.YUAN);
						if (mdata.getMinTenderedSum() == 0) {
							unitName = getString(R.string.FEN);
						}
						Toast.makeText(InvestBidActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
						sendBroadcast(new Intent("com.prilera.android.refresh_user"));
						startActivity(new Intent(InvestBidActivity.this, MainActivity2.class));
						finish();
					} else {
						Toast.makeText(InvestBidActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
					}
					// dg was shown by onClick before sending, so every path, including a failed
					// cast or read in the catch, dismisses it.
					dg.dismiss();
				} catch (Exception e) {
					dg.dismiss();
				}
				break;

			default:
				DataHandler.getEor(InvestBidActivity.this);
				dg.dismiss();
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_bid_new);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.bid_title, true, 0, R.string.tv_back, 0);
	}

	protected void findViews() {
		super.findViews();
		// Reused by requestCheckInfo, which adds an extra and a target class before starting it.
		this.intent = new Intent();
		invest_tender_title = (TextView) findViewById(R.id.invest_tender_title);
		invest_ll_amount_tender = (LinearLayout) findViewById(R.id.invest_ll_amount_tender);
		invest_amount_tender = (AddAndSubView) findViewById(R.id.invest_amount_tender);
		invest_tender_type = (TextView) findViewById(R.id.invest_tender_type);
		invest_tv_tender_min_money = (TextView) findViewById(R.id.invest_tv_tender_min_money);
		invest_remenber_pwd = (TextView) findViewById(R.id.invest_remenber_pwd);
		invest_tender_money = (EditText) findViewById(R.id.invest_tender_money);
		invest_pwd = (EditText) findViewById(R.id.invest_pwd);
		mButton = (TextView) findViewById(R.id.invest_bid_bt);
		invest_bid_need_amount = (TextView) findViewById(R.id.invest_bid_need_amount);
		invest_bid_amount = (TextView) findViewById(R.id.invest_bid_amount);
		arc_progress = (ArcProgress) findViewById(R.id.arc_progress);
		redPacketInfo = (TextView) findViewById(R.id.redPacketValue);
		// The link under the password box starts a phone-status check instead of opening a screen
		// directly.
		invest_remenber_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCheckInfo();
			}
		});
		mSettingPwd = (TextView) findViewById(R.id.invest_set_pwd);
		mSettingPwd.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("paypass", false);
				Intent intent = new Intent(InvestBidActivity.this, AlterTranpwActivity.class);
				startActivity(intent, bundle);
			}
		});
		invest_tender_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// The hint is recalculated on each edit only while the red packet box is ticked.
			@Override
			public void afterTextChanged(Editable s) {
				if (isUseRed) {
					setRedPacketInfo(s);
				}
			}

		});
		CheckBox checkRedPacket = (CheckBox) findViewById(R.id.checkRedPacket);
		checkRedPacket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking computes the hint from the current amount text; unticking clears it.
				// isUseRed is updated after, so the direct call here does not depend on it.
				if (isChecked) {
					setRedPacketInfo(invest_tender_money.getText());
				} else {
					redPacketInfo.setText("");
				}
				isUseRed = isChecked;
			}
		});
		init();
	}

	/**
	 * 设置红包信息
	 * @param amountStr
	 */
	private void setRedPacketInfo(CharSequence amountStr) {
		// Empty or non-integer text (for example "100.5") fails parseLong and leaves amount at 0.
		long amount = 0;
		try {
			amount = Long.parseLong(amountStr.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		long money = mdata.getUseRedPacket().money;
		int proportion = mdata.getUseRedPacket().proportion;
		double redAmount;
		// 按金额投标
		if (mdata.getMinTenderedSum() > 0) {
			redAmount = amount * (proportion / 100d);
			if (redAmount > money) {
				redAmount = money;
			}
		} else {
			redAmount = money;
		}
		redPacketInfo.setText("提示：您可以使用红包" + StringManager.parseAmount(redAmount) + "元");
	}

	protected void init() {
		super.init();
		this.requen = Volley.newRequestQueue(this);
		// Needs the launching intent to carry a "borrowId" extra; the user id comes from the
		// application's logged-in user. The reply is delivered to handler.
		Map<String, String> p = DataHandler.getParameters(this, "15");
		p.put("borrowId", getIntent().getExtras().getString("borrowId"));
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		DataHandler.sendTrueRequest(requen, p, this, handler, true);
	}

	private void initData(String data) {
		mdata = JSON.parseObject(data, InvestBid.class);
		// -2 means the login has expired and a login dialog is shown; any other value except -1
		// only shows the server message, so the form stays unset and the bid button gets no
		// listener.
		if (mdata.getError() == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (mdata.getError() != -1) {
			Toast.makeText(this, mdata.getMsg(), Toast.LENGTH_LONG).show();
		} else {
			String borrow_amount = "<font color=\"#8a8f99\">投资总额:</font><font color=\"#ff9500\"><br />￥"
					+ StringManager.parseDouble(mdata.getBorrowAmount()) + "</font>";
			String need_amount = "<font color=\"#8a8f99\">可投金额:</font><font color=\"#ff9500\"><br />￥" + StringManager.parseDouble(mdata.getNeedAmount())
					+ "</font>";
			invest_bid_need_amount.setText(Html.fromHtml(need_amount));
			invest_bid_amount.setText(Html.fromHtml(borrow_amount));
			// 按金额投资
			if (mdata.getMinTenderedSum() > 0) {
				invest_tender_type.setText("投标金额");
				invest_ll_amount_tender.setVisibility(View.GONE);
				invest_tender_money.setVisibility(View.VISIBLE);
				invest_tender_money.setHint("请输入投标金额");
				// Prefill for amount mode: with a minimum of 100, balance 5000 and need 3000, the
				// field gets 3000; with balance 2500, 25 × 100 = 2500; with balance 250, 2 × 100 =
				// 200. A balance under the minimum leaves the field empty.
				if (mdata.getAvailableBalance() > mdata.getMinTenderedSum()) {
					if (mdata.getAvailableBalance() > mdata.getNeedAmount()) {
						int bidMin = (int) mdata.getNeedAmount();
						invest_tender_money.setText(bidMin + "");
					} else {
						int bid = (int) (mdata.getAvailableBalance() / mdata.getMinTenderedSum());
						int bidInvest = (int) (bid * mdata.getMinTenderedSum());
						invest_tender_money.setText(bidInvest + "");
					}
				} else if (mdata.getAvailableBalance() == mdata.getMinTenderedSum()) {
					int bidMin = (int) mdata.getAvailableBalance();
					invest_tender_money.setText(bidMin + "");
				}
				invest_tv_tender_min_money.setText(getString(R.string.invest_min_money, Util.decimalFormatToTwo(mdata.getMinTenderedSum())));
			} else {
				invest_ll_amount_tender.setVisibility(View.VISIBLE);
				invest_tender_money.setVisibility(View.GONE);
				invest_tender_type.setText("投标份数");
				// Prefill for share mode at 100 per share: balance 5000 and need 3000 give 30
				// shares, balance 2500 gives 25, a balance equal to one share gives 1, and a
				// smaller balance leaves the count unchanged.
				if (mdata.getAvailableBalance() > mdata.getAverageInvestAmount()) {
					int investBid;
					if (mdata.getAvailableBalance() > mdata.getNeedAmount()) {
						investBid = (int) (mdata.getNeedAmount() / mdata.getAverageInvestAmount());
					} else {
						investBid = (int) (mdata.getAvailableBalance() / mdata.getAverageInvestAmount());
					}
					invest_amount_tender.setNum(investBid);
				} else if (mdata.getAvailableBalance() == mdata.getAverageInvestAmount()) {
					invest_amount_tender.setNum(1);
				}
				String amount = "<font color=\"#8a8f99\">最多可购买份数:</font><font color=\"#ff9500\">" + mdata.getNeedAccount()
						+ "</font><font color=\"#8a8f99\">份，</font><font color=\"#ff9500\">" + Util.decimalFormatToTwo(mdata.getAverageInvestAmount())
						+ "</font><font color=\"#8a8f99\">元/份</font>";
				invest_tv_tender_min_money.setText(Html.fromHtml(amount));
			}

			int progress = PersonUtils.getSchedule(mdata.getSchedules());
			// The annual rate includes any reward rate, so the base part is apr minus reward. With
			// "12" and "2" the arc shows "10.0" plus "2.0". The format always keeps at least one
			// decimal.
			DecimalFormat df = new DecimalFormat("############0.0#########");
			double apr = Double.parseDouble(mdata.getAnnualRate());// 总利率
			double rewardRate = ExIs.getInstance().isEmpty(mdata.getRewardRate()) ? 0 : Double.parseDouble(mdata.getRewardRate());// 奖励利率(如果存在的话）
			double rate = apr - rewardRate;

			String apr2 = "";
			if (ExIs.getInstance().isEmpty(mdata.getRewardRate()) == false && !mdata.getRewardRate().equals("0")) {
				arc_progress.setProgress(progress, df.format(rate), df.format(rewardRate));
			} else {
				arc_progress.setProgress(progress, df.format(rate), apr2);
			}
			invest_tender_title.setText(mdata.getTitle());
			// Password controls are touched only when the item needs a deal password: the input
			// shows if a pay password exists, otherwise the link to set one.
			if (mdata.getIsDealPassword()) {
				if (mdata.isPayPassword()) {
					findViewById(R.id.invest_pwd_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.invest_set_pwd).setVisibility(View.GONE);
				} else {
					findViewById(R.id.invest_set_pwd).setVisibility(View.VISIBLE);
					// Replaces the listener set in findViews, so in this state the link opens
					// AccountSecurityActivity through onClick.
					findViewById(R.id.invest_set_pwd).setOnClickListener(this);
					findViewById(R.id.invest_pwd_layout).setVisibility(View.GONE);
				}
			}
			// Attached only after a successful load, which is what lets onClick read mdata.
			mButton.setOnClickListener(this);
			RedPacketActivity.RedPacketEntity redPacket = mdata.getUseRedPacket();
			// The red packet option stays hidden unless the reply carries a usable packet.
			if (redPacket != null && redPacket.isAvailable()) {
				findViewById(R.id.redPacketContainer).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_bid_bt:
			// Checks run in order: deal password required but never set, then an empty amount or
			// zero shares for the current mode, then an empty password when one is required; each
			// failure shows a toast and sends nothing.
			if (mdata.getIsDealPassword() && !mdata.isPayPassword()) {
				Toast.makeText(InvestBidActivity.this, "账户暂未设置交易密码，请前往设置", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String please = getString(R.string.please_input);
				if (mdata.getMinTenderedSum() > 0) {
					invest_ll_amount_tender.setVisibility(View.GONE);
					invest_tender_money.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(invest_tender_money.getText())) {
						Toast.makeText(this, please + getString(R.string.invest_tender_money), Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					invest_ll_amount_tender.setVisibility(View.VISIBLE);
					invest_tender_money.setVisibility(View.GONE);
					if (invest_amount_tender.getNum() == 0) {
						Toast.makeText(this, please + getString(R.string.invest_tender_part), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (mdata.getIsDealPassword() && TextUtils.isEmpty(invest_pwd.getText())) {
					Toast.makeText(this, please + getString(R.string.invest_pwd), Toast.LENGTH_SHORT).show();
				} else {
					// Back can cancel the dialog but an outside touch cannot; investHandler closes
					// it when the reply arrives.
					dg = UIManager.getLoadingDialog(this, "投标中...");
					dg.setCancelable(true);
					dg.setCanceledOnTouchOutside(false);
					dg.show();
					Map<String, String> p2 = DataHandler.getParameters(this, "16");
					String borrowId = getIntent().getExtras().getString("borrowId")+"";
					String amount;
					// Amount mode sends the typed text as entered; share mode sends the share
					// count.
					if (mdata.getMinTenderedSum() > 0) {
						amount = invest_tender_money.getText().toString();
					} else {
						amount = invest_amount_tender.getNum() + "";
					}
					String dealPwd = invest_pwd.getText().toString();

					p2.put("borrowId", borrowId);
					p2.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
					p2.put("amount", amount);
					// The password is encrypted with encrypt3DES before sending, and is read even
					// when the item does not require one.
					p2.put("dealPwd", DataHandler.encrypt3DES(dealPwd));
					p2.put("useRedPacket", String.valueOf(isUseRed));
					DataHandler.sendRequest(
							this.requen,
							p2,
							this,
							investHandler,
							false,
							true,
							true);
				}
			}
			break;
		case R.id.invest_set_pwd:
			UIManager.switcher(InvestBidActivity.this, AccountSecurityActivity.class);
			break;
		default:
			break;
		}
	}

	// 跳转到填写电话号码设置界面
	private void requestCheckInfo() {

		// ComAsk.getPhoneStatus answers through this handler with a Bundle: a true "status" opens
		// BindMoblieActivity with "PhoMail" added to the shared intent, and false shows the dialog
		// asking for a security phone.
		final Activity activity = this;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle checkInfo = msg.getData();
				boolean hasPhone = checkInfo.getBoolean("status");
				if (hasPhone) {
					intent.putExtra("PhoMail", checkInfo.getString("PhoMail"));
					intent.setClass(activity, BindMoblieActivity.class);
					startActivity(intent);
				} else {
					SetPhoneDialog(activity);
				}
			}
		};
		ComAsk.getPhoneStatus(activity, handler);
	}

	// 显示设置手机号码的对话框
	private void SetPhoneDialog(final Activity activity) {
		// The positive button opens SecurityPhoneActivity; the negative button only closes the
		// dialog.
		final AlertDialog.Builder ab = new AlertDialog.Builder(activity).setMessage("你还没有设置安全手机").setPositiveButton("设置安全手机", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				UIManager.switcher(activity, SecurityPhoneActivity.class);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		ab.show();
	}

}
