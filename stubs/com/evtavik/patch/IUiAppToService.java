/*
 * Stand-in for the patch (firmware upgrade) app's AIDL service interface (com.evtavik.google.tvpatch.PatchService),
 * through which PatchManager registers its callback, asks for upgrade checks and drives the patch UI.
 */
package com.evtavik.patch;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Defines a Binder interface for querying and driving a patch UI remotely, with a Stub that
 * receives calls and a Proxy that sends them. asInterface gives null for a null binder, returns
 * the same-process object when queryLocalInterface finds one under DESCRIPTOR, and otherwise wraps
 * the binder in a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, makes a blocking transact (flags 0) with that method's code, rethrows any remote
 * exception through readException, decodes a boolean result as a non-zero int, and recycles both
 * parcels in finally. onTransact mirrors this: it checks the token, reads the arguments in the
 * same order, calls the abstract method, then writes the no-exception marker and any result,
 * handing unknown codes to Binder.
 */
public interface IUiAppToService extends IInterface {
    void registerHomeUiCallback(IServiceToUiApp callback) throws RemoteException;
    void unregisterHomeUiCallback(IServiceToUiApp callback) throws RemoteException;
    boolean isShowingPatchPopup() throws RemoteException;
    boolean isRequestShowPatchPopup() throws RemoteException;
    boolean isShowingProgressUi() throws RemoteException;
    void hidePatchUi() throws RemoteException;
    void cancelDownLoad() throws RemoteException;
    void justFwCheck() throws RemoteException;
    void checkUpgradeState(int checkUpgradeReasonType) throws RemoteException;
    void showPatchToastView(int popupType, String patchType) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IUiAppToService {
        private static final String DESCRIPTOR = "com.evtavik.patch.IUiAppToService";
        static final int TRANSACTION_registerHomeUiCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterHomeUiCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isShowingPatchPopup = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isRequestShowPatchPopup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isShowingProgressUi = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_hidePatchUi = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_cancelDownLoad = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_justFwCheck = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_checkUpgradeState = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_showPatchToastView = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IUiAppToService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUiAppToService) return (IUiAppToService) iin;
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
                case TRANSACTION_registerHomeUiCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceToUiApp callback = IServiceToUiApp.Stub.asInterface(data.readStrongBinder());
                    registerHomeUiCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterHomeUiCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceToUiApp callback = IServiceToUiApp.Stub.asInterface(data.readStrongBinder());
                    unregisterHomeUiCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isShowingPatchPopup: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShowingPatchPopup();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isRequestShowPatchPopup: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRequestShowPatchPopup();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isShowingProgressUi: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShowingProgressUi();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hidePatchUi: {
                    data.enforceInterface(DESCRIPTOR);
                    hidePatchUi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelDownLoad: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelDownLoad();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_justFwCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    justFwCheck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkUpgradeState: {
                    data.enforceInterface(DESCRIPTOR);
                    int checkUpgradeReasonType = data.readInt();
                    checkUpgradeState(checkUpgradeReasonType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showPatchToastView: {
                    data.enforceInterface(DESCRIPTOR);
                    int popupType = data.readInt();
                    String patchType = data.readString();
                    showPatchToastView(popupType, patchType);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUiAppToService {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void registerHomeUiCallback(IServiceToUiApp callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerHomeUiCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterHomeUiCallback(IServiceToUiApp callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterHomeUiCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShowingPatchPopup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isShowingPatchPopup, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRequestShowPatchPopup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isRequestShowPatchPopup, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShowingProgressUi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isShowingProgressUi, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hidePatchUi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_hidePatchUi, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelDownLoad() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelDownLoad, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void justFwCheck() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_justFwCheck, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkUpgradeState(int checkUpgradeReasonType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(checkUpgradeReasonType);
                    mRemote.transact(TRANSACTION_checkUpgradeState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showPatchToastView(int popupType, String patchType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(popupType);
                    data.writeString(patchType);
                    mRemote.transact(TRANSACTION_showPatchToastView, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
