/*
 * Registers handlers on the StubServer, keyed by operation code, for a bid's detail, its paged
 * investors, the invest form, investing, the return and repayment calculators, and the collect,
 * follow, report and blacklist actions, all over lists held in the shared State. The data comes
 * from seed-bids.json, which register loads before any handler is added. Ops 11, 15 and 16 all
 * build their answer from detail(), which derives from the stored bid its status, progress
 * percent, deadline text, remaining time and the borrower's history. Investing checks status, time
 * left, the deal password, amount limits and balance in that order. Only then does it freeze the
 * paid part, write the fund record, add an investment row, mark the bid full once the raised
 * amount reaches its total, and mark any red packet it used.
 */
package com.prilera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: a bid's detail, its investors, investing (list "investments"),
 * the calculators, and collecting / following / reporting / blacklisting. The bids themselves are
 * the start area's list "bids"; the fields the detail screens need and the bids lack are computed
 * here from the bid (see {@link #detail}). Collections, follows, reports and the blacklist are the
 * lists "collections", "follows", "reports" and "blacklist".
 */
public class BidOps implements StubServer.Module {

	static final int RAISING = 2, FULL = 4;

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-bids.json");

		// 11: a bid's (or a borrower's own loan's) detail for the detail screen; audit pictures get this server's address
		s.op("11", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject b = BorrowOps.loan(r.st, r.p("borrowId"));
				if (b == null)
					return StubServer.err(1, "借款标不存在");
				JSONObject o = detail(r.st, b, r.p("userId"));
				JSONArray audits = new JSONArray();
				for (Object a : (JSONArray) o.get("list")) {
					JSONObject x = (JSONObject) ((JSONObject) a).clone();
					if (x.containsKey("imgpath"))
						x.put("imgpath", r.base + x.getString("imgpath"));
					audits.add(x);
				}
				o.put("list", audits);
				return o;
			}
		});

		// 12: the investors of a bid, paged
		s.op("12", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				List<JSONObject> all = r.st.where("investments", "bidId", r.p("borrowId"));
				JSONArray list = new JSONArray();
				for (JSONObject inv : StubServer.page(all, r)) {
					JSONObject row = new JSONObject(true);
					JSONObject u = r.st.user(inv.getString("userId"));
					row.put("id", inv.get("id"));
					row.put("name", u == null ? "" : u.getString("username"));
					row.put("invest_amount", String.valueOf(inv.getDoubleValue("amount")));
					row.put("time", inv.get("time"));
					list.add(row);
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", all.size());
				o.put("list", list);
				return o;
			}
		});

		// 15: the invest form of a bid for the user
		s.op("15", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), b = r.st.find("bids", "id", r.p("borrowId"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (b == null)
					return StubServer.err(1, "借款标不存在");
				JSONObject d = detail(r.st, b, u.getString("id"));
				JSONObject o = StubServer.ok();
				o.put("borrowid", b.getString("id"));
				o.put("title", d.get("borrowTitle"));
				o.put("Name", d.get("borrowername"));
				o.put("creditRating", u.get("creditRating"));
				o.put("accountAmount", u.getDoubleValue("accountAmount"));
				o.put("availableBalance", u.getDoubleValue("availableBalance"));
				for (String k : new String[] { "schedules", "borrowAmount", "annualRate", "rewardRate", "deadline",
						"paymentMode", "paymentTime" })
					o.put(k, d.get(k));
				double invested = d.getDoubleValue("hasInvestedAmount"), need = d.getDoubleValue("borrowAmount") - invested;
				double min = num(b, "min_invest_amount", 0), each = num(b, "average_invest_amount", 0);
				o.put("InvestmentAmount", invested);
				o.put("needAmount", need);
				o.put("minTenderedSum", min);
				o.put("averageInvestAmount", each);
				o.put("needAccount", each > 0 ? (int) (need / each) : 0);
				o.put("investNum", String.valueOf(r.st.where("investments", "bidId", b.getString("id")).size()));
				o.put("views", String.valueOf(b.getIntValue("views")));
				o.put("isDealPassword", true);
				o.put("payPassword", !isEmpty(u.getString("dealPwd")));
				o.put("useRedPacket", packetRow(redPacket(r.st, u.getString("id"))));
				return o;
			}
		});

		// 16: invest in a bid
		s.op("16", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("userId"), b = r.st.find("bids", "id", r.p("borrowId"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (b == null)
					return StubServer.err(1, "借款标不存在");
				JSONObject d = detail(r.st, b, u.getString("id"));
				int status = d.getIntValue("borrowStatus");
				if (status < 1 || status > RAISING || remainMs(b) <= 0)
					return StubServer.err(1, "该标已满标或已过期，不能投标");
				if (isEmpty(u.getString("dealPwd")))
					return StubServer.err(1, "账户暂未设置交易密码，请前往设置");
				if (!u.getString("dealPwd").equals(r.password("dealPwd")))
					return StubServer.err(1, "交易密码错误");
				double min = num(b, "min_invest_amount", 0), each = num(b, "average_invest_amount", 0);
				double amount = min > 0 ? r.d("amount", 0) : r.i("amount", 0) * each;
				double need = d.getDoubleValue("borrowAmount") - d.getDoubleValue("hasInvestedAmount");
				if (amount <= 0)
					return StubServer.err(1, "请输入正确的投标金额");
				if (min > 0 && amount < min)
					return StubServer.err(1, "投标金额不能低于最低投标金额" + min + "元");
				if (amount > need)
					return StubServer.err(1, "投标金额超过可投金额" + need + "元");
				JSONObject packet = "true".equals(r.p("useRedPacket")) ? redPacket(r.st, u.getString("id")) : null;
				double red = 0;
				if (packet != null)
					red = min > 0 ? Math.min(packet.getDoubleValue("money"), amount * packet.getIntValue("proportion") / 100)
							: packet.getDoubleValue("money");
				double pay = State.round(amount - red);
				if (u.getDoubleValue("availableBalance") < pay)
					return StubServer.err(-999, "可用余额不足，请先充值");
				String title = b.getString("title");
				// the paid part leaves the balance and stays frozen in the account until the bid is full;
				// the fund record shows the totals once the money is frozen
				u.put("accountAmount", State.round(u.getDoubleValue("accountAmount") + pay));
				u.put("freezeAmount", State.round(u.getDoubleValue("freezeAmount") + pay));
				r.st.fund(u, -pay, 3, "投标：" + title);
				u.put("invest_amount", State.round(u.getDoubleValue("invest_amount") + amount));
				double invested = State.round(d.getDoubleValue("hasInvestedAmount") + amount);
				b.put("has_invested_amount", invested);
				if (invested >= d.getDoubleValue("borrowAmount"))
					b.put("borrowStatus", FULL);
				JSONObject inv = new JSONObject(true);
				inv.put("id", r.st.newId());
				inv.put("userId", u.getString("id"));
				inv.put("bidId", b.getString("id"));
				inv.put("bid_id", b.getString("id"));
				inv.put("title", title);
				inv.put("amount", amount);
				inv.put("redAmount", State.round(red));
				inv.put("apr", d.get("annualRate"));
				inv.put("period", d.get("period"));
				inv.put("period_unit", d.get("periodUnit"));
				inv.put("time", State.time(System.currentTimeMillis()));
				r.st.list("investments").add(inv);
				if (packet != null) {
					packet.put("status", "已使用");
					packet.put("use_time", State.time(System.currentTimeMillis()));
					packet.put("invests_id", inv.get("id"));
				}
				return StubServer.ok("投标成功，投资金额" + amount + "元");
			}
		});

		// 22: investment return calculator
		s.op("22", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				double amount = r.d("amount", 0), apr = r.d("apr", 0);
				int n = r.i("deadline", 0), type = r.i("repayType", 1);
				if (amount <= 0 || apr <= 0 || n <= 0)
					return StubServer.err(1, "请输入正确的金额、利率和期限");
				double interest, monPay;
				if (r.i("loadType", 2) == 1) { // 天标: 到期还本付息
					interest = amount * apr / 100 / 360 * n;
					monPay = amount + interest;
				} else {
					double mr = apr / 1200;
					if (type == 1) { // 等额本息
						monPay = amount * mr * Math.pow(1 + mr, n) / (Math.pow(1 + mr, n) - 1);
						interest = monPay * n - amount;
					} else { // 2 先息后本 (月还利息) / 3 一次性还本付息 (到期还本息)
						interest = amount * mr * n;
						monPay = type == 2 ? amount * mr : amount + interest;
					}
				}
				double award = r.params.containsKey("awardScale") ? amount * r.d("awardScale", 0) : r.d("bonus", 0);
				JSONObject o = StubServer.ok();
				o.put("amount", State.round(amount));
				o.put("interest", State.round(interest));
				o.put("award", State.round(award));
				o.put("earning", State.round(interest + award));
				o.put("monPay", State.round(monPay));
				o.put("sum", State.round(amount + interest + award));
				return o;
			}
		});

		// 9: loan repayment calculator with its schedule
		s.op("9", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				double p = r.d("borrowSum", 0), rate = r.d("yearRate", 0);
				int n = r.i("borrowTime", 0), way = r.i("repayWay", 1);
				if (p <= 0 || rate <= 0 || n <= 0)
					return StubServer.err(1, "请输入正确的金额、利率和期限");
				JSONArray list = new JSONArray();
				double mr = rate / 1200, all = 0, monPay;
				if ("1".equals(r.p("isDay"))) { // 按天: 到期一次还本付息
					monPay = p + p * rate / 100 / 360 * n;
					list.add(period(1, monPay, p, monPay - p, 0));
					all = monPay;
					mr = rate / 100 / 360;
				} else if (way == 1) { // 等额本息
					monPay = p * mr * Math.pow(1 + mr, n) / (Math.pow(1 + mr, n) - 1);
					double left = p;
					for (int i = 1; i <= n; i++) {
						double in = left * mr, pr = monPay - in;
						left -= pr;
						list.add(period(i, monPay, pr, in, monPay * (n - i)));
					}
					all = monPay * n;
				} else { // 2 按月付息到期还本 / 3 到期一次还本付息
					double in = p * mr;
					monPay = way == 2 ? in : p + in * n;
					for (int i = 1; i <= n; i++) {
						if (way == 2)
							list.add(period(i, i == n ? p + in : in, i == n ? p : 0, in, i == n ? 0 : in * (n - i) + p));
						else if (i == n)
							list.add(period(i, p + in * n, p, in * n, 0));
					}
					all = p + in * n;
				}
				JSONObject o = StubServer.ok();
				o.put("monRate", String.format("%.4f%%", mr * 100));
				o.put("monPay", String.format("%.2f", monPay));
				o.put("allPay", String.format("%.2f", all));
				o.put("list", list);
				return o;
			}
		});

		// 139: net-worth bid calculator: what may be borrowed against the net assets
		s.op("139", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("amount", State.round(Math.max(0, r.d("balance", 0) + r.d("receive", 0) - r.d("pay", 0))));
				return o;
			}
		});

		// 124: credit calculator items
		s.op("124", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("id") == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject o = StubServer.ok();
				o.putAll(r.st.obj("creditCalc"));
				return o;
			}
		});

		// 72 / 153: collect a bid, and take it out again
		s.op("72", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), b = r.st.find("bids", "id", r.p("bidIdSign"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (b == null)
					return StubServer.err(1, "借款标不存在");
				if (mine(r.st, "collections", u.getString("id"), "bidId", b.getString("id")) != null)
					return StubServer.err(1, "您已收藏过该借款标");
				JSONObject c = row(r.st, "collections", u.getString("id"), "bidId", b.getString("id"));
				JSONObject o = StubServer.ok("收藏成功");
				o.put("attentionBidId", c.get("id"));
				return o;
			}
		});
		s.op("153", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject c = mine(r.st, "collections", r.p("userId"), "bidId", r.p("bidId"));
				if (c == null)
					return StubServer.err(1, "没有收藏该借款标");
				r.st.list("collections").remove(c);
				return StubServer.ok("已取消收藏");
			}
		});
		// 154: take a collected debt transfer out
		s.op("154", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject c = mine(r.st, "collections", r.p("userId"), "debtId", r.p("attentionDebtId"));
				if (c == null)
					return StubServer.err(1, "没有收藏该债权");
				r.st.list("collections").remove(c);
				return StubServer.ok("已取消收藏");
			}
		});
		// 68: my collections (type 1 bids, 2 debt transfers), searched by title
		s.op("68", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("id") == null)
					return StubServer.err(-2, "登录已过期");
				boolean debts = r.i("type", 1) == 2;
				JSONArray list = new JSONArray();
				for (JSONObject c : r.st.where("collections", "userId", r.p("id"))) {
					JSONObject row = debts ? r.st.find("transfers", "id", c.getString("debtId"))
							: r.st.find("bids", "id", c.getString("bidId"));
					if (row == null || (!isEmpty(r.p("key")) && !String.valueOf(title(row)).contains(r.p("key"))))
						continue;
					list.add(debts ? row : collected(r.st, row));
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", list.size());
				o.put("list", list);
				return o;
			}
		});

		// 71 / 150: follow the borrower, and stop following
		s.op("71", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), who = r.st.user(r.p("bidUserIdSign"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (who == null)
					return StubServer.err(1, "用户不存在");
				if (mine(r.st, "follows", u.getString("id"), "attentionUserId", who.getString("id")) != null)
					return StubServer.err(1, "您已关注该借款人");
				JSONObject f = row(r.st, "follows", u.getString("id"), "attentionUserId", who.getString("id"));
				JSONObject o = StubServer.ok("关注成功");
				o.put("attentionId", f.get("id"));
				return o;
			}
		});
		s.op("150", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject f = r.st.find("follows", "id", r.p("attentionId"));
				if (f == null)
					return StubServer.err(1, "没有关注该借款人");
				r.st.list("follows").remove(f);
				return StubServer.ok("已取消关注");
			}
		});
		// 67: the users I follow
		s.op("67", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("id") == null)
					return StubServer.err(-2, "登录已过期");
				JSONArray list = new JSONArray();
				for (JSONObject f : r.st.where("follows", "userId", r.p("id"))) {
					JSONObject who = r.st.user(f.getString("attentionUserId"));
					JSONObject row = new JSONObject(true);
					row.put("id", f.get("id"));
					row.put("attention_user_name", who.getString("username"));
					row.put("attention_user_photo", who.getString("headImg"));
					list.add(row);
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", list.size());
				o.put("list", list);
				return o;
			}
		});

		// 69: report a borrower (of a bid, or of a debt transfer)
		s.op("69", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (r.st.user(r.p("bidUserIdSign")) == null)
					return StubServer.err(1, "被举报人不存在");
				if (isEmpty(r.p("reason").trim()))
					return StubServer.err(1, "请填写举报原因");
				JSONObject rep = row(r.st, "reports", u.getString("id"), "reportedUserId", r.p("bidUserIdSign"));
				rep.put("bidId", r.p("bidIdSign"));
				rep.put("sign", r.p("sign"));
				rep.put("reason", r.p("reason"));
				return StubServer.ok("举报成功，我们会尽快处理");
			}
		});

		// 70 / 66: blacklist the borrower of a bid, and list my blacklist
		s.op("70", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), b = r.st.find("bids", "id", r.p("bid_id"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (b == null)
					return StubServer.err(1, "借款标不存在");
				String who = borrower(r.st, b).getString("id");
				if (who.equals(u.getString("id")))
					return StubServer.err(1, "不能把自己加入黑名单");
				if (mine(r.st, "blacklist", u.getString("id"), "blackUserId", who) != null)
					return StubServer.err(1, "该用户已在黑名单中");
				JSONObject row = row(r.st, "blacklist", u.getString("id"), "blackUserId", who);
				row.put("bidId", b.getString("id"));
				row.put("reason", r.p("reason"));
				return StubServer.ok("已加入黑名单");
			}
		});
		s.op("66", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("id") == null)
					return StubServer.err(-2, "登录已过期");
				JSONArray list = new JSONArray();
				for (JSONObject row : r.st.where("blacklist", "userId", r.p("id"))) {
					JSONObject o = new JSONObject(true);
					o.put("id", row.get("id"));
					o.put("name", r.st.user(row.getString("blackUserId")).getString("username"));
					o.put("reason", row.get("reason"));
					list.add(o);
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", list.size());
				o.put("list", list);
				return o;
			}
		});
	}

	/** The detail of a bid as OPT 11 answers it, for the user asking. */
	static JSONObject detail(State st, JSONObject b, String userId) {
		String id = b.getString("id");
		JSONObject who = borrower(st, b), extra = st.find("bidExtras", "bidId", id);
		double amount = num(b, "amount", 0), invested = num(b, "has_invested_amount", 0);
		int unit = b.getIntValue("period_unit"), period = b.getIntValue("period");
		JSONObject o = StubServer.ok();
		o.put("borrowid", id);
		o.put("borrowTitle", b.getString("title"));
		o.put("borrowStatus", b.containsKey("borrowStatus") ? b.getIntValue("borrowStatus")
				: b.containsKey("status") ? b.getIntValue("status") : invested >= amount ? FULL : RAISING);
		o.put("schedules", percent(invested, amount));
		o.put("borrowAmount", amount);
		o.put("hasInvestedAmount", invested);
		o.put("annualRate", String.valueOf(num(b, "apr", 0)));
		o.put("rewardRate", plain(num(b, "rewardRate", 0)));
		o.put("period", period);
		o.put("periodUnit", unit);
		o.put("deadline", period + (unit == 1 ? "天" : unit == -1 ? "年" : "个月"));
		o.put("paymentType", b.containsKey("repayment_type_id") ? b.getIntValue("repayment_type_id") : 1);
		o.put("paymentMode", b.containsKey("repayment_type_name") ? b.getString("repayment_type_name") : "等额本息");
		o.put("paymentTime", b.containsKey("paymentTime") ? b.getString("paymentTime") : "");
		o.put("bonusType", b.getIntValue("bonus_type"));
		o.put("bonus", num(b, "bonus", 0));
		o.put("awardScale", num(b, "award_scale", 0));
		o.put("bidNumber", b.containsKey("bidNumber") ? b.getString("bidNumber") : b.containsKey("no") ? b.getString("no") : "J" + id);
		o.put("remainTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + remainMs(b))));
		// the borrower's history, from the bids and investments held here
		List<JSONObject> his = new ArrayList<JSONObject>();
		for (JSONObject x : st.rows("bids"))
			if (who.getString("id").equals(borrower(st, x).getString("id")))
				his.add(x);
		double borrowed = 0, owed = 0, lent = 0;
		int done = 0;
		for (JSONObject x : his) {
			borrowed += num(x, "has_invested_amount", 0);
			if (num(x, "has_invested_amount", 0) >= num(x, "amount", 0)) {
				done++;
				owed += num(x, "amount", 0);
			}
		}
		List<JSONObject> invs = st.where("investments", "userId", who.getString("id"));
		for (JSONObject x : invs)
			lent += x.getDoubleValue("amount");
		o.put("registrationTime", who.containsKey("registrationTime") ? who.getString("registrationTime") : "2024-01-01 09:00:00.0");
		o.put("SuccessBorrowNum", done);
		o.put("NormalRepaymentNum", 0);
		o.put("OverdueRepamentNum", 0);
		o.put("reimbursementAmount", String.valueOf(State.round(owed)));
		o.put("BorrowingAmount", String.valueOf(State.round(borrowed)));
		o.put("FinancialBidNum", invs.size());
		o.put("paymentAmount", String.valueOf(State.round(lent)));
		o.put("CBOAuditDetails", extra == null || !extra.containsKey("cbo") ? "" : JSON.toJSONString(extra.get("cbo")));
		o.put("list", extra != null && extra.containsKey("audits") ? extra.get("audits") : st.obj("bidDefaults").get("audits"));
		o.put("extras", extra != null && extra.containsKey("company") ? extra.get("company") : new JSONArray());
		o.put("bidIdSign", id);
		o.put("bidUserIdSign", who.getString("id"));
		o.put("borrowername", who.getString("username"));
		JSONObject c = mine(st, "collections", userId, "bidId", id), f = mine(st, "follows", userId, "attentionUserId", who.getString("id"));
		o.put("attentionBidId", c == null ? "" : c.getString("id"));
		o.put("attentionId", f == null ? "" : f.getString("id"));
		return o;
	}

	/** A collected bid as the collection list (MyColleBorrowEnty) reads it. */
	static JSONObject collected(State st, JSONObject b) {
		JSONObject o = new JSONObject(true);
		o.put("id", b.get("id"));
		o.put("title", b.get("title"));
		o.put("amount", (long) num(b, "amount", 0));
		o.put("apr", num(b, "apr", 0));
		o.put("period", b.getIntValue("period"));
		o.put("period_unit", b.getIntValue("period_unit"));
		o.put("small_image_filename", b.containsKey("bid_image_filename") ? b.get("bid_image_filename") : "");
		JSONObject level = b.getJSONObject("creditLevel");
		JSONObject cl = new JSONObject();
		cl.put("imageFilename", level == null ? "" : level.getString("imageFilename"));
		o.put("creditLevel", cl);
		JSONArray audits = (JSONArray) st.obj("bidDefaults").get("audits");
		int passed = 0;
		for (int i = 0; i < audits.size(); i++)
			if ("通过审核".equals(audits.getJSONObject(i).getString("auditStatus")))
				passed++;
		o.put("user_item_count_true", passed);
		o.put("product_item_count", audits.size());
		return o;
	}

	/** The bid's borrower: its user_id, or the borrower set for it in seed-bids.json, else lisi. */
	static JSONObject borrower(State st, JSONObject b) {
		JSONObject u = st.user(b.getString("user_id"));
		JSONObject extra = st.find("bidExtras", "bidId", b.getString("id"));
		if (u == null && extra != null)
			u = st.user(extra.getString("borrowerId"));
		return u != null ? u : st.user(st.obj("bidDefaults").getString("borrowerId"));
	}

	/** Milliseconds left to raise the bid: its remainTime (epoch ms) if set, else seven days. */
	static long remainMs(JSONObject b) {
		return b.containsKey("remainTime") ? b.getLongValue("remainTime") - System.currentTimeMillis() : 7L * 86400000;
	}

	/** The user's first unused red packet within its time limit (the records area's list "redPackets"), or null. */
	static JSONObject redPacket(State st, String userId) {
		for (JSONObject p : st.where("redPackets", "user_id", userId))
			if ("未使用".equals(p.getString("status")) && (p.getIntValue("time_limit_type") == 0
					|| p.getJSONObject("create_time").getLongValue("time") + p.getIntValue("time_limit") * 86400000L > System.currentTimeMillis()))
				return p;
		return null;
	}

	/** A red packet as the invest form (RedPacketActivity.RedPacketEntity) reads it. */
	static JSONObject packetRow(JSONObject p) {
		if (p == null)
			return null;
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "id", "money", "proportion", "status", "create_time", "time_limit", "time_limit_type" })
			o.put(k, p.get(k));
		return o;
	}

	static JSONObject mine(State st, String list, String userId, String field, String value) {
		for (JSONObject o : st.where(list, "userId", userId))
			if (value != null && value.equals(o.getString(field)))
				return o;
		return null;
	}

	static JSONObject row(State st, String list, String userId, String field, String value) {
		JSONObject o = new JSONObject(true);
		o.put("id", st.newId());
		o.put("userId", userId);
		o.put(field, value);
		o.put("time", State.time(System.currentTimeMillis()));
		st.list(list).add(o);
		return o;
	}

	static JSONObject period(int i, double monPay, double principal, double interest, double still) {
		JSONObject o = new JSONObject(true);
		o.put("period", String.valueOf(i));
		o.put("monPay", State.round(monPay));
		o.put("monPayAmount", String.format("%.2f", principal));
		o.put("monPayInterest", String.format("%.2f", interest));
		o.put("stillPay", State.round(Math.max(0, still)));
		return o;
	}

	static Object title(JSONObject row) {
		return row.containsKey("title") ? row.get("title") : row.get("transfer_title");
	}

	static String percent(double part, double whole) {
		double p = whole <= 0 ? 0 : Math.min(100, part * 100 / whole);
		return p == Math.floor(p) ? String.valueOf((int) p) : String.format("%.2f", p);
	}

	/** A number as the app compares it: no trailing zeros ("0", "1.5"). */
	static String plain(double v) {
		return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
	}

	static double num(JSONObject o, String k, double def) {
		try {
			return o.containsKey(k) ? o.getDoubleValue(k) : def;
		} catch (Exception e) {
			return def;
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
