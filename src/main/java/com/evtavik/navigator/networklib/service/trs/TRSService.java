/*
 * Sends TRS viewing logs as single UDP datagrams of '^'-separated text to the host and port parsed
 * from a URL. Each public send method wraps the building and sending of the packet in a task on
 * one single-thread executor, so sends run in call order off the caller's thread. Join and leave
 * are paired: a successful join stores its request, and a later leave copies that stored data,
 * sets the leave type and time, sends it, and then clears both stored requests. Failures are
 * printed and logged only, never reported back to the caller.
 */
package com.evtavik.navigator.networklib.service.trs;

import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.service.trs.request.RequestTRS_001;
import com.evtavik.navigator.networklib.service.trs.request.RequestTRS_002;
import com.evtavik.navigator.networklib.url.ServerUrl;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TRSService {

    public static final String TRS_STRING_VALUE_SEND_WATCH_LOG_IF = "IF-TRS-001";
    public static final String TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF = "IF-TRS-002";
    /**
     * Timestamp for watch logs: fourteen digits of date and time, a dot, then milliseconds.
     */
    public static final String TRS_STRING_VALUE_REQUEST_DATE_FORMAT = "yyyyMMddHHmmss.SSS";
    public static final String TRS_STRING_VALUE_REQUEST_JOIN_LEAVE_DATE_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    /**
     * Lower bound for join and leave times; a time at or before it makes genJoinLeaveLog throw.
     */
    public static final String TRS_STRING_VALUE_LIMIT_TIME = "2010-01-01-00:00:00";
    public static final String TRS_STRING_VALUE_CREAT = "^";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_UTF8 = "UTF-8";

    private static final String TAG = "TRSService";

    /**
     * One worker thread runs every task, so mJoinInput, mLeaveInput and mDatagramPacket are only
     * touched from that thread, in submission order.
     */
    private ExecutorService mExecutor;
    private DatagramSocket mDatagramSocket;
    private DatagramPacket mDatagramPacket;
    private InetAddress mServerInetAddress;

    private int mPort;

    private String mIp;
    private RequestTRS_001 mJoinInput;
    private RequestTRS_001 mLeaveInput;

    /**
     * If socket creation throws, mIp and mPort stay unset, though the executor already exists. A
     * failed host lookup leaves mServerInetAddress null.
     */
    public TRSService(String url) {
        try {
            mExecutor = Executors.newSingleThreadExecutor();
            mDatagramSocket = new DatagramSocket();
            mIp = ServerUrl.getIpAddress(url);
            mPort = ServerUrl.getPortNumber(url);

            try {
                mServerInetAddress = InetAddress.getByName(mIp);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void sendWatchLog(final RequestTRS_002 input) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The request time inside the log is taken when the task runs, not when
                    // sendWatchLog was called.
                    byte[] log = genWatchLog(input);
                    mDatagramPacket = new DatagramPacket(log, log.length, mServerInetAddress, mPort);
                    mDatagramSocket.send(mDatagramPacket);
                    LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND Fail");
                }
            }
        };
        mExecutor.execute(task);
    }

    public void sendLeaveLog(final RequestTRS_001 input) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A leave without a preceding successful join is dropped, with only a log line.
                if (null == mJoinInput) {
                    LogUtil.print(TAG, "[TRS]JoinInput is null");
                } else {
                    // The leave log carries the stored join data with type LEAVE; only leaveTime
                    // is taken from the caller's input.
                    setLeaveInput(input);
                    try {
                        byte[] log = genJoinLeaveLog(mLeaveInput);
                        mDatagramPacket = new DatagramPacket(log, log.length, mServerInetAddress, mPort);
                        mDatagramSocket.send(mDatagramPacket);
                        LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND OK");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND Fail");
                    } finally {
                        // Cleared even when the send fails, so a second leave without a new join
                        // is dropped.
                        mJoinInput = null;
                        mLeaveInput = null;
                    }
                }

            }
        };
        mExecutor.execute(task);
    }

    public void sendJoinLog(final RequestTRS_001 input) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                try {
                    byte[] log = genJoinLeaveLog(input);
                    mDatagramPacket = new DatagramPacket(log, log.length, mServerInetAddress, mPort);
                    mDatagramSocket.send(mDatagramPacket);
                    LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND OK");
                    // Stored only after a successful send, so a failed join makes the next leave
                    // be dropped; a later join replaces the stored one.
                    mJoinInput = input;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.print(TAG, "[TRS]" + mIp + ":" + mPort + " SEND Fail");
                }
            }
        };
        mExecutor.execute(task);
    }

    private byte[] genWatchLog(RequestTRS_002 input) throws UnsupportedEncodingException {

        // Output is IF-TRS-001 followed by twelve values, each preceded by '^', plus a trailing
        // '^', 13 separators in all. An empty packageId or title leaves an empty slot ("^^") so
        // later positions stay fixed.
        SimpleDateFormat sdf = new SimpleDateFormat(TRS_STRING_VALUE_REQUEST_DATE_FORMAT, Locale.getDefault());
        StringBuilder sb = new StringBuilder(TRS_STRING_VALUE_SEND_WATCH_LOG_IF);
        String todayDate = sdf.format(new Date());

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.interval); // interval

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.stbId); // stbId

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.serviceId); // serviceId

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.channelNo); // channelNo

        sb.append(TRS_STRING_VALUE_CREAT);
        // Re-decodes the default-charset bytes of the channel name as UTF-8.
        sb.append(new String(input.channelName.getBytes(), HTTP_STRING_VALUE_STRING_ENCODING_UTF8)); // channelName

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.masterId); // masterId

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.model); // modelId

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.fwVersion);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(todayDate); // reqTime

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.reginCode);

        sb.append(TRS_STRING_VALUE_CREAT);
        if (null != input.packageId && !input.packageId.equalsIgnoreCase("")) {
            sb.append(input.packageId);
        }

        sb.append(TRS_STRING_VALUE_CREAT);
        if (null != input.title && !input.title.equalsIgnoreCase("")) {
            sb.append(new String(input.title.getBytes(), HTTP_STRING_VALUE_STRING_ENCODING_UTF8));
        }

        sb.append(TRS_STRING_VALUE_CREAT);
        LogUtil.print(TAG, "[TRS] " + sb.toString());
        // Encoded with the platform default charset.
        return sb.toString().getBytes();
    }

    private byte[] genJoinLeaveLog(RequestTRS_001 input) throws Exception {

        // Join and leave times are epoch milliseconds formatted to whole seconds in the default
        // time zone; the limit is parsed with the same formatter, so both sides use that zone.
        SimpleDateFormat sdf = new SimpleDateFormat(TRS_STRING_VALUE_REQUEST_JOIN_LEAVE_DATE_FORMAT, Locale.getDefault());
        Date joinDate = new Date(input.joinTime);
        Date limitDate = sdf.parse(TRS_STRING_VALUE_LIMIT_TIME);

        String joinTime = sdf.format(joinDate);

        try {
            // Round-tripping through the formatter drops milliseconds before the comparison. A
            // joinTime of 1000 formats to one second after the epoch, which is before the limit,
            // so a plain Exception is thrown. It is not a ParseException, so it leaves this method
            // and lands in the send task's catch as "SEND Fail".
            if (limitDate.compareTo(sdf.parse(joinTime)) >= 0) {
                LogUtil.print("[TRS] Join Time is : " + joinTime);
                throw new Exception();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String leaveTime = null;
        // A leaveTime of zero or less leaves the leave slot empty, which is the case for join
        // logs.
        if (input.leaveTime > 0) {
            Date leaveDate = new Date(input.leaveTime);
            leaveTime = sdf.format(leaveDate);

            try {
                if (limitDate.compareTo(sdf.parse(leaveTime)) >= 0) {
                    LogUtil.print("[TRS] Leave Time is : " + leaveTime);
                    throw new Exception();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Output is IF-TRS-002 followed by nine '^'-prefixed values: stbId, channelNo, serviceId,
        // channelName, contentId, logType, join time, leave time, programName. Unlike the watch
        // log, there is no trailing separator.
        StringBuilder sb = new StringBuilder(TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.stbId);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.channelNo);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.serviceId);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(new String(input.channelName.getBytes(), HTTP_STRING_VALUE_STRING_ENCODING_UTF8));

        sb.append(TRS_STRING_VALUE_CREAT);
        // A null contentId leaves an empty slot, whereas appending null directly, as with
        // programName, would write the text "null".
        if (null != input.contentId) {
            sb.append(input.contentId);
        }

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.logType);

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(joinTime);

        sb.append(TRS_STRING_VALUE_CREAT);
        if (null != leaveTime) {
            sb.append(leaveTime);
        }

        sb.append(TRS_STRING_VALUE_CREAT);
        sb.append(input.programName);
        LogUtil.print(TAG, "[TRS] " + sb.toString());
        return sb.toString().getBytes();
    }

    private void setLeaveInput(RequestTRS_001 input) {
        // Needs a non-null mJoinInput, which the caller checks first. Starting from a copy of it
        // keeps the channel and join fields identical to the join log, including its joinTime.
        mLeaveInput = new RequestTRS_001();
        mLeaveInput.copy(mJoinInput);
        mLeaveInput.logType = "LEAVE";
        mLeaveInput.leaveTime = input.leaveTime;
    }
}
