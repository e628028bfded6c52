/*
 * Declares the Retrofit endpoints for a remote service under /metv/v5. The endpoints cover
 * bookmarks, watch history, purchases, settings, VOD comments, like/hate grades, shop-item and
 * dock bookmarks, and fast-watch channel data. Retrofit builds the implementation from the
 * annotations. Each method takes a caller-built header map plus either a query map, sent in the
 * URL, or a request object, serialized as the body. Two dock calls also take an Integer tag. Each
 * method returns an unexecuted Call typed to its response class, and nothing is sent until the
 * caller executes or enqueues that Call. Alongside the methods sit IF-ME-nnn string codes, which
 * the interface itself never reads.
 */
package com.evtavik.navigator.networklib.service.metv;

import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_022;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_027;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_037;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_039;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_042;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_043;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_047;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_052;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_058;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_061;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_094;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_112;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_113;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_131;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_212;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_412;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_413;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_011;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_014;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_021;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_022;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_023;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_024;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_026;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_027;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_031;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_033;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_035;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_036;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_037;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_039;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_041;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_042;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_043;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_044;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_046;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_047;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_051;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_052;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_057;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_058;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_061;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_091;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_092;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_093;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_094;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_095;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_111;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_112;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_113;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_124;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_131;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_212;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_221;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_222;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_311;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_312;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_313;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_411;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_412;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_413;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_414;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

/**
 * Obtained through Retrofit.create, whose base URL supplies scheme and host. Every path here
 * starts with a slash, so Retrofit resolves it from the host root and drops any path segment in
 * the base URL. Request bodies are serialized by whatever converter factory that Retrofit instance
 * was built with. Several paths are shared by more than one method, told apart only by HTTP method
 * or, where the method is also the same, by body type.
 */
public interface METVService {

    /**
     * Interface fields are implicitly public static final. As compile-time String constants, their
     * values are inlined into calling classes, so an edit reaches those callers only after they
     * are recompiled.
     */
    String IF_ME_010 = "IF-ME-010";

    /**
     * 북마크 전체 조회 호출 함수, 마이박스의 뷰(전편보기) 목록 조회 UAA 처리.
     */
    @GET("/metv/v5/bookmark/bookmark")
    Call<ResponseME_011> requestBookmarkRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Only placement links a code to a method, so check callers before moving or renumbering one.
     * The next method overloads requestBookmarkRead: Java picks the GET list read for a query map
     * and the POST add for a RequestME_012, so the argument type alone decides which endpoint is
     * hit.
     */
    String IF_ME_011 = "IF-ME-011";

    /**
     * 북마크 단독 등록 호출 함수, 마이박스의 뷰(전편보기) 목록 추가 UAA 처리.
     */
    @POST("/metv/v5/bookmark/bookmark/add")
    Call<ResponseME_012> requestBookmarkRead(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_012 request);
    /**
     * The following delete is a POST to a separate /del path, so the bookmark to remove is
     * identified only by the RequestME_013 body, not by the URL.
     */
    String IF_ME_012 = "IF-ME-012";

    /**
     * 북마크 단독 삭제 호출 함수, 마이박스의 뷰(전편보기) 목록 삭제 UAA 처리.
     */
    @POST("/metv/v5/bookmark/bookmark/del")
    Call<ResponseME_013> requestBookmarkDelete(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_013 request);

    /**
     * The key-level read below sends its key as a query parameter. Retrofit sends only the entries
     * present in the map, so a key the caller leaves out is simply absent from the URL.
     */
    String IF_ME_013 = "IF-ME-013";

    /**
     * 북마크 키 단위 조회 호출 함수.
     */
    @GET("/metv/v5/bookmark/bookmarkunique")
    Call<ResponseME_014> requestBookmarkKeyRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_014 = "IF-ME-014";

    /**
     * Keep Watching, 최근 VOD 시청기록 조회 API
     */
    @GET("/metv/v5/watch/season")
    Call<ResponseME_021> requestRecentWatchVodRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Recent-watch read and delete share the /watch/season prefix. The delete carries its
     * selection in a RequestME_022 body rather than in query parameters.
     */
    String IF_ME_021 = "IF-ME-021";

    /**
     * Keep Watching, 최근 삭제 API
     */
    @POST("/metv/v5/watch/season/del")
    Call<ResponseME_022> requestSeasonDelete(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_022 body);

    String IF_ME_022 = "IF-ME-022";

