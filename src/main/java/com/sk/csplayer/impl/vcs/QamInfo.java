/*
 * Holds the frequency, symbol rate, modulation and names of a channel read from a connect reply,
 * and writes them in a fixed field order for the next connect request.
 */
package com.sk.csplayer.impl.vcs;

import com.sk.csplayer.impl.socket.SocketClient;

import java.io.ByteArrayOutputStream;

public class QamInfo {
	
	public long frequency;
	public int symbolRate;
	public int modulation;
	public String name;
	public String serviceName;

	public boolean isValid() {
		// A positive symbol rate is the only test; frequency and both names are not checked.
		return symbolRate > 0;
	}
	
	public byte[] toBytes() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();

		// Frequency is sent as decimal text, not as an integer, and String.valueOf turns a null
		// serviceName into the text "null".
		SocketClient.writeString(body, String.valueOf(frequency));
		SocketClient.writeInt(body, symbolRate);
		SocketClient.writeInt(body, modulation);
		SocketClient.writeString(body, name);
		SocketClient.writeString(body, String.valueOf(serviceName));
		
		return body.toByteArray();
	}
	
}
