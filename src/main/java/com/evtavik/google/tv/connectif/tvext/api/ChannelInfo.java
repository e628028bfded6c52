/*
 * Exposes channel lookups to JavaScript under the name in JS_NAME. An anonymous XWalkExtensionBase
 * receives synchronous calls, picks a handler by function code, parses the numeric argument and
 * asks the ChannelInfoDelegate for a ChannelItem, which is serialized to JSON for the reply.
 * Asynchronous messages always get an error result.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;

public class ChannelInfo {
	public static  String JS_NAME = "window.tvExt.channel.info";
	
	/**
	 * Function codes sent by the script side; onSyncMessage switches on them.
	 */
	public static final int CHANNEL_INFO_GET_INFO	    		= 0;
	public static final int CHANNEL_INFO_GET_FROM_LIST		= 1;
	
	
	private XWalkExtensionBase mExtension = null;
	private ChannelInfoDelegate mDelegate = null;
	public ChannelInfo(Context context, ChannelInfoDelegate delegate){
		mDelegate = delegate;
		String jsApi = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);
		mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {
			
			@Override
			public String onMessage(int instanceID, int function, String[] argvs) {
				return createErrorResult().toString();
			}

			@Override
			public String onSyncMessage(int instanceID, int function, String[] argvs) {
				// Without a delegate, every call answers with an error instead of dereferencing
				// null.
				if(mDelegate == null){
					return createErrorResult().toString();
				}
				switch (function) {
				case CHANNEL_INFO_GET_INFO:
					return doGetInfo(argvs[0]);
				case CHANNEL_INFO_GET_FROM_LIST:
					return doGetFromList(argvs[0]);
				default:
					return createErrorResult("Not defined function").toString();
				}
			}
			
			String createResult(ChannelItem channel){
				// A delegate that finds nothing returns null, which becomes an error reply.
				if(channel == null){
					return createErrorResult().toString();
				}else{
					return createResult(channel.createJSONObject()).toString();
				}
			}
			
			
			String doGetInfo(String channelID){
				return createResult(mDelegate.getInfo(Integer.parseInt(channelID)));
			}
			
			String doGetFromList(String index){
				return createResult(mDelegate.getFromList(Integer.parseInt(index)));
			}
		};
		
	}
	public XWalkExtensionBase getExtension(){
		return mExtension;
	}
}
