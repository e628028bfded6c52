/*
 * Drives one media stream socket in a fixed order: connect, then start, which sends the stream
 * request and launches the polling thread, then close. The static helpers take the connection as
 * an argument. pollOnce reads the server's reply, sendPending copies one length-prefixed packet
 * into the shared ring buffer, and fail stops the stream and reports once. The running flag is
 * cleared by close or by the first failure; together with connected, it decides through isRunning
 * whether work goes on.
 */
package com.sk.csplayer.impl.vcs.android.control;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.socket.SocketClient;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.packet.ByteRingBuffer;

import java.io.ByteArrayOutputStream;

/**
 * Streaming socket of one VCS media stream. After connect and start it asks the session server
 * for its stream (2020 with stream type 1 video or 2 audio and the device id) and, once the
 * server answers 2021, puts every packet it receives (4-byte length, then the packet) into the
 * ring buffer that the decoder reads.
 */
public class ControlConnection extends SocketClient {

	public interface Listener {
		/** the first packet has arrived */
		void onReady();

		void onError(int error, String obj);
	}

	public static final int STREAM_VIDEO = 1;
	public static final int STREAM_AUDIO = 2;
	// the ring buffer was full: queued data is dropped
	private static final int E_STREAM_RESET = 40006;
	private static final int E_READ = 50001;

	/**
	 * Shared with the decoder that reads packets from it.
	 */
	private final ByteRingBuffer buffer;
	private final Listener listener;
	private final boolean video;
	/**
	 * Volatile because close and fail clear it while the polling thread reads it.
	 */
	private volatile boolean running = false;
	private boolean firstPacket = true;

	public ControlConnection(int clientId, ByteRingBuffer buffer, Listener listener, boolean video) {
		super(clientId);
		this.buffer = buffer;
		this.listener = listener;
		this.video = video;
	}

	public boolean connect(String address, int port) {
		if (video) {
			// Only the video socket asks for a 1 MiB receive buffer (1048576 bytes) before
			// connecting.
			setReceiveBufferSize(1048576);
		}
		return connectWithTimeout(address, port, 4000);
	}

	@Override
	public void startReader() {
		// Only marks the socket connected; incoming data is read by the polling thread that start
		// launches.
		connected = true;
	}

	public void start() {
		// Set before the thread is created, so isRunning is already true when the thread first
		// checks.
		running = true;
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		writeInt(request, Constants.REQ_SOCKET_INFO);
		writeInt(request, video ? STREAM_VIDEO : STREAM_AUDIO);
		// The device's MAC address is sent wrapped in braces.
		writeString(request, "{" + CsManagerImpl.getDeviceData().macAddress + "}");
		sendBuffered(request, new ConnectionErrorHandler(this));
		new Thread(new PollingTask(this), tag).start();
	}

	@Override
	public int close() {
		running = false;
		// running is cleared first, so failures raised while the socket shuts down are not
		// reported.
		return super.close();
	}

	static boolean isRunning(ControlConnection connection) {
		return connection.running && connection.connected;
	}

	/**
	 * Reads the server's answer to the stream request; true once the stream is granted.
	 */
	static boolean pollOnce(ControlConnection connection) {
		int command = connection.readCommandCode();
		if (command < 0) {
			// A negative code from the read counts as a read failure.
			fail(connection, E_READ, null);
			return false;
		}
		Log.out(connection.tag, "<<<< RECV " + Constants.commandToString(command) + "(" + command + ")");
		int length = connection.readInt();
		// The text is read only when the length is positive; otherwise info stays null.
		String info = length > 0 ? connection.readString(length) : null;
		if (command != Constants.RES_SOCKET_INFO) {
			// Any other reply stops the stream, reporting the reply's own command number as the
			// error, with its text.
			fail(connection, command, info);
			return false;
		}
		return true;
	}

	/**
	 * Moves one packet from the socket into the ring buffer.
	 */
	static void sendPending(ControlConnection connection) {
		int length = connection.readInt();
		if (length < 0) {
			fail(connection, E_READ, null);
			return;
		}
		// A zero length reads nothing further and queues nothing.
		if (length == 0) {
			return;
		}
		byte[] packet = connection.buffer.peekNext();
		// An array returned by peekNext is reused when its length matches exactly; otherwise a new
		// one is allocated.
		if (packet == null || packet.length != length) {
			packet = new byte[length];
		}
		if (connection.readInto(packet, 0, length) != length) {
			fail(connection, E_READ, null);
			return;
		}
		// A full buffer is reported before put, but the packet is still put.
		if (connection.buffer.isFull()) {
			connection.listener.onError(E_STREAM_RESET, null);
		}
		connection.buffer.put(packet);
		// onReady fires once, after the first packet is in the buffer.
		if (connection.firstPacket) {
			connection.firstPacket = false;
			connection.listener.onReady();
		}
	}

	/**
	 * Reports only the first failure; the stream stops with it.
	 */
	static void fail(ControlConnection connection, int error, String obj) {
		// After the first failure or after close, running is false, so later calls return here
		// silently.
		if (!connection.running) {
			return;
		}
		connection.running = false;
		Log.err(connection.tag, "#### stream error : " + error);
		connection.listener.onError(error, obj);
	}
}
