/*
 * Shows a seven-page help guide as the view's background and pages through it with the left and
 * right D-pad keys. The constructor makes the view fill its parent, focusable and tagged with
 * LOGD, then shows page 1. The key listener moves mCurrentPosition and reloads the background from
 * the shared FileManager. When the view is detached, it asks FileManager to delete its image map.
 */
package com.evtavik.google.tv.popupFragment.votaRtt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;

public class VotaRttHelpView extends RelativeLayout {
    protected static final String LOGD = "VotaRttHelpView";

    private Context mContext;

    private FileManager mFileManager;

    private static final int LIMIT_PAGE = 7;

    /**
     * A 1-based page index that the key listener keeps within 1..LIMIT_PAGE.
     */
    private int mCurrentPosition = 1;

    public VotaRttHelpView(Context context) {
        super(context);
        LogUtil.debug(LOGD, "VotaRttHelpView create");
        mContext = context;
        mFileManager = FileManager.getInstance();
        init();
        setCurrentBackGround(mCurrentPosition);
    }

    private void init() {
        LogUtil.debug(LOGD, "VotaRttHelpView init()");
        // VotaRttManager passes this same LOGD tag to WindowUtil.removeView to find this view.
        this.setTag(LOGD);
        this.setFocusable(true);
        this.setOnKeyListener(mOnKeyListener);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setCurrentBackGround(final int position) {
        if (position < 0) {
            LogUtil.debug(LOGD, "setCurrentBackGround() position is error");
            return;
        }
        // Page 3 loads vota_guide_03.png. The fixed 0 prefix fits because pages stay single-digit.
        String fileName = "vota_guide_0" + position + ".png";
        Drawable drawable = mFileManager.getDrawable(mContext, FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName);
        if (drawable == null) {
            LogUtil.debug(LOGD, "setCurrentBackGround() drawable is null");
            return;
        }
        this.setBackground(drawable);
        LogUtil.info(LOGD, "setCurrentBackGround() | " + fileName + " | " + position);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.debug(LOGD, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
        FileManager.getInstance().deleteImageHashMap();
    }

    private OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Paging wraps around: LEFT on page 1 goes to page 7, and RIGHT on page 7 goes
                // back to page 1.
                mCurrentPosition = mCurrentPosition > 1 ? mCurrentPosition - 1 : LIMIT_PAGE;
                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mCurrentPosition = mCurrentPosition < LIMIT_PAGE ? mCurrentPosition + 1 : 1;
                handled = true;
            }
            if (handled) {
                setCurrentBackGround(mCurrentPosition);
            }
        }
        LogUtil.debug(LOGD, "mOnKeyListener " + keyCode + " | " + mCurrentPosition + " | " + handled);
        // Returning false for other keys and for key-up events leaves them to normal dispatch.
        return handled;
    };
}
