/*
 * Draws a circular progress gauge: a grey ring, an orange arc swept from the top by mProgressValue
 * out of mMax, two filled orange discs, and white centred text. setProgress stores the progress,
 * the arc value and a minimum value, then posts an invalidate so onDraw repaints from those
 * fields. setMax changes the scale used by both the arc and the percentages. When the view is
 * wider than tall, drawing uses a square the size of the height, centred horizontally.
 */
package com.prilera.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prilera.android.R;

/**
 * 圆形进度条
 * 
 */
public class RoundProgressView extends View {

    private Context mContext;   
    
	private int mProgressWidth = 6;
	
	private int mWidth;
	private int mHeight;
	
	private int mPaddingX;
	
	private float mProgress =1; // 当前进度
	private float mProgressValue =1; // 当前价值
	private float mMinProgressValue = 1;
    private float mMax = 100; // 最大进度
    private Paint mPaint;
	
	public RoundProgressView(Context context) {
		super(context);
		mPaint = new Paint();
		init(context);
		   
	}
	
	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		init(context);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		init(context);
	}
	
  public void init(Context context) {
        mContext = context;
    }
	
	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		mWidth = getWidth();
		mHeight = getHeight();
		
		// A wider view is reduced to a centred square, e.g. 300x200 gives mPaddingX 50 and mWidth
		// 200. Otherwise mPaddingX keeps its earlier value (0 at first) and mWidth stays the full
		// view width.
		if (mWidth > mHeight) {
            mPaddingX = (mWidth - mHeight) / 2;
            mWidth = mHeight;
        }
	 
		mPaint.setAntiAlias(true);
		
		/**
		 * 灰色 圆环
		 */
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mProgressWidth);
		mPaint.setColor(mContext.getResources().getColor(R.color.ss_ececec));
		Rect rect = new Rect(mPaddingX, 2,mWidth + mPaddingX, mHeight - 5);
        RectF oval = new RectF(rect); // 用于定义的圆弧的形状和大小的界限  
		canvas.drawArc(oval, 0, 360, false, mPaint);
		
		/**
		 * 橙色 前景 进度
		 */
		mPaint.setColor(mContext.getResources().getColor(R.color.ss_ff9500));
		// The sweep starts at 270 degrees (twelve o'clock) and runs clockwise, so a value of 25
		// with max 100 gives a 90-degree arc. mProgressValue is not clamped anywhere, so it can
		// exceed a full turn.
		canvas.drawArc(oval, 270, 360 * mProgressValue / mMax, false, mPaint);
		
		/**
		 * 橙色 实心圆
		 */
		int circleWidth = mWidth / 15;
		mPaint.setColor(mContext.getResources().getColor(R.color.ss_ff9500));
		mPaint.setStyle(Paint.Style.FILL);
		// The disc spans 1/15 to 14/15 of the square, inside the ring. For example, side 150 gives
		// circleWidth 10 and bounds 10..140, with integer division truncating.
		rect = new Rect(mPaddingX + circleWidth, circleWidth,circleWidth * 14 + mPaddingX, circleWidth * 14);
		oval = new RectF(rect);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		
		/**
		 * 橙色 内圆
		 */
		circleWidth = mWidth / 4;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mContext.getResources().getColor(R.color.ss_ff9500));
		rect = new Rect(mPaddingX + circleWidth,circleWidth, circleWidth * 3 + mPaddingX,circleWidth * 3);
		oval = new RectF(rect);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		
		// reset drops the stroke style and antialias set for the arcs before the text paint is
		// configured.
		mPaint.reset();
		mPaint.setTextSize(ExConvert.getInstance().getDip2Px(mContext, 25));
		mPaint.setColor(mContext.getResources().getColor(R.color.ss_ffffff));
		mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        
        // A non-zero minimum draws a small "+x%" label above the centre and switches the main
        // figure to 50dp. With zero, the main figure stays at 25dp. From here, circleWidth is the
        // quarter-width of the inner disc.
        if (mMinProgressValue!=0) {
            float numberOne =(mMinProgressValue * 100/ mMax);
            canvas.drawText("+"+numberOne + "%", mWidth / 2 + mPaddingX + circleWidth/3,mHeight / 2 - circleWidth, mPaint);

            mPaint.setTextSize(ExConvert.getInstance().getDip2Px(mContext, 50));
        }
		
		// The main figure is progress minus the minimum, both as percentages of mMax. For example,
		// progress 12, minimum 2 and max 100 give 10.0%.
		float rate = mProgress * 100 / mMax - (mMinProgressValue * 100 / mMax);
        canvas.drawText(rate +"%", mWidth / 2  + mPaddingX, mHeight / 2, mPaint);

		mPaint.setTextSize(ExConvert.getInstance().getDip2Px(mContext, 25));
        canvas.drawText("年化收益", mWidth / 2 + mPaddingX, mHeight / 2 + circleWidth /4*3, mPaint);

	}
	
	public synchronized float getMax() {
		return mMax;
	}

	/**
	 * Negative values throw; zero is accepted. No redraw is requested here.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");

		}
		this.mMax = max;
	}

	public synchronized float getProgress() {
		return mProgress;
	}

	/**
	 * Negative progress throws, and progress above mMax is clamped to mMax, so the following check
	 * always passes. progressValue and the minimum are stored without checks. postInvalidate lets
	 * this be called off the UI thread.
	 */
	public synchronized void setProgress(float progress, float progressValue,float mMinProgressValue) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > mMax) {
			progress = mMax;
		}
		if (progress <= mMax) {
			this.mProgress = progress;
			this.mProgressValue = progressValue;
			this.mMinProgressValue = mMinProgressValue;
			postInvalidate();
		}
	}
	
}
