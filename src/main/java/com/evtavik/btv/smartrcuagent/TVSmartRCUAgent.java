/*
 * Wraps binding to the smart remote-control agent service so a client app can call it and receive
 * its callbacks. The constructor starts a dedicated HandlerThread whose Handler makes the
 * bindService attempts. connect stores the Listener and queues one attempt, and while no service
 * proxy is held, each attempt schedules another one five seconds later. When the system reports
 * the connection, the proxy is stored under mLock, the binder callback stub is registered with the
 * service and Listener.onConnected fires. Every request method calls the proxy under that same
 * lock and returns null, an empty string or nothing when the proxy is absent or the remote call
 * fails, while service callbacks are forwarded to the Listener and appended to a size-rotated log
 * file.
 */
package com.evtavik.btv.smartrcuagent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.evtavik.btv.smartrcuagent.message.ResponseAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponsePairing;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingConfirm;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingList;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingSequence;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.btv.smartrcuagent.message.ResponseRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseSetRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseUnPairing;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateHostDeviceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

/**
 * 외부 앱에서 스마트 리모컨 정보를 제공받기 위한 래퍼 클래스입니다.<br/>
 * 
 * 
 * <p>
 * - 연결(connect), 연결해제(disconnect) 등의 함수를 제공합니다.<br/>
 * - 외부 앱에서는 connect 함수 호출 후 정상 연결(onConnected) 후 다른 함수를 사용하십시요.<br/>
 * - 스마트 리모컨 Service에 연결 해제 후 재 사용시 connect 함수 호출 후 onConnected 확인 후 사용하십시요.<br/>
 * - Service 바인딩은 별도의 Thread에서 처리됩니다.
 * </p>
 * 
 */
public class TVSmartRCUAgent {

	/**
	 * Log 출력을 위한 Tag.<br/>
	 */
	private static final String TAG = "TVSmartRCUAgentLib.22.05.16";

	/**
	 * Binder 연결을 시도합니다.<br/>
	 */
	private static final int TRY_BIND = 1;
	
	/**
	 * Binder 연결을 지연 시도합니다.<br/>
	 */
	private static final int TRY_BIND_DELAY = 2;

	/**
	 * 스마트 리모컨 서비스에 접근하기 위한 Context.<br/>
	 */
	private Context mContext;

	/**
	 * 동기화(synchronized), 동시 접근방지를 위한 Object.<br/>
	 */
	private Object mLock = new Object();

	/**
	 * 스마트 리모컨 Event Listener.<br/>
	 */
	private Listener mListener;
	
	/** Binder 연결을 위한 Thread */
	private HandlerThread mBindHandlerThread;

	/**
	 * Binder 연결을 위한 Handler.<br/>
	 */
	private Handler mBindHandler;

	/**
	 * 스마트 리모컨 Service.<br/>
	 */
	private SmartRCUAgentService mSmartRCUAgentService;
	

