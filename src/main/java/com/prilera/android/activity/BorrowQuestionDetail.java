/*
 * Fetches one borrower question by id with operation "140" and shows the asker, the loan title,
 * the time and the content as text. jump2me is the entry point that puts the id extra in place.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BorrowQuestion;
import com.prilera.android.manager.TitleManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款提问详情：提问人、所问的借款标、时间和内容
 */
public class BorrowQuestionDetail extends BaseActivity {

	/**
	 * Callers should open the screen through this method so that the "id" extra is present.
	 */
	public static void jump2me(Activity activity, int id) {
		Intent it = new Intent(activity, BorrowQuestionDetail.class);
		it.putExtra("id", id);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.question_detail, true, 0, R.string.tv_back, 0);
		Map<String, String> mp = DataHandler.getNewParameters(this, "140");
		mp.put("user_id", ComAsk.getUser(this).getId() + "");
		// If the "id" extra is missing, it defaults to 0 and is sent as "0".
		mp.put("questionId", getIntent().getIntExtra("id", 0) + "");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The response nests the questions under list.page; only the first element is
					// shown.
					List<BorrowQuestion> list = JSON.parseArray(((JSONObject) msg.obj).getJSONObject("list")
							.getJSONArray("page").toString(), BorrowQuestion.class);
					// With no match, the text view keeps its layout default and no error is shown.
					if (list.isEmpty())
						return;
					// The time is formatted to the minute; for example, 14:05:59 on a given day
					// shows as that date followed by "14:05".
					BorrowQuestion q = list.get(0);
					((TextView) findViewById(R.id.rules_text)).setText("提问人：" + q.name + "\n借款标：" + q.title
							+ "\n时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(q.time.getTime()))
							+ "\n\n" + q.content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
