/*
 * Runs VcsPlayer against a stub route server and one VCS session server that streams 5000 bytes of
 * video for app 300. The test records the player's callbacks in copy-on-write lists, starts it
 * with a VcsApp whose route server URL points at the stub, and polls the lists and the server's
 * session with await until each step has happened. It then checks the session info, the start
 * request, key delivery, and shutdown.
 */
package com.sk.vcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.Surface;

import com.sk.csplayer.CsManager;
import com.sk.csplayer.stub.CsSessionServer;
import com.sk.csplayer.stub.CsrServer;
import com.sk.vcs.data.VcsApp;
import com.sk.vcs.data.VcsSessionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The cloud home's player, as VcsHomePlayerControl starts it through the route server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.evtavik.google.tv.global.STBGlobal.class)
public class VcsPlayerTest {
    private static final String MAC = "00:11:22:33:44:66";

    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    private final List<VcsSessionInfo> sessionInfos = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private CsrServer csr;
    private CsSessionServer server;

    @Before
    public void setUp() throws Exception {
        csr = new CsrServer();
        server = new CsSessionServer(false, 1, 1920);
        csr.addRoute(300, server);
        // Only video is configured for this server.
        server.setMedia(CsSessionServer.STREAM_VIDEO, new byte[5000]);
    }

    @After
    public void tearDown() throws Exception {
        csr.stop();
        server.stop();
    }

    @Test
    public void startsThroughTheRouteServerAndReportsSessionAndFirstFrame() {
        VcsPlayer player = new VcsPlayer();
        player.setOnVcsEventListener(new VcsPlayer.OnVcsEventListener() {
            public void onStatusChanged(int status) { statuses.add(status); }
            public void onError(int error, String msg) { errors.add(error); }
            public void onReceiveCommand(String command) { }
            public void onSessionInfo(VcsSessionInfo info) { sessionInfos.add(info); }
            // Logging callbacks arrive because mEnableInfoLog is set below.
            public void onLogging(int code, String msg) { logs.add(msg); }
        });
        player.setSurface(new Surface(new SurfaceTexture(0)));
        VcsApp app = new VcsApp();
        app.mAppId = "300";
        app.mMacAddress = MAC;
        app.mStbModel = "BKO-UH400";
        app.mSoCode = "";
        // With mUseCsr set, the player asks the route server at mCsrUrl, built from the stub's
        // host and port, for its session server.
        app.mUseCsr = true;
        app.mCsrUrl = "http://" + csr.getHost() + ":" + csr.getPort() + "/";
        app.mEnableInfoLog = true;

        assertTrue(player.start(app, "{\"command\":\"Recover\"}"));
        // The first frame is reported through onError with the EVENT_FIRST_FRAME code.
        await("first frame", () -> errors.contains(VcsPlayer.EVENT_FIRST_FRAME));
        await("session info", () -> !sessionInfos.isEmpty());
        // A status of 2 must have been reported along the way.
        assertTrue(statuses.contains(2));
        VcsSessionInfo info = sessionInfos.get(0);
        // The session id handed out by the route server starts with the app id and a dash, and the
        // server IP is the session server's host.
        assertTrue(info.mVcsSessionId, info.mVcsSessionId.startsWith("300-"));
        assertEquals(server.getHost(), info.mServerIp);
        CsSessionServer.Session session = server.getSession("{" + MAC + "}");
        assertNotNull(session);
        // The start command's JSON is carried inside a command element of the start request.
        assertTrue(session.startRequest, session.startRequest.contains("<command>{\"command\":\"Recover\"}</command>"));

        assertTrue(player.sendKeyDownEvent(KeyEvent.KEYCODE_DPAD_LEFT));
        await("key", () -> session.keys.size() == 1);
        // DPAD_LEFT reaches the server as code 75.
        assertEquals(75, session.keys.get(0)[1]);

        player.stop();
        await("session end", () -> !session.isOpen());
        // Once stopped, the player leaves no CsPlayer registered with CsManager.
        assertEquals(0, CsManager.getInstance().getCsPlayerCount());
        // The first-frame event must be the only code that came through onError.
        assertEquals(List.of(VcsPlayer.EVENT_FIRST_FRAME), errors);
        assertTrue(logs.toString(), logs.get(0).startsWith("start appId=300"));
    }

    /**
     * Polls every 10 ms for up to ten seconds, in the same way as PlayerEvents.await.
     */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
