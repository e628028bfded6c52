/*
 * Sends log text as a single UDP datagram to the host and port that ServerUrl supplies. Each
 * failure is reported through SosServerSendManager and then raised as DC_ERROR_SEND_FAIL.
 */
package com.evtavik.google.tv.server.dc;

import android.text.TextUtils;

import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SSMDCServerManager {
	private DatagramSocket mDatagramSocket = null;
	private DatagramPacket mDatagramPacket = null;

	private SosServerSendManager	mSosSendManager	= null;
	private	String					mServerName		= "msplog";
	
	/**
	 * A SocketException here is swallowed and leaves mDatagramSocket null. The send call in
	 * sendMenuLog then throws, and that path is reported as DC_ERROR_SEND_FAIL.
	 */
	public SSMDCServerManager() {
		try {
			mSosSendManager = new SosServerSendManager(mServerName);
			mSosSendManager.setmRetryCnt(0);

			mDatagramSocket = new DatagramSocket();
		} catch (SocketException e) {
		}
	}

	public void sendMenuLog(SSMDCServerInput input) throws SSMDCServerException {
		
		// getting configurations
		final String	FUNC_TAG			= "[DC]";
		String	serverIP		= ServerUrl.getInstance().getDCServerIpAddress();
		int		serverPort	= ServerUrl.getInstance().getDCServerPortNumber();
		
		// A missing payload throws before any network work and without calling sendError.
		if (input == null || input.sendData == null) {
			SSMUtil.print("server-module", FUNC_TAG + " input data or send data is null");
			throw new SSMDCServerException(SSMDCServerException.DC_ERROR_SEND_FAIL);
		}
		try {
			mSosSendManager.setIfName(SSMDCServerData.DC_STRING_VALUE_SEND_MSPLOG_IF);
			SSMUtil.print("server-module", FUNC_TAG + input.sendData);
			InetAddress inteAddr;
			inteAddr = InetAddress.getByName(serverIP);
			// Backslashes are stripped before encoding, and getBytes uses the platform default
			// charset.
			byte[] data = removeRegularLan(input.sendData).getBytes();
			mDatagramPacket = new DatagramPacket(data, data.length, inteAddr, serverPort);
			mDatagramSocket.send(mDatagramPacket);
			SSMUtil.print("server-module", FUNC_TAG + serverIP + ":" + serverPort + "SEND OK");
		} catch (Exception e) {
			e.printStackTrace();
			SSMUtil.print("server-module", FUNC_TAG + serverIP + ":" + serverPort + "SEND Fail");
			mSosSendManager.sendError("1", "DC_ERROR_SEND_FAIL, SEND Fail", "01",false);
			throw new SSMDCServerException(SSMDCServerException.DC_ERROR_SEND_FAIL);
		}
	}
	
	//Remove regular LAN '\'
	public String removeRegularLan(String strMessage)
	{	
		if(!TextUtils.isEmpty(strMessage))
		{
			// The Java literal becomes the regex \\, which matches one literal backslash, so
			// {\"k\":1} becomes {"k":1}. Null or empty input skips this step and is returned
			// unchanged.
			strMessage = strMessage.replaceAll("\\\\", "");
		}	
		return strMessage;
	}
}
