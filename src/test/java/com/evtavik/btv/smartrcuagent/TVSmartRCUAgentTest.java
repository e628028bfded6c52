/*
 * Tests TVSmartRCUAgent against the SmartRCUAgent service, bound in-process under the action and
 * package the agent binds by. Binding happens on the agent's own thread while the connection is
 * delivered on the main looper, so the test sleeps and idles in turn until onConnected counts down
 * the latch. Pairing replies come back two ways: requestPairing returns its reply directly, while
 * the pairing sequence reply arrives later through the listener and is collected in a queue.
 * Without a connection, every request returns null or an empty string.
 */
package com.evtavik.btv.smartrcuagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evtavik.btv.smartrcuagent.message.ResponsePairing;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingSequence;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVSmartRCUAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One count, released by onConnected; awaitConnected checks it.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    /**
     * A blocking queue lets the test thread wait for a reply delivered from another thread.
     */
    private final BlockingQueue<ResponsePairingSequence> sequences = new LinkedBlockingQueue<>();

    private final TVSmartRCUAgent.Listener listener = new TVSmartRCUAgent.Listener() {
        @Override
        public void onResponseReceiveMessage(ResponseReceiveMessage receiveMessage) {}

        @Override
        public void onResponsePairingSequence(ResponsePairingSequence pairingSequence) { sequences.add(pairingSequence); }

        @Override
        public void onResponseUserAsyncApi(String onResponseJson) {}

        @Override
        public void onConnected() { connected.countDown(); }

        @Override
        public void onDisconnected() {}
    };

    /** The agent that TVSmartRCUAgent binds (by action and package), as the box would run it. */
    private void installAgent() {
        // The intent must match the agent's bind intent in both action and package, or the shadow
        // won't hand out this binder.
        Intent bind = new Intent().setAction("com.evtavik.btv.smartrcuagent.SmartRCUAgent").setPackage("com.evtavik.btv.smartrcuagent");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.evtavik.btv.smartrcuagent", SmartRCUAgent.class.getName()),
                Robolectric.setupService(SmartRCUAgent.class).onBind(bind));
    }

    /** TVSmartRCUAgent binds on its own thread; the connection is delivered on the main looper. */
    private void awaitConnected() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds: the sleep gives the agent's thread time to
        // post the connection, and idle runs it.
        for (int i = 0; i < 100 && connected.getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A zero wait only reads the latch; if the connection never came, the assertion fails with
        // the name onConnected.
        assertTrue("onConnected", connected.await(0, TimeUnit.SECONDS));
    }

    @Test
    public void pairingRequestsComeBackToTheListener() throws Exception {
        installAgent();
        TVSmartRCUAgent agent = new TVSmartRCUAgent(app);
        agent.connect(listener);
        awaitConnected();

        // Synchronous call: the reply is returned once the request completes.
        ResponsePairing pairing = agent.requestPairing();
        assertEquals("0000", pairing.ResultCode);
        assertNotNull(pairing.AuthCode);

        agent.requestPairingSequence();
        // Waits up to 5 seconds for the listener; null means no reply was delivered.
        ResponsePairingSequence sequence = sequences.poll(5, TimeUnit.SECONDS);
        assertNotNull("onResponsePairingSequence", sequence);
        assertEquals("0000", sequence.ResultCode);
        // The sequence reply carries, as UserNumber, the same code that requestPairing returned as
        // AuthCode.
        assertEquals(pairing.AuthCode, sequence.UserNumber);
        assertEquals("Success", agent.getDomainStatus());
    }

    @Test
    public void requestsBeforeTheAgentIsConnectedGetNothing() {
        // No agent is installed and connect is never called, so no binding exists.
        TVSmartRCUAgent agent = new TVSmartRCUAgent(app);
        assertNull(agent.requestPairing());
        assertNull(agent.requestPairingList());
        assertEquals("", agent.getDomainStatus());
        // Even a user API request to an address that refuses connections returns an empty string
        // rather than throwing.
        assertEquals("", agent.requestUserApi("http://127.0.0.1:1/nps", "{}"));
    }
}
