package com.urovo.test;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the urovo POS terminal's SaleManage (a card-reading payment device; not the real
 * SDK). No card is ever swiped here: payCase() reports no sale unless a test has called
 * {@link #setNextSale(String)} first. A set sale is reported the way the device does it: the
 * broadcast "com.urovo.pos.callback" with the result JSON in the extra "posResult" (carNum,
 * referCode, wayNumber, transAmount, ...). sign() and queryBalance() report nothing.
 */
public class SaleManage {

	private static String nextCard;
	private static int serial = 100000;

	private final Context context;

	public SaleManage(Context context) {
		this.context = context;
	}

	/** Test hook: the next payCase() is paid by this card (once). */
	public static synchronized void setNextSale(String cardNo) {
		nextCard = cardNo;
	}

	private static synchronized String takeCard() {
		String card = nextCard;
		nextCard = null;
		return card;
	}

	/** Signs the terminal in for the day. */
	public void sign(String date, String time) {
	}

	/** Card balance query: needs a card on the reader, so nothing is reported. */
	public void queryBalance(String date, String time) {
	}

	/** A sale of the amount ("0.00" yuan); the result comes back as the device's broadcast. */
	public void payCase(String amount, String date, String time, int type, String orderNo) {
		String card = takeCard();
		if (card == null)
			return;
		try {
			int no;
			synchronized (SaleManage.class) {
				no = ++serial;
			}
			JSONObject r = new JSONObject();
			r.put("resultCode", 0);
			r.put("resultMsg", "交易成功");
			r.put("carNum", card);
			r.put("batchNum", "000001");
			r.put("referCode", date + time + no);
			r.put("wayNumber", String.valueOf(no));
			r.put("transAmount", Double.parseDouble(amount));
			Intent it = new Intent("com.urovo.pos.callback");
			it.putExtra("posResult", r.toString());
			context.sendBroadcast(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
