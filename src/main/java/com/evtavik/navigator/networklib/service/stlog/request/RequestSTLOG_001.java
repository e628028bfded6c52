/*
 * Holds one statistics-log entry as ItemString fields, each built with the same string as its
 * field name, and turns them into the query map for the GET call.
 */
package com.evtavik.navigator.networklib.service.stlog.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.stlog.STLOGRequestDto;

import java.util.HashMap;

public class RequestSTLOG_001 extends STLOGRequestDto {
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString stb_model = new ItemString("stb_model");
    public ItemString sw_version = new ItemString("sw_version");
    public ItemString ui_version = new ItemString("ui_version");
    public ItemString req_time = new ItemString("req_time");
    public ItemString log_type = new ItemString("log_type");
    public ItemString prev_menu = new ItemString("prev_menu");
    public ItemString move_type = new ItemString("move_type");
    public ItemString upper_menu = new ItemString("upper_menu");
    public ItemString curr_menu = new ItemString("curr_menu");
    public ItemString play_time = new ItemString("play_time");
    public ItemString app_info = new ItemString("app_info");

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(sw_version);
        querySet(stb_model);
        querySet(stb_id);
        querySet(ui_version);
        querySet(req_time);
        querySet(log_type);
        querySet(prev_menu);
        querySet(move_type);
        querySet(curr_menu);
        querySet(upper_menu);
        querySet(play_time);
        querySet(app_info);
        return super.buildQuery();
    }
}
