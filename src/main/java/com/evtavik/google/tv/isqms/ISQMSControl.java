/*
 * Applies remote setting commands that arrive through ISQMSManager to the set-top box, then
 * reports each outcome back. The constructor registers an anonymous HolePunchingListener, and each
 * of its callbacks forwards to one private setter. A setter writes values through STBAPIManager,
 * TVSManager or a server request, then posts a Message back through sendResultHolePunchingEvent,
 * with a per-command code in what and the incoming ctrlSeq in obj. Work that touches the UI or the
 * server is posted with runOnUiThread, and server-backed setters reply from their response
 * callbacks, in most cases with the same code on success and on failure. A single static instance
 * is kept, bound to the MainActivity passed to the first getInstance call.
 */
package com.evtavik.google.tv.isqms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.bluelight.BluelightManager;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.BootFragment;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.AudioFocusManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.kids.data.KidsSettingAlarmItem;
import com.evtavik.google.tv.kids.data.KidsSettingProfileItem;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ads.ADSManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.htb.HTBManager;
import com.evtavik.google.tv.server.htb.I018ModifyBPointInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB002;

import java.util.ArrayList;

public final class ISQMSControl {
    private static final String LOGD = "ISQMSControl";
    /**
     * Lazily created singleton. It is set by the first getInstance call and never cleared in this
     * class.
     */
    private static ISQMSControl mISQMSControl = null;
    /**
     * Stays null if ADSManager.newInstance is interrupted in the constructor, because the catch
     * only logs.
     */
    private ADSManager mAdsManager;
    /**
     * Serves two roles: it delivers commands through the listener registered in the constructor,
     * and it receives every reply Message built below.
     */
    ISQMSManager mIsqmsManager;
    /**
     * Used for runOnUiThread, string resources, toasts and processBundle. It is fixed to the
     * activity passed on first construction.
     */
    MainActivity mMainActivity;

    /**
     * Each callback only forwards its arguments to the matching private setter, so all logic and
     * every reply live in those setters. A few callbacks route to setters with different names,
     * noted below.
     */
    private ISQMSListener.HolePunchingListener mHolePunchingListener = new ISQMSListener.HolePunchingListener() {

        @Override
        public void onRecentAllUpgrade(String ctrlSeq) {
            ISQMSControl.this.setRecentAllUpgrade(ctrlSeq);
        }

        @Override
        public void onAgeLimitChange(ISQMSEnumData.eAGE_LIMIT_TYPE age_LIMIT_TYPE, String ctrlSeq) {
            ISQMSControl.this.setAgeLimitChange(age_LIMIT_TYPE, ctrlSeq);
        }

        @Override
        public void onAutoNextChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setAutoNextChange(result, ctrlSeq);
        }

        @Override
        public void onAdMetaFileDownload(String ctrlSeq) {
            ISQMSControl.this.setAdMetaFileDownload(ctrlSeq);
        }

        @Override
        public void onResolutionChange(ISQMSEnumData.eDISPLAY_MODE display_MODE, ISQMSEnumData.eVIDEO_RATE_MODE video_RATE_MODE, ISQMSEnumData.eTV_RATE_MODE rate_MODE, String ctrlSeq) {
            ISQMSControl.this.setResolutionChange(display_MODE, video_RATE_MODE, rate_MODE, ctrlSeq);
        }

        @Override
        public void onStbPasswordChange(String stbPassword, String ctrlSeq) {
            ISQMSControl.this.setStbPasswordChange(stbPassword, ctrlSeq);
        }

        @Override
        public void onChildLimitPasswordChange(String childLimitPassword, String ctrlSeq) {
            ISQMSControl.this.setChildLimitPasswordChange(childLimitPassword, ctrlSeq);
        }

        @Override
        public void onChildLimitTimeChange(String childLimitTime, String ctrlSeq) {
            ISQMSControl.this.setChildLimitTimeChange(childLimitTime, ctrlSeq);
        }

        @Override
        public void onAdultAuthChange(String result, String ctrlSeq) {
            ISQMSControl.this.setAdultAuthChange(result, ctrlSeq);
        }

        @Override
        public void onPurchasePasswordChange(String purchasePassword, String ctrlSeq) {
            ISQMSControl.this.setPurchasePasswordChange(purchasePassword, ctrlSeq);
        }

