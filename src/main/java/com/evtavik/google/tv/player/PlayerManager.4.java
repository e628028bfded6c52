package com.evtavik.google.tv.player;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.main.MainActivity;

public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {
    private final MainActivity mMainActivity;
    public LivePlayer mLivePlayer;
    private RelativeLayout mPromotionLayout;
    private ConstraintLayout mVODLayout;
    private RelativeLayout mLiveLayout;
    private RelativeLayout mMultiViewLayout;
    private RelativeLayout mPipNormalLayout;
    private View mPIPPlayerBlankView;
    private RelativeLayout mPipSignLanguageLayout;
    private SurfaceView mPipPlayerView;
    private RelativeLayout.LayoutParams mMainPlayerLayoutParams;
    private BtvMediaPlayer mMainMediaPlayer;
    private BtvMediaPlayer mPIPMediaPlayer;
    private PIPManager mPIPManager;
    private SurfaceView mMainPlayerView;
    private TextureView mMainPlayerCCView;
    private PromotionPlayer mPromotionPlayer;
    private VODPlayer mVODPlayer;
    private MultiViewPlayer mMultiViewPlayer;
    private VirtualChannelPlayer mVirtualChannelPlayer;
    private PIPBannerPlayer mPIPBannerPlayer;
    private PIPLivePlayer mPIPLivePlayer;
    private SignLanguagePlayer mSignLanguagePlayer;
    private int mPlayerStoppedStatus;
    private final BtvMediaPlayer.PlayerSurfaceCallback mPIPPlayerSurfaceCallback;
    private final BtvMediaPlayer.PlayerSurfaceCallback mMainPlayerSurfaceCallback;
    private final BtvMediaPlayer.OnStartedListener mMainOnStartedListener;
    private final BtvMediaPlayer.OnStoppedListener mMainOnStoppedListener;
    private final BtvMediaPlayer.OnStoppedListener mPIPOnStoppedListener;
    private final OnPlayerTypeChangeListener mOnPlayerTypeChangeListener;

    private void initLayout() {
        mPromotionLayout = mMainActivity.findViewById(R.id.id_a_main_ad_relativelayout);
        mVODLayout = mMainActivity.findViewById(R.id.cl_vod_root_layout);
        mLiveLayout = mMainActivity.findViewById(R.id.id_a_main_relativeLayout_live_play);
        mMultiViewLayout = mMainActivity.findViewById(R.id.id_v_main_multiview);


        mMainPlayerView = mMainActivity.findViewById(R.id.id_a_main_surfaceview_player);
        // The params are cast to RelativeLayout.LayoutParams. This throws if the player view's
        // parent in the layout is not a RelativeLayout.
        mMainPlayerLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        mMainPlayerCCView = mMainActivity.findViewById(R.id.id_a_main_surfaceview_player_cc);
        // The caption view must be transparent so the video on the surface below shows through it.
        mMainPlayerCCView.setOpaque(false);

        mPipNormalLayout = mMainActivity.findViewById(R.id.id_a_main_pip_player_layout);
        mPipSignLanguageLayout = mMainActivity.findViewById(R.id.id_a_main_pip_signlanguage_player_layout);
        // The PIP surface is built in code rather than found in the layout. It is passed to
        // PIPManager and the PIP BtvMediaPlayer.
        mPipPlayerView = new SurfaceView(mMainActivity);
        // This puts the PIP surface above the main player's SurfaceView, which would otherwise
        // hide it, while it stays below the window's regular views.
        mPipPlayerView.setZOrderMediaOverlay(true);
        mPIPPlayerBlankView = mMainActivity.findViewById(R.id.id_a_main_pip_player_blank_view);
    }

    /**
     * This uses the views set by initLayout, so initLayout must run first.
     */
    private void initPlayer(BaseController controller) {
        mMainMediaPlayer = new BtvMediaPlayer(false, false, mMainPlayerView, mMainPlayerCCView, mMainActivity, false);
        mMainMediaPlayer.setPlayerSurfaceCallback(mMainPlayerSurfaceCallback);
        mMainMediaPlayer.setOnStartedListener(mMainOnStartedListener);
        mMainMediaPlayer.setOnStoppedListener(mMainOnStoppedListener);
        // The PIP player gets no caption view (null), unlike the main player.
        mPIPMediaPlayer = new BtvMediaPlayer(false, true, mPipPlayerView, null, mMainActivity, true);
        mPIPMediaPlayer.setPlayerSurfaceCallback(mPIPPlayerSurfaceCallback);
        mPIPMediaPlayer.setOnStoppedListener(mPIPOnStoppedListener);

        mPIPManager = new PIPManager(mPIPMediaPlayer, mPipPlayerView, mPIPPlayerBlankView, mPipNormalLayout, mPipSignLanguageLayout, mMainActivity);
        // Promotion, VOD, live, multiview and virtual channel all share mMainMediaPlayer, so only
        // one of them can use it at a time.
        mPromotionPlayer = new PromotionPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener, mMainPlayerView);
        mVODPlayer = new VODPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mLivePlayer = new LivePlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mMultiViewPlayer = new MultiViewPlayer(controller, mPIPManager, mMainMediaPlayer, mMainPlayerView, mOnPlayerTypeChangeListener);
        mVirtualChannelPlayer = new VirtualChannelPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mPIPBannerPlayer = new PIPBannerPlayer(mMainActivity);
        ConstraintLayout pipPlayLayout = mMainActivity.findViewById(R.id.id_a_main_pip_play_layout);
        mPIPLivePlayer = new PIPLivePlayer(controller, pipPlayLayout);
        ConstraintLayout signlanguageUILayout = mMainActivity.findViewById(R.id.id_a_main_signlanguage_ui_layout);
        mSignLanguagePlayer = new SignLanguagePlayer(mMainActivity, signlanguageUILayout);
    }

    public enum MediaType {
        PROMOTION_HOME,
        PROMOTION_VOD_START,
        PROMOTION_VOD_MID,
        PROMOTION_VOD_END,
        VOD,
        LIVE,
        MULTIVIEW,
        VIRTUAL_CHANNEL,
        APP_CHANNEL,
        NONE
    }

    /**
     * Stops both players and blocks until each reports stopped. mPlayerStoppedStatus is reset
     * first so bits left over from an earlier call cannot count as stopped.
     */
    private void waitForStop() {
        LogUtil.info("PlayerManager", "waitForStop");
        mPlayerStoppedStatus = 0;

        // Wait for main player stopped.
        if (mMainMediaPlayer.isPlaying()) {
            // The stop is requested here, and waitMedia below blocks this thread. onStoppedAll
            // calls notifyMedia on both players, which is what releases that wait.
            mMainMediaPlayer.stopMedia(true);
        } else {
            // The main player is idle, so bit 0x1 is set straight away to mark it as already
            // stopped, without asking it to stop.
            mPlayerStoppedStatus |= 0x1;
            LogUtil.info("PlayerManager", "waitForStop main onStopped");
        }
        // The main player is fully handled before the PIP player is checked, so the two stops run
        // one after the other, never in parallel.
        mMainMediaPlayer.waitMedia();

        // Wait for PIP player stopped.
        if (mPIPMediaPlayer.isPlaying()) {
            mPIPMediaPlayer.stopMedia(true);
        } else {
            // The PIP player is idle, so its stop listener is called directly. This runs the same
            // stopped bookkeeping as a real stop would.
            mPIPOnStoppedListener.onStopped();
        }
        mPIPMediaPlayer.waitMedia();
    }

    private void onStoppedAll() {
        LogUtil.info("PlayerManager", "onStoppedAll");
        mMainMediaPlayer.notifyMedia();
        mPIPMediaPlayer.notifyMedia();

    }

    /**
     * A null type returns early and leaves every layout as it was.
     */
    private void setPlayerLayout(MediaType mediaType) {
        if (mediaType == null) {
            return;
        }
        LogUtil.debug("PlayerManager", "setPlayerLayout called MediaType: " + mediaType.name());

        //Declare layout visibilities(default to GONE);
        int promotionLayoutVisibility = View.GONE;
        int vodLayoutVisibility = View.GONE;
        int liveLayoutVisibility = View.GONE;
        int multiLayoutVisibility = View.GONE;

        // NONE, VIRTUAL_CHANNEL, APP_CHANNEL and any other type keep all four layouts GONE.
        switch (mediaType) {
            case NONE:
                break;
            case MULTIVIEW:
                multiLayoutVisibility = View.VISIBLE;
                break;
            case LIVE:
                liveLayoutVisibility = View.VISIBLE;
                break;
            case PROMOTION_HOME:
            case PROMOTION_VOD_START:
            case PROMOTION_VOD_MID:
            case PROMOTION_VOD_END:
            // Promotion and VOD types show both the promotion layout and the VOD layout.
            case VOD:
                promotionLayoutVisibility = View.VISIBLE;
                vodLayoutVisibility = View.VISIBLE;
                break;
            case VIRTUAL_CHANNEL:
            default:
                break;
        }
        // All four visibilities are always applied, so layouts from the previous type are hidden.
        mPromotionLayout.setVisibility(promotionLayoutVisibility);
        mVODLayout.setVisibility(vodLayoutVisibility);
        mLiveLayout.setVisibility(liveLayoutVisibility);
        mMultiViewLayout.setVisibility(multiLayoutVisibility);
    }


}
