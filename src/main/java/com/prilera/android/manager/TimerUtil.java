/*
 * Runs a one-second countdown on a button. A Timer thread lowers time and posts a message, and the
 * Handler disables the button and shows the remaining seconds. When time reaches zero, the Handler
 * cancels the timer and restores the button's text and enabled state.
 */
package com.prilera.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
	private Context mcontext;
	private Button mCodeBtn;
	public int time = 60;
	private Timer mTimer;
	private String btnText;
	public TimerUtil(Context context,Button button ,String text){
		this.mcontext = context;
		this.mCodeBtn = button;
		this.btnText = text;
	}

	public void runTimer(){
		mTimer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				time--;
				Message msg = upHandler.obtainMessage();
				msg.what = 1;
				upHandler.sendMessage(msg);
			}
		};
		// The first tick comes after 100 ms and later ticks every 1000 ms. Starting from 60, the
		// button first shows 59, and the sixtieth tick (time 0, at about 59.1 s) restores it.
		mTimer.schedule(task, 100, 1000);
	}

	/**
	 * The no-argument Handler binds to the thread that constructs this object, so button changes
	 * run there and not on the Timer thread.
	 */
	private final Handler upHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(time > 0){
					mCodeBtn.setEnabled(false);
					mCodeBtn.setText(time+"秒后重新发送");
					mCodeBtn.setTextSize(10);
				}else{
					mTimer.cancel();
					mCodeBtn.setEnabled(true);
					mCodeBtn.setText(btnText);
					mCodeBtn.setTextSize(14);
				}
				break;

			default:
				break;
			}
		}

	};

}
