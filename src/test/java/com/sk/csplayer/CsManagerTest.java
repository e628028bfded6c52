/*
 * Drives the cloud players under Robolectric against stub servers on loopback: a CsrServer maps
 * numeric app ids to CsSessionServer instances, and each player asks it for a route before opening
 * a session. CsManager is a singleton, so setUp gives it the device data each time and tearDown
 * destroys every player before stopping the servers. Listener callbacks are collected in
 * PlayerEvents, and await polls a condition, because status changes, commands and key delivery
 * happen on other threads. The later tests drive CsrClient, RouteSelector and SocketClient
 * directly for route messages, route retries and socket framing.
 */
package com.sk.csplayer;

import static com.sk.csplayer.PlayerEvents.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.RuntimeEnvironment;

import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.impl.b.RouteSelector;
import com.sk.csplayer.impl.common.CsrClient;
import com.sk.csplayer.impl.socket.SocketClient;
import com.sk.csplayer.data.SystemInfo;
import com.sk.csplayer.stub.CsSessionServer;
import com.sk.csplayer.stub.CsrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The cloud players as the STOA screen drives them: CsManager makes the player, the route server
 * names the session server, and status, commands, keys and errors travel over loopback sockets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.evtavik.google.tv.global.STBGlobal.class)
public class CsManagerTest {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * The session servers key their sessions by the MAC in braces, which is the string passed to
     * getSession.
     */
    private static final String STB = "{" + MAC + "}";
    private static final String VCS_APP = "300";
    private static final String ICS_APP = "421";
    /**
     * The same StartApp request, with empty contents and data, is passed to every start call.
     */
    private static final String START_XML = "<?xml version=\"1.0\" ?><INTERFACE version=\"3\"><TYPE>request</TYPE>"
            + "<COMMAND>StartApp</COMMAND><CONTENTS></CONTENTS><DATA></DATA></INTERFACE>";

    private CsrServer csr;
    private CsSessionServer vcs;
    private CsSessionServer ics;
    private final PlayerEvents events = new PlayerEvents();

    @Before
    public void setUp() throws Exception {
        DeviceData device = new DeviceData();
        device.macAddress = MAC;
        device.stbModel = "BKO-UH400";
        device.soCode = 8;
        // CsManager is shared across tests, so the device data is set again before each one.
        CsManager.getInstance().setDeviceData(device);
        csr = new CsrServer();
        // The VCS and ICS stubs differ only in the first argument; the busy server in
        // busySessionServerRefusesTheSession differs from vcs only in the second, 0 instead of 1.
        vcs = new CsSessionServer(false, 1, 1920);
        ics = new CsSessionServer(true, 1, 1920);
        csr.addRoute(Integer.parseInt(VCS_APP), vcs);
        csr.addRoute(Integer.parseInt(ICS_APP), ics);
    }

    @After
    public void tearDown() throws Exception {
        // Players are destroyed before the servers stop, and the singleton is left with no players
        // for the next test.
        CsManager.getInstance().destroyAllPlayer();
        csr.stop();
        vcs.stop();
        ics.stop();
    }

    private CsPlayer createPlayer(int type) {
        CsPlayer player = CsManager.getInstance().createPlayer(type);
        player.setOnCsPlayerListener(events);
        // The route server is the stub by default; a test that needs another endpoint calls
        // setCsrInfo again after this.
        player.setCsrInfo(csr.getHost(), csr.getPort());
        return player;
    }

