/*
 * Builds on SocketClient. connectAsync reports state 1 and connects with a 4-second limit.
 * startReader launches a CommandReader thread that feeds handleResponse, and sendCommand frames
 * outgoing XML and queues it for the writer thread. State changes and errors go to the single
 * CsListener, if one is set. Write failures come back through errorCallback, and timer expiries
 * come back through timeoutListener to the subclass's onTimeout.
 */
package com.sk.csplayer.impl;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.socket.SocketClient;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;

import java.io.ByteArrayOutputStream;

/**
 * Command-socket client that sends XML wrapped in command 3010 and dispatches the responses it
 * reads to subclasses. State 0 is closed, 1 is connecting, and 2 triggers sendDisconnect before closing.
 */
public abstract class CsClient extends SocketClient {
    protected CsListener listener;
    protected int state = 0;

    protected TimerManager.OnTimeoutListener timeoutListener = new TimeoutHandler(this);

    public ErrorCallback errorCallback = new ErrorHandler(this);

    public CsClient(int clientId) {
        super(clientId);
    }

    /**
     * These static accessors give CommandReader, in this package, the tag and connected flag that
     * SocketClient keeps as protected fields in another package.
     */
    static String tagOf(CsClient instance) {
        return instance.tag;
    }

    static boolean isConnectedOf(CsClient instance) {
        return instance.connected;
    }

    static String tagOfSender(CsClient instance) {
        return instance.tag;
    }

    static boolean isConnectedOfReader(CsClient instance) {
        return instance.connected;
    }

    static String tagOfErrorLog(CsClient instance) {
        return instance.tag;
    }

    static String tagOfCloser(CsClient instance) {
        return instance.tag;
    }

    public abstract void sendDisconnect();

    protected abstract void handleResponse(byte[] data, int command);

    public abstract boolean processPacket(int command, int keyCode);

    protected void setState(int newState) {
        this.state = newState;
        // The listener is read into a local once, so a concurrent setListener(null) between the
        // check and the call cannot cause a null dereference.
        CsListener listener = this.listener;
        if (listener != null) {
            listener.onStateChange(newState);
        }
    }

    public abstract boolean sendXml(String xml);

    public void setListener(CsListener listener) {
        this.listener = listener;
    }

    public abstract void onTimeout(String timerKey);

    /**
     * If no socket exists after 4000 ms it returns false and the state stays 1. If socket setup
     * throws, SocketClient calls the overridden close, which sets state 0.
     */
    public boolean connectAsync(String host, int port) {
        setState(1);
        Log.out(this.tag, new StringBuffer().append("start [").append(host).append(":").append(port).append("]").toString());
        return super.connectWithTimeout(host, port, 4000);
    }

    @Override
    public int close() {
        // The disconnect is requested only from state 2, and before the streams are closed.
        if (this.state == 2) {
            sendDisconnect();
        }
        // Listeners see state 0 before the socket is actually closed.
        setState(0);
        return super.close();
    }

    protected void notifyError(int errorCode) {
        Log.err(this.tag, new StringBuffer().append("#### notifyError : ").append(errorCode).toString());
        CsListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public void sendDeviceInfo() {
        DeviceData data = CsManagerImpl.getDeviceData();
        // MSGID is the current time in milliseconds. The XmlUtil form of DeviceData goes inside
        // DATA, and the whole envelope is sent as one command.
        String xml = new StringBuffer().append("") .append("<?xml version='1.0' ?><INTERFACE version=\"3\"><TYPE>information</TYPE><MSGID>").append(System.currentTimeMillis()).append("</MSGID><COMMAND>Set</COMMAND><CONTENTS>DeviceInfo</CONTENTS><DATA>").toString();
        String xml2 = new StringBuffer().append(xml).append(XmlUtil.toXml(data)).toString();
        String xml3 = new StringBuffer().append(xml2).append("</DATA>").toString();
        sendCommand(new StringBuffer().append(xml3).append("</INTERFACE>").toString());
    }

    /**
     * Frame layout: the 4-byte big-endian REQ_INFOMATION_COMMAND code, then a 4-byte byte count,
     * then the string's bytes.
     */
    public void sendCommand(String command) {
        Log.out(this.tag, new StringBuffer().append(">>>> SEND ").append(Constants.commandToString(Constants.REQ_INFOMATION_COMMAND)).append("(").append(Constants.REQ_INFOMATION_COMMAND).append(") ").append(command).toString());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeInt(stream, Constants.REQ_INFOMATION_COMMAND);
        writeString(stream, command);
        // sendBuffered returns nonzero only when copying the stream fails. Socket write errors
        // show up later through errorCallback on the writer thread.
        if (sendBuffered(stream, this.errorCallback) != 0) {
            Log.err(this.tag, new StringBuffer().append("#### ERROR ").append(Constants.commandToString(Constants.REQ_INFOMATION_COMMAND)).append(" send failed!").toString());
            notifyError(ErrorCode.SOCKET_SEND_ERROR);
        }
    }

    @Override
    public void startReader() {
        // connected is set before the thread starts, so the reader loop's first check passes.
        this.connected = true;
        new Thread(new CommandReader(this), "CsReaderThread").start();
    }
}
