package com.prilera.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the server stand-in: site messages. "sysMessages" are the platform's notices to one user
 * (userId); "mails" are letters between users (senderId, receiverId), each side deleting its own
 * copy (inboxDeleted / sentDeleted). read_status is "未读" or "已读" as the app compares it.
 */
public class MessageOps implements StubServer.Module {

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-messages.json");

		// 81: system messages of the user
		s.op("81", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : r.st.where("sysMessages", "userId", u.get("id")))
					rows.add(row(m, "read_status"));
				return page(rows, r);
			}
		});

		// 83: inbox
		s.op("83", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : r.st.where("mails", "receiverId", u.get("id")))
					if (!m.getBooleanValue("inboxDeleted"))
						rows.add(row(m, "sender_name", "read_status"));
				return page(rows, r);
			}
		});

		// 134: sent mails
		s.op("134", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("user_id");
				if (u == null)
					return expired();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : r.st.where("mails", "senderId", u.get("id")))
					if (!m.getBooleanValue("sentDeleted"))
						rows.add(row(m, "receiver_name"));
				return page(rows, r);
			}
		});

		// 80: send a mail to a user by user name
		s.op("80", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				JSONObject to = r.st.find("users", "username", r.p("receiverName"));
				if (to == null)
					return StubServer.err(1, "收件人不存在");
				JSONObject m = new JSONObject(true);
				m.put("id", Long.parseLong(r.st.newId()));
				m.put("senderId", u.getString("id"));
				m.put("sender_name", u.getString("username"));
				m.put("receiverId", to.getString("id"));
				m.put("receiver_name", to.getString("username"));
				m.put("title", r.p("title"));
				m.put("content", r.p("content"));
				m.put("time", State.time(System.currentTimeMillis()));
				m.put("read_status", "未读");
				r.st.list("mails").add(m);
				return StubServer.ok("发送成功");
			}
		});

		// 85 / 86: mark system messages and received mails read / unread
		mark(s, "85", "已读");
		mark(s, "86", "未读");

		// 82: delete system messages
		s.op("82", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				for (JSONObject m : mine(r, "sysMessages", "userId", u))
					r.st.list("sysMessages").remove(m);
				return StubServer.ok("删除成功");
			}
		});

		// 84: delete received mails; 148: delete sent mails (each side its own copy)
		delete(s, "84", "receiverId", "inboxDeleted");
		delete(s, "148", "senderId", "sentDeleted");
	}

	private static void mark(StubServer s, String opt, final String status) {
		s.op(opt, new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				for (JSONObject m : mine(r, "sysMessages", "userId", u))
					m.put("read_status", status);
				for (JSONObject m : mine(r, "mails", "receiverId", u))
					m.put("read_status", status);
				return StubServer.ok();
			}
		});
	}

	private static void delete(StubServer s, String opt, final String owner, final String flag) {
		s.op(opt, new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return expired();
				for (JSONObject m : mine(r, "mails", owner, u))
					m.put(flag, true);
				return StubServer.ok("删除成功");
			}
		});
	}

	/** The rows of the list named by the request's comma-separated "ids" that belong to the user. */
	private static List<JSONObject> mine(StubServer.Request r, String list, String owner, JSONObject u) {
		Set<String> ids = new HashSet<String>(Arrays.asList(r.p("ids").split(",")));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : r.st.where(list, owner, u.get("id")))
			if (ids.contains(m.getString("id")))
				out.add(m);
		return out;
	}

	private static JSONObject row(JSONObject m, String... extra) {
		JSONObject o = new JSONObject(true);
		for (String f : new String[] { "id", "title", "content", "time" })
			o.put(f, m.get(f));
		for (String f : extra)
			o.put(f, m.get(f));
		return o;
	}

	/** Newest first, 18 a page: {page: {totalCount, page: [...]}}. */
	private static JSONObject page(List<JSONObject> rows, StubServer.Request r) {
		Collections.reverse(rows);
		JSONObject page = new JSONObject(true);
		page.put("totalCount", rows.size());
		page.put("page", StubServer.page(rows, r));
		JSONObject reply = StubServer.ok();
		reply.put("page", page);
		return reply;
	}

	private static JSONObject expired() {
		return StubServer.err(-2, "登录已过期，请重新登录");
	}
}
