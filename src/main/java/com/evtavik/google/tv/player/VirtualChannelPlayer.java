/*
 * Routes play bundles for virtual and app channels to the shared BtvMediaPlayer and records which
 * of the two is current in mCurrentType. onPlayBundle sets that type, tells the type-change
 * listener, and then starts or stops the player. onStopEvent and resetEvent detach the callback,
 * stop or reset the player, and call removeAppChannel. removeAppChannel reads mCurrentType to
 * decide whether a fragment must go. mCurrentType is the only state that links a play to the stop
 * that ends it.
 */
package com.evtavik.google.tv.player;

import android.text.TextUtils;

import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;

/**
 * The channels that are no broadcast: a virtual channel (VIRTUAL_CHANNEL, its call URL in
 * DATA_STRING_VIRTUAL_CHANNEL, fields separated by '^', of which the media URL plays on the main
 * player) and the app channel (APP_CHANNEL, its PLAYER_APP_CHANNEL screen over a stopped player).
 */
public class VirtualChannelPlayer extends BasePlayer {
    private static final String LOGD = "VirtualChannelPlayer";

    private final BtvMediaPlayer mPlayer;
    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
    private PlayerManager.MediaType mCurrentType = null;

    public VirtualChannelPlayer(BaseController controller, BtvMediaPlayer player, PlayerManager.OnPlayerTypeChangeListener listener) {
        super(controller);
        mPlayer = player;
        mPlayerTypeChangeListener = listener;
    }

    /**
     * The media URL of a virtual channel's call URL: its first field that is a URL, null when none.
     */
    static String getMediaUrl(String callUrl) {
        // TextUtils.isEmpty covers both null and "", so neither reaches split.
        if (TextUtils.isEmpty(callUrl)) {
            return null;
        }
        for (String field : callUrl.split("\\^")) {
            if (field.contains("://")) {
                return field.trim();
            }
        }
        return null;
    }

    @Override
    public void onPlayBundle(PlayBundle playBundle) {
        PlayBundle.ePlayType playType = playBundle.getPlayType();
        LogUtil.info(LOGD, "onPlayBundle() " + playType);
        if (playType == PlayBundle.ePlayType.VIRTUAL_CHANNEL) {
            String callUrl = playBundle.getString("DATA_STRING_VIRTUAL_CHANNEL");
            String mediaUrl = getMediaUrl(callUrl);
            // The type and the listener call come before playback, so the listener learns the mode
            // and the full call URL even when no media is found.
            mCurrentType = PlayerManager.MediaType.VIRTUAL_CHANNEL;
            mPlayerTypeChangeListener.onPlayerTypeChange(mCurrentType, callUrl);
            // The callback is attached before playMedia, so events from the start of playback
            // reach it.
            mPlayer.setPlayerCallback(mPlayerCallback);
            if (mediaUrl != null) {
                mPlayer.playMedia(mediaUrl, true, BtvMediaPlayer.PlayerType.Vod);
            } else {
                LogUtil.error(LOGD, "onPlayBundle() no media in " + callUrl);
                // With no media URL the player is still stopped, so the previous content does not
                // keep playing under the virtual channel.
                mPlayer.stopMedia();
            }
        } else if (playType == PlayBundle.ePlayType.APP_CHANNEL) {
            mCurrentType = PlayerManager.MediaType.APP_CHANNEL;
            mPlayerTypeChangeListener.onPlayerTypeChange(mCurrentType, null);
            // The callback is detached before the stop, so the app channel gets none of the
            // player's events.
            mPlayer.setPlayerCallback(null);
            mPlayer.stopMedia();
        }
    }

    @Override
    public void onStopEvent() {
        LogUtil.info(LOGD, "onStopEvent() " + mCurrentType);
        mPlayer.setPlayerCallback(null);
        mPlayer.stopMedia();
        removeAppChannel();
    }

    @Override
    public void resetEvent() {
        LogUtil.info(LOGD, "resetEvent() " + mCurrentType);
        mPlayer.setPlayerCallback(null);
        mPlayer.resetMedia();
        removeAppChannel();
    }

    private void removeAppChannel() {
        // Only the app channel has a screen to take down; for a virtual channel, stopping the
        // player is enough.
        if (mCurrentType == PlayerManager.MediaType.APP_CHANNEL) {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.REMOVE_PLAYER_FRAGMENT);
            bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
            sendBundle(bundle);
        }
        // Clearing the type means a second stop or reset sends no second removal.
        mCurrentType = null;
    }

    /**
     * Only start, error and completion are logged; the other player events are ignored.
     */
    private final BtvMediaPlayer.PlayerCallback mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
        @Override
        public void onStart() {
            LogUtil.info(LOGD, "onStart()");
        }

        @Override
        public void onPlayerTimeInfo(int currentPosition, int duration) {
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onError(int what, int extra) {
            LogUtil.error(LOGD, "onError() " + what + ", " + extra);
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onCompletion() {
            LogUtil.info(LOGD, "onCompletion()");
        }

        @Override
        public void onStop() {
        }
    };
}
