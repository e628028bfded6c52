/*
 * Turns one EUXP request object into a Retrofit call and enqueues it. request() first rebuilds the
 * shared mService. It then walks an instanceof chain to find the request's class and picks a path,
 * which gets an extra "/euxp" prefix when the "euxp" server entry is flagged isGW. The path, the
 * current headers and the request's query go to the matching EUXPService method. Three branches
 * (030, 027, 041) may first swap mService to a fixed gateway host and add an Api_Key header, and
 * this has to happen before getHeader() is read. The resulting call is enqueued with the request's
 * callback and returned, or null is returned when no branch matched.
 */
package com.evtavik.navigator.networklib.service.euxp;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_003;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_004;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_006;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_007;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_011;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_012;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_013;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_014;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_015;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_016;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_018;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_019;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_021;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_024;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_027;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_030;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_031;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_032;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_033;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_035;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_036;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_037;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_038;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_039;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_041;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_091;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_092;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_093;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_094;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_095;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_097;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_403;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * Routes every request whose DTO extends EUXPRequestDto to one EUXP endpoint. The target path
 * depends on whether the "euxp" server entry is a gateway, and the shared mService field is
 * rebuilt for every request.
 */
public class EUXPManager extends BaseManager {
    /**
     * Key of this manager's server entry; getUrlKey() returns it, and every isGW lookup in
     * request() passes it to ServerUrl.
     */
    public static final String URL_KEY = "euxp";
    /**
     * Retrofit service shared by all calls made through this manager. The constructor, request()
     * and changeInterceptor() all replace it, and the 030, 027 and 041 branches can replace it
     * again mid-request, so the last of these decides the host a call is built against.
     */
    private EUXPService mService;

    public EUXPManager() {
        super();
        // The service is built once here from the current URL. Every request rebuilds it so that
        // a URL changed since construction is picked up.
        mService = RestApi.getApiService(EUXPService.class, getUrl());

    }

