/*
 * Debounces key handling. setKeyDelay marks the instance busy and posts a delayed message that
 * clears the flag, and callers check isBusy to ignore keys in the meantime. Each instance has a
 * tag and a Handler bound to the Looper of the thread that created it. It must therefore be built
 * on a thread with a Looper, and the flag is cleared on that thread. clear detaches the handler,
 * after which setKeyDelay no longer arms the delay.
 */
package com.evtavik.google.tv.common.util;

import android.os.Handler;
import android.os.Message;

public final class KeyDelayUtil
{
    /**
     * The only message type this private handler uses, so removeMessages with it cancels any
     * pending reset.
     */
    private static final int MSG_RESET_KEY_DELAY = 591259;
    private static final String LOGD = KeyDelayUtil.class.getSimpleName();
    private String mTag;
    private boolean mIsBusy = false;
    /**
     * Runs after the delay to end the busy period; msg.obj carries the string passed to
     * setKeyDelay and is used only for logging.
     */
    private Handler mHandlerTimer = new Handler(msg ->
                                                {
                                                    if (msg.what == MSG_RESET_KEY_DELAY)
                                                    {
                                                        mIsBusy = false;
                                                        LogUtil.debug(LOGD, "subTag: " + mTag + "#" + msg.obj + ", reset KeyDelay.");
                                                    }
                                                    return true;
                                                });

    /**
     * Annotation type used only to group sub-tag string constants, which callers can pass as
     * setKeyDelay's obj; its members are implicitly public static final.
     */
    public @interface SUB_TAG
    {
        String VOD_PLAYBAR_INSIDE_SCENES_MOVE = "InsideScenesMove";
        String VOD_PLAYBAR_INSIDE_SCENES_LEFT = "InsideScenesMoveLeft";
        String VOD_PLAYBAR_INSIDE_SCENES_RIGHT = "InsideScenesMoveRight";

        String VOD_PLAYBAR_INSIDE_DETAIL_LEFT = "InsideDetailMoveLeft";
        String VOD_PLAYBAR_INSIDE_DETAIL_RIGHT = "InsideDetailMoveRight";

        String VOD_PLAYBAR_INSIDE_PERSON_LEFT = "InsideUiManagerLeft";
        String VOD_PLAYBAR_INSIDE_PERSON_RIGHT = "InsideUiManagerRight";

        String VOD_PLAYBAR_INSIDE_PERSON_CENTER_OK = "InsideUiManagerOk";
        String VOD_PLAYBAR_INSIDE_PERSON_CENTER_DOWN = "InsideUiManagerDown";

        String VOD_PLAYBAR_MENU_LAYOUT = "MenuLayout";
        String VOD_PLAYBAR_ACCESSBLOCK_POPUP = "AccessBlockPopup";
        String VOD_PLAYBAR_SERIES = "Series";

        String VOD_ENDING_INSIDE_SYNOPSIS_LEFT = "InsideSynopsisMoveLeft";
        String VOD_ENDING_INSIDE_SYNOPSIS_RIGHT = "InsideSynopsisMoveRight";

        String SETTING_PERSONALIZED_KEY_LEFT = "PersonalizedKeyLeft";
        String SETTING_PERSONALIZED_KEY_RIGHT = "PersonalizedKeyRight";

        String TAB_BLOCK_MOTION_LIVE_SUGGEST = "TAB_BLOCK_MOTION_LIVE_SUGGEST";
        String TAB_BLOCK_MOTION_VOD_LIST = "TAB_BLOCK_MOTION_VOD_LIST";
        String TAB_BLOCK_MOTION_SCENE_SEARCH = "TAB_BLOCK_MOTION_SCENE_SEARCH";
        String TAB_BLOCK_MOTION_INSIDE_HOME = "TAB_BLOCK_MOTION_INSIDE_HOME";

        String FAMILY_STB_CONNECT_ALARM_CHECKBOX = "FamliyStbConnectAlarmCheckBox";

        String TVAPP_DOCK_SETTING = "TVAPP_DOCK_SETTING";
    }

    public KeyDelayUtil(String tag)
    {
        mTag = tag;
    }

    public boolean isBusy()
    {
        if (mIsBusy)
        {
            LogUtil.debug(LOGD, "isBusy. subTag: " + mTag);
        }
        return mIsBusy;
    }

    /**
     * Restarts the busy period. Any pending reset is cancelled first, so setKeyDelay(x, 500) at 0
     * ms and again at 200 ms keeps the instance busy until 700 ms rather than 500.
     */
    public void setKeyDelay(String obj, int delayTime)
    {
        // After clear the handler is gone and the call is ignored, leaving the instance not busy.
        if (mHandlerTimer == null)
        {
            LogUtil.debug(LOGD, "setKeyDelay. subTag: " + mTag + "#" + obj + "Handler is null.");
            return;
        }

        reset();
        mIsBusy = true;

        Message msg = mHandlerTimer.obtainMessage();
        msg.what = MSG_RESET_KEY_DELAY;
        msg.obj = obj;
        mHandlerTimer.sendMessageDelayed(msg, delayTime);
        LogUtil.debug(LOGD, "setKeyDelay. subTag: " + mTag + "#" + obj + ". delay time: " + delayTime);
    }

    public void reset()
    {
        LogUtil.debug(LOGD, mTag + "#reset() called.");
        mIsBusy = false;
        if (mHandlerTimer != null)
        {
            mHandlerTimer.removeMessages(MSG_RESET_KEY_DELAY);
        }
    }

    /**
     * Final teardown: cancels the pending reset and drops the handler. From then on isBusy always
     * returns false, because setKeyDelay returns before setting the flag.
     */
    public void clear()
    {
        LogUtil.debug(LOGD, mTag + "#clear() called.");
        reset();
        mHandlerTimer = null;
    }
}
