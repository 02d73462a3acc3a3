/*
 * Loads the user's review items with operation "94" into a multi-choice list. Items whose ids
 * appear in "stuffIds" start checked. On OK the checked items return as parcelables under "stuff"
 * with RESULT_OK.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.StuffInApply;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择审核资料：列出用户的审核资料（已选的 "stuffIds" 预先勾上），确定后以 "stuff" 返回所选的资料
 */
public class ChooseReviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index i here matches list row i, because both are filled in the same loop.
	 */
	private ArrayList<StuffInApply> stuff = new ArrayList<StuffInApply>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_review);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.choose_review, true, 0, R.string.tv_back, 0);
		lv = (ListView) findViewById(R.id.choose_list);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		findViewById(R.id.choose_ok).setOnClickListener(this);
		// May be null; then nothing starts checked.
		final ArrayList<Integer> chosen = getIntent().getIntegerArrayListExtra("stuffIds");
		Map<String, String> mp = DataHandler.getNewParameters(this, "94");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		mp.put("currPage", "1");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					JSONArray page = ((JSONObject) msg.obj).getJSONArray("page");
					ArrayList<String> names = new ArrayList<String>();
					for (int i = 0; i < page.length(); i++) {
						JSONObject o = page.getJSONObject(i);
						// Each item in "page" needs id, name and fee, or
						// getLong/getString/getDouble throws and the list stays unset. The fee is
						// narrowed to float.
						stuff.add(new StuffInApply(o.getLong("id"), o.getString("name"), (float) o.getDouble("fee")));
						// Row label example: name "ID" with fee 5 shows as "ID  审核费5.0元".
						names.add(o.getString("name") + "  审核费" + o.getDouble("fee") + "元");
					}
					lv.setAdapter(new ArrayAdapter<String>(ChooseReviewActivity.this,
							android.R.layout.simple_list_item_multiple_choice, names));
					for (int i = 0; i < stuff.size(); i++)
						if (chosen != null && chosen.contains((int) stuff.get(i).getId()))
							lv.setItemChecked(i, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		// If OK is pressed before the response arrives, stuff is empty and an empty list is
		// returned, still with RESULT_OK.
		ArrayList<StuffInApply> result = new ArrayList<StuffInApply>();
		for (int i = 0; i < stuff.size(); i++)
			if (lv.isItemChecked(i))
				result.add(stuff.get(i));
		Intent it = new Intent();
		// putParcelableArrayListExtra requires StuffInApply to be Parcelable.
		it.putParcelableArrayListExtra("stuff", result);
		setResult(RESULT_OK, it);
		finish();
	}
}
