package com.prilera.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the server stand-in: recharge through a POS card reader (PostPayActivity). 172 opens an
 * order (success is error 0, with billno and money); the card reader charges the card, and 173
 * reports its result, which pays the order into the user's balance once.
 * List: "posOrders" (billno, userId, money, device_no, paid, refer_no, bank_card_no).
 */
public class ShellOps implements StubServer.Module {

	@Override
	public void register(StubServer s) {
		// 172: a POS recharge order
		s.op("172", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				double money = State.round(r.d("money", 0));
				if (money <= 0)
					return StubServer.err(1, "请输入正确的充值金额");
				JSONObject order = new JSONObject(true);
				order.put("billno", "POS" + r.st.newId());
				order.put("userId", u.getString("id"));
				order.put("money", money);
				order.put("device_no", r.p("device_no"));
				order.put("paid", false);
				r.st.list("posOrders").add(order);
				JSONObject o = StubServer.err(0, "下单成功");
				o.put("billno", order.getString("billno"));
				o.put("money", money);
				return o;
			}
		});

		// 173: the card reader's result for an order: the paid amount goes to the balance
		s.op("173", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期，请重新登录");
				JSONObject order = r.st.find("posOrders", "billno", r.p("billno"));
				if (order == null || !order.getString("userId").equals(u.getString("id")))
					return StubServer.err(1, "订单不存在");
				if (order.getBooleanValue("paid"))
					return StubServer.err(1, "订单已处理");
				if (State.round(r.d("money", 0)) != order.getDoubleValue("money"))
					return StubServer.err(1, "刷卡金额与订单金额不符");
				order.put("paid", true);
				order.put("refer_no", r.p("refer_no"));
				order.put("bank_card_no", r.p("bank_card_no"));
				r.st.fund(u, order.getDoubleValue("money"), 1, "POS刷卡充值");
				return StubServer.ok("充值成功");
			}
		});
	}
}
