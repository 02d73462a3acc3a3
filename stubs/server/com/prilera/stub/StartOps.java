package com.prilera.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: the start screens. The splash ad (161), the version check (127),
 * the home page (122: banners and featured bids), the bid list (10) and the account overview (171).
 * Owns the list "bids"; the notices of the home page (131) are ContentOps' articles of type 7.
 */
public class StartOps implements StubServer.Module {

	/** A bid's raising progress in percent, from what is invested of its amount. */
	static double schedule(JSONObject b) {
		double amount = b.getDoubleValue("amount");
		return amount <= 0 ? 0 : Math.floor(b.getDoubleValue("has_invested_amount") * 10000 / amount) / 100;
	}

	/** A bid's term in days (period_unit 0 month, 1 day, else year). */
	static int days(JSONObject b) {
		int unit = b.getIntValue("period_unit"), p = b.getIntValue("period");
		return unit == 1 ? p : (unit == 0 ? p * 30 : p * 360);
	}

	/** The bid's status; once invested in, BidOps keeps it as borrowStatus (4 = full). */
	static int status(JSONObject b) {
		return b.containsKey("borrowStatus") ? b.getIntValue("borrowStatus") : b.getIntValue("status");
	}

	/** Open bids (status 1, 2) are still raising money. */
	static boolean open(JSONObject b) {
		int st = status(b);
		return st == 1 || st == 2;
	}

	/** A bid row as the lists show it. */
	static JSONObject row(JSONObject b) {
		JSONObject o = new JSONObject(true);
		o.putAll(b);
		double sc = schedule(b);
		o.put("loan_schedule", sc == Math.floor(sc) ? (Object) (int) sc : sc);
		o.put("status", String.valueOf(status(b)));
		o.put("strStatus", open(b) ? "招标中" : (status(b) == 4 ? "已满标" : "还款中"));
		return o;
	}

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-start.json");

		// 161: the splash ads
		s.op("161", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("splashPics", r.st.list("splashPics"));
				return o;
			}
		});

		// 127: the newest app version for the device type
		s.op("127", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject v = r.st.obj("appVersion");
				if (!v.getString("deviceType").equals(r.p("deviceType")))
					return StubServer.err(1, "不支持的设备类型");
				JSONObject o = StubServer.ok();
				o.put("version", v.getString("version"));
				o.put("code", v.getIntValue("code"));
				o.put("path", v.getString("path"));
				return o;
			}
		});

		// 122: home page: banners and the featured bids still raising money
		s.op("122", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONArray quality = new JSONArray();
				for (JSONObject b : r.st.rows("bids"))
					if (b.getBooleanValue("quality") && open(b))
						quality.add(row(b));
				JSONObject o = StubServer.ok();
				o.put("homeAds", links(r, "homeAds"));
				o.put("qualityBids", quality);
				return o;
			}
		});

		// 10: the bid list; orderType 0 open bids first then newest, 1/2 amount, 3/4 rate, 5/6 term
		// (odd ascending, even descending); credit level bounds -1 = any
		s.op("10", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				final int order = r.i("orderType", 0);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject b : r.st.rows("bids"))
					rows.add(row(b));
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int c;
						if (order >= 1 && order <= 6) {
							double x = key(a, order), y = key(b, order);
							c = order % 2 == 1 ? Double.compare(x, y) : Double.compare(y, x);
						} else {
							c = Boolean.compare(open(b), open(a));
							if (c == 0)
								c = Long.compare(b.getJSONObject("time").getLongValue("time"),
										a.getJSONObject("time").getLongValue("time"));
						}
						return c;
					}
				});
				JSONObject o = StubServer.ok();
				o.put("totalNum", rows.size());
				o.put("list", StubServer.page(rows, r));
				return o;
			}
		});

		// 171: account overview of a user: balances, today's sign-in, banners and module links
		s.op("171", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject p = r.st.find("profiles", "userId", u.getString("id"));
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				JSONObject o = StubServer.ok();
				o.put("accountAmount", u.getDoubleValue("accountAmount"));
				o.put("availableBalance", u.getDoubleValue("availableBalance"));
				o.put("freezeAmount", u.getDoubleValue("freezeAmount"));
				o.put("invest_amount", u.getDoubleValue("invest_amount"));
				o.put("todaySigned", p != null && p.getJSONObject("signDays") != null
						&& p.getJSONObject("signDays").containsKey(today));
				o.put("adsBanners", links(r, "accountAds"));
				o.put("moduleLinks", r.st.list("moduleLinks"));
				return o;
			}
		});
	}

	static double key(JSONObject b, int order) {
		if (order <= 2)
			return b.getDoubleValue("amount");
		if (order <= 4)
			return b.getDoubleValue("apr");
		return days(b);
	}

	/** Banners whose link is a page of this server get its full address. */
	static JSONArray links(StubServer.Request r, String list) {
		JSONArray out = new JSONArray();
		for (JSONObject ad : r.st.rows(list)) {
			JSONObject o = (JSONObject) ad.clone();
			if (o.getString("url").startsWith("/"))
				o.put("url", r.base + o.getString("url"));
			out.add(o);
		}
		return out;
	}
}
