/*
 * Listens for connectivity broadcasts and turns them into int state codes sent to each registered
 * NetworkConnectionObserver. init must run before registerNetworkConnection, since the receiver is
 * registered on the stored activity and its handler uses the MainActivity cast. A WiFi link that
 * connects stops VOD or promotion playback, sets an LED state and is reported as
 * NETWORK_STATE_UNABLE. Other links are mapped by their NetworkInfo state, and their first
 * connected event marks the net connected in STBGlobal. checkNetwork polls for a disconnected
 * Ethernet link, and mHandler lets callers report UNABLE by message.
 */
package com.evtavik.google.tv.global;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkConnectionManager {
	
	private static final String LOGD = NetworkConnectionManager.class.getSimpleName();
	private static NetworkConnectionManager mNetworkConnectionObserver;
	
	private List<NetworkConnectionObserver> mObsList;	
	private Activity mActivity;
	private ConnectivityManager mConnManager;
	private MainActivity mMainActivity;

	/**
	 * Only the first CONNECTED event on a non-WiFi link marks the net as connected; that event
	 * clears this flag, and events before it (WiFi, connecting, disconnected) leave it set.
	 */
	private boolean isBootConnect = true;
	/**
	 * Maps each code to a name, used only in the log line of sendNetworkChangeEvent. It is filled
	 * once by the static initializer. MSG_SEND_WIFI_DISCONNECTED is a Message.what code, not a
	 * state, even though its value matches WIFI_STATE_DISABLING.
	 */
	static SparseArray<String> NETWORK_STATE = new SparseArray<String>();
	public static final int WIFI_STATE_DISABLED = 0;
	public static final int WIFI_STATE_DISABLING = 1;
	public static final int WIFI_STATE_ENABLED = 2;
	public static final int WIFI_STATE_ENABLING = 3;
	public static final int WIFI_STATE_UNKNOWN = 4;
	
	public static final int NETWORK_STATE_CONNECTED = 5;
	public static final int NETWORK_STATE_CONNECTING = 6;
	public static final int NETWORK_STATE_DISCONNECTED = 7;
	public static final int NETWORK_STATE_DISCONNECTING = 8;
	public static final int NETWORK_STATE_SUSPENDED = 9;
	public static final int NETWORK_STATE_UNKNOWN = 10;
	public static final int NETWORK_STATE_UNABLE = 11;
	
	public static final int MSG_SEND_WIFI_DISCONNECTED = 1;
	
	private static void mappingNetworkState() {
		LogUtil.info(LOGD, "mappingNetworkState() called");

		NETWORK_STATE.put(WIFI_STATE_DISABLED, "WIFI_STATE_DISABLED");
		NETWORK_STATE.put(WIFI_STATE_DISABLING, "WIFI_STATE_DISABLING");
		NETWORK_STATE.put(WIFI_STATE_ENABLED, "WIFI_STATE_ENABLED");
		NETWORK_STATE.put(WIFI_STATE_ENABLING, "WIFI_STATE_ENABLING");
		NETWORK_STATE.put(WIFI_STATE_UNKNOWN, "WIFI_STATE_UNKNOWN");
		
		NETWORK_STATE.put(NETWORK_STATE_CONNECTED, "NETWORK_STATE_CONNECTED");
		NETWORK_STATE.put(NETWORK_STATE_CONNECTING, "NETWORK_STATE_CONNECTING");
		NETWORK_STATE.put(NETWORK_STATE_DISCONNECTED, "NETWORK_STATE_DISCONNECTED");
		NETWORK_STATE.put(NETWORK_STATE_DISCONNECTING, "NETWORK_STATE_DISCONNECTING");
		NETWORK_STATE.put(NETWORK_STATE_SUSPENDED, "NETWORK_STATE_SUSPENDED");
		NETWORK_STATE.put(NETWORK_STATE_UNKNOWN, "NETWORK_STATE_UNKNOWN");
		NETWORK_STATE.put(NETWORK_STATE_UNABLE, "NETWORK_STATE_UNABLE");
	}
	
	private NetworkConnectionManager() {
		LogUtil.info(LOGD, "NetworkConnectionManager() called. create constructor");
		mObsList = new ArrayList<NetworkConnectionObserver>();
	}
	
	static {
		mappingNetworkState();
	}
	
	public static NetworkConnectionManager getInstance() {
		if(mNetworkConnectionObserver == null) {
			mNetworkConnectionObserver = new NetworkConnectionManager();
		}
		
		return mNetworkConnectionObserver;
	}
	
	public void init(Activity activity) {
		LogUtil.info(LOGD, "init() called");
		mActivity = activity;
		mMainActivity = (MainActivity)activity;
		mConnManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Clears the observers and the singleton, so the next getInstance builds a fresh manager that
	 * needs init again. The receiver field is nulled, so unregisterNetworkConnection must be
	 * called first.
	 */
	public void onDestroy() {
		mActivity = null;
		if(mObsList!=null) {
			mObsList.clear();
		}
		mObsList = null;
		mNetworkConnectionObserver = null;
		mNetworkConnectionReciver = null;
	}
	
	public void registerNetworkConnection() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mActivity.registerReceiver(mNetworkConnectionReciver, filter);
	}
	
	public void unregisterNetworkConnection() {
		mActivity.unregisterReceiver(mNetworkConnectionReciver);
	}
	
	
	private BroadcastReceiver mNetworkConnectionReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				try {
				    // If this extra is missing, the log call below throws and the catch drops the
				    // event.
				    android.net.NetworkInfo _info = (android.net.NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

					LogUtil.debug(LOGD, "onReceive() State : " + _info.getState() + ", type : " + _info.getType() + ", isAvailable : " + _info.isAvailable() + ", isConnected : " + _info.isConnected() + ", isFailover : "+ _info.isFailover() + ", isReason : " + _info.getReason());

					// On WiFi only the CONNECTED state does anything; every other WiFi state is
					// ignored.
					if(_info.getType() == ConnectivityManager.TYPE_WIFI){
						if(_info.getState() == NetworkInfo.State.CONNECTED) {
							if(STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD
								|| STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_START
								|| STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.PROMOTION_VOD_END) {
								mMainActivity.processBundle(new PlayBundle(PlayBundle.ePlayType.WIFI_VOD_STOP));
							}
							STBAPIManager.getInstance().setLedState(103, 1);
							sendNetworkChangeEvent(NETWORK_STATE_UNABLE);
						}

					} else {
						// NetworkInfo.isConnected() is true only in the CONNECTED state, so any
						// other state on a non-WiFi link is reported here as NETWORK_STATE_UNABLE.
						if(_info.isConnected() == false){
							sendNetworkChangeEvent(NETWORK_STATE_UNABLE);

						} else if (_info.getState() == NetworkInfo.State.CONNECTED) {
							if(isBootConnect) {
								isBootConnect = false;
								STBGlobal.getInstance().setNetConnect(true);
							}
							sendNetworkChangeEvent(NETWORK_STATE_CONNECTED);

						} else if (_info.getState() == NetworkInfo.State.CONNECTING) {
							sendNetworkChangeEvent(NETWORK_STATE_CONNECTING);

						} else if (_info.getState() == NetworkInfo.State.DISCONNECTED) {
							sendNetworkChangeEvent(NETWORK_STATE_DISCONNECTED);
	
						} else if (_info.getState() == NetworkInfo.State.DISCONNECTING) {
							sendNetworkChangeEvent(NETWORK_STATE_DISCONNECTING);
	
						} else if (_info.getState() == NetworkInfo.State.SUSPENDED) {
							sendNetworkChangeEvent(NETWORK_STATE_SUSPENDED);
	
						} else {
							sendNetworkChangeEvent(NETWORK_STATE_UNKNOWN);				
						}						
					}

				} catch(Exception e) {
					e.printStackTrace();
				}	
			}
		}

	};
	
	
	/**
	 * Duplicates are allowed. An observer added twice gets each event twice, and one
	 * removeObserver call takes out one copy. Adding after onDestroy creates a new list.
	 */
	public boolean addObserver(NetworkConnectionObserver obs) {
		LogUtil.info(LOGD, "addObserver() called");
		
		if(mObsList == null) {
			mObsList = new ArrayList<NetworkConnectionObserver>();
		}
		
		return mObsList.add(obs);
	}
	
	
	public boolean removeObserver(NetworkConnectionObserver obs) {
		LogUtil.info(LOGD, "removeObserver() called");
		
		boolean result = false;

		if(mObsList != null) {
			result = mObsList.remove(obs);
		}
		
		return result;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the manager. Sending
	 * MSG_SEND_WIFI_DISCONNECTED reports NETWORK_STATE_UNABLE on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				
			if(msg.what == MSG_SEND_WIFI_DISCONNECTED) {
				sendNetworkChangeEvent(NETWORK_STATE_UNABLE);
			}
		}
	};
	
	private void sendNetworkChangeEvent(int state) {
		
		if(mObsList == null)  {
			LogUtil.debug(LOGD, "sendNetworkChangeEvent() mObsList is null");
			return;
		}

		LogUtil.debug(LOGD, "sendNetworkChangeEvent() state : " + NETWORK_STATE.get(state) + "[" + state + "]");

		// Observers are called synchronously in the order they were added. One that adds or
		// removes observers inside onNetworkChange makes the for-each throw
		// ConcurrentModificationException.
		for(NetworkConnectionObserver obs : mObsList) {	
			obs.onNetworkChange(state);
		}

	}

	/**
	 * Only a disconnected Ethernet link is reported, as NETWORK_STATE_UNABLE. A connected link
	 * sends nothing, exceptions are swallowed, and the result is always true.
	 */
	public boolean checkNetwork(){

		LogUtil.info(LOGD, "checkNetwork() called");
		try{
			if (mConnManager != null) {
				NetworkInfo[] info =  mConnManager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if(info[i].getTypeName().equalsIgnoreCase("ETHERNET")) {
							LogUtil.debug(LOGD, "getTypename : " + info[i].getTypeName() + ", getState : " + info[i].getState());
							if(info[i].getState() == NetworkInfo.State.DISCONNECTED) {
								sendNetworkChangeEvent(NETWORK_STATE_UNABLE);
							}
						}
					}
				}
			}
		}catch (Exception e){

		}
		return true;
	}


	/**
	 * Receives the NETWORK_STATE codes defined above.
	 */
	public interface NetworkConnectionObserver {
		public void onNetworkChange(int state);
	}
	
	public interface NetworkStateObserver {
		public void onNetworkConnected();
	}
}
