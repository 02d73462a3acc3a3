package com.prilera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Part of the server stand-in: personal info (3, 24, head photo upload), bank cards (98),
 * recharge through the payment service (165, 166 and the service's payment notice), withdrawal
 * (145, 170, 144), fund records (97) and the daily sign-in (175).
 * Lists: "profiles" (per user: base info, points, signed days), "cards", "branches",
 * "rechargeBanks", "rechargeOrders", and the dictionaries in "dicts".
 */
public class AccountOps implements StubServer.Module {

	/** The payment notice path; handed to the payment service as the order's notify_url. */
	static final String NOTIFY_PATH = "/app/lianlianNotify";
	static final String PARTNER = "201506080000001";
	static final String PARTNER_KEY = "stand-in-merchant-key";
	static final String[] DICTS = { "educationsList", "maritalsList", "carList", "housesList", "provinceList",
			"cityList" };
	static final String[] PROFILE_INTS = { "higtestEdu", "maritalStatus", "carStatus", "housrseStatus",
			"registedPlacePro", "registedPlaceCity" };

	private StubServer server;

	@Override
	public void register(StubServer s) {
		server = s;
		s.state.seed("seed-account.json");

		// 3: a user's personal info with the dictionaries the forms choose from
		s.op("3", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject p = profile(r.st, u);
				JSONObject o = StubServer.ok("查询成功");
				JSONObject dicts = r.st.obj("dicts");
				for (String d : DICTS)
					o.put(d, dicts.get(d));
				for (String f : PROFILE_INTS)
					o.put(f, p.getIntValue(f));
				String idNo = u.getString("idNo");
				o.put("realName", u.getString("realName"));
				o.put("idNo", idNo);
				o.put("sex", sex(idNo));
				o.put("age", age(idNo));
				o.put("cellPhone1", p.getString("cellPhone1") == null ? "" : p.getString("cellPhone1"));
				o.put("addBaseInfo", p.getBooleanValue("addBaseInfo"));
				o.put("name", u.getString("username"));
				o.put("photo", u.getString("headImg") == null ? "" : u.getString("headImg"));
				o.put("point", String.valueOf(p.getIntValue("point")));
				o.put("level", p.getString("level"));
				o.put("time", State.time(p.getLongValue("registerTime")));
				List<JSONObject> cards = r.st.where("cards", "userId", u.getString("id"));
				o.put("bankcard", cards.isEmpty() ? "" : mask(cards.get(0).getString("account")));
				return o;
			}
		});

		// 24: save the personal info once; afterwards it is locked
		s.op("24", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject p = profile(r.st, u);
				if (p.getBooleanValue("addBaseInfo"))
					return StubServer.err(1, "您的账户信息已提交，不能再次修改");
				String idNo = r.p("idNo").trim();
				if (r.p("realName").trim().isEmpty())
					return StubServer.err(1, "姓名不能为空");
				if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]"))
					return StubServer.err(1, "请填写正确的身份证号");
				if (!r.p("cellPhone1").matches("1\\d{10}"))
					return StubServer.err(1, "请填写正确的手机号码");
				u.put("realName", r.p("realName").trim());
				u.put("idNo", idNo.toUpperCase());
				for (String f : PROFILE_INTS)
					p.put(f, r.i(f.equals("carStatus") ? "CarStatus" : f, 0));
				p.put("cellPhone1", r.p("cellPhone1"));
				p.put("addBaseInfo", true);
				return StubServer.ok("保存成功");
			}
		});

		// head photo upload (multipart: imgFile, type, userId); the app shows the answer's filename as it is: its full address
		s.path("/app/uploadUserPhoto", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("userId");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				if (r.files.isEmpty())
					return StubServer.err(1, "请选择图片");
				String name = "/public/upload/head_" + u.getString("id") + "_" + r.st.newId() + ".jpg";
				r.st.files.put(name, r.files.values().iterator().next());
				u.put("headImg", name);
				JSONObject o = StubServer.ok("头像上传成功");
				o.put("filename", r.base + name);
				return o;
			}
		});

		// 98: my bank cards
		s.op("98", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject o = StubServer.ok("查询成功");
				o.put("userBanks", cards(r.st, u));
				return o;
			}
		});

		// 165: recharge page: banks with limits, real name, bound card and its bank's position
		s.op("165", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				if (incomplete(u))
					return StubServer.err(-3, "请先完善个人信息");
				JSONArray banks = r.st.list("rechargeBanks");
				List<JSONObject> cards = r.st.where("cards", "userId", u.getString("id"));
				JSONObject o = StubServer.ok("查询成功");
				o.put("banks", banks);
				o.put("realityName", u.getString("realName"));
				o.put("name", u.getString("username"));
				o.put("account", cards.isEmpty() ? "" : cards.get(0).getString("account"));
				int pos = 0;
				for (int i = 0; !cards.isEmpty() && i < banks.size(); i++)
					if (banks.getJSONObject(i).getString("code").equals(cards.get(0).getString("bankCode")))
						pos = i;
				o.put("bank_code", pos);
				return o;
			}
		});

		// 166: a recharge order, signed, for the payment service; a user with no bound card pays with
		// the card typed in and the bank chosen (bank_code, its position), which is bound once paid
		s.op("166", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				if (incomplete(u))
					return StubServer.err(-3, "请先完善个人信息");
				double money = r.d("money", 0);
				if (money < 1)
					return StubServer.err(1, "单笔充值金额必须大于1元");
				JSONObject card = null;
				List<JSONObject> cards = r.st.where("cards", "userId", u.getString("id"));
				for (JSONObject c : cards)
					if (c.getString("account").equals(r.p("card_no")))
						card = c;
				JSONArray banks = r.st.list("rechargeBanks");
				int bank = r.i("bank_code", -1);
				if (card == null && !cards.isEmpty())
					return StubServer.err(1, "请使用已绑定的银行卡充值");
				if (card == null && (!r.p("card_no").matches("\\d{16,19}") || bank < 0 || bank >= banks.size()))
					return StubServer.err(1, "请输入正确的银行卡号");
				TreeMap<String, String> req = new TreeMap<String, String>();
				req.put("oid_partner", PARTNER);
				req.put("user_id", u.getString("id"));
				req.put("busi_partner", "101001");
				req.put("no_order", "CZ" + r.st.newId());
				req.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				req.put("name_goods", "账户充值");
				req.put("info_order", "充值" + String.format("%.2f", money) + "元");
				req.put("money_order", String.format("%.2f", money));
				req.put("notify_url", server.url() + NOTIFY_PATH);
				req.put("valid_order", "10080");
				req.put("card_no", r.p("card_no"));
				req.put("acct_name", u.getString("realName"));
				req.put("id_no", u.getString("idNo"));
				req.put("id_type", "0");
				req.put("risk_item", "{\"user_info_full_name\":\"" + u.getString("realName") + "\"}");
				req.put("sign_type", "MD5");
				req.put("sign", sign(req));
				JSONObject order = new JSONObject(true);
				order.put("no_order", req.get("no_order"));
				order.put("userId", u.getString("id"));
				order.put("money", State.round(money));
				order.put("status", "wait");
				if (card == null) {
					order.put("card_no", r.p("card_no"));
					order.put("bank", banks.getJSONObject(bank));
				}
				r.st.list("rechargeOrders").add(order);
				JSONObject o = StubServer.ok("下单成功");
				o.put("req_data", JSON.toJSONString(req));
				return o;
			}
		});

		// the payment service's notice that an order is paid: credits the balance once
		s.path(NOTIFY_PATH, new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject order = r.st.find("rechargeOrders", "no_order", r.p("no_order"));
				JSONObject o = new JSONObject(true);
				if (order == null || !PARTNER.equals(r.p("oid_partner")) || !"SUCCESS".equals(r.p("result_pay"))
						|| Math.abs(order.getDoubleValue("money") - r.d("money_order", -1)) > 0.001) {
					o.put("ret_code", "9999");
					o.put("ret_msg", "订单信息有误");
					return o;
				}
				if ("wait".equals(order.getString("status"))) {
					order.put("status", "paid");
					JSONObject u = r.st.user(order.getString("userId"));
					r.st.fund(u, order.getDoubleValue("money"), 1, "充值");
					JSONObject bank = order.getJSONObject("bank");
					if (bank != null && r.st.find("cards", "account", order.getString("card_no")) == null) {
						JSONObject card = new JSONObject(true);
						card.put("id", Integer.parseInt(r.st.newId()));
						card.put("userId", u.getString("id"));
						card.put("bankName", bank.getString("name"));
						card.put("account", order.getString("card_no"));
						card.put("accountName", u.getString("realName"));
						card.put("bankCode", bank.getString("code"));
						card.put("isCNAPSBank", "false");
						card.put("prcpt_code", "");
						r.st.list("cards").add(card);
					}
				}
				o.put("ret_code", "0000");
				o.put("ret_msg", "交易成功");
				return o;
			}
		});

		// 145: withdrawal form: the most one may take out, the cards, whether a deal password is set
		s.op("145", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject o = StubServer.ok("查询成功");
				o.put("withdrawalAmount", u.getDoubleValue("availableBalance"));
				o.put("bankList", cards(r.st, u));
				o.put("payPasswordStatus", !isEmpty(u.getString("dealPwd")));
				return o;
			}
		});

		// 170: branches of a bank in a city (bank_key narrows by name)
		s.op("170", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("user_id") == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONArray list = new JSONArray();
				for (JSONObject b : r.st.where("branches", "bankCode", r.p("bank_code")))
					if (b.getString("cityId").equals(r.p("city_id")) && b.getString("brabank_name").contains(r.p("bank_key"))) {
						JSONObject row = new JSONObject(true);
						row.put("prcptcd", b.getString("prcptcd"));
						row.put("brabank_name", b.getString("brabank_name"));
						list.add(row);
					}
				JSONObject o = StubServer.ok("查询成功");
				o.put("brabanks", list);
				return o;
			}
		});

		// 144: apply for a withdrawal: deal password, own card, branch, balance
		s.op("144", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				if (isEmpty(u.getString("dealPwd")))
					return StubServer.err(1, "请先设置交易密码");
				if (!u.getString("dealPwd").equals(r.password("payPassword")))
					return StubServer.err(2, "交易密码错误");
				JSONObject card = r.st.find("cards", "id", r.p("bankId"));
				if (card == null || !u.getString("id").equals(card.getString("userId")))
					return StubServer.err(3, "请选择提现银行卡");
				if (!"true".equals(card.getString("isCNAPSBank")) && isEmpty(card.getString("prcpt_code"))
						&& isEmpty(r.p("brabankCode")))
					return StubServer.err(4, "请填写支行信息");
				double amount = r.d("amount", 0);
				if (amount <= 0)
					return StubServer.err(5, "请输入正确的提现金额");
				if (amount > u.getDoubleValue("availableBalance"))
					return StubServer.err(-999, "可用余额不足");
				r.st.fund(u, -amount, 2, "提现");
				return StubServer.ok("提现申请成功");
			}
		});

		// 97: fund records, newest first, by purpose (0 = all) and dates (yyyy-MM-dd, inclusive)
		s.op("97", new StubServer.Op() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				long from = isEmpty(r.p("startTime")) ? Long.MIN_VALUE : day.parse(r.p("startTime")).getTime();
				long to = isEmpty(r.p("lastTime")) ? Long.MAX_VALUE : day.parse(r.p("lastTime")).getTime() + 86400000L;
				int purpose = r.i("purpose", 0);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : r.st.where("funds", "userId", u.getString("id"))) {
					long t = f.getJSONObject("time").getLongValue("time");
					if ((purpose == 0 || f.getIntValue("purpose") == purpose) && t >= from && t < to)
						rows.add(record(f));
				}
				Collections.reverse(rows);
				JSONObject page = new JSONObject(true);
				page.put("totalCount", rows.size());
				page.put("page", StubServer.page(rows, r));
				JSONObject o = StubServer.ok("查询成功");
				o.put("page", page);
				return o;
			}
		});

		// 175: daily sign-in; points once a day (5, one more per day of an unbroken run, at most 10)
		s.op("175", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject p = profile(r.st, u);
				JSONObject days = p.getJSONObject("signDays");
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				String today = day.format(c.getTime());
				String msg = "今日已签到";
				if (!days.containsKey(today)) {
					int run = 0;
					for (c.add(Calendar.DATE, -1); days.containsKey(day.format(c.getTime())); c.add(Calendar.DATE, -1))
						run++;
					int points = Math.min(5 + run, 10);
					days.put(today, points);
					p.put("point", p.getIntValue("point") + points);
					msg = "签到成功";
				}
				int run = 0;
				for (c = Calendar.getInstance(); days.containsKey(day.format(c.getTime())); c.add(Calendar.DATE, -1))
					run++;
				JSONObject o = StubServer.err(0, msg);
				o.put("todaypoint", days.getIntValue(today));
				o.put("mypoint", p.getIntValue("point"));
				o.put("signTips", "您已连续签到" + run + "天，明天签到可领取" + Math.min(5 + run, 10) + "积分");
				o.put("signDays", days);
				return o;
			}
		});
	}

	/** The user's profile row, created empty on first use. */
	static JSONObject profile(State st, JSONObject u) {
		JSONObject p = st.find("profiles", "userId", u.getString("id"));
		if (p == null) {
			p = new JSONObject(true);
			p.put("userId", u.getString("id"));
			p.put("addBaseInfo", false);
			p.put("registerTime", System.currentTimeMillis());
			p.put("point", 0);
			p.put("level", "普通会员");
			p.put("signDays", new JSONObject(true));
			st.list("profiles").add(p);
		}
		return p;
	}

	static boolean incomplete(JSONObject u) {
		return isEmpty(u.getString("realName")) || isEmpty(u.getString("idNo"));
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static JSONArray cards(State st, JSONObject u) {
		JSONArray a = new JSONArray();
		for (JSONObject c : st.where("cards", "userId", u.getString("id"))) {
			JSONObject row = (JSONObject) c.clone();
			row.remove("userId");
			a.add(row);
		}
		return a;
	}

	static String mask(String account) {
		return account.length() < 8 ? account
				: account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4);
	}

	/** 男 / 女 from the ID number's sequence digit; "" when there is none. */
	static String sex(String idNo) {
		if (isEmpty(idNo) || (idNo.length() != 18 && idNo.length() != 15))
			return "";
		return (idNo.charAt(idNo.length() == 18 ? 16 : 14) - '0') % 2 == 1 ? "男" : "女";
	}

	/** Full years since the birth date in the ID number; 0 when there is none. */
	static int age(String idNo) {
		if (isEmpty(idNo) || (idNo.length() != 18 && idNo.length() != 15))
			return 0;
		String birth = idNo.length() == 18 ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
		Calendar now = Calendar.getInstance();
		int y = Integer.parseInt(birth.substring(0, 4)), md = Integer.parseInt(birth.substring(4));
		int age = now.get(Calendar.YEAR) - y;
		return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE) < md ? age - 1 : age;
	}

	/** A fund row as the app's FundsRecords reads it. */
	static JSONObject record(JSONObject f) {
		JSONObject o = new JSONObject(true);
		String id = f.getString("id");
		o.put("id", id != null && id.matches("\\d+") ? Long.parseLong(id) : 0);
		o.put("name", f.getString("summary"));
		o.put("type", f.getIntValue("purpose"));
		o.put("amount", f.getDoubleValue("amount"));
		o.put("balance", f.getDoubleValue("balance"));
		for (String k : new String[] { "user_balance", "freeze", "recieve_amount" })
			if (f.containsKey(k))
				o.put(k, f.getDoubleValue(k));
		o.put("time", f.get("time"));
		return o;
	}

	/** MD5 over the sorted k=v pairs and the merchant key, as the payment service expects. */
	static String sign(TreeMap<String, String> req) {
		StringBuilder sb = new StringBuilder();
		for (String k : req.keySet())
			sb.append(k).append('=').append(req.get(k)).append('&');
		sb.append("key=").append(PARTNER_KEY);
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
