/*
 * Base Retrofit callback that checks whether a response body is a BaseResponseDto with a success
 * result code. If it is, the body is cached in memory, on disk or both, according to the cache
 * mode set beforehand. A ResponseBOOT_001 body also has its server URL list merged into ServerUrl,
 * after which RestApiHelper is reinitialized. The setters must run before the call completes,
 * because onResponse reads the fields only at that point. The base onFailure only logs the
 * message.
 */
package com.evtavik.navigator.networklib.common;

import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.saver.SaverManager;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;
import com.evtavik.navigator.networklib.url.ServerUrl;
import com.evtavik.navigator.networklib.url.ServerUrlItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CommonCallback<T> implements Callback<T> {
    private final static String TAG = CommonCallback.class.getSimpleName();

    // 0: 캐시 사용 안 함, 1: 메모리, 2: 디스크, 3: 메모리 + 디스크
    private int mCache = Constants.CACHE_TYPE.NONE;
    /**
     * Only changes where a disk-cached ResponseEUXP_027 is stored; see onResponse.
     */
    boolean mIsHybrid = false;
    boolean mIsHomeUi = false;

    /**
     * Takes a Constants.CACHE_TYPE value: MEMORY or ALL enables memory caching, and DISK or ALL
     * enables disk caching.
     */
    public final void setCache(int cache) {
        mCache = cache;
    }

    public final void setIsHybrid(boolean isHybrid) {
        mIsHybrid = isHybrid;
    }

    public final void setIsHomeUI(boolean isHomeUI) {
        mIsHomeUi = isHomeUI;
    }


    @Override
    // 만약, 에러 처리가 필요한 경우, 사용할 class에서 구현.
    public void onResponse(Call<T> call, Response<T> response) {
        // A body that is not a BaseResponseDto, including a null body (instanceof is false), is
        // neither cached nor inspected.
        if (response.body() instanceof BaseResponseDto) {
            // Success codes are matched case-insensitively, so "ok" passes but "0001" does not;
            // any other result, including null, skips both caching and the URL update.
            if ("0000".equalsIgnoreCase(((BaseResponseDto) response.body()).getResult())
                    || "OK".equalsIgnoreCase(((BaseResponseDto) response.body()).getResult())
                    || "00".equalsIgnoreCase(((BaseResponseDto) response.body()).getResult())
                    || "01".equalsIgnoreCase(((BaseResponseDto) response.body()).getResult())
                    || "0".equalsIgnoreCase(((BaseResponseDto) response.body()).getResult())) {
                if (mCache == Constants.CACHE_TYPE.ALL || mCache == Constants.CACHE_TYPE.MEMORY) {
                    SaverManager.getInstance().putMemory((BaseResponseDto) response.body());
                }
                if (mCache == Constants.CACHE_TYPE.ALL || mCache == Constants.CACHE_TYPE.DISK) {
                    // A hybrid ResponseEUXP_027 is saved by name as "ResponseEUXP_027_Hybrid", the
                    // class simple name plus the suffix, instead of going through putDisk.
                    if(mIsHybrid && response.body() instanceof ResponseEUXP_027) {
                        String fileName = response.body().getClass().getSimpleName() + "_Hybrid";
                        SaverManager.getInstance().putDiskByName(fileName, (BaseResponseDto) response.body());
                    } else {
                        SaverManager.getInstance().putDisk((BaseResponseDto) response.body());
                    }
                }

                Object body = response.body();
                // Runs after caching, so a boot response is already cached before its URLs are
                // applied.
                if(body instanceof ResponseBOOT_001) {
                    ResponseBOOT_001 responseBOOT_001 = (ResponseBOOT_001) body;
                    ArrayList<ServerUrlItem> filterUrlList = ServerUrl.getInstance().makeServerurlItem(responseBOOT_001);
                    // A null or empty list leaves the server URLs and the REST manager untouched.
                    if(filterUrlList != null && filterUrlList.size() != 0) { // 서버 URL 목록이 있으면 반영한다.
                        ServerUrl.getInstance().addFileServerUrl(filterUrlList);
                        RestApiHelper.getInstance().initManager(); // 리소스를 새로 고침한다.
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A null message is concatenated as the text "null".
        LogUtil.debug(TAG, "onFailure() " + t.getMessage());
    }
}
