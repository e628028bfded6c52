/*
 * Models the DSM settings response, where each named setting is a JSON object with a value and a
 * yn_apply flag mapped to SettingInfo. Settings whose keys start with person_key_ have no fixed
 * fields, so the nested Deserializer first parses the known fields with a plain Gson, then walks
 * every key of the same JSON object and appends one PersonKeyInfo per person_key_ entry to
 * person_key_list.
 */
package com.evtavik.navigator.networklib.service.dsm.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.dsm.DSMResponseDto;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * <pre>
 * DSM Response
 * </pre>
 */
public class ResponseDSM_001 extends DSMResponseDto {
    public String ver;
    public String group_id;
    @SerializedName("IF")
    public String mIf;

    /**
     * A setting absent from the JSON leaves its field null, so callers check for null before
     * reading value or yn_apply.
     */
    public SettingInfo auto_home_return;
    public SettingInfo default_ch;
    public SettingInfo ch_choice;
    public SettingInfo yn_caption;
    public SettingInfo yn_subtitles;
    public SettingInfo yn_catchup;
    public SettingInfo yn_series_play;
    public SettingInfo yn_bpoint_deduct;
    public SettingInfo yn_auto_reboot;
    public SettingInfo yn_auto_sleep;
    public SettingInfo yn_video_desc;
    public SettingInfo yn_family_earphone;

    public SettingInfo trs_sending_time;
    public SettingInfo trs_sending_vip;
    public SettingInfo dca_virtual_ch_yn;
    public SettingInfo yn_iptv_ch_info;
    public SettingInfo license_polling_yn_polling_time;
    public SettingInfo pss_polling_yn_polling_time;
    public SettingInfo rws_polling_time;
    public SettingInfo remote_hotkey_movie;
    public SettingInfo remote_hotkey_vodtv;
    public SettingInfo remote_hotkey_bshopping;
    public SettingInfo remote_hotkey_fullmenu;

    public SettingInfo remote_hotkey_kidszone;
    public SettingInfo adult_menu_display_policy;
    public SettingInfo ch_sidata_fail_wepg;

    public SettingInfo remote_hotkey_bshopping_type; //	홈쇼핑 분리 admin Y or A or B or N
    public SettingInfo user_agree_info;
    public SettingInfo virtual_channel_yn;

    public SettingInfo yn_coach_mark_active;    //UHD 코치마크 관련 키

    public SettingInfo cts_req_board_url;
    public SettingInfo home_screen_type;
    public SettingInfo home_screen_play;

    @Expose(deserialize = false)
    public ArrayList<PersonKeyInfo> person_key_list = new ArrayList<>();


    public static class SettingInfo {
        public String value;
        public String yn_apply;

        @Override
        public String toString() {
            return "SettingInfo{" +
                    "value='" + value + '\'' +
                    ", yn_apply='" + yn_apply + '\'' +
                    '}';
        }
    }

    public static class PersonKeyInfo {
        public String key;  //  person_key_ 로 시작하는 키 이름
        public String value;
        public String yn_apply;

        @Override
        public String toString() {
            return "PersonKeyInfo{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", yn_apply='" + yn_apply + '\'' +
                    '}';
        }
    }

    /**
     * person_key_list is filled only when this adapter handles the parse, since plain field
     * mapping has no field for the person_key_ names.
     */
    public static class Deserializer implements JsonDeserializer<ResponseDSM_001> {

        @Override
        public ResponseDSM_001 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws NullPointerException {
            // Returns null for a missing element instead of parsing.
            if (json == null || json.getAsJsonObject() == null) {
                return null;
            }

            //  ResponseDSM_001 parsing
            JsonObject jsonObject = json.getAsJsonObject();
            // A fresh Gson without this adapter parses the fixed fields; going through context
            // with the same type would call this deserializer again and recurse.
            Gson gson = new Gson();
            ResponseDSM_001 response_dsm = gson.fromJson(jsonObject, typeOfT);

            //  person key item parsing
            try {
                JsonObject jsonObject1 = json.getAsJsonObject();
                // Example: "person_key_1": {"value":"10","yn_apply":"Y"} becomes a PersonKeyInfo
                // with key person_key_1, value 10 and yn_apply Y.
                for (String key : jsonObject1.keySet()) {
                    if (key != null && key.startsWith("person_key_")) {
                        JsonObject jsonObject2 = jsonObject1.getAsJsonObject(key);
                        PersonKeyInfo person_key = new PersonKeyInfo();
                        person_key.key = key;
                        // A person_key_ entry that is not an object, or lacks yn_apply or value,
                        // throws here; the catch prints it and stops the loop, keeping the entries
                        // already added.
                        person_key.yn_apply = jsonObject2.get("yn_apply").getAsString();
                        person_key.value = jsonObject2.get("value").getAsString();
                        response_dsm.person_key_list.add(person_key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returned even when person-key parsing failed, so the fixed settings still reach the
            // caller.
            return response_dsm;
        }
    }
}
