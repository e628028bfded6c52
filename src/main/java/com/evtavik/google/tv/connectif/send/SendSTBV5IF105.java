/*
 * Response message for the PLAY_INFO command. The constructor reduces the player's media type to
 * one of three labels. settingDATA passes that label, with the content id, VOD play type and kids
 * flag, to InterfaceInfoManager.getPlayInfo.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.PlayerManager;

public class SendSTBV5IF105 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.PLAY_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private static final String TYPE_VOD = "VOD";
    private static final String TYPE_LIVE = "Live";
    private static final String TYPE_ETC = "ETC";
    private final String mPlayType;
    private final String mContentId;
    private final PlayType mVodPlayType;
    private final boolean mIsKidsContents;

    public SendSTBV5IF105(PlayerManager.MediaType playType, String contentId, PlayType vodPlayType, boolean isKidsContents) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        // A null media type becomes "ETC" here, before any comparison is made.
        if (playType == null) {
            this.mPlayType = TYPE_ETC;
        } else {
            // Plain VOD and both promotion VOD types map to "VOD"; for example, PROMOTION_VOD_MID
            // gives "VOD". Any media type other than these and LIVE gives "ETC".
            if (playType == PlayerManager.MediaType.VOD ||
                    playType == PlayerManager.MediaType.PROMOTION_VOD_START ||
                    playType == PlayerManager.MediaType.PROMOTION_VOD_MID) {

                this.mPlayType = TYPE_VOD;

            } else if (playType == PlayerManager.MediaType.LIVE) {
                this.mPlayType = TYPE_LIVE;
            } else {
                this.mPlayType = TYPE_ETC;
            }
        }
        this.mContentId = contentId;
        this.mVodPlayType = vodPlayType;
        this.mIsKidsContents = isKidsContents;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getPlayInfo(mPlayType, mContentId, mVodPlayType, mIsKidsContents));
    }
}
