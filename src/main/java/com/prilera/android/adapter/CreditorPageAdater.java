/*
 * Builds a two-page pager of creditor-transfer lists. The constructor creates one data list and
 * one CreditorTransferAdapter per page and starts the first load for each. load replaces a page's
 * list when a reply succeeds and notifies that page's adapter. instantiateItem creates a fresh
 * ListView for each page, gives it a page-specific id, and wires it to onItemClick. onItemClick
 * recovers the page from that id and picks which status screen to open.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.activity.AssigneeStatusAuctionActivity;
import com.prilera.android.activity.AssigneeStatusConfirmedActivity;
import com.prilera.android.activity.AssigneeStatusFailureActivity;
import com.prilera.android.activity.AssigneeStatusSuccessActivity;
import com.prilera.android.activity.CreditorStatusConfirmedActivity;
import com.prilera.android.activity.CreditorStatusFailureActivity;
import com.prilera.android.activity.CreditorStatusNoPassActivity;
import com.prilera.android.activity.CreditorStatusVerifyActivity;
import com.prilera.android.activity.CreditorStutusSusseceeActivity;
import com.prilera.android.activity.TransferInfoActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CreditorTransferEntity;
import com.prilera.android.manager.UIManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 债权转让的两页：0 我的债权（可转让的债权和我发起的转让，OPT 45），1 我的受让（可竞拍的转让和我参与的竞拍，OPT 47）。
 * 点一行按页和状态打开对应的状态页。
 */
public class CreditorPageAdater extends PagerAdapter implements AdapterView.OnItemClickListener {
	/** 当前显示的页 */
	public int tabIndex;
	private Activity context;
	private RequestQueue requen;
	/**
	 * pages.get(i) is the same list object that adapters[i] displays, so refilling it in place and
	 * notifying is enough to redraw.
	 */
	private List<List<CreditorTransferEntity>> pages = new ArrayList<List<CreditorTransferEntity>>();
	private CreditorTransferAdapter[] adapters = new CreditorTransferAdapter[2];

	public CreditorPageAdater(Activity context) {
		this.context = context;
		this.requen = Volley.newRequestQueue(context);
		for (int i = 0; i < 2; i++) {
			pages.add(new ArrayList<CreditorTransferEntity>());
			adapters[i] = new CreditorTransferAdapter(context, pages.get(i));
			load(i);
		}
	}

	private void load(final int page) {
		Map<String, String> p = DataHandler.getNewParameters(context, page == 0 ? "45" : "47");
		p.put("id", ((BaseApplication) context.getApplication()).getUser_2().getId());
		// Only the first page of results is requested; nothing here asks for later pages.
		p.put("currPage", "1");
		DataHandler.sendListRequest(requen, p, context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies other than 200 are dropped, and the page stays as it was.
				if (msg.what != 200)
					return;
				JSONObject jobj = (JSONObject) msg.obj;
				// An error of -2 opens the expired-login dialog and leaves the list untouched.
				if (jobj.optInt("error") == -2) {
					UIManager.getLoginDialog(context, com.prilera.android.R.string.please_login_expired);
					return;
				}
				// The list is cleared before refilling, so a reply without a list empties the
				// page.
				pages.get(page).clear();
				if (jobj.optJSONArray("list") != null)
					pages.get(page).addAll(JSON.parseArray(jobj.optJSONArray("list").toString(),
							CreditorTransferEntity.class));
				adapters[page].notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListView list = new ListView(context);
		// Both pages share one click listener, so this id is how onItemClick tells which page was
		// tapped.
		list.setId(position == 0 ? com.prilera.android.R.id.creditor_list_mine
				: com.prilera.android.R.id.creditor_list_assignee);
		list.setAdapter(adapters[position]);
		list.setOnItemClickListener(this);
		container.addView(list);
		return list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean mine = parent.getId() == com.prilera.android.R.id.creditor_list_mine;
		// position indexes the page's list directly because the ListViews have no header rows.
		CreditorTransferEntity e = pages.get(mine ? 0 : 1).get(position);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("sign", e.getSign());
		p.put("signId", e.getSignId());
		Class<?> cls;
		// On the own-debt page, status 9 opens the transfer form with the row position as INDEX.
		// Statuses 0 to 2 open the confirmed screen, 3 the success screen, -1 failure, -2 not
		// passed, and any other value the verify screen.
		if (mine) {
			switch (e.getStatus()) {
			case 9:
				p.put("INDEX", position);
				cls = TransferInfoActivity.class;
				break;
			case 0:
			case 1:
			case 2:
				cls = CreditorStatusConfirmedActivity.class;
				break;
			case 3:
				cls = CreditorStutusSusseceeActivity.class;
				break;
			case -1:
				cls = CreditorStatusFailureActivity.class;
				break;
			case -2:
				cls = CreditorStatusNoPassActivity.class;
				break;
			default:
				cls = CreditorStatusVerifyActivity.class;
				break;
			}
		} else if (e.getStatus() == 0 || e.getStatus() == 1) {
			// On the assignee page, statuses 0 and 1 open the auction screen whether or not isMine
			// is set.
			cls = AssigneeStatusAuctionActivity.class;
		} else if (e.getStatus() == 2 && e.isMine()) {
			// 竞拍结束，本人出价最高：确认以最高价购买
			p.put("max_price", e.getMax_offer_price());
			p.put("transfer_price", e.getTransfer_price());
			p.put("name", e.getName());
			cls = AssigneeStatusConfirmedActivity.class;
		} else if (e.getStatus() == 3 && e.isMine()) {
			// Status 3 leads to success only when isMine is true. Status 2 or 3 without isMine,
			// and any status not handled above, fall through to the failure screen.
			cls = AssigneeStatusSuccessActivity.class;
		} else {
			cls = AssigneeStatusFailureActivity.class;
		}
		// sign and signId are passed to every screen; the other keys are present only in the
		// branches that put them.
		UIManager.switcher(context, cls, p);
	}
}
