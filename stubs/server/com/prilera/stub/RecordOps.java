package com.prilera.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: a user's investment records (40-44), the repayment bills of the
 * investments (35-39, list "bills"), red packets (164, list "redPackets"), the monthly statistics
 * (61) and the auto-bid robot (62-64, list "robots").
 * <p>
 * Investments are the bids area's list "investments" plus this area's "pastInvestments" (older
 * ones, whose bid may be gone: then the row carries the bid's fields itself). Once an
 * investment's bid is full, its bills are made here, one a month (one for a bid in days); a bill
 * is received (status 0) or not (-1), and a bill not received past its date reads as overdue
 * (-2), more than 90 days past as permanently overdue (-6). Whoever holds the bills holds the
 * claim (a debt transfer moves them, see DebtOps).
 */
public class RecordOps implements StubServer.Module {

	static final long DAY = 86400000L;

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-records.json");

		// 40: all my investments; 41 still raising; 42 being repaid; 44 repaid
		s.op("40", records(null));
		s.op("41", records("investing"));
		s.op("42", records("collecting"));
		s.op("44", records("completed"));

		// 35: my bills, by received state (payType 0 all, 1 not received, 2 received) and overdue
		// state (isOverType 0 normal, 1 overdue, 2 permanently overdue), searched by title
		s.op("35", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				int pay = r.i("payType", 0), over = r.i("isOverType", 0);
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject b : bills(r.st, u.getString("id"))) {
					int st = status(b);
					boolean received = st == 0;
					if (pay == 1 && received || pay == 2 && !received)
						continue;
					if (over == 0 && (st == -2 || st == -6) || over == 1 && st != -2 || over == 2 && st != -6)
						continue;
					if (!r.p("key").isEmpty() && !b.getString("title").contains(r.p("key")))
						continue;
					JSONObject o = new JSONObject(true);
					o.put("sign", b.get("id"));
					o.put("title", b.get("title"));
					o.put("periods", b.get("period"));
					o.put("status", st);
					o.put("bidNumber", b.get("bidNumber"));
					o.put("repayment_time", State.time(b.getLongValue("time")));
					o.put("income_amounts", String.valueOf(State.round(b.getDoubleValue("principal") + b.getDoubleValue("interest"))));
					out.add(o);
				}
				return list(out, r);
			}
		});

		// 36: a bill's head
		s.op("36", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id"), b = r.st.find("bills", "id", r.p("billId"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (b == null || !u.getString("id").equals(b.getString("userId")))
					return StubServer.err(1, "账单不存在");
				JSONObject o = StubServer.ok();
				o.put("billTitle", b.getString("title") + "(第" + b.get("period") + "期)");
				o.put("billNo", "ZD" + b.getString("id"));
				o.put("billDate", day(b.getLongValue("time")));
				o.put("userName", u.getString("username"));
				o.put("platformName", r.st.obj("platform").getString("name"));
				o.put("hotline", r.st.obj("platform").getString("hotline"));
				return o;
			}
		});

		// 37: the bill's period and what is left of the investment
		s.op("37", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject b = mineBill(r, "user_id");
				if (b == null)
					return r.user("user_id") == null ? StubServer.err(-2, "登录已过期") : StubServer.err(1, "账单不存在");
				double got = 0, left = 0, interest = 0;
				int gotNum = 0, leftNum = 0;
				for (JSONObject x : siblings(r.st, b)) {
					double sum = x.getDoubleValue("principal") + x.getDoubleValue("interest");
					interest += x.getDoubleValue("interest");
					if (status(x) == 0) {
						got += sum;
						gotNum++;
					} else {
						left += sum;
						leftNum++;
					}
				}
				JSONObject o = StubServer.ok();
				o.put("repayAmount", String.valueOf(State.round(b.getDoubleValue("principal") + b.getDoubleValue("interest"))));
				o.put("expiryDate", day(b.getLongValue("time")));
				o.put("repayWay", b.getString("repayWay"));
				o.put("repayCapital", String.valueOf(Math.round(b.getDoubleValue("principal"))));
				o.put("annualRate", b.getString("apr"));
				o.put("interestSum", String.valueOf(State.round(interest)));
				o.put("receivedAmount", String.valueOf(State.round(got)));
				o.put("receivedNum", String.valueOf(gotNum));
				o.put("remainNum", String.valueOf(leftNum));
				o.put("remainAmount", String.valueOf(State.round(left)));
				return o;
			}
		});

		// 38: the investment behind a bill
		s.op("38", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject b = mineBill(r, "id");
				if (b == null)
					return r.user("id") == null ? StubServer.err(-2, "登录已过期") : StubServer.err(1, "账单不存在");
				List<JSONObject> all = siblings(r.st, b);
				double amount = 0, interest = 0;
				int paid = 0;
				for (JSONObject x : all) {
					amount += x.getDoubleValue("principal");
					interest += x.getDoubleValue("interest");
					if (status(x) == 0)
						paid++;
				}
				JSONObject o = StubServer.ok();
				o.put("borrowTitle", b.getString("title"));
				o.put("borrowAmount", String.valueOf(State.round(amount)));
				o.put("borrowNum", String.valueOf(all.size()));
				o.put("annualRate", b.getString("apr"));
				o.put("eachPayment", String.valueOf(State.round((amount + interest) / all.size())));
				o.put("interestSum", String.valueOf(State.round(interest)));
				o.put("paidPeriods", String.valueOf(paid));
				o.put("remainPeriods", String.valueOf(all.size() - paid));
				return o;
			}
		});

		// 39: the periods of the bill's investment received so far
		s.op("39", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject b = mineBill(r, "user_id");
				if (b == null)
					return r.user("user_id") == null ? StubServer.err(-2, "登录已过期") : StubServer.err(1, "账单不存在");
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject x : siblings(r.st, b))
					if (status(x) == 0) {
						JSONObject o = new JSONObject(true);
						o.put("period", x.get("period"));
						o.put("amount", String.valueOf(State.round(x.getDoubleValue("principal") + x.getDoubleValue("interest"))));
						o.put("status", "已收款");
						o.put("repayment_time", State.time(x.getLongValue("time")));
						out.add(o);
					}
				return list(out, r);
			}
		});

		// 164: my red packets; an unused one past its time limit reads as expired
		s.op("164", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject p : r.st.where("redPackets", "user_id", u.getString("id"))) {
					if ("未使用".equals(p.getString("status")) && p.getIntValue("time_limit_type") == 1
							&& p.getJSONObject("create_time").getLongValue("time") + p.getIntValue("time_limit") * DAY < System.currentTimeMillis())
						p.put("status", "已过期");
					// the app reads the row's user_id as a number: the digits of the user's id
					JSONObject row = new JSONObject(true);
					row.putAll(p);
					row.put("user_id", Long.parseLong(u.getString("id").replaceAll("\\D", "")));
					rows.add(row);
				}
				JSONObject red = new JSONObject(true);
				red.put("totalCount", rows.size());
				red.put("page", StubServer.page(rows, r));
				JSONObject o = StubServer.ok();
				o.put("redList", red);
				return o;
			}
		});

		// 61: my investments summed by the month they were made
		s.op("61", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				Map<String, List<JSONObject>> months = new LinkedHashMap<String, List<JSONObject>>();
				Calendar c = Calendar.getInstance();
				for (JSONObject inv : investments(r.st, u.getString("id"))) {
					c.setTimeInMillis(inv.getJSONObject("time").getLongValue("time"));
					String k = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
					if (!months.containsKey(k))
						months.put(k, new ArrayList<JSONObject>());
					months.get(k).add(inv);
				}
				JSONArray list = new JSONArray();
				for (Map.Entry<String, List<JSONObject>> e : months.entrySet()) {
					double sum = 0, loans = 0, term = 0, due = 0, got = 0;
					for (JSONObject inv : e.getValue()) {
						JSONObject bid = bid(r.st, inv);
						sum += inv.getDoubleValue("amount");
						loans += bid.getDoubleValue("amount");
						term += months(bid);
						for (JSONObject b : r.st.where("bills", "investId", inv.getString("id")))
							if (b.getLongValue("time") <= System.currentTimeMillis() || status(b) == 0) {
								due += b.getDoubleValue("principal") + b.getDoubleValue("interest");
								if (status(b) == 0)
									got += b.getDoubleValue("principal") + b.getDoubleValue("interest");
							}
					}
					int n = e.getValue().size();
					JSONObject o = new JSONObject(true);
					o.put("year", Integer.parseInt(e.getKey().split("-")[0]));
					o.put("month", Integer.parseInt(e.getKey().split("-")[1]));
					o.put("invest_amount", String.valueOf(State.round(sum)));
					o.put("invest_count", String.valueOf(n));
					o.put("average_invest_amount", String.valueOf(State.round(sum / n)));
					o.put("average_invest_month", State.round(term / n) + "个月");
					o.put("average_loan_amount", String.valueOf(State.round(loans / n)));
					o.put("invest_fee_back", String.valueOf(due == 0 ? 0 : State.round(got * 100 / due)));
					list.add(o);
				}
				JSONObject o = StubServer.ok();
				o.put("list", list);
				return o;
			}
		});

		// 63: my robot, the credit levels to choose from and my balance
		s.op("63", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject robot = r.st.find("robots", "userId", u.getString("id"));
				JSONObject o = StubServer.ok();
				o.put("balance", u.getDoubleValue("availableBalance"));
				o.put("robotStatus", robot == null ? 0 : robot.getIntValue("status"));
				JSONObject shown = new JSONObject(true);
				if (robot == null) {
					// nothing set yet: an empty form
					shown.put("id", "");
					shown.put("min_credit_level_id", "0");
					shown.put("max_credit_level_id", "0");
				} else
					shown.putAll(robot);
				o.put("robot", shown);
				o.put("creditLevelList", r.st.list("creditLevels"));
				o.put("loanType", robot == null ? new JSONArray() : robot.get("loanType"));
				return o;
			}
		});

		// 62: save my robot's settings and switch it on
		s.op("62", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				double amount = r.d("bidAmount", -1), min = r.d("minAmount", -1), max = r.d("maxAmount", -1);
				double rateFrom = r.d("rateStart", -1), rateTo = r.d("rateEnd", -1);
				int from = r.i("deadlineStart", 0), to = r.i("deadlineEnd", 0);
				if (amount <= 0 || min < 0 || max < min || rateFrom < 0 || rateTo < rateFrom || from > to || r.d("remandAmount", -1) < 0)
					return StubServer.err(1, "设置有误，请检查金额、利率和期限的范围");
				if (r.p("borrowWay").isEmpty())
					return StubServer.err(1, "请选择借款方式");
				JSONObject robot = r.st.find("robots", "userId", u.getString("id"));
				if (robot == null) {
					robot = new JSONObject(true);
					robot.put("id", r.st.newId());
					robot.put("userId", u.getString("id"));
					r.st.list("robots").add(robot);
				}
				robot.put("status", 1);
				robot.put("valid_type", r.i("validType", 0));
				robot.put("valid_date", r.i("validDate", 0));
				robot.put("amount", r.p("bidAmount"));
				robot.put("min_amount", r.p("minAmount"));
				robot.put("max_amount", r.p("maxAmount"));
				robot.put("min_interest_rate", r.p("rateStart"));
				robot.put("max_interest_rate", r.p("rateEnd"));
				robot.put("min_period", from);
				robot.put("max_period", to);
				robot.put("min_credit_level_id", r.p("creditStart"));
				robot.put("max_credit_level_id", r.p("creditEnd"));
				robot.put("retention_amout", r.p("remandAmount"));
				JSONArray types = new JSONArray();
				for (String t : r.p("borrowWay").split(","))
					types.add(Integer.parseInt(t.trim()));
				robot.put("loanType", types);
				return StubServer.ok("自动投标已开启");
			}
		});

		// 64: switch my robot off
		s.op("64", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject robot = r.st.find("robots", "id", r.p("robotId"));
				if (robot == null || !u.getString("id").equals(robot.getString("userId")))
					return StubServer.err(1, "机器人不存在");
				robot.put("status", 0);
				return StubServer.ok("自动投标已关闭");
			}
		});
	}

	/** OPT 40-44: my investments in one state (null: all), paged, as the record lists read them. */
	private static StubServer.Op records(final String state) {
		return new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject inv : holdings(r.st, u.getString("id"))) {
					makeBills(r.st, inv);
					JSONObject row = record(r.st, inv);
					if (state == null || state.equals(row.getString("state")))
						out.add(row);
				}
				return list(out, r);
			}
		};
	}

	/** An investment as a record row: the bid's fields and the investment's bills summed. */
	static JSONObject record(State st, JSONObject inv) {
		JSONObject bid = bid(st, inv);
		List<JSONObject> bills = st.where("bills", "investId", inv.getString("id"));
		double got = 0, left = 0;
		int gotNum = 0, overdue = 0;
		long last = 0;
		for (JSONObject b : bills) {
			double sum = b.getDoubleValue("principal") + b.getDoubleValue("interest");
			if (status(b) == 0) {
				got += sum;
				gotNum++;
				last = Math.max(last, b.getLongValue("time"));
			} else {
				left += sum;
				if (b.getLongValue("time") < System.currentTimeMillis())
					overdue = Math.max(overdue, (int) ((System.currentTimeMillis() - b.getLongValue("time")) / DAY));
			}
		}
		String state = bills.isEmpty() ? "investing" : left > 0 ? "collecting" : "completed";
		JSONObject o = new JSONObject(true);
		o.put("id", inv.getString("id"));
		o.put("bid_id", bid.getString("id"));
		o.put("state", state);
		o.put("status", "investing".equals(state) ? "1" : "collecting".equals(state) ? "3" : "4");
		o.put("title", bid.getString("title"));
		o.put("name", bid.getString("title"));
		o.put("bidNumber", bid.containsKey("bidNumber") ? bid.getString("bidNumber") : "J" + bid.getString("id"));
		o.put("apr", String.valueOf(BidOps.num(bid, "apr", 0)));
		o.put("rewardRate", BidOps.plain(BidOps.num(bid, "rewardRate", 0)));
		o.put("period", bid.getString("period"));
		o.put("period_unit", bid.getIntValue("period_unit"));
		o.put("loan_schedule", BidOps.percent(BidOps.num(bid, "has_invested_amount", 0), BidOps.num(bid, "amount", 0)));
		// whole yuan: the record lists read both as long
		o.put("bid_amount", (long) BidOps.num(bid, "amount", 0));
		o.put("amount", (long) inv.getDoubleValue("amount"));
		o.put("invest_amount", String.valueOf(inv.getDoubleValue("amount")));
		o.put("receiving_amount", State.round(left));
		o.put("has_received_amount", State.round(got));
		o.put("has_payback_period", String.valueOf(gotNum));
		o.put("overdue_payback_period", String.valueOf(overdue));
		o.put("time", inv.get("time"));
		if (last > 0)
			o.put("last_repay_time", State.time(last));
		return o;
	}

	/** The bid of an investment: from the list "bids", else the bid fields the row carries. */
	static JSONObject bid(State st, JSONObject inv) {
		JSONObject b = st.find("bids", "id", inv.getString("bidId"));
		if (b != null)
			return b;
		JSONObject o = new JSONObject(true);
		o.putAll(inv.getJSONObject("bid"));
		o.put("id", inv.getString("bidId"));
		return o;
	}

	/** All investments made by the user (the bids area's and the older ones of this area). */
	static List<JSONObject> investments(State st, String userId) {
		List<JSONObject> out = st.where("investments", "userId", userId);
		out.addAll(st.where("pastInvestments", "userId", userId));
		return out;
	}

	/** The investments whose claim the user holds now: own ones not transferred, and bought ones. */
	static List<JSONObject> holdings(State st, String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String list : new String[] { "investments", "pastInvestments" })
			for (JSONObject inv : st.rows(list))
				if (userId.equals(holder(st, inv)))
					out.add(inv);
		return out;
	}

	/** Who holds an investment's claim: the buyer of its last completed transfer, else the investor. */
	static String holder(State st, JSONObject inv) {
		String who = inv.getString("userId");
		for (JSONObject t : st.where("transfers", "investId", inv.getString("id")))
			if (t.getIntValue("status") == 3)
				who = t.getString("buyerId");
		return who;
	}

	/** The user's bills, made first for the investments whose bid has filled. */
	static List<JSONObject> bills(State st, String userId) {
		for (JSONObject inv : holdings(st, userId))
			makeBills(st, inv);
		return st.where("bills", "userId", userId);
	}

	/** One bill a month for a full bid (principal in equal parts, interest on the investment). */
	static void makeBills(State st, JSONObject inv) {
		JSONObject bid = bid(st, inv);
		if (!st.where("bills", "investId", inv.getString("id")).isEmpty()
				|| BidOps.num(bid, "has_invested_amount", 0) < BidOps.num(bid, "amount", 0))
			return;
		int n = Math.max(1, (int) months(bid));
		double amount = inv.getDoubleValue("amount"), apr = BidOps.num(bid, "apr", 0);
		double interest = bid.getIntValue("period_unit") == 1 ? amount * apr / 100 * bid.getIntValue("period") / 365
				: amount * apr / 100 / 12;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(inv.getJSONObject("time").getLongValue("time"));
		for (int i = 1; i <= n; i++) {
			if (bid.getIntValue("period_unit") == 1)
				c.add(Calendar.DATE, bid.getIntValue("period"));
			else
				c.add(Calendar.MONTH, 1);
			JSONObject b = new JSONObject(true);
			b.put("id", st.newId());
			b.put("investId", inv.getString("id"));
			b.put("userId", holder(st, inv));
			b.put("title", bid.getString("title"));
			b.put("bidNumber", bid.containsKey("bidNumber") ? bid.getString("bidNumber") : "J" + bid.getString("id"));
			b.put("apr", String.valueOf(apr));
			b.put("repayWay", bid.containsKey("repayment_type_name") ? bid.getString("repayment_type_name") : "等额本息");
			b.put("period", i);
			b.put("principal", State.round(amount / n));
			b.put("interest", State.round(interest));
			b.put("time", c.getTimeInMillis());
			b.put("status", -1);
			st.list("bills").add(b);
		}
	}

	/** A bid's term in months (a bid in days counts as one). */
	static double months(JSONObject bid) {
		int unit = bid.getIntValue("period_unit"), period = bid.getIntValue("period");
		return unit == 1 ? 1 : unit == -1 ? period * 12 : period;
	}

	/** A bill's status as shown: a bill not received past its date is overdue. */
	static int status(JSONObject b) {
		int st = b.getIntValue("status");
		long late = System.currentTimeMillis() - b.getLongValue("time");
		if (st == -1 && late > 90 * DAY)
			return -6;
		if (st == -1 && late > 0)
			return -2;
		return st;
	}

	/** The bills of the same investment as this one, in period order. */
	static List<JSONObject> siblings(State st, JSONObject b) {
		return st.where("bills", "investId", b.getString("investId"));
	}

	/** The bill named by billId if the user named by the key holds it, else null. */
	private static JSONObject mineBill(StubServer.Request r, String userKey) {
		JSONObject u = r.user(userKey), b = r.st.find("bills", "id", r.p("billId"));
		return u == null || b == null || !u.getString("id").equals(b.getString("userId")) ? null : b;
	}

	/** A {totalNum, list} reply of one page. */
	static JSONObject list(List<JSONObject> rows, StubServer.Request r) {
		JSONObject o = StubServer.ok();
		o.put("totalNum", rows.size());
		o.put("list", StubServer.page(rows, r));
		return o;
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}
}
