/*
 * Plays a streamed session on Android. start finds a server through the route list and, for direct
 * routes, a CSR request; a background thread then opens the control connection and sends the
 * user-agent XML with the session id. When the control client reports its ready state, a video and
 * then an audio streaming connection are opened. They fill two ring buffers, which the decoders
 * read from to play audio and render video to the surface. Status and errors reach the
 * OnCsPlayerListener through notifyStatus and notifyError, and notifyError always calls stop.
 */
package com.sk.csplayer.impl.vcs.android;

import android.os.SystemClock;
import android.view.Surface;

import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.OnCsPlayerListener;
import com.sk.csplayer.VcsCallback;
import com.sk.csplayer.impl.CsListener;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsrClient;
import com.sk.csplayer.impl.common.KeyConverter;
import com.sk.csplayer.impl.common.RouteManager;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.vcs.android.control.ControlConnection;
import com.sk.csplayer.impl.vcs.android.control.VcsControlClient;
import com.sk.csplayer.impl.vcs.android.decoder.AudioDecoder;
import com.sk.csplayer.impl.vcs.android.decoder.VideoDecoder;
import com.sk.csplayer.impl.vcs.android.packet.ByteRingBuffer;

public class VcsPlayer implements CsPlayer {
	private static final int STATUS_IDLE = 0;
	private static final int STATUS_PREPARING = 1;
	private static final int STATUS_PLAYING = 2;
	private static final int STATUS_PAUSED = 3;
	private static final int STATUS_DETACHED = 4;

	/**
	 * CSR result code that asks the client to repeat the request at the address given in
	 * redirectIp.
	 */
	private static final int E_NEED_REDIRECT = 20610;
	/**
	 * Reported when no route yields a server or start throws.
	 */
	private static final int E_CONNECT = 30006;
	private static final int E_CONNECT_SOCK = 40003;
	// streaming clients report this when the buffered data has to be dropped
	private static final int E_STREAM_RESET = 40006;

	// control client state that allows the streaming clients to connect
	private static final int CONTROL_STATE_READY = 2;

	private int instanceId;
	private String logTag;
	private VcsControlClient commandClient;
	private ControlConnection videoClient;
	private ControlConnection audioClient;
	private VideoDecoder videoDecoder;
	private AudioDecoder audioDecoder;
	private ByteRingBuffer audioBuffer;
	private ByteRingBuffer videoBuffer;

	private Surface surface;
	private String sessionId;
	private String serverAddress;
	private int serverPort;
	private OnCsPlayerListener listener;
	/**
	 * One of the STATUS_ values; after construction it is written only through notifyStatus, so
	 * the listener hears every change.
	 */
	private int status;
	private int type;
	/**
	 * Milliseconds slept once before the streaming connections open; zero unless assigned.
	 */
	private int pauseDelay;
	private boolean destroyed;
	private boolean cancelled;

	/**
	 * Passed to RouteManager.tryNextRoute on every pass of the route loop; set through setCsrInfo.
	 */
	public String csrAddress;
	public int csrPort;

	/**
	 * The ring buffers are created once and kept for the player's life; decoders are built later,
	 * in start.
	 */
	public VcsPlayer(int id) {
		audioBuffer = new ByteRingBuffer(5, 8192);
		videoBuffer = new ByteRingBuffer(5, 512000);
		surface = null;
		status = STATUS_IDLE;
		listener = null;
		sessionId = "";
		destroyed = false;
		cancelled = false;

		instanceId = id;
		logTag = Log.formatTag(this, id);
		type = TYPE_VCS;
	}

	/**
	 * Accepted only from idle or paused. Decoders are built on the first start and after each
	 * stop, because stopPlayer nulls them, while a start after pause keeps them. A true result
	 * means the control thread was launched, not that playback began.
	 */
	public synchronized boolean start(String appId, String uaId, String ua) {
		if (destroyed) {
			Log.out(logTag, "Player destroyed skip start");
			return false;
		}
		if (status != STATUS_IDLE && status != STATUS_PAUSED) {
			Log.out(logTag, "Player already started");
			return false;
		}

		if (videoDecoder == null && !initPlayer()) {
			Log.out(logTag, "Audio Video Decoder MediaCodec Init Error!!!");
			return false;
		}

		cancelled = false;
		try {
			return connectWithRetry(Integer.parseInt(appId), uaId, ua);
		} catch (Exception e) {
			e.printStackTrace();
			Log.err(logTag, e.toString());
			// Status becomes idle before notifyError runs, so the stop inside it returns at once
			// and starts no teardown thread.
			stopClients();
			notifyStatus(STATUS_IDLE);
			if (!cancelled) {
				notifyError(E_CONNECT, "");
			}
		}
		return false;
	}

