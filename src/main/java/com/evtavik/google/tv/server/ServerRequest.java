/*
 * A singleton that sends request DTOs through RestApiHelper and turns each HTTP outcome into one
 * ServerResponse callback. init must run before any request, because it creates the
 * ServerErrorManager and caches the device id, firmware version and model name that getHeader puts
 * into every CommonHeader. request builds the header and wraps the caller's callback in a
 * CommonCallback. That callback classifies the reply by HTTP status and result code, reports
 * failures to the error manager, and then clears physical-error state for the URL. destroy
 * releases the helper.
 */
package com.evtavik.google.tv.server;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.config.SSMServerData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.base.ResponseResultDto;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.common.SkbHttpLoggingInterceptor;
import com.evtavik.navigator.networklib.restapi.CommonHeader;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public enum ServerRequest {

    INSTANCE;

    /**
     * Device id sent in the header. init fills it, and getHeader reloads it whenever it is still
     * empty.
     */
    private String mStbId;
    /**
     * Firmware version and model name are read once in init and are not refreshed afterwards.
     */
    private String mFirmwareVersion;
    private String mModelName;
    /**
     * Created in init. Every reply handled in onResponse goes through this object, so init must
     * come before request.
     */
    private ServerErrorManager mErrorManager;

    private static final String LOGD = "ServerRequest";

    public void init(MainActivity mainActivity) {
        RestApiHelper rest = RestApiHelper.getInstance();
        rest.init(mainActivity);
        setLogEnable(STBAPIManager.getInstance().getServerLogVisiblity());
        mErrorManager = new ServerErrorManager();
        mStbId = STBGlobal.getInstance().getStbIdInMemory();
        mFirmwareVersion = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        mModelName = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
    }

    public void setLogEnable(boolean enableLog) {
        // The verbose flag selects the ALL logging level. Otherwise the helper logs at URL level
        // only.
        SkbHttpLoggingInterceptor.Level level = enableLog ? SkbHttpLoggingInterceptor.Level.ALL : SkbHttpLoggingInterceptor.Level.URL;
        RestApiHelper.getInstance().setLogLevel(level);
    }

    public void destroy() {
        RestApiHelper.getInstance().onDestroy();
    }

    /**
     * Category passed to the error manager. This class reports server_err for a 200/201 reply
     * whose result code is not accepted, and code_err for any 4xx reply.
     */
    public enum Errortype {
        server_err, gw_err, common_gw_err, code_err, device_err
    }

    /**
     * Sends with the device-id flag off, so getHeader uses a fixed constant id. It also uses cache
     * type 0 and no hybrid mode. The Call is not returned, so the caller gets no handle to it.
     */
    public void requestCert(final BaseRequestDto dto, final ServerResponse callback) {
        Call call = request(dto, callback, false, false, false);
    }

    /**
     * Common entry point: device id in the header, cache type 0, not hybrid. It returns the Call,
     * or null when the header could not be built.
     */
    public Call request(final BaseRequestDto dto, final ServerResponse callback) {
        Call call = request(dto, callback, true, false, false );
        return call;
    }

    /**
     * SERVER 전송만을 위한 Method
     *
     * @param dto
     * @param callback
     * @return
     */
    public Call request(final BaseRequestDto dto, final ServerResponse callback,
                        final boolean nEnableOcr, final boolean bCachableOcr,
                        final boolean bIsHybridOcr) {

        // If the header cannot be built, the failure is reported at once through onFailure with
        // null and false arguments, and nothing is sent.
        CommonHeader header = getHeader(nEnableOcr);
        if (header == null) {
            LogUtil.debug(LOGD, "header make fail");
            if (callback != null) {
                callback.onFailure(null, false, false, null);
            }
            return null;
        }
        // Builder options: cache type is 2 when bCachableOcr is set and 0 otherwise, hybrid
        // follows bIsHybridOcr, and home UI is always true.
        return RestApiHelper.getInstance().request(
                new RestApiRequest.Builder(header,
                        dto,
                        new CommonCallback() {

                            @Override
                            public void onResponse(Call call, Response response) {
                                super.onResponse(call, response);
                                BaseResponseDto result = null;
                                // A body that is not a BaseResponseDto, including the null body of
                                // an error status, is read from the error body as
                                // ResponseResultDto JSON. A missing error body or non-JSON text
                                // throws here, the exception is swallowed, and result stays null.
                                if (response.body() instanceof BaseResponseDto == false) {
                                    try {
                                        ResponseBody errorBody = response.errorBody();
                                        String json = errorBody.string();
                                        Gson gson = new Gson();
                                        result = gson.fromJson(json, ResponseResultDto.class);
                                    } catch (Exception e) {
                                        // OK : 아 json이 아닐 수 있구나.
                                    }
                                    // For an unparseable reply the caller gets onFailure, and the
                                    // method returns before clearPhysicalError runs.
                                    if (result == null) {
                                        LogUtil.debug(LOGD, "onResponse(), is not json skip");
                                        if (callback != null) {
                                            callback.onFailure(null, false, false, null);
                                        }

                                        return;
                                    }
                                } else {
                                    result = (BaseResponseDto) response.body();
                                }

                                try {
                                    if (callback != null) {
                                        // Only 200 and 201 can succeed, and only with result 0000,
                                        // OK, 00 or 01, compared case-insensitively. For example,
                                        // 200 with result 1001 goes to onFailure and is reported
                                        // as server_err.
                                        if (response.code() == 200 || response.code() == 201) {
                                            if(result != null && !TextUtils.isEmpty(result.getResult()) && ("0000".equalsIgnoreCase(result.getResult()) || "OK".equalsIgnoreCase(result.getResult())
                                                    || "00".equalsIgnoreCase(result.getResult()) || "01".equalsIgnoreCase(result.getResult()))){
                                                callback.onResponse(result);
                                            } else {
                                                callback.onFailure(result,false, false, null);
                                                mErrorManager.sendError(call, null, dto, Errortype.server_err, result);
                                            }
                                        } else if (response.code() / 100 == 5) {
                                            if (response.code() == SSMServerData.HTTP_INTEGER_VALUE_GW_ERROR_STATUS_CODE) {
                                                mErrorManager.processGwError(response, call, dto, result, true);
                                                callback.onFailure(result,true, false,null);
                                            } else {
                                                mErrorManager.processGwError(response, call, dto, result, false);
                                                callback.onFailure(result,false, false,null);
                                            }

                                        } else if (response.code() / 100 == 4) {
                                            mErrorManager.sendError(call, null, dto, Errortype.code_err, result);
                                            callback.onFailure(result,false, false,null);
                                        }
                                    }
                                    // Runs for every reply that was parsed, whatever its status,
                                    // even when callback is null.
                                    mErrorManager.clearPhysicalError(call.request().url().url());
                                } catch (Exception e) {
                                    // Any exception during the dispatch above is reported to a
                                    // non-null callback as a bare onFailure with a null response.
                                    e.printStackTrace();
                                    if (callback != null) {
                                        LogUtil.debug(LOGD, "sendError(), Exception response");
                                        callback.onFailure(null, false, false, null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                super.onFailure(call, t);
                                try {
                                    if (callback != null) {
                                        if (t instanceof SSLException) {
                                            callback.onFailure(null, false, true, t);
                                        } else {
                                            callback.onFailure(null, false, false, t);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setCacheType(bCachableOcr ? 2 : 0)
                        .setIsHybrid(bIsHybridOcr)
                        .setIsHomeUI(true)
                        .build());
    }

    /**
     * Combines the cached fields with the IP and token, which are fetched on each call. Any
     * exception is logged and turned into null, and request treats null as a failure.
     */
    private CommonHeader getHeader(boolean enableOcr) {
        try {
            String stbId = "";
            // When the flag is set, the stored device id is used, reloaded from STBGlobal if still
            // empty. When it is not set, a fixed constant id is sent instead.
            if (enableOcr) {
                if (TextUtils.isEmpty(mStbId)) {
                    mStbId = STBGlobal.getInstance().getStbIdInMemory();
                }
                stbId = mStbId;
            } else {
                stbId = "{00000000-0000-0000-0000-000000000000}";
            }

            return new CommonHeader(stbId,
                    mFirmwareVersion,
                    mModelName,
                    STBAPIManager.getInstance().getEthernetStatus().getIp(),
                    STBAPIManager.getInstance().getToken());
        } catch (Exception e) {
            SSMUtil.print(LOGD, "faild getHeader : " + e.getMessage());
            return null;
        }

    }
}
