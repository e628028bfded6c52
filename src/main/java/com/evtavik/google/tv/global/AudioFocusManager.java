/*
 * Shared single instance that asks for audio focus, reads and writes stream volume, and reports
 * Bluetooth A2DP state, passing each call to TVSManager. requestAudioFocus builds a request for
 * music content whose listener only logs focus changes. setStreamVolume decides whether to write
 * at all from the current player type and the STBAPIManager audio and HDMI settings, and picks the
 * mute flag from SimpleAudioManager. onDestory drops the shared instance, so the next getInstance
 * call builds a new one.
 */
package com.evtavik.google.tv.global;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.player.PlayerManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AudioFocusManager {

    private final static String LOGD = "AudioFocusManager";
    private static AudioFocusManager mAudioFocusManager = null;

    private AudioFocusManager() {

    }

    public static AudioFocusManager getInstance() {
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager();
        }
        return mAudioFocusManager;
    }

    /**
     * Clears only the static reference; the next getInstance call creates a new instance with a
     * new listener object.
     */
    public void onDestory() {
        LogUtil.info(LOGD, "onDestroy() called");
        mAudioFocusManager = null;
    }

    /**
     * Logs each focus change and nothing else, so playback and volume do not react to focus loss
     * or gain here.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = (focusChange) -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_GAIN_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_NONE:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_REQUEST_FAILED");
                break;
            // AUDIOFOCUS_GAIN and AUDIOFOCUS_REQUEST_GRANTED are both 1, so a full focus gain is
            // logged under the REQUEST_GRANTED label.
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() AUDIOFOCUS_REQUEST_GRANTED");
                break;
            default: LogUtil.debug(LOGD, "mAudioFocusChangeListener.onAudioFocusChange() default : " + focusChange);
                break;
        }
    };
    /**
     * Asks for lasting focus (AUDIOFOCUS_GAIN) through TVSManager rather than calling AudioManager
     * directly, and does not return whether focus was granted.
     */
    public void requestAudioFocus(Context context) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFocusRequest audioFocusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                        .build();

        TVSManager.getInstance().requestAudioFocus(audioFocusRequest);
    }

    public int getStreamVolume() {
        return TVSManager.getInstance().getStreamVolume();
    }

    /**
     * Because && binds tighter than ||, the volume is written when isnew is true, or when the HDMI
     * audio mode is 1 and the player is not VOD with audio setting 0. For example, with isnew
     * false and HDMI mode 2 nothing is written, whatever the player type.
     */
    public void setStreamVolume(int vol, boolean audioMute, boolean isnew) {
        if (isnew || !(PlayerManager.MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType() && (STBAPIManager.getInstance().getAudioSetting() == 0)
                || STBAPIManager.getInstance().getHDMIAudioMode() != 1)) {
            // Passes 1 as the second argument only when muting is asked for and SimpleAudioManager
            // is not already muted. In every other case it passes 0.
            if(!SimpleAudioManager.getInstance().isMute() && audioMute) {
                TVSManager.getInstance().setStreamVolume(vol, 1);
            } else {
                TVSManager.getInstance().setStreamVolume(vol, 0);
            }
        }
    }

    public boolean getisBluetoothA2dpOn(){
        return TVSManager.getInstance().isBluetoothA2dpOn();
    }

    /**
     * With SOURCE retention, the annotation leaves nothing at runtime; only its int constants are
     * used as mode values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioMode {
        public final static int ON = 1;
        public final static int OFF = 0;
        public final static int OFF_PIP_ON = 2;
        public final static int OFF_TRAILER_ON = 3;
    }

}
