/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the setup service interface (devices, brands, codesets,
 * key tests, remote firmware). No QuickSet service stands in on the box, so asInterface gives an interface for
 * an in-process binder only and null otherwise, which ConnectTvManager treats as a service not yet connected.
 */
package com.uei.control;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISetup extends IInterface {
    long getSession() throws RemoteException;
    int validateSession(long session) throws RemoteException;
    boolean activateQuicksetService(String authKey) throws RemoteException;
    int getLastResultCode() throws RemoteException;
    void registerSDKServiceReadyCallback(ISDKServiceReadyCallback callback) throws RemoteException;
    void unregisterSDKServiceReadyCallback(ISDKServiceReadyCallback callback) throws RemoteException;
    void registerDeviceChangedCallback(IDeviceChangedCallback callback) throws RemoteException;
    void unregisterDeviceChangedCallback(IDeviceChangedCallback callback) throws RemoteException;
    int startAutoLookup(long session, String authKey, boolean autoCheck) throws RemoteException;
    String[] getBrands(long session, String authKey, int deviceType, boolean flag) throws RemoteException;
    String[] searchBrands(long session, String authKey, int deviceType, String brandName) throws RemoteException;
    int getCodesetCountByModel(long session, String authKey, int brandId, String model) throws RemoteException;
    int getCodesetCountByBrand(long session, String authKey, int brandId) throws RemoteException;
    Device addDevice(long session, String authKey, int brandId, String model) throws RemoteException;
    Device[] getDevices(String authKey) throws RemoteException;
    int removeDevice(long session, String authKey, int deviceId) throws RemoteException;
    Remote[] getAllRemotes(String authKey) throws RemoteException;
    boolean isSetupMapAvailable(long session, String authKey, int keyId) throws RemoteException;
    SetupMapResult createSetupMap(long session, String authKey, int index, int a, int b) throws RemoteException;
    IRFunction[] testCodeset(long session, String authKey, int codesetId) throws RemoteException;
    SetupMapResult reportTestResult(long session, String authKey, boolean result) throws RemoteException;
    SetupMapResult moveToNextTest(long session, String authKey) throws RemoteException;
    boolean getAutoConfig(long session, String authKey) throws RemoteException;
    int setAutoConfig(long session, String authKey, boolean autoConfig) throws RemoteException;
    int updateFirmware(long session, String authKey, int remoteId, int imageSize, byte[] image,
                       IFirmwareUpdateCallback callback) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so calls from another process
     * never reach the ISetup methods; Binder's default handling returns false for them.
     */
    abstract class Stub extends android.os.Binder implements ISetup {
        private static final String DESCRIPTOR = "com.uei.control.ISetup";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        /**
         * A remote binder gives null here, where generated AIDL code would wrap it in a Proxy that
         * forwards each call.
         */
        public static ISetup asInterface(IBinder obj) {
            IInterface iin = obj != null ? obj.queryLocalInterface(DESCRIPTOR) : null;
            return iin instanceof ISetup ? (ISetup) iin : null;
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
