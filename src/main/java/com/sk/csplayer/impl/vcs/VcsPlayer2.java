/*
 * Implements the VCS player. start derives a route mode and calls tryStartSession, which walks the
 * routes offered by RouteManager, opens a VcsSessionHandler on the first one that connects, and
 * sends the request XML with a session id added. Status moves from STOP to LOADING, then to PLAY
 * or back to STOP, and each real change is passed to the listener. Key events and commands are
 * forwarded to the session only while it exists, and keys only in PLAY. The callback is static, so
 * one instance is shared by every player, and the session handler reads it to tune after a
 * successful connect.
 */
package com.sk.csplayer.impl.vcs;

import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.OnCsPlayerListener;
import com.sk.csplayer.VcsCallback;
import com.sk.csplayer.impl.CsClient;
import com.sk.csplayer.impl.CsListener;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsrClient;
import com.sk.csplayer.impl.common.KeyConverter;
import com.sk.csplayer.impl.common.RouteManager;
import com.sk.csplayer.impl.utils.Log;

public class VcsPlayer2 implements CsPlayer {
	
	private static VcsCallback globalCallback;
	private String playerName;
	private int playerId;
	private int status;
	private OnCsPlayerListener listener;
	private CsClient activeSession;
	private CsListener sessionProvider;
	
	public String csrId;
	public int csrPort;
	private String timeStamp;
	
	public static void clearGlobalCallback() {
		globalCallback = null;
	}
	
	/**
	 * Every call is logged, but the listener hears only real changes, so a repeated stop reports
	 * STOP once.
	 */
	private void updateStatus(int newStatus) {
		Log.out(playerName, "status=" + Constants.statusToString(newStatus));
		if(status != newStatus) {
			status = newStatus;
			if(listener != null) {
				listener.onStatusChanged(status);
			}
		}
	}
	
	public static void setGlobalCallback(VcsCallback callback) {
		globalCallback = callback;
	}
	
	/**
	 * Returns true as soon as a socket connects, even when sendXml fails; in that case the status
	 * stays LOADING rather than PLAY.
	 */
	private boolean tryStartSession(int threadType, int ajbIndex, String request) {
		RouteManager routeSelector = RouteManager.getInstance();
		routeSelector.setAppId(-1);
		updateStatus(Constants.STATE_LOADING);
		
		while (routeSelector.tryNextRoute(getType(), csrId, csrPort)) {
			RouteManager.Route route = routeSelector.getRoute();
			String ip, sessionId;
			int port;
			// A non-direct route supplies its own address and an empty session id; a direct one
			// asks CSR for the address and the id.
			if (!route.direct) {
				ip = route.ip;
				port = route.port;
				sessionId = "";
			} else {
				CsrClient csrClient = new CsrClient();
				boolean requested = csrClient.requestRoute(route.name, route.priority, threadType);
				// A failed CSR request skips this route and the loop tries the next one.
				if (!requested) continue;
				
				CsrClient.CsrResponse csrData = csrClient.parseResponse();
				// A non-zero CSR result ends the whole attempt at once, without trying the
				// remaining routes.
				if (csrData.resultCode != 0) {
					updateStatus(Constants.STATE_STOP);
					return false;
				}
				ip = csrData.ip;
				port = csrData.port;
				sessionId = csrData.sessionId;
			}
			// A new handler is made for each route tried, so one whose connect fails is simply
			// replaced on the next pass.
			activeSession = new VcsSessionHandler(playerId);
			activeSession.setListener(sessionProvider);
			if (activeSession.connectAsync(ip, port)) {
				// The id becomes the last child of INTERFACE, e.g. "<INTERFACE><a/></INTERFACE>"
				// with id "7" becomes "<INTERFACE><a/><sessionId>7</sessionId></INTERFACE>".
				String content = request.replaceAll(
						"</INTERFACE>",
						"<sessionId>" + sessionId	+ "</sessionId></INTERFACE>");
				// sendXml returns true once the server has answered the status request, so keys go out.
				if (activeSession.sendXml(content)) {
					updateStatus(Constants.STATE_PLAY);
				}
				// The route that connected is cached under the thread type, which start passes as
				// the derived mode.
				routeSelector.cacheRoute(threadType, ip, port);
				return true;
			}
		}
		updateStatus(Constants.STATE_STOP);
		return false;
	}

