/*
 * Stand-in for the BTV framework's interface of the music (audio) channel list.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import java.util.ArrayList;

public interface IMusicDvbServiceList {
    boolean isReady();

    ArrayList<MusicDvbService> getList();
}
