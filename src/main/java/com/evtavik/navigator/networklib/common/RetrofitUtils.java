/*
 * Builds Retrofit.Builder instances that differ only in their body converters: JSON through Gson
 * with or without null fields, XML through Simple XML, or XML requests with JSON replies for AMS.
 * Every one goes through the private builder. That builder sets the OkHttp timeouts, puts the
 * caller's interceptor before the shared logging one and posts callbacks to the main looper. Each
 * builder gets a fresh Gson that carries the two custom deserializers, and callers still add their
 * service and call build().
 */
package com.evtavik.navigator.networklib.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;
import com.evtavik.navigator.networklib.service.dsm.response.ResponseDSM_001;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Retrofit builders of the services, used through RestApi. Every client logs and retries through
 * SkbHttpLoggingInterceptor; timeouts are in ms (connect, read and write alike).
 */
public class RetrofitUtils {

    /**
     * JSON bodies and replies; nulls are written out.
     */
    public static Retrofit.Builder getRetrofitBuilder(String baseUrl, int timeout) {
        // A null interceptor leaves only the logging interceptor on the client.
        return getRetrofitBuilder(baseUrl, timeout, null);
    }

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl, int timeout, Interceptor interceptor) {
        // Scalars comes first because Retrofit asks the factories in order and Gson would accept
        // every type. This way String and primitive bodies pass as plain text, and all other types
        // go through Gson.
        return builder(baseUrl, timeout, interceptor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson(true)));
    }

    /**
     * As getRetrofitBuilder, but null fields are left out of JSON bodies.
     */
    public static Retrofit.Builder getRetrofitBuilderUnSerializeNulls(String baseUrl, int timeout) {
        return getRetrofitBuilderUnSerializeNulls(baseUrl, timeout, null);
    }

    public static Retrofit.Builder getRetrofitBuilderUnSerializeNulls(String baseUrl, int timeout, Interceptor interceptor) {
        return builder(baseUrl, timeout, interceptor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson(false)));
    }

    /**
     * Builds exactly what getRetrofitBuilder does, with no extra interceptor; the Nps and Pss
     * variants below do the same.
     */
    public static Retrofit.Builder getRetrofitBuilderForLicense(String baseUrl, int timeout) {
        return getRetrofitBuilder(baseUrl, timeout);
    }

    public static Retrofit.Builder getRetrofitBuilderForNps(String baseUrl, int timeout) {
        return getRetrofitBuilder(baseUrl, timeout);
    }

    public static Retrofit.Builder getRetrofitBuilderForPss(String baseUrl, int timeout) {
        return getRetrofitBuilder(baseUrl, timeout);
    }

    /**
     * XML (Simple XML) bodies and replies, for servers that answer "application/xml".
     */
    public static Retrofit.Builder getRetrofitForXmlBuilder(String baseUrl) {
        return getRetrofitForXmlBuilder(baseUrl, null);
    }

    public static Retrofit.Builder getRetrofitForXmlBuilder(String baseUrl, Interceptor interceptor) {
        // Uses Constants.DEFAULT_TIMEOUT, in ms like the other timeouts. There is no scalars
        // converter here, so every body goes through Simple XML.
        return builder(baseUrl, Constants.DEFAULT_TIMEOUT, interceptor)
                .addConverterFactory(SimpleXmlConverterFactory.create());
    }

    /**
     * AMS ServiceAction: the request DTOs are XML-annotated and go out as XML, the replies are JSON.
     */
    public static Retrofit.Builder getRetrofitBuilderForAms(String baseUrl) {
        return getRetrofitForAMSBuilder(baseUrl, null);
    }

    /**
     * Same as getRetrofitBuilderForAms.
     */
    public static Retrofit.Builder getRetrofitForAMSBuilder(String baseUrl) {
        return getRetrofitForAMSBuilder(baseUrl, null);
    }

    public static Retrofit.Builder getRetrofitForAMSBuilder(String baseUrl, Interceptor interceptor) {
        // Both delegates are made once per builder. The wrapper sends request bodies to the XML
        // factory and reply bodies to the Gson one, and it keeps Converter.Factory's default null
        // for string converters, which leaves those to Retrofit's built-ins.
        final Converter.Factory xml = SimpleXmlConverterFactory.create();
        final Converter.Factory json = GsonConverterFactory.create(gson(true));
        return builder(baseUrl, Constants.DEFAULT_TIMEOUT, interceptor)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        return xml.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                    }

                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return json.responseBodyConverter(type, annotations, retrofit);
                    }
                });
    }

    private static Retrofit.Builder builder(String baseUrl, int timeout, Interceptor interceptor) {
        // A timeout of 10000 gives 10 s to each of connect, read and write on its own, not 10 s
        // for the whole call.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        if (interceptor != null) {
            // This is added before the logging interceptor, so OkHttp runs it first and the logged
            // request already carries its changes.
            client.addInterceptor(interceptor);
        }
        client.addInterceptor(SkbHttpLoggingInterceptor.getInstance());
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client.build());
        // Replies come on the main thread, as Retrofit gives them on Android, wherever there is one.
        Looper main = Looper.getMainLooper();
        // The method reference adapts Handler.post to Executor; post's boolean result is dropped.
        return main == null ? builder : builder.callbackExecutor(new Handler(main)::post);
    }

    /**
     * The list-or-object replies of AMS 702 and DSM 001 are read by their own deserializers.
     */
    private static Gson gson(boolean serializeNulls) {
        // Each call makes a new Gson, so builders never share a Gson instance.
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(ResponseAMS_702.class, new ResponseAMS_702.Deserializer())
                .registerTypeAdapter(ResponseDSM_001.class, new ResponseDSM_001.Deserializer());
        if (serializeNulls) {
            // With nulls serialized, a null field goes out as "name": null; without them, the key
            // is left out of the body.
            builder.serializeNulls();
        }
        return builder.create();
    }
}
