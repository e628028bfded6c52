/*
 * Gathers one VOD playback's state into a single mutable object: menu and block data, payment and
 * synopsis, list and corner positions, fast-channel settings and player state. Callers set and
 * read most fields directly. The class adds only getters and two checks: a play-type grouping, and
 * a test of whether the requested start time matches the expected starting point.
 */
package com.evtavik.google.tv.player.vod.data;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.payment.vod.FromMenu;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.PromotionType2;
import com.evtavik.google.tv.payment.vod.RequestFrom;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.player.vod.VodRatingInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;

import java.util.ArrayList;

public class VODContentInfo {
    public String contentTitle;
    public String menuId;
    public String kidsCharId;
    public ContentWaterMarkInfo watermarkInfo;
    public VodRatingInfo mVodRating;
    public int mVodRatingJumpTime;
    public int mContinueTime;
    public String mIsGift;
    public String mAgeChecked;
    public String gCode;
    /**
     * The block and clip fields share the BlockInfo type but are independent, and nothing in this
     * class chooses between them.
     */
    public BlockInfo mBlockInfo; // 박스용
    public BlockInfo mClipInfo; // 클립용
    public String mType; // xpg, euxp 구별을 위해, 선호메뉴인것인지 구별용

    public PlayType playType;
    public PlayOption playOption;
    public PromotionType2 promotionType;
    public boolean discountPackage;
    public PaymentInfo paymentInfo;
    /**
     * Starts at PlayMode.DEFAULT rather than null, so reading it before assignment gives the
     * default mode.
     */
    public PlayMode playMode = PlayMode.DEFAULT;
    public boolean isPurchased;
    public SynopsisInfo synopsis;
    public String contentUrl;
    public String contentUrlHls;
    public String hlsLicenseUrl;

    public TvApp tvAppData;
    public PlayContentListInfo playContentListInfo;
    public LogData logData;
    public boolean isPromotionBlock = false;

    public ResizeInfo resizeInfo;

    public int playListCurIndex;
    public boolean isCorenerStart = false;
    /**
     * Starts as the string "0" rather than null.
     */
    public String cornerId = "0";
    public String cornerTitle;
    public ArrayList<CollectionInfo> collectionList;
    public int cornerIndex;
    public int cornerStartIndex;
    public boolean cornerPaymentBlock = false;
    public boolean cornerNextPlay = false;
    public boolean isNextSeries = false;
    public boolean pressedStop = false;

    /**
     * isAvailableGradeInfo compares this value against mVodRatingJumpTime or against zero.
     */
    public int requestStartTime = 0;// URI를 호출할 때 사용하는 시작 시간
    public int requestEndTime = 0;// URI를 호출할 때 사용하는 끝 시간

    public boolean isChildBlock = false;
    public SSMEnumData.eSeeingPathType seeingPath;

    public String trackId = null;
    public String uxReference = null;
    public String sessionId = null;
    public String blockTrackId = null;
    public boolean isBooleanOKInfo = true;
    public boolean isBooleanWingIndicator = false;

    public FromMenu mFromMenu;
    public boolean sentChargePeriod = false;
    public boolean isTComSynopsis = false;

    public int playStartIndex;
    public int playContentStartIndex;

    public int previewVodTime = 0;
    public int previewVodLimitTime = 0;

    public int getPreviewVodTime() {
        return previewVodTime;
    }

    public int getPreviewVodLimitTime() {
        return previewVodLimitTime;
    }

    public boolean mIsStartLogFinish = false;
    public boolean isFreeContent = false;
    public boolean isDirectView = false;
    public boolean mIsSeniorPlay = false;
    /**
     * Stays null until a caller assigns a list, so iterating it unassigned throws a
     * NullPointerException.
     */
    public ArrayList<PlayObject.PlayItem> playList = null;
    public boolean mIsAiHighlight = false; // AI하이라이트 재생용 flag 1 : AI하이이트에서 호출함.
    public boolean mIsOcean = false; // Ocean 호출로 인해 쓰는 변수
    public String fastChMenuId; // 다음에 다시보기가 종료 될 때 다른메뉴로 이동하기 위한 menu id
    public String fastChGenreId = null; // ocean 빠른채널 장르
    public String fastChGenreNm = null;
    public String fastChChannelId = null; // ocean 채널 id
    public String fastChChannelNm = null;
    /**
     * A boxed Boolean that starts null, giving three states: unset, true or false. Unboxing it
     * while null throws.
     */
    public Boolean isFastChNextItemDirect = null;
    public FastChannelManager.FastChPlayType fastChPlayType = FastChannelManager.FastChPlayType.NONE;// 빠른채널 플레이 타입
    public eVODPlayerState vodState;
    public boolean isFirstCheckSubTitle = false; // VodCaptionManager에서 사용한다.
    public boolean keepWeb = false;// 웹픽해상도가 필요한경우 플래그
    public boolean useScreenResize = false; // 화면 축소 여부
    public boolean isSeamlessVod = false; // 시이므리반복재생 플래그
    public String profileId = null;
    public boolean mIsFromBtvPlus = false;
    public RequestFrom requestFromMenu = RequestFrom.DEFAULT;


    public PlayType getVODPlayType() {
        return playType;
    }

    /**
     * True for exactly five play types: DEFAULT, PREVIEW_LIMIT_PURCHASED, TRAILER, PREVIEW_LIMIT
     * and BLOCK. Any other value, including null, gives false, because == never dereferences
     * playType.
     */
    public boolean isRequestInsidePlayType() {
        return PlayType.DEFAULT == playType
                || PlayType.PREVIEW_LIMIT_PURCHASED == playType
                || PlayType.TRAILER == playType
                || PlayType.PREVIEW_LIMIT == playType
                || PlayType.BLOCK == playType;
    }

    /**
     * True only when mContinueTime is zero. Then, with a positive jump time, requestStartTime must
     * equal it; otherwise it must be zero. Example: continue 0, jump 15, start 15 gives true;
     * start 0 gives false; continue 30 always gives false.
     */
    public boolean isAvailableGradeInfo() {
        boolean bRet;

        bRet = mContinueTime == 0
                ? mVodRatingJumpTime > 0
                ? (requestStartTime == mVodRatingJumpTime)
                : (requestStartTime == 0)
                : false;

        // Logs all three inputs on every call, whatever the result.
        LogUtil.info("VODContentInfo", "isAvailableGradeInfo(), mContinueTime : " + mContinueTime + ", mVodRatingJumpTime : " + mVodRatingJumpTime + ", requestStartTime : " + requestStartTime);
        return bRet;
    }
}
