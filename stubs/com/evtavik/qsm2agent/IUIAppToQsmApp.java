/*
 * Stand-in for the QSM agent app's AIDL service interface (action com.evtavik.qsm2agent.SkbLogService), through which
 * QSM2Report registers its callback, sends reports and makes requests.
 */
package com.evtavik.qsm2agent;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUIAppToQsmApp extends IInterface {
    int registerCallback(IQsmAppToUIApp callback) throws RemoteException;
    void unregisterCallback(IQsmAppToUIApp callback) throws RemoteException;
    int sendReport(String transType, String report, String packageName) throws RemoteException;
    int sendRequest(int request, String packageName) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IUIAppToQsmApp {
        private static final String DESCRIPTOR = "com.evtavik.qsm2agent.IUIAppToQsmApp";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendReport = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IUIAppToQsmApp asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUIAppToQsmApp) return (IUIAppToQsmApp) iin;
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
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IQsmAppToUIApp callback = IQsmAppToUIApp.Stub.asInterface(data.readStrongBinder());
                    int result = registerCallback(callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IQsmAppToUIApp callback = IQsmAppToUIApp.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendReport: {
                    data.enforceInterface(DESCRIPTOR);
                    String transType = data.readString();
                    String report = data.readString();
                    String packageName = data.readString();
                    int result = sendReport(transType, report, packageName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int request = data.readInt();
                    String packageName = data.readString();
                    int result = sendRequest(request, packageName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUIAppToQsmApp {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public int registerCallback(IQsmAppToUIApp callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IQsmAppToUIApp callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendReport(String transType, String report, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transType);
                    data.writeString(report);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_sendReport, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendRequest(int request, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(request);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
