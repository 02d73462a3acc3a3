/*
 * Provides the Universal Image Loader singleton and two sets of display options. Each set is built
 * lazily on first request and then reused from a static field. Both show the same placeholder
 * while loading, for empty URIs and on failure, and cache in memory and on disk.
 */
package com.prilera.android.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.prilera.android.R;

public class ImageManager {
	/**
	 * Null until the matching getter first runs. After that, the same instance is returned to
	 * every caller.
	 */
	private static DisplayImageOptions newsHeadOptions, viewsHeadOptions;

	/**
	 * 获取实例 ImageLoader
	 */
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	/**
	 * Only placeholders and caching are configured. Scaling, bitmap format and display animation
	 * are left at the loader's defaults.
	 */
	public static DisplayImageOptions getNewsHeadOptions() {
		if (newsHeadOptions == null) {
			newsHeadOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.showImageOnLoading(R.drawable.gallery_default)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}
		return newsHeadOptions;
	}

	/**
	 * Differs from the news options by exact scaling, RGB_565 decoding, EXIF-based rotation and a
	 * 100 ms fade-in. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000×1000
	 * image takes about 2 MB instead of 4 MB, but it has no transparency.
	 */
	public static DisplayImageOptions getViewsHeadOptions() {
		if (viewsHeadOptions == null) {
			viewsHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gallery_default) //设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.gallery_default)//设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.gallery_default)  //设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(false)

					.cacheOnDisc(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型

					.considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(new FadeInBitmapDisplayer(100))//是否图片加载好后渐入的动画时间
					.build();
		}
		return viewsHeadOptions;
	}
}