	// 0: try the next route, 1: failed, 2: server found
	private int applyConnectResponse(CsrClient client, int priority, int appId) {
		CsrClient.CsrResponse result = client.parseResponse();
		if (result.resultCode != 0) {
			// A redirect gets one more CSR request to the given IP at the same priority; if that
			// request fails, 0 sends the caller to the next route.
			if (result.resultCode == E_NEED_REDIRECT) {
				if (!client.requestRoute(result.redirectIp, priority, appId)) {
					return 0;
				}
				return applyStatusResponse(client, priority, appId);
			}
			// Any other nonzero code is final: the listener gets the code and message, and no
			// further routes are tried.
			notifyError(result.resultCode, result.infoMessage);
			notifyStatus(STATUS_IDLE);
			return 1;
		}
		serverAddress = result.ip;
		serverPort = result.port;
		sessionId = result.sessionId;
		return 2;
	}

	// same as applyConnectResponse, but a second redirect is not followed
	private int applyStatusResponse(CsrClient client, int priority, int appId) {
		CsrClient.CsrResponse result = client.parseResponse();
		if (result.resultCode != 0) {
			if (result.resultCode == E_NEED_REDIRECT) {
				// A second redirect yields 0, so the loop moves to the next route instead of
				// following a chain.
				return 0;
			}
			notifyError(result.resultCode, result.infoMessage);
			notifyStatus(STATUS_IDLE);
			return 1;
		}
		serverAddress = result.ip;
		serverPort = result.port;
		sessionId = result.sessionId;
		return 2;
	}

	private boolean connectWithRetry(int appId, String uaId, String ua) {
		RouteManager routeManager = com.sk.csplayer.impl.common.RouteManager.getInstance();
		routeManager.setAppId(appId);
		notifyStatus(STATUS_PREPARING);
		while (routeManager.tryNextRoute(getType(), csrAddress, csrPort)) {
			// Each attempt starts clean, dropping the previous session id and any connections left
			// from an earlier pass.
			sessionId = "";
			stopClients();
			RouteManager.Route route = routeManager.getRoute();
			if (destroyed) {
				Log.out(logTag, "Player destroyed skip connect");
				return false;
			}
			if (cancelled) {
				return false;
			}
			// Direct routes ask a CSR for the server and session id; other routes carry the
			// streaming server address themselves and leave the session id empty.
			if (route.direct) {
				CsrClient client = new CsrClient();
				if (!client.requestRoute(route.name, route.priority, appId)) {
					continue;
				}
				int result = applyConnectResponse(client, route.priority, appId);
				if (result == 0) {
					continue;
				}
				if (result == 1) {
					return false;
				}
			} else {
				serverAddress = route.ip;
				serverPort = route.port;
				sessionId = "";
			}
			// Checked again because the CSR exchange can take long enough for destroy or cancel to
			// happen meanwhile.
			if (destroyed) {
				Log.out(logTag, "Player destroyed skip connect");
				return false;
			}
			if (cancelled) {
				return false;
			}
			startCommandClient(ua);
			return true;
		}
		// Every route was tried without finding a server.
		stopClients();
		notifyError(E_CONNECT, "");
		notifyStatus(STATUS_IDLE);
		return false;
	}

	/**
	 * Returns as soon as the thread is started; the lock covers only thread creation, not the
	 * connect. An existing control client is reused.
	 */
	private synchronized void startCommandClient(final String uaString) {
		new Thread(new Runnable() {
			public void run() {
				notifyStatus(STATUS_PREPARING);

				if (commandClient == null) {
					commandClient = new VcsControlClient(instanceId);
					commandClient.setListener(controlListener);
				}
				if (commandClient.connectAsync(serverAddress, serverPort)) {
					// The ua string must contain a closing INTERFACE tag. For example,
					// "<INTERFACE><A/></INTERFACE>" with session abc is sent as
					// "<INTERFACE><A/><sessionId>abc</sessionId></INTERFACE>".
					int start = uaString.indexOf("</INTERFACE>");
					StringBuffer buffer = new StringBuffer();
					buffer.append(uaString.substring(0, start));
					buffer.append("<sessionId>");
					buffer.append(sessionId);
					buffer.append("</sessionId></INTERFACE>");
					String xml = buffer.toString();
					commandClient.sendXml(xml);
				} else {
					Log.err(logTag, "CommandClient Connect Error!!!");
					notifyError(E_CONNECT_SOCK, null);
				}
			}
		}).start();
	}

