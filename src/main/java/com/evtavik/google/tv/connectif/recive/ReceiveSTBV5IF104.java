/*
 * Parses a reservation-info request whose header must be REQUEST, RESERVATION_INFO and
 * CONTENTS.NONE. On success the DATA object becomes an IF104Info. It holds the isAll flag, the raw
 * channelCount string and, only when isAll is false, one IF104ChannelInfo per channelList element,
 * each read from that element's nested channelInfo object.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveSTBV5IF104 extends ReceiveCommon<ReceiveSTBV5IF104.IF104Info> {
    public ReceiveSTBV5IF104(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.RESERVATION_INFO;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF104Info createInfo(ReceiveCommon.eReceiveCheckData data) {
        // Gives null on FAILURE, so info must be checked before use.
        return (data == ReceiveCommon.eReceiveCheckData.SUCCESS) ? new IF104Info(data.getData()) : null;
    }

    public class IF104Info {
        public final boolean isAll;

        public final String channelCount;

        public final ArrayList<IF104ChannelInfo> channelList = new ArrayList<>();

        private IF104Info(JSONObject jsonObject) {
            isAll = ReceiveParser.getJSONBoolean(jsonObject, "isAll", false);

            // Kept as the text that was sent and never compared with the size of channelList.
            channelCount = ReceiveParser.getJSONString(jsonObject, "channelCount", null);

            JSONArray array = ReceiveParser.getJSONArray(jsonObject, "channelList");

            // When isAll is true, any channelList that was sent is ignored and the list stays
            // empty. For example, isAll "Y" with three entries gives an empty list.
            if (isAll == false && array != null && array.length() > 0) {
                JSONObject object;

                int length = array.length();

                for(int i = 0; i < length; i++) {
                    // If this returns null, the entry is still added with all of its fields null,
                    // so the list keeps one entry per array element.
                    object = ReceiveParser.getJSONObject(array, i);
                    channelList.add(new IF104ChannelInfo(object));
                }
            }

        }

        public class IF104ChannelInfo {
            private String channelNum;

            private String serviceId;

            private String startTime;

            public String getChannelNum() {
                return channelNum;
            }

            public String getServiceId() {
                return serviceId;
            }

            public String getStartTime() {
                return startTime;
            }

            private IF104ChannelInfo(JSONObject jsonObject) {

                JSONObject channelInfo = ReceiveParser.getJSONObject(jsonObject, "channelInfo");

                // Without a channelInfo object all three fields stay null. With one, a missing key
                // gives an empty string instead.
                if (channelInfo == null) {
                    return;
                }

                channelNum = ReceiveParser.getJSONString(channelInfo, "channelNum", null);
                serviceId = ReceiveParser.getJSONString(channelInfo, "serviceId", null);
                startTime = ReceiveParser.getJSONString(channelInfo, "startTime", null);
            }
        }
    }
}
