/*
 * Request for RACEManager's topRank call, identified by user and profileId and carrying the six
 * header-style items. buildQuery passes all eight to querySet in field order and returns the base
 * class's map.
 */
package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.race.RACERequestDto;

import java.util.HashMap;

public class RequestRACE_06 extends RACERequestDto
{
// // 유아동_ 탑세개 프로그램 조회 API
    public ItemString content_type = new ItemString("content-type");
    public ItemString client_id = new ItemString("Client_ID");
    public ItemString time_stamp = new ItemString("TimeStamp");
    public ItemString auth_val = new ItemString("Auth_Val");
    public ItemString api_key = new ItemString("Api_Key");
    public ItemString trace = new ItemString("Trace");
    public ItemString user = new ItemString("user");
    public ItemString profile_id = new ItemString("profileId");

    /**
     * The item set and order match RequestRACE_07, so a change to the shared fields has to be made
     * in both classes.
     */
    @Override
    public HashMap<String, String> buildQuery()
    {
        querySet(content_type);
        querySet(client_id);
        querySet(time_stamp);
        querySet(auth_val);
        querySet(api_key);
        querySet(trace);
        querySet(user);

        querySet(profile_id);
        return super.buildQuery();
    }
}
