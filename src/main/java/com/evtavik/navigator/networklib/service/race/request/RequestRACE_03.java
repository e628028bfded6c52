/*
 * Request for RACEManager's v2 sortedPage call, identified by user and profileId. buildQuery hands
 * both to querySet before the base class returns the map.
 */
package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.race.RACERequestDto;

import java.util.HashMap;

public class RequestRACE_03 extends RACERequestDto
{
// 챔프 추천 API
    public ItemString user = new ItemString("user");
    public ItemString profile_id = new ItemString("profileId");
    @Override
    public HashMap<String, String> buildQuery()
    {
        querySet(user);
        querySet(profile_id);
        return super.buildQuery();
    }
}
