/*
 * Pairs one content id with its title as a playlist entry.
 */
package com.evtavik.google.tv.player.vod.data;

public class PlaylistInfo {
    public String contentId;
    public String title;
}
