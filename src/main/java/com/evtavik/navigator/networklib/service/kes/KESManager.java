/*
 * Routes KES requests to a Retrofit service built for the kesapi URL key. checkRequest reports
 * whether a RestApiRequest belongs here, which holds for any KESRequestDto. request then picks the
 * KESService method by the concrete request class, passes the header map and the request body, and
 * enqueues the call with the request's callback. mService is the only state: the constructor
 * builds it with the default timeout, and changeInterceptor swaps in a service built with an extra
 * interceptor, after which every later request goes through the new instance.
 */
package com.evtavik.navigator.networklib.service.kes;

import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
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

import okhttp3.Interceptor;

import retrofit2.Call;

public class KESManager extends BaseManager {

    /**
     * Static constant, so getUrlKey returns it even while the constructor is still running.
     */
    public static final String URL_KEY = "kesapi";

    /**
     * Generated Retrofit service; it is only ever replaced whole, here and in changeInterceptor,
     * never changed in place.
     */
    private KESService mService;

    public KESManager() {
        super();
        // The base URL comes from the inherited getUrl and the timeout from
        // Constants.DEFAULT_TIMEOUT.
        mService = RestApi.getRetrofitForNavilogBuilder(KESService.class, getUrl(), Constants.DEFAULT_TIMEOUT);
    }

    /**
     * Accepts every KESRequestDto subclass, including ones that request has no branch for; those
     * later yield a null Call.
     */
    @Override
    public boolean checkRequest(RestApiRequest request) {

        // instanceof is false for null, so a RestApiRequest whose request object is null is
        // rejected here.
        if (request.request instanceof KESRequestDto) {
            return true;
        }

        return false;
    }

