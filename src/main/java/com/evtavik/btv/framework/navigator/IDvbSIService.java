/*
 * Carries calls to a service that hands out service, program and product lists and accepts
 * listener callbacks and configuration values, across Android Binder process boundaries. A client
 * turns an IBinder into this interface with Stub.asInterface, which returns the local Stub itself
 * in the same process or a Proxy otherwise. Each Proxy method writes the interface token and
 * arguments into a Parcel, sends them under a fixed transaction code, and reads back an exception
 * header and the result. On the server, Stub.onTransact switches on that code, checks the token,
 * reads the arguments in the same order, calls the concrete implementation and writes the reply.
 * Proxy and Stub must agree on every code, argument order and null marker, so a change to one side
 * has to be made on the other too, and a process-wide fallback set through setDefaultImpl answers
 * Proxy calls whose code the remote side reports as unhandled.
 */
package com.evtavik.btv.framework.navigator;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;

/**
 * Every method declares RemoteException because a Proxy call can fail in the Binder transport or
 * rethrow an exception the remote implementation wrote into its reply; callers that reach the
 * local Stub directly get plain Java calls instead.
 */
public interface IDvbSIService extends android.os.IInterface{
    /**
     * Server-side base: a concrete service extends Stub, implements the interface methods, and
     * hands the Stub out as its IBinder; Binder then delivers each incoming call to onTransact
     * below, which decodes it and calls those methods on this same object.
     */
    public static abstract class Stub extends android.os.Binder implements com.evtavik.btv.framework.navigator.IDvbSIService{
        /**
         * Both sides compare this exact string: Proxy writes it as the interface token of every
         * request, onTransact enforces it, and attachInterface/queryLocalInterface use it as the
         * key, so changing it on one side alone makes every call fail the token check.
         */
        private static final java.lang.String DESCRIPTOR = "com.evtavik.btv.framework.navigator.IDvbSIService";

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it in the same process, so local callers skip parceling entirely and call the
         * implementation directly.
         */
        public Stub() {attachInterface(this, DESCRIPTOR);}

        /**
         * Converts a raw IBinder from bindService or a Parcel into a usable interface: the same
         * Stub object when the binder lives in this process, a new Proxy when it does not, or null
         * for a null binder.
         */
        public static com.evtavik.btv.framework.navigator.IDvbSIService asInterface(android.os.IBinder iBinder) {
            // A null binder, for example from a service that has not bound yet, yields null rather
            // than a Proxy around nothing, so callers must null-check the result.
            if(iBinder == null)
                return null;

            // For a Stub in this process attachInterface stored it under DESCRIPTOR and it comes
            // back here; for a binder from another process the lookup returns null.
            android.os.IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also sends a local object registered under this descriptor but
            // not implementing the interface down the Proxy path instead of failing the cast on
            // the next line.
            if (((iInterface == null)) || !(iInterface instanceof IDvbSIService))
                return new IDvbSIService.Stub.Proxy(iBinder);

            // Local path: calls go straight to the implementation with the caller's own argument
            // objects, with no Parcel copy in between.
            return (IDvbSIService) iInterface;
        }

        /**
         * Client-side marshaller: each method builds a request Parcel, performs a blocking
         * transact on the remote binder and decodes the reply, mirroring the matching case in
         * Stub.onTransact field for field.
         */
        private static class Proxy implements IDvbSIService {
            /**
             * Static, so it is shared by every Proxy in the process; it stays null until
             * setDefaultImpl installs a fallback, and while null a failed transact is not
             * redirected anywhere.
             */
            public static IDvbSIService sDefaultImpl;

            /**
             * The remote binder all calls are sent to; asBinder returns it so the Proxy can itself
             * be written into a Parcel or used to link to death notifications.
             */
            private android.os.IBinder mRemote;

            /**
             * Only asInterface constructs a Proxy, and only after queryLocalInterface found no
             * local implementation.
             */
            Proxy(android.os.IBinder iBinder) { mRemote = iBinder; }

