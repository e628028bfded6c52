/*
 * Shows a loading image for the current VOD-type live channel, then after a short delay asks the
 * web side to move to a virtual channel and waits for a Boolean reply on interface command 312.
 * onActivityCreated and onShowFragment choose the loading image, store the channel in mChannelInfo
 * and post message 0 to mMenuHandler. The handler checks that nothing covers the screen, registers
 * mReceiveInterfaceListener and sends the move request. On success the listener shows the web
 * view; on failure it closes a visible HomeFragment and either replays a channel key or shows an
 * error image, and it may then raise the adult-channel popup. Pending messages are cancelled on
 * any new bundle, on destroy and on view teardown, and the 312 listener is also removed on view
 * teardown.
 */
package com.evtavik.google.tv.playerFragment;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PlayerFragment;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;

/**
 * VOD 채널 fragment
 */
public class LiveVODChannelFragment extends PlayerFragment {
    private final static String LOGD = LiveVODChannelFragment.class.getSimpleName();
    /**
     * Delay in milliseconds between posting message 0 and the handler sending the move request.
     * Any bundle or lifecycle step that arrives within this window can still cancel the request.
     */
    private final static int SHOW_WEB_DELAY = 500;

    /**
     * Transition bundle key read in onActivityCreated. If a move fails, 1 makes the listener send
     * KEYCODE_CHANNEL_UP and 2 makes it send KEYCODE_CHANNEL_DOWN. Any other value, including the
     * default 0, shows the loading-error image instead.
     */
    public final static String DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY = "DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY";
    /**
     * Transition bundle key; when true, the adult channel removal popup is not raised after the
     * 312 reply.
     */
    public final static String DATA_BOOLEAN_SKIP_AUTH_ADULT = "DATA_BOOLEAN_SKIP_AUTH_ADULT";

    /**
     * Channel captured when the request is scheduled. The handler, the listener and the TTS text
     * all read this copy instead of the global current channel.
     */
    private AVDvbService mChannelInfo = null;
    private ImageView mBackgroundImageView = null;
    /**
     * Set once the move request has been sent; while true, onShowFragment no longer redraws the
     * image or reschedules the request.
     */
    private boolean mCalledWeb = false;
    private int mEntryPathChannelKey = 0;
    private boolean mSkipAuthAdult = false;

    @SuppressLint("HandlerLeak")
    private Handler mMenuHandler = new Handler() {
        public void handleMessage(Message msg) {
            FragmentActivity activity = getActivity();
            if(activity != null && activity instanceof MainActivity) {
				/*
				 * 화면이 덮여 있거나 Home Fragment 가 보이는 경우 가상 채널 이동을 요청하지 않도록 처리.
				 */
                UIControlManager uiControlManager = UIControlManager.getInstance((MainActivity)activity);
                // The request is dropped, not postponed, when the screen is covered or
                // HomeFragment is showing. Only the loading image is cleared, and nothing in this
                // handler posts the message again.
                BaseFragment baseFragment = uiControlManager.getG2WebFragment();
                if(uiControlManager.isScreened() ||
                        (baseFragment instanceof HomeFragment && !baseFragment.isFragmentHidden())) {
                    mBackgroundImageView.setImageDrawable(null);
                    return;
                }
            }

            // The channel type and player type are checked again because they may have changed
            // during the delay. The listener is registered before the request is sent, so a fast
            // reply for command 312 is not lost.
            if (mChannelInfo != null && mChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
                SendInterfaceManager.getInstance().registerReceiveInterfaceListener(312, mReceiveInterfaceListener);
                SendInterfaceManager.getInstance().sendMoveVirtualChannel(mChannelInfo, "CHANNEL");
                mCalledWeb = true;
            }
        }
    };

