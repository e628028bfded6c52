// Stand-in for a cloud-streaming session server (a VCS or an ICS one) that the players reach at
// the address the route server hands out. It listens on loopback and speaks the players' socket
// protocol (big-endian ints, strings as length + bytes):
//   control socket: 2000 start request (three ints, device id, start XML) -> 2001 accepted, or
//     2002 "all sessions busy" when capacity sessions are open; then keys 900 / 1010 (answered by
//     1011), commands 3010, and 2010 to end the session. The server sends commands as 3000.
//   stream socket: 2020 with the stream type (1 video, 2 audio, 3 ICS image) and the device id ->
//     2021, or 2022 without a session. Video and audio then get the media set with setMedia as
//     length-prefixed packets; the image socket gets image frames (sendImage).
package com.sk.csplayer.stub;

import com.sk.csplayer.impl.utils.CsCrypto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsSessionServer {
    public static final int STREAM_VIDEO = 1;
    public static final int STREAM_AUDIO = 2;
    public static final int STREAM_IMAGE = 3;

    private static final int REQ_KEY_DOWN = 900;
    private static final int KEY_RELEASE = 1000;
    private static final int REQ_KEY_UP = 1010;
    private static final int RES_KEY_UP = 1011;
    private static final int REQ_CONNECT = 2000;
    private static final int RES_CONNECT = 2001;
    private static final int RES_CONNECT_ERROR = 2002;
    private static final int REQ_DISCONNECT = 2010;
    private static final int REQ_SOCKET_INFO = 2020;
    private static final int RES_SOCKET_INFO = 2021;
    private static final int RES_SOCKET_ERROR = 2022;
    private static final int RES_INFORMATION = 3000;
    private static final int REQ_INFORMATION = 3010;
    private static final int ALL_SESSION_BUSY = 1;
    private static final int CHUNK = 4096;
    private static final Pattern SESSION_ID = Pattern.compile("<sessionId>(.*?)</sessionId>");

    /** One open session, by the device id ("{mac}") that the client sends. */
    public static class Session {
        public final String stbId;
        public final String sessionId;
        public final String startRequest;
        /** key events received, each {command, key code} */
        public final List<int[]> keys = new CopyOnWriteArrayList<>();
        /** 3010 commands received */
        public final List<String> commands = new CopyOnWriteArrayList<>();
        private final Socket controlSocket;
        private final DataOutputStream control;
        private volatile DataOutputStream image;
        private volatile boolean open = true;

        Session(String stbId, String startRequest, Socket controlSocket, DataOutputStream control) {
            this.stbId = stbId;
            this.startRequest = startRequest;
            Matcher m = SESSION_ID.matcher(startRequest);
            this.sessionId = m.find() ? m.group(1) : "";
            this.controlSocket = controlSocket;
            this.control = control;
        }

        public boolean isOpen() {
            return open;
        }
    }

    private final boolean ics;
    private final int capacity;
    private final int width;
    private final ServerSocket serverSocket;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> media = new ConcurrentHashMap<>();
    private volatile byte[] homeImage;
    private volatile int homeX;
    private volatile int homeY;

    /**
     * @param ics      ICS (image) server rather than VCS (video and audio)
     * @param capacity sessions open at once
     * @param width    screen width reported through the route server
     */
    public CsSessionServer(boolean ics, int capacity, int width) throws IOException {
        this.ics = ics;
        this.capacity = capacity;
        this.width = width;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "CsSessionServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getWidth() {
        return width;
    }

    /** Media streamed in a loop to every video or audio stream socket. */
    public void setMedia(int stream, byte[] data) {
        media.put(stream, data);
    }

    /** The first screen an ICS session gets once its image socket is granted. */
    public void setHomeImage(byte[] png, int x, int y) {
        homeImage = png;
        homeX = x;
        homeY = y;
    }

    public Session getSession(String stbId) {
        return sessions.get(stbId);
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session session : sessions.values()) {
            end(session);
        }
        for (Socket socket : sockets) {
            close(socket);
        }
    }

    /** Sends a 3000 information command to the session's client. */
    public boolean sendCommand(String stbId, String xml) {
        Session session = sessions.get(stbId);
        if (session == null) {
            return false;
        }
        try {
            synchronized (session.control) {
                session.control.writeInt(RES_INFORMATION);
                writeString(session.control, xml);
                session.control.flush();
            }
            return true;
        } catch (IOException e) {
            end(session);
            return false;
        }
    }

    /**
     * Sends one PNG at (x, y) on the session's image socket; "PNGE" images get their header
     * scrambled with the key of the device id.
     */
    public boolean sendImage(String stbId, byte[] png, int x, int y, boolean scrambled) {
        Session session = sessions.get(stbId);
        if (session == null || session.image == null) {
            return false;
        }
        byte[] image = png.clone();
        if (scrambled) {
            byte[] id = stbId.getBytes();
            CsCrypto.scramble(CsCrypto.computeKey(id, id.length), image, 0, image.length);
        }
        int[] size = pngSize(png);
        byte[] xml = ("<IMAGE format=\"" + (scrambled ? "PNGE" : "PNG") + "\"><RECT X=\"" + x + "\" Y=\"" + y
                + "\" WIDTH=\"" + size[0] + "\" HEIGHT=\"" + size[1] + "\"/></IMAGE>").getBytes(StandardCharsets.UTF_8);
        int entry = 4 + xml.length + 4 + image.length;
        ByteBuffer body = ByteBuffer.allocate(1 + 8 + 12 + entry);
        body.order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putLong(0).put(new byte[8]).putInt(entry);
        body.order(ByteOrder.BIG_ENDIAN).putInt(xml.length).put(xml).putInt(image.length).put(image);
        ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 0xf2).putShort((short) 1).putInt(8 + body.capacity()).put((byte) 0xf3);
        try {
            synchronized (session.image) {
                session.image.write(header.array());
                session.image.write(body.array());
                session.image.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                sockets.add(socket);
                Thread worker = new Thread(() -> serve(socket), "CsSessionServer-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            int command = in.readInt();
            if (command == REQ_CONNECT) {
                serveControl(socket, in, out);
            } else if (command == REQ_SOCKET_INFO) {
                serveStream(socket, in, out);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            close(socket);
            sockets.remove(socket);
        }
    }

    private void serveControl(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
        in.readInt();
        in.readInt();
        in.readInt();
        String stbId = readString(in);
        String request = readString(in);
        Session session;
        synchronized (sessions) {
            if (sessions.size() >= capacity) {
                out.writeInt(RES_CONNECT_ERROR);
                out.writeInt(ALL_SESSION_BUSY);
                if (!ics) {
                    out.writeByte(0);
                }
                out.flush();
                return;
            }
            session = new Session(stbId, request, socket, out);
            sessions.put(stbId, session);
        }
        try {
            synchronized (out) {
                out.writeInt(RES_CONNECT);
                out.writeInt(0);
                out.writeByte(0);
                out.flush();
            }
            if (!ics) {
                sendCommand(stbId, "<?xml version=\"1.0\" ?><INTERFACE version=\"3\"><TYPE>notify</TYPE><MSGID>"
                        + System.currentTimeMillis() + "</MSGID><COMMAND>SessionInfo</COMMAND><CONTENTS></CONTENTS><DATA>"
                        + "<sessionId>" + session.sessionId + "</sessionId><publicIp>" + socket.getInetAddress().getHostAddress()
                        + "</publicIp><soCode></soCode><serverIp>" + socket.getLocalAddress().getHostAddress()
                        + "</serverIp></DATA></INTERFACE>");
            }
            while (session.open) {
                int command = in.readInt();
                if (command == REQ_KEY_DOWN || command == KEY_RELEASE) {
                    session.keys.add(new int[]{command, in.readInt()});
                } else if (command == REQ_KEY_UP) {
                    session.keys.add(new int[]{command, in.readInt()});
                    in.readInt(); // time of the key-up
                    synchronized (out) {
                        out.writeInt(RES_KEY_UP);
                        out.flush();
                    }
                } else if (command == REQ_INFORMATION) {
                    session.commands.add(readString(in));
                } else {
                    // REQ_DISCONNECT or anything this server does not know ends the session
                    break;
                }
            }
        } finally {
            end(session);
        }
    }

    private void serveStream(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
        int type = in.readInt();
        String stbId = readString(in);
        Session session = sessions.get(stbId);
        if (session == null || (type == STREAM_IMAGE) != ics) {
            out.writeInt(RES_SOCKET_ERROR);
            writeString(out, "no session for " + stbId);
            out.flush();
            return;
        }
        out.writeInt(RES_SOCKET_INFO);
        writeString(out, stbId);
        out.flush();
        if (type == STREAM_IMAGE) {
            session.image = out;
            byte[] home = homeImage;
            if (home != null) {
                sendImage(stbId, home, homeX, homeY, true);
            }
            waitForClose(in);
            return;
        }
        long period = type == STREAM_VIDEO ? 33 : 21;
        long timestamp = 0;
        int offset = 0;
        while (session.open) {
            byte[] data = media.get(type);
            if (data != null && data.length > 0) {
                int length = Math.min(CHUNK, data.length - offset);
                ByteBuffer packet = ByteBuffer.allocate(10 + 12 + length).order(ByteOrder.LITTLE_ENDIAN);
                packet.put((byte) 0x47).put((byte) 1).put(new byte[8]).putLong(timestamp).putInt(length).put(data, offset, length);
                out.writeInt(packet.capacity());
                out.write(packet.array());
                out.flush();
                offset = (offset + length) % data.length;
                timestamp += period;
            }
            sleep(period);
        }
        waitForClose(in);
    }

    /** A stream ends with the session; the client closes its socket itself. */
    private static void waitForClose(DataInputStream in) throws IOException {
        while (in.read() != -1) {
            // nothing more comes from the client on a stream socket
        }
    }

    private void end(Session session) {
        session.open = false;
        sessions.remove(session.stbId, session);
        close(session.controlSocket);
    }

    private static int[] pngSize(byte[] png) {
        ByteBuffer b = ByteBuffer.wrap(png);
        return new int[]{b.getInt(16), b.getInt(20)};
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length <= 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
