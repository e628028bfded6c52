/*
 * Shows a numeric pad of six columns by two rows with a moving focus box, and turns remote keys
 * into focus moves and key presses. onKey turns each arrow key into a one-cell step for refresh,
 * each digit key into a jump to the cell that holds that digit, and the center key into a call to
 * sendClick. refresh keeps the focus position in mPadX and mPadY and the cell index in
 * mCurrentIdx, and sendClick reads these, so a click acts on the cell that refresh last drew. A
 * row value of 2 marks focus as having left the pad: the box is hidden and clicks are ignored
 * until an arrow key brings focus back.
 */
package com.evtavik.google.tv.common.util.srcu.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.srcu.SrcuConst;
import com.evtavik.google.tv.common.util.srcu.SrcuUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class SrcuDcaPadView extends RelativeLayout {
    private static final String LOGD = "SrcuDcaPadView";

    private Context mContext;
    private TextView mFocusView;
    private View mVoiceGuide;

    /**
     * Focus column runs 0 to 5 and row 0 to 1; row 2 means focus is outside the pad.
     */
    private int mPadX = 0;
    private int mPadY = 0;
    /**
     * Cell index y*6+x of the focused cell, kept for sendClick.
     */
    private int mCurrentIdx;

    public SrcuDcaPadView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = inflate(mContext, R.layout.v_srcu_dcapad, this);
        mVoiceGuide = view.findViewById(R.id.v_srcu_dcapad_voice);
        mFocusView = (TextView)view.findViewById(R.id.v_srcu_dcapad_focus_view);
        Res.setBackground(mFocusView, Res.drawable.ime_num_foc);
        Res.setBackground(mVoiceGuide, Res.drawable.info_dca_voice);
        Res.setBackground(view.findViewById(R.id.v_srcu_dcapad_bg), Res.drawable.ime_bg_dca);

        // Fixed-size layout rules that put the pad in the top end corner; these rules apply only
        // when the parent is a RelativeLayout.
        LayoutParams params = new LayoutParams(SrcuConst.SrcuDcaPad.WIDTH, SrcuConst.SrcuDcaPad.HEIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_END);
        setLayoutParams(params);
    }

    public boolean onKey(int keyCode) {
        boolean isResult = false;
        try {
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {             isResult = refresh(mPadX, mPadY-1);
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {    isResult = refresh(mPadX, mPadY+1);
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {    isResult = refresh(mPadX-1, mPadY);
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {   isResult = refresh(mPadX+1, mPadY);
            } else if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // DCA_KEY_MAP lists key codes by cell index, so a key's position gives its cell:
                // position 7 goes to column 1, row 1.
                int index = SrcuConst.SrcuDcaPad.DCA_KEY_MAP.indexOf(keyCode);
                refresh(index%6, index/6);
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {  isResult = sendClick();
            }
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "onKey" + " | " + "Exception");
            ex.printStackTrace();
        }
        LogUtil.debug(LOGD, "onKey" + " | " + keyCode + " | " + isResult);
        return isResult;
    }

    private boolean refresh(int newPadX, int newPadY) {
        boolean isResult = false;

        try {
            LogUtil.debug(LOGD, "refresh" + " | " + newPadX + " | " + newPadY + " | " + mPadX + " | " + mPadY);

            // Moving down off row 1, or moving down from row 0 in the confirm column, leaves the
            // pad. The row becomes 2, the box is hidden and false is returned, while mPadX is kept
            // so an up move can return to the same column.
            if((newPadY == 2 && mPadY == 1) ||
               (newPadY == 1 && mPadY == 0 && newPadX == SrcuConst.SrcuDcaPad.CONFIRM_LOCATION[0])) {
                mPadY = 2;
                mFocusView.setVisibility(GONE);
                return isResult;
            }
            mFocusView.setVisibility(VISIBLE);

            // Columns and rows wrap: left from column 0 lands on column 5, and up from row 0 lands
            // on row 1. Down from the outside row 2 gives row 3, which wraps to row 0.
            if(newPadX < 0) {
                newPadX = 5;
            } else if(newPadX > 5) {
                newPadX = 0;
            }

            if(newPadY < 0) {
                newPadY = 1;
            } else if(newPadY > 1) {
                newPadY = 0;
            }

            // Row 1, column 4 gives index 10, which getPadText labels 0.
            mCurrentIdx = newPadY*6+newPadX;
            String text = getPadText(mCurrentIdx);
            float textSize;

            ViewGroup.LayoutParams params = mFocusView.getLayoutParams();
            int padX, padY;

            // In the confirm column the box gets its own size and smaller text, and it is placed
            // at the top margin for either row, so both confirm cells show the same box.
            if(newPadX == SrcuConst.SrcuDcaPad.CONFIRM_LOCATION[0]) {
                params.width = SrcuConst.SrcuDcaPad.FOCUSED_CONFIRM_WIDTH;
                params.height = SrcuConst.SrcuDcaPad.FOCUSED_CONFIRM_HEIGHT;

                textSize = (float)13.8;
                padX = SrcuConst.SrcuDcaPad.PAD_DEFAULT_LEFT_MARGIN + SrcuConst.SrcuDcaPad.PAD_WIDTH*newPadX;
                padY = SrcuConst.SrcuDcaPad.PAD_DEFAULT_TOP_MARGIN;
            } else {
                params.width = SrcuConst.SrcuDcaPad.FOCUSED_PAD_WIDTH;
                params.height = SrcuConst.SrcuDcaPad.FOCUSED_PAD_HEIGHT;

                textSize = (float)21.9;
                padX = SrcuConst.SrcuDcaPad.PAD_DEFAULT_LEFT_MARGIN + SrcuConst.SrcuDcaPad.PAD_WIDTH*newPadX;
                padY = SrcuConst.SrcuDcaPad.PAD_DEFAULT_TOP_MARGIN + SrcuConst.SrcuDcaPad.PAD_HEIGHT*newPadY;
            }

            // The new size and position are applied before mPadX and mPadY change, so if a call
            // throws, the old focus stays recorded and false is returned.
            mFocusView.setLayoutParams(params);
            mFocusView.setX(padX);
            mFocusView.setY(padY);
            mFocusView.setText(text);
            mFocusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            mPadX = newPadX;
            mPadY = newPadY;
            isResult = true;

            LogUtil.debug(LOGD, "refresh" + " | " + params.width + " | " + params.height + " | " + padX + " | " + padY + " | " + text);
        } catch (Exception ex) {
            LogUtil.debug(LOGD, "refresh" + " | " + "Exception");
            ex.printStackTrace();
        }
        return isResult;
    }

    /**
     * Maps a cell index to its label: indices 0 to 4 show 1 to 5, 6 to 9 show their own value, 10
     * shows 0, and 5 and 11, the last column, show the confirm label.
     */
    private String getPadText(int idx) {
        String text;
        if(idx == 10) {                     text = "0";
        } else if(idx == 5 || idx == 11) {  text = "완료";
        } else if(idx < 5) {                text = "" + (idx+1);
        } else {                            text = "" + idx;
        }

        LogUtil.debug(LOGD, "getPadText" + " | " + idx + " | " + text);
        return text;
    }

    public void show(boolean isShow) {
        // The voice guide margin is reset to its default both when the pad is shown and when it is
        // hidden.
        moveVoiceUi(true);

        if(isShow) {
            setVisibility(View.VISIBLE);
            // Every show puts focus back on the default cell.
            refresh(SrcuConst.SrcuDcaPad.DEFAULT_LOCATION[0], SrcuConst.SrcuDcaPad.DEFAULT_LOCATION[1]);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void moveVoiceUi(boolean isDefaultLocation) {
        if(mVoiceGuide != null) {
            // The voice guide must sit in a ConstraintLayout, or this cast fails.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mVoiceGuide.getLayoutParams();
            params.topMargin = isDefaultLocation ? SrcuConst.SrcuDcaPad.DEFAULT_VOICE_TOP_MARGIN : SrcuConst.SrcuDcaPad.LIST_VOICE_TOP_MARGIN;
        }
    }

    private boolean sendClick() {
        // Row 2 means focus is outside the pad, so the click is not consumed.
        if(mPadY == 2) {
            return false;
        }
        // Indices 5 and 11 are the confirm cells. Confirming tunes to the channel at index 0
        // through the live TV channel manager, and does nothing when no main activity is
        // registered.
        boolean isConfirm = mCurrentIdx == 5 || mCurrentIdx == 11;
        if(isConfirm) {
            MainActivity activity = STBGlobal.getInstance().getMainActivity();
            if(activity != null) {
                LiveTvChannelManager.getInstance(activity).moveToChannelIdx(0);
            }
        } else {
            // Every other cell sends the key code stored at its index, in the same list that onKey
            // searches for digit keys.
            int key = SrcuConst.SrcuDcaPad.DCA_KEY_MAP.get(mCurrentIdx);
            SrcuUtil.makeKeyEvent(key);
        }

        LogUtil.debug(LOGD, "onClick" + " | " + mCurrentIdx + " | " + isConfirm);
        return true;
    }
}
