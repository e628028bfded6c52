/*
 * Collects fixed settings: key-press timing values, a rating value, model and feature flags,
 * server error code strings and the package names of related apps. Most entries are const, so
 * their values are copied into calling code when it compiles. The @JvmField entries are instead
 * fields read at run time, and OS12 is computed from Build.VERSION.RELEASE when the object is
 * first used. isAppVisible combines several of the package constants with STBGlobal.PACKAGE_NAME
 * to decide which packages count as visible.
 */
package com.evtavik.google.tv.global

import android.os.Build
import kotlin.jvm.JvmStatic

object STBConfig {
    // 키 롱 클릭 딜레이 타임
    const val DELAYED_KEY_TIMEOUT = 686L
    // 홈키 롱 클릭 딜레이 타임
    const val DELAYED_HOME_KEY_TIMEOUT = 500L
    // 홈키 일반(온스크린이 열려 있을때) 클릭 딜레이 타임
    const val DELAYED_NOMARL_HOME_KEY_TIMEOUT = 300L
    /**
     * Unlike the delays above, these two are Int rather than Long, so callers that mix them with
     * the Long timeouts need a conversion.
     */
    const val MUTE_LONG_KEY_TIME = 5000
    const val DEFINE_LONG_KEY_TIME = 1500

    // 성인 채널 rating :
    const val RATING_ADULT_CHANNEL = 21

    /**
     * True only when the release string is exactly "12", and evaluated once when STBConfig is
     * first used.
     */
    @JvmField val OS12 = Build.VERSION.RELEASE == "12"
    /**
     * This is not const, so unlike the flags below it is a field read at run time rather than a
     * value inlined into callers.
     */
    @JvmField val SMART3_MINI_OS10 = false

    /**
     * Compile-time flags whose values are inlined at each use, so changing one requires
     * recompiling every module that reads it.
     */
    const val AI2 = false
    const val AI2_SERIES = false
    const val AI2MAX = false
    const val SMART3 = false
    const val SMART3_SERIES = true
    const val SMART3_MINI = false
    const val SMART3_MINI_SERIES = false
    const val VCS = true
    const val AI2_VCS = false
    const val SMART3_VCS = true
    const val SMART3_MINI_VCS = false
    const val AI3_VCS = false
    const val STB_AI = false
    const val STB_ATV = true
    const val UHD4 = false
    const val SOC_SYNAPTICS = false
    const val ACTIVITY_NUGU_APP_OTP_SETUP = ".setup.OtpSetupActivity"

    const val F_NATIVE_TVAPP = true
    const val F_SCREENSAVER = false
    const val F_ONE_LED = true

    @JvmStatic
    fun isAppVisible(packageName: String):Boolean{
        // Returns true only when the name contains none of the listed strings, checked as
        // substrings. For example, "com.android.wifidisplay.service" is hidden because it contains
        // APP_COM_ANDROID_WIFIDISPLAY, while APP_COM_YOUTUBE counts as visible because it is not
        // checked here.
        return (!packageName.contains(STBGlobal.PACKAGE_NAME!!) &&
                !packageName.contains(APP_COM_SKB_COMPANIONMANAGER) &&
                !packageName.contains(APP_COM_SKB_SPORTSCOMPANIONTV) &&
                !packageName.contains(APP_COM_TVSTORM_SKB_BLUETOOTH) &&
                !packageName.contains(APP_COM_TVSTORM_TV_SI_TEST) &&
                !packageName.contains(APP_COM_TVSTORM_GTV_MEDIA_TEST) &&
                !packageName.contains(APP_COM_TVSTORM_ANDROID_SYSTEMFRAMEWORK_TEST) &&
                !packageName.contains(APP_COM_TVSTORM_TV_UPGRADESERVICE_TEST) &&
                !packageName.contains(APP_COM_ANDROID_WIFIDISPLAY) &&
                !packageName.contains(APP_COM_ANDROID_PROVIDERS_DOWNLOADS_UI) &&
                !packageName.contains(APP_COM_VUDU_GOOGLE_TV_VUDUAPP))
    }

    /**
     * Codes are kept as strings, so callers compare them as text rather than as numbers;
     * SCS_ERROR_CODE_SCS_00018 below shows that a code may carry a prefix.
     */
    const val METV_ERROR_CODE_2001 = "2001"
    const val METV_ERROR_CODE_2002 = "2002"
    const val METV_ERROR_CODE_2003 = "2003"

