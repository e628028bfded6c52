package com.lordara.pki.util;

/**
 * <code>URLData</code> is the URL data holder,
 * which separates URL input to element's member variables.
 */

public class URLData {
	/**
	 * Its path separator.
	 * Value is "/".
	 */
	private String pathSeparator = "/";
	/**
	 * Its authority separator.
	 * Value is "//".
	 */
	private String authoritySeparator = "//";
	/**
	 * Its scheme separator.
	 * Value is ":".
	 */
	private String schemeSeparator = ":";
	private String urlString;
	private String protocol;
	private String host;
	/**
	 * -1 means no port was given, and getURL and toString then leave the port out.
	 */
	private int port = -1;
	private String file = "";

	/**
	 * Constructor for object.
	 */
	public URLData() {
	}

	/**
	 * Constructor for object from URL string.
	 * @param	urlString URL string.
	 * @exception			 Exception occur when
	 *						 URL format error.
	 */
	public URLData(String urlString) throws Exception {
		this.urlString = urlString;

		if (urlString == null) {
			throw new IllegalArgumentException("malformed url: " + urlString);
		}

		int urlLen = urlString.length();

		// protocol string
		int protocolEndIdx =
			urlString.indexOf(schemeSeparator, 0);
		// A scheme separator at index 0 would leave an empty protocol, so it is rejected too.
		if (protocolEndIdx == -1
			|| protocolEndIdx == 0) {
			throw new IllegalArgumentException("malformed url: " + urlString);
		}
		this.protocol = urlString.substring(0, protocolEndIdx);
		// host name string [:port]
		int remain = urlString.indexOf(authoritySeparator, protocolEndIdx);
		if (remain == -1) {
			throw new IllegalArgumentException("malformed url: " + urlString);
		}
		// remain now points at the first host character. Nothing after "//" means there is no
		// host.
		remain += 2;
		if (remain == urlLen) {
			throw new IllegalArgumentException("malformed url: " + urlString);
		}
		int pathSepIndex = urlString.indexOf(pathSeparator, remain);
		if (pathSepIndex != -1) {
			// A slash right after "//" means the host is empty.
			if (remain == pathSepIndex) {
				throw new IllegalArgumentException("malformed url: " + urlString);
			}
			//file path part
			this.file = urlString.substring(pathSepIndex, urlLen);
		} else {
			pathSepIndex = urlLen;
		}
		int portSepIndex = urlString.indexOf(schemeSeparator, remain);
		if (portSepIndex == -1 || portSepIndex > pathSepIndex) {
			this.host = urlString.substring(remain, pathSepIndex);
			return;
		} else if (remain == portSepIndex
			|| portSepIndex + 1 == urlLen) {
			// Rejects an empty host before the colon, or a colon that is the last character.
			throw new IllegalArgumentException("malformed url: " + urlString);
		}
		this.host = urlString.substring(remain, portSepIndex);
		try {
			this.port = Integer.parseInt(urlString.substring(portSepIndex + 1, pathSepIndex));
			if (this.port < 0 || this.port > 65535) {
				throw new IllegalArgumentException("malformed url: " + urlString);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("malformed url: " + urlString);
		}
	}

	/**
	 * Test driver for this routine.
	 * @param	args 	command line parameters.
	 */
	public static void main(String[] args) throws Exception {
		URLData url = new URLData(args[0]);

		System.out.println("input: " + args[0]);
		System.out.println("output: " + url.toString());
	}

	/**
	 * Get file path.
	 */
	public String getFile() {
		return file;
	}

	/**
	 * Get host name.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Get the port number.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Get the protocol.
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * Get the relative path.
	 * "/aa/bb" will be "aa/bb"  path.
	 */
	public String getRelativeFile() {
		// An empty file or a file of just "/" is returned unchanged.
		if (file.length() > 1) {
			return file.substring(1);
		}
		return file;
	}

	/**
	 * Get the URL string from element(protocol, host, port) of URLData
	 */
	public String getURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(protocol);
		sb.append(schemeSeparator);
		sb.append(authoritySeparator);
		sb.append(host);
		if (port != -1) {
			sb.append(schemeSeparator);
			sb.append(port);
		}
		return sb.toString();
	}

	/**
	 * Get the URL string from object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(protocol);
		sb.append(schemeSeparator);
		sb.append(authoritySeparator);
		sb.append(host);
		if (port != -1) {
			sb.append(schemeSeparator);
			sb.append(port);
		}
		if (file.length() != 0) {
			sb.append(pathSeparator);
			sb.append(file);
		}
		return sb.toString();
	}
}
