/*
 * Collects the product-info part of an IPTV reply while the XML parser walks the body. Scalar
 * elements under ROOT are set through SetterHint fields, some through translators to Integer,
 * popup type or date. Each ROOT/PROD_INFO_LIST notification appends an empty IPTVProductInfo, and
 * the notifiers for its child tags fill in the last entry, so list order follows document order.
 * Unknown popup or product type codes make the translators throw XmlParserException.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.s_etc.CanonicalDate;
import com.evtavik.google.tv.server.s_etc.xmlparser.Message;
import com.evtavik.google.tv.server.s_etc.xmlparser.NotifierHint;
import com.evtavik.google.tv.server.s_etc.xmlparser.SetterHint;
import com.evtavik.google.tv.server.s_etc.xmlparser.TextMessage;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserException;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerCommon;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerContext;

import java.util.LinkedList;

public class ProductInfo
  extends XmlParserHandlerCommon
{
  /**
   * Shared by every ProductInfo; each call of initXmlParserHandlerContext reinitialises it with
   * this class.
   */
  private static XmlParserHandlerContext m_oXmlParserHandlerContext = new XmlParserHandlerContext();
  @SetterHint(id="ROOT/STB_ID/")
  public String m_oSTBIdString;
  @SetterHint(id="ROOT/ID_SVC/")
  public String m_oServiceIdString;
  /**
   * Filled from PCNT through getInteger; it is separate from the list, and nothing here checks
   * that the two agree.
   */
  @SetterHint(id="ROOT/PCNT/", translator="getInteger")
  public Integer m_oProductCountInteger;
  /**
   * Starts empty for each instance and only grows; entries are added by notify_ProductInfoList.
   */
  public final LinkedList<IPTVProductInfo> m_oIPTVProductInfoList = new LinkedList();
  @SetterHint(id="ROOT/POPUP/", translator="getPopupType")
  public IPTVEnum.PopupType m_oPopupType;
  @SetterHint(id="ROOT/CUR_TIME/", translator="getCanonicalDate")
  public CanonicalDate m_oCurrentCanonicalDate;
  
  protected ProductInfo()
    throws XmlParserException
  {}
  
  protected XmlParserHandlerContext initXmlParserHandlerContext()
    throws XmlParserException
  {
    m_oXmlParserHandlerContext.init(getClass());
    return m_oXmlParserHandlerContext;
  }
  
  /**
   * Adds one blank entry per product element; the child notifiers below depend on this running
   * first, since getLast on an empty list throws NoSuchElementException.
   */
  @NotifierHint(id="ROOT/PROD_INFO_LIST/", subs=1)
  private void notify_ProductInfoList(Message oMessage, int iMatchedIndex)
  {
    this.m_oIPTVProductInfoList.add(new IPTVProductInfo());
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/ID/", subs=4)
  private void notify_Pi_Id(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    // The cast expects the matched node to be a text message, otherwise ClassCastException; ID is
    // the only child converted to Integer.
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oIndexInteger = getInteger(oText);
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PID/", subs=4)
  private void notify_Pi_ProductId(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oProductIdString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PTYPE/", subs=4)
  private void notify_Pi_ProductType(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    // Product type text goes through getProductType, so an unknown code aborts the parse instead
    // of storing null.
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oProductType = getProductType(oText);
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PTYPE_STR/", subs=4)
  private void notify_Pi_ProductTypeDesc(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oProductTypeDescString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PNAME/", subs=4)
  private void notify_Pi_ProductName(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oProductNameString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/CHANNEL_COUNT/", subs=4)
  private void notify_Pi_ChannelCount(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    // Channel count, like price, stays as raw text, so no number format is checked here.
    this.m_oIPTVProductInfoList.getLast().m_oChannelCountString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PRICE/", subs=4)
  private void notify_Pi_Price(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oPriceInWonsString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PRICE_STR/", subs=4)
  private void notify_Pi_PriceDesc(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oPriceDescString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/DUETIME_STR/", subs=4)
  private void notify_Pi_DueDesc(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oDueDescString = oText;
  }
  
  @NotifierHint(id="ROOT/PROD_INFO_LIST/PROD_DESC/", subs=4)
  private void notify_Pi_ProdDesc(Message oMessage, int iMatchedIndex)
    throws XmlParserException
  {
    String oText = ((TextMessage)oMessage).getText();
    this.m_oIPTVProductInfoList.getLast().m_oProductDescString = oText;
  }
  
  private IPTVEnum.PopupType getPopupType(String oCodeString)
    throws XmlParserException
  {
    // Looks the code up in the map filled by PopupType's static block; the error message lists the
    // accepted codes through hint().
    IPTVEnum.PopupType oPopupType = IPTVEnum.PopupType.m_oCodeEnumMap.find(oCodeString);
    if (oPopupType == null) {
      throw new XmlParserException("should be one of (" + IPTVEnum.PopupType.m_oCodeEnumMap.hint() + ")", 12);
    }
    return oPopupType;
  }

  private SSMEnumData.ProductType getProductType(String productTypeString)
          throws XmlParserException
  {
    // Same lookup-or-fail rule as getPopupType, against the map of SSMEnumData.ProductType.
    SSMEnumData.ProductType productType = SSMEnumData.ProductType.m_oCodeEnumMap.find(productTypeString);
    if (productType == null) {
      throw new XmlParserException("should be one of (" + SSMEnumData.ProductType.m_oCodeEnumMap.hint() + ")", 12);
    }
    return productType;
  }

  /**
   * One product entry, filled field by field by the notifiers; fields whose tag is absent stay
   * null.
   */
  public static class IPTVProductInfo
  {
    public String m_oPriceInWonsString;
    public String m_oPriceDescString;
    public String m_oProductTypeDescString;
    public SSMEnumData.ProductType m_oProductType;
    public String m_oDueDescString;
    public String m_oProductNameString;
    public Integer m_oIndexInteger;
    public String m_oProductDescString;
    public String m_oChannelCountString;
    public String m_oProductIdString;
  }
}
