package com.prilera.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the server stand-in: articles by category (list "news": notices typeId 7, activities
 * typeId 35, news by the types in "newsTypes"), help (helpCats, helps), the about texts and the
 * plain web pages the app opens on DOMAIN.
 */
public class ContentOps implements StubServer.Module {

	/** The articles of one category, newest first. */
	static List<JSONObject> category(State st, String typeId) {
		List<JSONObject> rows = st.where("news", "typeId", typeId);
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getJSONObject("time").getLongValue("time"),
						a.getJSONObject("time").getLongValue("time"));
			}
		});
		return rows;
	}

	static JSONObject notFound() {
		return StubServer.err(1, "内容不存在");
	}

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-content.json");

		// 131: one category's articles, paged; totleNum as the news page reads it
		s.op("131", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				List<JSONObject> rows = category(r.st, r.p("id"));
				JSONObject o = StubServer.ok();
				o.put("totleNum", rows.size());
				o.put("list", StubServer.page(rows, r));
				return o;
			}
		});

		// 149: the platform's activities (the activity category), paged by currPageStr
		s.op("149", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("records", StubServer.page(category(r.st, "35"), r));
				return o;
			}
		});

		// 129: one article
		s.op("129", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject a = r.st.find("news", "id", r.p("id"));
				if (a == null)
					return notFound();
				JSONObject o = StubServer.ok();
				o.putAll(a);
				return o;
			}
		});

		// 130: news categories and banner ads
		s.op("130", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("types", r.st.list("newsTypes"));
				o.put("ads", r.st.list("newsAds"));
				return o;
			}
		});

		// 74: help categories
		s.op("74", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("list", r.st.list("helpCats"));
				return o;
			}
		});

		// 75: the titles of one help category
		s.op("75", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject h : r.st.where("helps", "catId", r.p("id"))) {
					JSONObject row = new JSONObject(true);
					row.put("id", h.get("id"));
					row.put("title", h.get("title"));
					rows.add(row);
				}
				JSONObject o = StubServer.ok();
				o.put("list", rows);
				return o;
			}
		});

		// 76: one help article
		s.op("76", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject h = r.st.find("helps", "id", r.p("id"));
				if (h == null)
					return notFound();
				JSONObject o = StubServer.ok();
				o.putAll(h);
				return o;
			}
		});

		// 77: the about texts (platform, company, group); 78: the management team; 125: jobs
		s.op("77", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("content", r.st.obj("about").getJSONArray("texts"));
				return o;
			}
		});
		s.op("78", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("content", Collections.singletonList(r.st.obj("about").getString("team")));
				return o;
			}
		});
		s.op("125", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("content", r.st.obj("about").getString("jobs"));
				return o;
			}
		});

		// the plain pages on DOMAIN
		StubServer.Op page = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				return r.st.obj("webPages").getString(r.path);
			}
		};
		for (String path : new String[] { "/public/appWebView/safetyAssurance.html", "/wechat/home/bankRechargeLimit",
				"/public/appWebView/partner.html", "/public/appWebView/professor.html" })
			s.path(path, page);

		// a bid's share page
		s.path("/wechat/investAction/queryBidDetail", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject b = r.st.find("bids", "id", r.p("bidId"));
				if (b == null)
					return "<html><body><p>标的不存在</p></body></html>";
				return "<html><body><h3>" + b.getString("title") + "</h3><p>年利率 " + b.getString("apr")
						+ "%，借款金额 " + b.getString("amount") + " 元</p></body></html>";
			}
		});
	}
}
