/*
 * Holds the seven string fields of a navigation log race block.
 * NewMenuNaviBuilder.setRace(NewMenuNaviRace) turns it into the record's race map through
 * convertClassToMap. The fields are public and start null. The getters and setters pass values
 * through unchanged, so null stays null. Unlike the other item classes here, it does not extend
 * NewMenuNaviEmptyItem.
 */
package com.evtavik.google.tv.global.menuNavi;

public class NewMenuNaviRace {
    /**
     * Public, so callers can assign fields directly instead of using the setters, with the same
     * result.
     */
    public String block_id = null;
    public String block_title = null;
    public String call_id = null;
    public String poster_url = null;
    public String sequence = null;
    public String session_id = null;
    public String track_id = null;

    public String getBlockId() {
        return block_id;
    }

    public void setBlockId(String block_id) {
        this.block_id = block_id;
    }

    public String getBlockTitle() {
        return block_title;
    }

    public void setBlockTitle(String block_title) {
        this.block_title = block_title;
    }

    public String getCallId() {
        return call_id;
    }

    public void setCallId(String call_id) {
        this.call_id = call_id;
    }

    public String getPosterUrl() {
        return poster_url;
    }

    public void setPosterUrl(String poster_url) {
        this.poster_url = poster_url;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public String getTrackId() {
        return track_id;
    }

    public void setTrackId(String track_id) {
        this.track_id = track_id;
    }
}
