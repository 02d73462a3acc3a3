/*
 * Builds a three-circle carousel from an inflated layout: a large centre TextView flanked by two
 * smaller ones, sized from styled attributes. A horizontal fling goes through the gesture detector
 * to doResult, which plays one of three rotation steps chosen by a shared call counter. Each step
 * moves and scales every circle with view animations that stay applied after they end. The layout
 * positions never change, so each step starts each view at the offset and scale where the previous
 * step left it, and after three steps all views are back at their laid-out places. Halfway through
 * each step a delayed handler message raises the view entering the centre to the top of the
 * drawing order, and the slot X coordinates are captured on the first window-focus change, so
 * swipes are expected only after that.
 */
package com.prilera.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilera.android.R;

/**
 * 圆环形轮播视图，左右滑动时三个圆依次轮换位置
 */
@SuppressLint({ "HandlerLeak" })
public class RotateRoundBarView extends RelativeLayout {

    // Length in milliseconds of each step's animations; the attribute default is 10, and
    // setAnimDuration can change it. Half of it, by integer division (500 gives 250), is the delay
    // before the drawing-order change.
    private int mAnimDuration;
    // Width and height in pixels given to the centre view; the side views get this times mScale.
    private float mMaxRadius;
    // Size ratio of a side view to the centre view, e.g. 0.6. The centre view scales by it to
    // become a side circle, and a side view scales by 1 / mScale to become the centre one, so it
    // must be non-zero; the attribute default 0 would make 1 / mScale infinite.
    private float mScale;

    // 左右滑动方向
    final int RIGHT = 0;
    // RIGHT and LEFT are compile-time constants, so they serve both as the direction passed to
    // doResult and as handler message codes in the switch cases, next to the literal 2 used for
    // the third step.
    final int LEFT = 1;
    // Left edges of the three views at their layout positions; slot-to-slot translations are
    // differences of these, e.g. rightX - leftX moves the left view onto the right slot. They stay
    // 0 until the first window focus change.
    private float leftX, rightX, centerX;
    // Set once the slot positions are captured, so later focus changes do not overwrite them.
    private boolean hasNum = false;

    // 不同的色值
    private int mLeftColor, mRightColor, mCenterColor;

    // 不同的文案色值、内容及文案大小
    private int mLeftTvColor, mRightTvColor, mCenterTvColor;
    private String mLeftTvContent, mRightTvContent, mCenterTvContent;
    private float mLeftTvSize, mRightTvSize, mCenterTvSize;

    private Context mCtx;
    private LayoutInflater mInflater;
    private TypedArray mAttributes;

    // Layout params of the three views, sized once in initView.
    private RelativeLayout.LayoutParams mLeftLayout, mRightLayout, mCenterLayout;
    private TextView mLeftView, mCenterView, mRightView;
    private GestureDetector mGestureDetector;

    // The animation sets last started on each view; each swipe replaces them with new ones.
    private AnimationSet mLeftAnimator, mRightAnimator, mCenterAnimator;

    public RotateRoundBarView(Context context) {
        this(context, null);
    }

    public RotateRoundBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateRoundBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the three circle views as children, so
        // findViewById in initView can find them.
        mInflater.inflate(R.layout.rotate_round_view, this);

