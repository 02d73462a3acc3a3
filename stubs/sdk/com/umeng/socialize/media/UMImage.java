// Stand-in for the share SDK's image class (com.umeng.socialize.media.UMImage), which no registry
// serves: it only keeps the image (a drawable resource or a URL) that ShareManager hands on.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final int resId;
	public final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
