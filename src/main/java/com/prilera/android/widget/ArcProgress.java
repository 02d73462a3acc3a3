/*
 * Draws an arc that is open at the bottom: a full 270-degree track in one color, then the same arc
 * cut to the progress share in another color. The rate text sits at the center, with an optional
 * reward line below it. setProgress stores clamped values and asks for a redraw, and onDraw
 * recomputes the square bounds from the current size on every draw, so no size callback is needed.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prilera.android.R;

/**
 * 圆弧进度：270 度的灰色圆弧上画橙色的投标进度，中间是年化利率，有奖励利率时下面写“+x%”。
 */
public class ArcProgress extends View {

	/**
	 * Angles run clockwise from the positive x axis, so starting at 135 and sweeping 270 ends at
	 * 45, which leaves the bottom quarter open.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * Pixels per dp. It scales the stroke width, both text sizes and the reward line offset.
	 */
	private final float mDensity;
	private int mProgress;
	private String mRate = "";
	private String mRewardRate = "";

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setStrokeWidth(6 * mDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(getResources().getColor(R.color.ss_ff9500));
	}

	/**
	 * @param progress 进度（0~100）
	 * @param rate 年化利率
	 * @param rewardRate 奖励利率，空串表示没有
	 */
	public void setProgress(int progress, String rate, String rewardRate) {
		// Clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		mRate = rate == null ? "" : rate;
		mRewardRate = rewardRate == null ? "" : rewardRate;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mArcPaint.getStrokeWidth();
		// The side is the smaller dimension minus one stroke width, so the half of the stroke that
		// falls outside the path stays inside the view. For 200x160 px and a 6 px stroke the side
		// is 154.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		mOval.set(left, top, left + size, top + size);

		mArcPaint.setColor(getResources().getColor(R.color.ss_ececec));
		canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
		mArcPaint.setColor(getResources().getColor(R.color.ss_ff9500));
		// The sweep is proportional, so progress 50 gives 135 degrees.
		canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * mProgress / 100f, false, mArcPaint);

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mTextPaint.setTextSize(28 * mDensity);
		// The baseline is the vertical center, so the rate text sits just above the middle. The
		// "%" is appended even when the rate is empty.
		canvas.drawText(mRate + "%", cx, cy, mTextPaint);
		if (!TextUtils.isEmpty(mRewardRate)) {
			mTextPaint.setTextSize(14 * mDensity);
			// The baseline is 20 dp below the center. The text size is set back to 28 dp on each
			// draw, so this smaller size never carries over.
			canvas.drawText("+" + mRewardRate + "%", cx, cy + 20 * mDensity, mTextPaint);
		}
	}
}
