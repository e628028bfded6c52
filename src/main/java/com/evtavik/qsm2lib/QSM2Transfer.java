/*
 * Keeps a link to a fixed filesystem-namespace local socket and feeds requests through a bounded
 * queue handed to a ConnectSendRunnable thread. initialize stops any earlier worker, then creates
 * a new queue and thread. Callers enqueue "connect" or "sendData" units, each waiting up to two
 * seconds for space. connect, sendData and disconnect manage the socket and its streams directly,
 * and sendData reconnects and resends once after a write error.
 */
package com.evtavik.qsm2lib;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QSM2Transfer
{
    private final String TAG = "qsm2lib.jar_LogSystem";
    private LocalSocket mSender = null;
    private OutputStream mOutputStream = null;
    private InputStream mInputStream = null;
    private final String LOCAL_SOCKET_NAME = "/dev/socket/qsm_server";
    /**
     * When true, connect also opens the input stream returned by getInputStream; otherwise that
     * field stays null.
     */
    private boolean isForReceive = false;

    /**
     * Static, so initialize or stopThread on any instance replaces or nulls the queue seen by
     * every instance. While it is null, the enqueue methods return false or -1.
     */
    private static ArrayBlockingQueue<QSM2SocketOperationUnit> mQueueSocketOperation;
    private ConnectSendRunnable mConnectSendRunnable = null;
    private Thread mConnectSendThread = null;

    public void setIsForReceive(boolean recv){isForReceive = recv;}

    /**
     * Stops and joins any earlier worker first. The new queue holds 100 units with fair ordering,
     * so blocked producers are served in arrival order.
     */
    public void initialize() {
        stopThread();
        mQueueSocketOperation = new ArrayBlockingQueue<QSM2SocketOperationUnit>(100, true);
        mConnectSendRunnable = new ConnectSendRunnable(this, mQueueSocketOperation);
        mConnectSendThread = new Thread(mConnectSendRunnable);
        mConnectSendThread.start();

        Log.d(TAG, "QSM QSM2Transfer : initialize");
    }

    /**
     * After signaling and joining the worker, drops the queue, so enqueue calls fail until
     * initialize runs again.
     */
    public void stopThread() {
        Log.d(TAG,"QSM QSM2Transfer : stop previous thread");
        if(mConnectSendRunnable != null) {
            mConnectSendRunnable.stopThread();
            if(mConnectSendThread != null) {
                if(mConnectSendThread.isAlive()) {
                    try {
                        mConnectSendThread.join();;
                    } catch (Exception e) {
                    }
                }
            }
        }

        if(mQueueSocketOperation != null) {
            mQueueSocketOperation = null;
        }

        Log.d(TAG,"QSM QSM2Transfer : stop previous thread - success");
    }

    /**
     * Returns false if the queue is missing, stays full for two seconds, or the wait is
     * interrupted.
     */
    public boolean addQueueConnect() {
        boolean bRet = false;
        try {
            if (mQueueSocketOperation != null) {
                Log.d(TAG, "QSM QSM2Transfer addQueueConnect start  queue size : " + mQueueSocketOperation.size());
                bRet = mQueueSocketOperation.offer(new QSM2SocketOperationUnit("connect"), 2, TimeUnit.SECONDS);
            }
            else {
                Log.d(TAG, "QSM QSM2Transfer addQueueConnect start  mQueueSocketOperation is null");
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "QSM QSM2Transfer add queue fail socket connect");
        }

        return bRet;
    }

    /**
     * Returns data.length once the unit is queued, so the count means accepted, not written: a
     * 20-byte payload returns 20 even if the later write fails. It returns -1 for a null queue, a
     * full queue or an interrupted wait.
     */
    public int addQueueSendData(byte[] data) {
        int iReturn = -1;
        try {

            if (mQueueSocketOperation != null) {
                Log.d(TAG, "QSM QSM2Transfer addQueueSendData start  queue size : " + mQueueSocketOperation.size());
                if (mQueueSocketOperation.offer(new QSM2SocketOperationUnit("sendData", data), 2, TimeUnit.SECONDS)) {
                    iReturn = data.length;
                }
            }
            else {
                Log.d(TAG, "QSM QSM2Transfer addQueueSendData start mQueueSocketOperation is null");
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "QSM QSM2Transfer add queue fail socket sendData");
        }

        return iReturn;
    }

    /**
     * Closes any old socket before opening a new one, so only one socket is held. On an
     * IOException it calls disconnect and returns false.
     */
    public boolean connect() {
        try {
            if(mSender != null) {
                closeSocket();
            }

            mSender = new LocalSocket();
            LocalSocketAddress endpoint = new LocalSocketAddress(LOCAL_SOCKET_NAME , LocalSocketAddress.Namespace.FILESYSTEM);

            Log.d(TAG, "QSM QSM2Transfer socket connect start " + "isForReceive = " + isForReceive);
            mSender.connect(endpoint);
            if (mSender.isConnected() == true) {
                mOutputStream = mSender.getOutputStream();
                if (isForReceive) {
                    mInputStream = mSender.getInputStream();
                }

                return true;
            } else {
                disconnect();
                return false;
            }

        } catch (IOException e) {
            Log.wtf("QSM IOEXCEPTION QSM2Transfer connect", e);
            Log.d(TAG,"QSM QSM2Transfer connect - fail - disconnect ");
            disconnect();
            return false;
        }
    }

    /**
     * Needs an earlier connect: with no socket or output stream it returns -1 without trying to
     * connect, and only an existing but unconnected socket triggers a reconnect. After a write
     * error it reconnects and resends once, returning data.length if that succeeds.
     */
    public int sendData(byte[] data) {
        if ((mSender == null) || (mOutputStream == null)) {
            Log.d(TAG, "QSM QSM2Transfer sendData failed. socket is null");
            return -1;
        }

        if (mSender.isConnected() == false) {
            Log.d(TAG, "QSM QSM2Transfer sendData - socket is not connected. so try to connect");
            if (connect() == false) {
                Log.d(TAG, "QSM QSM2Transfer sendData - fail to connect socket");
                return -1;
            }
            else {
                Log.d(TAG, "QSM QSM2Transfer sendData - success to connect socket");
            }
        }

        try {
            Log.d(TAG, "QSM QSM2Transfer : sendData to QSM service write start - byte data size =" + data.length);
            mOutputStream.write(data);
            mOutputStream.flush();
            Log.d(TAG, "QSM QSM2Transfer : sendData to QSM service write end - byte data size =" + data.length);
        } catch (IOException e) {
            Log.wtf("QSM IOEXCEPTION", e);
            Log.d(TAG, "QSM QSM2Transfer QSM2Transfer sendData try to reconnectAndResend");
            if (reconnectAndResend(data) == false) {
                Log.d(TAG, "QSM QSM2Transfer sendData - fail to retry");
                return -1;
            }
        }

        return data.length;
    }

    public boolean isConnected() {
        return (mSender != null)? mSender.isConnected() : false;
    }

    /**
     * mSender is nulled in finally so it is cleared even if close throws; the stream fields are
     * left as they are.
     */
    public void closeSocket() {
        if (mSender == null) {
            Log.d(TAG, "QSM QSM2Transfer socket close failed. socket is null");
            return ;
        }

        Log.d(TAG, "QSM QSM2Transfer closeSocket start");
        try {
            mSender.close();
        } catch (IOException e) {
            Log.wtf("QSM IOEXCEPTION CLOSE QSM2Transfer", e);
        }finally {
            mSender = null;
        }
    }

    /**
     * Returns early when either the socket or the output stream is missing. The fields are nulled
     * only after every close succeeds; if one throws, finally falls back to closeSocket, leaving
     * the stream fields set.
     */
    public void disconnect() {
        if ((mSender == null) || (mOutputStream == null)) {
            Log.d(TAG, "QSM QSM2Transfer disconnect failed. socket is null");
            return ;
        }

        Log.d(TAG, "QSM QSM2Transfer disconnected");
        try {
            mOutputStream.flush();
            mOutputStream.close();
            if(mInputStream != null) {
                mInputStream.close();
            }
            mSender.close();

            mOutputStream = null;
            mInputStream = null;
            mSender = null;
        } catch (IOException e) {
            Log.wtf("QSM IOEXCEPTION disconnect QSM2Transfer", e);
        }
        finally {
            if(mSender != null) {
                Log.d(TAG, "QSM QSM2Transfer retry to close socket");
                closeSocket();
            }
        }
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    /**
     * Reopens the socket and writes the buffer once; a second failure returns false with no
     * further retry.
     */
    private boolean reconnectAndResend(byte[] sendBuffer) {
        disconnect();

        if (connect() == false) {
            Log.d(TAG, "QSM QSM2Transfer reconnectAndResend - fail to connect");
            return false;
        }

        try {
            mOutputStream.write(sendBuffer);
        } catch (IOException e) {
            Log.wtf("QSM IOEXCEPTION reconnectAndResend QSM2Transfer", e);
            return false;
        }

        return true;
    }

}