    @Test
    public void vcsPlayerRoutesConnectsStreamsTakesKeysAndStops() {
        // The VCS stub is given 6000 bytes of video and 900 of audio to stream once a session is
        // open.
        vcs.setMedia(CsSessionServer.STREAM_VIDEO, new byte[6000]);
        vcs.setMedia(CsSessionServer.STREAM_AUDIO, new byte[900]);
        CsPlayer player = createPlayer(CsPlayer.TYPE_VCS);
        // The VCS player draws to a Surface, while the ICS tests give CsManager a TextureView
        // instead.
        player.setSurface(new Surface(new SurfaceTexture(0)));

        assertTrue(player.start(VCS_APP, "0", START_XML));
        await("play", () -> player.getStatus() == CsPlayer.STATE_PLAY);
        await("first video packet", () -> events.hasCommand("ContentsReceive"));
        CsSessionServer.Session session = vcs.getSession(STB);
        assertNotNull(session);
        // the session id that the route server gave out reaches the session server
        assertTrue(session.sessionId, session.sessionId.startsWith(VCS_APP + "-"));

        assertTrue(player.sendKeyEvent(CsPlayer.KEY_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player.sendKeyEvent(CsPlayer.KEY_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // BUTTON_Z is rejected at once with false and is never sent, which is why exactly two keys
        // are awaited.
        assertFalse(player.sendKeyEvent(CsPlayer.KEY_DOWN, KeyEvent.KEYCODE_BUTTON_Z));
        await("keys", () -> session.keys.size() == 2);
        // The stub records what arrives on the wire, so these values fix the player's translation
        // of the DPAD_CENTER press and release.
        assertEquals(900, session.keys.get(0)[0]);
        assertEquals(28, session.keys.get(0)[1]);
        assertEquals(1010, session.keys.get(1)[0]);

        vcs.sendCommand(STB, "<INTERFACE version=\"3\"><TYPE>request</TYPE><COMMAND>MoveMenu</COMMAND></INTERFACE>");
        await("server command", () -> events.hasCommand("MoveMenu"));
        // A command from the player must arrive as one entry in the session's command list.
        player.sendCommand("<INTERFACE version=\"3\"><COMMAND>History</COMMAND></INTERFACE>");
        await("client command", () -> session.commands.size() == 1);

        player.stop();
        // stop sets STATE_STOP before it returns, while the session's closing on the server side
        // comes later and is awaited.
        assertEquals(CsPlayer.STATE_STOP, player.getStatus());
        await("session end", () -> !session.isOpen());
        assertTrue(events.errors.isEmpty());
        CsManager.getInstance().destroyPlayer(player);
        assertEquals(0, CsManager.getInstance().getCsPlayerCount());
    }

    @Test
    public void icsPlayerShowsTheServersImagesAndReportsItsServer() throws Exception {
        byte[] png;
        try (InputStream in = getClass().getResourceAsStream("home.png")) {
            png = in.readAllBytes();
        }
        ics.setHomeImage(png, 10, 20);
        // The ICS player renders into the TextureView given to CsManager, so it is set before the
        // player is created.
        CsManager.getInstance().setComponent(new TextureView(RuntimeEnvironment.getApplication()));
        CsPlayer player = createPlayer(CsPlayer.TYPE_ICS);

        assertTrue(player.start(ICS_APP, "0", START_XML));
        await("play", () -> player.getStatus() == CsPlayer.STATE_PLAY);
        await("image", () -> events.hasCommand("ContentsReceive"));
        SystemInfo info = CsManager.getInstance().getSystemInfo();
        // cssIp must be the session server's host and port, not those of the route server the
        // player first contacted.
        assertEquals(ics.getHost() + ":" + ics.getPort(), info.cssIp);

        assertTrue(player.sendKeyEvent(CsPlayer.KEY_UP, KeyEvent.KEYCODE_BACK));
        await("key", () -> ics.getSession(STB).keys.size() == 1);

        // destroyPlayer stops the player without waiting, so the stop and the end of the session
        // are both awaited.
        CsManager.getInstance().destroyPlayer(player);
        await("stop", () -> player.getStatus() == CsPlayer.STATE_STOP);
        await("session end", () -> ics.getSession(STB) == null);
        // The error list is the failure message, so a failing run shows which errors were
        // reported.
        assertFalse(events.errors.toString(), events.hasError(30001));
    }

    @Test
    public void icsPlayerStopReturnsWhileTheRouteServerIsSilent() throws Exception {
        // This socket is listening but never accepts or replies, so the player's route request
        // connects and then waits for an answer that never comes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            CsManager.getInstance().setComponent(new TextureView(RuntimeEnvironment.getApplication()));
            CsPlayer player = createPlayer(CsPlayer.TYPE_ICS);
            player.setCsrInfo(silent.getInetAddress().getHostAddress(), silent.getLocalPort());
            // start blocks while waiting for the route, so it runs on its own thread and the test
            // waits until the player reports loading.
            Thread starting = new Thread(() -> player.start(ICS_APP, "0", START_XML));
            starting.start();
            await("connecting", () -> player.getStatus() == CsPlayer.STATE_LOADING);

            long before = System.currentTimeMillis();
            player.stop();
            // stop must return within a second even though start is still waiting on the route
            // server.
            assertTrue(System.currentTimeMillis() - before < 1000);
            // The join lets the starting thread end before the socket closes at the end of the try
            // block.
            starting.join(10000);
            await("stop", () -> player.getStatus() == CsPlayer.STATE_STOP);
        }
    }

    @Test
    public void routeServerWithoutServiceForTheAppReportsItsMessage() {
        CsPlayer player = createPlayer(CsPlayer.TYPE_VCS);
        player.setSurface(new Surface(new SurfaceTexture(0)));

        // App 999 has no route in the stub, so start fails at once and reports synchronously,
        // without awaiting.
        assertFalse(player.start("999", "0", START_XML));
        assertTrue(events.hasError(20860));
        // The message reported to the listener is the text the route server sent.
        assertEquals("no service for app 999", events.errorMessages.get(0));
        assertEquals(CsPlayer.STATE_STOP, player.getStatus());
    }

    @Test
    public void routeServersKoreanMessageReadsAsSent() throws Exception {
        csr.setNoServiceMessage("서비스 점검 중");
        CsrClient client = new CsrClient();
        // requestRoute succeeds even though app 999 has no service; the Hangul text must come
        // through parseResponse character for character.
        assertTrue(client.requestRoute(csr.getHost(), csr.getPort(), 999));
        assertEquals("서비스 점검 중", client.parseResponse().infoMessage);
    }

    @Test
    public void busySessionServerRefusesTheSession() throws Exception {
        CsSessionServer busy = new CsSessionServer(false, 0, 1920);
        csr.addRoute(301, busy);
        CsPlayer player = createPlayer(CsPlayer.TYPE_VCS);
        player.setSurface(new Surface(new SurfaceTexture(0)));
        try {
            // The route is found, so start returns true; the session server's refusal arrives
            // later as error 2002.
            assertTrue(player.start("301", "0", START_XML));
            await("refusal", () -> events.hasError(2002));
            await("stopped", () -> player.getStatus() == CsPlayer.STATE_STOP);
        } finally {
            // The busy server is not one of the fields tearDown stops, so it is stopped here.
            busy.stop();
        }
    }

    @Test
    public void mainAppRoutesEndAfterBothDirectAttemptsWhenNoRouteIsCached() {
        RouteSelector selector = new RouteSelector();
        selector.setAppId(Environment.mainAppId);

        // The main app id has no cached route, so exactly two calls return true and the third
        // reports the selector exhausted.
        assertTrue(selector.tryNextRoute(CsPlayer.TYPE_VCS, csr.getHost(), csr.getPort()));
        assertTrue(selector.tryNextRoute(CsPlayer.TYPE_VCS, csr.getHost(), csr.getPort()));
        assertFalse(selector.tryNextRoute(CsPlayer.TYPE_VCS, csr.getHost(), csr.getPort()));
        assertTrue(selector.isExhausted());
    }

    @Test
    public void readThatTimesOutMidwayKeepsTheBytesAlreadyRead() {
        // two bytes arrive, the socket times out, then the other two arrive
        InputStream arriving = new InputStream() {
            // A null part throws SocketTimeoutException in place of data; after the last part,
            // read returns -1.
            private final byte[][] parts = {{0, 0}, null, {0x0B, (byte) 0xC2}};
            private int part;

            public int read() {
                // Single-byte reads throw, so the test passes only if readInt reads through the
                // array form.
                throw new UnsupportedOperationException();
            }

            public int read(byte[] b, int off, int len) throws SocketTimeoutException {
                if (part == parts.length) {
                    return -1;
                }
                byte[] next = parts[part++];
                if (next == null) {
                    throw new SocketTimeoutException();
                }
                System.arraycopy(next, 0, b, off, next.length);
                return next.length;
            }
        };
        // The instance initialiser swaps in the scripted stream, and startReader is emptied so
        // that only the test reads from it.
        SocketClient client = new SocketClient(0) {
            {
                input = new DataInputStream(arriving);
            }

            public void startReader() {
            }
        };

        // The four bytes kept across the timeout, 00 00 0B C2, read big-endian as 0x0BC2 = 3010;
        // dropping the first two would leave too few bytes before the stream ends.
        assertEquals(3010, client.readInt());
    }

    @Test
    public void framesSentOneAfterTheOtherArriveInThatOrder() throws Exception {
        // A loopback server with a backlog of one accepts a single client, and peer is the server
        // side of that connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket connection = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            SocketClient client = new SocketClient(0) {
                {
                    // Output goes through a BufferedOutputStream over the connection, so frames
                    // reach the peer only when sendBuffered writes them out.
                    output = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
                }

                public void startReader() {
                }
            };
            for (int i = 0; i < 300; i++) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                SocketClient.writeInt(frame, i);
                // Each frame is one 4-byte int, the loop index, sent as its own call.
                client.sendBuffered(frame, null);
            }

            DataInputStream in = new DataInputStream(peer.getInputStream());
            for (int i = 0; i < 300; i++) {
                // readInt blocks until four bytes arrive, so each frame must have left the buffer,
                // and 0 to 299 must come back in send order.
                assertEquals(i, in.readInt());
            }
        }
    }
}
