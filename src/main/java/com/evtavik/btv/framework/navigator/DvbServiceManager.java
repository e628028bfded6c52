/*
 * Keeps one process-wide binding to DvbSIService and forwards calls to its IDvbSIService binder.
 * getInstance builds the single manager, and its constructor starts the bind. onServiceConnected
 * stores the binder in a static field, registers any listeners already set, marks the manager
 * ready and reports 1 to the ready listener. onServiceDisconnected clears the binder, reports 0
 * and schedules a rebind one second later unless disconnect has run. Each query and setter checks
 * the binder first; when the binder is null or the call throws RemoteException, it falls back to a
 * default result (a list built with false, an empty string or 0) or does nothing. Three callback
 * stubs relay service events to whichever local listener is stored at the time.
 */
package com.evtavik.btv.framework.navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.evtavik.btv.framework.navigator.config.DVBSIIPConfig;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewDvbServiceList;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCellList;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbServiceList;
import com.evtavik.btv.framework.navigator.log.SLog;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.MusicProgramList;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * DvbSIService 와의 인터페이스 관리자
 * @see IDvbSIService
 */
public class DvbServiceManager {
	/**
	 * Log tags passed to SLog: one general tag plus one sub-tag per area (init, utils, channel,
	 * program, product, config and others).
	 */
	private static final String TAG = "NavigatorJAR-DvbServiceManager";
	private static final String TAG_SUB_INIT = "NavigatorJAR-DvbServiceManager[Init]";
	private static final String TAG_SUB_UTILS = "NavigatorJAR-DvbServiceManager[Utils]";
	private static final String TAG_SUB_CHANNEL = "NavigatorJAR-DvbServiceManager[DvbService]";
	private static final String TAG_SUB_PROGRAM = "NavigatorJAR-DvbServiceManager[Program]";
	private static final String TAG_SUB_POC = "NavigatorJAR-DvbServiceManager[POC]";
	private static final String TAG_SUB_PRODUCT = "NavigatorJAR-DvbServiceManager[Product]";
	private static final String TAG_SUB_TC = "NavigatorJAR-DvbServiceManager[TC]";
	private static final String TAG_SUB_CONFIG = "NavigatorJAR-DvbServiceManager[Config]";
	
	/**
	 * The mere existence of this file makes modifyDvbsiConfig stop and return -3 before it
	 * contacts the service.
	 */
	private static final String DVBSI_LOCK_FILE = "/data/btv_home/config/dvbsi.lock";
	
	
	/**
	 * Static binder proxy shared by the class; null means not connected. Every remote call in this
	 * class is made only after checking that this is non-null.
	 */
	static IDvbSIService mIDvbSIService;
	private final Context mContext;
	/**
	 * Set by the constructor and passed to the ready listener as the manager object; since the
	 * constructor is private and only getInstance calls it, this is the same object as _instance.
	 */
	private static DvbServiceManager mInstance;
	/**
	 * Set true in onServiceConnected, false in onServiceDisconnected and disconnect; isReady
	 * returns it, and disconnect unbinds only while it is true.
	 */
	private static boolean mReady;
	/**
	 * Set by disconnect so a later onServiceDisconnected schedules no rebind; the constructor
	 * resets it to false only when it goes on to bind.
	 */
	private static boolean mForceQuit;
	/**
	 * Static, so one ready listener is shared; it receives 1 on connect and 0 on disconnect.
	 */
	private static BtvNavigator.ManagerReadyStatusListener mReadyListener;
	/**
	 * Local receivers for service events; the service holds only the stubs below, which read these
	 * fields when an event arrives, so a null field makes its stub drop the event.
	 */
	private OnDvbSIListener mOnDvbSIListener = null;
	private OnDsmccListener mOnDsmccListener = null;
	private OnTunerIPStatusListener mOnTunerIPStatusListener = null;
	
/**
 * Binding callbacks that Android calls on the main thread when the bind completes and when the
 * connection to the service is lost.
 */
private final ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SLog.d(TAG_SUB_INIT, "IN| onServiceConnected()");
			
