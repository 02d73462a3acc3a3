/*
 * Draws a month grid: a header row of weekday letters, then day numbers in six rows, starting in
 * the column of the first day's weekday. Marks and backgrounds are kept in maps keyed by a
 * normalized "year-month-day" string. key() builds that string from caller input, and onDraw
 * rebuilds it for each day, so both sides must produce the same form. A horizontal swipe calls
 * moveMonth, which lets Calendar carry across year ends, redraws and notifies the listener.
 */
package com.prilera.android.widget;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilera.android.R;

/**
 * 月历：一行星期、六行日期。可以给日期加标记（addMarks）或背景（setCalendarDayBgColor），
 * 左右滑动切换月份并回调 OnCalendarDateChangedListener。日期写作“年-月-日”。
 */
public class KCalendar extends View {

	/** 切换月份后的回调，month 从 1 开始 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The value 0 means the default dot; any other value is a drawable resource id.
	 */
	private final Map<String, Integer> mMarks = new HashMap<String, Integer>();
	/**
	 * Background drawable resource id for each normalized date.
	 */
	private final Map<String, Integer> mDayBgs = new HashMap<String, Integer>();
	/**
	 * onDraw takes one char per column, so this needs at least 7 chars. The first char labels
	 * Sunday, since column 0 is Sunday.
	 */
	private final String mWeekDays;
	private final float mDensity;
	private OnCalendarDateChangedListener mListener;
	private int mYear;
	private int mMonth;
	/**
	 * The x of ACTION_DOWN, compared at ACTION_UP to detect a swipe.
	 */
	private float mDownX;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mWeekDays = getResources().getString(R.string.lib_week_days);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * mDensity);
		mMarkPaint.setColor(getResources().getColor(R.color.ss_ff9500));
		Calendar now = Calendar.getInstance();
		mYear = now.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; the view stores months 1-based.
		mMonth = now.get(Calendar.MONTH) + 1;
	}

	public int getCalendarYear() {
		return mYear;
	}

	public int getCalendarMonth() {
		return mMonth;
	}

	/** 显示某年某月，month 从 1 开始 */
	public void showCalendar(int year, int month) {
		// Not checked or normalized here; only moveMonth passes the values through Calendar first.
		mYear = year;
		mMonth = month;
		invalidate();
	}

	/** 给这些日期加标记，id 为 0 时画默认的圆点，否则画该 drawable */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			String key = key(date);
			if (key != null) {
				// Adding the same date again replaces its earlier id. Marks pile up across calls
				// and months, and nothing here removes them.
				mMarks.put(key, id);
			}
		}
		invalidate();
	}

	/** 用 drawable 作为某天的背景 */
	public void setCalendarDayBgColor(String date, int bgRes) {
		String key = key(date);
		if (key != null) {
			mDayBgs.put(key, bgRes);
			invalidate();
		}
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mListener = listener;
	}

	/** “2016-3-05” 与 “2016-03-5” 视为同一天 */
	private static String key(String date) {
		// Splits on runs of non-digits, so "2016/03/05" parses too and anything after the third
		// number is ignored. Text that starts with a non-digit gives an empty first part, which
		// fails to parse and returns null.
		String[] parts = date.trim().split("\\D+");
		if (parts.length < 3) {
			return null;
		}
		try {
			// Going through int drops leading zeros, so "2016-03-05" becomes "2016-3-5", the same
			// form onDraw builds.
			return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-"
					+ Integer.parseInt(parts[2]);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void moveMonth(int delta) {
		Calendar c = Calendar.getInstance();
		// Starting from day 1 lets add carry the year cleanly: December 2016 plus 1 gives January
		// 2017.
		c.set(mYear, mMonth - 1, 1);
		c.add(Calendar.MONTH, delta);
		showCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		// Runs after the fields are updated, so the listener sees the new year and month.
		if (mListener != null) {
			mListener.onCalendarDateChanged(mYear, mMonth);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The default height is 7 rows of 40 dp. resolveSize keeps within an exact or at-most size
		// from the parent.
		int height = resolveSize((int) (7 * 40 * mDensity), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		// Half of descent plus ascent is negative. Subtracting it from a cell's center lowers the
		// baseline so the text is centered vertically.
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		mTextPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(mWeekDays.substring(i, i + 1), cellW * i + cellW / 2, cellH / 2 - textOffset, mTextPaint);
		}
		Calendar c = Calendar.getInstance();
		c.set(mYear, mMonth - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so a month that starts on Saturday begins in column 6.
		int firstCol = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		mTextPaint.setColor(Color.DKGRAY);
		for (int day = 1; day <= days; day++) {
			int cell = firstCol + day - 1;
			float left = cellW * (cell % 7);
			// The +1 skips the header row. A 31-day month starting in column 6 ends at cell 36,
			// which is row 6, the last of the 7 rows.
			float top = cellH * (cell / 7 + 1);
			String key = mYear + "-" + mMonth + "-" + day;
			Integer bg = mDayBgs.get(key);
			if (bg != null) {
				// Drawn before the number so the number stays on top.
				Drawable d = getResources().getDrawable(bg);
				d.setBounds((int) left, (int) top, (int) (left + cellW), (int) (top + cellH));
				d.draw(canvas);
			}
			canvas.drawText(String.valueOf(day), left + cellW / 2, top + cellH / 2 - textOffset, mTextPaint);
			Integer mark = mMarks.get(key);
			if (mark == null) {
				continue;
			}
			float cx = left + cellW / 2;
			// The mark sits 6 dp above the bottom of the cell.
			float cy = top + cellH - 6 * mDensity;
			if (mark == 0) {
				canvas.drawCircle(cx, cy, 3 * mDensity, mMarkPaint);
			} else {
				Drawable d = getResources().getDrawable(mark);
				int r = (int) (4 * mDensity);
				d.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
				d.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			// Returning true for the down event is what makes the matching ACTION_UP arrive here.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// Drags of 60 dp or less, and taps, change nothing.
			if (Math.abs(dx) > 60 * mDensity) {
				// 向左滑看下个月，向右滑看上个月
				moveMonth(dx < 0 ? 1 : -1);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
