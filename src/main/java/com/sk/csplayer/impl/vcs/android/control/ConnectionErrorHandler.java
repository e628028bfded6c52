/*
 * Adapts the error callback to a control connection: any reported error fails that connection with
 * code 50002 and a null third argument.
 */
package com.sk.csplayer.impl.vcs.android.control;

import com.sk.csplayer.impl.ErrorCallback;

class ConnectionErrorHandler implements ErrorCallback {
	
	private final ControlConnection connection;
	
	ConnectionErrorHandler(ControlConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void onError() {
		ControlConnection.fail(connection, 50002, null);
	}
}
