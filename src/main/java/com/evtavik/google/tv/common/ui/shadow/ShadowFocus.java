/*
 * Draws a nine-patch shadow behind a RelativeLayout and scales it up when it gains focus and back
 * when it loses focus. The nine-patch images are static, so they are loaded once and shared by
 * every instance. setRect must supply the shadow rectangles before anything is drawn, and
 * drawShadow picks the image and rectangle from the focus state and the flags. setAnimation and
 * addAnimation both merge their property holders into one ValueAnimator, keyed by property name.
 * onFocusChanged starts that animator or reverses it, and the update listener applies the values
 * to this view or to the BackgroundView, and to any extra target views.
 */
package com.evtavik.google.tv.common.ui.shadow;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Path;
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
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *    <b>View Description</b>
 *    <li><code>ShadowFocus</code> is a common view to be the base for view that has shadow effect </li>
 *    <li>This class uses 9 patch images for the shadow</li>
 *      <ul>
 *      <li> btn_bg_shadow_foc : Shadow effect on focus</li>
 *      <li> btn_bg_shadow_nor : Shadow effect on normal </li>
 *      </ul>
 *    <li>On focus the scale animation is started, on focus loss it is reversed.</li>
 */
public class ShadowFocus extends  RelativeLayout{
    private static final String LOGD = "ShadowFocus";

    /**
     * The Constant ANIMATION_DURATION.
     */
    protected static final long ANIMATION_DURATION = 200 ;

    /**
     * The focus scale animator.
     */
    protected ValueAnimator mValueAnimator;

    /**
     * Shared nine-patch shadow images.
     */
    protected static NinePatch sFocNinePatch, sNorNinePatch,
        sFocStrokeNinePatch, sFocPIPStrokeNinePatch;

    /**
     * Shadow rectangles in this view's coordinates for the normal and focused states; both stay
     * null until setRect runs, and drawShadow draws nothing while they are null.
     */
    private RectF mNorRectF ,mFocRectF;
    /**
     * Stays empty until setRoundingItemType adds a rounded rectangle; dispatchDraw clips to it
     * only when isRound is true.
     */
    public Path clipPath;
    private Context mContext;
    /**
     * Start value of every scale holder; onAnimationEnd also compares the background's scale with
     * it to tell a finished reverse from a finished forward run.
     */
    protected final float DEFAULT_SCALE = 1.0f;
    /**
     * Target scale that addAnimation uses when no scale is given.
     */
    protected final float DEFAULT_TEXT_SCALE = 1.15f;
    /**
     * Holders keyed by property name, so adding a property a second time replaces the earlier
     * holder; the whole map is pushed to the animator each time.
     */
    private HashMap<String, PropertyValuesHolder> mValueHolderList;
    /**
     * Extra views scaled by ADD_SCALE_X/ADD_SCALE_Y; null until addAnimation first receives
     * targets.
     */
    protected List<View> mTargetViewList;

    /**
     * When set, the update listener scales only this child rather than the whole view, and
     * setBackground writes to its foreground.
     */
    protected BackgroundView mBackground;
    /**
     * Chooses the rectangle in setRoundingItemType; VOD_INSIDE_POSTER has no case there, so it
     * adds no shape.
     */
    public int mItemType = RoundCornerItem.VOD_SERIESE;


    public @interface RoundCornerItem {
        int VOD_SERIESE = 0;
        int VOD_THUMBNAIL = 1;
        int VOD_REPEAT = 2;
        int VOD_INSIDE_POSTER = 3;
    }

