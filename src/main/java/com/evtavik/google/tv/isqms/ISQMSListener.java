/*
 * Defines the callbacks that hand hole-punching pushes to their receiver, grouped in one nested
 * interface. The first six carry kids and watch-guide data; the rest report setting changes,
 * resets and password updates. Every method except onAutoReboot passes the control sequence as its
 * last argument. Most values arrive as raw strings or booleans, but age limit, home mode,
 * resolution and audio output arrive as ISQMSEnumData constants, so the caller must convert to
 * those first. None has a default body, so an implementing class must define every method.
 */
package com.evtavik.google.tv.isqms;

/**
 * Declares nothing itself and only scopes HolePunchingListener, so implementing ISQMSListener
 * alone requires no methods.
 */
public interface ISQMSListener {

    /**
     * Callbacks for hole-punching pushes; the control sequence (ctrlSeq) and the other strings are
     * passed through as received, with no parsing in this interface.
     */
    interface HolePunchingListener {

        //푸시 데이터 일 경우
        void onKidsAlarm(String alarmType, String use, String time, String days, String ctrlSeq);
        void onKidsVoiceGuide(String result, String ctrlSeq);
        void onKidsguideChar(String result, String ctrlSeq);
        void onKidsVisionProtection(String result, String ctrlSeq);
        void onKidsProfile(String name, String type, String birth, String gender, String agree, String ctrlSeq);
        /**
         * All five values, including the limit and end time, are strings, so an implementer parses
         * them where numbers are needed.
         */
        void onSTBWatchGuide(String mode, String limitValue, String endTime, String kzoneFlag, String ctrlSeq);

        //푸시 설정 일 경우
        void onEndingSynopChange(boolean result, String ctrlSeq);
        /**
         * The time arrives as a string, not a number, so any unit or format check falls to the
         * implementer.
         */
        void onChildLimitTimeChange(String time, String ctrlSeq);
        void onAutoNextChange(boolean result, String ctrlSeq);
        /**
         * Receives an ISQMSEnumData constant, so an unknown raw value must be handled by the
         * caller before this call.
         */
        void onAgeLimitChange(ISQMSEnumData.eAGE_LIMIT_TYPE eAgeType, String ctrlSeq);
        void onAutoHomeModeChange(ISQMSEnumData.eAUTO_HOME_MODE eAUTOHomeMode, String ctrlSeq);
        void onChannelChange(String channelNum, String ctrlSeq);
        void onScreenSaver(String result, String ctrlSeq);
        void onAutoSleepChange(String result, String ctrlSeq);
        void onRecentAllUpgrade(String ctrlSeq);
        void onFactoryReset(String ctrlSeq);
        /**
         * The only callback with no arguments, so an implementation gets no control sequence to
         * tell one reboot push from another.
         */
        void onAutoReboot();

        void onAuthReset(String ctrlSeq);
        void onStbPasswordChange(String stbPassword, String ctrlSeq);
        void onStbPasswordReset(String ctrlSeq);
        void onPurchaseAuthChange(boolean result, String ctrlSeq);
        void onAdultAuthChange(String result, String ctrlSeq);
        void onAdultPlusAuthChange(String result, String ctrlSeq);
        void onVisualImpairmentChange(boolean result, String ctrlSeq);
        void onHearingImpairmentChange(boolean result, String ctrlSeq);
        void onNADSChange(String result, String ctrlSeq);
        void onRemoconKeypadChange(boolean result, String ctrlSeq);
        void onBPointDeductionChange(boolean result, String ctrlSeq);
        void onPurchasePasswordChange(String purchasePassword, String ctrlSeq);
        void onPurchasePasswordReset(String ctrlSeq);

        void onChildLimitPasswordChange(String childLimitPassword, String ctrlSeq);
        void onChildLimitPasswordReset(String ctrlSeq);

        /**
         * The resident registration number and the subscriber number, as strings.
         */
        void onRemoteAuth(String resident, String registration, String ctrlSeq);
        void onChannelLicenseReset(String ctrlSeq);
        void onInitialMode(String result, String ctrlSeq);

        void onHomePictureChange(boolean result, String ctrlSeq);
        void onWeatherTimeWidgetChange(boolean result, String ctrlSeq);
        void onContentUpdateAlarmChange(boolean result, String ctrlSeq);
        void onKidsSafetyModeChange(boolean result, String ctrlSeq);
        void onKidsSafetyPasswordChange(boolean result, String ctrlSeq);
        /**
         * Differs from onTVColorChange only in letter case, but the two are separate methods: this
         * takes one boolean, that takes four strings.
         */
        void onTvColorChange(boolean result, String ctrlSeq);
        void onTVPowerControlChange(boolean result, String ctrlSeq);
        /**
         * Reports a setting change with a flag and a control sequence, unlike onAutoReboot, which
         * carries neither.
         */
        void onAutoRebootChange(boolean result, String ctrlSeq);

        void onHDR(String result, String ctrlSeq);
        /**
         * The display, video rate and TV rate modes arrive together in one call, in that parameter
         * order.
         */
        void onResolutionChange(ISQMSEnumData.eDISPLAY_MODE eDisplayMode, ISQMSEnumData.eVIDEO_RATE_MODE eVideoRateMode, ISQMSEnumData.eTV_RATE_MODE eTvRateMode, String ctrlSeq);
        void onAudioOutputChange(ISQMSEnumData.eAUDIO_OUTPUT_MODE eAudioOutputMode, String ctrlSeq);
        /**
         * The four values are passed as separate strings, in order.
         */
        void onTVColorChange(String brightness, String contrast, String sharpness, String color, String ctrlSeq);

        void onAdMetaFileDownload(String ctrlSeq);

    }

}
