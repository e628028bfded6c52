/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the callback of a remote firmware update.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFirmwareUpdateCallback extends IInterface {
    void onUpdateProgress(int progress) throws RemoteException;
    void onDownloadFinished(int status) throws RemoteException;
    void onUpdateFinished(int status) throws RemoteException;

    /**
     * Without onTransact, unlike generated AIDL, remote callback calls never reach these methods.
     */
    abstract class Stub extends android.os.Binder implements IFirmwareUpdateCallback {
        private static final String DESCRIPTOR = "com.uei.control.IFirmwareUpdateCallback";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override
        public IBinder asBinder() { return this; }
    }
}
