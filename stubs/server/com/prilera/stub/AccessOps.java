package com.prilera.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * Part of the server stand-in: SMS codes, registering, resetting the login password, agreements.
 * The codes "sent" by OPT 4 are kept per phone in the state object "smsCodes" (a test reads them
 * there as a user reads the SMS); other modules check a code with {@link #codeOk}.
 */
public class AccessOps implements StubServer.Module {

	private final Random random = new Random();

	/** True when the code is the last one sent to this phone. */
	public static boolean codeOk(State st, String phone, String code) {
		String sent = st.obj("smsCodes").getString(phone);
		return sent != null && sent.equals(code);
	}

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-access.json");

		// 4: send an SMS code to a phone
		s.op("4", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (!r.p("cellPhone").matches("1\\d{10}"))
					return StubServer.err(1, "手机号码格式不正确");
				r.st.obj("smsCodes").put(r.p("cellPhone"), String.valueOf(100000 + random.nextInt(900000)));
				return StubServer.ok("短信验证码发送成功");
			}
		});

		// 2: register with phone, code, user name and 3DES password
		s.op("2", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				String phone = r.p("cellPhone"), name = r.p("name");
				if (r.st.find("users", "cellPhone", phone) != null)
					return StubServer.err(1, "该手机号已注册");
				if (r.st.find("users", "username", name) != null)
					return StubServer.err(1, "用户名已存在");
				if (!codeOk(r.st, phone, r.p("randomCode")))
					return StubServer.err(1, "验证码错误");
				JSONObject referrer = null;
				if (r.params.containsKey("referrerName")) {
					referrer = r.st.find("users", "username", r.p("referrerName"));
					if (referrer == null)
						return StubServer.err(1, "推荐人不存在");
				}
				JSONObject u = new JSONObject(true);
				u.put("id", r.st.newId());
				u.put("username", name);
				u.put("pwd", r.password("pwd"));
				u.put("cellPhone", phone);
				u.put("dealPwd", "");
				u.put("headImg", "");
				for (String f : new String[] { "accountAmount", "availableBalance", "freezeAmount", "invest_amount" })
					u.put(f, 0.0);
				u.put("vipStatus", false);
				u.put("creditRating", "");
				u.put("creditLimit", 0);
				u.put("realName", "");
				u.put("idNo", "");
				u.put("referrerId", referrer == null ? null : referrer.getString("id"));
				u.put("time", State.time(System.currentTimeMillis()));
				r.st.list("users").add(u);
				r.st.obj("smsCodes").remove(phone);
				return StubServer.ok("注册成功");
			}
		});

		// 6: reset the login password by phone and SMS code
		s.op("6", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.st.find("users", "cellPhone", r.p("cellPhone"));
				if (u == null)
					return StubServer.err(1, "该手机号未注册");
				if (!codeOk(r.st, r.p("cellPhone"), r.p("randomCode")))
					return StubServer.err(1, "验证码错误");
				u.put("pwd", r.password("newpwd"));
				r.st.obj("smsCodes").remove(r.p("cellPhone"));
				return StubServer.ok("密码重置成功");
			}
		});

		// 177: does a user have this mobile
		s.op("177", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				return r.st.find("users", "cellPhone", r.p("mobile")) != null ? StubServer.ok("手机号已注册")
						: StubServer.err(1, "该手机号未注册");
			}
		});

		// 8: the registration agreement
		s.op("8", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject a = r.st.find("agreements", "opt", "8");
				JSONObject reply = StubServer.ok();
				reply.put("title", a.getString("title"));
				reply.put("content", a.getString("content"));
				return reply;
			}
		});
	}
}
