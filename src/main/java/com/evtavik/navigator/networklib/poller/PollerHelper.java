/*
 * Gives process-wide access to PollerService. bind starts or connects to the service and keeps its
 * PollerBinder, and the start and stop calls forward to that binder. Calls made before the binder
 * arrives do nothing, so callers should wait for PollerReadyListener.onReady before starting
 * pollers. The binder creates each poller, replaces any running poller of the same class, and
 * stops pollers by class.
 */
package com.evtavik.navigator.networklib.poller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.poller.listener.PollerReadyListener;

/**
 * PollerService provide class
 */
public class PollerHelper {
    private static final String TAG = PollerHelper.class.getSimpleName();
    private static PollerHelper sInstance = null;

    private PollerService.PollerBinder mBinder;

    /**
     * Get instance
     * @return
     */
    public static PollerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PollerHelper();
        }
        return sInstance;
    }

    /**
     * bind poller service
     * @param ctx
     * @param listener
     */
    public void bind(Context ctx, final PollerReadyListener listener) {

        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.info(TAG, "onServiceDisconnected() called");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.info(TAG, "onServiceConnected() called");
                // Any binder that is not a PollerBinder leaves mBinder unchanged and reports
                // onFailed instead of onReady.
                if(!(service instanceof PollerService.PollerBinder)){
                    LogUtil.debug(TAG, "onServiceConnected() service is not instanceof PollerBinder");
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }

                mBinder = (PollerService.PollerBinder) service;
                if(listener != null){
                    listener.onReady();
                }
            }
        };

        Intent intent = new Intent(ctx, PollerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callbacks
        // arrive later on the main thread, so mBinder is still null when bind returns.
        ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * start poller with default period
     *
     * @param cls
     * @param listener
     * @param <T>
     */
    public <T extends BasePoller> void startPoller(Class<T> cls, PollerListener listener) {
        // mBinder stays null until onServiceConnected succeeds, and until then this call is
        // silently dropped.
        if (mBinder != null) {
            mBinder.startPoller(cls, listener);
        }
    }

    /**
     * start poller with custom period
     *
     * @param cls
     * @param listener
     * @param <T>
     */
    public <T extends BasePoller> void startPoller(Class<T> cls, PollerListener listener, long delay, long period) {
        if (mBinder != null) {
            // The binder builds the poller and calls onTaskStart with these values instead of the
            // class's onCreateTask defaults.
            mBinder.startPoller(cls, listener, delay, period);
        }
    }

    /**
     * stop poller
     *
     * @param cls
     * @param <T>
     */
    public <T extends BasePoller> void stopPoller(Class<T> cls) {
        if (mBinder != null) {
            // Stopping a class that has no running poller does nothing.
            mBinder.stopPoller(cls);
        }
    }
}
