/*
 * Acts as a watchdog for a connection scheduled on a java.util.Timer. If it runs before
 * setFinished(true), it disconnects the held HttpURLConnection or HttpsURLConnection and throws a
 * RuntimeException, which also cancels the Timer that ran it.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.net.HttpURLConnection;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionTimerTask extends TimerTask
{
	private static final byte[] STRING_DATA = {3, -123, 32, 50, 4, 12, -8, 6, -15, 84, -84, 11, -4, 8, -10, -6, 1, -10, 45, -35,
			-5, 5, -10, 11, 72, -26, 26, -1, -5, 12, -1, -5, 7, -18, -15, 46, -35, -5, 5, -10, 11, 72, -26, 26};
	private static int stringSeed = 29;

	public static INISAFEXSAFE xsafe_logger = new INISAFEXSAFE();

	private boolean finished = false;
	/**
	 * Held as Object, so any other type is only logged and not disconnected.
	 */
	private Object connection = null;

	public ConnectionTimerTask(Object conn)
	{
		connection = conn;
	}

	// Decodes an obfuscated string from STRING_DATA
	private static String decode(int start, int count, int offset)
	{
		// Reading starts after index 32 - offset; the first byte is 115 - count and the length is
		// 14 - start.
		int index = 32 - offset;
		byte[] data = STRING_DATA;
		int length = 14 - start;
		int value = 115 - count;
		byte[] out = new byte[length];
		int pos;
		if (data == null)
		{
			value = length - value;
			pos = 0;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			index++;
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length)
			{
				return new String(out, 0);
			}
			value -= data[index];
			pos = next;
		}
	}

	@Override
	public void run()
	{
		IniSafeLog.debug(decode(STRING_DATA[0], -STRING_DATA[14], stringSeed & 0x70) + finished);

		if (!finished)
		{
			if (connection instanceof HttpsURLConnection)
				((HttpsURLConnection) connection).disconnect();
			else if (connection instanceof HttpURLConnection)
				((HttpURLConnection) connection).disconnect();
			else
				IniSafeLog.debug(decode(STRING_DATA[32], 37, STRING_DATA[7]));

			// Thrown even when the connection type was unrecognized.
			throw new RuntimeException(decode(STRING_DATA[16] - 1, STRING_DATA[16] - 1, stringSeed));
		}
	}

	public void setFinished(boolean flag)
	{
		// Callers set this to true once their request completes, so a later run does nothing.
		IniSafeLog.debug(decode(STRING_DATA[0] - 1, STRING_DATA[2], STRING_DATA[16] - 1) + flag);
		finished = flag;
	}
}
