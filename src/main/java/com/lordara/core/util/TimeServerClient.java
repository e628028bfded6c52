/*
 * One UDP socket, opened in the constructor with a 3-second receive timeout, is reused for every
 * query until close. Each query sends a 48-byte SNTP client request and reads the server's 64-bit
 * transmit timestamp from the reply.
 */
package com.lordara.core.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A simple NTP (SNTP, RFC 4330) client: asks a time server for its time over UDP.
 */
public class TimeServerClient {
    /**
     * Seconds between the NTP era start in 1900 and the Unix epoch in 1970.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;
    private static final int TIMEOUT_MS = 3000;

    private final String host;
    private final int port;
    private final DatagramSocket socket;

    public TimeServerClient(String host, int port) throws SocketException {
        this.host = host;
        this.port = port;
        this.socket = new DatagramSocket();
        this.socket.setSoTimeout(TIMEOUT_MS);
    }

    /**
     * @return the server's transmit time in milliseconds since 1970, or this machine's time when
     *         the server does not answer in time
     */
    public long getTimefromTimeServer() {
        try {
            byte[] msg = new byte[48];
            msg[0] = 0x1b; // LI 0, version 3, mode 3 (client)
            socket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(host), port));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            byte[] b = reply.getData();
            long seconds = 0;
            long fraction = 0;
            // Bytes 40 to 43 hold the transmit seconds and bytes 44 to 47 the binary fraction,
            // both big-endian.
            for (int i = 0; i < 4; i++) {
                seconds = (seconds << 8) | (b[40 + i] & 0xff);
                fraction = (fraction << 8) | (b[44 + i] & 0xff);
            }
            // The fraction becomes milliseconds as fraction*1000/2^32; for example, 0x80000000
            // gives 500 ms.
            return (seconds - SECONDS_1900_TO_1970) * 1000 + (fraction * 1000 >>> 32);
        } catch (IOException e) {
            // Timeouts (SocketTimeoutException is an IOException) and unknown hosts fall back to
            // the local clock.
            return System.currentTimeMillis();
        }
    }

    /**
     * Releases the socket used to talk to the time server.
     */
    public void close() {
        socket.close();
    }
}
