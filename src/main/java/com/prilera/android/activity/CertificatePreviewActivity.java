/*
 * Shows one certificate image under a title, both taken from the starting intent's extras, with
 * back and share buttons in the title bar.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.prilera.android.R;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.TitleManager;

public class CertificatePreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certificate_preview);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		super.init();
		// getExtras() returns null for an intent without extras, so this screen must be started
		// with AuditSubjectName and imgpath set.
		String title = getIntent().getExtras().getString("AuditSubjectName");
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, R.string.news_detail_share);
		
		String imgpath = getIntent().getExtras().getString("imgpath");
		
		ImageManager.getInstance().displayImage(imgpath,
				(ImageView) findViewById(R.id.certificate_img),
				ImageManager.getNewsHeadOptions());
	}
}
