/*
 * Exposes the wired network settings to JavaScript through an XWalkExtensionBase that answers
 * synchronous calls to read the address configuration, read the link state, or change that state.
 * The work goes through a DeviceNetworkDelegate. When the caller passes none, the constructor
 * installs a default one that reads and writes the Ethernet service of the NetworkManager held by
 * XWalkExtensionManager. Results travel as JSON: Network turns the address fields into an object,
 * and the state is wrapped under a "state" key.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.btv.framework.network.BtvNetworkInfo;
import com.evtavik.btv.framework.network.Ethernet;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;

import org.json.JSONObject;

public class DeviceNetwork {
	public static final String JS_NAME = "window.tvExt.device.network";
	
	public static final int DEVICE_NETWORK_FUNCTION_RETRIEVE  	    		= 0;
	public static final int DEVICE_NETWORK_FUNCTION_GET_STATE    		    = 1;
	public static final int DEVICE_NETWORK_FUNCTION_SET_STATE   		    = 2;
		
	
	private XWalkExtensionBase mExtension = null;
	private DeviceNetworkDelegate mDelegate = null;

	public DeviceNetwork(Context context, DeviceNetworkDelegate delegate){
		mDelegate = delegate;
		
		// The default delegate looks up the Ethernet service on every call instead of caching it,
		// so it follows whatever NetworkManager the singleton holds at that moment.
		if(mDelegate == null){
			mDelegate = new DeviceNetworkDelegate() {
				private Ethernet getEthernet(){
					NetworkManager pc = XWalkExtensionManager.getInstance().getNetworkManager();
					// Returns null when either the manager or its Ethernet service is missing, so
					// callers check only one value.
					if(pc == null || pc.getNetworkServiceEthernet() == null) return null;
					return pc.getNetworkServiceEthernet();
				}
				private BtvNetworkInfo getNetworkMap(){
					Ethernet pcEth = getEthernet();
					if(pcEth == null || pcEth.getNetworkInfo() == null) return null;
					return pcEth.getNetworkInfo();
				}
				
				private boolean setNetworkMap(BtvNetworkInfo network){
					Ethernet pcEth = getEthernet();
					if(pcEth == null) return false;
					return pcEth.setNetworkInfo(network);
				}
				
				@Override
				public Network retrieve() {
					Ethernet pcEth = getEthernet();
					// Having no Ethernet service or no network info yields null, which doRetrieve
					// reports as an error.
					if(pcEth == null || pcEth.getNetworkInfo() == null) return null;				
					BtvNetworkInfo pcNet = pcEth.getNetworkInfo();
					Network result = new Network();
					result.mMAC = pcEth.getMacAddress();
					result.mType = pcNet.getType();
					result.mIP = pcNet.getIp();
					result.mSubnet = pcNet.getSubnet();
					result.mGateway = pcNet.getGateway();
					result.mDNS1 = pcNet.getDns1();
					result.mDNS2 = pcNet.getDns2();
					return result;
				}

				@Override
				public int getState() {
					BtvNetworkInfo pcNet = getNetworkMap();
					// With nothing to read, state 0 is reported, the same value the reply would
					// carry for a real state of 0.
					if(pcNet == null) return 0;
					return pcNet.getState();
				}

				@Override
				public boolean setState(int state) {
					// Read-modify-write: the current info object gets the new state and is stored
					// back whole through setNetworkInfo, so the other fields are sent back as they
					// were read.
					BtvNetworkInfo pcNet = getNetworkMap();
					if(pcNet == null) return false;
					pcNet.setState(state);
					return setNetworkMap(pcNet);
				}
				
			};
		}
		
		
		
		String jsApi = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);
		mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {
			
			@Override
			public String onMessage(int instanceID, int function, String[] argvs) {
				return createErrorResult().toString();
			}

			@Override
			public String onSyncMessage(int instanceID, int function, String[] argvs) {
				if(mDelegate == null){
					return createErrorResult("Delegate is null").toString();
				}
				switch (function) {
				case DEVICE_NETWORK_FUNCTION_RETRIEVE:
					return doRetrieve();
				case DEVICE_NETWORK_FUNCTION_GET_STATE:
					return doGetState();
				case DEVICE_NETWORK_FUNCTION_SET_STATE:
					return doSetState(argvs[0]);
				default:
					return createErrorResult("Not defined function").toString();
				}
			}
			private String doRetrieve(){
				Network result = mDelegate.retrieve();
				if(result == null){
					return createErrorResult().toString();
				}else{
					return createResult(result.createJSONObject()).toString();
				}
			}
			private String doGetState(){
				int result = mDelegate.getState();				
				// Example: a delegate state of 2 is replied as {"state":2}.
				JSONObject value = new JSONObject();
				try{
					value.put("state", result);
					return createResult(value).toString();
				}catch(Exception e){
					return createErrorResult(e.getMessage()).toString();
				}
			}
			private String doSetState(String stateString){
				// Success answers with an empty result and false answers with an error; the
				// argument must be decimal text for Integer.parseInt.
				if(mDelegate.setState(Integer.parseInt(stateString))){
					return createEmptyResult().toString();
				}else{
					return createErrorResult().toString();
				}
			}
			
		};
		
	}
	public XWalkExtensionBase getExtension(){
		return mExtension;
	}
	
	
	
	
	public static class Network{
		public Network(){
			
		}
		/**
		 * Lists the JSON keys in the order createJSONObject writes the fields; index i names the
		 * field put at step i.
		 */
		private String[] mVariableName = new String[]{
			"macAddress","type","ip","subnet","gateway","dns1","dns2",
		};
		public String mMAC = "";
		public String mType = "";
		public String mIP = "";
		public String mSubnet = "";
		public String mGateway = "";
		public String mDNS1 = "";
		public String mDNS2 = "";
		
		public JSONObject createJSONObject(){
			JSONObject result = new JSONObject();
			try{
				result.put(mVariableName[0], this.mMAC);
				result.put(mVariableName[1], this.mType);
				result.put(mVariableName[2], this.mIP);
				result.put(mVariableName[3], this.mSubnet);
				result.put(mVariableName[4], this.mGateway);
				result.put(mVariableName[5], this.mDNS1);
				result.put(mVariableName[6], this.mDNS2);
			}catch(Exception e){
				result = null;
			}
			return result;
		}
		
	}
}
