/*
 * Stand-in for the BTV framework's VOD player (RTSP and HLS): keeps the content URI, seeks and trick speed; no
 * stream is fetched. Its content lasts the data file's "vodMinutes" (default 60); seeks report completion on the
 * main looper.
 */
package com.evtavik.btv.framework.media;

import android.content.Context;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.media.core.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeks are clamped to the range 0 through duration: with vodMinutes 1, seekTo(90000) stores
 * 60000, and with no source every seek stores 0. getLanguageList returns only "kor", whatever
 * isSubtitle is.
 */
public class VodPlayer extends MediaPlayer {
    public interface OnWebVTTUpdateListener { void onWebVTTUpdated(VodPlayer player, List<WebVTT> vtt); }
    public interface OnSeekCompletionListener { void onSeekCompletion(VodPlayer player); }

    private OnWebVTTUpdateListener mOnWebVTTUpdateListener;
    private OnSeekCompletionListener mOnSeekCompletionListener;
    private TRICK_SPEED mTrickSpeed = TRICK_SPEED.X010;
    private long mSubtitleOffset;
    private final Map<Integer, String> mTrackLanguage = new HashMap<>();
    private final Map<Integer, Boolean> mTrackDisabled = new HashMap<>();

    public VodPlayer(Context context) {}

    public VodPlayer(Context context, int playerId) {}

    public void setDataSource(String uri) {
        mSource = uri;
        mPosition = 0;
    }

    public void setOnWebVTTUpdateListener(OnWebVTTUpdateListener l) { mOnWebVTTUpdateListener = l; }
    public void setOnSeekCompletionListener(OnSeekCompletionListener l) { mOnSeekCompletionListener = l; }

    @Override
    public int getDuration() { return mSource == null ? 0 : FrameworkData.get().optInt("vodMinutes", 60) * 60 * 1000; }

    public void seekTo(int msec) {
        mPosition = Math.max(0, Math.min(msec, getDuration()));
        mStartedAt = System.currentTimeMillis();
        mMainHandler.post(() -> {
            if (mOnSeekCompletionListener != null) mOnSeekCompletionListener.onSeekCompletion(this);
        });
    }

    public void trick(TRICK_SPEED speed) { mTrickSpeed = speed; }

    /** The subtitle (1) or audio (0) languages of the content. */
    public ArrayList<String> getLanguageList(int isSubtitle) {
        ArrayList<String> list = new ArrayList<>();
        list.add("kor");
        return list;
    }

    public void setTrackLanguage(int trackIndex, String language) { mTrackLanguage.put(trackIndex, language); }
    public void adjustSubtitleOffset(long offset) { mSubtitleOffset = offset; }
    public void setTrackDisable(int trackIndex, boolean disable) { mTrackDisabled.put(trackIndex, disable); }
}