        // style类的变量
        mAttributes = mCtx.obtainStyledAttributes(attrs,
                R.styleable.RotateRoundView, defStyle, 0);
        // Order matters: parseData must fill mMaxRadius and mScale before initView uses them for
        // sizes.
        parseData();
        initView();
        initListener();
    }

    // Formats the three texts into the circles: the first argument goes to the left view, the
    // second to the centre view and the third to the right view, e.g. initData("10", "30", "20")
    // puts 30 in the centre.
    public void initData(String AvailableBalance, String AccountAmount,
            String Right) {
        mLeftView.setText(getResources().getString(R.string.invest_balance,
                AvailableBalance));
        mRightView.setText(getResources().getString(R.string.invest_bid_sum,
                Right));
        mCenterView.setText(getResources().getString(
                R.string.invest_bid_totalsum, AccountAmount));
    }

    // Reads the RotateRoundView attributes by index 0 to 14; an absent attribute takes the second
    // argument as its default: -1 for colours and sizes, 0 for the scale and 10 for the duration.
    private void parseData() {
        if (mAttributes != null) {
            // 不同的文案色值
            mLeftTvColor = mAttributes.getColor(0, -1);
            mRightTvColor = mAttributes.getColor(1, -1);
            mCenterTvColor = mAttributes.getColor(2, -1);

            // 不同的文案内容及大小
            mLeftTvContent = mAttributes.getString(3);
            mRightTvContent = mAttributes.getString(4);
            mCenterTvContent = mAttributes.getString(5);

            mLeftTvSize = mAttributes.getDimension(6, -1);
            mRightTvSize = mAttributes.getDimension(7, -1);
            mCenterTvSize = mAttributes.getDimension(8, -1);

            // 大半径
            mMaxRadius = mAttributes.getDimension(9, -1);
            // 缩放比率
            mScale = mAttributes.getFloat(10, 0);
            // 不同色值
            mLeftColor = mAttributes.getColor(11, -1);
            mRightColor = mAttributes.getColor(12, -1);
            mCenterColor = mAttributes.getColor(13, -1);

            // 动画时长
            mAnimDuration = mAttributes.getInt(14, 10);

            // The TypedArray is released here and is not read again afterwards.
            mAttributes.recycle();
        }
    }

    private void initView() {
        mGestureDetector = new GestureDetector(mCtx, onGestureListener);

        mLeftView = (TextView) findViewById(R.id.left_view_container);
        mRightView = (TextView) findViewById(R.id.right_view_container);
        mCenterView = (TextView) findViewById(R.id.center_view_container);

        // Side circle size, truncated to whole pixels, e.g. 200 * 0.6 gives 120.
        int minRadius = (int) (mMaxRadius * mScale);

        mLeftLayout = (RelativeLayout.LayoutParams) mLeftView.getLayoutParams();
        mLeftLayout.width = minRadius;
        mLeftLayout.height = minRadius;
        mLeftView.setLayoutParams(mLeftLayout);

        mRightLayout = (RelativeLayout.LayoutParams) mRightView
                .getLayoutParams();
        mRightLayout.width = minRadius;
        mRightLayout.height = minRadius;
        mRightView.setLayoutParams(mRightLayout);

        mCenterLayout = (RelativeLayout.LayoutParams) mCenterView
                .getLayoutParams();
        // The centre view gets the full size; with the numbers above it is 200 by 200, while both
        // side views are 120 by 120.
        mCenterLayout.width = (int) mMaxRadius;
        mCenterLayout.height = (int) mMaxRadius;
        mCenterView.setLayoutParams(mCenterLayout);
    }

    // Entry point for a swipe: action is RIGHT or LEFT, and each call advances the shared step
    // counter by one.
    public void doResult(int action) {
        startAnimator(action);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only on the first focus change and reads the left edges that layout assigned, in
        // parent coordinates.
        if (!hasNum) {
            leftX = mLeftView.getLeft();
            rightX = mRightView.getLeft();
            centerX = mCenterView.getLeft();
            hasNum = true;
        }
    }

    private void initListener() {

    }

    // Step counter shared by startAnimator and startAnimatorRight; index % 3 picks which of the
    // three rotation steps runs next.
    private int i = 0;// 控制旋转调用次数

    // A TranslateAnimation offset is relative to the view's unchanged layout position, so each
    // step's starting offsets and scales repeat the end values of the previous step. The
    // fill-after flags keep those end values on screen between steps.
    private void startAnimator(int round) {
        Animation leftScaleAnimation = null;
        Animation rightScaleAnimation = null;
        Animation centerScaleAnimation = null;

        Animation leftTranslateAnimation = null;
        Animation rightTranslateAnimation = null;
        Animation centerTranslateAnimation = null;

        // Distance from the left slot to the right slot, used by step 0 for the left view.
        float X = rightX - leftX;

        /*
         * 位移，缩放
         */
        int index = i++;
        // Step 0 starts from the layout. The centre view shrinks to mScale and moves to the left
        // slot, lowered by half the size difference d = (mMaxRadius - mMaxRadius * mScale) / 2,
        // e.g. (200 - 120) / 2 = 40. The left view moves to the right slot.
        if (index % 3 == 0) {
            // round is 1 for LEFT and 0 for RIGHT. In this branch the right view grows by 1 /
            // mScale and moves to the centre slot, raised by d, while the left view keeps its
            // size.
            if (round > 0) {
                leftTranslateAnimation = new TranslateAnimation(0, X, 0, 0);
                leftScaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);

                rightScaleAnimation = new ScaleAnimation(1, 1 / mScale, 1,
                        1 / mScale, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                rightTranslateAnimation = new TranslateAnimation(0, centerX - rightX, 0,
                        -((mMaxRadius - mMaxRadius * mScale) / 2));

                centerScaleAnimation = new ScaleAnimation(1, mScale, 1, mScale,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                centerTranslateAnimation = new TranslateAnimation(0, leftX - centerX, 0,
                        (mMaxRadius - mMaxRadius * mScale) / 2);
            } else {
                // For RIGHT the left view is the one that grows by 1 / mScale and is raised by d,
                // while the right view moves to the centre slot without scaling.
                leftTranslateAnimation = new TranslateAnimation(0, X, 0,
                        -((mMaxRadius - mMaxRadius * mScale) / 2));
                leftScaleAnimation = new ScaleAnimation(1, 1 / mScale, 1,
                        1 / mScale, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);

                rightScaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                rightTranslateAnimation = new TranslateAnimation(0, centerX - rightX, 0,
                        0);

                centerScaleAnimation = new ScaleAnimation(1, mScale, 1, mScale,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                centerTranslateAnimation = new TranslateAnimation(0, leftX - centerX, 0,
                        (mMaxRadius - mMaxRadius * mScale) / 2);
            }

            // Halfway through, mHander raises the right view to the top of the drawing order.
            mHander.sendEmptyMessageDelayed(RIGHT, mAnimDuration / 2);

        } else if (index % 3 == 1) {

            // Step 1: the left view goes from the right slot to the centre slot, growing to 1 /
            // mScale and rising by d. The right view goes from the centre to the left slot,
            // shrinking back to 1. The centre view stays at mScale, lowered by d, while crossing
            // from the left slot to the right slot.
            leftTranslateAnimation = new TranslateAnimation(rightX - leftX,
                    centerX - leftX, 0, -((mMaxRadius - mMaxRadius * mScale) / 2));
            leftScaleAnimation = new ScaleAnimation(1, 1 / mScale, 1,
                    1 / mScale, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            rightScaleAnimation = new ScaleAnimation(1 / mScale, 1,
                    1 / mScale, 1, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rightTranslateAnimation = new TranslateAnimation(centerX - rightX,
                    leftX - rightX, -((mMaxRadius - mMaxRadius * mScale) / 2), 0);

            centerScaleAnimation = new ScaleAnimation(mScale, mScale, mScale,
                    mScale, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            centerTranslateAnimation = new TranslateAnimation(leftX - centerX,
                    rightX - centerX, (mMaxRadius - mMaxRadius * mScale) / 2,
                    (mMaxRadius - mMaxRadius * mScale) / 2);

            // The left view is the one entering the centre, so it is raised halfway through.
            mHander.sendEmptyMessageDelayed(LEFT, mAnimDuration / 2);

        } else if (index % 3 == 2) {

            // Step 2 brings every view back to offset 0 and scale 1: the left view from the centre
            // slot, the right view from the left slot and the centre view from the right slot, so
            // afterwards the layout matches the start of step 0.
            leftTranslateAnimation = new TranslateAnimation(centerX - leftX, 0,
                    -((mMaxRadius - mMaxRadius * mScale) / 2), 0);
            leftScaleAnimation = new ScaleAnimation(1 / mScale, 1, 1 / mScale,
                    1, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            rightScaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rightTranslateAnimation = new TranslateAnimation(leftX - rightX, 0,
                    0, 0);

            centerScaleAnimation = new ScaleAnimation(mScale, 1, mScale, 1,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            centerTranslateAnimation = new TranslateAnimation(rightX - centerX,
                    0, (mMaxRadius - mMaxRadius * mScale) / 2, 0);

            // Code 2 makes mHander raise the centre view.
            mHander.sendEmptyMessageDelayed(2, mAnimDuration / 2);
        }

        // Only the scale parts get their own fill-after; the set's fill-after keeps the combined
        // end transform after the animation stops, which the next step's starting values rely on.
        leftScaleAnimation.setDuration(mAnimDuration);
        leftScaleAnimation.setFillAfter(true);
        leftTranslateAnimation.setDuration(mAnimDuration);
        // AnimationSet(false) lets each child keep its own interpolator; scale and translate run
        // together over the same duration, and startAnimation replaces whatever animation the view
        // was running.
        mLeftAnimator = new AnimationSet(false);
        mLeftAnimator.addAnimation(leftScaleAnimation);
        mLeftAnimator.setFillAfter(true);
        mLeftAnimator.addAnimation(leftTranslateAnimation);

        mLeftView.startAnimation(mLeftAnimator);

        rightScaleAnimation.setDuration(mAnimDuration);
        rightScaleAnimation.setFillAfter(true);
        rightTranslateAnimation.setDuration(mAnimDuration);
        mRightAnimator = new AnimationSet(false);
        mRightAnimator.addAnimation(rightScaleAnimation);
        mRightAnimator.setFillAfter(true);
        mRightAnimator.addAnimation(rightTranslateAnimation);

        mRightView.startAnimation(mRightAnimator);

        centerScaleAnimation.setDuration(mAnimDuration);
        centerScaleAnimation.setFillAfter(true);
        centerTranslateAnimation.setDuration(mAnimDuration);
        mCenterAnimator = new AnimationSet(false);
        mCenterAnimator.addAnimation(centerScaleAnimation);
        mCenterAnimator.setFillAfter(true);
        mCenterAnimator.addAnimation(centerTranslateAnimation);

        mCenterView.startAnimation(mCenterAnimator);
    }

    // Runs the same three-step cycle in the other direction, sharing the counter i. In step 0 the
    // left view takes the centre slot, the centre view goes to the right slot and the right view
    // to the left slot, and messages go to mHanderRight.
    private void startAnimatorRight() {
        Animation leftScaleAnimation = null;
        Animation rightScaleAnimation = null;
        Animation centerScaleAnimation = null;

        Animation leftTranslateAnimation = null;
        Animation rightTranslateAnimation = null;
        Animation centerTranslateAnimation = null;

        int index = i++;
        if (index % 3 == 0) {

            // The left view moves to the centre slot, growing by 1 / mScale and rising by d.
            leftTranslateAnimation = new TranslateAnimation(0, centerX
                    - leftX, 0, -((mMaxRadius - mMaxRadius * mScale) / 2));
            leftScaleAnimation = new ScaleAnimation(1, 1 / mScale, 1,
                    1 / mScale, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            rightScaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rightTranslateAnimation = new TranslateAnimation(0, leftX
                    - rightX, 0, 0);

            centerScaleAnimation = new ScaleAnimation(1, mScale, 1, mScale,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            centerTranslateAnimation = new TranslateAnimation(0, rightX
                    - centerX, 0, (mMaxRadius - mMaxRadius * mScale) / 2);

            // mHanderRight maps RIGHT to the left view, which is entering the centre in this step.
            mHanderRight.sendEmptyMessageDelayed(RIGHT, mAnimDuration / 2);

        } else if (index % 3 == 1) {

            // Step 1: the left view returns from the centre to the right slot at scale 1, the
            // right view grows and rises into the centre, and the centre view stays shrunk and
            // lowered while going from the right slot to the left slot.
            leftTranslateAnimation = new TranslateAnimation(centerX - leftX,
                    rightX - leftX, -((mMaxRadius - mMaxRadius * mScale) / 2), 0);
            leftScaleAnimation = new ScaleAnimation(1 / mScale, 1, 1 / mScale,
                    1, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            rightScaleAnimation = new ScaleAnimation(1, 1 / mScale, 1,
                    1 / mScale, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rightTranslateAnimation = new TranslateAnimation(leftX - rightX,
                    centerX - rightX, 0, -((mMaxRadius - mMaxRadius * mScale) / 2));

            centerScaleAnimation = new ScaleAnimation(mScale, mScale, mScale,
                    mScale, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            centerTranslateAnimation = new TranslateAnimation(rightX - centerX,
                    leftX - centerX, (mMaxRadius - mMaxRadius * mScale) / 2,
                    (mMaxRadius - mMaxRadius * mScale) / 2);

            mHanderRight.sendEmptyMessageDelayed(LEFT, mAnimDuration / 2);

        } else if (index % 3 == 2) {

            // Step 2 returns all three views to their layout positions and full scale, ready for
            // step 0 again.
            leftTranslateAnimation = new TranslateAnimation(rightX - leftX, 0,
                    0, 0);
            leftScaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);

            rightScaleAnimation = new ScaleAnimation(1 / mScale, 1,
                    1 / mScale, 1, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rightTranslateAnimation = new TranslateAnimation(centerX - rightX,
                    0, -((mMaxRadius - mMaxRadius * mScale) / 2), 0);

            centerScaleAnimation = new ScaleAnimation(mScale, 1, mScale, 1,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            centerTranslateAnimation = new TranslateAnimation(leftX - centerX,
                    0, (mMaxRadius - mMaxRadius * mScale) / 2, 0);

            mHanderRight.sendEmptyMessageDelayed(2, mAnimDuration / 2);
        }

        leftScaleAnimation.setDuration(mAnimDuration);
        leftScaleAnimation.setFillAfter(true);
        leftTranslateAnimation.setDuration(mAnimDuration);
        mLeftAnimator = new AnimationSet(false);
        mLeftAnimator.addAnimation(leftScaleAnimation);
        mLeftAnimator.setFillAfter(true);
        mLeftAnimator.addAnimation(leftTranslateAnimation);

        mLeftView.startAnimation(mLeftAnimator);

        rightScaleAnimation.setDuration(mAnimDuration);
        rightScaleAnimation.setFillAfter(true);
        rightTranslateAnimation.setDuration(mAnimDuration);
        mRightAnimator = new AnimationSet(false);
        mRightAnimator.addAnimation(rightScaleAnimation);
        mRightAnimator.setFillAfter(true);
        mRightAnimator.addAnimation(rightTranslateAnimation);

        mRightView.startAnimation(mRightAnimator);

        centerScaleAnimation.setDuration(mAnimDuration);
        centerScaleAnimation.setFillAfter(true);
        centerTranslateAnimation.setDuration(mAnimDuration);
        mCenterAnimator = new AnimationSet(false);
        mCenterAnimator.addAnimation(centerScaleAnimation);
        mCenterAnimator.setFillAfter(true);
        mCenterAnimator.addAnimation(centerTranslateAnimation);

        mCenterView.startAnimation(mCenterAnimator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, including the down event, so the view keeps receiving the rest
        // of the gesture and the detector can report a fling.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    // Takes effect only for animations built by later swipes, since running ones keep the duration
    // they were given.
    public void setAnimDuration(int time) {
        mAnimDuration = time;
    }

    // 轮播动画进行到一半时，把对应的视图提到最上层
    private Handler mHander = new Handler() {
        // Each code raises the view that startAnimator moves into the centre in that step: RIGHT
        // raises the right view in step 0, LEFT the left view in step 1, and 2 the centre view in
        // step 2.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RIGHT:
                mRightView.bringToFront();
                break;
            case LEFT:
                mLeftView.bringToFront();
                break;

            case 2:
                mCenterView.bringToFront();
                break;

            default:
                break;
            }
        };
    };

    private Handler mHanderRight = new Handler() {
        // Uses the same codes with the views swapped to match startAnimatorRight: RIGHT raises the
        // left view, LEFT the right view.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RIGHT:
                mLeftView.bringToFront();
                break;
            case LEFT:
                mRightView.bringToFront();
                break;

            case 2:
                mCenterView.bringToFront();
                break;

            default:
                break;
            }
        };
    };

    // 手势触发事件
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // Horizontal distance from the down event to the fling's last event; positive means
            // the finger moved right.
            float xGap = e2.getX() - e1.getX();
            if (xGap > 0) {
                // A right fling passes RIGHT (0) and takes the round-0 branch of step 0, a left
                // fling passes LEFT (1), and a fling with no horizontal movement starts nothing.
                doResult(RIGHT);
            } else if (xGap < 0) {
                doResult(LEFT);
            }
            return true;
        }
    };
}
