/*
 * Turns playback requests into the VODContentInfo objects that the VOD player reads. The two
 * fast-channel converters first run genDefaultVODContentInfo, which copies metadata, resolution,
 * caption, series and cast data out of a VodSynopsisData, and then add promotion or payment
 * details on top. convertVodContentInfo starts from a PlayObject instead. It fills the synopsis,
 * picks a start time, calls the find* helpers that match the play type, and then takes stream
 * URLs, watermark, product and log fields from the payment response. Rating details come from
 * convertVodRatingEuxp. The only state shared between calls is the lazily created Gson used to log
 * results.
 */
package com.evtavik.google.tv.player.vod

import android.text.TextUtils
import com.google.gson.Gson
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.payment.vod.FastChVODPromotionInput
import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.payment.vod.RequestFrom
import com.evtavik.google.tv.payment.vod.VODPaymentInput
import com.evtavik.google.tv.payment.vod.VodSynopsisData
import com.evtavik.google.tv.payment.vod.isAdult
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.data.BlockInfo
import com.evtavik.google.tv.player.vod.data.CollectionInfo
import com.evtavik.google.tv.player.vod.data.ContentWaterMarkInfo
import com.evtavik.google.tv.player.vod.data.EpisodeInfo
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.player.vod.data.LogData
import com.evtavik.google.tv.player.vod.data.PaymentInfo
import com.evtavik.google.tv.player.vod.data.PersonInfo
import com.evtavik.google.tv.player.vod.data.PlayContentListInfo
import com.evtavik.google.tv.player.vod.data.PlaylistInfo
import com.evtavik.google.tv.player.vod.data.ResizeInfo
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.SynopsisInfo
import com.evtavik.google.tv.player.vod.data.TvApp
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.ads.ADSEnum
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object VodPlayerDataUtils {

    /**
     * Tag for nearly every log call here; convertVodContentInfo also writes the finished logData
     * under the separate tag "logData".
     */
    private const val LOG_TAG = "VODPlayer"
    /**
     * Created on first use and then reused by every converter to dump the finished object as JSON
     * to the info log; Kotlin's default lazy is synchronized, so concurrent first calls share one
     * instance.
     */
    private val mGson: Gson by lazy { Gson() }

    /**
     * 영화(000)
     * 드라마(001)
     * 예능(002)
     * 시사교양(003)
     * 다큐(004)
     * 키즈(005)
     * 애니(006)
     * 스포츠(007)
     * 교육(008)
     * 성인(009)
     * 클립일반(011)
     * 클립뉴스(012)
     * 클립스포츠(013)
     * 콘텐츠팩(021)
     * 관련상품팩(022)
     * 360VR(023)
     * 살아있는동화(024)
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LOG_META_TYP_CD_STRING {
        /**
         * Display texts keyed by meta type code; convertMetaTypCd returns them as
         * logData.genre_text, and the annotation class only serves as the holder for these
         * constants.
         */
        companion object {
            const val META_TYP_CD_STRING_000 = "영화"
            const val META_TYP_CD_STRING_001 = "드라마"
            const val META_TYP_CD_STRING_002 = "예능"
            const val META_TYP_CD_STRING_003 = "시사교양"
            const val META_TYP_CD_STRING_004 = "다큐"
            const val META_TYP_CD_STRING_005 = "키즈"
            const val META_TYP_CD_STRING_006 = "애니"
            const val META_TYP_CD_STRING_007 = "스포츠"
            const val META_TYP_CD_STRING_008 = "교육"
            const val META_TYP_CD_STRING_009 = "성인(에로스)"
            const val META_TYP_CD_STRING_011 = "클립일반"
            const val META_TYP_CD_STRING_012 = "클립뉴스"
            const val META_TYP_CD_STRING_013 = "클립스포츠"
            const val META_TYP_CD_STRING_021 = "콘텐츠팩"
            const val META_TYP_CD_STRING_022 = "관련상품팩"
            const val META_TYP_CD_STRING_023 = "360VR"
            const val META_TYP_CD_STRING_024 = "살아있는동화"
        }
    }

    /**
     * Builds fast-channel promotion playback on top of the defaults from genDefaultVODContentInfo.
     * For example, PREVIEW with openingTime 30 and previewVodTime 180 gives PREVIEW_LIMIT,
     * requestStartTime 30 and previewVodLimitTime 210. TRAILER or other promotion types start at 0
     * with no limit set here.
     */
    fun convertFastChVodPreviewContentInfo(promotionType: PromotionType2,
                                           synopsisInput: VodSynopsisData,
                                           promotionInput: FastChVODPromotionInput): VODContentInfo {
        val vodInfo = genDefaultVODContentInfo(synopsisInput)
        if(vodInfo.synopsis != null){
            vodInfo.synopsis.episodeResolutionId = promotionInput.epsdRsluId
        }

        // Overrides the playMode left by the default builder, so the player treats this as
        // fast-channel playback.
        vodInfo.playMode = PlayMode.FAST_CHANNEL

        // The chosen playType decides below whether a preview window is computed; only PREVIEW
        // maps to PREVIEW_LIMIT.
        when (promotionType) {
            PromotionType2.TRAILER -> vodInfo.playType = PlayType.TRAILER
            PromotionType2.PREVIEW -> vodInfo.playType = PlayType.PREVIEW_LIMIT
            else -> vodInfo.playType = PlayType.DEFAULT
        }

        // The promotion's opening time replaces any opening tag already taken from the matching
        // epsd_rslu_info entry.
        vodInfo.synopsis.mOpeningTimeTag = promotionInput.openingTime

        vodInfo.promotionType = promotionType
        vodInfo.contentUrl = promotionInput.cntUrl
        vodInfo.mType = promotionInput.type

        val paymentInfo = PaymentInfo()
        // Type "2" carries a single content URL and type "3" carries HLS URL plus license, which
        // also go onto vodInfo. These are the same codes convertFastChVodContentsInfo derives from
        // RTSP and HLS. Any other type leaves contentId and URLs unset.
        if ("2" == vodInfo.mType) {
            paymentInfo.contentId = promotionInput.epsdRsluId
            paymentInfo.contentUrl = promotionInput.cntUrl
        } else if ("3" == vodInfo.mType) {
            paymentInfo.contentId = promotionInput.epsdRsluId
            paymentInfo.contentUrlHls = promotionInput.contentUrlHls
            paymentInfo.hlsLicenseUrl = promotionInput.hlsLicenseUrl
            vodInfo.hlsLicenseUrl = promotionInput.hlsLicenseUrl
            vodInfo.contentUrlHls = promotionInput.contentUrlHls
        }
        // hlsPath is copied for every type, including ones where no HLS URL was set above.
        paymentInfo.hlsPath=promotionInput.hlsPath
        vodInfo.paymentInfo = paymentInfo

        // Only used in the debug line below; vodInfo.isNextSeries was already set by the default
        // builder.
        val isNextSeries = PlayOption.NEXT == vodInfo.playOption
        // The limit is the start plus the allowed preview length, both in the same time unit as
        // openingTime; for example, 30 + 180 gives a limit of 210.
        if (PlayType.PREVIEW_LIMIT == vodInfo.playType) {
            vodInfo.requestStartTime = promotionInput.openingTime
            vodInfo.previewVodTime = promotionInput.previewVodTime

            vodInfo.previewVodLimitTime = vodInfo.requestStartTime + promotionInput.previewVodTime
        } else {
            // Non-preview promotions ignore the opening time and play from 0, and previewVodTime
            // and previewVodLimitTime keep their defaults.
            vodInfo.requestStartTime = 0
        }

        // Fast-channel channel and genre identity come straight from the synopsis input, so later
        // players can show which channel the VOD came from.
        vodInfo.fastChChannelId = synopsisInput.fastChChannelId
        vodInfo.fastChGenreId = synopsisInput.fastChGenreId
        vodInfo.fastChGenreNm = synopsisInput.fastChGenreNm
        vodInfo.fastChChannelNm = synopsisInput.fastChChannelNm

        LogUtil.debug(LOG_TAG,
                "convertFastChVodPreviewContentInfo  mode : " + vodInfo.playMode
                        + ", type : " + vodInfo.promotionType
                        + ", startTime : " + vodInfo.requestStartTime
                        + ", isNextSeries: " + isNextSeries
                        + ", preview : " + vodInfo.previewVodTime
                        + ", limit : " + vodInfo.previewVodLimitTime
                        + ", fastChChannelId : " + vodInfo.fastChChannelId + ", " + vodInfo.fastChChannelNm
                        + ", fastChGenreId : " + vodInfo.fastChGenreId + ", " + vodInfo.fastChGenreNm
        )
        // Dumps the whole object so every converted field can be checked in the log.
        LogUtil.info(LOG_TAG, mGson.toJson(vodInfo).toString())

        return vodInfo
    }

    /**
     * Shared base for both fast-channel converters. With a null input only fromMenu, profileId and
     * requestFromMenu are set. Otherwise it fills play options, tracking resets and a new
     * SynopsisInfo from the EUXP synopsis. Each nested block tolerates a missing synopsisInfo or
     * contents and then leaves that field at its default.
     */
    private fun genDefaultVODContentInfo(pVODSynopsisInfo: VodSynopsisData?): VODContentInfo {
        val synopsisInfo = SynopsisInfo()
        val vodInfo = VODContentInfo()
        vodInfo.mFromMenu = FromMenu.DEFAULT
        // Its getValueInt call below turns pcim_fr_tmsc into the rating jump time.
        val vodUtil = VodPlayerUtils.getInstance()
        pVODSynopsisInfo?.let { pVODSynopsisInfo ->
            pVODSynopsisInfo.playInfo?.let { pRequestPlayInfo ->
                vodInfo.playOption = pRequestPlayInfo.playOption
                // Without playInfo, playOption, logData, fastChPlayType and mAgeChecked keep their
                // VODContentInfo defaults; paid becomes "Y" or "N" from the boolean flag.
                vodInfo.logData = LogData().apply {
                    paid = if (pRequestPlayInfo.paid) "Y" else "N"
                }
                vodInfo.fastChPlayType = pRequestPlayInfo.fastChPlayType
                vodInfo.mAgeChecked = pRequestPlayInfo.mAgeChecked
            }

            // Promotion and play type are reset to DEFAULT, and callers such as
            // convertFastChVodPreviewContentInfo then overwrite them.
            vodInfo.promotionType = PromotionType2.DEFAULT
            vodInfo.playType = PlayType.DEFAULT
            vodInfo.seeingPath = SSMEnumData.eSeeingPathType.ETC

            vodInfo.trackId = null
            vodInfo.sessionId = null
            vodInfo.uxReference = null

            // Depends on playOption having just been copied from playInfo, so it must stay after
            // that block.
            vodInfo.isNextSeries = vodInfo.playOption == PlayOption.NEXT
            vodInfo.seeingPath = SSMEnumData.eSeeingPathType.ETC

            // gCode keeps its default when contents is missing, because return@let skips the
            // assignment.
            pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                gsonSSMSynopsisInfo.contents ?: return@let
                vodInfo.gCode = gsonSSMSynopsisInfo.contents.meta_typ_cd
            }

            // Every field of the new SynopsisInfo is set inside this apply, so unqualified names
            // refer to SynopsisInfo and vodInfo must be named explicitly.
            synopsisInfo.apply {
                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        title = ssmSynopsisContentItem.title
                        subTitle = ssmSynopsisContentItem.sub_title
                    }
                }

                genreCode = null
                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        currentMenu = ssmSynopsisContentItem.menu_id
                        vodInfo.menuId = ssmSynopsisContentItem.menu_id
                    }
                }

                trailerTitle = null
                pVODSynopsisInfo.synopsisInfo?.contents?.let { gsonSSMSynopsisInfo ->
                    pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                        gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                            ssmSynopsisContentItem.epsd_rslu_info.let { list ->
                                val currentEpsdRsluId = pVODSynopsisInfo.playContents.epsdRsluId
                                // Picks the resolution entry for the requested epsdRsluId. With
                                // lists [A, B] and request B, B's fields are copied; with request
                                // C, or a null request id, nothing is copied. A single-entry list
                                // is used whatever its id.
                                if(!AndroidUtil.isListEmpty(list)){
                                    if (list.size > 1) {
                                        for (item in list) {
                                            // A null current id counts as no match, so with
                                            // several entries it never selects one.
                                            if ((  currentEpsdRsluId?.let {
                                                        return@let it.equals(item.epsd_rslu_id)
                                                    }  ?: false)
                                            ) {
                                                LogUtil.info(LOG_TAG, "fast ch smi #1-1 : " + item.epsd_rslu_id + ", " + "in list size > 1")

                                                // Caption flags are Y/N strings turned into
                                                // booleans; the file path and languages are kept
                                                // only when multi-caption is on.
                                                episodeResolutionId = item.epsd_rslu_id
                                                (item.mtx_capt_yn == "Y").also { isMultiCaption = it }
                                                (item.ai_capt_yn == "Y").also { ai_capt_yn = it }
                                                if (isMultiCaption) {
                                                    multiCaptionFile = item.mtx_capt_svc_file_path
                                                    capt_lans = item.capt_lans
                                                }

                                                quality = item.rslu_typ_cd
                                                // The opening tag is parsed to an int, while the
                                                // ending tag is stored as the raw string.
                                                mOpeningTimeTag = AndroidUtil.getIntValue(item.openg_tmtag_tmsc)
                                                mEndingTimeTag = item.endg_tmtag_tmsc

                                                // Stops at the first matching entry, so later
                                                // duplicates with the same id are ignored.
                                                break
                                            }
                                        }
                                    } else if (list.size == 1) {
                                        // With exactly one entry it is taken even if its id
                                        // differs from the requested one, and episodeResolutionId
                                        // is replaced by the entry's id.
                                        val item = list[0]
                                        LogUtil.info(LOG_TAG, "fast ch smi #1-1 : " + item.epsd_rslu_id + ", " + "in list size == 1")

                                        episodeResolutionId = item.epsd_rslu_id
                                        (item.mtx_capt_yn == "Y").also { isMultiCaption = it }
                                        (item.ai_capt_yn == "Y").also { ai_capt_yn = it }
                                        if (isMultiCaption) {
                                            multiCaptionFile = item.mtx_capt_svc_file_path
                                            capt_lans = item.capt_lans
                                        }

                                        quality = item.rslu_typ_cd
                                        mOpeningTimeTag = AndroidUtil.getIntValue(item.openg_tmtag_tmsc)
                                        mEndingTimeTag = item.endg_tmtag_tmsc
                                    }
                                }
                            }
                        }


                    }
                }

                // Poster is cleared and orgContentId is reset to null; they are not taken from the
                // synopsis here.
                poster = ""

                orgContentId = null

                // isMovie is true only for meta type "000", and the next block sets isAdult only
                // for "009".
                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        isMovie = "000" == ssmSynopsisContentItem.meta_typ_cd
                    }
                }

                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        isAdult = "009" == ssmSynopsisContentItem.meta_typ_cd //성인
                    }
                }

                isCatchUp = false

                // isPreView must be set before the audio-language check at the end of this block,
                // which reads it.
                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        isPreView = pVODSynopsisInfo.isPreview
                        mediaType = ADSEnum.MediaType.m_oCodeEnumMap.find(ssmSynopsisContentItem.meta_typ_cd)
                        // A null wat_lvl_cd maps to RATING_CODE_NONE; any other value goes through
                        // SSMUtil.setRatingCode.
                        ssmSynopsisContentItem.wat_lvl_cd.let { watLvlCd : String? ->
                            rating = if(watLvlCd!= null){
                                SSMUtil.setRatingCode(watLvlCd)
                            }else {
                                SSMEnumData.eRATING_CODE.RATING_CODE_NONE
                            }
                        }
                        playTime = ssmSynopsisContentItem.play_tms_val

                        // Audio language is kept only for multi-caption, non-preview playback, and
                        // it reads isMultiCaption from the resolution step above; otherwise it
                        // keeps its default.
                        if (isMultiCaption && !isPreView) {
                            audio_lag_typ_cd = ssmSynopsisContentItem.audio_lag_typ_cd ?: ""
                        }
                    }
                }

                // Like the surrounding blocks, a missing synopsisInfo or contents is tolerated and
                // leaves this false.
                isSeries = ("01" == pVODSynopsisInfo.synopsisInfo?.contents?.sris_typ_cd)
                // Starts as an empty list so a synopsis without series data still has a non-null
                // series list.
                seriesInfoList = ArrayList()
                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        ssmSynopsisContentItem.series_info.let { list ->
                            if (list != null && list.isNotEmpty()) {
                                val size = list.size
                                var i = 0
                                // Stays -1 until the current epsd_id is found; only the first
                                // matching episode sets seriesNo and seriesIndex.
                                var seriesIndex = -1
                                seriesInfoList = ArrayList()
                                for (item in list) {

                                    // A null entry drops the list built so far by setting it to
                                    // null, and ends the loop.
                                    if (null == item) {
                                        seriesInfoList = null
                                        isSeries = false
                                        break
                                    }

                                    // For episodes [E1, E2, E3] with current epsd_id E2,
                                    // seriesIndex becomes 1 and seriesNo becomes E2's
                                    // brcast_tseq_nm.
                                    if (seriesIndex == -1 && ssmSynopsisContentItem.epsd_id.equals(item.epsd_id)) {
                                        seriesNo = item.brcast_tseq_nm
                                        seriesIndex = i
                                    }

                                    val seriesInfo = SeriesInfo()
                                    seriesInfo.apply {
                                        seriesId = pVODSynopsisInfo.synopsisInfo?.contents?.sris_id
                                        episodeId = item.epsd_id
                                        seriesNo = item.brcast_tseq_nm
                                        isCancelProgram = "Y" == item.cacbro_yn

                                        poster_filename_h = item.poster_filename_h
                                        poster_filename_v = item.poster_filename_v

                                        // Only the entry at position size - 1 is flagged; for
                                        // three episodes that is index 2.
                                        isLastEpisode = i == size - 1
                                        isCallNextSeries = false // initialize at first.
                                    }

                                    seriesInfoList.add(seriesInfo)
                                    i++
                                }

                                // This is -1 when the current episode is not in series_info.
                                this.seriesIndex = seriesIndex
                                isSeries = true
                            } else {
                                isSeries = false
                            }
                        }
                        // Fast-channel content data is passed on with the synopsis being built,
                        // but only when its contents list is non-empty.
                        pVODSynopsisInfo.fastChContentInfo?.contents?.let { list ->
                            if (!AndroidUtil.isListEmpty(list)) {
                                FastChannelManager.setFastChanInfo(synopsisInfo, ssmSynopsisContentItem, pVODSynopsisInfo.fastChContentInfo)
                            }
                        }
                    }
                }

                sceneSearchList = null

                // Episode id is first taken from playContents and then replaced by the synopsis
                // contents' epsd_id when contents exists, so the synopsis value wins.
                synopsisType = pVODSynopsisInfo.synopsisType
                pVODSynopsisInfo.playContents?.let { playContents ->
                    episodeID = playContents.epsdId
                    pid = playContents.prdPrcId
                    pType = playContents.asisTypCd
                }

                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        episodeID = ssmSynopsisContentItem.epsd_id
                        seriesID = ssmSynopsisContentItem.sris_id

                        ending_cw_call_id_val = ssmSynopsisContentItem.ending_cw_call_id_val
                        // kids_yn must be "Y", while the two meta flags count as present only for
                        // the code "10".
                        isKidsSynopsis = "Y" == ssmSynopsisContentItem.kids_yn
                        hasInsideMeta = "10" == ssmSynopsisContentItem.has_inside_meta
                        hasSceneMeta = "10" == ssmSynopsisContentItem.has_scene_meta

                    }
                }

                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        ssmSynopsisContentItem.peoples?.let { list ->
                            if(!AndroidUtil.isListEmpty(list)){
                                // The cast list is created only when peoples is non-empty;
                                // otherwise personInfo keeps its default.
                                personInfo = ArrayList()
                                for (item in list) {
                                    val personInfo = PersonInfo()
                                    personInfo.apply {
                                        personId = item.prs_id
                                        imgPath = item.img_path
                                        personName = item.prs_nm
                                        personRoleName = item.prs_role_nm
                                        prsPlrlNm = item.prs_plrl_nm
                                        rsluTypCd = item.sort_seq

                                        prsRoleCd = item.prs_role_cd
                                    }

                                    // this.personInfo is the SynopsisInfo list, not the local
                                    // PersonInfo built above.
                                    this.personInfo.add(personInfo)
                                }
                            }
                        }
                    }
                }

                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        nextSeriesId = ssmSynopsisContentItem.next_sris_id

                        nScreen = "Y" == ssmSynopsisContentItem.nscrn_yn
                    }
                }

                // Uses the imported isAdult extension on the raw synopsis response, separate from
                // the meta-type isAdult flag above.
                adultFlag = pVODSynopsisInfo.synopsisInfo.isAdult
                nextSeriesList = null

                pVODSynopsisInfo.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                    gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                        vodInfo.mVodRatingJumpTime = vodUtil.getValueInt(ssmSynopsisContentItem.pcim_fr_tmsc)
                        vodInfo.mVodRating = convertVodRatingEuxp(ssmSynopsisContentItem)
                    }
                }

                // Matching is case-insensitive; a null service type leaves mIsSeniorPlay at its
                // default.
                pVODSynopsisInfo.fastChSvcTypCd?.let { seniorType : String->
                    vodInfo.mIsSeniorPlay = "SENIOR".equals(seniorType, ignoreCase = true)
                }

                // Keeps a reference to the raw EUXP synopsis for later readers of SynopsisInfo.
                pVODSynopsisInfo.also { synopsisInfo.euxpData = it.synopsisInfo }
            }

            // The synopsis is attached only in the non-null input path, so a null input leaves
            // vodInfo.synopsis at its default.
            vodInfo.synopsis = synopsisInfo
            pVODSynopsisInfo.fastChContentInfo?.let { fastChContents ->
                vodInfo.fastChMenuId = fastChContents.menu_id
            }
        }

        // The profile id is looked up on every conversion, not cached.
        vodInfo.profileId = ProfileManager.getProfileId(ProfileManager.LoadOption.BOTH)
        vodInfo.requestFromMenu = RequestFrom.DEFAULT

        return vodInfo
    }

    /**
     * Converts a paid fast-channel VOD, given the payment response and the caller's start
     * position. All payment, URL, watermark and log work runs only when synopsisInput is non-null.
     * A null synopsis yields the defaults plus FAST_CHANNEL and the channel fields stay unset.
     */
    fun convertFastChVodContentsInfo(synopsisInput: VodSynopsisData?, vodPaymentInput: VODPaymentInput, startTime: Int): VODContentInfo {
        LogUtil.info(LOG_TAG, "convertFastChVodContentsInfo()")

        val vodInfo = genDefaultVODContentInfo(synopsisInput)

        vodInfo.playMode =  PlayMode.FAST_CHANNEL

        synopsisInput?.let {
            val transType = vodPaymentInput.transType
            // Maps the transport name to the type code used elsewhere: RTSP gives "2", HLS gives
            // "3", and anything else, including null, gives "99".
            vodInfo.mType = if ("RTSP" == transType) "2" else if ("HLS" == transType) "3" else "99"

            vodPaymentInput.mHLSContentItem?.let {
                val waterMark = ContentWaterMarkInfo()
                waterMark.contentID = vodPaymentInput.mHLSContentItem.CID
                // toInt(3) parses WM_MODE in base 3, so "2" gives 2 and "10" gives 3. A string
                // such as "3" is not valid base 3, throws, and falls back to 3, as does any other
                // parse failure.
                val waterMarkMode = try {
                    vodPaymentInput.mHLSContentItem.WM_MODE.toInt(3)
                } catch (e: Exception) {
                    LogUtil.error(LOG_TAG, "NumberFormatException : $e")
                    3
                }
                waterMark.waterMakerMode = waterMarkMode
                waterMark.waterMarkExtension = vodPaymentInput.mHLSContentItem.EXTENSION
                waterMark.ynWaterMark = "Y" == vodPaymentInput.mHLSContentItem.YN_WATER_MARK
                vodInfo.watermarkInfo = waterMark
            }

            // This is the SynopsisInfo built by genDefaultVODContentInfo; it is changed in place
            // and reassigned below.
            val synopsisInfo = vodInfo.synopsis

            // isFree is true only when POPUP is "8"; without content info it keeps its earlier
            // value.
            vodPaymentInput.mHLSContentInfo?.let { item ->
                synopsisInfo.isFree = "8" == item.POPUP
            }
            // Recomputes isAdult from meta type "009", same rule as the default builder.
            synopsisInput.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                    synopsisInfo.isAdult = "009" == ssmSynopsisContentItem.meta_typ_cd //성인
                }
            }
            synopsisInfo.isCatchUp = false

            // isSample is true only when SAMPLING is "1".
            vodPaymentInput.mHLSContentItem?.let { item ->
                synopsisInfo.isSample = "1" == item.SAMPLING
            }

            // Repeats the audio-language rule using the caption and preview flags already set by
            // the default builder.
            if (synopsisInfo.isMultiCaption && !synopsisInfo.isPreView) {
                val audioLanTypeCode = synopsisInput.synopsisInfo?.contents?.audio_lag_typ_cd ?: ""
                synopsisInfo.audio_lag_typ_cd = audioLanTypeCode
            }

            // The caller's start time replaces the default request start time.
            vodInfo.requestStartTime = startTime
            vodInfo.synopsis = synopsisInfo

            // A new PaymentInfo replaces the default one entirely; fields not set below keep
            // PaymentInfo defaults.
            val paymentInfo = PaymentInfo()

            vodPaymentInput.mHLSContentItem?.let { item ->
                paymentInfo.contentId = item.CID
                paymentInfo.contentUrl = item.RTSP_CNT_URL
                paymentInfo.contentUrlHls = item.HLS_CNT_URL
                paymentInfo.hlsPath = item.HLS_PATH
                // Assumes mHLSContentInfo and its CTS_INFO are present whenever mHLSContentItem
                // is, since the license URL is read from there.
                vodInfo.hlsLicenseUrl = vodPaymentInput.mHLSContentInfo.CTS_INFO.HLS_LICENSE_URL
                vodInfo.contentUrl = item.RTSP_CNT_URL
                vodInfo.contentUrlHls = item.HLS_CNT_URL
                // An empty FGQUALITY leaves fgQuality at its default instead of overwriting it
                // with an empty string.
                if (!TextUtils.isEmpty(item.FGQUALITY)) {
                    paymentInfo.fgQuality= item.FGQUALITY
                }
                LogUtil.info(LOG_TAG, "convertFastChVodContentsInfo HLS cid : " + item.CID
                        + ", RTSP contentUrl : " + item.RTSP_CNT_URL + ", HLS contentUrl : " + item.HLS_CNT_URL + ", hlsLicenseUrl : "
                        + vodPaymentInput.mHLSContentInfo.CTS_INFO.HLS_LICENSE_URL + ", hlsPath : "
                        + item.HLS_PATH)
            }

            // CHARGE_PERIOD falls back to 0 when missing or not numeric.
            vodPaymentInput.mHLSContentInfo?.let { item ->
                paymentInfo.chargePeriod = AndroidUtil.getIntValue(item.CHARGE_PERIOD, 0)
            }
            paymentInfo.ppmIds = synopsisInput.ppmIds
            // Login credentials are cleared, as are responseIp and responseTime below.
            paymentInfo.id = null
            paymentInfo.pw = null

            vodPaymentInput.mHLSProductItem?.let { item ->
                paymentInfo.productType = SSMEnumData.ProductType.m_oCodeEnumMap.find(item.PTYPE)
                vodPaymentInput.mHLSDetailItem?.let { detail ->
                    paymentInfo.productId = detail.PID
                }
            }

            paymentInfo.responseIp = null
            paymentInfo.responseTime = null

            vodInfo.paymentInfo = paymentInfo
            // A new LogData replaces the one from the default builder, so paid and purchase below
            // come from the payment response, not from playInfo.
            vodInfo.logData = LogData()

            vodPaymentInput.mHLSContentInfo?.let { item ->
                vodInfo.logData.paid = if ("8" == item.POPUP) "N" else "Y"
                // POPUP "8" gives paid "N", and only POPUP "0" gives purchase "Y" and isPurchased
                // true; for example, POPUP "8" yields paid "N", purchase "N", isPurchased false.
                vodInfo.logData.purchase = if ("0" != item.POPUP) "N" else "Y"
                // playType is still DEFAULT from the default builder here, so isPurchased is set
                // whenever content info exists.
                if (vodInfo.playType != PlayType.TRAILER && vodInfo.playType != PlayType.SPECIAL) {
                    vodInfo.isPurchased = "0" == item.POPUP
                }

                // Only the first PROD_INFO entry counts; if its PTYPE is a monthly code, the first
                // detail's PNAME becomes monthly_type.
                if (item.PROD_INFO.size > 0 && isMonthlyAmount(item.PROD_INFO[0].PTYPE)) {
                    if (item.PROD_INFO[0].PROD_DTL.size > 0) {
                        vodInfo.logData.monthly_type = item.PROD_INFO[0].PROD_DTL[0].PNAME
                    }
                }
            } ?: run {
                // Without content info the purchase log fields are empty strings rather than null.
                vodInfo.logData.paid = ""
                vodInfo.logData.purchase = ""
                vodInfo.logData.monthly_type = ""
            }

            // Each nested let returns null when synopsisInfo, contents or meta_typ_cd is missing,
            // so in any of those cases the run block sets both genre fields to "".
            synopsisInput.synopsisInfo?.let { gsonSSMSynopsisInfo ->
                gsonSSMSynopsisInfo.contents?.let { ssmSynopsisContentItem ->
                    ssmSynopsisContentItem.meta_typ_cd?.let{itMetaTypCd : String ->
                        vodInfo.logData.genre_code = itMetaTypCd
                        vodInfo.logData.genre_text = convertMetaTypCd(itMetaTypCd)
                    }
                }
            } ?: run {
                vodInfo.logData.genre_code = ""
                vodInfo.logData.genre_text = ""
            }

            // menu_id is read only when contents exists; otherwise the menu id is an empty string.
            vodInfo.logData.menuId = if (synopsisInput.synopsisInfo?.contents != null) synopsisInput.synopsisInfo.contents.menu_id else ""
            vodInfo.logData.product_id = paymentInfo.productId
            // Without a detail item, or with a null V_PRICE, list_price becomes an empty string.
            vodPaymentInput.mHLSDetailItem?.V_PRICE.let {
                vodInfo.logData.list_price = if (it != null) vodPaymentInput.mHLSDetailItem.V_PRICE.toString() else ""
            }
            vodInfo.logData.payment_price = ""
        }

        // Channel and genre ids for the fast channel are copied last, only when a synopsis exists.
        synopsisInput?.let { synInfo ->
            vodInfo.fastChChannelId = synInfo.fastChChannelId
            vodInfo.fastChGenreId = synInfo.fastChGenreId
            vodInfo.fastChGenreNm = synInfo.fastChGenreNm
            vodInfo.fastChChannelNm = synInfo.fastChChannelNm
        }

        LogUtil.info(LOG_TAG,
                "convertFastChVodContentsInfo() playType : " + vodInfo.playType
                        + ", rating jumpTime : " + vodInfo.mVodRatingJumpTime
                        + ", opening Time : " + vodInfo.synopsis.mOpeningTimeTag
                        + ", continueTime : " + vodInfo.mContinueTime
                        + ", startTime : " + vodInfo.requestStartTime
                        + ", fastChChannelId : " + vodInfo.fastChChannelId + ", " + vodInfo.fastChChannelNm
                        + ", fastChGenreId : " + vodInfo.fastChGenreId + ", " + vodInfo.fastChGenreNm
        )
        LogUtil.info(LOG_TAG, mGson.toJson(vodInfo).toString())

        return vodInfo
    }

    /**
     * Builds the rating panel data from the synopsis content. The source label depends on
     * pcim_lvl_exps_yn, and the age comes from checkValueRating. Each of the seven content
     * descriptors is added in fixed order only when its exposure flag is true. For example, level
     * 2 on with age "15" and level 3 on with "19" gives [sensation 3, violence 4].
     */
    private fun convertVodRatingEuxp(contentItem: ResponseEUXP_010.SSMSynopsisContentItem): VodRatingInfo {
        val vodUtil = VodPlayerUtils.getInstance()
        val ratingInfo = VodRatingInfo()

        contentItem.apply {
            // pcim_lvl_exps_yn picks between the two organization labels; the flag is read through
            // VodPlayerUtils.getValueBoolean.
            ratingInfo.mRatingFrom = if (vodUtil.getValueBoolean(pcim_lvl_exps_yn)) "KMRB" else "KCSC"
            ratingInfo.mRatingAge = checkValueRating(wat_lvl_cd)
            ratingInfo.mFirmCompanyName = manufco_nm
            ratingInfo.mRatingNumber = pcim_lvl_cls_no
            ratingInfo.mDate = changeBroadcastDate(brcast_dy)
            ratingInfo.mWarningText = wat_lvl_phrs

            // Marks whether the older classification standard applies, based on the classification
            // date; see check2021.
            ratingInfo.mFromBefore2021 = check2021(pcim_lvl_cls_dy,pcim_lvl_cls_no)

            // Descriptor order here is the order the list keeps; levels with a false flag are
            // simply absent.
            val newSelectedList = ArrayList<VodRatingInfo.VodGradeLevel>()
            if (vodUtil.getValueBoolean(pcim_lvl1_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("subject", checkValueRatingForData(pcim_lvl1_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl2_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("sensation", checkValueRatingForData(pcim_lvl2_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl3_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("violence", checkValueRatingForData(pcim_lvl3_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl4_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("script", checkValueRatingForData(pcim_lvl4_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl5_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("fear", checkValueRatingForData(pcim_lvl5_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl6_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("drug", checkValueRatingForData(pcim_lvl6_wat_age_cd)))
            }
            if (vodUtil.getValueBoolean(pcim_lvl7_exps_yn)) {
                newSelectedList.add(VodRatingInfo.VodGradeLevel("mimic", checkValueRatingForData(pcim_lvl7_wat_age_cd)))
            }
            ratingInfo.mInfoLevelList = newSelectedList
        }

        return ratingInfo
    }

    // 등급분류 일자의 연도가 2021년 이전이면 구 등급분류 기준
    private fun check2021(strParam: String, mRatingNumber: String): Boolean {
        // Returns true only when the first four characters of the classification date parse to a
        // year below 2021. For example "2020..." gives true and "2021..." gives false, and strings
        // shorter than four characters give false.
        var str = strParam
        LogUtil.info(LOG_TAG, "check2021#1 : $str, mRatingNumber : $mRatingNumber")
        if (TextUtils.isEmpty(str)) {
            // For an empty date this block only logs the rating number's first four characters;
            // the length check below then returns false.
            if(TextUtils.isEmpty(mRatingNumber) || mRatingNumber.length < 4) return false
            val whatYear = mRatingNumber.substring(0,4)
            LogUtil.info(LOG_TAG, "check2021#1-1 : $whatYear")
        }

        if (str.length < 4) {
            return false
        }

        try {
            // Longer strings are cut to their first four characters so only the year is parsed.
            if (str.length > 4) {
                str = str.substring(0, 4)
            }
            LogUtil.info(LOG_TAG, "check2021#2 : $str")
            // Falls back to 0 when the four characters are not numeric.
            val year = AndroidUtil.getIntValue(str, 0)

            return year < 2021
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Maps a watch-level code to the age label used by the rating panel: "0" becomes "all", the
     * ages 7, 12, 15, 18 and 19 map to themselves, and any other code gives null.
     */
    private fun checkValueRating(rating: String): String? {
        return when (rating) {
            "0" -> {
                "all"
            }
            "7" -> {
                "7"
            }
            "12" -> {
                "12"
            }
            "15" -> {
                "15"
            }
            "18" -> {
                "18"
            }
            "19" -> {
                "19"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Maps a descriptor age code to a small grade: "0" gives 1, "12" gives 2, "15" gives 3, "19"
     * gives 4, and every other code, including "7" and "18", gives 0.
     */
    private fun checkValueRatingForData(rating: String): Int {
        return when (rating) {
            "0" -> { // ALL
                1
            }
            "12" -> {  // 12세
                2
            }
            "15" -> {  // 15세
                3
            }
            "19" -> { // 19세
                4
            } else -> {
                0
            }
        }
    }

    // String date -> Date -> Date To String With Date Format.
    private fun changeBroadcastDate(strDate: String): String? {

        // Reformats a yyyyMMddHHmmss timestamp to yyyy.MM.dd; an empty input or a parse failure
        // returns null.
        if (TextUtils.isEmpty(strDate)) {
            return null
        } else {
            // Formatters are created per call because SimpleDateFormat instances are not
            // thread-safe and this object is shared.
            val srcFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA)
            val dstFormat = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)
            try {
                return dstFormat.format(srcFormat.parse(strDate))
            } catch (pe:Exception){
                return null
            }
        }
    }

    /**
     * Returns a new list holding the same fast-channel entries as the synopsis, or null when the
     * synopsis is null or its list is empty.
     */
    @JvmStatic
    fun saveFcList(contentInfo: VODContentInfo): ArrayList<FastChContentInfo>? {
        val saveFCList: ArrayList<FastChContentInfo>? =
                if (contentInfo.synopsis != null && !AndroidUtil.isListEmpty(contentInfo.synopsis.fastChContentList)) {
                    ArrayList<FastChContentInfo>().apply {
                        addAll(contentInfo.synopsis.fastChContentList)
                    }
                } else {
                    null
                }

        return saveFCList
    }

    /**
     * Returns true only when the episode id is non-empty, the list is non-empty and no entry has
     * that epsdId. For example, "E5" against entries E1 to E4 gives true, and "E2" gives false.
     */
    @JvmStatic
    fun checkFastChListSeriesNext(episodeId: String?,
                                  list: ArrayList<FastChContentInfo>): Boolean {
        if (TextUtils.isEmpty(episodeId) || AndroidUtil.isListEmpty(list)) {
            return false
        }

        for (info in list) {
            if (info.epsdId == episodeId) {
                return false
            }
        }

        return true
    }

    /**
     * Returns false for the UHD1, UHD2 and AudioSTB models and true for any other model name,
     * including null.
     */
    private fun checkFgQualityModel(): Boolean {
        val currentStbModel = STBGlobal.getInstance().currentStbModel
        return !("UHD1".equals(currentStbModel) || "UHD2".equals(currentStbModel) || "AudioSTB".equals(currentStbModel))
    }

    /**
     * Builds VODContentInfo for regular playback from a PlayObject and an optional payment
     * response. It copies play flags, resolves the start time, fills SynopsisInfo and series
     * lists, and then calls the helper that matches the play type. Stream URLs, watermark and
     * payment fields come from mHLSContentItem, otherwise from mPreviewContentInfo, otherwise from
     * the play content when paymentInput is null. Log data is built last.
     */
    @JvmStatic
    fun convertVodContentInfo(playObject: PlayObject, paymentInput: VODPaymentInput?, startTime: Int = 0): VODContentInfo {
        LogUtil.info(LOG_TAG, "convertVodContentInfo startTime : $startTime")

        val vodInfo = VODContentInfo()
        val synopsis = playObject.synopsis

        vodInfo.playType = playObject.playType
        vodInfo.playMode = playObject.playMode
        vodInfo.playOption = playObject.playOption
        // A null seeing path falls back to ETC.
        vodInfo.seeingPath = playObject.seeingPath ?: SSMEnumData.eSeeingPathType.ETC
        vodInfo.mIsSeniorPlay = playObject.isSenior
        vodInfo.mFromMenu = playObject.fromMenu
        vodInfo.mIsFromBtvPlus = playObject.isFromMobileTv
        // Commerce-menu requests are marked with isTComSynopsis.
        vodInfo.isTComSynopsis = playObject.fromMenu == FromMenu.COMMERCE
        vodInfo.mIsAiHighlight = false

        // Ocean content is recognised by either ocean price date being non-empty; with no contents
        // it is false.
        vodInfo.mIsOcean = synopsis?.contents?.let {
            !TextUtils.isEmpty(it.ocean_prd_prc_fr_dt) || !TextUtils.isEmpty(it.ocean_prd_prc_to_dt)
        } ?: false

        vodInfo.isNextSeries = PlayOption.NEXT == vodInfo.playOption

        // useStartTime true 일 경우 startTime 취급
        var startTimeTag = startTime

        // Start time is resolved in order. An explicit option start time wins when useStartTime is
        // set or the type is PREVIEW_LIMIT_PURCHASED. Next comes a block start for BLOCK types 1
        // or 2 that are not oceanBlock. Last, when the caller passed 0, pcim_fr_tmsc is used. For
        // example, startTime 0 with pcim_fr_tmsc "95" gives 95, while a caller start of 120 keeps
        // 120.
        LogUtil.info(LOG_TAG, "startTime useStartTime : "+playObject.option.useStartTime+", startTime: "+playObject.option.startTime + ", pcim_fr_tmsc : "+ (synopsis?.contents?.pcim_fr_tmsc ?: "null") +", startTime : "+startTimeTag)
        if ((playObject.option.useStartTime
                        && !TextUtils.isEmpty(playObject.option.startTime))
                || vodInfo.playType == PlayType.PREVIEW_LIMIT_PURCHASED) {
            // For PREVIEW_LIMIT_PURCHASED with no option start time, getIntValue falls back to 0.
            startTimeTag = AndroidUtil.getIntValue(playObject.option.startTime, 0)
        } else if (playObject.playType == PlayType.BLOCK
                && (playObject.blockInfo?.blockType != "oceanBlock" &&
                        (playObject.blockInfo?.blockPlayType == 1
                                || playObject.blockInfo?.blockPlayType == 2))) {
            startTimeTag = AndroidUtil.getIntValue(playObject.option.startTime, 0)
        } else if (startTimeTag == 0 && synopsis != null && !TextUtils.isEmpty(synopsis.contents.pcim_fr_tmsc)) {
            startTimeTag = AndroidUtil.getIntValue(synopsis.contents.pcim_fr_tmsc, 0)
            // A non-positive pcim_fr_tmsc falls back to the caller's startTime, which is 0 on this
            // branch.
            if(startTimeTag <= 0){
                startTimeTag = startTime
            }
        }

        vodInfo.requestStartTime = startTimeTag
        LogUtil.info(LOG_TAG, "startTime#2 " + vodInfo.requestStartTime)


        // Assumes contents is present whenever the synopsis is, since meta type and rating fields
        // are read from it directly.
        synopsis?.let { synopsis ->
            vodInfo.gCode = synopsis.contents.meta_typ_cd
            vodInfo.mVodRatingJumpTime = VodPlayerUtils.getInstance().getValueInt(synopsis.contents.pcim_fr_tmsc)
            vodInfo.mVodRating = convertVodRatingEuxp(synopsis.contents)
        }

        // mContinueTime keeps the caller's raw startTime, while requestStartTime holds the
        // resolved one.
        vodInfo.mContinueTime = startTime

        val playLogData = playObject.logData
        // Menu id comes from the play object's log data first, then from the synopsis contents,
        // else it is an empty string.
        vodInfo.menuId = if (playLogData != null) playLogData.menuId
                else if (synopsis?.contents != null) synopsis.contents.menu_id else ""
        // A null checked watch level is stored as an empty string.
        vodInfo.mAgeChecked = playObject.option.checkedWatchLevel ?: ""
        vodInfo.isPromotionBlock = playObject.option.seamless

        vodInfo.discountPackage = playObject.isDiscountPackage

        val synopsisInfo = SynopsisInfo()
        // The fields in this block are filled only when the synopsis has contents; otherwise
        // SynopsisInfo keeps its defaults.
        synopsis?.contents?.let { contents ->
            synopsisInfo.apply {
                title = contents.title
                subTitle = contents.sub_title

                episodeID = contents.epsd_id
                seriesID = contents.sris_id

                val playContentsInfo = playObject.playContent
                LogUtil.info(LOG_TAG, "playContents epsdRsluId : " + playContentsInfo?.epsdRsluId)
                // The requested resolution id from the play content selects the matching
                // epsd_rslu_info entry below.
                episodeResolutionId = playContentsInfo?.epsdRsluId

                genreCode = null
                currentMenu = contents.menu_id

                contents.epsd_rslu_info?.let { list ->

                    if (!AndroidUtil.isListEmpty(list)) {

                        if (list.size > 1) {
                            for (item in list) {
                                // With entries [A, B] and requested B, B's captions, quality and
                                // time tags are copied; an unmatched or null request copies
                                // nothing.
                                if (episodeResolutionId == item.epsd_rslu_id) {
                                    LogUtil.info(LOG_TAG, "smi #1-1 : " + item.epsd_rslu_id + ", " + "in list size > 1")


                                    episodeResolutionId = item.epsd_rslu_id
                                    (item.mtx_capt_yn == "Y").also { isMultiCaption = it }
                                    (item.ai_capt_yn == "Y").also { ai_capt_yn = it }
                                    if (isMultiCaption) {
                                        multiCaptionFile = item.mtx_capt_svc_file_path
                                        capt_lans = item.capt_lans
                                    }

                                    quality = item.rslu_typ_cd

                                    // SPECIAL and TRAILER playback keep their default opening and
                                    // ending tags, since the tags belong to the main episode's
                                    // entry.
                                    if (vodInfo.playType != PlayType.SPECIAL && vodInfo.playType != PlayType.TRAILER) {
                                        mOpeningTimeTag = AndroidUtil.getIntValue(item.openg_tmtag_tmsc)
                                        mEndingTimeTag = item.endg_tmtag_tmsc
                                    }

                                    break
                                }
                            }
                        } else if (list.size == 1) {
                            val item = list[0]
                            LogUtil.info(LOG_TAG, "smi #1-2 : " + episodeResolutionId + ", " + "in list size == 1")

                            // A single entry replaces the requested resolution id even when the
                            // ids differ.
                            episodeResolutionId = item.epsd_rslu_id
                            (item.mtx_capt_yn == "Y").also { isMultiCaption = it }
                            (item.ai_capt_yn == "Y").also { ai_capt_yn = it }

                            if (isMultiCaption) {
                                multiCaptionFile = item.mtx_capt_svc_file_path
                                capt_lans = item.capt_lans
                            }

                            quality = item.rslu_typ_cd

                            if (vodInfo.playType != PlayType.SPECIAL && vodInfo.playType != PlayType.TRAILER) {
                                mOpeningTimeTag = AndroidUtil.getIntPrice(item.openg_tmtag_tmsc)
                                mEndingTimeTag = item.endg_tmtag_tmsc
                            }
                        }
                    }
                }

                poster = ""
                isMovie = "000" == contents.meta_typ_cd
                // isFree is true only for POPUP "8"; isSample below is true only for SAMPLING "1".
                paymentInput?.mHLSContentInfo?.let { hlsInfo ->
                    isFree = "8" == hlsInfo.POPUP
                }
                isAdult = "009" == contents.meta_typ_cd //성인
                isCatchUp = false
                paymentInput?.mHLSContentItem?.let { hlsContentItem ->
                    isSample = "1" == hlsContentItem.SAMPLING
                }

                // Here preview status comes from the play type, whereas the fast-channel builder
                // takes it from the input flag.
                isPreView =
                        vodInfo.playType == PlayType.TRAILER || vodInfo.playType == PlayType.SPECIAL

                // This check reads isPreView from the line above and isMultiCaption from the
                // resolution step, so both must be set first.
                if (isMultiCaption && !isPreView) {
                    audio_lag_typ_cd = contents.audio_lag_typ_cd ?: ""
                }

                mediaType = ADSEnum.MediaType.m_oCodeEnumMap.find(contents.meta_typ_cd)
                // A null watch-level code maps to RATING_CODE_NONE.
                rating = if (contents.wat_lvl_cd != null) SSMUtil.setRatingCode(contents.wat_lvl_cd)
                        else SSMEnumData.eRATING_CODE.RATING_CODE_NONE
                playTime = contents.play_tms_val

                // This first value is replaced below by the series_info result whenever contents
                // exists.
                isSeries = contents.sris_typ_cd?.let { "01" == it }
                        ?: false
                contrpId = contents.contrp_id
                smtnWatAblYn = contents.smtn_wat_abl_yn
            }
        }

        // Defaults to an empty list so the series list is non-null when the synopsis has no
        // contents.
        synopsisInfo.seriesInfoList = ArrayList()
        synopsis?.contents?.let {
            val list = it.series_info
            if (!AndroidUtil.isListEmpty(list)) {
                val size = list.size
                var i = 0
                // Stays -1 until the current epsd_id is found; only the first match sets seriesNo
                // and seriesIndex.
                var seriesIndex = -1

                synopsisInfo.seriesInfoList = ArrayList()
                for (item in list) {
                    // A null entry drops the list built so far by setting it to null, and ends the
                    // loop.
                    if (null == item) {
                        synopsisInfo.seriesInfoList = null
                        synopsisInfo.isSeries = false
                        break
                    }

                    if (seriesIndex == -1 && it.epsd_id == item.epsd_id) {
                        synopsisInfo.seriesNo = item.brcast_tseq_nm
                        seriesIndex = i
                    }

                    synopsisInfo.seriesInfoList.add(SeriesInfo().apply {
                        seriesId = it.sris_id
                        episodeId = item.epsd_id
                        seriesNo = item.brcast_tseq_nm
                        isCancelProgram = "Y" == item.cacbro_yn

                        poster_filename_h = item.poster_filename_h
                        poster_filename_v = item.poster_filename_v

                        // For a series of three episodes only index 2 is marked as last.
                        isLastEpisode = i == size - 1
                        isCallNextSeries = false // initialize at first.
                    })
                    ++i
                }

                synopsisInfo.seriesIndex = seriesIndex
                synopsisInfo.isSeries = true
            } else {
                synopsisInfo.isSeries = false
            }

            // The next-series list is built only when the current episode is the last entry. For
            // example, with 10 episodes that means seriesIndex 9.
            synopsisInfo.nextSeriesList = null
            // 현재 회차가 시리즈의 마지막 회차인 경우 다음 시리즈 목록 구성
            if (synopsisInfo.seriesInfoList?.let { seriesList -> synopsisInfo.seriesIndex == seriesList.size - 1 } == true) {
                synopsisInfo.nextSeriesId = it.next_sris_id

                // Without a next synopsis, nextSeriesList stays null even for the last episode.
                playObject.synopsisNext?.let { next ->
                    synopsisInfo.nextSeriesList = ArrayList()
                    // A missing contents or series_info counts as size 0, which skips the loop.
                    val size = next.contents?.series_info?.size ?: 0
                    if(size > 0) {
                        for (i in 0 until size) {
                            val item = next.contents.series_info.get(i)

                            // A null entry drops the whole next-series list.
                            if (null == item) {
                                synopsisInfo.nextSeriesList = null
                                break
                            }

                            val seriesInfo = SeriesInfo()
                            seriesInfo.apply {
                                seriesId = next.contents.sris_id
                                episodeId = item.epsd_id

                                seriesNo = item.brcast_tseq_nm
                                isCancelProgram = "Y" == item.cacbro_yn

                                poster_filename_h = item.poster_filename_h
                                poster_filename_v = item.poster_filename_v

                                // Last-episode marking here is relative to the next series' own
                                // list.
                                isLastEpisode = i == size - 1
                                isCallNextSeries = false // initialize at first.
                            }

                            synopsisInfo.nextSeriesList.add(seriesInfo)
                        }
                    }
                }
            }
        }

        synopsisInfo.synopsisType = playObject.synopsisType

        // kids_yn must be "Y", while inside and scene meta count as present only for the code
        // "10".
        synopsis?.contents?.let {synopsisContentItem ->
            synopsisInfo.episodeID = synopsisContentItem.epsd_id
            synopsisInfo.seriesID = synopsisContentItem.sris_id
            synopsisInfo.ending_cw_call_id_val = synopsisContentItem.ending_cw_call_id_val
            synopsisInfo.isKidsSynopsis ="Y" == synopsisContentItem.kids_yn
            synopsisInfo.hasInsideMeta = "10" == synopsisContentItem.has_inside_meta
            synopsisInfo.hasSceneMeta = "10" == synopsisContentItem.has_scene_meta
            LogUtil.info(LOG_TAG,synopsisContentItem.ending_cw_call_id_val + ", " + synopsisContentItem.kids_yn + ", "+ synopsisContentItem.has_inside_meta + ", "+ synopsisContentItem.has_scene_meta)
        }
        // Price id and type come from the play content rather than the synopsis.
        playObject.playContent?.let {contents ->
            synopsisInfo.pid = contents.prdPrcId
            synopsisInfo.pType = contents.asisTypCd
        }

        // Scene search and content lists are cleared for this playback.
        synopsisInfo.sceneSearchList = null
        synopsisInfo.contentList = null

        synopsis?.contents?.let { synopsisContentItem ->
            synopsisInfo.seriesID = synopsisContentItem.sris_id
            synopsisInfo.ending_cw_call_id_val = synopsisContentItem.ending_cw_call_id_val
            synopsisInfo.isKidsSynopsis ="Y" == synopsisContentItem.kids_yn
        }

        synopsis?.contents?.let{
            // The cast list is created only when peoples is non-empty; sort_seq falls back to 0
            // when not numeric.
            if (!AndroidUtil.isListEmpty(it.peoples)) {
                synopsisInfo.personInfo = ArrayList()
                for (item in it.peoples) {
                    val personInfo = PersonInfo()
                    synopsisInfo.personInfo.add(personInfo.apply {
                        personId = item.prs_id
                        imgPath = item.img_path
                        personName = item.prs_nm
                        personRoleName = item.prs_role_nm
                        prsPlrlNm = item.prs_plrl_nm
                        rsluTypCd = item.rslu_typ_cd
                        sortSeq = AndroidUtil.getIntValue(item.sort_seq, 0)
                        prsRoleCd = item.prs_role_cd
                    })
                }
            }
        }

        // The adult flag comes from the play object here, not from the synopsis response.
        synopsisInfo.adultFlag = playObject.adultFlag
        synopsis?.contents?.let {
            synopsisInfo.nScreen = "Y" == it.nscrn_yn
        }

        // Keeps the raw EUXP synopsis, which may be null.
        synopsisInfo.euxpData = synopsis

        // Products and purchases of the next synopsis are copied only when it has contents and the
        // lists are non-empty.
        playObject.synopsisNext?.let{ next ->
            next.contents ?: return@let

            if (!AndroidUtil.isListEmpty(next.contents.products)) {
                synopsisInfo.nextProducts = ArrayList()
                synopsisInfo.nextProducts.addAll(next.contents.products)
            }

            if (!AndroidUtil.isListEmpty(next.purchares)) {
                synopsisInfo.nextPurchases = ArrayList()
                synopsisInfo.nextPurchases.addAll(next.purchares)
            }
        }

        // The synopsis must be attached before the helpers below, because they write into
        // vodInfo.synopsis.
        vodInfo.synopsis = synopsisInfo

        // Corner data from the play object fills episodeInfoList first.
        playObject.cornerInfo?.let{
            findCornerList(vodInfo, it)
        }

        // For non-CLIP types, a synopsis with corners replaces the list just built from
        // cornerInfo, since findEpisodeList creates a new list.
        if (vodInfo.playType != PlayType.CLIP && null != playObject.synopsis) {
            findEpisodeList(vodInfo, playObject.synopsis!!)
        }


        // Play-type-specific data is added after the common fields, because some helpers read
        // requestStartTime or the synopsis ids.
        when (vodInfo.playType) {
            PlayType.PROMOTION -> {
                findPromotionData(vodInfo, playObject)
            }

            // CORNER playback records the corner id, and follows NEXT as cornerNextPlay when
            // synopsis contents exist.
            PlayType.CORNER -> {
                playObject.cornerInfo?.let {
                    vodInfo.cornerId = it.cornerId

                    vodInfo.isCorenerStart = true
                    vodInfo.cornerId = it.cornerId

                    if (null != synopsis?.contents && null != playObject.cornerInfo) {
                        vodInfo.cornerNextPlay = vodInfo.playOption == PlayOption.NEXT
                    }
                }
            }

            // CORNER_GROUP may move requestStartTime and set requestEndTime to the selected
            // corner's range through findAllCornerList.
            PlayType.CORNER_GROUP -> {
                playObject.cornerInfo?.let{crInfo->
                    vodInfo.cornerNextPlay = (vodInfo.playOption == PlayOption.NEXT)
                    vodInfo.cornerId = crInfo.cornerId
                    findAllCornerList(vodInfo, crInfo)
                    // A missing or non-numeric startIndex becomes 0.
                    vodInfo.cornerStartIndex = AndroidUtil.getIntValue(playObject.data.startIndex, 0)
                }
            }

            PlayType.TRAILER -> {
                findTrailerList(vodInfo, playObject)
            }

            PlayType.SPECIAL -> {
                findSpecialList(vodInfo, playObject)
            }

            // CLIP titles use the synopsis sub_title, or an empty string.
            PlayType.CLIP, PlayType.BLOCK -> {
                if (PlayType.CLIP == vodInfo.playType) {
                    vodInfo.contentTitle = synopsis?.contents?.sub_title ?: ""
                }
                findClipBlockInfo(vodInfo, playObject)
            }

            PlayType.MONTH_BLOCK -> {
                findMonthlyList(vodInfo, playObject)
            }

            PlayType.APP_PROMOTION -> {
                // HLS is used only when the player supports it and an HLS URL exists; otherwise
                // the RTSP URL is used.
                val isHLS = VodPlayerUtils.getInstance().isSupportHls() && !TextUtils.isEmpty(playObject.hlsUrl)
                vodInfo.tvAppData = TvApp(
                        if (isHLS) "hls" else "rtsp",
                        if (isHLS) playObject.hlsUrl else playObject.rtspUrl,
                        ""
                )
            }

            else -> {}
        }

        // Stream URLs come from the first available source. The HLS content item comes first, with
        // "?rp=" and the resolved start appended, so a start of 95 gives "...?rp=95". Preview
        // content info comes next. The play content's RTSP URL is used only when there is no
        // payment input at all.
        paymentInput?.mHLSContentItem?.let { hlsContentItem ->
            vodInfo.hlsLicenseUrl = paymentInput.mHLSContentInfo.CTS_INFO.HLS_LICENSE_URL
            vodInfo.contentUrl = hlsContentItem.RTSP_CNT_URL
            vodInfo.contentUrlHls = hlsContentItem.HLS_CNT_URL + "?rp=" + vodInfo.requestStartTime
        } ?: paymentInput?.mPreviewContentInfo?.let { previewContentInfo ->
            vodInfo.contentUrl = previewContentInfo.RTSP_CNT_URL
            vodInfo.contentUrlHls = previewContentInfo.HLS_CNT_URL
            vodInfo.hlsLicenseUrl = previewContentInfo.HLS_LICENSE_URL
        } ?: run {
            // With a payment input that has neither item, URLs are left unset.
            if (paymentInput == null) {
                vodInfo.contentUrl = playObject.playContent?.rtspContentUrl
            }
        }

        // A watermark record is always attached, even when no payment source provides settings.
        val waterMark = ContentWaterMarkInfo()
        waterMark.contentID = playObject.playContent?.epsdRsluId

        paymentInput?.mHLSContentItem?.let { hlsContentItem ->
            val waterMarkMode = try {
                // Parsed in base 3 as in the fast-channel path, so "2" gives 2, "10" gives 3, and
                // unparsable text gives 3.
                hlsContentItem.WM_MODE.toInt(3)
            } catch (e: Exception) {
                3
            }
            waterMark.waterMakerMode = waterMarkMode
            waterMark.waterMarkExtension = hlsContentItem.EXTENSION
            waterMark.ynWaterMark = "Y" == hlsContentItem.YN_WATER_MARK
        } ?: paymentInput?.mPreviewContentInfo?.let { previewContentInfo ->
            vodInfo.contentUrl = previewContentInfo.RTSP_CNT_URL
            // The preview branch writes the same RTSP and HLS URLs as the URL step above.
            vodInfo.contentUrlHls = previewContentInfo.HLS_CNT_URL
            val waterMarkMode = try {
                previewContentInfo.WM_MODE.toInt(3)
            } catch (e: Exception) {
                3
            }
            waterMark.waterMakerMode = waterMarkMode
            waterMark.waterMarkExtension = previewContentInfo.EXTENSION
            waterMark.ynWaterMark = "Y" == previewContentInfo.YN_WATER_MARK
        }

        vodInfo.watermarkInfo = waterMark

        // Payment info follows the same source order as the URLs: HLS content item, then preview
        // content, then the play content when paymentInput is null.
        val paymentInfo = PaymentInfo()

        paymentInput?.mHLSContentItem?.let { hlsContentItem ->
            paymentInfo.contentId = playObject.playContent?.epsdRsluId
            paymentInfo.contentUrl = hlsContentItem.RTSP_CNT_URL
            paymentInfo.contentUrlHls = hlsContentItem.HLS_CNT_URL
            paymentInfo.hlsLicenseUrl = hlsContentItem.HLS_LICENSE_URL
            paymentInfo.hlsPath = hlsContentItem.HLS_PATH

            // An empty FGQUALITY leaves fgQuality at its default.
            if (!TextUtils.isEmpty(hlsContentItem.FGQUALITY)) {
                paymentInfo.fgQuality = hlsContentItem.FGQUALITY
            }
            // Reads CHARGE_PERIOD from mHLSContentInfo, so this branch expects that object
            // whenever the content item exists; non-numeric values give 0.
            paymentInfo.chargePeriod = AndroidUtil.getIntValue(paymentInput.mHLSContentInfo.CHARGE_PERIOD, 0)
        } ?: paymentInput?.mPreviewContentInfo?.let { previewContentInfo ->
            paymentInfo.contentId = playObject.playContent?.epsdRsluId
            paymentInfo.contentUrl = previewContentInfo.RTSP_CNT_URL
            paymentInfo.contentUrlHls = previewContentInfo.HLS_CNT_URL
            paymentInfo.hlsLicenseUrl = previewContentInfo.HLS_LICENSE_URL

            if (!TextUtils.isEmpty(previewContentInfo.FGQUALITY)) {
                paymentInfo.fgQuality = previewContentInfo.FGQUALITY
            }

            paymentInput.mPreviewInfo?.let {
                // An empty previewTime defaults to 180, so a start of 95 gives a preview limit of
                // 275.
                vodInfo.previewVodTime = if (!TextUtils.isEmpty(playObject.previewTime)) AndroidUtil.getIntValue(playObject.previewTime, 180) else 180
                vodInfo.previewVodLimitTime =  vodInfo.requestStartTime + vodInfo.previewVodTime
            }
        } ?: run {
            // Without a payment input, the limit uses whatever previewVodTime is already set,
            // which findPromotionData fills for PREVIEW promotions.
            if (paymentInput == null) {
                playObject.playContent?.rtspContentUrl?.let {
                    paymentInfo.contentUrl = playObject.playContent?.rtspContentUrl
                    paymentInfo.contentId = playObject.playContent?.epsdRsluId
                    vodInfo.previewVodLimitTime =  vodInfo.requestStartTime + vodInfo.previewVodTime
                }
            }
        }

        paymentInfo.ppmIds = playObject.ppmIds
        // Login credentials and the response fields are cleared for every conversion.
        paymentInfo.id = null
        paymentInfo.pw = null

        // productId is set only when both a product item and a detail item exist.
        paymentInput?.mHLSProductItem?.let { hlsProductItem ->
            paymentInfo.productType = SSMEnumData.ProductType.m_oCodeEnumMap.find(hlsProductItem.PTYPE)
            paymentInput.mHLSDetailItem?.let { hlsDetailItem ->
                paymentInfo.productId = hlsDetailItem.PID
            }
        }

        paymentInfo.responseIp = null
        paymentInfo.responseTime = null

        vodInfo.paymentInfo = paymentInfo
        vodInfo.mIsGift = playObject.isGift()

        // A new LogData is built here; the genre fields become "" when the synopsis, its contents
        // or meta_typ_cd is missing, because the inner lets then return null.
        val logData = LogData()
        synopsis?.let {
            it.contents?.meta_typ_cd?.let {
                logData.genre_code = it
                logData.genre_text = convertMetaTypCd(it)
            }
        } ?: run {
            logData.genre_code = ""
            logData.genre_text = ""
        }

        logData.menuId = if (playLogData != null) playLogData.menuId
                else if (synopsis?.contents != null) synopsis.contents.menu_id else ""
        logData.pairingId = playObject.logData?.pairingId
        // monthly_type is cleared first so a payment response without a monthly product logs an
        // empty string.
        logData.monthly_type = ""
        paymentInput?.mHLSContentInfo?.let {
            // POPUP "8" gives paid "N", and only POPUP "0" gives purchase "Y" and, outside TRAILER
            // and SPECIAL, isPurchased true.
            logData.paid = if ("8" == paymentInput.mHLSContentInfo.POPUP) "N" else "Y"
            logData.purchase = if ("0" != paymentInput.mHLSContentInfo.POPUP) "N" else "Y"
            if (vodInfo.playType != PlayType.TRAILER && vodInfo.playType != PlayType.SPECIAL) {
                vodInfo.isPurchased = "0" == paymentInput.mHLSContentInfo.POPUP
            }

            // Only the first PROD_INFO entry and its first detail decide monthly_type.
            if (paymentInput.mHLSContentInfo.PROD_INFO.size > 0 && isMonthlyAmount(paymentInput.mHLSContentInfo.PROD_INFO[0].PTYPE)) {
                if (paymentInput.mHLSContentInfo.PROD_INFO[0].PROD_DTL.size > 0) {
                    logData.monthly_type = paymentInput.mHLSContentInfo.PROD_INFO[0].PROD_DTL[0].PNAME
                }
            }
            LogUtil.info(LOG_TAG, "monthly type#2 ${logData.monthly_type}")
        } ?: run {
            logData.paid = ""
            logData.purchase = ""
            logData.monthly_type = ""
        }

        logData.product_id = vodInfo.paymentInfo.productId
        // Without a detail item, or with a null V_PRICE, list_price becomes an empty string.
        logData.list_price = paymentInput?.mHLSDetailItem?.let {
            paymentInput.mHLSDetailItem.V_PRICE?.toString()
        } ?: ""
        logData.payment_price = ""
        // The race string is parsed into a JSONObject; invalid JSON gives null rather than an
        // error.
        playObject.logData?.let { playLog ->
            logData.app_typ_cd = playLog.appTypCd
            logData.profile_id = playLog.profileId
            logData.profile_typ_cd = playLog.profileTypCd
            logData.dvc_typ_cd = playLog.dvcTypCd
            logData.race = playLog.race?.let {
                try {
                    JSONObject(it)
                } catch (e: JSONException) {
                    null
                }
            }
        }

        // Tracking ids are copied only when the play object has them; otherwise they keep their
        // defaults.
        playObject.lgsInfo?.let {
            vodInfo.trackId = it.trackId
            vodInfo.sessionId = it.sessionId
            vodInfo.uxReference = it.uxReference
            vodInfo.kidsCharId = it.kidsCharId
        }
        vodInfo.logData = logData

        vodInfo.keepWeb = playObject.option.keepWeb
        vodInfo.mIsAiHighlight = playObject.aiHighlight
        vodInfo.useScreenResize = playObject.useScreenResize
        // Resize geometry is copied into a new ResizeInfo only when resizing is enabled and
        // resizeInfo exists.
        if (vodInfo.useScreenResize) {
            playObject.resizeInfo?.let {
                vodInfo.resizeInfo = ResizeInfo().apply {
                    width = it.width
                    height = it.height
                    x = it.x
                    y = it.y
                }
            }
        }

        LogUtil.info("logData", mGson.toJson(vodInfo.logData).toString())
        vodInfo.isFreeContent = playObject.isFreeContent
        vodInfo.isDirectView = playObject.isDirectView
        vodInfo.isSeamlessVod = playObject.option.isSeamlessVod

        vodInfo.profileId = ProfileManager.getProfileId(ProfileManager.LoadOption.BOTH)
        // WEB takes priority over MOBILE, then NUGU, then DEFAULT.
        vodInfo.requestFromMenu = if(playObject.fromWeb) RequestFrom.WEB else
        if(playObject.isFromMobileTv) RequestFrom.MOBILE else
        if(playObject.isFromNugu) RequestFrom.NUGU else RequestFrom.DEFAULT

        LogUtil.info(LOG_TAG, mGson.toJson(vodInfo).toString())

        return vodInfo
    }

    // 월정액 상품 유형 코드 여부
    private fun isMonthlyAmount(prdTypCd: String?): Boolean {
        // Null or empty product type codes are never monthly.
        if (TextUtils.isEmpty(prdTypCd)) {
            return false
        }

        // A code counts as monthly only on an exact match with one of these values, so "32" is
        // monthly and "31" is not.
        val AmountTypeList = arrayOf("30", "32", "34", "35", "36", "38")

        val prdType = AmountTypeList.find { it == prdTypCd }

        LogUtil.info(LOG_TAG, "isMonthlyAmount : $prdType")

        return (prdType!= null)
    }


    //region find list
    private fun findCornerList(vodInfo: VODContentInfo, cornerInfo: PlayObject.CornerInfo) {
        // A null corner list leaves episodeInfoList untouched.
        val list = cornerInfo.cornerList ?: return

        if (!AndroidUtil.isListEmpty(list)) {
            val size = list.size
            vodInfo.synopsis.episodeInfoList = ArrayList()
            for (i in 0 until size) {
                val cornerItem = list[i]
                val episodeInfo = EpisodeInfo()
                // Unparsable corner start times become -1.
                episodeInfo.startTime = AndroidUtil.getIntValue(cornerItem.tmtag_fr_tmsc, -1)

                val startTime = episodeInfo.startTime
                episodeInfo.title = cornerItem.cnr_nm
                episodeInfo.imgUrl = cornerItem.img_path
                episodeInfo.subTitle = cornerItem.cnr_btm_nm
                // For CORNER playback, the corner whose start equals the resolved requestStartTime
                // supplies cornerTitle; if several match, the last one wins.
                if (vodInfo.playType === PlayType.CORNER && vodInfo.requestStartTime == startTime) {
                    vodInfo.cornerTitle = cornerItem.cnr_nm
                }
                vodInfo.synopsis.episodeInfoList.add(episodeInfo)
            }
        }
    }

    /**
     * Fills collectionList from the group's corners and picks the one to play. The first corner of
     * the current resolution that starts at or after requestStartTime wins, while requestEndTime
     * is still 0. For example, a start of 100 with corners 0-90, 120-200 and 300-400 gives index
     * 1, start 120 and end 200.
     */
    private fun findAllCornerList(vodInfo: VODContentInfo, cornerInfo: PlayObject.CornerInfo) {
        val cornerGroupList = cornerInfo.cornerGroupList ?: return

        if (!AndroidUtil.isListEmpty(cornerGroupList)) {
            vodInfo.collectionList = ArrayList()
            val size = cornerGroupList.size
            for (i in 0 until size) {
                val cornerItem = cornerGroupList[i]
                val collectionInfo = CollectionInfo()
                // Missing start or end times are treated as "0".
                val startTime = cornerItem.tmtag_fr_tmsc?: "0"
                val endTime = cornerItem.tmtag_to_tmsc?: "0"
                val curStartTime = AndroidUtil.getIntValue(startTime, 0)
                val curEndTime = AndroidUtil.getIntValue(endTime, 0)

                collectionInfo.cornerId = cornerItem.cnr_id
                collectionInfo.seriesId = ""
                collectionInfo.episodeResolutionId = cornerItem.epsd_rslu_id
                collectionInfo.groupId = cornerInfo.groupId
                collectionInfo.seriesNo = cornerItem.brcast_tseq_nm
                collectionInfo.startTime = curStartTime
                collectionInfo.endTime = curEndTime
                collectionInfo.title = cornerItem.cnr_nm
                collectionInfo.imgUrl = cornerItem.img_path

                if (vodInfo.requestEndTime == 0 && vodInfo.synopsis.episodeResolutionId == cornerItem.epsd_rslu_id && curStartTime >= vodInfo.requestStartTime) {
                    vodInfo.cornerIndex = i
                    // The selected corner's own range replaces the requested start, and the end it
                    // sets stops later matches.
                    vodInfo.requestStartTime = curStartTime
                    vodInfo.requestEndTime = curEndTime

                    vodInfo.cornerTitle = cornerItem.cnr_nm
                }

                vodInfo.collectionList.add(collectionInfo)
            }
        }
    }

    /**
     * Builds the trailer playlist from the synopsis preview list. The entry whose id matches the
     * play content becomes currentContentIndex and sets the trailer title and resolution id. This
     * requires playObject.synopsis with contents, since orgContentId is read from it after the
     * list step.
     */
    private fun findTrailerList(vodInfo: VODContentInfo, playObject: PlayObject) {
        var playContentListInfo: PlayContentListInfo? = null

        val trailer = playObject.synopsis?.contents?.preview

        if (!AndroidUtil.isListEmpty(trailer)) {
            playContentListInfo = PlayContentListInfo()
            playContentListInfo.contentList = ArrayList()
            // Size is logged only; the loop below walks the same preview list.
            val listSize = playObject.synopsis?.contents?.preview!!.size

            trailer?.forEachIndexed { i, item ->
                val playListInfo = PlaylistInfo()

                playListInfo.contentId = item.epsd_rslu_id
                playListInfo.title = item.title
                playContentListInfo.contentList.add(playListInfo)

                if (playObject.playContent?.epsdRsluId == item.epsd_rslu_id) {
                    playContentListInfo.currentContentIndex = i
                    vodInfo.synopsis.trailerTitle = item.title
                    vodInfo.synopsis.orgContentId = playObject.synopsis?.contents?.epsd_rslu_id
                    vodInfo.synopsis.episodeResolutionId = item.epsd_rslu_id
                }
            }
            // startIndex is taken as given from the play data through getValueInt.
            vodInfo.playContentStartIndex = (VodPlayerUtils.getInstance().getValueInt(playObject.data.startIndex))
            LogUtil.info(LOG_TAG, "findTrailerList() playType : ${vodInfo.playType}, startIdx : ${vodInfo.playContentStartIndex}, list size : $listSize")
        }

        // orgContentId is set to the main content's resolution id even when the preview list is
        // empty.
        vodInfo.synopsis.orgContentId = playObject.synopsis!!.contents.epsd_rslu_id
        vodInfo.playContentListInfo = playContentListInfo
        // A null purchase state from the play data counts as not purchased.
        vodInfo.isPurchased = playObject.data.isPurchased() ?: false
    }

    /**
     * Same steps as findTrailerList but over the special list, and it likewise requires a synopsis
     * with contents.
     */
    private fun findSpecialList(vodInfo: VODContentInfo, playObject: PlayObject) {
        var playContentListInfo: PlayContentListInfo? = null

        val special = playObject.synopsis?.contents?.special

        if (!AndroidUtil.isListEmpty(special)) {
            playContentListInfo = PlayContentListInfo()
            playContentListInfo.contentList = ArrayList()
            val listSize = playObject.synopsis?.contents?.special!!.size
            for ((i, item) in special!!.withIndex()) {
                val playListInfo = PlaylistInfo()
                playListInfo.contentId = item.epsd_rslu_id
                playListInfo.title = item.title
                playContentListInfo.contentList.add(playListInfo)

                if (playObject.playContent?.epsdRsluId  == item.epsd_rslu_id) {
                    playContentListInfo.currentContentIndex = i
                    vodInfo.synopsis.trailerTitle = item.title
                    vodInfo.synopsis.orgContentId = playObject.synopsis?.contents?.epsd_rslu_id
                    vodInfo.synopsis.episodeResolutionId = item.epsd_rslu_id
                }
            }
            vodInfo.playContentStartIndex = (VodPlayerUtils.getInstance().getValueInt(playObject.data.startIndex))
            LogUtil.info(LOG_TAG, "findSpecialList() playType : ${vodInfo.playType}, startIdx : ${vodInfo.playContentStartIndex}, list size : $listSize, contentList size : ${playContentListInfo?.contentList?.size}")
        }

        vodInfo.synopsis.orgContentId = playObject.synopsis!!.contents.epsd_rslu_id
        vodInfo.playContentListInfo = playContentListInfo
        vodInfo.isPurchased = playObject.data.isPurchased() ?: false
    }

    /**
     * Copies the play object's block info into mBlockInfo for BLOCK or mClipInfo for CLIP; a null
     * blockInfo returns without changes.
     */
    private fun findClipBlockInfo(vodInfo: VODContentInfo, playObject: PlayObject) {
        val blInfo = playObject.blockInfo?: return

        if (vodInfo.playType === PlayType.BLOCK) {
            with(BlockInfo()) {
                blockPlayType = blInfo.blockPlayType
                format = blInfo.format
                // Missing or non-numeric index and startIndex values become 0.
                index = AndroidUtil.getIntValue(playObject.data.index, 0)
                type = blInfo.type

                cw_call_id = blInfo.cw_call_id
                menu_id = blInfo.menu_id
                sort_typ_cd = blInfo.sort_typ_cd
                seg_id = blInfo.seg_id
                is_tseq_orgnz = blInfo.is_tseq_orgnz()
                blockTitle = blInfo.title

                direction = blInfo.direction
                startIndex = AndroidUtil.getIntValue(playObject.data.startIndex, 0)
                tseq_orgnz_yn = blInfo.tseq_orgnz_yn
                // Block play type 1 marks the synopsis as a preview.
                if (blockPlayType == 1) {
                    vodInfo.synopsis.isPreView = true
                }

                blockType = blInfo.blockType

                vodInfo.mBlockInfo = this
            }
        } else if (vodInfo.playType === PlayType.CLIP) {
            // CLIP keeps the list and segment fields plus the series, episode and resolution ids
            // instead of the block layout fields.
            with(BlockInfo()){
                isList = blInfo.isList
                index = AndroidUtil.getIntValue(playObject.data.index, 0)
                seriesId = blInfo.seriesId
                episodeId = blInfo.episodeId
                episodeResolutionId = blInfo.episodeResolutionId
                menu_stb_svc_id = blInfo.menu_stb_svc_id
                menu_id = blInfo.menu_id

                seg_id = blInfo.seg_id
                sort_typ_cd = blInfo.sort_typ_cd

                seg_info = blInfo.seg_info
                blockType = blInfo.blockType

                vodInfo.mClipInfo = this
            }
        }
    }

    /**
     * Replaces episodeInfoList with the synopsis corners whenever contents has a non-empty corner
     * list; unparsable start times become 0 here, unlike -1 in findCornerList.
     */
    private fun findEpisodeList(vodInfo: VODContentInfo, euxp : ResponseEUXP_010) {

        if (!AndroidUtil.isListEmpty(euxp.contents?.corners)) {
            vodInfo.synopsis.episodeInfoList = ArrayList()

            with(euxp.contents.corners) {
                this.forEach { item ->
                    with(EpisodeInfo()) {
                        startTime = AndroidUtil.getIntValue(item.tmtag_fr_tmsc, 0)
                        title = item.cnr_nm
                        imgUrl = item.img_path
                        subTitle = item.cnr_btm_nm

                        vodInfo.synopsis.episodeInfoList.add(this)
                    }
                }
            }
        }
    }

    /**
     * A null play list leaves vodInfo.playList at its default; the current and start indexes fall
     * back to 0.
     */
    private fun findMonthlyList(vodInfo: VODContentInfo, playObject: PlayObject) {
        val playList = playObject.playList
        if (null != playList) {
            vodInfo.playList = ArrayList()
            vodInfo.playList.addAll(playList)
        }
        vodInfo.playListCurIndex = AndroidUtil.getIntValue(playObject.data.index, 0)
        vodInfo.playStartIndex = AndroidUtil.getIntValue(playObject.data.startIndex, 0)
    }

    /**
     * APP promotions get TvApp stream data using the same HLS-or-RTSP choice as APP_PROMOTION;
     * PREVIEW promotions get a preview length, 180 when previewTime is empty; other types add
     * nothing.
     */
    private fun findPromotionData(vodInfo: VODContentInfo, playObject: PlayObject) {
        vodInfo.promotionType = playObject.promotionType

        when (vodInfo.promotionType) {
            PromotionType2.APP -> {
                val isHLSTemp = VodPlayerUtils.getInstance().isSupportHls() && !TextUtils.isEmpty(playObject.hlsUrl)
                vodInfo.tvAppData = TvApp(if (isHLSTemp) "hls" else "rtsp",
                        if (isHLSTemp) playObject.hlsUrl else playObject.rtspUrl, "")
            }

            PromotionType2.PREVIEW -> {
                vodInfo.previewVodTime =  if (!TextUtils.isEmpty(playObject.previewTime)) AndroidUtil.getIntValue(playObject.previewTime, 180) else 180
            } else -> {

            }
        }
    }

    /**
     * Returns the genre text for codes 000, 001, 002, 005, 006, 021, 023 and 024; any other code
     * returns null.
     */
    fun convertMetaTypCd(metaTypCd: String): String? {
        var typeCdString: String? = null

        when (metaTypCd) {
            "000" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_000
            }
            "001" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_001
            }
            "002" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_002
            }
            "005" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_005
            }
            "006" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_006
            }
            "021" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_021
            }
            "023" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_023
            }
            "024" -> {
                typeCdString = LOG_META_TYP_CD_STRING.META_TYP_CD_STRING_024
            }
        }
        return typeCdString
    }
}