	/**
	 * 스마트 리모컨 서비스에서 전달받은 메시지 처리를 위한 Listener.<br/>
	 */
	private SmartRCUAgentListener.Stub mSmartRCUAgentListener = new SmartRCUAgentListener.Stub() {

		// AIDL stub callbacks run on a binder thread, not the app's main thread, so the Listener
		// is invoked on that thread too.
		@Override
		public void onResponseReceiveMessage(ResponseReceiveMessage receiveMessage) throws RemoteException {

			Log.i(TAG, "onResponseReceiveMessage()");
			makeAidlMsgLog("onResponseReceiveMessage()");
			
			// With no listener set, for example after disconnect has cleared it, the message is
			// only logged and then dropped.
			if (mListener != null) {

				// The log lines before and after the listener call bracket it, so the file log
				// shows whether the listener returned.
				Log.i(TAG, "onResponseReceiveMessage() mListener : " + String.valueOf(mListener));
				makeAidlMsgLog("onResponseReceiveMessage() mListener : " + String.valueOf(mListener));
				
				mListener.onResponseReceiveMessage(receiveMessage);
				
				Log.i(TAG, "onResponseReceiveMessage() after mListener : " + String.valueOf(mListener));
				makeAidlMsgLog("onResponseReceiveMessage() after mListener : " + String.valueOf(mListener));
			}
		}

		// Delivers the result that requestPairingSequence only triggers; that method itself
		// returns nothing.
		@Override
		public void onResponsePairingSequence(ResponsePairingSequence pairingSequence) throws RemoteException {

			Log.i(TAG, "onResponsePairingSequence()");
			makeAidlMsgLog("onResponsePairingSequence()");
			
			if (mListener != null) {

				Log.i(TAG, "onResponsePairingSequence() mListener : " + String.valueOf(mListener));
				makeAidlMsgLog("onResponsePairingSequence() mListener : " + String.valueOf(mListener));
				
				mListener.onResponsePairingSequence(pairingSequence);
				
				Log.i(TAG, "onResponsePairingSequence() after mListener : " + String.valueOf(mListener));
				makeAidlMsgLog("onResponsePairingSequence() after mListener : " + String.valueOf(mListener));
			}
		}

		// Delivers the answer to requestUserAsyncApi; the JSON text is written verbatim to logcat
		// and to the log file, both before and after the listener call.
		@Override
		public void onResponseUserAsyncApi(String onResponseJson) throws RemoteException {

			Log.i(TAG, "onResponseUserAsyncApi()");
			makeAidlMsgLog("onResponseUserAsyncApi()");
			
			if (mListener != null) {

				Log.i(TAG, "onResponseUserAsyncApi() response :" + onResponseJson);
				makeAidlMsgLog("onResponseUserAsyncApi() response :" + onResponseJson);

				mListener.onResponseUserAsyncApi(onResponseJson);
				
				Log.i(TAG, "onResponseUserAsyncApi() after response :" + onResponseJson);
				makeAidlMsgLog("onResponseUserAsyncApi() after response :" + onResponseJson);
			}
		}
	};

