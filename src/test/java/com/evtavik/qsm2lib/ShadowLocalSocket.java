/*
 * Stands in for Android's LocalSocket under Robolectric by connecting a JVM Unix-domain
 * SocketChannel. connect must run first, because both stream getters throw until the channel is
 * connected. Writes go straight to the channel. Reads come from a pipe that one daemon thread
 * fills from the channel, and close ends that thread by closing the channel under it.
 */
package com.evtavik.qsm2lib;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test shadow: Robolectric has no local sockets, so a filesystem LocalSocket is connected as a JVM Unix-domain
 * socket, at the path that PATHS maps its name to. Input is pumped into a pipe so that available() works.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    /**
     * Maps a LocalSocketAddress name to a filesystem path. It is static, so an entry stays for
     * every later socket in the JVM until it is removed.
     */
    static final Map<String, String> PATHS = new ConcurrentHashMap<>();
    private SocketChannel mChannel;
    private PipedInputStream mInput;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // A name that has no entry in PATHS is used as the path itself. Opening with an address
        // connects in blocking mode before returning.
        mChannel = SocketChannel.open(UnixDomainSocketAddress.of(PATHS.getOrDefault(endpoint.getName(), endpoint.getName())));
    }

    @Implementation
    protected boolean isConnected() { return mChannel != null && mChannel.isConnected(); }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (!isConnected()) throw new IOException("not connected");
        // Written through the channel itself: Channels' streams share a lock that a pending read holds.
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException { write(new byte[] {(byte) b}, 0, 1); }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buf = ByteBuffer.wrap(b, off, len);
                while (buf.hasRemaining()) mChannel.write(buf);
            }
        };
    }

    @Implementation
    protected synchronized InputStream getInputStream() throws IOException {
        if (!isConnected()) throw new IOException("not connected");
        // The null check, together with synchronized, gives each socket one pipe and one pump
        // thread; later calls return the same stream.
        if (mInput == null) {
            // The pipe holds 4096 bytes, and the pump blocks while it is full until the reader
            // drains it.
            mInput = new PipedInputStream(4096);
            PipedOutputStream pump = new PipedOutputStream(mInput);
            Thread t = new Thread(() -> {
                ByteBuffer buf = ByteBuffer.allocate(4096);
                try (PipedOutputStream out = pump) {
                    // A blocking read returns -1 at end of stream, which ends the loop. The
                    // try-with-resources then closes the pipe, so the reader sees end of stream.
                    while (mChannel.read(buf) > 0) {
                        // The buffer starts each pass cleared, so position() is the number of
                        // bytes this read added.
                        out.write(buf.array(), 0, buf.position());
                        out.flush();
                        buf.clear();
                    }
                } catch (IOException e) {
                    // the socket was closed
                }
            });
            // As a daemon, the pump never keeps the JVM alive after the tests finish.
            t.setDaemon(true);
            t.start();
        }
        return mInput;
    }

    @Implementation
    protected void close() throws IOException {
        // Closing the channel wakes the pump's blocked read with an IOException, which stops the
        // thread.
        if (mChannel != null) mChannel.close();
    }
}
