/*
 * Turns a stream location into the player's URI by prefixing its scheme. For VOD, it then adds the
 * content id, the OTP credentials and the start offset as query parameters.
 */
package com.evtavik.google.tv.common.util;

import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW001;

import java.net.URLEncoder;

/**
 * Makes the URIs that the box's player takes for streamed content: the network scheme gets the
 * player's "skb" prefix (http becomes skbhttp, rtsp becomes skbrtsp), as in skbfile and skbhttps.
 */
public class VODContentUtil {

	private static final String PLAYER_SCHEME_PREFIX = "skb";

	/**
	 * @throws IllegalArgumentException when the location has no scheme.
	 */
	public static String changeURIProtocol(String location) {
		int index = location == null ? -1 : location.indexOf("://");
		// Null input, a missing "://" and an empty scheme (index 0) all throw.
		if (index <= 0) {
			throw new IllegalArgumentException("no scheme : " + location);
		}
		// Input that already has the prefix comes back unchanged, so a second call does not add
		// "skb" again.
		if (location.startsWith(PLAYER_SCHEME_PREFIX)) {
			return location;
		}
		return PLAYER_SCHEME_PREFIX + location;
	}

	/**
	 * The URI of a VOD whose stream is opened with the one-time id and password of the SCS OTP
	 * reply, starting playTime seconds in (rp).
	 */
	public static String makeVODURIForTVStorm(String contentId, String contentUrl, ResponseSCS_GW001 otp, int playTime) throws Exception {
		String uri = changeURIProtocol(contentUrl);
		return uri + (uri.contains("?") ? "&" : "?")
				+ "cid=" + URLEncoder.encode(contentId, "UTF-8")
				+ "&id=" + URLEncoder.encode(otp.id, "UTF-8")
				+ "&pw=" + URLEncoder.encode(otp.password, "UTF-8")
				+ "&rp=" + playTime;
	}
}