    /**
     * Last See VOD, 마지막 시청 VOD 조회 API
     */
    @GET("/metv/v5/watch/lastseries")
    Call<ResponseME_023> requestLastSeries(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The last-series and last-play-time reads are independent GETs. Any order between them, such
     * as finding the series before asking for its episode position, must be kept by the caller.
     */
    String IF_ME_023 = "IF-ME-023";

    /**
     * Last See episode, 특정 시리즈 마지막 시청 에피소드 조회 API
     */
    @GET("/metv/v5/watch/lastplaytime")
    Call<ResponseME_024> requestLastPlayTime(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_024 = "IF-ME-024";

    /**
     * 전편보기(External VOD) 최근 VOD 시청기록 조회 API
     */
    @GET("/metv/v5/watch/extwatch")
    Call<ResponseME_026> requestExtRecentWatchVodRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The next call is a POST that submits a RequestME_027 body, unlike the extwatch read above. A
     * Retrofit Call runs only once, so a retry needs call.clone() or a fresh method call.
     */
    String IF_ME_026 = "IF-ME-026";

    /**
     * 전편보기 VOD 시청기록 호출 API
     */
    @POST("/metv/v5/watch/ottwatch")
    Call<ResponseME_027> requestOttWatch(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_027 body);

    String IF_ME_027 = "IF-ME-027";
    /**
     * 일반 구매 목록 조회
     */
    @GET("/metv/v5/purchase/general")
    Call<ResponseME_031> requestGeneralPurchaseList(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * General, fixed-charge and possession purchase lists are all GETs under /purchase. Each is
     * filtered solely by the query map the caller fills.
     */
    String IF_ME_031 = "IF-ME-031";
    /**
     * 정액 구매 목록 조회
     */
    @GET("/metv/v5/purchase/fixedcharge")
    Call<ResponseME_033> requestFixedChargeMenuList(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_033 = "IF-ME-033";
    /**
     * 소장 구매 목록 조회
     */
    @GET("/metv/v5/purchase/possession")
    Call<ResponseME_035> requestProssessionPurchaseRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The fixed-charge list below is read from the /setting path, not from the /purchase path used
     * by requestFixedChargeMenuList. The two return different response types and must not be
     * swapped.
     */
    String IF_ME_035 = "IF-ME-035";

    /**
     * 정액 요금 목록 조회
     */
    @GET("/metv/v5/setting/fixedchargelist")
    Call<ResponseME_036> requestFixedChargeList(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * requestPurchaseListUpdate posts a RequestME_037 to the dispctrl path. Which entries to show
     * or hide is carried only in that body.
     */
    String IF_ME_036 = "IF-ME-036";
    /**
     * 消化リスト表示非表示API
     */
    @POST("/metv/v5/purchase/dispctrl")
    Call<ResponseME_037> requestPurchaseListUpdate(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_037 body);

    String IF_ME_037 = "IF-ME-037";
    /***
     * 결제 확인 설정 요청
     */
    @POST("/metv/v5/setting/chargeconfirm")
    Call<ResponseME_039> requestChargeConfirm(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_039 body);

    /**
     * Section-repeat settings form a trio: a GET on the base path, and POSTs on /add and /del,
     * each with its own request type.
     */
    String IF_ME_039 = "IF-ME-039";
    /***
     * MyBox > 設定 > 視聴履歴設定 >区間リピートの設定値要請
     */
    @GET("/metv/v5/setting/sectionrepeat")
    Call<ResponseME_041> requestSectionRepeatRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_041 = "IF-ME-041";
    /***
     * MyBox > 設定 > 視聴履歴設定 > 区間リピートの設定追加
     */
    @POST("/metv/v5/setting/sectionrepeat/add")
    Call<ResponseME_042> requestSectionRepeatCreate(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_042 body);

    String IF_ME_042 = "IF-ME-042";
    /***
     * 区間リピートの設定削除
     */
    @POST("/metv/v5/setting/sectionrepeat/del")
    Call<ResponseME_043> requestSectionRepeatDelete(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_043 body);

    /**
     * Child-safety and Kzone settings share one pattern. A GET reads the setting, and a POST to
     * the same path plus /add changes it, with the new values in the body.
     */
    String IF_ME_043 = "IF-ME-043";
    /****
     * MyBox > 設定 > 子供安心ロック設定要請
     */
    @GET("/metv/v5/setting/childsafety")
    Call<ResponseME_044> requestChildSafetySettingRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_044 = "IF-ME-044";

    /***
     * 자녀 안심 설정 변경 요청
     */
    @POST("/metv/v5/setting/childsafety/add")
    Call<ResponseME_045> requestChildSafetySettingUpdate(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_045 body);

    String IF_ME_045 = "IF-ME-045";

    /***
     * Kzone 설정 조회
     */
    @GET("/metv/v5/setting/kzonesetting")
    Call<ResponseME_046> requestKzoneSettingRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_046 = "IF-ME-046";

    /***
     * Kzone 설정 변경
     */
    @POST("/metv/v5/setting/kzonesetting/add")
    Call<ResponseME_047> requestKzoneSettingUpdate(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_047 body);

    /**
     * The nickname read and change use different paths; the change adds a /change suffix and takes
     * a RequestME_052 body.
     */
    String IF_ME_047 = "IF-ME-047";

    /***
     * 셋톱 닉네임 조회
     */
    @GET("/metv/v5/setting/stbnickname")
    Call<ResponseME_051> requestStbNickname(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_051 = "IF-ME-051";

    /***
     * 셋톱 닉네임 변경
     */
    @POST("/metv/v5/setting/stbnickname/change")
    Call<ResponseME_052> requestChangeNickName(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_052 body);

    /**
     * The user-config read and update hit the identical path. Only the HTTP method and the
     * RequestME_058 body distinguish the update.
     */
    String IF_ME_052 = "IF-ME-052";

    /**
     * 사용자 설정 조회
     */
    @GET("/metv/v5/setting/user-config")
    Call<ResponseME_057> requestUserConfigRead(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_057 = "IF-ME-057";

    /**
     * 사용자 설정 변경
     */
    @POST("/metv/v5/setting/user-config")
    Call<ResponseME_058> requestUserConfigUpdate(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_058 body);

    /**
     * The direct-view request is a POST whose parameters are all in the RequestME_061 body.
     */
    String IF_ME_058 = "IF-ME-058";

    /**
     * DataMart 바로보기 요청
     */
    @POST("/metv/v5/datamart/directview")
    Call<ResponseME_061> requestDirectView(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_061 body);

    String IF_ME_061 = "IF-ME-061";

    /**
     * Comment 목록 조회
     */
    @GET("/metv/v5/vodcomments/commentlist")
    Call<ResponseME_091> requestVodCommentList(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_091 = "IF-ME-091";

    /**
     * Reads comment statistics from commentstat. Like the comment list read above it, it is a GET
     * whose filters go entirely in the query map.
     */
    @GET("/metv/v5/vodcomments/commentstat")
    Call<ResponseME_092> requestVodCommentRatio(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_092 = "IF-ME-092";

    /**
     * VOD comment 조회
     */
    @GET("/metv/v5/vodcomments/comments")
    Call<ResponseME_093> requestVodComment(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The comments path serves both the single read (GET with a query map) and registration (POST
     * with a RequestME_094 body).
     */
    String IF_ME_093 = "IF-ME-093";

    /**
     * VOD Comment 등록
     */
    @POST("/metv/v5/vodcomments/comments")
    Call<ResponseME_094> requestAddVodComment(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_094 body);

    String IF_ME_094 = "IF-ME-094";

    /**
     * VOD 댓글 등록 여부 조회
     */
    @GET("/metv/v5/vodcomments/commentyn")
    Call<ResponseME_095> requestVodCommentYN(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The three OTT bookmark calls that follow all use one path, bookmark-ott.
     */
    String IF_ME_095 = "IF-ME-095";



    /**
     * Reads OTT bookmarks. It shares its name with the POST below, and Java overload resolution on
     * a query map versus a RequestME_112 chooses which request is built.
     */
    @GET("/metv/v5/bookmark/bookmark-ott")
    Call<ResponseME_111> requestHebBookmarkRead(@HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> queryMap);

    /**
     * Both this and requestHebBookmarkDelete are POSTs to the same bookmark-ott path. Only the
     * body contents of RequestME_112 versus RequestME_113 let the server tell registration from
     * deletion.
     */
    @POST("/metv/v5/bookmark/bookmark-ott")
    Call<ResponseME_112> requestHebBookmarkRead(@HeaderMap HashMap<String, String> header, @Body RequestME_112 body);
    /**
     * These two codes are declared together after both overloads rather than after each method.
     */
    String IF_ME_111 = "IF-ME-111";
    String IF_ME_112 = "IF-ME-112";

    /**
     * The delete has the same HTTP method and path as the POST above, so the request type passed
     * here is what separates it on the wire.
     */
    @POST("/metv/v5/bookmark/bookmark-ott")
    Call<ResponseME_113> requestHebBookmarkDelete(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_113 request);

    String IF_ME_113 = "IF-ME-113";

    /**
     * 시리즈 시청 회차 조회
     */
    @GET("/metv/v5/watch/seriesplaytime")
    Call<ResponseME_124> requestSeriesPlayTime(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The series play-time read is a plain GET. The series it asks about goes in the query map.
     */
    String IF_ME_124 = "IF-ME-124";

    /**
     * 결제 내역 조회
     */
    @POST("/metv/v5/purchase/payment")
    Call<ResponseME_131> requestPaymentHistoryList(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_131 body);

    /**
     * Payment history is read with a POST. Its filters travel in a RequestME_131 body, and no
     * query map is taken.
     */
    String IF_ME_131 = "IF-ME-131";

    /**
     * BTV 좋아요/싫어요 등록 요청
     */
    @GET("/metv/v5/bookmark/registerLikeHate")
    Call<ResponseME_311> requestRegBtvGrade (
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Registering a like or hate uses a GET, so the grade and its target ride in the query string
     * and appear in the request URL.
     */
    String IF_ME_311 = "IF-ME-311";

    /**
     * BTV 좋아요/싫어요 조회 요청
     */
    @GET("/metv/v5/bookmark/getLikeHate")
    Call<ResponseME_312> requestGetBtvGrade (
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    String IF_ME_312 = "IF-ME-312";

    /**
     * BTV 좋아요/싫어요 다중 조회 요청
     */
    @GET("/metv/v5/bookmark/getLikeHateMulti")
    Call<ResponseME_313> requestGetBtvGradeMulti (
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The multi-grade read below differs from the single read only by path and response type. How
     * several targets are encoded in the query map is up to the caller.
     */
    String IF_ME_313 = "IF-ME-313";

    /**
     * AI 쇼핑 상품 북마크 확인
     */
    @GET("/metv/v5/bookmark/bookmark-shopitem/confirm")
    Call<ResponseME_414> requestConfirmAiShopItemBookmark (
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * The AI shop-item confirm check uses a /confirm suffix. The plain bookmark-shopitem path
     * below is shared by read, register and delete.
     */
    String IF_ME_411 = "IF-ME-411";

    /**
     * AI 쇼핑 상품 북마크 등록
     */
    @POST("/metv/v5/bookmark/bookmark-shopitem")
    Call<ResponseME_412> requestRegAiShopItemBookmark (
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_412 body);

    /**
     * The read below GETs the same bookmark-shopitem path that register and delete POST to.
     */
    String IF_ME_412 = "IF-ME-412";

    /**
     * AI 쇼핑 상품 북마크 조회
     */
    @GET("/metv/v5/bookmark/bookmark-shopitem")
    Call<ResponseME_411> requestGetAiShopItemBookmark (
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Follows the read call, which returns ResponseME_411.
     */
    String IF_ME_414 = "IF-ME-414";

    /**
     * AI SHOP 삭제
     */
    @POST("/metv/v5/bookmark/bookmark-shopitem")
    Call<ResponseME_413> requestDelAiShopItemBookmark (
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_413 body);

    /**
     * Register and delete both POST to bookmark-shopitem with no suffix, so only the RequestME_412
     * or RequestME_413 body tells the server which action is meant.
     */
    String IF_ME_413 = "IF-ME-413";

    /**
     * 독 메뉴 앱 등록
     */
    @POST("/metv/v5/bookmark/bookmark-dock")
    Call<ResponseME_212> requestDockMenuAppRegister(
            @HeaderMap HashMap<String, String> header,
            @Body RequestME_212 body, @Tag Integer tag);

    String IF_ME_212 = "IF-ME-212";

    /**
     * 독 메뉴 앱 목록 조회
     */
    @GET("/metv/v5/bookmark/bookmark-dock")
    Call<ResponseME_211> requestDockMenuAppWishList(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params, @Tag Integer tag);

    /**
     * The dock list read and the dock register share one path, distinguished by GET versus POST.
     * Both accept a tag, so the same Integer scheme can label either.
     */
    String IF_ME_211 = "IF-ME-211";


    /**
     * Fast Watch 채널 조회API
     */
    @GET("/metv/v5/watch/fastchwatch-ch")
    Call<ResponseME_222> requestFastWatchCh(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Fast-watch channel and genre data come from two separate GETs with their own response types.
     * Joining channels to genres is left to the caller.
     */
    String IF_ME_222 = "IF-ME-222";

    /**
     * Fast Watch 장르 조회API
     */
    @GET("/metv/v5/watch/fastchwatch-genre")
    Call<ResponseME_221> requestFastWatchGenre(
            @HeaderMap HashMap<String, String> header,
            @QueryMap HashMap<String, String> params);

    /**
     * Last code in the interface. Like the others, it is only a String value and has no effect on
     * any request built above.
     */
    String IF_ME_221 = "IF-ME-221";
}
