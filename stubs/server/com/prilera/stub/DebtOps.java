package com.prilera.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: debt transfer (list "transfers"). A claim is an investment being
 * repaid whose bills the user holds (see RecordOps); its sign is "C" + the investment id. Offering
 * it at a price (52) opens an auction of three days (status 0, 1 once bid on); bids (58) must beat
 * the highest one and be covered by the bidder's balance. When the auction ends it waits for the
 * highest bidder to confirm (2) or fails without bids (-1); confirming (51) pays the seller and
 * moves the claim's unreceived bills to the buyer (3). A transfer's sign is "T" + its id; a
 * bidder's signId is the sign + "-" + the bidder's id.
 * <p>
 * The app's code shows no OPT for the two transfer lists and for offering a claim; the screens
 * written for them (CreditorPageAdater, TransferInfoActivity, TransferFragment) send 45, 47 and 52,
 * codes the code leaves unused.
 */
public class DebtOps implements StubServer.Module {

	static final long AUCTION = 3 * 86400000L;

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-debt.json");

		// 45: my claims (9 = can be offered) and the transfers I offered
		s.op("45", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject inv : RecordOps.holdings(r.st, u.getString("id"))) {
					RecordOps.makeBills(r.st, inv);
					if ("collecting".equals(RecordOps.record(r.st, inv).getString("state")) && open(r.st, inv) == null) {
						JSONObject o = new JSONObject(true);
						o.put("sign", "C" + inv.getString("id"));
						o.put("signId", "");
						o.put("title", RecordOps.bid(r.st, inv).getString("title"));
						o.put("status", 9);
						o.put("debt_amount", String.valueOf(principalLeft(r.st, inv)));
						o.put("transfer_price", "0");
						o.put("max_offer_price", "0");
						o.put("name", u.getString("username"));
						rows.add(o);
					}
				}
				for (JSONObject t : r.st.where("transfers", "sellerId", u.getString("id")))
					rows.add(row(r.st, t, u.getString("id")));
				return RecordOps.list(rows, r);
			}
		});

		// 47: transfers I can bid on and the ones I bid on
		s.op("47", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : r.st.rows("transfers")) {
					int st = status(t);
					if (!u.getString("id").equals(t.getString("sellerId")) && (st == 0 || st == 1 || offer(t, u.getString("id")) != null))
						rows.add(row(r.st, t, u.getString("id")));
				}
				return RecordOps.list(rows, r);
			}
		});

		// 52: offer one of my claims for transfer at a price
		s.op("52", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				String sign = r.p("sign");
				JSONObject inv = sign.startsWith("C") ? investment(r.st, sign.substring(1)) : null;
				if (inv == null || !u.getString("id").equals(RecordOps.holder(r.st, inv))
						|| !"collecting".equals(RecordOps.record(r.st, inv).getString("state")))
					return StubServer.err(1, "该债权不可转让");
				if (open(r.st, inv) != null)
					return StubServer.err(1, "该债权已在转让中");
				double price = r.d("price", 0), left = principalLeft(r.st, inv);
				if (price <= 0 || price > left)
					return StubServer.err(1, "转让价格须大于0且不超过待收本金" + left + "元");
				JSONObject t = new JSONObject(true);
				t.put("id", r.st.newId());
				t.put("investId", inv.getString("id"));
				t.put("sellerId", u.getString("id"));
				t.put("debt_amount", left);
				t.put("transfer_price", State.round(price));
				t.put("reason", r.p("reason"));
				t.put("status", 0);
				t.put("time", System.currentTimeMillis());
				t.put("end_time", System.currentTimeMillis() + AUCTION);
				t.put("offers", new JSONArray());
				r.st.list("transfers").add(t);
				return StubServer.ok("转让已发布，竞拍三天");
			}
		});

		// 58: bid on a transfer
		s.op("58", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), t = transfer(r.st, r.p("sign"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (t == null || status(t) != 0 && status(t) != 1)
					return StubServer.err(1, "该转让已结束竞拍");
				if (u.getString("id").equals(t.getString("sellerId")))
					return StubServer.err(1, "不能竞拍自己转让的债权");
				double bid = r.d("NewBid", 0), floor = Math.max(t.getDoubleValue("transfer_price"), highest(t));
				if (bid < t.getDoubleValue("transfer_price") || bid <= highest(t))
					return StubServer.err(1, "竞价须高于当前最高价" + floor + "元");
				if (u.getDoubleValue("availableBalance") < bid)
					return StubServer.err(-999, "可用余额不足，请先充值");
				JSONObject o = offer(t, u.getString("id"));
				if (o == null) {
					o = new JSONObject(true);
					o.put("userId", u.getString("id"));
					t.getJSONArray("offers").add(o);
				}
				o.put("price", State.round(bid));
				o.put("time", System.currentTimeMillis());
				t.put("status", 1);
				return StubServer.ok("竞价成功");
			}
		});

		// 51: the highest bidder buys the claim at the final price
		s.op("51", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject t = transfer(r.st, r.p("sign"));
				if (t == null || status(t) != 2)
					return StubServer.err(1, "该转让不在待确认状态");
				JSONObject buyer = r.st.user(top(t).getString("userId")), seller = r.st.user(t.getString("sellerId"));
				double price = highest(t);
				if (buyer.getDoubleValue("availableBalance") < price)
					return StubServer.err(-999, "可用余额不足，请先充值");
				String title = title(r.st, t);
				r.st.fund(buyer, -price, 3, "受让债权：" + title);
				r.st.fund(seller, price, 4, "转让债权：" + title);
				for (JSONObject b : r.st.where("bills", "investId", t.getString("investId")))
					if (b.getIntValue("status") != 0)
						b.put("userId", buyer.getString("id"));
				t.put("buyerId", buyer.getString("id"));
				t.put("done_time", System.currentTimeMillis());
				t.put("status", 3);
				return StubServer.ok("受让成功");
			}
		});

		// 46 (seller) / 54 (buyer): a completed transfer
		StubServer.Op done = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject t = named(r);
				if (t == null || status(t) != 3)
					return StubServer.err(1, "该转让尚未成交");
				JSONObject o = StubServer.ok();
				o.put("transferStatus", "已成功");
				o.put("assigneeStatus", "已成功");
				o.put("transferType", 0);
				o.put("assigneeWay", 2);
				// the seller sees the buyer, the buyer sees the seller
				o.put("assigneeName", r.st.user(t.getString(r.p("sign").isEmpty() ? "sellerId" : "buyerId")).getString("username"));
				o.put("successTransferTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.getLongValue("done_time"))));
				o.put("collectCapital", String.valueOf(t.getDoubleValue("debt_amount")));
				o.put("collectBid", String.valueOf(highest(t)));
				return o;
			}
		};
		s.op("46", done);
		s.op("54", done);

		// 48: why a transfer was refused
		s.op("48", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject t = transfer(r.st, r.p("sign"));
				if (t == null || status(t) != -2)
					return StubServer.err(1, "该转让未被驳回");
				JSONObject o = StubServer.ok();
				o.put("auditTime", t.getString("auditTime"));
				o.put("nopassReason", t.getString("nopassReason"));
				return o;
			}
		});

		// 55: an auction as a bidder sees it
		s.op("55", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				String signId = r.p("signId");
				int dash = signId.lastIndexOf('-');
				JSONObject t = dash < 0 ? null : transfer(r.st, signId.substring(0, dash));
				if (t == null)
					return StubServer.err(1, "该转让不存在");
				JSONObject mine = offer(t, signId.substring(dash + 1));
				JSONObject o = StubServer.ok();
				o.put("assigneeStatus", status(t) <= 1 ? "竞拍中" : "已结束");
				o.put("assigneeWay", 2);
				o.put("collectCapital", String.valueOf(t.getDoubleValue("debt_amount")));
				o.put("hightestBid", String.valueOf(Math.max(highest(t), t.getDoubleValue("transfer_price"))));
				o.put("sign", "T" + t.getString("id"));
				o.put("offerPrice", mine == null ? "0" : String.valueOf(mine.getDoubleValue("price")));
				return o;
			}
		});

		// 49 / 56: the claim offered; 50 / 57: its bid
		StubServer.Op debt = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject t = named(r);
				if (t == null)
					return StubServer.err(1, "该转让不存在");
				JSONObject o = StubServer.ok();
				o.put("title", title(r.st, t));
				o.put("debt_amount", String.valueOf(t.getDoubleValue("debt_amount")));
				o.put("transfer_price", String.valueOf(t.getDoubleValue("transfer_price")));
				o.put("max_offer_price", String.valueOf(highest(t)));
				JSONArray audits = (JSONArray) r.st.obj("bidDefaults").get("audits");
				List<String> names = new ArrayList<String>();
				for (int i = 0; audits != null && i < audits.size(); i++)
					names.add(audits.getJSONObject(i).getString("AuditSubjectName"));
				o.put("list", names);
				o.put("auditSubjectName", names.isEmpty() ? "" : String.join("、", names));
				return o;
			}
		};
		s.op("49", debt);
		s.op("56", debt);
		StubServer.Op bid = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject t = named(r);
				if (t == null)
					return StubServer.err(1, "该转让不存在");
				JSONObject b = RecordOps.bid(r.st, investment(r.st, t.getString("investId")));
				JSONObject o = StubServer.ok();
				o.put("title", b.getString("title"));
				o.put("amount", String.valueOf(BidOps.num(b, "amount", 0)));
				o.put("apr", String.valueOf(BidOps.num(b, "apr", 0)));
				o.put("period", String.valueOf((int) RecordOps.months(b)));
				o.put("borrower", BidOps.borrower(r.st, b).getString("username"));
				return o;
			}
		};
		s.op("50", bid);
		s.op("57", bid);
	}

	/** A transfer list row, seen by the user (MyDebtRight's and CreditorTransferEntity's fields). */
	static JSONObject row(State st, JSONObject t, String userId) {
		int status = status(t);
		JSONObject o = new JSONObject(true);
		o.put("id", Long.parseLong(t.getString("id")));
		o.put("invest_transfer_id", Long.parseLong(t.getString("id")));
		o.put("sign", "T" + t.getString("id"));
		o.put("signId", "T" + t.getString("id") + "-" + userId);
		o.put("title", title(st, t));
		o.put("transfer_title", title(st, t));
		o.put("transfer_reason", t.getString("reason"));
		o.put("status", status);
		o.put("transaction_time", State.time(status == 3 ? t.getLongValue("done_time") : t.getLongValue("end_time")));
		o.put("end_time", State.time(t.getLongValue("end_time")));
		o.put("debt_amount", String.valueOf(t.getDoubleValue("debt_amount")));
		o.put("transfer_price", String.valueOf(t.getDoubleValue("transfer_price")));
		o.put("max_offer_price", String.valueOf(highest(t)));
		o.put("name", st.user(t.getString("sellerId")).getString("username"));
		o.put("mine", top(t) != null && userId.equals(top(t).getString("userId")));
		return o;
	}

	/** The status now: an auction past its end waits for the highest bidder, or fails unbid. */
	static int status(JSONObject t) {
		int st = t.getIntValue("status");
		if ((st == 0 || st == 1) && t.getLongValue("end_time") < System.currentTimeMillis()) {
			st = t.getJSONArray("offers").isEmpty() ? -1 : 2;
			t.put("status", st);
		}
		return st;
	}

	/** The transfer named by the request's sign, or by its signId (the sign and the bidder). */
	static JSONObject named(StubServer.Request r) {
		String s = r.p("sign").isEmpty() ? r.p("signId") : r.p("sign");
		return transfer(r.st, s.indexOf('-') < 0 ? s : s.substring(0, s.lastIndexOf('-')));
	}

	static JSONObject transfer(State st, String sign) {
		return sign.startsWith("T") ? st.find("transfers", "id", sign.substring(1)) : null;
	}

	static JSONObject investment(State st, String id) {
		JSONObject inv = st.find("investments", "id", id);
		return inv != null ? inv : st.find("pastInvestments", "id", id);
	}

	/** The claim's transfer still running (auction or waiting to be confirmed), or null. */
	static JSONObject open(State st, JSONObject inv) {
		for (JSONObject t : st.where("transfers", "investId", inv.getString("id"))) {
			int s = status(t);
			if (s == 0 || s == 1 || s == 2)
				return t;
		}
		return null;
	}

	/** The principal of the claim's bills not yet received. */
	static double principalLeft(State st, JSONObject inv) {
		double left = 0;
		for (JSONObject b : st.where("bills", "investId", inv.getString("id")))
			if (b.getIntValue("status") != 0)
				left += b.getDoubleValue("principal");
		return State.round(left);
	}

	static JSONObject offer(JSONObject t, String userId) {
		JSONArray offers = t.getJSONArray("offers");
		for (int i = 0; i < offers.size(); i++)
			if (userId.equals(offers.getJSONObject(i).getString("userId")))
				return offers.getJSONObject(i);
		return null;
	}

	static JSONObject top(JSONObject t) {
		JSONObject best = null;
		JSONArray offers = t.getJSONArray("offers");
		for (int i = 0; i < offers.size(); i++)
			if (best == null || offers.getJSONObject(i).getDoubleValue("price") > best.getDoubleValue("price"))
				best = offers.getJSONObject(i);
		return best;
	}

	static double highest(JSONObject t) {
		return top(t) == null ? 0 : top(t).getDoubleValue("price");
	}

	static String title(State st, JSONObject t) {
		return RecordOps.bid(st, investment(st, t.getString("investId"))).getString("title");
	}
}
