/*
 * Shows a row of four square boxes that fill with dots as digits arrive, either from the number
 * keys while the view has focus or from calls to append. mText holds the entered digits; append,
 * removeLastCharacter and removeAllText change it and then call setView. setView puts a dot in
 * each filled box and highlights the next empty one. Once four digits are held, the registered
 * OnInputListener receives them. setAllDim and the mIsDim flag switch to a grey state in which
 * every box shows a dot and none is highlighted; the inner AuthShadowFocus boxes read mIsDim when
 * drawing, and a focused box zooms and draws a shadow.
 */
package com.evtavik.google.tv.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;
import com.evtavik.google.tv.res.Res;

/**
 * 4개의 digit을 입력받기 위한 View
 */
public class AuthView extends RelativeLayout {

    final private static String LOGD = "AuthView";

    private final static int DIGIT_LENGTH = 4;

    /**
     * Filled once by initLayout from left to right, so index i is the box for the i-th digit.
     */
    private final AuthShadowFocus[] mCharView = new AuthShadowFocus[DIGIT_LENGTH];

    private OnInputListener     mOnInputListener;
    /**
     * Both null and the empty string mean no digits; removal sets it back to null.
     */
    private String              mText;
    private boolean             mIsDim = false; // isFocus 유무 상태와 상관없이 dim 처리가 되야하는경우 사용

    public AuthView(Context context) {
        super(context);
        initLayout(context);
    }

    public AuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AuthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * input 발생 시 미리 등록한 listener로 전달한다.
     */
    public void setOnInputListener(OnInputListener l) {
        // Only one listener is kept: a later call replaces it, and passing null stops the report.
        mOnInputListener = l;
    }

    /**
     * text 추가
     */
    public void append(String text) {
        // Only strings of digits are accepted. A null or empty mText is replaced by text;
        // otherwise text is appended unless four digits are already held, in which case the call
        // returns without redrawing. Example: with "123", append("4") makes "1234", and the
        // listener gets "1234" before setView draws it; a further append("5") is then ignored. The
        // text is not cleared after it is reported.
        if (text == null || text.length() <= 0 || !TextUtils.isDigitsOnly(text)) {
            LogUtil.info(LOGD, "invalid text");
            return;
        }

        if (mText == null) {
            mText = text;
        } else if (mText.length() <= 0) {
            mText = text;
        } else {
            if (mText.length() >= DIGIT_LENGTH) {
                return;
            } else {
                mText += text;
            }

        }

        if (DIGIT_LENGTH <= mText.length()) {
            if (mOnInputListener != null) {
                mOnInputListener.onInputListener(mText);
            }
        }

        setView( mText );
    }

    /**
     * 마지막에 추가된 text 삭제
     */
    public void removeLastCharacter() {
        // null stays null and an empty string becomes null; otherwise the last digit is dropped,
        // as in "123" to "12". The boxes are redrawn in every case.
        if (mText != null) {
            int length = mText.length();
            if (length <= 0) {
                mText = null;
            } else {
                mText = mText.substring(0, length - 1);
            }
        }
        setView( mText );
    }

    /**
     * 전체 삭제.
     */
    public void removeAllText() {
        mText = null;
        setView( mText );
    }

    /**
     * 모든 digit을 회색처리
     */
    public void setAllDim() {
        // mText is cleared before the guard, so even a repeated call discards typed digits; when
        // already dim, the boxes are left as they are.
        mText = null;
        if (mIsDim)
            return;

        // Each box gets a dot and loses its highlight. setDot comes before setFocus because only
        // setFocus invalidates the box.
        mIsDim = true;

        for (int i = 0; i < DIGIT_LENGTH; i++) {
            AuthShadowFocus auth = mCharView[i];
            auth.setDot(true);
            auth.setFocus(false);
        }
    }

    /**
     * Only clears the flag. The boxes keep their grey look until the next setView or focus change
     * redraws them.
     */
    public void setUnCheckDim() {
        mIsDim = false;
    }

