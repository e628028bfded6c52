package com.evtavik.google.tv.isqms;

public interface ISQMSListener {

    /**
     * Callbacks for hole-punching pushes; the "phase" and key/value strings are passed through as
     * received, with no parsing in this interface.
     */
    interface HolePunchingListener {

        //푸시 데이터 일 경우
        void onKidsAlarm(String key, String enable, String time1, String time2, String days);
        void onKidsVoiceGuide(String key, String value);
        void onKidsguideChar(String key, String value);
        void onKidsVisionProtection(String key, String value);
        void onKidsProfile(String key, String name, String year, String month, String day, String country);
        void onSTBWatchGuide(String key, String type, String start, String end, String complete);

        //푸시 설정 일 경우
        void onEndingSynopChange(boolean bChanged, String phase);
        void onChildLimitTimeChange(String time, String phase);
        void onAutoNextChange(boolean bChanged, String phase);
        void onAgeLimitChange(ISQMSEnumData.eAGE_LIMIT_TYPE eAgeType, String phase);
        void onAutoHomeModeChange(ISQMSEnumData.eAUTO_HOME_MODE eAUTOHomeMode, String phase);
        void onChannelChange(String key, String value);
        void onScreenSaver(String key, String value);
        void onAutoSleepChange(String key, String value);
        void onRecentAllUpgrade(String phase);
        void onFactoryReset(String phase);
        /**
         * The only callback with no arguments, so an implementation gets no key or phase to tell
         * one reboot push from another.
         */
        void onAutoReboot();

        void onAuthReset(String phase);
        void onStbPasswordChange(String key, String value);
        void onStbPasswordReset(String phase);
        void onPurchaseAuthChange(boolean bChanged, String phase);
        void onAdultAuthChange(String key, String value);
        void onAdultPlusAuthChange(String key, String value);
        void onVisualImpairmentChange(boolean bChanged, String phase);
        void onHearingImpairmentChange(boolean bChanged, String phase);
        void onNADSChange(String key, String value);
        void onRemoconKeypadChange(boolean bChanged, String phase);
        void onBPointDeductionChange(boolean bChanged, String phase);
        void onPurchasePasswordChange(String key, String value);
        void onPurchasePasswordReset(String phase);

        void onChildLimitPasswordChange(String key, String value);
        void onChildLimitPasswordReset(String phase);

        /**
         * Both IP and UHD info arrive as strings despite the "b" prefix, so an implementation must
         * parse them itself.
         */
        void onRemoteAuth(String key, String bIpInfo, String bUHDInfo);
        void onChannelLicenseReset(String phase);
        void onInitialMode(String phase, String iptvInfo);

        void onHomePictureChange(boolean bChanged, String phase);
        void onWeatherTimeWidgetChange(boolean bChanged, String phase);
        void onContentUpdateAlarmChange(boolean bChanged, String phase);
        void onKidsSafetyModeChange(boolean bChanged, String phase);
        void onKidsSafetyPasswordChange(boolean bChanged, String phase);
        void onTvColorChange(boolean bChanged, String phase);
        void onTVPowerControlChange(boolean bChanged, String phase);
        void onAutoRebootChange(boolean bChanged, String phase);

        void onHDR(String key, String value);
        /**
         * Display mode, video rate and TV rate arrive together, so a resolution change is handled
         * as one combined update.
         */
        void onResolutionChange(ISQMSEnumData.eDISPLAY_MODE eDisplayMode, ISQMSEnumData.eVIDEO_RATE_MODE eVideoRateMode, ISQMSEnumData.eTV_RATE_MODE eTvRateMode, String phase);
        void onAudioOutputChange(ISQMSEnumData.eAUDIO_OUTPUT_MODE eAudioOutputMode, String phase);
        /**
         * The four tags are passed as separate strings, in order.
         */
        void onTVColorChange(String key, String tag1, String tag2, String tag3, String tag4);

        void onAdMetaFileDownload(String phase);

    }

}
