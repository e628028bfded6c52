/*
 * Abstract base for each service manager. A subclass decides whether a request is its own and
 * sends it, while the base resolves the manager's base URL from the shared server list by its key.
 */
package com.evtavik.navigator.networklib.base;

import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * One back-end service. RestApiHelper hands a request to the first manager whose checkRequest
 * accepts it; request() sends it through the manager's Retrofit service with the request's
 * headers and enqueues the request's callback.
 */
public abstract class BaseManager {

    public abstract boolean checkRequest(RestApiRequest request);

    /**
     * Returns the enqueued Call, or null when nothing was sent.
     */
    public abstract Call request(RestApiRequest request);

    /**
     * Key of this manager's entry in the server list, e.g. "euxp".
     */
    public abstract String getUrlKey();

    /**
     * Managers that rebuild their service with the interceptor override this; the others keep
     * theirs.
     */
    public void changeInterceptor(Interceptor interceptor) {
    }

    /**
     * Base URL of this manager's server, as the server list gives it ("http://host:port").
     */
    protected String getUrl() {
        return getUrl(getUrlKey());
    }

    /**
     * The key is looked up in the ServerUrl singleton on every call, not cached, so each call sees
     * the list's current entry.
     */
    protected String getUrl(String urlKey) {
        return ServerUrl.getInstance().getServerUrl(urlKey).url;
    }
}
