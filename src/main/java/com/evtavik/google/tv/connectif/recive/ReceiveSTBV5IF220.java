/*
 * Parses a RESIZE_MAIN_PLAYER notification into an IF220Info that describes either full-size
 * playback or a rectangle given by x, y, width and height. createInfo builds it from the checked
 * data only on SUCCESS and returns null otherwise. isValid reports whether the info describes a
 * usable size.
 */
package com.evtavik.google.tv.connectif.recive;

import android.text.TextUtils;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF220 extends ReceiveCommon<ReceiveSTBV5IF220.IF220Info> {
    public ReceiveSTBV5IF220(JSONObject obj) { super(obj); }

    @Override public InterfaceFormat.TYPE getType() { return InterfaceFormat.TYPE.NOTIFY; }
    @Override public InterfaceFormat.COMMAND getCommand() { return InterfaceFormat.COMMAND.RESIZE_MAIN_PLAYER; }
    @Override public InterfaceFormat.CONTENTS getContents() { return InterfaceFormat.CONTENTS.NONE; }
    @Override public IF220Info createInfo(eReceiveCheckData eResult) { return (eResult == eReceiveCheckData.SUCCESS ? new IF220Info(eResult.getData()) : null); }

    public class IF220Info {
        private boolean fullSize;
        /**
         * The coordinates are kept as strings, and nothing here parses them as numbers.
         */
        private String x;
        private String y;
        private String width;
        private String height;

        public boolean isFullSize() { return fullSize; }
        public String getX() { return x; }
        public String getY() { return y; }
        public String getWidth() { return width; }
        public String getHeight() { return height; }

        private IF220Info(JSONObject data) {
            // fullSize defaults to false, so a message without the flag is treated as a rectangle
            // request and needs all four coordinates.
            this.fullSize = ReceiveParser.getJSONBoolean(data, "fullSize", false);
            this.x = ReceiveParser.getJSONString(data, "x", null);
            this.y = ReceiveParser.getJSONString(data, "y", null);
            this.width = ReceiveParser.getJSONString(data, "width", null);
            this.height = ReceiveParser.getJSONString(data, "height", null);
        }

        /**
         * Returns true when fullSize is set. Otherwise each of x, y, width and height must be
         * non-empty, and TextUtils.isEmpty treats both null and "" as empty. For example, x="0",
         * y="0", width="", height="720" stops at width and returns false. The values are not
         * parsed, so "abc" still counts as present.
         */
        public boolean isValid() {
            boolean isValid = false;

            if(fullSize) isValid = true;
            else {
                for(String value : new String[]{ x, y, width, height }) {
                    isValid = (!TextUtils.isEmpty(value));
                    if(!isValid) break;
                }
            }

            return isValid;
        }
    }
}
