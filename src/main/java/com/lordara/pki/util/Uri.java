package com.lordara.pki.util;

import java.net.MalformedURLException;

/**
 * <code>Uri</code> is an object describing a unique resource identifier.
 */
public class Uri {
	/**
	 * Its host.
	 */
	private String host = null;
	/**
	 * Has authority or not.
	 */

	private boolean hasAuthority;
	/**
	 * Its path.
	 */
	private String path;
	/**
	 * Its port.
	 */
	private int port = -1;
	/**
	 * Its query.
	 */
	private String query = null;
	/**
	 * Its scheme.
	 */
	private String scheme;
	/**
	 * Its uri string.
	 */
	private String uriString;

	/**
	 * Constructor function for object
	 */
	protected Uri() {
	}

	/**
	 * Create and initialize a new <code>Uri</code>object
	 * with the provided <code>uriString</code>.
	 * @param uriString	Initial value for the new object
	 * @exception MalformedURLException
	 *						When URI validation fails
	 */
	public Uri(String uriString) throws MalformedURLException {
		this.uriString = uriString;

		int offset = 0;
		int slashIndex;
		int colonIndex = uriString.indexOf(':');

		if (colonIndex < 0) {
			throw new MalformedURLException("Invalid URI: " + uriString);
		}

		scheme = uriString.substring(offset, colonIndex);
		offset = colonIndex + 1;

		// Only a "//" right after the scheme colon starts an authority. Without it, host stays
		// null and port stays -1.
		hasAuthority = uriString.startsWith("//", offset);
		if (hasAuthority) {
			offset += 2;

			slashIndex = uriString.indexOf('/', offset);
			if (slashIndex < 0) {
				slashIndex = uriString.length();
			}
			int queryIndex = uriString.indexOf('?', offset);
			if (queryIndex >= 0 && queryIndex < slashIndex) {
				slashIndex = queryIndex;
			}

			// A bracketed IPv6 host keeps its brackets, as in "[::1]". The closing bracket must
			// come before the first slash.
			if (uriString.startsWith("[", offset)) {
				// IPv6 Literal
				colonIndex = uriString.indexOf(']', offset + 1);
				if (colonIndex < 0 || colonIndex > slashIndex) {
					throw new MalformedURLException("Invalid URI: " + uriString);
				}

				// colonIndex moves past ']' so the port check below looks at the character after
				// the bracket.
				host = uriString.substring(offset, ++colonIndex);
			}
			else {
				colonIndex = uriString.indexOf(':', offset);
				// A colon after the first slash belongs to the path, so the host runs up to the
				// slash.
				if (colonIndex < 0 || colonIndex > slashIndex) {
					colonIndex = slashIndex;
				}

				// An empty host between "//" and the port or path leaves host null.
				if (offset < colonIndex) {
					host = uriString.substring(offset, colonIndex);
				}
			}

			offset = colonIndex + 1;

			if (offset < slashIndex) {
				if (uriString.startsWith(":", colonIndex)) {
					port = Integer.parseInt(uriString.substring(offset, slashIndex));
				}
			}

			offset = slashIndex;
		}

		// slashIndex is reused here to hold the position of '?'.
		slashIndex = uriString.indexOf('?', offset);
		if (slashIndex < 0) {
			path = uriString.substring(offset);
		}
		else {
			path = uriString.substring(offset, slashIndex);
			// query keeps its leading '?'.
			query = uriString.substring(slashIndex);
		}
	}

	/**
	 * Return the <code>hostname</code> of the URI
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Return the <code>path</code> of the URI
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Return the <code>port</code> of the URI
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Return the <code>query</code> of the URI
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * Return the <code>scheme</code> of the URI
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * Return the <code>uriString</code> of the URI
	 */
	public String toString() {
		return uriString;
	}

}
