/*
 * Stand-in for the smart-RCU agent app's AIDL service interface (action com.evtavik.btv.smartrcuagent.SmartRCUAgent
 * in package com.evtavik.btv.smartrcuagent), which TVSmartRCUAgent binds. Every argument is a String; results
 * are the Parcelable messages of com.evtavik.btv.smartrcuagent.message, written after a 1/0 null marker.
 * Transaction codes follow the order of the methods.
 */
package com.evtavik.btv.smartrcuagent;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.evtavik.btv.smartrcuagent.message.ResponseAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponsePairing;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingConfirm;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingList;
import com.evtavik.btv.smartrcuagent.message.ResponseRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseSetRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseUnPairing;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateHostDeviceInfo;

/**
 * Stub.onTransact looks up in ARGS how many Strings each code carries, reads them in order and
 * calls the matching method. After the no-exception header it writes nothing, a String, or a
 * marker-prefixed Parcelable. Proxy.call writes the same Strings and reads the reply in the
 * matching form. setListener alone sends a binder instead of Strings.
 */
public interface SmartRCUAgentService extends IInterface {
    void setListener(SmartRCUAgentListener listener) throws RemoteException;
    ResponsePairing doReqPairing() throws RemoteException;
    void doReqPairingSequence() throws RemoteException;
    void doReqPairingStatus() throws RemoteException;
    ResponsePairingConfirm doReqPairingConfirm(String pairingProcess, String restrictedAge, String adultSafetyMode) throws RemoteException;
    ResponseUpdateHostDeviceInfo doReqUpdateHostDeviceInfo(String restrictedAge, String adultSafetyMode) throws RemoteException;
    ResponsePairingList doReqPairingList() throws RemoteException;
    ResponseUnPairing doReqUnPairing(String pairingID, String serviceType) throws RemoteException;
    ResponseUpdateAgreement doReqUpdateAgreement(String pairingID, String serviceType, String purchaseList, String unlimitedVod) throws RemoteException;
    ResponseAgreement doReqAgreement(String pairingID, String serviceType) throws RemoteException;
    ResponseSetRepresent doReqSetRepresent(String pairingID, String serviceType, String representFlag) throws RemoteException;
    ResponseRepresent doReqRepresent(String pairingID, String serviceType) throws RemoteException;
    String getDomainStatus() throws RemoteException;
    void doReqReceiveMessage(String from, String to, String widgetID, String controlType, String controlValue, String serviceType,
                             String currentChannelNumber, String currentCID, String playCtrl, String currentVolume, String sessionID) throws RemoteException;
    String doReqUserApi(String url, String requestJson) throws RemoteException;
    void doReqUserAsyncApi(String url, String requestJson) throws RemoteException;

    abstract class Stub extends android.os.Binder implements SmartRCUAgentService {
        private static final String DESCRIPTOR = "com.evtavik.btv.smartrcuagent.SmartRCUAgentService";
        static final int TRANSACTION_setListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_doReqPairing = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_doReqPairingSequence = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doReqPairingStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_doReqPairingConfirm = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_doReqUpdateHostDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_doReqPairingList = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_doReqUnPairing = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_doReqUpdateAgreement = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_doReqAgreement = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_doReqSetRepresent = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_doReqRepresent = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getDomainStatus = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_doReqReceiveMessage = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_doReqUserApi = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_doReqUserAsyncApi = IBinder.FIRST_CALL_TRANSACTION + 15;
        /** The number of String arguments of each transaction, by code - FIRST_CALL_TRANSACTION. */
        private static final int[] ARGS = {0, 0, 0, 0, 3, 2, 0, 2, 4, 2, 3, 2, 0, 11, 2, 2};

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static SmartRCUAgentService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SmartRCUAgentService) return (SmartRCUAgentService) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        private static void writeResult(Parcel reply, Parcelable result) {
            reply.writeInt(result != null ? 1 : 0);
            if (result != null) result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            int index = code - FIRST_CALL_TRANSACTION;
            if (index < 0 || index >= ARGS.length) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_setListener) {
                setListener(SmartRCUAgentListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            String[] a = new String[ARGS[index]];
            for (int i = 0; i < a.length; i++) a[i] = data.readString();
            Parcelable result = null;
            switch (code) {
                case TRANSACTION_doReqPairing: result = doReqPairing(); break;
                case TRANSACTION_doReqPairingConfirm: result = doReqPairingConfirm(a[0], a[1], a[2]); break;
                case TRANSACTION_doReqUpdateHostDeviceInfo: result = doReqUpdateHostDeviceInfo(a[0], a[1]); break;
                case TRANSACTION_doReqPairingList: result = doReqPairingList(); break;
                case TRANSACTION_doReqUnPairing: result = doReqUnPairing(a[0], a[1]); break;
                case TRANSACTION_doReqUpdateAgreement: result = doReqUpdateAgreement(a[0], a[1], a[2], a[3]); break;
                case TRANSACTION_doReqAgreement: result = doReqAgreement(a[0], a[1]); break;
                case TRANSACTION_doReqSetRepresent: result = doReqSetRepresent(a[0], a[1], a[2]); break;
                case TRANSACTION_doReqRepresent: result = doReqRepresent(a[0], a[1]); break;
                case TRANSACTION_getDomainStatus:
                    String status = getDomainStatus();
                    reply.writeNoException();
                    reply.writeString(status);
                    return true;
                case TRANSACTION_doReqUserApi:
                    String response = doReqUserApi(a[0], a[1]);
                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                default:
                    if (code == TRANSACTION_doReqPairingSequence) doReqPairingSequence();
                    else if (code == TRANSACTION_doReqPairingStatus) doReqPairingStatus();
                    else if (code == TRANSACTION_doReqReceiveMessage) doReqReceiveMessage(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10]);
                    else doReqUserAsyncApi(a[0], a[1]);
                    reply.writeNoException();
                    return true;
            }
            reply.writeNoException();
            writeResult(reply, result);
            return true;
        }

