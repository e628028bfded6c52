/*
 * Tells the STB whether playback is live, VOD or something else, through a notify message with the
 * change-play-info command. The constructor collapses the player's media type into one of three
 * strings and keeps the content id, VOD play type and kids flag. settingDATA passes all four to
 * InterfaceInfoManager.getChangePlayInfo and sets the result as the data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.PlayerManager;

/**
 * STB에 실시간, VOD, 기타 동작을 하는지 전달
 */
public class SendSTBV5IF426 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.NOTIFY.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.CHANGE_PLAY_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private static final String TYPE_ETC = "ETC";
    private static final String TYPE_LIVE = "Live";
    private static final String TYPE_VOD = "VOD";

    private final String mPlayType;
    private final String mContentId;
    private final PlayType mVodPlayType;
    private final boolean mIsKidsContents;

    public SendSTBV5IF426(PlayerManager.MediaType mediaType, String contentId, PlayType vodPlayType, boolean isKidsContents) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        // A null media type maps to "ETC"; VOD and the three promotion VOD types (start, mid and
        // end) map to "VOD"; only LIVE maps to "Live"; any other media type falls to "ETC".
        if (mediaType == null) {
            mPlayType = TYPE_ETC;
        } else if (mediaType == PlayerManager.MediaType.VOD || mediaType == PlayerManager.MediaType.PROMOTION_VOD_START
                   || mediaType == PlayerManager.MediaType.PROMOTION_VOD_MID
                   || mediaType == PlayerManager.MediaType.PROMOTION_VOD_END) {
            mPlayType = TYPE_VOD;
        } else if (mediaType == PlayerManager.MediaType.LIVE) {
            mPlayType = TYPE_LIVE;
        } else {
            mPlayType = TYPE_ETC;
        }

        mContentId = contentId;
        mVodPlayType = vodPlayType;
        mIsKidsContents = isKidsContents;
    }

    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getChangePlayInfo(mPlayType, mContentId, mVodPlayType, mIsKidsContents));
    }

}
