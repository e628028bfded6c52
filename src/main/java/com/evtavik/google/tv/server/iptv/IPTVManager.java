/*
 * The private constructor forces creation through newInstance, which starts the manager and calls
 * waitStable with lTimeout before returning it.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndManager;

public final class IPTVManager
  extends HeadEndManager<IPTVException>
{
  private IPTVManager() {}
  
  public static IPTVManager newInstance(long lTimeout)
    throws InterruptedException
  {
    IPTVManager oInstance = new IPTVManager();
    oInstance.start();
    oInstance.waitStable(lTimeout);
    return oInstance;
  }
}
