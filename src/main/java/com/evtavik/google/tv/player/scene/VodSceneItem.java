/*
 * Pairs a thumbnail URL with a playback time in seconds.
 */
package com.evtavik.google.tv.player.scene;

public class VodSceneItem {
    public String imgPath;
    public int    time;

    public VodSceneItem(String path, int _time) {
        imgPath = path;
        time 	= _time;
    }
}
