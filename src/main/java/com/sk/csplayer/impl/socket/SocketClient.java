/*
 * Frames data as big-endian integers and length-prefixed strings in a ByteArrayOutputStream;
 * sendBuffered then hands the bytes to the writer, where WriteTask sends them. connectWithTimeout
 * opens the socket through ConnectTask, configures it, wraps its streams and calls startReader.
 * close clears connected first so reader loops stop. The read helpers block until the requested
 * byte count arrives and return negative codes instead of throwing: -2 for end of stream or I/O
 * error, and -4 from readByte, readInt and readShort for other short results.
 */
package com.sk.csplayer.impl.socket;

import com.sk.csplayer.impl.ErrorCallback;
import com.sk.csplayer.impl.utils.ByteUtils;
import com.sk.csplayer.impl.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Blocking TCP client. Connecting runs on its own thread, writes run one after another on the
 * client's writer thread, and reads happen on the subclass's reader thread.
 */
public abstract class SocketClient {
    protected int clientId;
    protected boolean connected = false;
    protected DataInputStream input;
    protected Object lock = new Object();
    protected DataOutputStream output;
    /**
     * -1 leaves the system's receive buffer size unchanged.
     */
    protected int receiveBufferSize = -1;
    protected Socket socket;
    protected String tag;
    // At most one writer thread, taking the frames in the order they were sent; it ends when idle.
    private final ExecutorService writer = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public abstract void startReader();

    public SocketClient(int clientId) {
        this.tag = Log.formatTag(this, clientId);
        this.clientId = clientId;
    }

    /**
     * Writes value big-endian, high byte first: 3010 (0x0BC2) becomes 00 00 0B C2. Returns 4, or 0
     * without writing when the stream is null.
     */
    public static int writeInt(ByteArrayOutputStream stream, int value) {
        if (stream == null) {
            return 0;
        }
        stream.write((byte) ((value >> 24) & 255));
        stream.write((byte) ((value >> 16) & 255));
        stream.write((byte) ((value >> 8) & 255));
        stream.write((byte) (value & 255));
        return 4;
    }

    /**
     * Writes a 4-byte byte count and then the bytes in the platform default charset, so multibyte
     * characters make the prefix larger than the char length. Null and empty strings both become a
     * bare 0 prefix. Returns the byte count, or -1 if writing throws.
     */
    public static int writeString(ByteArrayOutputStream stream, String str) {
        if (str == null || str.length() == 0) {
            return writeInt(stream, 0);
        }
        int written = -1;
        try {
            byte[] bytes = str.getBytes();
            writeInt(stream, bytes.length);
            stream.write(bytes);
            written = bytes.length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return written;
    }

    private void startConnectThread(String host, int port) {
        new Thread(new ConnectTask(this, host, port), "connectThread").start();
    }

    public int sendBuffered(ByteArrayOutputStream stream, ErrorCallback cb) {
        byte[] buf;
        try {
            buf = stream.toByteArray();
            // Resetting lets the caller reuse the same stream for the next frame.
            stream.reset();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 reports a failed copy; otherwise the result is sendAsync's, which is 0.
            return -1;
        }
        return sendAsync(buf, cb);
    }

    /**
     * Appends the buffer with no length prefix. Returns 0 without writing for null or empty input,
     * otherwise buffer.length + 4.
     */
    public int writeBytes(ByteArrayOutputStream stream, byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return 0;
        }
        try {
            stream.write(buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return buffer.length + 4;
    }

    /**
     * Fills buffer from offset until exactly length bytes have arrived, so success returns the
     * requested length (0 when length is 0 or less). Returns -2 on end of stream or any other
     * error, including a null input after close.
     */
    public int readInto(byte[] buffer, int offset, int length) {
        DataInputStream input = this.input;
        int read = 0;
        // Read timeouts are retried, so this loop can block for as long as the peer sends nothing.
        while (length > 0) {
            try {
                int n = input.read(buffer, offset, length);
                if (n < 0) {
                    return -2;
                }
                read += n;
                offset += n;
                length -= n;
            } catch (InterruptedIOException e) {
                // read timed out; try again
            } catch (Exception e2) {
                return -2;
            }
        }
        return read;
    }

    /**
     * Always returns 0; frames from separate calls reach the socket in the order of the calls.
     */
    public int sendAsync(byte[] data, ErrorCallback cb) {
        writer.execute(new WriteTask(this, data, cb));
        return 0;
    }

    /**
     * Waits on lock for up to timeout ms while ConnectTask connects; the wait ends early when
     * ConnectTask notifies. A null socket afterwards means the connect failed or had not finished
     * yet.
     */
    protected boolean connectWithTimeout(String host, int port, int timeout) {
        try {
            startConnectThread(host, port);
            synchronized (this.lock) {
                this.lock.wait(timeout);
            }
            if (this.socket == null) {
                return false;
            }
            if (this.receiveBufferSize != -1) {
                this.socket.setReceiveBufferSize(this.receiveBufferSize);
            }
            // The 5000 ms read timeout makes blocked reads throw InterruptedIOException, which
            // readInto catches and retries.
            this.socket.setSoTimeout(5000);
            // Linger on with a zero timeout makes close reset the connection at once and discard
            // any unsent data.
            this.socket.setSoLinger(true, 0);
            // Disables Nagle's algorithm so small command frames go out without batching delay.
            this.socket.setTcpNoDelay(true);
            this.input = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
            this.output = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
        } catch (Exception e) {
            Log.logError(this.tag, e);
            // Any setup failure closes whatever was opened and returns false without starting the
            // reader.
            close();
            return false;
        }
        // startReader runs only after both streams exist, because the reader thread reads input at
        // once.
        startReader();
        return true;
    }

    public int close() {
        // connected goes false first, so reader loops exit at their next check.
        this.connected = false;
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int readBytes(byte[] buffer, int length) {
        return readInto(buffer, 0, length);
    }

    protected void setReceiveBufferSize(int size) {
        this.receiveBufferSize = size;
    }

    /**
     * Returns null unless exactly length bytes arrive; decoding uses the platform default charset.
     */
    public String readString(int length) {
        String str = null;
        byte[] buf = new byte[length];
        int read = readBytes(buf, length);
        if (read >= 0 && read == length) {
            str = new String(buf);
        }
        return str;
    }

    public boolean isConnected() {
        return this.connected;
    }

    protected byte readByte() {
        byte[] buf = new byte[1];
        // Returns -4 when the byte could not be read in full.
        return readBytes(buf, 1) == 1 ? buf[0] : -4;
    }

    /**
     * Returns a read error such as -2 unchanged; otherwise the 4 bytes decoded by
     * ByteUtils.bytesToInt.
     */
    public int readCommandCode() {
        byte[] buf = new byte[4];
        int result = readBytes(buf, 4);
        return result < 0 ? result : ByteUtils.bytesToInt(buf);
    }

    public int readInt() {
        byte[] buf = new byte[4];
        int result = readBytes(buf, 4);
        if (result < 0) {
            return result;
        }
        return result == 4 ? ByteUtils.bytesToIntBE(buf, 0) : -4;
    }

    protected short readShort() {
        byte[] buf = new byte[2];
        int result = readBytes(buf, 2);
        if (result < 0) {
            // A negative read result is cast to short, so -2 stays -2.
            return (short) result;
        }
        return result == 2 ? ByteUtils.bytesToShort(buf, 0) : -4;
    }
}
