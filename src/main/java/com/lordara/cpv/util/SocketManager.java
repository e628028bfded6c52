/*
 * Maintains a pool of pre-opened TCP connections for registered host and port pairs. Hosts are
 * held in three parallel vectors (address, port, plugin name) that must stay index-aligned, and
 * addHost and removeHost edit them under the class lock. The thread started by startPool wakes
 * every 1.5 seconds. It discards pooled entries that are neither connecting nor valid, then starts
 * new connection attempts to bring each host up to socketPoolSize. getSocket takes a valid pooled
 * socket for the address when one exists, and otherwise connects directly.
 */
package com.lordara.cpv.util;

import com.lordara.core.INISAFECore;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class SocketManager extends SafeThread {
	/**
	 * Index i of hosts, ports and plugins together describes one registered endpoint.
	 */
	private static Vector hosts = new Vector();
	private static Vector ports = new Vector();
	private static Vector plugins = new Vector();
	
	private static Vector sockets = new Vector();

	/**
	 * In seconds, and read on every validity check, so changing it also affects connections
	 * already pooled.
	 */
	public static int socketAliveTime = 20;
	public static int socketPoolSize = 5;
	
	private static SocketManager manager = null;
	protected boolean stop = false;
	
	/**
	 * Drops every registered host and every pooled entry at once; used when an edit of the
	 * parallel vectors fails.
	 */
	private static void resetPools() {
		hosts = new Vector();
		ports = new Vector();
		plugins = new Vector();
		
		sockets = new Vector();
	}
	
	/**
	 * A host and port already registered is ignored, and the existing entry keeps its plugin name.
	 */
	public static synchronized void addHost(String ipAddr, int port, String plugin) {
		for ( int i = 0 ; i < hosts.size() ; i++ ) {
			try {
				if ( ipAddr.equals( (String)hosts.elementAt(i) ) &&
						(ports.size() > 0) && (((Integer)ports.elementAt(i)).intValue() == port)	) {
					return;
				}
			} catch ( Exception e ) {
				INISAFECore.CoreLogger(INISAFECore.WARN, "addHost : " + e.toString());
			}
		}
		
		hosts.addElement(ipAddr);
		ports.addElement(new Integer(port));
		plugins.addElement(plugin);
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "Socket Pool 추가 - " + ipAddr +":"+port+", plugin : " + plugin);
	}
	
	/**
	 * Locks only the sockets vector. The matching entry is removed before its socket is taken, so
	 * the sweeper cannot count or destroy it meanwhile.
	 */
	public static Socket getSocket(String ipAddr, int port) throws IOException {
		synchronized ( sockets ) {
			try {
				int size = sockets.size();
				INISAFECore.CoreLogger(INISAFECore.DEBUG, "현재 소켓 풀 객체 수 : " + size);
				for ( int i = 0 ; i < size ; i++ ) {
					ConnectionInfo info = (ConnectionInfo)sockets.elementAt(i);
					if ( info.getIPAddr().equals(ipAddr) && (info.getPort() == port) &&
							info.isValid() ) {
						try {
							sockets.removeElementAt(i);
							Socket socket = info.getSocket();
							if ( null != socket ) {
								INISAFECore.CoreLogger(INISAFECore.DEBUG, "소켓 풀에서 소켓 얻기 성공!!");
								return socket;
							}
						} catch ( Exception e2 ) {
						}
					}
				}
			} catch ( Exception e ) {
			}
		}
		// Runs when no valid pooled socket matched. Linger is turned off, so this socket closes
		// gracefully, unlike the pooled ones.
		Socket socket = new Socket(ipAddr, port);
		socket.setSoLinger(false, 0);
		return socket;
	}
	
	public static int getSocketAliveTime() {
		return socketAliveTime;
	}
	
	/**
	 * Counts entries still connecting as well as valid ones.
	 */
	public static int getSocketCount() {
		return sockets.size();
	}

	public static int getSocketPoolSize() {
		return socketPoolSize;
	}

	/**
	 * Removes every entry for the plugin, scanning backwards so removals do not skip entries. Any
	 * error resets all pools.
	 */
	public static synchronized void removeHost(String plugin) {
		for ( int i = plugins.size()-1 ; i >= 0 ; i-- ) {
			try {
				if ( plugin.equals(plugins.elementAt(i)) && (hosts.size() > 0) &&
						(ports.size() > 0) ) {
					String host = (String)hosts.elementAt(i);
					int port = ((Integer)ports.elementAt(i)).intValue();
					
					hosts.removeElementAt(i);
					ports.removeElementAt(i);
					plugins.removeElementAt(i);
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "Socket Pool 제거 - " + host +":"+port+", plugin : " + plugin);
				}
			} catch ( Exception e ) {
				INISAFECore.CoreLogger(INISAFECore.WARN, "removeHost : " + e.toString());
				resetPools();
			}
		}
	}
	
	/**
	 * Removes only the first entry matching the host and port.
	 */
	public static synchronized void removeHost(String ipAddr, int port) {
		for ( int i = 0 ; i < hosts.size() ; i++ ) {
			try {
				if ( ipAddr.equals( (String)hosts.elementAt(i) ) 
						&& ((Integer)ports.elementAt(i)).intValue() == port 	) {
					String plugin = (String)plugins.elementAt(i);
					hosts.removeElementAt(i);
					ports.removeElementAt(i);
					plugins.removeElementAt(i);
					INISAFECore.CoreLogger(INISAFECore.DEBUG, "Socket Pool 제거 - " + ipAddr +":"+port+", plugin : " + plugin);
					
					return;
				}
			} catch ( Exception e ) {
				INISAFECore.CoreLogger(INISAFECore.WARN, "removeHost : " + e.toString());
				resetPools();
			}
		}
	}
	

	public static void setSocketAliveTime(int time) {
		socketAliveTime = time;
	}
	
	public static void setSocketPoolSize(int size) {
		socketPoolSize = size;
	}

	/**
	 * A running manager is flagged, given 1.5 seconds and interrupted before its replacement
	 * starts.
	 */
	public static void startPool() {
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
		manager = new SocketManager();
		manager.setName("Socket Manager");
		manager.stop = false;
		manager.start();		
	}
	
	public static void stopPool() {
		if ( null != manager )
			manager.stop = true;
		manager = null;
	}
	
	@Override
	public void run() {
		
		String host = null;
		int port = 0;
		int size = 0;

		while ( !stop ) {
			// Holding the class lock keeps addHost and removeHost from changing the parallel
			// vectors during a pass; the sockets lock nests inside it.
			synchronized( SocketManager.class ) {
				size = hosts.size();
				int[] cnts = new int[size];

				// The sweep runs inside this per-host loop, so when no hosts are registered, no
				// stale entries are discarded.
				for ( int i = 0 ; i < size ; i++ ) {
					host = (String)hosts.elementAt(i);
					port = ((Integer)ports.elementAt(i)).intValue();
					
					synchronized ( sockets ) {						
						for ( int j = sockets.size()-1 ; j >= 0 ; j-- ) {
							ConnectionInfo info = (ConnectionInfo)sockets.elementAt(j);
							// An entry still connecting (creationTime -1) or still valid counts
							// toward its host. A failed or expired one is closed and removed.
							if ( info.isReady() || info.isValid() ) {
								if ( null != info.getIPAddr() && info.getIPAddr().equals(host) 
										&& info.getPort() == port ) {
									cnts[i]++;
								}
							} else {
								info.destory();
								sockets.removeElementAt(j);
							}
						}
					}
				}
	
				// top up each host's pool to socketPoolSize connections
				for ( int i = 0 ; i < size ; i++ ) {
					host = (String)hosts.elementAt(i);
					port = ((Integer)ports.elementAt(i)).intValue();					
					// With a pool size of 5 and 3 live entries, 2 attempts start. If the count
					// already exceeds the size, the bound is negative and none start.
					for ( int j = 0 ; j < (socketPoolSize - cnts[i]) ; j++ ) {
						try {
							ConnectionInfo info = new ConnectionInfo(host, port);
							// The new entry reads as ready while it connects, so the next pass
							// counts it rather than opening a duplicate.
							info.init();
							sockets.addElement(info);
						} catch ( Exception e ) {
						}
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
