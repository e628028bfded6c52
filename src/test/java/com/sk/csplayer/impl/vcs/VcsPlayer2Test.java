/*
 * Runs VcsPlayer2 against a loopback server thread that speaks the session protocol, and checks
 * that a key sent after start arrives there. The thread reads the start message and replies with a
 * QAM. It then answers the status request and pushes each later pair of ints onto a queue that the
 * test polls.
 */
package com.sk.csplayer.impl.vcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sk.csplayer.CsManager;
import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.data.DeviceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.evtavik.google.tv.global.STBGlobal.class)
public class VcsPlayer2Test {
    @Test
    public void keysReachTheSessionOnceTheServerHasAnsweredTheStart() throws Exception {
        DeviceData device = new DeviceData();
        device.macAddress = "00:11:22:33:44:55";
        device.stbModel = "BKO-UH400";
        CsManager.getInstance().setDeviceData(device);
        QamInfo qam = new QamInfo();
        qam.frequency = 555000;
        qam.symbolRate = 6900;
        qam.modulation = 256;
        qam.name = "QAM";
        qam.serviceName = "home";
        BlockingQueue<int[]> keys = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port and backlog 1 allows one pending connection; the
        // chosen address and port are published to Environment below.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the session server: accepts the start with a QAM, answers the status request, then takes keys
            Thread session = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    in.readInt(); // 2000
                    in.readInt(); // map id
                    in.readInt(); // node group id
                    in.readInt(); // no QAM yet
                    // Byte fields are length-prefixed: readInt gives the count and readFully
                    // consumes exactly that many bytes, blocking until they arrive.
                    in.readFully(new byte[in.readInt()]); // device id
                    in.readFully(new byte[in.readInt()]); // start request
                    byte[] qamBytes = qam.toBytes();
                    // Reply 2001, then a 0 int, then the length-prefixed bytes of the QAM built
                    // above, so the player receives frequency 555000.
                    out.writeInt(2001);
                    out.writeInt(0);
                    out.writeInt(qamBytes.length);
                    out.write(qamBytes);
                    out.flush();
                    in.readInt(); // 2020
                    in.readInt();
                    in.readFully(new byte[in.readInt()]); // device id
                    out.writeInt(2021);
                    out.writeInt(0);
                    out.flush();
                    // Each key arrives as two ints; the loop ends only when a read throws, such as
                    // an EOFException once the player closes the socket.
                    while (true) {
                        keys.add(new int[] {in.readInt(), in.readInt()});
                    }
                } catch (IOException e) {
                    // the player ended the session
                }
            });
            // A daemon thread blocked in accept or read cannot keep the JVM alive if the test
            // fails early.
            session.setDaemon(true);
            session.start();
            Environment.cssIp = server.getInetAddress().getHostAddress();
            Environment.cssPort = server.getLocalPort();
            VcsPlayer2 player = new VcsPlayer2();
            player.setCallback((freq, program) -> true);
            try {
                assertTrue(player.start("300", "0", "<INTERFACE version=\"3\"><COMMAND>StartApp</COMMAND></INTERFACE>"));
                assertTrue(player.sendKeyEvent(CsPlayer.KEY_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                // poll returns null after five seconds without a key, which fails the comparison
                // instead of hanging the test.
                assertArrayEquals(new int[] {900, 28}, keys.poll(5, TimeUnit.SECONDS));
            } finally {
                player.stop();
                // Resetting the static endpoint keeps later tests from pointing at this closed
                // server.
                Environment.cssIp = "";
                Environment.cssPort = 0;
            }
        }
    }
}
