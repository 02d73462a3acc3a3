/*
 * Draws a circular progress gauge inside a square region centred horizontally in the view: a full
 * ring, a progress arc over the same ring, a filled disc in the middle, and white percentage text
 * with a fixed label under it. Colours come from resources through the stored Context. The
 * progress setters validate and clamp their input, and setProgress schedules a redraw with
 * postInvalidate.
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

public class RoundProgressBigView extends View { 
    
	 /**
	  * Set by init, which every constructor calls, and used in onDraw to resolve colour resources.
	  */
	 private Context mContext;
     /** 
      * 画笔对象 
      */  
     private Paint mPaint = new Paint(); 
     /** 
      * 圆环的宽度 
      */  
     private int mProgressWidth = 4; 
     /** 
      * 最大进度 
      */  
     private int mMax = 100; 
     /** 
      * 当前进度 
      */  
     private int mProgress = 5; 
     
     private float mPencentTextSize = 60f;
     private float mPencentTextRate = 40f;
     
     private int mPaddingX;
     private int mWidth;
     private int mHeight;
     
     public RoundProgressBigView(Context context, AttributeSet attrs) { 
         super(context, attrs);
         init(context);
     } 
  
     public RoundProgressBigView(Context context, AttributeSet attrs, int defStyle) { 
         super(context, attrs, defStyle);
         init(context);
    } 
     
     public RoundProgressBigView(Context context) {
         super(context);
         init(context);
     }
 	public void init(Context context) {
 		mContext = context;
 	}
 	
 	/**
 	 * onDraw allocates RectF and Rect objects on every frame, and this annotation suppresses the
 	 * lint warning about that.
 	 */
 	@SuppressLint("DrawAllocation")
	@Override
     protected void onDraw(Canvas canvas) { 
  
         super.onDraw(canvas);  
         mWidth = getWidth();
         mHeight = getHeight();
         // A wide view is narrowed to a square whose side is the height, shifted right by half the
         // excess. For example, 400x300 gives mPaddingX 50 and mWidth 300.
         if (mWidth > mHeight) { //局部居中
         	mPaddingX = (mWidth -mHeight)/2;
         	mWidth = mHeight;
         }
        
         RectF oval=new RectF(new Rect(mPaddingX , 0, mWidth+mPaddingX, mHeight)); 
         
         // 外圆环占宽度的1/6到5/6
         int halfWidth = mWidth/6;
         
         /** 
          * 画最外层的大圆环 
          */  
         mPaint.setStrokeWidth(mProgressWidth);
         mPaint.setColor(mContext.getResources().getColor(R.color.ss_dae2f2));
         mPaint.setStyle(Paint.Style.STROKE);
         RectF oval1=new RectF(new Rect(mPaddingX + halfWidth, halfWidth, halfWidth*5 + mPaddingX, halfWidth*5)); //用于定义的圆弧的形状和大小的界限 

         canvas.drawArc(oval1, 0, 360, false, mPaint);            
         
         /** 
          * 画进度圆弧 
          */  
         mPaint.setColor(mContext.getResources().getColor(R.color.ss_ff9500));
         // The arc starts at 270 degrees (the top) and sweeps clockwise. Multiplying before
         // dividing keeps integer precision, so progress 25 of 100 gives 90 degrees. A max of 0
         // draws no arc instead of dividing by zero.
         canvas.drawArc(oval1, 270, mMax == 0 ? 0 : mProgress * 360 / mMax, false, mPaint); //根据进度画圆弧
         
         /** 
          * 画圆饼 
          */  
         // 圆饼占宽度的1/4到3/4
         halfWidth = mWidth/4;
         mPaint.setStyle(Paint.Style.FILL);
         mPaint.setColor(mContext.getResources().getColor(R.color.ss_ff9500));
         RectF oval2=new RectF(new Rect(mPaddingX + halfWidth, halfWidth, halfWidth*3 + mPaddingX, halfWidth*3)); //用于定义的圆弧的形状和大小的界限 
         
         canvas.drawArc(oval2, 0, 360, false, mPaint); 

         // Clears the stroke width and style set for the ring so the text is drawn with fresh
         // paint settings.
         mPaint.reset();
         /** 
          * 画普通百分比文字 
          */  
         
         mPaint.setTextSize(mPencentTextSize);
         mPaint.setColor(mContext.getResources().getColor(R.color.ss_ffffff)); 
         mPaint.setStyle(Paint.Style.FILL);
         mPaint.setTextAlign(Paint.Align.CENTER);
         
         // Integer division truncates, so progress 1 of 3 shows 33.
         int percent = mMax == 0 ? 0 : mProgress*100 / mMax;
         String percentString = percent + "";  
         // Lowering the baseline by a third of the text size roughly centres the glyphs on the
         // middle of the view.
         canvas.drawText(percentString + "%", mWidth/2 + mPaddingX, mHeight/2 + mPencentTextSize/3, mPaint);  
         
         /** 
          * 画"年利率"文字 
          */
         mPaint.setTextSize(mPencentTextRate/2);
         // halfWidth is now mWidth/4, so with mWidth 300 the label sits 75/4*3 = 54 pixels below
         // the centre.
         canvas.drawText("年利率", mWidth/2 + mPaddingX, mHeight/2 + halfWidth/4*3, mPaint);  
       
     }  

     public synchronized int getMax() { 
         return mMax; 
     } 
     /**
      * Zero is accepted, and onDraw then shows 0% and no arc.
      */
     public synchronized void setMax(int max) { 
         if (max < 0) { 
             throw new IllegalArgumentException("max not less than 0"); 
         } 
         this.mMax = max; 
     } 
     public synchronized int getProgress() { 
         return mProgress; 
     } 
     /**
      * A negative value throws, and a value above mMax is clamped to mMax. postInvalidate lets
      * this be called off the UI thread.
      */
     public synchronized void setProgress(int progress) { 
         if (progress < 0) { 
             throw new IllegalArgumentException("progress not less than 0"); 
         } 
         if (progress > mMax) { 
             progress = mMax; 
         } 
         if (progress <= mMax) { 
             mProgress = progress; 
             postInvalidate(); 
         } 
     } 
 }
