/*
 * Gives an app a local handle on the firmware upgrade service, covering binding, readiness
 * reporting, command forwarding and callback relaying. Construction binds by package. Once
 * onServiceConnected stores the proxy, it registers mIUpgradeListener under mClientId, and the
 * service's report calls on that listener are passed on to the app's UpgradeListener. The command
 * methods forward only while the proxy is non-null and swallow RemoteException, so they never tell
 * the caller whether the service acted. A Timer retries binding while the proxy is null; it is
 * restarted after a disconnect, an install or upgrade completion, or an error, and stopped once
 * the user confirms with select 1.
 */
package com.evtavik.btv.framework.edmp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds to the service in package com.evtavik.btv.upgrade and registers mIUpgradeListener under the
 * client id. The service state is static and shared by all instances, and the last constructed
 * instance becomes mInstance.
 */
public class UpgradeManager implements IBtvService{
    private static final String TAG = "UpgradeEDMP";
    private static UpgradeManager mInstance;

    private Context mContext;
    private static String mClientId = "com.evtavik.btv.framework.edmp";
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected. Every
     * command checks it, and the timer task rebinds while it is null.
     */
    private static IUpgradeService mIUpgradeService;

    /**
     * Set true as soon as the binder arrives, before the service has answered connect. isReady can
     * therefore return true while the ready listener has not yet been called with 1.
     */
    private static boolean mReady = false;
    private static UpgradeListener mUpgradeListener = null;

    private static EdmpFramework.ManagerReadyStatusListener mReadyListener;

    /**
     * With these values, a restart at time zero checks at 5 s, 65 s, 125 s and so on until it is
     * stopped.
     */
    private static final long CONNECTION_TIMER_DELAY_1_MIN = 60 * 1000;
    private static final long CONNECTION_TIMER_OFFSET_RESTART = 5 * 1000;

    /**
     * Per-instance, unlike the static service state, so each instance manages its own retry timer.
     */
    private Timer mCheckTimerForSvcConnection;
    private TimerTask mCheckTaskForSvcConnection;

    public UpgradeManager(Context context) {
        SLog.d(TAG, "IN| UpgradeManager()");
        this.mContext = context;
        // Set before binding so that callbacks passing mInstance to the ready listener name the
        // most recent instance.
        mInstance = this;
        // Replaces the default client id with the caller's package name. Because the field is
        // static, the last constructed instance's package is the one used for connect and
        // disconnect.
        mClientId = context.getPackageName();
        SLog.d( TAG, "OUT| UpgradeManager() ERROR" );

        // If an earlier instance already holds the proxy, no second binding is made.
        if (mIUpgradeService != null) {
            SLog.d( TAG, "OUT| UpgradeManager() ERROR" );
            return;
        }
        bindUpgradeService();
        SLog.d( TAG, "OUT| UpgradeManager()");
    }

    public void setUpgradeListener(UpgradeListener listener) throws RemoteException{
        SLog.d(TAG, "IN| setUpgradeListener() listener : "+listener);
        mUpgradeListener = listener;
        SLog.d( TAG, "OUT| setUpgradeListener()");
    }

    public void setManagerReadyListener(EdmpFramework.ManagerReadyStatusListener listener) throws RemoteException{
        SLog.d(TAG, "IN| setManagerReadyListener() listener : "+listener);
        mReadyListener = listener;
        SLog.d( TAG, "OUT| setManagerReadyListener()");
    }

    public boolean isReady() {
        SLog.d(TAG, "isReady()");
        return mReady;
    }

