/*
 * Builds and shows two-button dialogs through one shared, lazily created instance. create makes a
 * full-width, content-height Dialog in the app's dialog style. Each show method sets a layout,
 * fills the texts and wires both buttons to dismiss first and then report DIALOG_LEFT or
 * DIALOG_RIGHT to the callback; the input variant also passes the typed text with the left choice.
 * mDialog tracks the dialog most recently shown and is cleared by dismiss or by the dismiss
 * listener. The int overloads resolve string resources and delegate to the String form.
 */
package com.prilera.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.widget.callback.SSDialogCallback;

/**
 * 产生出来的对话框统一处理
 * 
 */
public class SSGenerateDialog {
	public static final String TAG = SSGenerateDialog.class.getSimpleName();

	private Dialog mDialog;

    /**
     * The holder's static field is created when getInstance first loads this class, which gives a
     * single shared instance without explicit locking.
     */
    private static class DialogHolder {
        private static final SSGenerateDialog mgr = new SSGenerateDialog();
    }

    public static SSGenerateDialog getInstance() {
        return DialogHolder.mgr;
    }

	public Dialog create(Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.ss_operation_dialog);
        // Tapping outside cancels the dialog, which also triggers the dismiss listener set by the
        // show methods and clears mDialog.
        dialog.setCanceledOnTouchOutside(true);

		Window win = dialog.getWindow();
        // A fresh LayoutParams replaces the window's defaults with full width and content height
        // at offset 0,0.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;

        win.setAttributes(params); 
		return dialog;
	}

	/**
	 * Leaves the dialog alone when none is showing, but always clears mDialog.
	 */
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/**
	 * These button fields are shared and reassigned by every show call.
	 */
	TextView tvLeft;
	TextView tvRight;

	/**
	 * ok and cannel的按钮对话框
	 */
	public void showOperation(Activity activity, String content, String left,
			String right, final SSDialogCallback callback) {
		// Each call creates a new dialog and overwrites mDialog. An earlier dialog that is still
		// showing is not dismissed here.
		mDialog = create(activity);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialog = null;
			}
		});
		// A newly created dialog is never showing yet, so the layout is always set and shown.
		// findViewById below needs that content view in place.
		if (!mDialog.isShowing()) {
			mDialog.setContentView(R.layout.widget_generate_select_new_dialog);
			mDialog.show();
		}

		TextView tvContent = (TextView) mDialog.findViewById(R.id.wod_tv_content);
		tvLeft = (TextView) mDialog.findViewById(R.id.wod_tv_left);
		tvRight = (TextView) mDialog.findViewById(R.id.wod_tv_right);

		tvContent.setText(content);
		tvLeft.setText(left);
		tvRight.setText(right);

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means mDialog is already null, so the callback
				// can open another dialog.
				dismiss();
				callback.onClick(SSDialogCallback.DIALOG_LEFT, null);
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onClick(SSDialogCallback.DIALOG_RIGHT, null);
			}
		});
	}

    /**
     * 带输入框的ok and cannel按钮对话框
     */
    public void showOperationCancel(Activity activity, String left,
                              String right, final SSDialogCallback callback) {
        mDialog = create(activity);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        if (!mDialog.isShowing()) {
            mDialog.setContentView(R.layout.widget_generat_lian_input_cancel);
            mDialog.show();
        }

        final EditText  tvContent = (EditText) mDialog.findViewById(R.id.wod_tv_content);
        tvLeft = (TextView) mDialog.findViewById(R.id.wod_tv_left);
        tvRight = (TextView) mDialog.findViewById(R.id.wod_tv_right);
        tvLeft.setText(left);
        tvRight.setText(right);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the left button reports the EditText contents; the right one passes null.
                callback.onClick(SSDialogCallback.DIALOG_LEFT, tvContent.getText().toString());
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(SSDialogCallback.DIALOG_RIGHT, null);
            }
        });
    }
	public void showOperation(Activity activity, int content, int left,
			int right, SSDialogCallback callback) {
		showOperation(activity, ExAndroid.getInstance(activity).string(content),
				ExAndroid.getInstance(activity).string(left), ExAndroid.getInstance(activity)
						.string(right), callback);
	}
	public void showOperation(Activity activity, String content, int left,
			int right, SSDialogCallback callback) {
		showOperation(activity, content, ExAndroid.getInstance(activity).string(left),
				ExAndroid.getInstance(activity).string(right), callback);
	}
	/**
	 * ok and cannel的按钮对话框
	 */
	public void showOperationByOkCancel(Activity activity, int content,
			SSDialogCallback callback) {
		// Cancel goes on the left and OK on the right, so DIALOG_RIGHT means OK here.
		showOperation(activity, content, R.string.layout_cannel, R.string.layout_ok, callback);
	}

}
