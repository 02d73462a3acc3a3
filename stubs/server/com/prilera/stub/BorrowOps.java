/*
 * Registers borrowing handlers on the StubServer: loan products, publishing a loan into
 * "loanBids", the user's loans grouped by status range, bills and their repayment, audit-material
 * upload, submit and cancel, over-limit applications, and questions to borrowers. A loan is looked
 * up in both "bids" and "loanBids" through loan() and loans(), which BidOps also calls. Repaying a
 * bill needs every earlier period paid, the deal password when one is set, and enough balance.
 * Once all of a loan's bills are paid, the loan's status becomes 6. An audit material moves from
 * status 0 to 1 on upload, from 1 to 2 on submit, and back to 0 on cancel.
 */
package com.prilera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in: borrowing. Loan products ("loanTypes"), publishing a loan, the
 * borrower's loans by state (the start area's "bids" and this area's "loanBids", by user_id and
 * status: 0/1 audit, 2/3 raising, 4/5 repaying, 6 repaid), their bills ("borrowBills", status "-1"
 * unpaid / "0" paid) and repaying them, audit materials ("auditItems", the user's "userAudits":
 * status 0 none, 1 uploaded, 2 in audit, 3 passed), uploads ("uploads"), over-limit applications
 * ("overApplies") and questions to borrowers ("borrowQuestions").
 */
public class BorrowOps implements StubServer.Module {

	static final String[] AUDIT_STATUS = { "未上传", "已上传，待提交", "审核中", "审核通过" };

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-borrow.json");

