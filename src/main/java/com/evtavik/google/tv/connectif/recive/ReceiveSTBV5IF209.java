/*
 * Handles the LAUNCH_APP notification. createInfo builds an IF209Info from SUCCESS data; it
 * carries the target app identifiers, an extra JSON object and content ids, all read once in the
 * constructor. Unlike the other fields, vassId and packageName have setters, so a handler can
 * overwrite them after parsing. The Option group names the deepLink code that the option field may
 * carry.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 특정 앱 실행 요청(Contents = 없음, actionType = 없음)
 */
public class ReceiveSTBV5IF209 extends ReceiveCommon<ReceiveSTBV5IF209.IF209Info> {
    public ReceiveSTBV5IF209(JSONObject _json) {
        super(_json);
    }

    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.NOTIFY;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.LAUNCH_APP;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    @Override
    public IF209Info createInfo(eReceiveCheckData data) {
        return ( data == eReceiveCheckData.SUCCESS ) ? new IF209Info(data.getData()) : null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
        String DEEP_LINK = "deepLink";
    }

    public class IF209Info {
        // 실행하고자 하는 앱 패키지명
        private String vassId;
        public String getVassId() {
            return vassId;
        }
        public void setVassId(String _vassId) {
            vassId = _vassId;
        }

        // 실행할 앱에 대한 패키지명
        private String packageName;
        public String getPackageName() {
            return packageName;
        }
        public void setPackageName(String _packageName) {
            packageName = _packageName;
        }

        // 앱 실행하며 추가할 부가 정보
        private JSONObject extra;
        /**
         * Returns the stored field itself, so changes a caller makes to this object are seen by
         * every later getExtra call.
         */
        public JSONObject getExtra() {
            return extra;
        }

        // 리모콘의 BTV Recommendation 버튼을 통해서 전달된 패킷이면 TRUE, 아니면 FALSE
        private boolean btvRecommend;
        public boolean getBtvRecommend() {
            return btvRecommend;
        }

        /**
         * Read from the key keep_vodchannel, whose spelling differs from the field and getter
         * names, with false as the fallback passed to the parser.
         */
        private boolean keepVodChannel;
        public boolean getKeepVodChannel() {
            return keepVodChannel;
        }

        /**
         * sris_id, epsd_id and epsd_rslu_id are stored as raw strings with null as the fallback,
         * and nothing checks them against each other.
         */
        private String sris_id;
        public String getSrisId() {
            return sris_id;
        }

        private String epsd_id;
        public String getEpsdId() {
            return epsd_id;
        }

        private String epsd_rslu_id;
        public String getEpsdRsluId() {
            return epsd_rslu_id;
        }

        private String option;
        public String getOption() {
            return option;
        }

        private String data;
        public String getData() {
            return data;
        }

        /**
         * This constructor is public, unlike the private constructors of the sibling info classes,
         * so other code can build an IF209Info from any JSONObject. Being a non-static inner
         * class, it still needs an enclosing ReceiveSTBV5IF209 instance, and it makes no null
         * check on json.
         */
        public IF209Info(JSONObject json) {
            vassId = ReceiveParser.getJSONString(json, "vassId", null);
            packageName = ReceiveParser.getJSONString(json, "packageName", null);
            extra = ReceiveParser.getJSONObject(json, "extra");
            // The two booleans fall back to false and the strings to null, through the fallback
            // arguments.
            btvRecommend = ReceiveParser.getJSONBoolean(json, "btvRecommend", false);
            keepVodChannel = ReceiveParser.getJSONBoolean(json, "keep_vodchannel", false);
            option = ReceiveParser.getJSONString(json, "option", null);
            data = ReceiveParser.getJSONString(json, "data", null);
            sris_id = ReceiveParser.getJSONString(json, "sris_id", null);
            epsd_id = ReceiveParser.getJSONString(json, "epsd_id", null);
            epsd_rslu_id = ReceiveParser.getJSONString(json, "epsd_rslu_id", null);
        }
    }
}
