/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the callback told when the SDK services are ready.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISDKServiceReadyCallback extends IInterface {
    void onQSSetupReady(int status) throws RemoteException;

    /**
     * Without onTransact, unlike generated AIDL, remote onQSSetupReady calls are never dispatched.
     */
    abstract class Stub extends android.os.Binder implements ISDKServiceReadyCallback {
        private static final String DESCRIPTOR = "com.uei.control.ISDKServiceReadyCallback";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override
        public IBinder asBinder() { return this; }
    }
}
