/*
 * Drives a 19-button on-screen keypad beside a nickname EditText and keeps it in step with a
 * separate input method through broadcast intents. Remote-control keys reach the EditText key
 * listener. Outside search mode they move a selection among the buttons: indices 0 to 12 form the
 * keypad grid and 13 to 18 are one summary item per keyboard mode. In search mode they animate the
 * matching keypad button and may pass on to the EditText. Outgoing broadcasts ask the input method
 * for search mode, a keyboard switch or a compose reset, and its replies arrive through a receiver
 * registered by the host via the control listener. Main-thread Handlers apply delayed image swaps
 * and flag resets; they share the keyboard mode number, the selection re-read from each button's
 * selected state, and the integer tag on mBgView.
 */
package com.evtavik.google.tv.fullFragment.pairing.ime;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbInputNickName;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

import java.io.File;

/**
 * Holds no view of its own: every view comes from the constructor. The selected button is never
 * cached but is found again from View.isSelected on each event, so changing a button's selected
 * state anywhere changes what every method here treats as focused.
 */
public class ImeManager {
    private static final String LOGD = "ImeManager";

    /**
     * Int constants used as an annotation on mPageType; the only place the value changes behaviour
     * is clickKeyPad index 12, where PROFILE also moves focus to the host's left button.
     */
    public @interface PAGE_TYPE {
        int PROFILE = 0;
        int FAMILY = 1;
    }

    /**
     * Message code for mImeTypeHandler, posted 3000 ms after the latest typed character to end the
     * typing window held in mIsResetCompose.
     */
    private static final int REQUEST_INPUT_TEXT_RESET_COMPOSE = 205;    // 프로파일, 하우스닉네임 입력공백 인터벌 제한

    // for keypad bg image switch
    private static final int REQUEST_CODE_IME_IMAGE_HANGUL = 211;
    /**
     * The image codes run from 211 (Hangul) to 216 in the same order as keyboard modes 0 to 5, so
     * setKeypadBgImage recovers the mode by subtraction: 213 minus 211 gives mode 2.
     */
    private static final int REQUEST_CODE_IME_IMAGE_EN_UPPER = 212;
    private static final int REQUEST_CODE_IME_IMAGE_EN_LOWER = 213;
    private static final int REQUEST_CODE_IME_IMAGE_NUMBER = 214;
    private static final int REQUEST_CODE_IME_IMAGE_CHA_1 = 215;
    private static final int REQUEST_CODE_IME_IMAGE_CHA_2 = 216;

    // change summary image
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR = 221;
    /**
     * Summary codes 221 to 226 follow the same mode order; mRightSummaryChangeModeHandler maps
     * them back to 0 to 5 and highlights summary button mode plus 13, so 224 highlights button 16.
     */
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_UPPER = 222;
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_LOWER = 223;
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_NUMBER = 224;
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_1 = 225;
    private static final int REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_2 = 226;

    /**
     * Both go to mHandler: 231 ends the 500 ms window opened by noChangeTime, and 232 hides the
     * summary image 3000 ms after it was shown while no button was selected.
     */
    private static final int REQUEST_CODE_REQUEST_FOCUS_EDIT_TEXT_FLAG_RESET = 231;
    private static final int REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE = 232;

    /**
     * Host callbacks for leaving the page, the dock menu and moving focus out of the keypad; they
     * are called without null checks, so setListener must run before any key event reaches the
     * EditText.
     */
    private FamilyStbInputNickName.InputNickNameListener mInputNickNameListener = null;

    /**
     * Keyboard mode 0 to 5 as last reported by the input method or cycled by
     * changeCurrentKeyboard: 0 Hangul, 1 upper-case English, 2 lower-case English, 3 numbers, 4
     * and 5 special characters.
     */
    private int mCurrentKeyboardModeNum = 0;
    /**
     * Snapshot of the mode, taken when a search-mode reply arrives or when a summary item picks a
     * mode; receiveSearchMode sends it back to the input method.
     */
    private int mSavedImeMode = 0;
    /**
     * Set only from the input method's reply; while true, digit, star, pound and delete keys act
     * as keypad presses instead of moving the selection.
     */
    private boolean mIsSearchMode = false;

    /**
     * True for 3000 ms after a character is typed past the first position; while it is set, moving
     * the cursor with left or right asks the input method to reset its composition.
     */
    private boolean mIsResetCompose = false;  // 프로파일, 하우스닉네임 입력공백 인터벌 제한
    private boolean mIsKeyPadMode = false;
    /**
     * Gates the d-pad handlers: while false, down and left only refocus the EditText, and right
     * and center do nothing. It is set on focus gain or on any key-down with a button selected,
     * and cleared on focus loss.
     */
    private boolean mIsInputTextMode = false;
    /**
     * Set by clickKeyPad just before it injects a key, so that the key listener keeps the keypad
     * selection for that injected key instead of moving the highlight back to the EditText; the
     * listener clears it.
     */
    private boolean mIsOkKey = false;
    private MainActivity mMainActivity;

    /**
     * Its key, text-change and focus listeners are installed by the constructor and carry almost
     * every event this class reacts to.
     */
    private EditText mEditText;     // EditText 입력필드
    /**
     * Hidden as soon as a character is typed past the first position.
     */
    private TextView mErrorText;

    /**
     * Shows the current text length over 8 after each change.
     */
    private TextView mEditTextCount;

    /**
     * Keypad image view. Its tag holds the mode index 0 to 5 of the image last set, and its height
     * switches between 120 dp (some button selected) and 96 dp (none).
     */
    private View mBgView;
    private View mBgColorView;
    /**
     * Summary background. It is null whenever the summary is hidden; the left and right handlers
     * test for null to decide whether buttons 11 and 12 may move toward the summary side.
     */
    private View mRightSummaryView;
    /**
     * Shown and hidden together with mRightSummaryView's background.
     */
    private ConstraintLayout mRightSummaryViewItem;

    /**
     * Must hold at least 19 non-null views, because the loops and lookups read indices 0 to 18
     * without bounds checks.
     */
    private View[] mImeButtons;
    private @PAGE_TYPE int mPageType = PAGE_TYPE.PROFILE;
    /**
     * True only until the first keyboard report after construction; that report clears it and
     * skips the summary image.
     */
    private boolean mIsNotShowSummary = false;
    /**
     * While true, the summary handler does nothing, and checkKeypadSummaryImage skips an unchanged
     * mode when no button is selected. Only a 231 message on mHandler clears it.
     */
    private boolean mIsNoChangeTime = false;            // EditText가 포커스 받은 후 세팅, 포커스 재설정 시 키패드 포커스 이미지 갱신 제한

    /**
     * Receives the input method's two reply actions. It is null after removeKeypadIntentFilter,
     * and only the constructor creates one, so a released instance can never register again.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * Last search mode reported by the input method; false until the first reply.
     */
    public boolean getSearchMode(){
        return mIsSearchMode;
    }

