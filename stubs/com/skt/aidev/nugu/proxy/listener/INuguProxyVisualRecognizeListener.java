/*
 * Stand-in for the NUGU app's AIDL listener that is told the state of a visual recognition; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.skt.aidev.nugu.parcel.VamStateParcel;

public interface INuguProxyVisualRecognizeListener extends IInterface {
    void onVamStateChanged(VamStateParcel vamState) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyVisualRecognizeListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyVisualRecognizeListener";
        static final int TRANSACTION_onVamStateChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyVisualRecognizeListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyVisualRecognizeListener) return (INuguProxyVisualRecognizeListener) iin;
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
                case TRANSACTION_onVamStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onVamStateChanged(data.readInt() != 0 ? VamStateParcel.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyVisualRecognizeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onVamStateChanged(VamStateParcel vamState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(vamState != null ? 1 : 0);
                    if (vamState != null) vamState.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_onVamStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