    /**
     * Chooses the service method by instanceof on request.request, casts the body to that class
     * and passes request.header.getHeader() as the header map, so header must be non-null. The
     * first matching branch wins, so a request class that extends another listed one must be
     * tested before its parent. Example: a RequestKES_501 goes to requestSendZemStonePurchase and
     * is enqueued; an unlisted KESRequestDto subclass matches nothing, so nothing is sent and null
     * is returned.
     */
    @Override
    public Call request(RestApiRequest request) {

        // Stays null when no branch matches, which both the enqueue guard and the caller see.
        Call call = null;

        // Profile requests 001 to 003 come first, then 101 to 118 in numeric order.
        if (request.request instanceof RequestKES_001) {
            call = mService.requestProfileList(request.header.getHeader(), (RequestKES_001) request.request);
        } else if (request.request instanceof RequestKES_002) {
            call = mService.requestProfileEvent(request.header.getHeader(), (RequestKES_002) request.request);
        } else if (request.request instanceof RequestKES_003) {
            call = mService.requestStudyProfile(request.header.getHeader(), (RequestKES_003) request.request);
        } else if (request.request instanceof RequestKES_101) {
            call = mService.requestLevelTestInfo(request.header.getHeader(), (RequestKES_101) request.request);
        } else if (request.request instanceof RequestKES_102) {
            call = mService.requestLevelEnglish(request.header.getHeader(), (RequestKES_102) request.request);
        } else if (request.request instanceof RequestKES_103) {
            call = mService.requestLevelEnglishReport(request.header.getHeader(), (RequestKES_103) request.request);
        } else if (request.request instanceof RequestKES_104) {
            call = mService.requestReadingReport(request.header.getHeader(), (RequestKES_104) request.request);
        } else if (request.request instanceof RequestKES_105) {
            call = mService.requestTendencyReadingItem(request.header.getHeader(), (RequestKES_105) request.request);
        } else if (request.request instanceof RequestKES_106) {
            call = mService.requestTendencyReading(request.header.getHeader(), (RequestKES_106) request.request);
        } else if (request.request instanceof RequestKES_107) {
            call = mService.requestTendencyReadingReport(request.header.getHeader(), (RequestKES_107) request.request);
        } else if (request.request instanceof RequestKES_108) {
            call = mService.requestTendencyIdeaItem(request.header.getHeader(), (RequestKES_108) request.request);
        } else if (request.request instanceof RequestKES_109) {
            call = mService.requestTendencyIdea(request.header.getHeader(), (RequestKES_109) request.request);
        } else if (request.request instanceof RequestKES_110) {
            call = mService.requestTendencyIdeaReport(request.header.getHeader(), (RequestKES_110) request.request);
        } else if (request.request instanceof RequestKES_111) {
            call = mService.requestEvaluationItem(request.header.getHeader(), (RequestKES_111) request.request);
        } else if (request.request instanceof RequestKES_112) {
            call = mService.requestEvaluation(request.header.getHeader(), (RequestKES_112) request.request);
        } else if (request.request instanceof RequestKES_113) {
            call = mService.requestMonthlyReport(request.header.getHeader(), (RequestKES_113) request.request);
        } else if (request.request instanceof RequestKES_114) {
            call = mService.requestEnglishItem(request.header.getHeader(), (RequestKES_114) request.request);
        } else if (request.request instanceof RequestKES_115) {
            call = mService.requestOidItem(request.header.getHeader(), (RequestKES_115) request.request);
        } else if (request.request instanceof RequestKES_116) {
            call = mService.requestMotionItem(request.header.getHeader(), (RequestKES_116) request.request);
        } else if (request.request instanceof RequestKES_117) {
            call = mService.requestSaveMotion(request.header.getHeader(), (RequestKES_117) request.request);
        } else if (request.request instanceof RequestKES_118) {
            call = mService.requestActiveItem(request.header.getHeader(), (RequestKES_118) request.request);
        } else if (request.request instanceof RequestKES_500) {
            // The 500-series reward requests come next, followed by 119, 120, 004, 005, 121 and
            // 122; the order is not numeric, so search by class name before adding a branch.
            call = mService.requestZemStoneList(request.header.getHeader(), (RequestKES_500) request.request);
        } else if (request.request instanceof RequestKES_501) {
            call = mService.requestSendZemStonePurchase(request.header.getHeader(), (RequestKES_501) request.request);
        } else if (request.request instanceof RequestKES_550) {
            call = mService.requestZemStoneCount(request.header.getHeader(), (RequestKES_550) request.request);
        } else if (request.request instanceof RequestKES_551) {
            call = mService.requestZemStoneHistory(request.header.getHeader(), (RequestKES_551) request.request);
        } else if (request.request instanceof RequestKES_552) {
            call = mService.requestZemStoneIssuance(request.header.getHeader(), (RequestKES_552) request.request);
        } else if (request.request instanceof RequestKES_553) {
            call = mService.requestZemStoneIssuanceCheck(request.header.getHeader(), (RequestKES_553) request.request);
        } else if (request.request instanceof RequestKES_119) {
            call = mService.requestViewReportData(request.header.getHeader(), (RequestKES_119) request.request);
        } else if (request.request instanceof RequestKES_120) {
            call = mService.requestAttendanceData(request.header.getHeader(), (RequestKES_120) request.request);
        } else if (request.request instanceof RequestKES_004) {
            call = mService.requestProfilePrefer(request.header.getHeader(), (RequestKES_004) request.request);
        } else if (request.request instanceof RequestKES_005) {
            call = mService.requestSaveProfilePrefer(request.header.getHeader(), (RequestKES_005) request.request);
        } else if (request.request instanceof RequestKES_121) {
            call = mService.requestStudyInfo(request.header.getHeader(), (RequestKES_121) request.request);
        } else if (request.request instanceof RequestKES_122) {
            call = mService.requestSaveTodayLearn(request.header.getHeader(), (RequestKES_122) request.request);
        }

        // enqueue sends asynchronously and reports to request.callback, so this method returns
        // before any response arrives; the returned Call lets the caller cancel it.
        if (call != null) call.enqueue(request.callback);

        // Null means nothing was sent and this code never invokes the callback.
        return call;
    }

    /**
     * Always the same static key, at any point in the object's life.
     */
    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    /**
     * Rebuilds mService with the URL re-read from getUrl, the default timeout and the given
     * interceptor. Calls already enqueued keep running on the old service; the next request call
     * uses the new one.
     */
    @Override
    public void changeInterceptor(Interceptor interceptor){
        mService = RestApi.getRetrofitForNavilogBuilder(KESService.class, getUrl(), Constants.DEFAULT_TIMEOUT, interceptor);
    }
}
