package com.lordara.core.util;

import java.net.MalformedURLException;

/**
 * URI(Universal Resource Identifier) 문자열을 파싱하여 각 정보를 제공해 주는 클래스이다.
 * 
 * URI는 다음 형식으로 해석한다.
 * 
 * URI = scheme ":" [ "//" authority ] path [ "?" query ]
 * 
 * authority = host [ ":" port ]
 * 
 * 먼저 : 을 기준으로 그 앞 부분을 scheme 부분으로 본다. 그 다음이 // 이면 / 까지를 authority 부분으로 본다.
 * authority 부분이 [ 로 시작하면 ] 까지를 IPv6Address 형식의 host로 추출하고, 그렇지 않으면 ":" 전까지를
 * host로 추출한다. host 다음에 ":"가 있으면 나머지를 포트번호로 해석한다. 그 이후 ? 이전까지를 path, ? 부터를
 * QUERY 부분으로 본다.
 * 
 * 다음의 경우 MalformedURLException을 던진다. 1) scheme부분 없음 2) authority 부분에서 [로
 * 시작하는데 ]로 닫히질 않음
 * 
 */
public class Uri {
	protected String scheme;
	protected String host = null;
	protected String path;
	protected int port = -1;
	protected String query = null;
	protected String uri;
	protected boolean hasAuthority;

	protected Uri() {
	}

	/**
	 * uri를 이용하여 정상적인 Uri형식에 맞는지 검사 후 각 값들을 구한다.
	 * 
	 * @param uri
	 *            URI 문자열
	 * @throws MalformedURLException
	 *             uri형식이 정상적이지 않을 경우
	 */
	public Uri(String uri) throws MalformedURLException {
		init(uri);
	}

	/**
	 * host만을 구한다.
	 * 
	 * @return host name
	 */
	public String getHost() {
		return host;
	}

	/**
	 * path만을 구한다.
	 * 
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * port만을 구한다.
	 * 
	 * @return port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * query문자열만 추출
	 * 
	 * @return query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * scheme만을 구한다.
	 * 
	 * @return scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * 정상적인 Uri형식에 맞는지 검사 후 각 값들을 구한다.
	 * 
	 * @param uri
	 *            URI 문자열
	 * @throws MalformedURLException
	 *             uri형식이 정상적이지 않을 경우
	 */
	protected void init(String uri) throws MalformedURLException {

		this.uri = uri;

		/**
		 * SCHEME부분 검사
		 */
		int schemeEnd = uri.indexOf(':');
		if (schemeEnd < 0)
			throw new MalformedURLException("Invalid URI: " + uri);

		scheme = uri.substring(0, schemeEnd);
		// 1.SCHEME 추출

		int start = schemeEnd + 1;
		hasAuthority = uri.startsWith("//", start);
		int off;
		if (hasAuthority) { // SCHEME 이후에 //가 존재할 경우
			start = start + 2;

			off = uri.indexOf('/', start); // DOMAIN SPECIFIC만
												// 남아있다.
												// /가 있으면 PATH가
												// 존재
			int end = (off < 0) ? uri.length() : off;
			int q = uri.indexOf('?', start);
			if (q >= 0 && q < end)
				end = q;

			// authority부분을 파싱함.
			int endHost = 0;
			// An IPv6 host keeps its brackets, e.g. "[::1]". The closing ']' must come before the
			// authority end, or the URI is rejected.
			if (uri.startsWith("[", start)) { // ipv6 Address
				off = uri.indexOf(']', start + 1); // IPv6Address의 시작인
													// '['~']'사이의 문자열을
													// IPv6Address로 간주하고
													// 추출
				if (off < 0 || off > end)
					throw new MalformedURLException("Invalid URI: " + uri);
				endHost = off + 1;
				host = uri.substring(start, endHost);

			} else {
				endHost = uri.indexOf(':', start);
				// A ':' found only beyond the authority belongs to the path, so it is ignored and
				// the whole authority is the host.
				if (endHost < 0 || endHost > end)
					endHost = end;
				if (start < endHost) {
					host = uri.substring(start, endHost);
				}
			}

			// PORT번호 추출.
			start = endHost + 1;
			// A port is parsed only when ':' directly follows the host and at least one character
			// comes after it. "h:" keeps port -1. A non-numeric port throws NumberFormatException,
			// not MalformedURLException.
			if (start < end && uri.startsWith(":", endHost)) {
				String strPort = uri.substring(start, end);

				port = Integer.parseInt(strPort);
			}

			off = end; // 이전 off의 포인터는 PATH 시작부분이됨.
		} else { // SCHEME 이후 //가 없으면 나머지가 PATH부터 시작.
			off = start;
		}

		// 2.경로초기화
		int queryOffset = uri.indexOf('?', off);
		if (queryOffset < 0) {
			path = uri.substring(off);
		} else {
			path = uri.substring(off, queryOffset);
			// The query keeps its leading '?'.
			query = uri.substring(queryOffset);
		}
		// 3. QueryString 초기화
	}

	/**
	 * uri 문자열을 반환한다.
	 * 
	 * @return URI 문자열
	 */
	@Override
	public String toString() {
		return uri;
	}
}
