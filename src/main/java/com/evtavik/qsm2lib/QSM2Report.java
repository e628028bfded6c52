/*
 * Builds a JSON report tagged with a transaction type and delivers it to a logging agent by one of
 * two paths. On the local-socket path, initializeQSMApp sets up a QSM2Transfer whose queue and
 * worker thread carry the bytes. On the bound-service path, initialize binds to the agent, and
 * report or sendRequest call its remote interface. Callers begin with start, add fields with put,
 * then call reportQSMApp or report; both reportQSMApp overloads clear the pending JSON and type,
 * so each socket report needs a fresh start. Each path has its own connection flag, and
 * releaseQSMApp or release tears down the matching path.
 */
package com.evtavik.qsm2lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evtavik.qsm2agent.IQsmAppToUIApp;
import com.evtavik.qsm2agent.IUIAppToQsmApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QSM2Report {

    private final String TAG = "qsm2lib.jar_LogSystem";
    private final String QSM_JAR_VERSION = "jar_3.1.5";
    /**
     * Pending report body. It is null until start is called and is reset to null by reportQSMApp,
     * so put before start only logs.
     */
    private JSONObject mReportJSON = null;
    /**
     * Written before the colon in socket reports and passed as the type to the remote sendReport;
     * when it is null, socket reports use "notype" instead.
     */
    private String mTransType = null;
    //qsm agent service connection
    private boolean mIsQSMServiceConnected;
    private ReceiveRunnable mReceiveRunnable = null;
    private Thread mReceiveThread = null;

    private QSM2Transfer mQSM2Transfer;
    /**
     * Socket-path flag: initializeQSMApp() sets it from whether the connect request was queued,
     * setIsQSMConnected overrides it, and releaseQSMApp clears it.
     */
    private boolean mIsQSMConnected;
    private static final String DATE_FORMAT = "yyyyMMddHHmmss.sss";

    public static final int QSM_NOT_CONNECT_STATUS = 0;
    public static final int QSM_CONNECT_STATUS = 1;
    public interface OnReceiveCallBack {
        public void onReceiveData(int type, byte[] data, int length, String Packagename);
    }
    /**
     * Stored by the callback overload of initializeQSMApp, which also starts a ReceiveRunnable
     * built on this instance.
     */
    public OnReceiveCallBack mQSMServerCallBack = null;

    /**
     * Runs releaseQSMApp when the object is collected, which stops the transfer worker and closes
     * its socket if they still exist.
     */
    protected void finalize() throws Throwable {
        Log.d(TAG,"QSM Report : finalize" );
        releaseQSMApp();
    }

    /**
     * Send-only socket path: creates a fresh transfer, starts its worker through initialize, then
     * queues a connect request. The result only says whether that request was queued within the
     * two-second offer timeout, not whether the socket really connected.
     */
    public boolean initializeQSMApp()
    {
        mQSM2Transfer = new QSM2Transfer();
        Log.d(TAG,"QSM Report : to initializeQSMApp default start QsmJarVersion:" + QSM_JAR_VERSION);

        mQSM2Transfer.initialize();
        if (!mQSM2Transfer.addQueueConnect()) {
            Log.d(TAG,"QSM Report : failed to initializeQSMApp QSM connection");
            mIsQSMConnected = false;
            return false;
        }

        Log.d(TAG,"QSM Report : success to initializeQSMApp default" );
        mIsQSMConnected = true;
        return true;
    }

    /**
     * Receiving socket path: the receive flag is set before initialize so that connect also opens
     * the input stream. Unlike the other overload, it queues no connect request and returns true
     * in every case.
     */
    public boolean initializeQSMApp(OnReceiveCallBack rcvCallBack)
    {
        mQSM2Transfer = new QSM2Transfer();
        Log.d(TAG,"QSM Report : to initializeQSMApp OnReceiveCallBack start QsmJarVersion:" + QSM_JAR_VERSION);

        mQSM2Transfer.setIsForReceive(true);

        mQSMServerCallBack = rcvCallBack;

        // Joins any earlier receive thread before the new runnable and thread replace the fields,
        // so the old one is not left running.
        stopThread();
        mQSM2Transfer.initialize();

        Log.d(TAG,"QSM Report : success to initializeQSMApp OnReceiveCallBack" );
        mReceiveRunnable = new ReceiveRunnable(this);

        mReceiveThread = new Thread(mReceiveRunnable);
        mReceiveThread.start();

        return true;
    }

    /**
     * Stops the transfer worker, closes its socket, then stops and joins the receive thread.
     * Clearing the fields afterward makes a repeated call skip the join.
     */
    public void releaseQSMApp()
    {
        Log.d(TAG,"QSM Report : releaseQSMApp" );
        if(mQSM2Transfer != null) {
            mQSM2Transfer.stopThread();
            mQSM2Transfer.disconnect();
        }
        mIsQSMConnected = false;
        this.stopThread();
        mReceiveThread = null;
        mReceiveRunnable = null;
        Log.d(TAG,"QSM Report : releaseQSMApp end" );

    }

    public void setIsQSMConnected(boolean isConnect)
    {
        mIsQSMConnected =  isConnect;
    }

    /**
     * Frames the payload as type, colon, JSON. For example, start("A") then put("k", 1) queues the
     * UTF-8 bytes of A:{"k":1}. It returns the queued byte count, or -1 on any failure, including
     * a null JSON when start was never called, since that throws inside the try. The pending JSON
     * and type are cleared in both cases.
     */
    public int reportQSMApp()
    {
        int iRet = -1;

        try {
            String totalString = "";
            if (mTransType != null) {
                totalString = mTransType + ":";
            }
            else {
                totalString = "notype:";
            }
            totalString += mReportJSON.toString();
            iRet = mQSM2Transfer.addQueueSendData(totalString.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG,"QSM reportQSMApp : error=" + e.toString());
        }
        mReportJSON = null;
        mTransType = null;

        return iRet;
    }

    /**
     * Uses the same prefix as the JSON overload but with a caller-supplied body: with no type set,
     * "x" becomes notype:x. Any JSON built with put is discarded.
     */
    public int reportQSMApp(String rptString)
    {
        int iRet = -1;

        try {
            String totalString = "";
            if (mTransType != null) {
                totalString = mTransType + ":";
            }
            else {
                totalString = "notype:";
            }
            totalString = totalString + rptString;

            Log.d(TAG,"QSM reportQSMApp : report totalString=" + totalString);

            iRet = mQSM2Transfer.addQueueSendData(totalString.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG,"QSM reportQSMApp : error=" + e.toString());
        }
        mReportJSON = null;
        mTransType = null;

        return iRet;
    }

    /**
     * Replaces any pending JSON with an empty object but keeps mTransType, so a type from an
     * earlier start(String) that has not been cleared stays in effect.
     */
    public void start() {
        if (mReportJSON != null) {
            mReportJSON = null;
            Log.d(TAG,"QSM Report : JSON object initialize for recreate");
        }
        mReportJSON = new JSONObject();
    }

    /**
     * The type set here becomes the socket prefix or the type argument of the remote sendReport.
     */
    public void start(String transType)
    {
        if (mReportJSON != null) {
            mReportJSON = null;
            Log.d(TAG,"QSM Report : JSON object initialize for recreate");
        }
        mReportJSON = new JSONObject();
        mTransType = transType;
        Log.d(TAG,"QSM Report start [" + mTransType + "]");
    }

    /**
     * Before start this only logs; a JSONException from the put is printed and the field is
     * dropped.
     */
    public void put(String name, String value)
    {
        if (mReportJSON != null) {
            try {
                mReportJSON.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG,"QSM Report : JSON object is null");
        }
    }

    public void put(String name, int value)
    {
        if (mReportJSON != null) {
            try {
                mReportJSON.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG,"QSM Report : JSON object is null");
        }
    }

    /**
     * Nests an object as the value; putting an existing name again overwrites its earlier value.
     */
    public void put(String name, JSONObject jsonValue)
    {
        if (mReportJSON != null) {
            try {
                mReportJSON.put(name, jsonValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG,"QSM Report : JSON object is null");
        }
    }

    public boolean IsConnectService() {
        return mIsQSMServiceConnected;
    }

    /**
     * Package of the context passed to initialize, sent to the remote calls as the sender; null
     * before initialize and after release.
     */
    public String getBindServicePackageName() {
        if (mContext != null) {
            return mContext.getPackageName();
        }
        else {
            return null;
        }
    }

    /**
     * Throws NullPointerException when no report is pending, that is, before start or after a
     * socket report cleared it. report() calls this inside a try that catches only
     * RemoteException.
     */
    public String getReportString() {
        return mReportJSON.toString();
    }

    public QSM2Transfer getQSM2Transfer() {
        return mQSM2Transfer;
    }

    /**
     * Builds a new formatter on each call, so callers on different threads never share one
     * SimpleDateFormat.
     */
    public static String getLogTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.KOREA);
        return dateFormat.format(date);
    }

    /**
     * Signals the receive runnable to stop and waits for its thread to end. The join is skipped
     * when no runnable exists, and any exception from the wait is swallowed.
     */
    private void stopThread()
    {
        Log.d(TAG,"QSM Report : stop previous thread");
        if(mReceiveRunnable != null) {
            mReceiveRunnable.stopThread();
            if(mReceiveThread != null) {
                if(mReceiveThread.isAlive()) {
                    try {
                        mReceiveThread.join();;
                    } catch (Exception e) {
                    }
                }
            }
        }
        Log.d(TAG,"QSM Report : stop previous thread - success");
    }

    /**
     * Queues "REQUEST:" plus the number, so req 3 sends the bytes of REQUEST:3. Unlike the report
     * methods, it leaves the pending type and JSON untouched. It returns the byte count or -1, as
     * addQueueSendData does.
     */
    public int sendRequestQSMApp(int req) {
        int iRet = -1;

        Log.d(TAG,"QSM Report : sendRequestQSMApp - start cmd:" + req);
        try {
            String totalString = "";
            totalString += "REQUEST:" + req;
            Log.d(TAG,"QSM Report : sendRequestQSMApp totalString=" + totalString);
            iRet = mQSM2Transfer.addQueueSendData(totalString.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG,"QSM Report : sendRequestQSMApp error=" + e.toString());
        }

        return iRet;
    }

    public interface OnConnectCallBack {
        public void onConnect(int connectFlag);
    }

    private OnConnectCallBack mAIDLConnectCallBack = null;
    /**
     * Set in onServiceConnected and cleared on disconnect; report and sendRequest return -1 while
     * it is null.
     */
    private IUIAppToQsmApp mRemoteService;
    /**
     * Registered with the service once it connects and unregistered in release.
     */
    private IQsmAppToUIApp mAIDLCallback = null;
    private Context mContext = null;

    /**
     * Tries the first package and action, and falls back to the second only when the first
     * bindService returns false. The connection arrives later through mConnection, so remote calls
     * made before onConnect(QSM_CONNECT_STATUS) return -1.
     */
    public void initialize(Context context, OnConnectCallBack onConnect, IQsmAppToUIApp callback) {

        Log.d(TAG,"initialize : QsmJarVersion:" + QSM_JAR_VERSION);

        mContext = context;
        mAIDLConnectCallBack = onConnect;
        mAIDLCallback = callback;

        Intent intent = new Intent();

        intent.setPackage("com.evtavik.qsm2agent");
        intent.setAction("com.evtavik.qsm2agent.SkbLogService");
        boolean bind_qsm = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if(bind_qsm)
            Log.d(TAG,"initialize :qsm bindService:" + bind_qsm +", [oldPKG]com.evtavik.qsm2agent.SkbLogService");
        else
        {
            intent.setPackage("com.evtavik.btv.logsystem");
            intent.setAction("com.evtavik.btv.logsystem.QsmService");
            bind_qsm = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            Log.d(TAG,"initialize :qsm bindService:" + bind_qsm +", [newPKG]com.evtavik.btv.logsystem.QsmService");
        }


    }

    /**
     * Needs a prior initialize, because mContext is dereferenced here and set to null afterward; a
     * second release therefore throws.
     */
    public void release() {
        Log.d(TAG,"release : QsmJarVersion:" + QSM_JAR_VERSION);
        mIsQSMServiceConnected = false;

        if (mRemoteService != null) {
            try {
                mRemoteService.unregisterCallback(mAIDLCallback);
            } catch (RemoteException e) {
                Log.e(TAG,"release : error=" + e.toString());
            }
        }

        mContext.unbindService(mConnection);
        mContext = null;
    }

    /**
     * Sends the pending JSON, mTransType and the caller package through the remote interface.
     * Unlike reportQSMApp, it does not clear the pending report, so repeated calls resend the same
     * data.
     */
    public int report() {
        Log.d(TAG,"report : QsmJarVersion:" + QSM_JAR_VERSION);

        int result = -1;

        if (mRemoteService != null) {
            try {
                String sendData = getReportString();
                String strPkg = getBindServicePackageName();
                result = mRemoteService.sendReport(mTransType, sendData, strPkg);
            } catch (RemoteException e) {
                Log.e(TAG,"report : error=" + e.toString());
            }
        } else {
            Log.d(TAG,"report : Service is not connected!");
        }
        Log.d(TAG,"report ret:" + result);

        return result;
    }

    /**
     * Returns whatever the service returns, or -1 when the service is not bound or a
     * RemoteException occurs.
     */
    public int sendRequest(int request) {
        Log.d(TAG,"sendRequest : QsmJarVersion:" + QSM_JAR_VERSION);
        String strPkg = getBindServicePackageName();
        int result = -1;
        if(mRemoteService != null) {
            try {
                result = mRemoteService.sendRequest(request, strPkg);
            } catch (RemoteException e) {
                Log.e(TAG,"sendRequest : error=" + e.toString());
            }
        } else {
            Log.d(TAG,"sendRequest : Service is not connected!");
        }
        Log.d(TAG,"sendRequest ret:" + result);

        return result;
    }

    public String getQsmJarVersion() {
        return QSM_JAR_VERSION;
    }

    /**
     * Android calls these handlers on the main thread. Both handlers call the connect callback
     * given to initialize, so that callback must be non-null.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            Log.d(TAG,"onServiceConnected");
            mRemoteService = IUIAppToQsmApp.Stub.asInterface(boundService);

            if(mRemoteService != null){
                mIsQSMServiceConnected = true;

                // Listeners are notified before the agent callback is registered, so agent-to-app
                // calls may not be wired yet while onConnect runs.
                mAIDLConnectCallBack.onConnect(QSM_CONNECT_STATUS);
                try{
                    int result = mRemoteService.registerCallback(mAIDLCallback);
                    Log.d(TAG,"registerCallback ret:" + result);
                }catch(RemoteException e){
                    Log.e(TAG,"onServiceConnected : error=" + e.toString());
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG,"onServiceDisconnected");
            mIsQSMServiceConnected = false;

            // Listeners see the not-connected status while mRemoteService still holds the old
            // proxy; it is cleared right after.
            mAIDLConnectCallBack.onConnect(QSM_NOT_CONNECT_STATUS);
            mRemoteService = null;
        }
    };
}
