/*
 * Stand-in for the BTV framework's AV control manager: the audio mixer (volume, mute, sound effect, output mode),
 * the display output (resolution, HDR, HDMI plugged) and the video compositor (picture settings). All settings
 * are kept in memory; the stand-in HDMI output is plugged and reports so when a listener is set.
 */
package com.evtavik.btv.framework.avcontrol;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.evtavik.btv.framework.core.BtvManager;

public class AVControlManager extends BtvManager {
    private final AudioMixer mAudioMixer = new AudioMixer();
    private final DisplayOutput mDisplayOutput = new DisplayOutput();
    private final VideoCompositor mVideoCompositor = new VideoCompositor();

    public AudioMixer getAVControlServiceAudioMixer() { return mAudioMixer; }
    public DisplayOutput getAVControlServiceDisplayOutput() { return mDisplayOutput; }
    public VideoCompositor getAVControlServiceVideoCompositor() { return mVideoCompositor; }

    public static class AudioMixer {
        private int volume = 10;
        private boolean mute;
        private int soundEffect;
        private boolean outputMode;

        public int getStreamVolume() { return volume; }
        public void setStreamVolume(int volume, int flag) { this.volume = Math.max(0, volume); }
        public boolean isStreamMute() { return mute; }
        public void setStreamMute(boolean mute, int flag) { this.mute = mute; }
        public boolean isBluetoothA2dpOn() { return false; }
        /** No device is plugged into the stand-in's AUX input (0). */
        public int getAuxConnectionState() { return 0; }

        /** The box's audio is this app's alone, so focus is always granted. */
        public int requestAudioFocus(AudioFocusRequest request) { return AudioManager.AUDIOFOCUS_REQUEST_GRANTED; }

        public int getSoundEffect() { return soundEffect; }

        public boolean setSoundEffect(int type) {
            soundEffect = type;
            return true;
        }

        public boolean getAudioOutputMode() { return outputMode; }

        public boolean setAudioOutputMode(boolean mode) {
            outputMode = mode;
            return true;
        }
    }

    public static class DisplayOutput {
        private int resolution;
        private int hdrMode;

        public int getDisplayResolution() { return resolution; }

        public boolean setDisplayResolution(int resolution) {
            this.resolution = resolution;
            return true;
        }

        /** The resolution codes the stand-in TV takes: 720p, 1080i, 1080p and 2160p. */
        public String getSupportedResolution() { return "1 3 5 9"; }

        /** The stand-in display takes no HDR. */
        public boolean getHDRDisplaySupported() { return false; }
        public int getHDRDisplayMode() { return hdrMode; }

        public boolean setHDRDisplayMode(int mode) {
            hdrMode = mode;
            return true;
        }

        public void setHdmiPluggedListener(OnHdmiPluggedListener listener) {
            if (listener != null) listener.onHdmiPluggedUpdate(1);
        }
    }

    public static class VideoCompositor {
        private final int[] values = {50, 50, 50, 50, 0, 0}; // brightness, contrast, hue, saturation, aspect, scaling

        private boolean set(int index, int value) {
            values[index] = value;
            return true;
        }

        public int getGraphicBrightness() { return values[0]; }
        public boolean setGraphicBrightness(int v) { return set(0, v); }
        public int getGraphicContrast() { return values[1]; }
        public boolean setGraphicContrast(int v) { return set(1, v); }
        public int getGraphicHue() { return values[2]; }
        public boolean setGraphicHue(int v) { return set(2, v); }
        public int getGraphicSaturation() { return values[3]; }
        public boolean setGraphicSaturation(int v) { return set(3, v); }
        public int getVideoAspectRatio() { return values[4]; }
        public boolean setVideoAspectRatio(int v) { return set(4, v); }
        public int getVideoScalingMode() { return values[5]; }
        public boolean setVideoScalingMode(int v) { return set(5, v); }
    }
}
