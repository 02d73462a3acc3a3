/*
 * Drives a button's label during a countdown, showing the whole seconds left on each tick, then
 * restoring a retry label and re-enabling the button when time runs out.
 */
package com.prilera.android.engine;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonsCd extends CountDownTimer {
	
	private Button bn;

	public ButtonsCd(long millisInFuture, long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);
		bn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows as 59.
		bn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		bn.setText("重新获取");
		bn.setEnabled(true);
	}

}
