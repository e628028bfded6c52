/*
 * Declares how the protocol code asks for the server's time, as a string, with a settable timeout;
 * failure is reported as INIXSAFEProtocolException.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.xsafe.cert.INIXSAFEProtocolException;

/**
 * Gets the time of the plugin's server, for the time checks of the protocol.
 */
public interface InterfaceServerTimeManager {

	String getServerTime() throws INIXSAFEProtocolException;

	void setTimeout(int timeoutMillis);
}
