/*
 * Drives the control channel of a CsClient connection. Requests are built as ints and strings in a
 * byte stream and sent through sendBuffered, and replies arrive in handleResponse keyed by their
 * command code. A connect response moves the client to state 2, keep-alive events are answered at
 * once, and other information strings go to the listener. Send failures and error responses
 * surface through notifyError. The monitor ties close() to HandshakeTask so the disconnect request
 * has a chance to go out before the connection is closed.
 */
package com.sk.csplayer.impl.vcs.android.control;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.impl.CsClient;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;
import com.sk.csplayer.impl.vcs.android.log.EventLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VcsControlClient extends CsClient {
	
	/**
	 * Shared with HandshakeTask through getMonitor: close() waits on it and the task notifies it.
	 */
	private final Object monitor = new Object();
	
	public VcsControlClient(int clientId) {
		super(clientId);
	}

	static Object getMonitor(VcsControlClient client) {
		return client.monitor;
	}
			
	@Override
	public void sendDisconnect() {
		// Sends the disconnect on its own thread so the caller never blocks on the send.
		new Thread(new HandshakeTask(this)).start();
	}
	
	@Override
	public void onTimeout(String event) {
		// Only the keep-alive timeout is reported; any other event name is ignored.
		if (event.equals("CONTROL_KEEP_ALIVE_TIMEOUT")) {
			notifyError(ErrorCode.VCS_KEY_RESPONSE_TIMEOUT);
		}
	}

	@Override
	protected void handleResponse(byte[] payload, int responseCommand) {
		switch (responseCommand) {
		case Constants.RES_INFORMATION_COMMAND:
			// KeepAlive Event를 처리
			int commandLength = readCommandCode();
			if (commandLength > 0) {
				String info = readString(commandLength);
				Log.out("VcsControlClient", "Infomation command length : "+commandLength +" "+ info);
				String  data = XmlUtil.getXmlElement(info, "COMMAND");
				
				// A null data value, meaning the info has no COMMAND element, also goes to the
				// listener.
				if (data != null && data.equals("KeepAliveEvent"))
					sendKeepAlive();
				else{
					listener.onCommandReceived(info);
				}
			}
			break;
		case Constants.RES_KEY_UP:	//비디오 서버가 OK send
			EventLogger.logEvent(clientId);
			break;
		case 7001:
			// The three ints are consumed so the stream stays aligned, and the error is then
			// reported with 7001 itself as the code.
			readCommandCode();	// command
			readCommandCode();	// error code
			readCommandCode();	// command param
			notifyError(7001);
			break;
		case Constants.RES_CONNECT_COMMAND:
			commandLength = readCommandCode();	// read code
			// The code and error byte are both read before the check so the stream is fully
			// consumed even when the length is bad.
			readByte(); // read error code
			if(commandLength < 0){
				notifyError(ErrorCode.SOCKET_READ_ERROR);
				return;
			}
			setState(2);
			break;
		case Constants.RES_CONNECT_COMMAND_ERROR:
			commandLength = readCommandCode();	// read code
			readByte(); // read error code
			if(commandLength < 0){
				notifyError(ErrorCode.SOCKET_READ_ERROR);
				return;
			}
			// Reported as 2002 whatever error byte was read above.
			notifyError(2002);
			break;
		default:
			// Unknown response codes are passed on as the error code itself.
			notifyError(responseCommand);
			break;
		}
	}

	@Override
	public boolean processPacket(int command, int keyCode) {
		
		ByteArrayOutputStream commandStream = new ByteArrayOutputStream();
		
		try {
			writeInt(commandStream, command);
			writeInt(commandStream, keyCode);
			
			if(command == Constants.REQ_KEY_UP) {
				// Key-up packets carry a third int, the current time in milliseconds cast to int,
				// which keeps only the low 32 bits and may be negative.
				writeInt(commandStream, (int) System.currentTimeMillis());
				EventLogger.logEvent(clientId, timeoutListener);
			}
			// sendBuffered signals failure with any nonzero return.
			if (sendBuffered(commandStream, errorCallback) != 0) {
				notifyError(ErrorCode.SOCKET_SEND_ERROR);
				return false;
			}
			else {
				Log.out("VcsControlClient", ">>>>>>>>>> sendKeyEvent : "+command +" keyCode : "+keyCode);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions return false without calling notifyError.
			return false;
		} finally{
			try {
				commandStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean connectAsync(String serverAddress, int port) {
		
		// A failure to start the connect is reported as ICS_CONNECTION_ERROR, and the result is
		// still returned to the caller.
		boolean isSend = super.connectAsync(serverAddress, port);
		if(!isSend)
			notifyError(ErrorCode.ICS_CONNECTION_ERROR);
		
		return isSend;
	}
	
	@Override
	public int close() {
		EventLogger.logEvent(clientId);
		
		if(isConnected()){
			// Sends the 2010 disconnect before closing, then waits up to 500 ms for
			// HandshakeTask to notify. If the wait times out, close goes ahead anyway.
			sendDisconnect();

			synchronized (monitor) {
				try {
					monitor.wait(500);
				} catch (InterruptedException e) {}
			}
		}
		
		// Runs whether or not the disconnect was sent or acknowledged in time.
		return super.close();
	}

	@Override
	public boolean sendXml(String xml){
		String deviceIdentifier = "{" + CsManagerImpl.getDeviceData().macAddress + "}";
		
		ByteArrayOutputStream commandStream = new ByteArrayOutputStream();
		writeInt(commandStream, Constants.REQ_CONNECT_COMMAND);
		// The connect request layout is the command code, two zero ints, the fixed int 4416, then
		// the device identifier and the XML as strings.
		writeInt(commandStream, 0);
		writeInt(commandStream, 0);
		writeInt(commandStream, 4416);
		writeString(commandStream, deviceIdentifier);
		writeString(commandStream, xml);
		Log.out("VcsControlClient", ">>>> SEND " + Constants.commandToString(Constants.REQ_CONNECT_COMMAND) + "("+ Constants.REQ_CONNECT_COMMAND + ") " + xml);
		
		if (sendBuffered(commandStream, errorCallback) != 0) {
			Log.out("VcsControlClient", "#### ERROR " + Constants.commandToString(Constants.REQ_CONNECT_COMMAND) + " send failed!");
			notifyError(ErrorCode.SOCKET_SEND_ERROR);
			return false;
		}
		
		return true;
	}
	
	public void sendData(String data) {
		
		ByteArrayOutputStream commandStream = new ByteArrayOutputStream();
		writeInt(commandStream, Constants.REQ_INFOMATION_COMMAND);
		writeString(commandStream, data);
		sendBuffered(commandStream, errorCallback);
		Log.out("VcsControlClient", ">>>>>>>>>> SEND Command: 3010");
		Log.out("VcsControlClient", ">>>>>>>>>> SEND Data: " + data);
	}
	
	public void sendKeepAlive() {
		
		ByteArrayOutputStream commandStream = new ByteArrayOutputStream();
		// Reply to a KeepAliveEvent seen in handleResponse: the two ints 900 and 1000.
		writeInt(commandStream, 900);
		writeInt(commandStream, 1000);
		sendBuffered(commandStream, errorCallback);
		Log.out("VcsControlClient", ">>>>>>>>>> SEND KeepAliveEvent Command: 900");
	}
	
}
