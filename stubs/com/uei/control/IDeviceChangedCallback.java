/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the callback told when devices change.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceChangedCallback extends IInterface {
    void onDevicesChanged(int event, int[] ids) throws RemoteException;

    /**
     * Without onTransact, unlike generated AIDL, remote onDevicesChanged calls are never
     * dispatched.
     */
    abstract class Stub extends android.os.Binder implements IDeviceChangedCallback {
        private static final String DESCRIPTOR = "com.uei.control.IDeviceChangedCallback";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override
        public IBinder asBinder() { return this; }
    }
}
