package com.prilera.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the server stand-in: inviting friends (spread link, the members a user referred and the
 * commission on their investments), credit rating and points (list "integrals": kind 0 review,
 * 1 repay, 2 lend, 3 tender, 4 overdue), VIP (terms, agreement, applying) and the promotion QR.
 */
public class InviteOps implements StubServer.Module {

	@Override
	public void register(StubServer s) {
		s.state.seed("seed-invite.json");

		// 29: the spread link, the guide, the referred members (paged) and the commission totals
		s.op("29", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject spread = r.st.obj("spread");
				double rate = spread.getDoubleValue("commissionRate");
				List<JSONObject> members = r.st.where("users", "referrerId", u.getString("id"));
				JSONArray rows = new JSONArray();
				int active = 0;
				double commission = 0;
				for (int i = 0; i < members.size(); i++) {
					JSONObject m = members.get(i);
					double invested = 0;
					for (JSONObject inv : r.st.where("investments", "userId", m.getString("id")))
						invested += inv.getDoubleValue("amount");
					JSONObject row = new JSONObject(true);
					row.put("id", i + 1);
					row.put("name", m.getString("username"));
					row.put("time", m.get("time") == null ? State.time(0) : m.get("time"));
					row.put("invest_amount", invested);
					row.put("cps_award", State.round(invested * rate));
					row.put("is_active", invested > 0);
					rows.add(row);
					if (invested > 0)
						active++;
					commission += invested * rate;
				}
				JSONObject o = StubServer.ok();
				o.put("spreadLink", spreadLink(r.st, u));
				o.put("spreadGuide", spread.getJSONArray("guide"));
				JSONObject page = new JSONObject(true);
				page.put("totalCount", rows.size());
				page.put("page", StubServer.page(rows, r));
				o.put("page", page);
				JSONObject cps = new JSONObject(true);
				cps.put("cps_count", members.size());
				cps.put("active_count", active);
				cps.put("unactive_count", members.size() - active);
				cps.put("commission_amount", State.round(commission));
				o.put("cpsCount", cps);
				return o;
			}
		});

		// 112: the user's credit rating (score = sum of the user's points) and the points rules
		s.op("112", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				int score = 0;
				for (JSONObject i : r.st.where("integrals", "userId", u.getString("id")))
					score += i.getIntValue("score");
				double over = 0;
				for (JSONObject a : r.st.where("overApplies", "userId", u.getString("id")))
					if (a.getIntValue("status") == 1)
						over += a.getDoubleValue("amount");
				JSONObject o = StubServer.ok();
				o.putAll(r.st.obj("creditRule"));
				o.put("creditScore", score);
				o.put("creditLimit", u.getIntValue("creditLimit"));
				o.put("creditRating", u.getString("creditRating"));
				o.put("lastCreditLine", String.valueOf(u.getIntValue("creditLimit")));
				o.put("overCreditLine", String.valueOf(State.round(over)));
				return o;
			}
		});

		// 115-119: the user's points of one kind (review, repay, lend, tender, overdue), paged
		for (int k = 0; k < 5; k++) {
			final int kind = k;
			s.op(String.valueOf(115 + k), new StubServer.Op() {
				public Object handle(StubServer.Request r) {
					JSONObject u = r.user("id");
					if (u == null)
						return StubServer.err(-2, "登录已过期");
					List<JSONObject> rows = new ArrayList<JSONObject>();
					for (JSONObject i : r.st.where("integrals", "userId", u.getString("id")))
						if (i.getIntValue("kind") == kind)
							rows.add(i);
					JSONObject list = new JSONObject(true);
					list.put("totalCount", rows.size());
					list.put("page", StubServer.page(rows, r));
					JSONObject o = StubServer.ok();
					o.put("list", list);
					return o;
				}
			});
		}

		// 151: the VIP terms
		s.op("151", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				if (r.user("id") == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject o = StubServer.ok();
				o.putAll(r.st.obj("vipTerms"));
				return o;
			}
		});

		// 27: the VIP agreement
		s.op("27", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject o = StubServer.ok();
				o.put("content", r.st.obj("vipAgreement").getString("content"));
				return o;
			}
		});

		// 26: apply for VIP for openTime months: the fee leaves the balance, the user becomes VIP
		s.op("26", new StubServer.Op() {
			public Object handle(StubServer.Request r) {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				JSONObject t = r.st.obj("vipTerms");
				int months = r.i("openTime", 0);
				int unit = t.getIntValue("vipTimeType") == 0 ? 12 : 1;
				int min = t.getIntValue("vipMinTimeLength") * (t.getIntValue("vipMinTimeType") == 0 ? 12 : 1);
				if (months < min)
					return StubServer.err(1, "VIP开通时间不能少于" + min + "个月");
				double fee = State.round(t.getDoubleValue("vipFee") * months / unit);
				if (u.getDoubleValue("availableBalance") < fee)
					return StubServer.err(-999, "可用余额不足，请先充值");
				r.st.fund(u, -fee, 3, "开通VIP" + months + "个月");
				u.put("vipStatus", true);
				u.put("vipMonths", u.getIntValue("vipMonths") + months);
				return StubServer.ok("VIP开通成功，扣除费用" + fee + "元");
			}
		});

		// 28: the user's promotion QR image, made from the user's spread link
		s.op("28", new StubServer.Op() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject u = r.user("id");
				if (u == null)
					return StubServer.err(-2, "登录已过期");
				String path = "/public/image/qrcode_" + u.getString("username") + ".png";
				BitMatrix m = new QRCodeWriter().encode(spreadLink(r.st, u), BarcodeFormat.QR_CODE, 300, 300);
				BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < m.getWidth(); x++)
					for (int y = 0; y < m.getHeight(); y++)
						img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				r.st.files.put(path, png.toByteArray());
				JSONObject o = StubServer.ok();
				o.put("promoteImg", path);
				return o;
			}
		});
	}

	static String spreadLink(State st, JSONObject u) {
		return StubServer.setting("prilera.domain") + st.obj("spread").getString("path") + u.getString("username");
	}
}
