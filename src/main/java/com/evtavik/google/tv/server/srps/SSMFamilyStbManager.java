/*
 * Sends eight HTTP GET requests, IF-SRPS-001 to IF-SRPS-008, to senior-service paths on the
 * "rpsgift" server and turns each JSON reply into a result object. Each public get method follows
 * the same path. It resets its cached result and tags the shared send manager with the interface
 * name. It then builds the URL with its gen method, adds headers from setRequestHeader, sends the
 * GET and passes the body to parseResponseMessage. That parser checks the echoed IF, fills the
 * matching field through Gson and returns an int code, which the get method throws as
 * SSMSRPSException when nonzero. The client, tag and results are held on the instance, so calls on
 * one instance are expected to run one at a time.
 */
package com.evtavik.google.tv.server.srps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.Headers;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.netclient.UrlQueryBuilder;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.Sha256Manager;
import com.evtavik.google.tv.server.util.SosServerSendManager;
import com.evtavik.google.tv.server.util.SyntaxExceptionDeserializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;

/**
 * One instance holds one HTTP client slot, one send manager and one cached result object per
 * interface. Each get method returns the field that parseResponseMessage last filled for its
 * interface.
 */
public class SSMFamilyStbManager {
	/**
	 * 네트웍 객체
	 */
	private NetClient mHttpClient		= null;	
	/**
	 * Shared server-wide state. The network catch blocks call setISQMSE19ALL on it, so a failed
	 * request is recorded outside this class as well.
	 */
	private ServerGlobal mServerGlobal = null;
	/**
	 * ISQMS 에러 코드
	 */
	private ISQMSEnumData.eIsqmsErrorCode mIsqmsErrorCode = null;
	private String mIsqmsResponseIp	= null;	
	/**
	 * 서버 이름
	 */
	private String mServerName	= "rpsgift";
	/**
	 * 로그 관련
	 */
	private SosServerSendManager mSosSendManager	= null;	
	/**
	 * json 파서기
	 */
	private Gson mGson				= null;
	/**
	 * Each of these eight fields caches the last reply of one interface. The get method calls
	 * init() on it first, then parseResponseMessage replaces the field with a new object from
	 * Gson. A caller holding an earlier result therefore keeps its own object while the field
	 * moves on.
	 */
	private SSMAuthReqInfo mAuthReqInfo             = null;
	private SSMCheckAuthInfo mCheckAuthInfo         = null;
	private SSMFamilyStbConnectInfo mFamilyStbConnectInfo = null;
    private SSMWaitAgreeInfo mWaitAgreeInfo           = null;
    private SSMCheckAgreeInfo mCheckAgreeInfo         = null;
    private SSMChangeUserInfo mChangeUserInfo         = null;
    private SSMFamilyUserInfo mFamilyUserInfo         = null;
    private SSMFamilyAgreeNickNameInfo mFamilyAgreeNickNameInfo = null;	
	/**
	 * 생성자
	 */
	public SSMFamilyStbManager(){
		mServerGlobal = ServerGlobal.getInstance();
		mSosSendManager = new SosServerSendManager(mServerName);
		// Two retries is the default for every interface. getWaitAgreeInfo sets this to 0 and
		// nothing here sets it back, so later calls on the same instance keep a count of 0.
		mSosSendManager.setmRetryCnt(2);		
		// These instances only fill the fields until the first successful reply of each interface
		// replaces them.
		mAuthReqInfo = new SSMAuthReqInfo();
		mCheckAuthInfo = new SSMCheckAuthInfo();
		mFamilyStbConnectInfo = new SSMFamilyStbConnectInfo();
        mWaitAgreeInfo = new SSMWaitAgreeInfo();        
        mCheckAgreeInfo = new SSMCheckAgreeInfo();        
        mChangeUserInfo = new SSMChangeUserInfo();        
        mFamilyUserInfo = new SSMFamilyUserInfo();
        mFamilyAgreeNickNameInfo = new SSMFamilyAgreeNickNameInfo();
		initGson();
	}
	
    private void initGson(){
        // Registers SyntaxExceptionDeserializer for primitive int, so every int field in the eight
        // result classes is read through it rather than through Gson's default handling.
        mGson = new GsonBuilder().registerTypeAdapter(int.class, new SyntaxExceptionDeserializer()).create();
    }

