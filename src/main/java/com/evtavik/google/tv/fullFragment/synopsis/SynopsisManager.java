/*
 * Fetches the data for the ending synopsis screen and then opens that screen, or stops playback
 * when nothing can be shown. showEndingSynopsis sends four server requests at once: related
 * contents, the like/dislike rating, whether a comment was posted, and AI shop data. Every
 * callback, on success or failure, stores what it got in a field and increments mCompleteCount,
 * then calls processShowEndingSynopsis. Once four have finished, that method either builds a
 * SYNOPSIS_ENDING TransitionBundle from the stored fields or, when the rating is missing after a
 * post-roll, sends a VOD stop bundle to MainActivity.
 */
package com.evtavik.google.tv.fullFragment.synopsis;

import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.ProfileManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_012;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_037;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_037;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_095;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_312;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_095;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_312;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SynopsisManager {
    private static final String TAG = "SynopsisManager";

    /**
     * Source-only int constants that say why the ending synopsis was requested; the value is
     * carried into the bundle unchanged, and in this class only COMPLETE changes behaviour, when
     * no rating arrived.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EndingSynopsisCallOption {
        int ENDING = 0;
        int BACK = 1;
        int EXIT = 2;
        int STOP = 3;
        int COMPLETE = 4; //Post roll 완료 시 전달되는 옵션값
    }

    private final MainActivity mMainActivity;
    private VODContentInfo mVODContentInfo;
    /**
     * One of the EndingSynopsisCallOption values, kept from showEndingSynopsis until the four
     * responses are in.
     */
    private int mEndingSynopsisCallOption;
    /**
     * Number of the four requests that have finished in the current round, counting failures too;
     * processing starts when it reaches 4.
     */
    private int mCompleteCount;
    /**
     * Set only when the comment request answers with commentYn "Y" in any letter case; a failure
     * leaves it false.
     */
    private boolean mPostedComment;
    private ResponseEUXP_012 mRelationContentsInfo;
    private ResponseME_312 mRatingInfo;
    private ResponseEUXP_037 mAiShippingInfo;

    public SynopsisManager(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * All four requests read their ids from vodContentInfo.synopsis, so it must be non-null;
     * otherwise only a log line is written and no request or bundle follows.
     */
    public void showEndingSynopsis(VODContentInfo vodContentInfo, @EndingSynopsisCallOption int endingSynopsisCallOption) {
        if (vodContentInfo != null && vodContentInfo.synopsis != null) {
            mVODContentInfo = vodContentInfo;
            mEndingSynopsisCallOption = endingSynopsisCallOption;
            // The counter and the cached responses are reset here, so a second call on the
            // same instance does not reuse the values left by the first.
            mCompleteCount = 0;
            mPostedComment = false;
            mRelationContentsInfo = null;
            mRatingInfo = null;
            mAiShippingInfo = null;
            // The four requests go out back to back without waiting on each other, so their
            // callbacks can arrive in any order; the count, not the order, decides when to
            // continue.
            requestRelatedContents(mVODContentInfo.synopsis);
            requestGetContentsRating(mVODContentInfo.synopsis);
            requestGetCommentYn(mVODContentInfo.synopsis);
            requestEUXP037(mVODContentInfo.synopsis);
        } else {
            LogUtil.info(TAG, "showEndingSynopsis invalid parameter");
        }
    }

    /**
     * 연관 컨텐츠 조회
     */
    private void requestRelatedContents(SynopsisInfo synopsisInfo) {
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(TAG, "requestRelatedContents onResponse");
                // A response of any other type leaves the field null but still counts toward the
                // four completions.
                if (baseResponseDto instanceof ResponseEUXP_012) {
                    mRelationContentsInfo = (ResponseEUXP_012) baseResponseDto;
                }
                mCompleteCount++;
                processShowEndingSynopsis();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isCanceled, boolean isNetworkError, Throwable throwable) {
                LogUtil.debug(TAG, "requestRelatedContents onFailure");
                // A failure also counts, so one failed request cannot keep the screen from being
                // processed.
                mCompleteCount++;
                processShowEndingSynopsis();
            }
        };

        RequestEUXP_012 requestEUXP_012 = new RequestEUXP_012();
        requestEUXP_012.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestEUXP_012.cw_call_id.mValue = synopsisInfo.ending_cw_call_id_val;
        requestEUXP_012.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        requestEUXP_012.epsd_id.mValue = synopsisInfo.episodeID;
        requestEUXP_012.epsd_rslu_id.mValue = synopsisInfo.episodeResolutionId;
        // The related-contents request is sent with the fixed type "all", and the call id comes
        // from the synopsis field ending_cw_call_id_val.
        requestEUXP_012.type.mValue = "all";
        ServerRequest.INSTANCE.request(requestEUXP_012, serverResponse);
    }

    /**
     * 컨텐츠 rating 조회
     */
    private void requestGetContentsRating(SynopsisInfo synopsisInfo) {
        LogUtil.debug(TAG, "requestGetContentsRating");
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(TAG, "requestGetContentsRating onResponse");
                if (baseResponseDto instanceof ResponseME_312) {
                    mRatingInfo = (ResponseME_312) baseResponseDto;
                }
                mCompleteCount++;
                processShowEndingSynopsis();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isCanceled, boolean isNetworkError, Throwable throwable) {
                LogUtil.debug(TAG, "requestGetContentsRating onFailure");
                mCompleteCount++;
                processShowEndingSynopsis();
            }
        };

        RequestME_312 requestME_312 = new RequestME_312();
        // The rating request uses the fixed method name "getLikeHate", total_yn "Y" and profile
        // type code "01", with the series id of the synopsis.
        requestME_312.m.mValue = "getLikeHate";
        requestME_312.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestME_312.version_sw.mValue = STBAPIManager.getInstance().getFullFirmwareVersion();
        requestME_312.mac_address.mValue = STBGlobal.getInstance().getStbMacAddressInMemory();
        requestME_312.series_id.mValue = synopsisInfo.seriesID;
        requestME_312.total_yn.mValue = "Y";
        // getProfileId reads the globally current VOD from STBGlobal, not the synopsisInfo passed
        // in, and yields "" when it can find no id.
        requestME_312.profile_id.mValue = getProfileId();
        requestME_312.profile_type_cd.mValue = "01";
        ServerRequest.INSTANCE.request(requestME_312, serverResponse);
    }

    /**
     * GetCommentsYN 조회
     */
    private void requestGetCommentYn(SynopsisInfo synopsisInfo) {
        LogUtil.info(TAG, "requestGetCommentYn");
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(TAG, "requestGetCommentYn onResponse");
                if (baseResponseDto instanceof ResponseME_095) {
                    ResponseME_095 responseME095 = (ResponseME_095) baseResponseDto;
                    // The comparison is made on the literal, so a null commentYn simply leaves
                    // mPostedComment false.
                    if ("Y".equalsIgnoreCase(responseME095.commentYn)) {
                        mPostedComment = true;
                    }
                }
                mCompleteCount++;
                processShowEndingSynopsis();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isCanceled, boolean isNetworkError, Throwable throwable) {
                LogUtil.debug(TAG, "requestGetCommentYn onFailure");
                mCompleteCount++;
                processShowEndingSynopsis();
            }
        };

        RequestME_095 requestME_095 = new RequestME_095();
        requestME_095.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestME_095.sris_id.mValue = synopsisInfo.seriesID;
        requestME_095.profile_id.mValue = getProfileId();

        ServerRequest.INSTANCE.request(requestME_095, serverResponse);
    }

    /**
     * AI 샵 정보 조회
     */
    private synchronized void requestEUXP037(SynopsisInfo synopsisInfo) {
        LogUtil.info(TAG, "requestEUXP037");
        ServerResponse serverResponse = new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(TAG, "requestEUXP037 onResponse");
                if (baseResponseDto instanceof ResponseEUXP_037) {
                    mAiShippingInfo = (ResponseEUXP_037) baseResponseDto;
                }
                mCompleteCount++;
                processShowEndingSynopsis();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isCanceled, boolean isNetworkError, Throwable throwable) {
                LogUtil.debug(TAG, "requestEUXP037 onFailure");
                mCompleteCount++;
                processShowEndingSynopsis();
            }
        };

        RequestEUXP_037 requestEUXP037 = new RequestEUXP_037();
        requestEUXP037.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestEUXP037.epsd_id.mValue = synopsisInfo.episodeID;
        requestEUXP037.sris_id.mValue= synopsisInfo.seriesID;
        requestEUXP037.profile_id.mValue = getProfileId();
        // Request values are strings, so the related item count goes out as the text "30".
        requestEUXP037.related_item_cnt.mValue = "30";
        ServerRequest.INSTANCE.request(requestEUXP037, serverResponse);
    }

    /**
     * 프로파일 아이디 반환
     */
    static String getProfileId() {
        String profileId = "";
        VODContentInfo vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        if (vodContentInfo != null) {
            Boolean isFromBtvPlus = vodContentInfo.mIsFromBtvPlus;
            Boolean isSeamlessVod = vodContentInfo.isSeamlessVod;
            // Both Boolean flags must be set before they are unboxed below; if either is null the
            // method returns "".
            if (isFromBtvPlus != null && isSeamlessVod != null) {
                if (vodContentInfo.mIsFromBtvPlus) { //btv+ 인 경우
                    if (vodContentInfo.logData == null) {
                        profileId = "";
                    } else if (vodContentInfo.isSeamlessVod) { //Seamless 형태인 경우
                        // For a seamless btv+ VOD with profile type code "04" the profile_id from
                        // logData is used; any other code falls back to pairingId.
                        if ("04".equals(vodContentInfo.logData.profile_typ_cd)) { //프로파일 타입코드가 04 인 경우
                            profileId = vodContentInfo.logData.profile_id;
                        } else { //프로파일타입코드가 04 가 아닌 경우
                            if (vodContentInfo.logData.pairingId != null) {
                                profileId = vodContentInfo.logData.pairingId;
                            }
                        }
                    } else { //Seamless 형태가 아닌 경우
                        if (vodContentInfo.logData.pairingId != null) {
                            profileId = vodContentInfo.logData.pairingId;
                        }
                    }
                } else { //btv+ 가 아닌 경우
                    // When not from btv+, the id comes from ProfileManager with LoadOption.BOTH,
                    // read once to check for null and again to store it.
                    if (ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.BOTH) != null) {
                        profileId = ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.BOTH);
                    }
                }
            }
        }
        return profileId;
    }

    /**
     * Runs after each completion, but acts only once all four requests have finished; synchronized
     * so the check and the bundle building happen under one lock.
     */
    private synchronized void processShowEndingSynopsis() {
        // After three callbacks, for example, mCompleteCount is 3 and nothing happens; the fourth
        // callback raises it to 4 and the bundle is built.
        if (mCompleteCount >= 4) {

            // A null rating decides the outcome even when the other three responses arrived, since
            // the screen is not opened without it.
            if (mRatingInfo == null) {//Rating 데이터 응답이 왔지만 데이터가 없거나, 데이터 요청을 했지만 응답이 실패한 경우

                LogUtil.info(TAG, "processShowEndingSynopsis data is empty");

                //post-roll 이 종료된 경우
                if (EndingSynopsisCallOption.COMPLETE == mEndingSynopsisCallOption) {
                    if (mMainActivity != null) {
                        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                        // This flag tells the stop handling that the stop comes after a post-roll
                        // ended without an ending synopsis.
                        bundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", true);
                        mMainActivity.processBundle(bundle);
                    }
                }
            } else {
                int ratingStatus = 0; //rating 없음
                // like is checked first, so if both like and dislike are "1" the status is 1;
                // neither gives 0.
                if ("1".equals(mRatingInfo.like)) {//Rating 상태 확인
                    ratingStatus = 1; //like
                } else if ("1".equals(mRatingInfo.dislike)) {
                    ratingStatus = 2; //dislike
                }
                String aiShoppingYn = "N";
                // The AI shopping flag comes from the VOD's own EUXP data, not from the EUXP_037
                // response, and is "N" when any link in that chain is null.
                if (mVODContentInfo != null && mVODContentInfo.synopsis != null &&
                        mVODContentInfo.synopsis.euxpData != null && mVODContentInfo.synopsis.euxpData.contents != null &&
                        mVODContentInfo.synopsis.euxpData.contents.ai_shopping_yn != null) {
                    aiShoppingYn = mVODContentInfo.synopsis.euxpData.contents.ai_shopping_yn;
                }
                // mRelationContentsInfo and mAiShippingInfo go into the bundle as they are, so
                // they are null when those requests failed or returned another type.
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SYNOPSIS_ENDING);
                bundle.putObject("BUNDLE_VOD_INFORMATION", mVODContentInfo);
                bundle.putInteger("BUNDLE_RATING_STATUS", ratingStatus);
                bundle.putObject("BUNDLE_RELATION_CONTENTS_INFO", mRelationContentsInfo);
                bundle.putInteger("BUNDLE_ENDING_SYNOPSIS_CALL_OPTION", mEndingSynopsisCallOption);
                bundle.putObject("BUNDLE_AI_SHIPPING_INFO", mAiShippingInfo);
                bundle.putString("BUNDLE_AI_SHIPPING_YN", aiShoppingYn);
                bundle.putBoolean("BUNDLE_POSTED_COMMENT", mPostedComment);
                mMainActivity.processBundle(bundle);
            }
        }
    }
}
