package com.evtavik.google.tv.player;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.player.amgad.AmgAdTriggerInfo;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.tvapp.TvAppManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class: PlayerManager.java <br>
 * Description: VOD 영상 재생, 실시간 채널 재생 관련 클래스 <br>
 */
public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {
    /**
     * 실시간 채널 플레이어<br>
     */
    public LivePlayer mLivePlayer;

    /**
     * 사용 중인 MediaPlayer 객체<br>
     */
    private BtvMediaPlayer mMainMediaPlayer;

    /**
     * 메인 미디어 플레이어를 출력하기 위한 Surface View
     */
    private SurfaceView mMainPlayerView;

    /**
     * VOD 플레이어<br>
     */
    private VODPlayer mVODPlayer;

    /**
     * 웹에서 실시간 채널 호출 여부
     */
    private boolean isCallLiveFromWeb;

    /**
     * 다른 앱에서 Surface 생성 시 자동 재생 여부
     */
    private boolean mIsAnotherAppAutoPlayInSurfaceCreated;

    /**
     * 같은 실시간 채널 체크 여부
     */
    private boolean mIsCheckSameLiveChannel;

    private boolean mIsCallMenuFromAnotherApp;

    /**
     * Kids zone 에서 실시간 호출 여부<br>
     */
    private boolean mIsKeyScheduleZemkids;

    /**
     * 웹 이동 시 Surface 생성 대기 여부
     */
    private boolean mIsWebMoveForSurfaceCreate;

    /**
     * 실시간 채널 재생 준비 여부<br>
     */
    private boolean mIsPrepareLive;

    private final MainActivity mMainActivity;

    /**
     * 실시간 채널 재생 중일 때 프로모션 체크<br>
     */
    public void checkPromotion() {

        // Promotion checks apply only while the current player type is LIVE. mLivePlayer is not
        // null-checked here.
        if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.checkPromotion();
        }
    }

    /**
     * 실시간 채널 재생 중일 때 프로모션 리셋<br>
     */
    public void resetPromotion() {

        if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.resetPromotion();
        }
    }

    /**
     * Class: OnPlayerTypeChangeListener.java <br>
     * Description: 플레이어 타입 변경 리스너. <br>
     */
    public interface OnPlayerTypeChangeListener {
        /**
         * Method: onPlayerTypeChange <br>
         *
         * @param playerType  Value for type
         * @param serviceType Value for type
         */
        void onPlayerTypeChange(MediaType playerType, Object serviceType);

        void onHideAdsView();
    }

    /**
     * mVODPlayer is not null-checked here, unlike most VOD delegates in this class.
     */
    public NewMenuNaviContentsBodyItem getCurrentVodContentsBody() {
        return mVODPlayer.getCurrentVodContentsBody();
    }

    public void onHidePlayBar() {
        if (mVODPlayer != null) {
            mVODPlayer.onHidePlayBar();
        }
    }

    /**
     * VOD 엔딩/시놉 호출 이후 웹뷰 숨김 처리<br>
     */
    public void hideWebViewAfterCallEndingSynopsis() {
        if (mVODPlayer != null) {
            mVODPlayer.hideWebViewAfterCallEndingSynopsis();
        }
    }

    /**
     * LivePlayer 동작 시 백키 처리<br>
     *
     */
    public boolean processLivePlayerBackKey() {
        LogUtil.info("PlayerManager", "processLivePlayerBackKey");
        boolean isSameChannel=false;
        if (mLivePlayer != null) {
            // The LivePlayer's own result is kept. The Kids zone branch below runs only when
            // LivePlayer did not report the same channel.
            isSameChannel=mLivePlayer.processBackKey();
            // While Kids zone is active and playing, Back returns to the Zemkids app instead of
            // staying on live TV. True is returned so the caller treats the key as handled.
            if (!isSameChannel && KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) { // 키즈홈/라이브채널 구분
                int channelType = -1;
                AVDvbService info = STBGlobal.getInstance().getCurrentChannelInfo();
                if (info != null) {
                    channelType = info.getChannelType();
                }
                Bundle bundle = null;
                // Channel type 130 is the same value checkPreVodChannel tests. Only for that type
                // is Zemkids opened on its channel menu; for other types the bundle stays null and
                // the app opens with no menu bundle.
                if (channelType == 130) {
                    bundle = ZemkidsInterface.makeMenuBundle("GNB_CHANNEL");
                }
                TvAppManager.getInstance(mMainActivity).launchZemKids(bundle);
                isSameChannel=true;
            }
        }
        return isSameChannel;
    }

    /**
     * 같은 실시간 채널 체크 플래그 설정<br>
     *
     */
    public void setCheckSameLiveChannel(boolean isSame) {
        LogUtil.info("PlayerManager", "setCheckSameLiveChannel : " + isSame);
        mIsCheckSameLiveChannel = isSame;
    }

    /**
     * 같은 실시간 채널인지 여부<br>
     */
    public boolean getCheckSameLiveChannel() {
        return mIsCheckSameLiveChannel;
    }

    /**
     * VOD Player 영상 Pause<br>
     *
     */
    public void vodPauseForEndingSynopsis() {
        if (mVODPlayer != null) {
            // Pause is issued only while playback is in the Started state, so a paused or stopped
            // VOD is left alone.
            if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                mVODPlayer.callKeyEventActionPause();
            }
        }
    }

    /**
     * VOD Player 영상 continueVod<br>
     *
     */
    public void sendContinuePreviewVod() {
        if (mVODPlayer != null) {
            // The current VOD time is sent before onStopEvent, so the reported position is taken
            // while the player is still running.
            VodPlayerSendUtil.sendContinuePreviewVod(false, getCurVODInfo(), getVODCurrentTime());
            mVODPlayer.onStopEvent();
        }
    }

    /**
     * 트레일러 재생 후 continueVod Call
     */
    public void sendContinueTrailerVod() {
        if (mVODPlayer != null) {
            // Here the player is stopped first and the trailer continue call follows, which is the
            // reverse order of sendContinuePreviewVod.
            mVODPlayer.onStopEvent();
            mVODPlayer.sendContinueTrailerVod();
        }
    }

    /**
     * 웹 뷰 선호출 후 VOD 를 중지할 경우 처리<br>
     *
     */
    public void requestVodStop() {
        if (mVODPlayer != null) {
            mVODPlayer.stop(0);
        }
    }

    /**
     * 지정한 코너로 이동해 VOD 를 재생하는 함수<br>
     */
    public void requestPlayCorner(int targetNum) {
        if (mVODPlayer != null) {
            mVODPlayer.moveNextCorner(targetNum);
        }
    }

    public void setCallMenuFromAnotherApp(boolean isMenuCall) {
        LogUtil.info("PlayerManager", "setCallMenuFromAnotherApp : " + isMenuCall);
        mIsCallMenuFromAnotherApp = isMenuCall;
    }

    public void setKeyScheduleZemkids(boolean b) {
        LogUtil.info("PlayerManager", "setKeyScheduleZemkids() isKeySchedule: " + b);
        mIsKeyScheduleZemkids = b;
    }

    /**
     * Surface 가 유효하지 않을 때만 웹 이동 플래그를 저장한다.
     */
    public void setWebMoveForSurfaceCreate(boolean webMove) {
        // The flag is written only while the surface is invalid. Once a valid surface exists,
        // calls leave the stored value as it was.
        boolean isValid = mMainPlayerView.getHolder().getSurface().isValid();
        LogUtil.info("PlayerManager", "setWebMoveForSurfaceCreate() webMove: " + webMove + " | isValid : " + isValid);
        if (!isValid) {
            mIsWebMoveForSurfaceCreate = webMove;
        }
    }

    public void checkPreVodChannel() {
        AVDvbService info = STBGlobal.getInstance().getCurrentChannelInfo();
        if (info != null) {
            if (info.getChannelType() == 130) {
                setCallMenuFromAnotherApp(true);
            }
        }
    }

    /**
     * surfaceDestroyed 상태라면 Zemkids 키 스케줄 플래그를 설정한다. <br>
     *
     */
    public void checkSurfaceCreatedLive() {
        UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
        if (uiControlManager.getSurfaceDestroyed()) {
            setKeyScheduleZemkids(true);
        }
    }

    /**
     * 실시간 채널 DSMCC 리스너 초기화<br>
     *
     */
    public void initLiveDsmccListener() {
        LogUtil.info("PlayerManager", "initLiveDsmccListener()");
        if (mLivePlayer != null) {
            mLivePlayer.initDsmccListener();
        }
    }

    /**
     * VCS 시작을 위해 실시간 채널 중단<br>
     *
     */
    public void stopLivePlayerForVcs() {
        LogUtil.info("PlayerManager", "stopLivePlayerForVcs");

        if (mMainMediaPlayer != null) {

            mMainMediaPlayer.stopMedia();
        }
    }

    public void setEndingSynopsisPlayerListener(BtvMediaPlayer.PlayerCallback callback) {
        if (mVODPlayer != null) {
            mVODPlayer.setEndingSynopsisPlayerListener(callback);
        }
    }

    /**
     * FAST 채널 재생 중 홈 웹뷰가 보이고 마지막 웹 메뉴가 결제 화면인지 여부
     *
     * @return 결제 화면 여부
     */
    public boolean checkFastChPurchase() {
        VODContentInfo VODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        // Applies only to FAST_CHANNEL playback. Any other mode, or no current VOD info, returns
        // false.
        if (VODContentInfo != null && VODContentInfo.playMode == PlayMode.FAST_CHANNEL) {
            boolean isWebViewVisible = false;
            BaseFragment baseFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            // The web view counts as visible only when the G2 web fragment is a HomeFragment that
            // is not hidden.
            if (baseFragment instanceof HomeFragment)
                isWebViewVisible = !baseFragment.isFragmentHidden();

            LogUtil.info("PlayerManager", "checkFastChPurchase isWebViewVisible : " + isWebViewVisible);
            if (isWebViewVisible) {
                String lastMenu = STBGlobal.getInstance().getLastWebMenu();
                LogUtil.info("PlayerManager", "checkFastChPurchase lastMenu : " + lastMenu);
                return "PAYMENT".equals(lastMenu);
            }
        }
        return false;
    }

    /**
     * 이전 채널이 없으면 서비스 ID 326 채널, 그마저 없으면 첫 번째 채널을 반환한다.
     *
     * @return 이전 채널 정보
     */
    public AVDvbService getPrevChannelInfo() {
        AVDvbService prevChannel;
        if (mLivePlayer != null) {
            prevChannel = mLivePlayer.getPrevChannelInfo();
        } else {
            LogUtil.info("PlayerManager", "surfaceCreated prevChannel is null");
            prevChannel = null;
        }
        if (prevChannel == null) {
            prevChannel = TVSManager.getInstance().getChannelInfoByServiceId(326);
            if (prevChannel == null) {
                ArrayList<AVDvbService> list = TVSManager.getInstance().getChannelInfoList();
                if (list != null && list.size() > 0)
                    prevChannel = list.get(0);
            }
        }
        return prevChannel;
    }

    public AVDvbService getPlayerPrevChannelInfo() {
        // Unlike getPrevChannelInfo, this has no null check on mLivePlayer and no fallback, so it
        // can return null.
        AVDvbService prevChannel = mLivePlayer.getPrevChannelInfo();
        return prevChannel;
    }

    /**
     * Smart C/C 화면 출력 설정/해제
     *
     * @param isVisible 출력 여부
     */
    public void setSmartCc(boolean isVisible) {
        // Smart C/C is changed only while live playback is current and the LivePlayer exists.
        if (mLivePlayer != null && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.setSmartCc(isVisible);
        }
    }

    /**
     * Smart C/C 모드 텍스트 클리어<br>
     */
    public void clearSmartCcText() {
        if (mLivePlayer != null && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.clearSmartCcText();
        }
    }

    /**
     * Media Player 객체의 볼륨을 변경한다.
     *
     * @param volumeVal Value for volumeVal
     */
    public void setVolume(float volumeVal) {
        // There is no null check; calling this before the media player exists throws.
        mMainMediaPlayer.setVolume(volumeVal);
    }

    /**
     * MediaPlayer의 trick speed get<br>
     *
     */
    public int getTrickSpeed() {
        // Returns 0 when there is no media player.
        if (mMainMediaPlayer != null) {
            return mMainMediaPlayer.getTrickSpeed();
        }
        return 0;
    }

    public void callLiveFromWeb(boolean b) {
        LogUtil.info("PlayerManager", "callLiveFromWeb : " + b);
        isCallLiveFromWeb = b;
    }

    /**
     * 현재 channel 의 정보를 받아 추가할 파라미터를 조합한다.
     *
     * @param channelInfo Channel Infomation
     * @return Parameter
     */
    public static String addChannelNameParam(AVDvbService channelInfo) {
        // Returns "" when the channel is null, its name is empty or the encoding is unsupported,
        // so callers can always append the result without a null check.
        String channelName = "";
        if (channelInfo != null) {
            try {
                if (!TextUtils.isEmpty(channelInfo.getName())) {
                    // Only '+' and '&' are percent-encoded (EUC-KR, uppercased, so "%2B" and
                    // "%26"), because these two would otherwise break the query string; e.g.
                    // "A&B+" becomes "&chname=A%26B%2B". Other characters are left as they are.
                    channelName = "&chname=" + channelInfo.getName().replace("+", URLEncoder.encode("+", "EUC-KR").toUpperCase()).replace("&", URLEncoder.encode("&", "EUC-KR").toUpperCase());
                } else {
                    LogUtil.debug("PlayerManager", "channelInfo.getName() is empty");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.debug("PlayerManager", "channelInfo is null");
        }
        return channelName;
    }

    public void resetPlayerSurfaceView() {
        // On OS12 builds this does nothing. Elsewhere the auto-play flag is cleared before the
        // surface is reset.
        if (!STBConfig.OS12) {
            setAnotherAppAutoPlayInSurfaceCreated(false);
            mMainMediaPlayer.resetPlayerSurfaceView();
        }
    }

    public void setAnotherAppAutoPlayInSurfaceCreated(boolean b) {
        LogUtil.info("PlayerManager", "setAnotherAppAutoPlayInSurfaceCreated() isAuto : " + b);
        mIsAnotherAppAutoPlayInSurfaceCreated = b;
    }

    /**
     * stop player for vod<br>
     * 채널 전환 시 reset 안 해주면, 유지된다.<br>
     *
     */
    public void stopPlayerForVod() {
        // Clears the synopsis flag together with the media stop. Without this the flag would be
        // kept across a channel change.
        mMainMediaPlayer.stopMediaForVod();
        mVODPlayer.setCallSynopsis(false);
    }

    public void showClosedCaption() {
        mLivePlayer.showClosedCaption();
    }

    public void hideClosedCaption() {
        mLivePlayer.hideClosedCaption();
    }

    public void setVisiblePlayerSurfaceView(boolean b) {
        // Showing or hiding the surface only happens on SMART3_MINI_OS10; on other builds this
        // call does nothing.
        if (STBConfig.SMART3_MINI_OS10) {
            if (b)
                mMainMediaPlayer.visiblePlayerSurfaceView();
            else
                mMainMediaPlayer.gonePlayerSurfaceView();
        }

    }

    // Remocon exception case
    public void checkSurfaceDestroyed() {
        if (STBConfig.SMART3_MINI_OS10) {
            // Only on SMART3_MINI_OS10, and only while the activity is not active, the
            // surface-destroyed handling is forwarded to UIControlManager.
            if (mMainMediaPlayer.getIsSurfaceDestroyed() && !mMainActivity.isActive()) {
                UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
                uiControlManager.onSurfaceDestroyed();
            }
        }
    }

    /**
     * Function : startAmgAd
     * @param jsonData
     * Description : 실시간 채널에 TargetAD 시작할때
     */
    private void startAmgAd(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject watermarkObj = null;

            if (jsonObject.has("WATERMARK"))
                watermarkObj = jsonObject.getJSONObject("WATERMARK");

            int channelId = jsonObject.getInt("TARGET_CH_SID");
            int adTime = jsonObject.getInt("PLAYTIME");
            JSONArray triggersArr = null;

            if (jsonObject.has("TRIGGERS"))
                triggersArr = jsonObject.getJSONArray("TRIGGERS");

            LogUtil.info("TargetAD", "TARGET_CH_SID: " + channelId);
            AVDvbService curChannel = STBGlobal.getInstance().getCurrentChannelInfo();

            // The ad is shown only when TARGET_CH_SID matches the channel now tuned; otherwise the
            // message is logged and ignored.
            if (curChannel.getSid() == channelId) {
                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE_AD);

                if (watermarkObj != null) {
                    LogUtil.info("TargetAD", "WATERMARK_FLAG: true");

                    String watermarkPath = watermarkObj.getString("WATERMARK_PATH");
                    int watermarkX = watermarkObj.getInt("WATERMARK_X");
                    int watermarkY = watermarkObj.getInt("WATERMARK_Y");
                    int watermarkWidth = watermarkObj.getInt("WATERMARK_WIDTH");
                    int watermarkHeight = watermarkObj.getInt("WATERMARK_HEIGHT");

                    LogUtil.info("TargetAD", "WATERMARK_PATH: " + watermarkPath);
                    LogUtil.info("TargetAD", "WATERMARK_X: " + watermarkX);
                    LogUtil.info("TargetAD", "WATERMARK_Y: " + watermarkY);
                    LogUtil.info("TargetAD", "WATERMARK_WIDTH: " + watermarkWidth);
                    LogUtil.info("TargetAD", "WATERMARK_HEIGHT: " + watermarkHeight);
                    LogUtil.info("TargetAD", "PLAYTIME: " + adTime);

                    playBundle.putBoolean("DATA_OBJECT_LIVE_AD_WATERMARK_FLAG", true);
                    playBundle.putString("DATA_OBJECT_LIVE_AD_WATERMARK_PATH", watermarkPath);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_X", watermarkX);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_Y", watermarkY);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_WIDTH", watermarkWidth);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_HEIGHT", watermarkHeight);
                    // PLAYTIME is put into the bundle only inside the watermark branch, so without
                    // a WATERMARK object the play time is not passed on.
                    playBundle.putInteger("DATA_INTEGER_LIVE_AD_PLAYTIME", adTime);
                } else {
                    LogUtil.info("TargetAD", "WATERMARK_FLAG: false");
                }

                // The info list is put into the bundle only when TRIGGERS is present and
                // non-empty. It may still be empty if every trigger was filtered out.
                if (triggersArr != null && triggersArr.length() > 0) {
                    long curTime = SystemClock.elapsedRealtime();
                    int len = triggersArr.length();
                    LinkedList<AmgAdTriggerInfo> triggerList = new LinkedList<>();

                    for (int i = 0; i < len; i++) {
                        JSONObject tempObj = (JSONObject) triggersArr.get(i);
                        String type = tempObj.getString("TYPE");
                        int offset = tempObj.getInt("OFFSET");
                        int duration = tempObj.getInt("DURATION");
                        JSONArray targetValues = null;

                        if (tempObj.has("TARGET_VALUES"))
                            targetValues = tempObj.getJSONArray("TARGET_VALUES");

                        String[] targetValuesParam = null;

                        if (targetValues != null && targetValues.length() > 0) {
                            targetValuesParam = new String[targetValues.length()];

                            for (int j = 0; j < targetValues.length(); j++) {
                                String val = targetValues.getString(j);
                                targetValuesParam[j] = val;
                            }
                        }

                        // Trigger windows are absolute elapsedRealtime values: with curTime
                        // 1000000, OFFSET 5000 and DURATION 10000 the window is 1005000 to 1015000
                        // ms. Offset and duration are therefore taken as milliseconds relative to
                        // when this message is handled.
                        long startTime = curTime + offset;
                        long endTime = startTime + duration;
                        LogUtil.info("TargetAD", "TYPE: " + type);
                        LogUtil.info("TargetAD", "OFFSET: " + offset);
                        LogUtil.info("TargetAD", "DURATION: " + duration);
                        LogUtil.info("TargetAD", "TARGET_VALUES: " + targetValues);

                        // A trigger is kept only when it has a non-empty TARGET_VALUES array, so
                        // entries without target values are dropped. The index i stays the
                        // position in the JSON array, which leaves gaps where entries are skipped.
                        if (type != null && targetValuesParam != null)
                            triggerList.add(new AmgAdTriggerInfo(i, type, startTime, endTime, targetValuesParam));
                    }

                    playBundle.putObject("DATA_OBJECT_LIVE_AD_INFO_LIST", triggerList);
                }

                mMainActivity.processBundle(playBundle);
            } else {
                LogUtil.info("TargetAD", "channel service ID: " + curChannel.getSid());
            }

        } catch (Exception e) {
            LogUtil.info("TargetAD", "failed AD_START");
        }
    }

    public enum MediaType {
        PROMOTION_HOME, PROMOTION_VOD_START, PROMOTION_VOD_MID, PROMOTION_VOD_END, VOD, LIVE, MULTIVIEW, VIRTUAL_CHANNEL, APP_CHANNEL, NONE
    }

    public void setPrepareLive(boolean isPrepare) {
        LogUtil.info("PlayerManager", "setPrepareLive() " + isPrepare);
        mIsPrepareLive = isPrepare;
    }

    public boolean getPrepareLive() {
        return mIsPrepareLive;
    }

    public void playVcsHandler(Runnable run) {
        // A null runnable or a missing player is ignored.
        if (mMainMediaPlayer != null && run != null) {
            mMainMediaPlayer.playVcsHandler(run);
        }
    }

    /**
     * next 가 목록 범위 안에 있고 cur 와 다른지 여부
     */
    private boolean isPlayble(int cur, int next, int listSize) {
        // True only when next is a valid index (0 to listSize - 1) and differs from cur. For
        // example, cur 2, next 3 and size 4 gives true, while next 4 or next 2 gives false.
        if (next >= 0 && next < listSize) {
            if (cur != next) {
                return true;
            }
        }
        return false;
    }
}