    /**
     * The highlight goes to the first empty box, clamped to the last box once four digits are
     * held, and to no box when this view lacks focus. Example: with "12" while focused, boxes 0
     * and 1 get dots and box 2 is highlighted; with "1234", box 3 is highlighted.
     */
    private void setView( String text ) {
        int index = 0;
        int textLength = 0;
        if ( text != null ) {
            textLength = text.length();
        }

        int focusIndex = -1;
        if ( isFocused() ) {
            if ( DIGIT_LENGTH - 1 < textLength ) {
                focusIndex = DIGIT_LENGTH - 1;
            } else {
                focusIndex = textLength;
            }
        }

        while ( index < DIGIT_LENGTH ) {
            AuthShadowFocus auth = mCharView[index];
            auth.setDot( index < textLength );

            auth.setFocus( ( focusIndex == index ) );

            index++;
        }
    }

    private void initLayout(Context context) {

        // Lets a focused box draw outside its bounds, where its zoom and shadow extend.
        setClipChildren(false);

        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                SrcuManager.INSTANCE.showPad( AuthView.this );
            } else {
                SrcuManager.INSTANCE.hideWindowUi();
            }

            // setAllDim returns early while mIsDim is true, so the flag is cleared first to make
            // it reapply the grey state. Otherwise the boxes are redrawn from mText so the
            // highlight follows the new focus state.
            if ( mIsDim ) {
                mIsDim = false;
                setAllDim();
            } else {
                setView(mText);
            }
        });

        // Only key-down events are handled. Digit keys append one digit, star and delete remove
        // the last one, and the center key is consumed without effect. Any other key returns false
        // so normal handling, such as focus movement, goes on.
        setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_0:
                        append("0");
                        return true;
                    case KeyEvent.KEYCODE_1:
                        append("1");
                        return true;
                    case KeyEvent.KEYCODE_2:
                        append("2");
                        return true;
                    case KeyEvent.KEYCODE_3:
                        append("3");
                        return true;
                    case KeyEvent.KEYCODE_4:
                        append("4");
                        return true;
                    case KeyEvent.KEYCODE_5:
                        append("5");
                        return true;
                    case KeyEvent.KEYCODE_6:
                        append("6");
                        return true;
                    case KeyEvent.KEYCODE_7:
                        append("7");
                        return true;
                    case KeyEvent.KEYCODE_8:
                        append("8");
                        return true;
                    case KeyEvent.KEYCODE_9:
                        append("9");
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        return true;

                    case KeyEvent.KEYCODE_STAR:
                    case KeyEvent.KEYCODE_DEL:
                        removeLastCharacter();
                        return true;
                }
            }
            return false;
        });

        // Boxes are 70 dp square with a 10 dp inset from the top and left. Box i starts at i times
        // 89 dp plus the inset, so box 2 starts at 178 dp plus 10 dp, leaving a 19 dp gap between
        // boxes.
        int margin = AndroidUtil.changeDP2Pixel(10);
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            AuthShadowFocus auth = new AuthShadowFocus( context, AndroidUtil.changeDP2Pixel(70), AndroidUtil.changeDP2Pixel(70));
            LayoutParams	lp = new LayoutParams(AndroidUtil.changeDP2Pixel(70), AndroidUtil.changeDP2Pixel(70));
            lp.leftMargin = AndroidUtil.changeDP2Pixel(i * 89) + margin;
            lp.topMargin  = margin;
            auth.setLayoutParams(lp);
            addView(auth);

            mCharView[i] = auth;
        }
    }

    public interface OnInputListener {
        public void onInputListener( String inputStr );
    }

    /**
     * A non-static inner class, so onDraw can read the outer mIsDim and grey its dot whenever the
     * whole view is dim.
     */
    public class AuthShadowFocus extends View {
        final private static String LOGD = "AuthShadowFocus";
        private final float DEFAULT_SCALE = 1f;
        private final float ZOOM_SCALE = 1.12f;
        private final float SCALE_DELTA = (ZOOM_SCALE - DEFAULT_SCALE);
        private final long ANIMATION_DURATION                 = 200;
        private NinePatch mFocShadowNinePatch;
        private Drawable mFocDrawable;
        private Drawable mNorDrawable;
        private Rect mFocShadowRect;
        private Rect mFocBackgroundRect;
        private float mWidth;
        private float mHeight;
        private boolean	mIsFocus = false;
        private ValueAnimator                 mValueAnimator;

        private Paint mDotPaint;
        private boolean	mHasDot = false;

        /**
         * A shadow and focus view.
         */
        public AuthShadowFocus(Context context, float width, float height) {
            super(context);
            init(context, width, height);

        }

        /**
         * The shadow nine-patch is built only when the bitmap loads and carries nine-patch chunk
         * data; otherwise mFocShadowNinePatch stays null and onDraw skips the shadow.
         */
        private void init(Context context, float width, float height) {
            mWidth = width;
            mHeight = height;

            Bitmap bitmap = FileManager.getInstance().getBitmap( context, Res.drawable.btn_bg_shadow_foc );
            if( bitmap != null ) {
                byte[] chunk = bitmap.getNinePatchChunk();
                if (chunk != null) {
                    mFocShadowNinePatch = new NinePatch(bitmap, chunk, null);
                }
            }

            final int        offset = 15;

            // The shadow rect reaches offset pixels past each side and twice offset below the box,
            // with its top at the box top; for a 100 px box it is (-15, 0, 115, 130).
            mFocBackgroundRect = new Rect(0, 0, (int) width, (int) height);
            mFocShadowRect = new Rect(mFocBackgroundRect.left - offset, mFocBackgroundRect.top,
                    mFocBackgroundRect.right + offset, mFocBackgroundRect.bottom + offset * 2);

            mFocDrawable = getResources().getDrawable( R.drawable.btn_auth_foc );
            mFocDrawable.setBounds( mFocBackgroundRect );

            mNorDrawable = getResources().getDrawable( R.drawable.btn_auth_nor );
            mNorDrawable.setBounds( mFocBackgroundRect );

            mDotPaint = new Paint();
            mDotPaint.setStyle(Paint.Style.FILL);
            setAnimation();
        }

        private void setAnimation() {
            // Each frame maps the animated value, 0 to 1, onto a scale of 1 to 1.12 on both axes;
            // reverse() runs the same mapping back down to 1.
            mValueAnimator = ValueAnimator.ofFloat(0, 1);
            mValueAnimator.setDuration(ANIMATION_DURATION);
            mValueAnimator.addUpdateListener(animation -> {
                float offset = (float) animation.getAnimatedValue() * SCALE_DELTA;
                final float scaleX = 1f + offset;
                final float scaleY = 1f + offset;

                setScaleX(scaleX);
                setScaleY(scaleY);
            });
        }

        /**
         * A focused box draws its background, then the shadow with the box area clipped out so the
         * shadow shows only around the edges. When mHasDot is set, a 15 px dot is drawn at the
         * center last.
         */
        @Override
        protected void onDraw(Canvas canvas) {

            if ( mIsFocus ) {
                mFocDrawable.draw( canvas );
                if ( mFocShadowNinePatch != null ) {
                    canvas.save();
                    canvas.clipRect( mFocBackgroundRect, Region.Op.DIFFERENCE );
                    mFocShadowNinePatch.draw(canvas, mFocShadowRect);
                    canvas.restore();
                }
            } else {
                if ( mNorDrawable != null ) {
                    mNorDrawable.draw(canvas);
                }
            }
            if (mHasDot) {
                if (mIsDim) {
                    mDotPaint.setColor(Color.parseColor("#888888"));
                } else {
                    mDotPaint.setColor(Color.parseColor("#1a1a1a"));
                }
                canvas.drawCircle(mWidth / 2, mHeight / 2, 15, mDotPaint);
            }
        }

        /**
         * Starting on every true call restarts the zoom from scale 1. reverse runs only when the
         * box was focused before, so setting false on an unfocused box leaves its scale alone.
         */
        public void setFocus(boolean focus) {
            boolean old = mIsFocus;
            mIsFocus = focus;
            invalidate();

            if (mIsFocus) {
                mValueAnimator.start();
            } else if (old) {
                mValueAnimator.reverse();
            }
        }

        /**
         * Does not redraw; callers follow it with setFocus, which invalidates.
         */
        public void setDot(boolean dot) {
            mHasDot = dot;
        }

    }

}
