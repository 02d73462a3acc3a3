/*
 * Static helpers for brief user messages: short Toasts from a String or string resource id, an
 * AppMsg banner placed at the bottom of the R.id.top parent, and an AlertDialog with a single
 * confirm button.
 */
package com.prilera.android.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.prilera.android.R;

/**
 *	对 {@link android.widget.Toast} 的封装，需要时可重新修改该类定制自己的输出样式
 *
 */
public class ToastManager {

	/** 显示短暂的Toast，String或int类型，text 为 null 时显示 "0" */
	public static void show(Activity context, Object text) {
		// Null becomes the string "0" and takes the String path. Any other non-String must be an
		// Integer, or the cast below throws ClassCastException.
		if(text == null){
			text = "0";
		}
		if(text instanceof String){
			showShort(context, (String) text);
		}else{
			showShort(context, (Integer) text);
		}

	}

	/** 以 AppMsg 在底部显示提示，duration 参数未使用 */
	public static void show(Activity context, Object text, int duration) {
		// Text that is neither String nor Integer shows nothing. Both branches use the same
		// parent, gravity and a duration of 1200.
		if(text instanceof String){
			AppMsg appMsg = AppMsg.makeText(context, (String) text, AppMsg.STYLE_INFO);
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		}else if(text instanceof Integer){
			AppMsg appMsg = AppMsg.makeText(context, ((Integer) text).intValue(), AppMsg.STYLE_INFO);
			appMsg.setParent(R.id.top);
			appMsg.setLayoutGravity(Gravity.BOTTOM);
			appMsg.setDuration(1200);
			appMsg.show();
		}
	}

	/** 显示短暂的Toast，String类型 */
	public static void showShort(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	/** 显示短暂的Toast，int类型 */
	public static void showShort(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}

	/** 弹出个提示框 */
    @SuppressLint("NewApi")
	public static void showDialog(Context context, Object msg){
        AlertDialog.Builder build = new AlertDialog.Builder(context,R.style.netLoadingDialog);
        build.setTitle("消息提示");
        if(msg instanceof String){
            build.setMessage(msg.toString());
        }else if(msg instanceof Integer){
            // The Integer is turned into text and parsed back to the same int, which is used as a
            // string resource id. Other types produce a dialog with no message.
            build.setMessage(Integer.parseInt(msg.toString()));
        }
        // With a null listener, the button only closes the dialog.
        build.setPositiveButton("确定", null);
        AlertDialog  dialog = build.create();
        dialog.show();
    }
}
