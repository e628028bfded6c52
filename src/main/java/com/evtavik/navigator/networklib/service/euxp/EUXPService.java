/*
 * Declares a Retrofit service contract in which each method builds one HTTP call for an EUXP
 * endpoint, converting the response body into the ResponseEUXP type named in its return type. The
 * caller supplies the whole relative URL, the headers and the query string on every call. GET
 * methods send only those, POST methods also serialize a RequestEUXP segDto as the body, and two
 * GET methods attach an Integer tag. The interface holds no state; a Retrofit instance creates the
 * implementation, and each returned Call does nothing until the caller executes or enqueues it.
 */
package com.evtavik.navigator.networklib.service.euxp;

import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_004;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_007;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_024;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_041;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_091;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_003;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_004;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_006;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_007;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_011;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_013;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_014;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_015;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_016;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_019;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_021;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_030;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_031;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_032;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_033;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_035;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_036;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_037;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_038;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_039;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_091;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_092;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_093;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_094;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_095;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_097;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

/**
 * Every method uses the same template "{PATH}", so the endpoint is chosen entirely by the mode
 * argument and resolved against the Retrofit base URL. For example, with a base ending in /api/,
 * mode "grid/list" reaches /api/grid/list, while "/grid/list" starts at the host root and drops
 * /api/.
 */
public interface EUXPService {
    /**
     * Fields of an interface are implicitly public static final, so the explicit modifiers change
     * nothing and these are compile-time constants usable as switch cases or map keys. Each value
     * is its field name with underscores turned into hyphens, and the numbers match the suffixes
     * of the response types, though no method here reads them.
     */
    final static String IF_EUXP_003 = "IF-EUXP-003";
    final static String IF_EUXP_004 = "IF-EUXP-004";
    final static String IF_EUXP_006 = "IF-EUXP-006";
    final static String IF_EUXP_007 = "IF-EUXP-007";
    final static String IF_EUXP_009 = "IF-EUXP-009";
    final static String IF_EUXP_010 = "IF-EUXP-010";
    final static String IF_EUXP_011 = "IF-EUXP-011";
    final static String IF_EUXP_012 = "IF-EUXP-012";
    final static String IF_EUXP_013 = "IF-EUXP-013";
    final static String IF_EUXP_014 = "IF-EUXP-014";
    final static String IF_EUXP_015 = "IF-EUXP-015";
    final static String IF_EUXP_016 = "IF-EUXP-016";
    final static String IF_EUXP_017 = "IF-EUXP-017";
    final static String IF_EUXP_018 = "IF-EUXP-018";
    final static String IF_EUXP_019 = "IF-EUXP-019";
    final static String IF_EUXP_021 = "IF-EUXP-021";
    final static String IF_EUXP_024 = "IF-EUXP-024";
    final static String IF_EUXP_027 = "IF-EUXP-027";
    final static String IF_EUXP_030 = "IF-EUXP-030";
    final static String IF_EUXP_031 = "IF-EUXP-031";
    final static String IF_EUXP_032 = "IF-EUXP-032";
    final static String IF_EUXP_033 = "IF-EUXP-033";
    final static String IF_EUXP_035 = "IF-EUXP-035";
    final static String IF_EUXP_036 = "IF-EUXP-036";
    final static String IF_EUXP_037 = "IF-EUXP-037";
    final static String IF_EUXP_038 = "IF-EUXP-038";
    final static String IF_EUXP_039 = "IF-EUXP-039";
    final static String IF_EUXP_041 = "IF-EUXP-041";


    final static String IF_EUXP_091 = "IF-EUXP-091";
    final static String IF_EUXP_092 = "IF-EUXP-092";
    final static String IF_EUXP_093 = "IF-EUXP-093";
    final static String IF_EUXP_094 = "IF-EUXP-094";
    final static String IF_EUXP_095 = "IF-EUXP-095";
    final static String IF_EUXP_097 = "IF-EUXP-097";
    final static String IF_EUXP_403 = "IF-EUXP-403";


