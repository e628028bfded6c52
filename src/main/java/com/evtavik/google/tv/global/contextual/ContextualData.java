/*
 * Models status events as small objects with a state and a domain, one subclass per domain. Each
 * constructor fixes the domain and copies only the fields that makeURI later reads. Null inputs
 * leave those fields empty rather than failing. The fields are protected, so Contextual, in the
 * same package, can read them directly.
 */
package com.evtavik.google.tv.global.contextual;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

public class ContextualData {
    private static final String LOGD = "ContextualData";

    /**
     * Defaults used until a subclass constructor overwrites them.
     */
    public String state = ContextualConst.STATE_TYPE.NONE;
    public String domain = "";

    /**
     * isChangeLive decides in Contextual.sendStatus whether the status is sent at once or after
     * one second. channelServiceId feeds only the kids channel check.
     */
    public static class CtLive extends ContextualData {

        protected String channelName = "";
        protected String channelNum = "";
        protected String channelServiceId = "";
        protected boolean isChangeLive = false;

        /**
         * With a null tuneInfo, name, number and service ID all stay empty strings.
         */
        public CtLive(String state, AVDvbService tuneInfo, boolean isChange) {
            domain = ContextualConst.LIVE_DOMAIN;
            this.state = state;
            isChangeLive = isChange;
            if( tuneInfo != null ) {
                channelName = tuneInfo.getName();
                channelNum = tuneInfo.getCh()+"";
                channelServiceId = tuneInfo.getSid()+"";
            }
        }
    }

    public static class CtVod extends ContextualData {

        protected String contentTitle = "";
        protected String contentId = "";

        /**
         * Takes the state from the player control type and the content from STBGlobal's current
         * VOD info.
         */
        public CtVod(BtvMediaPlayer.ControlType controlType) {
            domain = ContextualConst.VOD_DOMAIN;
            state = getControlState(controlType);
            VODContentInfo contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
            setContentInfo(contentInfo);
        }

        public CtVod(String state, VODContentInfo contentInfo) {
            domain = ContextualConst.VOD_DOMAIN;
            this.state = state;
            setContentInfo(contentInfo);
        }

        /**
         * Title fallback order: contentTitle, else cornerTitle unless it is empty or "0", else the
         * synopsis title or "". Example: an empty contentTitle with cornerTitle "0" and synopsis
         * title "X" gives "X". A null contentInfo leaves both fields empty.
         */
        private void setContentInfo(VODContentInfo contentInfo) {
            if( contentInfo != null ) {
                if( !TextUtils.isEmpty(contentInfo.contentTitle) ) {
                    contentTitle = contentInfo.contentTitle;
                } else {
                    if( !TextUtils.isEmpty(contentInfo.cornerTitle) && !"0".equalsIgnoreCase(contentInfo.cornerTitle) ) {
                        contentTitle = contentInfo.cornerTitle;
                    } else {
                        contentTitle = contentInfo.synopsis != null ? contentInfo.synopsis.title : "";
                    }
                }
                contentId = contentInfo.synopsis != null ? contentInfo.synopsis.episodeResolutionId : "";
            } else {
                LogUtil.debug(LOGD, "setContentInfo | contentInfo is Null");
            }
        }

        /**
         * Maps PLAY, PAUSE, FOWARD and REWIND to play, pause, play_ff and play_rw. Any other
         * value, including null, gives none.
         */
        private String getControlState(BtvMediaPlayer.ControlType controlType) {
            String state = ContextualConst.STATE_TYPE.NONE;
            if( controlType == BtvMediaPlayer.ControlType.PLAY) {
                state = ContextualConst.STATE_TYPE.PLAY;
            } else if( controlType == BtvMediaPlayer.ControlType.PAUSE) {
                state = ContextualConst.STATE_TYPE.PAUSE;
            } else if( controlType == BtvMediaPlayer.ControlType.FOWARD) {
                state = ContextualConst.STATE_TYPE.PLAY_FF;
            } else if( controlType == BtvMediaPlayer.ControlType.REWIND) {
                state = ContextualConst.STATE_TYPE.PLAY_RW;
            } else {
                state = ContextualConst.STATE_TYPE.NONE;
            }
            LogUtil.debug(LOGD, "getControlState | "+controlType+" | "+state);
            return state;
        }
    }

    public static class CtVoice extends ContextualData {

        protected String keyWord = "";

        /**
         * The keyword stays empty unless both defaultInfo and its request are non-null.
         */
        public CtVoice( String state, NLUManager.DefaultInfo defaultInfo ) {
            domain = ContextualConst.VS_DOMAIN;
            this.state = state;
            if( defaultInfo != null && defaultInfo.request != null ) {
                keyWord = defaultInfo.request.CtrlValue;
            }
        }
    }

    public static class CtOap extends ContextualData {

        public CtOap(String state) {
            domain = ContextualConst.OAP_DOMAIN;
            this.state = state;
        }
    }

    public static class CtAdv extends ContextualData {

        public CtAdv(String state) {
            domain = ContextualConst.ADV_DOMAIN;
            this.state = state;
        }
    }

    public static class CtBackground extends ContextualData {
        public CtBackground() {
            super();
            // The literal "none" equals STATE_TYPE.NONE.
            this.state = "none";
            domain = ContextualConst.BACKGROUND_DOMAIN;
        }
    }

    public static class CtChildLimit extends ContextualData {

        /**
         * A state of start, in any case, marks a child limit as active when makeURI builds this,
         * and any other state clears it.
         */
        public CtChildLimit(String state) {
            domain = ContextualConst.parental_domain;
            this.state = state;
        }
    }
}
