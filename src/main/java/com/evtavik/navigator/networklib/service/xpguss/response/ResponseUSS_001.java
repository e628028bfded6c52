/*
 * Receives a JSON reply through Gson, which reads mIF from the key IF and the other fields from
 * keys spelled like their names.
 */
package com.evtavik.navigator.networklib.service.xpguss.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.xpguss.XPGUSSResponseDto;

import java.util.ArrayList;

 public class ResponseUSS_001 extends XPGUSSResponseDto {
    @SerializedName("IF")
    public String           mIF;
    public String           version;
    public String           ui_name;
    /**
     * Starts empty, so when Gson builds the object through its no-argument constructor and the key
     * is absent, menus stays empty rather than null.
     */
    public ArrayList<MenuImage> menus = new ArrayList<>();
    public String lastPartialVer;

    public class MenuImage {
        public String fg_menu   ;
        public String nm_zip    ;
        public String rk        ;
        public String fg_cug    ;
        public String cmd       ;
        public String map_key   ;
        public String menu_ver  ;
    }
}
