/*
 * Listens for multicast UDP datagrams on a background daemon thread and passes each received
 * buffer to NoticeController's queue, unless forwarding is paused. start() closes any running
 * listener's socket and launches a fresh thread, which reads the group address and port from
 * ServerUrl, joins the group and loops while mThreadSwitch is true. delay() pauses forwarding for
 * 30 seconds; a Handler message turns it back on. The socket and address fields mirror the
 * thread's locals so that start(), called from another thread, can leave the group and close the
 * socket.
 */
package com.evtavik.google.tv.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.url.ServerUrl;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class NoticeManager {
    private final String LOGD = "NoticeManager";
    private static NoticeManager mManager = null;
    /**
     * Written by the listener thread. Closing this socket from start() makes a blocked receive()
     * throw, which ends the old loop.
     */
    private MulticastSocket socket = null;
    private InetAddress address = null;

    /**
     * Loop condition, checked only after each receive() returns, so clearing it alone does not
     * stop a thread waiting for a packet.
     */
    private boolean mThreadSwitch = false;
    /**
     * When false, packets are still read but dropped; delay() clears it and the Handler message
     * sets it again.
     */
    private boolean mThreadDelay = false;
    /**
     * The no-argument Handler runs handleMessage on the Looper of the thread that creates the
     * manager.
     */
    private Handler mThreadDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mThreadDelay = true;
            super.handleMessage(msg);
        }
    };
    private Thread mThread = null;


    public NoticeManager () {
    }

    public static synchronized NoticeManager getInstance() {
        if(mManager == null) {
            mManager = new NoticeManager();
        }
        return mManager;
    }

    public void start (Context context) {
        LogUtil.debug(LOGD, "start");
        NoticeController.getInstance();
        if(mThread != null && mThread.isAlive()) {
            LogUtil.debug(LOGD, "exist Thread and rejoin");
            // The switch is cleared before the socket is closed, so the old loop would exit even
            // if its receive() returned a packet instead of throwing.
            mThreadSwitch = false;
            try {
                if(socket != null){
                    socket.leaveGroup(address);
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "leaveGroup Error: " + e.getMessage());
            }
            try {
                if(socket != null){
                    socket.close();
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "close Error: " + e.getMessage());
            }
            setThread();
            mThreadSwitch = true;
            // A restart forwards packets at once, even inside a delay window.
            mThreadDelay = true;
            mThread.setDaemon(true);
            mThread.start();
        } else {
            LogUtil.debug(LOGD, "new Thread");
            setThread();
            mThreadSwitch = true;
            mThreadDelay = true;
            mThread.setDaemon(true);
            mThread.start();
        }
    }

    public void delay() {
        LogUtil.debug(LOGD, "delay called");
        mThreadDelay = false;
        // Removing the pending message restarts the window rather than stacking it: delay() at 0 s
        // and again at 20 s resumes forwarding at 50 s.
        mThreadDelayHandler.removeMessages(0);
        mThreadDelayHandler.sendEmptyMessageDelayed(0, 30*1000);
    }

    private void setThread() {
        LogUtil.debug(LOGD, "setThread call");
        mThread = new Thread(()->{
            MulticastSocket mSocket = null;
            InetAddress mAddress = null;
            try {
                String ip = String.valueOf(ServerUrl.getInstance().getNoticeLogServerIpAddress());
                int port = ServerUrl.getInstance().getNoticeLogServerPortNumber();
                LogUtil.debug(LOGD, "ip: " + ip+" | port: " +port);
                mSocket = new MulticastSocket(port);
                socket = mSocket;
                mAddress = InetAddress.getByName(ip);
                address = mAddress;
                mSocket.joinGroup(mAddress);
                LogUtil.debug(LOGD, "Multicast receive Data - Start");
                while(mThreadSwitch){
                    LogUtil.debug(LOGD, "Multicast socket start");
                    byte[] buf = new byte[1500];
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    // Blocks until a datagram arrives or the socket is closed. Datagrams longer
                    // than 1500 bytes are cut to the buffer size.
                    mSocket.receive(packet);
                    LogUtil.debug(LOGD, "Multicast socket start mThreadDelay: " + mThreadDelay);
                    if(mThreadDelay){
                        LogUtil.debug(LOGD, "Multicast socket start can receive");
                        // The whole 1500-byte array is queued, not trimmed to packet.getLength().
                        // A new array is made each pass, so a queued buffer is never overwritten
                        // by the next receive.
                        NoticeController.getInstance().queueNotice(buf);
                    }
                }
                LogUtil.debug(LOGD, "Multicast receive Data - Finish");
            } catch(Exception e) {
                LogUtil.debug(LOGD, "Multicast receive Error: " + e.getMessage());
            } finally {
                // Cleans up this thread's own socket. start() may already have closed it, so
                // errors here are only logged.
                try {
                    if(mSocket != null){
                        mSocket.leaveGroup(mAddress);
                    }
                } catch (Exception e) {
                    LogUtil.debug(LOGD, "leaveGroup Error: " + e.getMessage());
                }
                try {
                    if(mSocket != null){
                        mSocket.close();
                    }
                } catch (Exception e) {
                    LogUtil.debug(LOGD, "close Error: " + e.getMessage());
                }
            }
        });
    }
}