    /**
     * The lightning check.
     */
    protected boolean isLightning;
    /**
     * Flags read by drawShadow (shadow choice) and onFocusChanged (isAnimationFix suppresses
     * scaling).
     */
    private boolean isDefaultShadow = false,
        isFocusShadow = true, isAnimationFix = false,
        isFocStroke = false, isFocPIPStroke = false;
    public boolean isRound = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Clipping happens before super draws the children, so the children are cut to the rounded
        // shape.
        if(isRound) {
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * ShadowFocus constructor for java.
     *
     * @param context the context
     */
    private ShadowFocus(Context context) {
        super(context);
        init(context);
    }

    /**
     * ShadowFocus constructor for java with width and height.
     *
     * @param context the context
     * @param width   the width
     * @param height  the height
     */
    public ShadowFocus(Context context, float width, float height) {
        super(context);
        init(context);
        // Layout params are set after init, and the float sizes are truncated to int pixels.
        setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    }

    /**
     * Passing false makes the view non-focusable, so onFocusChanged never fires and the scale
     * animation never runs.
     */
    public ShadowFocus(Context context, float width, float height, boolean isFocusable) {
        super(context);
        init(context, isFocusable);
        setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    }

    /**
     * ShadowFocus constructor for XML.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ShadowFocus(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShadowFocus(final Context context, AttributeSet attrs, boolean isFocusable) {
        super(context, attrs);
        init(context, isFocusable);
    }

    /**
     * Initialize.
     *
     * @param context the context
     */
    private void init(final Context context) {
        init(context,true);
    }


    /**
     * Must run before any animation setup, because addValueAnimator writes into mValueHolderList,
     * which is created here.
     */
    private void init(final Context context, boolean isFocusable) {
        mContext = context;
        setFocusable(isFocusable);
        setFocusableInTouchMode(isFocusable);

        clipPath = new Path();
        // Lets scaled children draw outside this view's bounds instead of being cut at its edges.
        setClipChildren(false);

        setShadowBitmap(context);
        // A ViewGroup skips onDraw by default; without this call the shadow would never be drawn.
        this.setWillNotDraw(false);

        mValueHolderList = new HashMap<>();
    }

    /**
     * addRoundRect appends a contour, so each call adds another rounded rectangle to clipPath; the
     * sizes are fixed dp values with 2.3dp corners.
     */
    public void setRoundingItemType() {
        switch (mItemType) {
            case RoundCornerItem.VOD_SERIESE:
                clipPath.addRoundRect(new RectF(0f, 0f, AndroidUtil.changeDP2Pixel(153), AndroidUtil.changeDP2Pixel(86)),
                        AndroidUtil.changeDP2Pixel(2.3f), AndroidUtil.changeDP2Pixel(2.3f), Path.Direction.CW);
                break;
            case RoundCornerItem.VOD_THUMBNAIL:
                clipPath.addRoundRect(new RectF(0f, 0f, AndroidUtil.changeDP2Pixel(124), AndroidUtil.changeDP2Pixel(70)),
                        AndroidUtil.changeDP2Pixel(2.3f), AndroidUtil.changeDP2Pixel(2.3f), Path.Direction.CW);
                break;
            case RoundCornerItem.VOD_REPEAT:
                clipPath.addRoundRect(new RectF(0f, 0f, AndroidUtil.changeDP2Pixel(143), AndroidUtil.changeDP2Pixel(76)),
                        AndroidUtil.changeDP2Pixel(2.3f), AndroidUtil.changeDP2Pixel(2.3f), Path.Direction.CW);
                break;
        }
    }

    /**
     * Animation setter
     *
     * User should set this function
     **/
    public void setAnimation(float scaleX, float scaleY) {

        // Both holders run from 1.0 to the given factors; for example, setAnimation(1.1f, 1.2f)
        // widens the view by 10% and heightens it by 20% at full focus.
        addValueAnimator(
                PropertyValuesHolder.ofFloat("SCALE_X", DEFAULT_SCALE, scaleX),
                PropertyValuesHolder.ofFloat("SCALE_Y", DEFAULT_SCALE, scaleY)
        );

        mValueAnimator.setDuration(ANIMATION_DURATION);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if(animation != null) {
                    // With no background child the whole view scales; otherwise only mBackground
                    // scales, and other children scale only if they are in mTargetViewList.
                    if(mBackground == null) {
                        ShadowFocus.this.setScaleX((float) animation.getAnimatedValue("SCALE_X"));
                        ShadowFocus.this.setScaleY((float) animation.getAnimatedValue("SCALE_Y"));
                    } else {
                        mBackground.setScaleX((float) animation.getAnimatedValue("SCALE_X"));
                        mBackground.setScaleY((float) animation.getAnimatedValue("SCALE_Y"));
                    }

                    // The ADD_SCALE keys are present whenever this list exists, because
                    // addAnimation registers the holders before it creates the list.
                    if(mTargetViewList != null) {
                        for (View v : mTargetViewList) {
                            v.setScaleX((float) animation.getAnimatedValue("ADD_SCALE_X"));
                            v.setScaleY((float) animation.getAnimatedValue("ADD_SCALE_Y"));
                        }
                    }
                }
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A background back at scale 1.0 means a reverse ended (focus lost), so lightning
                // stops; without a background, every end takes this branch.
                if (mBackground == null || mBackground.getScaleX() == DEFAULT_SCALE) {
                    if (isLightning) {
                        LightningHelper.INSTANCE.requestStop(ShadowFocus.this);
                    }

                } else {
                    // Otherwise the forward run ended at full scale, so the background is stored
                    // as the tag and lightning is started for this view.
                    if (isLightning) {
                        setTag(mBackground);
                        LightningHelper.INSTANCE.requestStart(ShadowFocus.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets the shadow bitmap.
     *
     * @param context the new shadow bitmap
     */
    private void setShadowBitmap(Context context) {
        // The images are loaded only while their static field is still null, so the first
        // successful load serves every later instance; a bitmap without a nine-patch chunk leaves
        // the field null, and the next construction tries again.
        Bitmap temp;
        byte[] chunk;
        if(sNorNinePatch == null) {
            if((temp = FileManager.getInstance().getBitmap(context, Res.drawable.btn_bg_shadow_nor)) != null) {
                if((chunk = temp.getNinePatchChunk()) != null)
                    sNorNinePatch = new NinePatch(temp, chunk, null);
            }
        }

        if(sFocNinePatch == null) {
            if((temp = FileManager.getInstance().getBitmap(context, Res.drawable.btn_bg_shadow_foc)) != null) {
                if((chunk = temp.getNinePatchChunk()) != null)
                    sFocNinePatch = new NinePatch(temp, chunk, null);
            }
        }

        if(sFocStrokeNinePatch == null) {
            if((temp = FileManager.getInstance().getBitmap(context, Res.drawable.bg_line_shadow_foc)) != null) {
                if((chunk = temp.getNinePatchChunk()) != null)
                    sFocStrokeNinePatch = new NinePatch(temp, chunk, null);
            }
        }

        // Logging only; drawShadow just skips drawing when the patch it needs is missing.
        if(sNorNinePatch == null || sFocNinePatch == null || sFocStrokeNinePatch == null) {
            LogUtil.debug(LOGD, "init | " + sNorNinePatch + " | " + sFocNinePatch  + " | " + sFocStrokeNinePatch);
        }
    }

    /**
     * Sets the lightning.
     *
     * @param isLightning the new lightning
     */
    public void setLightning(boolean isLightning) {
        this.isLightning = isLightning;
    }

    /**
     * This method support to add more animation view in your button or layout.
     *
     * @param targets the targets
     */
    public void addAnimation(View... targets) {
        addAnimation(DEFAULT_TEXT_SCALE, DEFAULT_TEXT_SCALE, targets);
    }

    /**
     * Gaining focus runs the animator forward and losing focus reverses it; a reverse during a
     * forward run continues from the current value. Nothing happens while isAnimationFix is set or
     * before any animation has been added.
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mValueAnimator != null && !isAnimationFix) {
            if (gainFocus) {
                mValueAnimator.start();
            } else {
                mValueAnimator.reverse();
            }
        }
    }


    /**
     * This method support to add more animation view in your button or layout.
     *
     * @param targets   the targets
     * @param animation the animation
     */
    public void addAnimation(Animation animation, View... targets) {
        addAnimation(DEFAULT_TEXT_SCALE,DEFAULT_TEXT_SCALE, targets);
    }

    /**
     * This method support to add more animation view in your button or layout.
     *
     * @param targets The additional animation size is just the size of first
     *                target(default rate : scale 1.15)
     * @param scX     horizontal
     * @param scY     vertical
     */
    public void addAnimation(float scX, float scY, View... targets) {
        // Empty or null input returns before the holders or the list are touched.
        if(targets == null || targets.length == 0) {
            LogUtil.debug(LOGD, "addAnimation | targetView is empty");
            return;
        }

        // The holders are updated before the duplicate check below, so a rejected call still
        // changes the ADD_SCALE targets.
        addValueAnimator(
                PropertyValuesHolder.ofFloat("ADD_SCALE_X", DEFAULT_SCALE, scX),
                PropertyValuesHolder.ofFloat("ADD_SCALE_Y", DEFAULT_SCALE, scY)
        );

        if(mTargetViewList == null) {
            mTargetViewList = new ArrayList<>();
        }

        // If any single target is already registered, the whole batch is rejected and none of it
        // is added; duplicates inside one batch are not checked.
        for (View target : targets) {
            if (mTargetViewList.contains(target)) {
                LogUtil.debug(LOGD, "addAnimation | Already added view ignore");

                return;
            }
        }

        mTargetViewList.addAll(new ArrayList<>(Arrays.asList(targets)));
    }

    /**
     * Merges the holders by name and then replaces all of the animator's values. After
     * setAnimation and addAnimation, the animator holds four holders: SCALE_X, SCALE_Y,
     * ADD_SCALE_X and ADD_SCALE_Y. The update listener looks values up by name, so map order does
     * not matter.
     */
    private void addValueAnimator(PropertyValuesHolder... values) {
        for(PropertyValuesHolder v : values) {
            mValueHolderList.put(v.getPropertyName(), v);
        }

        if(mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofPropertyValuesHolder(
                    mValueHolderList.values().toArray(new android.animation.PropertyValuesHolder[mValueHolderList.size()])
            );
        } else {
            mValueAnimator.setValues(
                    mValueHolderList.values().toArray(new android.animation.PropertyValuesHolder[mValueHolderList.size()])
            );
        }
    }

    /**
     * set animation fix
     *
     * @param status (true : make it static / animation not fired)
     */
    public void setAnimationFix(boolean status) {
        // Read only at the next focus change; an animation that is already running keeps going.
        isAnimationFix = status;
    }

    public boolean isAnimationFixed() {
        return isAnimationFix;
    }

    /**
     * If this called, Shadow will show even if this component has no focus.
     *
     * @param status
     */
    public void setDefaultShadow(boolean status) {
        // When true, drawShadow draws the patch for the current focus state even without focus,
        // and with focus even if isFocusShadow is false.
        isDefaultShadow = status;
    }

    public void setFocusShadow(boolean status) {
        isFocusShadow = status;
    }

    /**
     * set 9 style box focus drawable by stroke.
     *
     * @param flag
     */
    public void setFocusStroke(boolean flag) {
        // Has no effect while isFocPIPStroke is true, because drawShadow checks the PIP stroke
        // first.
        isFocStroke = flag;
    }

    // Uses a fixed shadow margin around the given rectangle.
    public void setRect(float left, float top, float width, float height) {

        // The margins are raw pixels, not dp; for example, setRect(0, 0, 100, 50) gives a normal
        // rectangle of (-4, -8, 104, 58) and a focused rectangle of (-16, -40, 116, 90).
        mNorRectF = new RectF(left - 4f, top - 8f, (left + width) + 4f, (top + height) + 8f);
        mFocRectF = new RectF(left - 16f, top - 40f, (left + width) + 16f, (top + height) + 40f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShadow(canvas, this.isFocused());
    }

    /**
     * Drawing priority when focused is PIP stroke, then stroke, then the plain focus patch;
     * without focus the normal patch is used. The focus argument also chooses which rectangle is
     * used.
     */
    public void drawShadow(Canvas canvas, boolean isFocus) {
        NinePatch tempPatch;
        RectF tempRectF;

        if(isFocus) {
            if (isFocPIPStroke) {
                tempPatch = sFocPIPStrokeNinePatch;
            } else if (isFocStroke) {
                tempPatch = sFocStrokeNinePatch;
            } else {
                tempPatch = sFocNinePatch;
            }
        } else {
            tempPatch = sNorNinePatch;
        }

        if(isFocus) {
            tempRectF = mFocRectF;
        } else {
            tempRectF = mNorRectF;
        }

        // NPE free
        if (tempPatch != null && tempRectF != null) {
            // Parsed as (isFocus && isFocusShadow) || isDefaultShadow.
            if (isFocus && isFocusShadow || isDefaultShadow) {
                tempPatch.draw(canvas, tempRectF);
            }
        } else {
            LogUtil.debug(LOGD, "onDraw | NinePath / RectF is Null");
        }
    }


    /*
     * Inner class to implement shadow view
     */

    public class BackgroundView extends FrameLayout {

        /**
         * Duplicate parent state makes the foreground selector follow the parent's focus and press
         * state; a null drawable falls back to the default selector.
         */
        public BackgroundView(Context context, Drawable d) {
            super(context);
            setDuplicateParentStateEnabled(true);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(params);

            setForeground(d == null ? getResources().getDrawable(R.drawable.default_button_selector) : d);
        }

        public void setRect(float width, float height) {
            // Stores the rectangles on the enclosing ShadowFocus, anchored at its origin.
            ShadowFocus.this.setRect(0, 0, width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // hasFocus is true when the parent or any of its descendants holds focus; this assumes
            // the view is attached to a ViewGroup.
            drawShadow(canvas, ((ViewGroup) getParent()).hasFocus());
        }


        public void resetBackground() {
            setForeground(getResources().getDrawable(R.drawable.default_button_selector));
        }
    }



    @Override
    public void setBackground(Drawable background) {
        // Before mBackground exists, including during super construction, the normal background is
        // used; after that the drawable goes to the child's foreground.
        if(mBackground == null) {
            super.setBackground(background);
        } else {
            mBackground.setForeground(background);
        }
    }

    /**
     * Replaces the shared static patch for every instance, but switches the stroke flags only on
     * this one; a bitmap without a chunk leaves both unchanged.
     */
    public void setFocPIPStrokeNinePatch(Context context, Res.Image drawableId) {

        byte[] chunk;
        Bitmap temp;

        if ((temp = FileManager.getInstance().getBitmap(context, drawableId)) != null) {
            if ((chunk = temp.getNinePatchChunk()) != null) {
                sFocPIPStrokeNinePatch = new NinePatch(temp, chunk, null);
                this.isFocStroke = false;
                this.isFocPIPStroke = true;
            }
        }
    }

    public static long getDuration() { return ANIMATION_DURATION;}
}
