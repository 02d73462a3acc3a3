package com.prilera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's data: named lists of JSON rows (users, bids, ...), loaded from seed files
 * on the class path (stubs/server-data). Each module names the seed files it needs.
 */
public class State {

	private final List<String> seeds = new ArrayList<String>();
	/** Files by their path on this server: uploads, and pictures made here. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private JSONObject db = new JSONObject(true);
	private long nextId = 1000;

	/** Loads a seed file (its top-level lists join the state) and keeps it for reset(). */
	public void seed(String resource) {
		seeds.add(resource);
		load(resource);
	}

	public synchronized void reset() {
		db = new JSONObject(true);
		files.clear();
		nextId = 1000;
		for (String s : seeds)
			load(s);
	}

	private void load(String resource) {
		try (InputStream in = State.class.getClassLoader().getResourceAsStream(resource)) {
			JSONObject o = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String k : o.keySet())
				db.put(k, o.get(k));
		} catch (Exception e) {
			throw new IllegalStateException("seed " + resource, e);
		}
	}

	/** A named list of rows, created empty when missing. */
	public JSONArray list(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			db.put(name, a);
		}
		return a;
	}

	/** A named object (settings, texts), created empty when missing. */
	public JSONObject obj(String name) {
		JSONObject o = db.getJSONObject(name);
		if (o == null) {
			o = new JSONObject(true);
			db.put(name, o);
		}
		return o;
	}

	/** The first row of the list whose field equals the value, or null. */
	public JSONObject find(String list, String field, Object value) {
		for (JSONObject o : rows(list))
			if (value != null && String.valueOf(value).equals(o.getString(field)))
				return o;
		return null;
	}

	/** All rows of the list whose field equals the value. */
	public List<JSONObject> where(String list, String field, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows(list))
			if (value != null && String.valueOf(value).equals(o.getString(field)))
				out.add(o);
		return out;
	}

	public List<JSONObject> rows(String list) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < list(list).size(); i++)
			out.add(list(list).getJSONObject(i));
		return out;
	}

	/** Whether a row of the data holds this value, such as a picture's path. */
	public boolean names(String value) {
		return JSON.toJSONString(db).contains(JSON.toJSONString(value));
	}

	public String newId() {
		return String.valueOf(++nextId);
	}

	/** A user by id, or null. */
	public JSONObject user(String id) {
		return find("users", "id", id);
	}

	/** A user by user name or phone, or null. */
	public JSONObject userByName(String name) {
		JSONObject u = find("users", "username", name);
		return u != null ? u : find("users", "cellPhone", name);
	}

	/**
	 * Adds to a user's balance and writes the fund record. Its purpose is the app's transaction_type,
	 * which gives the sign: 1 recharge and 4 money back (a sold claim) come in, 2 withdrawal and 3 other
	 * payments (bids, bought claims, fees, repaid bills) go out.
	 */
	public JSONObject fund(JSONObject user, double amount, int purpose, String summary) {
		user.put("availableBalance", round(user.getDoubleValue("availableBalance") + amount));
		user.put("accountAmount", round(user.getDoubleValue("accountAmount") + amount));
		JSONObject rec = new JSONObject(true);
		rec.put("id", newId());
		rec.put("userId", user.getString("id"));
		rec.put("amount", Math.abs(amount));
		rec.put("inOut", amount >= 0 ? 1 : 2);
		rec.put("purpose", purpose);
		rec.put("summary", summary);
		rec.put("balance", user.getDoubleValue("availableBalance"));
		rec.put("user_balance", user.getDoubleValue("accountAmount"));
		rec.put("freeze", user.getDoubleValue("freezeAmount"));
		rec.put("time", time(System.currentTimeMillis()));
		list("funds").add(rec);
		return rec;
	}

	public static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** The app reads times as {"time": epoch ms}. */
	public static JSONObject time(long ms) {
		JSONObject t = new JSONObject();
		t.put("time", ms);
		return t;
	}

	/** Reverses the app's DataHandler.encrypt3DES with the key setting they share. */
	public static String decrypt3DES(String cipherText) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					StubServer.setting("prilera.key").getBytes(StandardCharsets.UTF_8), "DESede"));
			return new String(c.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
