/*
 * Runs a worker thread with its own Looper that takes request messages through a Handler, performs
 * push-send or MMS-token calls through NPSManager, and reports each outcome as a message to the
 * caller's UI handler. Callers start() the thread and then get the receiving handler from
 * getManagerHandler(), which waits up to one second for run() to create it. A result code equal to
 * "0000" maps to OK, any other code maps to SERVER_ERROR, and a null result or an exception maps
 * to DEVICE_ERROR. destroy() posts a stop message that quits the loop.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.nps.NPSManager;
import com.evtavik.google.tv.server.nps.SSMGetMMSTokenInfo;
import com.evtavik.google.tv.server.nps.SSMNPSException;
import com.evtavik.google.tv.server.nps.SSMSendNPSPushInfo;
import com.evtavik.google.tv.server.nps.SSMSendNPSPushInput;
import com.evtavik.google.tv.server.nps.SSMTokenInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMNPSManager extends Thread {
	public static final String LOGD = "SSMNPSManager";

	private Handler	mRecvHandler	= null;
	private Handler	mSendHandler	= null;
	/**
	 * Set by getManagerHandler just before it waits, so run() knows a caller may be blocked and
	 * must be notified once the handler exists.
	 */
	private boolean mIsWait			= false;

	private SSMDataManager		mDataMgr		= null;
	
	/**
	 * 생성자.
	 * @param handler	: UI Handler
	 * @param name		: Thread명
	 */
	public SSMNPSManager(Handler handler, String name) {
		mSendHandler	= handler;
		mDataMgr		= SSMDataManager.getInstance();
		
		if (ServerGlobal.mIsThreadDebug) {
			setName(name + String.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * UI Handler를 설정한다.
	 * @param uiHandler	: UI Handler
	 */
	public void setUIHandler(Handler uiHandler) {
		mSendHandler = uiHandler;
	}
	
	/**
	 * NPS Manager 쓰레드 Handler를 가져온다.
	 * NPS Manager 실행 쓰레드에 Handler가 생성되고, 설정될 때까지 대기한다.
	 * @return NPS Manager 쓰레드 Handler
	 */
	public Handler getManagerHandler() {
		try {
			// Only one wait of at most 1000 ms is made. If run() has not created the handler by
			// then, or the wait is interrupted, null is returned and callers must cope with it.
			if (mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					wait(1000);
				}
			}
		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}
		
		return mRecvHandler;
	}
	
	/**
	 * 쓰레드의 동작 상태를 확인하기 위한 로그 용도.
	 */
	@Override
	public synchronized void start() {
		if (ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : " + getName());
		}
		
		super.start();
	}

	/**
	 * NPS Manager 쓰레드를 종료하기 위한 메시지를 전송한다.
	 */
	public void destroy() {
		// If the handler does not exist yet, this may block for up to a second. The stop message
		// is sent only when a handler was obtained, and otherwise nothing is sent.
		if (mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}
		
		if (mRecvHandler != null) {
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMNPSID.MESSAGE_REQUEST_NPS_THREAD_DESTROY, null));
		}
		
		if (mRecvHandler == null) {
			if (ServerGlobal.mIsThreadDebug) {
				SSMUtil.print("thread-debug", "mRecvHandler is null "+getName());
			}
		}
	}

	/**
	 * 쓰레드를 실행하고 전송받은 메시지를 분석하여 조건에 맞는 명령을 수행한다.
	 */
	@Override
	public void run() {
		Looper.prepare();
		
		// The handler is created after Looper.prepare, so it binds to this thread's looper and
		// requests are processed one at a time on this thread.
		mRecvHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// Every request is delayed 100 ms before dispatch. An interrupt during this
					// sleep skips the request and reports EXCEPTION_ERROR_INTERRUPT as a common
					// error.
					sleep(100);
					
					switch (msg.what) {
						/**
						 * NPS Manger 쓰레드 종료
						 */
						case SSMNPSID.MESSAGE_REQUEST_NPS_THREAD_DESTROY: {
							if (ServerGlobal.mIsThreadDebug) {
								SSMUtil.print("thread-debug", "destory thread : " + getName());
							}
							// Quitting the looper makes Looper.loop() in run() return, which ends
							// the thread. Messages still queued are not handled.
							Looper.myLooper().quit();
							break;
						}
						/**
						 * 푸시전송
						 */
						case SSMNPSID.MESSAGE_REQUEST_SEND_PUSH: {
							sendPush((SSMSendNPSPushInput) msg.obj);
							break;
						}
						/**
						 * MMS 토큰 요청
						 */
						case SSMNPSID.MESSAGE_REQUEST_MMS_TOKEN: {
							getMMSToken((SSMTokenInput) msg.obj);
							break;
						}
						/**
						 * 기타
						 */
						default: {
							// Unknown request IDs are answered with an unsupported-request common
							// error rather than being ignored.
							sendMessage(SSMNPSID.MESSAGE_RESPONSE_NPS_COMMON_ERROR, SSMNPSException.NPS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
							break;
						}
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_NPS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_NPS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}
				
				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing for a plain Handler.
				return false;
			}
		});
		
		// The notify comes after mRecvHandler is assigned, so a woken caller in getManagerHandler
		// sees the new handler.
		if (mIsWait) {
			synchronized (this) {
				notify();
				mIsWait = false;
			}
		}
		
		Looper.loop();
	}

	/**
	 * UI로 메시지를 전송하는 메소드.
	 * @param msgID		: 전송할 메시지 ID
	 * @param obj		: 전송할 메시지 내용
	 */
	private void sendMessage(int msgID, Object obj) {
		// Responses are dropped while no UI handler is set. setUIHandler can swap the target at
		// any time.
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = msgID;
			msg.obj = obj;
			mSendHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 푸시전송
	 * @param sSendNPSPushInput : 전송할 푸시의 정보([SSMSendNPSPushInput] 확인)
	 */
	private void sendPush(SSMSendNPSPushInput sSendNPSPushInput) {
		try {
			NPSManager npsMgr = new NPSManager();
			SSMSendNPSPushInfo sSendNPSPushInfo = npsMgr.sendPushmessage(sSendNPSPushInput);
			if(sSendNPSPushInfo == null) {
				sendMessage(SSMNPSID.MESSAGE_RESPONSE_SEND_PUSH_DEVICE_ERROR, SSMNPSException.NPS_ERROR_RESULT_IS_NULL);
			}
			else {
				// Example: result "0000" sends SEND_PUSH_OK with the info object, while any other
				// code sends SERVER_ERROR with the same object so the receiver can read the code.
				if(sSendNPSPushInfo.result.equalsIgnoreCase("0000")){
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_SEND_PUSH_OK, sSendNPSPushInfo);
				}
				else{
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_SEND_PUSH_SERVER_ERROR, sSendNPSPushInfo);
				}
			}
		} catch(SSMNPSException e) {
			LogUtil.error(LOGD, "sendPush() SSMNPSException : " + e);
			// An SSMNPSException passes on its own error value, while any other exception reports
			// the default error code. Both are sent as DEVICE_ERROR.
			sendMessage(SSMNPSID.MESSAGE_RESPONSE_SEND_PUSH_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "sendPush() Exception : " + e);
			sendMessage(SSMNPSID.MESSAGE_RESPONSE_SEND_PUSH_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
	/**
	 * MMS 토큰 요청
	 * @param sTokenInput : 토큰의 정보([SSMTokenInput] 확인)
	 */
	private void getMMSToken(SSMTokenInput sTokenInput) {
		try {
			NPSManager npsMgr = new NPSManager();
			// Uses the same result mapping as sendPush: null means DEVICE_ERROR, "0000" means OK,
			// and any other code means SERVER_ERROR.
			SSMGetMMSTokenInfo sMMSTokenInfo = npsMgr.getMMSToken(sTokenInput);
			if(sMMSTokenInfo == null) {
				sendMessage(SSMNPSID.MESSAGE_RESPONSE_MMS_TOKEN_DEVICE_ERROR, SSMNPSException.NPS_ERROR_RESULT_IS_NULL);
			}
			else {
				if(sMMSTokenInfo.result.equalsIgnoreCase("0000")){
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_MMS_TOKEN_OK, sMMSTokenInfo);
				}
				else{
					sendMessage(SSMNPSID.MESSAGE_RESPONSE_MMS_TOKEN_SERVER_ERROR, sMMSTokenInfo);
				}
			}
		} catch(SSMNPSException e) {
			LogUtil.error(LOGD, "getMMSToken() SSMNPSException : " + e);
			sendMessage(SSMNPSID.MESSAGE_RESPONSE_MMS_TOKEN_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getMMSToken() Exception : " + e);
			sendMessage(SSMNPSID.MESSAGE_RESPONSE_MMS_TOKEN_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
}
