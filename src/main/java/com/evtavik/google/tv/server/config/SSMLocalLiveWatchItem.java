/*
 * Plain holder for a title, rating code, service id and channel number, each null by default.
 */
package com.evtavik.google.tv.server.config;

public class SSMLocalLiveWatchItem
{

      public String title					= null;
      public SSMEnumData.eRATING_CODE eRatingCode       = null;
      public String       serviceId          = null;
      public String channelNo       = null;

}
