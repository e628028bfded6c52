/*
 * Log switch request that registers its three device fields through querySet and then lets the
 * parent's buildQuery produce the map returned to the caller.
 */
package com.evtavik.navigator.networklib.service.logswitch.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.logswitch.LogSwitchRequestDto;

import java.util.HashMap;

/**
 *
 *
 * 로그 스위치 요청dto
 *
 */
public class RequestLogswitch_001 extends LogSwitchRequestDto {

    public ItemString model_name = new ItemString("model_name");
    public ItemString fw_ver = new ItemString("fw_ver");
    public ItemString stb_mac = new ItemString("stb_mac");



    @Override
    public HashMap<String, String> buildQuery() {

        querySet(model_name);
        querySet(fw_ver);
        querySet(stb_mac);

        // Runs after the three querySet calls, so the parent builds the returned map once every
        // field has been registered.
        return super.buildQuery();
    }
}
