/*
 * Speaks the VCS binary protocol on top of CsClient. sendXml writes a connect request and then
 * blocks the caller until handleResponse, on the socket side, sees the socket-info reply or the
 * loading timer fires. A successful connect reply is parsed into currentQam, which is followed by
 * a status request and a tune through the player's global callback; currentQam is also reused in
 * the next connect and in the disconnect request. Key packets pass through KeyEventFilter, which
 * on some device models delays key releases using the key-release timer. The fields responded and
 * timedOut, guarded by responseLock, carry the result from the socket side to the waiting caller.
 */
package com.sk.csplayer.impl.vcs;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.impl.CsClient;
import com.sk.csplayer.impl.ErrorCallback;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VcsSessionHandler extends CsClient {

	private QamInfo currentQam = new QamInfo();
	/**
	 * Field initializers run after the super constructor, so this copies clientId as CsClient left
	 * it; both timer keys are built from it.
	 */
	private final int timerId = clientId;
	
	public VcsSessionHandler(int timerId) {
		super(timerId);
	}
	
	/**
	 * Built once per handler, and reads the device model at that point.
	 */
	private KeyEventFilter keyFilter = new KeyEventFilter(); 
	
	private void sendDisconnectRequest(boolean cast) {
		Log.out(tag, ">>>> SEND " + Constants.commandToString(Constants.REQ_DISCONNECT_COMMAND) + "(" + Constants.REQ_DISCONNECT_COMMAND + ")");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		
		writeInt(body, Constants.REQ_DISCONNECT_COMMAND);
		writeString(body, "{" + CsManagerImpl.getDeviceData().macAddress + "}");
		writeString(body, String.valueOf(CsManagerImpl.getDeviceData().soCode));
		writeInt(body, CsManagerImpl.getDeviceData().nodeGroupId);
		writeString(body, String.valueOf(currentQam.serviceName));
		// The cast flag goes out as a trailing int, 1 or 0, after the service name of the last
		// channel.
		if(cast) {
			writeInt(body, 1);
		} else {
			writeInt(body, 0);
		}

		// The state is reset before sending, so a pending key-release flush stops applying; a
		// failed send is only logged.
		setState(0);
		int ret = sendBuffered(body, (ErrorCallback) null);
		if( ret != 0) {
			Log.err(tag, "#### ERROR " + Constants.commandToString(Constants.REQ_DISCONNECT_COMMAND) + " send failed!");
			
		}
	}
	
	private final Object responseLock = new Object();
	private boolean responded = false;
	private boolean timedOut = false;
	
	/**
	 * responded stays true until waitForResponse consumes it, so a notify that comes before the
	 * wait starts is not lost.
	 */
	private void notifyWaiter(boolean failed) {
		synchronized (responseLock) {
			Log.out(tag, "#### NOTIFY timeout=" + failed);
			timedOut = failed;
			responded = true;
			responseLock.notifyAll();
		}
	}
	
	private boolean waitForResponse() {
		synchronized (responseLock) {
			Log.out(tag, "#### WAIT command");
			// wait(1000) only wakes the loop to re-check; it has no limit of its own and relies on
			// the loading timer or a reply to set responded, and an interrupt is printed and the
			// loop continues.
			while (!responded) {
				try {
					responseLock.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Cleared so the next sendXml waits again; false means the loading timeout did the
			// waking.
			responded = false;
			return !timedOut;
		}
	}

	
	/**
	 * The reply, RES_SOCKET_INFO, is what releases the caller blocked in sendXml.
	 */
	private boolean sendStatusRequest() {
		DeviceData myDevice = CsManagerImpl.getDeviceData();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		
		writeInt(body, Constants.REQ_SOCKET_INFO);
		writeInt(body, 0);
		writeString(body, "{" + myDevice.macAddress + "}");
		
		Log.out(tag, ">>>> SEND " + Constants.commandToString(Constants.REQ_SOCKET_INFO) + "(" + Constants.REQ_SOCKET_INFO + "){" + myDevice.macAddress + "}");
		int ret = sendBuffered(body, errorCallback);
		if(ret != 0) {
			Log.err(tag, "#### ERROR " + Constants.commandToString(Constants.REQ_SOCKET_INFO) + " send failed!");
			notifyError(ErrorCode.SOCKET_SEND_ERROR);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void sendDisconnect() {
		sendDisconnectRequest(false);
	}
	
	@Override
	public void onTimeout(String key) {
		if(key.equalsIgnoreCase(TimerManager.buildKey("CSS_KEY_RELEASE", timerId))) {
			// A pending release is flushed only in state 2, which is set when the socket-info
			// reply arrives.
			if(state==2) {
				keyFilter.flushPendingKey();
			}
		} else if(key.equalsIgnoreCase(TimerManager.buildKey("VCS_LOADING_TIMEOUT", timerId))) {
			notifyWaiter(true);
		}
	}
	
	@Override
	protected void handleResponse(byte[] data, int command) {
		Log.out(tag, "command=" + command);
		switch (command) {
		case Constants.RES_INFORMATION_COMMAND:
			int infoLen = readCommandCode();
			if (infoLen > 0) {
				String message = readString(infoLen);
				if (message != null && message.length() != 0) {
					Log.out(tag, "Infomation command length : " + infoLen + " " + message);
					if (listener != null) {
						listener.onCommandReceived(message);
					}

				}
			}
			return;
		case Constants.RES_CONNECT_COMMAND:
			// On result 0 a failed parse keeps the previous channel; an invalid channel returns
			// without an error or a status request, so the caller keeps waiting until the loading
			// timeout.
			int resultCode = readCommandCode();
			Log.out(tag, ResultCodes.describeResult(resultCode));
			if (resultCode == 0) {
				QamInfo qamInfo = parseQamInfo();
				if(qamInfo == null) {
					Log.out(tag, "#### ERROR qam parse failed!! prev qam set.");
					qamInfo = currentQam;
				}
				currentQam = qamInfo;
				if(!currentQam.isValid()) {
					return;
				}
				if(sendStatusRequest()) {
					// Only a true tune result avoids the error below; a false tune, a failed
					// status send or a non-zero result all fall through to notifyError(command).
					if(VcsPlayer2.getGlobalCallback().tune(currentQam.frequency, currentQam.symbolRate))
						return;
				}
			}
			break;
		case Constants.RES_CONNECT_COMMAND_ERROR:
			readCommandCode();
			break;
		case Constants.RES_SOCKET_INFO:
			int stbIdLen = readCommandCode();
			Log.out(tag, "length : " + stbIdLen);
			if (stbIdLen > 0) {
				String stbID = readString(stbIdLen);
				Log.out(tag, "stbID : " + stbID);
			}
			// State 2 lets key-release flushes run, and stopping the loading timer keeps it from
			// marking this success as a timeout.
			setState(2);
			TimerManager.stopTimer("VCS_LOADING_TIMEOUT", timerId);
			notifyWaiter(false);
			return;
		}
		
		// Every command not handled above, and a failed session request, is reported as an error.
		notifyError(command);
	}
	
	@Override
	public boolean processPacket(int command, int code) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			writeInt(body, keyFilter.filterKey(command, code));
			writeInt(body, code);

			int ret = sendBuffered(body, errorCallback);
			if (ret == -1) {
				notifyError(ErrorCode.SOCKET_SEND_ERROR);
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				body.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	private class KeyEventFilter {

		private final VcsSessionHandler owner;
		private final String tag = Log.getClassSimpleName(this); 
		private String[] supportedModels = {
			"LSC", "UC", "GX"
		};
		private long lastTimestamp;
		private int lastKeyCode;
		private boolean longKeySupported = true;
		
		public KeyEventFilter() {
			this.owner = VcsSessionHandler.this;
			longKeySupported = isLongKeyModel(CsManagerImpl.getDeviceData().stbModel);
			Log.out(tag, "LongKeyEventSupported=" + longKeySupported);
		}
		
		/**
		 * A listed name anywhere in the model matches, e.g. "XUC100" matches "UC".
		 */
		private boolean isLongKeyModel(String model) {
			// UC2300X is excluded although it matches a listed prefix.
			if(model.equalsIgnoreCase("UC2300X"))
				return false;
			
			for(int i = 0; i < supportedModels.length; i++) {
				if(model.indexOf(supportedModels[i])!=-1)
					return true;
			}
			return false;
		}
		
		// A release that follows a press of the same key within 500 ms is sent as a press;
		// the real release is sent later when the key-release timer fires.
		public int filterKey(int command, int keyCode) { 
			if(longKeySupported) return command;
			
			long timestamp = System.currentTimeMillis();
			int targetCommand = command;
			int targetCode = keyCode;
			switch(command) {
			case Constants.REQ_KEY_DOWN:
				// The timestamp is refreshed only when the same key is pressed again; a press of a
				// different key cancels any pending release.
				if(lastKeyCode==targetCode) {
					lastTimestamp = System.currentTimeMillis();
				} else {
					VcsTimers.stopKeyReleaseTimer(owner.timerId);
				}
				break;
			case 1000:
				VcsTimers.stopKeyReleaseTimer(owner.timerId);
				// Trace: a repeat press of K at t=0 and a release at t=200 send command 900 and
				// arm a 550 ms timer; when it fires, flushPendingKey sends 1000 for K, which now
				// fails the 500 ms test and goes out as a real release.
				if(lastKeyCode==targetCode && (timestamp-lastTimestamp)<500) {
					VcsTimers.startKeyReleaseTimer(owner.timerId, owner.timeoutListener);
					targetCommand = 900; 
					break;
				}
				
				// A release sent unchanged sets lastKeyCode to -1, marking that no release is
				// pending.
				targetCode = -1;
				break;
			default:
				return command;
			}
			lastKeyCode = targetCode;
			return targetCommand;
		}
		
		public void flushPendingKey() {
			if(lastKeyCode==-1) return;
			owner.processPacket(1000, lastKeyCode);
		}
		
	}
	
	@Override
	protected void notifyError(int code) {
		// Codes below VCS_ERROR_START are moved into the VCS range by adding it, e.g. 5 becomes
		// VCS_ERROR_START + 5, and higher codes pass unchanged.
		super.notifyError(code < ErrorCode.VCS_ERROR_START ? code + ErrorCode.VCS_ERROR_START : code);
	}
	
	private QamInfo parseQamInfo() {
		int len = readCommandCode();
		Log.out(tag, "length=" + len);
		
		// Blocks of 20 bytes or less are rejected, the size of the five 4-byte fields read below.
		if (len <= 4*5) return null;
		
		QamInfo qamInfo = new QamInfo();			
		int strLen = 0;
		
		strLen = readCommandCode();
		
		if (strLen > 0) {
			String sFrequency = readString(strLen);
			// A non-numeric frequency throws NumberFormatException, which is not caught here; an
			// empty one leaves frequency at 0.
			qamInfo.frequency = Long.parseLong(sFrequency);
		}
		qamInfo.symbolRate = readCommandCode();			
		qamInfo.modulation = readCommandCode();				
		strLen = readCommandCode();
		
		if (strLen > 0) {
			qamInfo.name = readString(strLen);
		}
		
		strLen = readCommandCode();
		
		if (strLen > 0) {
			qamInfo.serviceName = readString(strLen);
		}
		
		Log.out(tag, qamInfo.frequency + " " + qamInfo.symbolRate + " " + qamInfo.modulation);
		
		return qamInfo;
		
	}
	
	@Override
	public boolean sendXml(String xml) {
		Log.out(tag, ">>>> SEND " + Constants.commandToString(Constants.REQ_CONNECT_COMMAND) + "(" + Constants.REQ_CONNECT_COMMAND + ") " + xml );
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		
		writeInt(body, Constants.REQ_CONNECT_COMMAND);
		writeInt(body, CsManagerImpl.getDeviceData().mapId);
		writeInt(body, CsManagerImpl.getDeviceData().nodeGroupId);
		// The last valid channel is sent with its byte length, or a zero length when there is none
		// yet.
		if(currentQam.isValid()) {
			byte[] qamBytes = currentQam.toBytes();
			writeInt(body, qamBytes.length);
			writeBytes(body, qamBytes);
		} else {
			writeInt(body, 0);
		}
		
		writeString(body, "{" + CsManagerImpl.getDeviceData().macAddress + "}");
		writeString(body, xml);

		int ret = sendBuffered(body, errorCallback);
		if( ret != 0 ) {
			Log.err(tag, "#### ERROR " + Constants.commandToString(Constants.REQ_CONNECT_COMMAND) + " send failed!");
			notifyError(ErrorCode.SOCKET_SEND_ERROR);
			return false;
		}
		
		// Armed only after a successful send, so the wait below ends within about 10 seconds even
		// without a reply.
		VcsTimers.startLoadingTimeout(timerId, timeoutListener);
		
		if(!waitForResponse()) {
			if (listener != null) {
				listener.onError(ErrorCode.VCS_ONLOAD_ERROR);
			}
			return false;
		}
		
		return true;
	}
	
	
	public static class ResultCodes {
		
		/**
		 * Used only to label connect results in the log; any code other than 0, 1 or 2 shows as
		 * UNDEFINE.
		 */
		public static String describeResult(int code) {
			switch(code) {
			case 0: return "SUCCESS";
			case 1: return "ALL_SESSION_BUSY";
			case 2: return "SESSION_CONNECT_FAILED";
			default: return "UNDEFINE";
			}
		}
	}
}
