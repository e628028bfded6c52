/*
 * Stand-in for the BTV framework's AIDL callback by which the DvbSIService reports SI updates to DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnDvbSICallback extends IInterface {
    void onDvbSIUpdated(int dvbsiType, String extraData) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnDvbSICallback {
        private static final String DESCRIPTOR = "com.evtavik.btv.framework.navigator.OnDvbSICallback";
        static final int TRANSACTION_onDvbSIUpdated = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static OnDvbSICallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnDvbSICallback) return (OnDvbSICallback) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDvbSIUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    onDvbSIUpdated(type, data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnDvbSICallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onDvbSIUpdated(int dvbsiType, String extraData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(dvbsiType);
                    data.writeString(extraData);
                    mRemote.transact(TRANSACTION_onDvbSIUpdated, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