    const val GWHE_ERROR_CODE_7001 = "7001"
    const val GWHE_ERROR_CODE_7002 = "7002"
    const val GWHE_ERROR_CODE_7101 = "7101"
    const val GWHE_ERROR_CODE_7102 = "7102"
    const val GWHE_ERROR_CODE_7103 = "7103"
    const val GWHE_ERROR_CODE_7901 = "7901"
    const val GWHE_ERROR_CODE_8001 = "8001"
    const val GWHE_ERROR_CODE_8002 = "8002"
    const val GWHE_ERROR_CODE_8003 = "8003"
    const val GWHE_ERROR_CODE_8004 = "8004"
    const val GWHE_ERROR_CODE_8101 = "8101"
    const val GWHE_ERROR_CODE_8102 = "8102"
    const val GWHE_ERROR_CODE_8201 = "8201"
    const val GWHE_ERROR_CODE_8202 = "8202"
    const val GWHE_ERROR_CODE_8901 = "8901"
    const val GWHE_ERROR_CODE_8902 = "8902"
    const val GWHE_ERROR_CODE_9999 = "9999"
    const val SCS_ERROR_CODE_SCS_00018 = "SCS-00018"
    const val IGS_PREFIX = "/igs/thumb"
    const val IGS_POSTFIX_VOICE_SEARCH_SIZE = "352x198"

    const val APP_COM_YOUTUBE = "com.google.android.youtube.tv"
    const val APP_COM_YOUTUBE_KIDS = "com.google.android.youtube.tvkids"
    const val APP_COM_GOOGLE_TV_QUICKSEARCHBOX = "com.google.tv.quicksearchbox"
    /**
     * Holds the same package string as APP_NUGU_SERVICE below, so a check against either constant
     * matches the same app.
     */
    const val APP_COM_SKB_UHDQVS = "com.skt.aidev.nugustb"
    const val APP_COM_SKB_SPORTSCOMPANIONTV = "com.evtavik.sportscompanionTV"
    const val APP_COM_APPLETV = "com.apple.atve.androidtv.appletv"
    const val APP_COM_SKB_K_PROJECT ="com.evtavik.kidsbooks"
    const val APP_COM_SKB_COMPANIONMANAGER = "com.evtavik.companionmanager"
    const val APP_COM_SKB_PORORO_TALK = "com.evtavik.pororotalk"
    const val APP_COM_GOOGLE_ASSISTANT = "com.google.android.katniss"

    @JvmField val APP_COM_SKB_GOOGLE_TVPATCH = "com.evtavik.tvpatch"
    @JvmField val APP_COM_ANDROID_BROWSER = "com.skbb.browser"


    const val APP_COM_TVSTORM_SKB_BLUETOOTH = "com.tvstorm.skb.bluetooth"
    const val APP_COM_TVSTORM_TV_SI_TEST = "com.tvstorm.tv.si.test"
    const val APP_COM_TVSTORM_GTV_MEDIA_TEST = "com.tvstorm.gtv.media.test"
    const val APP_COM_TVSTORM_ANDROID_SYSTEMFRAMEWORK_TEST ="com.tvstorm.android.systemframework.test"
    const val APP_COM_TVSTORM_TV_UPGRADESERVICE_TEST = "com.tvstorm.tv.upgradeservice.test"
    const val APP_COM_ANDROID_WIFIDISPLAY = "com.android.wifidisplay"
    /**
     * Not in the isAppVisible exclusion list, unlike several of the neighbouring system packages.
     */
    const val APP_COM_ANDROID_VENDING = "com.android.vending"
    const val APP_COM_ANDROID_PROVIDERS_DOWNLOADS_UI = "com.android.providers.downloads.ui"
    const val APP_COM_VUDU_GOOGLE_TV_VUDUAPP = "com.vudu.google.tv.vuduapp"
    const val APP_COM_FITDAYTV = "com.hanbit.fitdayTv"
    const val APP_AI_ENGLISH = "com.evtavik.aienglish.hellozeppelin"
    const val APP_LINKID = "com.peachgrove.linkidtv"
    const val APP_COM_GOOGLE_ANDROID_MUSIC = "com.google.android.music"
    const val APP_COM_GOOGLE_ANDROID_VIDEOS = "com.google.android.videos"


    const val APP_SENIOR = "com.evtavik.senior"
    const val APP_ZEMKIDS = "com.evtavik.zemkids"
    const val APP_ZEMEXPLORE = "com.evtavik.zemexplore"
    const val APP_NETFLIX = "com.netflix.ninja"
    const val APP_NUGU_SERVICE = "com.skt.aidev.nugustb"
    /**
     * Unlike the entries above, these are plain identifiers without dots rather than package
     * names, so they do not fit the substring checks in isAppVisible.
     */
    const val APP_APPLETV_VASSID = "appletv_plus"
    const val APP_CLASS101_VASSID = "class101_plus"
    const val APP_COM_SKB_K_PROJECT_VASSID = "kidsbooks_and"
}
