/*
 * Request for RACEManager's todayLesson call. Besides the user and profileId identity, it carries
 * the week of the year, the day of the week, a ReferenceTitle and a menu_stb_svc_id. buildQuery
 * feeds these and the six header-style items to querySet, then returns the map built by the base
 * class.
 */
package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.race.RACERequestDto;

import java.util.HashMap;

public class RequestRACE_05 extends RACERequestDto
{
// // 유아동_ 연령별 콘텐츠 조회 API
    public ItemString content_type = new ItemString("content-type");
    public ItemString client_id = new ItemString("Client_ID");
    public ItemString time_stamp = new ItemString("TimeStamp");
    public ItemString auth_val = new ItemString("Auth_Val");
    public ItemString api_key = new ItemString("Api_Key");
    public ItemString trace = new ItemString("Trace");
    public ItemString user = new ItemString("user");
    public ItemString profile_id = new ItemString("profileId");

    /**
     * Both values are plain strings, and nothing here checks their format or range, so the caller
     * must supply values the endpoint accepts.
     */
    public ItemString week_of_year = new ItemString("weekOfYear");
    public ItemString day_of_week = new ItemString("dayOfWeek");

    public ItemString reference_title = new ItemString("ReferenceTitle");
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");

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
        querySet(week_of_year);
        querySet(day_of_week);
        querySet(user);
        querySet(reference_title);
        querySet(menu_stb_svc_id);
        return super.buildQuery();
    }
}
