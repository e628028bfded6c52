/*
 * Downloads one pause ad's media as raw bytes. The caller's Param supplies the URL, timeout and
 * retry count used by DownloadAdBase, and the bytes are wrapped in a Return.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;

public class DownloadPauseAd
		extends
		DownloadAdBase<DownloadPauseAd.Param, DownloadPauseAd.Return> {
	private final DownloadPauseAd.Param mParam;

	public DownloadPauseAd(DownloadPauseAd.Param param) {
		mParam = param;
	}

	@Override
	protected String getUrl() {
		return mParam.mediaUrl;
	}

	@Override
	protected String getTimeOut() {
		return mParam.timeOut;
	}

	@Override
	protected int getRetryCount() {
		return mParam.retryCount;
	}

	@Override
	protected String getMethod() throws ADSException {
		return "GET";
	}

	@Override
	protected void buildRequest(RequestData data) throws ADSException {

	}

	/**
	 * Returns null instead of a Return when no bytes were received, for example after every
	 * attempt failed, so callers must check for null.
	 */
	@Override
	protected DownloadPauseAd.Return parseResponse(byte[] response)
			throws ADSException {
		DownloadPauseAd.Return result = new DownloadPauseAd.Return();
		if (response == null) {
			return null;
		}

		result.mediaData = response;
		return result;
	}

	public static class Param implements HeadEndCommand.Param {
		public String mediaUrl;
		/**
		 * Passed to the download task as a string, together with the URL.
		 */
		public String timeOut;
		public int retryCount;
	}

	public static class Return implements HeadEndCommand.Return {
		public byte[] mediaData;
	}
}
