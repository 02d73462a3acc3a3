/*
 * Two-tab collection screen whose RadioGroup and ViewPager are kept in step. Checking a radio
 * button moves the pager and sets the search column title. Swiping the pager checks the matching
 * button through ids. The search button asks CollePageAdapter, which holds the EditText, to search
 * the current page. A long-press menu sends a delete request for the pressed row and, once the
 * request handler is notified, tells the adapter to drop that row.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CollePageAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

public class MyCollectionlActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {

	private RadioGroup group;
	private ViewPager vp;
	private CollePageAdapter pagerAdp;
	private EditText edit;
	/**
	 * Indexed by page number: page 0 is rb_left and page 1 is rb_right. The order must match the
	 * pager's pages.
	 */
	private int[] ids;
	private TextView title;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collection);
		TitleManager.showTitle(this, null, R.string.mycollection, true,
				0, R.string.tv_back, 0);
		ids = new int[] { R.id.rb_left, R.id.rb_right };
		requen = Volley.newRequestQueue(this);
		title = (TextView) findViewById(R.id.search_title);
		findViewById(R.id.bn_search).setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		edit = (EditText) findViewById(R.id.et_search);
		pagerAdp = new CollePageAdapter(this, edit);

		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds a single item. onContextItemSelected does not check which item was chosen, so any
		// selection sends the delete.
		menu.add(1, 1, 1, "删除");
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// info.id is sent as the server-side id. info.position is later used to remove the row
		// from the adapter.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Map<String, String> mp = DataHandler.getNewParameters(this,
				"153");

		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("userId", String.valueOf(ba.getUser_2().getId()));

		// The first page deletes by bidId. The second page uses operation "154" under OPT and
		// sends attentionDebtId instead.
		if (vp.getCurrentItem() == 0) {
			mp.put("bidId",
					String.valueOf(info.id));
		} else {
			mp.put("OPT", "154");
			mp.put("attentionDebtId",
					String.valueOf(info.id));
		}
		L.d(DataHandler.getBuildUrl(mp));
		// The handler reads the current page again when its message arrives, not when the menu was
		// opened.
		DataHandler.sendTrueRequest(requen, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pagerAdp.cancelColle(vp.getCurrentItem(), info.position);
			}
		}, true);
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		L.d("*** test onCheckedChanged " + checkedId);
		switch (checkedId) {
		case R.id.rb_left:
			vp.setCurrentItem(0, true);
			title.setText("借款标题");
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1, true);
			title.setText("债权标题");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		edit.getText().toString().trim();

		pagerAdp.search(vp.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		L.d("*** test PageSelected " + arg0);
		// Checking the button fires onCheckedChanged, which sets the title and calls
		// setCurrentItem with the page that is already current, so the two listeners do not loop.
		group.check(ids[arg0]);
	}

	

}
