/*
 * Defines the binder contract between a client and the firmware upgrade service, along with the
 * code that carries its six calls across processes. A caller turns a raw IBinder into an
 * IUpgradeService with Stub.asInterface and gets back either the local Stub itself or a Proxy.
 * Each Proxy method packs an interface token and its arguments into a Parcel, sends them under a
 * fixed transaction code and waits for the reply. On the service side, Stub.onTransact unpacks
 * them in the same order and calls the concrete implementation. Proxy and Stub must agree on
 * codes, argument order and token, or calls fail or land on the wrong method.
 */
package com.evtavik.btv.framework.edmp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpgradeService extends IInterface {


    /**
     * Sends the listener as a binder so that the other process can call its methods.
     */
    void connect(String userid, IUpgradeListener playerListener) throws RemoteException;
    void disconnect(String userid) throws RemoteException;

    void checkFwUpgrade(int checkReason) throws RemoteException;
    void cancelDownload() throws RemoteException;

    void grantUpgrade(int select) throws RemoteException;

    void retryFwUpgrade() throws RemoteException;

    public static abstract class Stub extends Binder implements IUpgradeService {
        private static final java.lang.String DESCRIPTOR = "com.evtavik.btv.framework.edmp.IUpgradeService";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, so connect is 1 and
         * retryFwUpgrade is 6. Proxy and onTransact both use these constants, so renumbering one
         * side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_checkFwUpgrade = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancelDownload = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_grantUpgrade = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_retryFwUpgrade = (IBinder.FIRST_CALL_TRANSACTION + 5);
        public Stub() {
            // attachInterface records this object under DESCRIPTOR, and that is what lets
            // queryLocalInterface in asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUpgradeService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the same process this returns the Stub itself, so calls become direct method
            // calls with no Parcel. From another process it returns null, and the binder is
            // wrapped in a Proxy instead.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.evtavik.btv.framework.edmp.IUpgradeService) {
                return ((com.evtavik.btv.framework.edmp.IUpgradeService)iin);
            }
            return new com.evtavik.btv.framework.edmp.IUpgradeService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is a system query for the descriptor and carries no token,
                // so there is no enforceInterface here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_connect: {
                    // enforceInterface checks the token that the Proxy wrote with
                    // writeInterfaceToken and throws on a mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    com.evtavik.btv.framework.edmp.IUpgradeListener _arg1;
                    // Reads must follow the Proxy's write order exactly: the string first, then
                    // the binder, which is wrapped back into an IUpgradeListener.
                    _arg1 = com.evtavik.btv.framework.edmp.IUpgradeListener.Stub.asInterface(data.readStrongBinder());
                    this.connect(_arg0, _arg1);
                    // writeNoException marks a normal return. The Proxy's readException consumes
                    // this marker, and it rethrows instead if an exception was written in its
                    // place.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.disconnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkFwUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.checkFwUpgrade(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelDownload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_grantUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.grantUpgrade(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_retryFwUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    this.retryFwUpgrade();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the remaining system transactions
                    // and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that holds only the remote binder and turns each call into
         * one synchronous transaction.
         */
        private static class Proxy implements com.evtavik.btv.framework.edmp.IUpgradeService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void connect(String userid, IUpgradeListener upgradeListener) throws RemoteException {
                // Parcels come from a shared pool. They are recycled in the finally block, so they
                // go back to the pool even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userid);
                    // A null listener is written as a null binder rather than failing on
                    // asBinder().
                    _data.writeStrongBinder((((upgradeListener != null)) ? (upgradeListener.asBinder()) : (null)));
                    // Flag 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact has run and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    // Rethrows an exception reported by the service instead of returning as if the
                    // call had succeeded.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect(String userid) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userid);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkFwUpgrade(int checkReason) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The reason code is sent as a plain int and passed through unchanged.
                    _data.writeInt(checkReason);
                    mRemote.transact(Stub.TRANSACTION_checkFwUpgrade, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelDownload() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Calls with no arguments send only the interface token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void grantUpgrade(int selelct) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The select value travels as a single int, which the service side reads with
                    // readInt under TRANSACTION_grantUpgrade.
                    _data.writeInt(selelct);
                    mRemote.transact(Stub.TRANSACTION_grantUpgrade, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void retryFwUpgrade() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_retryFwUpgrade, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
