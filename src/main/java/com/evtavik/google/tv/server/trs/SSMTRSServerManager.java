/*
 * Builds caret-separated text records and sends each one as a single UDP datagram to the TRS host
 * and port that ServerUrl resolves on every call. Watch logs stand alone. Join and leave logs form
 * a pair: sendJoinLog remembers the join input only after a successful send, and sendLeaveLog
 * builds its record from that stored join and then clears it. So a leave is sent only after a
 * successful join, and only once per join.
 */
package com.evtavik.google.tv.server.trs;

import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SSMTRSServerManager {

    private static final String SERVER_MODULE_TRS_TAG = "server-module";

	private DatagramSocket mDatagramSocket 				= null;
	private DatagramPacket mDatagramPacket 				= null;
	/**
	 * Reference to the caller's join input, not a copy, so later changes the caller makes to that
	 * object show up in the leave record.
	 */
	private SSMJoinLeaveInput mJoinInput				= null;
	private SSMJoinLeaveInput mLeaveInput				= null;

	private SosServerSendManager mSosSendManager 		= null;
	private String mServerName							= "trs";

	public SSMTRSServerManager() {

		// If the socket cannot be opened, the SocketException is swallowed and mDatagramSocket
		// stays null. Every later send then fails inside its own catch block.
		try {
			mSosSendManager = new SosServerSendManager(mServerName);
			mSosSendManager.setmRetryCnt(0);
			mDatagramSocket = new DatagramSocket();
		} catch (SocketException e) {

		}

	}

	/**
	 * Sends one watch log. Any failure, whether host lookup, record building or sending, is caught
	 * here, logged and reported through the SOS manager.
	 */
	public void sendWatchLog(SSMTRSServerInput ssmtrsServerInput) {
		String serverIP = ServerUrl.getInstance().getTRSServerIpAddress();
		int port = ServerUrl.getInstance().getTRSServerPortNumber();
		byte[] datas;

		try {

			// Set before anything that can fail, so the sendError call in the catch block is
			// tagged with the watch-log interface ID.
			mSosSendManager.setIfName(SSMTRSServerData.TRS_STRING_VALUE_SEND_WATCH_LOG_IF);

			InetAddress addr = InetAddress.getByName(serverIP);

			datas = genWatchLog(ssmtrsServerInput);
			mDatagramPacket = new DatagramPacket(datas, datas.length, addr, port);

			mDatagramSocket.send(mDatagramPacket);

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND OK");

		} catch (Exception e) {
			e.printStackTrace();
			mSosSendManager.sendError("3", "SEND Fail", "01", false);

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND Fail");
		}
	}

	/**
	 * Sends the leave record for the stored join. Of the argument, only its leaveTime is used; all
	 * other fields come from the join.
	 */
	public void sendLeaveLog(SSMJoinLeaveInput ssmtrsServerInput) {
		String serverIP = ServerUrl.getInstance().getTRSServerIpAddress();
		int port = ServerUrl.getInstance().getTRSServerPortNumber();
		byte[] datas;

		// Set even when the method returns early below.
		mSosSendManager.setIfName(SSMTRSServerData.TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF);

		// No successful join is stored, either because none was sent or because a previous leave
		// already cleared it, so nothing is sent.
		if(mJoinInput == null) {
			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]JoinInput is null");
			return;
		}

		setLeaveInput(ssmtrsServerInput);

		try {
			InetAddress addr = InetAddress.getByName(serverIP);

			datas = genJoinLeaveLog(mLeaveInput);

			mDatagramPacket = new DatagramPacket(datas, datas.length, addr, port);
			mDatagramSocket.send(mDatagramPacket);

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND OK");
		} catch (Exception e) {
			e.printStackTrace();

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND Fail");

		} finally {
			// Cleared whether or not the send succeeded, so a repeated leave is dropped until the
			// next successful join.
			mJoinInput = null;
			mLeaveInput = null;
		}
	}

	/**
	 * Sends a join record built from the argument as given; the caller supplies its logType.
	 */
	public void sendJoinLog(SSMJoinLeaveInput ssmtrsServerInput) {
		String serverIP = ServerUrl.getInstance().getTRSServerIpAddress();
		int port = ServerUrl.getInstance().getTRSServerPortNumber();
		byte[] datas;

		try {
			mSosSendManager.setIfName(SSMTRSServerData.TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF);

			InetAddress addr = InetAddress.getByName(serverIP);
			datas = genJoinLeaveLog(ssmtrsServerInput);
			mDatagramPacket = new DatagramPacket(datas, datas.length, addr, port);

			mDatagramSocket.send(mDatagramPacket);

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND OK");

			// Reached only after a successful send, so a failed join leaves no join stored and the
			// following leave is dropped.
			mJoinInput = ssmtrsServerInput;
		} catch (Exception e) {
			e.printStackTrace();

			SSMUtil.print(SERVER_MODULE_TRS_TAG, "[TRS]" + serverIP + ":" + port + " SEND Fail");

		}
	}

	/**
	 * Field order is
	 * IF^interval^stbId^serviceId^channelNo^channelName^masterId^model^fwVersion^now^reginCode^packageId^title^.
	 * A null required field is written as the text "null" by string concatenation, except
	 * channelName: a null there throws a NullPointerException, which the caller's catch handles.
	 */
	private byte[] genWatchLog(SSMTRSServerInput ssmtrsServerInput) throws UnsupportedEncodingException {
		String encoding = "UTF-8";
		String regDateFormat = SSMTRSServerData.TRS_STRING_VALUE_REQUEST_DATE_FORMAT;

		SimpleDateFormat requestDate = new SimpleDateFormat(regDateFormat, Locale.getDefault());
		String regDate = requestDate.format(new Date());
		String makedLog = "";

		makedLog = SSMTRSServerData.TRS_STRING_VALUE_SEND_WATCH_LOG_IF;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += ssmtrsServerInput.interval;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += ssmtrsServerInput.stbId;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += ssmtrsServerInput.serviceId;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += ssmtrsServerInput.channelNo;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		// Encodes with the default charset and decodes as UTF-8; where the default is UTF-8, as on
		// Android, the text is unchanged.
		makedLog += new String(ssmtrsServerInput.channelName.getBytes(), encoding);
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		makedLog += ssmtrsServerInput.masterId;

		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		makedLog += ssmtrsServerInput.model;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		makedLog += ssmtrsServerInput.fwVersion;
		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += regDate;

		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;
		makedLog += ssmtrsServerInput.reginCode;


		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		// A null or empty packageId leaves an empty field, while the separators are kept so later
		// fields keep their positions.
		if(ssmtrsServerInput.packageId != null && !ssmtrsServerInput.packageId.equalsIgnoreCase("")) {
			makedLog += ssmtrsServerInput.packageId;
		}

		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		if(ssmtrsServerInput.title != null && !ssmtrsServerInput.title.equalsIgnoreCase("")) {
			makedLog += new String(ssmtrsServerInput.title.getBytes(), encoding);
		}

		makedLog += SSMTRSServerData.TRS_STRING_VALUE_CREAT;

		SSMUtil.print(SERVER_MODULE_TRS_TAG, makedLog.toString());
		// Encoded with the platform default charset.
		return makedLog.toString().getBytes();
	}

    /**
     * Field order is
     * IF^stbId^channelNo^serviceId^channelName^contentId^logType^join^leave^programName, with no
     * trailing separator. A null logType or programName is written as "null"; a null contentId or
     * missing leave time leaves that field empty.
     */
    private byte[] genJoinLeaveLog(SSMJoinLeaveInput ssmJoinLeaveInput) throws Exception {
		String encoding = "UTF-8";
		String regDateFormat = SSMTRSServerData.TRS_STRING_VALUE_REQUEST_JOIN_LEAVE_DATE_FORMAT;

		StringBuilder sb = new StringBuilder(SSMTRSServerData.TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF);

		SimpleDateFormat requestDate = new SimpleDateFormat(regDateFormat, Locale.getDefault());
		Date joinTime = new Date(ssmJoinLeaveInput.joinTime);
		Date leaveTime = null;

		Date limitJoinDate = requestDate.parse(SSMTRSServerData.TRS_STRING_VALUE_LIMIT_TIME);
		// The format drops milliseconds, so the cutoff check below works at whole-second
		// resolution in the default time zone.
		String joinTimeString = requestDate.format(joinTime);
		String leaveTimeString = null;

		try {
			Date sendJoinDate = requestDate.parse(joinTimeString);

			if(limitJoinDate.compareTo(sendJoinDate) >= 0) {

				SSMUtil.print("[TRS] Join Time is : " + joinTimeString);

				// A plain Exception is not caught by the ParseException handler below, so it
				// leaves the method and the caller sends nothing. For example, joinTime 0 formats
				// as the epoch, which falls before the cutoff, so the record is rejected.
				throw new Exception();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A leaveTime of 0 or less, as in a join record, skips the check and leaves the leave
		// field empty.
		if(ssmJoinLeaveInput.leaveTime > 0) {
			leaveTime = new Date(ssmJoinLeaveInput.leaveTime);
			leaveTimeString = requestDate.format(leaveTime);

			try {
				Date sendLeaveDate = requestDate.parse(leaveTimeString);

				if(limitJoinDate.compareTo(sendLeaveDate) >= 0) {

					SSMUtil.print("[TRS] Leave Time is : " + leaveTimeString);

					throw new Exception();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(ssmJoinLeaveInput.stbId);
		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(ssmJoinLeaveInput.channelNo);
		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(ssmJoinLeaveInput.serviceId);
		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);

		// A null channelName throws here, and the caller's catch handles it.
		String makeLog = new String(ssmJoinLeaveInput.channelName.getBytes(), encoding);

		sb.append(makeLog);
		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);

		if (ssmJoinLeaveInput.contentId != null) {
			sb.append(ssmJoinLeaveInput.contentId);
		}

		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(ssmJoinLeaveInput.logType);
		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(joinTimeString);

		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);

		if (leaveTimeString != null) {
			sb.append(leaveTimeString);
		}

		sb.append(SSMTRSServerData.TRS_STRING_VALUE_CREAT);
		sb.append(ssmJoinLeaveInput.programName);

		SSMUtil.print(SERVER_MODULE_TRS_TAG, sb.toString());

		return sb.toString().getBytes();
	}

	/**
	 * Builds the leave record in a fresh object, so the stored join input is not modified.
	 */
	private void setLeaveInput(SSMJoinLeaveInput ssmJoinLeaveInput) {
		mLeaveInput = new SSMJoinLeaveInput();
		mLeaveInput.copy(mJoinInput);

		mLeaveInput.logType = "LEAVE";
		// The only value taken from the leave call's argument.
		mLeaveInput.leaveTime = ssmJoinLeaveInput.leaveTime;
	}
}