			// Publish the binder before mReady and before the listener call, so the listener can
			// issue remote calls right away. Listeners already held in the local fields are
			// registered with the service here, so callbacks are delivered after connecting.
			mIDvbSIService = IDvbSIService.Stub.asInterface(service);
			try {
				if(mOnDvbSIListener != null)
					mIDvbSIService.setOnDvbSIListener(onDvbSICallback);
				if(mOnDsmccListener != null)
					mIDvbSIService.setOnDsmccListener(onDsmccCallback);
				if(mOnTunerIPStatusListener != null)
					mIDvbSIService.setOnTunerIPStatusListener(onTunerIPStatusCallback);
			} catch (RemoteException e) {
				// Even if a registration fails here, the code below still sets mReady and calls
				// the ready listener.
				e.printStackTrace();
			}
			mReady = true;
			
			if(mReadyListener != null){
				// The second argument is 1 for connected; onServiceDisconnected passes 0.
				mReadyListener.onManagerReady(mInstance, 1);
			}
			
			SLog.d(TAG_SUB_INIT, "OUT| onServiceConnected()");
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			SLog.d(TAG_SUB_INIT, "IN| onServiceDisconnected()");
			
			// With the binder cleared, every wrapper method takes its fallback path until a rebind
			// delivers a new one.
			mIDvbSIService = null;
			mReady = false;
			
			if(mReadyListener != null){
				mReadyListener.onManagerReady(mInstance, 0);
			}
			// After disconnect has run, no rebind is scheduled; any other loss of the service
			// leads to retryServiceConnection.
			if (!mForceQuit)
				retryServiceConnection();
			
			SLog.d(TAG_SUB_INIT, "OUT| onServiceDisconnected()");
		}
	};

/**
 * DvbSIService 에서 호출한 callback 중계 
 */
OnDvbSICallback onDvbSICallback = new OnDvbSICallback.Stub() {
		
		@Override
		public void onDvbSIUpdated(int dvbsiType, String extraData) throws RemoteException {
			// Runs on a binder thread when the service pushes an update; the event is logged, then
			// dropped if no local listener is stored.
			SLog.d(TAG_SUB_UTILS, "onDvbSIUpdated() dvbsiType="+dvbsiType+", extraData="+extraData);
			if(mOnDvbSIListener != null){
				mOnDvbSIListener.onDvbSIUpdated(dvbsiType, extraData);
			}
		}
	};
	
