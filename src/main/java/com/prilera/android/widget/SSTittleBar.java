/*
 * Builds a title bar by inflating widget_title_bar into this LinearLayout and binding its back
 * container, back text, back image, title and extra action views. Tapping the back text hides the
 * soft keyboard and finishes the hosting Activity. Setters change text and visibility, resource-id
 * overloads resolve through ExAndroid, and getters expose the child views for direct changes.
 */
package com.prilera.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilera.android.R;

public class SSTittleBar extends LinearLayout {
	public static final String TAG = SSTittleBar.class.getSimpleName();

	private RelativeLayout mllBack;
	private TextView mTvBack;
	private RoundImageView mIvBack;
	private TextView mTvTitle;
	private TextView mTvExt;

	private Context mContext;

	/**
	 * Only the XML constructor exists, so the bar is created from a layout file. Its context must
	 * be an Activity because the back tap casts to one.
	 */
	public SSTittleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attaching to this view makes the inflated children findable by init(), so init() must
		// run after the inflate.
		LayoutInflater.from(mContext).inflate(R.layout.widget_title_bar, this, true);
		init();
	}

	private void init() {
		mllBack = (RelativeLayout) this.findViewById(R.id.pub_ll_back);
		mTvBack = (TextView) this.findViewById(R.id.pub_tv_back);
		mTvTitle = (TextView) this.findViewById(R.id.pub_tv_title);
		mIvBack = (RoundImageView) this.findViewById(R.id.pub_iv_back);
		mTvExt = (TextView) this.findViewById(R.id.pub_tv_ext);

		mTvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finishing so it does not stay up over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				((Activity) mContext).finish();
			}
		});
	}

	/**
	 * @param title
	 *            标题名称
	 * @param isShow
	 *            是否显示标题
	 */
	public void setTitle(String title, boolean isShow) {
		mTvTitle.setText(title);
		if (isShow) {
			mTvTitle.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the hidden title keeps its space and the bar's layout
			// does not shift.
			mTvTitle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param titleId
	 *            title资源的ID
	 * @param isShow
	 *            是否显示标题
	 */
	public void setTitle(int titleId, boolean isShow) {
		// Turns the resource id into text through ExAndroid and then uses the String overload.
		setTitle(ExAndroid.getInstance(mContext).string(titleId), isShow);
	}

	/**
	 * @param back
	 *            返回的文字
	 * @param isShow
	 *            是否显示返回
	 */
	public void setBack(String back, boolean isShow) {
		mTvBack.setText(back);
		if (isShow) {
			mTvBack.setVisibility(View.VISIBLE);
		} else {
			mTvBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param ext
	 *            扩展功能文字
	 * @param isShow
	 *            是否显示扩展功能
	 * @param onClickListener
	 *            扩展功能的点击事件
	 */
	public void setExt(String ext, boolean isShow, View.OnClickListener onClickListener) {
		mTvExt.setText(ext);
		// Replaces any earlier listener on each call, even when isShow is false; passing null
		// clears it.
		mTvExt.setOnClickListener(onClickListener);
		if (isShow) {
			mTvExt.setVisibility(View.VISIBLE);
		} else {
			mTvExt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param id
	 *            扩展功能资源文件id
	 * @param isShow
	 *            是否显示
	 * @param onClickListener
	 *            扩展功能的点击事件
	 */
	public void setExt(int id, boolean isShow, View.OnClickListener onClickListener) {
		setExt(ExAndroid.getInstance(mContext).string(id), isShow, onClickListener);
	}

	/**
	 * @param id
	 *            扩展功能资源文件id
	 */
	public void setExt(int id) {
		// This overload always makes the extra view visible and leaves its click listener
		// unchanged.
		mTvExt.setVisibility(View.VISIBLE);
		mTvExt.setText(id);
	}

	/**
	 * Returns the live child view, so callers can restyle or rewire it directly.
	 */
	public TextView getExt() {
		return mTvExt;
	}

	public TextView getTitle() {
		return mTvTitle;
	}

	public ImageView getImageViewBack() {
		return mIvBack;
	}

	public TextView getBack() {
		return mTvBack;
	}

	public RelativeLayout getBackgroundTitle() {
		return mllBack;
	}

	public void setBackgroundTitle() {
		// Fills the back container with the ss_1469bd color resource. No method here restores the
		// earlier background.
		mllBack.setBackgroundColor(mContext.getResources().getColor(R.color.ss_1469bd));
	}
}
