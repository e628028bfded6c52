/*
 * Stand-in for the NUGU app's AIDL listener that is told when the voice chrome (the NUGU listening/speaking bar) shows (1) or hides (0); the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INuguProxyVoiceChromeListener extends IInterface {
    void onVisibleStateChange(int visibleState) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyVoiceChromeListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener";
        static final int TRANSACTION_onVisibleStateChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyVoiceChromeListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyVoiceChromeListener) return (INuguProxyVoiceChromeListener) iin;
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
                case TRANSACTION_onVisibleStateChange:
                    data.enforceInterface(DESCRIPTOR);
                    onVisibleStateChange(data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyVoiceChromeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onVisibleStateChange(int visibleState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(visibleState);
                    mRemote.transact(TRANSACTION_onVisibleStateChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
