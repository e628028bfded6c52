/*
 * Stand-in for the NUGU app's AIDL proxy service interface (bind action com.skt.aidev.nugu.connect.INuguProxy),
 * through which NuguConnectClient asks for speech recognition (ASR), text-to-speech (TTS), the voice chrome,
 * visual recognition and delegation requests. Transaction codes follow the order of the methods.
 */
package com.skt.aidev.nugu.proxy;

import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyDelegationRequestListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyErrorListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyTTSListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVisualRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener;

public interface INuguProxy extends IInterface {
    void registerApplication(ApplicationInfo appInfo, INuguProxyConnectListener listener) throws RemoteException;
    void unregisterApplication(ApplicationInfo appInfo) throws RemoteException;
    void registerASRStateListener(INuguProxySpeechRecognizeListener listener) throws RemoteException;
    void unregisterASRStateListener(INuguProxySpeechRecognizeListener listener) throws RemoteException;
    void startListening(int waitSec) throws RemoteException;
    void cancelASR() throws RemoteException;
    void playTts(String readText, INuguProxyTTSListener listener) throws RemoteException;
    void stopTts() throws RemoteException;
    void registerTtsStateListener(INuguProxyTTSListener listener) throws RemoteException;
    void unregisterTtsStateListener(INuguProxyTTSListener listener) throws RemoteException;
    boolean isTtsPlaying() throws RemoteException;
    void showSpeakingVoiceChrome() throws RemoteException;
    void hideSpeakingVoiceChrome() throws RemoteException;
    void registerVoiceChromeListener(INuguProxyVoiceChromeListener listener) throws RemoteException;
    void unregisterVoiceChromeListener(INuguProxyVoiceChromeListener listener) throws RemoteException;
    void startVisualRecognition(INuguProxyVisualRecognizeListener listener, int mode) throws RemoteException;
    void sendImageData(byte[] bytes, int imageFormat, int width, int height) throws RemoteException;
    void stopVisualRecognition() throws RemoteException;
    void registerErrorListener(INuguProxyErrorListener listener) throws RemoteException;
    void unregisterErrorListener(INuguProxyErrorListener listener) throws RemoteException;
    void sendDelegationEvents(String playServiceId, String appId, String json) throws RemoteException;
    void requestTTS(String readText, String playServiceId, INuguProxyTTSListener listener) throws RemoteException;
    byte[] sendDelegationRequest(String playServiceId, String appId, String json, INuguProxyDelegationRequestListener listener) throws RemoteException;
    byte[] requestPlayTts(String readText, String playServiceId) throws RemoteException;

