package com.prilera.android.lianlian.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the LianLian payment SDK's MobileSecurePayer (a billing service; not the real SDK).
 * It takes no money: every order is answered "not paid" (ret_code 1006, result_pay FAILURE)
 * unless a test has called {@link #answerNextPaid()} first. A paid answer does what the payment
 * service does for a paid order: it posts the payment notice to the order's notify_url (the
 * platform server), then hands the result JSON to the app's handler as message {@code what}.
 */
public class MobileSecurePayer {

	private static boolean nextPaid;

	/** Test hook: the next order handed to pay() is answered as paid (once). */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	private static synchronized boolean takeAnswer() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	public boolean pay(final String content, final Handler handler, final int what, Activity activity,
			boolean isTest) {
		final boolean paid = takeAnswer();
		new Thread() {
			public void run() {
				JSONObject result = new JSONObject();
				try {
					JSONObject order = new JSONObject(content);
					result.put("no_order", order.optString("no_order"));
					result.put("money_order", order.optString("money_order"));
					if (paid && notifyPaid(order)) {
						result.put("ret_code", "0000");
						result.put("ret_msg", "交易成功");
						result.put("result_pay", "SUCCESS");
					} else {
						result.put("ret_code", "1006");
						result.put("ret_msg", "用户中途取消支付");
						result.put("result_pay", "FAILURE");
					}
				} catch (Exception e) {
					try {
						result.put("ret_code", "1001");
						result.put("ret_msg", "订单信息有误");
					} catch (Exception ignored) {
					}
				}
				handler.obtainMessage(what, result.toString()).sendToTarget();
			}
		}.start();
		return true;
	}

	/** Posts the payment notice to the merchant server; true when it acknowledges with 0000. */
	private static boolean notifyPaid(JSONObject order) throws Exception {
		String body = "oid_partner=" + enc(order.optString("oid_partner")) + "&no_order="
				+ enc(order.optString("no_order")) + "&money_order=" + enc(order.optString("money_order"))
				+ "&result_pay=SUCCESS";
		HttpURLConnection c = (HttpURLConnection) new URL(order.optString("notify_url")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = c.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String reply = s.hasNext() ? s.next() : "";
		c.disconnect();
		return "0000".equals(new JSONObject(reply).optString("ret_code"));
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
