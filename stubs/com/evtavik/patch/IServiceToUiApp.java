/*
 * Stand-in for the patch app's AIDL callback to the home UI (PatchManager implements it): upgrade results, errors,
 * progress, and the UI-side questions and requests of an upgrade.
 */
package com.evtavik.patch;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares the calls that the patch side makes to the home UI over Binder. Stub.onTransact checks
 * the interface token of each numbered transaction, reads its arguments and calls the
 * implementation. The Proxy that asInterface returns for a remote binder writes those arguments in
 * the same order, with booleans as 1 or 0, and then reads back any exception before the result.
 * Both sides must keep the same order and the same FIRST_CALL_TRANSACTION offsets. For a binder of
 * this process, asInterface returns the local object itself.
 */
public interface IServiceToUiApp extends IInterface {
    void changeTVSystemConnectionState(boolean isDestroy, int checkUpgradeReasonType) throws RemoteException;
    boolean sendUpgradeError(int progressState, int errorCode, int checkUpgradeReasonType) throws RemoteException;
    void requestSleep() throws RemoteException;
    String getAmsPocCode() throws RemoteException;
    void appUninstall(String uninstallAppId, boolean installResult) throws RemoteException;
    void sendDeviceErrSOSAgent() throws RemoteException;
    boolean isChildrenSeeLimit() throws RemoteException;
    void rebootRecoveryAfterBoot() throws RemoteException;
    String getSwUpdate() throws RemoteException;
    void startUpgrade() throws RemoteException;
    boolean isShowNetworkError() throws RemoteException;
    boolean sendUpgradeComplete(int patchType, boolean rebootFlag, int checkReason, String fullPatchFilePath) throws RemoteException;
    void setPatchToastRunnable(int popupType, String filePath) throws RemoteException;
    void setPatchProcessFlag(boolean isReset) throws RemoteException;
    boolean isPossibleToUpgrade() throws RemoteException;
    boolean enablePatchPopupShow(boolean isUrgent) throws RemoteException;
    void requestReboot() throws RemoteException;
    void requestRebootAndSleep() throws RemoteException;
    void requestRebootRecovery(String path) throws RemoteException;
    boolean isBootCompleted() throws RemoteException;
    void requestSendNaviLog(String logParam) throws RemoteException;
    void resultChecking(boolean isUpgrade) throws RemoteException;
    void progressFinish() throws RemoteException;
    void sendPatchProgress(int step, int downloadProgress) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IServiceToUiApp {
        private static final String DESCRIPTOR = "com.evtavik.patch.IServiceToUiApp";
        static final int TRANSACTION_changeTVSystemConnectionState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendUpgradeError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestSleep = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAmsPocCode = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_appUninstall = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendDeviceErrSOSAgent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isChildrenSeeLimit = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_rebootRecoveryAfterBoot = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getSwUpdate = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_startUpgrade = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isShowNetworkError = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_sendUpgradeComplete = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPatchToastRunnable = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setPatchProcessFlag = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_isPossibleToUpgrade = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_enablePatchPopupShow = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_requestReboot = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_requestRebootAndSleep = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_requestRebootRecovery = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isBootCompleted = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_requestSendNaviLog = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_resultChecking = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_progressFinish = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_sendPatchProgress = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IServiceToUiApp asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceToUiApp) return (IServiceToUiApp) iin;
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
                case TRANSACTION_changeTVSystemConnectionState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isDestroy = data.readInt() != 0;
                    int checkUpgradeReasonType = data.readInt();
                    changeTVSystemConnectionState(isDestroy, checkUpgradeReasonType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendUpgradeError: {
                    data.enforceInterface(DESCRIPTOR);
                    int progressState = data.readInt();
                    int errorCode = data.readInt();
                    int checkUpgradeReasonType = data.readInt();
                    boolean result = sendUpgradeError(progressState, errorCode, checkUpgradeReasonType);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestSleep: {
                    data.enforceInterface(DESCRIPTOR);
                    requestSleep();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAmsPocCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAmsPocCode();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_appUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String uninstallAppId = data.readString();
                    boolean installResult = data.readInt() != 0;
                    appUninstall(uninstallAppId, installResult);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDeviceErrSOSAgent: {
                    data.enforceInterface(DESCRIPTOR);
                    sendDeviceErrSOSAgent();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isChildrenSeeLimit: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isChildrenSeeLimit();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_rebootRecoveryAfterBoot: {
                    data.enforceInterface(DESCRIPTOR);
                    rebootRecoveryAfterBoot();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSwUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getSwUpdate();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_startUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    startUpgrade();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isShowNetworkError: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShowNetworkError();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendUpgradeComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    int patchType = data.readInt();
                    boolean rebootFlag = data.readInt() != 0;
                    int checkReason = data.readInt();
                    String fullPatchFilePath = data.readString();
                    boolean result = sendUpgradeComplete(patchType, rebootFlag, checkReason, fullPatchFilePath);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPatchToastRunnable: {
                    data.enforceInterface(DESCRIPTOR);
                    int popupType = data.readInt();
                    String filePath = data.readString();
                    setPatchToastRunnable(popupType, filePath);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPatchProcessFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isReset = data.readInt() != 0;
                    setPatchProcessFlag(isReset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPossibleToUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPossibleToUpgrade();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_enablePatchPopupShow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isUrgent = data.readInt() != 0;
                    boolean result = enablePatchPopupShow(isUrgent);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestReboot: {
                    data.enforceInterface(DESCRIPTOR);
                    requestReboot();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestRebootAndSleep: {
                    data.enforceInterface(DESCRIPTOR);
                    requestRebootAndSleep();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestRebootRecovery: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    requestRebootRecovery(path);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBootCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBootCompleted();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestSendNaviLog: {
                    data.enforceInterface(DESCRIPTOR);
                    String logParam = data.readString();
                    requestSendNaviLog(logParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resultChecking: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isUpgrade = data.readInt() != 0;
                    resultChecking(isUpgrade);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_progressFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    progressFinish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPatchProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int step = data.readInt();
                    int downloadProgress = data.readInt();
                    sendPatchProgress(step, downloadProgress);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceToUiApp {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void changeTVSystemConnectionState(boolean isDestroy, int checkUpgradeReasonType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isDestroy ? 1 : 0);
                    data.writeInt(checkUpgradeReasonType);
                    mRemote.transact(TRANSACTION_changeTVSystemConnectionState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendUpgradeError(int progressState, int errorCode, int checkUpgradeReasonType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(progressState);
                    data.writeInt(errorCode);
                    data.writeInt(checkUpgradeReasonType);
                    mRemote.transact(TRANSACTION_sendUpgradeError, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestSleep() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestSleep, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAmsPocCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAmsPocCode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void appUninstall(String uninstallAppId, boolean installResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uninstallAppId);
                    data.writeInt(installResult ? 1 : 0);
                    mRemote.transact(TRANSACTION_appUninstall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendDeviceErrSOSAgent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_sendDeviceErrSOSAgent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isChildrenSeeLimit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isChildrenSeeLimit, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rebootRecoveryAfterBoot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_rebootRecoveryAfterBoot, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSwUpdate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSwUpdate, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startUpgrade() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_startUpgrade, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShowNetworkError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isShowNetworkError, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean sendUpgradeComplete(int patchType, boolean rebootFlag, int checkReason, String fullPatchFilePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(patchType);
                    data.writeInt(rebootFlag ? 1 : 0);
                    data.writeInt(checkReason);
                    data.writeString(fullPatchFilePath);
                    mRemote.transact(TRANSACTION_sendUpgradeComplete, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPatchToastRunnable(int popupType, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(popupType);
                    data.writeString(filePath);
                    mRemote.transact(TRANSACTION_setPatchToastRunnable, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPatchProcessFlag(boolean isReset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isReset ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPatchProcessFlag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPossibleToUpgrade() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPossibleToUpgrade, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enablePatchPopupShow(boolean isUrgent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isUrgent ? 1 : 0);
                    mRemote.transact(TRANSACTION_enablePatchPopupShow, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestReboot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestReboot, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestRebootAndSleep() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestRebootAndSleep, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestRebootRecovery(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_requestRebootRecovery, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBootCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBootCompleted, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestSendNaviLog(String logParam) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(logParam);
                    mRemote.transact(TRANSACTION_requestSendNaviLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resultChecking(boolean isUpgrade) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isUpgrade ? 1 : 0);
                    mRemote.transact(TRANSACTION_resultChecking, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void progressFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_progressFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendPatchProgress(int step, int downloadProgress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(step);
                    data.writeInt(downloadProgress);
                    mRemote.transact(TRANSACTION_sendPatchProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
