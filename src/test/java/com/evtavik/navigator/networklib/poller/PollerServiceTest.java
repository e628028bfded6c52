/*
 * Checks the poller lifecycle end to end against a loopback server. RestApiHelper is set up with a
 * server list that points at that server. PollerHelper binds to a PollerService that Robolectric
 * creates, and pollers are then started with a request-only listener and stopped. Arrival is
 * proven by polling the server's queue of recorded requests with generous timeouts. Stopping is
 * proven by waiting, clearing the queue, and seeing no new request within half a second. One test
 * covers a single start, a double start stopped once, and the HomePopupInfoPoller class.
 */
package com.evtavik.navigator.networklib.poller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.evtavik.navigator.networklib.LoopbackServer;
import com.evtavik.navigator.networklib.LoopbackServer.Reply;
import com.evtavik.navigator.networklib.common.CommonCallback;
import com.evtavik.navigator.networklib.poller.listener.PollerListener;
import com.evtavik.navigator.networklib.poller.listener.PollerReadyListener;
import com.evtavik.navigator.networklib.restapi.CommonHeader;
import com.evtavik.navigator.networklib.restapi.RestApiHelper;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_003;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PollerServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void boundPollerSendsItsRequestEachPeriodUntilStopped() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // Only arrival is counted, since received records a request even when its path would
            // get a 404.
            server.answer("/euxp/v5/menu/block", e -> new Reply(200, "{\"result\":\"0000\"}"));
            Application app = RuntimeEnvironment.getApplication();
            // "euxp:0" lists euxp at this server with direct 0.
            RestApiHelper.getInstance().init(app, server.writeServerList(tmp.newFile(), "euxp:0").getPath());

            PollerService service = Robolectric.setupService(PollerService.class);
            // Robolectric does not start a service on bindService by itself; this maps the
            // component to the binder of the service created above, so PollerHelper's bind can
            // connect.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollerService.class), service.onBind(null));
            final boolean[] ready = {false};
            PollerHelper.getInstance().bind(app, new PollerReadyListener() {
                @Override
                public void onReady() {
                    ready[0] = true;
                }

                @Override
                public void onFailed() {
                }
            });
            // Runs the main-looper work queued by the bind, which is where onReady is called;
            // without this the flag stays false.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ready[0]);

            // The callback overrides nothing, because the test only checks that requests reach the
            // server, not what the reply holds.
            final RestApiRequest request = new RestApiRequest.Builder(new CommonHeader("stb-1", "1", "m", "127.0.0.1", "t"),
                    new RequestEUXP_003(), new CommonCallback() { }).build();
            PollerHelper.getInstance().startPoller(EUXPPoller.class, listenerOf(request), 0, 100);
            assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
            // A second arrival within the wait shows the poller repeats rather than sending once.
            assertNotNull(server.received.poll(10, TimeUnit.SECONDS));

            PollerHelper.getInstance().stopPoller(EUXPPoller.class);
            // The sleep lets a request already in flight land before the queue is cleared, so it
            // is not mistaken for polling that continued after the stop.
            Thread.sleep(300);
            server.received.clear();
            assertNull(server.received.poll(500, TimeUnit.MILLISECONDS));

            // started twice: stopping leaves neither poller polling
            PollerHelper.getInstance().startPoller(EUXPPoller.class, listenerOf(request), 0, 100);
            // The same class is started twice before one stopPoller; the empty poll that follows
            // shows no second poller is left running.
            PollerHelper.getInstance().startPoller(EUXPPoller.class, listenerOf(request), 0, 100);
            assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
            PollerHelper.getInstance().stopPoller(EUXPPoller.class);
            Thread.sleep(300);
            server.received.clear();
            assertNull(server.received.poll(500, TimeUnit.MILLISECONDS));

            // the home popup's poller, made from its listener alone, polls too
            PollerHelper.getInstance().startPoller(HomePopupInfoPoller.class, listenerOf(request), 0, 100);
            assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
            PollerHelper.getInstance().stopPoller(HomePopupInfoPoller.class);
        }
    }

    /**
     * Returns false from isRunnable and no Runnable, so getRequest is the only work the listener
     * offers; the same request object is reused for every start.
     */
    private static PollerListener listenerOf(final RestApiRequest request) {
        return new PollerListener() {
            @Override
            public boolean isRunnable() {
                return false;
            }

            @Override
            public RestApiRequest getRequest() {
                return request;
            }

            @Override
            public Runnable getRunnable() {
                return null;
            }
        };
    }
}
