/*
 * Bridges broadcast intents from other apps to the NUGU voice client and sends the outcomes back
 * as broadcasts. init does the wiring in order: it initialises the library with a delegate, then
 * connects to the proxy service, whose connected callback registers the ASR, voice chrome and
 * error listeners, and last it registers the receiver. Incoming request broadcasts carry a JSON
 * string in the PARAM extra. API requests are checked and may start listening, while context
 * requests are wrapped and pushed as delegation status. Each parsed request gets a response
 * broadcast with a result code and reason, and listener and delegate events go out as callback
 * broadcasts. The package name from the latest request is shared state, stamped on every outgoing
 * message.
 */
package com.evtavik.google.tv.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;
import com.skt.aidev.nugu.NuguConnectClient;
import com.skt.aidev.nugu.delegate.INuguDelegate;
import com.skt.aidev.nugu.delegate.NuguDelegationStatus;
import com.skt.aidev.nugu.parcel.AsrStateParcel;
import com.skt.aidev.nugu.parcel.NuguErrorStateParcel;
import com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyErrorListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener;
import com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from getInstance, and init must run before any send method, because
 * they all broadcast through mActivity.
 */
public class NuguIntentManager {
	public static final String                               LOGD                             = "NuguIntentManager";
	private static NuguIntentManager                         sInstance                        = null;

	//intent sender and receiver
    private static final String                    			Skb_Home_Broadcast_Nugu_Api_Request = "SKB_HOME_BROADCAST_NUGU_API_REQUEST";
    private static final String                             Skb_Home_Broadcast_Nugu_Api_Response = "SKB_HOME_BROADCAST_NUGU_API_RESPONSE";
    private static final String                             Skb_Home_Broadcast_Nugu_Context_Request = "SKB_HOME_BROADCAST_NUGU_CONTEXT_REQUEST";
    private static final String                             Skb_Home_Broadcast_Nugu_Context_Response = "SKB_HOME_BROADCAST_NUGU_CONTEXT_RESPONSE";
    private static final String                             Skb_Home_Broadcast_nugu_Api_Callback = "SKB_HOME_BROADCAST_NUGU_API_CALLBACK";
    
    //Callback type
    private static final String								CallBackTypeListener = "0";
    private static final String								CallBackTypeDelegate = "1";
    
    //intent json 
    private static final String								Intent_Param = "PARAM";
    private static final String								CallBackTypeDate = "type";
    private static final String                             result = "result";
    private static final String                             reason = "reason";
    private static final String                             mPackage = "package";
    private static final String                             apiName = "apiName";
    private static final String                             apiParam = "apiParam";
    private static final String                             callbackName = "callbackName";
    private static final String                             callbackParam = "callbackParam";
    private static final String                             mStartListening = "startListening";
    private static final String                             mContext = "context";
    
    //callback api name
    private static final String                             sOnASRStateChanged = "onASRStateChanged";
    private static final String                             sOnASRError = "onASRError";
    private static final String                             sOnVisibleStateChange = "onVisibleStateChange";
    private static final String                             sOnNuguError = "onNuguError";
    private static final String                             sHandleDirective = "handleDirective";
    
    //api result
    private static final String                             sSuccess = "0000";
    private static final String                             sErrorCodePackageId = "2001";
    private static final String									sErrorCodeETC = "9999";
    private static final String									sErrorCodeServiceConnect  = "1002";
    private static final String									sErrorCodeAPIParam  = "2003";
    private static final String									sErrorCodeAPI  = "2002";
    private static final String									sErrorCodeContextParam  = "2003";
    private static final String									sErrorCodeContext  = "2002";
    /**
     * The reason strings are sent verbatim in the "reason" field next to their codes.
     */
    private static final String									sReasonPackageId = "TV App 패키지명 누락";
    private static final String									sReasonETC = "알 수 없는 오류";
    private static final String									sReasonServiceConnect = "NuguProxy 서비스 연결 실패";
    private static final String									sReasonAPI = "API명이 잘못되었거나 지원되지 않음";
    private static final String									sReasonAPIParam = "API 파라미터 오류";
    private static final String									sReasonContextParam = "CONTEXT 파라미터 오류";
    private static final String									sReasonContext = "invalidateStatus 호출 실패";
    
