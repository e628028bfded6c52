/*
 * Maps metv request objects to Retrofit calls on a METVService and queues each call with the
 * request's callback. request() makes two passes over the request's type. The first pass sets the
 * shared mService, usually rebuilt from getUrl(). It switches ME_211 and ME_212 to a fixed gateway
 * URL with an Api_Key header when the request is both home UI and prd mode, adds a delete method
 * header for four types, and builds the call itself for a group of types. The second pass builds
 * the call for the remaining types on whatever mService the first pass left. mService is shared
 * between request() and changeInterceptor(), so the most recent assignment decides which service
 * instance the next call is built on.
 */
package com.evtavik.navigator.networklib.service.metv;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_011;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_014;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_021;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_022;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_023;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_024;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_026;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_027;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_031;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_033;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_035;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_036;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_037;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_039;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_041;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_042;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_043;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_044;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_046;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_047;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_051;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_052;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_057;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_058;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_061;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_091;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_092;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_093;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_094;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_095;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_111;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_112;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_113;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_124;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_131;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_211;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_212;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_221;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_222;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_311;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_312;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_313;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_411;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_412;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_413;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_414;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * Implements the BaseManager hooks: the URL key, the request type check, dispatch of requests to
 * calls, and replacement of the interceptor.
 */
public class METVManager extends BaseManager
{
	public static final String URL_KEY	= "metv";
	/**
	 * Reassigned by the constructor, by nearly every branch of request(), and by
	 * changeInterceptor(). The call that request() builds uses whichever instance was assigned
	 * last before it.
	 */
	private METVService mService;
	
	public METVManager()
	{
		super();
		
		// Built here so that mService already holds a service before the first request() or
		// changeInterceptor() runs.
		this.mService = RestApi.getApiService(METVService.class, getUrl());
	}
	
	@Override
	public String getUrlKey()
	{
		return URL_KEY;
	}
	
	@Override
	public boolean checkRequest(RestApiRequest dto)
	{
		// Any subclass of METVRequestDto passes this check, including a type that request() has no
		// branch for; request() then builds nothing and returns null.
		if (dto.request instanceof METVRequestDto)
			return true;
		
		return false;
	}

