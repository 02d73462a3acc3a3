package com.prilera.android.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转和各种对话框
 */
public class UIManager {

	/** 打开界面 */
	public static void switcher(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/** 打开界面，map 里的值作为 extras */
	public static void switcher(Context context, Class<?> cls, Map<String, Object> map) {
		context.startActivity(intent(context, cls, map));
	}

	/** 打开界面并等待结果 */
	public static void switcherFor(Activity activity, Class<?> cls, int requestCode, Map<String, Object> map) {
		activity.startActivityForResult(intent(activity, cls, map), requestCode);
	}

	private static Intent intent(Context context, Class<?> cls, Map<String, Object> map) {
		Intent it = new Intent(context, cls);
		if (map != null)
			for (Map.Entry<String, Object> e : map.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Integer)
					it.putExtra(e.getKey(), (Integer) v);
				else if (v instanceof Long)
					it.putExtra(e.getKey(), (Long) v);
				else if (v instanceof Double)
					it.putExtra(e.getKey(), (Double) v);
				else if (v instanceof Boolean)
					it.putExtra(e.getKey(), (Boolean) v);
				else if (v instanceof Serializable && !(v instanceof String))
					it.putExtra(e.getKey(), (Serializable) v);
				else
					it.putExtra(e.getKey(), v == null ? null : v.toString());
			}
		return it;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 加载中对话框（未显示） */
	public static Dialog getLoadingDialog(Context context, String msg) {
		Dialog dg = dialog(context, R.layout.layout_loading_dialog);
		((TextView) dg.findViewById(R.id.loading_tv)).setText(msg);
		return dg;
	}

	public static Dialog getLoadingDialog(Activity activity, int msgRes) {
		return getLoadingDialog(activity, activity.getString(msgRes));
	}

	/** 提示框：消息和取消/确定两个按钮都用同一个监听（按 id 区分） */
	public static Dialog getCommWarnDialog(Context context, int layout, int msgRes, View.OnClickListener l) {
		Dialog dg = dialog(context, layout);
		((TextView) dg.findViewById(R.id.warn_msg_tv)).setText(msgRes);
		dg.findViewById(R.id.warn_cancle_bt).setOnClickListener(l);
		dg.findViewById(R.id.warn_sure_bt).setOnClickListener(l);
		return dg;
	}

	/** 提示框：标题、富文本消息，确定/取消各自的文字和监听 */
	public static Dialog getCommWarnDialog(Activity activity, int layout, int titleRes, Spanned msg, int okRes,
			int cancelRes, View.OnClickListener ok, View.OnClickListener cancel) {
		Dialog dg = dialog(activity, layout);
		((TextView) dg.findViewById(R.id.alertdialog_title)).setText(titleRes);
		((TextView) dg.findViewById(R.id.alertdialog_msg)).setText(msg);
		TextView sure = (TextView) dg.findViewById(R.id.alertdialog_ok);
		sure.setText(okRes);
		sure.setOnClickListener(ok);
		TextView cancle = (TextView) dg.findViewById(R.id.alertdialog_cancle);
		cancle.setText(cancelRes);
		cancle.setOnClickListener(cancel);
		return dg;
	}

	/** 提示框：消息，确定执行 sure，取消关闭 */
	public static Dialog getAccutnfoDialog(Activity activity, String msg, final View.OnClickListener sure,
			final View.OnClickListener cancel) {
		final Dialog dg = dialog(activity, R.layout.layout_common_dialog);
		((TextView) dg.findViewById(R.id.warn_msg_tv)).setText(msg);
		dg.findViewById(R.id.warn_sure_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				if (sure != null)
					sure.onClick(v);
			}
		});
		dg.findViewById(R.id.warn_cancle_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				if (cancel != null)
					cancel.onClick(v);
			}
		});
		return dg;
	}

	/** 登录过期：确定去登录，取消关闭 */
	public static void getLoginDialog(final Context context, int msgRes) {
		final Dialog dg = dialog(context, R.layout.layout_common_dialog);
		((TextView) dg.findViewById(R.id.warn_msg_tv)).setText(msgRes);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				if (v.getId() == R.id.warn_sure_bt)
					context.startActivity(new Intent(context, LoginActivity.class));
			}
		};
		dg.findViewById(R.id.warn_sure_bt).setOnClickListener(l);
		dg.findViewById(R.id.warn_cancle_bt).setOnClickListener(l);
		dg.show();
	}

	/** 还款对话框：金额说明，有交易密码时显示密码输入框；确定执行 ok，取消关闭 */
	public static Dialog gethuankuanDialog(Activity activity, int layout, String msg, int okRes, int cancelRes,
			View.OnClickListener ok, boolean showPwd) {
		final Dialog dg = dialog(activity, layout);
		((TextView) dg.findViewById(R.id.warn_msg_tv)).setText(msg);
		dg.findViewById(R.id.login_pwd_et).setVisibility(showPwd ? View.VISIBLE : View.GONE);
		TextView sure = (TextView) dg.findViewById(R.id.warn_sure_bt);
		sure.setText(okRes);
		sure.setOnClickListener(ok);
		TextView cancle = (TextView) dg.findViewById(R.id.warn_cancle_bt);
		cancle.setText(cancelRes);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		return dg;
	}

	/** 底部弹出并显示的对话框 */
	public static Dialog getDownDialog(Activity activity, int layout) {
		Dialog dg = dialog(activity, layout);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		dg.show();
		return dg;
	}

	/** 底部弹出的菜单（未显示） */
	public static Dialog getActionSheet(Activity activity, View view) {
		Dialog dg = new Dialog(activity);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(view);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		dg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dg;
	}

	/** 拍照/相册菜单：各按钮的点击交给 l */
	public static Dialog getActionSheetNew(Activity activity, View.OnClickListener l, View view) {
		Dialog dg = getActionSheet(activity, view);
		int[] ids = { R.id.action_take, R.id.action_pick, R.id.action_sheet_cancle };
		for (int id : ids) {
			View v = view.findViewById(id);
			if (v != null)
				v.setOnClickListener(l);
		}
		return dg;
	}

	private static Dialog dialog(Context context, int layout) {
		Dialog dg = new Dialog(context);
		dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dg.setContentView(layout);
		return dg;
	}
}
