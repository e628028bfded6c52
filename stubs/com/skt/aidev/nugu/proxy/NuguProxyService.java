/*
 * Stand-in for the NUGU app's proxy service (action com.skt.aidev.nugu.connect.INuguProxy), the other side of
 * INuguProxy. There is no microphone, speaker or NUGU cloud: a listening session opens (LISTEN, voice chrome
 * shown) and, as nothing is said, ends with a listen timeout after waitSec seconds, or with CANCEL when cancelled;
 * a TTS play lasts 80 ms per character (at least one second) and reports PLAYING then FINISHED (or STOPPED);
 * visual recognition reports READY, START/END per image and CANCEL; delegation requests succeed with a new
 * request id. Events are posted on the main looper. Under Robolectric the start or a test registers the service
 * for the action (resolveService) and onBind's binder for binding.
 */
package com.skt.aidev.nugu.proxy;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.skt.aidev.nugu.parcel.AsrStateParcel;
import com.skt.aidev.nugu.parcel.NuguErrorStateParcel;
import com.skt.aidev.nugu.parcel.VamStateParcel;
import com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyDelegationRequestListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyErrorListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyTTSListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVisualRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binder calls that start or cancel listening, play or stop speech, show or hide the voice chrome,
 * send image data or answer a delegation request are posted to the main-looper handler, so their
 * listeners hear events only after that looper runs; registering listeners, starting or stopping
 * visual recognition and isTtsPlaying act at once on the calling thread. Each event goes out
 * through tell, which drops a RemoteException from one listener and carries on with the rest. A
 * new listening start first ends any open session with CANCEL, and a new play first sends STOPPED
 * to the listeners told of the old one. A listener passed with a play hears only that play, and
 * request ids count up from req-1 for each service instance.
 */
public class NuguProxyService extends Service {
    /** The ASR error of a listening session in which nothing was said. */
    public static final int ASR_ERROR_LISTEN_TIMEOUT = 1;

    private interface Call<T> { void on(T listener) throws RemoteException; }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, INuguProxyConnectListener> mApplications = new ConcurrentHashMap<>();
    private final List<INuguProxySpeechRecognizeListener> mAsrListeners = new CopyOnWriteArrayList<>();
    private final List<INuguProxyTTSListener> mTtsListeners = new CopyOnWriteArrayList<>();
    private final List<INuguProxyVoiceChromeListener> mVoiceChromeListeners = new CopyOnWriteArrayList<>();
    private final List<INuguProxyErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger mRequestId = new AtomicInteger();
    private INuguProxyVisualRecognizeListener mVisualListener;
    private boolean mListening;
    private Runnable mTtsEnd;
    private String mTtsText;
    private List<INuguProxyTTSListener> mTtsTold;

    private static <T extends IInterface> void remove(List<T> list, T listener) {
        for (T l : list) {
            if (listener != null && l.asBinder() == listener.asBinder()) list.remove(l);
        }
    }

    private static <T> void tell(Iterable<T> listeners, Call<T> call) {
        for (T l : listeners) {
            try {
                call.on(l);
            } catch (RemoteException e) {
                // a listener whose process is gone
            }
        }
    }

    private void asr(AsrStateParcel state) { tell(mAsrListeners, l -> l.onASRStateChanged(state)); }

    private void chrome(int visible) { tell(mVoiceChromeListeners, l -> l.onVisibleStateChange(visible)); }

    private void endListening(AsrStateParcel how) {
        if (!mListening) return;
        mListening = false;
        if (how == null) tell(mAsrListeners, l -> l.onASRError(ASR_ERROR_LISTEN_TIMEOUT));
        else asr(how);
        asr(AsrStateParcel.IDLE);
        chrome(0);
    }

    private void tts(INuguProxyTTSListener listener, String text) {
        List<INuguProxyTTSListener> told = new CopyOnWriteArrayList<>(mTtsListeners);
        if (listener != null) told.add(listener);
        stopPlaying();
        mTtsText = text;
        mTtsTold = told;
        tell(told, l -> l.onTTSStateChanged("PLAYING", text));
        mTtsEnd = () -> {
            mTtsEnd = null;
            tell(told, l -> l.onTTSStateChanged("FINISHED", text));
        };
        mHandler.postDelayed(mTtsEnd, Math.max(1000, 80L * (text != null ? text.length() : 0)));
    }

    private void stopPlaying() {
        if (mTtsEnd == null) return;
        mHandler.removeCallbacks(mTtsEnd);
        mTtsEnd = null;
        tell(mTtsTold, l -> l.onTTSStateChanged("STOPPED", mTtsText));
    }

