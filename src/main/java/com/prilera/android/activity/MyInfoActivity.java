/*
 * Profile screen that shows the logged-in user's avatar, replaces it from the camera or album, and
 * logs out. The upload button opens an action sheet whose buttons report back to onClick. Camera
 * or album results with request codes 0 or 1 go to MediaManager together with handler. A what == 3
 * message carrying an image path starts the avatar upload. On code 200, uploadComplete shows the
 * new image, stores it on the user, calls UserRefreshManager and closes the screen. Logout clears
 * stored user info, signals a refresh with "已退出" and opens LoginActivity.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.StuffInApply;
import com.prilera.android.entity.User;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.utils.FileUtils;
import com.prilera.android.view.LoadStatusBox;
import com.prilera.android.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的信息
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One action sheet is reused by both the head and upload cases. The cancel, take and pick
	 * cases each dismiss it.
	 */
	private Dialog dialog;

	private RoundImageView mHead;
	private TextView okey_bt;
	private Bitmap bm;
	private List<Map<Long, String>> commit;
	private ArrayList<StuffInApply> list;
	private LoadStatusBox loadbox;

	private TextView upload_bt;
	private String imghead;

	private Map<String, String> MyQrMap;

	private String DOMAIN = DataHandler.DOMAIN;

	private User user;

	String SDPath = FileUtils.ROOTPATH;

	private String uploadFile = SDPath + "/sp2p6.0/a2.jpg";// 要上转的文件
	private String srcPath = SDPath + "/sp2p6.0/sp2p6.0_crop_20141021175745.jpg";// 要进行裁剪的图片路径
	private String actionUrl = DOMAIN + "/app/uploadUserPhoto";// 默认要传到服务器上的地址
	private String requestURL1;
	private String userId = "";
	private String type = "1";// 图片类型，0用户认证图片，1用户头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews uses findViewById, so the layout is set before super.onCreate.
		setContentView(R.layout.activity_myinfo);
		super.onCreate(savedInstanceState);
		// 这行代码是用来一进来就显示我的信息
		TitleManager.showTitle(this, null, R.string.tv_myinfo, true,
				0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		userId = ((BaseApplication) getApplication()).getUser_2().getId();
		requestURL1 = DOMAIN + "/app/uploadUserPhoto";
		okey_bt = (TextView) findViewById(R.id.okey_bt);
		okey_bt.setOnClickListener(this);
		upload_bt = (TextView) findViewById(R.id.upload_bt);
		upload_bt.setOnClickListener(this);
		mHead = (RoundImageView) findViewById(R.id.myinfo_head_iv);
		BaseApplication base = (BaseApplication) getApplication();
		user = base.getUser_2();
		// A user who is not logged in gets the login dialog instead of an avatar.
		if (user.isLogged()) {
			System.out.println(DOMAIN + user.getHeadImg() + "-----------头像");
			// The stored headImg value is turned into a loadable path by PersonUtils.getImgPath
			// before display.
			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getHeadImg()),
					mHead, ImageManager.getNewsHeadOptions());
		} else {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}
		super.findViews();
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		if (request == 0
				|| request == 1) {// 相机或者相册中返回的图片
			// The result code is not checked here. MediaManager gets result and data as they
			// arrived, and reports back through handler.
			MediaManager.onActivityResult(this, handler, request, result, data);// 对图片进行剪切
		}

		if (result == RESULT_OK && request == 100) {
			ArrayList<StuffInApply> stuff = data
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
			return;
		}

	}

	/**
	 * Only what == 3 is acted on. msg.obj must be the image path String, and the user id is read
	 * again from the application at send time.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				DataHandler.sendUploadheadRequest(MyInfoActivity.this, false,
						uploadComplete, image, type,
						String.valueOf(ba.getUser_2().getId()));// type=1 用户头像
			}
		}
	};

	private Handler uploadComplete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 200 marks a finished upload. The "filename" bundle entry becomes both the displayed
			// image and the user's new headImg.
			if (msg.what == 200) {
				MyInfoActivity.this.imghead = msg.getData().getString(
						"filename");
				ImageManager.getInstance().displayImage(imghead, mHead,
						ImageManager.getNewsHeadOptions());
				user.setHeadImg(imghead);

				UserRefreshManager.getInstance().refresh(-1, "");
				// The screen closes only after a successful upload. Other replies leave it open.
				MyInfoActivity.this.finish();
			}
			// Runs for every reply, success or not, so msg.obj must be non-null.
			ToastManager.show(MyInfoActivity.this, msg.obj.toString());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_head_iv:
			View view = View.inflate(this, R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheetNew(this, this, view);
			dialog.show();
			break;

		case R.id.upload_bt:
			View view2 = View.inflate(this, R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheetNew(this, this, view2);
			dialog.show();
			break;

		case R.id.okey_bt:
			// Stored user data is cleared first, then the refresh is signalled. finish() removes
			// this screen so Back from the login screen does not return to it.
			BaseApplication app = BaseApplication.getInstance();
			app.clearUserInfo();
			UserRefreshManager.getInstance().refresh(-1, "已退出");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.action_sheet_cancle:
			dialog.dismiss();
			break;
		case R.id.action_take:

			// The sheet is dismissed right after the camera or album is launched. The picked image
			// arrives later in onActivityResult.
			MediaManager.getPhotoFromCamera(MyInfoActivity.this);

			dialog.dismiss();
			break;

		case R.id.action_pick:

			MediaManager.getPhotoFromAlbum(MyInfoActivity.this);

			dialog.dismiss();
			break;

		}
	}

}
