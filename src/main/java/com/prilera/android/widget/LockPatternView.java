/*
 * Turns touches on a 3x3 grid into an ordered list of cells. A down event clears the previous
 * pattern and calls onPatternStart. Down and move events go through hit, which adds each cell at
 * most once when the touch is inside its circle. The up event hands a copy to onPatternDetected.
 * setDisplayWrong only changes the color used for hit cells and lines until the next clear.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案输入：手指按下后经过的格子依次连成图案，抬起时交给 OnPatternListener
 */
public class LockPatternView extends View {

	/** 图案中的一个格子 */
	public static class Cell {
		private final int row;
		private final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Cells in the order they were hit. Together with drawn, this keeps each cell in the list at
	 * most once.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * Mirrors which cells are in the pattern, for direct lookup in hit and onDraw.
	 */
	private boolean[][] drawn = new boolean[3][3];
	private boolean wrong;
	private OnPatternListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Raw pixels, not dp. This width is used for the connecting lines and the outlines of
		// unhit circles.
		paint.setStrokeWidth(6);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		drawn = new boolean[3][3];
		wrong = false;
		invalidate();
	}

	/** 图案错误时以红色显示 */
	public void setDisplayWrong(boolean wrong) {
		this.wrong = wrong;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square, using the smaller side. When the height is unspecified its size says nothing
		// useful, so the width alone is used.
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
			size = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture drops the earlier pattern and any wrong state.
			clearPattern();
			if (listener != null)
				listener.onPatternStart();
			hit(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			hit(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty() && listener != null)
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 点落在某格圆内且该格未连过时加入图案 */
	private void hit(float x, float y) {
		float cw = getWidth() / 3f, ch = getHeight() / 3f;
		// Truncation picks the cell. x past the width gives col 3, which the check below rejects.
		// Small negative values truncate to 0, but the circle test still rejects them.
		int col = (int) (x / cw), row = (int) (y / ch);
		if (row < 0 || row > 2 || col < 0 || col > 2 || drawn[row][col])
			return;
		float dx = x - (col + 0.5f) * cw, dy = y - (row + 0.5f) * ch;
		// The hit radius is 0.35 of a cell, a little larger than the drawn radius of 0.3, so a
		// touch just outside a circle still counts. A fast move can skip a cell, and cells in
		// between are never filled in.
		float r = Math.min(cw, ch) * 0.35f;
		if (dx * dx + dy * dy <= r * r) {
			drawn[row][col] = true;
			pattern.add(new Cell(row, col));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 3f, ch = getHeight() / 3f;
		float r = Math.min(cw, ch) * 0.3f;
		int color = wrong ? Color.RED : Color.rgb(0xff, 0x95, 0x00);
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				// Hit cells are filled in the current color; the others are gray outlines.
				paint.setStyle(drawn[row][col] ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(drawn[row][col] ? color : Color.GRAY);
				canvas.drawCircle((col + 0.5f) * cw, (row + 0.5f) * ch, r, paint);
			}
		}
		paint.setColor(color);
		// Lines join consecutive cells center to center. They are drawn after the circles, so they
		// lie on top.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch, (b.column + 0.5f) * cw,
					(b.row + 0.5f) * ch, paint);
		}
	}
}
