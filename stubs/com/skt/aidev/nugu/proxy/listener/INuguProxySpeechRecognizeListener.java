/*
 * Stand-in for the NUGU app's AIDL listener that is told the speech recognition (ASR) state and errors; the NUGU proxy stand-in calls it.
 */
package com.skt.aidev.nugu.proxy.listener;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.skt.aidev.nugu.parcel.AsrStateParcel;

public interface INuguProxySpeechRecognizeListener extends IInterface {
    void onASRStateChanged(AsrStateParcel asrState) throws RemoteException;
    void onASRError(int error) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxySpeechRecognizeListener {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener";
        static final int TRANSACTION_onASRStateChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onASRError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxySpeechRecognizeListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxySpeechRecognizeListener) return (INuguProxySpeechRecognizeListener) iin;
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
                case TRANSACTION_onASRStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onASRStateChanged(data.readInt() != 0 ? AsrStateParcel.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_onASRError:
                    data.enforceInterface(DESCRIPTOR);
                    onASRError(data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INuguProxySpeechRecognizeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void onASRStateChanged(AsrStateParcel asrState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(asrState != null ? 1 : 0);
                    if (asrState != null) asrState.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_onASRStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onASRError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(error);
                    mRemote.transact(TRANSACTION_onASRError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
