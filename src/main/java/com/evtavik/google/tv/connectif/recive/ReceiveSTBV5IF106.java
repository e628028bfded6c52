/*
 * Parses a channel-settings request whose header must be REQUEST, GET_CHANNEL_SETTING_INFO and
 * CONTENTS.NONE. On success DATA becomes an IF106Info holding a single type string.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF106 extends ReceiveCommon<ReceiveSTBV5IF106.IF106Info> {
    public ReceiveSTBV5IF106(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.GET_CHANNEL_SETTING_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF106Info createInfo(ReceiveCommon.eReceiveCheckData data) {
        return (data == ReceiveCommon.eReceiveCheckData.SUCCESS) ? new IF106Info(data.getData()) : null;
    }


    /**
     * Source-retention annotation used only to hold the accepted type strings. It is discarded at
     * compile time and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /** 전체 */
        String ALL = "all";

        /** 자격 */
        String LICENSE = "license";

        /** 최근 시청 채널 */
        String RECENT_WATCH = "recentWatch";

        /** 음성 채널 */
        String MUSIC = "music";

        /** 차단 채널 */
        String BLOCK = "block";

        /** 즐겨찾기 채널 */
        String FAVORITE = "favorite";

        /** 이전 시청 채널 */
        String PREVIOUS_WATCH_CHANNEL = "previousWatchChannel";
    }

    public final class IF106Info {
        public final String type;

        private IF106Info(JSONObject jsonObject) {
            // A missing, null or blank type becomes Type.ALL. Any other text is kept as it was
            // sent, even if it matches none of the constants.
            type = ReceiveParser.getJSONString(jsonObject, "type", Type.ALL);
        }
    }
}
