package com.evtavik.navigator.networklib.service.navilog;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Response;

public class NavilogManager extends BaseManager
{
    public static final String URL_KEY = "navilog20";

    /**
     * Replaced by resetUrl, both from the lookup thread and from the failure callback, so each
     * send uses whichever build ran last.
     */
    private NavilogService mService;
    private Thread mThread;
    private String mCachingUrl;
    private String mCachingPort;
    private String mCachingProtocol;
    private Interceptor mResponseInterceptor;

    public NavilogManager()
    {
        super();
        mService = RestApi.getRetrofitForNavilogBuilder(NavilogService.class, getUrl(), Constants.DEFAULT_TIMEOUT);
    }

    @Override
    public boolean checkRequest(RestApiRequest request)
    {
        if(request.request instanceof NavilogRequestDto)
        {
            return true;
        }

        return false;
    }

    @Override
    public Call request(final RestApiRequest request)
    {
        // && binds tighter than ||, so a lookup starts when no thread is running and the host is
        // unresolved, or whenever the port or protocol is empty, even if a thread is already
        // running.
        if (mThread == null && TextUtils.isEmpty(mCachingUrl)
                || TextUtils.isEmpty(mCachingPort)
                || TextUtils.isEmpty(mCachingProtocol))
        {
            // Resolve the host once and point the service at the resolved address
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try
                    {
                        URL url = new URL(getUrl());

                        // Blocks this background thread for up to 3000 ms while getHostAddress
                        // waits on the lookup.
                        mCachingUrl = getHostAddress(url.getHost(), 3000);
                        // Port and protocol come from the configured URL; only the host is
                        // replaced by the resolved address.
                        mCachingPort = String.valueOf(url.getPort());
                        mCachingProtocol = url.getProtocol();

                        final String strUrl = mCachingProtocol + "://" + mCachingUrl + ":" + mCachingPort;

                        // Rebuilds mService with the stored interceptor, so later sends go to the
                        // resolved address instead of the host name.
                        resetUrl(strUrl);
                    }
                    catch (Exception e)
                    {

                    }

                    // Clearing the handle lets a later request start another lookup while the host
                    // is still unresolved.
                    mThread = null;
                }
            });

            mThread.start();
        }

        // Sent right away without waiting for the lookup above; the 0 is attached as the request's
        // Integer tag.
        Call call = mService.sendNavilog("/api/logs", request.header.getHeader(), ((RequestNavilog_001) request.request).dataList, 0);

        if(call != null)
        {
            call.enqueue(new CommonCallback()
            {
                @Override
                public void onResponse(Call call, Response response) {
                    // The CommonCallback handling runs first, and then the response is passed to
                    // the caller's callback.
                    super.onResponse(call, response);

                    request.callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    super.onFailure(call, t);

                    // Drop the resolved address and retry once with the configured URL
                    clearCachingUrl();
                    // The retry is enqueued with the caller's callback, so a second failure goes
                    // to the caller and is not retried.
                    Call newCall = mService.sendNavilog("/api/logs", request.header.getHeader(), ((RequestNavilog_001) request.request).dataList, 0);
                    newCall.enqueue(request.callback);
                }
            });
        }

        return call;
    }

    /**
     * Runs InetAddress.getByName on an AsyncTask and blocks the caller on task.get for at most
     * timeout milliseconds, returning the address as text, or null when the lookup yields no
     * address; on an exception such as a timeout, the task is cancelled.
     */
    private String getHostAddress(String host, long timeout)
    {
        AsyncTask<String, Void, InetAddress> task = new AsyncTask<String, Void, InetAddress>() {
            @Override
            protected InetAddress doInBackground(String... aoDomainNameStrings) {
                InetAddress lilaNamedAddresses = null;

                if (aoDomainNameStrings.length != 1) {
                    LogUtil.debug("getHostNameTest", "aoDomainNameStrings.length != 1");
                    return null;
                }

                try {
                    // A failed lookup is only logged and leaves the result null.
                    lilaNamedAddresses = InetAddress.getByName(aoDomainNameStrings[0]);
                } catch (Exception e) {
                    LogUtil.debug("getHostNameTest", "Exception");
                }

                return lilaNamedAddresses;
            }
        };
        task.execute(host);

        InetAddress address = null;
        try {
            address = task.get(timeout, TimeUnit.MILLISECONDS);
            if (address == null) {
                return null;
            }

        } catch (Exception e)
        {
            task.cancel(true);
        }

        return address.getHostAddress();
    }

    /**
     * Nulling all three cached parts makes the next request's check see them empty and start a
     * fresh lookup.
     */
    private void clearCachingUrl()
    {
        mCachingUrl = null;
        mCachingPort = null;
        mCachingProtocol = null;
        // Also rebuilt with the response interceptor set by changeInterceptor, if any.
        resetUrl(getUrl());
    }

    private void resetUrl(String url)
    {
        mService = RestApi.getRetrofitForNavilogBuilder(NavilogService.class, url, Constants.DEFAULT_TIMEOUT, mResponseInterceptor);
    }

    /**
     * Rebuilds on the configured URL, dropping any resolved address from the service, but the
     * cached parts stay set, so no new lookup starts until a failure clears them.
     */
    @Override
    public void changeInterceptor(Interceptor responseInterceptor)
    {
        mResponseInterceptor = responseInterceptor;
        resetUrl(getUrl());
    }

    @Override
    public String getUrlKey()
    {
        return URL_KEY;
    }
}
