/*
 * Stand-in for the smart-RCU agent app's AIDL callback (com.evtavik.btv.smartrcuagent), by which the agent
 * reports remote-control messages, pairing results and async user-API answers to TVSmartRCUAgent.
 */
package com.evtavik.btv.smartrcuagent;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.evtavik.btv.smartrcuagent.message.ResponsePairingSequence;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;

/**
 * Carries the agent's three callbacks over Binder. Proxy.call writes the interface token, then
 * either the raw JSON String or a 1/0 presence marker followed by the Parcelable message.
 * Stub.onTransact reads them back in that same order, picks the method by transaction code and
 * calls the local implementation.
 */
public interface SmartRCUAgentListener extends IInterface {
    void onResponseReceiveMessage(ResponseReceiveMessage receiveMessage) throws RemoteException;
    void onResponsePairingSequence(ResponsePairingSequence pairingSequence) throws RemoteException;
    void onResponseUserAsyncApi(String onResponseJson) throws RemoteException;

    abstract class Stub extends android.os.Binder implements SmartRCUAgentListener {
        private static final String DESCRIPTOR = "com.evtavik.btv.smartrcuagent.SmartRCUAgentListener";
        static final int TRANSACTION_onResponseReceiveMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResponsePairingSequence = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onResponseUserAsyncApi = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static SmartRCUAgentListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SmartRCUAgentListener) return (SmartRCUAgentListener) iin;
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
                case TRANSACTION_onResponseReceiveMessage:
                    data.enforceInterface(DESCRIPTOR);
                    onResponseReceiveMessage(data.readInt() != 0 ? ResponseReceiveMessage.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_onResponsePairingSequence:
                    data.enforceInterface(DESCRIPTOR);
                    onResponsePairingSequence(data.readInt() != 0 ? ResponsePairingSequence.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_onResponseUserAsyncApi:
                    data.enforceInterface(DESCRIPTOR);
                    onResponseUserAsyncApi(data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements SmartRCUAgentListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            private void call(int code, Parcelable p, String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_onResponseUserAsyncApi) {
                        data.writeString(s);
                    } else {
                        data.writeInt(p != null ? 1 : 0);
                        if (p != null) p.writeToParcel(data, 0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResponseReceiveMessage(ResponseReceiveMessage m) throws RemoteException {
                call(TRANSACTION_onResponseReceiveMessage, m, null);
            }

            @Override
            public void onResponsePairingSequence(ResponsePairingSequence p) throws RemoteException {
                call(TRANSACTION_onResponsePairingSequence, p, null);
            }

            @Override
            public void onResponseUserAsyncApi(String json) throws RemoteException {
                call(TRANSACTION_onResponseUserAsyncApi, null, json);
            }
        }
    }
}
