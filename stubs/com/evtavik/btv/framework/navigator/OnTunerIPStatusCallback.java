/*
 * Stand-in for the BTV framework's AIDL callback by which the DvbSIService reports tuner/IP status to DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnTunerIPStatusCallback extends IInterface {
    void onTunerIPStatusEvent(int type, int status) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnTunerIPStatusCallback {
        private static final String DESCRIPTOR = "com.evtavik.btv.framework.navigator.OnTunerIPStatusCallback";
        static final int TRANSACTION_onTunerIPStatusEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static OnTunerIPStatusCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnTunerIPStatusCallback) return (OnTunerIPStatusCallback) iin;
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
                case TRANSACTION_onTunerIPStatusEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    onTunerIPStatusEvent(type, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnTunerIPStatusCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onTunerIPStatusEvent(int type, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(status);
                    mRemote.transact(TRANSACTION_onTunerIPStatusEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
