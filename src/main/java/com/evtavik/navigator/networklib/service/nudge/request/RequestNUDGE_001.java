/*
 * Query-parameter request for the nudge GET call. Each parameter is an ItemString that pairs a
 * query name with a value. Field initialization and the constructor give every item its name and
 * fix the values of "ver", "if" and "response_format". Callers fill the remaining values, and
 * buildQuery then passes each item to querySet before the parent assembles the query map.
 */
package com.evtavik.navigator.networklib.service.nudge.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.nudge.NUDGERequestDto;
import com.evtavik.navigator.networklib.service.nudge.NUDGEService;

import java.util.HashMap;

public class RequestNUDGE_001 extends NUDGERequestDto {

    /**
     * Set by a field initializer, so it already exists when the constructor body runs and keeps
     * this fixed value unless a caller replaces it.
     */
    public ItemString ver = new ItemString("ver", "5.3.2");
    public ItemString stb_id;
    public ItemString model_group;
    public ItemString model_name;
    public ItemString ui_name;
    public ItemString response_format;

    public ItemString menu_id;
    public ItemString menu_ids;
    public ItemString nudge_date;

    public RequestNUDGE_001() {
        // The interface id is a query parameter here, unlike the NPS requests, which carry if_no
        // in a JSON header.
        mIf = new ItemString("if", NUDGEService.IF_NUDGE_001);

        stb_id = new ItemString("stb_id");
        model_group = new ItemString("model_group");
        model_name = new ItemString("model_name");
        ui_name = new ItemString("ui_name");
        response_format = new ItemString("response_format", "json");
        menu_id = new ItemString("menu_id");
        menu_ids = new ItemString("menu_ids");
        nudge_date = new ItemString("nudge_date");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every item must go through querySet before super.buildQuery is called, because the
        // parent's buildQuery returns what these calls have set.
        querySet(mIf);
        querySet(ver);
        querySet(stb_id);
        querySet(model_group);
        querySet(model_name);
        querySet(ui_name);
        querySet(response_format);
        querySet(menu_id);
        querySet(menu_ids);
        querySet(nudge_date);
        return super.buildQuery();
    }
}