    /*
     * get Auth Info
     */
    public SSMAuthReqInfo getAuthReqInfo() throws SSMSRPSException{
        // Resets the cached result before the request. On success the field is replaced by the
        // parsed reply, and on failure an exception is thrown, so this reset object is never
        // returned.
        mAuthReqInfo.init();   	
    	// This name tags the reports that mSosSendManager sends while this request runs, including
    	// those sent from parseResponseMessage.
    	mSosSendManager.setIfName("IF-SRPS-001");
    	// A new client is made for each call with the send manager just tagged, and it is stored
    	// in the shared field.
    	mHttpClient = NetClient.newInstance(mSosSendManager);
    	try{
    		String url = genAuthReqInfo();
    		if(url == null){
    			throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
    		}
    		Headers httpHeader = setRequestHeader();
    		// After the headers come 2, where getWaitAgreeInfo passes 0 next to its retry count of
    		// 0, and then the read timeout in milliseconds. Here the timeout is 3000;
    		// getWaitCheckAuth fills the same slot from waitTime*1000. The BYTE_ARRAY type is why
    		// the result is cast to ByteArrayResponseMessage.
    		ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
    		if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
    		
            // The body is decoded with the platform default charset and parsed by org.json. A body
            // that is not a JSON object throws here and ends in the generic catch as
            // EXCEPTION_ERROR_DEFAULT. The IF name passed must match the one set on the send
            // manager above.
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-001");
            // Nonzero codes come from parseResponseMessage, for example a wrong IF or a parse
            // failure. A reply whose result is not "OK" still yields 0, so callers must check the
            // returned object's result field themselves.
            if(error != 0){
                throw new SSMSRPSException(error);
            }
    		return mAuthReqInfo;
    	}catch(NetClientPhysicalException e){
    		e.printStackTrace();
    		mServerGlobal.setISQMSE19ALL();
    		throw new SSMSRPSException(e.getError());
    	}catch(NetClientException e){
    		e.printStackTrace();
    		mServerGlobal.setISQMSE19ALL();
    		throw new SSMSRPSException(e.getError());
    	}catch(SSMSRPSException e) {
    		throw e;
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
    	}
    }
    
