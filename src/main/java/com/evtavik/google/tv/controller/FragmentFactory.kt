/*
 * Turns a TransitionBundle into the screen or popup it names. getFragment reads
 * bundle.fragmentType, picks the matching fragment class in one large when, builds it with no
 * arguments and hands the same bundle to its newInstance. The factory keeps no state, so every
 * call builds a new object, and calls may come in any order or be repeated. Several type constants
 * share one fragment class. EMERGENCY_TV_APP also writes a flag into the caller's bundle before
 * passing it on. A type with no branch yields null, which the caller must handle.
 */
package com.evtavik.google.tv.controller

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.deleteApp.DeleteAppFragment
import com.evtavik.google.tv.gift.GiftFragment
import com.evtavik.google.tv.push.FamilyPhotoAddPopupFragment
import com.evtavik.google.tv.fullFragment.BootFragment
import com.evtavik.google.tv.fullFragment.G2.EmergencyFragment
import com.evtavik.google.tv.fullFragment.G2.HomeFragment
import com.evtavik.google.tv.fullFragment.live.LiveTvMiniEpgFragment
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbConnect
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbConnectCompleted
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbConnecting
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbDeviceDetail
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbDeviceNicknameModify
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbDeviceSmsAlarm
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbDevicesInfo
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbInputNickName
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbSetting
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbSettingChoosePopup
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbStep
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbUsingConfirm
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbVirtualChannel
import com.evtavik.google.tv.fullFragment.payment.PaymentFragment
import com.evtavik.google.tv.fullFragment.setting.AddProfileFragment
import com.evtavik.google.tv.fullFragment.setting.SettingAIMIC
import com.evtavik.google.tv.fullFragment.setting.SettingAppSimplePairing
import com.evtavik.google.tv.fullFragment.setting.SettingAuthLayout
import com.evtavik.google.tv.fullFragment.setting.SettingBluetoothLayout
import com.evtavik.google.tv.fullFragment.setting.SettingBtvConnectFragment
import com.evtavik.google.tv.fullFragment.setting.SettingChannelLayout
import com.evtavik.google.tv.fullFragment.setting.SettingChildrenSafetyLayout
import com.evtavik.google.tv.fullFragment.setting.SettingConnectAlbert
import com.evtavik.google.tv.fullFragment.setting.SettingConnectNugu
import com.evtavik.google.tv.fullFragment.setting.SettingConnectNuguApp
import com.evtavik.google.tv.fullFragment.setting.SettingConnectNuguLink
import com.evtavik.google.tv.fullFragment.setting.SettingDisConnectNugu
import com.evtavik.google.tv.fullFragment.setting.SettingEmptyLayout
import com.evtavik.google.tv.fullFragment.setting.SettingInputBtvNickNameFragment
import com.evtavik.google.tv.fullFragment.setting.SettingKidsAppConnect
import com.evtavik.google.tv.fullFragment.setting.SettingKidsAppConnectAuth
import com.evtavik.google.tv.fullFragment.setting.SettingKidsAppConnectBasicFragment
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectAppDownLink
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectAuth
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectDetailAgreement
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectEternalOption
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectFragment
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuConnectSelectOption
import com.evtavik.google.tv.fullFragment.setting.SettingOksusuDisconnect
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout
import com.evtavik.google.tv.fullFragment.setting.SettingSeniorBtvConnectLayout
import com.evtavik.google.tv.fullFragment.setting.SettingSeniorLayout
import com.evtavik.google.tv.fullFragment.setting.SettingSmartHomeConnect
import com.evtavik.google.tv.fullFragment.setting.SettingSmartHomeConnectAuth
import com.evtavik.google.tv.fullFragment.setting.SettingSystemLayout
import com.evtavik.google.tv.fullFragment.setting.SettingUserLayout
import com.evtavik.google.tv.fullFragment.setting.SettingViewSoundLayout
import com.evtavik.google.tv.fullFragment.setting.bluetooth.SettingBluetoothSearch
import com.evtavik.google.tv.fullFragment.stoa.vcs.VcsTcomFragment
import com.evtavik.google.tv.fullFragment.suggestchannel.LiveSuggestChannelFragment
import com.evtavik.google.tv.fullFragment.synopsis.PopupCommentFragment
import com.evtavik.google.tv.fullFragment.synopsis.SynopsisEndingFragment
import com.evtavik.google.tv.fullFragment.tvapp.TvAppDockSettingFragment
import com.evtavik.google.tv.fullFragment.tvapp.TvAppFragment
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment
import com.evtavik.google.tv.launcher.MoreItemsViewFragment
import com.evtavik.google.tv.nlu.half.NLUHalfFragment
import com.evtavik.google.tv.playerFragment.LiveAudioChannelFragment
import com.evtavik.google.tv.playerFragment.LiveSubscriptionChannelFragment
import com.evtavik.google.tv.playerFragment.LiveVODChannelFragment
import com.evtavik.google.tv.playerFragment.appChannel.app.AppChannelFragment
import com.evtavik.google.tv.popupFragment.AdImagePopupFragment
import com.evtavik.google.tv.popupFragment.CertSTBVirginConfirmPopupFragment
import com.evtavik.google.tv.popupFragment.CertSTBVirginPopupFragment
import com.evtavik.google.tv.popupFragment.NoAccessServiceFragment
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationKeyReSetupNoticePopup
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationKeySetUpPopup
import com.evtavik.google.tv.popupFragment.PopupAccessBlock
import com.evtavik.google.tv.popupFragment.PopupAlarmToast
import com.evtavik.google.tv.popupFragment.PopupBatteryNoti
import com.evtavik.google.tv.popupFragment.PopupDummy
import com.evtavik.google.tv.popupFragment.PopupFortuneGuide
import com.evtavik.google.tv.popupFragment.PopupG2Error
import com.evtavik.google.tv.popupFragment.PopupLiveConfirm
import com.evtavik.google.tv.popupFragment.PopupNetworkDisable
import com.evtavik.google.tv.popupFragment.PopupPasswordAuth
import com.evtavik.google.tv.popupFragment.PopupRebootError
import com.evtavik.google.tv.popupFragment.PopupRemoteGuide
import com.evtavik.google.tv.popupFragment.PopupRemoteUpdateNoti
import com.evtavik.google.tv.popupFragment.PopupTvTypeConfirm
import com.evtavik.google.tv.popupFragment.PopupWebClientAddress
import com.evtavik.google.tv.popupFragment.autooptimization.PopupAutoOptimization
import com.evtavik.google.tv.popupFragment.autoreboot.PopupAutoReboot
import com.evtavik.google.tv.popupFragment.browser.BrowserPopupFragment
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment
import com.evtavik.google.tv.popupFragment.general.GeneralFullPopupFragment
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenCsHomeSetting
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuCSPSetting
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuCasInfo
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuGeneral
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuHDCP
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuICas
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuInfo
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuInfo2
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuRemoteUpdate
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuRemoteUpdate2
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuRemoteUpdateSimple
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuSleepTest
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuTCom
import com.evtavik.google.tv.popupFragment.kids.PopupKidsTimeLimit
import com.evtavik.google.tv.popupFragment.kids.PopupKidsWatchGuide
import com.evtavik.google.tv.popupFragment.kids.exit.KidsExitPopup
import com.evtavik.google.tv.popupFragment.live.FavoriteChannelNotFoundPopup
import com.evtavik.google.tv.popupFragment.live.LiveTvReservationNotiPopup
import com.evtavik.google.tv.popupFragment.live.LiveTvReservationPopup
import com.evtavik.google.tv.popupFragment.live.PopupAdultChannelRemove
import com.evtavik.google.tv.popupFragment.live.PopupLiveSignLanguage
import com.evtavik.google.tv.popupFragment.live.PopupSignLanguageBasicModePosition
import com.evtavik.google.tv.popupFragment.live.PopupSignLanguageBasicModeSize
import com.evtavik.google.tv.popupFragment.live.PopupSignLanguageSplitModeSize
import com.evtavik.google.tv.popupFragment.livesetting.PopupLiveSetting
import com.evtavik.google.tv.popupFragment.multiview.MultiViewPopupMyChannelEdit
import com.evtavik.google.tv.popupFragment.multiview.MultiViewPopupOptionMenu
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUCallOfTerms
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUDetailTerms
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUDisagree
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUHelp
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUHelpSetting
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUInfoBeforeAgree
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUServiceAgree
import com.evtavik.google.tv.popupFragment.nlu.PopupNLUUsingConfirm
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeBanner
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeFullPopup
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeImage
import com.evtavik.google.tv.popupFragment.notice.SmartNoticeText
import com.evtavik.google.tv.popupFragment.setting.PopupADVInfo
import com.evtavik.google.tv.popupFragment.setting.PopupADVRetryID
import com.evtavik.google.tv.popupFragment.setting.PopupAUXInput
import com.evtavik.google.tv.popupFragment.setting.PopupAutoProfileFragment
import com.evtavik.google.tv.popupFragment.setting.PopupBlockChannelListManagement
import com.evtavik.google.tv.popupFragment.setting.PopupChildWatchLimit
import com.evtavik.google.tv.popupFragment.setting.PopupConnectMobile
import com.evtavik.google.tv.popupFragment.setting.PopupDownTime
import com.evtavik.google.tv.popupFragment.setting.PopupFamilyStbGeneral
import com.evtavik.google.tv.popupFragment.setting.PopupFavChannelListManagement
import com.evtavik.google.tv.popupFragment.setting.PopupHearingImpairedSmartFontSetting
import com.evtavik.google.tv.popupFragment.setting.PopupInternetCheck
import com.evtavik.google.tv.popupFragment.setting.PopupPasswordChange
import com.evtavik.google.tv.popupFragment.setting.PopupPatternChange
import com.evtavik.google.tv.popupFragment.setting.PopupSettingOksusuConnectLinkSend
import com.evtavik.google.tv.popupFragment.setting.PopupSmartAudioConnectSuccess
import com.evtavik.google.tv.popupFragment.setting.PopupSoundDelay
import com.evtavik.google.tv.popupFragment.setting.PopupTvtoneSetting
import com.evtavik.google.tv.popupFragment.setting.PopupWatchLimitTimer
import com.evtavik.google.tv.popupFragment.setting.PopupWatchLimitTimerSet
import com.evtavik.google.tv.popupFragment.setting.PopupWatchLimitVODCount
import com.evtavik.google.tv.popupFragment.setting.SettingPopupSTBSettingFragment
import com.evtavik.google.tv.popupFragment.ton.PopupTONAgreement
import com.evtavik.google.tv.popupFragment.ton.PopupTONAgreementConfirm
import com.evtavik.google.tv.popupFragment.ton.PopupTONAgreementDetails
import com.evtavik.google.tv.popupFragment.ton.PopupTONAgreementDetailsSetting
import com.evtavik.google.tv.popupFragment.tvapp.PopupSettingAppSortFragment
import com.evtavik.google.tv.popupFragment.vod.KeyLockPopup
import com.evtavik.google.tv.popupFragment.vod.MainPurchasePopup
import com.evtavik.google.tv.popupFragment.vod.VodContinue
import com.evtavik.google.tv.popupFragment.vod.VodCornerPurchasePopup
import com.evtavik.google.tv.popupFragment.vod.VodPauseSynopsis
import com.evtavik.google.tv.popupFragment.vod.VodPlayNext
import com.evtavik.google.tv.popupFragment.vod.VodPlayNextFast
import com.evtavik.google.tv.popupFragment.votaRtt.VotaRttHelpFragment
import com.evtavik.google.tv.wifi.PopupWifiBluetoothGuide

