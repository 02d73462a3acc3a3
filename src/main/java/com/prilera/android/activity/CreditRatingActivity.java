/*
 * Shows the user's credit rating, credit score and credit limit, with links to the points detail
 * and a loan application. onCreate builds the title bar, wires the top-right button, and sends one
 * request for the current user through DataHandler.sendTrueRequest with handler as the callback.
 * handler receives the JSON response as msg.obj, parses it into a CreditRating with fastjson,
 * fills the text views and rating image, and only then enables the apply button. onClick routes
 * the two buttons to their screens, and onDestroy stops the queue.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CreditRating;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreditRatingActivity extends Activity implements View.OnClickListener {

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_rating);
		TitleManager.showTitle(this, null, R.string.xydj, true, 0,
				R.string.tv_back, R.string.jfmx);
		// The queue is owned by this activity and stopped in onDestroy.
		requen = Volley.newRequestQueue(this);

		Resources res = getResources();
		Map<String, Drawable> ratingMap = new HashMap<String, Drawable>();
		ratingMap.put("a", res.getDrawable(R.drawable.invest_style_a));
		ratingMap.put("aa", res.getDrawable(R.drawable.invest_style_aa));
		ratingMap.put("aaa", res.getDrawable(R.drawable.invest_style_aaa));
		ratingMap.put("b", res.getDrawable(R.drawable.invest_style_b));
		ratingMap.put("bb", res.getDrawable(R.drawable.invest_style_bb));
		ratingMap.put("bbb", res.getDrawable(R.drawable.invest_style_bbb));
		ratingMap.put("c", res.getDrawable(R.drawable.invest_style_c));
		ratingMap.put("hr", res.getDrawable(R.drawable.invest_style_hr));

		// The top-right title button opens the points detail screen through onClick.
		findViewById(R.id.top_right_ll).setOnClickListener(this);

		Map<String, String> mp = DataHandler.getNewParameters(this,
				"112");
		mp.put("id", ComAsk.getUser(this).getId() + "");

		// The response is delivered to handler, which reads it from msg.obj as a JSONObject.
		DataHandler.sendTrueRequest(requen, mp, this, handler, false);

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so no further work runs for this screen once it is
		// destroyed.
		requen.stop();
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TextView member = (TextView) findViewById(R.id.member);
			ImageView rating = (ImageView) findViewById(R.id.credit_rating);
			TextView integral = (TextView) findViewById(R.id.xyjf);
			TextView limit = (TextView) findViewById(R.id.dqxyed);

			JSONObject response = (JSONObject) msg.obj;
			// The whole response object is mapped onto CreditRating, so the needed fields sit at
			// its top level.
			CreditRating cr = JSON.parseObject(response.toString(),
					CreditRating.class);

			member.setText(getString(R.string.zjdhy)
					+ ComAsk.getUser(CreditRatingActivity.this).getUsername());
			// The string resources are format patterns containing HTML, so values are filled in
			// with String.format and then rendered through Html.fromHtml.
			integral.setText(Html.fromHtml(String.format(
					getString(R.string.xyjf), cr.getCreditScore())));
			limit.setText(Html.fromHtml(String.format(
					getString(R.string.dqxyed), cr.getCreditLimit())));

			// The rating image is loaded from a URL built from the rating value rather than from a
			// bundled drawable.
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(cr.getCreditRating()), rating,
					ImageManager.getNewsHeadOptions());

			TextView lines = (TextView) findViewById(R.id.line_credit);
			lines.setText(String.format(getString(R.string.credit_notes),
					cr.getLastCreditLine(), cr.getOverCreditLine()));

			// The apply button gets its listener and is enabled only after the rating data has
			// arrived, so it cannot be used before then.
			View apply = findViewById(R.id.bn_apply);
			apply.setOnClickListener(CreditRatingActivity.this);
			apply.setEnabled(true);

		}
	};

	@Override
	public void onClick(View v) {
		// Only the top-right button and the apply button act; other ids fall through with no
		// effect.
		switch (v.getId()) {

		case R.id.top_right_ll:
			UIManager.switcher(this, IntegralActivity.class);
			break;

		case R.id.bn_apply:
			UIManager.switcher(this, ApplyLoanActivity.class);
			break;
		}
	}
}
