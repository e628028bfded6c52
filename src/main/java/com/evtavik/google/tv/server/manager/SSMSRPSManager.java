/*
 * Runs a private looper thread that takes SRPS requests as Messages on its own receive handler and
 * answers each one by posting a response Message to the UI-side send handler. A caller starts the
 * thread and then gets the receive handler through getManagerHandler, which waits up to one second
 * for run() to create it and call notify. Each request method creates a new SSMFamilyStbManager
 * and calls it once. A null or empty result becomes a DEVICE_ERROR carrying an error code. An
 * accepted result becomes OK, and any other result becomes SERVER_ERROR; both carry the result
 * object. An SSMSRPSException becomes a DEVICE_ERROR carrying e.getError(). destroy queues a
 * message that quits the looper.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.srps.SSMAuthReqInfo;
import com.evtavik.google.tv.server.srps.SSMChangeUserInfo;
import com.evtavik.google.tv.server.srps.SSMChangeUserInput;
import com.evtavik.google.tv.server.srps.SSMCheckAgreeInfo;
import com.evtavik.google.tv.server.srps.SSMCheckAgreeInput;
import com.evtavik.google.tv.server.srps.SSMCheckAuthInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyAgreeNickNameInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInfo;
import com.evtavik.google.tv.server.srps.SSMFamilyStbConnectInput;
import com.evtavik.google.tv.server.srps.SSMFamilyStbManager;
import com.evtavik.google.tv.server.srps.SSMFamilyUserInfo;
import com.evtavik.google.tv.server.srps.SSMSRPSException;
import com.evtavik.google.tv.server.srps.SSMWaitAgreeInfo;
import com.evtavik.google.tv.server.srps.SSMWaitAgreeInput;
import com.evtavik.google.tv.server.srps.SSMWaitCheckAuthInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;

public class SSMSRPSManager extends Thread {
	public final static String LOGD = "SSMSRPSManager";

	/**
	 * Created on this thread inside run(), so it stays null from construction until the looper is
	 * prepared; callers must go through getManagerHandler rather than read it directly.
	 */
	private Handler mRecvHandler = null;
	private Handler mSendHandler = null;
	private int mErrorCode = 0;
	
	/**
	 * Set by a caller that found the receive handler still null, so that run() knows someone is
	 * blocked in wait() and must be notified.
	 */
	private boolean mIsWait = false; 

	public SSMSRPSManager(Handler sendHandler, String threadName) {
		mSendHandler = sendHandler;

		// 스레드 디버그 시 이름 뒤에 millisecond 를 붙인다
		if(ServerGlobal.mIsThreadDebug) {
			// Appending the current millisecond count gives each instance a distinct name in
			// thread-debug output.
			this.setName(threadName + String.valueOf(System.currentTimeMillis()));
		}
	}

	// UI Service 에서 mRecvHandler 에 Message 을 보내기 위한 Handler 반환
	public Handler getManagerHandler() {
		// wait(1000) releases this object's monitor and returns on run()'s notify or after one
		// second, whichever comes first. The returned handler can therefore still be null, for
		// example when start() was never called or the thread is slow to reach run(). An interrupt
		// is only logged, and whatever value the field holds at that point is returned.
		try {
			if (mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					wait(1000L);
				}
			}
		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}
		return mRecvHandler;
	}

	public void setUIHandler(Handler sendHandler) {
		// Only responses posted after this call go to the new handler; messages already sent stay
		// on the old one.
		mSendHandler = sendHandler;
	}

	@Override
	public synchronized void start() {
		if(ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : " + this.getName());
		}
		super.start();
	}

	// 스레드 종료
	public void destroy() {
		
		// If the handler has not been created yet, this may block for up to one second. If it is
		// still null afterwards, no destroy message is sent and the looper is not stopped by this
		// call.
		if( mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}
		
		if(mRecvHandler != null) { 			
			// The destroy message is queued behind any requests already pending, so those requests
			// are still handled before the looper quits.
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMSRPSID.MESSAGE_REQUEST_SRPS_THREAD_DESTROY, null));

		}
		
		if (mRecvHandler == null ) {
			if(ServerGlobal.mIsThreadDebug) { 
				SSMUtil.print("thread-debug", "mRecvHandler is null " + this.getName());
			}
		}
	}

	@Override
	public void run() {
		// Binds a Looper to this thread, so the Handler built next dispatches its messages here
		// and not on the caller's thread.
		Looper.prepare();

		mRecvHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				try {
					// Every message, including destroy, waits 100 ms before it is handled; an
					// interrupt during this wait is reported as EXCEPTION_ERROR_INTERRUPT.
					sleep(100L);

					switch (msg.what) {
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_THREAD_DESTROY:
						if(ServerGlobal.mIsThreadDebug) {
							SSMUtil.print("thread-debug", "destory thread : " + getName());
						}
						// quit() drops any messages not yet delivered, and Looper.loop() below
						// returns, which ends run() and the thread.
						Looper.myLooper().quit();
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_REQ_AUTH:
						getReqAuth();
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_WAIT_CHK_AUTH:
						// If msg.obj is not of the expected input type, the cast throws
						// ClassCastException. The generic catch below turns that into COMMON_ERROR
						// with EXCEPTION_ERROR_DEFAULT.
						getWaitChkAuth((SSMWaitCheckAuthInput) msg.obj);
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_CHK_AUTH:
						getChkAuth((SSMFamilyStbConnectInput) msg.obj);
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_WAIT_AGREE:
						getWaitAgree((SSMWaitAgreeInput) msg.obj);
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_CHK_AGREE:
						getCheckAgreeInfo((SSMCheckAgreeInput) msg.obj);
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_CHANGE_USER_INFO:
						getChangeUserInfo((SSMChangeUserInput) msg.obj);
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_GET_USER_INFO:
						getUserInfo();
						break;
					case SSMSRPSID.MESSAGE_REQUEST_SRPS_ETC:
						getFamilyAgreeNickNameInfo();
						break;
					default:
						// A message code with no case here is answered with COMMON_ERROR rather
						// than being ignored.
						sendMessage(SSMSRPSID.MESSAGE_RESPONSE_SRPS_COMMON_ERROR, SSMSRPSException.SRPS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
						break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					
					sendMessage(SSMSRPSID.MESSAGE_RESPONSE_SRPS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					
					sendMessage(SSMSRPSID.MESSAGE_RESPONSE_SRPS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}
				// Returning false lets Handler.handleMessage run afterwards; on this plain Handler
				// it does nothing.
				return false;
			}
		});
		
		// Notifies only when a caller has already marked itself as waiting; a caller that arrives
		// later finds the handler non-null and does not wait.
		if( mIsWait ) {
			synchronized(this) { 
				this.notify();
				mIsWait = false;
			}
		}
		
		// Blocks, dispatching messages, until the destroy case calls quit().
		Looper.loop();
	}

	private void sendMessage(int msgWhat, Object msgObj) {
		// With no send handler the response is dropped, and only a debug line is printed.
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = msgWhat;
			msg.obj = msgObj;
			mSendHandler.sendMessage(msg);
		} else {
			SSMUtil.print("server-module", "[SRPS] mSendHandler is null");
		}
	}

	private void getReqAuth() {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMAuthReqInfo authInfo = null;

		try {
			srpsMgr = new SSMFamilyStbManager();
			authInfo = srpsMgr.getAuthReqInfo();

			if (authInfo == null || TextUtils.isEmpty(authInfo.result) ) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_REQ_AUTH_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_REQ_AUTH_IS_NULL);
				return;
			}

			// Three result strings are accepted as success, compared without regard to case, so
			// "ok" and "mp-9008" also produce REQ_AUTH_OK; any other non-empty result produces
			// SERVER_ERROR.
			if ("OK".equalsIgnoreCase(authInfo.result) || "MP-9005".equalsIgnoreCase(authInfo.result) || "MP-9008".equalsIgnoreCase(authInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_REQ_AUTH_OK, authInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_REQ_AUTH_SERVER_ERROR, authInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getReqAuth() SSMSRPSException : " + e);
			
			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_REQ_AUTH_DEVICE_ERROR, e.getError());
		}
	}

	private void getWaitChkAuth(SSMWaitCheckAuthInput authInfo) {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMCheckAuthInfo checkAuthInfo = null;

		try {
			/************************************
			 * 내부 오류 체크
			 *************************************/
			if (authInfo == null || TextUtils.isEmpty(authInfo.authSeq)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_CHK_AUTH_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER);
				return;
			}

			srpsMgr = new SSMFamilyStbManager();
			checkAuthInfo = srpsMgr.getWaitCheckAuth(authInfo);

			if (checkAuthInfo == null || TextUtils.isEmpty(checkAuthInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_CHK_AUTH_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_WAIT_CHK_AUTH_IS_NULL);
				return;
			}

			if ("OK".equalsIgnoreCase(checkAuthInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_CHK_AUTH_OK, checkAuthInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_CHK_AUTH_SERVER_ERROR, checkAuthInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getWaitChkAuth() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_CHK_AUTH_DEVICE_ERROR, e.getError());
		}
	}

	private void getChkAuth(SSMFamilyStbConnectInput connectionInfo) {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMFamilyStbConnectInfo stbConnectInfo = null;

		try {
			/************************************
			 * 내부 오류 체크
			 *************************************/
			if (connectionInfo == null ) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AUTH_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER);
				return;
			}

			srpsMgr = new SSMFamilyStbManager();
			stbConnectInfo = srpsMgr.getFamilyStbConnectInfo(connectionInfo);

			if (stbConnectInfo == null || TextUtils.isEmpty(stbConnectInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AUTH_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_CHK_AUTH_IS_NULL);
				return;
			}

			if ("OK".equalsIgnoreCase(stbConnectInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AUTH_OK, stbConnectInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AUTH_SERVER_ERROR, stbConnectInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getChkAuth() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AUTH_DEVICE_ERROR, e.getError());
		}
	}

	private void getWaitAgree(SSMWaitAgreeInput agreementInfo) {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMWaitAgreeInfo waitAgreeInfo = null;

		try {
			/************************************
			 * 내부 오류 체크
			 *************************************/
			if (agreementInfo == null ) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER);
				return;
			}

			srpsMgr = new SSMFamilyStbManager();
			waitAgreeInfo = srpsMgr.getWaitAgreeInfo(agreementInfo);

			if (waitAgreeInfo == null || TextUtils.isEmpty(waitAgreeInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_WAIT_AGREE_IS_NULL);
				return;
			}

			// "NOK" and "MP-9003" are also delivered as WAIT_AGREE_OK, so the receiver has to read
			// waitAgreeInfo.result to tell these cases apart.
			if ("OK".equalsIgnoreCase(waitAgreeInfo.result) || "NOK".equalsIgnoreCase(waitAgreeInfo.result) ||  "MP-9003".equalsIgnoreCase(waitAgreeInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_OK, waitAgreeInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_SERVER_ERROR, waitAgreeInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getWaitAgree() SSMSRPSException : " + e);

			// A read timeout is not reported as an error. It is replaced by a new result object
			// whose result is "MP-9003", which reaches the UI exactly like a server answer of
			// "MP-9003".
			if( e.getError() == NetClientPhysicalException.READ_TIMED_OUT) {
				// 1805 오류는 MP-9003 결과로 정상 응답 처리
				waitAgreeInfo = new SSMWaitAgreeInfo();
				waitAgreeInfo.result = "MP-9003";
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_OK, waitAgreeInfo);

			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_WAIT_AGREE_DEVICE_ERROR, e.getError());
			}
		}
	}

	private void getCheckAgreeInfo(SSMCheckAgreeInput agreementInfo) {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMCheckAgreeInfo checkAgreeInfo = null;

		try {
			/************************************
			 * 내부 오류 체크
			 *************************************/
			if (agreementInfo == null ) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AGREE_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER);
				return;
			}

			srpsMgr = new SSMFamilyStbManager();
			checkAgreeInfo = srpsMgr.getCheckAgreeInfo(agreementInfo);
			if (checkAgreeInfo != null) {
				// gubun is copied from the request's pair_agree_yn before the result is checked,
				// so both the OK and the SERVER_ERROR responses carry it.
				checkAgreeInfo.gubun = agreementInfo.pair_agree_yn;
			}
			
			if (checkAgreeInfo == null || TextUtils.isEmpty(checkAgreeInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AGREE_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_CHK_AGREE_IS_NULL);
				return;
			}

			if ("OK".equalsIgnoreCase(checkAgreeInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AGREE_OK, checkAgreeInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AGREE_SERVER_ERROR, checkAgreeInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getCheckAgreeInfo() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHK_AGREE_DEVICE_ERROR, e.getError());
		}
	}

	private void getChangeUserInfo(SSMChangeUserInput changerUserInfo) {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMChangeUserInfo chkUserInfo = null;

		try {
			/************************************
			 * 내부 오류 체크
			 *************************************/
			if (changerUserInfo == null ) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHANGE_USER_INFO_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_INVALID_INPUT_PARAMETER);
				return;
			}

			srpsMgr = new SSMFamilyStbManager();
			chkUserInfo = srpsMgr.getChangeUserInfo(changerUserInfo);

			if (chkUserInfo == null || TextUtils.isEmpty(chkUserInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHANGE_USER_INFO_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_CHANGE_USER_INFO_IS_NULL);
				return;
			}

			// Only "OK", compared without regard to case, counts as success here; every other
			// non-empty result is forwarded as SERVER_ERROR along with the object.
			if ("OK".equalsIgnoreCase(chkUserInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHANGE_USER_INFO_OK, chkUserInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHANGE_USER_INFO_SERVER_ERROR, chkUserInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getChangeUserInfo() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_CHANGE_USER_INFO_DEVICE_ERROR, e.getError());
		}
	}

	private void getUserInfo() {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMFamilyUserInfo userInfo = null;

		try {
			// Takes no input, so unlike the methods that take a request object there is no
			// parameter check before the call.
			srpsMgr = new SSMFamilyStbManager();
			userInfo = srpsMgr.getUserInfo();

			if (userInfo == null || TextUtils.isEmpty(userInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_GET_USER_INFO_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_CHANGE_GET_USER_INFO_IS_NULL);
				return;
			}

			if ("OK".equalsIgnoreCase(userInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_GET_USER_INFO_OK, userInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_GET_USER_INFO_SERVER_ERROR, userInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getUserInfo() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_GET_USER_INFO_DEVICE_ERROR, e.getError());
		}
	}

	private void getFamilyAgreeNickNameInfo() {
		// SRPS Manager
		SSMFamilyStbManager srpsMgr = null;
		// 결과 정보
		SSMFamilyAgreeNickNameInfo nickNameInfo = null;

		try {
			srpsMgr = new SSMFamilyStbManager();
			// This call is reached through the MESSAGE_REQUEST_SRPS_ETC request, and its responses
			// use the ETC message codes.
			nickNameInfo = srpsMgr.getFamilyAgreeNickNameInfo();

			if (nickNameInfo == null || TextUtils.isEmpty(nickNameInfo.result)
					) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_ETC_DEVICE_ERROR, SSMSRPSException.SRPS_ERROR_CHANGE_ETC_IS_NULL);
				return;
			}

			if ("OK".equalsIgnoreCase(nickNameInfo.result)) {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_ETC_OK, nickNameInfo);
			} else {
				sendMessage(SSMSRPSID.MESSAGE_RESPONSE_ETC_SERVER_ERROR, nickNameInfo);
			}
		} catch (SSMSRPSException e) {
			LogUtil.error(LOGD, "getFamilyAgreeNickNameInfo() SSMSRPSException : " + e);

			sendMessage(SSMSRPSID.MESSAGE_RESPONSE_ETC_DEVICE_ERROR, e.getError());
		}
	}
}
