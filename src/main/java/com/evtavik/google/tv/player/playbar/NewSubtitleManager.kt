/*
 * Holds subtitle state for the current content in a process-wide singleton. setSubtitleData stores
 * the content's audio language code and default caption code and refreshes four boot-setting
 * flags. The getters and setters then send the subtitle language to one of three STBAPIManager
 * stores: the old VOD subtitle store if setIsOldSubtitle was called, the Korean store if the audio
 * code is "10", and the other store in every other case. clearData resets the per-content fields
 * and records in prevSubtitleType whether that content used the old path. The next content can
 * read this through getPrevType.
 */
package com.evtavik.google.tv.player.playbar

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.player.vod.data.SynopsisInfo
import com.evtavik.google.tv.server.config.ServerGlobal

object NewSubtitleManager {
    //Y 켜짐 ,  N 꺼짐

    const val LOGD = "NewSubtitleManager"
    const val YES = "Y"
    const val NO = "N"

    /**
     * These four flags are read at object init and again on every setSubtitleData, so boot
     * settings that arrive later take effect from the next setSubtitleData. They are null when
     * bootSettingInfo is null.
     */
    private var use_global_cc_kor: String? = null //국내콘텐츠 global 자막 사용유무
    private var use_global_cc_etc: String? = null //해외콘텐츠 global 자막 사용유무
    private var use_cc_history_kor: String? = null //국내콘텐츠 자막 History 사용유무
    private var use_cc_history_etc: String? = null  //해외콘텐츠 자막 History 사용유무

    /**
     * Set only by setIsOldSubtitle and cleared only by clearData. While it is true, it overrides
     * the Korean/other split in getLanguageProp and setLanguageProp.
     */
    private var isOldSubtitle = false
    private var audio_lag_typ_cd: String = ""
    private var defaultLanguage: String = ""
    /**
     * Starts as NOT_SUBTITLE and holds OLD_SUBTITLE or NEW_SUBTITLE after the first clearData.
     */
    private var prevSubtitleType: PrevVodType = PrevVodType.NOT_SUBTITLE

    init {
        use_global_cc_kor = ServerGlobal.getInstance().bootSettingInfo?.use_global_cc_kor
        use_global_cc_etc = ServerGlobal.getInstance().bootSettingInfo?.use_global_cc_etc
        use_cc_history_kor = ServerGlobal.getInstance().bootSettingInfo?.use_cc_history_kor
        use_cc_history_etc = ServerGlobal.getInstance().bootSettingInfo?.use_cc_history_etc
    }

    //현재 동작중인 콘텐츠의 history 사용유무와 내부에 저장된 값과 mapping
    fun setSubtitleData(synopsisInfo: SynopsisInfo) {
        audio_lag_typ_cd = synopsisInfo.audio_lag_typ_cd
        // The first caption entry whose mtx_capt_bas_yn is "Y" wins. If no entry has "Y",
        // defaultLanguage keeps its earlier value, which is empty after clearData.
        if (!AndroidUtil.isListEmpty(synopsisInfo.capt_lans)) {
            for (capLag in synopsisInfo.capt_lans) {
                if (YES == capLag.mtx_capt_bas_yn) {
                    defaultLanguage = capLag.capt_lag_fg_cd
                    break
                }
            }
        }
        use_global_cc_kor = ServerGlobal.getInstance().bootSettingInfo?.use_global_cc_kor
        use_global_cc_etc = ServerGlobal.getInstance().bootSettingInfo?.use_global_cc_etc
        use_cc_history_kor = ServerGlobal.getInstance().bootSettingInfo?.use_cc_history_kor
        use_cc_history_etc = ServerGlobal.getInstance().bootSettingInfo?.use_cc_history_etc

        LogUtil.info(
            LOGD,
            "setSubtitleData(), audio_lag_typ_cd : [$audio_lag_typ_cd], default lang cd : [$defaultLanguage]"
        )
        LogUtil.info(
            LOGD,
            "BOOT Subtitle Data, use_global_cc_kor : [$use_global_cc_kor]"
                    + ", use_global_cc_etc : [$use_global_cc_etc]"
                    + ", use_cc_history_kor : [$use_cc_history_kor]"
                    + ", use_cc_history_etc : [$use_cc_history_etc]"
        )
    }

    //오디오 언어가 한국어인지 여부 반환
    private fun isKoreanSound(): Boolean {
        return "10" == audio_lag_typ_cd
    }

    //자막이 꺼져있는지 여부 반환
    fun getOffState(): Boolean {
        //현재 자막이 꺼져있으면 true
        return if (isKoreanSound()) NO == use_global_cc_kor // 한글국내콘텐츠 자막사용 유무
        else NO == use_global_cc_etc    //해외콘텐츠 자막사용 유무
    }

