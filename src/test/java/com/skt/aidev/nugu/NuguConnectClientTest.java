/*
 * Robolectric tests of NuguConnectClient, a client held once per process, so every test first
 * undoes the connection that earlier tests in the JVM left behind. One test installs the proxy
 * service in the shadow package manager and drives ASR and TTS through it. One connects with no
 * service installed, and one checks how many receivers registration leaves. Listener stubs append
 * strings to a shared event list, and the tests compare it in order. Work starts on the client's
 * executor and callbacks land on the main looper, so the tests poll with real sleeps and idle or
 * advance that looper.
 */
package com.skt.aidev.nugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.skt.aidev.nugu.delegate.INuguDelegate;
import com.skt.aidev.nugu.parcel.AsrStateParcel;
import com.skt.aidev.nugu.proxy.NuguProxyService;
import com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyTTSListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NuguConnectClientTest {
    /**
     * The proxy's action, used both for the service's intent filter and for the bind intent, so
     * the lookup by action and the bind by class meet the same component.
     */
    private static final String ACTION = "com.skt.aidev.nugu.connect.INuguProxy";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because callbacks can arrive off the test thread:
     * connectWithoutTheNuguServiceFails gets its failure event without ever idling the looper,
     * while the test thread reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * A do-nothing delegate, since init needs one; handleDirective answers true for every
     * directive.
     */
    private final INuguDelegate delegate = new INuguDelegate() {
        @Override
        public void finishApp() {}

        @Override
        public boolean handleDirective(String playServiceId, String directive) { return true; }

        @Override
        public void onShowAsrBlockReasonToast() {}
    };

    /**
     * NuguConnectClient is one object for the whole process: a test that ran before in this JVM (the app's start
     * connects NUGU) leaves it connected to that test's proxy, and connect() then only logs. It disconnects as the
     * app does; its receiver is registered again first, as each test has a fresh Robolectric application, and the
     * disconnect's unregistering on the client's executor is waited for.
     */
    @Before
    public void disconnectWhatEarlierTestsConnected() throws Exception {
        // Re-inits with this test's fresh application, registers the receiver and only then
        // disconnects, so the disconnect has a receiver of this application to unregister.
        NuguConnectClient.init(app, delegate);
        NuguConnectClient.NuguServiceReceiver.Companion.register(app);
        NuguConnectClient.disconnect();
        // Waits at most 100 × 50 ms = 5 s and stops as soon as the client reports no connection
        // and no NuguServiceReceiver is left registered.
        for (int i = 0; i < 100 && (NuguConnectClient.isServiceConnected() || nuguReceivers() > 0); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle(); // the unbinding's onServiceDisconnected, while no listener is set
    }

    /** The NUGU app's proxy service, found by its action and bound by its class, as on the box. */
    private void installNuguProxy() {
        // The proxy's class inside the proxy app's package; this one component is both listed for
        // the action and bound explicitly.
        ComponentName component = new ComponentName("com.skt.aidev.nugu", NuguProxyService.class.getName());
        // IfNotPresent, so installing again in the same test leaves one entry.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        // The binder registered below is handed out for this intent, so it carries both the action
        // and the explicit class.
        Intent bind = new Intent(ACTION).setClassName(component.getPackageName(), component.getClassName());
        // setupService creates the real proxy service, and its onBind binder is what bindService
        // delivers.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                Robolectric.setupService(NuguProxyService.class).onBind(bind));
    }

    @Test
    public void asrAndTtsCallsReachTheProxyAndItsListeners() throws Exception {
        installNuguProxy();
        NuguConnectClient.init(app, delegate);
        // Each callback records one event, so the assertions also prove that exactly one of them
        // fired.
        NuguConnectClient.connect(new INuguProxyConnectListener.Stub() {
            @Override
            public void onServiceConnected(IBinder service) { events.add("connected"); }

            @Override
            public void onServiceConnectFailed(String errorReason) { events.add("failed " + errorReason); }

            @Override
            public void onServiceDisconnected() { events.add("disconnected"); }
        });
        // connect binds on the client's executor; the connection is delivered on the main looper
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one "connected" and no "failed" event.
        assertEquals(Arrays.asList("connected"), events);
        assertTrue(NuguConnectClient.isServiceConnected());

        NuguConnectClient.registerASRStateListener(new INuguProxySpeechRecognizeListener.Stub() {
            @Override
            public void onASRStateChanged(AsrStateParcel asrState) { events.add("asr " + asrState); }

            @Override
            public void onASRError(int error) { events.add("asr error " + error); }
        });
        NuguConnectClient.registerVoiceChromeListener(new INuguProxyVoiceChromeListener.Stub() {
            @Override
            public void onVisibleStateChange(int visibleState) { events.add("chrome " + visibleState); }
        });
        // Cleared after both listeners are registered, so the list holds only what startListening
        // causes.
        events.clear();
        NuguConnectClient.startListening(2);
        // idle runs only what is due now: the LISTEN state and the chrome change, not the proxy's
        // delayed reactions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("asr LISTEN", "chrome 1"), events);
        // Moving the looper's clock 2 s forward runs the delayed replies, which must come in this
        // order: error 1, then IDLE, then chrome 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("asr LISTEN", "chrome 1", "asr error 1", "asr IDLE", "chrome 0"), events);

        NuguConnectClient.registerTtsStateListener(new INuguProxyTTSListener.Stub() {
            @Override
            public void onTTSStateChanged(String state, String text) { events.add("tts " + state + " " + text); }
        });
        events.clear();
        // The request id is returned synchronously; only its being non-empty is checked.
        String requestId = NuguConnectClient.requestPlayTts("hello", "tv");
        assertFalse(requestId.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idle the PLAYING state has been delivered, and isTtsPlaying reflects it.
        assertTrue(NuguConnectClient.isTtsPlaying());
        // One second of looper time brings FINISHED, after which isTtsPlaying is false again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(NuguConnectClient.isTtsPlaying());
        assertEquals(Arrays.asList("tts PLAYING hello", "tts FINISHED hello"), events);
    }

    @Test
    public void connectWithoutTheNuguServiceFails() throws Exception {
        // No installNuguProxy here, so no service answers the action.
        NuguConnectClient.init(app, delegate);
        NuguConnectClient.connect(new INuguProxyConnectListener.Stub() {
            @Override
            public void onServiceConnected(IBinder service) { events.add("connected"); }

            @Override
            public void onServiceConnectFailed(String errorReason) { events.add("failed " + errorReason); }

            @Override
            public void onServiceDisconnected() {}
        });
        // Only real sleeps and no looper idling: the failure must reach the listener without the
        // main looper running.
        for (int i = 0; i < 100 && events.isEmpty(); i++) Thread.sleep(50);
        assertEquals(Arrays.asList("failed NUGU_CONNECT_SERVICE_NOT_FOUND"), events);
        assertFalse(NuguConnectClient.isServiceConnected());
    }

    @Test
    public void registeringTheReceiverAgainLeavesOne() {
        // @Before already registered once for this application, so a second register must keep the
        // count at 1, not 2.
        NuguConnectClient.NuguServiceReceiver.Companion.register(app);
        assertEquals(1, nuguReceivers());
    }

    /**
     * Counts every registered receiver of the application whose instance is a NuguServiceReceiver.
     */
    private long nuguReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof NuguConnectClient.NuguServiceReceiver).count();
    }
}