        private static class Proxy implements SmartRCUAgentService {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            /** Sends the token and the String arguments; reads the result with creator, as a String, or not at all. */
            private Object call(int code, Parcelable.Creator<?> creator, boolean string, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String s : args) data.writeString(s);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    if (string) return reply.readString();
                    if (creator != null && reply.readInt() != 0) return creator.createFromParcel(reply);
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setListener(SmartRCUAgentListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_setListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ResponsePairing doReqPairing() throws RemoteException {
                return (ResponsePairing) call(TRANSACTION_doReqPairing, ResponsePairing.CREATOR, false);
            }

            @Override
            public void doReqPairingSequence() throws RemoteException { call(TRANSACTION_doReqPairingSequence, null, false); }

            @Override
            public void doReqPairingStatus() throws RemoteException { call(TRANSACTION_doReqPairingStatus, null, false); }

            @Override
            public ResponsePairingConfirm doReqPairingConfirm(String process, String age, String adult) throws RemoteException {
                return (ResponsePairingConfirm) call(TRANSACTION_doReqPairingConfirm, ResponsePairingConfirm.CREATOR, false, process, age, adult);
            }

            @Override
            public ResponseUpdateHostDeviceInfo doReqUpdateHostDeviceInfo(String age, String adult) throws RemoteException {
                return (ResponseUpdateHostDeviceInfo) call(TRANSACTION_doReqUpdateHostDeviceInfo, ResponseUpdateHostDeviceInfo.CREATOR, false, age, adult);
            }

            @Override
            public ResponsePairingList doReqPairingList() throws RemoteException {
                return (ResponsePairingList) call(TRANSACTION_doReqPairingList, ResponsePairingList.CREATOR, false);
            }

            @Override
            public ResponseUnPairing doReqUnPairing(String pairingID, String serviceType) throws RemoteException {
                return (ResponseUnPairing) call(TRANSACTION_doReqUnPairing, ResponseUnPairing.CREATOR, false, pairingID, serviceType);
            }

            @Override
            public ResponseUpdateAgreement doReqUpdateAgreement(String pairingID, String serviceType, String purchaseList, String unlimitedVod) throws RemoteException {
                return (ResponseUpdateAgreement) call(TRANSACTION_doReqUpdateAgreement, ResponseUpdateAgreement.CREATOR, false,
                        pairingID, serviceType, purchaseList, unlimitedVod);
            }

            @Override
            public ResponseAgreement doReqAgreement(String pairingID, String serviceType) throws RemoteException {
                return (ResponseAgreement) call(TRANSACTION_doReqAgreement, ResponseAgreement.CREATOR, false, pairingID, serviceType);
            }

            @Override
            public ResponseSetRepresent doReqSetRepresent(String pairingID, String serviceType, String flag) throws RemoteException {
                return (ResponseSetRepresent) call(TRANSACTION_doReqSetRepresent, ResponseSetRepresent.CREATOR, false, pairingID, serviceType, flag);
            }

            @Override
            public ResponseRepresent doReqRepresent(String pairingID, String serviceType) throws RemoteException {
                return (ResponseRepresent) call(TRANSACTION_doReqRepresent, ResponseRepresent.CREATOR, false, pairingID, serviceType);
            }

            @Override
            public String getDomainStatus() throws RemoteException { return (String) call(TRANSACTION_getDomainStatus, null, true); }

            @Override
            public void doReqReceiveMessage(String from, String to, String widgetID, String controlType, String controlValue, String serviceType,
                                            String channel, String cid, String playCtrl, String volume, String sessionID) throws RemoteException {
                call(TRANSACTION_doReqReceiveMessage, null, false, from, to, widgetID, controlType, controlValue, serviceType,
                        channel, cid, playCtrl, volume, sessionID);
            }

            @Override
            public String doReqUserApi(String url, String requestJson) throws RemoteException {
                return (String) call(TRANSACTION_doReqUserApi, null, true, url, requestJson);
            }

            @Override
            public void doReqUserAsyncApi(String url, String requestJson) throws RemoteException {
                call(TRANSACTION_doReqUserAsyncApi, null, false, url, requestJson);
            }
        }
    }
}
