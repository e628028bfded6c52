/*
 * Reads the MNLOG server address on every send and sends the log text as one EUC-KR encoded UDP
 * datagram. It then closes the socket. A failure is reported through a SOS sender named "mnlog"
 * and logged, but never thrown to the caller.
 */
package com.evtavik.google.tv.server.mnlog;

import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends the menu navigation log text to the MNLOG server ("mnlog" in the server list) as one UDP
 * datagram, the way the OPMS log goes to the same server.
 */
public class SSMMNLOGServerManager {

	private static final String MNLOG_STRING_VALUE_UDP_ENCODING = "EUC-KR";

	private SosServerSendManager mSosSendManager = null;

	public SSMMNLOGServerManager() {
		mSosSendManager = new SosServerSendManager("mnlog");
		mSosSendManager.setmRetryCnt(0);
	}

	public void SendMenuLog(SSMMNLOGServerInput input) {
		// Read per send, so a server list change applies to the next log.
		String ip = ServerUrl.getInstance().getMNLOGServerIpAddress();
		int port = ServerUrl.getInstance().getMNLOGServerPortNumber();

		DatagramSocket socket = null;
		try {
			// A null input or log throws here and takes the failure path.
			byte[] data = input.log.getBytes(MNLOG_STRING_VALUE_UDP_ENCODING);
			// A new socket for each send. UDP gives no delivery confirmation, so "SEND OK" only
			// means the packet was handed off.
			socket = new DatagramSocket();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
			SSMUtil.print("server-module", "[MNLOG]" + ip + ":" + port + " SEND OK");
		} catch (Exception e) {
			// Reports any failure, including an unknown host, through the SOS sender.
			mSosSendManager.sendError("3", "SEND Fail", "01", false);
			SSMUtil.print("server-module", "[MNLOG]" + ip + ":" + port + " SEND Fail : " + e);
		} finally {
			// Closing in finally releases the socket on both paths.
			if (socket != null) {
				socket.close();
			}
		}
	}
}
