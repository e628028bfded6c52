/*
 * Holds log values for one VOD playback as public fields with no behavior. A JSON object sits
 * beside plain string fields, and every field starts null.
 */
package com.evtavik.google.tv.player.vod.data;

import org.json.JSONObject;

public class LogData {
    /**
     * 기본 로그정보
     */
    public JSONObject race;
    public String pairingId;
    public String app_typ_cd;
    public String dvc_typ_cd;
    public String profile_id;
    public String profile_typ_cd;
    public String product_id;
    public String purchase;
    public String paid;
    public String menuId;
    public String list_price;
    public String payment_price;
    public String monthly_type;
    public String genre_text;
    public String genre_code;
}
