/*
 * Shows a row of four square boxes that fill with dots as digits arrive, either from the number
 * keys while the view has focus or from calls to append. mText holds the typed digits; append,
 * removeLastCharacter and removeAllText change it and call setView. setView dots the filled boxes
 * and, while the view has focus, highlights the next empty one. Reaching four digits reports them
 * to the OnInputListener. setAllDim greys every box with a dot and no highlight, getAllDim reports
 * that flag, and the inner boxes read mIsDim when choosing their dot color.
 */
package com.evtavik.google.tv.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;

/**
 * 4개의 digit을 입력받기 위한 View
 */
public class AuthViewDark extends RelativeLayout {

    final private static String LOGD = "AuthViewDark";

    private final static int DIGIT_LENGTH = 4;

    private final AuthShadowFocus[] mCharView = new AuthShadowFocus[DIGIT_LENGTH];

    private OnInputListener mOnInputListener;
    private String mText;
    private boolean mIsDim = false; // isFocus 유무 상태와 상관없이 dim 처리가 되야하는경우 사용

    public AuthViewDark(Context context) {
        super(context);
        initLayout(context);
    }

    public AuthViewDark(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AuthViewDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * input 발생 시 미리 등록한 listener로 전달한다.
     */
    public void setOnInputListener(OnInputListener l) {
        mOnInputListener = l;
    }

    /**
     * text 추가
     */
    public void append(String text) {
        // Only digit strings are accepted. A null or empty mText is replaced; otherwise text is
        // appended unless four digits are already held. Reaching four digits, as "123" plus "4",
        // reports "1234" before the boxes are redrawn, and the text is kept.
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

        setView(mText);
    }

    /**
     * 마지막에 추가된 text 삭제
     */
    public void removeLastCharacter() {
        // null stays null, an empty string becomes null, and otherwise the last digit is dropped;
        // the boxes are always redrawn.
        if (mText != null) {
            int length = mText.length();
            if (length <= 0) {
                mText = null;
            } else {
                mText = mText.substring(0, length - 1);
            }
        }
        setView(mText);
    }

    /**
     * 전체 삭제.
     */
    public void removeAllText() {
        mText = null;
        setView(mText);
    }

    /**
     * 모든 digit을 회색처리
     */
    public void setAllDim() {
        // There is no early return, so every call discards typed digits and re-applies the grey
        // state: all four boxes get a dot and lose the highlight, with setFocus last because
        // setDot does not redraw.
        mText = null;
        mIsDim = true;

        for (int i = 0; i < DIGIT_LENGTH; i++) {
            AuthShadowFocus auth = mCharView[i];
            auth.setDot(true);
            auth.setFocus(false);
        }
    }

    /**
     * Reports the flag that setAllDim sets and that only setUnCheckDim clears.
     */
    public boolean getAllDim() {
        return mIsDim;
    }

    /**
     * Only clears the flag. The boxes stay grey until setView or a focus change redraws them.
     */
    public void setUnCheckDim() {
        mIsDim = false;
    }

    /**
     * The highlight goes to the first empty box, clamped to the last box once four digits are
     * held, and to no box without focus. For example, "12" while focused dots boxes 0 and 1 and
     * highlights box 2.
     */
    private void setView(String text) {
        int index = 0;
        int textLength = 0;
        if (text != null) {
            textLength = text.length();
        }

        int focusIndex = -1;
        if (isFocused()) {
            if (DIGIT_LENGTH - 1 < textLength) {
                focusIndex = DIGIT_LENGTH - 1;
            } else {
                focusIndex = textLength;
            }
        }

        while (index < DIGIT_LENGTH) {
            AuthShadowFocus auth = mCharView[index];
            auth.setDot(index < textLength);

            auth.setFocus((focusIndex == index));

            index++;
        }
    }

    private void initLayout(Context context) {

        setClipChildren(false);

        setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                SrcuManager.INSTANCE.showPad( AuthViewDark.this );
            } else {
                SrcuManager.INSTANCE.hideWindowUi();
            }

            // While dim, every focus change re-applies the grey state; otherwise the boxes are
            // redrawn so the highlight follows focus.
            if (mIsDim) {
                setAllDim();
            } else {
                setView(mText);
            }
        });

        // Handles key-down only. Digit keys append one digit, star and delete remove the last, and
        // the center key is consumed. Other keys return false so default handling continues.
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

        // Boxes are 60 dp square with no inset. Box i starts at i times 79 dp, so box 3 starts at
        // 237 dp and the gap between boxes is 19 dp.
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            AuthShadowFocus auth = new AuthShadowFocus(context, AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60));
            LayoutParams lp = new LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60));
            lp.leftMargin = AndroidUtil.changeDP2Pixel(i * 79);
            auth.setLayoutParams(lp);
            addView(auth);

            mCharView[i] = auth;
        }
    }

    public interface OnInputListener {
        public void onInputListener(String inputStr);
    }

    /**
     * A non-static inner class, so onDraw can read the outer mIsDim.
     */
    public class AuthShadowFocus extends View {
        final private static String LOGD = "AuthShadowFocus";
        private Drawable mFocDrawable;
        private Drawable mNorDrawable;
        private Rect mFocBackgroundRect;
        private float mWidth;
        private float mHeight;

        private Paint mDotPaint;
        private boolean mHasDot = false;
        private boolean mIsFocus = false;

        /**
         * A shadow and focus view.
         */
        public AuthShadowFocus(Context context, float width, float height) {
            super(context);
            init(context, width, height);

        }

        /**
         * Both background drawables share one bounds rect covering the whole box from its top-left
         * corner.
         */
        private void init(Context context, float width, float height) {
            mWidth = width;
            mHeight = height;
            mFocBackgroundRect = new Rect(0, 0, (int) width, (int) height);

            mFocDrawable = getResources().getDrawable(R.drawable.darkmode_selector_authview_foc);
            mFocDrawable.setBounds(mFocBackgroundRect);

            mNorDrawable = getResources().getDrawable(R.drawable.darkmode_selector_authview_nor);
            mNorDrawable.setBounds(mFocBackgroundRect);

            mDotPaint = new Paint();
            mDotPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Draws the focused or normal background. When mHasDot is set, it then draws a 15 px dot
         * at the center: grey while the whole view is dim, and the same light color whether
         * focused or not.
         */
        @Override
        protected void onDraw(Canvas canvas) {

            if (mIsFocus) {
                mFocDrawable.draw(canvas);
            } else {
                if (mNorDrawable != null) {
                    mNorDrawable.draw(canvas);
                }
            }
            if (mHasDot) {
                if (mIsDim) {
                    mDotPaint.setColor(Color.parseColor("#4a4a4a"));
                } else if (mIsFocus) {
                    mDotPaint.setColor(Color.parseColor("#f5f5ff"));
                } else {
                    mDotPaint.setColor(Color.parseColor("#f5f5ff"));
                }

                canvas.drawCircle(mWidth / 2, mHeight / 2, 15, mDotPaint);
            }
        }


        /**
         * Only swaps the background on the next draw; there is no zoom animation here.
         */
        public void setFocus(boolean focus) {
            mIsFocus = focus;
            invalidate();

        }

        /**
         * Does not redraw; setFocus, called after it, triggers the invalidate.
         */
        public void setDot(boolean dot) {
            mHasDot = dot;
        }

    }

}
