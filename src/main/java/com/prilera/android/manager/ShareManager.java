package com.prilera.android.manager;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

/**
 * 分享: 把标题、内容和链接交给系统的分享选择框(纯文本分享, 图片不随之发送)
 */
public class ShareManager {
	private String title, content, url;

	public ShareManager(UMImage image, String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// 内容中没有链接时补上链接
		intent.putExtra(Intent.EXTRA_TEXT, content.contains(url) ? content : content + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
