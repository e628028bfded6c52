/*
 * Keeps a shared list of registered SafeThreads, stops all of them at once on request, and runs
 * one sweeper thread. Every 1.5 seconds the sweeper drops entries whose threads have finished.
 * startManager replaces a running sweeper by raising its stop flag, waiting 1.5 seconds and
 * interrupting it, and then starts a new one.
 */
package com.lordara.cpv.util;

import java.util.Vector;

public class SafeThreadManager extends SafeThread {
	private static Vector threads = new Vector();
	private static SafeThreadManager manager = null;
	
	/**
	 * Checked once per pass, so a stop request can take up to one 1.5-second sleep to take effect.
	 */
	protected boolean stop = false;

	public static void addThread(SafeThread thread) {
		threads.add(thread);
	}

	/**
	 * Stops each listed thread with Thread.stop, ignoring any error, then empties the list.
	 */
	public static void allStop() {
		Thread thread = null;
		for ( int i = 0 ; i < threads.size() ; i++ ) {
			thread = (Thread)threads.elementAt(i);
			if ( null != thread ) {
				try {
					thread.stop();
				} catch ( Exception e ) {
				}
			}
		}
		threads.clear();
	}
	
	public static void startManager() {
		if ( null != manager ) {
			if (!manager.stop) {
				try {
					manager.stop = true;
					Thread.sleep(1500);
					manager.interrupt();
					manager = null;
				} catch ( Exception e ) {
				}
			}
		}
		manager = new SafeThreadManager();
		manager.setName("Safe Thread Manager");
		manager.stop = false;
		manager.start();
	}
	
	public static void stopManager() {
		if ( null != manager )
			manager.stop = true;
		manager = null;
	}
	
	@Override
	public void run() {
		Thread thread = null;
		while (!stop) {
			synchronized ( threads ) {
				// Scans backwards, so a removal does not shift the indexes still to be visited.
				for ( int i = threads.size()-1 ; i >= 0 ; i-- ) {
					thread = (Thread)threads.elementAt(i);
					if ( null != thread ) {
						if ( !thread.isAlive() )
							threads.removeElementAt(i);
					}
				}
			}
			try {
				sleep(1500);
			} catch ( Exception e ) {
			}
		}
	}
}
