/*
 * Defines a Binder IPC contract for a delegation session, together with a no-op Default
 * implementation and a Stub base class. A caller turns an IBinder into this interface through
 * Stub.asInterface. That returns the in-process object directly, or wraps a remote binder in a
 * Proxy. The Proxy writes the descriptor token and arguments into a Parcel and transacts with a
 * numbered code. Stub.onTransact checks the token, dispatches on the code to the implementation,
 * and writes the result back in the order the Proxy reads it.
 */
package com.skt.aidev.nugu.delegate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INuguDelegationSession extends IInterface {
    boolean handleDirective(String directive, String data) throws RemoteException;

    boolean isServiceConnected() throws RemoteException;

    void finishApp() throws RemoteException;

    String provideStatus() throws RemoteException;

    void onShowAsrBlockReasonToast() throws RemoteException;

    /**
     * Every method does nothing and returns false or null, and asBinder returns null, so an
     * instance can be registered through Stub.setDefaultImpl as a fallback that needs no remote
     * peer.
     */
    public static class Default implements INuguDelegationSession {
        public IBinder asBinder() {
            return null;
        }

        public void finishApp() throws RemoteException {
        }

        public boolean handleDirective(String directive, String data) throws RemoteException {
            return false;
        }

        public boolean isServiceConnected() throws RemoteException {
            return false;
        }

        public void onShowAsrBlockReasonToast() throws RemoteException {
        }

        public String provideStatus() throws RemoteException {
            return null;
        }
    }

    /**
     * Subclass this and implement the five methods to serve calls; the constructor registers the
     * object under DESCRIPTOR, which is what lets asInterface in the same process hand back this
     * object instead of a Proxy.
     */
    public static abstract class Stub extends Binder implements INuguDelegationSession {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.delegate.INuguDelegationSession";
        /**
         * These codes must match on both sides, but the Proxy methods pass the literals 1 to 5 to
         * transact rather than these constants, so a value changed here alone would no longer
         * match what the Proxy sends.
         */
        static final int TRANSACTION_finishApp = 5;
        static final int TRANSACTION_handleDirective = 1;
        static final int TRANSACTION_isServiceConnected = 3;
        static final int TRANSACTION_onShowAsrBlockReasonToast = 4;
        static final int TRANSACTION_provideStatus = 2;

        private static class Proxy implements INuguDelegationSession {
            /**
             * Static, so it is shared by every Proxy in the process; it is set at most once
             * through Stub.setDefaultImpl and is consulted only when transact returns false.
             */
            public static INuguDelegationSession sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean handleDirective(String directive, String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts true and is cleared only when the reply int is exactly 0, so any nonzero
                // value reads as true; for example, a reply of 1 returns true and 0 returns false.
                boolean result = true;
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeString(directive);
                    request.writeString(data);
                    // transact returning false means the remote side did not handle the code; with
                    // a default implementation registered the call is redirected to it, otherwise
                    // the reply is read anyway and readException rethrows any exception the remote
                    // side recorded.
                    if (this.mRemote.transact(1, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    result = Stub.getDefaultImpl().handleDirective(directive, data);
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String provideStatus() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(2, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Read after readException because the Stub writes the no-exception marker
                        // before the string; a null status from the implementation comes back as
                        // null.
                        return reply.readString();
                    }
                    String provideStatus = Stub.getDefaultImpl().provideStatus();
                    return provideStatus;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public boolean isServiceConnected() throws RemoteException {
                boolean result = false;
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(3, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    result = Stub.getDefaultImpl().isServiceConnected();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void onShowAsrBlockReasonToast() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(4, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onShowAsrBlockReasonToast();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void finishApp() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(5, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().finishApp();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder whose local interface is an INuguDelegationSession is
         * returned unchanged; anything else is wrapped in a new Proxy on each call.
         */
        public static INuguDelegationSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof INuguDelegationSession)) {
                return new Proxy(binder);
            }
            return (INuguDelegationSession) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean isServiceConnected;
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            if (code != 4) {
                                if (code != 5) {
                                    // Codes outside 1 to 5 and the descriptor query fall through
                                    // to Binder's own handling.
                                    return super.onTransact(code, data, reply, flags);
                                }
                                // enforceInterface rejects a parcel whose token differs from
                                // DESCRIPTOR before any argument is read or any method runs.
                                data.enforceInterface(DESCRIPTOR);
                                finishApp();
                                reply.writeNoException();
                                return true;
                            }
                            data.enforceInterface(DESCRIPTOR);
                            onShowAsrBlockReasonToast();
                            reply.writeNoException();
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        isServiceConnected = isServiceConnected();
                        reply.writeNoException();
                        reply.writeInt(isServiceConnected ? 1 : 0);
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    String provideStatus = provideStatus();
                    reply.writeNoException();
                    reply.writeString(provideStatus);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // The two strings are read in the order the Proxy wrote them, directive then data;
                // the variable named isServiceConnected is reused here to hold this call's boolean
                // result.
                isServiceConnected = handleDirective(data.readString(), data.readString());
                reply.writeNoException();
                // Booleans travel as 1 or 0, matching the Proxy's readInt check.
                reply.writeInt(isServiceConnected ? 1 : 0);
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Only the first non-null implementation is kept; a null argument or any later call
         * returns false and leaves the registered one in place.
         */
        public static boolean setDefaultImpl(INuguDelegationSession impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static INuguDelegationSession getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
