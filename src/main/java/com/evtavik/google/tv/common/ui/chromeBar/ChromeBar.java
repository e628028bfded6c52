/*
 * Draws one animated indicator dot whose shape and motion depend on its ChromeBarType, and is
 * driven by a single Runnable that reposts itself on a Handler every frame. The caller sets a type
 * with setBarType and then calls startAnimation; in the speaking and listening types, each
 * setLevel call also sets a target height and color. The tick first stretches the dot into a pill
 * toward that height, then collapses it back. In the ready, error and thinking types, the tick
 * instead loops alpha and size over time. onDraw reads only the cur fields that the tick updates,
 * so any state change shows on the next frame.
 */
package com.evtavik.google.tv.common.ui.chromeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.graphics.ColorUtils;

public class ChromeBar extends View {

    private static final String BASE_COLOR = "#00bcd4";
    private static final String SPEAKING_COLOR = "#0062d7";
    private static final String LISTENING_COLOR = "#00d789";
    private static final String ERROR_COLOR = "#ff6464";
    private static final float ACC_FACTOR = 1.0f;
    /**
     * Delay between self-reposted ticks, so a running animation recomputes and invalidates about
     * every 10 ms.
     */
    private static final long FRAME_DURATION = 10l;
    private static final long EXPAND_ANIM_DURATION = 80l;
    private static final long COLLAPSE_ANIM_DURATION = 160l;
    private static final long THINKING_ANIM_DELAY = 160l;
    private static final long THINKING_ANIM_SHOW_DURATION = 320l;
    /**
     * Full cycle of the thinking animation; each bar's fade-in and fade-out must fit inside it
     * after its order delay.
     */
    private static final long THINKING_ANIM_REPEAT_DURATION = 1520l;
    private static final long ERROR_ANIM_SHOW_DURATION = 400l;
    private static final long ERROR_ANIM_HIDE_DURATION = 400l;
    private static final long READY_ANIM_OFF_DURATION = 100l;
    private static final long READY_ANIM_EXPAND_DURATION = 150l;

	/**
	 * Position of this bar in its row. It shifts the start of the thinking fade by
	 * THINKING_ANIM_DELAY per step.
	 */
	private int mOrder;
    private float mStartBarHeight = 0;
    /**
     * Extra length in pixels added to the dot's diameter when drawing the pill; 0 draws a plain
     * circle.
     */
    private float mCurBarHeight = 0;
    private float mEndBarHeight = 0;
    private int mStartColor;
    private int mCurColor;
    private int mEndColor;
    private AccelerateInterpolator accInterpolator;
    private DecelerateInterpolator decInterpolator;
    private long mAnimStartTime;
    private Runnable mTick = null;
    private boolean isAnimating = false;
    private boolean needStartAnimationOnAttachedToWindow = false;

    /**
     * Fraction in (0, 1] of the free vertical space this bar may use at the maximum level.
     */
    private float mWeight = 1f;
    private int mLevel = 0;
    private int mMaxLevel = 20;
    /**
     * Opacity from 0 to 1 used by the ready, error and thinking drawings; the pill drawing ignores
     * it.
     */
    private float mAlpha = 1.0f;
    /**
     * Radius scale for the ready and error circles.
     */
    private float mSize = 1.0f;

    private ChromeBarType mBarType = ChromeBarType.CBTNone;

    private Handler mHandler = new Handler();
    private Paint mChromePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRoundRect = new RectF();

    public ChromeBar(Context context) {
        super(context);
        init();
    }

    public ChromeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Selects both the drawing in onDraw and the timing branch in the tick. Speaking and listening
     * share the expand/collapse path and differ only in their peak color.
     */
    public enum ChromeBarType {
        CBTNone, CBTListening, CBTSpeaking, CBTReady, CBTError, CBTThinking
    }

