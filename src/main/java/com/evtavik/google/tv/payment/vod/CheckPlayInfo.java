/*
 * Mutable settings for a VOD play check: play type and option, seeing path, episode, purchase,
 * preview, adult-check and fast-channel values. Each constructor passes through the four-argument
 * one, which sets the purchase type to "PURCHASE" and makes sure the seeing path is not null.
 */
package com.evtavik.google.tv.payment.vod;

import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.server.config.SSMEnumData;

public class CheckPlayInfo {


    public PlayType playType;  // play type
    public PlayOption playOption; // play option
    public SSMEnumData.eSeeingPathType seeingPath; //시청경로
    /**
     * isLastEpisode is the only flag a constructor sets; the other flags keep these defaults until
     * callers assign them.
     */
    public boolean isLastEpisode = false;
    public boolean paid = false;
    public boolean isPreview = false;
    public String purchaseType = "";
    public String mAgeChecked = "";     // 성인 인증 체크
    public boolean isSeriesCheckRating = false;     // 성인 인증 체크
    public boolean adultFlag = false;     // 성인 인증 체크
    public boolean isFromPlayBar = false;
    public FastChannelManager.FastChPlayType fastChPlayType = FastChannelManager.FastChPlayType.NONE;

    public CheckPlayInfo(PlayType playType, PlayOption playOption, SSMEnumData.eSeeingPathType seeingPath, boolean isLastEpisode) {
        // A null seeing path becomes ETC, so the field is never null right after construction.
        if (seeingPath == null) seeingPath = SSMEnumData.eSeeingPathType.ETC;
        this.playType = playType;
        this.playOption = playOption;
        this.seeingPath = seeingPath;
        this.isLastEpisode = isLastEpisode;
        this.purchaseType = "PURCHASE";
    }

    public CheckPlayInfo(String seeingPathCode) {
        // The code is looked up in the enum's code map; if the lookup gives null, the main
        // constructor falls back to ETC.
        this(PlayType.DEFAULT, PlayOption.DEFAULT, SSMEnumData.eSeeingPathType.m_oCodeEnumMap.find(seeingPathCode), false);
    }

    public CheckPlayInfo(SSMEnumData.eSeeingPathType seeingPathType) {
        this(PlayType.DEFAULT, PlayOption.DEFAULT, seeingPathType, false);
    }

    public CheckPlayInfo(SSMEnumData.eSeeingPathType seeingPathType, String fastChCallId) {
        this(PlayType.DEFAULT, PlayOption.DEFAULT, seeingPathType, false);
    }

    public CheckPlayInfo(PlayType playType, PlayOption playOption, SSMEnumData.eSeeingPathType seeingPath) {
        this(playType, playOption, seeingPath, false);
    }

    public String cwCallId = "";
}