    private byte[] newRequestId() { return ("req-" + mRequestId.incrementAndGet()).getBytes(StandardCharsets.UTF_8); }

    private final INuguProxy.Stub mBinder = new INuguProxy.Stub() {
        @Override
        public void registerApplication(ApplicationInfo appInfo, INuguProxyConnectListener listener) throws RemoteException {
            mApplications.put(appInfo.packageName, listener);
            listener.onServiceConnected(asBinder());
        }

        @Override
        public void unregisterApplication(ApplicationInfo appInfo) { mApplications.remove(appInfo.packageName); }

        @Override
        public void registerASRStateListener(INuguProxySpeechRecognizeListener listener) { mAsrListeners.add(listener); }

        @Override
        public void unregisterASRStateListener(INuguProxySpeechRecognizeListener listener) { remove(mAsrListeners, listener); }

        /** Only a registered application may listen; otherwise the error listeners hear ASR_CONNECT_FAIL. */
        @Override
        public void startListening(int waitSec) {
            mHandler.post(() -> {
                if (mApplications.isEmpty()) {
                    tell(mErrorListeners, l -> l.onNuguError(NuguErrorStateParcel.ASR_CONNECT_FAIL));
                    return;
                }
                endListening(AsrStateParcel.CANCEL);
                mListening = true;
                asr(AsrStateParcel.LISTEN);
                chrome(1);
                mHandler.postDelayed(() -> endListening(null), waitSec * 1000L);
            });
        }

        @Override
        public void cancelASR() { mHandler.post(() -> endListening(AsrStateParcel.CANCEL)); }

        @Override
        public void playTts(String readText, INuguProxyTTSListener listener) { mHandler.post(() -> tts(listener, readText)); }

        @Override
        public void stopTts() { mHandler.post(NuguProxyService.this::stopPlaying); }

        @Override
        public void registerTtsStateListener(INuguProxyTTSListener listener) { mTtsListeners.add(listener); }

        @Override
        public void unregisterTtsStateListener(INuguProxyTTSListener listener) { remove(mTtsListeners, listener); }

        @Override
        public boolean isTtsPlaying() { return mTtsEnd != null; }

        @Override
        public void showSpeakingVoiceChrome() { mHandler.post(() -> chrome(1)); }

        @Override
        public void hideSpeakingVoiceChrome() { mHandler.post(() -> chrome(0)); }

        @Override
        public void registerVoiceChromeListener(INuguProxyVoiceChromeListener listener) { mVoiceChromeListeners.add(listener); }

        @Override
        public void unregisterVoiceChromeListener(INuguProxyVoiceChromeListener listener) { remove(mVoiceChromeListeners, listener); }

        @Override
        public void startVisualRecognition(INuguProxyVisualRecognizeListener listener, int mode) throws RemoteException {
            mVisualListener = listener;
            if (listener != null) listener.onVamStateChanged(VamStateParcel.VAM_STATE_READY);
        }

        @Override
        public void sendImageData(byte[] bytes, int imageFormat, int width, int height) {
            INuguProxyVisualRecognizeListener l = mVisualListener;
            if (l == null) return;
            mHandler.post(() -> tell(List.of(l), v -> {
                v.onVamStateChanged(VamStateParcel.VAM_STATE_START);
                v.onVamStateChanged(VamStateParcel.VAM_STATE_END);
            }));
        }

        @Override
        public void stopVisualRecognition() throws RemoteException {
            INuguProxyVisualRecognizeListener l = mVisualListener;
            mVisualListener = null;
            if (l != null) l.onVamStateChanged(VamStateParcel.VAM_STATE_CANCEL);
        }

        @Override
        public void registerErrorListener(INuguProxyErrorListener listener) { mErrorListeners.add(listener); }

        @Override
        public void unregisterErrorListener(INuguProxyErrorListener listener) { remove(mErrorListeners, listener); }

        @Override
        public void sendDelegationEvents(String playServiceId, String appId, String data) {}

        @Override
        public void requestTTS(String readText, String playServiceId, INuguProxyTTSListener listener) {
            mHandler.post(() -> tts(listener, readText));
        }

        @Override
        public byte[] sendDelegationRequest(String playServiceId, String appId, String data, INuguProxyDelegationRequestListener listener) {
            byte[] id = newRequestId();
            if (listener != null) mHandler.post(() -> tell(List.of(listener), l -> l.onSuccess(new String(id, StandardCharsets.UTF_8))));
            return id;
        }

        @Override
        public byte[] requestPlayTts(String readText, String playServiceId) {
            mHandler.post(() -> tts(null, readText));
            return newRequestId();
        }
    };

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