    /**
     * Because the path is declared encoded, Retrofit inserts mode without percent-escaping it.
     * Slashes therefore split it into segments, and any reserved characters must already be
     * escaped by the caller. Retrofit still refuses a null value and "." or ".." segments. The
     * entries of the headers map are added to this one request only.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_003> requestBlocks(@Path(value = "PATH", encoded = true) String mode,
                                         @HeaderMap HashMap<String, String> headers,
                                         @QueryMap HashMap<String, String> queries);

    /**
     * Query entries are appended in HashMap iteration order, so their order in the URL is not
     * fixed. A map holds one value per key, so a parameter name cannot repeat, and Retrofit
     * rejects a null map, a null key or a null value.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_006> requestBlockGrid(@Path(value = "PATH", encoded = true) String mode,
                                            @HeaderMap HashMap<String, String> headers,
                                            @QueryMap HashMap<String, String> queries);

    /**
     * Each invocation returns a fresh Call, and a Call can be executed only once. A retry
     * therefore needs clone() or a new invocation of this method.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_009> requestGridMenu(@Path(value = "PATH", encoded = true) String mode,
                                           @HeaderMap HashMap<String, String> headers,
                                           @QueryMap HashMap<String, String> queries);

    /**
     * The segDto body is serialized by the converter the Retrofit instance was built with, and
     * Retrofit rejects a null body. The queries map still goes into the URL, not into the body.
     */
    @POST("{PATH}")
    Call<ResponseEUXP_024> requestGridList(@Path(value = "PATH", encoded = true) String mode,
                                           @HeaderMap HashMap<String, String> headers,
                                           @QueryMap HashMap<String, String> queries,
                                           @Body RequestEUXP_024.segDto body);

    /**
     * Same shape as requestGridList, but the body parameter is RequestEUXP_007.segDto. Passing the
     * dto of another request class here fails at compile time rather than on the server.
     */
    @POST("{PATH}")
    Call<ResponseEUXP_007> requestEventGridList(@Path(value = "PATH", encoded = true) String mode,
                                                @HeaderMap HashMap<String, String> headers,
                                                @QueryMap HashMap<String, String> queries,
                                                @Body RequestEUXP_007.segDto body);

    /**
     * Because each body is the nested segDto of its own request class, every POST endpoint has its
     * own body shape even though all of them share the same URL template.
     */
    @POST("{PATH}")
    Call<ResponseEUXP_041> requestEuxpAppListInfo(@Path(value = "PATH", encoded = true) String mode,
                                          @HeaderMap HashMap<String, String> headers,
                                          @QueryMap HashMap<String, String> queries,
                                          @Body RequestEUXP_041.segDto body);

