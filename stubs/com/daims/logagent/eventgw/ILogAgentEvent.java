/*
 * Stand-in for the log agent app's AIDL service interface (action com.daims.logagent.eventgw.LogAgentEventService),
 * to which LogAgentManager sends event logs: an event code, a map of fields and a timeout.
 */
package com.daims.logagent.eventgw;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ILogAgentEvent extends IInterface {
    int sendEvent(int eventCode, Map event, int timeout) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ILogAgentEvent {
        private static final String DESCRIPTOR = "com.daims.logagent.eventgw.ILogAgentEvent";
        static final int TRANSACTION_sendEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static ILogAgentEvent asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILogAgentEvent) return (ILogAgentEvent) iin;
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
                case TRANSACTION_sendEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventCode = data.readInt();
                    Map event = data.readHashMap(getClass().getClassLoader());
                    int timeout = data.readInt();
                    int result = sendEvent(eventCode, event, timeout);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILogAgentEvent {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public int sendEvent(int eventCode, Map event, int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventCode);
                    data.writeMap(event);
                    data.writeInt(timeout);
                    mRemote.transact(TRANSACTION_sendEvent, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
