package com.evtavik.google.tv.global.menuNavi;

import com.evtavik.google.tv.player.BtvMediaPlayer;

/**
 * Single callback that hands a listener the player's current control type.
 */
public interface NewMenuNaviPlayListener {
    void onPlayerStatusChange(BtvMediaPlayer.ControlType controlType);
}
