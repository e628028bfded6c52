/*
 * Stand-in for the BTV framework's player of DVB (IPTV multicast) services: a tune records the channel URI it
 * was given, and the box reports it as what it is tuned to (FrameworkData.tunedUri).
 */
package com.evtavik.btv.framework.media;

import android.content.Context;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.media.core.MediaPlayer;

public class DvbServicePlayer extends MediaPlayer {
    private final int mPlayerId;
    private int mAudioTrack;

    public DvbServicePlayer(Context context) { this(context, 0); }

    /** Player 0 is the main picture, 1 the second one (PIP). */
    public DvbServicePlayer(Context context, int playerId) { mPlayerId = playerId; }

    public void tune(String uri) {
        mSource = uri;
        mPosition = 0;
        if (mPlayerId == 0) FrameworkData.tunedUri = uri;
    }

    public AudioTrack[] getAudioTrack() {
        return mSource == null ? new AudioTrack[0] : new AudioTrack[] {new AudioTrack(0, "kor"), new AudioTrack(1, "eng")};
    }

    public void setAudioTrack(int index) { mAudioTrack = index; }
}
