/*
 * Keeps the mouse pointer's visible state and pushes it to the box through STBAPIManager.
 * setMousePointerVisible updates the cached flag at once, removes any queued show or hide message
 * and queues one new one. The handler then sets the flag again and sends "1" or "0", so of several
 * quick calls only the last one reaches STBAPIManager. The Handler binds to the looper of the
 * thread that first calls getInstance, so that thread needs one.
 */
package com.evtavik.google.tv.global;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public final class MousePointerManager {

    private static final String LOGD = MousePointerManager.class.getSimpleName();

    /**
     * The ordinals serve as Message.what codes: 0 hides the pointer and 1 shows it.
     */
    public enum eMouseVisibleStatus {

        MOUSE_INVISIBLE,        // 마우스 Invisible 처리 Msg
        MOUSE_VISLBLE           // 마우스 Visible 처리 Msg
    }

    private static MousePointerManager mMousePointerManager;

    //mouse
    private boolean mMouseVisible                           = true;


    public static MousePointerManager getInstance() {

        if(mMousePointerManager == null) mMousePointerManager = new MousePointerManager();

        return mMousePointerManager;
    }

    private MousePointerManager() {
        LogUtil.info(LOGD, "MousePointerManager() called. create constructor");
    }

    /**
     * Mouse 가 Visible 되어 있는지의 여부 반환
     */
    public boolean isMouseVisible() {

        return mMouseVisible;
    }

    /**
     * Mouse Visible을 설정한다.
     */
    public void setMousePointerVisible(boolean mouseVisible) {
        LogUtil.info(LOGD, "setMousePointerVisible() called. mouseVisible : "+mouseVisible);

        mMouseHandler.removeMessages(eMouseVisibleStatus.MOUSE_INVISIBLE.ordinal());
        mMouseHandler.removeMessages(eMouseVisibleStatus.MOUSE_VISLBLE.ordinal());

        if (true == mouseVisible) {

            mMouseVisible = true;
            mMouseHandler.sendEmptyMessage(eMouseVisibleStatus.MOUSE_VISLBLE.ordinal());
        }
        else {

            mMouseVisible = false;
            mMouseHandler.sendEmptyMessage(eMouseVisibleStatus.MOUSE_INVISIBLE.ordinal());
        }
    }

    private Handler mMouseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(LOGD, "mMouseHandler.handleMessage() called");

            // Any what other than the hide code shows the pointer.
            if (eMouseVisibleStatus.MOUSE_INVISIBLE.ordinal() == msg.what) { // invisible

                mMouseVisible = false;
                STBAPIManager.getInstance().setMousePointerVisible("0");
            }
            else { // visible

                mMouseVisible = true;
                STBAPIManager.getInstance().setMousePointerVisible("1");
            }

            LogUtil.debug(LOGD, "mMouseHandler.handleMessage() mMouseVisible : "+(mMouseVisible?"YES":"NO"));
            // Returning false also lets Handler.handleMessage run, which does nothing here.
            return false;
        }
    });
}
