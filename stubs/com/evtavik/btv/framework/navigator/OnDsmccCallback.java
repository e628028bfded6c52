/*
 * Stand-in for the BTV framework's AIDL callback by which the DvbSIService reports DSMCC signal events to DvbServiceManager.
 */
package com.evtavik.btv.framework.navigator;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnDsmccCallback extends IInterface {
    void onDsmccEvent(String extraData, SignalEvent signalEvent) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnDsmccCallback {
        private static final String DESCRIPTOR = "com.evtavik.btv.framework.navigator.OnDsmccCallback";
        static final int TRANSACTION_onDsmccEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static OnDsmccCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnDsmccCallback) return (OnDsmccCallback) iin;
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
                case TRANSACTION_onDsmccEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String extra = data.readString();
                    onDsmccEvent(extra, data.readInt() != 0 ? SignalEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnDsmccCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onDsmccEvent(String extraData, SignalEvent signalEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(extraData);
                    data.writeInt(signalEvent != null ? 1 : 0);
                    if (signalEvent != null) signalEvent.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_onDsmccEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
