/*
 * Drains a shared queue of socket operations on one thread and applies each one to the transfer in
 * the order it was queued. The loop checks the stop flag between polls.
 */
package com.evtavik.qsm2lib;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Worker of QSM2Transfer: takes the queued socket operations in order and runs them on the
 * transfer ("connect" opens the socket, "sendData" writes the payload) until stopThread.
 */
public class ConnectSendRunnable implements Runnable {
    private final String TAG = "qsm2lib.jar_LogSystem";
    private final QSM2Transfer mTransfer;
    private final ArrayBlockingQueue<QSM2SocketOperationUnit> mQueue;
    /**
     * The field is volatile, so a stopThread call from another thread is seen by the loop.
     */
    private volatile boolean mRunning = true;

    public ConnectSendRunnable(QSM2Transfer transfer, ArrayBlockingQueue<QSM2SocketOperationUnit> queue) {
        mTransfer = transfer;
        mQueue = queue;
    }

    public void stopThread() {
        mRunning = false;
    }

    @Override
    public void run() {
        while (mRunning) {
            QSM2SocketOperationUnit unit;
            try {
                // Polled with a timeout so that stopThread ends the loop within half a second.
                unit = mQueue.poll(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the worker at once; units still in the queue are left there
                // and never run.
                return;
            }
            if (unit == null) {
                continue;
            }
            // Actions other than "connect" and "sendData" are taken off the queue and dropped. The
            // results of both calls are only logged.
            if ("connect".equals(unit.getAction())) {
                Log.d(TAG, "ConnectSendRunnable connect : " + mTransfer.connect());
            } else if ("sendData".equals(unit.getAction())) {
                Log.d(TAG, "ConnectSendRunnable sendData : " + mTransfer.sendData(unit.getData()));
            }
        }
    }
}
