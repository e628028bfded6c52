/*
 * Declares seven Retrofit GET calls that share one shape: the caller supplies the whole relative
 * path, a header map and a query map, and only the response type differs. RACEManager supplies the
 * path strings and the maps, so an endpoint change is made there rather than here.
 */
package com.evtavik.navigator.networklib.service.race;

import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_01;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_02;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_03;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_04;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_05;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_06;
import com.evtavik.navigator.networklib.service.race.response.ResponseRACE_07;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RACEService
{
    /**
     * One identifier per numbered call, following the same 01 to 07 numbering as the request and
     * response classes.
     */
    String IF_RACE_01 = "IF-RACE-01";
    String IF_RACE_02 = "IF-RACE-02";
    String IF_RACE_03 = "IF-RACE-03";
    String IF_RACE_04 = "IF-RACE-04";
    String IF_RACE_05 = "IF-RACE-05";
    String IF_RACE_06 = "IF-RACE-06";
    String IF_RACE_07 = "IF-RACE-07";

    /**
     * {PATH} is the entire relative URL, and encoded = true stops the slashes in a multi-segment
     * path such as "/v1/RELATED.TVPROGRAM.PAGE/page" from being percent-encoded. The parameters
     * are typed HashMap, so callers must pass a HashMap rather than any Map. A null map, key or
     * value makes Retrofit throw when the call is built.
     */
    @GET("{PATH}")
    Call<ResponseRACE_01> requestRecommContensList(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 유사 VOD 추천 API
    @GET("{PATH}")
    Call<ResponseRACE_02> requestPagingRecommContentsList(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 챔프 추천 API
    @GET("{PATH}")
    Call<ResponseRACE_03> requestZemKidsApi(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 유아동_ 교육카테고리_Bridge 조회
    @GET("{PATH}")
    Call<ResponseRACE_04> requestTodayEduBridge(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 유아동_ 교육 카테고리_ 콘텐츠 조회
    @GET("{PATH}")
    Call<ResponseRACE_05> requestTodayEduPlayList(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 유아동_ 키즈랭킹 조회 API
    @GET("{PATH}")
    Call<ResponseRACE_06> requestTopThreeData(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);

    // 유아동_ 톡앤플레이 선호캐릭터 카테고리 조회 API
    @GET("{PATH}")
    Call<ResponseRACE_07> requestPreferCharacter(@Path(encoded = true, value = "PATH") String urlPath, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> queries);


}
