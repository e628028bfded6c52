/*
 * Holds a channel list grouped by genre code: each ChannelInfo carries a genre name and code, a
 * count and its ChannelItem entries. Gson fills the nested lists from matching JSON keys, and the
 * toString overrides chain through them, since ArrayList.toString calls each element's toString,
 * giving one readable dump for logs.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * 채널(장르코드)별 채널 목록 조회 응답 Class
 */
public class ResponseEUXP_013 extends EUXPResponseDto {

    @SerializedName("IF")
    public String mIf;
    public String request_time;
    public ArrayList<ChannelInfo> channel;

    @Override
    public String toString() {
        // result and reason come from EUXPResponseDto; a null field prints as the text null rather
        // than throwing.
        return "ResponseEUXP_013{" +
                "mIf='" + mIf + '\'' +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                ", request_time='" + request_time + '\'' +
                ", channel=" + channel +
                '}';
    }

    public static class ChannelInfo {
        public String newui_gnr_nm;
        public String newui_gnr_cd;
        public String total_count;
        public ArrayList<ChannelItem> channels;

        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "channels=" + channels +
                    ", newui_gnr_nm='" + newui_gnr_nm + '\'' +
                    ", total_count=" + total_count +
                    ", mGnrCd=" + newui_gnr_cd +
                    '}';
        }

        public static class ChannelItem {
            public String no_ch;
            public String nm_ch;
            public String id_svc;
            public String cd_area;

            @Override
            public String toString() {
                return "ChannelItem{" +
                        "no_ch=" + no_ch +
                        ", nm_ch='" + nm_ch + '\'' +
                        ", id_svc=" + id_svc +
                        ", cd_area=" + cd_area +
                        '}';
            }
        }
    }

}
