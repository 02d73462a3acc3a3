/*
 * Shows one loan listing's investment screen and submits an investment. init sends request "15"
 * with the borrowId extra and the user id; the reply reaches handler, and initData parses it into
 * mdata and fills the views. The invest button checks the amount and the trade password, then
 * sends request "16", whose JSON reply goes to investHandler, which shows a success dialog or the
 * server message. The red packet checkbox sets isUseRed, and while it is set every edit of the
 * amount recomputes the usable red packet value. The invest button gets its listener only inside
 * initData's success branch, so mdata is set whenever onClick handles it.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.InvestBid;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.utils.TextStyleUtils;
import com.prilera.android.view.NumberProgressBar;

import java.util.Map;

import org.json.JSONObject;

public class InvestBidNewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * One Volley queue for this screen, created in init and reused by onClick for the invest
	 * request.
	 */
	private RequestQueue requen;
	private EditText invest_tender_money, invest_pwd;
	/**
	 * Holds the parsed listing and account data; it stays null until the first reply reaches
	 * initData.
	 */
	private InvestBid mdata;
	/**
	 * Follows the checkbox state; it decides whether amount edits refresh the red packet label and
	 * is sent as "useRedPacket".
	 */
	private boolean isUseRed;
	private Button mButton;
	private TextView redPacketInfo;
	/**
	 * Receives the loading reply for request "15"; msg.obj is turned into text and parsed as JSON
	 * by initData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initData(msg.obj.toString());
		}

	};

	/**
	 * Only a what of 200 is read as a reply carrying a JSONObject in obj; any other value is
	 * passed to DataHandler.getEor.
	 */
	private Handler investHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject jobj = (JSONObject) msg.obj;
					// An error code of -1 is success here, the same rule initData uses; any other
					// code shows the server message as a long toast.
					if (JSONManager.getError(jobj) == -1) {
						DataHandler.update = true;

						// unit of the invested amount
						String yuan = getString(R.string.YUAN);
						// Uses the same unit rule as initData: a listing with a minimum tendered
						// sum of 0.0 shows amounts in FEN, anything else in YUAN.
						if (mdata.getMinTenderedSum() == 0.0) {
							yuan = getString(R.string.FEN);
						}
						// The message is rebuilt from the text initData put into these views, and
						// the amount is the field's text exactly as typed.
						String name = ((TextView) findViewById(R.id.invest_borrower))
								.getText().toString();
						String title = ((TextView) findViewById(R.id.invest_desc_title))
								.getText().toString();
						String money = ((TextView) findViewById(R.id.invest_tender_money))
								.getText().toString();
						// create string content
						String content = new StringBuilder().append(
								"<font color=\"#333333\">您已在借款人</font>")
								.append("<font color=\"#666666\">").append(name)
								.append("</font>")
								.append("<font color=\"#333333\">发布的“</font>")
								.append("<font color=\"#FF0000\">")
								.append(title).append("</font>")
								.append("<font color=\"#333333\">”借款中成功投入</font>")
								.append("<font color=\"#FF0000\">").append(money)
								.append(yuan)
								.append("</font><font color=\"#333333\">!</font>")
								.toString();
						// show dialog
						warn_dialog = UIManager.getCommWarnDialog(
								InvestBidNewActivity.this,
								R.layout.alertdialog_common,
								R.string.invest_success,
								Html.fromHtml(content), R.string.tv_ok,
								R.string.auction_record,
								new View.OnClickListener() {
									// The first listener closes the dialog and also finishes the
									// activity; the second only closes the dialog.
									public void onClick(View paramView) {
										warn_dialog.dismiss();
										finish();
									}
								}, new View.OnClickListener() {
									public void onClick(View paramView) {
										warn_dialog.dismiss();
									}
								});
						// Hides the alertdialog_cancle view in the dialog layout before it is
						// shown.
						warn_dialog.findViewById(R.id.alertdialog_cancle)
								.setVisibility(View.GONE);
						warn_dialog.show();
					} else {
						Toast.makeText(InvestBidNewActivity.this,
								JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
				}
			} else {
				DataHandler.getEor(InvestBidNewActivity.this);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.bid_title),
				true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		invest_tender_money = (EditText) findViewById(R.id.invest_tender_money);
		invest_pwd = (EditText) findViewById(R.id.invest_pwd);
		mButton = (Button) findViewById(R.id.invest_bid_bt);
		redPacketInfo = (TextView) findViewById(R.id.redPacketValue);
		// Recomputes the red packet label on each edit, but only while isUseRed is true.
		invest_tender_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (isUseRed) {
					setRedPacketInfo(editable);
				}
			}
		});
		CheckBox checkRedPacket = (CheckBox) findViewById(R.id.checkRedPacket);
		checkRedPacket
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean checked) {
						// When checked, the label is filled at once from the current amount, so it
						// is correct without further typing; when unchecked it is cleared.
						// isUseRed is set afterwards, so the watcher reacts only to later edits.
						if (checked) {
							Editable editable = invest_tender_money.getText();
							setRedPacketInfo(editable);
						} else {
							redPacketInfo.setText("");
						}
						isUseRed = checked;
					}
				});
	}

	/**
	 * Shows the part of the red packet usable for the typed amount: amount times the packet's
	 * proportion percent, capped at the packet's money. For input 500 with proportion 10 this
	 * gives 50.0; if money is 30 it shows 30. Empty or decimal text such as "12.5" fails
	 * Long.parseLong, so amount stays 0 and the label shows 0.
	 */
	private void setRedPacketInfo(CharSequence amountStr) {
		long amount = 0;
		try {
			amount = Long.parseLong(amountStr.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int proportion = mdata.getUseRedPacket().proportion;
		// 计算比例得出的钱数
		double redAmount = amount * (proportion / 100.0);
		// 红包本身价值，超出了则取红包价值
		long money = mdata.getUseRedPacket().money;
		if (redAmount > money) {
			redAmount = money;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("（您可以使用红包");
		ssb.append(TextStyleUtils.spanColor(
				StringManager.parseAmount(redAmount), Color.RED));
		ssb.append("元）");
		redPacketInfo.setText(ssb);
	}

	@Override
	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters(this, "15");
		// String.valueOf turns a missing borrowId extra into the text "null" rather than failing.
		p.put("borrowId", String.valueOf(getIntent().getExtras().getString("borrowId")));
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		// The reply is delivered to handler, which hands it to initData.
		DataHandler.sendTrueRequest(requen, p, this, handler, true);
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 */
	private void initData(String json) {
		// fastjson maps the reply onto InvestBid. An error of -2 opens the expired-login dialog,
		// -1 fills the screen, and any other value shows the server message.
		mdata = JSON.parseObject(json, InvestBid.class);
		if (mdata.getError() == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (mdata.getError() == -1) {
			((TextView) findViewById(R.id.invest_balance)).setText("￥"
					+ StringManager.parseDouble(mdata.getAvailableBalance()));// 余额
			((NumberProgressBar) findViewById(R.id.invest_progress))
					.setProgress(StringManager.parseInt(mdata.getSchedules()));// 进度
			((TextView) findViewById(R.id.invest_bid_totalsum)).setText("￥"
					+ StringManager.parseDouble(mdata.getAccountAmount()));// 投标总额
			((TextView) findViewById(R.id.invest_desc_title)).setText(mdata
					.getTitle());
			// Falls back to the listing's borrowid, but whenever the intent has extras the "no"
			// extra is shown instead.
			Object no = mdata.getBorrowid();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				no = bundle.get("no");
			}
			((TextView) findViewById(R.id.invest_num)).setText(new StringBuilder(
					getResources().getString(R.string.invest_desc_bianhao))
					.append(no).toString());
			((TextView) findViewById(R.id.invest_borrower)).setText(mdata
					.getName());
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(mdata.getCreditRating()),
					(ImageView) findViewById(R.id.invest_rank),
					ImageManager.getNewsHeadOptions());

			TextView invest_unit = (TextView) findViewById(R.id.invest_unit);
			TextView invest_minTenderedSum = (TextView) findViewById(R.id.invest_minTenderedSum);
			// A positive minimum shows that minimum with the YUAN unit. Otherwise the unit becomes
			// FEN, the label switches to the average invest amount, and the needed-amount row is
			// shown.
			if (mdata.getMinTenderedSum() > 0) {
				invest_minTenderedSum.setText("￥"
						+ StringManager.parseAmount(mdata.getMinTenderedSum()));
				invest_unit.setText(getString(R.string.YUAN));
			} else {
				// 没有最低投资额说明应该是分单位的
				invest_unit.setText(getString(R.string.FEN));
				// 显示平均投资额
				((TextView) findViewById(R.id.invest_minTenderedSum_type))
						.setText(R.string.invest_averageInvestAmount);
				invest_minTenderedSum.setText("￥"
						+ StringManager.parseDouble(mdata
								.getAverageInvestAmount()));
				// 显示需要金额
				findViewById(R.id.invest_needAccount_mc).setVisibility(
						View.VISIBLE);
				((TextView) findViewById(R.id.invest_needAccount))
						.setText(mdata.getNeedAccount() + getString(R.string.FEN));
			}
			// 交易密码验证逻辑
			if (mdata.getIsDealPassword()) {
				// A user who already has a pay password gets the password input; otherwise the
				// setting link is shown, and onClick opens AccountSecurityActivity for it.
				if (mdata.isPayPassword()) {
					findViewById(R.id.invest_pwd_layout)
							.setVisibility(View.VISIBLE);
				} else {
					// 显示设置交易密码
					findViewById(R.id.invest_pwd_setting_mc).setVisibility(
							View.VISIBLE);
					findViewById(R.id.invest_pwd_setting)
							.setOnClickListener(this);
				}
			}
			// The payment time is shown only when it has more than two characters; otherwise its
			// whole row is hidden.
			if (mdata.getPaymentTime() != null
					&& mdata.getPaymentTime().length() > 2) {
				((TextView) findViewById(R.id.invest_paymentTime)).setText(mdata
						.getPaymentTime());
			} else {
				findViewById(R.id.invest_paymentTime_mc).setVisibility(
						View.GONE);
			}
			((TextView) findViewById(R.id.invest_borrow_money)).setText("￥"
					+ StringManager.parseDouble(mdata.getBorrowAmount()));
			((TextView) findViewById(R.id.invest_borrow_rank)).setText(new StringBuilder(
					String.valueOf(mdata.getAnnualRate())).append("%")
					.toString());
			((TextView) findViewById(R.id.invest_deadline)).setText(mdata
					.getDeadline());
			((TextView) findViewById(R.id.invest_paymentMode)).setText(mdata
					.getPaymentMode());
			((TextView) findViewById(R.id.inves_invested_money)).setText("￥"
					+ StringManager.parseAmount(mdata.getInvestmentAmount()));
			((TextView) findViewById(R.id.invest_diff)).setText("￥"
					+ StringManager.parseAmount(mdata.getNeedAmount()));
			((TextView) findViewById(R.id.inves_total_bid)).setText(mdata
					.getInvestNum());
			((TextView) findViewById(R.id.inves_browse)).setText(mdata
					.getViews());
			// The invest button becomes clickable only here, after a successful load.
			this.mButton.setOnClickListener(this);

			RedPacketActivity.RedPacketEntity redPacket = mdata
					.getUseRedPacket();
			// The red packet row is made visible only for a packet that exists and reports itself
			// available.
			if (redPacket != null && redPacket.isAvailable()) {
				findViewById(R.id.redPacketContainer).setVisibility(
						View.VISIBLE);
			}
		} else {
			Toast.makeText(this, mdata.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

	Dialog warn_dialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Refuses to invest when the listing needs a trade password the user has not set, matching
		// the setting link from initData. Otherwise it checks for an amount first, then for a
		// password only when one is required.
		case R.id.invest_bid_bt:
			// 判断交易密码
			if (mdata.getIsDealPassword() && !mdata.isPayPassword()) {
				Toast.makeText(this, "账户暂未设置交易密码，请前往设置",
						Toast.LENGTH_SHORT).show();
			} else {
				String warn = getString(R.string.please_input);
				if (TextUtils.isEmpty(invest_tender_money.getText())) {
					Toast.makeText(
							this,
							warn + getString(R.string.invest_tender_money), Toast.LENGTH_SHORT).show();
				} else if (mdata.getIsDealPassword()
						&& TextUtils.isEmpty(invest_pwd.getText())) {
					Toast.makeText(
							this,
							warn + getString(R.string.invest_pwd),
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> p = DataHandler.getParameters(this, "16");
					String borrowId = String.valueOf(getIntent().getExtras().getString("borrowId"));
					String amount = invest_tender_money.getText().toString();
					// The password is read and encrypted with encrypt3DES even when none is
					// required, so "dealPwd" is always sent.
					String dealPwd = invest_pwd.getText().toString();
					p.put("borrowId", borrowId);
					p.put("userId",
							((BaseApplication) getApplication()).getUser_2()
									.getId());
					p.put("amount", amount);
					p.put("dealPwd", DataHandler.encrypt3DES(dealPwd));
					// Sent as the text "true" or "false".
					p.put("useRedPacket", String.valueOf(isUseRed));
					// The reply is delivered to investHandler.
					DataHandler.sendRequest(requen, p, this, investHandler,
							false, true, true);

				}
			}
			break;
		case R.id.invest_pwd_setting:
			// 设置交易密码
			UIManager.switcher(this, AccountSecurityActivity.class);
			break;
		}
	}

}