        @Override
        public void onPurchaseAuthChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setPurchaseAuthChange(result, ctrlSeq);
        }

        @Override
        public void onAutoSleepChange(String result, String ctrlSeq) {
            ISQMSControl.this.setAutoSleepChange(result, ctrlSeq);
        }

        @Override
        public void onBPointDeductionChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setBPointDeductionChange(result, ctrlSeq);
        }

        @Override
        public void onAutoHomeModeChange(ISQMSEnumData.eAUTO_HOME_MODE auto_HOME_MODE, String ctrlSeq) {
            ISQMSControl.this.setAutoHomeModeChange(auto_HOME_MODE, ctrlSeq);
        }

        @Override
        public void onAutoRebootChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setAutoRebootChange(result, ctrlSeq);
        }

        @Override
        public void onHearingImpairmentChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setHearingImpairmentChange(result, ctrlSeq);
        }

        @Override
        public void onVisualImpairmentChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setVisualImpairmentChange(result, ctrlSeq);
        }

        @Override
        public void onTVPowerControlChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setTVPowerControlChange(result, ctrlSeq);
        }

        @Override
        public void onAudioOutputChange(ISQMSEnumData.eAUDIO_OUTPUT_MODE audio_OUTPUT_MODE, String ctrlSeq) {
            ISQMSControl.this.setAudioOutputChange(audio_OUTPUT_MODE, ctrlSeq);
        }

        @Override
        public void onTvColorChange(boolean result, String ctrlSeq) {
            // Boolean variant: false resets colour info, while true only acknowledges. The
            // four-value variant with separate brightness, contrast, sharpness and colour strings
            // is onTVColorChange further down.
            ISQMSControl.this.setTvColorChange(result, ctrlSeq);
        }

        @Override
        public void onKidsSafetyModeChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setKidsSafetyModeChange(result, ctrlSeq);
        }

        @Override
        public void onKidsSafetyPasswordChange(boolean result, String ctrlSeq) {
            // Routed to seKidsSafetyPasswordChange, which stores "1" or "0" for the flag.
            ISQMSControl.this.seKidsSafetyPasswordChange(result, ctrlSeq);
        }

        @Override
        public void onChannelLicenseReset(String ctrlSeq) {
            ISQMSControl.this.setChannelLicenseReset(ctrlSeq);
        }

        @Override
        public void onAuthReset(String ctrlSeq) {
            ISQMSControl.this.setAuthReset(ctrlSeq);
        }

        @Override
        public void onFactoryReset(String ctrlSeq) {
            ISQMSControl.this.setFactoryReset(ctrlSeq);
        }

        @Override
        public void onRemoteAuth(String resident, String registration, String ctrlSeq) {
            // Starts a two-step flow: requestVerifyUser confirms the subscriber first, and only an
            // SCS-STB001 response goes on to requestAuthentication.
            ISQMSControl.this.requestVerifyUser(resident, registration, ctrlSeq);
        }

        @Override
        public void onHomePictureChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setHomePictureChange(result, ctrlSeq);
        }

        @Override
        public void onContentUpdateAlarmChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setContentUpdateAlarmChange(result, ctrlSeq);
        }

        @Override
        public void onEndingSynopChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setEndingSynopChange(result, ctrlSeq);
        }

        @Override
        public void onWeatherTimeWidgetChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setWeatherTimeWidgetChange(result, ctrlSeq);
        }

        @Override
        public void onRemoconKeypadChange(boolean result, String ctrlSeq) {
            ISQMSControl.this.setRemoconKeypadChange(result, ctrlSeq);
        }

        @Override
        public void onAutoReboot() {
            // Takes no ctrlSeq, so setAutoReboot builds no reply Message and only opens the
            // auto-reboot popup.
            ISQMSControl.this.setAutoReboot();
        }

        @Override
        public void onChannelChange(String channelNum, String ctrlSeq) {
            ISQMSControl.this.setChannelChange(channelNum, ctrlSeq);
        }

        @Override
        public void onChildLimitPasswordReset(String ctrlSeq) {
            ISQMSControl.this.setChildLimitPasswordReset(ctrlSeq);
        }

        @Override
        public void onPurchasePasswordReset(String ctrlSeq) {
            ISQMSControl.this.setPurchasePasswordReset(ctrlSeq);
        }

        @Override
        public void onAdultPlusAuthChange(String result, String ctrlSeq) {
            ISQMSControl.this.setAdultPlusAuthChange(result, ctrlSeq);
        }

        @Override
        public void onStbPasswordReset(String ctrlSeq) {
            ISQMSControl.this.setStbPasswordReset(ctrlSeq);
        }

        @Override
        public void onScreenSaver(String result, String ctrlSeq) {
            ISQMSControl.this.setScreenSaver(result, ctrlSeq);
        }

        @Override
        public void onHDR(String result, String ctrlSeq) {
            ISQMSControl.this.setHDR(result, ctrlSeq);
        }

        @Override
        public void onNADSChange(String result, String ctrlSeq) {
            // Routed to setNASDChange, which broadcasts to an external package instead of writing
            // a local setting.
            ISQMSControl.this.setNASDChange(result, ctrlSeq);
        }

        @Override
        public void onTVColorChange(String brightness, String contrast, String sharpness, String color, String ctrlSeq) {
            // String variant: each value is parsed and clamped to 0..100 in setTVColorChange
            // before it is applied.
            ISQMSControl.this.setTVColorChange(brightness, contrast, sharpness, color, ctrlSeq);
        }

        @Override
        public void onInitialMode(String result, String ctrlSeq) {
            ISQMSControl.this.setInitialMode(result, ctrlSeq);
        }

        @Override
        public void onKidsguideChar(String result, String ctrlSeq) {
            ISQMSControl.this.setKidsGuideChar(result, ctrlSeq);
        }

        @Override
        public void onKidsVisionProtection(String result, String ctrlSeq) {
            ISQMSControl.this.setKidsVisionProtection(result, ctrlSeq);
        }

        @Override
        public void onKidsVoiceGuide(String result, String ctrlSeq) {
            ISQMSControl.this.setKidsVoiceGuide(result, ctrlSeq);
        }

        @Override
        public void onKidsProfile(String name, String type, String birth, String gender, String agree, String ctrlSeq) {
            ISQMSControl.this.setKidsProfile(name, type, birth, gender, agree, ctrlSeq);
        }

        @Override
        public void onKidsAlarm(String alarmType, String use, String timeStr, String dayStr, String ctrlSeq) {
            ISQMSControl.this.setKidsAlarm(alarmType, use, timeStr, dayStr, ctrlSeq);
        }

        @Override
        public void onSTBWatchGuide(String mode, String limitValue, String endTime, String kzoneFlag, String ctrlSeq) {
            ISQMSControl.this.setWatchGuide(mode, limitValue, endTime, kzoneFlag, ctrlSeq);
        }
    };

    /**
     * Private so that construction goes only through getInstance. Registering the listener here
     * means commands start flowing as soon as the singleton exists.
     */
    private ISQMSControl(MainActivity mainActivity) {
        LogUtil.info("ISQMSControl", "ISQMSControl() called. create constructor");
        this.mMainActivity = mainActivity;
        this.mIsqmsManager = ISQMSManager.getInstance();
        // Any listener registered earlier on the shared ISQMSManager is replaced by this one.
        this.mIsqmsManager.setHolePunchingListener(this.mHolePunchingListener);
        try {
            // Waits up to the given timeout while creating the ADS manager. An
            // InterruptedException is only logged, and construction still completes.
            this.mAdsManager = ADSManager.newInstance(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl", e.getMessage());
        }
    }

    /**
     * Returns the existing instance once it is created, so the mainActivity argument of every
     * later call is ignored.
     */
    public static ISQMSControl getInstance(MainActivity mainActivity) {
        if (mISQMSControl == null) {
            mISQMSControl = new ISQMSControl(mainActivity);
        }
        return mISQMSControl;
    }

    private void setRecentAllUpgrade(String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setRecentAllUpgrade() called. ctrlSeq : " + ctrlSeq);
        // The patch check runs only when both the global upgrade flag and the patch manager allow
        // it.
        boolean isPossibleToUpgrade = STBGlobal.getInstance().isPossibleToUpgrade();
        boolean isPossiblePatch = PatchManager.getInstance().isPossiblePatch();
        ISQMSUtil.debug("ISQMSControl", "setRecentAllUpgrade() isPossibleToUpgrade : " + isPossibleToUpgrade + ", isPossiblePatch : " + isPossiblePatch);
        if (true == isPossibleToUpgrade && true == isPossiblePatch) {
            // The argument 5 is passed through unchanged to PatchManager.checkNeedUpgrade.
            PatchManager.getInstance().checkNeedUpgrade(5);
        }
        // The acknowledgement 24003 is sent whether or not an upgrade check was triggered.
        Message msg = new Message();
        msg.what = 24003;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setAgeLimitChange(ISQMSEnumData.eAGE_LIMIT_TYPE age_LIMIT_TYPE, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAgeLimitChange() called. age_LIMIT_TYPE : " + age_LIMIT_TYPE + ", ctrlSeq : " + ctrlSeq);
        // Each enum value maps to the age string passed to setAgeLimit, for example AGE_15 becomes
        // "15". A null type leaves the stored limit unchanged but still notifies and replies.
        if (age_LIMIT_TYPE != null) {
            switch (age_LIMIT_TYPE) {
                case AGE_00:
                    STBAPIManager.getInstance().setAgeLimit("0");
                    break;
                case AGE_07:
                    STBAPIManager.getInstance().setAgeLimit("7");
                    break;
                case AGE_12:
                    STBAPIManager.getInstance().setAgeLimit("12");
                    break;
                case AGE_15:
                    STBAPIManager.getInstance().setAgeLimit("15");
                    break;
                case AGE_18:
                    STBAPIManager.getInstance().setAgeLimit("18");
                    break;
            }
        }
        // Asks the RCU request handler, when one is registered, to reapply the adult policy so the
        // new age limit takes effect. With no handler, the setting is stored but no policy refresh
        // is sent.
        if (TVSManager.getInstance().getRCURequestHandler() != null) {
            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
        }
        Message msg = new Message();
        msg.what = 24004;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Takes no action on the value. It only logs and acknowledges with 24005.
     */
    private void setAutoNextChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAutoNextChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24005;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setAdMetaFileDownload(String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAdMetaFileDownload() called. ctrlSeq : " + ctrlSeq);
        String SkmMetaVer = STBGlobal.getInstance().getAdsMetaVersion();
        ISQMSUtil.debug("ISQMSControl", "setAdMetaFileDownload() Current MetaVersion : " + SkmMetaVer);
    }

    private void setResolutionChange(ISQMSEnumData.eDISPLAY_MODE display_MODE, ISQMSEnumData.eVIDEO_RATE_MODE video_RATE_MODE, ISQMSEnumData.eTV_RATE_MODE rate_MODE, String ctrlSeq) {
        int nDisPlayREsolution;
        ISQMSUtil.info("ISQMSControl", "setResolutionChange() called. ctrlSeq : " + ctrlSeq);
        ISQMSUtil.debug("ISQMSControl", "setResolutionChange() display_MODE : " + display_MODE + ", video_RATE_MODE : " + video_RATE_MODE + ", rate_MODE : " + rate_MODE);
        // While HDR playback is active, a toast is shown and the method returns before the
        // resolution, scaling and aspect settings and before the 24009 reply.
        if (true == STBGlobal.getInstance().getHDRPlay()) {
            Popup.Toast(this.mMainActivity.getActivity(), this.mMainActivity.getString(R.string.popup_icon_title_alert), this.mMainActivity.getString(R.string.vod_hdr_play_soultion_popup));
            LogUtil.debug("ISQMSControl", "mute key is HDRPlay. key blocked.");
            return;
        }
        if (display_MODE != null) {
            // Each display mode becomes the integer code passed unchanged to setDisplayResolusion.
            // MODE_auto gives 11, and any mode not listed falls back to 3.
            switch (display_MODE) {
                case MODE_720p:
                    nDisPlayREsolution = 1;
                    break;
                case MODE_1080p:
                    nDisPlayREsolution = 5;
                    break;
                case MODE_2160p:
                    nDisPlayREsolution = 9;
                    break;
                case MODE_auto:
                    nDisPlayREsolution = 11;
                    break;
                default:
                    nDisPlayREsolution = 3;
                    break;
            }
            // Writes the resolution only when the code differs from the current one, so repeating
            // a command does not reset the display.
            if (nDisPlayREsolution != STBAPIManager.getInstance().getDisplayReolution()) {
                STBAPIManager.getInstance().setDisplayResolusion(nDisPlayREsolution);
            }
        }
        if (video_RATE_MODE != null) {
            // MODE_ORG maps to scaling 0 and MODE_SCR to 1. Each is written only when the current
            // value differs, and any other mode leaves scaling as is.
            switch (video_RATE_MODE) {
                case MODE_ORG:
                    if (STBAPIManager.getInstance().getVideoScalingMode() != 0) {
                        STBAPIManager.getInstance().setVideoScalingMode(0);
                        break;
                    }
                    break;
                case MODE_SCR:
                    if (STBAPIManager.getInstance().getVideoScalingMode() != 1) {
                        STBAPIManager.getInstance().setVideoScalingMode(1);
                        break;
                    }
                    break;
            }
        }
        if (rate_MODE != null) {
            // MODE_4_3 maps to aspect ratio 0 and MODE_16_9 to 1, with the same
            // compare-before-write rule as scaling.
            switch (rate_MODE) {
                case MODE_4_3:
                    if (STBAPIManager.getInstance().getVideoAspectRatio() != 0) {
                        STBAPIManager.getInstance().setVideoAspectRatio(0);
                        break;
                    }
                    break;
                case MODE_16_9:
                    if (STBAPIManager.getInstance().getVideoAspectRatio() != 1) {
                        STBAPIManager.getInstance().setVideoAspectRatio(1);
                        break;
                    }
                    break;
            }
        }
        Message msg = new Message();
        msg.what = 24009;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Runs the server call on the UI thread. Both the success and failure callbacks reply
     * STB_PASSWORD_CHANGE, so the sender gets the same code either way.
     */
    private void setStbPasswordChange(final String stbPassword, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setStbPasswordChange() called. stbPassword : ****, ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.STB_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.STB_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                // An empty string is passed as the old PIN together with the new adult PIN. The
                // trailing true is forwarded unchanged to changePassword.
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT, "", stbPassword, response, true);
            }
        });
    }

    private void setChildLimitPasswordChange(final String childLimitPassword, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setChildLimitPasswordChange() called. childLimitPassword : ****, ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.LIMIT_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.LIMIT_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                // Uses the same pattern as the adult PIN, but for the watch-limit PIN type, and
                // replies LIMIT_PASSWORD_CHANGE.
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH, "", childLimitPassword, response, true);
            }
        });
    }

    /**
     * Sends an IF-ME-045 watch-time-limit request built from a single hour value. The local limit
     * fields are stored only after the server returns a non-null result.
     */
    private void setChildLimitTimeChange(final String childLimitTime, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setChildLimitTimeChange() called. childLimitTime : " + childLimitTime + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                // A null or empty childLimitTime skips the request entirely, so no server call is
                // made.
                if (childLimitTime != null && childLimitTime.length() > 0) {
                    RequestME_045 request = new RequestME_045();
                    request.est_type = "WAT_TME_LIM";
                    request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                    request.hash_id = STBAPIManager.getInstance().getHashId();
                    request.ver = "5.0";
                    request.IF = "IF-ME-045";
                    RequestME_045.WatTimeLimit timeLimit = new RequestME_045.WatTimeLimit();
                    RequestME_045.WatTimeLimit.EstTimeUnit timeUnit = new RequestME_045.WatTimeLimit.EstTimeUnit();
                    timeUnit.svc_range = "BTV";
                    try {
                        // "0" clears the limit with NO_SET and leaves the time unit without hours
                        // or minutes. Values "1" to "6" set TIME_SET with that many hours and "00"
                        // minutes. For example, "3" gives unit_hh "3" and unit_mm "00". Any other
                        // non-zero value still sets TIME_SET and "00", but leaves unit_hh unset.
                        if ("0".equalsIgnoreCase(childLimitTime)) {
                            timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.NO_SET.getCode();
                        } else {
                            timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.TIME_SET.getCode();
                            if ("1".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "1";
                            } else if ("2".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "2";
                            } else if ("3".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "3";
                            } else if ("4".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "4";
                            } else if ("5".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "5";
                            } else if ("6".equalsIgnoreCase(childLimitTime)) {
                                timeUnit.unit_hh = "6";
                            }
                            timeUnit.unit_mm = "00";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeLimit.est_time_unit = timeUnit;
                    request.wat_tme_lim = timeLimit;
                    ServerRequest.INSTANCE.request(request, new ServerResponse() {

                        @Override
                        public void onResponse(BaseResponseDto result) {
                            // A null body is treated like a failure and replies 21016 without
                            // touching the stored limit.
                            if (result == null) {
                                Message msg = new Message();
                                msg.what = 21016;
                                msg.obj = ctrlSeq;
                                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                return;
                            }
                            // Stores type "time", the raw childLimitTime and play count "1" only
                            // when a UIControlManager instance is returned. Reply 21015 is sent in
                            // both cases.
                            if (UIControlManager.getInstance(ISQMSControl.this.mMainActivity) != null) {
                                STBAPIManager.getInstance().setLimitPeriodType("time");
                                STBAPIManager.getInstance().setLimitPeriodTime(childLimitTime);
                                STBAPIManager.getInstance().setLimitPeriodPlayCount("1");
                            }
                            Message msg = new Message();
                            msg.what = 21015;
                            msg.obj = ctrlSeq;
                            ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                        }

                        @Override
                        public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                            Message msg = new Message();
                            msg.what = 21016;
                            msg.obj = ctrlSeq;
                            ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only "0", "1" and "2" change the adult menu setting, and any other value leaves it as is.
     * The adult policy refresh and reply 24018 follow in every case.
     */
    private void setAdultAuthChange(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAdultAuthChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("1".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultMenu("1");
        } else if ("2".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultMenu("2");
        } else if ("0".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultMenu("0");
        }
        if (TVSManager.getInstance().getRCURequestHandler() != null) {
            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
        }
        Message msg = new Message();
        msg.what = 24018;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Purchase PIN change. Success and failure both reply PACKAGE_PASSWORD_CHANGE.
     */
    private void setPurchasePasswordChange(final String purchasePassword, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setPurchasePasswordChange() called. purchasePassword : ****, ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.PACKAGE_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.PACKAGE_PASSWORD_CHANGE;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_PURCHASE, "", purchasePassword, response, true);
            }
        });
    }

    /**
     * Maps true to "1" and false to "0" for the purchase certification flag, then replies 24022.
     */
    private void setPurchaseAuthChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setPurchaseAuthChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (true == result) {
            STBAPIManager.getInstance().setPurchaseCert("1");
        } else {
            STBAPIManager.getInstance().setPurchaseCert("0");
        }
        Message msg = new Message();
        msg.what = 24022;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Accepts whole hours from 1 to 24, or 0 to turn auto sleep off. Any other value, including a
     * non-numeric one, changes nothing but still gets reply 24023.
     */
    private void setAutoSleepChange(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAutoSleepChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        try {
            // A value that cannot be parsed becomes -1, which falls outside both branches below.
            int nValue = AndroidUtil.getIntValue(result, -1);
            if (nValue <= 24 && nValue > 0) {
                // Formats the hour as two digits followed by "00". For example, "7" becomes "0700"
                // and "24" becomes "2400".
                String strSleepTime = String.format("%02d", Integer.valueOf(nValue)) + "00";
                String strCurTime = STBAPIManager.getInstance().getAutoSleep();
                // The old alarm is removed using the previously stored time before the new time is
                // written, so an alarm keyed on the old value does not keep firing.
                SettingAlarmManager.removeAutoSleepAlarm(this.mMainActivity, strCurTime);
                STBAPIManager.getInstance().setAutoSleep(strSleepTime);
                SettingAlarmManager.registAutoSleepAlarm(this.mMainActivity, strSleepTime);
            }
            // Zero cancels the alarm registered for the current time and stores "0", without
            // registering a new alarm.
            if (nValue == 0) {
                String strCurTime = STBAPIManager.getInstance().getAutoSleep();
                SettingAlarmManager.removeAutoSleepAlarm(this.mMainActivity, strCurTime);
                STBAPIManager.getInstance().setAutoSleep("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = 24023;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Asks the HTB server to insert or delete the monthly point deduction. The local flag is
     * updated only when the server answers "OK", and every path ends with reply 24024.
     */
    private void setBPointDeductionChange(final boolean result, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setBPointDeductionChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                // Runs when HTBManager posts its result to the handler built below. It returns
                // false in each path, leaving the message to any further handling.
                Handler.Callback c = new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        Message msgSnd = new Message();
                        msgSnd.what = 24024;
                        msgSnd.obj = ctrlSeq;
                        // A message whose obj is not an I018ModifyBPointInfo.Return skips the
                        // checks and falls through to the reply at the end.
                        if (msg.obj instanceof I018ModifyBPointInfo.Return) {
                            I018ModifyBPointInfo.Return data = (I018ModifyBPointInfo.Return) msg.obj;
                            // A missing result string counts as failure, and the method replies
                            // and returns before the final reply, so only one Message is sent.
                            if (data == null || data.m_oResultString == null) {
                                ISQMSUtil.debug("ISQMSControl", "set B Point state failed");
                                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msgSnd);
                                return false;
                            } else if (data.m_oResultString.equalsIgnoreCase("OK")) {
                                ISQMSUtil.debug("ISQMSControl", "set B Point state success::" + result);
                                if (!result) {
                                    STBAPIManager.getInstance().setBPointPerMonthDeduct("0");
                                } else if (result) {
                                    STBAPIManager.getInstance().setBPointPerMonthDeduct("1");
                                }
                            } else {
                                ISQMSUtil.debug("ISQMSControl", "set B Point state failed::" + result);
                                ISQMSUtil.debug("ISQMSControl", "set B Point state failed::" + data.m_oResultString);
                            }
                        }
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msgSnd);
                        return false;
                    }
                };
                // The Handler is created inside the UI-thread runnable, so the callback runs on
                // the main looper.
                Handler handler = new Handler(c);
                try {
                    ISQMSUtil.debug("ISQMSControl", "do set B Point state");
                    // Creates an HTB manager with the timeout shown. Creation can throw
                    // InterruptedException, which is handled by the catch below.
                    HTBManager htbManager = HTBManager.newInstance(5000L);
                    I018ModifyBPointInfo.Param param = new I018ModifyBPointInfo.Param();
                    // true maps to Command.INSERT and false to Command.DELETE.
                    if (result) {
                        param.m_oCommand = I018ModifyBPointInfo.Command.INSERT;
                    } else {
                        param.m_oCommand = I018ModifyBPointInfo.Command.DELETE;
                    }
                    htbManager.post(new I018ModifyBPointInfo(param), handler);
                    // postQuit is issued right after the single post, so this manager handles only
                    // this one request.
                    htbManager.postQuit();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted setup still answers 24024, so the sender is not left waiting.
                    Message msgSnd = new Message();
                    msgSnd.what = 24024;
                    msgSnd.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msgSnd);
                }
            }
        });
    }

    /**
     * Takes no action on the mode. It only acknowledges with 24025.
     */
    private void setAutoHomeModeChange(ISQMSEnumData.eAUTO_HOME_MODE auto_HOME_MODE, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAutoHomeModeChange() called. auto_HOME_MODE : " + auto_HOME_MODE + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24025;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Takes no action on the value. It only acknowledges with 24026.
     */
    private void setAutoRebootChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAutoRebootChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24026;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * true turns on hearing-impaired captions with Korean as the language and resets the smart
     * font to "DEFAULT". false only clears the flag.
     */
    private void setHearingImpairmentChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setHearingImpairmentChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (true == result) {
            STBAPIManager.getInstance().setHearingImpaired("1");
            STBAPIManager.getInstance().setHearingImpairedLanguage("kor");
            try {
                HearingImpairedSmartFontSettingManager.getInstance().setSmartHearingImpairedFont("DEFAULT");
                // Clears smart caption text on the player only when a main activity is registered
                // globally and smart captions are off after the font reset. Any exception here is
                // swallowed so that the reply is still sent.
                if (STBGlobal.getInstance().getMainActivity() != null && !HearingImpairedSmartFontSettingManager.getInstance().isSmartHearingImpaired()) {
                    PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).clearSmartCcText();
                }
            } catch (Exception e) {
            }
        } else {
            STBAPIManager.getInstance().setHearingImpaired("0");
        }
        Message msg = new Message();
        msg.what = 24027;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * true stores "1" with Korean for the vision language, while false stores "0" and leaves the
     * language as is. It replies 24028.
     */
    private void setVisualImpairmentChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setVisualImpairmentChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (true == result) {
            STBAPIManager.getInstance().setVisionImpaired("1");
            STBAPIManager.getInstance().setVisionPairedLanguage("kor");
        } else {
            STBAPIManager.getInstance().setVisionImpaired("0");
        }
        Message msg = new Message();
        msg.what = 24028;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Maps true to "1" and false to "0" for TV power control, then replies 24029.
     */
    private void setTVPowerControlChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setTVPowerControlChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (true == result) {
            STBAPIManager.getInstance().setTVPowerControl("1");
        } else {
            STBAPIManager.getInstance().setTVPowerControl("0");
        }
        Message msg = new Message();
        msg.what = 24029;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Switches HDMI audio between the two modes and moves the kids character voice setting along
     * with it. A Bluetooth A2DP check comes first.
     */
    private void setAudioOutputChange(ISQMSEnumData.eAUDIO_OUTPUT_MODE audio_OUTPUT_MODE, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAudioOutputChange() called. audio_OUTPUT_MODE : " + audio_OUTPUT_MODE + ", ctrlSeq : " + ctrlSeq);
        if (audio_OUTPUT_MODE != null) {
            switch (audio_OUTPUT_MODE) {
                case MODE_DD:
                    // With remote-control earphones on Bluetooth A2DP, a notice popup is shown and
                    // the method returns before any audio change and before reply 24030.
                    if (AudioFocusManager.getInstance().getisBluetoothA2dpOn()) {
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                        transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                        transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", "리모컨 이어폰 사용 중에는\n오디오 출력 설정을 변경하실 수 없습니다.");
                        transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", "확인");
                        transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                        STBGlobal.getInstance().getMainActivity().processBundle(transitionBundle);
                        return;
                    }
                    // Before switching HDMI audio mode 1 to 0, the current character voice is
                    // saved to the temp slot and then forced to "0". This order keeps the value
                    // for the PCM branch to restore.
                    if (STBAPIManager.getInstance().getHDMIAudioMode() == 1) {
                        STBAPIManager.getInstance().setKidsCharacterVoiceTemp(STBAPIManager.getInstance().getKidsCharacterVoice());
                        STBAPIManager.getInstance().setKidsCharacterVoice("0");
                        STBAPIManager.getInstance().setHDMIAudioMode(0);
                        break;
                    }
                    break;
                case MODE_PCM:
                    if (AudioFocusManager.getInstance().getisBluetoothA2dpOn()) {
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
                        transitionBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
                        transitionBundle.putString("DATA_STRING_POPUP_DESC_MAIN", "리모컨 이어폰 사용 중에는\n오디오 출력 설정을 변경하실 수 없습니다.");
                        transitionBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", "확인");
                        transitionBundle.putBoolean("DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN", true);
                        STBGlobal.getInstance().getMainActivity().processBundle(transitionBundle);
                        return;
                    } else if (STBAPIManager.getInstance().getHDMIAudioMode() == 0) {
                        STBAPIManager.getInstance().setHDMIAudioMode(1);
                        STBAPIManager.getInstance().setKidsCharacterVoice(STBAPIManager.getInstance().getKidsCharacterVoiceTemp());
                        break;
                    }
                    break;
            }
        }
        Message msg = new Message();
        msg.what = 24030;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * false resets colour information through STBAPIManager, while true only acknowledges with
     * 24032.
     */
    private void setTvColorChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setTvColorChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (!result) {
            STBAPIManager.getInstance().resetColorInfo();
        }
        Message msg = new Message();
        msg.what = 24032;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Takes no action on the value. It only acknowledges with 24033.
     */
    private void setKidsSafetyModeChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsSafetyModeChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24033;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Maps true to "1" and false to "0" for the kids safety password flag, then replies 24034.
     */
    private void seKidsSafetyPasswordChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "seKidsSafetyPasswordChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (true == result) {
            STBAPIManager.getInstance().setKidsSafetyPassword("1");
        } else {
            STBAPIManager.getInstance().setKidsSafetyPassword("0");
        }
        Message msg = new Message();
        msg.what = 24034;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Runs the same STBAPIManager.factoryReset call as setFactoryReset. The two differ only in
     * reply code, 24041 here and 24042 there.
     */
    private void setAuthReset(String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAuthReset() called. ctrlSeq : " + ctrlSeq);
        STBAPIManager.getInstance().factoryReset();
        Message msg = new Message();
        msg.what = 24041;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setFactoryReset(String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setFactoryReset() called. ctrlSeq : " + ctrlSeq);
        STBAPIManager.getInstance().factoryReset();
        Message msg = new Message();
        msg.what = 24042;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Asks the poller to reset the channel license and replies 24040 when the poller reports back.
     */
    private void setChannelLicenseReset(final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setChannelLicenseReset() called. ctrlSeq : " + ctrlSeq);
        // The same runnable is registered as both the notify and the error callback, so the sender
        // gets 24040 whether the reset succeeds or fails.
        Runnable runnable = new Runnable() {

            public void run() {
                Message msg = new Message();
                msg.what = 24040;
                msg.obj = ctrlSeq;
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
            }
        };
        // Both callbacks are set before resetLicensePoller is called, so a result that arrives
        // quickly still finds them. Without a poller binder, nothing runs.
        if (STBGlobal.getInstance().getPollerBinder() != null) {
            STBGlobal.getInstance().getPollerBinder().setLicenseResetNotify(runnable);
            STBGlobal.getInstance().getPollerBinder().setLicenseResetError(runnable);
            STBGlobal.getInstance().getPollerBinder().resetLicensePoller(false);
        }
    }

    /**
     * First step of remote authentication: stbConfirm checks the two identifiers. Only an
     * SCS-STB001 response moves on to requestAuthentication, and a response of any other type ends
     * the flow there.
     */
    private void requestVerifyUser(String resident, String registration, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "requestVerifyUser() called. residentRegistrationNumber : ****, subscriberNumber : ****, ctrlSeq : " + ctrlSeq);
        ServerResponse callback = new ServerResponse() {

            @Override
            public void onResponse(BaseResponseDto result) {
                if (result instanceof ResponseSCS_STB001) {
                    ISQMSControl.this.requestAuthentication((ResponseSCS_STB001) result, resident, registration, ctrlSeq);
                }
            }

            @Override
            public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                // Reply 24043 is sent before any toast, so the sender is answered even if a toast
                // throws, because the toast code is wrapped in a catch.
                Message msg = new Message();
                msg.what = 24043;
                msg.obj = ctrlSeq;
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                try {
                    if (result != null) {
                        if (result instanceof ResponseSCS_STB001) {
                            ResponseSCS_STB001 temp = (ResponseSCS_STB001) result;
                            // Reason SCS-00018 gets its own toast and returns before the gateway
                            // message and the generic toast.
                            if (temp.reason != null && "SCS-00018".equalsIgnoreCase(temp.reason)) {
                                AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.popup_cert_stb_virgin_line1_SCS_00018_error_message));
                                return;
                            }
                            // When showGwError is set, the gateway error message is shown first.
                            // The generic certification-number toast below still follows.
                            if (showGwError) {
                                HttpGwErrorCheck.showGwErrorMessage(ISQMSControl.this.mMainActivity, temp.result, temp.reason);
                            }
                        }
                        AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.popup_cert_stb_virgin_line1_cert_number_error_message));
                        return;
                    }
                    // A null failure result is treated as a connectivity problem and gets the
                    // internet-error toast.
                    AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.popup_cert_stb_virgin_line1_internet_error_message));
                } catch (Exception e2) {
                }
            }
        };
        // Sends the identifiers to the SCS service. The callback above decides whether the second
        // step runs.
        SCSServerUtil.INSTANCE.stbConfirm(resident, registration, callback);
    }

    /**
     * Second step of remote authentication. It posts both identifiers plus snum and sdata from the
     * first response, and on success copies the STB and user identity into SSMDataManager.
     */
    private void requestAuthentication(final ResponseSCS_STB001 info, final String resident, final String registration, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "requestAuthentication() called. resident : ****, registration : ****, ctrlSeq : " + ctrlSeq);
        ServerResponse callback = new ServerResponse() {

            @Override
            public void onResponse(BaseResponseDto result) {
                Message msgSnd = new Message();
                msgSnd.what = 24043;
                msgSnd.obj = ctrlSeq;
                // Reply 24043 goes out first in both callbacks. The steps that follow affect only
                // local state and the UI.
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msgSnd);
                // If the common STB auth flag is already set, the response is ignored after the
                // reply, so repeated remote auth does not overwrite stored identity.
                boolean isAuth = ISQMSManager.getInstance().getCommonStbAuth();
                ISQMSUtil.debug("ISQMSControl", "[AUTHENTICATION_STB_OK] isAuth : " + isAuth);
                if (true != isAuth) {
                    // A null response, or one of the wrong type, clears the auth flag, shows a
                    // toast and raises event 21015 as a failure.
                    if (result == null || !(result instanceof ResponseSCS_STB002)) {
                        try {
                            AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "셋톱박스 인증 전송을 실패 하였습니다.\n다시 확인해 주세요.");
                            ISQMSManager.getInstance().setCommonStbAuth(false);
                            ISQMSManager.getInstance().sendEvent(21015);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        ResponseSCS_STB002 temp = (ResponseSCS_STB002) result;
                        // The returned STB id must pass SSMUtil.verifySTBId, and a failing id is
                        // handled the same way as a missing response.
                        if (!SSMUtil.verifySTBId(temp.stb_id)) {
                            try {
                                AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "셋톱박스 인증 전송을 실패 하였습니다.\n다시 확인해 주세요.");
                                ISQMSManager.getInstance().setCommonStbAuth(false);
                                ISQMSManager.getInstance().sendEvent(21015);
                            } catch (Exception e2) {
                            }
                        } else {
                            // The STB id is stored both as the STB id and as the character id.
                            // User id, name and address come from the first-step response, not
                            // from this one.
                            SSMDataManager.getInstance().getExtInstance().setSTBId(temp.stb_id);
                            SSMDataManager.getInstance().getExtInstance().setCharacterId(temp.stb_id);
                            SSMDataManager.getInstance().getExtInstance().setUserId(info.userid);
                            SSMDataManager.getInstance().getExtInstance().setUserName(info.username);
                            SSMDataManager.getInstance().getExtInstance().setUserAddress(info.addr);
                            // The auth flag is set before event 21015 is raised, so listeners that
                            // read getCommonStbAuth see true.
                            ISQMSManager.getInstance().setCommonStbAuth(true);
                            ISQMSManager.getInstance().sendEvent(21015);
                            // Boot screen handling runs only while a BOOT fragment exists.
                            // Otherwise authentication is complete and nothing on screen changes.
                            boolean isExistBoot = UIControlManager.getInstance(ISQMSControl.this.mMainActivity).isExistFragment(TransitionBundle.eFragmentType.BOOT);
                            ISQMSUtil.debug("ISQMSControl", "[AUTHENTICATION_STB_OK] isExistBoot : " + isExistBoot);
                            if (false == isExistBoot) {
                                return;
                            }
                            // Open popups are cleared first so that the boot fragment is the
                            // current fragment when it is looked up below.
                            ISQMSControl.this.mMainActivity.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
                            BaseFragment baseFragment = ISQMSControl.this.mMainActivity.getCurrentFragment();
                            // If the current fragment is not a BootFragment, the result flag is
                            // not delivered and only a log line is written.
                            if (baseFragment == null || false == (baseFragment instanceof BootFragment)) {
                                ISQMSUtil.debug("ISQMSControl", "[AUTHENTICATION_STB_OK] baseFragment : " + baseFragment);
                                return;
                            }
                            // BootFragment receives a ResultBundle carrying
                            // DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK set to true.
                            ResultBundle resultBundle = new ResultBundle();
                            resultBundle.putBoolean("DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK", true);
                            ((BootFragment) baseFragment).setResultBundle(resultBundle);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                Message msgSnd = new Message();
                msgSnd.what = 24043;
                msgSnd.obj = ctrlSeq;
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msgSnd);
                try {
                    AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "셋톱박스 인증 전송을 실패 하였습니다.\n다시 확인해 주세요.");
                    ISQMSManager.getInstance().setCommonStbAuth(false);
                    ISQMSManager.getInstance().sendEvent(21015);
                } catch (Exception e2) {
                }
            }
        };
        // snum and sdata from the SCS-STB001 response are required here. The second call cannot be
        // made without a successful first step.
        SCSServerUtil.INSTANCE.stbAuth(resident, registration, info.snum, info.sdata, callback);
    }

    /**
     * Writes the home play type only when the boot settings carry no home_screen_play value. When
     * that value is present, the stored type is left as is and the command is only acknowledged.
     */
    private void setHomePictureChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setHomePictureChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        ResponseBOOT_001.settingItem settingItem = ServerGlobal.getInstance().getBootSettingInfo();
        if (settingItem == null || settingItem.home_screen_play == null) {
            // true selects "live" and false selects "promotion".
            if (true == result) {
                STBAPIManager.getInstance().setHomePlayType("live");
            } else {
                STBAPIManager.getInstance().setHomePlayType("promotion");
            }
        }
        Message msg = new Message();
        msg.what = 24044;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Takes no action on the value. It only acknowledges with 24045, as do the ending-synopsis,
     * weather-widget and keypad handlers below with their own codes.
     */
    private void setContentUpdateAlarmChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setContentUpdateAlarmChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24045;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setEndingSynopChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setEndingSynopChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24046;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setWeatherTimeWidgetChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setWeatherTimeWidgetChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24047;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    private void setRemoconKeypadChange(boolean result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setRemoconKeypadChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        Message msg = new Message();
        msg.what = 24048;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Shows the auto-reboot popup on the UI thread when a main activity is registered in
     * STBGlobal. It sends no reply Message.
     */
    private void setAutoReboot() {
        ISQMSUtil.info("ISQMSControl", "setAutoReboot() called.");
        if (STBGlobal.getInstance().getMainActivity() != null) {
            this.mMainActivity.runOnUiThread(new Runnable() {

                public void run() {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_AUTOREBOOT);
                    ISQMSControl.this.mMainActivity.processBundle(transitionBundle);
                }
            });
        }
    }

    /**
     * Tunes to the requested channel on the UI thread. The reply 24010 is sent from the calling
     * thread right away, before the tune runs and whether or not it happens.
     */
    private void setChannelChange(final String channelNum, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setChannelChange() called. ChannelNum : " + channelNum + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                // While the children viewing limit is active, the tune is skipped. The command is
                // still acknowledged below.
                if (!STBGlobal.getInstance().isChildrenSeeLimit()) {
                    PlayBundle content = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    // MODE_HOLEPUNCHING marks the live play as remote-initiated, and the entry
                    // path is recorded as a channel change.
                    content.setLiveChMode(PlayBundle.eLiveChMode.MODE_HOLEPUNCHING);
                    content.putString("DATA_STRING_CHANNEL_NUMBER", channelNum);
                    content.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                    ISQMSControl.this.mMainActivity.processBundle(content);
                }
            }
        });
        Message msg = new Message();
        msg.what = 24010;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Resets the adult PIN by calling changePassword with an empty old PIN and a fixed default.
     * Success and failure both reply STB_PASSWORD_RESET.
     */
    private void setStbPasswordReset(final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setStbPasswordReset() called. ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.STB_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.STB_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                // The new PIN is the fixed string literal shown, not a value from the command.
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT, "", "1111", response, true);
            }
        });
    }

    private void setChildLimitPasswordReset(final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setChildLimitPasswordReset() called. ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.CHILD_LIMIT_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.CHILD_LIMIT_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                // Same reset for the watch-limit PIN type with the same fixed literal. It replies
                // CHILD_LIMIT_PASSWORD_RESET.
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH, "", "1111", response, true);
            }
        });
    }

    private void setPurchasePasswordReset(final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setPurchasePasswordReset() called. ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                ServerResponse response = new ServerResponse() {

                    @Override
                    public void onResponse(BaseResponseDto t) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.PACKAGE_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }

                    @Override
                    public void onFailure(BaseResponseDto t, boolean isGwError, boolean flush_neglect, Throwable error) {
                        Message msg = new Message();
                        msg.what = ISQMSEnumData.MsgCmd.PACKAGE_PASSWORD_RESET;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                    }
                };
                // Same reset for the purchase PIN type. It replies PACKAGE_PASSWORD_RESET.
                SCSServerUtil.INSTANCE.changePassword(SSMEnumData.ePIN_TYPE.PIN_TYPE_PURCHASE, "", "1111", response, true);
            }
        });
    }

    /**
     * Same handling as setAdultAuthChange, but for the adult-plus menu: only "0", "1" and "2" are
     * stored, and the adult policy refresh and reply 24051 follow in every case.
     */
    private void setAdultPlusAuthChange(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setAdultPlusAuthChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("1".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultPlusMenu("1");
        } else if ("2".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultPlusMenu("2");
        } else if ("0".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setAdultPlusMenu("0");
        }
        if (TVSManager.getInstance().getRCURequestHandler() != null) {
            TVSManager.getInstance().getRCURequestHandler().sendEmptyMessage(TVSManager.REQUEST_CHANGE_ADULT_POLICY);
        }
        Message msg = new Message();
        msg.what = 24051;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Controls personalised ads by broadcasting to the NADS package. "0" and "1" request off or
     * on, "2" requests a new id, and any other value only replies 24055.
     */
    private void setNASDChange(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setNASDChange() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("0".equalsIgnoreCase(result)) {
            STBGlobal.getInstance().setmNADSNewIdrequest(false);
            // The broadcast is sent only when the stored NADS setting differs from the request. If
            // it already matches, only a log line is written.
            if (STBAPIManager.getInstance().getNADSSetting().equalsIgnoreCase("0")) {
                LogUtil.info("NADS", "NADS Setting already DISABLE");
            } else {
                LogUtil.info("NADS", "send IF-MSP-003 false");
                // setPackage limits delivery to the NADS package. The isPersonalisedAd extra
                // carries the requested state.
                Intent intentNADSSend = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_003);
                intentNADSSend.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
                intentNADSSend.putExtra("isPersonalisedAd", false);
                this.mMainActivity.getActivity().sendBroadcast(intentNADSSend);
            }
        } else if ("1".equalsIgnoreCase(result)) {
            STBGlobal.getInstance().setmNADSNewIdrequest(false);
            if (STBAPIManager.getInstance().getNADSSetting().equalsIgnoreCase("1")) {
                LogUtil.info("NADS", "NADS Setting already ENABLE");
            } else {
                LogUtil.info("NADS", "send IF-MSP-003 true");
                Intent intentNADSSend = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_003);
                intentNADSSend.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
                intentNADSSend.putExtra("isPersonalisedAd", true);
                this.mMainActivity.getActivity().sendBroadcast(intentNADSSend);
            }
        } else if ("2".equalsIgnoreCase(result)) {
            LogUtil.info("NADS", "send IF-MSP-002");
            // Sets the new-id request flag before broadcasting interface 002. Branches "0" and "1"
            // clear this flag.
            STBGlobal.getInstance().setmNADSNewIdrequest(true);
            Intent intentNADSSend = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_002);
            intentNADSSend.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
            this.mMainActivity.getActivity().sendBroadcast(intentNADSSend);
        }
        Message msg = new Message();
        msg.what = 24055;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Each of the four strings is parsed and clamped to 0..100 before it is written. For example,
     * brightness "150" becomes 100 and "-5" becomes 0.
     */
    private void setTVColorChange(String brightness, String contrast, String sharpness, String color, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setTVColorChange() called. brightness : " + brightness + ", contrast : " + contrast + ", sharpness : " + sharpness + ", color : " + color + ", ctrlSeq : " + ctrlSeq);
        try {
            int nBri = AndroidUtil.getIntValue(brightness);
            int nCon = AndroidUtil.getIntValue(contrast);
            int nShar = AndroidUtil.getIntValue(sharpness);
            int nCol = AndroidUtil.getIntValue(color);
            if (nBri < 0) {
                nBri = 0;
            } else if (nBri > 100) {
                nBri = 100;
            }
            if (nCon < 0) {
                nCon = 0;
            } else if (nCon > 100) {
                nCon = 100;
            }
            if (nShar < 0) {
                nShar = 0;
            } else if (nShar > 100) {
                nShar = 100;
            }
            if (nCol < 0) {
                nCol = 0;
            } else if (nCol > 100) {
                nCol = 100;
            }
            // The clamped values go to the graphic setters in the order shown: brightness,
            // contrast, then saturation from the sharpness value and hue from the colour value.
            STBAPIManager.getInstance().setGraphicBrightness(nBri);
            STBAPIManager.getInstance().setGraphicContrast(nCon);
            STBAPIManager.getInstance().setGraphicSaturation(nShar);
            STBAPIManager.getInstance().setGraphicHue(nCol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception in the block above is only printed, so reply 24056 is sent even if some
        // values were not applied.
        Message msg = new Message();
        msg.what = 24056;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Only "0" and "1" change the start screen, and other values leave it as is before reply
     * 24064.
     */
    private void setInitialMode(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setInitialMode() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("0".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setStartScreen("0");
        } else if ("1".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setStartScreen("1");
        }
        Message msg = new Message();
        msg.what = 24064;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Indexes "0" to "4" select one of five fixed character keys for setKidsCharacter. Any other
     * value leaves the character unchanged and still replies 24065.
     */
    private void setKidsGuideChar(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsGuideChar() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("0".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setKidsCharacter("pororo");
        } else if ("1".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setKidsCharacter("pinkfong");
        } else if ("2".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setKidsCharacter("carrie");
        } else if ("3".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setKidsCharacter("octonauts");
        } else if ("4".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setKidsCharacter("kongsuni");
        }
        Message msg = new Message();
        msg.what = 24065;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Runs on the UI thread because the blue-light filter is started or stopped alongside the
     * stored setting. Reply 24066 is sent from that runnable.
     */
    private void setKidsVisionProtection(final String result, final String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsVisionProtection() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                if ("0".equalsIgnoreCase(result)) {
                    STBAPIManager.getInstance().setBluelight("0");
                    // "0" stores off and stops the filter at once. "1" stores on and leaves it to
                    // checkStartFilter to decide whether the filter starts now.
                    BluelightManager.getInstance().stopFilter();
                } else if ("1".equalsIgnoreCase(result)) {
                    STBAPIManager.getInstance().setBluelight("1");
                    BluelightManager.getInstance().checkStartFilter();
                }
                Message msg = new Message();
                msg.what = 24066;
                msg.obj = ctrlSeq;
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
            }
        });
    }

    /**
     * The voice guide value is applied only while HDMI audio mode is 1. In mode 0 the stored voice
     * stays as the audio output handler left it, and the command is still acknowledged.
     */
    private void setKidsVoiceGuide(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsVoiceGuide() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (STBAPIManager.getInstance().getHDMIAudioMode() == 1) {
            if ("0".equalsIgnoreCase(result)) {
                STBAPIManager.getInstance().setKidsCharacterVoice("0");
            } else if ("1".equalsIgnoreCase(result)) {
                STBAPIManager.getInstance().setKidsCharacterVoice("1");
            }
        }
        Message msg = new Message();
        msg.what = 24067;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Only "0" to "3" are stored as the screen saver time, unchanged. Anything else is just
     * acknowledged with 24059.
     */
    private void setScreenSaver(String result, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setScreenSaver() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if ("0".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setScreenSaverTime("0");
        } else if ("1".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setScreenSaverTime("1");
        } else if ("2".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setScreenSaverTime("2");
        } else if ("3".equalsIgnoreCase(result)) {
            STBAPIManager.getInstance().setScreenSaverTime("3");
        }
        Message msg = new Message();
        msg.what = 24059;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Applies only on HDR-capable TVs: "0" becomes display HDR mode 1 and "1" becomes mode 2.
     * Otherwise it only replies 24060.
     */
    private void setHDR(String result, String ctrlSeq) {
        LogUtil.info("ISQMSControl", "setHDR() called. result : " + result + ", ctrlSeq : " + ctrlSeq);
        if (TVSManager.getInstance().getHDRTVSupported()) {
            if ("0".equalsIgnoreCase(result)) {
                TVSManager.getInstance().setDisplayHDRMode(1);
            } else if ("1".equalsIgnoreCase(result)) {
                TVSManager.getInstance().setDisplayHDRMode(2);
            }
        }
        Message msg = new Message();
        msg.what = 24060;
        msg.obj = ctrlSeq;
        this.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    /**
     * Validates the birth value and the consent flag, then adds or removes a kids profile. Every
     * branch, whether rejected or applied, replies 24068.
     */
    private void setKidsProfile(String name, String type, String birth, String gender, String agree, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsProfile() called. name : " + name + ", use : " + type + ", birthday : " + birth + ", gender : " + gender + ", Agree : " + agree + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                KidsSettingProfileItem kidsSettingProfileItem = new KidsSettingProfileItem();
                kidsSettingProfileItem.mStrName = name;
                // The default is 0. Gender "0" becomes 2 and "1" becomes 1.
                kidsSettingProfileItem.mIntSex = 0;
                if ("0".equalsIgnoreCase(gender)) {
                    kidsSettingProfileItem.mIntSex = 2;
                } else if ("1".equalsIgnoreCase(gender)) {
                    kidsSettingProfileItem.mIntSex = 1;
                }
                // birth is "YYYY" followed by the month
                String strBirthYear = null;
                String strBirthMonth = null;
                // The first four characters are the year and the rest is the month. A birth
                // shorter than four characters throws, the exception is caught, and both parts
                // stay null, then parse to 0 below.
                if (birth != null) {
                    try {
                        strBirthYear = birth.substring(0, 4);
                        strBirthMonth = birth.substring(4, birth.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The month part goes into mIntBirthDay. A missing or non-numeric part becomes 0.
                kidsSettingProfileItem.mIntBirthYear = AndroidUtil.getIntValue(strBirthYear, 0);
                kidsSettingProfileItem.mIntBirthDay = AndroidUtil.getIntValue(strBirthMonth, 0);
                int nCurYear = AndroidUtil.getCurrentYear();
                int nCurMonth = AndroidUtil.getCurrentMonth();
                // Accepts only birth years from eight years before the current year up to the
                // current year. With current year Y, Y-8 passes while Y-9 and Y+1 are rejected,
                // and so is a year parsed as 0.
                if (AndroidUtil.getIntValue(strBirthYear, 0) < (nCurYear - 9) + 1 || AndroidUtil.getIntValue(strBirthYear, 0) > nCurYear - 0) {
                    AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.f_setting_toast_alarm_profile_birth_err));
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                } else if (AndroidUtil.getIntValue(strBirthMonth, 0) > 12 || AndroidUtil.getIntValue(strBirthMonth, 0) == 0) {
                    AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.f_setting_toast_alarm_profile_birth_err));
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                } else if (AndroidUtil.getIntValue(strBirthMonth, 0) > nCurMonth && AndroidUtil.getIntValue(strBirthYear, 0) == AndroidUtil.getCurrentYear()) {
                    AndroidUtil.showToast(ISQMSControl.this.mMainActivity, ISQMSControl.this.mMainActivity.getString(R.string.f_setting_toast_alarm_profile_birth_err));
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                } else if (!agree.isEmpty() && "0".equalsIgnoreCase(agree)) {
                    AndroidUtil.showToastDescMainSub(ISQMSControl.this.mMainActivity, R.string.f_setting_toast_alarm_profile_agree_1, R.string.f_setting_toast_alarm_profile_agree_2);
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                } else if ("0".equalsIgnoreCase(type)) {
                    STBAPIManager.getInstance().removeKidsProfile(kidsSettingProfileItem);
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                } else {
                    STBAPIManager.getInstance().setKidsProfile(kidsSettingProfileItem);
                    Message msg = new Message();
                    msg.what = 24068;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                }
            }
        });
    }

    /**
     * Adds or removes a kids alarm built from a "HHMM" time and a "|"-separated list of days. An
     * add is refused when an existing alarm has the same time and a shared day.
     */
    private void setKidsAlarm(String type, String use, String time, String day, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setKidsAlarm() called. type : " + type + ", use : " + use + ", time : " + time + ", day : " + day + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                boolean isAM;
                ArrayList<String> nRepeatList = new ArrayList<>();
                KidsSettingAlarmItem info = new KidsSettingAlarmItem();
                int intType = AndroidUtil.getIntValue(type, 0);
                int hour = 0;
                int minute = 0;
                try {
                    // For example, "0730" gives hour 7 and minute 30. A time shorter than four
                    // characters throws, which is caught and leaves 0 for any part not yet parsed.
                    hour = AndroidUtil.getIntValue(time.substring(0, 2));
                    minute = AndroidUtil.getIntValue(time.substring(2, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hours up to 12 count as AM, and the hour itself is kept on a 24-hour basis. For
                // example, "1330" stores hour 13 with isAM false.
                if (hour > 12) {
                    isAM = false;
                } else {
                    isAM = true;
                }
                // "0" stands for every day and is stored as a single "0" entry.
                if ("0".equalsIgnoreCase(day)) {
                    nRepeatList.add("0");
                } else {
                    // For example, "1|3|5" gives ["1","3","5"]. A string made only of separators,
                    // such as "|", splits to an empty list, which the check below rejects.
                    String[] days = day.split("\\|");
                    for (String add : days) {
                        nRepeatList.add(add);
                    }
                    if (nRepeatList.size() == 0) {
                        AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "알람 요일을 선택해주세요.");
                        Message msg = new Message();
                        msg.what = 24069;
                        msg.obj = ctrlSeq;
                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                        return;
                    }
                }
                // The duplicate check runs only for additions. A removal with "0" goes straight to
                // removeKidsAlarm.
                if ("1".equalsIgnoreCase(use)) {
                    ArrayList<KidsSettingAlarmItem> tempAlarmList = STBAPIManager.getInstance().getKidsAlarm();
                    if (tempAlarmList != null && tempAlarmList.size() != 0) {
                        for (int nLoopsForDuplicate = 0; nLoopsForDuplicate < tempAlarmList.size(); nLoopsForDuplicate++) {
                            KidsSettingAlarmItem tempItem = tempAlarmList.get(nLoopsForDuplicate);
                            // An existing alarm conflicts only when AM/PM, hour and minute all
                            // match. The day comparison below then decides.
                            if (tempItem.mBoolAlarmAmPm == isAM && tempItem.mIntAlarmTimeHour == hour && tempItem.mIntAlarmTimeSecond == minute && tempItem.mBoolAlarmAmPm == isAM) {
                                for (int nLoopsForRepeat = 0; nLoopsForRepeat < tempItem.mWeekList.size(); nLoopsForRepeat++) {
                                    for (int nLoopsForRepeat2 = 0; nLoopsForRepeat2 < nRepeatList.size(); nLoopsForRepeat2++) {
                                        // same weekday, or either side repeats every day ("0")
                                        if (tempItem.mWeekList.get(nLoopsForRepeat).equals(nRepeatList.get(nLoopsForRepeat2))
                                                || tempItem.mWeekList.get(nLoopsForRepeat).equals("0")
                                                || nRepeatList.get(nLoopsForRepeat2).equals("0")) {
                                            AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "선택하신 시간에 이미 설정된 알람이 있어요.\n다른 시간을 선택해 주세요.");
                                            Message msg = new Message();
                                            msg.what = 24069;
                                            msg.obj = ctrlSeq;
                                            ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The item is built from the parsed fields. Removal relies on STBAPIManager
                // matching an existing alarm against these values.
                info.mBoolAlarmAmPm = isAM;
                info.mBoolAlarmSeveral = true;
                info.mIntAlarmType = intType;
                info.mWeekList = nRepeatList;
                info.isSelected = true;
                info.mIntAlarmTimeHour = hour;
                info.mIntAlarmTimeSecond = minute;
                // Only "0" removes, and any other use value stores the alarm. Reply 24069 ends
                // each path, including the two early rejections above.
                if ("0".equalsIgnoreCase(use)) {
                    STBAPIManager.getInstance().removeKidsAlarm(info);
                } else {
                    STBAPIManager.getInstance().setKidsAlarm(info);
                }
                Message msg = new Message();
                msg.what = 24069;
                msg.obj = ctrlSeq;
                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
            }
        });
    }

    /**
     * Sends an IF-ME-045 watch limit request chosen by mode: "0" clears, "1" sets hours, "2" sets
     * a time slot and "3" sets an episode count. The local limit fields are updated only after a
     * non-null server result.
     */
    private void setWatchGuide(String mode, String limitValue, String endTime, String kzoneFlag, String ctrlSeq) {
        ISQMSUtil.info("ISQMSControl", "setWatchGuide() called. mode : " + mode + ", value1 : " + limitValue + ", value2 : " + endTime + ", value3 : " + kzoneFlag + ", ctrlSeq : " + ctrlSeq);
        this.mMainActivity.runOnUiThread(new Runnable() {

            public void run() {
                try {
                    // Mode "0" sends NO_SET with no time unit. On success it stores type "time"
                    // with time "0" and replies 21015, and a failure replies 21016.
                    if ("0".equalsIgnoreCase(mode)) {
                        RequestME_045 request = new RequestME_045();
                        request.est_type = "WAT_TME_LIM";
                        request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                        request.hash_id = STBAPIManager.getInstance().getHashId();
                        request.ver = "5.0";
                        request.IF = "IF-ME-045";
                        RequestME_045.WatTimeLimit timeLimit = new RequestME_045.WatTimeLimit();
                        timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.NO_SET.getCode();
                        request.wat_tme_lim = timeLimit;
                        ServerRequest.INSTANCE.request(request, new ServerResponse() {

                            @Override
                            public void onResponse(BaseResponseDto result) {
                                // Only a non-null result updates the stored limit and replies.
                                if (result != null) {
                                    STBAPIManager.getInstance().setLimitPeriodType("time");
                                    STBAPIManager.getInstance().setLimitPeriodTime(String.valueOf(0));
                                    Message msg = new Message();
                                    msg.what = 21015;
                                    msg.obj = ctrlSeq;
                                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                }
                            }

                            @Override
                            public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                                Message msg = new Message();
                                msg.what = 21016;
                                msg.obj = ctrlSeq;
                                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                            }
                        });
                    } else if ("1".equalsIgnoreCase(mode)) {
                        // Mode "1" with a null or empty limitValue sends no request.
                        if (limitValue != null && limitValue.length() > 0) {
                            RequestME_045 request = new RequestME_045();
                            request.est_type = "WAT_TME_LIM";
                            request.stb_id = STBGlobal.getInstance().getStbIdInMemory();
                            request.hash_id = STBAPIManager.getInstance().getHashId();
                            request.ver = "5.0";
                            request.IF = "IF-ME-045";
                            RequestME_045.WatTimeLimit timeLimit = new RequestME_045.WatTimeLimit();
                            RequestME_045.WatTimeLimit.EstTimeUnit timeUnit = new RequestME_045.WatTimeLimit.EstTimeUnit();
                            timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.TIME_SET.getCode();
                            timeUnit.svc_range = "BTV";
                            // "1" in kzoneFlag selects KZONE, and anything else keeps BTV.
                            if ("1".equalsIgnoreCase(kzoneFlag)) {
                                timeUnit.svc_range = "KZONE";
                            }
                            try {
                                // Values "1" to "6" become unit_hh, and minutes are sent as "0".
                                // Any other value leaves unit_hh unset but still sends TIME_SET.
                                if ("1".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "1";
                                } else if ("2".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "2";
                                } else if ("3".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "3";
                                } else if ("4".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "4";
                                } else if ("5".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "5";
                                } else if ("6".equalsIgnoreCase(limitValue)) {
                                    timeUnit.unit_hh = "6";
                                }
                                timeUnit.unit_mm = "0";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            timeLimit.est_time_unit = timeUnit;
                            request.wat_tme_lim = timeLimit;
                            ServerRequest.INSTANCE.request(request, new ServerResponse() {

                                @Override
                                public void onResponse(BaseResponseDto result) {
                                    // On success the raw limitValue is stored as the limit time
                                    // with play count "1", and the reply is WATCH_GUIDE_BTIME.
                                    if (result != null) {
                                        STBAPIManager.getInstance().setLimitPeriodType("time");
                                        STBAPIManager.getInstance().setLimitPeriodTime(limitValue);
                                        STBAPIManager.getInstance().setLimitPeriodPlayCount("1");
                                        Message msg = new Message();
                                        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                        msg.obj = ctrlSeq;
                                        ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                    }
                                }

                                @Override
                                public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                                    Message msg = new Message();
                                    msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                    msg.obj = ctrlSeq;
                                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                }
                            });
                        }
                    } else if ("2".equalsIgnoreCase(mode)) {
                        // Mode "2" sends a CUSTOM_SET time slot. A kzoneFlag other than "0" or "1"
                        // leaves svc_range unset.
                        RequestME_045 request = new RequestME_045();
                        request.est_type = "WAT_TME_LIM";
                        // This mode and mode "3" take the STB id from STBAPIManager.getSTBId,
                        // while modes "0" and "1" use the in-memory id from STBGlobal.
                        request.stb_id = STBAPIManager.getInstance().getSTBId();
                        request.ver = "5.0";
                        request.IF = "IF-ME-045";
                        RequestME_045.WatTimeLimit timeLimit = new RequestME_045.WatTimeLimit();
                        RequestME_045.WatTimeLimit.EstTimeSlot timeSlot = new RequestME_045.WatTimeLimit.EstTimeSlot();
                        if ("1".equalsIgnoreCase(kzoneFlag)) {
                            timeSlot.svc_range = "KZONE";
                        } else if ("0".equalsIgnoreCase(kzoneFlag)) {
                            timeSlot.svc_range = "BTV";
                        }
                        // Start and end are expected as "HHMM". A null or shorter string throws
                        // here, and the outer catch then replies WATCH_GUIDE_BTIME without a
                        // request.
                        String temp_start_mer = limitValue.substring(0, 2);
                        String temp_start_mm = limitValue.substring(2, limitValue.length());
                        String temp_end_mer = endTime.substring(0, 2);
                        String temp_end_mm = endTime.substring(2, endTime.length());
                        // Hours above 12 become PM minus 12, and 12 and below stay AM as given.
                        // For example, start "1430" gives PM, "2", "30", and end "0900" gives AM,
                        // "09", "00".
                        if (AndroidUtil.getIntValue(temp_start_mer, 0) > 12) {
                            timeSlot.start_mer = "PM";
                            timeSlot.start_hh = Integer.toString(AndroidUtil.getIntValue(temp_start_mer, 0) - 12);
                        } else {
                            timeSlot.start_mer = "AM";
                            timeSlot.start_hh = temp_start_mer;
                        }
                        if (AndroidUtil.getIntValue(temp_end_mer, 0) > 12) {
                            timeSlot.end_mer = "PM";
                            timeSlot.end_hh = Integer.toString(AndroidUtil.getIntValue(temp_end_mer, 0) - 12);
                        } else {
                            timeSlot.end_mer = "AM";
                            timeSlot.end_hh = temp_end_mer;
                        }
                        timeSlot.start_mm = temp_start_mm;
                        timeSlot.end_mm = temp_end_mm;
                        timeLimit.est_time_slot = timeSlot;
                        timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET.getCode();
                        request.wat_tme_lim = timeLimit;
                        request.hash_id = STBAPIManager.getInstance().getHashId();
                        ServerRequest.INSTANCE.request(request, new ServerResponse() {

                            @Override
                            public void onResponse(BaseResponseDto result) {
                                if (result != null) {
                                    STBAPIManager.getInstance().setLimitPeriodType("time");
                                    // The stored limit time joins the raw start and end with a
                                    // dash, for example "1430-2100".
                                    STBAPIManager.getInstance().setLimitPeriodTime(limitValue + "-" + endTime);
                                    STBAPIManager.getInstance().setLimitPeriodPlayCount("1");
                                    Message msg = new Message();
                                    msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                    msg.obj = ctrlSeq;
                                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                }
                            }

                            @Override
                            public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                                Message msg = new Message();
                                msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                msg.obj = ctrlSeq;
                                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                            }
                        });
                    } else if ("3".equalsIgnoreCase(mode)) {
                        int nCount = AndroidUtil.getIntValue(limitValue, -1);
                        // Accepts counts from 1 to 20. A non-numeric value parses to -1 and is
                        // rejected with a WATCH_GUIDE_BTIME reply before any request is sent.
                        if (nCount > 20 || nCount <= 0) {
                            AndroidUtil.showToast(ISQMSControl.this.mMainActivity, "시청 편수를 잘못 입력하셨습니다.\n시청 편수는 최대 20편까지만 설정할 수 있어요.");
                            Message msg = new Message();
                            msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                            msg.obj = ctrlSeq;
                            ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                            return;
                        }
                        // Once the count is in range, the original limitValue string is sent as
                        // the volume, not the parsed number.
                        RequestME_045 request = new RequestME_045();
                        request.est_type = "WAT_TME_LIM";
                        request.stb_id = STBAPIManager.getInstance().getSTBId();
                        request.ver = "5.0";
                        request.IF = "IF-ME-045";
                        RequestME_045.WatTimeLimit timeLimit = new RequestME_045.WatTimeLimit();
                        RequestME_045.WatTimeLimit.Vol vol = new RequestME_045.WatTimeLimit.Vol();
                        vol.vol = limitValue;
                        timeLimit.est_vol = vol;
                        timeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.COUNT_SET.getCode();
                        request.wat_tme_lim = timeLimit;
                        request.hash_id = STBAPIManager.getInstance().getHashId();
                        ServerRequest.INSTANCE.request(request, new ServerResponse() {

                            @Override
                            public void onResponse(BaseResponseDto result) {
                                if (result != null) {
                                    // Count mode stores type "count" and the episode count, and
                                    // leaves the stored limit time untouched.
                                    STBAPIManager.getInstance().setLimitPeriodType("count");
                                    STBAPIManager.getInstance().setLimitPeriodPlayCount(limitValue);
                                    Message msg = new Message();
                                    msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                    msg.obj = ctrlSeq;
                                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                                }
                            }

                            @Override
                            public void onFailure(BaseResponseDto result, boolean showGwError, boolean flush_neglect, Throwable e) {
                                Message msg = new Message();
                                msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                                msg.obj = ctrlSeq;
                                ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception thrown while building a request, such as a malformed slot time
                    // in mode "2", is answered with WATCH_GUIDE_BTIME so that the sender still
                    // gets a reply.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
                    msg.obj = ctrlSeq;
                    ISQMSControl.this.mIsqmsManager.sendResultHolePunchingEvent(msg);
                }
            }
        });
    }
}