	/**
	 * 스마트 리모컨 Service 연결을 위한 ServiceConnection.<br/>
	 * (스마트 리모컨 Service와 연결시 Service에게 TVSmartRCUAgentListener를 등록합니다.)<br/>
	 */
	ServiceConnection TVSmartRCUServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {

				Log.i(TAG, "onServiceConnected()");
				
				synchronized (mLock) {

					// Once this field is non-null, the bind handler stops making attempts and the
					// request methods start calling the service.
					mSmartRCUAgentService = SmartRCUAgentService.Stub.asInterface(binder);
					
					try {

						// The stub is registered before onConnected so that a client issuing
						// requests inside onConnected already receives the asynchronous results.
						mSmartRCUAgentService.setListener(mSmartRCUAgentListener);
						// Drops the pending five-second retry; even if it stayed queued, the
						// handler would find the proxy set and do nothing.
						mBindHandler.removeMessages(TRY_BIND_DELAY);
						if (mListener != null) {

							mListener.onConnected();
						}
					} catch (RemoteException e) {

						// If setListener throws, the proxy stays assigned but onConnected is not
						// called and no retry remains queued.
						e.printStackTrace();
					}
				}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			// The binding itself is not removed here, so for a BIND_AUTO_CREATE binding the system
			// may call onServiceConnected again when the service restarts; until then the request
			// methods return their defaults.
			Log.i(TAG, "onServiceDisconnected()");

			synchronized(mLock) {

				mSmartRCUAgentService = null;
				if (mListener != null) {

					mListener.onDisconnected();
				}
			}
		}
	};

	/**
	 * TVSmartRCUAgentLib 생성자.<br/>
	 * 
	 * @param context 스마트리모컨 Service 접근 권한을 위한 Context
	 */
	public TVSmartRCUAgent(Context context) {

		mContext = context;
		// The thread must be started before the Handler is built, because getLooper only yields a
		// looper for a started HandlerThread.
		startThread();
		mBindHandler = new Handler(mBindHandlerThread.getLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message message) {

				// Holding mLock makes the null check and bindService atomic with respect to
				// onServiceConnected and disconnect, which take the same lock.
				synchronized (mLock) {
					
					switch (message.what) {
					
					case TRY_BIND:
						
						Log.i(TAG, "--------- TRY_BIND ----------");
						// If a proxy is already held, for example when connect is called while
						// connected, nothing is bound and no retry is scheduled.
						if (mSmartRCUAgentService == null) {

							try {

								Intent intentScra  = new Intent().setAction("com.evtavik.btv.smartrcuagent.SmartRCUAgent");
								// Setting the package makes the intent explicit, which bindService
								// requires for service intents on current Android versions.
								intentScra.setPackage("com.evtavik.btv.smartrcuagent");
								mContext.bindService(intentScra, TVSmartRCUServiceConnection, Context.BIND_AUTO_CREATE);

							} catch (SecurityException e) {

								// A SecurityException, thrown when the caller may not bind to the
								// service, is only logged; the finally block still queues the
								// retry.
								Log.i(TAG, " Catch SecurityException");

							} finally {

								// Runs even when bindService threw or returned false, so attempts
								// repeat every 5000 ms until the proxy is set or disconnect
								// removes the message. Example: connect at 0 s binds at once,
								// retries at 5 s and 10 s, and a connection reported at 7 s
								// removes the 10 s retry.
								mBindHandler.sendEmptyMessageDelayed(TRY_BIND_DELAY, 5000);
							} 
						}
						break;

					// Performs the same attempt as TRY_BIND but is reached only through the retry
					// chain, each run queuing the next.
					case TRY_BIND_DELAY:
						
						Log.i(TAG, "--------- TRY_BIND_DELAY ----------");
						if (mSmartRCUAgentService == null) {

							try {
								
								Intent intentScra  = new Intent().setAction("com.evtavik.btv.smartrcuagent.SmartRCUAgent");
								intentScra.setPackage("com.evtavik.btv.smartrcuagent");
								mContext.bindService(intentScra, TVSmartRCUServiceConnection, Context.BIND_AUTO_CREATE);
								
							} catch (SecurityException e) {
								
								Log.i(TAG, " Catch SecurityException");
								
							} finally {
								
								mBindHandler.sendEmptyMessageDelayed(TRY_BIND_DELAY, 5000);
							} 
						}
						break;
					}
					// Returns true for every message code, so the Handler's own handleMessage is
					// never used as a fallback.
					return true;
				}
			}
		});
	}

	/**
	 * Binder 연결을 위한 Thread 생성.<br/>
	 */
	private void startThread() {

		// One looper thread per agent instance; mBindHandler posts all bind attempts to it.
		mBindHandlerThread = new HandlerThread("bind Thread");
		mBindHandlerThread.start();
	}

	/**
	 * 스마트 리모컨 Service 연결을 수행합니다.<br/>
	 * 
	 * @param listener 스마트 리모컨 Service에서 수신받은 정보를 처리할 Listener
	 */
	public void connect(Listener listener) {

		synchronized(mLock) {

			// The new listener receives the next onConnected; if a proxy is already held, TRY_BIND
			// does nothing and no onConnected follows.
			mListener = listener;
			// Clearing any queued retry first keeps repeated connect calls from running two retry
			// chains, since TRY_BIND's finally starts a fresh one.
			mBindHandler.removeMessages(TRY_BIND_DELAY);
			mBindHandler.sendMessage(mBindHandler.obtainMessage(TRY_BIND));
		}
	}

	/**
	 * 스마트 리모컨 Service 연결을 해제합니다.<br/>
	 */
	public void disconnect() {

		synchronized(mLock) {
			
			// Both message types are removed under mLock, and the handler takes the same lock, so
			// no attempt can be midway when unbinding starts.
			mBindHandler.removeMessages(TRY_BIND);
			mBindHandler.removeMessages(TRY_BIND_DELAY);
			try {

				// unbindService throws IllegalArgumentException when this connection is not
				// registered, such as when disconnect runs twice or before any bind succeeded; it
				// is caught and logged.
				mContext.unbindService(TVSmartRCUServiceConnection);
			} catch (IllegalArgumentException e) {

				Log.i(TAG, " Catch IllegalArgumentException");
			}
			// Cleared here because a client-initiated unbind does not trigger
			// onServiceDisconnected.
			mSmartRCUAgentService = null;
			
			if (mListener != null) {
	
				mListener.onDisconnected();
				// Clearing the listener after notifying it means later service callbacks are
				// dropped and a second disconnect does not notify again.
				mListener = null;
			}
		}				
	}

	/**
	 * 페어링 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 * 
	 * @return ResponsePairing 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponsePairing requestPairing() {

		Log.i(TAG, "requestPairing start");
		ResponsePairing responsePairing = null;
		
		try {

			// Every request method follows this pattern: the binder call is synchronous and runs
			// with mLock held, so requests are serialized and connect and disconnect wait until
			// the call returns.
			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					responsePairing = mSmartRCUAgentService.doReqPairing();
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestPairing end");
		
		return responsePairing;
	}
	
	/**
	 * 페어링 순서 요청을 TV에 전달합니다.<br/>
	 * <br/>
	 * - 결과는 Listener.onResponsePairingSequence로 전달됩니다.
	 */
	public void requestPairingSequence() {

		Log.i(TAG, "requestPairingSequence start");
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					 // Nothing comes back here; the result arrives later through
					 // onResponsePairingSequence, and only if a listener is set.
					 mSmartRCUAgentService.doReqPairingSequence();
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestPairingSequence end");
	}
	
	/**
	 * 스마트폰 페어링 상태 정보 요청을 TV로 전달합니다.<br/>
	 */
	public void requestPairingStatus() {

		Log.i(TAG, "requestPairingStatus start");
		
		try {
			
			synchronized(mLock) {
				
				if (mSmartRCUAgentService != null) {
					
					// The caller gets no indication whether the request was sent or skipped
					// because no proxy was held.
					mSmartRCUAgentService.doReqPairingStatus();
				}
			}
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		
		Log.i(TAG, "requestPairingStatus end");
	}
	
	/**
	 * 페어링 확인 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 * 
	 * @param pairingProcess TV 등록 요청 타입 값
	 * @param restrictedAge 광고성 수신 동의에 대한 나이 구분 값
	 * @param adultSafetyMode 성인인증모드
	 * 
	 * @return ResponsePairingConfirm 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponsePairingConfirm requestPairingConfirm(String pairingProcess, String restrictedAge, String adultSafetyMode) {

		Log.i(TAG, "requestPairingConfirm start PairingProcess : " + pairingProcess + ", RestrictedAge : " + restrictedAge + ", AdultSafetyMode : " + adultSafetyMode);
		ResponsePairingConfirm responsePairingConfirm = null;
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {

					// The three strings are passed through unchanged; no validation happens on
					// this side.
					responsePairingConfirm = mSmartRCUAgentService.doReqPairingConfirm(pairingProcess, restrictedAge, adultSafetyMode);
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestPairingConfirm end");
		
		return responsePairingConfirm;
	}
	
	/**
	 * 스마트폰 호스트 정보 업데이트를 TV로 전달합니다.<br/>
	 * 
	 * @param restrictedAge 광고성 수신 동의에 대한 나이 구분 값
	 * @param adultSafetyMode 성인인증모드
	 * 
	 * @return ResponseUpdateHostDeviceInfo 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseUpdateHostDeviceInfo requestUpdateHostDeviceInfo(String restrictedAge, String adultSafetyMode) {

		Log.i(TAG, "requestUpdateHostDeviceInfo start RestrictedAge : " + restrictedAge + ", AdultSafetyMode : " + adultSafetyMode);
		ResponseUpdateHostDeviceInfo responseUpdateHostDeviceInfo = null;
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// Returns null both when not connected and when the remote call throws, so
					// callers cannot tell the two apart.
					responseUpdateHostDeviceInfo = mSmartRCUAgentService.doReqUpdateHostDeviceInfo(restrictedAge, adultSafetyMode);
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestUpdateHostDeviceInfo end");
		
		return responseUpdateHostDeviceInfo;
	}
	
	/**
	 * 페어링 정보 목록을 요청합니다.<br/>
	 * 
	 * @return ResponsePairingList 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponsePairingList requestPairingList() {

		Log.i(TAG, "requestPairingList start");
		ResponsePairingList responsePairingList = null;
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// Same lock, null check and null default as requestPairing.
					responsePairingList = mSmartRCUAgentService.doReqPairingList();
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestPairingList end");
		
		return responsePairingList;
	}
	
	/**
	 * 서비스 페어링 해지 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 * 
	 * @param pairingID 페어링 해지 타겟 인식 번호 값
	 * @param serviceType 페어링 해지 요청 타겟 서비스 타입
	 * 
	 * @return ResponseUnPairing 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseUnPairing requestUnPairing(String pairingID, String serviceType) {

		Log.i(TAG, "requestUnPairing start PairingID : " + pairingID + ", ServiceType : " + serviceType);
		ResponseUnPairing responseUnPairing = null;
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// The identifier and service type go to the service unchanged; the result
					// object is whatever the service returns.
					responseUnPairing = mSmartRCUAgentService.doReqUnPairing(pairingID, serviceType);
				}
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		Log.i(TAG, "requestUnPairing end");
		
		return responseUnPairing;
	}
	
	/**
	 * 동의 정보 업데이트 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 * 
	 * @param pairingID 인식 번호 값
	 * @param serviceType 서비스 타입
	 * @param purchaseList 구매 리스트 타입
	 * @param unlimitedVod 무제한 VOD 서비스 이용 동의 상태 타입
	 * 
	 * @return ResponseUpdateAgreement 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseUpdateAgreement requestUpdateAgreement(String pairingID, String serviceType, String purchaseList, String unlimitedVod) {

		Log.i(TAG, "requestUpdateAgreement start PairingID : " + pairingID + ", ServiceType : " + serviceType + ", PurchaseList : " + purchaseList + ", UnlimitedVod : " + unlimitedVod);
		ResponseUpdateAgreement responseUpdateAgreement = null;

		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// The four strings are passed through as given; a null result means not
					// connected or a remote failure.
					responseUpdateAgreement = mSmartRCUAgentService.doReqUpdateAgreement(pairingID, serviceType, purchaseList, unlimitedVod);
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		Log.i(TAG, "requestUpdateAgreement end");

		return responseUpdateAgreement;
	}
	
	/**
	 * 동의 정보 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 *
	 * @param pairingID 인식 번호 값
	 * @param serviceType 서비스 타입
	 *
	 * @return ResponseAgreement 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseAgreement requestAgreement(String pairingID, String serviceType) {

		Log.i(TAG, "requestAgreement start PairingID : " + pairingID + ", ServiceType : " + serviceType);
		ResponseAgreement responseAgreement = null;

		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// Same synchronous pattern; the lock is held while the service answers.
					responseAgreement = mSmartRCUAgentService.doReqAgreement(pairingID, serviceType);
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		Log.i(TAG, "requestAgreement end");

		return responseAgreement;
	}
	
	/**
	 * 스마트 리모컨 대표 단말 설정을 TV에 전달하고 결과를 받습니다.<br/>
	 *
	 * @param pairingID 서비스 페어링 인식 번호
	 * @param serviceType 서비스 타입
	 * @param representFlag 대표단말 설정 여부
	 *
	 * @return ResponseSetRepresent 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseSetRepresent requestSetRepresent(String pairingID, String serviceType, String representFlag) {

		Log.i(TAG, "requestSetRepresent start PairingID : " + pairingID + ", ServiceType : " + serviceType + ", RepresentFlag : " + representFlag);
		ResponseSetRepresent responseSetRepresent = null;

		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// representFlag is forwarded as a string, not parsed here.
					responseSetRepresent = mSmartRCUAgentService.doReqSetRepresent(pairingID, serviceType, representFlag);
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		Log.i(TAG, "requestSetRepresent end");

		return responseSetRepresent;
	}
	
	/**
	 * 스마트 리모컨 대표 단말 상태 요청을 TV에 전달하고 결과를 받습니다.<br/>
	 *
	 * @param pairingID 서비스 페어링 인식 번호
	 * @param serviceType 서비스 타입
	 *
	 * @return ResponseRepresent 모델, 연결되지 않았거나 오류 시 null
	 */
	public ResponseRepresent requestRepresent(String pairingID, String serviceType) {

		Log.i(TAG, "requestRepresent start PairingID : " + pairingID + ", ServiceType : " + serviceType);
		ResponseRepresent responseRepresent = null;

		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {
					
					// A null result means not connected or a RemoteException.
					responseRepresent = mSmartRCUAgentService.doReqRepresent(pairingID, serviceType);
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		Log.i(TAG, "requestRepresent end");

		return responseRepresent;
	}
	
	/**
	 * 스마트 리모컨 도메인 상태를 리턴 합니다.(Sync)<br/>
	 *
	 * @return 도메인 상태 문자열, 연결되지 않았거나 오류 시 빈 문자열
	 */
	public String getDomainStatus() {

		// The empty-string default is also what a disconnected agent returns, so an empty status
		// cannot be told apart from a missing connection.
		String domainStatus = "";		
		
		Log.i(TAG, "getDomainStatus()");
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {

					domainStatus = mSmartRCUAgentService.getDomainStatus();
					Log.i(TAG, "getDomainStatus() >> return: " + domainStatus);
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}
		
		return domainStatus;
	}
	
	/**
	 * 스마트폰 메시지 응답 정보를 TV에 전달합니다.<br/>
	 *
	 * @param from 출발지 식별 Id
	 * @param to 목적지
	 * @param widgetID 페어링 ID
	 * @param controlType 제어 타입
	 * @param controlValue 제어 값
	 * @param serviceType 서비스 타입
	 * @param currentChanneNumberlValue 현재 채널 번호
	 * @param currentCIDValue 현재 CID
	 * @param playCtrl 재생 제어
	 * @param currentVolumeValue 현재 볼륨
	 * @param sessionID 세션 ID
	 */
	public void requestReceiveMessage(String from, String to, String widgetID, String controlType, String controlValue, String serviceType, String currentChanneNumberlValue, String currentCIDValue, String playCtrl, String currentVolumeValue, String sessionID) {

		// Logs under its own tag instead of TAG and leaves out from and to.
		Log.i("requestReceiveMessage ", "PairingID : " + widgetID + ", CtrlType : " + controlType + ", CtrlValue : " + controlValue + ", SvcType : " + serviceType + ", CurChNum : " + currentChanneNumberlValue + ", CurCID : " + currentCIDValue + ", PlayCtrl : " + playCtrl + ", CurVolume : " + currentVolumeValue + ", SID : " + sessionID + "\n");
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {

                    // Fire-and-forget; nothing is returned to the caller.
                    mSmartRCUAgentService.doReqReceiveMessage(from, to, widgetID, controlType, controlValue, serviceType, currentChanneNumberlValue, currentCIDValue, playCtrl, currentVolumeValue, sessionID);
                }
			}

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		Log.i(TAG, "requestReceiveMessage end");
	}
	
	
	/**
	 * json 을 지정된 호스트로 호출(Sync)<br/>
	 * 
	 * @param url 지정된 호스트 URL (http(s)포함)
	 * @param requestJson JSON문자열
	 * @return Response에서 받은 값, 연결되지 않았거나 오류 시 빈 문자열
	 */
	public String requestUserApi(String url, String requestJson) {

		Log.i(TAG, "requestUserApi() url : " + url + " requestJson : " + requestJson);
		
		// An empty string is returned when not connected or when the call fails; the "#1" and "#2"
		// error logs tell these two cases apart.
		String response = "";
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {

					response = mSmartRCUAgentService.doReqUserApi(url, requestJson);
					Log.i(TAG, "requestUserApi() end >> return: " + response);
				} else {

					Log.e(TAG, "requestUserApi() end #1 ");
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
			Log.e(TAG, "requestUserApi() end #2 ");
		}
		
		return response;
	}

	/**
	 * json 을 지정된 호스트로 호출(Async)<br/>
	 * 
	 * @param url 지정된 호스트 URL (http(s)포함)
	 * @param requestJson JSON문자열
	 */
	public void requestUserAsyncApi(String url, String requestJson) {

		Log.i(TAG, "requestUserAsyncApi() url : " + url + " requestJson : " + requestJson);
		
		try {

			synchronized(mLock) {

				if (mSmartRCUAgentService != null) {

					// The answer arrives later through onResponseUserAsyncApi on a binder thread,
					// and only if a listener is still set then.
					mSmartRCUAgentService.doReqUserAsyncApi(url, requestJson);
					Log.i(TAG, "requestUserAsyncApi() end >> return: ");
				} else {

					Log.e(TAG, "requestUserAsyncApi() >> end #1");
				}
			}

		} catch (RemoteException e) {

			e.printStackTrace();
			Log.e(TAG, "requestUserAsyncApi() >> end #2");
		}
	}

    /**
    * AIDL msg log 파일에 기록<br/>
    *
    * @param textLog log message
    */
	public void makeAidlMsgLog(String textLog) {

		// Called from every callback, so each call opens, appends to and closes the file again.
		File aidlLog = new File("/data/btv_home/run/sra_aidl.log");
		File aidlLogOld = new File("/data/btv_home/run/sra_aidl.log.old");

		// 20 * 1024 = 20480 bytes, the size above which the file is rotated.
		int MAX_LOGSIZE = 20*1024;

		// A creation failure is only printed; opening in "rw" mode below also creates a missing
		// file.
		if (!aidlLog.exists()){
			try {
				aidlLog.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		//Write Log
		try{
			RandomAccessFile accFile = new RandomAccessFile(aidlLog,"rw");
			// Seeking to the current length makes the write an append.
			accFile.seek(accFile.length());
			String log = null;
			if(textLog != null){
				// Each entry is a timestamp to the second, a separator, the text and a newline.
				log = new SimpleDateFormat("yyyyMMdd-HH-mm-ss").format(System.currentTimeMillis()) + " : " + textLog
						+ "\n";
			}

			// Encoding to KSC5601 and decoding as ISO-8859-1 maps each byte to one char, so
			// writeBytes, which writes the low byte of each char, puts the KSC5601 bytes on disk
			// unchanged.
			accFile.writeBytes(new String(log.getBytes("KSC5601"),"8859_1")); //EUC-KR
			accFile.close();

			//Set Permission
			aidlLog.setReadable(true, false);
			aidlLog.setWritable(true, false);

			// The rotated file only needs to be read, so only read permission is widened for it.
			aidlLogOld.setReadable(true, false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//log rotate
		if (aidlLog.length() > MAX_LOGSIZE){
			// Rotation runs after the write, so at most two generations exist. Example: a
			// 20400-byte file plus a 100-byte entry gives 20500 > 20480, so the old copy is
			// deleted and the current file renamed, and the next call creates a fresh file.
			if (aidlLogOld.exists()){
				aidlLogOld.delete();
			}
			aidlLog.renameTo(aidlLogOld);
		}
	}

	/**
	 * 스마트 리모컨 Service의 연결 상태와 응답을 전달받는 Listener.<br/>
	 */
	public interface Listener {

		/**
		 * Called on a binder thread for messages the service pushes.
		 */
		public void onResponseReceiveMessage(ResponseReceiveMessage receiveMessage);

		/**
		 * Carries the result of requestPairingSequence.
		 */
		public void onResponsePairingSequence(ResponsePairingSequence pairingSequence);

		/**
		 * Carries the raw JSON answer of requestUserAsyncApi.
		 */
		public void onResponseUserAsyncApi(String onResponseJson);

		/**
		 * Called from onServiceConnected only after setListener succeeds.
		 */
		public void onConnected();

		/**
		 * Called both when the service connection is lost and from disconnect, which clears the
		 * listener right after.
		 */
		public void onDisconnected();

	}
	
	
}
