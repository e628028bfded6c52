/*
 * Requests product information for a channel from the IPTV server and turns the reply into a
 * Return holding the error code, message and a ProductInfo. IPTVCommand.run drives the steps:
 * getUrl gives the path, buildRequest adds the query fields, and then either parseResponse handles
 * a normal body or parseResponseGWError handles a gateway error. The request mixes device identity
 * from IPTVConfig with the caller's Param, and parsing feeds one body to two handlers at once.
 */
package com.evtavik.google.tv.server.iptv;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.netclient.ResponseMessage;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.s_etc.xmlparser.SetterHint;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParser;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserException;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerCommon;
import com.evtavik.google.tv.server.s_etc.xmlparser.XmlParserHandlerContext;

public class IGetProductInfo
  extends IPTVCommand<IGetProductInfo.Param, IGetProductInfo.Return>
{
  /**
   * Chosen once when the class loads, so a later change in the CUG state does not affect it; both
   * constants hold the same path.
   */
  private static final String URL = (STBGlobal.getInstance().isCUG() ? IPTVConfig.I_GET_PRODUCT_INFO_URL_CUG : IPTVConfig.I_GET_PRODUCT_INFO_URL);
  
  /**
   * Kept by reference and read only when buildRequest runs, so field changes made to the Param
   * before run still reach the request.
   */
  private final Param m_oParam;
  
  public IGetProductInfo(Param oParam)
  {
    this.m_oParam = oParam;
  }
  
  protected String getUrl()
  {
    return URL;
  }
  
  protected void buildRequest(RequestData oRequestData)
    throws IPTVException
  {
    try
    {
      // Device fields come from the shared IPTVConfig, while service, channel, title, flags and
      // enum codes come from Param; IPTVUtil.getCode turns a null enum into null instead of
      // failing.
      IPTVConfig oConfig = ServerGlobal.getInstance().getIPTVConfig();
      oRequestData.append("stb_id", oConfig.getSTBId());
      oRequestData.append("ver", oConfig.getSWVersion());
      oRequestData.append("mac_address", oConfig.getMACAddress());
      oRequestData.append("id_svc", this.m_oParam.m_oServiceIdString);
      oRequestData.append("ch_no", this.m_oParam.m_oChannelNoString);
      oRequestData.append("title", this.m_oParam.m_oTitleString);
      oRequestData.appendBoolean_01("adult_flag", this.m_oParam.m_oAdultBoolean);
      oRequestData.appendBoolean_01("purchase_flag", this.m_oParam.m_oPurchaseBoolean);
      oRequestData.append("isp_type", IPTVUtil.getCode(this.m_oParam.m_oISPType));
      oRequestData.append("seeing_path", IPTVUtil.getCode(this.m_oParam.m_oSeeingPathType));
      // Carries the same value as stb_id, because IPTVConfig.getCharacterId returns the STB id.
      oRequestData.append("character_id", oConfig.getCharacterId());
    }
    catch (NetClientException e)
    {
      // A failure while appending does not depend on the server, so it gets the BUG code rather
      // than NETWORK_ERROR.
      throw new IPTVException("build request data failed", e, IPTVException.BUG);
    }
  }
  
  protected Return parseResponse(String httpResponseBodyText, ResponseMessage oResponse)
    throws IPTVException
  {
    Return oReturn;
    try
    {
      // Construction declares XmlParserException, but a failure here does not depend on the
      // response text, so it is reported as BUG.
      oReturn = new Return();
    }
    catch (XmlParserException e)
    {
      throw new IPTVException("bad constructed 'XmlParserHandler'", e, IPTVException.BUG);
    }
    ProductInfo oProductInfo;
    try
    {
      oProductInfo = new ProductInfo();
    }
    catch (XmlParserException e)
    {
      throw new IPTVException("bad constructed 'XmlParserHandler'", e, IPTVException.BUG);
    }
    try
    {
      // Both handlers see the same body: Return takes ERR_CODE and ERR_MSG, ProductInfo takes the
      // rest, and an XmlParserException from either one becomes PARSER_ERROR.
      XmlParser.parse(httpResponseBodyText, oReturn, oProductInfo);
    }
    catch (XmlParserException e)
    {
      throw new IPTVException("parser error", e, IPTVException.PARSER_ERROR);
    }
    oReturn.m_oProductInfo = oProductInfo;
    // A code other than "0" is reported to ISQMS with the server IP and message, but the Return is
    // still handed back, so callers must check m_oErrorCodeString themselves; ERR_CODE "0" sends
    // no report.
    if (!oReturn.m_oErrorCodeString.equals("0")) {
      ServerGlobal.getInstance().setISQMSE24(oResponse.getResponseIP(), ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, oReturn.m_oErrorDescString);
    }
    return oReturn;
  }
  
  protected Return parseResponseGWError(ResponseMessage oResponse)
    throws IPTVException
  {
    Return oReturn;
    try
    {
      oReturn = new Return();
    }
    catch (XmlParserException e)
    {
      throw new IPTVException("bad constructed 'XmlParserHandler'", e, IPTVException.BUG);
    }
    try
    {
      // A gateway error has no parsed body, so only the result header is kept and the error code,
      // message and ProductInfo fields stay null.
      oReturn.m_oResult = oResponse.getHeaders().getFirst("result");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new IPTVException("bad constructed 'ERR_HEADER_CREATE_FAILED'", e, IPTVException.HEADER_CREATE_FAILED);
    }
    return oReturn;
  }
  
  public static class Param
    implements HeadEndCommand.Param
  {
    public SSMEnumData.ISPType m_oISPType;
    public Boolean m_oAdultBoolean;
    public String m_oTitleString;
    public Boolean m_oPurchaseBoolean;
    public String m_oServiceIdString;
    public SSMEnumData.eSeeingPathType m_oSeeingPathType;
    public String m_oChannelNoString;
  }
  
  public static class Return
    extends XmlParserHandlerCommon
    implements HeadEndCommand.Return
  {
    /**
     * Shared by every Return; each call of initXmlParserHandlerContext reinitialises it with this
     * class.
     */
    private static XmlParserHandlerContext m_oXmlParserHandlerContext = new XmlParserHandlerContext();
    @SetterHint(id="ROOT/ERR_CODE/")
    public String m_oErrorCodeString;
    @SetterHint(id="ROOT/ERR_MSG")
    public String m_oErrorDescString;
    public ProductInfo m_oProductInfo;
    public String m_oResult;
    
    protected Return()
      throws XmlParserException
    {}
    
    protected XmlParserHandlerContext initXmlParserHandlerContext()
      throws XmlParserException
    {
      m_oXmlParserHandlerContext.init(getClass());
      return m_oXmlParserHandlerContext;
    }
  }
}
