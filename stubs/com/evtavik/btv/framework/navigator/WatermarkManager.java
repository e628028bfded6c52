/*
 * Stand-in for the BTV framework's forensic watermark service: keeps what it is told (STB id, embedding type,
 * HDR mode, view) and whether the watermark runs; it is ready at once and draws nothing.
 */
package com.evtavik.btv.framework.navigator;

import android.widget.ImageView;

public class WatermarkManager {
    private static WatermarkManager sInstance;
    short stbIdType;
    int stbId;
    int embedding;
    boolean active;
    boolean hdr;
    boolean running;
    ImageView view;

    static synchronized WatermarkManager getInstance() {
        if (sInstance == null) sInstance = new WatermarkManager();
        return sInstance;
    }

    public void setManagerReadyListener(BtvNavigator.ManagerReadyStatusListener listener) {
        if (listener != null) listener.onManagerReady(this, 1);
    }

    public boolean isReady() { return true; }

    public void setStbId(short type, int id) { stbIdType = type; stbId = id; }
    public void setStubEmbedding(int type) { embedding = type; }
    public void setActive(boolean on) { active = on; }
    public void setHdrMode(boolean on) { hdr = on; }
    public void setWatermarkView(ImageView imageView) { view = imageView; }
    public void startWatermark() { running = active; }
    public void stopWatermark() { running = false; }

    public void release() {
        running = false;
        view = null;
    }
}
