package com.prilera.android.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选取图片。结果在 onActivityResult 中以 what=3、obj=图片路径 交给调用者的 Handler
 */
public class MediaManager {

	/** 请求码：0 拍照，1 相册 */
	public static final int CAMERA = 0;
	public static final int ALBUM = 1;
	public static final int PHOTO_READY = 3;

	/** 拍照时照片写入的文件 */
	private static String cameraPath;

	public static void getPhotoFromCamera(Activity activity) {
		File dir = activity.getExternalFilesDir(null);
		if (dir == null)
			dir = activity.getFilesDir();
		File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		cameraPath = file.getAbsolutePath();
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(it, CAMERA);
	}

	public static void getPhotoFromAlbum(Activity activity) {
		Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		it.setType("image/*");
		activity.startActivityForResult(it, ALBUM);
	}

	public static void onActivityResult(Activity activity, Handler handler, int requestCode, int resultCode,
			Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		String path = null;
		if (requestCode == CAMERA) {
			path = cameraPath;
		} else if (requestCode == ALBUM && data != null && data.getData() != null) {
			path = getPath(activity, data.getData());
		}
		if (path != null && new File(path).exists())
			handler.obtainMessage(PHOTO_READY, path).sendToTarget();
		else
			ToastManager.showShort(activity, "获取图片失败");
	}

	/** 相册返回的 Uri 对应的文件路径 */
	private static String getPath(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (c == null)
			return null;
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
