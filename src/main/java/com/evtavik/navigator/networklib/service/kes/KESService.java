/*
 * Declares the KES HTTP API for Retrofit: each method is a POST to a fixed path that sends the
 * given map as headers and the request object as the body, and returns a Call typed to the
 * matching response class. KESManager obtains an implementation from RestApi and invokes one
 * method per request type, enqueueing the result at once. The string constants spell the same
 * numbers in IF-KES-nnn form.
 */
package com.evtavik.navigator.networklib.service.kes;

import com.evtavik.navigator.networklib.service.kes.request.RequestKES_001;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_002;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_003;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_004;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_005;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_101;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_102;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_103;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_104;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_105;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_106;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_107;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_108;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_109;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_110;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_111;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_112;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_113;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_114;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_115;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_116;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_117;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_118;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_119;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_120;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_121;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_122;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_500;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_501;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_550;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_551;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_552;
import com.evtavik.navigator.networklib.service.kes.request.RequestKES_553;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_001;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_002;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_003;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_004;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_005;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_101;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_102;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_103;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_104;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_105;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_106;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_107;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_108;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_109;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_110;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_111;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_112;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_113;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_114;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_115;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_116;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_117;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_118;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_119;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_120;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_121;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_122;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_500;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_501;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_550;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_551;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_552;
import com.evtavik.navigator.networklib.service.kes.response.ResponseKES_553;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every method pairs RequestKES_n with ResponseKES_n of the same number, so the response type
 * follows from the request class alone. A Retrofit Call runs only once, so since KESManager
 * enqueues it right away, a retry needs call.clone() or a fresh request call.
 */
public interface KESService {

    /**
     * Interface fields are implicitly public static final; there are 33, one per request class,
     * listed with 004, 005 and 120 to 122 after the reward IDs rather than in numeric order.
     */
    String IF_KES_001 = "IF-KES-001";
    String IF_KES_002 = "IF-KES-002";
    String IF_KES_003 = "IF-KES-003";
    String IF_KES_101 = "IF-KES-101";
    String IF_KES_102 = "IF-KES-102";
    String IF_KES_103 = "IF-KES-103";
    String IF_KES_104 = "IF-KES-104";
    String IF_KES_105 = "IF-KES-105";
    String IF_KES_106 = "IF-KES-106";
    String IF_KES_107 = "IF-KES-107";
    String IF_KES_108 = "IF-KES-108";
    String IF_KES_109 = "IF-KES-109";
    String IF_KES_110 = "IF-KES-110";
    String IF_KES_111 = "IF-KES-111";
    String IF_KES_112 = "IF-KES-112";
    String IF_KES_113 = "IF-KES-113";
    String IF_KES_114 = "IF-KES-114";
    String IF_KES_115 = "IF-KES-115";
    String IF_KES_116 = "IF-KES-116";
    String IF_KES_117 = "IF-KES-117";
    String IF_KES_118 = "IF-KES-118";
    String IF_KES_119 = "IF-KES-119";
    String IF_KES_500 = "IF-KES-500";
    String IF_KES_501 = "IF-KES-501";
    String IF_KES_550 = "IF-KES-550";
    String IF_KES_551 = "IF-KES-551";
    String IF_KES_552 = "IF-KES-552";
    String IF_KES_553 = "IF-KES-553";
    String IF_KES_004 = "IF-KES-004";
    String IF_KES_005 = "IF-KES-005";
    String IF_KES_120 = "IF-KES-120";
    String IF_KES_121 = "IF-KES-121";
    String IF_KES_122 = "IF-KES-122";


    @POST("kes/v1/profile/item")
    Call<ResponseKES_001> requestProfileList(@HeaderMap HashMap<String, String> header, @Body RequestKES_001 request);

    @POST("kes/v1/profile")
    Call<ResponseKES_002> requestProfileEvent(@HeaderMap HashMap<String, String> header, @Body RequestKES_002 request);

    @POST("kes/v1/mystudy/item")
    Call<ResponseKES_003> requestStudyProfile(@HeaderMap HashMap<String, String> header, @Body RequestKES_003 request);

    /**
     * A leading slash starts the path at the host root and drops any path the base URL carries;
     * both forms reach the same endpoint only when the base URL has no path beyond the host.
     */
    @POST("/kes/v1/profile/details/list")
    Call<ResponseKES_004> requestProfilePrefer(@HeaderMap HashMap<String, String> header, @Body RequestKES_004 request);

    @POST("/kes/v1/profile/details/save")
    Call<ResponseKES_005> requestSaveProfilePrefer(@HeaderMap HashMap<String, String> header, @Body RequestKES_005 request);

    /**
     * The level, tendency-reading, tendency-idea and evaluation groups each have an item path and
     * a plain path on consecutive request numbers, and all but evaluation add a report path: 101
     * to 103, 105 to 107, 108 to 110, then 111 and 112.
     */
    @POST("kes/v1/level/english/item")
    Call<ResponseKES_101> requestLevelTestInfo(@HeaderMap HashMap<String, String> header, @Body RequestKES_101 request);

    @POST("kes/v1/level/english")
    Call<ResponseKES_102> requestLevelEnglish(@HeaderMap HashMap<String, String> header, @Body RequestKES_102 request);

    @POST("kes/v1/level/english/report")
    Call<ResponseKES_103> requestLevelEnglishReport(@HeaderMap HashMap<String, String> header, @Body RequestKES_103 request);

