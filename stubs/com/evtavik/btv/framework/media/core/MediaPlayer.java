/*
 * Stand-in for the BTV framework's media player core (base of DvbServicePlayer and VodPlayer). No stream is
 * decoded: it keeps the source it was given and a play state, prepareAsync reports prepared on the main looper,
 * start reports the first frame shown (info 10000, 20008) as the box's player does, and the position counts the
 * time played since start (in ms).
 */
package com.evtavik.btv.framework.media.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.TextureView;

public class MediaPlayer {
    public enum TRICK_SPEED { X008, X010, X012, X015, X020, X040, X080, X160, BX020, BX040, BX080, BX160 }

    public interface OnPreparedListener { void onPrepared(MediaPlayer player); }
    public interface OnErrorListener { boolean onError(MediaPlayer player, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer player, int what, int extra); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer player); }
    public interface OnCCDataListner { void onUpdateCCData(String data); }

    /** A track of the source: 1 video, 2 audio. */
    public static class TrackInfo {
        private final int type;

        public TrackInfo(int type) { this.type = type; }

        public int getTrackType() { return type; }
    }

    /** An audio track of a DVB service. */
    public static class AudioTrack {
        public final int index;
        public final String language;

        public AudioTrack(int index, String language) {
            this.index = index;
            this.language = language;
        }
    }

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected String mSource;
    protected SurfaceHolder mDisplay;
    protected boolean mPlaying;
    protected long mStartedAt;
    protected long mPosition;
    protected float mVolume = 1f;
    protected int mSelectedTrack = 1;
    protected int mCloseCaptionMode;
    protected boolean mKeepLastFrame;
    protected TextureView mCCDisplay;
    private OnPreparedListener mOnPreparedListener;
    protected OnErrorListener mOnErrorListener;
    protected OnInfoListener mOnInfoListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnCCDataListner mOnCCDataListner;

    public void setOnPreparedListener(OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnErrorListener(OnErrorListener l) { mOnErrorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfoListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { mOnCompletionListener = l; }
    public void setOnCCDataListner(OnCCDataListner l) { mOnCCDataListner = l; }

    public void setDisplay(SurfaceHolder holder) { mDisplay = holder; }
    public void setCCDisplay(TextureView view) { mCCDisplay = view; }
    public void setKeepLastFrame(boolean keep) { mKeepLastFrame = keep; }
    public void setCloseCaptionMode(int mode) { mCloseCaptionMode = mode; }
    public void setVolume(float volume) { mVolume = volume; }

    /** Reports prepared on the main looper when a source is set, an error (1, 0) otherwise. */
    public void prepareAsync() {
        mMainHandler.post(() -> {
            if (mSource == null) {
                if (mOnErrorListener != null) mOnErrorListener.onError(this, 1, 0);
            } else if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        if (!mPlaying && mSource != null) {
            mPlaying = true;
            mStartedAt = System.currentTimeMillis();
            mMainHandler.post(() -> {
                if (mPlaying && mOnInfoListener != null) mOnInfoListener.onInfo(this, 10000, 20008);
            });
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void stop() { pause(); }

    public boolean isPlaying() { return mPlaying; }

    public int getCurrentPosition() { return (int) (mPosition + (mPlaying ? System.currentTimeMillis() - mStartedAt : 0)); }

    /** A live service has no end. */
    public int getDuration() { return 0; }

    public TrackInfo[] getTrackInfo() { return new TrackInfo[] {new TrackInfo(1), new TrackInfo(2)}; }

    public void selectTrack(int index) { mSelectedTrack = index; }

    public void reset() {
        mPlaying = false;
        mSource = null;
        mPosition = 0;
    }

    public void release() {
        reset();
        mDisplay = null;
        mCCDisplay = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
