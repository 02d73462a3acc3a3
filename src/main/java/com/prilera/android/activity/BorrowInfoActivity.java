/*
 * Shows a borrow product's details and gates the publish-borrow action. onCreate sends a request
 * with the product id and the user id through DataHandler.sendTrueRequest, and handler receives
 * the reply as msg.obj. handler parses it with fastjson into BorrowProductDetails, replaces each
 * review-material JSON string with its auditItem name, and then enables the top-right button and
 * fills the text views. The button stays disabled until then because its listener reads borrow and
 * limitRange.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BorrowProductDetails;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowInfoActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout ll;
	/**
	 * Null until handler parses a reply.
	 */
	private BorrowProductDetails borrow;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrow_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent()
				.getStringExtra("title"), true, 0, R.string.tv_back,
				R.string.publish_borrow);
		initView();
		Map<String, String> par = DataHandler.getNewParameters(this, "19");
		par.put("productId", getIntent().getStringExtra("id")
				+ "");
		BaseApplication ba = ((BaseApplication) getApplication());
		par.put("id", ba.getUser_2().getId() + "");
		RequestQueue requen = Volley.newRequestQueue(this);
		DataHandler.sendTrueRequest(requen, par, this, handler, false);
	}

	void initView() {
		((TextView) findViewById(R.id.sqtj).findViewById(
				R.id.expandable_title)).setText(getString(R.string.tv_borrow_tiaojian));
		((TextView) findViewById(R.id.hklc).findViewById(R.id.expandable_title))
				.setText(getString(R.string.tv_borrow_liucheng));

		ExpandableTextView expTv2 = ((ExpandableTextView) findViewById(R.id.sqtj)
				.findViewById(R.id.expand_text_view));
		ExpandableTextView expTv3 = ((ExpandableTextView) findViewById(R.id.hklc)
				.findViewById(R.id.expand_text_view));
		// A placeholder until fill puts in the product's apply conditions.
		expTv2.setText("……");
		String[] strs = getResources().getStringArray(R.array.repay);
		StringBuilder sb = new StringBuilder();
		// Joins the repay array into one string, each entry followed by a tab.
		for (String s : strs) {
			sb.append(s + "\t");
		}
		expTv3.setText(sb.toString());

		ll = ((LinearLayout) findViewById(R.id.top_right_ll));
		// 默认不可操作效果
		ll.setEnabled(false);
		// Checks run in a fixed order: login, then email verification, then base info. Only a
		// logged-in user with both done reaches PubBorrowActivity with productId and limitRange;
		// each other branch opens the matching screen and closes this one.
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaseApplication application = (BaseApplication) getApplication();
				if (borrow.isLogin()) {
					if (borrow.isEmailVerified() && borrow.isAddBaseInfo()) {

						Intent it = new Intent(BorrowInfoActivity.this,
								PubBorrowActivity.class);
						it.putExtra("productId", getIntent().getStringExtra("id")
								+ "");
						it.putExtra("limitRange", limitRange);
						startActivity(it);
					} else if (!borrow.isEmailVerified()) {

						UIManager.switcher(BorrowInfoActivity.this,
								EnAbleUserActivity.class);
						BorrowInfoActivity.this.finish();
					} else if (!borrow.isAddBaseInfo()) {
						UIManager.switcher(BorrowInfoActivity.this,
								AccountInfoActivity.class);
						ToastManager.showShort(mThis, "请先完善个人信息");
						BorrowInfoActivity.this.finish();
					}
				} else {
					UIManager.switcher(BorrowInfoActivity.this,
							LoginActivity.class);
					ToastManager.showShort(mThis, "请先登录");
					BorrowInfoActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Set by fill and passed on to PubBorrowActivity.
	 */
	private String limitRange;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// The raw reply text is kept so the description screen can show it unchanged.
				final String info = msg.obj.toString();
				L.d( info);
				borrow = (BorrowProductDetails) JSON.parseObject(
						msg.obj.toString(), BorrowProductDetails.class);

				L.d(borrow.isLogin() + " hah login");
				// Each entry is a JSON string that ListIterator.set replaces in place, so an entry
				// holding auditItem with name "X" becomes just "X".
				ListIterator<String> it = borrow.getOptReviewMaterial().listIterator();
				while (it.hasNext()) {
					JSONObject jso = new JSONObject(it.next());
					it.set(jso.getJSONObject("auditItem").getString("name"));
				}
				it = borrow.getReviewMaterial().listIterator();
				while (it.hasNext()) {
					JSONObject jso = new JSONObject(it.next());
					it.set(jso.getJSONObject("auditItem").getString("name"));
				}
				// The description view becomes clickable only after a reply has parsed this far.
				final TextView desc = ((TextView) (findViewById(R.id.cpms)));
				desc.setEnabled(true);
				desc.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(BorrowInfoActivity.this,
								ProductDescripActivity.class);
						it.putExtra("productId", getIntent().getStringExtra("id") + "");
						it.putExtra("info", info);
						startActivity(it);
					}
				});
				// If parsing throws a JSONException before this line, the button stays disabled
				// and fill is skipped.
				ll.setEnabled(true);
				fill(borrow);
			} catch (JSONException e) {
			}
		}
	};

	private void fill(BorrowProductDetails borrow) {
		DecimalFormat df = new DecimalFormat("############.########### ");
		ExpandableTextView expTv2 = ((ExpandableTextView) findViewById(R.id.sqtj)
				.findViewById(R.id.expand_text_view));
		expTv2.setText(borrow.getApplyconditons());

		TextView range = ((TextView) findViewById(R.id.amount_range));
		TextView review = ((TextView) findViewById(R.id.review_range));

		TextView opt = ((TextView) findViewById(R.id.opt_range));

		// 变量保存，给发布借款使用
		limitRange = borrow.getLimitRange();
		// The amount is appended to the view's current text, so each call to fill adds to what is
		// already there.
		range.setText(Html.fromHtml(range.getText()
				+ "<font color=\"red\">￥" + borrow.getLimitRange() + "元</font>"));
		String ss = "";
		int i;
		// Builds a numbered list, so items A and B give "1.A  2.B  ".
		for (i = 0; i < borrow.getReviewMaterial().size(); i++) {
			ss += (i + 1) + "." + borrow.getReviewMaterial().get(i) + "  ";
		}
		review.setText(Html.fromHtml(review.getText() + ss));
		ss = "";
		for (i = 0; i < borrow.getOptReviewMaterial().size(); i++) {
			ss += (i + 1) + "." + borrow.getOptReviewMaterial().get(i) + "  ";
		}
		opt.setText(Html.fromHtml(opt.getText() + ss));
	}

	@Override
	public void onClick(View v) {
	}

}
