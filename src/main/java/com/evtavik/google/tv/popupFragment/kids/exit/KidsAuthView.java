/*
 * A four-box PIN entry driven by remote keys: digit keys append to the password string, and star
 * or delete removes the last digit. After each change the view redraws which boxes show dots and
 * which box is the selected cursor. The container itself takes focus and key events, while the
 * boxes are plain children laid out in a row. When the fourth digit arrives, the registered
 * OnInputListener receives the whole string; removeAllText and resetAllView let a caller clear,
 * dim or re-enable the boxes.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

public class KidsAuthView extends ConstraintLayout {

    private final String LOGD = "KidsAuthView";
    private final int DIGIT_LENGTH = 4;
    /**
     * Horizontal step between boxes: box i sits 90dp times i from the left, so the 73dp boxes
     * start at 0, 90, 180 and 270dp with 17dp gaps.
     */
    private final int MARGINE = AndroidUtil.changeDP2Pixel(90);

    private Context mContext;
    private final KidsAuthInputView[] mInputViews = new KidsAuthInputView[DIGIT_LENGTH];
    /**
     * Digits entered so far; it is null or empty when nothing is typed, and append never lets it
     * grow past DIGIT_LENGTH.
     */
    private String mPassword;
    private OnInputListener mOnInputListener;

    /**
     * Gaining focus redraws the dots and the cursor from the current password; losing focus only
     * deselects, so entered dots stay visible.
     */
    private View.OnFocusChangeListener mFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            inputPassword(mPassword);
        } else {
            for (KidsAuthInputView view : mInputViews) {
                view.setSelected(false);
            }
        }
    };

    private View.OnKeyListener mOnKeyListener = (view, key, event) -> {

        LogUtil.info(LOGD, "onkey(), keycode : [" + key + "]");

        // Key-up events return false, so each press acts once, on key-down.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (key) {
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_DEL:
                removeLastCharacter();
                // falls through: the key is consumed
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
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
            // Unhandled keys return false so the system can still use them, for example to move
            // focus.
            default:
                break;
        }
        return false;
    };

    public KidsAuthView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KidsAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setClipChildren(false);
        // Focus is taken by the container, not by the boxes, so every key press reaches
        // mOnKeyListener.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(mFocusChangeListener);
        setOnKeyListener(mOnKeyListener);

        for (int i = 0; i < DIGIT_LENGTH; i++) {
            KidsAuthInputView view = new KidsAuthInputView(mContext);
            LayoutParams params = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(73), AndroidUtil.changeDP2Pixel(73));
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            params.leftToLeft = ConstraintSet.PARENT_ID;
            params.leftMargin = MARGINE * i;
            view.setLayoutParams(params);
            view.hideDot();
            addView(view);
            mInputViews[i] = view;
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    public void append(String text) {
        // Rejects empty or non-digit text. Digit text longer than one character is taken whole
        // only when the password is empty, because that branch assigns instead of appending.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            LogUtil.info(LOGD, "invalid text");
            return;
        }

        if (TextUtils.isEmpty(mPassword)) {
            mPassword = text;
        } else {
            int length = mPassword.length();
            // A digit typed after four is ignored, so the listener fires once per fill unless
            // digits are removed first.
            if (length >= DIGIT_LENGTH) {
                LogUtil.info(LOGD, "out of bounds length");
                return;
            }
            mPassword += text;
        }

        // The listener fires on reaching four digits; inputPassword then returns early, so the
        // boxes keep the three-dot state with the fourth box still selected.
        if (DIGIT_LENGTH <= mPassword.length() && null != mOnInputListener) {
            mOnInputListener.onInputListener(mPassword);
        }
        LogUtil.info(LOGD, "append(), mPassword : [" + mPassword + "]");
        inputPassword(mPassword);
    }

    public void inputPassword(String password) {
        int textLength = (null != password) ? password.length() : 0;
        // Returning here also keeps the index below four, because the loop reads
        // mInputViews[textLength], the cursor box.
        if (textLength >= DIGIT_LENGTH) {
            return;
        }
        // For example, "12" puts dots on boxes 0 and 1 and the selected, empty cursor on box 2.
        // Box 3 is not touched, which is why removeLastCharacter resets all boxes first.
        for (int i = 0; i <= textLength; i++) {
            KidsAuthInputView view = mInputViews[i];
            if (i == textLength) {
                view.setSelected(true);
                view.hideDot();
            } else {
                view.setSelected(false);
                view.showDot();
            }
        }
        LogUtil.info(LOGD, "inputPassword : [" + password + "], textLength : [" + textLength + "]");
    }

    /**
     * isToggle also calls setEnable, undoing the setDim applied by removeAllText.
     */
    public void resetAllView(boolean isToggle) {
        LogUtil.info(LOGD, "resetAllView()");
        for (KidsAuthInputView inputView : mInputViews) {
            inputView.hideDot();
            inputView.setSelected(false);
            if (isToggle) {
                inputView.setEnable();
            }
        }
    }

    public void removeLastCharacter() {
        LogUtil.info(LOGD, "removeLastCharacter()");
        if (!TextUtils.isEmpty(mPassword)) {
            int length = mPassword.length();
            // Drops one digit; with no digits the password is left as it is and only the cursor is
            // redrawn.
            mPassword = mPassword.substring(0, length - 1);
        }
        resetAllView(false);
        inputPassword(mPassword);
    }

    /**
     * Clears the password and dims every box. With isOver the dots stay shown and no cursor is
     * drawn; otherwise the dots are hidden and inputPassword(null) selects box 0.
     */
    public void removeAllText(boolean isOver) {
        LogUtil.info(LOGD, "removeAllText(), isOver : [" + isOver + "]");
        mPassword = null;

        for (KidsAuthInputView inputView : mInputViews) {
            if (isOver) {
                inputView.showDot();
            } else {
                inputView.hideDot();
            }
            inputView.setSelected(false);
            inputView.setDim();
        }
        if (!isOver) {
            inputPassword(mPassword);
        }
    }

    /**
     * Called from append with the full four-digit string.
     */
    public interface OnInputListener {
        void onInputListener(String password);
    }
}
