/*
 * An IOException subtype with a fixed message, so callers can tell a closed kept-alive connection
 * apart from other I/O failures.
 */
package com.lordara.core.ocsp.net;

import java.io.IOException;

/**
 * The responder closed a kept-alive connection; the query is sent again on a new one.
 */
public class ConnectionClosedException extends IOException
{
	public ConnectionClosedException()
	{
		super("Connection closed by the responder");
	}
}