    //자막 lang_code 문자열로 반환
    fun getDefaultLanType(): String {
        when (defaultLanguage) {
            "10" -> return "KRCC"
            "20" -> return "ENCC"
            "30" -> return "JPCC"
            "40" -> return "CHCC"
            "60" -> return "VTCC"
            "61" -> return "RUCC"
            "62" -> return "MYCC"
            "63" -> return "IDCC"
            "64" -> return "PHCC"
            "65" -> return "THCC"
            "66" -> return "INCC"
        }
        // Any unlisted code, including the empty string left by clearData, falls back to "KRCC";
        // for example, "50" gives "KRCC".
        return "KRCC"
    }

    // 현재 컨텐츠에 대해 old subtitle setting이 필요한 경우
    fun setIsOldSubtitle() {
        LogUtil.info(LOGD, "setIsOldSubtitle() current contents need old version")
        isOldSubtitle = true
    }

    fun getIsOldSubtitle(): Boolean {
        return isOldSubtitle
    }

    //로컬에 저장된 국내외콘텐츠 자막이 기본과 달라졌는지 여부 체크
    fun isChangedLanguage(): Boolean {
        // Compares the stored value with a fixed initial marker string, so the result is true as
        // soon as anything else has been stored.
        val isChanged =
            if (isKoreanSound()) "KOREAN_SOUND_LANGUAGE_INITIAL" != STBAPIManager.getInstance()
                .getKrLanguage() else "ETC_SOUND_LANGUAGE_INITIAL" != STBAPIManager.getInstance()
                .getEtcLanguage()
        LogUtil.info(LOGD, "isChangedLanguage(), isChanged : $isChanged")
        return isChanged
    }

    //자막 lang 반환, 이전컨텐츠에서 oldsubtitle 경우 자막 history 이전 api 참조, 국내 lang 참조, 해외 lang 참조
    fun getLanguageProp(): String {
        return if (isOldSubtitle) STBAPIManager.getInstance()
            .getVODSubtitleLanguage() else if (isKoreanSound()) STBAPIManager.getInstance()
            .getKrLanguage() else STBAPIManager.getInstance().getEtcLanguage()
    }

    //자막 lang 설정, 이전컨텐츠에서 oldsubtitle 경우 자막 history setvodsubtitlelang, 국내 경우 setkrlang, 해외 setetcLang
    fun setLanguageProp(language: String) {
        // The old-subtitle path writes regardless of the history flags. Otherwise the matching
        // history flag must be exactly "Y", or nothing is stored and result is false. The result
        // is only logged.
        val result: Boolean = if (isOldSubtitle) STBAPIManager.getInstance()
            .setVODSubtitleLanguage(language) else if (isKoreanSound()) {
            if (YES == use_cc_history_kor) {
                STBAPIManager.getInstance().setKrLanguage(language)
            } else {
                false
            }
        } else {
            if (YES == use_cc_history_etc) {
                STBAPIManager.getInstance().setEtcLanguage(language)
            } else {
                false
            }
        }
        LogUtil.info(
            LOGD,
            "setLanguageProp(), language : $language, isKrSound ? : " + isKoreanSound() + ", result : $result"
        )
    }

    // 로그의 자막 설정을 위해
    fun getNaviLogLang(): String {
        // If VodPlayBar has no subtitle manager, or its parsing has not succeeded, this falls back
        // to the stored preference from getLanguageProp.
        val subtitleParseSuccess = VodPlayBar.getVodSubtitleManager()?.successInitial() ?: false
        val result = if (subtitleParseSuccess) VodPlayBar.getVodSubtitleLang() else getLanguageProp()
        LogUtil.info(
            LOGD,
            "getNaviLogLang(), subtitleParseSuccess : $subtitleParseSuccess, result : $result"
        )
        return result
    }

    fun getPrevType(): PrevVodType {
        return prevSubtitleType
    }

    fun setPrevType(type: PrevVodType) {
        LogUtil.info(LOGD, "setPrevType(), type : $type")
        prevSubtitleType = type
    }

    fun clearData() {
        LogUtil.info(LOGD, "clearData() called")
        audio_lag_typ_cd = ""
        defaultLanguage = ""
        // isOldSubtitle must be read here before it is reset on the next line. Swapping the two
        // lines would always record NEW_SUBTITLE. The boot flags are not cleared.
        setPrevType(if (isOldSubtitle) PrevVodType.OLD_SUBTITLE else PrevVodType.NEW_SUBTITLE)
        isOldSubtitle = false
    }

    enum class PrevVodType {
        OLD_SUBTITLE,
        NOT_SUBTITLE,
        NEW_SUBTITLE
    }
}
