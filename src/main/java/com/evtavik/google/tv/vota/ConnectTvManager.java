/*
 * Keeps one shared connection to two remote-control setup services: the ISetup service for
 * sessions, brands, codesets, devices and setup maps, and the IControl service for control, plus
 * an IR command queue. bindUeiServices starts both bindings and registers two broadcast receivers.
 * When ISetup connects, the connection stores the binder and registers a ready callback and a
 * device-change callback; the ready callback then sets the ready flag and caches the session. Most
 * setup calls first run hasValidSession, which retries, reactivates or renews the session, and
 * each call then passes the cached session and a freshly built authentication key.
 * disconnectUeiService reverses the binding steps.
 */
package com.evtavik.google.tv.vota;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.uei.control.Device;
import com.uei.control.DeviceChangedEvent;
import com.uei.control.IControl;
import com.uei.control.IDeviceChangedCallback;
import com.uei.control.IRFunction;
import com.uei.control.ISDKServiceReadyCallback;
import com.uei.control.ISetup;
import com.uei.control.Remote;
import com.uei.control.ResultCode;
import com.uei.control.SetupMapResult;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

/**
 * 
 * <p><b>UEI 관련된 Setup Service를 관리하는 클래스</b>
 */
public class ConnectTvManager {

	private static final String LOGD = "ConnectTvManager";

	/**
	 * Upper bound on the extra validateSession attempts hasValidSession makes while the service
	 * reports result code 9.
	 */
	private static final int MAX_RETRIES = 3; 

	/**
	 * Device type passed to searchBrands; getBrandList(boolean) passes the same value 0 as a
	 * literal.
	 */
	private final int DEVICE_TYPE_TV = 0;
	
	/**
	 * Lazily created in getInstance. The static accessors below read through it, so getInstance
	 * must run before any of them.
	 */
	private static ConnectTvManager mInstance = null;

	// QuickSet SDK ISetup Services 
	private ISetup mSetup;
	// QuickSet SDK UeiControlService Services
	private IControl mIcontrol;
	// Setup Service session ID 
	private long mSession = 0;
	// CallerHelper
	private CallerHelper mAuthenticator = null;
	// CustomerKey
    public static final byte[] CustomerKey = {0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0, 0,
                                            0, 0, 0, 0, 0, 0, 0, 0};
	// Encription Key
	private byte[] mEncryptionKey = null;
	// NgcReceiver
	private NgcReceiver mNgReceiver = null;
	private RemoteStatusReceiver mRemoteStatusReceiver = null;
	// OnServiceDisconnectedListener
	private OnServiceDisconnectedListener mIServiceDisconnectListener = () -> LogUtil.info(LOGD, "OnServiceDisconnectedListener, serviceDisconnected()");
	/**
	 * Static, so it is shared by every instance. It is set only by the ready callback and cleared
	 * on disconnect or on ISetup service loss.
	 */
	private static boolean mIsQsServicesReady = false;

	// ISetup 호출 실패 시 재시도 횟수 변수.
	private int mRetries = 0;
	/**
	 * Used for binding, unbinding and receiver registration. It is set once in the constructor.
	 */
	private Context mContext = null;
	
	/**
	 * Takes the encryption key at construction, so initEncryptionKey must run before it is
	 * created.
	 */
	private IRActionManager mIRActionManager = null;

	/**
	 * Set true by the device-change callback on added or updated events, and cleared by a
	 * successful addDevice call, so callers can poll whether the service reported a device after
	 * adding one.
	 */
	private boolean mIsResultAddDevice = false;
	/**
	 * Called from the ISetup connection's onServiceDisconnected when the bound service goes away.
	 */
	public interface OnServiceDisconnectedListener {
		void serviceDisconnected();
	}
	
	/**
	 * getInstance
	 * @return ConnectTvManager
	 */
	public static ConnectTvManager getInstance(Context context) {
		// Only the first caller's context is used; later calls return the existing instance and
		// ignore their argument.
		if (mInstance == null) {
			mInstance = new ConnectTvManager(context);
		}
		return mInstance;
	}
	
	/**
	 * ISetup 리턴
	 * @return	ISetup
	 */
	public static ISetup getSetup() {
		// Reads the instance created by getInstance, not necessarily this object. Returns null
		// until the ISetup service connects.
		return mInstance.mSetup;
	}
	
	/**
	 * IControl 리턴
	 * @return	IControl
	 */
	public static IControl getIControl() {
		return mInstance.mIcontrol;
	}
	