    /**
     * Builds the receiver but does not register it; registration happens in setImeKeyboardFilter
     * when the host calls setKeyboardFilter. Registered without a Handler, onReceive runs on the
     * main thread, alongside the Handlers here.
     */
    private void createImeReceiver() {
        if (mReceiver != null) {
            mReceiver = null;
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A broadcast without an action is logged and dropped.
                if (action == null) {
                    LogUtil.info(LOGD, "onReceive action is null");
                    return;
                }
                // Any action other than the two replies falls through and is ignored.
                if (action.equals("com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD")) {
                    receiveCurrentKeyboard(intent);
                } else if (action.equals("com.evtavik.btv.ime.RESPONSE_CURRENT_SEARCH_MODE")) {
                    receiveSearchMode(intent);
                }
            }
        };
    }

    /**
     * Operations the hosting page calls; each forwards to private code here, so the host never
     * touches the handlers or the receiver. setKeyboardFilter has to come first for any reply to
     * arrive, and releaseReceiver ends the receiver for good.
     */
    public interface ImeControlListener{
        void requestSearchMode(boolean keypad);
        void switchKeyboard(int keypad);
        void requestImeCompose();
        void requestImeBgAtFirst();
        void setKeyboardFilter();
        void releaseReceiver();
        void requestFocusEditText();
        void setNoChangeTime();
    }

    private ImeControlListener mControlListener = new ImeControlListener() {
        @Override
        public void setKeyboardFilter() {
            setImeKeyboardFilter();
        }

        @Override
        public void requestSearchMode(boolean keypad) {
            requestImeSearchMode(keypad);
        }

        @Override
        public void switchKeyboard(int keypad) {
            switchImeKeyboard(keypad);
        }

        @Override
        public void requestImeCompose() {
            requestImeResetCompose();
        }

        // Cancels any pending keypad image swap, including a 300 ms delayed Hangul one, and shows
        // the Hangul image on the next loop pass.
        @Override
        public void requestImeBgAtFirst() {
            mPadChangeHandler.removeCallbacksAndMessages(null);
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_HANGUL);
        }

        // Unregisters the receiver and drops pending messages on four handlers; mPadChangeHandler
        // is left as it is.
        @Override
        public void releaseReceiver() {
            removeKeypadIntentFilter();
            mHandler.removeCallbacksAndMessages(null);
            mImeTypeHandler.removeCallbacksAndMessages(null);
            mPadImgHandler.removeCallbacksAndMessages(null);
            mRightSummaryChangeModeHandler.removeCallbacksAndMessages(null);
        }

        // Opens the 500 ms no-change window before focusing, so summary updates triggered by the
        // focus change are suppressed; the requestFocus call is posted and runs after the current
        // event.
        @Override
        public void requestFocusEditText() {
            LogUtil.info(LOGD, "requestFocusEditText()!");
            noChangeTime();
            mEditText.post(() -> mEditText.requestFocus());
            mEditText.setSelected(true);
        }

        // Unlike noChangeTime, no reset is scheduled: the flag stays true until a pending or later
        // 231 message on mHandler clears it.
        @Override
        public void setNoChangeTime() {
            LogUtil.info(LOGD, "setNoChangeTime()!");
            mIsNoChangeTime = true;
        }
    };

    /**
     * The only way for outside code to drive the receiver, broadcasts and image state.
     */
    public ImeControlListener getControlListener() {
        return mControlListener;
    }

    /**
     * Must be called before key events arrive, since the key handlers call this listener
     * unchecked.
     */
    public void setListener(FamilyStbInputNickName.InputNickNameListener listener) {
        mInputNickNameListener = listener;
    }

    /**
     * Wires the listeners, caps the text at textLength characters and starts hidden with the
     * summary suppressed. mainActivity has to be non-null in practice, because broadcasts,
     * resources and receiver registration all go through it. type is a PAGE_TYPE value.
     */
    public ImeManager(MainActivity mainActivity, EditText editText, TextView errorText, TextView counter,
                      View bgView, View bgColorView, View rSBgView, ConstraintLayout rightSummary,
                      View[] buttons, int textLength, int type) {
        if (mainActivity != null) {
            mMainActivity = mainActivity;
        }

        mEditText = editText;
        mErrorText = errorText;
        mEditTextCount = counter;
        mBgView = bgView;
        mBgColorView = bgColorView;
        mRightSummaryView = rSBgView;
        mRightSummaryViewItem = rightSummary;

        // Created here but inert until the host calls setKeyboardFilter.
        createImeReceiver();

        mEditText.setOnKeyListener(mEditTextKeyListener);
        mEditText.addTextChangedListener(mEditTextWatcher);
        mEditText.setOnFocusChangeListener(mEditFocusChangeListener);
        // setFilters replaces the EditText's whole filter array, so any filter set on it elsewhere
        // before this is dropped.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        mImeButtons = buttons;

        // Starts in input-text mode, and the first keyboard report will skip the summary image.
        mIsInputTextMode = true;
        mIsNotShowSummary = true;
        mPageType = type;
        // Hides the summary; -1 means no button to highlight, so setFocusedBg returns early.
        setImeSelecterVisible(false, -1);
    }

    /**
     * Registers for both reply actions; once the receiver has been released this does nothing.
     */
    private void setImeKeyboardFilter() {
        LogUtil.info(LOGD, "setImeKeyboardFilter()");
        if (mReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD");
            filter.addAction("com.evtavik.btv.ime.RESPONSE_CURRENT_SEARCH_MODE");

            mMainActivity.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The focus listener calls this with true on focus gain and false on loss; the reply comes
     * back as the search-mode action handled in receiveSearchMode.
     */
    private void requestImeSearchMode(boolean isOpen) {
        LogUtil.info(LOGD, "requestImeSearchMode() keypad : " + isOpen);
        Intent intent = new Intent("com.evtavik.btv.ime.REQUEST_SEARCH_MODE");
        intent.putExtra("SearchMode", isOpen);
        mMainActivity.sendBroadcast(intent);
    }

    /**
     * Sends the mode number 0 to 5 in the SwitchKeyboard extra.
     */
    private void switchImeKeyboard(int keypad) {
        LogUtil.info(LOGD, "switchImeKeyboard() keypad : " + keypad);
        Intent intent = new Intent("com.evtavik.btv.ime.SWITCH_KEYBOARD");
        intent.putExtra("SwitchKeyboard", keypad);
        mMainActivity.sendBroadcast(intent);
    }

    /**
     * Used only while mIsResetCompose is set, after the cursor has been moved.
     */
    private void requestImeResetCompose() {
        LogUtil.info(LOGD, "requestImeResetCompose()");
        Intent intent = new Intent("com.evtavik.btv.ime.REQUEST_RESET_COMPOSE");
        mMainActivity.sendBroadcast(intent);
    }

    /**
     * Nulls the field after unregistering, so a second call is a no-op instead of a second
     * unregister.
     */
    private void removeKeypadIntentFilter() {
        LogUtil.info(LOGD, "removeKeypadIntentFilter()");
        if (mReceiver != null) {
            mMainActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    // 키패드를 선택하였을 때 눌린 모양을 잠시 표시
    private void presssButton(int pressIdx, boolean isPress) {
        // Only a press does anything. The pressed background is shown at once; 200 ms later it is
        // kept only if this button is still the selected one, otherwise it is cleared.
        if (isPress && (pressIdx <= -1 || pressIdx < 19)) {
            LogUtil.info(LOGD, "pressButton, pressIdx : " + pressIdx);
            final View queuedView = mImeButtons[pressIdx];
            // A missing view in the array leaves the press unanimated.
            if (queuedView == null) {
                return;
            }

            queuedView.setBackgroundResource(R.drawable.ime_bg_selector);
            // The decision is made 200 ms later on the button's own message queue, so a selection
            // move during that time decides which background remains.
            queuedView.postDelayed(() -> {
                int selectedIndex = getCheckSelectButton();
                if ((pressIdx == selectedIndex)) {
                    queuedView.setBackgroundResource(R.drawable.ime_bg_selector);
                } else {
                    queuedView.setBackground(null);
                }
            }, 200);

        }
    }

    /**
     * Returns the first of buttons 0 to 18 whose selected state is set, or -1 when none is.
     * Callers treat -1 as the EditText holding the highlight, and a null array also gives -1.
     */
    private int getCheckSelectButton() {
        if (mImeButtons != null) {
            for (int i = 0; i < 19; i++) {
                if (mImeButtons[i].isSelected()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Digit keys 0 to 9 count only without Shift.
     */
    private boolean isNumKeyEvent(KeyEvent event) {
        if (event.isShiftPressed()) {
            return false;
        }

        return ((event.getKeyCode() >= KeyEvent.KEYCODE_0) && (event.getKeyCode() <= KeyEvent.KEYCODE_9));
    }

    /**
     * With Shift only the 3 and 8 keys count; without Shift, star, pound and delete count.
     */
    private boolean isExtraKeyEvent(KeyEvent event) {
        if (event.isShiftPressed()) {
            int keyCode = event.getKeyCode();
            return (keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_8);
        } else {
            int keyCode = event.getKeyCode();
            return (keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_POUND || keyCode == KeyEvent.KEYCODE_DEL);
        }
    }

    /**
     * Handles the input method's report of its active keyboard by swapping the keypad image,
     * scheduling the summary image and recording the mode. It is ignored while the EditText lacks
     * focus; a missing extra reads as 0 (Hangul).
     */
    private void receiveCurrentKeyboard(Intent intent) {
        int curKeyboard = intent.getIntExtra("CurrentKeyboard", 0);
        LogUtil.info(LOGD, "receiveCurrentKeyboard() curKeyboard : " + curKeyboard);
        if (!mEditText.hasFocus()) {
            LogUtil.info(LOGD, "receiveCurrentKeyboard() mEditText hasFocus is false!");
            return;
        }

        // -1 and anything outside 0 to 5 return before any state changes.
        if (curKeyboard == -1) {
            return;
        }

        // Pending image and summary messages are cancelled first, so a quick series of reports
        // ends showing only the last one's images.
        mPadChangeHandler.removeCallbacksAndMessages(null);
        mRightSummaryChangeModeHandler.removeCallbacksAndMessages(null);

        int summaryRequest;
        if (curKeyboard == 0) {
            // Only Hangul waits 300 ms, for both its keypad image and its summary; every other
            // mode is posted at once.
            mPadChangeHandler.sendEmptyMessageDelayed(REQUEST_CODE_IME_IMAGE_HANGUL, 300);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR;
        } else if (curKeyboard == 1) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_UPPER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_UPPER;
        } else if (curKeyboard == 2) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_LOWER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_LOWER;
        } else if (curKeyboard == 3) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_NUMBER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_NUMBER;
        } else if (curKeyboard == 4) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_1);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_1;
        } else if (curKeyboard == 5) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_2);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_2;
        } else {
            return;
        }

        // The first report after construction only clears mIsNotShowSummary. Later reports show
        // the summary when the selection is -1 or a keypad button 0 to 12, and never when a
        // summary item 13 to 18 is selected.
        int buttonIndex = getCheckSelectButton();
        if (mIsNotShowSummary) {
            mIsNotShowSummary = false;
        } else if (buttonIndex < 13) {
            if (summaryRequest == REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR) {
                mRightSummaryChangeModeHandler.sendEmptyMessageDelayed(summaryRequest, 300);
            } else {
                mRightSummaryChangeModeHandler.sendEmptyMessage(summaryRequest);
            }
        }

        // refreshFocImage re-applies the focused background for digit buttons 0 to 9; for -1 it
        // does nothing.
        mCurrentKeyboardModeNum = curKeyboard;
        if (buttonIndex < 10) {
            refreshFocImage();
        }
    }

    // 다음 키보드 모드로 순환 변경
    private void changeCurrentKeyboard() {
        // Advances cyclically, so mode 5 becomes 6 and wraps to 0, and mode 2 becomes 3. The same
        // image and summary steps as receiveCurrentKeyboard follow, except that here the input
        // method is also told to switch.
        int curKeyboard = mCurrentKeyboardModeNum + 1;
        if (curKeyboard == 6) {
            curKeyboard = 0;
        }
        LogUtil.info(LOGD, "changeCurrentKeyboard() curKeyboard : " + curKeyboard);
        if (!mEditText.hasFocus()) {
            LogUtil.info(LOGD, "changeCurrentKeyboard() mEditText hasFocus is false!");
            return;
        }

        if (curKeyboard == -1) {
            return;
        }

        mPadChangeHandler.removeCallbacksAndMessages(null);
        mRightSummaryChangeModeHandler.removeCallbacksAndMessages(null);

        int summaryRequest;
        if (curKeyboard == 0) {
            mPadChangeHandler.sendEmptyMessageDelayed(REQUEST_CODE_IME_IMAGE_HANGUL, 300);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR;
        } else if (curKeyboard == 1) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_UPPER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_UPPER;
        } else if (curKeyboard == 2) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_LOWER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_LOWER;
        } else if (curKeyboard == 3) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_NUMBER);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_NUMBER;
        } else if (curKeyboard == 4) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_1);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_1;
        } else if (curKeyboard == 5) {
            mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_2);
            summaryRequest = REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_2;
        } else {
            return;
        }

        int buttonIndex = getCheckSelectButton();
        if (mIsNotShowSummary) {
            mIsNotShowSummary = false;
        } else if (buttonIndex < 13) {
            if (summaryRequest == REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR) {
                mRightSummaryChangeModeHandler.sendEmptyMessageDelayed(summaryRequest, 300);
            } else {
                mRightSummaryChangeModeHandler.sendEmptyMessage(summaryRequest);
            }
        }

        mCurrentKeyboardModeNum = curKeyboard;
        if (buttonIndex < 10) {
            refreshFocImage();
        }

        // The new mode is recorded locally first and then broadcast, so the images here change
        // before any reply from the input method.
        switchImeKeyboard(mCurrentKeyboardModeNum);
    }

    /**
     * On a false-to-true change, noChangeTime opens a 500 ms window in which the summary handler
     * does nothing. The current mode is then saved and re-sent to the input method.
     */
    private void receiveSearchMode(Intent intent) {
        boolean searchMode = intent.getBooleanExtra("CurrentSearchMode", false);
        LogUtil.info(LOGD, "receiveSearchMode() " + searchMode + ", mSavedImeMode : " + mSavedImeMode);
        // A true-to-true or any-to-false report does not open the window.
        if (!mIsSearchMode && searchMode) {
            noChangeTime();
        }

        mIsSearchMode = searchMode;
        mSavedImeMode = mCurrentKeyboardModeNum;
        // The flag and the saved mode are updated even without focus; only the re-send is skipped.
        if (!mEditText.hasFocus()) {
            LogUtil.info(LOGD, "receiveSearchMode mEditText hasFocus false!");
            return;
        }

        switchImeKeyboard(mSavedImeMode);
    }

    /**
     * Created with the Looper of the constructing thread, like the other Handlers here, so all of
     * them run their callbacks on that thread in post order.
     */
    private Handler mRightSummaryChangeModeHandler = new Handler((msg) -> {
        int langIndex = -1;
        switch (msg.what) {
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_KOR:
                langIndex = 0;
                break;
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_UPPER:
                langIndex = 1;
                break;
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_EN_LOWER:
                langIndex = 2;
                break;
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_NUMBER:
                langIndex = 3;
                break;
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_1:
                langIndex = 4;
                break;
            case REQUEST_CODE_IME_CHANGE_MODE_RIGHT_SUMMARY_CHA_2:
                langIndex = 5;
                break;
        }

        // Does nothing for unknown codes or during the no-change window. Otherwise it draws the
        // summary and highlights button mode plus 13; for example, code 223 gives mode 2 and
        // button 15.
        if (langIndex > -1 && mIsNoChangeTime == false) {
            checkKeypadSummaryImage(langIndex);
            setFocusedBg(langIndex + 13);
        }

        // Returning false lets Handler fall through to handleMessage, which a plain Handler leaves
        // empty.
        return false;
    });

    /**
     * Holds the two timers: the end of the no-change window and the delayed hiding of the summary.
     */
    private Handler mHandler = new Handler((msg) -> {
        switch (msg.what) {
            case REQUEST_CODE_REQUEST_FOCUS_EDIT_TEXT_FLAG_RESET:
                LogUtil.debug(LOGD, "REQUEST_CODE_REQUEST_FOCUS_EDIT_TEXT_FLAG_RESET");
                mIsNoChangeTime = false;
                break;
            case REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE:
                LogUtil.debug(LOGD, "REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE");
                // Hiding both parts also makes the null-background checks in the left and right
                // handlers treat the summary as hidden.
                mRightSummaryView.setBackground(null);
                mRightSummaryViewItem.setVisibility(View.INVISIBLE);
                break;
        }
        return false;
    });

    /**
     * Every keypad image change goes through this one handler, so a single
     * removeCallbacksAndMessages on it cancels any pending swap.
     */
    private Handler mPadChangeHandler = new Handler((msg) -> {
        switch (msg.what) {
            case REQUEST_CODE_IME_IMAGE_HANGUL:
            case REQUEST_CODE_IME_IMAGE_EN_UPPER:
            case REQUEST_CODE_IME_IMAGE_EN_LOWER:
            case REQUEST_CODE_IME_IMAGE_NUMBER:
            case REQUEST_CODE_IME_IMAGE_CHA_1:
            case REQUEST_CODE_IME_IMAGE_CHA_2:
                setKeypadBgImage(msg.what);
                break;
        }
        return false;
    });

    /**
     * msg.obj must be a KeyEvent. The key listener is the only sender and posts only key-down
     * events, so isPress comes out true on that path.
     */
    private Handler mPadImgHandler = new Handler((msg) -> {
        LogUtil.info(LOGD, "mPadImgHandler -- START");
        KeyEvent keyEvent = (KeyEvent) msg.obj;
        // Digit keys map to their own button: KEYCODE_7 minus KEYCODE_0 gives button 7.
        if (isNumKeyEvent(keyEvent)) {
            // 숫자를 누르면 숫자에 해당되는 키패드 이미지를 표시 해야 한다.
            int padIdx = keyEvent.getKeyCode() - KeyEvent.KEYCODE_0;

            // The array length is checked here, but presssButton reads the view by index.
            if (padIdx >= mImeButtons.length) {
                LogUtil.info(LOGD, "mPadImgHandler(), out of index!!! index : " + padIdx);
                return false;
            }

            boolean isPress = (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? true : false;
            presssButton(padIdx, isPress);
        } else if (isExtraKeyEvent(keyEvent)) {
            int padIdx = 0;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_STAR:
                case KeyEvent.KEYCODE_DEL:
                    // * 또는 삭제 키일 때 삭제 버튼에 이미지 표시
                    padIdx = 10;
                    break;
                case KeyEvent.KEYCODE_POUND:
                    // # 키일 때 모드 변경 버튼에 이미지 표시
                    padIdx = 11;
                    break;
            }

            // Star and delete go to button 10 and pound to button 11, both below the 19 buttons
            // required.
            if (padIdx >= mImeButtons.length) {
                LogUtil.info(LOGD, "mPadImgHandler(), out of index!!! index : " + padIdx);
                return false;
            }

            boolean isPress = (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? true : false;
            presssButton(padIdx, isPress);
        }
        LogUtil.info(LOGD, "mPadImgHandler -- E N D");
        return false;
    });

    // 프로파일, 하우스닉네임 입력공백 인터벌 제한
    private Handler mImeTypeHandler = new Handler((msg) -> {
        // Ends the 3000 ms typing window started in onTextChanged, or ends it at once after a
        // deletion.
        if (msg.what == REQUEST_INPUT_TEXT_RESET_COMPOSE) {
            LogUtil.debug(LOGD, "REQUEST_INPUT_TEXT_RESET_COMPOSE, mIsResetCompose is false");
            mIsResetCompose = false;
        }

        return false;
    });

    /**
     * Every focus change also tells the input method to turn search mode on or off.
     */
    private View.OnFocusChangeListener mEditFocusChangeListener = (v, hasFocus) -> {
        LogUtil.debug(LOGD, "mNameEditFocusChangeListener hasFocus : " + hasFocus);
        requestImeSearchMode(hasFocus);
        if (hasFocus) {
            if (!mIsInputTextMode) {
                mIsInputTextMode = true;
            }

            boolean firstFocusOnEdittext = false;
            // On focus gain the EditText highlight turns on when the selection is -1, 0 or 1, and
            // off for any higher index.
            if (getCheckSelectButton() <= 1) {
                firstFocusOnEdittext = true;
            }

            changeEditTextFocusChange(firstFocusOnEdittext);
        } else {
            // Losing focus leaves input-text mode, so the d-pad handlers only refocus the EditText
            // until it gains focus again.
            mIsInputTextMode = false;

            changeEditTextFocusChange(false);
        }
    };

    /**
     * Only key-down events are handled; key-up events and keys not matched below return false and
     * get the EditText's default handling.
     */
    private View.OnKeyListener mEditTextKeyListener = (View v, int keyCode, KeyEvent event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int curSelectedIdx = getCheckSelectButton();
            // Any selected button puts the page back into input-text mode on the next key.
            if (curSelectedIdx != -1 && mIsInputTextMode == false) {
                mIsInputTextMode = true;
            }

            // In search mode, digit, star, pound and delete act as keypad presses.
            if (mIsSearchMode && (isNumKeyEvent(event) || isExtraKeyEvent(event))) {
                // A key typed while a button is selected moves the highlight back to the EditText,
                // except pound, which keeps the selection. When mIsOkKey is set the key came from
                // clickKeyPad, so the selection stays and the flag is consumed.
                if (!mIsOkKey && curSelectedIdx > -1) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_POUND) {
                        mImeButtons[curSelectedIdx].setSelected(false);
                        mImeButtons[curSelectedIdx].setBackground(null);
                        changeEditTextFocusChange(true);
                        mIsKeyPadMode = false;
                        changeImeRightSummary();
                    }
                } else {
                    mIsOkKey = false;

                }
                // The press animation is posted instead of run inline, so it draws after the
                // selection changes made above.
                Message imgHandlerMsg = mPadImgHandler.obtainMessage();
                imgHandlerMsg.what = event.getKeyCode();
                imgHandlerMsg.obj = event;
                mPadImgHandler.sendMessage(imgHandlerMsg);

                // In number mode 3, non-pound keys return false and reach the EditText; delete
                // does the same in any mode, while star is consumed. Every other case returns
                // true: for example, KEYCODE_5 returns false in mode 3 but true in mode 0.
                if ((mCurrentKeyboardModeNum == 3 && keyCode != KeyEvent.KEYCODE_POUND)
                        || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_STAR) {
                    return keyCode == KeyEvent.KEYCODE_STAR;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                for (int i = 0; i < 19; i++) {
                    mImeButtons[i].setSelected(false);
                    mImeButtons[i].setBackground(null);
                }

                mInputNickNameListener.moveProfileListPage();
                return true;
            } else {
                // Outside search mode, arrows and center move the selection through the handlers
                // below; their return value decides whether the EditText also sees the key.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:// 상구
                        return requestNameKeyEventDpadUp(curSelectedIdx);
                    case KeyEvent.KEYCODE_DPAD_DOWN:// 하구
                        return requestNameKeyEventDpadDown(curSelectedIdx);
                    case KeyEvent.KEYCODE_DPAD_LEFT: // 좌구
                        return requestNameKeyEventDpadLeft(curSelectedIdx);
                    case KeyEvent.KEYCODE_DPAD_RIGHT: // 우구
                        return requestNameKeyEventDpadRight(curSelectedIdx);
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        return requestNameKeyEventDpadCenter(curSelectedIdx);
                    default:
                        break;
                }
            }
        }
        return false;
    };

    /**
     * Restyles the EditText between its hint and typed states and times the typing window.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String currentText = mEditText.getText().length() + "/8";
            mEditTextCount.setText(currentText);
            // Empty text shows the hint style (medium 13 size, hint text, accent color); any text
            // switches to bold 18 and clears the hint.
            if (TextUtils.isEmpty(charSequence)) {
                mEditText.setTypeface(
                        FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
                mEditText.setTextSize(13);
                mEditText.setHint(mMainActivity.getString(R.string.f_profile_edittext_hint));
                mEditText.setTextColor(mMainActivity.getColor(R.color.c_5cc6d0));
            } else {
                mEditText.setTypeface(
                        FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
                mEditText.setTextSize(18);
                mEditText.setTextColor(mMainActivity.getColor(R.color.c_f5f5f5));
                mEditText.setHint("");
                
                // The branch is entered when text is inserted (count above 0) or start differs
                // from before. For example, typing a second character gives start 1, before 0,
                // count 1, cursor 2, so the 3000 ms window restarts.
                if (start >= 0 && (before != start || count > 0) && mEditText != null) {
                    // 글자 입력만 해당 됨.
                    if (mEditText.getSelectionStart() > 0) {
                        // 글자 입력 공백 시 호출 interval 제한 처리
                        mIsResetCompose = true;
                        mErrorText.setVisibility(View.GONE);    //입력 시 에러메세지 사라짐
                        LogUtil.debug(LOGD, "onTextChanged, mIsResetCompose is true");
                        // Removing before posting keeps at most one reset pending, so the window
                        // always ends 3000 ms after the latest character.
                        mImeTypeHandler.removeMessages(REQUEST_INPUT_TEXT_RESET_COMPOSE);
                        mImeTypeHandler.sendEmptyMessageDelayed(REQUEST_INPUT_TEXT_RESET_COMPOSE, 3000);
                    }
                } else if (start > before) {
                    if (mIsResetCompose) {
                        // 글자 백스페이스만 해당됨.
                        mImeTypeHandler.removeMessages(REQUEST_INPUT_TEXT_RESET_COMPOSE);
                        mImeTypeHandler.sendEmptyMessage(REQUEST_INPUT_TEXT_RESET_COMPOSE);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable tmpText) {
            LogUtil.debug(LOGD, "afterTextChange() tmpText : " + tmpText.toString());
            String currentText = mEditText.getText().length() + "/8";

            mEditTextCount.setText(currentText);
        }
    };

    /**
     * Up from -1 keeps the EditText focused and asks the host to show the dock menu. Top-row
     * buttons 1, 2 and 3 ignore up. Otherwise 0 goes to 8, 11 to 9, 12 to 10, and the rest move
     * three back, so 5 goes to 2.
     */
    private boolean requestNameKeyEventDpadUp(int curSelectedIndex) {
        LogUtil.info(LOGD, "reqeustNameKeyEventDpadUP(). buttonIndex : " + curSelectedIndex);
        if (curSelectedIndex == -1) {
            if (mEditText != null) {
                mEditText.requestFocus();
            }
            mInputNickNameListener.showDockMenuInIme();
            return true;
        } else if (curSelectedIndex < 13) {
            if ((curSelectedIndex == 1) || (curSelectedIndex == 2) || (curSelectedIndex == 3)) {
                // 맨 윗줄 버튼일 때는 아무 이벤트를 받지 않는다.
                return true;
            }

            mImeButtons[curSelectedIndex].setSelected(false);
            mImeButtons[curSelectedIndex].setBackground(null);
            // These exceptions follow from the grid the d-pad handlers imply: rows 1-2-3, 4-5-6,
            // 7-8-9, then 10-0-11, with 12 alone below.
            if (curSelectedIndex == 0) {
                curSelectedIndex = 8;
            } else if (curSelectedIndex == 11) {
                curSelectedIndex = 9;
            } else if (curSelectedIndex == 12) {
                curSelectedIndex = 10;
            } else {
                curSelectedIndex = curSelectedIndex - 3;   // 윗줄로 이동
            }

            mImeButtons[curSelectedIndex].setSelected(true);
            setFocusedBg(curSelectedIndex);

            changeImeRightSummary();
        } else if (curSelectedIndex < 19) {
            // Summary items 14 to 18 step up by one; 13 is the top item and stays.
            if (curSelectedIndex > 13) {
                // 요약정보 항목 위로 이동
                mImeButtons[curSelectedIndex].setSelected(false);
                mImeButtons[curSelectedIndex].setBackground(null);
                curSelectedIndex = curSelectedIndex - 1;
                mImeButtons[curSelectedIndex].setSelected(true);
                setFocusedBg(curSelectedIndex);
            }

            // Runs even when the selection did not move, so up on 13 still re-sends mode 0 to the
            // input method.
            changeKeyPad(curSelectedIndex);
        }

        return true;
    }

    /**
     * Outside input-text mode this only refocuses the EditText.
     */
    private boolean requestNameKeyEventDpadDown(int curSelectedIndex) {
        LogUtil.info(LOGD, "requestNameKeyEventDpadDown(). buttonIndex : " + curSelectedIndex);
        if (mIsInputTextMode == false) {
            if (mEditText != null) {
                mEditText.requestFocus();
            }
            return true;
        }

        // From -1, focus leaves the keypad to the host's left button.
        if (curSelectedIndex == -1) {
            mInputNickNameListener.requestFocusLeftButton();
            return true;
        } else if (curSelectedIndex < 13) {
            // 맨 아랫줄 버튼은 방향키 아래쪽 눌러도 아무 변화 없음
            if (curSelectedIndex == 12) {
                return true;
            }

            mImeButtons[curSelectedIndex].setSelected(false);
            mImeButtons[curSelectedIndex].setBackground(null);

            int newPos = 0;
            // 0, 10 and 11 drop to 12, 8 goes to 0, 9 goes to 11, and the rest move three forward,
            // so 2 goes to 5.
            if ((curSelectedIndex == 0) || (curSelectedIndex == 10) || (curSelectedIndex == 11)) {
                newPos = 12;
            } else if (curSelectedIndex == 8) {
                newPos = 0;
            } else if (curSelectedIndex == 9) {
                newPos = 11;
            } else {
                newPos = curSelectedIndex + 3;       // 아랫줄로 이동
            }

            mImeButtons[newPos].setSelected(true);
            setFocusedBg(newPos);

            changeImeRightSummary();
        } else if (curSelectedIndex < 19) {
            // Summary items 13 to 17 step down by one; 18 is the last and stays, but its mode is
            // still sent.
            if (curSelectedIndex < 18) {
                mImeButtons[curSelectedIndex].setSelected(false);
                mImeButtons[curSelectedIndex].setBackground(null);
                curSelectedIndex = curSelectedIndex + 1;
                mImeButtons[curSelectedIndex].setSelected(true);
                setFocusedBg(curSelectedIndex);
            }
            changeKeyPad(curSelectedIndex);
        }

        return true;
    }

    /**
     * From -1, left moves the cursor, and at position 0 it hands focus to the host menu item.
     * Left-column buttons 1, 4, 7 and 10, and 12 while the summary is hidden, return the highlight
     * to the EditText.
     */
    private boolean requestNameKeyEventDpadLeft(int curSelectedIndex) {
        LogUtil.debug(LOGD, "requestNameKeyEventDpadLeft(). buttonIndex : " + curSelectedIndex);
        if (mIsInputTextMode == false) {
            if (mEditText != null) {
                mEditText.requestFocus();
            }
            return true;
        }

        if (curSelectedIndex == -1) {
            // 입력창 포커스 상태에서 커서를 왼쪽으로 이동, 처음이면 메뉴로 이동
            int cursorIndex = mEditText.getSelectionStart();
            LogUtil.debug(LOGD, "requestNameKeyEventDpadLeft(). cursorIndex : " + cursorIndex);
            // Position 0 leaves the text field instead of moving the cursor.
            if (cursorIndex == 0) {
                mInputNickNameListener.requestMenuItem();
                return true;
            }

            // Moving the cursor inside the typing window also asks the input method to reset its
            // composition.
            mEditText.setSelection(cursorIndex - 1);
            if (mIsResetCompose == true) {   // 프로파일, 하우스닉네임 입력공백 인터벌 제한 처리
                requestImeResetCompose();
            }
            return true;
        } else if (curSelectedIndex == 1 || curSelectedIndex == 4 ||
                curSelectedIndex == 7 || curSelectedIndex == 10 ||
                ((curSelectedIndex == 12) && (mRightSummaryView.getBackground() == null))) {
            // 입력창단 제일 왼쪽으로 포커스가 이동 하는 키패드 처리
            mImeButtons[curSelectedIndex].setSelected(false);
            mImeButtons[curSelectedIndex].setBackground(null);

            // 입력창 포커싱 처리
            changeEditTextFocusChange(true);
            mIsKeyPadMode = false;  // 입력창 모드 셋팅.
        } else if (curSelectedIndex < 12) {
            mImeButtons[curSelectedIndex].setSelected(false);
            mImeButtons[curSelectedIndex].setBackground(null);

            int newPos = 0;
            if (curSelectedIndex == 0) {
                newPos = 10;
            } else if (curSelectedIndex == 11) {
                newPos = 0;
            } else {
                newPos = curSelectedIndex - 1;
            }

            mImeButtons[newPos].setSelected(true);
            setFocusedBg(newPos);

            changeImeRightSummary();
        } else if (curSelectedIndex < 19) {
            mImeButtons[curSelectedIndex].setSelected(false);
            mImeButtons[curSelectedIndex].setBackground(null);
            mImeButtons[11].setSelected(true);
            setFocusedBg(11);

            changeImeRightSummary();
        }

        return true;
    }

    /**
     * From -1, right moves the cursor; stepping past the end enters the keypad at button 1. For
     * text "abc" with the cursor at 3, the cursor goes to 4, which is above 3, so it stays at 3
     * and button 1 is selected.
     */
    private boolean requestNameKeyEventDpadRight(int curSelectedIndex) {
        LogUtil.debug(LOGD, "requestNameKeyEventDpadRight(). buttonIndex : " + curSelectedIndex);
        if (mIsInputTextMode == false) {
            return true;
        }

        if (curSelectedIndex == -1) {
            int cursorIndex = mEditText.getSelectionStart();
            int maxIndex = mEditText.getText().toString().length();
            LogUtil.debug(LOGD, "requestNameKeyEventDpadRight(). cursorIndex : " + cursorIndex + " maxIndex: " + maxIndex);

            boolean goToKeypad = false;
            ++cursorIndex;
            // goToKeypad is set only when the cursor was already at the end.
            if (cursorIndex > maxIndex) {
                goToKeypad = true;
                cursorIndex = maxIndex;
            }

            mEditText.setSelection(cursorIndex);
            if (mIsResetCompose == true) {   // 프로파일, 하우스닉네임 이름 입력공백 인터벌 제한 처리
                requestImeResetCompose();
            }

            // Entering the keypad removes the EditText background and highlight and selects button
            // 1; the compose reset above has already been sent by then.
            if (goToKeypad == true) {    // 커서가 우측 가장 끝일 경우에만 동작 한다.
                mEditText.setBackground(null);
                mIsInputTextMode = true;
                mIsKeyPadMode = true;

                changeEditTextFocusChange(false);

                mImeButtons[1].setSelected(true);
                setFocusedBg(1);
            }
        } else if (curSelectedIndex < 13) {
            // Right-column buttons 3, 6, 9 and 12, and 11 while the summary is hidden, stay put.
            // Otherwise 0 goes to 11, 10 to 0, 11 to the summary item for the current mode (mode 2
            // gives 15), and the rest step right by one.
            if ((curSelectedIndex != 3) && (curSelectedIndex != 6) &&
                    (curSelectedIndex != 9) && (curSelectedIndex != 12) &&
                    !((curSelectedIndex == 11) && (mRightSummaryView.getBackground() == null))) {
                mImeButtons[curSelectedIndex].setSelected(false);
                mImeButtons[curSelectedIndex].setBackground(null);

                int newPos = curSelectedIndex;
                if (curSelectedIndex == 0) {
                    newPos = 11;
                } else if (curSelectedIndex == 10) {
                    newPos = 0;
                } else if (curSelectedIndex == 11) {
                    // 현재 키보드 모드에 해당하는 요약정보 항목을 선택한다.
                    if (mCurrentKeyboardModeNum == 0) {    // 한글
                        newPos = 13;
                    } else if (mCurrentKeyboardModeNum == 1) {    // 영문대문자
                        newPos = 14;
                    } else if (mCurrentKeyboardModeNum == 2) {    // 영문소문자
                        newPos = 15;
                    } else if (mCurrentKeyboardModeNum == 3) {    // 숫자
                        newPos = 16;
                    } else if (mCurrentKeyboardModeNum == 4) {    // 특수문자1
                        newPos = 17;
                    } else if (mCurrentKeyboardModeNum == 5) {    // 특수문자2
                        newPos = 18;
                    }
                } else {
                    newPos = curSelectedIndex + 1;
                }

                mImeButtons[newPos].setSelected(true);

                // Both branches highlight the new button; landing on a summary item also makes
                // changeImeRightSummary show the summary image.
                if (newPos < 13) {
                    setFocusedBg(newPos);
                } else {
                    setFocusedBg(newPos);
                    changeImeRightSummary();
                }
            } else {
                // Edge buttons are deselected and reselected in place, which only redraws their
                // highlight.
                mImeButtons[curSelectedIndex].setSelected(false);
                mImeButtons[curSelectedIndex].setBackground(null);
                mImeButtons[curSelectedIndex].setSelected(true);
                setFocusedBg(curSelectedIndex);
            }
        }

        return true;
    }

    /**
     * Returns false, so the key is not consumed, outside input-text mode or when no button is
     * selected. Buttons 0 to 10 inject a key, 11 shows the summary and cycles the mode, 12 goes
     * through clickKeyPad, and summary items return to 11.
     */
    private boolean requestNameKeyEventDpadCenter(int curSelectedIndex) {
        LogUtil.info(LOGD, "requestNameKeyEventDpadCenter(). buttonIndex : " + curSelectedIndex);
        if (mIsInputTextMode == false) {
            return false;
        }

        if (curSelectedIndex != -1) {
            LogUtil.debug(LOGD, "requestNameKeyEventDpadCenter, mIsOkKey : " + mIsOkKey);

            // Buttons 0 to 9 inject their digit and 10 injects delete.
            if (curSelectedIndex < 11) {
                // 키보드 클릭 처리
                clickKeyPad(curSelectedIndex);

                // Reselecting after the click keeps the highlight on the clicked button.
                mImeButtons[curSelectedIndex].setSelected(true);
                setFocusedBg(curSelectedIndex);
            } else if (curSelectedIndex == 11) {
                setImeSelecterVisible(true, curSelectedIndex);

                // change keyboard mode
                changeCurrentKeyboard();
            } else if (curSelectedIndex == 12) {
                clickKeyPad(curSelectedIndex);
            } else if (curSelectedIndex < 19) {
                // 요약정보 항목에서 확인 시 모드 변경 버튼으로 포커스 이동
                mImeButtons[curSelectedIndex].setSelected(false);
                mImeButtons[curSelectedIndex].setBackground(null);
                mImeButtons[11].setSelected(true);
                setFocusedBg(11);

                // Redraws the summary for the current mode now that the selection is back on the
                // keypad grid.
                checkKeypadSummaryImage(mCurrentKeyboardModeNum);
            }

            return true;
        }
        return false;
    }

    /**
     * Maps summary items 13 to 18 to modes 0 to 5, so 16 gives mode 3; any other index is ignored.
     */
    private void changeKeyPad(int index) {
        LogUtil.info(LOGD, "changeKeyPad() called. buttonIndex : " + index);
        int changeKeyPad = -1;

        switch (index) {
            case 13:
                changeKeyPad = 0;   // 한글
                break;
            case 14:
                changeKeyPad = 1;   // 영문대문자
                break;
            case 15:
                changeKeyPad = 2;   // 영문소문자
                break;
            case 16:
                changeKeyPad = 3;   // 숫자
                break;
            case 17:
                changeKeyPad = 4;   // 특수문자1
                break;
            case 18:
                changeKeyPad = 5;   // 특수문자2
                break;
        }

        // Only the saved mode changes here; mCurrentKeyboardModeNum is left as it is.
        if (changeKeyPad > -1) {
            mSavedImeMode = changeKeyPad;
            LogUtil.info(LOGD, "changeKeyPad() called. mSavedImeMode : " + index);
            switchImeKeyboard(changeKeyPad);
        }
    }

    /**
     * Buttons 0 to 9 become digit keys, 10 becomes delete, 12 returns the highlight to the
     * EditText, and 11 or any other index does nothing.
     */
    private void clickKeyPad(int index) {
        LogUtil.debug(LOGD, "clickKeyPad() index : " + index + ", mIsOkKey : " + mIsOkKey);
        // Set on the calling thread before the worker starts, so the key listener already sees it
        // when the injected key arrives.
        mIsOkKey = true;
        // Instrumentation's synchronous key sending refuses to run on the main application thread,
        // so the keys are sent from a new thread.
        new Thread() {
            @Override
            public void run() {
                switch (index) {
                    case 0:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_0);
                        break;
                    case 1:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_1);
                        break;
                    case 2:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_2);
                        break;
                    case 3:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_3);
                        break;
                    case 4:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_4);
                        break;
                    case 5:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_5);
                        break;
                    case 6:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_6);
                        break;
                    case 7:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_7);
                        break;
                    case 8:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_8);
                        break;
                    case 9:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_9);
                        break;
                    case 10:
                        (new Instrumentation()).sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                        break;
                    case 12:
                        // run() is on the worker thread, so the view changes are posted back to
                        // the EditText's UI thread.
                        mEditText.post(() -> {
                            mImeButtons[12].setSelected(false);
                            mImeButtons[12].setBackground(null);
                            //입력창으로 포커스 이동 
                            changeEditTextFocusChange(true);

                            mIsKeyPadMode = false;    // 입력창 모드 셋팅.
                        });
                        // Only the profile page also moves focus to the host's left button.
                        if (mPageType == PAGE_TYPE.PROFILE) {
                            mInputNickNameListener.requestFocusLeftButton();
                        }
                        break;
                    default:
                        break;
                }
            }
        }.start();
    }

    /**
     * Draws the summary image for newMode, except while a summary item is selected.
     */
    private void checkKeypadSummaryImage(int newMode) {
        int selectPath = getCheckSelectButton();
        if (selectPath > 12) {    // 우측 요약정보 바에 포커스가 있을 때
            return;
        }

        LogUtil.info(LOGD, "checkKeypadSummaryImage : " + newMode);

        // The image has to exist in FileManager's default store; a null or missing file shows
        // nothing.
        File file = FileManager.getInstance().getFile(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_change.png");
        if (file == null) {
            LogUtil.debug(LOGD, "checkKeypadSummaryImage() file is null.");
            return;
        }

        LogUtil.debug(LOGD, "checkKeypadSummaryImage()" + file.getAbsolutePath() + ", exists : " + file.exists());
        if (!file.exists()) {
            return;
        }

        // With no button selected and the no-change window open, it skips when the keypad image
        // tag already equals the requested mode.
        if (mBgView.getTag() != null && mBgView.getTag() instanceof Integer) {
            int bgTag = (Integer) mBgView.getTag();

            // The tag compared here is the mode index 0 to 5 that setKeypadBgImage stores.
            if (selectPath == -1 && bgTag == newMode && mIsNoChangeTime) {
                LogUtil.info(LOGD, "checkKeypadSummaryImage() tag is equals keypad [" + newMode + "]");
                return;
            }
        }

        Drawable drawable = FileManager.getInstance().getDrawable(mMainActivity, FileManager.IMAGE_FILE_TYPE.DEFAULT,
                "img_search_ime_change.png");
        if (drawable == null) {
            LogUtil.info(LOGD, "checkKeyPadSummaryImage() drawable is null");
            return;
        }

        mRightSummaryView.setBackground(drawable);
        LogUtil.info(LOGD, "set 1");
        mRightSummaryViewItem.setVisibility(View.VISIBLE);
        // Re-applies the highlight on the selected keypad button after the summary redraw.
        if (selectPath > -1) {
            setFocusedBg(selectPath);
        }
        if (selectPath == -1) {    //입력창 포커스 state 일 때
            // Removing before posting restarts the 3000 ms hide timer on each call.
            mHandler.removeMessages(REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE);
            mHandler.sendEmptyMessageDelayed(REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE, 3000);
        }
    }

    /**
     * The summary is visible only while a summary item 13 to 18 is selected; any other selection
     * hides it.
     */
    private void changeImeRightSummary() {
        int buttonIndex = getCheckSelectButton();
        LogUtil.debug(LOGD, "changeImeRightSummary() buttonIndex : " + buttonIndex);
        if (buttonIndex > 12 && buttonIndex < 19) {
            setImeSelecterVisible(true, buttonIndex);
        } else {
            setImeSelecterVisible(false, buttonIndex);
        }
    }

    /**
     * Shows or hides the summary image and re-highlights selectedIdx.
     */
    private void setImeSelecterVisible(boolean isVisible, int selectedIdx) {
        LogUtil.debug(LOGD, "setImeSelecterVisible() isVisible : " + isVisible + ", buttonIndex : " + selectedIdx);
        // Every call cancels a pending hide, so an explicit show or hide wins over the timer.
        mHandler.removeMessages(REQUEST_CODE_RIGHT_SUMMARY_IMAGE_GONE);

        setFocusedBg(selectedIdx);

        // When showing, index 11 uses the image file from FileManager and shows nothing if the
        // file or drawable is missing; other indexes use the bundled Res image.
        if (isVisible) {
            if (selectedIdx == 11) {
                File file = FileManager.getInstance().getFile(FileManager.IMAGE_FILE_TYPE.DEFAULT,
                        "img_search_ime_change.png");
                if (file == null) {
                    LogUtil.debug(LOGD, "setImeSelecterVisible() file is null.");
                    return;
                }

                LogUtil.debug(LOGD, "setImeSelecterVisible()" + file.getAbsolutePath() + ", exists : " + file.exists());
                if (!file.exists()) {
                    return;
                }

                Drawable drawable = FileManager.getInstance().getDrawable(mMainActivity, FileManager.IMAGE_FILE_TYPE.DEFAULT,
                        "img_search_ime_change.png");
                if (drawable != null) {
                    mRightSummaryView.setBackground(drawable);
                    LogUtil.info(LOGD, "set 2");
                    mRightSummaryViewItem.setVisibility(View.VISIBLE);
                }
            } else {
                // Res.setBackground is given the view and image directly, with no existence check
                // here.
                Res.setBackground(mRightSummaryView, Res.drawable.img_search_ime_change);
                LogUtil.info(LOGD, "set 3");
                mRightSummaryViewItem.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding clears the background to null, which the left and right handlers read as
            // summary hidden.
            mRightSummaryView.setBackground(null);
            mRightSummaryViewItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recomputes the keypad image from mCurrentKeyboardModeNum.
     */
    private void changeImeBg() {
        LogUtil.info(LOGD, "changeImeBg() mCurrentKeyboardModeNum : " + mCurrentKeyboardModeNum +
                ", mSavedImeMode " + mSavedImeMode);

        // Pending swaps are always cancelled; a mode outside 0 to 5 leaves nothing scheduled.
        mPadChangeHandler.removeCallbacksAndMessages(null);

        switch (mCurrentKeyboardModeNum) {
            case 0:    // 한글
                mPadChangeHandler.sendEmptyMessageDelayed(REQUEST_CODE_IME_IMAGE_HANGUL, 300);
                break;
            case 1:    // 영문대문자
                mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_UPPER);
                break;
            case 2:    // 영문소문자
                mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_EN_LOWER);
                break;
            case 3:    // 숫자
                mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_NUMBER);
                break;
            case 4:    // 특수문자1
                mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_1);
                break;
            case 5:    // 특수문자2
                mPadChangeHandler.sendEmptyMessage(REQUEST_CODE_IME_IMAGE_CHA_2);
                break;
        }
    }

    /**
     * true shows the EditText's cursor and selected state, and false hides them.
     */
    private void changeEditTextFocusChange(boolean isChangerIndex) {
        LogUtil.info(LOGD, "changeEditTextFocusChange() hasFocus : " + isChangerIndex);
        mEditText.setCursorVisible(isChangerIndex);
        mEditText.setSelected(isChangerIndex);
        // The background is set in both cases; only the selected state changes how it draws.
        mEditText.setBackgroundResource(R.drawable.bg_ime_edit_text);

        // Each change also refreshes the keypad image and hides the summary unless a summary item
        // is selected.
        changeImeBg();
        changeImeRightSummary();
    }

    /**
     * A repeat call restarts the 500 ms window instead of adding a second reset.
     */
    private void noChangeTime() {
        mIsNoChangeTime = true;
        mHandler.removeMessages(REQUEST_CODE_REQUEST_FOCUS_EDIT_TEXT_FLAG_RESET);
        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_REQUEST_FOCUS_EDIT_TEXT_FLAG_RESET, 500);
    }

    /**
     * Only digit buttons 0 to 9 get their highlight redrawn; -1 and higher buttons are left as
     * they are.
     */
    private void refreshFocImage() {
        int buttonIndex = getCheckSelectButton();
        if (buttonIndex > (-1) && buttonIndex < 10) {
            if (mImeButtons[buttonIndex] == null) {
                return;
            }

            setFocusedBg(buttonIndex);
        }
    }

    // 키패드 모드별 배경 이미지 설정
    private void setKeypadBgImage(int keyIndex) {
        // The focused image variant is used whenever any button 0 to 18 is selected, and -1 gives
        // the normal variant.
        int buttonIndex = getCheckSelectButton();

        // The same flag also sets the keypad height below.
        boolean isFoc = (buttonIndex > -1) ? true : false;

        LogUtil.info(LOGD, "setKeypadBgImage() keypad : " + keyIndex + "/" + isFoc);

        Res.Image resImage = null;
        switch (keyIndex) {
            case REQUEST_CODE_IME_IMAGE_HANGUL:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_kr_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_kr_nor;
                }
                break;
            case REQUEST_CODE_IME_IMAGE_EN_UPPER:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_en_up_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_en_up_nor;
                }
                break;
            case REQUEST_CODE_IME_IMAGE_EN_LOWER:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_en_low_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_en_low_nor;
                }
                break;
            case REQUEST_CODE_IME_IMAGE_NUMBER:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_num_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_num_nor;
                }
                break;
            case REQUEST_CODE_IME_IMAGE_CHA_1:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_s1_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_s1_nor;
                }
                break;
            case REQUEST_CODE_IME_IMAGE_CHA_2:
                if (isFoc) {
                    resImage = Res.drawable.img_search_ime_s2_foc;
                } else {
                    resImage = Res.drawable.img_search_ime_s2_nor;
                }
                break;
        }

        if (resImage == null) {
            LogUtil.info(LOGD, "setKeypadBgImage resImage is null");
            return;
        }

        // The file is looked up only for the log line; a missing file does not stop the update.
        File file = Res.getFile(resImage);

        if (file != null) {
            LogUtil.debug(LOGD, "setKeypadBgImage()" + file.getAbsolutePath() + ", exists : " + file.exists());
        }

        // For example, 213 minus 211 gives mode index 2, which is stored as the tag below.
        int curKeyIndex = keyIndex - REQUEST_CODE_IME_IMAGE_HANGUL;

        // 키보드 이미지 변경 전에 동일 이미지 입력 방지
        if (mBgView.getTag() != null && mBgView.getTag() instanceof Integer) {
            int bgTag = (Integer) mBgView.getTag();

            if (bgTag == keyIndex) {
                LogUtil.info(LOGD, "setKeypadBgImage() tag is equals keypad");
                return;
            }
        }

        // With a button selected the keypad is 120 dp tall, otherwise 96 dp; both image views get
        // the same height.
        int bgHeight = 0;
        if (isFoc) {
            bgHeight = AndroidUtil.changeDP2Pixel(120);
        } else {
            bgHeight = AndroidUtil.changeDP2Pixel(96);
        }
        if (bgHeight != 0) {
            mBgView.getLayoutParams().height = bgHeight;
            mBgColorView.getLayoutParams().height = bgHeight;
        }

        mBgColorView.setBackgroundResource(R.drawable.bg_ime_color);

        // Stores the mode index 0 to 5; checkKeypadSummaryImage compares it against its newMode.
        mBgView.setTag(curKeyIndex);
        // Raises the keypad image above its siblings in the parent.
        mBgView.bringToFront();

        Res.setBackground(mBgView, resImage);
    }

    /**
     * Negative indexes are ignored, so -1 (no button selected) is a no-op.
     */
    private void setFocusedBg(Integer buttonIndex) {
        LogUtil.debug(LOGD, "setFocuesdBg | buttonIndex: " + buttonIndex);

        if (buttonIndex < 0) {
            return;
        }

        // A keypad button only gets the selector added, without clearing the others, so callers
        // clear the previous button's background first.
        if (buttonIndex < 13 || buttonIndex > 18) {
            mImeButtons[buttonIndex].setBackgroundResource(R.drawable.ime_bg_selector);
        } else {
            // Summary items clear all six backgrounds first, so only one summary item is
            // highlighted at a time.
            for (int i = 13; i < 19; i++) {
                mImeButtons[i].setBackground(null);
            }
            mImeButtons[buttonIndex].setBackgroundResource(R.drawable.ime_summary_bg_selector);
        }
    }
}
