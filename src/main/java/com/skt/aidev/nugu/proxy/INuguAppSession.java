/*
 * Defines a Binder IPC contract with two argument-free calls, connect and disconnect, together
 * with a no-op Default implementation and a Stub base class. Stub.asInterface returns the
 * in-process implementation, or wraps a remote binder in a Proxy. The Proxy sends only the
 * descriptor token under code 1 or 2. Stub.onTransact checks that token, calls the matching method
 * and writes an empty success reply. Neither call returns data, so the caller learns of a remote
 * failure only through an exception rethrown from the reply.
 */
package com.skt.aidev.nugu.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INuguAppSession extends IInterface {
    void connect() throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * All methods do nothing and asBinder returns null, which makes an instance usable as a
     * fallback through Stub.setDefaultImpl.
     */
    public static class Default implements INuguAppSession {
        public IBinder asBinder() {
            return null;
        }

        public void connect() throws RemoteException {
        }

        public void disconnect() throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements INuguAppSession {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.INuguAppSession";
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_disconnect = 2;

        private static class Proxy implements INuguAppSession {
            /**
             * Static and shared by every Proxy in the process; it is set at most once and is used
             * only when the remote transact reports the code as unhandled.
             */
            public static INuguAppSession sDefaultImpl;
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

            public void connect() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    // When transact returns false and a default implementation is registered, the
                    // call is redirected to it; otherwise readException rethrows any exception the
                    // remote side recorded.
                    if (this.mRemote.transact(1, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().connect();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public void disconnect() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(2, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().disconnect();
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
         * A null binder gives null, an in-process INuguAppSession is returned unchanged, and any
         * other binder is wrapped in a new Proxy on each call.
         */
        public static INuguAppSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof INuguAppSession)) {
                return new Proxy(binder);
            }
            return (INuguAppSession) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                if (code != 1) {
                    if (code != 2) {
                        // Unknown codes are passed to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                    }
                    // enforceInterface rejects a parcel whose token is not DESCRIPTOR before the
                    // method runs.
                    data.enforceInterface(DESCRIPTOR);
                    disconnect();
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                connect();
                reply.writeNoException();
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Only the first non-null implementation is kept; null or any later call returns false.
         */
        public static boolean setDefaultImpl(INuguAppSession impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static INuguAppSession getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