    /**
     * reading/report has no item or plain path beside it.
     */
    @POST("kes/v1/reading/report")
    Call<ResponseKES_104> requestReadingReport(@HeaderMap HashMap<String, String> header, @Body RequestKES_104 request);

    @POST("kes/v1/tendency/reading/item")
    Call<ResponseKES_105> requestTendencyReadingItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_105 request);

    @POST("kes/v1/tendency/reading")
    Call<ResponseKES_106> requestTendencyReading(@HeaderMap HashMap<String, String> header, @Body RequestKES_106 request);

    @POST("kes/v1/tendency/reading/report")
    Call<ResponseKES_107> requestTendencyReadingReport(@HeaderMap HashMap<String, String> header, @Body RequestKES_107 request);

    @POST("kes/v1/tendency/idea/item")
    Call<ResponseKES_108> requestTendencyIdeaItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_108 request);

    @POST("kes/v1/tendency/idea")
    Call<ResponseKES_109> requestTendencyIdea(@HeaderMap HashMap<String, String> header, @Body RequestKES_109 request);

    @POST("kes/v1/tendency/idea/report")
    Call<ResponseKES_110> requestTendencyIdeaReport(@HeaderMap HashMap<String, String> header, @Body RequestKES_110 request);

    @POST("kes/v1/evaluation/item")
    Call<ResponseKES_111> requestEvaluationItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_111 request);

    @POST("kes/v1/evaluation")
    Call<ResponseKES_112> requestEvaluation(@HeaderMap HashMap<String, String> header, @Body RequestKES_112 request);

    /**
     * monthly/report, also on its own, is the only call numbered 113.
     */
    @POST("kes/v1/monthly/report")
    Call<ResponseKES_113> requestMonthlyReport(@HeaderMap HashMap<String, String> header, @Body RequestKES_113 request);

    /**
     * The myreport paths for 119 to 122 are slash-rooted, like the profile details, motion save,
     * activity and reward paths, unlike the other paths from the profile item path onward.
     */
    @POST("/kes/v1/myreport/watchtotal/list")
    Call<ResponseKES_119> requestViewReportData(@HeaderMap HashMap<String, String> header, @Body RequestKES_119 request);

    @POST("/kes/v1/myreport/todaylearn/status/statistics/list")
    Call<ResponseKES_120> requestAttendanceData(@HeaderMap HashMap<String, String> header, @Body RequestKES_120 request);

    /**
     * 121 and 122 share the todaylearn/status prefix, ending in list and save.
     */
    @POST("/kes/v1/myreport/todaylearn/status/list")
    Call<ResponseKES_121> requestStudyInfo(@HeaderMap HashMap<String, String> header, @Body RequestKES_121 request);

    @POST("/kes/v1/myreport/todaylearn/status/save")
    Call<ResponseKES_122> requestSaveTodayLearn(@HeaderMap HashMap<String, String> header, @Body RequestKES_122 request);

    /**
     * 114 to 116 fetch item data; 117 posts to the slash-rooted /kes/v1/motion, so the two motion
     * calls resolve differently whenever the base URL carries a path.
     */
    @POST("kes/v1/english/item")
    Call<ResponseKES_114> requestEnglishItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_114 request);

    @POST("kes/v1/oid/item")
    Call<ResponseKES_115> requestOidItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_115 request);

    @POST("kes/v1/motion/item")
    Call<ResponseKES_116> requestMotionItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_116 request);

    @POST("/kes/v1/motion")
    Call<ResponseKES_117> requestSaveMotion(@HeaderMap HashMap<String, String> header, @Body RequestKES_117 request);

    /**
     * 118 posts to activity/report even though its method is named requestActiveItem.
     */
    @POST("/kes/v1/activity/report")
    Call<ResponseKES_118> requestActiveItem(@HeaderMap HashMap<String, String> header, @Body RequestKES_118 request);


// --------------------------------- ZemStone ---------------------------------------------

    @POST("/kes/v1/reward/goods/list")
    Call<ResponseKES_500> requestZemStoneList(@HeaderMap HashMap<String, String> header, @Body RequestKES_500 request);

    /**
     * In the reward block, 500 lists goods, 501 posts a purchase to goods/purc, and 550 to 553
     * cover the user's zemstone count, history, issuance and issuance check, all on slash-rooted
     * paths.
     */
    @POST("/kes/v1/reward/goods/purc")
    Call<ResponseKES_501> requestSendZemStonePurchase(@HeaderMap HashMap<String, String> header, @Body RequestKES_501 request);

    @POST("/kes/v1/reward/zemstone/user")
    Call<ResponseKES_550> requestZemStoneCount(@HeaderMap HashMap<String, String> header, @Body RequestKES_550 request);

    @POST("/kes/v1/reward/zemstone/hist")
    Call<ResponseKES_551> requestZemStoneHistory(@HeaderMap HashMap<String, String> header, @Body RequestKES_551 request);

    @POST("/kes/v1/reward/zemstone/isue")
    Call<ResponseKES_552> requestZemStoneIssuance(@HeaderMap HashMap<String, String> header, @Body RequestKES_552 request);

    /**
     * isued_check uses an underscore unlike the other reward segments; Retrofit sends the path
     * exactly as written, so it must match the server character for character.
     */
    @POST("/kes/v1/reward/zemstone/isued_check")
    Call<ResponseKES_553> requestZemStoneIssuanceCheck(@HeaderMap HashMap<String, String> header, @Body RequestKES_553 request);

}
