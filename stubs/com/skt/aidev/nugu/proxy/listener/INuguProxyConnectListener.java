/*
 * Stand-in for the NUGU app's AIDL listener that is told when NuguConnectClient's application is connected to the NUGU proxy service, or could not be; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INuguProxyConnectListener extends IInterface {
    void onServiceConnected(IBinder service) throws RemoteException;
    void onServiceConnectFailed(String errorReason) throws RemoteException;
    void onServiceDisconnected() throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyConnectListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener";
        static final int TRANSACTION_onServiceConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onServiceConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onServiceDisconnected = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyConnectListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyConnectListener) return (INuguProxyConnectListener) iin;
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
                case TRANSACTION_onServiceConnected:
                    data.enforceInterface(DESCRIPTOR);
                    onServiceConnected(data.readStrongBinder());
                    break;
                case TRANSACTION_onServiceConnectFailed:
                    data.enforceInterface(DESCRIPTOR);
                    onServiceConnectFailed(data.readString());
                    break;
                case TRANSACTION_onServiceDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    onServiceDisconnected();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyConnectListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onServiceConnected(IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(service);
                    mRemote.transact(TRANSACTION_onServiceConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServiceConnectFailed(String errorReason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorReason);
                    mRemote.transact(TRANSACTION_onServiceConnectFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServiceDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onServiceDisconnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