            /**
             * Sends the caller's callback to the service as a binder; the service receives a
             * handle that calls back into this process, and a null callback is sent as a null
             * binder.
             */
            @Override
            public void setOnDvbSIListener(OnDvbSICallback onDvbSICallback) throws android.os.RemoteException {
                // Request and reply parcels come from the Parcel pool and must be returned with
                // recycle in the finally block, which also runs when transact or readException
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must be the first thing written, because onTransact calls enforceInterface
                    // on it before reading any argument; without it the server rejects the
                    // request.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback travels as its binder, not as an object copy; on the receiving
                    // side the binder, rather than any wrapper object, is what identifies this
                    // listener across later calls.
                    _data.writeStrongBinder((onDvbSICallback != null) ? onDvbSICallback.asBinder() : null);

                    // Flags 0 make this a two-way call: the thread blocks until the server's
                    // onTransact finishes and fills _reply.
                    boolean _status = mRemote.transact(TRANSACTION_setOnDvbSIListener, _data, _reply, 0);

                    // transact returns false when the server's onTransact does not handle the
                    // code; in that case, if a fallback was installed with setDefaultImpl, it
                    // answers the call locally and the reply parcel is not read.
                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setOnDvbSIListener(onDvbSICallback);
                        return;
                    }
                    // Reads the header onTransact wrote with writeNoException; if the server wrote
                    // an exception instead, it is rethrown here in the caller's thread.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the request, and both run on every exit,
                    // including the early return through the fallback.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the callback's binder so the service can match it against the one registered
             * earlier; the Proxy sends whatever it is given, including null.
             */
            @Override
            public void clearOnDvbSIListener(OnDvbSICallback onDvbSICallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((onDvbSICallback != null) ? onDvbSICallback.asBinder() : null);

                    boolean _status = mRemote.transact(TRANSACTION_clearOnDvbSIListener, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().clearOnDvbSIListener(onDvbSICallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same flow as setOnDvbSIListener, but for the other callback type and transaction
             * code; the binder lets the service call back into this process.
             */
            @Override
            public void setOnDsmccListener(OnDsmccCallback onDsmccCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((onDsmccCallback != null) ? onDsmccCallback.asBinder() : null);

                    boolean _status = mRemote.transact(TRANSACTION_setOnDsmccListener, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setOnDsmccListener(onDsmccCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Counterpart to setOnDsmccListener; the service receives the same binder it got on
             * registration, which is how the two calls refer to one listener.
             */
            @Override
            public void clearOnDsmccListener(OnDsmccCallback onDsmccCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((onDsmccCallback != null) ? onDsmccCallback.asBinder() : null);

                    boolean _status = mRemote.transact(TRANSACTION_clearOnDsmccListener, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().clearOnDsmccListener(onDsmccCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No arguments besides the token; the whole list comes back in the reply and is
             * rebuilt here by the type's CREATOR.
             */
            @Override
            public com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList getAVDvbServiceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_getAVDvbServiceList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getAVDvbServiceList();

                    _reply.readException();
                    // The server writes 1 before a non-null result and 0 for null; reading 0 means
                    // no object follows, so CREATOR is skipped and null is returned.
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same flow as getAVDvbServiceList, with the music list type and its own transaction
             * code; a 0 marker in the reply gives null.
             */
            @Override
            public com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList getMusicDvbServiceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_getMusicDvbServiceList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMusicDvbServiceList();

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same flow again for the multi-view list; the result is either null or a fresh object
             * built from the reply, never an object shared with the server.
             */
            @Override
            public com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList getMultiViewDvbServiceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_getMultiViewDvbServiceList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMultiViewDvbServiceList();

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The int argument is the only thing sent after the token, and onTransact reads it
             * back with readInt before calling the implementation.
             */
            @Override
            public com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList getMultiViewLogicalCellList(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments go in the order the server reads them; adding a parameter means
                    // inserting matching write and read calls in the same position on both sides.
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_getMultiViewLogicalCellList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMultiViewLogicalCellList(i);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a list of cells and gets a single String back; unlike the list getters there
             * is no 1/0 marker, since readString itself can return null.
             */
            @Override
            public java.lang.String makeMultiViewUri(java.util.List<com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell> logicalCells) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count followed by each cell, and a null
                    // list as count -1; the server's createTypedArrayList rebuilds a new ArrayList
                    // from it, or null for -1.
                    _data.writeTypedList(logicalCells);

                    boolean _status = mRemote.transact(TRANSACTION_makeMultiViewUri, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().makeMultiViewUri(logicalCells);

                    _reply.readException();
                    // readString returns null when the server wrote a null String, so a null
                    // result and an empty result arrive differently.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * No arguments; the product list is returned through the same 1/0 marker scheme as the
             * service lists.
             */
            @Override
            public com.evtavik.btv.framework.navigator.product.ProductList getProductList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.product.ProductList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_getProductList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getProductList();

                    _reply.readException();
                    if (_reply.readInt() != 0) 
                        _result = com.evtavik.btv.framework.navigator.product.ProductList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends one int and returns a program list decoded with AVProgramList.CREATOR, or null
             * when the server's marker is 0.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.AVProgramList getAVProgramList(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_getAVProgramList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getAVProgramList(i);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.AVProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same result type as getAVProgramList but keyed by a String rather than an int, under
             * a separate transaction code.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramList(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the server's readString then yields null, so a
                    // null key reaches the implementation unchanged.
                    _data.writeString(s);

                    boolean _status = mRemote.transact(TRANSACTION_getMultiAVProgramList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMultiAVProgramList(s);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.AVProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the music program list type; apart from the result CREATOR it follows the
             * int-argument pattern of getAVProgramList.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.MusicProgramList getMusicProgramList(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.MusicProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_getMusicProgramList, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMusicProgramList(i);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.MusicProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way in meaning but not in transport: the call still blocks until the server has
             * run setRegionCode and written its exception header.
             */
            @Override
            public void setRegionCode(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);

                    boolean _status = mRemote.transact(TRANSACTION_setRegionCode, _data, _reply, 0);

                    if(!_status && (getDefaultImpl()!=null)) {
                        getDefaultImpl().setRegionCode(s);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the single int and waits for the server's reply header; nothing but a possible
             * exception comes back.
             */
            @Override
            public void setSegId(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_setSegId, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setSegId(i);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the String and waits; a server-side exception is rethrown here through
             * readException.
             */
            @Override
            public void setCurrentMultiChannel(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);

                    boolean _status = mRemote.transact(TRANSACTION_setCurrentMultiChannel, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setCurrentMultiChannel(s);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same String-only flow as setCurrentMultiChannel under its own code; onTransact reads
             * the value back with readString.
             */
            @Override
            public void setCurrentChannelUri(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(s);

                    boolean _status = mRemote.transact(TRANSACTION_setCurrentChannelUri, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setCurrentChannelUri(s);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Takes an int and returns a program list, using the same encode and decode steps as
             * getAVProgramList under a different code.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.AVProgramList getCurrentAVProgram(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_getCurrentAVProgram, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getCurrentAVProgram(i);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.AVProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Three arguments are written in a fixed order, String then two longs; onTransact
             * reads them back in that order, so swapping any write would hand wrong values to the
             * server.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramListByTime(java.lang.String s,
                                                                                                     long startTime, long endTime) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example startTime 1000 and endTime 2000 arrive as _arg1 = 1000 and _arg2
                    // = 2000 only because both longs are read in the order written.
                    _data.writeString(s);
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);

                    boolean _status = mRemote.transact(TRANSACTION_getMultiAVProgramListByTime, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getMultiAVProgramListByTime(s,startTime,endTime);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.AVProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two ints go out in order i then j, and the server passes them to
             * getPartialProgramListByCount in that same order as _arg0 and _arg1.
             */
            @Override
            public com.evtavik.btv.framework.navigator.program.AVProgramList getPartialProgramListByCount(int i, int j) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Reordering these two writes would not be caught anywhere, since both sides
                    // read plain ints; the values would simply be swapped.
                    _data.writeInt(i);
                    _data.writeInt(j);

                    boolean _status = mRemote.transact(TRANSACTION_getPartialProgramListByCount, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getPartialProgramListByCount(i,j);

                    _reply.readException();
                    if (_reply.readInt() != 0)
                        _result = com.evtavik.btv.framework.navigator.program.AVProgramList.CREATOR.createFromParcel(_reply);
                    else
                        _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Registers a third callback type through the same binder-passing scheme as the other
             * listener setters.
             */
            @Override
            public void setOnTunerIPStatusListener(OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((onTunerIPStatusCallback != null)?onTunerIPStatusCallback.asBinder():null);

                    boolean _status = mRemote.transact(TRANSACTION_setOnTunerIPStatusListener, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().setOnTunerIPStatusListener(onTunerIPStatusCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Removes the listener whose binder the caller passes; it is the counterpart of
             * setOnTunerIPStatusListener.
             */
            @Override
            public void clearOnTunerIPStatusListener(OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((onTunerIPStatusCallback != null)?onTunerIPStatusCallback.asBinder():null);

                    boolean _status = mRemote.transact(TRANSACTION_clearOnTunerIPStatusListener, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().clearOnTunerIPStatusListener(onTunerIPStatusCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends an int and reads back a String directly, with no presence marker; a null from
             * the server arrives as null.
             */
            @Override
            public java.lang.String getEitSectionNumber(int i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(i);

                    boolean _status = mRemote.transact(TRANSACTION_getEitSectionNumber, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().getEitSectionNumber(i);

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Carries nothing but the token; the call waits for the server to finish
             * changeDvbsiConfig and surfaces any exception it wrote.
             */
            @Override
            public void changeDvbsiConfig() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_changeDvbsiConfig, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().changeDvbsiConfig();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes a String and two ints and reads an int result after the exception header; the
             * request order must match the three reads in onTransact.
             */
            @Override
            public int setApplicationEPGStream(java.lang.String s, int i, int j) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The String is written first, then the two ints, matching _arg0, _arg1 and
                    // _arg2 on the server.
                    _data.writeString(s);
                    _data.writeInt(i);
                    _data.writeInt(j);

                    boolean _status = mRemote.transact(TRANSACTION_setApplicationEPGStream, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().setApplicationEPGStream(s,i,j);

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * No arguments; the int result follows the exception header in the reply.
             */
            @Override
            public int setInternetEPGStream() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_setInternetEPGStream, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().setInternetEPGStream();

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The only call that sends a Parcelable argument, so it writes its own 1/0 marker
             * before the object, the same way results are marked in replies.
             */
            @Override
            public int modifyDvbsiConfig(com.evtavik.btv.framework.navigator.config.DVBSIIPConfig dvbsiipConfig) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A marker of 1 tells onTransact that a DVBSIIPConfig follows and must be read
                    // with its CREATOR; 0 tells it to pass null without reading further.
                    if (dvbsiipConfig!=null) {
                        _data.writeInt(1);
                        // Flags 0 here because the object is an argument, not a return value; the
                        // server's copy is rebuilt from these bytes and is a separate object.
                        dvbsiipConfig.writeToParcel(_data,0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_modifyDvbsiConfig, _data, _reply, 0);

                    if (!_status && (getDefaultImpl() != null))
                        return getDefaultImpl().modifyDvbsiConfig(dvbsiipConfig);

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the remote binder, so writing a Proxy into a Parcel passes the service's
             * binder on rather than a new one.
             */
            @Override
            public android.os.IBinder asBinder() { return mRemote; }

            /**
             * Gives the descriptor locally without a call to the remote side.
             */
            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }
        }

        /**
         * On the Stub the binder is the object itself, since Stub extends Binder.
         */
        public android.os.IBinder asBinder() { return this; }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so this call uses
         * FIRST_CALL_TRANSACTION and modifyDvbsiConfig uses FIRST_CALL_TRANSACTION + 26.
         */
        static final int TRANSACTION_setOnDvbSIListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clearOnDvbSIListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setOnDsmccListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_clearOnDsmccListener = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * A client and server must share this whole table; inserting a method in the middle shifts
         * every later code, so a peer using the old numbering would run the wrong method.
         */
        static final int TRANSACTION_getAVDvbServiceList = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getMusicDvbServiceList = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getMultiViewDvbServiceList = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getMultiViewLogicalCellList = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_makeMultiViewUri = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getProductList = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getAVProgramList = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getMultiAVProgramList = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getMusicProgramList = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setRegionCode = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setSegId = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setCurrentMultiChannel = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setCurrentChannelUri = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getCurrentAVProgram = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getMultiAVProgramListByTime = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getPartialProgramListByCount = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setOnTunerIPStatusListener = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_clearOnTunerIPStatusListener = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getEitSectionNumber = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_changeDvbsiConfig = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_setApplicationEPGStream = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_setInternetEPGStream = (IBinder.FIRST_CALL_TRANSACTION + 25);
        /**
         * With FIRST_CALL_TRANSACTION equal to 1, this gives 27, the highest code onTransact
         * handles; any other code falls through to the default branch.
         */
        static final int TRANSACTION_modifyDvbsiConfig = (IBinder.FIRST_CALL_TRANSACTION + 26);


        /**
         * Reads the shared fallback from Proxy; it is null until setDefaultImpl succeeds.
         */
        public static com.evtavik.btv.framework.navigator.IDvbSIService getDefaultImpl() { return Proxy.sDefaultImpl;}

        /**
         * Installs the process-wide fallback used by every Proxy when transact returns false; it
         * can be set at most once.
         */
        public static boolean setDefaultImpl(IDvbSIService impl) {
            // A second call with a fallback already installed throws, even if the same object is
            // passed again, so the fallback cannot be replaced or cleared through this method.
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            // A null argument leaves the slot empty and returns false, so a later call with a real
            // object can still succeed.
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            // False tells the caller nothing was installed; true is returned only after the
            // assignment above.
            return false;
        }

        /**
         * Server-side dispatcher run on a Binder thread for each incoming call; it returns true
         * for every code it handles and defers all others to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)  {
                // Answers the standard descriptor query sent by the remote binder's
                // getInterfaceDescriptor, without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnDvbSIListener: {
                    // Every case starts by checking the token the Proxy wrote; a request carrying
                    // another interface's descriptor is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    OnDvbSICallback _arg0;
                    // The binder read here comes from the client process; wrapping it in the
                    // callback interface lets the implementation call back across processes later.
                    _arg0 = OnDvbSICallback.Stub.asInterface(data.readStrongBinder());

                    setOnDvbSIListener(_arg0);

                    // Written only after the implementation returns normally; an exception thrown
                    // by the implementation skips this line and is handled by the Binder layer
                    // instead.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearOnDvbSIListener: {
                    data.enforceInterface(DESCRIPTOR);

                    OnDvbSICallback _arg0;
                    _arg0 = OnDvbSICallback.Stub.asInterface(data.readStrongBinder());

                    clearOnDvbSIListener(_arg0);

                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnDsmccListener: {
                    data.enforceInterface(DESCRIPTOR);

                    OnDsmccCallback _arg0;
                    _arg0 = OnDsmccCallback.Stub.asInterface(data.readStrongBinder());

                    setOnDsmccListener(_arg0);

                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearOnDsmccListener: {
                    data.enforceInterface(DESCRIPTOR);

                    OnDsmccCallback _arg0;
                    _arg0 = OnDsmccCallback.Stub.asInterface(data.readStrongBinder());

                    clearOnDsmccListener(_arg0);

                    reply.writeNoException();
                    return true;
                }

                // Result-returning cases all share one shape: call the implementation, write the
                // no-exception header, then write either 1 plus the object or 0 for null.
                case TRANSACTION_getAVDvbServiceList: {
                    data.enforceInterface(DESCRIPTOR);

                    com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList _result;
                    _result = getAVDvbServiceList();
                    reply.writeNoException();
                    // The 1 or 0 here is exactly what the Proxy's readInt check tests before
                    // deciding whether to call CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value so its writeToParcel may free resources it no longer
                        // needs.
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Same shape as the previous case, with the music service list as the result.
                case TRANSACTION_getMusicDvbServiceList: {
                    data.enforceInterface(DESCRIPTOR);

                    com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList _result;
                    _result = getMusicDvbServiceList();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Same shape again for the multi-view service list; a null result is sent as the
                // single int 0.
                case TRANSACTION_getMultiViewDvbServiceList: {
                    data.enforceInterface(DESCRIPTOR);

                    com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList _result;
                    _result = getMultiViewDvbServiceList();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads the int argument first, then calls the implementation with it and marks
                // the result as in the other list cases.
                case TRANSACTION_getMultiViewLogicalCellList: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList _result;
                    _result = getMultiViewLogicalCellList(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Rebuilds the caller's list in this process and returns the implementation's
                // String as is.
                case TRANSACTION_makeMultiViewUri: {
                    data.enforceInterface(DESCRIPTOR);

                    java.util.List<MultiViewLogicalCell> _arg0;
                    // The list handed to makeMultiViewUri is a new ArrayList of newly created
                    // cells, or null if the client sent a null list, never the client's own
                    // objects.
                    _arg0 = data.createTypedArrayList(MultiViewLogicalCell.CREATOR);

                    String _result;
                    _result = makeMultiViewUri(_arg0);
                    reply.writeNoException();
                    // writeString carries null as well, so no marker is needed for this result.
                    reply.writeString(_result);
                    return true;
                }

                // No arguments to read; only the product list result is marked and written.
                case TRANSACTION_getProductList: {
                    data.enforceInterface(DESCRIPTOR);

                    com.evtavik.btv.framework.navigator.product.ProductList _result;
                    _result = getProductList();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads one int, calls getAVProgramList and writes the marked result.
                case TRANSACTION_getAVProgramList: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                    _result = getAVProgramList(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // The String read here may be null if the client sent null.
                case TRANSACTION_getMultiAVProgramList: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0;
                    _arg0 = data.readString();

                    com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                    _result = getMultiAVProgramList(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads one int for getMusicProgramList and writes the music program list with the
                // usual marker.
                case TRANSACTION_getMusicProgramList: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    com.evtavik.btv.framework.navigator.program.MusicProgramList _result;
                    _result = getMusicProgramList(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads a single String and calls setRegionCode; only the exception header goes
                // back.
                case TRANSACTION_setRegionCode: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0;
                    _arg0 = data.readString();  // REGION CODE
                    setRegionCode(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Reads a single int for setSegId; nothing else is written after the header.
                case TRANSACTION_setSegId: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();
                    setSegId(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Reads one String for setCurrentMultiChannel and replies with the header only.
                case TRANSACTION_setCurrentMultiChannel: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0;
                    _arg0 = data.readString();
                    setCurrentMultiChannel(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Same flow as setCurrentMultiChannel, passing the String to setCurrentChannelUri.
                case TRANSACTION_setCurrentChannelUri: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();  // channel URI
                    setCurrentChannelUri(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Reads one int for getCurrentAVProgram and writes the marked program list.
                case TRANSACTION_getCurrentAVProgram: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                    _result = getCurrentAVProgram(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Reads the String and both longs in the order the Proxy wrote them before calling
                // the implementation.
                case TRANSACTION_getMultiAVProgramListByTime: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0;
                    _arg0 = data.readString();

                    long _arg1;
                    _arg1 = data.readLong();

                    long _arg2;
                    _arg2 = data.readLong();

                    com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                    _result = getMultiAVProgramListByTime(_arg0,_arg1,_arg2);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // The two ints are read into _arg0 and _arg1 in the order i then j, matching the
                // Proxy's writes.
                case TRANSACTION_getPartialProgramListByCount: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    int _arg1;
                    _arg1 = data.readInt();

                    com.evtavik.btv.framework.navigator.program.AVProgramList _result;
                    _result = getPartialProgramListByCount(_arg0,_arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // Wraps the client's binder as the callback interface before passing it to
                // setOnTunerIPStatusListener.
                case TRANSACTION_setOnTunerIPStatusListener: {
                    data.enforceInterface(DESCRIPTOR);

                    OnTunerIPStatusCallback _arg0;
                    _arg0 = OnTunerIPStatusCallback.Stub.asInterface(data.readStrongBinder());

                    setOnTunerIPStatusListener(_arg0);

                    reply.writeNoException();
                    return true;
                }
                // Same unwrapping as the setter, so the implementation receives a wrapper around
                // the same binder it got on registration.
                case TRANSACTION_clearOnTunerIPStatusListener: {
                    data.enforceInterface(DESCRIPTOR);

                    OnTunerIPStatusCallback _arg0;
                    _arg0 = OnTunerIPStatusCallback.Stub.asInterface(data.readStrongBinder());

                    clearOnTunerIPStatusListener(_arg0);

                    reply.writeNoException();
                    return true;
                }

                // Reads one int and writes the String result directly after the header, null
                // included.
                case TRANSACTION_getEitSectionNumber: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    _arg0 = data.readInt();

                    String _result;
                    _result = getEitSectionNumber(_arg0);
                    reply.writeNoException();

                    reply.writeString(_result);
                    return true;
                }

                // No arguments; runs changeDvbsiConfig and writes only the header.
                case TRANSACTION_changeDvbsiConfig: {
                    data.enforceInterface(DESCRIPTOR);

                    changeDvbsiConfig();
                    reply.writeNoException();
                    return true;
                }

                // Reads a String and two ints in the Proxy's order, then writes the int result
                // after the header.
                case TRANSACTION_setApplicationEPGStream: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0;
                    _arg0 = data.readString();

                    int _arg1;
                    _arg1 = data.readInt();

                    int _arg2;
                    _arg2 = data.readInt();

                    int _result;
                    _result = setApplicationEPGStream(_arg0,_arg1,_arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                // Runs setInternetEPGStream and sends its int result back after the header.
                case TRANSACTION_setInternetEPGStream: {
                    data.enforceInterface(DESCRIPTOR);

                    int _result;
                    _result = setInternetEPGStream();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                // Reads the argument marker first: 1 means a DVBSIIPConfig follows, 0 means pass
                // null.
                case TRANSACTION_modifyDvbsiConfig: {
                    data.enforceInterface(DESCRIPTOR);

                    com.evtavik.btv.framework.navigator.config.DVBSIIPConfig _arg0;
                    // The config is rebuilt with its CREATOR, so the implementation receives a new
                    // object built from the client's bytes.
                    if (data.readInt() != 0)
                        _arg0 = com.evtavik.btv.framework.navigator.config.DVBSIIPConfig.CREATOR.createFromParcel(data);
                    else
                        _arg0 = null;
                    
                    int _result;
                    _result = modifyDvbsiConfig(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Codes not listed above go to Binder.onTransact, which handles Binder's own
                // system codes and returns false for anything else; that false is what triggers
                // the Proxy's fallback.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Registers a callback with the service; through a Proxy the callback's binder is sent and the
     * call blocks until the server replies.
     */
    public void setOnDvbSIListener(com.evtavik.btv.framework.navigator.OnDvbSICallback onDvbSICallback) throws android.os.RemoteException;

    /**
     * Removes a callback registered with setOnDvbSIListener; through a Proxy the same binder is
     * sent for matching.
     */
    public void clearOnDvbSIListener(com.evtavik.btv.framework.navigator.OnDvbSICallback onDvbSICallback) throws android.os.RemoteException;

    public void setOnDsmccListener(com.evtavik.btv.framework.navigator.OnDsmccCallback onDsmccCallback) throws android.os.RemoteException;

    public void clearOnDsmccListener(com.evtavik.btv.framework.navigator.OnDsmccCallback onDsmccCallback) throws android.os.RemoteException;

    /**
     * Through a Proxy this returns a new object decoded from the reply, or null when the server
     * returned null.
     */
    public com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList getAVDvbServiceList() throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList getMusicDvbServiceList() throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList getMultiViewDvbServiceList() throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList getMultiViewLogicalCellList(int i) throws android.os.RemoteException;

    /**
     * Through a Proxy the cells are copied into the request and rebuilt on the server; the String
     * comes back unchanged, null included.
     */
    public java.lang.String makeMultiViewUri(java.util.List<com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell> logicalCells) throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.product.ProductList getProductList() throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.program.AVProgramList getAVProgramList(int i) throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramList(java.lang.String s) throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.program.MusicProgramList getMusicProgramList(int i) throws android.os.RemoteException;
 
    public void setRegionCode(java.lang.String regionCode) throws android.os.RemoteException;

    public void setSegId(int segId) throws android.os.RemoteException;

    public void setCurrentMultiChannel(java.lang.String s) throws android.os.RemoteException;

    public void setCurrentChannelUri(java.lang.String s) throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.program.AVProgramList getCurrentAVProgram(int i) throws android.os.RemoteException;

    /**
     * Argument order matters for the wire format: the String, then startTime, then endTime.
     */
    public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramListByTime(java.lang.String s, long startTime, long endTime) throws android.os.RemoteException;

    public com.evtavik.btv.framework.navigator.program.AVProgramList getPartialProgramListByCount(int i, int j) throws android.os.RemoteException;

    public void setOnTunerIPStatusListener(com.evtavik.btv.framework.navigator.OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException;

    public void clearOnTunerIPStatusListener(com.evtavik.btv.framework.navigator.OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException;

    public java.lang.String getEitSectionNumber(int i) throws android.os.RemoteException;

    public void changeDvbsiConfig() throws android.os.RemoteException;

    /**
     * Returns an int the Proxy reads after the exception header; its meaning is left to the
     * implementation.
     */
    public int setApplicationEPGStream( java.lang.String ip, int port, int protocol) throws android.os.RemoteException;

    public int setInternetEPGStream() throws android.os.RemoteException;

    /**
     * The config may be null; the Proxy marks that case with a 0 so the server receives null.
     */
    public int modifyDvbsiConfig(com.evtavik.btv.framework.navigator.config.DVBSIIPConfig dvbsiipConfig) throws android.os.RemoteException;

    /**
     * Fallback implementation: every method does nothing and returns null or 0, and asBinder is
     * null; installing it with setDefaultImpl makes Proxy calls whose code the server does not
     * handle return these values instead of reading a reply.
     */
    public static class Default implements com.evtavik.btv.framework.navigator.IDvbSIService {
        /**
         * Null because a Default is never a Binder object and cannot be sent to another process.
         */
        @Override
        public android.os.IBinder asBinder() { return null; }

        @Override
        public void changeDvbsiConfig() throws android.os.RemoteException {}

        @Override
        public void clearOnDsmccListener(com.evtavik.btv.framework.navigator.OnDsmccCallback onDsmccCallback) throws android.os.RemoteException {}

        @Override
        public void clearOnDvbSIListener(com.evtavik.btv.framework.navigator.OnDvbSICallback onDvbSICallback) throws android.os.RemoteException {}

        @Override
        public void clearOnTunerIPStatusListener(com.evtavik.btv.framework.navigator.OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException {}

        /**
         * Every list getter in this class returns null, the same value a caller sees when the
         * server replies with a 0 marker.
         */
        @Override
        public com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList getAVDvbServiceList() throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.AVProgramList getAVProgramList(int i) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.AVProgramList getCurrentAVProgram(int i) throws android.os.RemoteException { return null; }

        @Override
        public java.lang.String getEitSectionNumber(int i) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramList(java.lang.String s) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.AVProgramList getMultiAVProgramListByTime(java.lang.String s, long startTime, long endTime) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList getMultiViewDvbServiceList() throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList getMultiViewLogicalCellList(int i) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList getMusicDvbServiceList() throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.MusicProgramList getMusicProgramList(int i) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.program.AVProgramList getPartialProgramListByCount(int i, int j) throws android.os.RemoteException { return null; }

        @Override
        public com.evtavik.btv.framework.navigator.product.ProductList getProductList() throws android.os.RemoteException { return null; }

        @Override
        public java.lang.String makeMultiViewUri(java.util.List<com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell> logicalCells) throws android.os.RemoteException { return null; }

        /**
         * The int-returning methods give 0, so a caller cannot tell a fallback answer from a real
         * 0 result by the value alone.
         */
        @Override
        public int modifyDvbsiConfig(com.evtavik.btv.framework.navigator.config.DVBSIIPConfig dvbsiipConfig) throws android.os.RemoteException { return 0; }

        @Override
        public int setApplicationEPGStream(java.lang.String ip, int port, int protocol) throws android.os.RemoteException { return 0; }

        @Override
        public void setCurrentChannelUri(java.lang.String s) throws android.os.RemoteException {}

        @Override
        public void setCurrentMultiChannel(java.lang.String s) throws android.os.RemoteException {}

        @Override
        public int setInternetEPGStream() throws android.os.RemoteException { return 0; }

        @Override
        public void setOnDsmccListener(com.evtavik.btv.framework.navigator.OnDsmccCallback onDsmccCallback) throws android.os.RemoteException {}

        /**
         * The listener methods ignore their argument, so registering a callback through the
         * fallback never leads to any callback.
         */
        @Override
        public void setOnDvbSIListener(com.evtavik.btv.framework.navigator.OnDvbSICallback onDvbSICallback) throws android.os.RemoteException {}

        @Override
        public void setOnTunerIPStatusListener(com.evtavik.btv.framework.navigator.OnTunerIPStatusCallback onTunerIPStatusCallback) throws android.os.RemoteException {}

        @Override
        public void setRegionCode(java.lang.String regionCode) throws android.os.RemoteException {}

        @Override
        public void setSegId(int segId) throws android.os.RemoteException {}
    }
}
