/*
 * Stand-in for the NUGU app's AIDL listener that is told the state of a text-to-speech play ("PLAYING", "FINISHED", "STOPPED") with the text played; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INuguProxyTTSListener extends IInterface {
    void onTTSStateChanged(String state, String text) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxyTTSListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxyTTSListener";
        static final int TRANSACTION_onTTSStateChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxyTTSListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxyTTSListener) return (INuguProxyTTSListener) iin;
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
                case TRANSACTION_onTTSStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    String state = data.readString();
                    String text = data.readString();
                    onTTSStateChanged(state, text);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxyTTSListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onTTSStateChanged(String state, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state);
                    data.writeString(text);
                    mRemote.transact(TRANSACTION_onTTSStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