/**
 * An object with no fields, so there is one instance and nothing is carried from one call to the
 * next. getFragment is its only member, and its result depends only on the bundle it is given.
 */
object FragmentFactory {
    @JvmStatic
    fun getFragment(bundle: TransitionBundle): BaseFragment? {
        // Starts as null and is assigned by at most one branch. The else branch leaves it
        // untouched, so an unhandled type comes back as null and never as a default screen.
        var newFragment: BaseFragment? = null
        // The first branch whose constant matches wins, and comma-separated constants share one
        // branch. Because of the else branch, the when covers every constant, so a new
        // eFragmentType value added without its own branch still compiles and quietly returns
        // null. Example: fragmentType = POPUP_DOWN_TIME_RESOLUTION skips every earlier branch,
        // reaches the two-constant branch and gets a PopupDownTime.
        when (bundle.fragmentType) {
            //Boot
            eFragmentType.BOOT -> {
                // Every branch has this shape: a no-argument constructor call, then
                // newInstance(bundle) on that new object, with the result stored as the
                // BaseFragment?. The factory passes the caller's own bundle object and makes no
                // copy of it.
                newFragment = BootFragment().newInstance(bundle)
            }
            // POPUP_CERT_VIRGIN and its CONFIRM counterpart below map to two separate classes,
            // unlike the general popups further down that share one class across many constants.
            eFragmentType.POPUP_CERT_VIRGIN -> {
                newFragment = CertSTBVirginPopupFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_CERT_VIRGIN_CONFIRM -> {
                newFragment = CertSTBVirginConfirmPopupFragment().newInstance(bundle)
            }
            // The G2_WEB constant yields HomeFragment, not a class with Web in its name. When
            // tracing where HomeFragment is created, search for this constant.
            eFragmentType.G2_WEB -> {
                newFragment = HomeFragment().newInstance(bundle)
            }
            // PAYMENT_WEB maps to one class only. No other constant in this when produces a
            // PaymentFragment.
            eFragmentType.PAYMENT_WEB -> {
                newFragment = PaymentFragment().newInstance(bundle)
            }
            // EMERGENCY produces EmergencyFragment. EMERGENCY_TV_APP further down is a separate
            // constant that produces TvAppFragment, so the two are not interchangeable.
            eFragmentType.EMERGENCY -> {
                newFragment = EmergencyFragment().newInstance(bundle)
            }
            // POPUP_DUMMY still builds a real PopupDummy instance. It does not fall to else, so
            // callers receive a non-null fragment for it.
            eFragmentType.POPUP_DUMMY -> {
                newFragment = PopupDummy().newInstance(bundle)
            }
            // The live wing and suggest-channel constants each map to their own class. Adding
            // another live screen means adding a branch here, or the new type returns null.
            eFragmentType.LIVE_WING -> {
                newFragment = LiveWingFragment().newInstance(bundle)
            }
            eFragmentType.LIVE_SUGGEST_CHANNEL -> {
                newFragment = LiveSuggestChannelFragment().newInstance(bundle)
            }
            // The four PLAYER_* constants map to four distinct classes. Only the app-channel class
            // comes from the appChannel subpackage; the other three sit directly in
            // playerFragment.
            eFragmentType.PLAYER_APP_CHANNEL -> {
                newFragment = AppChannelFragment().newInstance(bundle)
            }
            eFragmentType.PLAYER_AUDIO_CHANNEL -> {
                newFragment = LiveAudioChannelFragment().newInstance(bundle)
            }
            eFragmentType.PLAYER_SUBSCRIPTION_CHANNEL -> {
                newFragment = LiveSubscriptionChannelFragment().newInstance(bundle)
            }
            eFragmentType.PLAYER_VOD_CHANNEL -> {
                newFragment = LiveVODChannelFragment().newInstance(bundle)
            }
            // LIVE_MINI_EPG is the only constant that yields LiveTvMiniEpgFragment.
            eFragmentType.LIVE_MINI_EPG -> {
                newFragment = LiveTvMiniEpgFragment().newInstance(bundle)
            }
            // The reservation popup and its notification variant are two classes. Mixing up the
            // constants swaps which popup appears, and the compiler will not catch it because both
            // return a BaseFragment.
            eFragmentType.POPUP_LIVE_RESERVATION -> {
                newFragment = LiveTvReservationPopup().newInstance(bundle)
            }
            eFragmentType.POPUP_LIVE_RESERVATION_NOTI -> {
                newFragment = LiveTvReservationNotiPopup().newInstance(bundle)
            }
            // A single class is dedicated to POPUP_FAVORITE_CHANNEL_NOT_FOUND, and this is its
            // only branch.
            eFragmentType.POPUP_FAVORITE_CHANNEL_NOT_FOUND -> {
                newFragment = FavoriteChannelNotFoundPopup().newInstance(bundle)
            }
            // The four sign-language constants, here and in the next three branches, each get
            // their own class: one setting popup plus basic-mode position, basic-mode size and
            // split-mode size popups.
            eFragmentType.POPUP_SIGN_LANGUAGE_SETTING -> {
                newFragment = PopupLiveSignLanguage().newInstance(bundle)
            }
            eFragmentType.POPUP_SIGN_LANGUAGE_BASIC_MODE_POSITION -> {
                newFragment = PopupSignLanguageBasicModePosition().newInstance(bundle)
            }
            eFragmentType.POPUP_SIGN_LANGUAGE_BASIC_MODE_SIZE -> {
                newFragment = PopupSignLanguageBasicModeSize().newInstance(bundle)
            }
            eFragmentType.POPUP_SIGN_LANGUAGE_SPLIT_MODE_SIZE -> {
                newFragment = PopupSignLanguageSplitModeSize().newInstance(bundle)
            }
            // TV_APP neither sets nor clears DATA_BOOLEAN_NETWORK_ERROR. If a bundle already
            // flagged by the EMERGENCY_TV_APP branch is later reused with TV_APP, the true value
            // is still in it when TvAppFragment receives it.
            eFragmentType.TV_APP -> {
                newFragment = TvAppFragment().newInstance(bundle)
            }
            // This is the only branch that changes the bundle before building. It shares
            // TvAppFragment with TV_APP, so the boolean key is the only difference this factory
            // adds between the two.
            eFragmentType.EMERGENCY_TV_APP -> {
                // Open the app list in network error mode
                bundle.putBoolean("DATA_BOOLEAN_NETWORK_ERROR", true)
                newFragment = TvAppFragment().newInstance(bundle)
            }
            // The app-sort settings popup is created only through POPUP_TV_APP_SORT_SETTING.
            eFragmentType.POPUP_TV_APP_SORT_SETTING -> {
                newFragment = PopupSettingAppSortFragment().newInstance(bundle)
            }

            // SINGLE_SETTING and SETTING_SYSTEM both build SettingSystemLayout. Any difference
            // between the two has to come from what that class reads out of the bundle, because
            // the factory treats them identically.
            eFragmentType.SINGLE_SETTING -> {
                newFragment = SettingSystemLayout().newInstance(bundle)
            }
            eFragmentType.POPUP_PW_CHANGE -> {
                newFragment = PopupPasswordChange().newInstance(bundle)
            }
            // POPUP_CHILD_WATCH_LIMIT builds PopupChildWatchLimit from the setting package. Its
            // SCRAMBLE variant on the next branch builds PopupKidsTimeLimit from the kids package
            // instead.
            eFragmentType.POPUP_CHILD_WATCH_LIMIT -> {
               newFragment = PopupChildWatchLimit().newInstance(bundle)
            }
            eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE -> {
                newFragment = PopupKidsTimeLimit().newInstance(bundle)
            }
            // POPUP_PAIRING_AUTH and POPUP_BTV_SIMPLE_PAIRING both produce
            // SettingAppSimplePairing, so a change to that class affects both entry points.
            eFragmentType.POPUP_PAIRING_AUTH -> {
                newFragment = SettingAppSimplePairing().newInstance(bundle)
            }
            // EMPTY_SETTING still returns a real SettingEmptyLayout and not null, which keeps it
            // apart from unhandled types.
            eFragmentType.EMPTY_SETTING -> {
                newFragment = SettingEmptyLayout().newInstance(bundle)
            }
            // Two constants share this branch, so PopupDownTime receives bundles of either type
            // and can only tell them apart through the bundle's contents.
            eFragmentType.POPUP_DOWN_TIME_RESOLUTION,
            eFragmentType.POPUP_DOWN_TIME -> {
                newFragment = PopupDownTime().newInstance(bundle)
            }
            // The three watch-limit constants (timer, time set and VOD count) each map to a
            // separate class, and none of them shares with POPUP_CHILD_WATCH_LIMIT.
            eFragmentType.POPUP_WATCH_LIMIT_TIMER -> {
                newFragment = PopupWatchLimitTimer().newInstance(bundle)
            }
            eFragmentType.POPUP_WATCH_LIMIT_TIMESET -> {
                newFragment = PopupWatchLimitTimerSet().newInstance(bundle)
            }
            eFragmentType.POPUP_WATCH_LIMIT_VOD_COUNT -> {
                newFragment = PopupWatchLimitVODCount().newInstance(bundle)
            }
            // The SETTING_* constants from here to SETTING_NUUG_MIC each select one settings page
            // class. SETTING_SYSTEM repeats the class already used by SINGLE_SETTING.
            eFragmentType.SETTING_AUTH -> {
                newFragment = SettingAuthLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_CHANNEL -> {
                newFragment = SettingChannelLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_SYSTEM -> {
                newFragment = SettingSystemLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_CHILDREN -> {
                newFragment = SettingChildrenSafetyLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_USER -> {
                newFragment = SettingUserLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_SENIOR -> {
                newFragment = SettingSeniorLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_BLUETOOTH -> {
                newFragment = SettingBluetoothLayout().newInstance(bundle)
            }
            eFragmentType.SETTING_SOUND -> {
                newFragment = SettingViewSoundLayout().newInstance(bundle)
            }
            // The constant is spelled SETTING_NUUG_MIC, and callers must use that exact spelling
            // to reach SettingAIMIC.
            eFragmentType.SETTING_NUUG_MIC -> {
                newFragment = SettingAIMIC().newInstance(bundle)
            }

            // The favourite-channel and block-channel list popups are separate classes, one per
            // constant.
            eFragmentType.POPUP_FAV_CHANNEL -> {
                newFragment = PopupFavChannelListManagement().newInstance(bundle)
            }
            eFragmentType.POPUP_BLOCK_CHANNEL -> {
                newFragment = PopupBlockChannelListManagement().newInstance(bundle)
            }
            // The POPUP_OKSUSU_* constants map one to one onto Oksusu classes. All come from
            // fullFragment.setting except the link-send popup, which comes from
            // popupFragment.setting.
            eFragmentType.POPUP_OKSUSU_CONNECT -> {
                newFragment = SettingOksusuConnectFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_CONNECT_SELECT_OPTION ->{
                newFragment = SettingOksusuConnectSelectOption().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_DISCONNECT -> {
                newFragment = SettingOksusuDisconnect().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_DETAIL_AGREEMENT -> {
                newFragment = SettingOksusuConnectDetailAgreement().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_AUTH -> {
                newFragment = SettingOksusuConnectAuth().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK -> {
                newFragment = SettingOksusuConnectAppDownLink().newInstance(bundle)
            }
            eFragmentType.POPUP_OKSUSU_CONNECT_APP_DOWN_LINK_SEND -> {
                newFragment = PopupSettingOksusuConnectLinkSend().newInstance(bundle)
            }
            // POPUP_OKSUSU_CONNECT_AGREE_OPTION maps to SettingOksusuConnectEternalOption. The
            // constant name and the class name differ, so search by the constant when tracing this
            // screen.
            eFragmentType.POPUP_OKSUSU_CONNECT_AGREE_OPTION -> {
                newFragment = SettingOksusuConnectEternalOption().newInstance(bundle)
            }
            eFragmentType.POPUP_INPUT_BTV_NICK_NAME -> {
                newFragment = SettingInputBtvNickNameFragment().newInstance(bundle)
            }
            // BTVPLUS_CONNECT builds SettingBtvConnectFragment. SENIOR_BTVCONNECT further down
            // builds a different class, SettingSeniorBtvConnectLayout.
            eFragmentType.BTVPLUS_CONNECT -> {
                newFragment = SettingBtvConnectFragment().newInstance(bundle)
            }
            eFragmentType.SMARTHOME_CONNECT -> {
                newFragment = SettingSmartHomeConnect().newInstance(bundle)
            }
            eFragmentType.SMARTHOME_CONNECT_AUTH -> {
                newFragment = SettingSmartHomeConnectAuth().newInstance(bundle)
            }
            // KIDSAPP_CONNECT yields the Basic fragment, and KIDSAPP_CONNECT_LIST yields
            // SettingKidsAppConnect. The list constant, not the plain one, reaches the class
            // without the suffix.
            eFragmentType.KIDSAPP_CONNECT -> {
                newFragment = SettingKidsAppConnectBasicFragment().newInstance(bundle)
            }
            eFragmentType.KIDSAPP_CONNECT_LIST -> {
                newFragment = SettingKidsAppConnect().newInstance(bundle)
            }
            eFragmentType.KIDSAPP_CONNECT_AUTH -> {
                newFragment = SettingKidsAppConnectAuth().newInstance(bundle)
            }
            // The FAMILY_STB_* constants from here through FAMILY_STB_SETTING each build one
            // pairing.familystb class. FAMILY_STEP is the one constant in this run without the STB
            // infix.
            eFragmentType.FAMILY_STB_CONNECT -> {
                newFragment = FamilyStbConnect().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_USING_CONFIRM -> {
                newFragment = FamilyStbUsingConfirm().newInstance(bundle)
            }
            eFragmentType.FAMILY_STEP -> {
                newFragment = FamilyStbStep().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_INPUT_NICK_NAME -> {
                newFragment = FamilyStbInputNickName().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_CONNECTING -> {
                newFragment = FamilyStbConnecting().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_CONNECT_COMPLETED -> {
                newFragment = FamilyStbConnectCompleted().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_DEVICES_INFO -> {
                newFragment = FamilyStbDevicesInfo().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_DEVICE_DETAIL -> {
                newFragment = FamilyStbDeviceDetail().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_VIRTUAL_CHANNEL -> {
                newFragment = FamilyStbVirtualChannel().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_DEVICE_NICKNAME_MODIFY -> {
                newFragment = FamilyStbDeviceNicknameModify().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_DEVICE_SMS_ALARM -> {
                newFragment = FamilyStbDeviceSmsAlarm().newInstance(bundle)
            }
            eFragmentType.FAMILY_STB_SETTING -> {
                newFragment = FamilyStbSetting().newInstance(bundle)
            }
            eFragmentType.SENIOR_BTVCONNECT -> {
                newFragment = SettingSeniorBtvConnectLayout().newInstance(bundle)
            }
            eFragmentType.POPUP_HEARING_IMPAIRED_SMART_FONT_SETTING -> {
                newFragment = PopupHearingImpairedSmartFontSetting().newInstance(bundle)
            }
            // Five POPUP_FAMILY_STB_* constants share PopupFamilyStbGeneral. Example:
            // POPUP_FAMILY_STB_CANCELED and POPUP_FAMILY_STB_DISCONNECT both return a new
            // PopupFamilyStbGeneral given the same bundle reference.
            eFragmentType.POPUP_FAMILY_STB_CONNECTED,
            eFragmentType.POPUP_FAMILY_STB_CONNECTING,
            eFragmentType.POPUP_FAMILY_STB_CANCELED,
            eFragmentType.POPUP_FAMILY_STB_DISCONNECT,
            eFragmentType.POPUP_FAMILY_STB_CONFIRM_CONNECT -> {
                newFragment = PopupFamilyStbGeneral().newInstance(bundle)
            }
            // POPUP_FAMILY_STB_CHOOSE_NICK is the only POPUP_FAMILY_STB_* constant outside the
            // shared branch above; it gets FamilyStbSettingChoosePopup.
            eFragmentType.POPUP_FAMILY_STB_CHOOSE_NICK -> {
                newFragment = FamilyStbSettingChoosePopup().newInstance(bundle)
            }
            // This is the second constant leading to SettingAppSimplePairing, the same class as
            // POPUP_PAIRING_AUTH.
            eFragmentType.POPUP_BTV_SIMPLE_PAIRING -> {
                newFragment = SettingAppSimplePairing().newInstance(bundle)
            }
            eFragmentType.POPUP_INTERNET_SPEED_CHECK -> {
                newFragment = PopupInternetCheck().newInstance(bundle)
            }
            eFragmentType.ACCESSBLOCK_POPUP -> {
                newFragment = PopupAccessBlock().newInstance(bundle)
            }
            eFragmentType.POPUP_ADV_INFO -> {
                newFragment = PopupADVInfo().newInstance(bundle)
            }
            // The NUGU and ALBERT constants each select their own class. NUGU_UNCONNECT builds
            // SettingDisConnectNugu, and NUGU_SEND_LINK builds SettingConnectNuguLink.
            eFragmentType.POPUP_NUGU_CONNECT -> {
                newFragment = SettingConnectNugu().newInstance(bundle)
            }
            eFragmentType.POPUP_ALBERT_CONNECT -> {
                newFragment = SettingConnectAlbert().newInstance(bundle)
            }
            eFragmentType.NUGU_CONNECT_APP -> {
                newFragment = SettingConnectNuguApp().newInstance(bundle)
            }
            eFragmentType.NUGU_UNCONNECT -> {
                newFragment = SettingDisConnectNugu().newInstance(bundle)
            }
            eFragmentType.NUGU_SEND_LINK -> {
                newFragment = SettingConnectNuguLink().newInstance(bundle)
            }
            // The POPUP_NLU_* constants through POPUP_NLU_SERVICE_AGREE map one to one onto
            // classes in popupFragment.nlu. POPUP_NLU_HALF, POPUP_NLU_HELP and
            // POPUP_NLU_HELP_SETTING are handled further down.
            eFragmentType.POPUP_NLU_SERVICE_INFORMATION_BEFORE_AGREE -> {
                newFragment = PopupNLUInfoBeforeAgree().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_SERVICE_CONFIRM -> {
                newFragment = PopupNLUUsingConfirm().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_DETAIL_TERMS -> {
                newFragment = PopupNLUDetailTerms().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_DISAGREE -> {
                newFragment = PopupNLUDisagree().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_CALL_OF_TERMS -> {
                newFragment = PopupNLUCallOfTerms().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_SERVICE_AGREE -> {
                newFragment = PopupNLUServiceAgree().newInstance(bundle)
            }
            // Two constants share GeneralFullPopupFragment. POPUP_TVAPP_UPDATE_ERROR_FULL goes
            // here, while the non-full POPUP_TVAPP_UPDATE_ERROR goes to GeneralPopupFragment.
            eFragmentType.POPUP_TVAPP_UPDATE_ERROR_FULL,
            eFragmentType.POPUP_COMMON_FULL -> {
                newFragment = GeneralFullPopupFragment().newInstance(bundle)
            }
            // BrowserPopupFragment is reached from three constants: these two and POPUP_WEBVIEW
            // further down.
            eFragmentType.POPUP_BROWSER,
            eFragmentType.POPUP_BROWSER_ADULT_RESET -> {
                newFragment = BrowserPopupFragment().newInstance(bundle)
            }
            // Eleven constants share GeneralPopupFragment. Example: POPUP_MULTIVIEW_EDIT_CANCEL
            // and POPUP_TVAPP_UNINSTALL produce the same class, and only the bundle contents
            // differ.
            eFragmentType.POPUP_COMMON,
            eFragmentType.POPUP_TVAPP_PLZ_WAIT,
            eFragmentType.POPUP_TVAPP_UPDATE_ERROR,
            eFragmentType.POPUP_TVAPP_UPDATE,
            eFragmentType.POPUP_TVAPP_EXECUTE,
            eFragmentType.POPUP_TVAPP_START_GUIDE,
            eFragmentType.POPUP_TVAPP_NOT_ENOUGH_SPACE,
            eFragmentType.POPUP_TVAPP_UNINSTALL,
            eFragmentType.POPUP_TVAPP_CANNOT_UNINSTALL,
            eFragmentType.POPUP_MULTIVIEW_CHANNEL_EDIT_ERROR,
            eFragmentType.POPUP_MULTIVIEW_EDIT_CANCEL -> {
                newFragment = GeneralPopupFragment().newInstance(bundle)
            }
            // The VOD key-lock and main-purchase popups are separate classes. The other VOD popups
            // (play next, continue, corner purchase, pause synopsis) follow a few branches later.
            eFragmentType.POPUP_VOD_KEY_LOCK -> {
                newFragment = KeyLockPopup().newInstance(bundle)
            }
            eFragmentType.POPUP_VOD_MAIN_PURCHASE -> {
                newFragment = MainPurchasePopup().newInstance(bundle)
            }
            // POPUP_LIVE_OPTION_NAVIGATION builds PopupLiveSetting from the livesetting package;
            // the class name does not mention navigation.
            eFragmentType.POPUP_LIVE_OPTION_NAVIGATION -> {
                newFragment = PopupLiveSetting().newInstance(bundle)
            }
            eFragmentType.POPUP_PASSWORD_AUTH -> {
                newFragment = PopupPasswordAuth().newInstance(bundle)
            }
            eFragmentType.POPUP_PATTERN_CHANGE -> {
                newFragment = PopupPatternChange().newInstance(bundle)
            }
            eFragmentType.POPUP_WEB_CLIENT_ADDRESS -> {
                newFragment = PopupWebClientAddress().newInstance(bundle)
            }
            eFragmentType.POPUP_G2_ERROR -> {
                newFragment = PopupG2Error().newInstance(bundle)
            }
            // POPUP_PLAY_NEXT and POPUP_PLAY_NEXT_FAST map to two distinct classes, VodPlayNext
            // and VodPlayNextFast.
            eFragmentType.POPUP_PLAY_NEXT -> {
                newFragment = VodPlayNext().newInstance(bundle)
            }
            eFragmentType.POPUP_PLAY_NEXT_FAST -> {
                newFragment = VodPlayNextFast().newInstance(bundle)
            }
            eFragmentType.POPUP_VOD_CONTINUE -> {
                newFragment = VodContinue().newInstance(bundle)
            }
            eFragmentType.POPUP_VOD_CORNER_PURCHASE -> {
                newFragment = VodCornerPurchasePopup().newInstance(bundle)
            }
            eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS -> {
                newFragment = VodPauseSynopsis().newInstance(bundle)
            }
            eFragmentType.POPUP_ADULT_CHANNEL_REMOVE -> {
                newFragment = PopupAdultChannelRemove().newInstance(bundle)
            }
            // POPUP_CS_STOA builds VcsTcomFragment from stoa.vcs, and POPUP_CSR_SETTING on the
            // next branch builds a class from popupFragment.hidden. POPUP_CS_SETTING near the end
            // builds yet another hidden class.
            eFragmentType.POPUP_CS_STOA -> {
                newFragment = VcsTcomFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_CSR_SETTING -> {
                newFragment = PopupHiddenMenuCSPSetting().newInstance(bundle)
            }
            eFragmentType.POPUP_SETTING_STB_INFO -> {
                newFragment = SettingPopupSTBSettingFragment().newInstance(bundle)
            }
            // The hidden-menu constants here and below each select one class from
            // popupFragment.hidden. INFO and INFO_2 are two different classes.
            eFragmentType.POPUP_HIDDEN_MENU_GENERAL -> {
                newFragment = PopupHiddenMenuGeneral().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_MENU_INFO -> {
                newFragment = PopupHiddenMenuInfo().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_MENU_INFO_2 -> {
                newFragment = PopupHiddenMenuInfo2().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_ICAS_SET -> {
                newFragment = PopupHiddenMenuICas().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_MENU_CAS_INFO -> {
                newFragment = PopupHiddenMenuCasInfo().newInstance(bundle)
            }
            // ALLAPPS builds MoreItemsViewFragment from the launcher package. It is the only
            // branch that creates a launcher-package class.
            eFragmentType.ALLAPPS -> {
                newFragment = MoreItemsViewFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_HDCP -> {
                newFragment = PopupHiddenMenuHDCP().newInstance(bundle)
            }
            eFragmentType.POPUP_HIDDEN_SLEEP_TEST -> {
                newFragment = PopupHiddenMenuSleepTest().newInstance(bundle)
            }
            // POPUP_NOACCESS_SERVICE and POPUP_NETWORK_DISABLE map to different classes, so they
            // are not aliases of each other.
            eFragmentType.POPUP_NOACCESS_SERVICE -> {
                newFragment = NoAccessServiceFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_NETWORK_DISABLE -> {
                newFragment = PopupNetworkDisable().newInstance(bundle)
            }
            eFragmentType.POPUP_AD_IMAGE -> {
                newFragment = AdImagePopupFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_LIVE_CONFIRM -> {
                newFragment = PopupLiveConfirm().newInstance(bundle)
            }
            // The two multiview constants use the SETTING_ prefix but build classes from
            // popupFragment.multiview.
            eFragmentType.SETTING_MULTIVIEW_OPTION_MENU -> {
                newFragment = MultiViewPopupOptionMenu().newInstance(bundle)
            }
            eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT -> {
                newFragment = MultiViewPopupMyChannelEdit().newInstance(bundle)
            }
            // This is the third constant that leads to BrowserPopupFragment, together with
            // POPUP_BROWSER and POPUP_BROWSER_ADULT_RESET.
            eFragmentType.POPUP_WEBVIEW -> {
                newFragment = BrowserPopupFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_AUTOOPTIMIZATION -> {
                newFragment = PopupAutoOptimization().newInstance(bundle)
            }
            // The two tCommerce constants build different classes: a web view from the browser
            // package here, and a hidden-menu popup in the next branch.
            eFragmentType.POPUP_T_COMMERCE_WEBVIEW -> {
                //tCommerce
                newFragment = TWebViewFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_T_COMMERCE_URL -> {
                //tCommerce
                newFragment = PopupHiddenMenuTCom().newInstance(bundle)
            }
            eFragmentType.POPUP_AUTOREBOOT -> {
                newFragment = PopupAutoReboot().newInstance(bundle)
            }
            // The four remote-update constants each build a different class. Three come from the
            // hidden package; the NOTI one comes from popupFragment directly.
            eFragmentType.POPUP_REMOTE_UPDATE -> {
                newFragment = PopupHiddenMenuRemoteUpdate().newInstance(bundle)
            }
            eFragmentType.POPUP_REMOTE_UPDATE_2 -> {
                newFragment = PopupHiddenMenuRemoteUpdate2().newInstance(bundle)
            }
            eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE -> {
                newFragment = PopupHiddenMenuRemoteUpdateSimple().newInstance(bundle)
            }
            eFragmentType.POPUP_REMOTE_UPDATE_NOTI -> {
                newFragment = PopupRemoteUpdateNoti().newInstance(bundle)
            }
            eFragmentType.POPUP_SMART_AUDIO_CONNECT_SUCCESS -> {
                newFragment = PopupSmartAudioConnectSuccess().newInstance(bundle)
            }
            // POPUP_NLU_HALF builds NLUHalfFragment from nlu.half, not from the popupFragment.nlu
            // package used by the other NLU popups.
            eFragmentType.POPUP_NLU_HALF -> {
                newFragment = NLUHalfFragment().newInstance(bundle)
            }
            // POPUP_NADS_ID_RENEWAL builds PopupADVRetryID. The constant and the class share no
            // common word, so search by the constant.
            eFragmentType.POPUP_NADS_ID_RENEWAL -> {
                newFragment = PopupADVRetryID().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_HELP -> {
                newFragment = PopupNLUHelp().newInstance(bundle)
            }
            eFragmentType.POPUP_NLU_HELP_SETTING -> {
                newFragment = PopupNLUHelpSetting().newInstance(bundle)
            }
            // The four SMART_NOTICE_* constants (text, image, banner and full popup) each map to
            // their own class in popupFragment.notice.
            eFragmentType.SMART_NOTICE_TEXT -> {
                newFragment = SmartNoticeText().newInstance(bundle)
            }
            eFragmentType.SMART_NOTICE_IMAGE -> {
                newFragment = SmartNoticeImage().newInstance(bundle)
            }
            eFragmentType.SMART_NOTICE_BANNER -> {
                newFragment = SmartNoticeBanner().newInstance(bundle)
            }
            eFragmentType.SMART_NOTICE_FULL_POPUP -> {
                newFragment = SmartNoticeFullPopup().newInstance(bundle)
            }
            // The constant is spelled KIDS_EXIT_POPOUP, and callers must use that spelling to get
            // KidsExitPopup.
            eFragmentType.KIDS_EXIT_POPOUP -> {
                newFragment = KidsExitPopup().newInstance(bundle)
            }
            eFragmentType.POPUP_KIDS_GUIDE -> {
                newFragment = PopupKidsWatchGuide().newInstance(bundle)
            }
            eFragmentType.POPUP_REBOOT_ERROR -> {
                newFragment = PopupRebootError().newInstance(bundle)
            }
            eFragmentType.POPUP_ALARM_TOAST -> {
                newFragment = PopupAlarmToast().newInstance(bundle)
            }
            // POPUP_PERSONALIZATION_NOTICE builds the set-up popup, and
            // POPUP_PERSONALIZATION_RESETUP_NOTICE builds the re-setup notice popup. The constant
            // names alone do not show which is the set-up one.
            eFragmentType.POPUP_PERSONALIZATION_NOTICE -> {
                newFragment = PersonalizationKeySetUpPopup().newInstance(bundle)
            }
            eFragmentType.POPUP_PERSONALIZATION_RESETUP_NOTICE -> {
                newFragment = PersonalizationKeyReSetupNoticePopup().newInstance(bundle)
            }
            // VOTA_RTT_HELP and SYNOPSIS_ENDING have no POPUP_ prefix, yet both are matched in the
            // same when and built the same way.
            eFragmentType.VOTA_RTT_HELP -> {
                newFragment = VotaRttHelpFragment().newInstance(bundle)
            }
            eFragmentType.SYNOPSIS_ENDING -> {
                newFragment = SynopsisEndingFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_CONNECT_MOBILE -> {
                newFragment = PopupConnectMobile().newInstance(bundle)
            }
            eFragmentType.POPUP_WIFI_BLUETOOTH_GUIDE -> {
                newFragment = PopupWifiBluetoothGuide().newInstance(bundle)
            }
            eFragmentType.POPUP_SYNOPSIS_COMMENT -> {
                newFragment = PopupCommentFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_REMOTE_GUIDE -> {
                newFragment = PopupRemoteGuide().newInstance(bundle)
            }
            eFragmentType.POPUP_FORTUNE_GUIDE -> {
                newFragment = PopupFortuneGuide().newInstance(bundle)
            }
            eFragmentType.POPUP_BATTERY_NOTI -> {
                newFragment = PopupBatteryNoti().newInstance(bundle)
            }
            eFragmentType.POPUP_SOUND_DELAY -> {
                newFragment = PopupSoundDelay().newInstance(bundle)
            }
            eFragmentType.POPUP_AUX_INPUT -> {
                newFragment = PopupAUXInput().newInstance(bundle)
            }
            // POPUP_INPUT_BTV_ADD_PROFILE builds AddProfileFragment from fullFragment.setting,
            // even though the constant uses the POPUP_ prefix.
            eFragmentType.POPUP_INPUT_BTV_ADD_PROFILE -> {
                newFragment = AddProfileFragment().newInstance(bundle)
            }
            // The four POPUP_T_ON_* constants map one to one onto the ton package classes:
            // agreement, confirm, details and details setting.
            eFragmentType.POPUP_T_ON_AGREEMENT -> {
                newFragment = PopupTONAgreement().newInstance(bundle)
            }
            eFragmentType.POPUP_T_ON_AGREEMENT_CONFIRM -> {
                newFragment = PopupTONAgreementConfirm().newInstance(bundle)
            }
            eFragmentType.POPUP_T_ON_AGREEMENT_DETAILS -> {
                newFragment = PopupTONAgreementDetails().newInstance(bundle)
            }
            eFragmentType.POPUP_T_ON_AGREEMENT_DETAILS_SETTING -> {
                newFragment = PopupTONAgreementDetailsSetting().newInstance(bundle)
            }
            eFragmentType.POPUP_TV_TYPE_CONFIRM -> {
                newFragment = PopupTvTypeConfirm().newInstance(bundle)
            }
            // DELETE_APP builds DeleteAppFragment from the deleteApp package.
            eFragmentType.DELETE_APP -> {
                newFragment = DeleteAppFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_CS_SETTING -> {
                newFragment = PopupHiddenCsHomeSetting().newInstance(bundle)
            }
            // POPUP_BLUETOOTH_SEARCH builds SettingBluetoothSearch from setting.bluetooth.
            // SETTING_BLUETOOTH earlier builds SettingBluetoothLayout.
            eFragmentType.POPUP_BLUETOOTH_SEARCH -> {
                newFragment = SettingBluetoothSearch().newInstance(bundle)
            }
            // The bare SETTING constant builds SettingRootLayout, while the SETTING_* constants
            // above build individual settings pages.
            eFragmentType.SETTING -> {
                newFragment = SettingRootLayout().newInstance(bundle)
            }
            eFragmentType.POPUP_TVTONE_SETTING -> {
                newFragment = PopupTvtoneSetting().newInstance(bundle)
            }
            // The constant is spelled POPUP_AUTO_DECTECTION_TOAST, and it builds
            // PopupAutoProfileFragment.
            eFragmentType.POPUP_AUTO_DECTECTION_TOAST -> {
                newFragment = PopupAutoProfileFragment().newInstance(bundle)
            }
            eFragmentType.TVAPP_DOCK_SETTING -> {
                newFragment = TvAppDockSettingFragment().newInstance(bundle)
            }
            // GIFT_RECEIVE_POPUP and POPUP_FAMILY_ALBUM_TOAST are the last named branches. Their
            // classes come from the gift and push packages.
            eFragmentType.GIFT_RECEIVE_POPUP -> {
                newFragment = GiftFragment().newInstance(bundle)
            }
            eFragmentType.POPUP_FAMILY_ALBUM_TOAST -> {
                newFragment = FamilyPhotoAddPopupFragment().newInstance(bundle)
            }
            else -> {}
        }
        // This is the single exit point. A type that reached else returns null here, so callers
        // must check for null before showing or committing the fragment.
        return newFragment
    }
}
