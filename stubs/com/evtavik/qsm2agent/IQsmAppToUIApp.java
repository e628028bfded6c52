/*
 * Stand-in for the QSM agent app's AIDL callback, by which the agent answers a request (what) with a list of
 * messages, their count and the package name.
 */
package com.evtavik.qsm2agent;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IQsmAppToUIApp extends IInterface {
    void onReceiveData(int what, List<String> message, int arg1, String arg2) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IQsmAppToUIApp {
        private static final String DESCRIPTOR = "com.evtavik.qsm2agent.IQsmAppToUIApp";
        static final int TRANSACTION_onReceiveData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IQsmAppToUIApp asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IQsmAppToUIApp) return (IQsmAppToUIApp) iin;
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
                case TRANSACTION_onReceiveData: {
                    data.enforceInterface(DESCRIPTOR);
                    int what = data.readInt();
                    List<String> message = data.createStringArrayList();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    onReceiveData(what, message, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IQsmAppToUIApp {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onReceiveData(int what, List<String> message, int arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeStringList(message);
                    data.writeInt(arg1);
                    data.writeString(arg2);
                    mRemote.transact(TRANSACTION_onReceiveData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
