/*
 * Stand-in for the NUGU app's AIDL listener that is told NUGU errors; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.skt.aidev.nugu.parcel.NuguErrorStateParcel;

public interface INuguProxyErrorListener extends IInterface {
    void onNuguError(NuguErrorStateParcel errorState) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyErrorListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyErrorListener";
        static final int TRANSACTION_onNuguError = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyErrorListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyErrorListener) return (INuguProxyErrorListener) iin;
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
                case TRANSACTION_onNuguError:
                    data.enforceInterface(DESCRIPTOR);
                    onNuguError(data.readInt() != 0 ? NuguErrorStateParcel.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyErrorListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onNuguError(NuguErrorStateParcel errorState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorState != null ? 1 : 0);
                    if (errorState != null) errorState.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_onNuguError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
