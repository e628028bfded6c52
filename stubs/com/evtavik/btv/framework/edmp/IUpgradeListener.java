/*
 * Stand-in for the BTV framework's AIDL callback by which the upgrade service (package com.evtavik.btv.upgrade)
 * reports to UpgradeManager. Transaction codes follow the order of the methods.
 */
package com.evtavik.btv.framework.edmp;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a hand-written Stub and Proxy laid out as AIDL generates them. The Proxy
 * writes the interface token and each argument into a Parcel, then transacts with its method's
 * code, which counts up from FIRST_CALL_TRANSACTION in declaration order. Stub.onTransact checks
 * the token, reads the arguments back in the same order and calls the matching method. Booleans
 * travel as ints. Metadata travels behind an int marker: 1 means present, 0 means null.
 */
public interface IUpgradeListener extends IInterface {
    void serviceConnected() throws RemoteException;
    void serviceDisconnected() throws RemoteException;
    void triggerFwUpgrade(UpgradeMetaData metaData) throws RemoteException;
    void reportDownloadStart(int currentState, int target) throws RemoteException;
    void reportDownloadProgress(int step, int currentState, int target) throws RemoteException;
    void reportDownloadComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException;
    void reportInstallStart(int currentState, int target) throws RemoteException;
    void reportInstallProgress(int step, int currentState, int target) throws RemoteException;
    void reportInstallComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException;
    void reportUpgradeComplete(int patchType, boolean rebootFlag, int checkReason, String patchFilePath) throws RemoteException;
    void reportUnInstallComplete() throws RemoteException;
    void reportUpgradeError(int step, int err, int checkReason) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IUpgradeListener {
        private static final String DESCRIPTOR = "com.evtavik.btv.framework.edmp.IUpgradeListener";
        static final int TRANSACTION_serviceConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_serviceDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_triggerFwUpgrade = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reportDownloadStart = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_reportDownloadProgress = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reportDownloadComplete = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_reportInstallStart = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_reportInstallProgress = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_reportInstallComplete = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_reportUpgradeComplete = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_reportUnInstallComplete = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_reportUpgradeError = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IUpgradeListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUpgradeListener) return (IUpgradeListener) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_serviceConnected || code > TRANSACTION_reportUpgradeError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_serviceConnected: serviceConnected(); break;
                case TRANSACTION_serviceDisconnected: serviceDisconnected(); break;
                case TRANSACTION_triggerFwUpgrade:
                    triggerFwUpgrade(data.readInt() != 0 ? UpgradeMetaData.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_reportDownloadStart: reportDownloadStart(data.readInt(), data.readInt()); break;
                case TRANSACTION_reportDownloadProgress: reportDownloadProgress(data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_reportDownloadComplete:
                    reportDownloadComplete(data.readInt(), data.readInt() != 0, data.readInt(), data.readString());
                    break;
                case TRANSACTION_reportInstallStart: reportInstallStart(data.readInt(), data.readInt()); break;
                case TRANSACTION_reportInstallProgress: reportInstallProgress(data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_reportInstallComplete:
                    reportInstallComplete(data.readInt(), data.readInt() != 0, data.readInt(), data.readString());
                    break;
                case TRANSACTION_reportUpgradeComplete:
                    reportUpgradeComplete(data.readInt(), data.readInt() != 0, data.readInt(), data.readString());
                    break;
                case TRANSACTION_reportUnInstallComplete: reportUnInstallComplete(); break;
                default: reportUpgradeError(data.readInt(), data.readInt(), data.readInt()); break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IUpgradeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            /** Writes the token and the arguments in order (int, boolean as int, String, metadata with a null marker). */
            private void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object a : args) {
                        if (a instanceof Integer) data.writeInt((Integer) a);
                        else if (a instanceof Boolean) data.writeInt((Boolean) a ? 1 : 0);
                        else if (a instanceof UpgradeMetaData) {
                            data.writeInt(1);
                            ((UpgradeMetaData) a).writeToParcel(data, 0);
                        } else if (code == TRANSACTION_triggerFwUpgrade) data.writeInt(0);
                        else data.writeString((String) a);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void serviceConnected() throws RemoteException { call(TRANSACTION_serviceConnected); }

            @Override
            public void serviceDisconnected() throws RemoteException { call(TRANSACTION_serviceDisconnected); }

            @Override
            public void triggerFwUpgrade(UpgradeMetaData metaData) throws RemoteException { call(TRANSACTION_triggerFwUpgrade, metaData); }

            @Override
            public void reportDownloadStart(int currentState, int target) throws RemoteException {
                call(TRANSACTION_reportDownloadStart, currentState, target);
            }

            @Override
            public void reportDownloadProgress(int step, int currentState, int target) throws RemoteException {
                call(TRANSACTION_reportDownloadProgress, step, currentState, target);
            }

            @Override
            public void reportDownloadComplete(int patchType, boolean rebootFlag, int checkReason, String path) throws RemoteException {
                call(TRANSACTION_reportDownloadComplete, patchType, rebootFlag, checkReason, path);
            }

            @Override
            public void reportInstallStart(int currentState, int target) throws RemoteException {
                call(TRANSACTION_reportInstallStart, currentState, target);
            }

            @Override
            public void reportInstallProgress(int step, int currentState, int target) throws RemoteException {
                call(TRANSACTION_reportInstallProgress, step, currentState, target);
            }

            @Override
            public void reportInstallComplete(int patchType, boolean rebootFlag, int checkReason, String path) throws RemoteException {
                call(TRANSACTION_reportInstallComplete, patchType, rebootFlag, checkReason, path);
            }

            @Override
            public void reportUpgradeComplete(int patchType, boolean rebootFlag, int checkReason, String path) throws RemoteException {
                call(TRANSACTION_reportUpgradeComplete, patchType, rebootFlag, checkReason, path);
            }

            @Override
            public void reportUnInstallComplete() throws RemoteException { call(TRANSACTION_reportUnInstallComplete); }

            @Override
            public void reportUpgradeError(int step, int err, int checkReason) throws RemoteException {
                call(TRANSACTION_reportUpgradeError, step, err, checkReason);
            }
        }
    }
}
