package com.prilera.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the server stand-in: users and logging in.
 */
public class CoreOps implements StubServer.Module {

	/** The fields of a user that the app's User reads; the password and secrets stay here. */
	static final String[] USER_FIELDS = { "id", "username", "headImg", "accountAmount", "availableBalance",
			"freezeAmount", "invest_amount", "vipStatus", "creditRating", "creditLimit" };

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-core.json");

		// 1: log in with user name or phone and the 3DES password
		s.op("1", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.st.userByName(r.p("name"));
				if (u == null)
					return StubServer.err(1, "用户名不存在");
				if (!u.getString("pwd").equals(r.password("pwd")))
					return StubServer.err(2, "密码错误");
				JSONObject reply = StubServer.ok("登录成功");
				for (String f : USER_FIELDS)
					reply.put(f, u.get(f));
				return reply;
			}
		});
	}
}
