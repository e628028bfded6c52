/*
 * Implements CsPlayer for ICS. start parses the channel as an app id and runs connect, which walks
 * RouteManager routes. A direct route first asks a CSR server for the address and session id. The
 * player then opens the IcsConnection control link, sends the XML command carrying the session id
 * and waits on lock for a response, then opens IcsImageClient and waits again. stop sets a
 * volatile flag that connect checks between steps, then runs teardown on a new thread. The static
 * accessors at the end give other classes in the package access to the lock, the responded flag,
 * status, errors and teardown.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.OnCsPlayerListener;
import com.sk.csplayer.VcsCallback;
import com.sk.csplayer.impl.CsClient;
import com.sk.csplayer.impl.CsListener;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsrClient;
import com.sk.csplayer.impl.common.KeyConverter;
import com.sk.csplayer.impl.common.RouteManager;
import com.sk.csplayer.impl.ics.renderer.AndroidRenderManager;
import com.sk.csplayer.impl.ics.renderer.ImageDrawingThread;
import com.sk.csplayer.impl.utils.Log;

public class IcsPlayer
  implements CsPlayer
{
  private String tag;
  private int playerId;
  private int type;
  /**
   * Holds a Constants STATE_ value; after construction, only notifyStatus changes it.
   */
  private int status;
  
  @Override
  public void setTimeStamp(String timeStamp)
  {
    this.timeStamp = timeStamp;
  }
  
  @Override
  public String getTimeStamp()
  {
    return this.timeStamp;
  }
  
  @Override
  public String getCloudVersion()
  {
    return "6.0.4.1";
  }
  
  private int serverPort;
  private String serverAddress;
  /**
   * csrInfo and csrFlag are passed to RouteManager.tryNextRoute when choosing routes.
   */
  public String csrInfo;
  public int csrFlag;
  private String timeStamp;
  private OnCsPlayerListener listener;
  private CsClient connection;
  private IcsImageClient imageClient;
  private ImageDrawingThread renderer;
  private SurfaceFactory renderManager;
  /**
   * Monitor on which connect waits for the control and image responses; it is reached from outside
   * through getLock.
   */
  private Object lock;
  /**
   * connect clears this before each wait and checks it afterwards; it is set from outside through
   * setResponded.
   */
  private boolean responded;
  /**
   * Session id from the CSR reply; it is empty for non-direct routes and is inserted into the XML
   * command.
   */
  private String responseSessionId;
  private String sessionId;
  private boolean destroyed = false;
  
  /**
   * The three callbacks are created once and attached to every client that createClients builds.
   */
  public IcsPlayer(int id, int type)
  {
    this.status = Constants.STATE_STOP;
    this.listener = null;
    
    this.lock = new Object();
    
    this.responded = false;
    
    this.responseSessionId = "";
    
    this.sessionId = "";
    
    this.destroyed = false;
    
    this.stopRequested = false;
    
    this.setupCallback = new PlayerSetupCallback(this);
    
    this.csListener = new IcsPlayerEventListener(this);
    
    this.imageCallback = new ImageEventListener(this);
    
    setIds(id, type);
  }
  
  private void setIds(int id, int type)
  {
    this.playerId = id;
    this.tag = Log.formatTag(this, this.playerId);
    this.type = type;
  }
  
  public void markDestroyed()
  {
    this.destroyed = true;
  }
  
  @Override
  public void setOnCsPlayerListener(OnCsPlayerListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public boolean resume(String channel, String channelName, String token)
  {
    Log.out(this.tag, "resume : " + channel + " " + channelName + " " + token);
    // Only a paused player resumes; start itself also accepts STOP.
    if (this.status != Constants.STATE_PAUSE) {
      return false;
    }
    return start(channel, channelName, token);
  }
  
  @Override
  public void setFrameRendering(boolean frameRendering) {}
  
  @Override
  public void sendCommand(String command)
  {
    // Commands are dropped only in STOP and PAUSE, so they still pass during LOADING.
    if ((this.status == Constants.STATE_STOP) || (this.status == Constants.STATE_PAUSE))
    {
      Log.out(this.tag, "sendCommand skip current status : " + Constants.statusToString(this.status));
      
      return;
    }
    if (this.connection != null) {
      this.connection.sendCommand(command);
    }
  }
  
  @Override
  public void setCallback(VcsCallback callback) {}
  
  @Override
  public void setVisible(boolean isVisible)
  {
    if (this.renderManager == null) {
      return;
    }
    this.renderManager.getScreen().setVisible(isVisible);
  }
  
  @Override
  public boolean isVisible()
  {
    if (this.renderManager == null) {
      return false;
    }
    return this.renderManager.getScreen().isVisible();
  }
  
  @Override
  public void setCsrInfo(String csrInfo, int csrInfoStatus)
  {
    this.csrInfo = csrInfo;
    this.csrFlag = csrInfoStatus;
  }
  
  public void createRenderManager()
  {
    Log.out(this.tag, "createRenderManager : " + this.renderManager);
    // Does nothing if a render manager exists; removeScreen clears it so the next call builds a
    // new one.
    if (this.renderManager != null) {
      return;
    }
    int screenWidth = Environment.screenWidth;
    int screenHeight = Environment.screenHeight;
    
    // The last argument is true only for players of type TYPE_ICS_BK.
    this.renderManager = new AndroidRenderManager(screenWidth, screenHeight, this.type == TYPE_ICS_BK);
  }
  
  @Override
  public void setSurface(Object obj) {}
  
  /**
   * Each loop pass tries one route: continue moves to the next route, and return true means both
   * links answered. Once routes run out, it releases the clients, removes the screen, reports
   * ICS_CONNECTION_ERROR and sets STOP. An early return on destroy or stop does not notify STOP.
   */
  private boolean connect(int appId, String channel, String command)
  {
    RouteManager routeManager = RouteManager.getInstance();
    routeManager.setAppId(appId);
    
    notifyStatus(Constants.STATE_LOADING);
    while (routeManager.tryNextRoute(getType(), this.csrInfo, this.csrFlag))
    {
      this.responseSessionId = "";
      
      // Clients left from a failed attempt are closed and nulled, so createClients builds fresh
      // ones for this route.
      releaseResources();
      
      RouteManager.Route route = routeManager.getRoute();
      if (this.destroyed)
      {
        Log.out(this.tag, "Player destroyed skip connect");
        return false;
      }
      if (this.stopRequested) {
        return false;
      }
      if (route.direct)
      {
        CsrClient csrClient = new CsrClient();
        if (!csrClient.requestRoute(route.name, route.priority, appId)) {
          continue;
        }
        // Result 0 tries the next route, and 1 means the error and STOP are already reported.
        // Result 2 has no case, so it leaves the switch and continues with the received address.
        switch (applyResponse(csrClient, route.priority, appId))
        {
        case 0: 
          continue;
        case 1: 
          return false;
        }
      }
      else
      {
        // A non-direct route supplies the address itself and carries no session id.
        this.serverAddress = route.ip;
        this.serverPort = route.port;
        
        this.responseSessionId = "";
      }
      if (this.destroyed)
      {
        Log.out(this.tag, "Player destroyed skip connect");
        return false;
      }
      if (this.stopRequested) {
        return false;
      }
      createClients();
      // The lock is held from before sendXml until wait starts, so any responder that synchronizes
      // on lock cannot notify before this thread is waiting.
      synchronized (this.lock)
      {
        if (!this.connection.connectAsync(this.serverAddress, this.serverPort)) {
          continue;
        }
        // insert the session id just before the closing INTERFACE tag
        int pos = command.indexOf("</INTERFACE>");
        String cmd = command.substring(0, pos) + "<sessionId>" + this.responseSessionId + "</sessionId>" + "</INTERFACE>";
        
        this.connection.sendXml(cmd);
        
        this.responded = false;
        try
        {
          // The timeout is 1000 ms when the app is the main app and the channel is "0", and 4000
          // ms otherwise. An interrupt is swallowed and handled like a timeout.
          this.lock.wait(appId == Environment.mainAppId && channel.equalsIgnoreCase("0") ? 1000L : 4000L);
        }
        catch (InterruptedException e1) {}
        if (!this.responded) {
          continue;
        }
      }
      if (this.destroyed)
      {
        Log.out(this.tag, "Player destroyed skip connect");
        return false;
      }
      if (this.stopRequested) {
        return false;
      }
      synchronized (this.lock)
      {
        // The image client uses the same address and port and gets a 1000 ms wait.
        if (!this.imageClient.connectAsync(this.serverAddress, this.serverPort)) {
          continue;
        }
        this.responded = false;
        try
        {
          this.lock.wait(1000L);
        }
        catch (InterruptedException e1) {}
        if (!this.responded) {
          continue;
        }
      }
      if (this.destroyed)
      {
        Log.out(this.tag, "Player destroyed skip connect");
        return false;
      }
      if (this.stopRequested) {
        return false;
      }
      if (appId == Environment.mainAppId) {
        // Only a successful route for the main app is cached.
        routeManager.cacheRoute(appId, this.serverAddress, this.serverPort);
      }
      return true;
    }
    releaseResources();
    
    removeScreen();
    
    notifyError(ErrorCode.ICS_CONNECTION_ERROR, "");
    notifyStatus(Constants.STATE_STOP);
    
    return false;
  }
  
  // 0: try the next route, 1: failed, 2: server address received
  private int applyResponse(CsrClient client, int csrInfo, int appId)
  {
    CsrClient.CsrResponse response = client.parseResponse();
    if (response.resultCode != 0)
    {
      // Exactly one redirect is followed: the request is repeated at redirectIp, and
      // handleResponse treats a second redirect as 0, the next route.
      if (response.resultCode == ErrorCode.ROUTE_TO_ANOTHER_CSR)
      {
        if (!client.requestRoute(response.redirectIp, csrInfo, appId)) {
          return 0;
        }
        return handleResponse(client, csrInfo, appId);
      }
      // Any other nonzero result is fatal for this start and is reported with the server's info
      // message.
      notifyError(response.resultCode, response.infoMessage);
      notifyStatus(Constants.STATE_STOP);
      return 1;
    }
    this.serverAddress = response.ip;
    this.serverPort = response.port;
    this.responseSessionId = response.sessionId;
    return 2;
  }
  
  /**
   * Interprets the reply like applyResponse but never follows a redirect.
   */
  private int handleResponse(CsrClient client, int csrInfo, int appId)
  {
    CsrClient.CsrResponse response = client.parseResponse();
    if (response.resultCode != 0)
    {
      if (response.resultCode == ErrorCode.ROUTE_TO_ANOTHER_CSR) {
        return 0;
      }
      notifyError(response.resultCode, response.infoMessage);
      notifyStatus(Constants.STATE_STOP);
      return 1;
    }
    this.serverAddress = response.ip;
    this.serverPort = response.port;
    this.responseSessionId = response.sessionId;
    return 2;
  }
  
  private void startRenderer()
  {
    // At most one live drawing thread is kept; a finished one is replaced by a new thread.
    if ((this.renderer != null) && (this.renderer.isAlive())) {
      return;
    }
    this.renderer = new ImageDrawingThread(this.renderManager);
    this.renderer.setImageId(this.playerId);
    this.renderer.start();
  }
  
  @Override
  public void checkDestoryTextureView()
  {
    // With no renderer there is nothing to tear down, so deletion completes at once; otherwise it
    // runs on a separate thread.
    if (this.renderer == null)
    {
      Log.out(this.tag, "Delete Complete1");
      notifyStatus(Constants.STATE_DELETE_COMPLETE);
      return;
    }
    new Thread(new PlayerDeleteRunnable(this)).start();
  }
  
  @Override
  public void clearScreen()
  {
    if (this.renderer != null) {
      this.renderer.queueClear();
    }
  }
  
  /**
   * Closes both clients and detaches their callbacks, then nulls both fields.
   */
  private synchronized void releaseResources()
  {
    if (this.connection != null)
    {
      this.connection.close();
      this.connection.setListener(null);
    }
    if (this.imageClient != null)
    {
      this.imageClient.close();
      this.imageClient.setImageCallback(null);
      this.imageClient.setSetupCallback(null);
    }
    this.connection = null;
    this.imageClient = null;
  }
  
  private void createClients()
  {
    if (this.connection == null)
    {
      this.connection = new IcsConnection(this.playerId);
      this.connection.setListener(this.csListener);
    }
    if (this.imageClient == null)
    {
      this.imageClient = new IcsImageClient(this.playerId, this.type);
      this.imageClient.setImageCallback(this.imageCallback);
      this.imageClient.setSetupCallback(this.setupCallback);
    }
  }
  
  private synchronized void stopPlayer()
  {
    if (this.status == Constants.STATE_STOP)
    {
      Log.out(this.tag, "Player already stopped");
      return;
    }
    // While LOADING without a stop request, STOP is not notified here and the status stays
    // LOADING. The screen and clients are still released.
    if ((this.status != Constants.STATE_LOADING) || (this.stopRequested)) {
      notifyStatus(Constants.STATE_STOP);
    }
    removeScreen();
    
    releaseResources();
  }
  
  /**
   * The method is synchronized, so it holds the player monitor for the whole of connect;
   * stopPlayer, also synchronized, blocks until connect returns.
   */
  @Override
  public synchronized boolean start(String channel, String channelName, String token)
  {
    if (this.destroyed)
    {
      Log.out(this.tag, "Player destroyed skip start");
      return false;
    }
    if ((this.status != Constants.STATE_STOP) && (this.status != Constants.STATE_PAUSE))
    {
      Log.out(this.tag, "Player already started");
      return false;
    }
    // stopRequested is volatile and set by stop without the monitor, so a connect in progress sees
    // it at its next check.
    this.stopRequested = false;
    try
    {
      int appId = Integer.parseInt(channel);
      // channelName becomes connect's channel, and token is the XML command that receives the
      // session id.
      return connect(appId, channelName, token);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.err(this.tag, e.toString());
      releaseResources();
      notifyStatus(Constants.STATE_STOP);
      // After a requested stop, the failure sets STOP but reports no error.
      if (!this.stopRequested) {
        notifyError(ErrorCode.ICS_CONNECTION_ERROR, "");
      }
      return false;
    }
  }
  
  @Override
  public void stop()
  {
    Log.out(this.tag, "stop");
    this.stopRequested = true;
    new Thread(new PlayerInitRunnable(this)).start();
  }
  
  @Override
  public void removeCallback() {}
  
  private void removeScreen()
  {
    if (this.renderer != null) {
      // Only queues the destroy; the renderer field stays set, and startRenderer replaces it once
      // it is no longer alive.
      this.renderer.queueDestroy();
    }
    Log.out(this.tag, "removeScreen " + this.renderManager);
    this.renderManager = null;
  }
  
  @Override
  public void pause()
  {
    Log.out(this.tag, "pause");
    
    // Only the network clients are released; the screen and renderer survive, so resume can
    // restart from PAUSE.
    releaseResources();
    
    notifyStatus(Constants.STATE_PAUSE);
  }
  
  @Override
  public int getStatus()
  {
    return this.status;
  }
  
  @Override
  public int getType()
  {
    return this.type;
  }
  
  @Override
  public boolean sendKeyEvent(int action, int keyCode)
  {
    if (this.status != Constants.STATE_PLAY)
    {
      Log.out(this.tag, "sendKeyEvent skip current status : " + Constants.statusToString(this.status));
      
      return false;
    }
    int ics_key = KeyConverter.getServerKeyCode(keyCode);
    // KeyConverter returns -1 for a key with no server mapping.
    if (ics_key == -1)
    {
      Log.err(this.tag, "#### Key convert error, check key table code : " + keyCode);
      return false;
    }
    Log.out(this.tag, "keyConvert : " + keyCode + " >> " + ics_key);
    // key down and key up map to the server's key event commands
    int event;
    if (action == KEY_DOWN) {
      event = Constants.REQ_KEY_DOWN;
    } else if (action == KEY_UP) {
      event = Constants.REQ_KEY_UP;
    } else {
      // An action other than KEY_DOWN or KEY_UP is sent as the command code unchanged.
      event = action;
    }
    return this.connection.processPacket(event, ics_key);
  }
  
  public void sendPendingCommand()
  {
    if (this.status != Constants.STATE_PLAY) {
      return;
    }
    if (this.connection != null) {
      this.connection.sendDeviceInfo();
    }
  }
  
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  public String getServerAddress()
  {
    // Address and port are hidden (empty or 0) unless the player is in PLAY.
    if (this.status == Constants.STATE_PLAY) {
      return this.serverAddress;
    }
    return "";
  }
  
  public int getServerPort()
  {
    if (this.status == Constants.STATE_PLAY) {
      return this.serverPort;
    }
    return 0;
  }
  
  private void notifyStatus(int status)
  {
    Log.out(this.tag, "notifyStatus : " + Constants.statusToString(status));
    this.status = status;
    if (this.listener != null) {
      this.listener.onStatusChanged(status);
    }
  }
  
  private void notifyError(int errorCode, String msg)
  {
    // a disconnect error is not reported once the player has stopped
    if ((this.status == Constants.STATE_STOP) && (errorCode == ErrorCode.SOCKET_READ_ERROR)) {
      Log.out(this.tag, "Skip notifyError : " + errorCode);
    } else {
      Log.out(this.tag, "notifyError code : " + errorCode + " message : " + msg);
      
      (new Thread(new PlayerErrorRunnable(this, errorCode, msg))).start();
    }
  }
  
  @Override
  public String toString()
  {
    return this.tag + "{" + Integer.toHexString(hashCode()) + ", Id=" + this.playerId + ", Status=" + this.status + '}';
  }
  
  /**
   * The static accessors below let other classes in this package reach private state and steps of
   * a given player.
   */
  static void stopInternal(IcsPlayer player)
  {
    player.stopPlayer();
  }
  
  static void notifyStatusOf(IcsPlayer player, int status)
  {
    player.notifyStatus(status);
  }
  
  static void notifyErrorOf(IcsPlayer player, int errorCode, String msg)
  {
    player.notifyError(errorCode, msg);
  }
  
  static OnCsPlayerListener getListener(IcsPlayer player)
  {
    return player.listener;
  }
  
  static Object getLock(IcsPlayer player)
  {
    return player.lock;
  }
  
  static boolean isStopRequested(IcsPlayer player)
  {
    return player.stopRequested;
  }
  
  static boolean setResponded(IcsPlayer player, boolean responded)
  {
    player.responded = responded;
    // Returns the value just stored.
    return responded;
  }
  
  static int getStatusOf(IcsPlayer player)
  {
    return player.status;
  }
  
  static String getTag(IcsPlayer player)
  {
    return player.tag;
  }
  
  static IcsImageClient getImageClient(IcsPlayer player)
  {
    return player.imageClient;
  }
  
  static ImageDrawingThread getRenderer(IcsPlayer player)
  {
    return player.renderer;
  }
  
  static void createRenderer(IcsPlayer player)
  {
    player.startRenderer();
  }
  
  static SurfaceFactory getRenderManager(IcsPlayer player)
  {
    return player.renderManager;
  }
  
  private IcsImageClient.SetupCallback setupCallback;
  
  private CsListener csListener;
  
  private IcsImageClient.ImageCallback imageCallback;
  /**
   * Volatile, so writes from the thread that runs stop are seen by the thread running connect.
   */
  private volatile boolean stopRequested = false;
}