    /*
     * WAIT CHECK AUTH Info
     */
    public SSMCheckAuthInfo getWaitCheckAuth(SSMWaitCheckAuthInput input) throws SSMSRPSException{
        // Same sequence as getAuthReqInfo, except that the read timeout comes from the input.
        mCheckAuthInfo.init();
        mSosSendManager.setIfName("IF-SRPS-002"); 
        mHttpClient = NetClient.newInstance(mSosSendManager);
        // Built before the try, so a failure here propagates straight out. A URL SSMSRPSException
        // keeps its code, and a NullPointerException from a null input is not wrapped.
        String url = genWaitCheckAuth(input.authSeq);
    	try{
    		if(url == null){
    			throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
    		}
    		Headers httpHeader = setRequestHeader();
    		// waitTime is taken in seconds and converted to milliseconds; for example, a waitTime
    		// of 60 gives 60000.
    		int readTimeOut = AndroidUtil.getIntValue(input.waitTime)*1000;
    		// A product of 0 falls back to 180000 ms, three minutes. Only 0 is replaced; any other
    		// result is used as computed.
    		if(readTimeOut == 0) readTimeOut = 180000;
    		ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, readTimeOut, NetClientCore.MessageType.BYTE_ARRAY);
    		if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
    		
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-002");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
    		return mCheckAuthInfo;

    	}catch(NetClientPhysicalException e){
    		e.printStackTrace();
    		mServerGlobal.setISQMSE19ALL();
    		throw new SSMSRPSException(e.getError());
    	}catch(NetClientException e){
    		e.printStackTrace();
    		mServerGlobal.setISQMSE19ALL();
    		throw new SSMSRPSException(e.getError());
    	}catch(SSMSRPSException e) {
    		throw e;
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
    	}
    }
  
    /*
     * Family Stb Connect Info
     */
    public SSMFamilyStbConnectInfo getFamilyStbConnectInfo(SSMFamilyStbConnectInput input) throws SSMSRPSException{
        // Same sequence as getAuthReqInfo. The request carries the code, names and number from the
        // input through genCheckAuth.
        mFamilyStbConnectInfo.init();
        mSosSendManager.setIfName("IF-SRPS-003"); 
        mHttpClient = NetClient.newInstance(mSosSendManager);
        try{
            String url = genCheckAuth(input);
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-003");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            return mFamilyStbConnectInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }

    /*
     * Wait Agree Info
     */
    public SSMWaitAgreeInfo getWaitAgreeInfo(SSMWaitAgreeInput input) throws SSMSRPSException{
        // Same sequence, but this interface is sent without retries and with a five-minute read
        // timeout.
        mWaitAgreeInfo.init();
        mSosSendManager.setIfName("IF-SRPS-004"); 
        mHttpClient = NetClient.newInstance(mSosSendManager);
        try{
            String url = genWaitAgree(input);
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            // Sets the shared send manager's retry count to 0 to match the 0 passed to doGet
            // below. It is not restored, so it stays 0 for every later call on this instance.
            mSosSendManager.setmRetryCnt(0);
            // 300000 ms is five minutes, the longest timeout used in this class.
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 0, 300000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-004");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            return mWaitAgreeInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }

    /*
     * Check Agree Info
     */
    public SSMCheckAgreeInfo getCheckAgreeInfo(SSMCheckAgreeInput input) throws SSMSRPSException{
        // Same sequence as getAuthReqInfo. The agreement flag is converted by SSMUtil.getYNValue
        // in genCheckAgree.
        mCheckAgreeInfo.init();
        mSosSendManager.setIfName("IF-SRPS-005"); 
        mHttpClient = NetClient.newInstance(mSosSendManager);
        try{
            String url = genCheckAgree(input);
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-005");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            return mCheckAgreeInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }

    /*
     * Change User Info
     */
    public SSMChangeUserInfo getChangeUserInfo(SSMChangeUserInput input) throws SSMSRPSException{
        // Same sequence as getAuthReqInfo. The URL shape depends on input.gubun and
        // input.isChildren, as handled in genChangeUserInfo.
        mChangeUserInfo.init();
        try{
            mSosSendManager.setIfName("IF-SRPS-006"); 
            mHttpClient = NetClient.newInstance(mSosSendManager);
            String url = genChangeUserInfo(input);
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-006");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            // Attaches the request input to the parsed reply, which Gson created without it, so
            // the caller can see which values were sent. It is set only when parsing returned 0,
            // which includes replies whose result is not "OK".
            mChangeUserInfo.input = input;
            return mChangeUserInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }

    /*
     * Get User Info
     */
    public SSMFamilyUserInfo getUserInfo() throws SSMSRPSException{
        // Same sequence as getAuthReqInfo with no input; the box is identified only by its ID and
        // MAC address.
        mFamilyUserInfo.init();
        try{
            mSosSendManager.setIfName("IF-SRPS-007"); 
            mHttpClient = NetClient.newInstance(mSosSendManager);
            String url = genGetUserInfo();
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-007");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            return mFamilyUserInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }

    /*
     * get Family, Agree NickInfo
     */
    public SSMFamilyAgreeNickNameInfo getFamilyAgreeNickNameInfo() throws SSMSRPSException{
        // Same sequence; its URL carries no box ID or MAC address, only the method and interface
        // parameters.
        mFamilyAgreeNickNameInfo.init();
        try{
            mSosSendManager.setIfName("IF-SRPS-008"); 
            mHttpClient = NetClient.newInstance(mSosSendManager);
            String url = genFamilyAgreeNickNameInfo();
            if(url == null){
                throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
            }
            Headers httpHeader = setRequestHeader();
            ByteArrayResponseMessage responseMsg = (ByteArrayResponseMessage)mHttpClient.doGet(url, httpHeader, 2, 3000, NetClientCore.MessageType.BYTE_ARRAY);
            if(responseMsg == null) throw new SSMSRPSException(SSMErrorCode.COMMON_ERROR_HTTP_RESULT_IS_NULL);
            
            int error = parseResponseMessage(responseMsg.getHeaders(), new JSONObject(new String(responseMsg.getBody())), "IF-SRPS-008");
            if(error != 0){
                throw new SSMSRPSException(error);
            }
            return mFamilyAgreeNickNameInfo;
        }catch(NetClientPhysicalException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(NetClientException e){
            e.printStackTrace();
            mServerGlobal.setISQMSE19ALL();
            throw new SSMSRPSException(e.getError());
        }catch(SSMSRPSException e) {
            throw e;
        }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException(e, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
        }      
    }
    
    /**
     * Builds the IF-SRPS-001 URL as the "rpsgift" base URL, then the path, then the query. Each
     * gen method turns any exception, such as a lookup failure in ServerUrl, into
     * SRPS_ERROR_FAILED_CREATE_REQUEST_URL.
     */
    public String genAuthReqInfo() throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            // The m value equals the last path segment. The IF value is checked again on the reply
            // by parseResponseMessage.
            queryList.append("m", "reqAuth");
            queryList.append("IF", "IF-SRPS-001");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            // The query builder is appended through its string form after the path.
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/reqAuth" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }
    
    /**
     * Same parameters as genAuthReqInfo plus auth_seq, which getWaitCheckAuth passes from
     * input.authSeq.
     */
    public String genWaitCheckAuth(String authSeq) throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "waitChkAuth");
            queryList.append("IF", "IF-SRPS-002");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            queryList.append("auth_seq", authSeq);
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/waitChkAuth" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    /**
     * Adds the four input fields auth_no, nick_nm, tgt_nick_nm and mob_no to the box ID and MAC
     * address.
     */
    public String genCheckAuth(SSMFamilyStbConnectInput input) throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "chkAuth");
            queryList.append("IF", "IF-SRPS-003");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            queryList.append("auth_no", input.auth_no);
            queryList.append("nick_nm", input.nick_nm);
            queryList.append("tgt_nick_nm", input.tgt_nick_nm);
            queryList.append("mob_no", input.mob_no);
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/chkAuth" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    /**
     * Adds auth_seq and gubun from the input to the box ID and MAC address.
     */
    public String genWaitAgree(SSMWaitAgreeInput input) throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "waitAgree");
            queryList.append("IF", "IF-SRPS-004");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            queryList.append("auth_seq", input.auth_seq);
            queryList.append("gubun", input.gubun);
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/waitAgree" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    public String genCheckAgree(SSMCheckAgreeInput input) throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "chkAgree");
            queryList.append("IF", "IF-SRPS-005");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            queryList.append("auth_seq", input.auth_seq);
            // The input's flag is passed through SSMUtil.getYNValue, so the server receives that
            // converted form rather than the raw field.
            queryList.append("pair_agree_yn", SSMUtil.getYNValue(input.pair_agree_yn));
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/chkAgree" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    /**
     * Builds the IF-SRPS-006 URL. Which box is stb_id and which is tgt_stb_id depends on gubun and
     * isChildren.
     */
    public String genChangeUserInfo(SSMChangeUserInput input) throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "changeUserInfo");
            queryList.append("IF", "IF-SRPS-006");
            queryList.append("response_format", "json");
            // Only gubun "03", compared case-insensitively, looks at isChildren. Any other gubun,
            // including null, takes the else branch below.
            if("03".equalsIgnoreCase(input.gubun)){
                if(input.isChildren){ // 자식
                    queryList.append("tgt_stb_id", input.tgt_stb_id);
                    queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
                    queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
                    queryList.append("tgt_mac_addr", input.tgt_mac_addr);
                }else{ // 부모
                    // For gubun "03" with isChildren false, the two box IDs swap: this box's ID
                    // goes in tgt_stb_id and input.tgt_stb_id goes in stb_id. mac_addr and
                    // tgt_mac_addr keep this box's value and the input's value, as in the other
                    // branches.
                    queryList.append("tgt_stb_id", STBGlobal.getInstance().getStbIdInMemory());
                    queryList.append("stb_id", input.tgt_stb_id);                    
                    queryList.append("tgt_mac_addr", input.tgt_mac_addr);
                    queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
                }
            }else{
                // Same values as the isChildren case: this box is stb_id and the input's box is
                // tgt_stb_id.
                queryList.append("tgt_stb_id", input.tgt_stb_id);
                queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
                queryList.append("tgt_mac_addr", input.tgt_mac_addr);
                queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            }
            queryList.append("nick_nm", input.nick_nm);
            queryList.append("tgt_nick_nm", input.tgt_nick_nm);
            queryList.append("mob_no", input.mob_no);
            // The MMS agreement flag is converted with SSMUtil.getYNValue, like pair_agree_yn in
            // genCheckAgree.
            queryList.append("mms_agree_yn", SSMUtil.getYNValue(input.mms_agree_yn));
            queryList.append("id_update", "RPS"); // 고정, 별도 입력값 없음
            queryList.append("gubun", input.gubun);
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/changeUserInfo" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    public String genGetUserInfo() throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "getUserInfo");
            queryList.append("IF", "IF-SRPS-007");
            queryList.append("response_format", "json");
            queryList.append("stb_id", STBGlobal.getInstance().getStbIdInMemory());
            queryList.append("mac_addr", STBGlobal.getInstance().getStbMacAddressInMemory());
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/getUserInfo" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

    /**
     * Unlike the other gen methods, this sends no box ID or MAC address. m is "etc", matching the
     * path.
     */
    public String genFamilyAgreeNickNameInfo() throws SSMSRPSException{
        try {
            UrlQueryBuilder queryList = new UrlQueryBuilder();
            queryList.append("m", "etc");
            queryList.append("IF", "IF-SRPS-008");
            queryList.append("response_format", "json");
            String url = ServerUrl.getInstance().getServerUrl("rpsgift").url + "/rps/v5/srps/senior-service/etc" + queryList;
            return url;
        }catch(Exception e){        
            throw new SSMSRPSException(SSMSRPSException.SRPS_ERROR_FAILED_CREATE_REQUEST_URL);
        }
    }

		
	/**
	 * json 값을 파싱하기 위함
	 * @param header 사용 안함
	 * @param json 응답 json
	 * @param ifName 인터페이스 아이디  
	 * @return 에러 코드 (정상 0)
	 */
    private int parseResponseMessage(Headers header, JSONObject json, String ifName){
		// Never reassigned, so reaching the end returns 0. That means the reply was accepted, even
		// when its result is not "OK".
		int error			= 0;
		try{
			// Guards against direct misuse; the get methods always pass a constructed JSONObject
			// and a literal name.
			if(json == null || ifName == null){
				return  SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER;
			}
			// The reply must echo the requested interface, compared case-insensitively. For
			// example, requesting IF-SRPS-003 and receiving "IF-SRPS-002" returns
			// SRPS_ERROR_INVALID_INTERFACE before anything is deserialized.
			String retIf = json.optString("IF");
			if(retIf == null || !retIf.equalsIgnoreCase(ifName)){
				return SSMSRPSException.SRPS_ERROR_INVALID_INTERFACE;
			}

			String result = json.optString("result");
			
			if(result ==null){
				mSosSendManager.sendError("3", "no result","02", true,result);
				return SSMSRPSException.SRPS_ERROR_INVALID_RESULT_VALUE;	
			}
	
			
			// Each branch deserializes the whole reply into the class for its interface and stores
			// it in the field its get method returns. The names tested here must match the ones
			// the get methods pass.
			if("IF-SRPS-001".equalsIgnoreCase(ifName)){
			    mAuthReqInfo = mGson.fromJson(json.toString(), SSMAuthReqInfo.class);
			    // A result other than "OK", compared case-insensitively, is reported with code
			    // "03" but does not become an error code. For example, result "FAIL" is sent to
			    // the send manager and the method still returns 0. A parsed object with a null
			    // result also fails this test and is reported.
			    if(!"OK".equalsIgnoreCase(mAuthReqInfo.result)){
                    mSosSendManager.sendError("3", mAuthReqInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-002".equalsIgnoreCase(ifName)){
                mCheckAuthInfo  = mGson.fromJson(json.toString(), SSMCheckAuthInfo.class);
                if(!"OK".equalsIgnoreCase(mCheckAuthInfo.result)){
                    mSosSendManager.sendError("3", mCheckAuthInfo.result,"03", true,result);
                }
            }else if("IF-SRPS-003".equalsIgnoreCase(ifName)){
                mFamilyStbConnectInfo  = mGson.fromJson(json.toString(), SSMFamilyStbConnectInfo.class);
                if(!"OK".equalsIgnoreCase(mFamilyStbConnectInfo.result)){
                    mSosSendManager.sendError("3", mFamilyStbConnectInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-004".equalsIgnoreCase(ifName)){
                mWaitAgreeInfo  = mGson.fromJson(json.toString(), SSMWaitAgreeInfo.class);
                if(!"OK".equalsIgnoreCase(mWaitAgreeInfo.result)){
                    mSosSendManager.sendError("3", mWaitAgreeInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-005".equalsIgnoreCase(ifName)){
                mCheckAgreeInfo  = mGson.fromJson(json.toString(), SSMCheckAgreeInfo.class);
                if(!"OK".equalsIgnoreCase(mCheckAgreeInfo.result)){
                    mSosSendManager.sendError("3", mCheckAgreeInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-006".equalsIgnoreCase(ifName)){
                mChangeUserInfo  = mGson.fromJson(json.toString(), SSMChangeUserInfo.class);
                if(!"OK".equalsIgnoreCase(mChangeUserInfo.result)){
                    mSosSendManager.sendError("3", mChangeUserInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-007".equalsIgnoreCase(ifName)){
                mFamilyUserInfo  = mGson.fromJson(json.toString(), SSMFamilyUserInfo.class);
                if(!"OK".equalsIgnoreCase(mFamilyUserInfo.result)){
                    mSosSendManager.sendError("3", mFamilyUserInfo.result,"03", true,result);
                }                
            }else if("IF-SRPS-008".equalsIgnoreCase(ifName)){
                mFamilyAgreeNickNameInfo  = mGson.fromJson(json.toString(), SSMFamilyAgreeNickNameInfo.class);
                if(!"OK".equalsIgnoreCase(mFamilyAgreeNickNameInfo.result)){
                    mSosSendManager.sendError("3", mFamilyAgreeNickNameInfo.result,"03", true,result);
                }                
            }else{
                // An ifName that passed the echo check but matches no branch returns
                // SRPS_ERROR_INVALID_INTERFACE.
                return SSMSRPSException.SRPS_ERROR_INVALID_INTERFACE;
            }
			
		}catch(ClassCastException e){
			e.printStackTrace();
			mSosSendManager.sendError("3", " ClassCastException", "02", true);
			return SSMErrorCode.EXCEPTION_ERROR_INVALID_JSON_OBJECT_CLASS;
		}catch(Exception e){
			e.printStackTrace();
			mSosSendManager.sendError("3"," ETC Exception", "02", true);
			return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}
		return error;
	}
	
	/**
	 * Builds the headers sent with every request. Any failure while adding them becomes
	 * SRPS_ERROR_HEADER_CREATE_FAILED, which the get methods rethrow unchanged.
	 */
	private Headers setRequestHeader() throws SSMSRPSException{
	    Headers header = new Headers();
	    SSMDataManager dataMgr = SSMDataManager.getInstance();
        // The pattern gives 14 digits of date and time, a dot and 3 digits of milliseconds, 18
        // characters in all. A new formatter is made on each call.
        SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
        // The clock is read once, so the TimeStamp header and the hashed Auth_Val use the same
        // instant. Separate clock reads could make the two texts differ.
        Date time = new Date();	    
        // Computed before the try, so an exception from getToken here is not mapped to
        // SRPS_ERROR_HEADER_CREATE_FAILED. It reaches the caller's generic catch as
        // EXCEPTION_ERROR_DEFAULT.
        String timeStamp = STBAPIManager.getInstance().getToken() + sdfCurrent.format(time);
	    try{
            header.add("Content-Type", "application/json;charset=utf-8");
            header.add("Accept", "application/json;charset=utf-8");
            header.add("Client_ID", dataMgr.getSTBId(false));
            header.add("Client_IP", STBAPIManager.getInstance().getEthernetStatus().getIp());
            header.add("Client_SWVer", dataMgr.getExtInstance().getFirmwareVersion());
            header.add("Client_Model", dataMgr.getExtInstance().getSTBModelName());
            header.add("TimeStamp", sdfCurrent.format(time));
            // Auth_Val is the Sha256Manager encoding of the token followed by the same timestamp
            // text sent in TimeStamp.
            header.add("Auth_Val", Sha256Manager.encoding(timeStamp));  
            header.add("Token", STBAPIManager.getInstance().getToken());                
            // Api_Key carries the url of the "dest" entry registered in ServerUrl.
            header.add("Api_Key", ServerUrl.getInstance().getServerUrl("dest").url); 
            header.add("Trace", "IPTV");
            
	    }catch(Exception e){
            e.printStackTrace();
            throw new SSMSRPSException("header error",e,SSMSRPSException.SRPS_ERROR_HEADER_CREATE_FAILED);
	    }
	    return header;
	}
}