    /**
     * Replies that arrive after the fragment is detached return early and leave the 312 listener
     * registered. Any other reply ends by unregistering it, so each sent request is handled at
     * most once.
     */
    private final ReceiveInterfaceManager.ReceiveInterfaceListener mReceiveInterfaceListener = (command, object) -> {
        if (isDetached())
            return;

        // 처리 결과를 Boolean 값으로 받음.
        if (command == 312) {
            if (object instanceof Boolean) {
                if ((boolean) object) {
                    LogUtil.info(LOGD, "ReceiveInterfaceListener success");

                    // Success: ask for the web view, drop the loading image and set the global
                    // virtual VOD channel flag.
                    SendInterfaceManager.getInstance().requestShowWebView();
                    mBackgroundImageView.setImageDrawable(null);
                    STBGlobal.getInstance().setVirtualVodChannel(true);

                } else {
                    LogUtil.info(LOGD, "ReceiveInterfaceListener fail");

                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        /*
                            Home Fragment 가 보이면 닫아 주도록 처리.
                         */
                        BaseFragment webFragment = UIControlManager.getInstance((MainActivity) activity).getG2WebFragment();
                        if (webFragment instanceof HomeFragment && !webFragment.isFragmentHidden()) {
                            ((HomeFragment) webFragment).onFinish();
                        }
                    }

                    // Failure path keyed by the entry path read from the transition bundle, for
                    // example 2 leads to a synthetic channel-down key press.
                    switch (mEntryPathChannelKey) {
                        case 1:
                            sendKeyEvent(KeyEvent.KEYCODE_CHANNEL_UP);
                            break;
                        case 2:
                            sendKeyEvent(KeyEvent.KEYCODE_CHANNEL_DOWN);
                            break;
                        default:
                            Res.setImageDrawable(mBackgroundImageView, Res.drawable.img_vodch_loading_error);
                            break;
                    }
                }

                // 성인 채널이면 성인 채널 해제 팝업 출력.
                if (mChannelInfo != null && 21 == mChannelInfo.getRating() && !mSkipAuthAdult) {
                    if (STBAPIManager.getInstance().checkAdultRemovePopupShow() && STBAPIManager.getInstance().getAdultRemovePopupShowAble()) {
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ADULT_CHANNEL_REMOVE);
                        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                        sendBundle(transitionBundle);
                    }
                }
            }
        }

        SendInterfaceManager.getInstance().unregisterReceiveInterfaceListener(312);
    };

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {
        // Any incoming bundle cancels a still-pending move request; one that was already sent is
        // not affected.
        mMenuHandler.removeMessages(0);
    }

    /* ****************************************************
     * life cycle
     **************************************************** */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBackgroundImageView = (ImageView) findViewById(R.id.f_player_vod_channel_bg);

        // Clears any earlier pending message so that at most one delayed request is queued.
        mMenuHandler.removeMessages(0);
        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        if (channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
            // The image file name is built from the channel sid, e.g. sid 105 gives
            // "img_105_ch_loading.jpg". If no drawable comes back, the built-in img_vodch_loading
            // resource is used.
            Drawable drawable = FileManager.getInstance().getDrawable(STBGlobal.getInstance(), FileManager.IMAGE_FILE_TYPE.DEFAULT
                                                                    , String.format("img_%d_ch_loading.jpg", channelInfo.getSid()));
            if(drawable != null) {
                mBackgroundImageView.setImageDrawable(drawable);
            } else {
                Res.setImageDrawable(mBackgroundImageView, Res.drawable.img_vodch_loading);
            }

            mChannelInfo = channelInfo;
            // Defaults are reset before the bundle is read, so values from an earlier entry do not
            // carry over when the bundle is absent or lacks a key.
            mEntryPathChannelKey = 0;
            mSkipAuthAdult = false;
            TransitionBundle bundle = getTransitionBundle();
            if(bundle != null) {
                mEntryPathChannelKey = bundle.getInteger(DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY, 0);
                mSkipAuthAdult = bundle.getBoolean(DATA_BOOLEAN_SKIP_AUTH_ADULT, false);
            }

            // Starts the delay; the handler performs the actual move request.
            mMenuHandler.sendEmptyMessageDelayed(0, SHOW_WEB_DELAY);

            //started program TTS
            playProgramTTS();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a queued message from running the handler after the fragment is destroyed.
        mMenuHandler.removeMessages(0);
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        // Runs only after the view exists and before any request has been sent. It re-reads the
        // global current channel, repaints the image and restarts the delay.
        if(mBackgroundImageView != null && !mCalledWeb) {
            AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
            if (channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
                Drawable drawable = FileManager.getInstance().getDrawable(STBGlobal.getInstance(), FileManager.IMAGE_FILE_TYPE.DEFAULT
                        , String.format("img_%d_ch_loading.jpg", channelInfo.getSid()));
                if(drawable != null) {
                    mBackgroundImageView.setImageDrawable(drawable);
                } else {
                    Res.setImageDrawable(mBackgroundImageView, Res.drawable.img_vodch_loading);
                }

                mMenuHandler.removeMessages(0);
                mChannelInfo = channelInfo;
                mMenuHandler.sendEmptyMessageDelayed(0, SHOW_WEB_DELAY);
            }
        }
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any channel announcement that is still being spoken when the fragment pauses.
        TtsManager.getInstance().stopTts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown cancels the pending request, removes the 312 listener, releases the image and
        // stops speech, so no callback touches the discarded view.
        mMenuHandler.removeMessages(0);
        SendInterfaceManager.getInstance().unregisterReceiveInterfaceListener(312);
        mBackgroundImageView.setImageDrawable(null);
        TtsManager.getInstance().stopTts();
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_player_vod_channel;
    }

    /**
     * Injects a key press into the app. It runs on a new thread because
     * Instrumentation.sendKeyDownUpSync refuses to run on the main thread and blocks until the
     * event is handled.
     */
    private void sendKeyEvent(final int keyCode){
        Thread t = new Thread(() -> {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.sendKeyDownUpSync(keyCode);
        });
        t.start();
    }

    /**
     * Returns at once when program TTS is turned off. Otherwise it speaks three strings built from
     * the stored channel; channel 7 named "News", for example, gives "채널 7번" and "News 채널 입니다.",
     * followed by an empty string.
     */
    private void playProgramTTS() {
        if(TtsManager.getUnUseProgramTts()) {
            LogUtil.debug(LOGD, "playProgramTTS() TTS is not supported");
            return;
        }

        // 채널 번호와 채널명을 읽어 줌.
        if (mChannelInfo != null) {
            int channelNumber = mChannelInfo.getCh();
            String channelName = mChannelInfo.getName();
            final String startKeyword = "채널 " + channelNumber + "번";
            final String channelNameKeyWord = channelName + " 채널 입니다.";
            final String endKeyWord = "";
            TtsManager.getInstance().playTts(new String[] {startKeyword, channelNameKeyWord, endKeyWord});
        }
    }
}
