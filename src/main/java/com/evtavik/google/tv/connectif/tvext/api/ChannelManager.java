/*
 * Exposes channel-list queries to JavaScript. An anonymous XWalkExtensionBase dispatches
 * synchronous calls by function code to the ChannelManagerDelegate, which handles all, range or
 * explicit-index requests and answers with an int where a negative value means failure.
 * Separately, a static mChannelList shared across the process holds ChannelItem objects that are
 * read back by index through getChannelItem; initChannelList must run before any entry can be
 * present.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;

import java.util.ArrayList;

public class ChannelManager {
	
	public static  String JS_NAME = "window.tvExt.channel.manager";
	
	public static final int CHANNEL_MANAGER_GET_LIST_ALL	    		= 0;
	public static final int CHANNEL_MANAGER_GET_LIST_BY_RANGE	    	= 1;
	public static final int CHANNEL_MANAGER_GET_LIST_BY_LIST		    = 2;
	
	/**
	 * Static, so every ChannelManager and every caller sees the same list; it stays null until
	 * initChannelList runs.
	 */
	public static ArrayList<ChannelItem> mChannelList = null;
	
	public static ChannelItem getChannelItem(int index) {		
		ChannelItem result = null;

		if(mChannelList != null){
			// Negative or too-large indexes, or a list not yet created, all return null rather
			// than throwing.
			if(0 <= index && index < mChannelList.size()){
				result = mChannelList.get(index);	
			}
		}
		return result;		
	}
	
	public static void initChannelList() {
	    // Reuses the existing list object when one is present, so references held elsewhere see it
	    // emptied rather than replaced.
	    if(mChannelList == null){
	    	mChannelList = new ArrayList<ChannelItem>();
	    }else{
	    	mChannelList.clear();
	    }
	}
	
	private XWalkExtensionBase mExtension = null;
	private ChannelManagerDelegate mDelegate = null;
	public ChannelManager(Context context, ChannelManagerDelegate delegate){
		mDelegate = delegate;
		String jsApi = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);
		mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {
			
			@Override
			public String onMessage(int instanceID, int function, String[] argvs) {
				return createErrorResult().toString();
			}

			@Override
			public String onSyncMessage(int instanceID, int function, String[] argvs) {
				if(mDelegate == null){
					return createErrorResult().toString();
				}
				switch (function) {
				case CHANNEL_MANAGER_GET_LIST_ALL:
					return doGetListAll();
				case CHANNEL_MANAGER_GET_LIST_BY_RANGE:
					return doGetListByRange(argvs[0],argvs[1]);
				case CHANNEL_MANAGER_GET_LIST_BY_LIST:
					return doGetListByList(argvs[0]);
				default:
					return createErrorResult("Not defined function").toString();
				}
			}
			
			
			String doGetListAll(){
				int result = mDelegate.getList();
				// A negative value from the delegate marks failure; zero and above are passed back
				// through createResult.
				if(result < 0){
					return createErrorResult().toString();
				}else{
					return createResult(result).toString();
				}
			}
			String doGetListByRange(String start,String end){
				int result = mDelegate.getList(Integer.parseInt(start),Integer.parseInt(end));
				if(result < 0){
					return createErrorResult().toString();
				}else{
					return createResult(result).toString();
				}
			}
			String doGetListByList(String value){
				// both '|' and ':' are accepted as separators
				value = value.replace("|", ":");
				// Example: "3|5:7" becomes "3:5:7", which then becomes the array {3, 5, 7}, handed
				// to the delegate in that order.
				String[] temp = value.split(":");
				int[] list = new int[temp.length];
				for(int i=0;i<temp.length;i++){
					list[i] = Integer.parseInt(temp[i]);
				}
				int result = mDelegate.getList(list);
				if(result < 0){
					return createErrorResult().toString();
				}else{
					return createResult(result).toString();
				}
			}
		};
		
	}
	public XWalkExtensionBase getExtension(){
		return mExtension;
	}
}
