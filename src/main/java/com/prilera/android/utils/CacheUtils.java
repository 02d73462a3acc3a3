package com.prilera.android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的本地缓存：每个名字一个文件，每行一段 JSON
 */
public class CacheUtils {

	private static File file(Context context, String name) {
		return new File(context.getCacheDir(), name + ".json");
	}

	/** 读出缓存的全部 JSON 段，没有缓存时为空列表 */
	public static List<String> readJson(Context context, String name) {
		List<String> out = new ArrayList<String>();
		File f = file(context, name);
		if (!f.exists())
			return out;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
				if (line.length() > 0)
					out.add(line);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return out;
	}

	/** 写入一段 JSON；append 为 false 时先清掉旧缓存 */
	public static void writeJson(Context context, String json, String name, boolean append) {
		Writer w = null;
		try {
			w = new OutputStreamWriter(new FileOutputStream(file(context, name), append), "UTF-8");
			w.write(json.replace('\n', ' '));
			w.write('\n');
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (w != null)
					w.close();
			} catch (IOException e) {
			}
		}
	}
}
