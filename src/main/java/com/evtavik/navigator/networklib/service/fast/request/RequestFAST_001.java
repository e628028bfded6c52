/*
 * Request for interface IF-HEB-FAST-001. The constructor creates one named query item per
 * parameter and presets the interface id. buildQuery registers each item with querySet and then
 * lets the parent build the map.
 */
package com.evtavik.navigator.networklib.service.fast.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.fast.FASTRequestDto;

import java.util.HashMap;

public class RequestFAST_001 extends FASTRequestDto {

    public ItemString stb_id;               //단말 고유 번호
    public ItemString poc_type;             //단말 혹은 요청하는 기기의 타입정보
    public ItemString episode_id;           //채널이 가지고 있는 프로그램의 고유번호
    public ItemString channel_id;           //채널의 고유 번호

    public RequestFAST_001() {
        stb_id = new ItemString("stb_id");
        // if_id is not declared here, so it comes from a parent class; it is given a fixed value
        // so callers need not set it.
        if_id = new ItemString("if_id", "IF-HEB-FAST-001");
        poc_type = new ItemString("poc_type");
        episode_id = new ItemString("episode_id");
        channel_id = new ItemString("channel_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stb_id);
        querySet(if_id);
        querySet(poc_type);
        querySet(episode_id);
        querySet(channel_id);
        // Called after all five querySet calls, so the map the parent builds can include every
        // item.
        return super.buildQuery();
    }
}
