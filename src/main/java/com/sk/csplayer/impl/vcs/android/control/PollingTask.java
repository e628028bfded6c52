package com.sk.csplayer.impl.vcs.android.control;

class PollingTask implements Runnable {
	private final ControlConnection connection;
	private boolean pending;

	PollingTask(ControlConnection connection) {
		this.connection = connection;
		pending = false;
	}

	@Override
	public void run() {
		// once a poll reports pending data, keep sending it until the connection stops
		while (ControlConnection.isRunning(connection)) {
			// pending is never cleared, so after the first true poll, every later loop only sends.
			if (pending)
				ControlConnection.sendPending(connection);
			else
				pending = ControlConnection.pollOnce(connection);
		}
	}
}
