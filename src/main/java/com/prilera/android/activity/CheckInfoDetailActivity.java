/*
 * Lets the user take or pick a photo for one review item, whose type is the "mark" extra.
 * MediaManager handles the camera or gallery result and posts the image to photo. photo starts the
 * upload, and uploaded shows the server message, then finishes with RESULT_OK only on code 200.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

/**
 * 审核资料详情：为这项资料（extra "mark"）拍照或从相册选图上传；上传成功后返回 RESULT_OK，由列表页提交审核
 */
public class CheckInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 选好图片后上传，type 为这项资料的 mark */
	private final Handler photo = new Handler() {
		// msg.obj is whatever image reference MediaManager posts; the user id and the "mark" extra
		// are sent with it.
		public void handleMessage(Message msg) {
			DataHandler.sendUploadRequest(CheckInfoDetailActivity.this, false, uploaded, (String) msg.obj,
					getIntent().getStringExtra("mark"), ComAsk.getUser(CheckInfoDetailActivity.this).getId() + "");
		}
	};

	private final Handler uploaded = new Handler() {
		public void handleMessage(Message msg) {
			ToastManager.show(CheckInfoDetailActivity.this, msg.obj.toString());
			// Only code 200 ends the screen; any other code leaves it open after the toast, so the
			// user can retry.
			if (msg.what == 200) {
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_info_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_check_info, true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.check_detail_no)).setText("资料编号：" + getIntent().getStringExtra("id"));
		findViewById(R.id.action_take).setOnClickListener(this);
		findViewById(R.id.action_pick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_take)
			MediaManager.getPhotoFromCamera(this);
		else
			MediaManager.getPhotoFromAlbum(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded; MediaManager decides by requestCode whether it concerns a
		// photo and, if so, posts to photo.
		MediaManager.onActivityResult(this, photo, requestCode, resultCode, data);
	}
}
