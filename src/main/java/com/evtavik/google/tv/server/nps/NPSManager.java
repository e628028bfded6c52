/*
 * Sends two JSON requests to the NPS server, a push message (IF-NPS-523) and a pairing-token
 * request (IF-NPS-551), and turns each response into a result holder. Each public method does the
 * following in order: sets the interface name on the shared send manager, creates a fresh
 * NetClient from it, resolves the interface's URL, builds the common headers and a header/body
 * JSON document, and posts it. On a gateway error it takes the result from a response header;
 * otherwise it parses the body with parseResponseMessage, which writes into the holder fields.
 * Network and client failures become SSMNPSException codes and also set a global flag.
 */
package com.evtavik.google.tv.server.nps;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class NPSManager
{
    /**
     * Replaced with a new instance at the start of each public request method.
     */
    private NetClient mHttpClient = null;
	/**
	 * Created once for server name "nps". Its interface name is switched on each request, and
	 * parseResponseMessage reports non-success results through it.
	 */
	private SosServerSendManager 		mSosSendManager = null;
    private String mServerName = "nps";
    /**
     * Replaced by initialize() on every push request.
     */
    private SSMSendNPSPushInfo mSendNPSPushInfo = null;
    /**
     * Created once and reused: each token request only overwrites its fields, and the same object
     * is returned every time.
     */
    private SSMGetMMSTokenInfo mGetMMSTokenInfo = null;
    
    public NPSManager()
    {
    	mSosSendManager = new SosServerSendManager(mServerName);
    	mSendNPSPushInfo = new SSMSendNPSPushInfo();
    	mGetMMSTokenInfo = new SSMGetMMSTokenInfo();
    	mSosSendManager.setmRetryCnt(2);
    }
    
    /**
     * IF-NPS-523 으로 push message 전송을 요청한다.
     * @param input receivePairingID 와 message 값을 담은 입력
     * @return SSMSendNPSPushInfo
     * @throws SSMNPSException
     */
    public SSMSendNPSPushInfo sendPushmessage(SSMSendNPSPushInput input) throws SSMNPSException
    {
        mSosSendManager.setIfName("IF-NPS-523");
        mHttpClient = NetClient.newInstance(mSosSendManager);
        // Gives this call a fresh push holder before anything can fail, so a result or reason from
        // an earlier call is never returned.
        this.initialize();
        // Only receivePairingID is checked, here and again in genSendPush; message is not checked.
        if(input.receivePairingID == null)
        {
            throw new SSMNPSException(SSMNPSException.NPS_ERROR_INVALID_INPUT_PARAMETER);
        }       
        try
        {
            String oServerUrl = null;
            oServerUrl = SSMNPSUtil.getNPSServerUrl("IF-NPS-523");
            
            if(oServerUrl == null)
            {
                throw new SSMNPSException(SSMNPSException.NPS_ERROR_SERVER_URL_IS_NULL);
            }
    
            Headers oHeaders = setRequestHeader();
            
            JSONObject oJSONObject = null;
            oJSONObject = genSendPush(input);
        
            if(oJSONObject == null)
            {
                throw new SSMNPSException(SSMNPSException.NPS_ERROR_FAILED_CREATE_REQUEST_BODY);
            }
            
            JSONObjectRequestBody oJSONObjectRequestBody = new JSONObjectRequestBody("application/json", oJSONObject, "UTF-8");
           
            ByteArrayResponseMessage oByteArrayResponseMessage = null;
            
            oByteArrayResponseMessage = (ByteArrayResponseMessage) mHttpClient.doPost(oServerUrl, oHeaders, oJSONObjectRequestBody, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);            
            
            if(oByteArrayResponseMessage == null)
            {
                throw new SSMNPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            }
            
            Headers oHeader = oByteArrayResponseMessage.getHeaders();
            
            // On a gateway error the body is not parsed; result comes from the "result" response
            // header and reason stays null on the fresh holder.
            if(oByteArrayResponseMessage.isGWError())
            {
                mSendNPSPushInfo.result = oHeader.getFirst("result");
            }
            else
            {
	            // The body bytes are decoded with the platform default charset before they are
	            // parsed as JSON.
	            JSONObject oJsonObjectResult = new JSONObject(new String(oByteArrayResponseMessage.getBody()));
	    		int nRet = parseResponseMessage(oHeader, oJsonObjectResult, "IF-NPS-523");
	    		// parseResponseMessage also returns 0 when the server reports a result other than
	    		// "0000". Only malformed or mismatched responses throw here, so callers must check
	    		// result on the returned holder.
	    		if( nRet != 0 )
	    		{
	    			throw new SSMNPSException(nRet);
	    		}
            }
        } catch (NetClientPhysicalException e) 
        {
            e.printStackTrace();
            // Network and client failures set this global flag and are rethrown with the client's
            // error code; other exceptions do not set it.
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new SSMNPSException(e.getError());
        } catch (NetClientException e) 
        {
            e.printStackTrace();
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new SSMNPSException(e.getError());
        }   
        catch (SSMNPSException e)
        {
            // Already carries a specific NPS code, so it is rethrown unchanged instead of being
            // caught by the generic handler below.
            throw e;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any other failure, including a body that is not valid JSON, becomes
            // EXCEPTION_ERROR_DEFAULT.
            throw new SSMNPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }
        return mSendNPSPushInfo;
    }

    /**
     * IF-NPS-551 으로 pairing token 을 요청한다.
     * @param input pairing_type 과 pairing_subtype 값을 담은 입력
     * @return SSMGetMMSTokenInfo
     */
    public SSMGetMMSTokenInfo getMMSToken(SSMTokenInput input) throws SSMNPSException
    {
        // Unlike sendPushmessage, this method does not reset its holder and does not check its
        // input.
        mSosSendManager.setIfName("IF-NPS-551");
        mHttpClient = NetClient.newInstance(mSosSendManager);
        try
        {
            String oServerUrl = null;
            oServerUrl = SSMNPSUtil.getNPSServerUrl("IF-NPS-551");
            
            if(oServerUrl == null)
            {
                throw new SSMNPSException(SSMNPSException.NPS_ERROR_SERVER_URL_IS_NULL);
            }
    
            Headers oHeaders = setRequestHeader();
            
            JSONObject oJSONObject = null;
            oJSONObject = genMMSToken(input);
        
            if(oJSONObject == null)
            {
                throw new SSMNPSException(SSMNPSException.NPS_ERROR_FAILED_CREATE_REQUEST_BODY);
            }
            
            JSONObjectRequestBody oJSONObjectRequestBody = new JSONObjectRequestBody("application/json", oJSONObject, "UTF-8");
           
            ByteArrayResponseMessage oByteArrayResponseMessage = (ByteArrayResponseMessage) mHttpClient.doPost(oServerUrl, oHeaders, oJSONObjectRequestBody, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(oByteArrayResponseMessage == null)
            {
                throw new SSMNPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            }
            
            Headers oHeader = oByteArrayResponseMessage.getHeaders();
			if (oByteArrayResponseMessage.isGWError())
			{
				// On a gateway error only result is updated; reason and token keep whatever an
				// earlier call left in the shared holder.
				mGetMMSTokenInfo.result = oHeader.getFirst("result");
			}
            else
            {
	            JSONObject oJsonObjectResult = new JSONObject(new String(oByteArrayResponseMessage.getBody()));
	    		int nRet = parseResponseMessage(oHeader, oJsonObjectResult, "IF-NPS-551");
	    		if( nRet != 0 )
	    		{
	    			throw new SSMNPSException(nRet);
	    		}
            }
        } catch (NetClientPhysicalException e) 
        {
            e.printStackTrace();
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new SSMNPSException(e.getError());
        } catch (NetClientException e) 
        {
            e.printStackTrace();
            ServerGlobal.getInstance().setISQMSE19ALL();
            throw new SSMNPSException(e.getError());
        }   
        catch (SSMNPSException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SSMNPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }

		return mGetMMSTokenInfo;
    }

    private Headers setRequestHeader() throws SSMNPSException
    {
        Headers oHeaders = new Headers();
        SSMDataManager dataManager = SSMDataManager.getInstance();
        // One timestamp with millisecond precision: 14 date-time digits, a dot, then 3 millisecond
        // digits.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss.SSS" );
        Date currentTime = new Date();
        // The same instant is formatted twice, so the TimeStamp header equals the suffix hashed
        // into Auth_Val. This line runs outside the try, so a failure here is not converted to
        // HEADER_CREATE_FAILED.
        String tranServerToken = STBAPIManager.getInstance().getToken() + formatter.format(currentTime).toString();

        try
        {
            oHeaders.add("Content-Type", "application/json;charset=utf-8");
            oHeaders.add("Accept", "application/json;charset=utf-8");
            oHeaders.add("Client_ID", dataManager.getSTBId(false));
            oHeaders.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
            oHeaders.add("Client_SWVer", dataManager.getExtInstance().getFirmwareVersion());
            oHeaders.add("Client_Model", dataManager.getExtInstance().getSTBModelName());
            oHeaders.add("TimeStamp", formatter.format(currentTime).toString());
            // token + timestamp 의 SHA-256 값
            oHeaders.add("Auth_Val", Sha256Manager.encoding(tranServerToken));
            
            oHeaders.add("Token", STBAPIManager.getInstance().getToken());

            // Api_Key takes the url field of the server entry named "dest".
            oHeaders.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url);
            oHeaders.add("Trace", "IPTV");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure while gathering header values is reported as
            // NPS_ERROR_HEADER_CREATE_FAILED with the cause attached; for example, a null from one
            // of the chained lookups raises a NullPointerException.
            throw new SSMNPSException("header error", e, SSMNPSException.NPS_ERROR_HEADER_CREATE_FAILED);
        }
        
        return oHeaders;
    }
    
    private JSONObject genSendPush(SSMSendNPSPushInput input) throws SSMNPSException
    {
        JSONObject oRoot = new JSONObject();
        
        if(input.receivePairingID == null)
        {
        	throw new SSMNPSException(SSMNPSException.NPS_ERROR_INVALID_INPUT_PARAMETER);
        }
        
        try
        {
            JSONObject oJSONObjectHeader = new JSONObject();
            JSONObject oJSONObjectBody = new JSONObject();
            Date oCurDate = new Date(System.currentTimeMillis());
            SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // sender_name is the UI version and the firmware version joined by a comma.
            String oSenderName = SSMDataManager.getInstance().getUIVersion() + 
								 "," +
            					 SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
            // 공유 키 + message 의 SHA-256 값
            String oSC = Sha256Manager.encoding(SSMNPSData.NPS_STRING_VALUE_SP + input.message );
                        
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_INTERFACE,     		SSMNPSData.NPS_STRING_VALUE_REQUEST_SEND_PUSH);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_PROTOCOL_VERSION,      SSMNPSData.NPS_STRING_VALUE_PROTOCOL_VERSION);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_SENDER_NAME,       	oSenderName);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_RECEIVER,              SSMNPSData.NPS_STRING_VALUE_RECEIVER);
            
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SEND_DEVICEID,           SSMDataManager.getInstance().getSTBId(false));
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_RECEIVE_PAIRINGID,       input.receivePairingID.toString());
            // service_type and nvalue are sent as empty strings in push requests.
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SERVICE_TYPE,            "");
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SEND_IF_NO, 				SSMNPSData.NPS_STRING_VALUE_SEND_IF_NO); //NPS_021
            // send_time has seconds precision only, unlike the millisecond TimeStamp header.
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SEND_TIME,               oSimpleDateFormat.format(oCurDate));
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_MESSAGE,            		input.message);
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_NVALUE,                  "");
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SC,                      oSC);
            
            oRoot.put(SSMNPSData.NPS_STRING_TAG_HEADER, oJSONObjectHeader);
            oRoot.put(SSMNPSData.NPS_STRING_TAG_BODY, oJSONObjectBody);
            
            return oRoot;
        }       
        catch(JSONException e)
        {
            // JSON errors map to EXCEPTION_ERROR_JSON and anything else to
            // EXCEPTION_ERROR_DEFAULT; in both cases the cause is not attached.
            e.printStackTrace();
            throw new SSMNPSException(SSMErrorCode.EXCEPTION_ERROR_JSON);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SSMNPSException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }
    }
    
    private JSONObject genMMSToken(SSMTokenInput input) throws SSMNPSException
    {
        JSONObject oRoot = new JSONObject();
    
        try
        {
            JSONObject oJSONObjectHeader = new JSONObject();
            JSONObject oJSONObjectBody = new JSONObject();

            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_INTERFACE,     		SSMNPSData.NPS_STRING_VALUE_REQUEST_MMS_TOKEN);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_PROTOCOL_VERSION,      SSMNPSData.NPS_STRING_VALUE_PROTOCOL_VERSION);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_RECEIVER,              SSMNPSData.NPS_STRING_VALUE_RECEIVER);
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_RESPONSE_FORMAT,       "json");
            oJSONObjectHeader.put(SSMNPSData.NPS_STRING_TAG_SENDER, 				SSMNPSData.NPS_STRING_VALUE_SENDER);
			// "sender" : "STB"
            
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_PAIRING_TYPE,           		input.pairing_type);
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_PAIRING_SUBTYPE,       		input.pairing_subtype);
            // The STB's own ID is sent as both the guest and the host device ID.
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_GUEST_DEVICEID,         		SSMDataManager.getInstance().getSTBId(false));
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_HOST_DEVICEID,           	SSMDataManager.getInstance().getSTBId(false));
            oJSONObjectBody.put(SSMNPSData.NPS_STRING_TAG_SERVICE_TYPE,            	"B"); 

            oRoot.put(SSMNPSData.NPS_STRING_TAG_HEADER, oJSONObjectHeader);
            oRoot.put(SSMNPSData.NPS_STRING_TAG_BODY, oJSONObjectBody);
            
            return oRoot;
        }       
        catch(JSONException e)
        {
            e.printStackTrace();
            throw new SSMNPSException(SSMErrorCode.EXCEPTION_ERROR_JSON);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SSMNPSException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }

    }
    
    /**
     * Returns 0 once a response for the named interface has been read and its result and reason
     * stored in that interface's holder; otherwise it returns an error code. It never throws.
     */
    private int parseResponseMessage(Headers oHeader, JSONObject oJsonObjectResult, String oInterfaceName){
		if (oJsonObjectResult == null || oInterfaceName == null)
			return SSMNPSException.NPS_ERROR_INVALID_INPUT_PARAMETER;

		try {
			JSONObject oJsonObjectBody = null;
			JSONObject oJsonObjectHeader = null;

			// getJSONObject throws when "body" or "header" is missing or is not an object, which
			// is handled by the JSONException branch.
			oJsonObjectBody   = oJsonObjectResult.getJSONObject("body");
			oJsonObjectHeader = oJsonObjectResult.getJSONObject("header");
		
			// optString returns "" for a missing key, so a response without if_no fails this
			// case-insensitive comparison and gets INVALID_INTERFACE.
			String ifNo = oJsonObjectHeader.optString("if_no");
			if (ifNo == null || !ifNo.equalsIgnoreCase(oInterfaceName))
				return SSMNPSException.NPS_ERROR_INVALID_INTERFACE;

			String result = oJsonObjectHeader.optString("result");
			String oHeaderReason = null;
			
			if (result == null)
				return SSMNPSException.NPS_ERROR_INVALID_RESULT_VALUE;

			// Only "0000" counts as success, and only IF-NPS-551 takes data from the body on
			// success.
			if ("0000".equalsIgnoreCase(result)) 
			{
				if ("IF-NPS-523".equalsIgnoreCase(oInterfaceName))
				{
				} 
				else if ("IF-NPS-551".equalsIgnoreCase(oInterfaceName))
				{
					// Stores "" if pairing_token is absent. On any other result the token field is
					// left as it was.
					mGetMMSTokenInfo.token   	= oJsonObjectBody.optString("pairing_token");
				} 
				else 
				{
					return SSMNPSException.NPS_ERROR_INVALID_INTERFACE;
				}
			} 
			else 
			{
				// For a result other than "0000", the reason is read and reported through the send
				// manager, but the method still stores it and returns 0.
				oHeaderReason = oJsonObjectHeader.optString("reason");
				mSosSendManager.sendError("3", oHeaderReason, "03", false, result);
			}

			// On success oHeaderReason is still null here, so the stored reason is null.
			if ((oInterfaceName).equalsIgnoreCase("IF-NPS-523")) 
			{
				mSendNPSPushInfo.result = result;
				mSendNPSPushInfo.reason = oHeaderReason;
			} 
			else if (oInterfaceName.equalsIgnoreCase("IF-NPS-551"))
			{
				mGetMMSTokenInfo.result = result;
				mGetMMSTokenInfo.reason = oHeaderReason;
			} 
			else 
				return SSMNPSException.NPS_ERROR_INVALID_INTERFACE;

			SSMUtil.print("server-module", "[" + oInterfaceName + "] " + result);

			return 0;
		} 
		catch (JSONException e) {
			e.printStackTrace();
			// Structural JSON errors map to EXCEPTION_ERROR_BSON and class mismatches to
			// EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS.
			return SSMErrorCode.EXCEPTION_ERROR_BSON;
		} 
		catch (ClassCastException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_BSON_OBJECT_CLASS;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
	}
    
    /**
     * Resets only the push holder; the token holder keeps its earlier fields.
     */
    private void initialize()
    {
    	mSendNPSPushInfo = new SSMSendNPSPushInfo();
    }
}
