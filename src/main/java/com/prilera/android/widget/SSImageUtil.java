/*
 * Wraps the Universal Image Loader singleton for showing images and provides bitmap helpers.
 * Display calls first pass the URL through getUrl, which prefixes DataHandler.DOMAIN to anything
 * without a known scheme. They then load with the caller's options or one of two presets that
 * differ only in their placeholder. Other helpers rewrite relative image paths with size suffixes,
 * read EXIF rotation, compute a scale factor, rotate and scale a bitmap, and blur a bitmap over a
 * white background.
 */
package com.prilera.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;

import java.io.IOException;

/**
 * 图片工具类
 * 
 */
public class SSImageUtil {
	public final static String TAG = SSImageUtil.class.getSimpleName();
	
	//模糊效果默认强度
	public final static int DEFAULT_BLUR_RADIUS = 20;
	
	/**
	 * Created lazily on the first getInstance call, with no locking.
	 */
	private static SSImageUtil INSTANCE;
	public static SSImageUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SSImageUtil();
        }
        return INSTANCE;
    }

	/**
	 * Both presets build a no-argument Handler during field initialization, so the first
	 * getInstance must run on a thread with a Looper. The two presets use an orange colour or a
	 * gallery default drawable for failure, loading and empty URLs.
	 */
	private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(false)
	.showImageOnFail(R.color.ss_ff9500)
	.showImageOnLoading(R.color.ss_ff9500)
	.showImageForEmptyUri(R.color.ss_ff9500)
	.delayBeforeLoading(0)
	.cacheInMemory(true)
	.considerExifParams(false)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new SimpleBitmapDisplayer())
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.handler(new Handler())
	.build();

	private DisplayImageOptions mImageUserOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.showImageOnFail(R.drawable.gallery_default)
		.showImageOnLoading(R.drawable.gallery_default)
		.showImageForEmptyUri(R.drawable.gallery_default)
		.delayBeforeLoading(0)
		.cacheInMemory(true)
		.considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.handler(new Handler())
		.build();

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	
	/**
	 * 获取默认的ImageLoader
	 */
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * <br>显示图层
	 * <br>若图片url为相对路径，则自动添加域名使其更正为绝对路径
	 * <br>
	 */
	public void displayImage(String url, ImageView imageView){
		mImageLoader.displayImage(getUrl(url), imageView);
	}
	public void displayImage(String url, ImageView imageView, ImageLoadingListener listener){
		mImageLoader.displayImage(getUrl(url), imageView, listener);
	}
	public void displayImage(String url, ImageView imageView, DisplayImageOptions options){
		mImageLoader.displayImage(getUrl(url), imageView, options);
	}
	public void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener){
		mImageLoader.displayImage(getUrl(url), imageView, options, listener);
	}
	
	public void displayImageByOptions(String url, ImageView imageView){
		displayImage(url, imageView, mImageOptions);
	}
	public void displayImageByOptions(String url, ImageView imageView, ImageLoadingListener listener){
		displayImage(url, imageView, mImageOptions, listener);
	}
	
	public void displayImageUserByOptions(String url, ImageView imageView){
		displayImage(url, imageView, mImageUserOptions);
	}
	public void displayImageUserByOptions(String url, ImageView imageView, ImageLoadingListener listener){
		displayImage(url, imageView, mImageUserOptions, listener);
	}

	
	/**
	 * 判断url是否为相对路径，若是，则自动添加域名使其更正为绝对路径若不是，则直接返回，不做处理
	 */
	public String getUrl(String url){
		// Paths with http, https, file or drawable schemes pass through unchanged; anything else,
		// including an empty string, gets DOMAIN prepended. For example, "img/a.jpg" becomes
		// DOMAIN + "img/a.jpg".
		if(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") || url.startsWith("drawable://"))
			return url;
		else
			return DataHandler.DOMAIN + url;
	}



    /**
     * <br>获取图片的原图路径，原样返回
     * <br>
     */
    public String getImage(String url){
        return url;
    }
    /**
     * <br>非http开头的路径后追加图片参数
     * <br>若imgUrl格式不对，则return原值，不改变
     * <br>
     */
    public String getImageNewBySize(String url, String imgParam){
        // Only paths not starting with "http" (which covers https) get the parameter appended
        // as-is. An empty parameter, as judged by ExIs, leaves the path unchanged.
        if(!url.startsWith("http")) {
            StringBuffer result = new StringBuffer(url);
            result.append(ExIs.getInstance().isEmpty(imgParam) ? "" : imgParam);
            url = result.toString();
        }
        return url;
    }
	/**
	 * <br>获取图片的绝对路径
	 * <br>若imgUrl格式不对，则return原值，不改变
	 * <br>
	 */
	public String getImageBySize(String url, String imgWH){
		// Inserts "_" plus imgWH before the last dot, so "a/b.jpg" with "200x200" becomes
		// "a/b_200x200.jpg". Paths starting with http or with no dot come back unchanged, as does
		// a path given an empty imgWH.
		if(url.contains(".") && !url.startsWith("http")) {
			int index = url.lastIndexOf(".");
			String temp = url;
			StringBuffer result = new StringBuffer();
			result.append(temp.substring(0, index)+(ExIs.getInstance().isEmpty(imgWH)?"":"_"+imgWH));
			result.append(temp.substring(index));
			url = result.toString();
		}
		return url;
	}
    public String getImageBySize(String url, int width, int height){
        if(url.contains(".") && !url.startsWith("http")) {
            int index = url.lastIndexOf(".");
            String temp = url;
            StringBuffer result = new StringBuffer();
            // Same rewrite with a width-height suffix, e.g. "a/b.png", 100, 80 becomes
            // "a/b_100-80.png".
            result.append(temp.substring(0, index) + "_" + width + "-" + height);
            result.append(temp.substring(index));
            url = result.toString();
        }
        return url;
    }

    public static int readPictureDegree(String filepath) {
        // Only the 90, 180 and 270 rotation tags map to degrees. Mirrored or missing tags and an
        // unreadable file all give 0.
        short degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Expects outWidth and outHeight already filled by a decode. Returns the smaller
     * target-to-source ratio so the image fits both bounds: a 1000x2000 source into 500x500 gives
     * min(0.5, 0.25) = 0.25. The result is a float scale factor, not a power-of-two sample size.
     */
    public static float calculateInSampleSize(BitmapFactory.Options options, int width, int height){
        final int heightZ = options.outHeight;
        final int widthZ = options.outWidth;
        float inSampleSize = 1;

        float scaleByHeight = height/(float)heightZ;
        float scaleByWidth = width/(float)widthZ;

        if(scaleByHeight < scaleByWidth){
            inSampleSize = scaleByHeight;
        }else {
            inSampleSize = scaleByWidth;
        }

        return inSampleSize;
    }

    /**
     * @param degree 旋转的角度
     * @param bitmap 图像源
     * @param inSampleSize 缩放比例
     * @return bitmap 图像
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap, float inSampleSize) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Rotation is applied before scaling, and createBitmap applies both with filtering into a
        // new bitmap, leaving the source as it was.
        matrix.postRotate(degree);
        matrix.postScale(inSampleSize, inSampleSize);
        //创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 给bitmap添加模糊
     * 
     * @param bitmap  原图
     */
	public Bitmap createBlurBitmap(Bitmap bitmap){
		// Uses the default radius of 20.
		return createBlurBitmap(bitmap, DEFAULT_BLUR_RADIUS);
	}

    /**
     * 给bitmap添加模糊
     * 
     * @param bitmap  原图
     * @param blurRadius  高斯模糊半径
     */
	public static Bitmap createBlurBitmap(Bitmap bitmap, int blurRadius){
		if(bitmap == null || bitmap.isRecycled()) return bitmap;
		// Blurs a mutable ARGB_8888 copy so the caller's bitmap is untouched. The copy is recycled
		// once the half-size bitmap exists, and that half-size bitmap is what gets returned. Null
		// or recycled input is returned as given.
		Bitmap cache = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		//为了提高模糊的效率，图片缩小一半
		Bitmap tempImage = Bitmap.createScaledBitmap(cache, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
		cache.recycle();
		
		Canvas localCanvas = new Canvas(tempImage);
		//为缩小一半的图片增加白色方便模糊化
		localCanvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER);
		// blurBitmap repeats the white fill, then blurs tempImage in place through ImageBlur.
		blurBitmap(tempImage, blurRadius);
		return tempImage;
	}
	
	/**
     * 给bitmap添加默认程度模糊
     * 
     * @param bitmap 原图
     */
    public static void blurBitmap(Bitmap bitmap){
        blurBitmap(bitmap, DEFAULT_BLUR_RADIUS);
    }
	
    /**
	 * 给bitmap添加模糊
	 * 
	 * @param bitmap 原图
	 * @param blurRadius 高斯模糊半径
	 */
	public static void blurBitmap(Bitmap bitmap, int blurRadius){
	    // Alters the given bitmap in place, so it must be mutable; a Canvas on an immutable bitmap
	    // throws IllegalStateException.
	    if(bitmap == null || bitmap.isRecycled()) return;
	    Canvas localCanvas = new Canvas(bitmap);
	    //增加白色背景方便模糊化
	    localCanvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER);
	    ImageBlur.blurBitMap(bitmap, blurRadius);
	}

}
