/*
 * Builds and sends the disconnect request for a VcsControlClient on whatever thread runs it. The
 * request is the disconnect command code followed by the device MAC wrapped in braces, and it goes
 * to sendAsync with no callback. Any exception is only logged, and the finally block notifies the
 * client's monitor either way, so a waiting close() is released on failure as well as on success.
 */
package com.sk.csplayer.impl.vcs.android.control;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.socket.SocketClient;
import com.sk.csplayer.impl.utils.Log;

import java.io.ByteArrayOutputStream;

class HandshakeTask implements Runnable{
	private final VcsControlClient controlClient;
	
	HandshakeTask (VcsControlClient controlClient){ 
		this.controlClient = controlClient;
	}
	
	@Override
	public void run() {
		
		try {  
			ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
			SocketClient.writeInt(requestStream, Constants.REQ_DISCONNECT_COMMAND);
			
			String xmlDevice = "{" + CsManagerImpl.getDeviceData().macAddress + "}";
			SocketClient.writeString(requestStream, xmlDevice);
			controlClient.sendAsync(requestStream.toByteArray(), null);
			Log.out("VcsControlClient", ">>>>>>>>>> SEND Command: 2010");
		} catch (Exception e) {
			Log.logError("VcsControlClient", e);
		} finally{
			// wake up a close() waiting for this command to go out
			synchronized (VcsControlClient.getMonitor(controlClient)) {
				VcsControlClient.getMonitor(controlClient).notify();
			}
		}		
	}
}
