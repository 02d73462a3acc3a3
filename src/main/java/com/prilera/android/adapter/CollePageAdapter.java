/*
 * Two-page pager whose pages are ListViews built once in the constructor and kept for the
 * adapter's whole life. Each page's rows live in a list owned by this adapter: search fills it
 * from the server and cancelColle trims it. After either change, the matching adapter in adps is
 * notified. Context menus are registered on both lists when they are built.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.engine.MyColleBorrowEnty;
import com.prilera.android.entity.MyDebtRight;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏: 第0页收藏的借款标, 第1页收藏的债权; 长按一行弹出删除菜单(由 MyCollectionlActivity 处理)
 */
public class CollePageAdapter extends PagerAdapter {
	private Activity act;
	private EditText edit;
	private RequestQueue requen;
	private List<MyColleBorrowEnty> bids = new ArrayList<MyColleBorrowEnty>();
	private LinkedList<MyDebtRight> debts = new LinkedList<MyDebtRight>();
	/**
	 * The index matches the page number: adps[0] shows bids and adps[1] shows debts, so search and
	 * cancelColle can simply notify adps[page].
	 */
	private BaseAdapter[] adps;
	private ListView[] lists = new ListView[2];

	public CollePageAdapter(Activity act, EditText edit) {
		this.act = act;
		this.edit = edit;
		requen = Volley.newRequestQueue(act);
		adps = new BaseAdapter[] { new MyBorrowAdp(act, bids, 0), new MyDebtAdp(act, debts) };
		for (int i = 0; i < 2; i++) {
			lists[i] = new ListView(act);
			lists[i].setAdapter(adps[i]);
			act.registerForContextMenu(lists[i]);
			// Each page starts loading as soon as it is built, using whatever text edit holds at
			// that moment.
			search(i);
		}
	}

	/** 按输入框中的标题关键字重新加载第 page 页 (OPT 68, type 1 借款标 / 2 债权) */
	public void search(final int page) {
		Map<String, String> mp = DataHandler.getNewParameters(act, "68");
		mp.put("id", ComAsk.getUser(act).getId());
		mp.put("type", String.valueOf(page + 1));
		// Surrounding spaces are trimmed, so " abc " and "abc" send the same key.
		mp.put("key", edit.getText().toString().trim());
		DataHandler.sendTrueRequest(requen, mp, act, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONArray arr = ((JSONObject) msg.obj).optJSONArray("list");
				// A missing list is treated as an empty array, so the page is cleared rather than
				// left showing old rows.
				String list = arr == null ? "[]" : arr.toString();
				if (page == 0) {
					bids.clear();
					bids.addAll(JSON.parseArray(list, MyColleBorrowEnty.class));
				} else {
					debts.clear();
					debts.addAll(JSON.parseArray(list, MyDebtRight.class));
				}
				adps[page].notifyDataSetChanged();
			}
		}, false);
	}

	/** 服务器已取消收藏后, 移除第 page 页的第 position 行 */
	public void cancelColle(int page, int position) {
		if (page == 0) {
			// position is the row index; it matches the list index because the ListView has no
			// header rows.
			bids.remove(position);
		} else {
			debts.remove(position);
		}
		adps[page].notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ListView instance is reused, so destroyItem must detach it before it can be
		// added again; adding a view that still has a parent throws.
		container.addView(lists[position]);
		return lists[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
