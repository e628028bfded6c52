/*
 * Runs the receive side of a report's socket on one thread. It keeps the transfer connected, polls
 * its input stream and passes what it reads to the report's callback after splitting off the
 * numeric type. The report's connected flag is updated after every connect attempt and every
 * disconnect.
 */
package com.evtavik.qsm2lib;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Receive worker of QSM2Report (initializeQSMApp with a callback): connects the transfer's socket,
 * retrying every second, and hands each message read from it to the report's OnReceiveCallBack.
 * A message is "type:payload" (the form the library sends); without a numeric type it is type 0.
 */
public class ReceiveRunnable implements Runnable {
    private final String TAG = "qsm2lib.jar_LogSystem";
    private final QSM2Report mReport;
    private volatile boolean mRunning = true;

    public ReceiveRunnable(QSM2Report report) {
        mReport = report;
    }

    public void stopThread() {
        mRunning = false;
    }

    @Override
    public void run() {
        QSM2Transfer transfer = mReport.getQSM2Transfer();
        // Each read takes at most 4096 bytes and is delivered as one message. A longer message
        // therefore arrives in pieces, and several messages read together arrive as one.
        byte[] buffer = new byte[4096];
        while (mRunning) {
            try {
                if (!transfer.isConnected() || transfer.getInputStream() == null) {
                    // The report's connected flag takes connect's result on every attempt, success
                    // or not.
                    mReport.setIsQSMConnected(transfer.connect());
                    if (!transfer.isConnected()) {
                        Thread.sleep(1000);
                        continue;
                    }
                }
                InputStream in = transfer.getInputStream();
                // Reads only what is there, so that stopThread is seen within 100 ms.
                if (in.available() <= 0) {
                    Thread.sleep(100);
                    continue;
                }
                int length = in.read(buffer);
                // -1 means the peer closed the stream; disconnecting here makes the next pass
                // reconnect.
                if (length < 0) {
                    transfer.disconnect();
                    mReport.setIsQSMConnected(false);
                    continue;
                }
                deliver(new String(buffer, 0, length, StandardCharsets.UTF_8));
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                Log.d(TAG, "ReceiveRunnable read error : " + e);
                // After a read error the loop goes straight to a reconnect attempt, with no pause
                // unless that attempt fails.
                transfer.disconnect();
                mReport.setIsQSMConnected(false);
            }
        }
    }

    private void deliver(String message) {
        int type = 0;
        String payload = message;
        int colon = message.indexOf(':');
        if (colon > 0) {
            try {
                // For example, "3:hello" gives type 3 and payload "hello". "abc:x" fails to parse
                // and ":x" has its colon at index 0, so both go out whole as type 0.
                type = Integer.parseInt(message.substring(0, colon).trim());
                payload = message.substring(colon + 1);
            } catch (NumberFormatException e) {
                // not a typed message: delivered whole as type 0
            }
        }
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        // With no callback set, the message is dropped.
        if (mReport.mQSMServerCallBack != null) {
            mReport.mQSMServerCallBack.onReceiveData(type, data, data.length, mReport.getBindServicePackageName());
        }
    }
}