    //Context api
    private static final String                             Context_PlaySerivceId = "play_service_id";
    private static final String                             Context_Data = "data";
    private static final String                             Context_AppId = "app_id";
    
    
	private MainActivity                                    mActivity;
	/**
	 * Overwritten by every request that carries a package and read by all three send methods. An
	 * event callback is therefore tagged with whichever app sent the latest request, and Android's
	 * JSONObject.put drops the key while this is still null.
	 */
	private String                                         	mPackageName;
	
	/**
	 * Delegate handed to NuguConnectClient.init. Only handleDirective reaches other apps;
	 * finishApp and the toast request are only logged.
	 */
	private INuguDelegate 									mNuguDelegator = new INuguDelegate() {
		@Override
		public void finishApp() {
			LogUtil.debug(LOGD, "IUGUDelegate finishApp");
		}

		@Override
		public void onShowAsrBlockReasonToast() {
			LogUtil.debug(LOGD, "IUGUDelegate onShowAsrBlockReasonToast");
		}

		@Override
		public boolean handleDirective(String play_service_id, String data) {
			LogUtil.debug(LOGD, "IUGUDelegate handleDirective : playServiceId -  " + play_service_id + ", directive - " + data);
			// The directive's play_service_id travels as a separate field, and type "1" tells
			// receivers it came from the delegate, not a listener.
			CallbacksendIntent(sHandleDirective, play_service_id, data, CallBackTypeDelegate);
			// Always reports the directive as handled, whether or not any app is listening for the
			// callback broadcast.
			return true;
		}
	};
	
