package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.opms.SSMOPMSInput;
import com.evtavik.google.tv.server.opms.SSMOPMSServerManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;
import com.evtavik.google.tv.server.opms.SSMOPMSException;

/**
 * 옴스 Manager
 */
public class SSMOPMSManager extends Thread {
	public static final String LOGD = "SSMOPMSManager";

	private Handler	mRecvHandler	= null;
	private Handler	mSendHandler	= null;
	private boolean mIsWait			= false;
	
	/**
	 * 생성자.
	 * @param handler	: UI Handler
	 * @param name		: Thread명
	 */
	public SSMOPMSManager(Handler handler, String name) {
		mSendHandler	= handler;
		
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
	 * OPMS Manager 쓰레드 Handler를 가져온다.
	 * OPMS Manager 실행 쓰레드에 Handler가 생성되고, 설정될 때까지 대기한다.
	 * @return OPMS Manager 쓰레드 Handler
	 */
	public Handler getManagerHandler() {
		try {
			if (mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					// Waits at most 1000 ms for run() to create the handler, so this can still
					// return null.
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
	 * OPMS Manager 쓰레드를 종료하기 위한 메시지를 전송한다.
	 */
	public void destroy() {
		if (mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}
		
		if (mRecvHandler != null) {
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMOPMSID.MESSAGE_REQUEST_OPMS_THREAD_DESTROY, null));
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
		
		mRecvHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					sleep(100);
					
					switch (msg.what) {
						/**
						 * OPMS Manger 쓰레드 종료
						 */
						case SSMOPMSID.MESSAGE_REQUEST_OPMS_THREAD_DESTROY: {
							if (ServerGlobal.mIsThreadDebug) {
								SSMUtil.print("thread-debug", "destory thread : " + getName());
							}
							Looper.myLooper().quit();
							break;
						}
						/**
						 * OAP LOG SEND
						 */
						case SSMOPMSID.MESSAGE_REQUEST_SEND_OAP_LOG: {
							sendOAPLog((SSMOPMSInput) msg.obj);
							break;
						}
						/**
						 * 기타
						 */
						default: {
							// An unknown message ID is reported as a common error with code 5708.
							sendMessage(SSMOPMSID.MESSAGE_RESPONSE_OPMS_COMMON_ERROR, SSMOPMSException.OPMS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
							break;
						}
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(SSMOPMSID.MESSAGE_RESPONSE_OPMS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(SSMOPMSID.MESSAGE_RESPONSE_OPMS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}
				
				return false;
			}
		});
		
		// Wakes a caller blocked in getManagerHandler; without this it would sleep the full
		// timeout.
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
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = msgID;
			msg.obj = obj;
			mSendHandler.sendMessage(msg);
		}
	}
	
	/**
	 * OAP LOG SEND
	 * @param opmsInput OPMS 정보
	 */
	private void sendOAPLog(SSMOPMSInput opmsInput) {
		try {
			SSMOPMSServerManager mOPMSServerManager = new SSMOPMSServerManager();
			
			// Any exception here is reported as DEVICE_ERROR with code 1153; normal completion
			// always counts as success.
			mOPMSServerManager.sendOAPLog(opmsInput);
			// The success payload is the constant 0, not a server result.
			sendMessage(SSMOPMSID.MESSAGE_RESPONSE_SEND_OAP_LOG_OK, 0);
		} catch (Exception e) {
			LogUtil.error(LOGD, "sendOAPLog() Exception : " + e);
			sendMessage(SSMOPMSID.MESSAGE_RESPONSE_SEND_OAP_LOG_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
}
