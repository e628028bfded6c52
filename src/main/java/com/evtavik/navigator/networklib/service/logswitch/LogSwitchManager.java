package com.evtavik.navigator.networklib.service.logswitch;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Response;

public class LogSwitchManager extends BaseManager {

	public static final String URL_KEY = "logswitch";

	private LogswitchService mService;
	/**
	 * Non-null while a resolve is running, which stops request from starting a second one.
	 */
	private Thread mThread;
	/**
	 * Resolved address, port and protocol; if any one is empty or null, the next request starts a
	 * new resolve.
	 */
	private String mCachingUrl;
	private String mCachingPort;
	private String mCachingProtocol;

	public LogSwitchManager() {
		super();
		mService = RestApi.getApiService(LogswitchService.class, getUrl());
	}

	public boolean checkRequest(RestApiRequest request) {
		return request.request instanceof LogSwitchRequestDto;
	}

	public Call request(final RestApiRequest request) {
		// resolve the host once in the background and switch the service to the resolved address
		if (mThread == null && (TextUtils.isEmpty(mCachingUrl) || TextUtils.isEmpty(mCachingPort) || TextUtils.isEmpty(mCachingProtocol))) {
			mThread = new Thread(new Runnable() {
				@Override public void run() {
					try {
						// An exception while parsing or resolving lands in the catch below and
						// skips resetUrl, so the service keeps its previous address.
						URL url = new URL(getUrl());
						String host = url.getHost();
						mCachingUrl = getHostAddress(host, 3000);
						mCachingPort = String.valueOf(url.getPort());
						mCachingProtocol = url.getProtocol();
						String editUrl = mCachingProtocol + "://" + mCachingUrl + ":" + mCachingPort;
						resetUrl(editUrl);
					} catch (Exception ignore) {
					}
					// Cleared after both success and failure, so a later request can start another
					// resolve while the cache is incomplete.
					mThread = null;
				}
			});
			mThread.start();
		}

		// Sent at once on the current service, whether or not the background resolve has finished;
		// the tag argument is 0.
		Call call = mService.requestLogswitch(request.header.getHeader(), request.request.buildQuery(), 0);
		if (call != null) {
			call.enqueue(new CommonCallback() {
				public void onResponse(Call call, Response response) {
					// Runs CommonCallback's own handling before passing the response to the
					// caller's callback.
					super.onResponse(call, response);
					request.callback.onResponse(call, response);
				}

				public void onFailure(Call call, Throwable t) {
					super.onFailure(call, t);
					// retry once against the original url
					clearCachingUrl();
					// The retry goes out on the rebuilt service with the caller's callback
					// directly, so a second failure is not retried.
					mService.requestLogswitch(request.header.getHeader(), request.request.buildQuery(), 0).enqueue(request.callback);
				}
			});
		}
		return call;
	}

	/**
	 * Resolves hostName on an AsyncTask and blocks the calling thread for up to timeout
	 * milliseconds. It returns the textual address, or null when the lookup yields null, and it
	 * cancels the task on a timeout or interruption.
	 */
	private String getHostAddress(String hostName, long timeout) {
		AsyncTask<String, Void, InetAddress> getHostNameTask = new AsyncTask<String, Void, InetAddress>() {
			@Override protected InetAddress doInBackground(String... aoDomainNameStrings) {
				// Guards against the task being run with anything other than exactly one host
				// name.
				if (aoDomainNameStrings.length != 1) {
					LogUtil.debug("getHostNameTest", "aoDomainNameStrings.length != 1");
					return null;
				}
				try {
					return InetAddress.getByName(aoDomainNameStrings[0]);
				} catch (Exception e) {
					LogUtil.debug("getHostNameTest", "Exception");
					return null;
				}
			}
		};
		getHostNameTask.execute(hostName);
		InetAddress result = null;
		try {
			// With the caller's 3000, a lookup slower than three seconds throws here and is
			// handled by the cancel below.
			result = getHostNameTask.get(timeout, TimeUnit.MILLISECONDS);
			if (result == null) {
				return null;
			}
		} catch (Exception e) {
			getHostNameTask.cancel(true);
		}
		return result.getHostAddress();
	}

	/**
	 * Forgets the resolved address so the next request starts a fresh resolve, and points the
	 * service back at the configured URL with the default timeout.
	 */
	private void clearCachingUrl() {
		mCachingUrl = null;
		mCachingPort = null;
		mCachingProtocol = null;
		mService = RestApi.getApiService(LogswitchService.class, getUrl(), Constants.DEFAULT_TIMEOUT);
	}

	private void resetUrl(String ip) {
		mService = RestApi.getApiService(LogswitchService.class, ip, Constants.DEFAULT_TIMEOUT);
	}

	public void changeInterceptor(Interceptor interceptor) {
		// Uses the configured URL with the interceptor; resetUrl and clearCachingUrl later replace
		// this service without passing the interceptor.
		mService = RestApi.getApiService(LogswitchService.class, getUrl(), interceptor);
	}

	@Override public String getUrlKey() {
		return URL_KEY;
	}
}