		// 18: the loan products
		s.op("18", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("totalNum", r.st.list("loanTypes").size());
				o.put("list", r.st.list("loanTypes"));
				return o;
			}
		});

		// 19: one loan product, with what the user still lacks to publish a loan
		s.op("19", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject p = r.st.find("loanTypes", "id", r.p("productId"));
				if (p == null)
					return StubServer.err(1, "借款产品不存在");
				JSONObject u = r.user("id");
				JSONObject o = StubServer.ok();
				for (String f : new String[] { "loanRate", "tenderTime", "uditTime", "poundage", "periodMonth", "repayWay",
						"productFeatures" })
					o.put(f, p.get(f));
				o.put("limitRange", p.getString("minAmount") + "-" + p.getString("maxAmount"));
				o.put("applyconditons", p.getString("applicantCondition"));
				o.put("suitsCrowd", p.getString("fitCrowd"));
				o.put("reviewMaterial", items(r.st, p.getJSONArray("reviewItems")));
				o.put("optReviewMaterial", items(r.st, p.getJSONArray("optItems")));
				o.put("isLogin", u != null);
				o.put("isAddBaseInfo", u != null && !empty(u.getString("realName")));
				o.put("isEmailVerified", u != null);
				return o;
			}
		});

		// 20: publish a loan of a product: it waits for audit
		s.op("20", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id"), p = r.st.find("loanTypes", "id", r.p("productId"));
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (p == null)
					return StubServer.err(1, "借款产品不存在");
				double amount = r.d("amount", 0);
				if (amount < p.getDoubleValue("minAmount") || amount > p.getDoubleValue("maxAmount"))
					return StubServer.err(1, "借款金额须在" + p.getString("minAmount") + "-" + p.getString("maxAmount") + "元之间");
				JSONObject b = new JSONObject(true);
				b.put("id", r.st.newId());
				b.put("user_id", u.getString("id"));
				b.put("title", r.p("title"));
				b.put("amount", amount);
				b.put("apr", r.p("apr"));
				b.put("period", r.p("period"));
				b.put("period_unit", 0);
				b.put("purpose", r.p("purpose"));
				b.put("status", 1);
				b.put("has_invested_amount", 0);
				b.put("product_id", p.getString("id"));
				b.put("small_image_filename", p.getString("smallImageFilename"));
				r.st.list("loanBids").add(b);
				return StubServer.ok("发布成功，请等待审核");
			}
		});

		// 90, 91, 92, 93: the borrower's loans under audit, raising, repaying, successful
		final int[][] states = { { 0, 1 }, { 2, 3 }, { 4, 5 }, { 4, 6 } };
		for (int k = 0; k < 4; k++) {
			final int[] range = states[k];
			final int opt = 90 + k;
			s.op(String.valueOf(opt), new StubServer.Op() {
				public Object handle(StubServer.Request r) {
					JSONObject u = r.user("id");
					if (u == null)
						return StubServer.err(-2, "登录已过期");
					List<JSONObject> rows = new ArrayList<JSONObject>();
					for (JSONObject b : loans(r.st, u.getString("id"))) {
						int st = b.getIntValue("status");
						if (st >= range[0] && st <= range[1])
							rows.add(loanRow(r.st, b, u));
					}
					JSONObject o = StubServer.ok();
					o.put("totalNum", rows.size());
					o.put("page", StubServer.page(rows, r));
					return o;
				}
			});
		}

		// 87: the borrower's bills
		s.op("87", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONArray list = new JSONArray();
				for (JSONObject bill : r.st.where("borrowBills", "userId", u.getString("id"))) {
					JSONObject row = new JSONObject(true);
					row.put("id", bill.getString("id"));
					row.put("title", billTitle(r.st, bill));
					row.put("repayment_amount", bill.getDoubleValue("amount"));
					row.put("status", bill.getString("status"));
					row.put("is_overdue", bill.getString("overdue"));
					row.put("chechPeriod", earlierUnpaid(r.st, bill) ? "1" : "0");
					list.add(row);
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", list.size());
				o.put("list", StubServer.page(list, r));
				return o;
			}
		});

		// 88: one bill: its detail and all the periods of its loan
		s.op("88", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject bill = r.st.find("borrowBills", "id", r.p("billId"));
				if (bill == null || !u.getString("id").equals(bill.getString("userId")))
					return StubServer.err(1, "账单不存在");
				JSONObject bid = loan(r.st, bill.getString("bidId"));
				List<JSONObject> periods = r.st.where("borrowBills", "bidId", bill.getString("bidId"));
				double total = 0;
				int paid = 0;
				JSONArray page = new JSONArray();
				for (JSONObject b : periods) {
					total += b.getDoubleValue("amount");
					if ("0".equals(b.getString("status")))
						paid++;
					JSONObject row = new JSONObject(true);
					row.put("title", bid.getString("title"));
					row.put("current_pay_amount", b.getDoubleValue("amount"));
					row.put("overdue_mark", b.getString("overdue"));
					row.put("status", b.getString("status"));
					row.put("repayment_time", State.time(b.getJSONObject("repayment_time").getLongValue("time")));
					page.add(row);
				}
				JSONObject d = new JSONObject(true);
				d.put("bid_title", bid.getString("title"));
				d.put("user_name", u.getString("username"));
				d.put("repayment_time", bill.get("repayment_time"));
				d.put("produce_bill_time", bill.get("produce_time"));
				d.put("current_pay_amount", bill.getDoubleValue("amount"));
				d.put("repayment_type", bid.containsKey("repayment_type") ? bid.getString("repayment_type") : bid.getString("repayment_type_name"));
				d.put("user_amount", u.getDoubleValue("accountAmount"));
				d.put("user_balance", u.getDoubleValue("availableBalance"));
				d.put("bill_number", bid.getString("bidNumber") + "-" + bill.getString("period"));
				d.put("loan_amount", bid.getDoubleValue("amount"));
				d.put("loan_principal_interest", State.round(total));
				d.put("loan_periods", periods.size());
				d.put("apr", bid.getString("apr"));
				d.put("has_payed_periods", paid);
				JSONObject o = StubServer.ok();
				o.putAll(r.st.obj("borrowPlatform"));
				o.put("billDetail", d);
				JSONObject p = new JSONObject(true);
				p.put("page", page);
				o.put("page", p);
				boolean deal = !empty(u.getString("dealPwd"));
				o.put("isDealPassword", deal);
				o.put("isPayPassword", deal);
				return o;
			}
		});

		// 89: repay a bill: earlier periods first, the deal password if one is set, enough balance
		s.op("89", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject bill = r.st.find("borrowBills", "id", r.p("billId"));
				if (bill == null || !u.getString("id").equals(bill.getString("userId")))
					return StubServer.err(1, "账单不存在");
				if ("0".equals(bill.getString("status")))
					return StubServer.err(1, "该账单已还款");
				if (earlierUnpaid(r.st, bill))
					return StubServer.err(1, "请先偿还之前的账单");
				if (!empty(u.getString("dealPwd")) && !u.getString("dealPwd").equals(r.password("dealPwd")))
					return StubServer.err(1, "交易密码错误");
				double amount = bill.getDoubleValue("amount");
				if (u.getDoubleValue("availableBalance") < amount)
					return StubServer.err(-999, "可用余额不足，请先充值");
				r.st.fund(u, -amount, 3, "偿还借款账单" + bill.getString("id"));
				bill.put("status", "0");
				bill.put("real_repayment_time", State.time(System.currentTimeMillis()));
				JSONObject bid = loan(r.st, bill.getString("bidId"));
				boolean all = true;
				for (JSONObject b : r.st.where("borrowBills", "bidId", bill.getString("bidId")))
					all &= "0".equals(b.getString("status"));
				if (all && bid != null)
					bid.put("status", 6);
				return StubServer.ok("还款成功");
			}
		});

		// 94: the user's audit materials, paged
		s.op("94", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject a : r.st.where("userAudits", "userId", u.getString("id"))) {
					JSONObject item = r.st.find("auditItems", "id", a.get("itemId"));
					JSONObject row = new JSONObject(true);
					row.put("id", a.getString("itemId"));
					row.put("no", a.getString("no"));
					row.put("name", item.getString("name"));
					row.put("fee", item.getDoubleValue("fee"));
					row.put("status", a.getIntValue("status"));
					row.put("strStatus", AUDIT_STATUS[a.getIntValue("status")]);
					row.put("mark", a.getString("mark"));
					row.put("sign", a.getString("id"));
					row.put("expire_time", a.get("expire_time"));
					rows.add(row);
				}
				JSONObject o = StubServer.ok();
				o.put("totalNum", rows.size());
				o.put("page", StubServer.page(rows, r));
				return o;
			}
		});

		// the material upload (multipart imgFile, type, userId): a type naming one of the user's
		// audit materials (its mark) attaches the file to it
		s.path("/app/uploadImg", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("userId");
				byte[] data = r.files.get("imgFile");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				if (data == null || data.length == 0)
					return StubServer.err(1, "请选择图片");
				String name = "/public/upload/" + r.st.newId() + "_" + r.p("imgFile");
				r.st.files.put(name, data);
				JSONObject up = new JSONObject(true);
				up.put("filename", name);
				up.put("userId", u.getString("id"));
				up.put("type", r.p("type"));
				up.put("size", data.length);
				r.st.list("uploads").add(up);
				JSONObject a = r.st.find("userAudits", "mark", r.p("type"));
				if (a != null && u.getString("id").equals(a.getString("userId")) && a.getIntValue("status") < 2) {
					a.put("file", name);
					a.put("status", 1);
				}
				JSONObject o = StubServer.ok("上传成功");
				o.put("filename", name);
				return o;
			}
		});

		// 159: submit the uploaded materials for audit
		s.op("159", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("userId");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject signed = r.st.find("userAudits", "id", r.p("sign"));
				if (signed == null || !u.getString("id").equals(signed.getString("userId")))
					return StubServer.err(1, "资料不存在");
				int n = 0;
				for (JSONObject a : r.st.where("userAudits", "userId", u.getString("id")))
					if (a.getIntValue("status") == 1) {
						a.put("status", 2);
						n++;
					}
				return n == 0 ? StubServer.err(-999, "没有待提交的资料，请先上传") : StubServer.ok("已提交" + n + "项资料，请等待审核");
			}
		});

		// 160: cancel the uploads not yet submitted
		s.op("160", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("userId");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				for (JSONObject a : r.st.where("userAudits", "userId", u.getString("id")))
					if (a.getIntValue("status") == 1) {
						a.put("status", 0);
						a.put("file", "");
					}
				return StubServer.ok("已取消上传");
			}
		});

		// 120: apply for an over-limit credit line with uploaded materials; the audit fees are charged
		s.op("120", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				double amount = r.d("excessAmount", 0);
				if (amount <= 0)
					return StubServer.err(1, "请填写超额额度");
				JSONArray items = JSON.parseArray(r.p("jsonAuditItems"));
				if (items == null || items.isEmpty())
					return StubServer.err(1, "审核资料不能为空");
				double fee = 0;
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < items.size(); i++) {
					JSONObject it = items.getJSONObject(i);
					JSONObject item = r.st.find("auditItems", "id", it.getString("id"));
					if (item == null)
						return StubServer.err(1, "审核资料不存在");
					if (r.st.find("uploads", "filename", it.getString("filename")) == null)
						return StubServer.err(1, "请上传" + item.getString("name"));
					fee += item.getDoubleValue("fee");
					names.append(i > 0 ? "、" : "").append(item.getString("name"));
				}
				if (u.getDoubleValue("availableBalance") < fee)
					return StubServer.err(-999, "可用余额不足以支付资料审核费");
				if (fee > 0)
					r.st.fund(u, -fee, 3, "超额借款资料审核费");
				JSONObject a = new JSONObject(true);
				a.put("id", Long.parseLong(r.st.newId()));
				a.put("userId", u.getString("id"));
				a.put("amount", amount);
				a.put("reason", r.p("applyReason"));
				a.put("status", 0);
				a.put("strStatus", "审核中");
				a.put("auditItems", names.toString());
				a.put("time", State.time(System.currentTimeMillis()));
				r.st.list("overApplies").add(a);
				return StubServer.ok("申请已提交，请等待审核");
			}
		});

		// 121: the user's over-limit applications
		s.op("121", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = r.st.where("overApplies", "userId", u.getString("id"));
				JSONObject o = StubServer.ok();
				o.put("totalNum", rows.size());
				o.put("list", rows);
				return o;
			}
		});

		// 14: ask the borrower of a bid a question
		s.op("14", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject bid = loan(r.st, r.p("borrowId"));
				if (bid == null || r.st.user(r.p("bidUserIdSign")) == null)
					return StubServer.err(1, "借款标不存在");
				JSONObject q = new JSONObject(true);
				q.put("id", Integer.parseInt(r.st.newId()));
				q.put("bidId", bid.getString("id"));
				q.put("title", bid.getString("title"));
				q.put("content", r.p("questions"));
				q.put("questionedUserId", r.p("bidUserIdSign"));
				q.put("userId", u.getString("id"));
				q.put("name", u.getString("username"));
				q.put("isAnswer", false);
				q.put("time", State.time(System.currentTimeMillis()));
				r.st.list("borrowQuestions").add(q);
				return StubServer.ok("提问成功");
			}
		});

		// 140: the questions asked to the user as a borrower (newest first), or one by questionId
		s.op("140", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.st.user(r.p("user_id")) == null)
					return StubServer.err(-2, "登录已过期");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject q : r.st.where("borrowQuestions", "questionedUserId", r.p("user_id")))
					if (!r.params.containsKey("questionId") || r.p("questionId").equals(q.getString("id"))) {
						// the app reads user ids as numbers: the asker is shown by name only
						JSONObject row = (JSONObject) q.clone();
						row.remove("questionedUserId");
						row.remove("userId");
						rows.add(0, row);
					}
				JSONObject list = new JSONObject(true);
				list.put("totalCount", rows.size());
				list.put("page", StubServer.page(rows, r));
				JSONObject o = StubServer.ok();
				o.put("list", list);
				return o;
			}
		});
	}

	/** The loans of the start area's "bids" and of "loanBids". */
	static List<JSONObject> loans(State st, String userId) {
		List<JSONObject> out = st.where("bids", "user_id", userId);
		out.addAll(st.where("loanBids", "user_id", userId));
		return out;
	}

	static JSONObject loan(State st, String id) {
		JSONObject b = st.find("bids", "id", id);
		return b != null ? b : st.find("loanBids", "id", id);
	}

	/** A row of the borrower's loan lists (the union of the fields the four screens read). */
	static JSONObject loanRow(State st, JSONObject b, JSONObject u) {
		JSONObject p = st.find("loanTypes", "id", b.get("product_id"));
		int items = p == null ? 0 : p.getJSONArray("reviewItems").size(), done = 0;
		for (JSONObject a : st.where("userAudits", "userId", u.getString("id")))
			if (a.getIntValue("status") == 3)
				done++;
		long next = 0, last = 0;
		for (JSONObject bill : st.where("borrowBills", "bidId", b.getString("id"))) {
			long t = bill.getJSONObject("repayment_time").getLongValue("time");
			last = Math.max(last, t);
			if (next == 0 && !"0".equals(bill.getString("status")))
				next = t;
		}
		JSONObject row = new JSONObject(true);
		row.put("id", b.getString("id"));
		row.put("title", b.getString("title"));
		row.put("small_image_filename", b.containsKey("small_image_filename") ? b.getString("small_image_filename")
				: b.getString("bid_image_filename"));
		row.put("amount", b.getDoubleValue("amount"));
		row.put("apr", b.getString("apr"));
		row.put("period", b.getString("period"));
		row.put("period_unit", b.getString("period_unit"));
		row.put("product_item_count", String.valueOf(items));
		row.put("user_item_count_true", String.valueOf(Math.min(done, items)));
		row.put("loan_schedule", (int) StartOps.schedule(b));
		row.put("ment_time", next);
		row.put("last_repay_time", State.time(last));
		return row;
	}

	static String billTitle(State st, JSONObject bill) {
		JSONObject bid = loan(st, bill.getString("bidId"));
		return (bid == null ? "" : bid.getString("title")) + " 第" + bill.getString("period") + "期";
	}

	static boolean earlierUnpaid(State st, JSONObject bill) {
		for (JSONObject b : st.where("borrowBills", "bidId", bill.getString("bidId")))
			if (b.getIntValue("period") < bill.getIntValue("period") && !"0".equals(b.getString("status")))
				return true;
		return false;
	}

	/** The named audit items as the app reads them: JSON texts {auditItem:{name}}. */
	static JSONArray items(State st, JSONArray ids) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			JSONObject item = st.find("auditItems", "id", ids.get(i));
			JSONObject o = new JSONObject(true);
			o.put("auditItem", item);
			out.add(o.toJSONString());
		}
		return out;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
