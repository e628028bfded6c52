/*
 * Extracts caption text from a markup string of line and cw tags. parseRoot reads the first tag
 * and, for a line tag, returns its row attribute and the text up to the closing tag. parseBody
 * then turns that text into plain lines, where the row value limits how many lines survive and all
 * other tags are dropped. The private helpers match a tag name and read a space-separated
 * key=value attribute.
 */
package com.evtavik.google.tv.main;

import com.evtavik.google.tv.common.util.AndroidUtil;

public class ClosedCaptionParser {

    public static class RootInfo {
        public final String body;
        public final int row;

        public RootInfo(String body, int row) {
            this.body = body;
            this.row = row;
        }
    }

    /**
     * Returns null for empty input, for a missing or unclosed first tag, or for a first tag other
     * than line or cw; any text before the first '<' is ignored.
     */
    public static RootInfo parseRoot(String cc) {
        if (cc == null || cc.isEmpty()) {
            return null;
        }
        // <line row=2>하얀 눈 위에<cw><br>...</line><cw><line row=14>하얀</line>
        int start = cc.indexOf("<");
        if (start < 0) {
            return null;
        }
        int end = cc.indexOf(">", start + 1);
        if (end < 0) {
            return null;
        }
        String root = cc.substring(start + 1, end);
        // <line row=2>...
        // <cw><line row=14>
        if (isTagName(root, "line")) {
            // Example: "<line row=2>A<br>B</line>" gives the root "line row=2", the row "2" and
            // the body "A<br>B"; a missing row reaches getIntValue as null, with 0 as its second
            // argument.
            String row = getAttributeValue(root, "row");
            int rowNo = AndroidUtil.getIntValue(row, 0);
            String body = null;
            // The search starts at the beginning of cc, so it finds the first closing tag
            // anywhere; with none, the body runs to the end of the string.
            int closeStart = cc.indexOf("</line>");
            if (closeStart > 0) {
                body = cc.substring(end + 1, closeStart);
            }else{
                body = cc.substring(end + 1);
            }
            return new RootInfo(body, rowNo);
        } else if (isTagName(root, "cw")) {
            // A cw tag yields empty text with row 0, which parseBody turns into an empty string.
            return new RootInfo("", 0);
        }
        return null;
    }

    /**
     * Returns an empty string when info is null, its body is null or its row is not positive,
     * because length stays 0 and the loop never runs.
     */
    public static String parseBody(RootInfo info) {
        StringBuilder builder = new StringBuilder();
        String cc = null;
        int row = 0;
        int length = 0;
        if (info != null && info.body != null && info.row > 0) {
            cc = info.body;
            row = info.row;
            length = cc.length();
        }
        int pos = 0;
        while (pos < length) {
            int start = cc.indexOf("<", pos);
            if (start < 0) {
                builder.append(cc.substring(pos, length));
                break;
            }
            int end = cc.indexOf(">", start + 1);
            // Text after a '<' with no matching '>' is kept as it is, bracket included.
            if (end < 0) {
                builder.append(cc.substring(pos, length));
                break;
            }
            String tag = cc.substring(start + 1, end);
            builder.append(cc.substring(pos, start));
            // Example: body "A<br>B<br>C" with row 2 appends "A"; the first br leaves row at 1 and
            // adds a newline, "B" follows, and the second br brings row to 0 and stops, giving
            // "A\nB".
            if (isTagName(tag, "br")) {
                row--;
                if (row > 0) {
                    builder.append("\n");
                } else {
                    break;
                }
            }
            pos = end + 1;
        }
        return builder.toString();
    }

    /**
     * True only if tag starts with name and then ends or continues with a space or '/'; "line
     * row=2" and "br/" match, "linex" does not.
     */
    private static boolean isTagName(String tag, String name) {
        boolean result = false;
        if (tag != null && name != null) {
            if (!tag.startsWith(name)) {
                return result;
            }
            int tlen = tag.length();
            int nlen = name.length();
            if (tlen == nlen) {
                result = true;
            } else {
                String nextChar = tag.substring(nlen, nlen + 1);
                if (" ".equals(nextChar) || "/".equals(nextChar)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private static String getAttributeValue(String tag, String key) {
        if (tag != null && key != null) {
            // A tag with no space, such as "line", returns null; otherwise the first piece that
            // splits on '=' into exactly two parts, with a left side equal to key and a non-empty
            // right side, gives the value.
            String[] split = tag.split(" ");
            if (1 < split.length) {
                for (String attr : split) {
                    String[] splitAttr = attr.split("=");
                    if (splitAttr.length == 2 && key.equals(splitAttr[0])) {
                        String value = splitAttr[1];
                        if (value != null && 0 < value.length()) {
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }
}
