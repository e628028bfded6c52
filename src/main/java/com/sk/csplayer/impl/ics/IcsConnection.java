/*
 * Speaks the ICS control protocol over a CsClient socket. Requests are built in a byte buffer with
 * writeInt and writeString and sent with sendBuffered, and replies are dispatched by command code
 * in handleResponse. A key-up request starts a per-client timer; a key-up or information reply
 * stops it, and if it fires first onTimeout reports a key-response timeout. Every error goes
 * through notifyError, which offsets low codes into the ICS range before the base class reports
 * them.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.impl.CsClient;
import com.sk.csplayer.impl.ErrorCallback;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.CsManagerImpl;
import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.utils.ByteUtils;
import com.sk.csplayer.impl.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IcsConnection
  extends CsClient
{
  public IcsConnection(int id)
  {
    super(id);
  }
  
  @Override
  protected void handleResponse(byte[] bytes, int command)
  {
    switch (command)
    {
    case Constants.RES_CONNECT_COMMAND: 
      // Fails when reading five bytes fails or when those bytes decode to a negative int; 2001
      // then reaches the base class as ICS_ERROR_START + 2001.
      if ((readBytes(bytes, 5) < 0) || (ByteUtils.bytesToInt(bytes) < 0)) {
        notifyError(2001);
      } else {
        setState(2);
      }
      break;
    case Constants.RES_CONNECT_COMMAND_ERROR: 
      // The code read here is discarded, and a fixed 2002 is reported in its place.
      readCommandCode();
      
      notifyError(2002);
      break;
    // The message is length-prefixed: a length is read first, and readString takes that many
    // characters.
    case 7001: 
      int errorLength = readCommandCode();
      String errorMsg = readString(errorLength);
      
      Log.err(this.tag, new StringBuffer().append("#### RES_ERROR_REPORT").append(errorMsg).toString());
      // the error code itself is reported below
    case Constants.REQ_CONNECT_COMMAND: 
    // Any command without its own case is reported with the command value itself as the error
    // code; for example, 7001 becomes ICS_ERROR_START + 7001 if it is below that start.
    default: 
      notifyError(command);
      break;
    case Constants.RES_INFORMATION_COMMAND: 
      int infoLength = readCommandCode();
      // An empty, negative or unreadable info message is dropped silently, without stopping the
      // key-up timer or calling the listener.
      if (infoLength <= 0) {
        return;
      }
      String msg = readString(infoLength);
      if ((msg == null) || (msg.length() == 0)) {
        return;
      }
      Log.out(this.tag, new StringBuffer().append("Infomation command length : ").append(infoLength).append(" ").append(msg).toString());
      
      // An information reply counts as the answer to a pending key-up, so its timeout timer is
      // stopped.
      if (IcsTimers.isKeyUpTimerRunning(this.clientId)) {
        IcsTimers.stopKeyUpTimer(this.clientId);
      }
      if (this.listener != null) {
        // The info text goes to the listener's onCommandReceived, not to an error path.
        this.listener.onCommandReceived(msg);
      }
      break;
    case Constants.RES_KEY_UP: 
      // Stopping the timer here prevents onTimeout from reporting ICS_KEY_RESPONSE_TIMEOUT for
      // this key-up.
      IcsTimers.stopKeyUpTimer(this.clientId);
    }
  }
  
  // error codes below 30000 are moved into the 30000 range
  @Override
  protected void notifyError(int errorCode)
  {
    if (errorCode < ErrorCode.ICS_ERROR_START) {
      // Codes at or above ICS_ERROR_START pass unchanged, so a code already in range is never
      // offset twice.
      errorCode += ErrorCode.ICS_ERROR_START;
    }
    super.notifyError(errorCode);
  }
  
  /**
   * Sends the command and the server key code as two ints, adding a third int for key-up. It
   * returns true only when sendBuffered returns 0; a send failure reports SOCKET_SEND_ERROR and
   * falls through to the final return false.
   */
  @Override
  public boolean processPacket(int command, int keyCode)
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try
    {
      writeInt(buffer, command);
      writeInt(buffer, keyCode);
      if (command == Constants.REQ_KEY_UP)
      {
        // The millisecond clock is cast to int, keeping only its low 32 bits, so the value can be
        // negative.
        int th = (int)System.currentTimeMillis();
        writeInt(buffer, th);
        
        IcsTimers.startKeyUpTimer(this.clientId, this.timeoutListener);
      }
      if (sendBuffered(buffer, this.errorCallback) != 0)
      {
        notifyError(ErrorCode.SOCKET_SEND_ERROR);
      }
      else {
        return true;
      }
    }
    catch (Exception e)
    {
      // An exception returns false without calling notifyError.
      e.printStackTrace();
      
      return false;
    }
    finally
    {
      try
      {
        buffer.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return false;
  }
  
  @Override
  public boolean sendXml(String msg)
  {
    // The device id is the MAC address wrapped in braces, for example "{aa:bb}".
    String deviceId = new StringBuffer().append("{").append(CsManagerImpl.getDeviceData().macAddress).append("}").toString();
    
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    
    // The wire order is the command code, three zero ints, the device id and then the XML message.
    writeInt(buffer, Constants.REQ_CONNECT_COMMAND);
    
    writeInt(buffer, 0);
    
    writeInt(buffer, 0);
    
    writeInt(buffer, 0);
    
    writeString(buffer, deviceId);
    
    writeString(buffer, msg);
    
    Log.out(this.tag, new StringBuffer().append(">>>> SEND ").append(Constants.commandToString(Constants.REQ_CONNECT_COMMAND)).append("(").append(Constants.REQ_CONNECT_COMMAND).append(") ").append(msg).toString());
    // A nonzero return from sendBuffered means failure.
    if (sendBuffered(buffer, this.errorCallback) != 0)
    {
      Log.out(this.tag, new StringBuffer().append("#### ERROR ").append(Constants.commandToString(Constants.REQ_CONNECT_COMMAND)).append(" send failed!").toString());
      
      notifyError(ErrorCode.SOCKET_SEND_ERROR);
      
      return false;
    }
    return true;
  }
  
  @Override
  public boolean connectAsync(String addr, int port)
  {
    boolean rc = super.connectAsync(addr, port);
    if (!rc) {
      // A failed connect is reported here, so callers receive both the false return and the error.
      notifyError(ErrorCode.ICS_CONNECTION_ERROR);
    }
    return rc;
  }
  
  @Override
  public int close()
  {
    // The timer is stopped first so that it cannot fire onTimeout for a connection that is being
    // closed.
    IcsTimers.stopKeyUpTimer(this.clientId);
    
    return super.close();
  }
  
  @Override
  public void sendDisconnect()
  {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    
    Log.out(this.tag, new StringBuffer().append(">>>> SEND ").append(Constants.commandToString(Constants.REQ_DISCONNECT_COMMAND)).append("(").append(Constants.REQ_DISCONNECT_COMMAND).append(")").toString());
    
    writeInt(buffer, Constants.REQ_DISCONNECT_COMMAND);
    writeString(buffer, new StringBuffer().append("{").append(CsManagerImpl.getDeviceData().macAddress).append("}").toString());
    // A failed disconnect send is only logged, with no error callback.
    if (sendBuffered(buffer, (ErrorCallback) null) != 0) {
      Log.err(this.tag, new StringBuffer().append("#### ERROR ").append(Constants.commandToString(Constants.REQ_DISCONNECT_COMMAND)).append(" send failed!").toString());
    }
  }
  
  @Override
  public void onTimeout(String event)
  {
    // Only the key-up timer key for this client id matches; all other timer events are ignored.
    if (event.equalsIgnoreCase(TimerManager.buildKey("KEY_UP_RESPONSE", this.clientId))) {
      notifyError(ErrorCode.ICS_KEY_RESPONSE_TIMEOUT);
    }
  }
}