	/**
	 * Returns the call it queued, or null when the request type matches no branch in either pass;
	 * in that case nothing is enqueued and this method never hands dto.callback to a call.
	 */
	@Override
	public Call request(RestApiRequest dto)
	{
        // Stays null unless a build branch in either pass assigns it; the null check before
        // enqueue depends on this starting value.
        Call call = null;

        // First pass: sets the service and adjusts headers before the second pass builds the call,
        // because that pass reads mService and dto.header.getHeader() in the state this pass
        // leaves them.
        if(dto.request instanceof RequestME_011)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_012)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_013)
        {
            // ME_013 keeps the standard getUrl() service; its delete call is built in the second
            // pass on this instance.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            // Added before the second pass reads the headers, so the ME_013 delete call carries
            // this method header.
            dto.header.add("method", "delete");
        }
        else if(dto.request instanceof RequestME_111)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_112)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_113)
        {
            mService    = RestApi.getApiService(METVService.class, getUrl());
            // The same delete marker for ME_113, in place before the second pass builds
            // requestHebBookmarkDelete.
            dto.header.add("method", "delete");
        }
        else if(dto.request instanceof RequestME_014)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_021)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_022)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_023)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_024)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_026)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_027)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_031)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_131)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_033)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_035)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_036)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_037)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_039)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_041)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_042)
            mService = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_043)
        {
            // The ME_043 call is built in the second pass, and right after that mService is
            // rebuilt from getUrl() once more.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            // Added here in the first pass so that requestSectionRepeatDelete sees it among the
            // headers.
            dto.header.add("method", "delete");
        }
        else if(dto.request instanceof RequestME_044)
        {
            // The service is rebuilt from getUrl() before the call is built, so a gateway service
            // left by an earlier ME_211/ME_212 is not used. No branch in the second pass matches
            // ME_044, so this call is the one that gets queued.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestChildSafetySettingRead(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_045)
        {
            // As with ME_044, the service is rebuilt first and the call is built on it, and no
            // later branch replaces this call.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestChildSafetySettingUpdate(dto.header.getHeader(), (RequestME_045)dto.request);
        }
        else if(dto.request instanceof RequestME_046)
        {
            // Built in this pass; the second pass has no ME_046 branch, so this read call, built
            // from the buildQuery() output, is the one returned.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestKzoneSettingRead(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_047)
        {
            // The update counterpart of ME_046 passes the ME_047 object itself rather than
            // buildQuery() output.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestKzoneSettingUpdate(dto.header.getHeader(), (RequestME_047)dto.request);
        }
        else if(dto.request instanceof RequestME_051)
        {
            // The call is built here, on the service rebuilt just before it.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestStbNickname(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_052)
        {
            // Built in this pass like ME_051, but it sends the ME_052 object where ME_051 sends
            // query output.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestChangeNickName(dto.header.getHeader(), (RequestME_052)dto.request);
        }
        else if(dto.request instanceof RequestME_061)
        {
            // The call is built here with the service rebuilt just before it.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestDirectView(dto.header.getHeader(), (RequestME_061)dto.request);
        }
        else if(dto.request instanceof RequestME_091)
        {
            // The VOD comment requests (091 to 095) are built only in this pass, with the service
            // rebuilt just before them.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestVodCommentList(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_092)
        {
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestVodCommentRatio(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_093)
        {
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestVodComment(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_094)
        {
            // ME_094 is the one request in the 091 to 095 group that is passed as the request
            // object; the other four pass buildQuery() output.
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestAddVodComment(dto.header.getHeader(), (RequestME_094)dto.request);
        }
        else if(dto.request instanceof RequestME_095)
        {
            mService    = RestApi.getApiService(METVService.class, getUrl());
            call        = mService.requestVodCommentYN(dto.header.getHeader(), dto.request.buildQuery());
        }
        else if(dto.request instanceof RequestME_221)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_222)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_124)
            mService    = RestApi.getApiService(METVService.class, getUrl());

        else if(dto.request instanceof RequestME_311)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_312)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_313)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_411)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_412)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_413)
        {
            mService    = RestApi.getApiService(METVService.class, getUrl());
            // The delete marker for ME_413, added before requestDelAiShopItemBookmark reads the
            // headers in the second pass.
            dto.header.add("method", "delete");
        }
        else if(dto.request instanceof RequestME_414)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_057)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_058)
            mService    = RestApi.getApiService(METVService.class, getUrl());
        else if(dto.request instanceof RequestME_211)
        {
            // The gateway path runs only when both flags are true; otherwise this branch uses
            // getUrl() like the other types. Example: isHomeUi true with isPrdMode false takes the
            // else branch, so there is no gateway URL and no Api_Key header.
            if( dto.isHomeUi && ((RequestME_211)dto.request).isPrdMode )
            {
                // This service is used for the ME_211 call built in the second pass, and it stays
                // in place until the next request's branch rebuilds it.
                mService    = RestApi.getApiService(METVService.class, "https://gateway.example:8443");
                // Only the gateway path adds this key header; the getUrl() path leaves dto.header
                // unchanged for ME_211.
                dto.header.add("Api_Key", "YOUR_API_KEY");
            }
            else
                mService    = RestApi.getApiService(METVService.class, getUrl());
        }
        else if(dto.request instanceof RequestME_212)
        {
            // Same test as for ME_211, but it reads the ME_212 request's own isPrdMode, so each of
            // the two types chooses its URL separately.
            if( dto.isHomeUi && ((RequestME_212)dto.request).isPrdMode )
            {
                // The second pass builds the ME_212 register call on this gateway service, and it
                // stays in mService until a later request() or changeInterceptor() reassigns it.
                mService    = RestApi.getApiService(METVService.class, "https://gateway.example:8443");
                dto.header.add("Api_Key", "YOUR_API_KEY");
            }
            else
                mService    = RestApi.getApiService(METVService.class, getUrl());
        }

		// Second pass: query-style reads pass buildQuery() output, while the others pass the
		// request cast to its matched type; the cast cannot fail because the instanceof test just
		// matched. ME_011 and ME_012 both go to requestBookmarkRead and differ only in that
		// argument, and ME_111 and ME_112 pair the same way on requestHebBookmarkRead. Types
		// already built in the first pass fall through this chain with no match, which leaves
		// their call as it is.
		if(dto.request instanceof RequestME_011)
			call = mService.requestBookmarkRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_012)
			call = mService.requestBookmarkRead(dto.header.getHeader(), (RequestME_012)dto.request);
		else if(dto.request instanceof RequestME_013)
			call = mService.requestBookmarkDelete(dto.header.getHeader(), (RequestME_013)dto.request);
		else if(dto.request instanceof RequestME_111)
			call = mService.requestHebBookmarkRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_112)
			call = mService.requestHebBookmarkRead(dto.header.getHeader(), (RequestME_112)dto.request);
		else if(dto.request instanceof RequestME_113)
			call = mService.requestHebBookmarkDelete(dto.header.getHeader(), (RequestME_113)dto.request);
		else if(dto.request instanceof RequestME_014)
			call = mService.requestBookmarkKeyRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_021)
			call = mService.requestRecentWatchVodRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_022)
			call = mService.requestSeasonDelete(dto.header.getHeader(), (RequestME_022)dto.request);
		else if(dto.request instanceof RequestME_023)
			call = mService.requestLastSeries(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_024)
			call = mService.requestLastPlayTime(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_026)
			call = mService.requestExtRecentWatchVodRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_027)
			call = mService.requestOttWatch(dto.header.getHeader(), (RequestME_027)dto.request);
		else if(dto.request instanceof RequestME_031)
			call = mService.requestGeneralPurchaseList(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_131)
			call = mService.requestPaymentHistoryList(dto.header.getHeader(), (RequestME_131)dto.request);
		else if(dto.request instanceof RequestME_033)
			call = mService.requestFixedChargeMenuList(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_035)
			call = mService.requestProssessionPurchaseRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_036)
			call = mService.requestFixedChargeList(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_037)
			call = mService.requestPurchaseListUpdate(dto.header.getHeader(), (RequestME_037) dto.request);
		else if(dto.request instanceof RequestME_039)
			call = mService.requestChargeConfirm(dto.header.getHeader(), (RequestME_039)dto.request);
		else if(dto.request instanceof RequestME_041)
			call = mService.requestSectionRepeatRead(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_042)
			call = mService.requestSectionRepeatCreate(dto.header.getHeader(), (RequestME_042)dto.request);
		else if(dto.request instanceof RequestME_043)
		{
			// Built on the service the first pass rebuilt, with the delete header already added.
			call = mService.requestSectionRepeatDelete(dto.header.getHeader(), (RequestME_043)dto.request);
			// Reassigned only after the call is built, so the call already held in the local
			// variable keeps the service it was made from; mService gets a new value from
			// getUrl().
			mService = RestApi.getApiService(METVService.class, getUrl());
		}
        else if(dto.request instanceof RequestME_221)
            call = mService.requestFastWatchGenre(dto.header.getHeader(), dto.request.buildQuery());
		else if(dto.request instanceof RequestME_222)
            call = mService.requestFastWatchCh(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_124)
            call = mService.requestSeriesPlayTime(dto.header.getHeader(), dto.request.buildQuery());

        else if(dto.request instanceof RequestME_311)
            call = mService.requestRegBtvGrade(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_312)
            call = mService.requestGetBtvGrade(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_313)
            call = mService.requestGetBtvGradeMulti(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_411)
            call = mService.requestGetAiShopItemBookmark(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_412)
            call = mService.requestRegAiShopItemBookmark(dto.header.getHeader(), (RequestME_412)dto.request);
        else if(dto.request instanceof RequestME_413)
            call = mService.requestDelAiShopItemBookmark(dto.header.getHeader(), (RequestME_413)dto.request);
        else if(dto.request instanceof RequestME_414)
            call = mService.requestConfirmAiShopItemBookmark(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_057)
            call = mService.requestUserConfigRead(dto.header.getHeader(), dto.request.buildQuery());
        else if(dto.request instanceof RequestME_058)
            call = mService.requestUserConfigUpdate(dto.header.getHeader(), (RequestME_058)dto.request);
        else if(dto.request instanceof RequestME_211)
            call = mService.requestDockMenuAppWishList(dto.header.getHeader(), dto.request.buildQuery(), 0);
        else if(dto.request instanceof RequestME_212)
            call = mService.requestDockMenuAppRegister(dto.header.getHeader(), (RequestME_212)dto.request, 0);
		
		// enqueue sends the call asynchronously and reports to dto.callback; if no branch matched,
		// call is null and nothing is sent.
		if(call != null)
			call.enqueue(dto.callback);
		
		// The call is returned in both cases, queued or not; null tells the caller that the type
		// matched no branch.
		return call;
	}

	@Override
	public void changeInterceptor(Interceptor interceptor)
	{
		// Replaces mService with a service built with the given interceptor. Calls use it only
		// until a request() branch rebuilds mService without an interceptor, and every request
		// type listed in request() does that before its call is built.
		mService = RestApi.getApiService(METVService.class, getUrl(), interceptor);
	}
}
