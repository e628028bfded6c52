/*
 * Shows an on-screen keypad of three columns with a focus box, driven by remote keys. It delivers
 * the chosen key to a target view, to its own text editor or to the system, depending on the pad
 * type. Row 0 is the editor, rows 1 to 4 are key cells, row 5 holds the move cells and row 6 the
 * confirm bar. mPadX, mPadY and mCurrentIdx hold the focus, and only refresh sets them. Arrow keys
 * pass through getResultLocation and checkBlockBtn, which remap and wrap the step and skip blocked
 * cells, before refresh draws the box; onClick then acts on the recorded cell. init fills the
 * block list before its first refresh and before any key listener is attached.
 */
package com.evtavik.google.tv.common.util.srcu.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.AuthView;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuConst;
import com.evtavik.google.tv.common.util.srcu.SrcuManager;
import com.evtavik.google.tv.common.util.srcu.SrcuUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SrcuKeyPadView extends ConstraintLayout {
    private static final String LOGD = "SrcuKeyPadView";

    private Context mContext;
    private EditText mEditText;
    private TextView mFocusView;
    /**
     * Receives key downs for pad types 1 to 3, so for those types it must be a View.
     */
    private Object mTargetObj;
    /**
     * Key codes in cell order: position i belongs to cell index i+1, which is column i%3, row
     * i/3+1.
     */
    private List<Integer> mKeyMap;
    /**
     * Cells, as {column, row}, that arrow navigation steps over.
     */
    private ArrayList<int[]> mBlockBtnList;
    
    private int mPadType = 0;
    /**
     * Row 0 is the editor and rows 1 to 6 are pad rows; init's refresh replaces these starting
     * values.
     */
    private int mPadX    = 1;
    private int mPadY    = 2;
    private int mCurrentIdx = 0;
    /**
     * Extra vertical offset, equal to the guide height when the editor is shown and 0 otherwise;
     * refresh adds it to every row.
     */
    private int mHeightDifference = 0;

    /**
     * Label, text size and focus width for one cell index: 10 is delete, 11 is zero, 13 and 14 are
     * the move cells, and 16 to 18 form the confirm bar. Any other index shows its own number, for
     * example 12.
     */
    class KeyPadInfo {
        String mText;
        float mTextSize;
        int mWidth;
        KeyPadInfo(int idx) {
            if(idx == 10 || idx == 13 || idx == 14) {       mTextSize = (float)13.8;
            } else if(idx >= 16 && idx <= 18) {             mTextSize = (float)17.3;
            } else {                                        mTextSize = (float)19.6;
            }

            if(idx == 10) {                                 mText = "문자지움";
            } else if(idx == 11) {                          mText = "0";
            } else if(idx == 13) {                          mText = "◀ 좌로 이동";
            } else if(idx == 14) {                          mText = "우로 이동 ▶";
            } else if(idx >= 16 && idx <= 18) {             mText = "완료";
            } else {                                        mText = "" + idx;
            }

            if(idx >= 13 && idx <= 15) {                    mWidth = SrcuConst.SrcuKeyPad.FOCUSED_DIRECTION_WIDTH;
            } else if(idx >= 16 && idx <= 18) {             mWidth = SrcuConst.SrcuKeyPad.FOCUSED_CONFIRM_WIDTH;
            } else {                                        mWidth = SrcuConst.SrcuKeyPad.FOCUSED_PAD_WIDTH;
            }

            LogUtil.debug(LOGD, "KeyPadInfo" + " | " +  idx + " | " + mTextSize + " | " + mText + " | " + mWidth);
        }
    }

    public SrcuKeyPadView(Context context, int padType, Object targetObj) {
        super(context);
        mContext = context;
        mPadType = padType;
        mTargetObj = targetObj;
        mKeyMap = SrcuUtil.getKeyMap(padType);

        init(padType);
    }

    private void init(final int padType) {
        View view = inflate(mContext, R.layout.v_srcu_keypad, this);
        mEditText = (EditText)view.findViewById(R.id.v_srcu_guide_text);
        mFocusView = (TextView)view.findViewById(R.id.v_srcu_focus_view);

        final Res.Image keypadBg;
        // With the guide, the editor stays visible, input is capped at 30 characters, and both dim
        // overlays shift down by the guide height to line up with the lowered rows.
        if(SrcuUtil.isGuideUseAble(padType)) {
            InputFilter[] filter = new InputFilter[1];
            filter[0] = new InputFilter.LengthFilter(30);
            mEditText.setFilters(filter);

            keypadBg = Res.drawable.ime_rcu_bg_num_on;

            mHeightDifference = SrcuConst.SrcuKeyPad.PAD_GUIDE_HEIGHT;
            ConstraintLayout.LayoutParams paramsConversion = (ConstraintLayout.LayoutParams) view.findViewById(R.id.v_srcu_conversion_dim).getLayoutParams();
            paramsConversion.topMargin += mHeightDifference;
            ConstraintLayout.LayoutParams paramsConfirm = (ConstraintLayout.LayoutParams) view.findViewById(R.id.v_srcu_confirm_dim).getLayoutParams();
            paramsConfirm.topMargin += mHeightDifference;

        } else {
            // Without the guide the editor is hidden and takes no input, so focus and keys go to
            // this view instead.
            mEditText.setInputType(InputType.TYPE_NULL);
            mEditText.setVisibility(View.GONE);

            keypadBg = Res.drawable.ime_rcu_bg_num_off;

            // An AuthView target also blocks the whole confirm row and shows its dim overlay, so
            // arrow keys cannot reach confirm.
            if(mTargetObj instanceof AuthView) {
                addBlockBtn(new int[] {0, 6}, new int[] {1, 6}, new int[] {2, 6});
                view.findViewById(R.id.v_srcu_confirm_dim).setVisibility(View.VISIBLE);
            }
        }
        // Always blocked: column 2 of rows 4 and 5, all of editor row 0, and all of row 5, so
        // arrow keys never land on the editor or the move cells. refresh itself does not check
        // this list.
        addBlockBtn(new int[][] { {2, 4} });
        addBlockBtn(new int[][] { {2, 5} });
        addBlockBtn(new int[] {0, 0}, new int[] {1, 0}, new int[] {2, 0});
        addBlockBtn(new int[] {0, 5}, new int[] {1, 5}, new int[] {2, 5});

        Res.setBackground(mFocusView, Res.drawable.ime_num_foc);
        Res.setBackground(view.findViewById(R.id.v_srcu_background), keypadBg);
        Res.setBackground(view.findViewById(R.id.v_srcu_conversion_dim), Res.drawable.ime_rcu_cha_change_dis);
        Res.setBackground(view.findViewById(R.id.v_srcu_confirm_dim), Res.drawable.ime_rcu_done_dis);

        // Listeners are attached and focus is requested only when the first draw succeeds. The
        // focus holder is this view when the editor is gone, and the editor otherwise.
        if(refresh(SrcuConst.SrcuKeyPad.DEFAULT_LOCATION[0], SrcuConst.SrcuKeyPad.DEFAULT_LOCATION[1])) {
            View focusView = (mEditText.getVisibility() == View.GONE) ? this : mEditText;

            mEditText.setOnClickListener(mOnClickListener);

            if(focusView != null) {
                focusView.setOnKeyListener(mOnKeyListener);
                focusView.setOnFocusChangeListener(mOnFocusChangeListener);
                focusView.setFocusable(true);

                FocusSetter.setTargetView(focusView).setMyself();

                LogUtil.debug(LOGD, "init" + " | " + "END !!! " + focusView.requestFocus());
            }
        }
    }

    /**
     * Losing focus closes the whole window UI.
     */
    private OnFocusChangeListener mOnFocusChangeListener = (view, isFocus) -> {
        if(!isFocus) {
            SrcuManager.INSTANCE.hideWindowUi();
        }
    };

    private OnClickListener mOnClickListener = view -> {
    };

    private boolean refresh(int newPadX, int newPadY) {
        LogUtil.debug(LOGD, "refresh" + " | " + newPadX + " | " + newPadY);

        boolean isResult = false;

        try {
            // Row 0 highlights the editor and hides the box; refresh returns false there but still
            // records the position.
            if(newPadY == 0) {
                mEditText.setTextColor(0xFF1A1A1A);
                mEditText.setBackgroundColor(0xFFF4F4F4);

                mFocusView.setVisibility(GONE);
            } else {
                mEditText.setTextColor(0xFFD4D4D4);
                mEditText.setBackgroundColor(0x4C000000);

                mFocusView.setVisibility(VISIBLE);

                // Column 1, row 4 gives index 11, the zero cell.
                mCurrentIdx = 1+newPadX+(newPadY-1)*3;
                KeyPadInfo keyPadInfo = new KeyPadInfo(mCurrentIdx);

                int padX, padY;

                padX = SrcuConst.SrcuKeyPad.PAD_DEFAULT_LEFT_MARGIN;
                // The confirm bar and the left move cell start at the left margin, the right move
                // cell is offset by one move-cell width, and every other cell is offset by its
                // column times the pad width.
                if(newPadY == SrcuConst.SrcuKeyPad.CONFIRM_LOCATION[1]) {
                    padX += 0;
                } else if(newPadY == SrcuConst.SrcuKeyPad.DIRECTION_RIGHT_LOCATION[1]) {
                    if(newPadX == SrcuConst.SrcuKeyPad.DIRECTION_RIGHT_LOCATION[0]) {
                        padX += SrcuConst.SrcuKeyPad.DIRECTION_WIDTH;
                    } else {
                        padX += 0;
                    }
                } else {
                    padX += SrcuConst.SrcuKeyPad.PAD_WIDTH*newPadX;
                }

                // The confirm bar is lifted by one pad height, which places it at the same
                // vertical offset as row 5.
                padY = SrcuConst.SrcuKeyPad.PAD_DEFAULT_TOP_MARGIN + SrcuConst.SrcuKeyPad.PAD_HEIGHT*(newPadY-1) + mHeightDifference;
                if(newPadY == SrcuConst.SrcuKeyPad.CONFIRM_LOCATION[1]) {
                    padY -= SrcuConst.SrcuKeyPad.PAD_HEIGHT;
                }
                mFocusView.setX(padX);
                mFocusView.setY(padY);
                mFocusView.setText(keyPadInfo.mText);
                mFocusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyPadInfo.mTextSize);

                ViewGroup.LayoutParams params = mFocusView.getLayoutParams();
                params.width = keyPadInfo.mWidth;
                mFocusView.setLayoutParams(params);

                LogUtil.debug(LOGD, "refresh" + " | " + padX + " | " + padY + " | " + mCurrentIdx);
                isResult = true;
            }

            // The position is saved for row 0 as well, but not when a step above throws.
            mPadX = newPadX;
            mPadY = newPadY;
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "refresh" + " | " + "Exception");
            ex.printStackTrace();
        }
        return isResult;
    }

    private OnKeyListener mOnKeyListener = (view, keyCoad, keyEvent) -> {
        boolean isResult = false;

        // Only key-down is handled; every other action returns false.
        int action = keyEvent.getAction();

        if(action == KeyEvent.ACTION_DOWN) {
            try {
                if(keyCoad >= KeyEvent.KEYCODE_DPAD_UP && keyCoad <= KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int newPadX = mPadX;
                    int newPadY = mPadY;

                    int[] changeLocation;

                    // Each arrow proposes a one-step target, which getResultLocation may remap.
                    if(keyCoad == KeyEvent.KEYCODE_DPAD_UP) {               changeLocation = getResultLocation(newPadX, newPadY-1);
                    } else if(keyCoad == KeyEvent.KEYCODE_DPAD_DOWN) {      changeLocation = getResultLocation(newPadX, newPadY+1);
                    } else if(keyCoad == KeyEvent.KEYCODE_DPAD_LEFT) {      changeLocation = getResultLocation(newPadX-1, newPadY);
                    } else if(keyCoad == KeyEvent.KEYCODE_DPAD_RIGHT) {     changeLocation = getResultLocation(newPadX+1, newPadY);
                    } else {                                                changeLocation = SrcuConst.SrcuKeyPad.DEFAULT_LOCATION;
                    }

                    isResult = refresh(changeLocation[0], changeLocation[1]);

                } else if(mKeyMap.contains(Integer.valueOf(keyCoad))) {
                    // A key found at position 7 moves focus to column 1, row 3.
                    int index = mKeyMap.indexOf(keyCoad);

                    // With the guide shown, the key is left unconsumed, so the focused editor
                    // receives it as normal input; without the guide, the cell's key is sent
                    // through onClick.
                    if(refresh(index%3, index/3+1) && !SrcuUtil.isGuideUseAble(mPadType)) {
                        isResult = true;
                    }

                    if(isResult) {
                        SrcuKeyPadView.this.onClick();
                    }
                } else if(keyCoad == KeyEvent.KEYCODE_DPAD_CENTER) {
                    SrcuKeyPadView.this.onClick();
                }
            } catch (Exception ex) {
                LogUtil.debug(LOGD, "mOnKeyListener" + " | " + "Exception");
                ex.printStackTrace();
            }
        }
        LogUtil.debug(LOGD, "mOnKeyListener" + " | " + action + " | " + keyCoad + " | " + isResult);

        return isResult;
    };

    private void onClick() {
        if(mPadY == 0) {
            LogUtil.debug(LOGD, "onClick" + " | " + "EditText Ignore");
        } else if(mPadY == SrcuConst.SrcuKeyPad.CONFIRM_LOCATION[1]) {
            SrcuManager.INSTANCE.hideWindowUi();

            String text = mEditText.getText() + "";
            if(mPadType == 0 ||
               mPadType == 4) {
                SrcuUtil.sendStringKeyCode(text);
            }

            LogUtil.debug(LOGD, "onClick" + " | " + mPadType + " | " + text);
        } else {
            // A pad-row refresh always sets an index of at least 1, because cell indices start at
            // 1.
            if(mCurrentIdx >= 1) {
                int keyCode = mKeyMap.get(mCurrentIdx-1);

                // custom left/right keys are mapped to the D-pad keys
                if(keyCode == SrcuConst.SrcuKeyPad.KEYCODE_CUSTOM_LEFT) {
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                }
                if(keyCode == SrcuConst.SrcuKeyPad.KEYCODE_CUSTOM_RIGHT) {
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                }

                // Types 1 to 3 send the key to the target view and type 5 sends it as a system key
                // code. Other types edit the local editor, where left and right move its cursor.
                if(mPadType == 1 ||
                        mPadType == 2 ||
                        mPadType == 3) {
                    SrcuUtil.sendKeyDown(((View)mTargetObj), keyCode);
                } else if(mPadType == 5) {
                    SrcuUtil.sendKeyCode(keyCode);
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    SrcuUtil.moveCursorPosition(mEditText, keyCode);
                } else {
                    SrcuUtil.sendKeyDown(mEditText, keyCode);
                }

                LogUtil.debug(LOGD, "onClick" + " | " + mPadType + " | " + keyCode + " | " + mTargetObj);
            }
        }
    }

    /**
     * Special cases: up from the confirm row lands on the zero cell (1,4), and down from (2,3)
     * also lands there instead of the blocked (2,4). Right from the confirm bar wraps to the first
     * cell (0,1).
     */
    private int[] getResultLocation(int padX, int padY) {
        LogUtil.debug(LOGD, "getResultLocation" + " | " + padX + " | " + padY);

        int[] location = new int[2];
        try {
            location[0] = padX;
            location[1] = padY;

            if(mPadY == 6 && padY == 5) {
                location[0] = 1;
                location[1] = 4;
            }

            if(mPadX == 2 && mPadY == 3 && padY == 4) {
                location[0] = 1;
                location[1] = 4;
            }

            if(mPadY == SrcuConst.SrcuKeyPad.CONFIRM_LOCATION[1] && mPadX - padX < 0) {
                location[0] = 0;
                location[1] = 1;
            }

            // The deltas are the current position minus the unremapped target, which is the step
            // negated.
            location = checkBlockBtn(location, mPadX - padX, mPadY - padY);
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "getResultLocation" + " | " + "Exception");
            ex.printStackTrace();
        }

        LogUtil.debug(LOGD, "getResultLocation" + " | " + location[0] + " | " + location[1]);

        return location;
    }

    private void addBlockBtn(int[] ... list) {
        if(mBlockBtnList == null) {
            mBlockBtnList = new ArrayList<>();
        }
        mBlockBtnList.addAll( new ArrayList<int[]>(Arrays.asList(list)) );
    }

    /**
     * A column past 2 continues on the next row, at column 1 if that row is 4; then columns wrap
     * within 0 to 2 and rows within 1 to 6. Right from (2,1) gives (3,1), which becomes row 2 and
     * then (0,2). Right from (2,3) lands on (1,4).
     */
    private int[] checkBlockBtn(int[] location, int padX, int padY) {
        try {
            if(location[0] > 2) {
                ++location[1];
                if(location[1] == 4) {
                    location[0] = 1;
                }
            }
            
            location[0] = (location[0] < 0) ? 2 : (location[0] > 2) ? 0 : location[0];
            location[1] = (location[1] < 1) ? 6 : (location[1] > 6) ? 1 : location[1];

            LogUtil.debug(LOGD, "checkBlockBtn" + " | " + location[0] + " | " + location[1]);
            
            // A blocked cell is passed by repeating the same step and checking again. Down from
            // (1,4) meets the blocked (1,5) and goes on to (1,6). The recursion stops only at an
            // unblocked cell.
            for(int[] blockInfo : mBlockBtnList) {
                if(location[0] == blockInfo[0] && location[1] == blockInfo[1]) {
                    location[0] -= padX;
                    location[1] -= padY;
                    location = checkBlockBtn(location, padX, padY);
                    break;
                }
            }    
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return location;
    }
}