    public void connect() throws RemoteException{
        SLog.d(TAG, " connect");
        if (mIUpgradeService != null) {
            try {
                // Re-registers the listener with a service that is already bound. When not bound,
                // the binding made instead leads to the same connect call in onServiceConnected.
                mIUpgradeService.connect(mClientId, mIUpgradeListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindUpgradeService();
        }
    }
    public void disconnect() {
        SLog.d(TAG, " disconnect");
        if (mIUpgradeService != null) {
            try {
                mIUpgradeService.disconnect(mClientId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean checkUpgradeState(int checkReason) {
        SLog.d(TAG, "checkUpgradeState() checkReason="+checkReason);
        if (mIUpgradeService != null) {
            try {
                mIUpgradeService.checkFwUpgrade(checkReason);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Returns true whether or not the call was sent or succeeded.
        return true;
    }

    public boolean cancelDownload() {
        SLog.d(TAG, "cancelDownload()");
        if (mIUpgradeService != null) {
            try {
                mIUpgradeService.cancelDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public boolean confirmUpgrade(int select) {
        SLog.d(TAG, "confirmUpgrade() select="+select);
        if (mIUpgradeService != null) {
            // Start install
            try {
                mIUpgradeService.grantUpgrade(select);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Confirming with 1 stops the rebind timer, which is started again by
            // reportInstallComplete, reportUpgradeComplete or reportUpgradeError. Other select
            // values are still passed to grantUpgrade but leave the timer running.
            if (select == 1) { // confirm install or re-install
                stopTimerForSvcConnection();
            }
        } // end if
        return true;
    }

    public boolean retryUpgrade() {
        SLog.d(TAG, "retryUpgrade()");
        if (mIUpgradeService != null) {
            try {
                mIUpgradeService.retryFwUpgrade();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void bindUpgradeService() {
        SLog.d(TAG, "bindUpgradeService()");
        Intent intent = new Intent();
        // The intent names only the target package, with no action or component. BIND_AUTO_CREATE
        // lets the system create the service for this binding.
        intent.setPackage("com.evtavik.btv.upgrade");
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Shared by the constructor, connect and the timer task, each of which binds through this same
     * connection object.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.d(TAG, "onServiceConnected()");
            // asInterface yields a Proxy when the service lives in another process.
            mIUpgradeService = IUpgradeService.Stub.asInterface(service);
            mReady = true;
            if (mIUpgradeService != null) {
                try {
                    // Registers with the service right after binding so that report callbacks
                    // start reaching this manager.
                    mIUpgradeService.connect(mClientId, mIUpgradeListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.d(TAG, "onServiceDisconnected()");
            // Clearing the proxy turns every command into a no-op until the next connection.
            // Meanwhile the restarted timer keeps trying to bind.
            mIUpgradeService = null;
            mReady = false;
            restartTimerForSvcConnection();
            if(mReadyListener != null) mReadyListener.onManagerReady(mInstance, 0); // 0 is "not ready" status
        }
    };

	/**
	 * Binder object handed to the service in connect. Calls from the service process arrive on a
	 * binder thread, so the app's UpgradeListener is called off the main thread.
	 */
	IUpgradeListener mIUpgradeListener = new IUpgradeListener.Stub() {
        @Override
        public void serviceConnected() throws RemoteException {
            SLog.d(TAG, "IUpgradeListener serviceConnected()");
            // Ready status 1 is reported here, when the service calls back, not in
            // onServiceConnected.
            if(mReadyListener != null) mReadyListener.onManagerReady(mInstance, 1); // 1 is "ready" status
        }

        @Override
        public void serviceDisconnected() throws RemoteException {
            SLog.d(TAG, "IUpgradeListener serviceDisconnected()");
        }

        @Override
        public void triggerFwUpgrade(UpgradeMetaData metaData) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener triggerFwUpgrade() metaData="+metaData);
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeStartRequest(metaData);
            }
        }

        @Override
        public void reportDownloadStart(int currentState, int target) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportDownloadStart() currentState="+currentState+" target="+target);
            if (mUpgradeListener != null) {
                // currentState is passed on as step, and target as fileCount.
                mUpgradeListener.onDownloadStart(currentState, target);
            }
        }

        @Override
        public void reportDownloadProgress(int step, int currentState, int target) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportDownloadProgress()  step="+step+" currentState="+currentState+" target="+target);
            if (mUpgradeListener != null) {
                // Arguments map by position: step stays step, currentState becomes index and
                // target becomes total. For example, step 1, currentState 3 and target 10 give
                // onDownloadProgress(1, 3, 10).
                mUpgradeListener.onDownloadProgress(step, currentState, target);
            }
        }

        @Override
        public void reportDownloadComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportDownloadComplete patchType ="+patchType +" rebootFlag="+rebootFlag+" checkReason = "+checkReason);
            if (mUpgradeListener != null) {
                mUpgradeListener.onDownloadComplete(patchType, rebootFlag, checkReason, patchFilePath);
            }
        }

        @Override
        public void reportInstallStart(int currentState, int target) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportInstallStart() currentState="+currentState+" target="+target);
            if (mUpgradeListener != null) {
                mUpgradeListener.onInstallStart(currentState, target);
            }
        }

        @Override
        public void reportInstallProgress(int step, int currentState, int target) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportInstallProgress()  step="+step+" currentState="+currentState+" target="+target);
            if (mUpgradeListener != null) {
                mUpgradeListener.onInstallProgress(step, currentState, target);
            }
        }
        @Override
        public void reportInstallComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportInstallComplete() patchType="+patchType+" rebootFlag="+rebootFlag+" checkReason="+checkReason
                    +" patchFilePath="+patchFilePath);
            if (mUpgradeListener != null) {
                mUpgradeListener.onInstallComplete(patchType, rebootFlag, checkReason, patchFilePath);
            }
            // Restarting the timer here undoes the stop done in confirmUpgrade, so binding is
            // retried again whenever the proxy becomes null.
            restartTimerForSvcConnection();
        }

        @Override
        public void reportUpgradeComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportUpgradeComplete() patchType="+patchType+" rebootFlag="+rebootFlag+" checkReason="+checkReason
                    +" patchFilePath="+patchFilePath);
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeComplete(patchType, rebootFlag, checkReason, patchFilePath);
            }
            restartTimerForSvcConnection();
        }

        @Override
        public void reportUnInstallComplete() throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportUnInstallComplete()");
            if (mUpgradeListener != null) {
                mUpgradeListener.onUnInstallComplete();
            }
        }

        @Override
        public void reportUpgradeError(int step, int err, int checkReason) throws RemoteException {
            SLog.d(TAG, "IUpgradeListener reportUpgradeError() step="+step+" err="+err+" checkReason="+checkReason);
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeError(step, err, checkReason);
            }
            restartTimerForSvcConnection();
        }
    };

    private void startTimerForSvcConnection() {
        SLog.d(TAG, "startTimerForSvcConnection()");
        // The task runs on the Timer's own background thread and binds only while the proxy is
        // null, so once connected each tick does nothing.
        mCheckTaskForSvcConnection = new TimerTask() {
            @Override
            public void run() {
                if (mIUpgradeService == null) {
                   SLog.d(TAG, "try to binding upgrade service"); 
                   bindUpgradeService();
                }
            }
        };
        mCheckTimerForSvcConnection = new Timer( );
        // schedule with a period uses fixed-delay timing: the first run comes after
        // CONNECTION_TIMER_OFFSET_RESTART, then one every CONNECTION_TIMER_DELAY_1_MIN.
        mCheckTimerForSvcConnection.schedule( mCheckTaskForSvcConnection, CONNECTION_TIMER_OFFSET_RESTART, CONNECTION_TIMER_DELAY_1_MIN );        
    }

    private void stopTimerForSvcConnection() {
        SLog.d(TAG, "stopTimerForSvcConnection()");
        if (mCheckTaskForSvcConnection != null) {
            // A cancelled TimerTask or Timer cannot be scheduled again. That is why the fields are
            // nulled and startTimerForSvcConnection always creates new ones.
            mCheckTaskForSvcConnection.cancel();
            mCheckTaskForSvcConnection = null;
        }

        if (mCheckTimerForSvcConnection != null) {
            // purge drops cancelled tasks from the queue. cancel then ends the timer thread,
            // letting a task that is already running finish.
            mCheckTimerForSvcConnection.purge();
            mCheckTimerForSvcConnection.cancel();
            mCheckTimerForSvcConnection = null;
        }
    }

    private void restartTimerForSvcConnection() {
        SLog.d(TAG, "restartTimerForSvcConnection()");

        // Stopping first cancels the previous Timer before a new one is created, so repeated
        // restarts from callbacks do not pile up timers.
        stopTimerForSvcConnection();
        startTimerForSvcConnection();

    }
}