/**
 * DvbSIService 에서 호출한 callback 중계 
 */
	OnDsmccCallback onDsmccCallback = new OnDsmccCallback.Stub() {
		// Relays DSMCC events with the same drop-if-unset rule; unlike the SI relay it logs
		// nothing.
		@Override
		public void onDsmccEvent(String extraData , SignalEvent signalEvent) throws RemoteException {
			if(mOnDsmccListener != null){
				mOnDsmccListener.onDsmccEvent(extraData , signalEvent);
			}
		}
	};

	/**
	 * DvbSIService 에서 호출한 callback 중계 
	 */

	OnTunerIPStatusCallback onTunerIPStatusCallback = new OnTunerIPStatusCallback.Stub() {
		// Relays tuner/IP status pairs unchanged; events that arrive while no listener is stored
		// are dropped.
		@Override
		public void onTunerIPStatusEvent(int type, int status) throws RemoteException {
			if(mOnTunerIPStatusListener != null){
				mOnTunerIPStatusListener.onTunerIPStatusEvent(type, status);
			}
		}
	};
	
	/**
	 * Private, so it runs only from getInstance. It records itself in mInstance before the binder
	 * check so the ready listener has a target. If a binder is already held in the static field,
	 * it returns without binding or resetting mForceQuit.
	 */
	private DvbServiceManager(Context context){
		SLog.d(TAG_SUB_INIT, "IN| DvbServiceManager()");
		mContext = context;
		mInstance = this;
		if(mIDvbSIService != null){
			SLog.d(TAG_SUB_INIT, "OUT| DvbServiceManager() ERROR");
			return;
		}
		mForceQuit = false;
		bindServiceConnection();
		SLog.d(TAG_SUB_INIT, "OUT| DvbServiceManager()");
	}
	
	/**
	 * Holder used by getInstance; it is separate from mInstance, which the constructor sets.
	 */
	private static DvbServiceManager _instance;
	
	/**
	 * Creates the manager on the first call only; on later calls the context argument is ignored
	 * and the same object is returned.
	 */
	public static DvbServiceManager getInstance(Context context) {
		SLog.d(TAG, "getInstance - instance : "  + _instance);
		if (_instance == null) {
			_instance = new DvbServiceManager(context);
		}
		return _instance;
	}


		
	public Context getContext(){
        return mContext;
	}
	
	
	/**
	 * Uses an explicit component, so the target service does not depend on resolving the action
	 * string. BIND_AUTO_CREATE creates the service if it is not running, and BIND_IMPORTANT marks
	 * it as important to this client. The boolean result of bindService is not read.
	 */
	private void bindServiceConnection() {
		SLog.d(TAG_SUB_INIT, "IN| bindServiceConnection()");
		
			Intent intent = new Intent("DVBSISERVICE");
			intent.setComponent(new ComponentName("com.evtavik.btv.framework.navigator", "com.evtavik.btv.framework.navigator.DvbSIService"));
			
			mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
			SLog.d(TAG_SUB_INIT, "OUT| bindServiceConnection()");
		}
	
	/**
	 * Waits one second and rebinds only if no binder arrived in the meantime, so a connection
	 * restored without this retry is not bound again. new Handler() takes the calling thread's
	 * Looper; this is called from onServiceDisconnected, which runs on the main thread.
	 */
	private void retryServiceConnection(){
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mIDvbSIService == null)
					bindServiceConnection();
			}            
	    }, 1000);
	}
	
    /**
     * Sets mForceQuit first so that no rebind follows. It unbinds only when isReady reports a
     * connection, then clears mReady.
     */
    public void disconnect() {
		SLog.d(TAG_SUB_INIT, "IN|  disconnect()");
		mForceQuit = true;
		if (isReady() ) {
			SLog.d(TAG_SUB_INIT, " unbindService");
			mContext.unbindService(connection);
			mReady = false;
		}
		SLog.d(TAG_SUB_INIT, "OUT|  disconnect()");
	}

	/**
	 * 본 Manager 객체 생성 결과 리스너 설정
	 * 
     * @param listener      listener for Manager ready event
     * 
     *  By registering this listener, you will be notified when we have a connection to DvbSIService or disconnected
	 */
	public void setManagerReadyListener(BtvNavigator.ManagerReadyStatusListener listener) {
		// Replaces any previous listener. A listener set after the connection is already up gets
		// no call for it, so callers should also check isReady.
		SLog.d(TAG_SUB_INIT, "IN| setManagerReadyListener() listener : " + listener);
		mReadyListener = listener;
		SLog.d(TAG_SUB_INIT, "OUT|  setManagerReadyListener()");
	}
	
    /**
     * returns whether we have a good connection to DvbSIService.
     *
     * @return     true in case we are connected to DvbSIService, otherwise false
     */
    public boolean isReady() {
		// Returns the flag only; it does not query the binder.
		SLog.d(TAG_SUB_INIT, "IN| isReady()");
		return mReady;
	}
    /**
     * DvbSIService 가 호출하는 callback 등록. (DvbServiceManager#onDvbSICallback)<br>
     * @param listener
     * @see IDvbSIService#setOnDvbSIListener
     */
    public void setOnDvbSIListener(OnDvbSIListener listener) {
		SLog.d(TAG_SUB_UTILS, "IN| setOnDvbSIListener() listener : " + listener);
		mOnDvbSIListener = listener;
		// The field is stored even when not connected, and onServiceConnected registers the stub
		// once the binder arrives; when connected, the stub is registered again at once.
		if(mIDvbSIService != null){
			try {
				mIDvbSIService.setOnDvbSIListener(onDvbSICallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.d(TAG_SUB_UTILS, "OUT| setOnDvbSIListener() listener : " + listener);
	}
    
    /**
     * DvbSIService 가 호출하는 callback 해제. (DvbServiceManager#onDvbSICallback)<br>
     * @param listener
     * @see IDvbSIService#clearOnDvbSIListener
     */
    public void clearOnDvbSIListener(OnDvbSIListener listener) {
		// Example: with listener A stored, clearOnDvbSIListener(B) keeps A and sends no remote
		// clear; clearOnDvbSIListener(A) nulls the field and clears the stub on the service.
		SLog.d(TAG_SUB_UTILS, "IN| setOnDvbSIListener() listener : " + listener);
		// Clears the local field only if the same listener is passed. The remote clear is sent
		// only when no local listener remains registered.
		if(mOnDvbSIListener == listener)
			mOnDvbSIListener = null;
		if(mOnDvbSIListener == null && mIDvbSIService != null){
			try {
				mIDvbSIService.clearOnDvbSIListener(onDvbSICallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.d(TAG_SUB_UTILS, "OUT| setOnDvbSIListener()");
	}
    /**
     * DvbSIService 가 호출하는 callback 등록. (DvbServiceManager#onDsmccCallback)<br>
     * @param listener
     * @see IDvbSIService#setOnDsmccListener
     */
    public void setOnDsmccListener(OnDsmccListener listener) {
    	SLog.d(TAG_SUB_UTILS, "setOnDsmccListener() start OnDsmccListener : " + listener);
    	mOnDsmccListener = listener;
    	if(mIDvbSIService != null) {
    		try {
    			mIDvbSIService.setOnDsmccListener(onDsmccCallback);
    			return;
    		} catch(RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    	// Reached both when not connected and when the remote call threw; in the not-connected
    	// case the stored listener is still registered later by onServiceConnected.
    	SLog.e(TAG_SUB_CHANNEL, "setOnDsmccListener() error ");
    }

	/**
     * DvbSIService 가 호출하는 callback 해제. (DvbServiceManager#onDsmccCallback)<br>
     * @param listener
     * @see IDvbSIService#clearOnDsmccListener
     */
    public void clearOnDsmccListener(OnDsmccListener listener) {
    	SLog.d(TAG_SUB_UTILS, "clearOnDsmccListener() stop OnDsmccListener : " + listener);
    	// Same rule as clearOnDvbSIListener: the field changes only on an identity match, and the
    	// remote side is cleared only when no local listener remains.
    	if(mOnDsmccListener == listener)
    		mOnDsmccListener = null;
    	
    	if(mOnDsmccListener == null && mIDvbSIService != null) {
    		try {
    			mIDvbSIService.clearOnDsmccListener(onDsmccCallback);
    			return;
    		} catch(RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    	// Also reached when the passed listener did not match, because the field then stays set
    	// and the remote clear is skipped.
    	SLog.e(TAG_SUB_UTILS, "clearOnDsmccListener() error ");
    }
    /**
     * DvbSIService 가 호출하는 callback 등록. (DvbServiceManager#onTunerIPStatusCallback)<br>
     * @param listener
     * @see IDvbSIService#setOnTunerIPStatusListener
     */
    public void setOnTunerIPStatusListener(OnTunerIPStatusListener listener) {
    	SLog.d(TAG_SUB_UTILS, "setOnTunerIPStatusListener() start mOnTunerIPStatusListener : " + listener);
    	mOnTunerIPStatusListener = listener;
    	if(mIDvbSIService != null) {
    		try {
    			// Same flow as setOnDsmccListener: success returns early, and every other path
    			// ends at the error log below.
    			mIDvbSIService.setOnTunerIPStatusListener(onTunerIPStatusCallback);
    			return;
    		} catch(RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    	SLog.e(TAG_SUB_CHANNEL, "setOnTunerIPStatusListener() error ");
    }

	/**
     * DvbSIService 가 호출하는 callback 해제. (DvbServiceManager#onTunerIPStatusCallback)<br>
     * @param listener
     * @see IDvbSIService#clearOnTunerIPStatusListener
     */
    public void clearOnTunerIPStatusListener(OnTunerIPStatusListener listener) {
    	SLog.d(TAG_SUB_UTILS, "clearOnTunerIPStatusListener() stop mOnTunerIPStatusListener : " + listener);
    	// Identity match as in the other clear methods: passing a different listener keeps the
    	// stored one and its remote registration.
    	if(mOnTunerIPStatusListener == listener)
    		mOnTunerIPStatusListener = null;
    	
    	if(mOnTunerIPStatusListener == null && mIDvbSIService != null) {
    		try {
    			mIDvbSIService.clearOnTunerIPStatusListener(onTunerIPStatusCallback);
    			return;
    		} catch(RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    	SLog.e(TAG_SUB_UTILS, "clearOnTunerIPStatusListener() error ");
    }

    /**
     * DvbSIService 로부터 동영상 DvbService 리스트를 불러오기 
     */
	public AVDvbServiceList getAVDvbServiceList() {
		// Returns the parcel from the service as is; when there is no binder or the call throws,
		// it returns a new list built with false instead.
		SLog.d(TAG_SUB_CHANNEL, "getAVDvbServiceList() start");
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getAVDvbServiceList();
			} catch (RemoteException e) {
				e.printStackTrace();
				
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "getAVDvbServiceList() error");
		return new AVDvbServiceList(false);
	}
	
	/**
	 * DvbSIService 로부터 음악 DvbService 리스트를 불러오기 
	 */
	public MusicDvbServiceList getMusicDvbServiceList() {
		// Same pattern as getAVDvbServiceList, with a MusicDvbServiceList built with false as the
		// fallback.
		SLog.d(TAG_SUB_CHANNEL, "getMusicDvbServiceList() start ");
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getMusicDvbServiceList();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "getMusicDvbServiceList() error ");
		return new MusicDvbServiceList(false);
	}
	
	/**
	 * DvbSIService 로부터 화면분할 DvbService 리스트를 불러오기 
	 */
	public MultiViewDvbServiceList getMultiViewDvbServiceList() {
		SLog.d(TAG_SUB_CHANNEL, "getMultiViewDvbServiceList()");
		if(mIDvbSIService != null) {
			try {
				return mIDvbSIService.getMultiViewDvbServiceList();
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "getMultiViewDvbServiceList() error ");
		return new MultiViewDvbServiceList(false);
	}

	/**
	 * DvbSIService 로부터 특정 화면분할 그룹의 화면분할 셀 정보를 불러오기
	 */
	public MultiViewLogicalCellList getMultiViewLogicalCellList(int groupId) {
		// groupId is passed through unchecked; the fallback here uses the no-argument constructor,
		// unlike the other list fallbacks.
		SLog.d(TAG_SUB_CHANNEL,  " getMultiViewLogicalCellList() groupId : " + groupId);
		if(mIDvbSIService != null) {
			try {
				return mIDvbSIService.getMultiViewLogicalCellList(groupId);
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "getMultiViewDvbServiceList() error ");
		return new MultiViewLogicalCellList();
	}

	public String makeMultiViewUri(List<MultiViewLogicalCell> logicalCellList) {
		SLog.d(TAG_SUB_CHANNEL, "makeMultiViewUri() start ");
		// The service builds the URI from the given cells; an empty string comes back when there
		// is no binder or the call throws.
		if(mIDvbSIService != null) {
			try {
				return mIDvbSIService.makeMultiViewUri(logicalCellList);
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "makeMultiViewUri() error ");
		return "";
	}

	/**
	 * DvbSIService 로부터 상품카테고리 리스트를 불러오기
	 * 
	 * @return
	 */
	public ProductList getProductList() {
		// Fallback is a ProductList built with false.
		SLog.d(TAG_SUB_PRODUCT, "getProductList()");
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getProductList();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getProductList() error ");
		return new ProductList(false);
	}
	
	/**
	 * DvbSIService로 부터 동영상 이벤트 목록 불러오기
	 * 
	 * @param sid
	 * @return
	 */
	public AVProgramList getAVProgramList(int sid) {
		// sid selects the service whose events the remote side returns; the fallback is an
		// AVProgramList built with false.
		SLog.d(TAG_SUB_PROGRAM, "getAVProgramList()");
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getAVProgramList(sid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getAVProgramList() error ");
		return new AVProgramList(false);
	}

	/**
	 * DvbSIService로부터 복수 동영상 이벤트 목록 불러오기 
	 * 
	 * @param sidlist
	 * @return
	 */
	public AVProgramList getMultiAVProgramList(String sidlist) {
		// sidlist is a single String passed through unchanged; its format is decided by the
		// service.
		SLog.d(TAG_SUB_PROGRAM, "getMultiAVProgramList() sidList = " + sidlist);
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getMultiAVProgramList(sidlist);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getAVProgramList() error ");
		return new AVProgramList(false);
	}

	/**
	 * DvbSIService로부터 음악 이벤트 목록 불러오기 
	 * 
	 * @return
	 */
	public MusicProgramList getMusicProgramList(int audioPid) {
		// Events are looked up by audio PID rather than by sid.
		SLog.d(TAG_SUB_PROGRAM, "getMusicProgramListFromPid() audioPid -> " + audioPid);
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getMusicProgramList( audioPid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getMusicProgramList() error ");
		return new MusicProgramList(false);
	}
	
	/**
	 * DvbSIService에게 지역 코드를 알려주기
	 * 
	 * @param regionCode - 지역 코드
	 */
	public void setRegionCode(String regionCode) {
		// Returns nothing, so a missing binder shows only in the error log; the value is not kept
		// for a later connection.
		SLog.d(TAG_SUB_CONFIG, "setRegionCode() start regionCode :" + regionCode);
		if(mIDvbSIService != null) {
			try {
				mIDvbSIService.setRegionCode(regionCode);
				return;
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CONFIG, "setRegionCode() error ");
	}
	
	
	/**
	 * DvbSIService에게 segid 를 알려주기
	 * 
	 * @param segid
	 */
	public void setSegId(int segid) {
		// As with setRegionCode, a call made before the connection exists is not replayed after
		// connecting.
		SLog.d(TAG_SUB_CONFIG, "setSegId() start segid : " + segid);
		if(mIDvbSIService != null) {
			try {
				mIDvbSIService.setSegId(segid);
				return;
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CONFIG, "setSegId() error ");
	}

	/**
	 * 현재 채널의 sid(들)을 DvbSIService 에 알려주기
	 * 
	 * @param sids
	 * @see IDvbSIService#setCurrentMultiChannel
	 */
	public void setCurrentMultiChannel(String sids) {
		// sids is passed as one String; the service alone interprets it.
		SLog.d(TAG_SUB_CHANNEL, "setCurrentMultiChannel() start sid(s) : " + sids);
		if(mIDvbSIService != null) {
			try {
				mIDvbSIService.setCurrentMultiChannel(sids);
				return;
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "setCurrentMultiChannel() error ");
	}
	
	public void setCurrentChannelUri(String uri) {
		// Same pattern as setCurrentMultiChannel: early return on success, error log on no binder
		// or RemoteException.
		SLog.d(TAG_SUB_CHANNEL, " setCurrentChannelUri() strUri : " + uri);
		if(mIDvbSIService != null) {
			try {
				mIDvbSIService.setCurrentChannelUri(uri);
				return;
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_CHANNEL, "setCurrentChannelUri() error ");
	}
		
	/**
	 * DvbSIService 로부터 현재 프로그램 정보를 불러오기
	 * 
	 * @return
	 */
	public AVProgramList getCurrentAVProgram(int sid){
		// Returns a list type rather than a single program; the fallback is an AVProgramList built
		// with false.
		SLog.d(TAG_SUB_PROGRAM, "getCurrentAVProgram sid : " + sid);
		if(mIDvbSIService != null){
			try {
				return mIDvbSIService.getCurrentAVProgram(sid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getCurrentAVProgram() error ");
		return new AVProgramList(false);
	}
	
	/**
	 * DvbSIService로부터 시간 구간의 복수 동영상 이벤트 목록 불러오기
	 * 
	 * @param sidlist - sid 리스트
	 * @param startDate - 시작 일시 정보
	 * @param endDate - 종료 일시 정보
	 * @return
	 */
	public AVProgramList getMultiAVProgramListByTime(String sidlist, Date startDate, Date endDate) {
		SLog.d(TAG_SUB_PROGRAM,  "getMultiAVProgramListByTime sidList : " + sidlist);
		if(mIDvbSIService != null){
			try {
				// The Dates are sent as epoch milliseconds through getTime(). Both must be
				// non-null, since they are dereferenced inside a try that catches only
				// RemoteException.
				return mIDvbSIService.getMultiAVProgramListByTime(sidlist, startDate.getTime(), endDate.getTime());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getMultiAVProgramListByTime() error ");
		return new AVProgramList(false);
	}
	
	/**
	 * DvbSIService로부터 요청 개수만큼의 동영상 이벤트 목록 불러오기
	 * 
	 * @param sid - 서비스 아이디
	 * @param requestCount - 불러올 요청 개수
	 * @return
	 */
	public AVProgramList getPartialProgramListByCount(int sid, int requestCount) {
		SLog.d(TAG_SUB_PROGRAM, "getPartialProgramListByCount sid : " + sid + " requestCount : " + requestCount);
		if(mIDvbSIService != null){
			try {
				// sid and requestCount reach the service unchecked; the fallback is an
				// AVProgramList built with false.
				return mIDvbSIService.getPartialProgramListByCount(sid, requestCount);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.e(TAG_SUB_PROGRAM, "getPartialProgramListByCount() error ");
		return new AVProgramList(false);
	}
	
	/**
	 * getEitSectionNumber
	 * 서비스 연결이 없거나 오류 시 빈 문자열을 반환한다.
	 * @return
	 */
	public String getEitSectionNumber(int sid) {
		SLog.d(TAG_SUB_TC, "getEitSectionNumber() start sid : " + sid);
		// Starts as the empty string, which is returned when not connected or when the call
		// throws; otherwise whatever the service returns replaces it.
		String retVal = "";
		if(mIDvbSIService != null) {
			try {
				retVal = mIDvbSIService.getEitSectionNumber(sid);
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		SLog.d(TAG_SUB_CONFIG, "getEitSectionNumber() end ");
		return retVal;
	}
	
	/**
	 * change dvbsi Config File 
	 */
	public void changeDvbsiConfig() {
		// Silent when not connected: there is no log and no result.
		if(mIDvbSIService != null) {
			try {
				mIDvbSIService.changeDvbsiConfig();
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * @param fileName{@link String}
	 * @param totalAmount{@link Integer}
	 * @param remainderAmount{@link Integer}
	 * @return

	 */
	public int setApplicationEPGStream(String fileName, int totalAmount,int remainderAmount) {
		SLog.d(TAG_SUB_TC, "Set TS Full Path: " + fileName + " [" + totalAmount + " / " + remainderAmount +"]");
		// Returns the service's int result, or 0 when not connected or on RemoteException, so a 0
		// cannot tell failure from a service result of 0.
		if(mIDvbSIService != null) {
			try {
				return mIDvbSIService.setApplicationEPGStream(fileName, totalAmount,remainderAmount);
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * 
	 * @return

	 */
	public int setInternetEPGStream() {
		// Same fallback as setApplicationEPGStream: 0 when not connected or when the call throws.
		if(mIDvbSIService != null) {
			try {
				return mIDvbSIService.setInternetEPGStream();
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * 
	 * @param config{@link DVBSIIPConfig}
	 * @return

	 */

	public int modifyDvbsiConfig(DVBSIIPConfig config) {
		// Blocks the calling thread for ten seconds before any check, so callers must not run this
		// on the main thread.
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		int res = 0;
		String ip0 = config.getDvbsiIp(0);
		String ip1 = config.getDvbsiIp(1);
		String ip2 = config.getDvbsiIp(2);
		// For each of slots 0, 1 and 2 whose IP is null, the EPG address on config is set to the
		// empty string; one null slot is enough to blank it.
		if (ip0 == null) config.setEPGAddress("");
		if (ip1 == null) config.setEPGAddress("");
		if (ip2 == null) config.setEPGAddress("");

		// The lock check comes after the IP step, so config may already have been changed when -3
		// is returned.
		if (new File(DVBSI_LOCK_FILE).exists()) {
			SLog.e(TAG_SUB_POC, "the dvbsi.conf is locked..");
			return -3; //dvbsi lock
		}

		int sta0 = config.getDvbsiState(0);
		int sta1 = config.getDvbsiState(1);
		int sta2 = config.getDvbsiState(2);

		// Example: states 0, 0, 1 go on to the service; states 0, 0, 0 return -1 without a remote
		// call.
		if (sta0 == 0 && sta1 == 0 && sta2 == 0) {
			return -1;
		}
		
		// res stays 0 when not connected or the call throws, so the results are -3 for the lock,
		// -1 for all states zero, 0 for no connection or failure, and otherwise the service's own
		// value, which may also be 0.
		if(mIDvbSIService != null) {
			try {
				res = mIDvbSIService.modifyDvbsiConfig(config);
			} catch(RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
}