	/**
	 * A new connection object is made on each call; reading starts only after the connect
	 * succeeds.
	 */
	private synchronized boolean connectVideoClient() {
		Log.out(logTag, "connectVideoClient!!!");
		videoClient = new ControlConnection(instanceId, videoBuffer, videoListener, true);
		if (videoClient.connect(serverAddress, serverPort)) {
			videoClient.start();
			return true;
		} else {
			Log.err(logTag, "Video Streaming Client Connect Error");
		}
		return false;
	}

	private synchronized boolean connectAudioClient() {
		Log.out(logTag, "connectAudioClient!!!");
		audioClient = new ControlConnection(instanceId, audioBuffer, audioListener, false);
		if (audioClient.connect(serverAddress, serverPort)) {
			audioClient.start();
			return true;
		} else {
			Log.err(logTag, "Audio Streaming Client Connect Error");
		}
		return false;
	}

	/**
	 * Audio is tried only after video connects; either failure reports a socket error, which stops
	 * the player, and PLAYING is reported only when both are running.
	 */
	private void connectClients() {
		if (connectVideoClient()) {
			if (!connectAudioClient()) {
				Log.err(logTag, "StreamingClient Connect Error!!!");
				notifyError(E_CONNECT_SOCK, null);
				return;
			}
		} else {
			Log.err(logTag, "StreamingClient Connect Error!!!");
			notifyError(E_CONNECT_SOCK, null);
			return;
		}

		notifyStatus(STATUS_PLAYING);
	}

	private synchronized void stopClients() {
		Log.out(logTag, "stopClient");

		if (commandClient != null) {
			commandClient.close();
			commandClient = null;
		}
		if (audioClient != null) {
			audioClient.close();
			audioClient = null;
		}
		if (videoClient != null) {
			videoClient.close();
			videoClient = null;
		}
	}

	/**
	 * Status turns idle at once, so repeated calls return early; decoders and connections are
	 * closed on a separate thread.
	 */
	public void stop() {
		Log.out(logTag, "stop!!!");
		if (status == STATUS_IDLE) {
			Log.out(logTag, "Client already stopped");
			return;
		}
		notifyStatus(STATUS_IDLE);
		Runnable runnable = new Runnable() {
			public void run() {
				stopPlayer();
				stopClients();
			}
		};
		new Thread(runnable).start();
	}

	public void setCsrInfo(String address, int port) {
		csrAddress = address;
		csrPort = port;
	}

	public void setSurface(Object surface) {
		this.surface = (Surface) surface;
	}

	public void setCallback(VcsCallback callback) {
	}

