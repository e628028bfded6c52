package com.evtavik.google.tv.player;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.tonad.TOnAdManager;
import java.util.ArrayList;

public class LivePlayer extends BasePlayer {

    private AVProgram mCurrentProgramInfo;

    private int mCurrentChannelServiceId = -1;

    private boolean mAdultAuthCompleted = false;

    private final Handler mWatchLogHandler;

    private final BtvMediaPlayer mPlayer;

    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    /**
     * True only for a rating-21 channel while home is not visible and both adult-remove popup
     * conditions hold.
     */
    private boolean checkAdultPopup() {
        AVDvbService currentChannelInfo = mGlobal.getCurrentChannelInfo();
        // rating 21: adult channel
        return currentChannelInfo != null && 21 == currentChannelInfo.getRating()
                && !STBGlobal.getInstance().isHomeVisible()
                && STBAPIManager.getInstance().checkAdultRemovePopupShow()
                && STBAPIManager.getInstance().getAdultRemovePopupShowAble();
    }

    private void showAdultPopup() {
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ADULT_CHANNEL_REMOVE);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        sendBundle(bundle);
    }

    /**
     * Returns false when the channel, or for non-VOD channels the current program, fails the age
     * check. Also stores avProgram as the current program as a side effect, or null for VOD
     * channels.
     */
    private boolean checkRating(AVDvbService service, AVProgram avProgram) {
        if (service == null) {
            return false;
        }
        if (!checkRating(service.getRating(), true)) {
            return false;
        }
        // channel type 130: VOD channel, no program info
        if (130 == service.getChannelType()) {
            mCurrentProgramInfo = null;
        } else {
            int sid = service.getSid();
            mCurrentProgramInfo = avProgram;
            // Program ratings are checked for non-terrestrial channels, or for terrestrial ones
            // only when the channel age limit setting is on; a null program passes.
            if (!STBAPIManager.getInstance().isTerrestrialChannel(sid)
                    || STBAPIManager.getInstance().getChannelAgeLimit()) {
                if (mCurrentProgramInfo != null && !checkRating(mCurrentProgramInfo.getRating(), false)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Blocked when the rating is non-zero, the age limit is not "0" and the rating is at or above
     * the limit; an unparsable limit becomes -1, so every non-zero rating is blocked. For example
     * rating 15 with limit "15" is blocked, with limit "19" allowed.
     */
    private boolean checkRating(int rating, boolean isFromChannel) {
        boolean allowed;
        if (rating != 0 && !"0".equalsIgnoreCase(STBAPIManager.getInstance().getAgeLimit())
                && rating >= AndroidUtil.getIntValue(STBAPIManager.getInstance().getAgeLimit(), -1)) {
            LogUtil.debug("LivePlayer", "Check Rating : " + rating + " / " + STBAPIManager.getInstance().getAgeLimit());
            allowed = false;
        } else {
            allowed = true;
        }
        // Only channel-level checks update the adult-channel auth flag: it becomes true only for
        // an allowed rating-21 channel and is cleared for any other channel rating.
        if (isFromChannel) {
            if (21 == rating) {
                mGlobal.setAuthAdultChannel(allowed);
            } else {
                mGlobal.setAuthAdultChannel(false);
            }
        }
        return allowed;
    }

    private void processRatingBlock(PlayBundle bundle, AVDvbService service) {
        if (mBaseController != null && UIControlManager.getInstance(mBaseController)
                .isExistFragment(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW)) {
            LogUtil.info("LivePlayer", "processRatingBlock remove POPUP_T_COMMERCE_WEBVIEW");
            CommandBundle clearBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            clearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
            sendBundle(clearBundle);
        }

        int rating = 0;
        // Display rating for the block UI: an adult channel (21) is shown as 19, a VOD channel
        // uses its channel rating, other channels use the current program rating; with no service
        // or program it stays 0.
        if (service != null) {
            if (21 == service.getRating()) {
                rating = 19;
            } else if (130 == service.getChannelType()) {
                rating = service.getRating();
            } else if (mCurrentProgramInfo != null) {
                rating = mCurrentProgramInfo.getRating();
            }
        }

        mLIVEPlayerUIControll.processRatingUI(service, rating, bundle != null,
                new LivePlayerUIScramble.OnAdultAuthListener() {
            @Override
            public void onAdultAuthCompleted() {
                LivePlayer.this.mAdultAuthCompleted = true;
                if (service != null) {
                    LivePlayer.this.mCurrentChannelServiceId = service.getSid();
                    LivePlayer.this.mGlobal.setAuthAdultChannel(21 == service.getRating());
                }
                LivePlayer.this.mLIVEPlayerUIControll.hideUI();
                if (service != null && 130 != service.getChannelType()) {
                    LivePlayer.this.mCurrentProgramInfo = LivePlayer.this.getProgramInfo(service.getSid());
                } else {
                    LivePlayer.this.mCurrentProgramInfo = null;
                }
                LivePlayer.this.processLicenseCheck(bundle, true);
            }
        });

        // Keep-last-frame is turned off before stopping so the blocked channel's last picture is
        // not left on screen behind the rating UI.
        if (isPlaying()) {
            mPlayer.setKeepLastFrame(false);
        }
        stopMedia();

        if (mActivity instanceof MainActivity) {
            PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
            playerManager.closeSignLanguage();
            // A visible PIP live player is cleared and the user is told PIP is not supported on a
            // blocked channel.
            if (!playerManager.isHiddenPIPLayout()) {
                playerManager.clearPIPLive();
                AndroidUtil.showToast(mActivity,
                        mActivity.getString(R.string.a_pip_player_not_supported_scramble_channel));
            }
        }

        mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));

        // Requests from another app, or with a missing bundle, skip the micro EPG here.
        if (bundle != null && !bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            boolean isTiltFavoriteChannel = bundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
            if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false)) {
                LiveTvChannelManager.getInstance(mBaseController).showChannelMicroEpg(service, isTiltFavoriteChannel);
            }
        }
    }

    /**
     * Routes the current channel by type: audio (128) and VOD (130) channels start their own
     * players and return; other channels play live when rights exist, otherwise take the no-rights
     * path. Does nothing when there is no current channel.
     */
    private void processLicenseCheck(PlayBundle bundle, boolean afterAdultAuth) {
        AVDvbService currentChannelInfo = mGlobal.getCurrentChannelInfo();
        if (currentChannelInfo == null) {
            return;
        }
        int channelType = currentChannelInfo.getChannelType();

        // channel type 128: audio channel
        if (channelType == 128) {
            PlayerManager.getInstance((MainActivity) mActivity).removeLeftRightKey();
            // Web-launched audio channels always save the moved channel and read the program
            // aloud, skipping the channel refresh and mini EPG.
            boolean fromWeb = bundle != null && bundle.getBoolean("DATA_BOOLEAN_FROM_WEB", false);
            if (!fromWeb) {
                if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                    LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
                }
                refreshChannelInfo(bundle, currentChannelInfo);
                showMiniEpgInfo(bundle, currentChannelInfo);
            } else {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
                playProgramTTS(currentChannelInfo);
            }
            startAudioChannel(currentChannelInfo, fromWeb, bundle);
            return;
        }

        // channel type 130: VOD channel
        if (channelType == 130) {
            PlayerManager.getInstance((MainActivity) mActivity).removeLeftRightKey();
            if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
            }
            refreshChannelInfo(bundle, currentChannelInfo);
            startVODChannel(currentChannelInfo,
                    bundle != null ? bundle.getInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", 0) : 0,
                    afterAdultAuth);
            return;
        }

        resetPlayerFragment();
        if (SSMDataUtil.getInstance().isRightsChannel(currentChannelInfo.getSid())) {
            mLIVEPlayerUIControll.processScrambleUI(false, null, null);
            processPlayLIVE(bundle, false, 0);
        } else {
            processNoRightChannel(bundle, currentChannelInfo, afterAdultAuth);
        }
    }

    private void startAudioChannel(AVDvbService service, boolean fromWeb, PlayBundle bundle) {
        LogUtil.info("LivePlayer", "startAudioChannel(), fromWeb : [" + fromWeb + "]");
        TransitionBundle transbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
        transbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        String pid = "";
        String url = null;
        int index = 0;
        transbundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", STBGlobal.getInstance().getErrorState());
        transbundle.putBoolean("DATA_BOOLEAN_FROM_WEB", fromWeb);
        if (bundle != null) {
            transbundle.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", bundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false));
            transbundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE", bundle.getString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE"));
        }
        if (bundle != null) {
            pid = bundle.getString("DATA_FROM_WEB_AUDIO_CHANNEL_PID");
        }
        Object obj = bundle != null ? bundle.getObject("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_LIST") : null;
        ArrayList blockList = obj instanceof ArrayList ? (ArrayList) obj : null;
        ArrayList<MusicDvbService> audiolist = TVSManager.getInstance().getAudioChannelList(fromWeb, blockList);
        if (!AndroidUtil.isListEmpty(audiolist)) {
            transbundle.putObject("DATA_OBJECT_AUDIO_CHANNEL_LIST", audiolist);
            String genre = STBAPIManager.getInstance().getAudioChannelLastGenre();
            // A stored last genre takes precedence over the first list entry; a non-numeric stored
            // value throws here, outside the try, so only the later parse of the web pid falls
            // back to the first entry.
            int apid = TextUtils.isEmpty(genre) ? audiolist.get(0).getApid() : Integer.parseInt(genre);
            try {
                if (fromWeb) {
                    LogUtil.info("LivePlayer", "startAudioChannel(), webPid : " + pid);
                    if (!TextUtils.isEmpty(pid))
                        apid = Integer.parseInt(pid);
                }
                int i = 0;
                // Picks the list entry whose apid matches; the matching index is sent so the audio
                // UI highlights the same row that is played.
                while (i < audiolist.size()) {
                    if (audiolist.get(i).getApid() == apid) {
                        url = audiolist.get(i).getChannelUri();
                        transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", i);
                        break;
                    }
                    i++;
                }
                // No entry matched the requested apid (stale genre or unknown web pid), so play
                // the first channel and report position 0 and its apid to keep UI and playback
                // consistent.
                if (url == null) {
                    LogUtil.info("LivePlayer", "startAudioChannel(), uri is null");
                    url = audiolist.get(0).getChannelUri();
                    apid = audiolist.get(0).getApid();
                    transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", 0);
                }
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PID", apid);
            } catch (Exception exception) {
                LogUtil.info("LivePlayer", "startAudioChannel(), EXCEPTION");
                url = audiolist.get(0).getChannelUri();
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", index);
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PID", audiolist.get(0).getApid());
            }
            playLiveAudio(url, transbundle.getBoolean("DATA_BOOLEAN_EARLY_STOP", false));
            sendBundle(transbundle);
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
            mLIVEPlayerUIControll.processAudioChannelUI();
            // Schedules a watch-log message 600000 ms (10 minutes) after the audio channel starts;
            // both branches do this even when the audio list is empty.
            mWatchLogHandler.sendEmptyMessageDelayed(0, 600000);
            TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 1);
            return;
        } else {
            LogUtil.info("LivePlayer", "[mSIService] Genre List is exist, but mList is null");
            sendBundle(transbundle);
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
            mLIVEPlayerUIControll.processAudioChannelUI();
            mWatchLogHandler.sendEmptyMessageDelayed(0, 600000);
            TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 1);
            return;
        }
    }

    /**
     * skipAuthAdult is passed to the VOD fragment so a channel already authorised is not asked
     * again.
     */
    private void startVODChannel(AVDvbService service, int entryPath, boolean skipAuthAdult) {
        if(mActivity instanceof MainActivity)
            PlayerManager.getInstance((MainActivity)mActivity).closeSignLanguage();
        if(isPlaying())
            mPlayer.setKeepLastFrame(false);
        stopMedia();
        STBGlobal.getInstance().setSubPlayType("VOD_VIRTUAL");
        TransitionBundle transitionbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_VOD_CHANNEL);
        transitionbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        transitionbundle.putInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", entryPath);
        transitionbundle.putBoolean("DATA_BOOLEAN_SKIP_AUTH_ADULT", skipAuthAdult);
        sendBundle(transitionbundle);
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
        mLIVEPlayerUIControll.processVodChannelUI();
        TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 3);
    }

    private void startSubscriptionChannel(AVDvbService service) {
        TransitionBundle transitionbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_SUBSCRIPTION_CHANNEL);
        transitionbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        sendBundle(transitionbundle);
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
    }

    /**
     * 권리없는 채널의 Preview 를 위해 별도 처리 해야 함.
     * @param afterAdultAuth : 성인 인증 완료 후 호출된 경우 true 이며,
     *                        이때는 프로모션 페이지를 지연 없이 확인함
     */
    private void processNoRightChannel(PlayBundle bundle, AVDvbService service, boolean afterAdultAuth) {
        if (service == null) {
            LogUtil.error("LivePlayer", "processNoRightChannel invalid params");
            return;
        }

        ArrayList productArray = service.getProduct();
        if (productArray != null && productArray.size() > 0) {
            LogUtil.info("LivePlayer", "NO Rights Channel[" + service.getName() + "]" + productArray.toString());
        } else {
            LogUtil.info("LivePlayer", "NO Rights Channel[" + service.getName() + "]");
        }

        // 상품권한 체크
        ArrayList<Product> productList = null;
        ProductList pl = TVSManager.getInstance().getProductList();
        if(pl!=null) productList = pl.getProductList();

        boolean isFromPromotionPageBack = false;
        if (bundle != null) {
            isFromPromotionPageBack = bundle.getBoolean("DATA_BOOLEAN_BACK_FROM_PROMOTION_PAGE", false);
        }

        // A positive sample time allows a timed preview of a channel without rights, unless the
        // user just came back from the promotion page, which would otherwise loop the preview and
        // promotion.
        int sampleTime = service.getSample();

        LogUtil.info("LivePlayer", "sampleTime: " + sampleTime);

        if (!isFromPromotionPageBack && sampleTime > 0 &&
                LivePlayerPreview.INSTANCE.isPreviewEnable(service, productList)) {
            mLIVEPlayerUIControll.showPreview(sampleTime);
            processPlayLIVE(bundle, true, sampleTime);
        } else {
            mLIVEPlayerUIControll.hideChannelInfoView();

            if (isPlaying()) mPlayer.setKeepLastFrame(false);
            stopMedia();

            if (mActivity instanceof MainActivity) PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();

            mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));

            // Program TTS is posted 100 ms later on the main looper, after the live fragment clear
            // and scramble UI have been processed.
            new Handler(Looper.getMainLooper()).postDelayed(() -> playProgramTTS(service, true), 100);

            mLIVEPlayerUIControll.processScrambleUI(true, service, productList);

            // After adult authentication the promotion page check runs with no delay; otherwise it
            // waits 1000 ms. Returning from the promotion page skips it entirely.
            if (!isFromPromotionPageBack) {
                if (afterAdultAuth) {
                    checkPromotionPage(service.getSid(), 0);
                } else {
                    checkPromotionPage(service.getSid(), 1000);
                }
            }
        }

        if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            // NOOP
        } else {
            boolean isTiltFavoriteChannel = false;
            if (bundle != null) {
                isTiltFavoriteChannel = bundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
            }
            boolean withoutMiniEpg = false;
            if (bundle != null) {
                withoutMiniEpg = bundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false);
            }

            // Unlike processRatingBlock, a null bundle still shows the micro EPG here.
            if (bundle == null || !withoutMiniEpg) {
                LiveTvChannelManager.getInstance(mBaseController).showChannelMicroEpg(service, isTiltFavoriteChannel);
            }
        }
    }
}
