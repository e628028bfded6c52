/*
 * Request for RACEManager's todayLessonBridge call. buildQuery hands ten items to querySet: first
 * user, profileId, complete and ReferenceTitle, then six items named like header fields. It then
 * returns the base buildQuery result, which RACEManager passes as the query map.
 */
package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.race.RACERequestDto;

import java.util.HashMap;

public class RequestRACE_04 extends RACERequestDto
{
// // 유아동_ 교육카테고리_Bridge API
    public ItemString content_type = new ItemString("content-type");
    public ItemString client_id = new ItemString("Client_ID");
    public ItemString time_stamp = new ItemString("TimeStamp");
    public ItemString auth_val = new ItemString("Auth_Val");
    public ItemString api_Key = new ItemString("Api_Key");
    public ItemString trace = new ItemString("Trace");
    public ItemString user = new ItemString("user");
    public ItemString profile_id = new ItemString("profileId");
    public ItemString complete = new ItemString("complete");
    public ItemString reference_title = new ItemString("ReferenceTitle");

    @Override
    public HashMap<String, String> buildQuery()
    {
        querySet(user);
        querySet(profile_id);
        querySet(complete);
        querySet(reference_title);


        // These six items named like header fields go to querySet here. They are separate from
        // request.header, which RACEManager passes on its own as the header map.
        querySet(content_type);
        querySet(client_id);
        querySet(time_stamp);
        querySet(auth_val);
        querySet(api_Key);
        querySet(trace);
        return super.buildQuery();
    }
}