    /**
     * Returns "euxp", the same key request() uses when it reads the isGW flag.
     */
    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    /**
     * A null request fails instanceof and is rejected here. Passing this check does not mean
     * request() has a branch for the class, since any other EUXPRequestDto subclass falls through
     * the chain.
     */
    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        return (apiRequest.request instanceof EUXPRequestDto);
    }

    /**
     * Builds, enqueues and returns one call for the given request. For a matched class,
     * apiRequest.header is read and apiRequest.callback is handed to enqueue, so both need to be
     * set before this is called.
     */
    @Override
    public Call request(RestApiRequest apiRequest) {
        // Stays null if no branch below matches; then nothing is enqueued and null is returned to
        // the caller.
        Call call = null;
        // Relative path given to the service method. Each branch sets it from the isGW flag: for
        // 003, isGW true gives "/euxp/v5/menu/block" and false gives "/v5/menu/block".
        String requestFileName = "";

        // The service is rebuilt from getUrl() for every request, so a gateway host left by an
        // earlier home-UI request (030, 027, 041) is not reused. Those branches switch the host
        // again below when needed.
        mService = RestApi.getApiService(EUXPService.class, getUrl());

        // The first instanceof that matches wins, so if one of these request classes extended
        // another, the order of this chain would decide which endpoint is used.
        if(apiRequest.request instanceof RequestEUXP_003) {
            // Each branch casts to its matched class, so buildQuery() and, where passed, segInfo
            // come from that type.
            RequestEUXP_003 requestData = (RequestEUXP_003)apiRequest.request;

            // The server entry is looked up again in every branch on every request rather than
            // cached in this manager, so the prefix follows the entry's isGW value at call time.
            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/menu/block";
            } else {
                requestFileName = "/v5/menu/block";
            }

            // The header set is taken from apiRequest.header at this moment, and the query is
            // whatever the DTO's buildQuery() returns.
            call = mService.requestBlocks(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_009) {
            RequestEUXP_009 requestData = (RequestEUXP_009)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/cwgrid";
            } else {
                requestFileName = "/v5/inter/cwgrid";
            }

            // Like most branches, this passes only path, headers and query; segInfo is not sent
            // here.
            call = mService.requestGridMenu(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_011) {
            RequestEUXP_011 requestData = (RequestEUXP_011)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/people/info";
            } else {
                requestFileName = "/v5/people/info";
            }

            call = mService.requestPersonInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_012) {
            RequestEUXP_012 requestData = (RequestEUXP_012)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/cwrelation";
            } else {
                requestFileName = "/v5/inter/cwrelation";
            }

            call = mService.requestRelateContents(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_013) {
            RequestEUXP_013 requestData = (RequestEUXP_013)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/added/epg";
            } else {
                requestFileName = "/v5/added/epg";
            }

            // The 013 and 017 branches both use "added" paths but call different service methods,
            // "epg" and "epggenre" respectively.
            call = mService.requestCategoryChannelList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());

        }
        else if(apiRequest.request instanceof RequestEUXP_016) {
            RequestEUXP_016 requestData = (RequestEUXP_016)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/contents/corner";
            } else {
                requestFileName = "/v5/contents/corner";
            }

            call = mService.requestCornor(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());

        }
        else if(apiRequest.request instanceof RequestEUXP_017) {
            RequestEUXP_017 requestData = (RequestEUXP_017)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/added/epggenre";
            } else {
                requestFileName = "/v5/added/epggenre";
            }

            call = mService.requestEpgGenrel(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_018) {
            RequestEUXP_018 requestData = (RequestEUXP_018)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/added/realtimechannel";
            } else {
                requestFileName = "/v5/added/realtimechannel";
            }

            call = mService.requestRealtimechannel(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_030) {
            // The retry and production flags come from the request object, while isHomeUi comes
            // from the wrapping RestApiRequest.
            boolean isRetry = ((RequestEUXP_030) apiRequest.request).isNeedRetry;
            boolean isPrdMode = ((RequestEUXP_030) apiRequest.request).isPrdMode;
            boolean isHomeUI = apiRequest.isHomeUi;

            // Production home UI requests go through the API gateway
            if(isPrdMode && isHomeUI){
                // The gateway host applies only when both flags are true. The path chosen below
                // still depends on isGW alone, so with isGW false the gateway receives
                // "/v5/menu/gnbBlock".
                mService = RestApi.getApiService(EUXPService.class, "https://agw.gateway.example:8443");
                // The header is added before getHeader() is read in the call below, which is what
                // puts it on this request.
                apiRequest.header.add("Api_Key", "YOUR_API_KEY");
            }

            // This check is independent of the host switch above, so a production home-UI request
            // on a non-gateway entry still uses the unprefixed path.
            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/menu/gnbBlock";
            } else {
                requestFileName = "/v5/menu/gnbBlock";
            }

            // The fourth argument is 3 when isNeedRetry is set and 0 otherwise.
            if(isRetry) {
                // buildQuery() is called through apiRequest.request without a cast, unlike the
                // other branches.
                call = mService.requestUnionBlock(requestFileName, apiRequest.header.getHeader(), apiRequest.request.buildQuery(), 3);
            } else {
                call = mService.requestUnionBlock(requestFileName, apiRequest.header.getHeader(), apiRequest.request.buildQuery(), 0);
            }
        }
        else if(apiRequest.request instanceof RequestEUXP_031) {
            RequestEUXP_031 requestData = (RequestEUXP_031)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/grid/gridPreview";
            } else {
                requestFileName = "/v5/grid/gridPreview";
            }

            call = mService.requestPreviewGrid(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_032) {
            RequestEUXP_032 requestData = (RequestEUXP_032)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/fastchannel/fastchgrid";
            } else {
                requestFileName = "/v5/fastchannel/fastchgrid";
            }

            call = mService.requestFastGrid(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_033) {
            RequestEUXP_033 requestData = (RequestEUXP_033)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/fastchannel/epg";
            } else {
                requestFileName = "/v5/fastchannel/epg";
            }

            call = mService.requestFastChannel(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_024) {
            RequestEUXP_024 requestData = (RequestEUXP_024)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/grid/gridEvent";
            } else {
                requestFileName = "/v5/grid/gridEvent";
            }

            // Grid-event requests also pass the DTO's segInfo as a separate argument, as 007, 091
            // and 004 do.
            call = mService.requestGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), requestData.segInfo);
        }
        else if(apiRequest.request instanceof RequestEUXP_007) {
            RequestEUXP_007 requestData = (RequestEUXP_007)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/grid/event";
            } else {
                requestFileName = "/v5/grid/event";
            }

            // Same shape as 024 but targets "grid/event" rather than "grid/gridEvent", through a
            // different service method.
            call = mService.requestEventGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), requestData.segInfo);
        }
        else if(apiRequest.request instanceof RequestEUXP_091) {
            RequestEUXP_091 requestData = (RequestEUXP_091)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/kesgrid";
            } else {
                requestFileName = "/v5/inter/kesgrid";
            }

            // Also forwards segInfo along with headers and query.
            call = mService.requestKESEventGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), requestData.segInfo);
        }
        else if(apiRequest.request instanceof RequestEUXP_092) {
            RequestEUXP_092 requestData = (RequestEUXP_092)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/epsdgrid";
            } else {
                requestFileName = "/v5/inter/epsdgrid";
            }

            // The race and episode grids (092 through 095 and 097) pass only path, headers and
            // query.
            call = mService.requestEpsdGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_093) {
            RequestEUXP_093 requestData = (RequestEUXP_093)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/racechgrid";
            } else {
                requestFileName = "/v5/inter/racechgrid";
            }

            call = mService.requestRaceGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_094) {
            RequestEUXP_094 requestData = (RequestEUXP_094)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/racemenugrid";
            } else {
                requestFileName = "/v5/inter/racemenugrid";
            }

            call = mService.requestRaceMenuGridList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_095) {
            RequestEUXP_095 requestData = (RequestEUXP_095)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/racelastwatch";
            } else {
                requestFileName = "/v5/inter/racelastwatch";
            }

            call = mService.requestRaceLastWatchList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_010) {
            RequestEUXP_010 requestData = (RequestEUXP_010)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/contents/synopsis";
            } else {
                requestFileName = "/v5/contents/synopsis";
            }

            // 010 and 014 both fetch synopsis data but use separate paths, "synopsis" and
            // "gwsynop", and separate service methods.
            call = mService.requestSynopsis(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_014) {
            RequestEUXP_014 requestData = (RequestEUXP_014)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/contents/gwsynop";
            } else {
                requestFileName = "/v5/contents/gwsynop";
            }

            call = mService.requestGwSynopsis(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_015) {
            RequestEUXP_015 requestData = (RequestEUXP_015)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/contents/commerce";
            } else {
                requestFileName = "/v5/contents/commerce";
            }

            call = mService.requestVodRelatedSynopsis(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_019) {
            RequestEUXP_019 requestData = (RequestEUXP_019)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inside/info";
            } else {
                requestFileName = "/v5/inside/info";
            }

            call = mService.requestInsidedata(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_021) {
            RequestEUXP_021 requestData = (RequestEUXP_021)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/synopsis/ppmCommerce";
            } else {
                requestFileName = "/v5/synopsis/ppmCommerce";
            }

            call = mService.requestPpmCommerceSynopsis(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_403) {
            RequestEUXP_403 requestData = (RequestEUXP_403)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/contents/lftsynop";
            } else {
                requestFileName = "/v5/contents/lftsynop";
            }

            // 403 sits among the two-digit codes in this chain; its path segment is "lftsynop".
            call = mService.requestKSynopsis(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_006) {
            RequestEUXP_006 requestData = (RequestEUXP_006)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/grid/grid";
            } else {
                requestFileName = "/v5/grid/grid";
            }

            call = mService.requestBlockGrid(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_035) {
            RequestEUXP_035 requestData = (RequestEUXP_035)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/shopping/tvshoppinggrid";
            } else {
                requestFileName = "/v5/shopping/tvshoppinggrid";
            }

            // The shopping branches (035 through 039) all use the "shopping" path segment with
            // headers and query only.
            call = mService.requestTvShoppingGrid(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_036) {
            RequestEUXP_036 requestData = (RequestEUXP_036)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/shopping/tvshoppingepg";
            } else {
                requestFileName = "/v5/shopping/tvshoppingepg";
            }

            call = mService.requestTvShoppingEpg(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_097) {
            RequestEUXP_097 requestData = (RequestEUXP_097)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/inter/raceprefergrid";
            } else {
                requestFileName = "/v5/inter/raceprefergrid";
            }

            call = mService.requestPersonalGrid(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_004) {
            RequestEUXP_004 requestData = (RequestEUXP_004)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/menu/info";
            } else {
                requestFileName = "/v5/menu/info";
            }

            // The menu-info request forwards segInfo as the last argument.
            call = mService.requestMenuInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), requestData.segInfo);
        }
        else if(apiRequest.request instanceof RequestEUXP_037) {
            RequestEUXP_037 requestData = (RequestEUXP_037)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/shopping/aishoppingitems";
            } else {
                requestFileName = "/v5/shopping/aishoppingitems";
            }

            call = mService.requestAiShoppingSameInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_038) {
            RequestEUXP_038 requestData = (RequestEUXP_038)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/shopping/airecommenditems";
            } else {
                requestFileName = "/v5/shopping/airecommenditems";
            }

            call = mService.requestAiShoppingSimilarInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_039) {
            RequestEUXP_039 requestData = (RequestEUXP_039)apiRequest.request;

            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/shopping/aishoppingbookmark";
            } else {
                requestFileName = "/v5/shopping/aishoppingbookmark";
            }

            call = mService.requestAiShoppingWishList(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery());
        }
        else if(apiRequest.request instanceof RequestEUXP_027) {
            // The cast happens before the isGW check, so it runs whether or not the gateway path
            // is taken.
            RequestEUXP_027 requestData = (RequestEUXP_027)apiRequest.request;

            // Unlike the 030 and 041 branches, the host switch here is only considered when isGW
            // is true.
            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                // These flags are read only inside the isGW branch; with isGW false the service
                // keeps the getUrl() host whatever they hold.
                boolean isHomeUI = apiRequest.isHomeUi;
                boolean isPrdMode = ((RequestEUXP_027)apiRequest.request).isPrdMode;

                // With isGW, isHomeUi and isPrdMode all true, the call goes to the gateway host at
                // "/euxp/v5/menu/dockmenu". If either flag here is false, it goes to the getUrl()
                // host at the same path.
                if(isHomeUI && isPrdMode) {
                    mService = RestApi.getApiService(EUXPService.class, "https://agw.gateway.example:8443");
                    apiRequest.header.add("Api_Key", "YOUR_API_KEY");
                }

                requestFileName = "/euxp/v5/menu/dockmenu";
            } else {
                requestFileName = "/v5/menu/dockmenu";
            }

            // This branch has no retry flag and passes 0 as the last argument in every case.
            call = mService.requestDockMenuInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), 0);
        }
        else if(apiRequest.request instanceof RequestEUXP_041) {
            boolean isHomeUI = apiRequest.isHomeUi;
            boolean isPrdMode = ((RequestEUXP_041)apiRequest.request).isPrdMode;

            // Same host switch as 030. It happens before getHeader() is read in the call below,
            // which is what puts the Api_Key header on it.
            if(isHomeUI && isPrdMode) {
                mService = RestApi.getApiService(EUXPService.class, "https://agw.gateway.example:8443");
                apiRequest.header.add("Api_Key", "YOUR_API_KEY");
            }

            RequestEUXP_041 requestData = (RequestEUXP_041)apiRequest.request;

            // As in 030, the path prefix follows isGW alone, whichever host was chosen above.
            if(ServerUrl.getInstance().getServerUrl(URL_KEY).isGW) {
                requestFileName = "/euxp/v5/app/appgrid";
            } else {
                requestFileName = "/v5/app/appgrid";
            }

            // This class carries its segment data in seg_info rather than segInfo, and it is
            // passed as the last argument.
            call = mService.requestEuxpAppListInfo(requestFileName, apiRequest.header.getHeader(), requestData.buildQuery(), requestData.seg_info);
        }

        // A call exists only if a branch matched. An unmatched request reaches here with null, and
        // its callback is never invoked.
        if(call != null){
            // Retrofit runs the call asynchronously and reports to apiRequest.callback. Because
            // the returned call has already been enqueued, a caller may cancel it, but enqueuing
            // or executing it again throws.
            call.enqueue(apiRequest.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Replaces the shared service with one built from the current URL plus the given OkHttp
        // interceptor.
        mService = RestApi.getApiService(EUXPService.class, getUrl(), interceptor);
    }
}
