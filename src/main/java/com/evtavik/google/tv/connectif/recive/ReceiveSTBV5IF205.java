/*
 * Carries a PLAY_PIP request. createInfo builds an IF205Info from SUCCESS data only, and the info
 * keeps the service id, the play state and the picture-in-picture rectangle as raw strings.
 * Nothing here parses the coordinates as numbers. isValid is the check a caller can run before
 * acting on the rectangle.
 */
package com.evtavik.google.tv.connectif.recive;

import android.text.TextUtils;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 멀티 채널뷰 세부 설정
 */
public class ReceiveSTBV5IF205 extends ReceiveCommon<ReceiveSTBV5IF205.IF205Info>
{
    public ReceiveSTBV5IF205(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.PLAY_PIP;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF205Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS )? new IF205Info(data.getData()) : null;
    }

    /**
     * PLAY and STOP are the strings "0" and "1". getPlayState() returns text, so matching against
     * them uses string equality, not integers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayState
    {
        /** PIP 재생 시작 */
        String PLAY = "0";

        /** PIP 재생 종료 */
        String STOP = "1";
    }

    public class IF205Info
    {
        private String serviceId;
        public String getServiceId() {
            return serviceId;
        }

        private String playState;
        public String getPlayState() {
            return playState;
        }

        private String x;
        public String getX() {
            return x;
        }

        private String y;
        public String getY() {
            return y;
        }

        private String width;
        public String getWidth() {
            return width;
        }

        private String height;
        public String getHeight() {
            return height;
        }

        private IF205Info(JSONObject json) {
            // A null body leaves every field null, which makes isValid return false.
            if ( json == null ) return;
            serviceId = ReceiveParser.getJSONString(json, "serviceId", null);
            playState = ReceiveParser.getJSONString(json, "playState", null);
            x = ReceiveParser.getJSONString(json, "x", null);
            y = ReceiveParser.getJSONString(json, "y", null);
            width = ReceiveParser.getJSONString(json, "width", null);
            height = ReceiveParser.getJSONString(json, "height", null);
        }

        /**
         * True only when x, y, width, height and serviceId are all non-null and non-empty;
         * playState is not checked. For example, width "" with the rest set gives false, while "0"
         * counts as present because only emptiness is tested.
         */
        public boolean isValid() {
            return ( TextUtils.isEmpty(x)
                    || TextUtils.isEmpty(y)
                    || TextUtils.isEmpty(width)
                    || TextUtils.isEmpty(height)
                    || TextUtils.isEmpty(serviceId))? false : true;
        }
    }
}
