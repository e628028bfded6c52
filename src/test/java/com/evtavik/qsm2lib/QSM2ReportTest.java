/*
 * Drives QSM2Report over its two transports. The first is the binder service SkbLogService,
 * registered with Robolectric for the agent's bind intent, whose replies reach an IQsmAppToUIApp
 * callback. The second is a Unix domain socket at a temporary path, which ShadowLocalSocket.PATHS
 * maps /dev/socket/qsm_server to. The socket test reads what the library writes, sends agent
 * messages back, and checks each release closes the library's end. After each test the channel is
 * closed and the socket file and its directory are deleted.
 */
package com.evtavik.qsm2lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evtavik.qsm2agent.IQsmAppToUIApp;
import com.evtavik.qsm2agent.SkbLogService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowLocalSocket.class)
public class QSM2ReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();
    private final List<Integer> connects = new ArrayList<>();
    private ServerSocketChannel mServer;
    private Path mSocketDir;

    /**
     * A Stub so the callback is a real binder object; each call is recorded as "what message".
     */
    private final IQsmAppToUIApp callback = new IQsmAppToUIApp.Stub() {
        @Override
        public void onReceiveData(int what, List<String> message, int arg1, String arg2) {
            received.add(what + " " + message);
        }
    };

    @After
    public void closeServer() throws Exception {
        // The socket file is deleted before its directory, which must be empty to be removed.
        if (mServer != null) mServer.close();
        if (mSocketDir != null) {
            Files.deleteIfExists(mSocketDir.resolve("qsm_server"));
            Files.deleteIfExists(mSocketDir);
        }
    }

    @Test
    public void reportsOverTheAgentService() {
        // Robolectric connects only a bind whose intent matches this package and action, returning
        // the binder of the service created here.
        Intent bind = new Intent().setPackage("com.evtavik.qsm2agent").setAction("com.evtavik.qsm2agent.SkbLogService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.evtavik.qsm2agent", SkbLogService.class.getName()),
                Robolectric.setupService(SkbLogService.class).onBind(bind));
        QSM2Report report = new QSM2Report();
        report.initialize(app, connects::add, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper delivers the connection, reported exactly once with
        // QSM_CONNECT_STATUS.
        assertEquals(Arrays.asList(QSM2Report.QSM_CONNECT_STATUS), connects);
        assertTrue(report.IsConnectService());

        report.start("AV");
        report.put("channel", 7);
        assertEquals(0, report.report());
        assertEquals(0, report.sendRequest(2));
        // The tag from start and the put values form "AV:{\"channel\":7}", delivered as one list
        // item with what 2.
        assertEquals(Arrays.asList("2 [AV:{\"channel\":7}]"), received);

        report.release();
        assertFalse(report.IsConnectService());
    }

    /** The agent's end of /dev/socket/qsm_server, at a temporary path. */
    private void listen() throws Exception {
        mSocketDir = Files.createTempDirectory("qsm");
        Path path = mSocketDir.resolve("qsm_server");
        mServer = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        mServer.bind(UnixDomainSocketAddress.of(path));
        // Redirects the fixed device path to this temporary socket for ShadowLocalSocket.
        ShadowLocalSocket.PATHS.put("/dev/socket/qsm_server", path.toString());
    }

    /**
     * One report object for both socket variants: QSM2Transfer's queue is static and QSM2Report.finalize
     * releases it, so a second report collected meanwhile would stop the first one's queue.
     */
    @Test
    public void reportsAndReceivesOverTheLocalSocket() throws Exception {
        listen();
        QSM2Report report = new QSM2Report();
        assertTrue(report.initializeQSMApp());
        report.start("AV");
        report.put("channel", 7);
        byte[] sent = "AV:{\"channel\":7}".getBytes(StandardCharsets.UTF_8);
        // reportQSMApp returns the number of bytes written, here the length of the encoded
        // payload.
        assertEquals(sent.length, report.reportQSMApp());

        SocketChannel agent = mServer.accept();
        ByteBuffer buf = ByteBuffer.allocate(sent.length);
        // A single read may return only part of the data, so reading loops until the buffer is
        // full or the stream ends.
        while (buf.hasRemaining() && agent.read(buf) >= 0) { }
        assertEquals(new String(sent, StandardCharsets.UTF_8), new String(buf.array(), StandardCharsets.UTF_8));
        report.releaseQSMApp();
        // Reading -1 shows the peer closed its end on release.
        assertEquals("the library closes its end", -1, agent.read(ByteBuffer.allocate(1)));

        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // Initializing again with a listener opens a new connection, which the next accept takes.
        assertTrue(report.initializeQSMApp((type, data, length, pkg) ->
                messages.add(type + " " + new String(data, 0, length, StandardCharsets.UTF_8))));
        agent = mServer.accept();
        agent.write(ByteBuffer.wrap("1:2,0".getBytes(StandardCharsets.UTF_8)));
        // "1:2,0" splits at the colon into type 1 and data "2,0", while "no type" has no colon and
        // arrives whole with type 0.
        assertEquals("1 2,0", messages.poll(5, TimeUnit.SECONDS));
        agent.write(ByteBuffer.wrap("no type".getBytes(StandardCharsets.UTF_8)));
        assertEquals("0 no type", messages.poll(5, TimeUnit.SECONDS));

        // sendRequestQSMApp writes "REQUEST:" followed by the number and returns the byte count.
        assertEquals("REQUEST:1".length(), report.sendRequestQSMApp(1));
        buf = ByteBuffer.allocate("REQUEST:1".length());
        while (buf.hasRemaining() && agent.read(buf) >= 0) { }
        assertEquals("REQUEST:1", new String(buf.array(), StandardCharsets.UTF_8));
        report.releaseQSMApp();
    }
}