    public void init() {

        accInterpolator = new AccelerateInterpolator(ACC_FACTOR);
        decInterpolator = new DecelerateInterpolator(ACC_FACTOR);
        mCurColor = mEndColor = mStartColor = getBaseColor();

        // Each run computes the elapsed time since mAnimStartTime and sets the fields for this
        // frame. It reposts itself only while the state keeps animating, so stopAnimation or the
        // none type ends the loop.
        mTick = new Runnable() {

            @Override
            public void run() {

                // No repost here: the none type just hides the dot once and the loop stops.
                if (mBarType == ChromeBarType.CBTNone) {
                    mAlpha = 0.0f;
                    invalidate();
                } else if (mBarType == ChromeBarType.CBTReady) {
                    long lSpendTime = SystemClock.uptimeMillis() - mAnimStartTime;
                    // Ready: hidden for 100 ms, then grows from 0.45 to full size while fading in
                    // over 150 ms. At 175 ms the ratio is 0.5, so the size is 0.55*0.5+0.45 =
                    // 0.725.
                    if (lSpendTime < READY_ANIM_OFF_DURATION) {
                        mAlpha = 0.0f;
                    } else if (lSpendTime < READY_ANIM_EXPAND_DURATION + READY_ANIM_OFF_DURATION){

                        float lRatio = (lSpendTime-READY_ANIM_OFF_DURATION) * 1.0f / READY_ANIM_EXPAND_DURATION;
                        if (lRatio > 1.0f) {
                            lRatio = 1.0f;
                        }
                        mSize = (1.0f - 0.45f)*lRatio + 0.45f;
                        mAlpha = lRatio;
                    } else {
                        mSize = 1.0f;
                        mAlpha = 1.0f;
                    }
                    invalidate();
                    mHandler.postDelayed(this, FRAME_DURATION);
                } else if (mBarType == ChromeBarType.CBTError) {
                    long lSpendTime = SystemClock.uptimeMillis() - mAnimStartTime;
                    long lLoopLimit = ERROR_ANIM_SHOW_DURATION + ERROR_ANIM_HIDE_DURATION;
                    // Error blinks forever: 400 ms fade-in, then 400 ms fade-out, repeated because
                    // elapsed time is taken modulo 800.
                    lSpendTime = lSpendTime % lLoopLimit;
                    if (lSpendTime < ERROR_ANIM_SHOW_DURATION) {
                        float lRatio = lSpendTime * 1.0f / ERROR_ANIM_SHOW_DURATION;
                        if (lRatio > 1.0f) {
                            lRatio = 1.0f;
                        }
                        mAlpha = lRatio;
                    } else {
                        mSize = 1.0f;
                        mAlpha = 1.0f - (lSpendTime-ERROR_ANIM_SHOW_DURATION) * 1.0f / ERROR_ANIM_HIDE_DURATION;
                    }
                    invalidate();
                    mHandler.postDelayed(this, FRAME_DURATION);
                } else if (mBarType == ChromeBarType.CBTThinking) {
                    // each bar fades in and out in turn, delayed by its order
                    long lSpendTime = SystemClock.uptimeMillis() - mAnimStartTime;
                    long lLoopLimit = THINKING_ANIM_REPEAT_DURATION;
                    lSpendTime = lSpendTime % lLoopLimit;
                    // Example for order 3: hidden until 480 ms, fades in until 800, fades out
                    // until 1120, then stays hidden until the 1520 ms cycle restarts.
                    long lStartTime = THINKING_ANIM_DELAY * mOrder;
                    long lChangeShowTime = lStartTime + THINKING_ANIM_SHOW_DURATION;
                    if (lSpendTime < lStartTime) {
                        mAlpha = 0.0f;
                    } else if (lSpendTime < lChangeShowTime) {
                        float lRatio = (lSpendTime - lStartTime) * 1.0f / THINKING_ANIM_SHOW_DURATION;
                        if (lRatio > 1.0f) {
                            lRatio = 1.0f;
                        }
                        mAlpha = lRatio;
                    } else if (lSpendTime < lChangeShowTime+THINKING_ANIM_SHOW_DURATION){
                        float lRatio = (lSpendTime - lStartTime - THINKING_ANIM_SHOW_DURATION) * 1.0f / THINKING_ANIM_SHOW_DURATION;
                        if (lRatio > 1.0f) {
                            lRatio = 1.0f;
                        }
                        mAlpha = 1.0f-lRatio;
                    } else {
                        mAlpha = 0.0f;
                    }
                    invalidate();
                    mHandler.postDelayed(this, FRAME_DURATION);
                } else {
                    long lSpendTime = SystemClock.uptimeMillis() - mAnimStartTime;
                    float lAnimDuration = COLLAPSE_ANIM_DURATION;
                    // Growing uses the short 80 ms expand with a decelerating curve; shrinking
                    // uses the 160 ms collapse with an accelerating curve. With factor 1, going
                    // from 0 to 40 px, the pill is at 40*(1-0.5^2) = 30 px after 40 ms.
                    boolean isExpand = mStartBarHeight < mEndBarHeight ? true : false;
                    if (isExpand) {
                        lAnimDuration = EXPAND_ANIM_DURATION;
                    }
                    float currentRatio = lSpendTime * 1.0f / lAnimDuration;
                    float lInterpol = 0.0f;
                    if (isExpand) {
                        lInterpol = decInterpolator.getInterpolation(currentRatio);
                    } else {
                        lInterpol = accInterpolator.getInterpolation(currentRatio);
                    }

                    // animation overran: reset the bar
                    if (lSpendTime > 280) {
                        stopAnimation();
                        setLevel(0);
                        mCurBarHeight = 0;
                        invalidate();
                    } else if (currentRatio > 1.0f) {
                        mCurBarHeight = mEndBarHeight;
                        invalidate();
                        stopAnimation();

                        if (mEndBarHeight > 0) {
                            setLevel(0);
                            startAnimation();
                        }
                    } else {

                        if (isExpand) {
                            mCurBarHeight = mStartBarHeight
                                    + (Math.abs(mEndBarHeight - mStartBarHeight) * lInterpol);
                        } else {
                            mCurBarHeight = mStartBarHeight
                                    - (Math.abs(mEndBarHeight - mStartBarHeight) * lInterpol);
                        }
                        invalidate();
                        mHandler.postDelayed(this, FRAME_DURATION);

                        // The color follows the linear ratio, not the eased height curve.
                        mCurColor = interpolateColor(mStartColor, mEndColor, currentRatio);
                    }
                }

            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBarType != ChromeBarType.CBTNone) {

            // Ready and error draw a filled circle whose color alpha comes from mAlpha and whose
            // radius is half the width times mSize.
            if (mBarType == ChromeBarType.CBTReady || mBarType == ChromeBarType.CBTError) {
                // draw circle
                mChromePaint.setColor(ColorUtils.setAlphaComponent(mCurColor, (int)(mAlpha * 255.0f)));
                mChromePaint.setStyle(Paint.Style.FILL);

                int lRadius = getWidth() / 2;
                lRadius = (int) (lRadius * mSize);
                canvas.drawCircle(getWidth()/2, getHeight()/2, lRadius, mChromePaint);

            } else if (mBarType == ChromeBarType.CBTThinking) {
                // draw circle with inner circle

                mChromePaint.setColor(mCurColor);
                mChromePaint.setStyle(Paint.Style.FILL);

                int lRadius = getWidth() / 2;
                canvas.drawCircle(getWidth()/2, getHeight()/2, lRadius, mChromePaint);

                // Thinking keeps the outer circle opaque and fades only a white inner circle of
                // 0.4 times the radius.
                mChromePaint.setColor(ColorUtils.setAlphaComponent(Color.WHITE, (int)(mAlpha * 255.0f)));
                canvas.drawCircle(getWidth()/2, getHeight()/2, (int)(lRadius*0.4f), mChromePaint);

            } else {

                // draw round rect
                mChromePaint.setColor(mCurColor);
                mChromePaint.setStyle(Paint.Style.FILL);

                int lRadius = getWidth() / 2;

                // The pill is the width-sized circle stretched by mCurBarHeight and centered
                // vertically. For width 16 and height 40, it is 56 px tall with 8 px corner radii,
                // so its ends stay round.
                int lHeight = (int) (mCurBarHeight + getWidth());
                int lTop = (getHeight() - lHeight) / 2;
                mRoundRect.set(0, lTop, getWidth(), lTop+lHeight);

                canvas.drawRoundRect(mRoundRect, lRadius, lRadius, mChromePaint);

            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops reposting so the handler does not keep ticking a view that is no longer shown.
        stopAnimation();
    }

    public void setOrder(int pOrder) {
        this.mOrder = pOrder;
    }

    private void setBarHeight(float pHeight) {
        // The new animation starts from wherever the bar is drawn now, so a level change
        // mid-animation does not jump.
        mStartBarHeight = mCurBarHeight;
        mEndBarHeight = pHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animation that was requested while the view was detached.
        if (needStartAnimationOnAttachedToWindow) {
            startAnimation();
        }
    }

    public void startAnimation() {
        // The request is only remembered until attachment, because the tick needs a laid-out view
        // to draw.
        if (!isAttachedToWindow()) {
            needStartAnimationOnAttachedToWindow = true;
            return;
        }
        needStartAnimationOnAttachedToWindow = false;
        if (isAnimating) {
            stopAnimation();
            mHandler.removeCallbacks(mTick);
        }

        isAnimating = true;
        // Resets the time base that every branch of the tick measures from, and removes any queued
        // tick so only one loop runs.
        mAnimStartTime = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stopAnimation() {
        isAnimating = false;
        mHandler.removeCallbacks(mTick);
    }

    public void setWeight(float pValue) {
        if (pValue > 0f && pValue <= 1f) {
            mWeight = pValue;
        } else {
            // Weights outside (0, 1] are rejected, so a bar never goes beyond its free space.
            throw new RuntimeException("invalid weight");
        }
    }

    public void setMaxLevel(int pMaxLevel) {
        mMaxLevel = pMaxLevel;
    }

    public void setLevel(int pLevel) {
        mLevel = pLevel;
        // Height is level/max of the space left after the circle, scaled by weight. For level 10
        // of 20, a view 100 px tall and 20 px wide, and weight 0.5, it gives 0.5*80*0.5 = 20 px.
        float lHeight = ((pLevel * 1.0f) / mMaxLevel) * (getHeight() - getWidth()) * mWeight;
        setBarHeight((int) lHeight);
        int lBaseColor = getBaseColor();
        int lMaxColor = getMaxColor();
        int lColor = interpolateColor(lBaseColor, lMaxColor, ((pLevel * 1.0f) / mMaxLevel));

        // set start, end color
        mStartColor = mCurColor;
        if (pLevel == 0) {
            mEndColor = lBaseColor;
        } else {
            mEndColor = lColor;
        }
    }

    public ChromeBarType getBarType() {
        return mBarType;
    }

    public void setBarType(ChromeBarType pType) {
        // Resets height, color, alpha and size so the new type starts from its own first frame.
        // Ready starts invisible at size 0, thinking and none start transparent, and error
        // switches to the error color.
        mBarType = pType;

        mCurBarHeight = 0;
        mCurColor = getBaseColor();
        mAlpha = 1.0f;
        mSize = 1.0f;

        if (mBarType == ChromeBarType.CBTNone) {
            mAlpha = 0.0f;
        } else if (mBarType == ChromeBarType.CBTThinking) {
            mAlpha = 0.0f;
        } else if (mBarType == ChromeBarType.CBTError) {
            mCurColor = Color.parseColor(ERROR_COLOR);
        } else if (mBarType == ChromeBarType.CBTReady) {
            mAlpha = 0.0f;
            mSize = 0.0f;
        }
    }

    /**
     * Blends each HSV component linearly, hue included. The result comes from HSVToColor, so it is
     * fully opaque.
     */
    private int interpolateColor(int startColor, int endColor, float ratio) {
        float fromHSV[] = new float[3];
        float toHSV[] = new float[3];

        Color.colorToHSV(startColor, fromHSV);
        Color.colorToHSV(endColor, toHSV);

        for (int i = 0; i < 3; ++i) {
            toHSV[i] = interpolate(fromHSV[i], toHSV[i], ratio);
        }

        return Color.HSVToColor(toHSV);
    }

    private int getBaseColor() {
        return Color.parseColor(BASE_COLOR);
    }

    private int getMaxColor() {
        // Listening peaks at the listening color; every other type uses the speaking color.
        if (mBarType == ChromeBarType.CBTListening) {
            return Color.parseColor(LISTENING_COLOR);
        } else {
            return Color.parseColor(SPEAKING_COLOR);
        }
    }

    private float interpolate(float startValue, float endValue, float ratio) {
        return startValue + ((endValue - startValue) * ratio);
    }
}
