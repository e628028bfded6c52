/*
 * Runs as a lazily created singleton that binds to a remote logging service over AIDL and forwards
 * events on its own Looper thread, so callers never block on the remote call. bindingLogAgent
 * binds and starts a new worker if the old one was destroyed. sendEventLogData and
 * sendLegacyEventForHotKey post messages to the worker's Handler. The worker builds the map and
 * calls sendEvent on mBinder, which onServiceConnected sets and which is cleared on disconnect or
 * unbind. Events handled before the service connects meet a null binder and are only logged.
 * unbindingLogAgent posts a quit message to the worker.
 */
package com.evtavik.google.tv.logagent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.daims.logagent.eventgw.ILogAgentEvent;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.Map;

/**
 * LogAgent 전달하는 데이터
 *
 *
 */
public class LogAgentManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static LogAgentManager sLogAgentManager = null;
    private Context mContext;
    private ILogAgentEvent mBinder;
    private static final String TAG = "LogAgentManager";
    private LogAgentSendManager mLogAgentSendManager;

    /**
     * The worker starts immediately, but its Handler is created later in run, which is why
     * getManagerHandler may have to wait.
     */
    private LogAgentManager(){
        LogUtil.info(TAG,"LogAgentManager");
        mLogAgentSendManager = new LogAgentSendManager();
        LogUtil.info(TAG,"LogAgentManager name : " + mLogAgentSendManager.getName());
        mLogAgentSendManager.start();
        mBinder = null;
    }

    public static LogAgentManager getInstance() {
        if (sLogAgentManager == null) {
            sLogAgentManager = new LogAgentManager();
        }
        return sLogAgentManager;
    }

    /**
     * LogAgent service Bind
     *
     * @param context 바인딩을 사용할 액티비티 Context
     */
    public void bindingLogAgent(Context context) {
        LogUtil.info(TAG, "bindingLogAgent");

        mContext = context;
        // A Thread cannot be started twice, so once destroy has run a fresh worker is created and
        // started.
        if (mLogAgentSendManager.mDestroyed) {
            mLogAgentSendManager = new LogAgentSendManager();
            mLogAgentSendManager.start();
        }
        // Binding log agent
        Intent intent = new Intent();
        intent.setPackage(LogAgentData.LOG_AGENT_PACKAGE_NAME);
        intent.setAction(LogAgentData.LOG_AGENT_SERVICE_NAME);
        // bindService returns false when no service matches the intent; in that case a second
        // package and action pair is tried.
        boolean result = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            LogUtil.info(TAG, getClass().getSimpleName() + ":logAgent bindService:" + result + ", [oldPKG]com.daims.logagent.eventgw.LogAgentEventService");
        } else {
            intent.setPackage("com.evtavik.btv.logsystem");
            intent.setAction("com.evtavik.btv.logsystem.SkbLogService");
            result = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            LogUtil.info(TAG, getClass().getSimpleName() + ":logAgent bindService:" + result + ", [newPKG]com.evtavik.btv.logsystem.SkbLogService");
        }
    }

    /**
     * LogAgent service Unbind
     */
    public void unbindingLogAgent() {
        LogUtil.info(TAG, "unbindingLogAgent");
        // This posts a quit message only if the worker's handler exists.
        mLogAgentSendManager.destroy();
        // onServiceDisconnected is not called for a client-initiated unbind, so mBinder is cleared
        // here by hand; without a connected binder unbindService is skipped.
        if(mBinder != null) {
            mContext.unbindService(mConnection);
            mBinder = null;
            LogUtil.info(TAG,"unbindingLogAgent unbind service");
        }
    }

    /**
     * Send json formatted data to LogAgent
     *
     * @param logAgentBuilder
     */
    public void sendEventLogData(LogAgentBuilder logAgentBuilder){
        // This may block the caller for up to THREAD_WAIT_MILLI_SECONDS while the worker creates
        // its handler; if the handler is still null, the event is dropped.
        Handler sendThreadHandler = mLogAgentSendManager.getManagerHandler();
        if(null != sendThreadHandler ) {
            Message message = sendThreadHandler.obtainMessage();
            message.what = LogAgentData.MESSAGE_REQUEST_NOTIFY_ERROR;
            message.obj =  logAgentBuilder;
            // The builder is turned into JSON later, on the worker thread, so setter calls made on
            // it after this point can change what is sent.
            sendThreadHandler.sendMessage(message);
        }
    }

    /**
     * Write log data using Log Agent aidl
     *
     * @param sendLogAgentErrorMap
     */
    private int sendEventLog(Map<String, String> sendLogAgentErrorMap) {
        // Integer.MAX_VALUE, the same as MESSAGE_RESPONSE_VALUE_EXCEPTION_CODE, is returned when
        // there is no binder or the call throws; otherwise the service's return value is passed
        // back.
        int result = Integer.MAX_VALUE;
        if(mBinder == null) {
            LogUtil.info(TAG, "sendEventLog binder is null");
        } else {
            try {
                result = mBinder.sendEvent(LogAgentData.LOG_AGENT_CODE_UI, sendLogAgentErrorMap, LogAgentData.LOG_AGENT_TIME_OUT);
                SSMUtil.print(TAG, sendLogAgentErrorMap.toString());
            } catch (RemoteException e) {
                LogUtil.info(TAG,"sendEventLog RemoteException : " + e.toString());
            }
        }

        return result;
    }

    /**
     * Send legacy log event for hot key
     */
    public void sendLegacyEventForHotKey() {
        Handler sendThreadHandler = mLogAgentSendManager.getManagerHandler();
        if(null != sendThreadHandler ) {
            Message message = sendThreadHandler.obtainMessage();
            message.what = LogAgentData.MESSAGE_REQUEST_LEGACY_SEND_LOG;
            // The map, and so its timestamp, is built here on the caller's thread at request time,
            // not when the worker sends it.
            message.obj =  LogAgentLegacyData.getInstance().legacyMapFormat();
            sendThreadHandler.sendMessage(message);
        }
    }

    /**
     * Write log data using Legacy Log Agent aidl
     *
     * @param sendLogAgentErrorMap
     */
    private int legacySendEventLog(Map<String, String> sendLogAgentErrorMap) {
        int result;
        if(mBinder == null) {
            LogUtil.info(TAG, "legacySendEventLog binder is null");
        } else {
            try {
                result = mBinder.sendEvent(LogAgentLegacyData.CODE_UI, sendLogAgentErrorMap, LogAgentData.LOG_AGENT_TIME_OUT);
                return result;
            } catch (RemoteException e) {
                LogUtil.info(TAG,"legacySendEventLog RemoteException : " + e.toString());
            }
        }

        // Reached when there is no binder or the remote call threw.
        return Integer.MAX_VALUE;
    }

    /**
     * Service Connection
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw IBinder in the generated proxy whose sendEvent both send
            // methods call.
            mBinder = ILogAgentEvent.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    /**
     * 로그 전송을 IO 딜레이와 상관없이 콜한 쓰레드를 따로두고 배치로 따른 쓰레드에서 처리하기 위한 class
     */
    private class LogAgentSendManager extends Thread {

        @Override
        public void run() {

            // The Looper must be prepared before the Handler is made, because the Handler attaches
            // to the current thread's Looper.
            Looper.prepare();

            // Each message first sleeps 100 ms, which spaces out the calls to the service. The
            // callback returns false, so Handler.handleMessage also runs, and it does nothing by
            // default.
            mHandler = new Handler(msg -> {
                try {
                    sleep(100);
                    LogUtil.info(TAG, "Handler what : " + msg.what);
                    switch (msg.what) {
                        // Looper.quit drops messages still queued, so events posted after destroy
                        // are lost; loop() then returns and the thread ends.
                        case LogAgentData.MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD_DESTROY:
                            LogUtil.info(TAG, "MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD_DESTROY");
                            Looper myLooper = Looper.myLooper();
                            if(myLooper != null){
                                myLooper.quit();
                            }
                            break;
                        case LogAgentData.MESSAGE_REQUEST_NOTIFY_ERROR:
                            LogUtil.info(TAG, "MESSAGE_REQUEST_NOTIFY_ERROR");
                            if(msg.obj instanceof LogAgentBuilder) {
                                LogAgentBuilder logAgentBuilder = (LogAgentBuilder) msg.obj;
                                Map sendMap = logAgentBuilder.generateMapFormat();
                                // An empty map means the builder's check failed, so nothing is
                                // sent.
                                if(sendMap.size() == 0) {
                                    LogUtil.info(TAG,"Handler sendDataMap is empty");
                                    return false;
                                }
                                int result = sendEventLog(sendMap);
                                LogUtil.info(TAG,"Handler sendEventLog result : " + result);
                            }
                            break;
                        case LogAgentData.MESSAGE_REQUEST_LEGACY_SEND_LOG:
                            LogUtil.info(TAG, "MESSAGE_REQUEST_LEGACY_SEND_LOG");
                            if(msg.obj != null && msg.obj instanceof Map) {
                                Map sendMap = (Map) msg.obj;
                                int result = legacySendEventLog(sendMap);
                                LogUtil.info(TAG,"Handler legacySendEventLog result : " + result);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (InterruptedException e){
                    LogUtil.info(TAG,"Handler InterruptedException");
                    e.printStackTrace();
                }catch (Exception e) {
                    LogUtil.info(TAG,"Handler Exception");
                    e.printStackTrace();
                }

                return false;
            });

            // signal that the handler has been created
            if (mIsWait) {
                synchronized (this) {
                    this.notify();
                    mIsWait = false;
                }
            }
            Looper.loop();
        }

        /**
         * LogAgentSendManager Handler가져오기.
         * Thread 특성상 현재 객체를 생성할때 Handler 생성 시간 문제로 Null를 조심하자!
         * @return Thread Handler 객체
         */
        public Handler getManagerHandler() {
            // The handler is returned as soon as it exists; otherwise this waits up to
            // THREAD_WAIT_MILLI_SECONDS, and the result may still be null.
            try {
                if(mHandler == null) {
                    // wait for the handler creation signal, at most THREAD_WAIT_MILLI_SECONDS
                    synchronized (this) {
                        mIsWait = true;
                        this.wait(LogAgentData.THREAD_WAIT_MILLI_SECONDS);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.info(TAG,"LogAgentSendManager getManagerHandler e:"+e.toString());
            }

            return mHandler;
        }

        /**
         * mDestroyed is set only when a handler exists; if the handler was never created,
         * bindingLogAgent keeps using this thread.
         */
        public void destroy() {
            if (mHandler != null) {
                mDestroyed = true;
                mHandler.sendMessage(mHandler.obtainMessage(LogAgentData.MESSAGE_REQUEST_LOG_AGENT_SEND_THREAD_DESTROY, null));
            }
        }

        /**
         * Assigned on the worker thread in run, and read by caller threads through
         * getManagerHandler and destroy.
         */
        private Handler mHandler;

        // true while a caller waits for the handler to be created
        private boolean mIsWait;

        // true once the destroy message has been sent to this thread
        private boolean mDestroyed;
    }
}
