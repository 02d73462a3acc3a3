/*
 * Shows an alert that tells the user the answer to a forgotten security question can only be
 * recovered through customer service.
 */
package com.prilera.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prilera.android.R;

/**
 * 忘记安全问题答案时的提示：只能通过客服找回
 */
public class ForgetDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The positive button has a null listener, so tapping it just closes the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.forget_ans_title)
				.setMessage(R.string.forget_ans_info).setPositiveButton(R.string.forget_ans_ok, null)
				.create();
	}
}
