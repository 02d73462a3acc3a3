package com.prilera.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示框：标题、内容和“取消/确定”两个按钮，用 {@link Builder} 创建。
 */
public class CusAlert extends Dialog {

	public CusAlert(Context context) {
		super(context);
	}

	/** 仿 AlertDialog.Builder 的构建器 */
	public static class Builder {
		private final Context mContext;
		private String mTitle;
		private String mMessage;
		private String mPositiveText;
		private String mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		private CusAlert create() {
			final CusAlert dialog = new CusAlert(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			if (mTitle != null) {
				TextView title = new TextView(mContext);
				title.setText(mTitle);
				title.setTextSize(18);
				title.setGravity(Gravity.CENTER);
				root.addView(title);
			}
			if (mMessage != null) {
				TextView message = new TextView(mContext);
				message.setText(mMessage);
				message.setPadding(0, pad, 0, pad);
				root.addView(message);
			}
			LinearLayout buttons = new LinearLayout(mContext);
			addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		public CusAlert show() {
			CusAlert dialog = create();
			dialog.show();
			return dialog;
		}

		private void addButton(final CusAlert dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(mContext);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			parent.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
