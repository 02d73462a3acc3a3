package com.prilera.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the server stand-in: account security. Each user's secure phone, email and security
 * questions sit in the list "security" (userId, securePhone, email, emailActive, questions = ids,
 * answers); passwords stay on the user (pwd, dealPwd, idNo). SMS codes are the ones AccessOps sent.
 */
public class SecurityOps implements StubServer.Module {

	/** The user's security row, created empty when missing. */
	static JSONObject sec(State st, JSONObject user) {
		JSONObject s = st.find("security", "userId", user.getString("id"));
		if (s == null) {
			s = new JSONObject(true);
			s.put("userId", user.getString("id"));
			s.put("securePhone", "");
			s.put("email", "");
			s.put("emailActive", false);
			s.put("questions", new JSONArray());
			s.put("answers", new JSONArray());
			st.list("security").add(s);
		}
		return s;
	}

	static JSONObject expired() {
		return StubServer.err(-2, "登录已过期，请重新登录");
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** Checks the ID number, the secure phone (when one is bound) and the SMS code; null when all fit. */
	static JSONObject checkPhoneCode(StubServer.Request r, JSONObject u, boolean needId) {
		if (needId && !r.p("idNumber").equalsIgnoreCase(u.getString("idNo")))
			return StubServer.err(1, "身份证号与实名信息不符");
		String bound = sec(r.st, u).getString("securePhone");
		if (!empty(bound) && !bound.equals(r.p("cellPhone")))
			return StubServer.err(1, "手机号码与安全手机不符");
		if (!AccessOps.codeOk(r.st, r.p("cellPhone"), r.p("randomCode")))
			return StubServer.err(1, "短信验证码错误");
		return null;
	}

	static String question(State st, Object id) {
		JSONObject q = st.find("securityQuestions", "id", id);
		return q == null ? "" : q.getString("question");
	}

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-security.json");

		// 138: security overview
		s.op("138", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return expired();
				JSONObject sec = sec(r.st, u);
				JSONObject o = StubServer.ok();
				o.put("payPasswordStatus", !empty(u.getString("dealPwd")));
				o.put("idNumberStatus", !empty(u.getString("idNo")));
				o.put("SecretStatus", !sec.getJSONArray("questions").isEmpty());
				o.put("teleStatus", !empty(sec.getString("securePhone")));
				o.put("emailStatus", sec.getBooleanValue("emailActive"));
				return o;
			}
		});

		// 109 / 111: email / phone status
		StubServer.Op status = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONObject sec = sec(r.st, u);
				JSONObject o = StubServer.ok();
				if ("111".equals(r.p("OPT"))) {
					o.put("status", !empty(sec.getString("securePhone")));
					o.put("phoneNum", sec.getString("securePhone"));
				} else {
					o.put("status", sec.getBooleanValue("emailActive"));
					o.put("emailaddress", sec.getString("email"));
				}
				return o;
			}
		};
		s.op("109", status);
		s.op("111", status);

		// 7: bind or change the secure phone
		s.op("7", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				if (!r.p("idNumber").equalsIgnoreCase(u.getString("idNo")))
					return StubServer.err(1, "身份证号与实名信息不符");
				if (!AccessOps.codeOk(r.st, r.p("cellPhone"), r.p("randomCode")))
					return StubServer.err(1, "短信验证码错误");
				sec(r.st, u).put("securePhone", r.p("cellPhone"));
				r.st.obj("smsCodes").remove(r.p("cellPhone"));
				return StubServer.ok("安全手机设置成功");
			}
		});

		// 5: check a phone's SMS code (first step of a recovery)
		s.op("5", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				return AccessOps.codeOk(r.st, r.p("cellPhone"), r.p("randomCode")) ? StubServer.ok("验证成功")
						: StubServer.err(1, "短信验证码错误");
			}
		});

		// 103: set or reset the trade password with ID number and SMS code
		s.op("103", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONObject bad = checkPhoneCode(r, u, true);
				if (bad != null)
					return bad;
				String pwd = r.password("newdealpwd");
				if (empty(pwd))
					return StubServer.err(1, "请输入交易密码");
				u.put("dealPwd", pwd);
				r.st.obj("smsCodes").remove(r.p("cellPhone"));
				return StubServer.ok("交易密码设置成功");
			}
		});

		// 104 / 105: change the trade / login password: old password, secure phone and SMS code
		StubServer.Op change = new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				boolean login = "105".equals(r.p("OPT"));
				String field = login ? "pwd" : "dealPwd";
				String old = r.password(login ? "oldloginpwd" : "currentdealpwd");
				if (empty(u.getString(field)) || !u.getString(field).equals(old))
					return StubServer.err(1, login ? "当前登录密码错误" : "当前交易密码错误");
				JSONObject bad = checkPhoneCode(r, u, false);
				if (bad != null)
					return bad;
				String pwd = r.password(login ? "newloginpwd" : "newdealpwd");
				if (empty(pwd))
					return StubServer.err(1, "请输入新密码");
				u.put(field, pwd);
				r.st.obj("smsCodes").remove(r.p("cellPhone"));
				return StubServer.ok(login ? "登录密码修改成功" : "交易密码修改成功");
			}
		};
		s.op("104", change);
		s.op("105", change);

		// 107: the questions one can choose from
		s.op("107", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("questionArr", r.st.list("securityQuestions"));
				return o;
			}
		});

		// 106: are the user's security questions set
		s.op("106", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONObject o = StubServer.ok();
				o.put("questionStatus", !sec(r.st, u).getJSONArray("questions").isEmpty());
				return o;
			}
		});

		// 108: set the three questions and their 3DES answers
		s.op("108", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONArray qs = new JSONArray(), as = new JSONArray();
				Set<String> seen = new HashSet<String>();
				for (int i = 1; i <= 3; i++) {
					String q = r.p("question" + i), a = r.password("answer" + i);
					if (r.st.find("securityQuestions", "id", q) == null || !seen.add(q))
						return StubServer.err(1, "请选择三个不同的安全问题");
					if (empty(a))
						return StubServer.err(1, "问题" + i + "的答案没有设置");
					qs.add(Integer.valueOf(q));
					as.add(a);
				}
				JSONObject sec = sec(r.st, u);
				sec.put("questions", qs);
				sec.put("answers", as);
				return StubServer.ok("安全问题设置成功");
			}
		});

		// 101: the user's questions
		s.op("101", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONArray qs = sec(r.st, u).getJSONArray("questions");
				if (qs.isEmpty())
					return StubServer.err(1, "您还没有设置安全问题");
				JSONObject o = StubServer.ok();
				for (int i = 0; i < 3; i++)
					o.put("question" + (i + 1), question(r.st, qs.get(i)));
				return o;
			}
		});

		// 102: check the answers
		s.op("102", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONArray as = sec(r.st, u).getJSONArray("answers");
				if (as.isEmpty())
					return StubServer.err(1, "您还没有设置安全问题");
				for (int i = 0; i < 3; i++)
					if (!as.getString(i).equals(r.password("answer" + (i + 1))))
						return StubServer.err(1, "安全问题" + (i + 1) + "的答案不正确");
				return StubServer.ok("验证成功");
			}
		});

		// 110: set the secure email (inactive until the mail's link is opened)
		s.op("110", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				if (!r.p("idNumber").equalsIgnoreCase(u.getString("idNo")))
					return StubServer.err(1, "身份证号与实名信息不符");
				if (!r.p("emailaddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
					return StubServer.err(1, "邮箱格式不正确");
				JSONObject sec = sec(r.st, u);
				sec.put("email", r.p("emailaddress"));
				sec.put("emailActive", false);
				mail(r.st, u, sec);
				return StubServer.ok("安全邮箱设置成功");
			}
		});

		// 25: send the activation mail again
		s.op("25", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONObject sec = sec(r.st, u);
				if (empty(sec.getString("email")))
					return StubServer.err(1, "您还没有设置安全邮箱");
				if (sec.getBooleanValue("emailActive"))
					return StubServer.err(1, "安全邮箱已激活");
				mail(r.st, u, sec);
				return StubServer.ok("激活邮件已发送");
			}
		});
	}

	/** Records an activation mail "sent" to the user's email (the list "activationMails"). */
	static void mail(State st, JSONObject u, JSONObject sec) {
		JSONObject m = new JSONObject(true);
		m.put("userId", u.getString("id"));
		m.put("email", sec.getString("email"));
		m.put("time", State.time(System.currentTimeMillis()));
		st.list("activationMails").add(m);
	}
}
