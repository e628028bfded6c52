/*
 * Defines the popup kinds a product-info reply can carry, each tied to the code string the server
 * sends.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;

public class IPTVEnum
{
  public static enum PopupType
    implements CodedEnum
  {
      PURCHASED("0"),


      LEAD_PURCHASING_CHANNELPACK_A_TO_D("1"),
     LEAD_PURCHASING_CATCHON_CATCHONDEMAND("2"),
    LEAD_PURCHASING_NORMAL_CHANNEL("3");
    
    public static final CodeEnumMap<PopupType> m_oCodeEnumMap;
    private final String m_oCodeString;
    
    /**
     * Fills the code-to-constant map once when the enum loads; ProductInfo.getPopupType looks
     * codes up there, so "2" yields LEAD_PURCHASING_CATCHON_CATCHONDEMAND.
     */
    static
    {
      m_oCodeEnumMap = new CodeEnumMap();
      PopupType[] oPopupTypes;
      int iCount = (oPopupTypes = values()).length;
      for (int i = 0; i < iCount; i++)
      {
        PopupType oPopupType = oPopupTypes[i];
        m_oCodeEnumMap.put(oPopupType, oPopupType.m_oCodeString);
      }
    }
    
    private PopupType(String oCodeString)
    {
      this.m_oCodeString = oCodeString;
    }
    
    public String getCode()
    {
      return this.m_oCodeString;
    }
  }
}
