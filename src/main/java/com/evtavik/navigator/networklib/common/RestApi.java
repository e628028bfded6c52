/*
 * Static factory that turns a Retrofit service interface and a base URL into a ready proxy. Each
 * method gets a preconfigured Retrofit.Builder from RetrofitUtils, builds it and calls create.
 * Overloads differ in the builder variant (default, XML, AMS, null-omitting Navilog, license, NPS,
 * PSS) and in whether a timeout or an extra OkHttp interceptor is passed. Nothing is cached, so
 * every call builds a new Retrofit instance.
 */
package com.evtavik.navigator.networklib.common;

import com.evtavik.navigator.networklib.config.Constants;

import okhttp3.Interceptor;

public class RestApi {

    /**
     * Delegates to the timeout overload, using Constants.DEFAULT_TIMEOUT.
     */
    public static <T> T getApiService(Class<T> service, String baseUrl) {
        return getApiService(service, baseUrl, Constants.DEFAULT_TIMEOUT);
    }

    public static <T> T getApiService(Class<T> service, String baseUrl, Interceptor interceptor) {
        return getApiService(service, baseUrl, Constants.DEFAULT_TIMEOUT, interceptor);
    }

    public static <T> T getApiService(Class<T> service, String baseUrl, int timeout) {
        return RetrofitUtils.getRetrofitBuilder(baseUrl, timeout).build().create(service);
    }

    public static <T> T getApiService(Class<T> service, String baseUrl, int timeout, Interceptor interceptor) {
        return RetrofitUtils.getRetrofitBuilder(baseUrl, timeout, interceptor).build().create(service);
    }

    /**
     * 서버에서 전달 받은 contentType이 "application/xml"인 데이터를 받기 위해 사용한다.
     */
    public static <T> T getApiForXmlService(Class<T> service, String baseUrl) {
        // Takes no timeout; the timeout is whatever getRetrofitForXmlBuilder applies.
        return RetrofitUtils.getRetrofitForXmlBuilder(baseUrl).build().create(service);
    }

    public static <T> T getApiForXmlService(Class<T> service, String baseUrl, Interceptor interceptor) {
        return RetrofitUtils.getRetrofitForXmlBuilder(baseUrl, interceptor).build().create(service);
    }

    /**
     * AMS 전용
     */
    public static <T> T getRetrofitForAMSBuilder(Class<T> service, String baseUrl) {
        return RetrofitUtils.getRetrofitForAMSBuilder(baseUrl).build().create(service);
    }

    public static <T> T getRetrofitForAMSBuilder(Class<T> service, String baseUrl,  Interceptor interceptor) {
        return RetrofitUtils.getRetrofitForAMSBuilder(baseUrl,interceptor).build().create(service);
    }

    /**
     * NAVILOG 전용 - SERIALIZE_NULLS를 제외하여 null인 데이터는 직렬화하지 않음
     */
    public static <T> T getRetrofitForNavilogBuilder(Class<T> class1, String url, int timeOut) {
        return RetrofitUtils.getRetrofitBuilderUnSerializeNulls(url, timeOut).build().create(class1);
    }

    public static <T> T getRetrofitForNavilogBuilder(Class<T> class1, String url, int timeOut, Interceptor interceptor) {
        return RetrofitUtils.getRetrofitBuilderUnSerializeNulls(url,timeOut,interceptor).build().create(class1);
    }

    /**
     * The license and NPS builders have no interceptor overload here.
     */
    public static <T> T getRetrofitForLicenseBuilder(Class<T> service, String baseUrl, int timeout) {
        return RetrofitUtils.getRetrofitBuilderForLicense(baseUrl, timeout).build().create(service);
    }

    public static <T> T getRetrofitForNpsBuilder(Class<T> service, String baseUrl, int timeout) {
        return RetrofitUtils.getRetrofitBuilderForNps(baseUrl, timeout).build().create(service);
    }

    /**
     * Calls getRetrofitBuilderForAms, which is a different RetrofitUtils method from
     * getRetrofitForAMSBuilder used above, despite the similar names.
     */
    public static <T> T getRetrofitForAmsBuilder(Class<T> service, String baseUrl) {
        return RetrofitUtils.getRetrofitBuilderForAms(baseUrl).build().create(service);
    }


    public static <T> T getRetrofitForPssBuilder(Class<T> service, String baseUrl) {
        // Unlike the license and NPS variants, this one takes no timeout argument and always uses
        // Constants.DEFAULT_TIMEOUT.
        return RetrofitUtils.getRetrofitBuilderForPss(baseUrl, Constants.DEFAULT_TIMEOUT).build().create(service);
    }}
