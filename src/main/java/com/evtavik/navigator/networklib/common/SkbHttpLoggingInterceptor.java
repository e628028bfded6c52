/*
 * OkHttp interceptor that logs requests and responses at a chosen level, retries failed calls, and
 * reports to analytics and crash objects bound by reflection. intercept logs the request line,
 * headers and plaintext body, then calls proceed, which retries chain.proceed recursively. After
 * the response arrives, intercept logs status, timing, headers and a plaintext body in chunks,
 * reading only a copy so later consumers can still read the body. The Firebase setters must run
 * before intercept for their reports to happen.
 */
package com.evtavik.navigator.networklib.common;

import android.os.Bundle;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

public class SkbHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String ANALYTICS_EVENT = "server_log";
    /**
     * Response bodies longer than this many characters are logged in pieces of at most this size.
     */
    private static final int MAX_LOG_BUFFER = 3800;
    /**
     * Created lazily without synchronization; destroy clears it, so the next getInstance builds a
     * fresh interceptor at level NONE with no Firebase bindings.
     */
    private static SkbHttpLoggingInterceptor sInstance = null;

    public interface Logger {
        void log(String message);

        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                // The default logger writes through OkHttp's Platform at INFO level.
                Platform.get().log(message, Platform.INFO, null);
            }
        };
    }

    private final Logger logger;

    public SkbHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public SkbHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public static SkbHttpLoggingInterceptor getInstance() {
        if (sInstance == null) {
            sInstance = new SkbHttpLoggingInterceptor();
        }
        return sInstance;
    }

    private Object mFirebaseAnalytics;
    private Method mAnalyticsLogEvent;

    private Object mFirebaseCrashlytics;
    private Method mCrashlyticsReportException;

    /**
     * Looks up logEvent(String, Bundle) by reflection; if the lookup fails, the object is still
     * stored, so intercept keeps building bundles and the failing invoke is only printed.
     */
    public void setFirebaseAnalytics(Object analytics) {
        mFirebaseAnalytics = analytics;
        try {
            mAnalyticsLogEvent = analytics.getClass().getMethod("logEvent", String.class, Bundle.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAnalyticsLogEvent(String event, Bundle bundle) {
        try {
            mAnalyticsLogEvent.invoke(mFirebaseAnalytics, event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirebaseCrashlytics(Object crashlytics) {
        mFirebaseCrashlytics = crashlytics;
        try {
            mCrashlyticsReportException = crashlytics.getClass().getMethod("recordException", Throwable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reporting is skipped until setFirebaseCrashlytics has found recordException(Throwable).
     */
    private void sendCrashlyticsReportException(Exception e) {
        if (mCrashlyticsReportException != null) {
            try {
                mCrashlyticsReportException.invoke(mFirebaseCrashlytics, e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void destroy() {
        sInstance = null;
    }

    public enum Level {
        NONE, URL, BODY, ALL
    }

    private volatile Level level = Level.NONE;

    private boolean urlLog;
    private boolean bodyLog;
    private boolean headerLog;

    public SkbHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;

        // URL logs only the request start line, BODY adds bodies and the response status line, and
        // ALL also adds headers. For example, level URL sets only urlLog, so no response line is
        // logged.
        this.urlLog = level == Level.URL;
        this.bodyLog = level == Level.BODY || level == Level.ALL;
        this.headerLog = level == Level.ALL;

        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Bundle bundle = null;
        // A bundle is built only when an analytics object is set; it carries just the request URL.
        if (mFirebaseAnalytics != null) {
            bundle = new Bundle();
        }

        RequestBody requestBody = request.body();

        Connection connection = chain.connection();
        // The protocol appears only when the chain exposes a connection.
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + (connection != null ? " " + connection.protocol() : "");
        if (urlLog || bodyLog) {
            logger.log(requestStartMessage);
        }

        if (bundle != null) {
            bundle.putString("url", request.url().toString());
        }

        if (headerLog) {
            Headers headers = request.headers();
            logger.log("---------------------Request Header START---------------------");
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                logHeader(headers, i);
            }
            logger.log("----------------------Request Header END----------------------");
        }

        if (requestBody != null) {
            // Request body exists
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            // Bodies whose prefix looks binary are never logged.
            if (isPlaintext(buffer)) {
                String requestMessage = buffer.readString(charset);
                if (bodyLog) {
                    logger.log(requestMessage);
                }
            }
        }

        long startNs = System.nanoTime();
        Response response = null;
        // 요청 tag 로 시도 횟수를 지정하지 않으면 HTTPS 3회, HTTP 2회 시도한다.
        Integer retryCount = request.tag(Integer.class);
        if (retryCount == null) {
            if (request.isHttps()) {
                retryCount = 3;
            } else {
                retryCount = 2;
            }
        }

        // An IOException is reported and rethrown unchanged; any other exception is reported and
        // then wrapped, so callers always receive an IOException.
        try {
            response = proceed(chain, request, 1, retryCount);
        } catch (IOException e) {
            sendCrashlyticsReportException(e);
            throw e;
        } catch (Exception e) {
            sendCrashlyticsReportException(e);
            throw new IOException(e);
        }
        if (response == null) {
            throw new IOException("response is null");
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // A content length of -1 means the length is unknown.
        String bodySize = contentLength != -1 ? contentLength + "-byte" : " unknown-length";
        if (bodyLog) {
            logger.log("<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' ' + response.request().url() + " (" + tookMs + "ms " + bodySize + " body" + ')');
        }

        if (headerLog) {
            logger.log("---------------------Response Header START---------------------");
            Headers headers = response.headers();

            int count = headers.size();
            for (int i = 0; i < count; i++) {
                logHeader(headers, i);
            }
            logger.log("----------------------Response Header END----------------------");
        }

        // Only bodies with no Content-Encoding, identity or gzip are inspected; gzip data starts
        // with a control byte, so it fails isPlaintext and is logged as binary.
        if (HttpHeaders.hasBody(response) && !bodyHasUnknownEncoding(response.headers())) {
            BufferedSource source = responseBody.source();
            // The whole body is loaded into the source buffer, and the clone below reads a copy,
            // so the caller still receives an unread body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            if (!isPlaintext(buffer)) {
                if (bodyLog) {
                    logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                }
                // This early return also skips the analytics event.
                return response;
            }

            // A Content-Length of zero skips body logging, but -1 (unknown) still logs.
            if (contentLength != 0 && bodyLog) {
                String responseMessage = buffer.clone().readString(charset);
                if (responseMessage.length() > MAX_LOG_BUFFER) {
                    int bodyLen = responseMessage.length();
                    // Example: 8000 characters give count 2, so the pieces are 0 to 3800, 3800 to
                    // 7600 and 7600 to the end.
                    int count = bodyLen / MAX_LOG_BUFFER;
                    for (int i = 0; i <= count; i++) {
                        if ((i + 1) * MAX_LOG_BUFFER >= responseMessage.length()) {
                            logger.log(responseMessage.substring(i * MAX_LOG_BUFFER));
                        } else {
                            logger.log(responseMessage.substring(i * MAX_LOG_BUFFER, (i + 1) * MAX_LOG_BUFFER));
                        }
                    }
                } else {
                    logger.log(responseMessage);
                }
            }
        }

        if (bundle != null) {
            sendAnalyticsLogEvent(ANALYTICS_EVENT, bundle);
        }
        return response;
    }

    /**
     * count is the 1-based attempt number; each failure is logged and retried until count reaches
     * max, then rethrown. With max 3 there are attempts 1, 2 and 3, and a max of 1 or less allows
     * a single attempt.
     */
    private Response proceed(Interceptor.Chain chain, Request request, int count, int max) throws Exception {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            if (bodyLog) {
                logger.log("<-- HTTP FAILED " + count + ": " + e);
            }

            if (count < max) {
                response = proceed(chain, request, ++count, max);
            } else {
                throw e;
            }
        }
        return response;
    }

    private void logHeader(Headers headers, int index) {
        String value = headers.value(index);

        logger.log(headers.name(index) + ": " + value);

    }

    /**
     * Checks at most 16 code points within the first 64 bytes. A non-whitespace control character,
     * or a UTF-8 sequence cut off by the 64-byte prefix, marks the buffer as binary. An empty
     * buffer counts as plaintext.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header, identity or gzip counts as known; any other value, such as br, skips
        // body logging.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }
}