	 private BroadcastReceiver NuguProxyBroadcastReceiver = new BroadcastReceiver() {
		 
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	String action = intent.getAction();
	        	String param = intent.getStringExtra(Intent_Param);
	        	LogUtil.debug(LOGD, "NuguProxyBroadcastReceiver action : " + action + ", param : " + param);
	        	try{
		        	if(Skb_Home_Broadcast_Nugu_Api_Request.equalsIgnoreCase(action)){
		        		// A request without a PARAM extra is dropped without any response.
		        		if(param != null){
		        			JSONObject Param = new JSONObject(param);
		        			ParseJsonApiRequest(Param);
		        		}
		        	}else if(Skb_Home_Broadcast_Nugu_Context_Request.equalsIgnoreCase(action)){
		        		if(param != null){
		        			JSONObject Param = new JSONObject(param);
		        			ParseJsonUpdateContext(Param);
		        		}
		        	}
	        	}catch(Exception e){
	        		LogUtil.debug(LOGD, "");
	        	}
	        }
	    };
	    

    /**
     * Lazy creation on first call; later calls return the same object.
     */
    public static NuguIntentManager getInstance() {
        if (sInstance == null) {
        	sInstance = new NuguIntentManager();
        }
        return sInstance;
    }
    
    /**
     * Library init must come before connect, since connect relies on the delegate-registered
     * client. The receiver goes last, and requests that arrive before onServiceConnected fires are
     * answered with 1002.
     */
    public void init(MainActivity activity) {
    	LogUtil.info(LOGD, "init() called");
        mActivity = activity;
        NuguConnectLibConnect();
        NuguProxyConnect();
        setBroadcastReceiver();
    }
    
    private void NuguProxyConnect(){
    	LogUtil.debug(LOGD, "NuguProxyConnect() called");
		try {
			// Connection is asynchronous, and listeners are registered only from
			// onServiceConnected. A failed connect or a disconnect is only logged, with no retry,
			// so later requests keep getting 1002 until a new connect succeeds.
			NuguConnectClient.connect(new INuguProxyConnectListener.Stub() {
				@Override
				public void onServiceConnected(IBinder service) throws RemoteException {
					LogUtil.debug(LOGD, "onServiceConnected()");
					NuguProxyRegisterListener();
				}

				@Override
				public void onServiceConnectFailed(String errorReason) throws RemoteException {
					LogUtil.debug(LOGD, "onServiceConnectFailed()");
				}

				@Override
				public void onServiceDisconnected() throws RemoteException {
					LogUtil.debug(LOGD, "onServiceDisconnected()");
				}
			});
	    } catch (Exception e) {
			LogUtil.debug(LOGD, "NuguProxy.connect Exception : " + e.toString());
	    }
    }
    
    /**
     * Each listener turns its event into a small JSON-like string and forwards it as a type "0"
     * callback with no play service id.
     */
    private void NuguProxyRegisterListener() {
		
		NuguConnectClient.registerASRStateListener(new INuguProxySpeechRecognizeListener.Stub() {
			@Override
			public void onASRStateChanged(AsrStateParcel asrState) throws RemoteException {
				LogUtil.debug(LOGD, "onASRStateChanged()");
				// Built by string concatenation from the parcel's toString, and sent as the
				// callbackParam string, not as a nested JSON object.
				String Params = "{\"AsrStateParcel\":" + asrState + "}";
				CallbacksendIntent(sOnASRStateChanged, null, Params, CallBackTypeListener);
			}

			@Override
			public void onASRError(int error) throws RemoteException {
				LogUtil.debug(LOGD, "onASRError()");
				String Params = "{\"ASRError\":" + error + "}";
				CallbacksendIntent(sOnASRError, null, Params, CallBackTypeListener);
			}
		});

		NuguConnectClient.registerVoiceChromeListener(new INuguProxyVoiceChromeListener.Stub() {
			@Override
			public void onVisibleStateChange(int visibleState) throws RemoteException {
				LogUtil.debug(LOGD, "onVisibleStateChange()");
				// For example, visibleState 2 gives callbackParam {"visibleState":2}.
				String Params = "{\"visibleState\":" + visibleState + "}";
				CallbacksendIntent(sOnVisibleStateChange, null, Params, CallBackTypeListener);
			}
		});

		NuguConnectClient.registerErrorListener(new INuguProxyErrorListener.Stub() {
			@Override
			public void onNuguError(NuguErrorStateParcel errorState) throws RemoteException {
				LogUtil.debug(LOGD, "onNuguError()");
				String Params = "{\"NuguErrorStateParcel\":" + errorState + "}";
				CallbacksendIntent(sOnNuguError, null, Params, CallBackTypeListener);
			}
		});
    }
    
    private void NuguConnectLibConnect() {
    	LogUtil.debug(LOGD, "NuguConnectLibConnect called");
    	try{
	    	// Uses the application context, so the library does not hold the activity itself.
	    	NuguConnectClient.init(mActivity.getApplication(), mNuguDelegator);
    	} catch (Exception e) {
    		LogUtil.debug(LOGD, "NuguConnectLib.init Exception : "+ e.toString());
    	}
    }
    
    private void setBroadcastReceiver(){
    	LogUtil.debug(LOGD, "setBroadcastReceiver called");
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction(Skb_Home_Broadcast_Nugu_Api_Request);
		 intentFilter.addAction(Skb_Home_Broadcast_Nugu_Context_Request);
		 intentFilter.addAction(Skb_Home_Broadcast_nugu_Api_Callback);
		 // Exported so other apps can reach it, but senders must hold
		 // STBGlobal.PERMISSION_SEND_HOME_BROADCAST.
		 mActivity.registerReceiver(NuguProxyBroadcastReceiver, intentFilter, STBGlobal.PERMISSION_SEND_HOME_BROADCAST, null, Context.RECEIVER_EXPORTED);
    }
  
    /**
     * Checks run in a fixed order: service connection, then package, then API name, then waitSec,
     * and the first failure picks the code. For example, package "a.b", apiName "startListening"
     * and apiParam {"waitSec":5} reach startListening(5), which answers 0000.
     */
    private void ParseJsonApiRequest(JSONObject Param) {
    	LogUtil.debug(LOGD, "ParseJsonApiRequest called - JSONObject : "+ Param);
    	String API = "";
    	try {
    		if(!Param.isNull(apiName)) {
    			API = Param.getString(apiName);
    		}
    		String packageName = "";
    		if(!Param.isNull(mPackage)) {
    			packageName = Param.getString(mPackage);
    			// Stored before any check, so even a rejected request retags later responses and
    			// callbacks with this package.
    			this.mPackageName = packageName;
    		}
    		// -1 marks a missing value, so an apiParam without waitSec fails with 2003, while 0 is
    		// accepted.
    		int waitSec = -1;
    		if(!Param.isNull(apiParam)) {
    			String apiParam = Param.getString(NuguIntentManager.apiParam);
    			JSONObject Param1 = new JSONObject(apiParam);

        		if(!Param1.isNull("waitSec")){
        			waitSec = Param1.getInt("waitSec");
        		}
    		}
    		// Connection is checked first, so a disconnected service answers 1002 even when the
    		// package is missing.
    		if(!NuguConnectClient.isServiceConnected()){
    			LogUtil.debug(LOGD, "ParseJsonApiRequest called - ErrorCode : "+ sErrorCodeServiceConnect +", ErrorReason : " + sReasonServiceConnect);
        		APIsendIntent(API, sErrorCodeServiceConnect, sReasonServiceConnect);
        		return;
        	}
    		
    		if(packageName == null || packageName.isEmpty()) {
    			LogUtil.debug(LOGD, "ParseJsonApiRequest called - ErrorCode : "+ sErrorCodePackageId +", ErrorReason : " + sReasonPackageId);
    			APIsendIntent(API, sErrorCodePackageId, sReasonPackageId);
    		} else {
	    		// startListening, in any letter case, is the only supported API; any other name,
	    		// including a missing one, answers 2002.
	    		if(mStartListening.equalsIgnoreCase(API)){
	    			if(waitSec < 0){
	    				LogUtil.debug(LOGD, "ParseJsonApiRequest called - ErrorCode : "+ sErrorCodeAPIParam +", ErrorReason : " + sReasonAPIParam);
	    				APIsendIntent(API, sErrorCodeAPIParam, sReasonAPIParam);
	    			}else {
	    				startListening(waitSec);
	    			}
	    		}else {
	    			LogUtil.debug(LOGD, "ParseJsonApiRequest called - ErrorCode : "+ sErrorCodeAPI +", ErrorReason : " + sReasonAPI);
	    			APIsendIntent(API, sErrorCodeAPI, sReasonAPI);
    			}
    		}
    	} catch (Exception e) {
			e.printStackTrace();
			APIsendIntent(API, sErrorCodeETC, sReasonETC);
		}
    }
    

    /**
     * Same check order as API requests, but the answer goes out as a context response with no
     * apiName. For example, context {"x":1} from package "a.b" becomes
     * {"play_service_id":"a.b","data":{"x":1,"app_id":"com.evtavik.tv"}}.
     */
    private void ParseJsonUpdateContext(JSONObject Param) {
    	LogUtil.debug(LOGD, "ParseJsonUpdateContext called - JSONObject : "+ Param);
    	String result = ""; 
    	String packageName = "";
    	try {
    		if(!Param.isNull(mContext)) {
    			// The context value is read as a string and parsed into an object further down, so
    			// it must hold JSON object text.
    			result = Param.getString(mContext);
    		}
    		
    		if(!Param.isNull(mPackage)) {
    			packageName = Param.getString(mPackage);
    			this.mPackageName = packageName;
    		}
    		
    		if(!NuguConnectClient.isServiceConnected()){
    			LogUtil.debug(LOGD, "ParseJsonUpdateContext called - ErrorCode : "+ sErrorCodeServiceConnect +", ErrorReason : " + sReasonServiceConnect);
        		ContextsendIntent(sErrorCodeServiceConnect, sReasonServiceConnect);
        		return;
        	}
    		
    		if(packageName == null || packageName.isEmpty()) {
    			LogUtil.debug(LOGD, "ParseJsonUpdateContext called - ErrorCode : "+ sErrorCodePackageId +", ErrorReason : " + sReasonPackageId);
    			ContextsendIntent(sErrorCodePackageId, sReasonPackageId);
    		} else {
	    		if(result != null) {
					JSONObject mData = new JSONObject(result);
					// put replaces any app_id the sender supplied, so the pushed status always
					// carries this fixed id.
					mData.put(Context_AppId, "com.evtavik.tv");
					String data = new JSONObject().put(Context_PlaySerivceId, mPackageName).put(Context_Data, mData).toString();
					if(data != null){
						// Success is reported only after invalidateStatus returns; if it throws,
						// the catch answers 9999 instead.
						NuguDelegationStatus.INSTANCE.invalidateStatus(data);
						ContextsendIntent(sSuccess, "");
					}else{
						LogUtil.debug(LOGD, "ParseJsonUpdateContext called - ErrorCode : "+ sErrorCodeContext +", ErrorReason : " + sReasonContext);
						ContextsendIntent(sErrorCodeContext, sReasonContext);
					}
	    		}else{
	    			LogUtil.debug(LOGD, "ParseJsonUpdateContext called - ErrorCode : "+ sErrorCodeContextParam +", ErrorReason : " + sReasonContextParam);
	    			ContextsendIntent(sErrorCodeContextParam, sReasonContextParam);
				}
    		}
    	}catch (Exception e) {
			e.printStackTrace();
			ContextsendIntent(sErrorCodeETC, sReasonETC);
		}
    }
    
    /**
     * Callback broadcasts carry the shared package, the type flag, the callback name and the
     * parameter string. A JSONException drops the broadcast after printing the stack trace.
     */
    public void CallbacksendIntent(String API, String playServiceId, String param, String type){
    	LogUtil.debug(LOGD, "CallbacksendIntent called - Type : "+ type + ", API : " + API + ", playSerivceId : " + playServiceId + ", param : " + param);
    	Intent intent = new Intent(Skb_Home_Broadcast_nugu_Api_Callback);
    	JSONObject mParam = new JSONObject();
		try {
			mParam.put(mPackage, mPackageName);
			mParam.put(CallBackTypeDate, type);
			mParam.put(callbackName, API);
			mParam.put(callbackParam, param);
			intent.putExtra(Intent_Param, mParam.toString());
			mActivity.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Response to an API request; the result and reason go back alongside the echoed API name.
     */
    public void APIsendIntent(String API, String result, String reason){
    	LogUtil.debug(LOGD, "APIsendIntent called - API : "+ API + ", result : " + result + ", reason : " + reason);
    	Intent intent = new Intent(Skb_Home_Broadcast_Nugu_Api_Response);
    	JSONObject mParam = new JSONObject();
		try {
			mParam.put(mPackage, this.mPackageName);
			mParam.put(apiName, API);
			mParam.put(NuguIntentManager.result, result);
			mParam.put(NuguIntentManager.reason, reason);
			intent.putExtra(Intent_Param, mParam.toString());
			mActivity.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * Response to a context update, carrying only package, result and reason.
     */
    public void ContextsendIntent(String result, String reason){
    	LogUtil.debug(LOGD, "ContextsendIntent called - result : "+ result + ", reason : " + reason);
    	Intent intent = new Intent(Skb_Home_Broadcast_Nugu_Context_Response);
    	JSONObject mParam = new JSONObject();
		try {
			mParam.put(mPackage, this.mPackageName);
			mParam.put(NuguIntentManager.result, result);
			mParam.put(NuguIntentManager.reason, reason);
			intent.putExtra(Intent_Param, mParam.toString());
			mActivity.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Sends an empty status string to clear the pushed context. Unlike context requests, it sends
     * no response broadcast.
     */
    public void ContextClear() {
    	LogUtil.debug(LOGD, "ContextClear called");
    	try {
    		NuguDelegationStatus.INSTANCE.invalidateStatus("");
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Success means only that the call returned without throwing. The response's apiName is always
     * the lowercase-camel constant, whatever letter case the request used.
     */
    public void startListening(int waitSec) {
    	LogUtil.debug(LOGD, "startListening() called waitSec - : " + waitSec);
		try {
			NuguConnectClient.startListening(waitSec);
			APIsendIntent(mStartListening, sSuccess, "");
		} catch (Exception e) {
			LogUtil.debug(LOGD, "startListening Exception : " + e.toString());
			APIsendIntent(mStartListening, sErrorCodeETC, sReasonETC);
		}
	}
    
    /**
     * Undoes init: the proxy connection goes first, then the receiver, and exceptions are only
     * logged, not rethrown.
     */
    public void mDisconnect() {
        LogUtil.debug(LOGD, "mDisconnect() called");
		try {
			NuguConnectClient.disconnect();
			mActivity.unregisterReceiver(NuguProxyBroadcastReceiver);
		}catch (Exception e) {
			LogUtil.debug(LOGD, "mDisconnect Exception : " + e.toString());
		}
	}
}
