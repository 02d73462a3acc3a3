/*
 * Blurs a mutable bitmap in place with a box filter, averaging each ARGB channel over a window of
 * 2×radius+1 pixels. The first pass runs along rows into tmp, the second along columns back into
 * pix, and pix is then written back to the bitmap.
 */
package com.prilera.android.widget;

import android.graphics.Bitmap;

/**
 * 图片模糊：在原图上就地做盒式模糊（横向一遍、纵向一遍），图片必须是可修改的。
 */
public class ImageBlur {

	public static void blurBitMap(Bitmap bitmap, int radius) {
		// A radius below 1, a null bitmap or an immutable bitmap leaves the image unchanged.
		if (radius < 1 || bitmap == null || !bitmap.isMutable()) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, radius, 1, w);
		// The same pass with the roles swapped: len is h, lines is w, the point step is w and the
		// line step is 1, so each line is a column.
		blurPass(tmp, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
	}

	/**
	 * 一维盒式模糊：lines 条线，每条 len 个点；点的步长 step，线的步长 lineStep。
	 */
	private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n shrinks to match: at i=0 with r=2 it
				// averages 3 pixels.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha within 0..255.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