    /**
     * requestSynopsis and requestKSynopsis declare identical parameters and both decode into
     * ResponseEUXP_010. They therefore differ only in the path, headers and queries the caller
     * passes, and any change to that response type affects both.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_010> requestSynopsis(@Path(value = "PATH", encoded = true) String mode,
                                           @HeaderMap HashMap<String, String> headers,
                                           @QueryMap HashMap<String, String> queries);
    /**
     * For a non-2xx status Retrofit does not convert the body: Response.body() is null and the
     * payload is in errorBody(). Callers must check isSuccessful() before reading the
     * ResponseEUXP_004.
     */
    @POST("{PATH}")
    Call<ResponseEUXP_004> requestMenuInfo(@Path(value = "PATH", encoded = true) String mode,
                                           @HeaderMap HashMap<String, String> headers,
                                           @QueryMap HashMap<String, String> queries,
                                           @Body RequestEUXP_004.segDto body);
    @GET("{PATH}")
    Call<ResponseEUXP_010> requestKSynopsis(@Path(value = "PATH", encoded = true) String mode,
                                            @HeaderMap HashMap<String, String> headers,
                                            @QueryMap HashMap<String, String> queries);
    /**
     * Calling cancel() on the returned Call aborts the exchange, and an enqueued callback then
     * receives onFailure instead of onResponse.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_011> requestPersonInfo(@Path(value = "PATH", encoded = true) String mode,
                                             @HeaderMap HashMap<String, String> headers,
                                             @QueryMap HashMap<String, String> queries);

    /**
     * A GET carries no body, so every filter for this list must travel in the queries map or be
     * encoded into mode.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_013> requestCategoryChannelList(@Path(value = "PATH", encoded = true) String mode,
                                                      @HeaderMap HashMap<String, String> headers,
                                                      @QueryMap HashMap<String, String> queries);
    
    @GET("{PATH}")
    Call<ResponseEUXP_014> requestGwSynopsis(@Path(value = "PATH", encoded = true) String mode,
                                             @HeaderMap HashMap<String, String> headers,
                                             @QueryMap HashMap<String, String> queries);

    /**
     * The generic argument of Call is the only thing that selects the converter target, so the
     * body of this request is decoded into ResponseEUXP_012 whatever mode points at.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_012> requestRelateContents(@Path(value = "PATH", encoded = true) String mode,
                                                 @HeaderMap HashMap<String, String> headers,
                                                 @QueryMap HashMap<String, String> queries);
    @GET("{PATH}")
    Call<ResponseEUXP_015> requestVodRelatedSynopsis(@Path(value = "PATH", encoded = true) String mode,
                                                     @HeaderMap HashMap<String, String> headers,
                                                     @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_016> requestCornor(@Path(value = "PATH", encoded = true) String mode,
                                         @HeaderMap HashMap<String, String> headers,
                                         @QueryMap HashMap<String, String> queries);

    /**
     * Retrofit reads these annotations when a method is first invoked, unless it was built to
     * validate eagerly. A malformed declaration therefore fails at runtime on first use, not at
     * compile time.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_017> requestEpgGenrel(@Path(value = "PATH", encoded = true) String mode,
                                            @HeaderMap HashMap<String, String> headers,
                                            @QueryMap HashMap<String, String> queries);


    @GET("{PATH}")
    Call<ResponseEUXP_018> requestRealtimechannel(@Path(value = "PATH", encoded = true) String mode,
                                                  @HeaderMap HashMap<String, String> headers,
                                                  @QueryMap HashMap<String, String> queries);


    @GET("{PATH}")
    Call<ResponseEUXP_019> requestInsidedata(@Path(value = "PATH", encoded = true) String mode,
                                             @HeaderMap HashMap<String, String> headers,
                                             @QueryMap HashMap<String, String> queries);

    /**
     * A network failure or a body the converter cannot parse reaches the caller as an exception
     * from execute() or through onFailure, never as a null response object.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_021> requestPpmCommerceSynopsis(@Path(value = "PATH", encoded = true) String mode,
                                                      @HeaderMap HashMap<String, String> headers,
                                                      @QueryMap HashMap<String, String> queries);

    // The request code is attached to the call as a tag
    @GET("{PATH}")
    Call<ResponseEUXP_027> requestDockMenuInfo(@Path(value = "PATH", encoded = true) String mode,
                                               @HeaderMap HashMap<String, String> headers,
                                               @QueryMap HashMap<String, String> queries,
                                               @Tag Integer requestCode);


    /**
     * As in requestDockMenuInfo, the Integer tag is stored on the OkHttp request under the Integer
     * class and is never sent to the server. A shared callback can read it back with
     * call.request().tag(Integer.class) to tell which request a response belongs to.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_030> requestUnionBlock(@Path(value = "PATH", encoded = true) String mode,
                                             @HeaderMap HashMap<String, String> headers,
                                             @QueryMap HashMap<String, String> queries,
                                             @Tag Integer requestCode);

    @GET("{PATH}")
    Call<ResponseEUXP_031> requestPreviewGrid(@Path(value = "PATH", encoded = true) String mode,
                                              @HeaderMap HashMap<String, String> headers,
                                              @QueryMap HashMap<String, String> queries);

    /**
     * The mode and map arguments are read when the Call is created, so later changes to the same
     * HashMap instances do not alter a Call that has already been returned.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_032> requestFastGrid(@Path(value = "PATH", encoded = true) String mode,
                                           @HeaderMap HashMap<String, String> headers,
                                           @QueryMap HashMap<String, String> queries);


    @GET("{PATH}")
    Call<ResponseEUXP_033> requestFastChannel(@Path(value = "PATH", encoded = true) String mode,
                                              @HeaderMap HashMap<String, String> headers,
                                              @QueryMap HashMap<String, String> queries);

    /**
     * Like the other GET methods, this one takes only mode, headers and queries, so the request's
     * identity comes from what the caller puts in those three arguments.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_035> requestTvShoppingGrid(@Path(value = "PATH", encoded = true) String mode,
                                              @HeaderMap HashMap<String, String> headers,
                                              @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_036> requestTvShoppingEpg(@Path(value = "PATH", encoded = true) String mode,
                                                 @HeaderMap HashMap<String, String> headers,
                                                 @QueryMap HashMap<String, String> queries);


    /**
     * The three AI shopping methods share identical parameter lists and differ only in the
     * response type. The generic argument decides which class the body is decoded into.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_037> requestAiShoppingSameInfo(@Path(value = "PATH", encoded = true) String mode,
                                                @HeaderMap HashMap<String, String> headers,
                                                @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_038> requestAiShoppingSimilarInfo(@Path(value = "PATH", encoded = true) String mode,
                                                @HeaderMap HashMap<String, String> headers,
                                                @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_039> requestAiShoppingWishList(@Path(value = "PATH", encoded = true) String mode,
                                                @HeaderMap HashMap<String, String> headers,
                                                @QueryMap HashMap<String, String> queries);


    /**
     * This is the only POST method among the 09x endpoints, with RequestEUXP_091.segDto serialized
     * as its body and the queries still sent in the URL.
     */
    @POST("{PATH}")
    Call<ResponseEUXP_091> requestKESEventGridList(@Path(value = "PATH", encoded = true) String mode,
                                                   @HeaderMap HashMap<String, String> headers,
                                                   @QueryMap HashMap<String, String> queries,
                                                   @Body RequestEUXP_091.segDto body);
    @GET("{PATH}")
    Call<ResponseEUXP_092> requestEpsdGridList(@Path(value = "PATH", encoded = true) String mode,
                                               @HeaderMap HashMap<String, String> headers,
                                               @QueryMap HashMap<String, String> queries);
    /**
     * requestRaceGridList and requestRaceMenuGridList take the same arguments but decode into
     * ResponseEUXP_093 and ResponseEUXP_094 respectively, so swapping the method changes the
     * parsed type even for an identical URL.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_093> requestRaceGridList(@Path(value = "PATH", encoded = true) String mode,
                                               @HeaderMap HashMap<String, String> headers,
                                               @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_094> requestRaceMenuGridList(@Path(value = "PATH", encoded = true) String mode,
                                                   @HeaderMap HashMap<String, String> headers,
                                                   @QueryMap HashMap<String, String> queries);

    @GET("{PATH}")
    Call<ResponseEUXP_095> requestRaceLastWatchList(@Path(value = "PATH", encoded = true) String mode,
                                                    @HeaderMap HashMap<String, String> headers,
                                                    @QueryMap HashMap<String, String> queries);
    /**
     * execute() blocks the calling thread, and Android forbids network calls on the main thread.
     * enqueue() instead runs the request on the OkHttp dispatcher, and on Android Retrofit
     * delivers the callback on the main thread by default.
     */
    @GET("{PATH}")
    Call<ResponseEUXP_097> requestPersonalGrid(@Path(value = "PATH", encoded = true) String mode,
                                               @HeaderMap HashMap<String, String> headers,
                                               @QueryMap HashMap<String, String> queries);


}
