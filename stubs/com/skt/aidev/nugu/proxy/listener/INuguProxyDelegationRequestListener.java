/*
 * Stand-in for the NUGU app's AIDL listener that is told the result of a delegation request, by request id; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.skt.aidev.nugu.parcel.RequestErrorParcel;

public interface INuguProxyDelegationRequestListener extends IInterface {
    void onSuccess(String requestId) throws RemoteException;
    void onError(String requestId, RequestErrorParcel error) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyDelegationRequestListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyDelegationRequestListener";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyDelegationRequestListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyDelegationRequestListener) return (INuguProxyDelegationRequestListener) iin;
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
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readString());
                    break;
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    RequestErrorParcel error = data.readInt() != 0 ? RequestErrorParcel.CREATOR.createFromParcel(data) : null;
                    onError(requestId, error);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyDelegationRequestListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onSuccess(String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String requestId, RequestErrorParcel error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    data.writeInt(error != null ? 1 : 0);
                    if (error != null) error.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