    abstract class Stub extends android.os.Binder implements INuguProxy {
        private static final String DESCRIPTOR = "com.skt.aidev.nugu.proxy.INuguProxy";
        static final int TRANSACTION_registerApplication = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterApplication = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerASRStateListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterASRStateListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startListening = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancelASR = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_playTts = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopTts = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerTtsStateListener = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregisterTtsStateListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isTtsPlaying = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_showSpeakingVoiceChrome = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_hideSpeakingVoiceChrome = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_registerVoiceChromeListener = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_unregisterVoiceChromeListener = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_startVisualRecognition = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_sendImageData = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_stopVisualRecognition = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_registerErrorListener = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_unregisterErrorListener = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_sendDelegationEvents = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_requestTTS = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_sendDelegationRequest = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_requestPlayTts = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static INuguProxy asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INuguProxy) return (INuguProxy) iin;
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
                case TRANSACTION_registerApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    ApplicationInfo appInfo = data.readInt() != 0 ? ApplicationInfo.CREATOR.createFromParcel(data) : null;
                    INuguProxyConnectListener listener = INuguProxyConnectListener.Stub.asInterface(data.readStrongBinder());
                    registerApplication(appInfo, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    ApplicationInfo appInfo = data.readInt() != 0 ? ApplicationInfo.CREATOR.createFromParcel(data) : null;
                    unregisterApplication(appInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerASRStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxySpeechRecognizeListener listener = INuguProxySpeechRecognizeListener.Stub.asInterface(data.readStrongBinder());
                    registerASRStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterASRStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxySpeechRecognizeListener listener = INuguProxySpeechRecognizeListener.Stub.asInterface(data.readStrongBinder());
                    unregisterASRStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startListening: {
                    data.enforceInterface(DESCRIPTOR);
                    int waitSec = data.readInt();
                    startListening(waitSec);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelASR: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelASR();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playTts: {
                    data.enforceInterface(DESCRIPTOR);
                    String readText = data.readString();
                    INuguProxyTTSListener listener = INuguProxyTTSListener.Stub.asInterface(data.readStrongBinder());
                    playTts(readText, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTts: {
                    data.enforceInterface(DESCRIPTOR);
                    stopTts();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTtsStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyTTSListener listener = INuguProxyTTSListener.Stub.asInterface(data.readStrongBinder());
                    registerTtsStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterTtsStateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyTTSListener listener = INuguProxyTTSListener.Stub.asInterface(data.readStrongBinder());
                    unregisterTtsStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isTtsPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isTtsPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_showSpeakingVoiceChrome: {
                    data.enforceInterface(DESCRIPTOR);
                    showSpeakingVoiceChrome();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hideSpeakingVoiceChrome: {
                    data.enforceInterface(DESCRIPTOR);
                    hideSpeakingVoiceChrome();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerVoiceChromeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyVoiceChromeListener listener = INuguProxyVoiceChromeListener.Stub.asInterface(data.readStrongBinder());
                    registerVoiceChromeListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterVoiceChromeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyVoiceChromeListener listener = INuguProxyVoiceChromeListener.Stub.asInterface(data.readStrongBinder());
                    unregisterVoiceChromeListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startVisualRecognition: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyVisualRecognizeListener listener = INuguProxyVisualRecognizeListener.Stub.asInterface(data.readStrongBinder());
                    int mode = data.readInt();
                    startVisualRecognition(listener, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendImageData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    int imageFormat = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    sendImageData(bytes, imageFormat, width, height);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopVisualRecognition: {
                    data.enforceInterface(DESCRIPTOR);
                    stopVisualRecognition();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerErrorListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyErrorListener listener = INuguProxyErrorListener.Stub.asInterface(data.readStrongBinder());
                    registerErrorListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterErrorListener: {
                    data.enforceInterface(DESCRIPTOR);
                    INuguProxyErrorListener listener = INuguProxyErrorListener.Stub.asInterface(data.readStrongBinder());
                    unregisterErrorListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDelegationEvents: {
                    data.enforceInterface(DESCRIPTOR);
                    String playServiceId = data.readString();
                    String appId = data.readString();
                    String json = data.readString();
                    sendDelegationEvents(playServiceId, appId, json);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestTTS: {
                    data.enforceInterface(DESCRIPTOR);
                    String readText = data.readString();
                    String playServiceId = data.readString();
                    INuguProxyTTSListener listener = INuguProxyTTSListener.Stub.asInterface(data.readStrongBinder());
                    requestTTS(readText, playServiceId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendDelegationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String playServiceId = data.readString();
                    String appId = data.readString();
                    String json = data.readString();
                    INuguProxyDelegationRequestListener listener = INuguProxyDelegationRequestListener.Stub.asInterface(data.readStrongBinder());
                    byte[] result = sendDelegationRequest(playServiceId, appId, json, listener);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_requestPlayTts: {
                    data.enforceInterface(DESCRIPTOR);
                    String readText = data.readString();
                    String playServiceId = data.readString();
                    byte[] result = requestPlayTts(readText, playServiceId);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INuguProxy {
            private final IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void registerApplication(ApplicationInfo appInfo, INuguProxyConnectListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appInfo != null ? 1 : 0);
                    if (appInfo != null) appInfo.writeToParcel(data, 0);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerApplication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterApplication(ApplicationInfo appInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(appInfo != null ? 1 : 0);
                    if (appInfo != null) appInfo.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_unregisterApplication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerASRStateListener(INuguProxySpeechRecognizeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerASRStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterASRStateListener(INuguProxySpeechRecognizeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterASRStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startListening(int waitSec) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(waitSec);
                    mRemote.transact(TRANSACTION_startListening, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelASR() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelASR, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playTts(String readText, INuguProxyTTSListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(readText);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_playTts, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopTts() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopTts, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerTtsStateListener(INuguProxyTTSListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerTtsStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterTtsStateListener(INuguProxyTTSListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterTtsStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTtsPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isTtsPlaying, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showSpeakingVoiceChrome() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_showSpeakingVoiceChrome, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hideSpeakingVoiceChrome() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_hideSpeakingVoiceChrome, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerVoiceChromeListener(INuguProxyVoiceChromeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerVoiceChromeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterVoiceChromeListener(INuguProxyVoiceChromeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterVoiceChromeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startVisualRecognition(INuguProxyVisualRecognizeListener listener, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(mode);
                    mRemote.transact(TRANSACTION_startVisualRecognition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendImageData(byte[] bytes, int imageFormat, int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    data.writeInt(imageFormat);
                    data.writeInt(width);
                    data.writeInt(height);
                    mRemote.transact(TRANSACTION_sendImageData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopVisualRecognition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopVisualRecognition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerErrorListener(INuguProxyErrorListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerErrorListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterErrorListener(INuguProxyErrorListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterErrorListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendDelegationEvents(String playServiceId, String appId, String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(playServiceId);
                    data.writeString(appId);
                    data.writeString(json);
                    mRemote.transact(TRANSACTION_sendDelegationEvents, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestTTS(String readText, String playServiceId, INuguProxyTTSListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(readText);
                    data.writeString(playServiceId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_requestTTS, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] sendDelegationRequest(String playServiceId, String appId, String json, INuguProxyDelegationRequestListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(playServiceId);
                    data.writeString(appId);
                    data.writeString(json);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendDelegationRequest, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] requestPlayTts(String readText, String playServiceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(readText);
                    data.writeString(playServiceId);
                    mRemote.transact(TRANSACTION_requestPlayTts, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
