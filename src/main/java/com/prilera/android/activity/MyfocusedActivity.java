/*
 * Lists the users the current user follows. One request, parameter set "67" with the user id, is
 * sent on create. Its JSON reply arrives in handler, which appends the parsed entries to the
 * adapter. When the activity was started with ACTION_PICK, tapping a row returns that user's name
 * to the caller.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.FocusedUserListAdapter;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Myfocused;
import com.prilera.android.manager.DeviceManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Summary 我关注的用户列表
 * 
 */
public class MyfocusedActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private PullToRefreshListView pulist;

	private FocusedUserListAdapter fua;

	private RequestQueue requen;

	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, R.string.gzyh, true, 0, R.string.tv_back, 0);
		pulist = (PullToRefreshListView) findViewById(R.id.pull_list);
		// Both gestures are off, so the single request in onCreate is the only load.
		pulist.setPullRefreshEnabled(false);// 关闭下拉刷新
		pulist.setScrollLoadEnabled(false);// 关闭上拉加载

		ListView lv = pulist.getRefreshableView();
		lv.setDivider(getResources().getDrawable(R.color.app_bg));
		// Three density-independent pixels, so on a density of 2.0 the divider is 6 px.
		lv.setDividerHeight((int) (3 * DeviceManager.getDensity(this)));
		lv.setSelector(getResources().getDrawable(R.drawable.selector_lv_item));

		fua = new FocusedUserListAdapter(this, new ArrayList<Myfocused>());
		lv.setAdapter(fua);
		lv.setOnItemClickListener(this);

		// Shown while the adapter is empty, including when the reply lists nobody.
		lv.setEmptyView(findViewById(R.id.empty));

		requen = Volley.newRequestQueue(this);
		requestData();
		
	}


	private void requestData()
	{
		Map<String, String> mp = DataHandler.getNewParameters(this, "67");
		mp.put("id", String.valueOf(ComAsk.getUser(this).getId()));
		// The reply is passed to handler as a JSONObject in msg.obj.
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			try
			{
				// A totalNum of 0 leaves the list empty. A missing key throws, and the exception
				// is only printed.
				int code = response.getInt("totalNum");
				if (code > 0)
				{
					fua.addAll(JSON.parseArray(response.getJSONArray("list").toString(), Myfocused.class));
					fua.notifyDataSetChanged();
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		};
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Outside pick mode a tap does nothing.
		if (Intent.ACTION_PICK.equals(getIntent().getAction()))
		{
			Intent it = new Intent();
			// The caller reads the chosen name from the "choose" extra.
			it.putExtra("choose", fua.getItem(position).getAttention_user_name());
			setResult(RESULT_OK, it);
			finish();
		}
	}
}
