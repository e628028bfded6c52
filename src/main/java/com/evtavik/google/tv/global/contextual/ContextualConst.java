/*
 * Holds the string keys, values and names shared by Contextual and ContextualData to build
 * broadcast payloads. Domains tag status messages, key names shape the JSON, and commands tag
 * direct requests. FROM_* reasons are passed to Contextual.setClose, and STATE_TYPE lists the
 * state values.
 */
package com.evtavik.google.tv.global.contextual;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContextualConst {
    /**
     * Domain values that ContextualData subclasses assign and makeURI writes under the "domain"
     * key.
     */
    public static final String LIVE_DOMAIN = "live_tv";
    public static final String VOD_DOMAIN = "vod";
    public static final String OAP_DOMAIN = "oap_player";
    public static final String ADV_DOMAIN = "adv";
    public static final String BACKGROUND_DOMAIN = "background";
    public static final String VS_DOMAIN = "voice_search";
    public static final String parental_domain = "parental_controls";
    public static final String TIME_TABLE_DOMAIN = "time_table";
    public static final String SYNOPSIS_DOMAIN = "synopsis";

    /**
     * JSON key names used by makeURI for the top level and for the extras object.
     */
    public static final String STATE = "state";
    public static final String DOMAIN = "domain";
    public static final String EXTRAS = "extras";
    public static final String FROM = "from";
    public static final String LIVE_SERVICE_ID = "channel_sid";
    public static final String LIVE_CNAME = "cname";
    public static final String LIVE_CH = "ch";
    public static final String VS_KEYWORD = "key_word";
    public static final String VOD_CNAME = "contents_name";
    public static final String VOD_CONTENT_ID = "contents_id";

    /**
     * The value written under "domain" by sendHistoryState: show for open, close for closed.
     */
    public static final String SHOW_NUGU_DUX = "show_nugu_dux";
    public static final String CLOSE_NUGU_DUX = "close_nugu_dux";

    /**
     * Key names and command values for messages that carry a command and a value instead of a
     * domain.
     */
    public static final String COMMAND = "command";
    public static final String VALUE = "value";
    public static final String GLOBAL_BUTTON = "global_button";
    public static final String KEY_ACTION = "action";
    public static final String KEY_TYPE = "key";

    public static final String TEXT = "text";
    public static final String REQUEST_NLU = "request_nlu";
    public static final String SEND_STATE = "send_state";

    /**
     * The receiving package, the Intent action and the extra key that sendBroadcast uses for every
     * message.
     */
    public static final String NUGU_PACKAGE_NAME = "com.skt.aidev.nugustb";
    public static final String NUGU_ACTION = "NUGU_AI_BROADCAST_FROM_APP";
    public static final String NUGU_PARAM = "param";

    public static final String MIC_CONTROL = "mic_control";
    public static final String MIC_CLOSE = "mic_close";
    public static final String MIC_OPEN = "mic_open";

    public static final long SEND_HISTORY_STATE_DELAY = 200;

    public static final String SYNOPSIS_TYPE = "type";
    public static final String SYNOPSIS_SINGLE = "single";
    public static final String SYNOPSIS_SERIES = "series";
    public static final String SYNOPSIS_GATEWAY = "gateway";

    /**
     * Reason labels given to setClose, which only logs them.
     */
    public static final String FROM_WEB_REQUEST = "FROM_WEB_REQUEST";
    public static final String FROM_G2TVFRAGMENT_HIDDEN = "FROM_G2TVFRAGMENT_HIDDEN";
    public static final String FROM_ZEMKIDS_OR_SENIOR = "FROM_ZEMKIDS_OR_SENIOR";
    public static final String FROM_SHOW_PLAY = "FROM_SHOW_PLAY";
    public static final String FROM_SHOW_SYNOPSIS = "FROM_SHOW_SYNOPSIS";
    public static final String FROM_SHOW_CLIP = "FROM_SHOW_CLIP";
    public static final String FROM_SHOW_PERSON = "FROM_SHOW_PERSON";

    /**
     * Fields of an annotation type are implicitly public static final constants. SOURCE retention
     * keeps the annotation itself out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE_TYPE {
        String NONE = "none";
        String OOS = "oos";
        String START = "start";
        String END = "end";
        String PLAY = "play";
        String PLAY_RW = "play_rw";
        String PLAY_FF = "play_ff";
        String PAUSE = "pause";
        String RESULT = "result";
    }
}