	/**
	 * session 리턴
	 * @return long(session, 세션 ID)
	 */
	public static long getSession() {
		return mInstance.mSession;
	}

	/**
	 * Session 갱신
	 * @return long
	 */
	public static long renewSession() {
		// Asks the service for a fresh session and caches it. On a RemoteException, or when no
		// service is bound, it returns the previously cached value, which can be 0.
		LogUtil.info(LOGD, "renewSession()");
		if (mInstance.mSetup != null) {
			try {				
				mInstance.mSession = mInstance.mSetup.getSession();
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "renewSession, e : " + e.toString());
			}
		}
		return mInstance.mSession; 
	}

	/**
	 * Creating the object does not bind anything; bindUeiServices must be called before setup
	 * calls can succeed. Only instances made through getInstance are visible to the static
	 * accessors.
	 */
	public ConnectTvManager(Context context) {
		if (mContext == null) {
			mContext = context;
		}
		mSetup = null;
		mSession = 0;
		mIcontrol = null;
		
		// If CallerHelper fails to construct, the field stays null and getAuthenticationKey
		// returns null for every later call.
		if (mAuthenticator == null) {
			try {
				mAuthenticator = new CallerHelper();
			} catch (Exception e) {
				mAuthenticator = null;
			}
		}
		// Derives the encryption key before the IR manager below receives it.
		initEncryptionKey();
		if (mIRActionManager == null) {
			mIRActionManager = new IRActionManager(mEncryptionKey, mContext);
		}
	}

	/**
	 * setup 서비스 연결
	 */
	public void bindUeiServices() {
		LogUtil.info(LOGD, "bindUeiServices()");

		// Both bindings target the same service class and differ only by intent action, and each
		// one reports through its own ServiceConnection.
		Intent serviceIntent1 = new Intent("com.uei.control.ISetup");
		serviceIntent1.setClassName("com.uei.quicksetsdk.skb", "com.uei.control.Service");
		mContext.bindService(serviceIntent1, mISetupServiceConnection, Context.BIND_AUTO_CREATE);
		
		Intent serviceIntent2 = new Intent("com.uei.control.IControl");
		serviceIntent2.setClassName("com.uei.quicksetsdk.skb", "com.uei.control.Service");
		mContext.bindService(serviceIntent2, mIControlServiceConnection, Context.BIND_AUTO_CREATE);
		
		// Installs the default listener, which only logs. It is stored on mInstance, so a directly
		// constructed object leaves it unchanged.
		registerServiceDisconnectedListener(mIServiceDisconnectListener);
		// Receivers are kept in fields so disconnectUeiService can unregister the same objects.
		mNgReceiver = new NgcReceiver();
		registerUeiReceiver("pairing_status", mNgReceiver);
		mRemoteStatusReceiver = new RemoteStatusReceiver();
		registerUeiReceiver("com.uei.quicksetsdk.skb.REMOTE", mRemoteStatusReceiver);
	}

	/**
	 * Receiver 등록
	 * @param action
	 * @param receiver
	 * void
	 */
	private void registerUeiReceiver(String action, BroadcastReceiver receiver) {
		LogUtil.info(LOGD, "registerUeiReceiver() action : " + action);
		// Registration failures are logged and swallowed, so a failed receiver registration does
		// not abort the binding sequence.
		try {
			IntentFilter filter = new IntentFilter(action);
			mContext.registerReceiver(receiver, filter);
		} catch (Exception e) {
			LogUtil.info(LOGD, "registerUeiReceiver e : " + e);
		}
	}

	/**
	 * UEI 서비스 연결 해지
	 * void
	 */
	public void disconnectUeiService() {
		// Unbinds first, then unregisters receivers and the device callback. The callback can
		// still be removed because mSetup is cleared only afterwards.
		LogUtil.info(LOGD, "disconnectUeiService()");
		unbindUeiService(mISetupServiceConnection);
		unbindUeiService(mIControlServiceConnection);
		unregisterUeiReceiver(mNgReceiver);
		unregisterUeiReceiver(mRemoteStatusReceiver);
		unregisterDeviceChangedCallback();

		// Resets the shared state, so getIsQsServicesReady reports false and the static accessors
		// return null or 0 until the next bind.
		mIsQsServicesReady = false;
		mInstance.mSetup = null;
		mInstance.mSession = 0;
        mIcontrol = null;
	}

	private void unbindUeiService(ServiceConnection serviceConnection) {
		LogUtil.info(LOGD, "unbindUeiService()");
		// unbindService throws when the connection was never bound; that case is caught and
		// logged, so calling this twice is harmless.
		try {
			if (mContext != null && serviceConnection != null) {
				mContext.unbindService(serviceConnection);
			}
		} catch (Exception e) {
			LogUtil.info(LOGD, "e : " + e.toString());
		}
	}

	private void unregisterUeiReceiver(BroadcastReceiver receiver) {
		LogUtil.info(LOGD, "unregisterUeiReceiver()");
		// unregisterReceiver throws for a receiver that is not registered; the catch keeps a
		// repeated disconnect from failing.
		try {
			if (mContext != null && receiver != null) {
				mContext.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			LogUtil.info(LOGD, "e : " + e.toString());
		}
	}

	/**
	 * boolean
	 * @return		mIsQsServicesReady(bool, setup 연결 여부)
	 */
	public static boolean getIsQsServicesReady() {
		// True only after onQSSetupReady has fired for the current binding.
		return mIsQsServicesReady;
	}
	/**
	 * 서비스 연결 해지 리스너 등록 
	 * @param listener
	 * void
	 */
	public static void registerServiceDisconnectedListener(OnServiceDisconnectedListener listener) {
		// Does nothing when getInstance has not yet created the instance.
		if (mInstance != null) {
			mInstance.mIServiceDisconnectListener = listener;
		}
	}

	/**
	 * 자동 검색
	 * @param autoCheck(bool, 자동 여부)
	 * @return		isResult(bool, 자동 검색 결과)
	 */
	public boolean sendAutoConnect(boolean autoCheck) {
		// Checks the session before mSetup; hasValidSession itself returns false when mSetup is
		// null.
		if (!hasValidSession()) {
			LogUtil.info(LOGD, "sendAutoConnect hasValidSession is false");
			return false;
		}

		if (mSetup == null) {
			LogUtil.info(LOGD, "sendAutoConnect mSetup is null");
			return false;
		}
		// The start value -10 stands for failure, so a RemoteException leaves it in place and the
		// method returns false.
		int n = -10;
		try {
			n = mSetup.startAutoLookup(getSession(), getAuthenticationKey(), autoCheck);
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "sendAutoConnect e : " + e.toString());
		}
		LogUtil.debug(LOGD, "sendAutoConnect() isAutoCheck : " + autoCheck + ", resultCode : " + n);
		// Only result code 0 counts as success.
		return (n == 0);
	}

	/**
	 * 리모컨 브랜드 리스트 수신
	 * @param flag(bool, 상위 브랜드 여부)
	 * @return String[]
	 */
	public String[] getBrandList(boolean flag) {
		LogUtil.info(LOGD, "getBrandList() isTopBrand : " + flag);
		String[] retlist = null;
		// Returns null both when the service is missing and when the session check fails, so
		// callers cannot tell these cases apart.
		if (mSetup == null) {
			LogUtil.info(LOGD, "getBrandList, mSetup is null.");
			return retlist;
		}

		if (hasValidSession()) {
			try {
				// The 0 argument matches DEVICE_TYPE_TV. The flag limits the result to top brands.
				retlist = mSetup.getBrands(mSession, getAuthenticationKey(), 0, flag);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "e : " + e.toString());
			}
		}
		LogUtil.info(LOGD, "getBrandList, "
				+ (retlist == null ? " list is null." : "list length : " + retlist.length));
		return retlist;
	}
	
	/**
	 * brand name으로 리모컨 브랜드 리스트 가져오기.
	 * @param brandName
	 * @return	list(string 배열, 브랜드 리스트)
	 */
	public String[] getBrandList(String brandName) {
		// A null name returns null before anything is logged or sent.
		if(brandName == null) {
			return null;
		}
		LogUtil.info(LOGD, "getBrandList() brand : " + brandName);
		String[] retList = null;

		// Unlike the other overload, this one skips hasValidSession and sends the cached session
		// as it is.
		if (mSetup != null) {
			try {
				retList = mSetup.searchBrands(getSession(), getAuthenticationKey(), DEVICE_TYPE_TV, brandName);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "getBrandList, e : " + e.toString());
			}
		}
		LogUtil.info(LOGD, "getBrandList result " + (retList == null ? "is null." : "length : " + retList.length));
		return retList;
	}

	/**
	 * CodeSet Count 가져오기
	 * @param brandID (int, 브랜드 ID)
	 * @param model (string, 단말 정보)   
	 * @return int, CodeSet 개수
	 */
	public int getCodesetCount(int brandID, String model) {
		// TextUtils.isEmpty already returns true for null, so both null and "" return 0.
		if (model == null || TextUtils.isEmpty(model)) {
			LogUtil.info(LOGD, "getCodesetCount, model is null. result 0");
			return 0;
		}

		// Stays 0 on failure, which is the same value as a real count of zero.
		int codesetCount = 0;
		if(mSetup != null) {
			try {
				codesetCount = mSetup.getCodesetCountByModel(getSession(), getAuthenticationKey(), brandID, model);
			} catch(Exception e) {
				LogUtil.info(LOGD, "getCodesetCount e : " + e.toString());
			}
		}
		
		LogUtil.info(LOGD, "getCodesetCount, result : " + codesetCount);
		return codesetCount;
	}

	/**
	 * getCodesetCountByBrand
	 * @param brandID
	 * @return	count(int, CodeSet count, 실패 시 -1)
	 */
	public int getCodesetCountByBrand(int brandID) {
		// Starts at -1, so a failed check or RemoteException returns -1 and callers can tell
		// failure from an empty brand.
		int count = -1;
		if(hasValidSession()) {
			try {
				// Goes through the static getSetup, which hasValidSession has just confirmed is
				// non-null.
				count = getSetup().getCodesetCountByBrand(getSession(), getAuthenticationKey(), brandID);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, " getCodesetCountByModel, e : " + e.toString());
			}
		}
		LogUtil.info(LOGD, "getCodesetCountByModel, brandIndex : " + brandID + ", count : " + count);
		return count;
	}

	/**
	 * 적외선 모듈 세팅
	 * void
	 */
	public void startIRActioniManager() {
		// Starts the IR action manager's processing; stopIRActionManager below is its counterpart.
		LogUtil.info(LOGD, "startIRActioniManager");
		if(mIRActionManager != null) {
			mIRActionManager.startManager();
		}
	}

	/**
	 * 적외선 모듈 해제
	 * void
	 */
	public void stopIRActionManager() {
		LogUtil.info(LOGD, "stopIRActionManager");
		if(mIRActionManager != null) {
			mIRActionManager.stopManager();
		}
	}

	/**
	 * IR 신호 전송 테스트
	 * @param functionID(int, 키 ID)
	 * void
	 */
	public void testStartFunction(int functionID) {
		LogUtil.info(LOGD, "testStartFunction, keyId : " + functionID);
		IRCommand command;
		try {
			// Queues a SendIR command rather than transmitting directly; the first argument is
			// passed as -1. Failures while building or queuing the command are logged.
			command = new IRCommand(-1, functionID, IRCommand.IRType.SendIR);
			mIRActionManager.addIRCommand(command);
		} catch (Exception e) {
			LogUtil.info(LOGD, "testStartFunction e : " + e.toString());
		}
	}

	/**
	 * IR 신호 전송 중지
	 * void
	 */
	public void testStopIrFunction() {
		LogUtil.info(LOGD, "testStopIrFunction");
		IRCommand command;
		try {
			// Queues a StopIR command with function 0 behind any pending commands.
			command = new IRCommand(-1, 0, IRCommand.IRType.StopIR);
			mIRActionManager.addIRCommand(command);
		} catch (Exception e) {
			LogUtil.info(LOGD, "testStopIrFunction e : " + e.toString());
		}
	}

	/**
	 * 디바이스 등록
	 * @param brandId(int, 제작사 id)
	 * @param model(string, 단말 정보)
	 * @return device(Device, 등록된 단말 정보)
	 */
	public Device addDevice(int brandId, String model) {
		// Returns null when the session check fails or the call throws.
		Device device = null;
		if(hasValidSession()) {
			try {
				device = mSetup.addDevice(getSession(), getAuthenticationKey(), brandId, model);
				// Clears the flag after the add call returns, so a later true value comes from a
				// device-change event rather than from an earlier add.
				setIsResultAddDevice(false);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "addDevice e : " + e.toString());
			}
		}
		return device;
	}

	/**
	 * Session 유효성 검사.
	 * @return	hasValidSession bool
	 */
	private boolean hasValidSession() {
		// Every setup wrapper that validates goes through here. A null service returns false
		// before any remote call is made.
		if (mSetup == null) {
			LogUtil.info(LOGD, "hasValidSession() mSetup is null.");
			return false;
		}
		
		// The value -1 also stands for a RemoteException, which sends control to the activation
		// branch below.
		int resultCode = -1;
		try {
			resultCode = mSetup.validateSession(mSession);
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "e : " + e.toString());
		}
		
		// Only logs the service's last result code, even when validation succeeded.
		getLastResultCode("Invalid session result: ");

		// Result code 0 is valid; 9 waits and retries; -1 tries to reactivate the service; 6
		// renews the session; any other code returns false.
		switch(resultCode) {
		case 0 :	// ResultCode.Success : 0
			return true;

		// Example: four 9 results in a row give three one-second sleeps with recursive calls that
		// raise mRetries to 3. The fourth call then resets the counter to 0 and returns false.
		case 9 :	// ResultCode.InvalidState :  9
			if (mRetries < MAX_RETRIES) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
					LogUtil.info(LOGD, "e : " + ex.toString());
				}
				mRetries += 1;
				return hasValidSession();
			} else {
				// Resets the counter so the next validation gets a full set of retries.
				mRetries = 0;
			}
			return false;

		// Activation success is treated as a valid session without fetching a new session ID.
		case -1:
			try {
				boolean isResult = mSetup.activateQuicksetService(getAuthenticationKey());
				if (isResult) {
					LogUtil.info(LOGD, "Activated Quickset services.");
					return true;
				} else {
					getLastResultCode("Failed to activated Quickset services. ");
					return false;
				}
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "e : " + e.toString());
				return false;
			}

		// Renews the cached session and reports it valid without validating the new ID; if the
		// renewal fails, the old value is kept.
		case 6 :	// ResultCode.InvalidSession : 6
			renewSession();
			return true;
		}
		// Any result code not handled above counts as an invalid session.
		return false;
	}

	/**
	 * Get result code from quick set service.
	 * @param msg : trace message
	 */
	private void getLastResultCode(String msg) {
		if (mSetup == null) {
			LogUtil.info(LOGD, "getLastResultCode mSetup is null.");
			return;
		}
		// The value 1 is logged only if the remote call throws.
		int resultCode = 1;
		try {
			resultCode = mSetup.getLastResultCode();
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "e : " + e.toString());
		}
        LogUtil.info(LOGD, "getLastResultCode, " + msg + ", resultCode : " + resultCode 
        		+ " - " + ResultCode.getString(resultCode));
	}

	/**
	 * Initialize encryption key
	 */
	private void initEncryptionKey() {
		// On failure the key stays null, and that null is passed to both the IR manager and
		// getEncryptedStringBase64.
		try {
			mEncryptionKey = Scrambler.vencr(CustomerKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get authentication key
	 * @return	String
	 */
	public String getAuthenticationKey() {
		// A new string is built on every call, and each setup request calls this once, so each
		// request carries its own value.
		if (mAuthenticator != null) {
			String recv = mAuthenticator.getEncryptedStringBase64(mEncryptionKey);
			return recv;
		}
		return null;
	}

	/**
	 * Get devices
	 * @return	Device[], Device list
	 */
	public Device[] getDevices() {
		LogUtil.info(LOGD, "getDevices() isQSServicesReady : " + getIsQsServicesReady() 
		+ ", getControl is " + (getIControl() == null ? "null." : "not null."));
		
		// Returns null when the service is missing or the call throws. A service that answers with
		// an empty array returns the empty array.
		Device[] devices = null;
		if (getSetup() == null) {
			LogUtil.info(LOGD, "getDevices() getSetup is null.");
			return devices;
		}

		try {
			// Only the authentication key is passed here, with no session and no hasValidSession
			// check.
			devices = getSetup().getDevices(getAuthenticationKey());
		} catch (RemoteException e) {
			LogUtil.debug(LOGD, "getDevices() e : " + e.toString());
		}

		// Logs every non-null entry by name and codeset; the array itself is returned unchanged.
		if (devices != null && devices.length > 0) {
			for (int i = 0; i < devices.length; i++) {
				if (devices[i] != null) {
					LogUtil.info(LOGD, "getDevices, i : " + i + ", name : " + devices[i].Name 
							+ ", codeset : " + devices[i].Codeset);
				}
			}
		}
		LogUtil.info(LOGD, "getDevices() device is "
				+ (devices == null ? "null."
						: (devices.length == 0 ? "not null. length 0" : "not null. length : " + devices.length)));
		return devices;
	}

	/**
	 * getServiceReadyCallback
	 */
	private ISDKServiceReadyCallback IServiceReadyCallback = new ISDKServiceReadyCallback.Stub() {
		// Runs once per binding because it unregisters itself. It sets the ready flag for any
		// status value.
		@Override
		public void onQSSetupReady(int param) {
			LogUtil.info(LOGD, "IServiceReadyCallback onQSSetupReady() status : " + param);
			mIsQsServicesReady = true;
			
			try {
				// Unregisters before reading the session; if the unregister throws, the session is
				// not cached and stays at its earlier value.
				mSetup.unregisterSDKServiceReadyCallback(IServiceReadyCallback);
				mSession = mSetup.getSession();
			} catch (Exception e) {
				LogUtil.info(LOGD, "IServiceReadyCallback e : " + e.toString());
			}
		}
	};
	
	/**
	 * ISetup Callback
	 */
	private ServiceConnection mISetupServiceConnection = new ServiceConnection() {
		// Stores the binder first, because both registrations below and every setup wrapper read
		// mSetup.
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			LogUtil.info(LOGD, "mISetupServiceConnection onServiceConnected()");
			mSetup = ISetup.Stub.asInterface(boundService);
			try {
				// The ready callback later caches the session. Until it fires, mSession keeps its
				// earlier value.
				mSetup.registerSDKServiceReadyCallback(IServiceReadyCallback);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "mISetupServiceConnection onServiceConnected() e : " + e.toString());
			}
			
			// Registered directly on connect, so device events can arrive before the ready
			// callback.
			registerDeviceChangeCallback();
		}
		public void onServiceDisconnected(ComponentName className) {
			LogUtil.info(LOGD, "mISetupServiceConnection onServiceDisconnect()");
			// Clears the service state, but mSession keeps its old value until the next ready
			// callback or renewal.
			mIsQsServicesReady = false;
			mSetup = null;
			if(mIServiceDisconnectListener != null) {				
				mIServiceDisconnectListener.serviceDisconnected();
			}
		}
	};
	
	/**
	 * IControl Callback
	 */
	private final ServiceConnection mIControlServiceConnection = new ServiceConnection() {
		// Stores the control binder, then refreshes the device list through ISetup, which returns
		// null if ISetup has not connected yet.
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			LogUtil.info(LOGD, "mIControlServiceConnection onServiceConnected()");					
			mIcontrol = IControl.Stub.asInterface(boundService);
			getDevices();
			// Asks the main activity, when there is one, to initialise the remote after the
			// control service is available.
			MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
			if(mainActivity != null) {
				mainActivity.BootRemoteinit(); 
			}
			LogUtil.info(LOGD, "mIControlServiceConnection onServiceConnected() mIcontrol : " + mIcontrol);
		}
		public void onServiceDisconnected(ComponentName className) {
			LogUtil.info(LOGD, "mIControlServiceConnection onServiceDisconnect()");
			mIcontrol = null;
		}
	};

	/**
	 * 디바이스 변경 콜백 등록하는 메소드
	 */
	public void registerDeviceChangeCallback() {
		// Registers the same callback object that unregisterDeviceChangedCallback later removes,
		// so the two must keep using this field.
		LogUtil.info(LOGD, "registerDeviceChangeCallback() called.");
		try {
			if (mSetup != null) {
				mSetup.registerDeviceChangedCallback(mDeviceChangedCallback);
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "unregisterDeviceChangedCallback, e : " + e.toString());
		}
	}

	/**
	 * 디바이스 변경 콜백 해지 메소드
	 */
	public void unregisterDeviceChangedCallback() {
		// Does nothing when the service is already gone.
		LogUtil.info(LOGD, "unregisterDeviceChangedCallback() called.");
		try {
			if(mSetup != null) {
				mSetup.unregisterDeviceChangedCallback(mDeviceChangedCallback);
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "unregisterDeviceChangedCallback, e : " + e.toString());
		}
	}

	/**
	 * 디바이스 변경 콜백
	 */
	private IDeviceChangedCallback mDeviceChangedCallback = new IDeviceChangedCallback.Stub() {
		// Runs when the service reports device events. It returns early if ISetup has been lost
		// since the event was sent.
		@Override
		public void onDevicesChanged(int evt, int[] ids) throws RemoteException {
			Log.d(LOGD, "mDeviceChangedCallback onDevicesChanged");
			// Only added and updated events set this flag; discovered and removed events just log
			// and refresh.
			boolean bAddDevice = false;
			try {
				Log.d(LOGD, "devicesChanged: " + evt);
				try {
				    String stEvtCode = "";
				    if (evt == DeviceChangedEvent.DeviceDiscovered.toInteger()) {
					        stEvtCode = "New device is discovered";
					} else if (evt == DeviceChangedEvent.DeviceAdded.toInteger()) {
					    	bAddDevice = true;
					        stEvtCode = "New device is added";
					} else if (evt == DeviceChangedEvent.DeviceRemoved.toInteger()) {
					        stEvtCode = "Device is removed";
					} else if (evt == DeviceChangedEvent.DeviceUpdated.toInteger()) {
					    	bAddDevice = true;
					        stEvtCode = "Device is updated";
					}

					LogUtil.info(LOGD, "mDeviceChangedCallback onDevicesChanged : " + stEvtCode);
					
					// An early return here also skips setting the add flag.
					if(getSetup() == null) {
						LogUtil.info(LOGD, "mDeviceChangedCallback onDevicesChanged mSetup is null.");
						return;
					}
					
					getDevices();
					// The device list fetched above is only logged. Callers learn of the change
					// through getIsResultAddDevice.
					if(bAddDevice == true) {
						setIsResultAddDevice(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * UEI Remote 리스트 확인
	 * @return remotes(Remote[], 리모컨 리스트)
	 */
	public Remote[] getAllRemotes() {
		// Returns null when the service is missing, the session is invalid or the call throws.
		Remote[] remotes = null;
		if (mSetup == null) {
			LogUtil.info(LOGD, "getAllRemotes() mSetup is null.");
			return remotes;
		}

		try {
			if (hasValidSession()) {
				remotes = getSetup().getAllRemotes(getAuthenticationKey());
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "getAllRemotes() e : " + e.toString());
		}
		return remotes;
	}

	/**
	 * 등록된 Device 삭제
	 * @param device
	 * @return	isResult
	 */
	public boolean deleteAllDevice(Device[] device) {
		// The value -3 is kept when the array is empty, so an empty array returns false.
		int resultCode = -3;
		boolean isResult = false;
		try {
			for (Device d : device) {
				resultCode = getSetup().removeDevice(getSession(), getAuthenticationKey(), d.Id);
				LogUtil.debug(LOGD, "deleteAllDevice, d name : " + d.Name + ", id : " + d.Id 
						+ ", codeset : " + d.Codeset + "[" + resultCode + "]");
			}
			// Only the last removal's result code decides the return value. For example, with
			// results 4 and then 0, it returns true.
			if(resultCode == 0) {
				isResult = true;
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "deleceAllDevice, e : " + e.toString());
		}
		
		LogUtil.info(LOGD, "deleteAllDevice, result : " + resultCode + ", isResult : " + isResult);
		return isResult;
	}

	/**
	 * setup Map 가져올 수 있는지
	 * @param keyId
	 * @return	bAvail (bool, setup Map 사용 가능 여부)
	 */
	public boolean isSetupMapAvailable(int keyId) {
		// False is returned both when no map is available and when the session check or the call
		// fails.
		boolean bAvail = false;
		try {
			if (hasValidSession()) {
				bAvail = mSetup.isSetupMapAvailable(getSession(), getAuthenticationKey(), keyId);
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "isSetupMapAvailable e : " + e.toString());
		}
		LogUtil.info(LOGD, "isSetupMapAvailable, availble : " + bAvail);
		return bAvail;
	}

	/**
	 * createSetupMap
	 * @param index
	 * @return	keyToTest(SetupMapResult)
	 */
	public SetupMapResult createSetupMap(int index) {
		SetupMapResult keyToTest = null;
		try {
			if (hasValidSession()) {
				// Passes the index together with the fixed values 4 and 12.
				keyToTest = getSetup().createSetupMap(getSession(), getAuthenticationKey(), index, 4, 12);
			}
		} catch (Exception e) {
			LogUtil.info(LOGD, "createSetupMap e : " + e.toString());
		}
		LogUtil.info(LOGD, "createSetupMap, keyToTest "
				+ (keyToTest == null ? "is null."
						: "label : " + keyToTest.FunctionLabel + ", id : " + keyToTest.FunctionId));
		return keyToTest;
	}

	/**
	 * 전달 받은 SetupMapResult에서 label, id 값으로 CodesetFunction을 만드는 메소드.
	 * @param keyData
	 * @return	CodesetFunction(label, id)
	 */
	public CodesetFunction getCodesetFunction(SetupMapResult keyData) {
		// Turns the result's label and function ID into a CodesetFunction, or returns null for
		// null input.
		if (keyData == null) {
			LogUtil.info(LOGD, "getCodesetFunction, keyData is null.");
			return null;
		}
		LogUtil.info(LOGD, "getCodesetFunction, label : " + keyData.FunctionLabel + ", id : " + keyData.FunctionId);
		return new CodesetFunction(keyData.FunctionLabel, keyData.FunctionId);
	}

	/**
	 * testCodeset (ir 신호 발송 테스트)
	 * @param codesetID, 코드셋 ID
	 * @return	IRFunction[]
	 */
	public IRFunction[] testCodeset(int codesetID) {
		try {
			// Returns the functions the service reports for the codeset, or null when no service,
			// no valid session or a remote error.
			if (getSetup() != null && hasValidSession()) {
				return getSetup().testCodeset(getSession(), getAuthenticationKey(), codesetID);
			}
		} catch (RemoteException e) {
			LogUtil.info(LOGD, "testCodeset e : " + e.toString());
		}
		return null;
	}

	/**
	 * 전송된 코드셋에 대한 응답 정보 전송.
	 * @param result(bool, 테스트 성공 여부)
	 * @return keyToTest
	 */
	public SetupMapResult reportTestResult(boolean result) {
		SetupMapResult keyToTest = null;
		try {

			// Sends the test verdict and logs the next step's function, best-match codeset, key
			// index, status and candidate count.
			if (getSetup() != null && hasValidSession()) {
				keyToTest = getSetup().reportTestResult(getSession(), getAuthenticationKey(), result);
				LogUtil.debug(LOGD, "reportTestResult, id : " + keyToTest.FunctionId + ", label"
						+ keyToTest.FunctionLabel + ", best match codeset : " + keyToTest.CurrentBestMatchCodeIndex
						+ ", test key index : " + keyToTest.CurrentTestKeyIndex + ", status : " + keyToTest.Status
						+ ", currentCandidateCount : " + keyToTest.CurrentCandidatesCount);
			}
		} catch (RemoteException e) {
			LogUtil.debug(LOGD, "reportTestResult e : " + e.toString());
		}
		return keyToTest;
	}

	/**
	 * moveToNextTest
	 * @return	다음 단계 SetupMapResult
	 */
	public SetupMapResult moveToNextTest() {
		// Unlike reportTestResult, this skips hasValidSession and uses the cached session
		// directly.
		try {
			if (getSetup() != null) {
				return getSetup().moveToNextTest(getSession(), getAuthenticationKey());
			}
		} catch (RemoteException e) {
			LogUtil.debug(LOGD, "moveToNextTest e : " + e.toString());
		}
		return null;
	}

	/**
	 * 자동 검색 여부 가져오기
	 * @return	isResult(bool, 자동 검색 여부)
	 */
	public boolean getAutoConfig() {
		// False stands both for the disabled setting and for a missing service or remote error.
		boolean isResult = false;
		if (getSetup() != null) {
			try {
				isResult = getSetup().getAutoConfig(getSession(), getAuthenticationKey());
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "getAutoConfig() e : " + e.toString());
			}
		}
		LogUtil.info(LOGD, "getAutoConfig() isResult : " + isResult);
		return isResult;
	}

	/**
	 * 자동 검색 여부 전달
	 * @param bAutoConfig(bool)
	 * @return	isResult
	 */
	public int setAutoConfig(boolean bAutoConfig) {
		// Returns the service's result code as it is, or -1 when there is no service or the call
		// throws.
		if (getSetup() != null) {
			try {
				return getSetup().setAutoConfig(getSession(), getAuthenticationKey(), bAutoConfig);
			} catch (RemoteException e) {
				LogUtil.info(LOGD, "setAutoConfig() e : " + e.toString());
			}
		}
		return -1;
	}

	/**
	 * @return the mIsResultAddDevice
	 */
	public boolean getIsResultAddDevice() {
		// Read by callers after addDevice to see whether the device-change callback confirmed an
		// added or updated device.
		return mIsResultAddDevice;
	}

	/**
	 * @param isResultAddDevice the isResultAddDevice to set
	 */
	public void setIsResultAddDevice(boolean isResultAddDevice) {
		// Written from addDevice and from the device-change callback.
		this.mIsResultAddDevice = isResultAddDevice;
	}

}
