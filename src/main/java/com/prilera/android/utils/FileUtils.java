/*
 * Saves one object to a file with Java serialization and reads it back, with reading accepting
 * only the class names in SAVED_TYPES. Both methods report failure through their return value
 * (null or false) after printing the stack trace, and they close their stream in a finally block.
 */
package com.prilera.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.prilera.android.entity.GridEntity;

/**
 * SD 卡上的文件：对象的序列化保存与读取
 */
public class FileUtils {

	/** SD 卡根目录 */
	public static final String ROOTPATH = Environment.getExternalStorageDirectory().getPath();

	/** 读得出的类型：本应用存的格子列表 */
	private static final List<String> SAVED_TYPES = Arrays.asList(ArrayList.class.getName(),
			GridEntity.class.getName());

	/** 读出保存的对象，文件不存在、读不出或含有别的类型时返回 null */
	public static Object readObjectFile(String path) {
		File f = new File(path);
		if (!f.exists())
			return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Runs for each class described in the stream, so a GridEntity whose fields
					// use other classes is refused too, as is a list holding any other type.
					if (!SAVED_TYPES.contains(desc.getName()))
						throw new InvalidClassException(desc.getName(), "not a saved type");
					return super.resolveClass(desc);
				}
			};
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// A close error is swallowed so it cannot replace the value already being
				// returned.
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/** 把对象序列化保存到文件，目录不存在时先建目录 */
	public static boolean saveFile(Serializable obj, String path) {
		File f = new File(path);
		// The result of mkdirs is not checked; if the folder can't be made, opening the stream
		// throws and false is returned.
		f.getParentFile().mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}
}
