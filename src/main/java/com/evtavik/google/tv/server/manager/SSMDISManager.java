/*
 * Runs a looper thread that serves two device-authentication requests: fetching an auth number and
 * confirming it. Each request is posted as a message to the Handler from getManagerHandler, and
 * its outcome is posted back to mSendHandler. Before a request goes to a new DISManager, the input
 * is filled with the set-top box ID, and for auth-number requests also the MAC address, taken from
 * the shared SSMDataManager singleton. Startup and shutdown use the same handshake and destroy
 * message pattern: the Handler is created in run, and callers wait on this object until it is
 * ready.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInfo;
import com.evtavik.google.tv.server.dis.ConfirmAuthNumInput;
import com.evtavik.google.tv.server.dis.DISException;
import com.evtavik.google.tv.server.dis.DISManager;
import com.evtavik.google.tv.server.dis.GetAuthNumInfo;
import com.evtavik.google.tv.server.dis.GetAuthNumInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMDISManager extends Thread {
    public static final String LOGD = "SSMDISManager";

    private Handler mRecvHandler = null;
    private Handler mSendHandler = null;

    /**
     * Tells run that a caller is waiting in getManagerHandler and needs a notify once the Handler
     * is created.
     */
    private boolean mIsWait = false;
    /**
     * The singleton that supplies the STB ID and MAC address copied into every request input.
     */
    private SSMDataManager mDataMgr = null;

    public SSMDISManager(Handler handler, String threadName) {
        mSendHandler = handler;
        mDataMgr = SSMDataManager.getInstance();

        if (ServerGlobal.mIsThreadDebug) {
            setName(threadName + String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Blocks for up to 1000 ms if run has not yet created the Handler. It can still return null,
     * for example when the thread was not started.
     */
    public Handler getManagerHandler() {
        try {
            if (mRecvHandler == null) {
                synchronized(this) {
                    mIsWait = true;
                    this.wait(1000);
                }
            }
        } catch (InterruptedException e) {
            LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
        }

        return mRecvHandler;
    }

    public void setUIHandler(Handler handler) {
        mSendHandler = handler;
    }

    @Override
    public synchronized void start() {
        if (ServerGlobal.mIsThreadDebug) {
            SSMUtil.print("thread-debug", "start thread : " + getName());
        }

        super.start();
    }

    /**
     * Shuts the thread down through its own queue, so pending auth requests posted earlier still
     * run before the looper quits.
     */
    public void destroy() {
        if (mRecvHandler == null) {
            mRecvHandler = getManagerHandler();
        }

        if (mRecvHandler != null) {
            // 58100: thread destroy request
            mRecvHandler.sendMessage(mRecvHandler.obtainMessage(DISID.MESSAGE_REQUEST_DIS_THREAD_DESTROY, null));
        }

        if (mRecvHandler == null) {
            if (ServerGlobal.mIsThreadDebug) {
                SSMUtil.print("thread-debug", "mRecvHandler is null " + getName());
            }
        }
    }

    public void run() {
        Looper.prepare();

        mRecvHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    // Adds a fixed 100 ms delay before each message is handled.
                    sleep(100);

                    switch (msg.what) {
                    case DISID.MESSAGE_REQUEST_DIS_THREAD_DESTROY:
                        if (ServerGlobal.mIsThreadDebug) {
                            SSMUtil.print("thread-debug", "destory thread : " + getName());
                        }

                        // Stops the looper, which lets run return and the thread finish.
                        Looper.myLooper().quit();
                        break;
                    case DISID.MESSAGE_REQUEST_GET_AUTH_NUM:
                        getAuthNum((GetAuthNumInput)msg.obj);
                        break;
                    case DISID.MESSAGE_REQUEST_CONFIRM_AUTH_NUM:
                        ConfirmAuthNum((ConfirmAuthNumInput)msg.obj);
                        break;
                    default:
                        // Unsupported request codes get a common error reply instead of being
                        // dropped.
                        sendMessage(DISID.MESSAGE_RESPONSE_DIS_COMMON_ERROR, DISException.DIS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
                        break;
                    }
                }  catch (InterruptedException e) {
                    LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
                    sendMessage(DISID.MESSAGE_RESPONSE_DIS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
                } catch (Exception e) {
                    LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
                    sendMessage(DISID.MESSAGE_RESPONSE_DIS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
                }

                return false;
            }
        });

        // The notify must come after mRecvHandler is assigned and before Looper.loop blocks this
        // thread.
        if (mIsWait) {
            synchronized (this) {
                this.notify();
                mIsWait = false;
            }
        }

        Looper.loop();
    }

    /**
     * Does nothing when no UI Handler is set, so replies sent before setUIHandler are lost.
     */
    private void sendMessage(int what, Object obj) {
        if (mSendHandler != null) {
            Message msg = mSendHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            mSendHandler.sendMessage(msg);
        }
    }

    /**
     * Maps the outcome to one of three replies. A null result is a device error carrying
     * DIS_ERROR_RESULT_INFORMATION_IS_NULL. A result code of "0000", in any letter case, is OK
     * with the result object. Any other code is a server error that still carries the result
     * object. DISException becomes a device error with its own code, and any other exception
     * becomes a device error with the default code.
     */
    private void getAuthNum(GetAuthNumInput input) {
        try {
            GetAuthNumInfo result;
            DISManager manager = new DISManager();
            // Overwrites whatever STB ID and MAC address the caller put into the input.
            input.stbId = mDataMgr.getSTBId(false);
            input.macAddress = mDataMgr.getExtInstance().getMACAddress();
            result = manager.getAuthNumInfo(input);

            if (result == null) {
                sendMessage(DISID.MESSAGE_RESPONSE_GET_AUTH_NUM_DEVICE_ERROR, DISException.DIS_ERROR_RESULT_INFORMATION_IS_NULL);
            } else {
                // If result.result is null, equalsIgnoreCase throws. The general catch below then
                // reports a device error with the default code.
                if(result.result.equalsIgnoreCase("0000")) {
                    sendMessage(DISID.MESSAGE_RESPONSE_GET_AUTH_NUM_OK, result);
                } else {
                    sendMessage(DISID.MMESSAGE_RESPONSE_GET_AUTH_NUM_SERVER_ERROR, result);
                }
            }
        } catch (DISException e) {
            LogUtil.error(LOGD, "getAuthNum() DISException : " + e);
            sendMessage(DISID.MESSAGE_RESPONSE_GET_AUTH_NUM_DEVICE_ERROR, e.getError());
        } catch (Exception e) {
            LogUtil.error(LOGD, "getAuthNum() Exception : " + e);
            sendMessage(DISID.MESSAGE_RESPONSE_GET_AUTH_NUM_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }
    }

    /**
     * Follows the same reply mapping as getAuthNum, using the confirm-auth response codes. Only
     * the STB ID is filled in here, not the MAC address.
     */
    private void ConfirmAuthNum(ConfirmAuthNumInput input) {
        try {
            ConfirmAuthNumInfo result;
            DISManager manager = new DISManager();
            input.stbId = mDataMgr.getSTBId(false);
            result = manager.getConfirmAuthInfo(input);

            if (result == null) {
                sendMessage(DISID.MESSAGE_RESPONSE_CONFIRM_AUTH_DEVICE_ERROR, DISException.DIS_ERROR_RESULT_INFORMATION_IS_NULL);
            } else {
                // The success check is again "0000" ignoring case; a code such as "0001" goes to
                // the server-error reply with the full result.
                if(result.result.equalsIgnoreCase("0000")) {
                    sendMessage(DISID.MESSAGE_RESPONSE_CONFIRM_AUTH_OK, result);
                } else {
                    sendMessage(DISID.MESSAGE_RESPONSE_CONFIRM_AUTH_SERVER_ERROR, result);
                }
            }
        } catch (DISException e) {
            LogUtil.error(LOGD, "ConfirmAuthNum() DISException : " + e);
            sendMessage(DISID.MESSAGE_RESPONSE_CONFIRM_AUTH_DEVICE_ERROR, e.getError());
        } catch (Exception e) {
            LogUtil.error(LOGD, "ConfirmAuthNum() Exception : " + e);
            sendMessage(DISID.MESSAGE_RESPONSE_CONFIRM_AUTH_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }
    }
}
