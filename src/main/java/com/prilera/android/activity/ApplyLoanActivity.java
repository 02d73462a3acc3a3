/*
 * Lets the user request an excess loan: they enter an amount and a reason, choose audit materials
 * in ChooseReviewActivity, photograph or pick an image for a material and upload it, then confirm
 * a fee dialog that sends everything to the server. Images come back from MediaManager through
 * handler, which starts the upload. uploadComplete then marks the adapter's current row and
 * records the material id with the returned file name in commit. sureToApply later joins list and
 * commit by id to build the submitted items, so commit must hold the uploads made before
 * submission.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.ReviewListAdapter;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.StuffInApply;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.CusAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请超额借款
 */
public class ApplyLoanActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et1,et2;	//超额额度、申请原因
	private RequestQueue requen;
	private ReviewListAdapter adp;	//提交审核资料适配器
	private ArrayList<StuffInApply> list;	//提交的审核资料选择结果
	/**
	 * Each entry maps one material id to one uploaded file name; an entry is appended for every
	 * successful upload, so one id can appear more than once.
	 */
	private List<Map<Long, String>> commit;	//提交的资料以及路径
	
	/**
	 * 拍照和选择照片后的处理
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message code 3, as passed on through MediaManager.onActivityResult, carries a
			// file path and triggers an upload; other codes are ignored.
			if (msg.what == 3) {
				String filepath = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				DataHandler.sendUploadRequest(ApplyLoanActivity.this, false, uploadComplete, 
						filepath, "1", ba.getUser_2().getId() + "");
			}
		}
	};
	
	/**
	 * 上传结果处理
	 */
	private Handler uploadComplete = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {		//上传成功
				// The row is taken from the adapter's current position when the reply arrives, not
				// from the message itself.
				int pos = adp.getCurPositino();
				//给上传成功的资料记上符号
				if (!list.get(pos).isCommit()) {
					list.get(pos).setCommit(true);
					adp.notifyDataSetChanged();
				}
				Map<Long, String> mp = new HashMap<Long, String>();
				mp.put(list.get(pos).getId(), msg.getData().getString("filename"));
				commit.add(mp);		//把上传成功的文件名和审核资料的id放进map
			}
			// The toast shows msg.obj for success and failure alike, so every reply must carry a
			// non-null obj.
			ToastManager.show(ApplyLoanActivity.this, msg.obj.toString());	//提示信息
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_cejk);
		TitleManager.showTitle(this, null, R.string.sqcejx, true, 0, R.string.tv_back, R.string.sqjl);
		et1 = (EditText) findViewById(R.id.amount);
		et2 = (EditText) findViewById(R.id.reson);
		list = new ArrayList<StuffInApply>();
		commit = new ArrayList<Map<Long, String>>();
		adp = new ReviewListAdapter(this, list, uploadComplete);
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(adp);
		findViewById(R.id.tv_choose_review).setOnClickListener(this);
		findViewById(R.id.bn_ok).setOnClickListener(this);
		findViewById(R.id.top_right_ll).setOnClickListener(this);
		requen = Volley.newRequestQueue(this);
	}
	
	@Override
	protected void onDestroy() {
		if (requen != null) requen.stop();
		super.onDestroy();
	}
	
	
	@Override
	protected void onActivityResult(int request, int result, Intent it) {
		super.onActivityResult(request, result, it);
		// Request codes 0 and 1 are camera and album results and are handed to MediaManager
		// together with handler.
		if (request == 0 || request == 1)	//拍照或从相册选择
			MediaManager.onActivityResult(this, handler, request, result, it);
		
		if (result == Activity.RESULT_OK && request == 100) {	//审核资料选择完成
			ArrayList<StuffInApply> stuff = it.getParcelableArrayListExtra("stuff");
			// The chosen set replaces the list rather than extending it. Items whose id already
			// has an upload in commit are flagged as committed again, so the upload mark survives
			// reselection.
			list.clear();	//防止出现重复
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i ++) {
					if (commit.get(i).keySet().contains(tp.getId())) {
						tp.setCommit(true);
						break;
					}
				}
			}
			list.addAll(stuff);
			adp.notifyDataSetChanged();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_review:	//审核资料
			Intent it = new Intent(this, ChooseReviewActivity.class);
			ArrayList<Integer> lint = new ArrayList<Integer>();
			// The current ids are passed in the stuffIds extra, and each long id is narrowed to
			// int.
			if (list.size() > 0) for (StuffInApply sa : list) lint.add((int) sa.getId());
			it.putIntegerArrayListExtra("stuffIds", lint);
			startActivityForResult(it, 100);
			break;
		case R.id.bn_ok:	//确认提交
			sureToApply();
			break;
		case R.id.action_take:		//拍照
			MediaManager.getPhotoFromCamera(this);
			adp.disDialog();
			break;
		case R.id.action_pick:		//从相册选择
			MediaManager.getPhotoFromAlbum(this);
			adp.disDialog();
			break;
		case R.id.top_right_ll:		//申请记录
			UIManager.switcher(this, ApplyRecordActivity.class);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 小计
	 */
	private float getTotalAuditFee() {
		// Sums every material's fee, so fees of 10 and 20.5 give 30.5; the total is shown in the
		// confirmation dialog.
		float x = 0;
		for (StuffInApply sin : list) x += sin.getFee();
		return x;
	}
	
	/**
	 * 获取审核列表
	 */
	private String getAuditList() {
		// Produces one line per material with the name followed directly by the fee and 元.
		StringBuilder sb = new StringBuilder();
		for (StuffInApply sin : list)
			sb.append(sin.getName() + sin.getFee() + "元\n");
		return sb.toString();
	}
	
	/**
	 * 申请
	 */
	private void sureToApply() {
		// Checks run in the order amount, reason, materials and stop at the first failure with a
		// toast. The amount is not trimmed but the reason is, so a reason of only spaces is
		// rejected.
		final Map<String, String> mp = DataHandler.getNewParameters(this, "120");
		String str = et1.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "请填写超额额度");
			et1.requestFocus();
			return;
		}
		mp.put("excessAmount", str);
		str = et2.getText().toString().trim();
		if (str.equals("")) {
			ToastManager.showShort(this, "申请原因不能为空");
			et2.requestFocus();
			return;
		}
		mp.put("applyReason", str);
		StringBuilder sb = new StringBuilder("[");
		if (list.isEmpty()) {
			ToastManager.showShort(this, "审核资料不能为空");
			return;
		}
		// Builds a JSON array by hand with one object per material, holding its id as a string and
		// its uploaded file name, such as
		// [{"id":"5","filename":"a.jpg"},{"id":"7","filename":""}]. A material with no upload gets
		// an empty name.
		for (int i = 0; i < list.size(); i ++) {
			JSONObject job = new JSONObject();
			long di = list.get(i).getId();
			try {
				job.put("id", di + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If commit holds several uploads for the same id, the last one wins because the loop
			// does not stop at the first match.
			String fname = "";
			//对应的照片文件名
			for (Map<Long, String> tp : commit)
				if (tp.containsKey(di)) fname = tp.get(di);
			try {
				job.put("filename", fname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sb.append(job.toString());
			if (i < list.size() - 1) sb.append(",");
		}
		sb.append("]");
		mp.put("jsonAuditItems", sb.toString());
		mp.put("id", ComAsk.getUser(this).getId() + "");
		
		//弹出提示
		CusAlert.Builder builder = new CusAlert.Builder(this);
		builder.setTitle("扣费提示").setMessage("申请提交成功后，将扣取您资料审核费用" + 
					getTotalAuditFee() + "元");
		// Nothing is sent until the user confirms the fee dialog. On a reply, its msg is shown and
		// the activity finishes; a reply without msg only prints the exception.
		builder.setPositiveButton("申请", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataHandler.sendTrueRequest(requen, mp, ApplyLoanActivity.this, new Handler() {
					public void handleMessage(Message msg) {
						JSONObject job = (JSONObject) msg.obj;
						try {
							ToastManager.showShort(ApplyLoanActivity.this, job.getString("msg"));
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, true);
			}
		}).setNegativeButton("取消", null).show();
	}
}
