/*
 * Reads server JSON replies through org.json. Parse or lookup failures are printed and turned into
 * a fallback value (null, a default, or ConstantManager.ERROR), so callers see no exceptions and
 * must check for these values. The map and list converters are shallow: nested objects and arrays
 * stay as org.json values inside the map.
 */
package com.prilera.android.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONManager {

	/**
	 * Returns null when the text is not a valid JSON object.
	 */
	public static JSONObject getJSONObject(String result) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	/**
	 * Reads the integer "error" field. A missing or non-numeric value yields ConstantManager.ERROR
	 * (-9999).
	 */
	public static int getError(JSONObject jobj) {
		int v = ConstantManager.ERROR;
		try {
			v = jobj.getInt("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Yields null when the key is missing.
	 */
	public static String getString(JSONObject jobj, String key) {
		String v = null;
		try {
			v = jobj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Yields def only when the key is missing. A present value is returned as its string form.
	 */
	public static String getString(JSONObject jobj, String key, String def) {
		String v = def;
		try {
			v = jobj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * A JSON null stored in the map is not Java null: its toString gives "null", so that string
	 * comes back instead of def. setMapDef handles that case.
	 */
	public static String getMapValue(Map<String, Object> map,String key,String def){
		Object v = map.get(key);
		return v != null ? v.toString() : def;
	}

	/**
	 * A missing or non-numeric value yields -9999, which cannot be told apart from a real -9999.
	 */
	public static int getInt(JSONObject jobj, String key) {
		int v = ConstantManager.ERROR;
		try {
			v = jobj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	public static String getMsg(JSONObject jobj) {
		String v = null;
		try {
			v = jobj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Copies the top-level entries into a new HashMap. A null object or any failure while reading
	 * yields null.
	 */
	public static Map<String, Object> getMapForJson(JSONObject jobj) {
		try {
			Iterator<String> keyIter = jobj.keys();
			String key;
			Object value;
			Map<String, Object> map = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jobj.get(key);
				map.put(key, value);
			}
			return map;
		} catch (Exception e){
			e.printStackTrace();
		}  
		return null;
	}
	
	/**
	 * Replaces a value that is absent, Java null, or prints as "null", which covers JSON null and
	 * the literal string "null". The given map is changed in place and returned.
	 */
	public static Map<String, Object> setMapDef(Map<String, Object> map, String key, Object def){
		if (map.get(key) == null || map.get(key).toString().equals("null")) {
			map.put(key, def);
		}
		return map;
	}

	/**
	 * Each element is converted through its string form and re-parsed. If any element is not a
	 * JSONObject, the cast fails and the list is returned holding only the elements before it. A
	 * null array yields an empty list.
	 */
	public static List<Map<String, Object>> getlistForJson (JSONArray jobj){
		List<Map<String, Object>> list = null;
		try {
			list = new ArrayList<Map<String, Object>>(); 
			JSONObject jsonObj;
			for (int i = 0; i < jobj.length(); i++) { 
			    jsonObj = (JSONObject) jobj.get(i); 
			    list.add(getMapForJson(jsonObj.toString())); 
			 } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}

	/**
	 * Parses the text first. Invalid JSON yields null rather than an empty map.
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> map = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.get(key);
				map.put(key, value);
			}
			return map;
		} catch (Exception e){
			e.printStackTrace();
		}  
		return null;
	}

	/**
	 * Returns null if the text is not a JSON array. An element that fails conversion stops the
	 * loop and leaves a partial list.
	 */
	public static List<Map<String, Object>> getlistForJson(String jsonStr) {
		List<Map<String, Object>> list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			list = new ArrayList<Map<String, Object>>(); 
			JSONObject jsonObj;
			for (int i = 0; i < jsonArray.length(); i++) { 
			    jsonObj = (JSONObject) jsonArray.get(i); 
			    list.add(getMapForJson(jsonObj.toString())); 
			 } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
