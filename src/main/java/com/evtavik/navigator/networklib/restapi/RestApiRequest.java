/*
 * Carries one REST call: header, request DTO, callback, and flags for cache type, hybrid and home
 * UI. It is built through Builder, whose constructor takes the three main parts and sets cacheType
 * to Constants.CACHE_TYPE.NONE. RestApiHelper.request reads the flags and copies them onto the
 * callback before routing.
 */
package com.evtavik.navigator.networklib.restapi;

import com.evtavik.navigator.networklib.base.BaseHeader;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.config.Constants;

public class RestApiRequest {
    public BaseHeader header;
    public BaseRequestDto request;
    public CommonCallback callback;
    public int cacheType;
    /**
     * Package-private, unlike the other fields, so only code in this package, such as
     * RestApiHelper, reads it directly.
     */
    boolean isHybrid;
    public boolean isHomeUi;

    public RestApiRequest(Builder builder) {
        this.header = builder.header;
        this.request = builder.request;
        this.callback = builder.callback;
        this.cacheType = builder.cacheType;
        this.isHybrid = builder.isHybrid;
        this.isHomeUi = builder.isHomeUi;
    }

    public static class Builder {
        public BaseHeader header;
        public BaseRequestDto request;
        public CommonCallback callback;

        public int cacheType;
        /**
         * isHybrid and isHomeUi stay false unless their setters are called.
         */
        boolean isHybrid;
        boolean isHomeUi;

        public Builder(BaseHeader header, BaseRequestDto request, CommonCallback callback) {
            this.header = header;
            this.request = request;
            this.callback = callback;
            this.cacheType = Constants.CACHE_TYPE.NONE;
        }

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setIsHybrid(boolean isHybrid) {
            this.isHybrid = isHybrid;
            return this;
        }

        public Builder setIsHomeUI(boolean isHomeUi) {
            this.isHomeUi = isHomeUi;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls on the same builder do not
         * change an already built request.
         */
        public RestApiRequest build() {
            return new RestApiRequest(this);
        }
    }
}
