/*
 * Draws a focusable radio container that grows when focused and shrinks back when focus leaves,
 * driven by one ValueAnimator. setAnimation registers SCALE_X/SCALE_Y values and the listeners,
 * while addAnimation adds ADD_SCALE_X/ADD_SCALE_Y values for extra target views; both go through
 * addValueAnimator, which keeps one holder per property name and refreshes the animator's values.
 * The update listener scales the BackgroundView when one is attached, otherwise the container
 * itself, plus every target view. With lightning enabled, the end listener asks LightningHelper to
 * start or stop depending on whether the background finished enlarged.
 */
package com.evtavik.google.tv.fullFragment.setting.ui;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.LightningHelper;
import com.evtavik.google.tv.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShadowFocusScreenRadio extends RelativeLayout {
    private static final String LOGD = "ShadowFocusScreenRadio";

    /**
     * Start value of every scale animation, and the value a reversed animation ends on, which
     * onAnimationEnd compares against.
     */
    protected final float DEFAULT_SCALE = 1.0f;
    protected final float DEFAULT_TEXT_SCALE = 1.15f;
    protected final long ANIMATION_DURATION = 200;

    protected boolean isLightning;
    private boolean isDefaultShadow = false;
    private HashMap<String, PropertyValuesHolder> mValueHolderList;

    protected ValueAnimator mValueAnimator;
    protected List<View> mTargetViewList;
    protected BackgroundView mBackground;

    private ShadowFocusScreenRadio(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Width and height are truncated to whole pixels for the layout params.
     */
    public ShadowFocusScreenRadio(Context context, float width, float height) {
        super(context);
        this.init(context);
        this.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    }

    public ShadowFocusScreenRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        mContext = context;

        setFocusable(true);
        // Children are not clipped, so an enlarged background or target view can draw past this
        // view's bounds.
        setClipChildren(false);

        mValueHolderList = new HashMap<>();
    }

    private Context mContext;
    protected static NinePatch mNorNinePatch;
    protected static NinePatch mFocNinePatch;

    private RectF mNorRectF;
    private RectF mFocRectF;

    /**
     * Must be called before the view changes focus, because onFocusChanged uses mValueAnimator
     * without a null check.
     */
    public void setAnimation(float scaleX, float scaleY) {
        addValueAnimator(
                PropertyValuesHolder.ofFloat("SCALE_X", DEFAULT_SCALE, scaleX),
                PropertyValuesHolder.ofFloat("SCALE_Y", DEFAULT_SCALE, scaleY)
        );

        mValueAnimator.setDuration(ANIMATION_DURATION);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }

                // Only one of the two is scaled: with a background attached, the container keeps
                // its size and the background grows inside it.
                if (mBackground == null) {
                    setScaleX((float)valueAnimator.getAnimatedValue("SCALE_X"));
                    setScaleY((float)valueAnimator.getAnimatedValue("SCALE_Y"));
                } else {
                    mBackground.setScaleX((float)valueAnimator.getAnimatedValue("SCALE_X"));
                    mBackground.setScaleY((float)valueAnimator.getAnimatedValue("SCALE_Y"));
                }

                if (mTargetViewList != null) {
                    for (View targetView : mTargetViewList) {
                        // The ADD_ keys are registered by addAnimation before it creates the list,
                        // so they exist whenever the list is non-null.
                        targetView.setScaleX((float)valueAnimator.getAnimatedValue("ADD_SCALE_X"));
                        targetView.setScaleY((float)valueAnimator.getAnimatedValue("ADD_SCALE_Y"));
                    }
                }
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Background still scaled up means the view ended in its focused state
                if (mBackground != null && mBackground.getScaleX() != DEFAULT_SCALE) {
                    if (isLightning) {
                        setTag(mBackground);
                        LightningHelper.INSTANCE.requestStart(ShadowFocusScreenRadio.this);
                    }
                } else if (isLightning) {
                    LightningHelper.INSTANCE.requestStop(ShadowFocusScreenRadio.this);
                }
            }
        });
    }

    public void setLightning(boolean lightning) {
        isLightning = lightning;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

        if (hasFocus) {
            // Plays from 1.0 toward the target scale.
            mValueAnimator.start();
        } else {
            // Reversing runs back from the current point, so losing focus mid-animation shrinks
            // smoothly instead of jumping.
            mValueAnimator.reverse();
        }
    }

    public void addAnimation(View... targetView) {
        // Default growth for target views is 1.15 on both axes.
        addAnimation(1.15f, 1.15f, targetView);
    }

    public void addAnimation(Animation aniType, View... targetView) {
        addAnimation(1.15f, 1.15f, targetView);
    }

    public void addAnimation(float scaleX, float scaleY, View... targetView) {
        if (targetView == null || targetView.length == 0) {
            LogUtil.debug(LOGD, "addAnimation | targetView is empty");
            return;
        }

        // Holders are registered before the duplicate check, so they are in place even if that
        // check returns early.
        addValueAnimator(
                PropertyValuesHolder.ofFloat("ADD_SCALE_X", DEFAULT_SCALE, scaleX),
                PropertyValuesHolder.ofFloat("ADD_SCALE_Y", DEFAULT_SCALE, scaleY)
        );

        if (mTargetViewList == null) {
            mTargetViewList = new ArrayList<>();
        }

        for (View view : targetView) {
            // A single view that is already registered makes the whole call return, so none of the
            // passed views are added, including new ones.
            if (mTargetViewList.contains(view)) {
                LogUtil.debug(LOGD, "addAnimation | Already added view ignore");
                return;
            }
        }

        mTargetViewList.addAll(new ArrayList<>(Arrays.asList(targetView)));
    }

    private void addValueAnimator(PropertyValuesHolder... valueHolder) {
        for (PropertyValuesHolder value : valueHolder) {
            // Keyed by property name, so registering SCALE_X again replaces the earlier holder
            // rather than adding a second one.
            mValueHolderList.put(value.getPropertyName(), value);
        }

        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofPropertyValuesHolder(
                    mValueHolderList.values().toArray(new PropertyValuesHolder[mValueHolderList.size()]));
        } else {
            // Swaps in the full set, keeping the SCALE_ and ADD_SCALE_ holders on one animator so
            // every scale moves in step.
            mValueAnimator.setValues(
                    mValueHolderList.values().toArray(new PropertyValuesHolder[mValueHolderList.size()]));
        }
    }

    public void setBackgroundDim(boolean isDim) {
        if (mBackground == null) {
            return;
        }

        // 128 is about half of full alpha 255; only the foreground drawable's alpha changes, not
        // the view's.
        mBackground.getForeground().setAlpha((isDim) ? 128 : 255);
    }

    public void setDefaultShadow(boolean isDefaultShadow) {
        this.isDefaultShadow = isDefaultShadow;
    }

    public class BackgroundView extends FrameLayout {
        public BackgroundView(Context context, Drawable background) {
            super(context);

            // Mirrors the parent's drawable state, so a selector foreground reacts when the
            // container gains focus.
            setDuplicateParentStateEnabled(true);
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (background == null) {
                Drawable defaultBackground = getResources().getDrawable(R.drawable.default_button_selector);
                this.setForeground(defaultBackground);
            } else {
                this.setForeground(background);
            }
        }
    }
}