	public void setOnCsPlayerListener(OnCsPlayerListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	public boolean isVisible() {
		return false;
	}

	public void setVisible(boolean isVisible) {
	}

	public void sendCommand(String data) {
		if (commandClient != null) {
			commandClient.sendData(data);
		}
	}

	/**
	 * Refused unless playing; -1 from KeyConverter means the key has no server mapping.
	 */
	public boolean sendKeyEvent(int eventStatus, int keyCode) {
		if (status != STATUS_PLAYING) {
			Log.out(logTag, "sendKeyEvent skip current status : " + Constants.statusToString(status));
			return false;
		}
		int serverKeyCode = KeyConverter.getServerKeyCode(keyCode);
		if (serverKeyCode == -1) {

			Log.err(logTag, "#### Key convert error, check key table code : " + keyCode);
			return false;
		}
		Log.out(logTag, "keyConvert : " + keyCode + " >> " + serverKeyCode);
		// Down and up events map to request codes; any other event value is sent unchanged.
		int keyType = eventStatus;
		if (eventStatus == KEY_DOWN) {
			keyType = Constants.REQ_KEY_DOWN;
		} else if (eventStatus == KEY_UP) {
			keyType = Constants.REQ_KEY_UP;
		}
		return commandClient.processPacket(keyType, serverKeyCode);
	}

	public void setTimeStamp(String timeStamp) {
	}

	public String getTimeStamp() {
		return null;
	}

	public String getCloudVersion() {
		return null;
	}

	public int getType() {
		return type;
	}

	public void setFrameRendering(boolean mode) {
		if (videoDecoder != null) {
			videoDecoder.setEnabled(mode);
		}
	}

	/**
	 * Only the connections are closed; decoders and buffers stay, so resume or start can reconnect
	 * to them.
	 */
	public void pause() {
		Log.out(logTag, "pause!!!");

		if (status == STATUS_IDLE) {
			Log.out(logTag, "Client already stopped");
			return;
		}
		notifyStatus(STATUS_PAUSED);
		stopClients();
	}

	/**
	 * Reconnects with serverAddress and sessionId from the last route lookup, without asking the
	 * CSR again; appId and uaId are unused.
	 */
	public boolean resume(String appId, String uaId, String ua) {
		Log.out(logTag, "resume!!!");

		if (status != STATUS_PAUSED) {
			return false;
		}
		startCommandClient(ua);
		return true;
	}

	/**
	 * The field is set before the callback, so getStatus called from the listener already returns
	 * the new value.
	 */
	private void notifyStatus(int status) {
		this.status = status;
		Log.out(logTag, "notifyStatus : " + Constants.statusToString(status));
		if (listener != null) {
			listener.onStatusChanged(status);
		}
	}

	private void notifyError(int error, String obj) {
		if (listener != null) {
			listener.onError(error, obj);
		}
		Log.out(logTag, "notifyError : error = " + error + ", message = " + obj);
		stop();
	}

	/**
	 * Waits in 10 ms steps, with no time limit, until setSurface supplies a surface; setSurface is
	 * not synchronized, so it can run while start holds the lock. Always returns true.
	 */
	private boolean initPlayer() {
		Log.out(logTag, "initPlayer");

		videoBuffer.reset();
		audioBuffer.reset();
		while (surface == null) {
			SystemClock.sleep(10);
		}
		audioDecoder = new AudioDecoder(audioBuffer);
		audioDecoder.start();
		videoDecoder = new VideoDecoder(surface, videoBuffer);
		videoDecoder.start();
		return true;
	}

	/**
	 * Nulling the decoders makes the next start build new ones.
	 */
	private void stopPlayer() {
		Log.out(logTag, "stopPlayer");

		if (audioDecoder != null) {
			audioDecoder.close();
			audioDecoder = null;
		}
		if (videoDecoder != null) {
			videoDecoder.close();
			videoDecoder = null;
		}
	}

	private CsListener controlListener = new CsListener() {
		public void onError(int error) {
			Log.err(logTag, "ControlClient onError : error = " + error);
			notifyError(error, null);
		}

		public void onCommandReceived(String data) {
			if (listener != null) {
				listener.onCommandReceived(data);
			}
		}

		// On the ready state, the optional delay is slept once and cleared, so later ready states
		// connect at once.
		public void onStateChange(int state) {
			if (state == CONTROL_STATE_READY) {
				if (pauseDelay > 0) {
					SystemClock.sleep(pauseDelay);
					pauseDelay = 0;
				}
				connectClients();
			}
		}
	};

	/**
	 * A stream reset empties both buffers together, whichever stream reported it; any other error
	 * stops the player.
	 */
	private ControlConnection.Listener audioListener = new ControlConnection.Listener() {
		public void onReady() {
		}

		public void onError(int error, String obj) {
			if (error == E_STREAM_RESET) {
				audioBuffer.reset();
				videoBuffer.reset();
			} else {
				Log.err(logTag, "mAudioStreamingListener onError : error = " + error + ", message = " + obj);
				notifyError(error, obj);
			}
		}
	};

	private ControlConnection.Listener videoListener = new ControlConnection.Listener() {
		// The first video data produces a locally built ContentsReceive notify, with the current
		// time in milliseconds as MSGID, delivered like a command from the server.
		public void onReady() {
			Log.out(logTag, "Video Frame Received!!!");
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" ?>");
			buffer.append("<INTERFACE version=\"3\">");
			buffer.append("<TYPE>notify</TYPE>");
			buffer.append("<MSGID>").append(System.currentTimeMillis()).append("</MSGID>");
			buffer.append("<COMMAND>ContentsReceive</COMMAND>");
			buffer.append("<CONTENTS></CONTENTS>");
			buffer.append("<DATA></DATA>");
			buffer.append("</INTERFACE>");
			String data = buffer.toString();

			if (listener != null) {
				listener.onCommandReceived(data);
			}
		}

		public void onError(int error, String obj) {
			if (error == E_STREAM_RESET) {
				audioBuffer.reset();
				videoBuffer.reset();
			} else {
				Log.err(logTag, "mVideoStreamingListener onError : error = " + error + ", message = " + obj);
				notifyError(error, obj);
			}
		}
	};

	public void clearScreen() {
	}

	/**
	 * DETACHED is neither idle nor paused, so start and key events are refused until stop or pause
	 * changes the status.
	 */
	public void checkDestoryTextureView() {
		notifyStatus(STATUS_DETACHED);
	}

	public void removeCallback() {
	}
}
