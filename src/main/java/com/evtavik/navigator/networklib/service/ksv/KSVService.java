/*
 * Retrofit declaration of the nine KSV endpoints that KSVManager calls. Eight are GETs taking a
 * header map and a query map; only the create endpoint is a POST that sends its request object as
 * the body. Each method returns a Call typed to its own response class, which the manager
 * enqueues.
 */
package com.evtavik.navigator.networklib.service.ksv;

import com.evtavik.navigator.networklib.service.ksv.request.RequestKSV_Create;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_AutoCreate;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_Create;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_File;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_FileProduct;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_FsdList;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_List;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_NoticeFile;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_NoticeMessage;
import com.evtavik.navigator.networklib.service.ksv.response.ResponseKSV_StickerFile;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Adding an endpoint takes a method here plus a matching request class and an instanceof branch in
 * KSVManager.request.
 */
public interface KSVService {
    /**
     * Nine interface identifier strings, one per endpoint, implicitly public static final as
     * interface fields.
     */
    public static final String IF_KSV_LIST = "IF-KSV-LIST";
    public static final String IF_KSV_CREATE = "IF-KSV-CREATE";
    public static final String IF_KSV_FILE = "IF-KSV-FILE";
    public static final String IF_KSV_PRODUCTFILE = "IF-KSV-PRODUCTFILE";
    public static final String IF_KSV_NOTICEMESSAGE = "IF-KSV-NOTICEMESSAGE";
    public static final String IF_KSV_NOTICEFILE = "IF-KSV-NOTICEFILE";
    public static final String IF_KSV_STICKER = "IF-KSV-STICKER";
    public static final String IF_KSV_FSDLIST = "IF-KSV-FSDLIST";
    public static final String IF_KSV_AUTOCREATE = "IF-KSV-AUTOCREATE";

    /**
     * Paths start with "/", so Retrofit resolves them from the host root and drops any path
     * segment in the base URL. The query map uses default encoding, so Retrofit URL-encodes keys
     * and values.
     */
    @GET("/kproject/kuc/list.do")
    Call<ResponseKSV_List> requestKucList(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    /**
     * How RequestKSV_Create is serialised depends on the converter that RestApi.getApiService
     * installs. No query map is sent with this call.
     */
    @POST("/kproject/kuc/create.do")
    Call<ResponseKSV_Create> requestKucCreate(
            @HeaderMap HashMap<String, String> headers,
            @Body RequestKSV_Create requestKsv001);

    @GET("/kproject/kuc/file.do")
    Call<ResponseKSV_File> requestKucFile(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    @GET("/kproject/stb/product/file.do")
    Call<ResponseKSV_FileProduct> requestStbProduct(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    @GET("/kproject/stb/sticker/file.do")
    Call<ResponseKSV_StickerFile> requestStbSticker(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    @GET("/kproject/fsd/list.do")
    Call<ResponseKSV_FsdList> requestFsdList(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    /**
     * Auto-create uses GET like the lookups, so its parameters travel in the query string rather
     * than in a body.
     */
    @GET("/kproject/kuc/auto/create.do")
    Call<ResponseKSV_AutoCreate> requestAutoCreate(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    @GET("/kproject/stb/notice/message.do")
    Call<ResponseKSV_NoticeMessage> requestNotiMessage(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);

    @GET("/kproject/stb/notice/file.do")
    Call<ResponseKSV_NoticeFile> requestNotiFile(
            @HeaderMap HashMap<String, String> headers,
            @QueryMap HashMap<String, String> options);
}
