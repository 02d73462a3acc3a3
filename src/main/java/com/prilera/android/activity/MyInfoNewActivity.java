/*
 * Lets the signed-in user replace their profile picture. An action sheet with camera, album and
 * cancel choices opens as soon as the screen is created, and each choice comes back to onClick.
 * The captured or picked image returns through onActivityResult, which hands request codes 0 and 1
 * to MediaManager together with handler. handler reacts to message 3, which carries the image
 * path, by starting the upload and naming uploadComplete as the reply target. A reply of 200 shows
 * the new picture, writes it onto the user field, asks UserRefreshManager to refresh and closes
 * the activity.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.StuffInApply;
import com.prilera.android.entity.User;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.utils.FileUtils;
import com.prilera.android.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyInfoNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the application in findViews. uploadComplete later stores the new head image on
	 * this same object.
	 */
	private User user;

	private RoundImageView mHead;

	private String DOMAIN = DataHandler.DOMAIN;
	// 项目在手机上面的存储路径
	String SDPath = FileUtils.ROOTPATH;
	// 要上传服务器的路径
	private String uploadFile = SDPath + "/sp2p6.0/a2.jpg";
	// 原本路径
	private String srcPath = SDPath + "/sp2p6.0/sp2p6.0_crop_20141021175745.jpg";

	private String actionUrl = DOMAIN + "/app/uploadUserPhoto";

	private String type = "1";

	private String requestURL1;

	private String imghead;

	private ArrayList<StuffInApply> list;

	private List<Map<Long, String>> commit;

	/**
	 * The sheet currently on screen. onClick replaces it whenever the sheet is reopened, so
	 * dismiss acts on the latest one.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_info_new);
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.layout_actionsheet, null);
		dialog = UIManager.getActionSheetNew(this, this, view);
		// Showing the sheet here means the screen opens directly on the source choice instead of
		// waiting for a tap.
		dialog.show();
	}

	@Override
	protected void findViews() {
		requestURL1 = DOMAIN + "/app/uploadUserPhoto";
		BaseApplication base = (BaseApplication) getApplication();
		user = base.getUser_2();
		mHead = (RoundImageView) findViewById(R.id.myinfo_head_iv);
		// A logged-out or expired session gets the login dialog instead of the current picture.
		if (user.isLogged()) {

			System.out.println(DOMAIN + user.getHeadImg() + "-----------头像");

			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), mHead,
					ImageManager.getNewsHeadOptions());
		} else {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}
		super.findViews();
	}

	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only message 3 is acted on, and its obj is taken as the local path of the chosen
			// image.
			if (msg.what == 3) {
				/**
				 * 获取图片路径 设置选择的图片
				 */
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				// The upload carries type "1" and the current user id as a string, and its reply
				// is delivered to uploadComplete.
				DataHandler.sendUploadheadRequest(MyInfoNewActivity.this,
						false, uploadComplete, image, "1",
						String.valueOf(ba.getUser_2().getId()));

			}

		};
	};
	private Handler uploadComplete = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Code 200 means the server accepted the image. The "filename" entry of the message
			// data is both displayed and saved as the user's head image.
			if (msg.what == 200) {
				imghead = msg.getData().getString("filename");
				ImageManager.getInstance().displayImage(imghead, mHead,
						ImageManager.getNewsHeadOptions());
				user.setHeadImg(msg.getData().getString("filename"));
				UserRefreshManager.getInstance().refresh(-1, "");
				finish();
			}
			// Runs for every reply, success or not, so each message sent here must carry a
			// non-null obj.
			ToastManager.show(MyInfoNewActivity.this, msg.obj.toString());
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_sheet_cancle:
			dialog.dismiss();
			finish();
			break;
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(this); // 拍照选择
			dialog.dismiss();
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(this); // 相册选择
			dialog.dismiss();
			break;
		case R.id.action_ll_photo_cancel:
			dialog.dismiss();
			finish();
			break;
		// Both the upload button and a tap on the picture inflate a fresh sheet view and rebuild
		// the dialog.
		case R.id.upload_bt: // 修改头像
			View view_head = View.inflate(MyInfoNewActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheetNew(MyInfoNewActivity.this, this,
					view_head);
			dialog.show();
			break;
		case R.id.myinfo_head_iv:
			View view_head2 = View.inflate(MyInfoNewActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheetNew(MyInfoNewActivity.this, this,
					view_head2);
			dialog.show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// 拍照或相册选择的结果
		if (requestCode == 0 || requestCode == 1) {
			MediaManager.onActivityResult(this, handler, requestCode,
					resultCode, it);
		}
		// For request 100, each returned item whose id is a key in any map of commit is flagged as
		// committed. The scan for an item stops at its first match, and list is then refilled with
		// the flagged items.
		if (resultCode == RESULT_OK && requestCode == 100) {
			ArrayList<StuffInApply> stuff = it
					.getParcelableArrayListExtra("stuff");
			list.clear();
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i++) {
					if (commit.get(i).keySet().contains(tp.getId())) {
						tp.setCommit(true);
						break;
					}
				}
			}
			list.addAll(stuff);
		}
	}
}