	public static VcsCallback getGlobalCallback() {
		return globalCallback;
	}

	public void resetSession() {
		// activeSession is set whenever the status is PLAY, because only tryStartSession sets PLAY
		// and stop nulls the session as it sets STOP.
		if(status == Constants.STATE_PLAY) {
			activeSession.sendDeviceInfo();
		}
	}

	public void checkDestoryTextureView() {
		
	}

	public void clearScreen() {
		
	}

	public String getCloudVersion() {
		return null;
	}

	public int getStatus() {
		return status;
	}

	public String getTimeStamp() {
		return timeStamp;
	}
	
	public int getType() {
		return TYPE_VCS;
	}

	public boolean isVisible() {
		return true;
	}

	public void pause() {
		
	}

	public void removeCallback() {
		clearGlobalCallback();
	}

	public boolean resume(String appid, String operation, String request) {
		return false;
	}

	public void sendCommand(String command) {
		if(activeSession != null) {
			activeSession.sendCommand(command);
			return;
		}
	}

	public boolean sendKeyEvent(int state, int keyCode) {
		Log.out(playerName, state + " " + keyCode);			
		// Keys are dropped while loading or stopped, and key codes that KeyConverter cannot map
		// are rejected with false.
		if (status != Constants.STATE_PLAY) {
			Log.out(playerName, "sendKeyEvent skip current status : "	+ Constants.statusToString(status));
			return false;
		}
		
		int convertedKeyCode = KeyConverter.getServerKeyCode(keyCode);
		if(convertedKeyCode==-1) {
			Log.err(playerName, "#### ERROR Key convert failed! code=" + keyCode);
			return false;
		}
		
		int command; 
		switch ( state )
		{
		case KEY_DOWN:
			command = Constants.REQ_KEY_DOWN;
			break;
		case KEY_UP:
			// 1000 is the release command that the session handler's key filter matches on.
			command = 1000;
			break;
		default:
			// States other than press and release are accepted but nothing is sent.
			return true;
		}
		
		activeSession.processPacket(command, convertedKeyCode);
		
		return true;
	}

	public void setCallback(VcsCallback callback) {
		setGlobalCallback(callback);
		
	}

	public void setCsrInfo(String csrId, int csrPort) {
		this.csrId = csrId;
		this.csrPort = csrPort;
	}

	public void setFrameRendering(boolean enable) {
		
	}

	public void setOnCsPlayerListener(OnCsPlayerListener listener) {
		this.listener = listener;
	}

	public void setSurface(Object surface) {
		
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setVisible(boolean visible) {
		
	}

	public boolean start(String appid, String operation, String request) {
		// The player must be stopped first, so a second start during LOADING or PLAY is refused.
		if( status!=Constants.STATE_STOP ) {
			Log.out(playerName, "Player already started");
			return false;
		}
		int currentMode = RouteManager.getInstance().getMode(); 
		// Outside LIVE mode the mode is shifted by appid; e.g. mode 3 with appid "3" becomes 15
		// when cssIp is non-empty and 13 otherwise, appid "4" gives 14, and any other appid leaves
		// 3.
		if( !Environment.modeSet.equalsIgnoreCase("LIVE") ) {
			// appid is parsed outside the try block, so a non-numeric appid throws from start,
			// while a non-numeric operation is caught below and yields false.
			if( Integer.parseInt(appid)==currentMode ) {
				currentMode += Environment.cssIp.length()>0 ? 12 : 10;
			} else if( Integer.parseInt(appid)==currentMode + 1 ) {
				currentMode += 11;
			}
		}
		
		boolean result = false;
		try {
			result = tryStartSession( currentMode, Integer.parseInt(operation), request);
		} catch( Exception e ) {
			Log.err(playerName, e.toString());
		}
		return result;
	}

	public void stop() {
		try {
			// The session is closed only when not already stopped; if close throws, the trace is
			// printed and the status is still set to STOP.
			if( status != Constants.STATE_STOP && activeSession!=null ) {
				activeSession.close();
				activeSession = null;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		updateStatus(Constants.STATE_STOP);
	}
	
	public String toString() {
		return playerName + "{" + ", Id=" + playerId + ", Status=" + status + '}';
	}
	
	
}
