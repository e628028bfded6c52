/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the control service interface (remote information). As
 * with ISetup, asInterface serves in-process binders only.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IControl extends IInterface {
    RemoteDeviceInfo getRemoteDeviceInfo(int remoteId) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IControl {
        private static final String DESCRIPTOR = "com.uei.control.IControl";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        /**
         * Generated AIDL code would wrap a remote binder in a Proxy; this stub returns null
         * instead.
         */
        public static IControl asInterface(IBinder obj) {
            IInterface iin = obj != null ? obj.queryLocalInterface(DESCRIPTOR) : null;
            return iin instanceof IControl ? (IControl) iin : null;
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
