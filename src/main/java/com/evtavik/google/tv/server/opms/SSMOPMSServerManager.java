/*
 * Sends OPMS log text as one UDP datagram to the MNLOG server, whose IP and port are read from
 * ServerUrl on each call. The constructor opens a single datagram socket on an ephemeral local
 * port, reused by every send, and an SOS reporter for "mnlog" with retries set to 0. A failed send
 * is reported to SOS and printed, never thrown.
 */
package com.evtavik.google.tv.server.opms;

import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/***************************************************************************************************
 * It manages an OPMS client server.
 **************************************************************************************************/
public class SSMOPMSServerManager
{
	// Socket & Packet 
	private DatagramSocket mDatagramSocket = null;
	/**
	 * Replaced by each sendOAPLog call; it only holds the latest packet.
	 */
	private DatagramPacket mDatagramPacket = null;
	private SosServerSendManager				mSosSendManager						= null;
	
	
	public SSMOPMSServerManager()
	{
		try
		{
			// If opening the socket throws, the exception is swallowed and both this field and
			// mSosSendManager stay null.
			mDatagramSocket = new DatagramSocket();	
			mSosSendManager	= new SosServerSendManager( "mnlog" );
			mSosSendManager.setmRetryCnt(0);
		}
		catch ( SocketException se )
		{
		}
	}
	
	/**
	 * This is for sending log to Operation System
	 */
	public void sendOAPLog( SSMOPMSInput p_oInput )
	{
		// Address and port are fetched on every call, so the values current at send time are used.
		String sIP = ServerUrl.getInstance().getMNLOGServerIpAddress();
		int iPort = ServerUrl.getInstance().getMNLOGServerPortNumber();
		
		try
		{
			InetAddress oInetAddress  = InetAddress.getByName( sIP );
			// A null input or null sendData throws NullPointerException here, which the
			// catch(Exception) below handles like a send failure.
			byte [] oSendData = p_oInput.sendData.getBytes( SSMOPMSData.OPMS_STRING_VALUE_UDP_ENCODEING );
			
			mDatagramPacket = new DatagramPacket( oSendData, oSendData.length, oInetAddress, iPort );
			mDatagramSocket.send( mDatagramPacket );
			SSMUtil.print( "server-module", "[OPMS]" + sIP + ":" + iPort + "SEND OK" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Reports the failure through SOS with fixed code arguments; with the retry count set
			// to 0 in the constructor.
			mSosSendManager.sendError(	"3",
							"SEND Fail", 
							"01",
							false);
			SSMUtil.print( "server-module", "[OPMS]" + sIP + ":" + iPort + "SEND Fail" );
		}
	}
}
