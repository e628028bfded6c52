/*
 * Runs a looper thread that serves image requests: callers start it, get its handler through
 * getManagerHandler, post SSMRPSImageID request codes, and receive matching response codes on the
 * reply handler, with the result object or an error code in obj. Each request builds a fresh
 * SSMHomeImageManager and calls it synchronously on this thread, so requests are handled one at a
 * time in posting order. destroy posts the thread-destroy code, which quits the looper and ends
 * the thread.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.rpsimage.SSMGetHomeImage;
import com.evtavik.google.tv.server.rpsimage.SSMGetShareHomeImage;
import com.evtavik.google.tv.server.rpsimage.SSMHomeImageManager;
import com.evtavik.google.tv.server.rpsimage.SSMRPSImageException;
import com.evtavik.google.tv.server.rpsimage.SSMSetUseYnSeniorHome;
import com.evtavik.google.tv.server.rpsimage.SSMSetUseYnSeniorHomeInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMRPSImageManager extends Thread {
	
	public static final String LOGD = "SSMRPSImageManager";

	/**
	 * Created by run on this thread's looper; null until then, which is why getManagerHandler may
	 * wait.
	 */
	private Handler mRecvHandler = null;
	private Handler mSendHandler = null;

	/**
	 * Raised by a caller waiting in getManagerHandler so that run notifies it after building the
	 * handler.
	 */
	private boolean mIsWait = false;

	
	public SSMRPSImageManager(Handler uiHandler, String threadName) {

		this.mSendHandler = uiHandler;

		if(ServerGlobal.mIsThreadDebug) {
			this.setName(threadName + String.valueOf(System.currentTimeMillis()));
		}
	}
	
	/**
	 * Waits up to 1000 ms for run to build the handler and returns it, or null if it is still
	 * missing after that.
	 */
	public Handler getManagerHandler() {

		try {

			if (mRecvHandler == null) { // 스레드 생성 후 handler가 생성되지 않았으면 스레드 lock
				synchronized (this) {
					mIsWait = true;
					this.wait(1000);
				}
			}

		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}

		return mRecvHandler;
	}

	public void setUIHandler(Handler handler) {
		mSendHandler = handler;
	}

	@Override
	public synchronized void start() {

		if(ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : "+this.getName());
		}

		super.start();
	}

	/**
	 * The destroy code is queued behind earlier requests, so those are still answered before the
	 * looper quits; a handler still null after the wait means nothing is posted.
	 */
	public void destroy() {

		if (mRecvHandler == null) { // 스레드 생성 후 handler가 생성되지 않았으면 스레드 lock
			mRecvHandler = getManagerHandler();
		}

		if (mRecvHandler != null) { // 메시지큐에 메시지 전달
			Message msg = mRecvHandler.obtainMessage(SSMRPSImageID.MESSAGE_REQUEST_RPS_IMAGE_THREAD_DESTROY, null);
			mRecvHandler.sendMessage(msg);
		}

		if(mRecvHandler == null && ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "mRecvHandler is null "+this.getName());
		}

	}

	public void run() {

		Looper.prepare();

		// Built after Looper.prepare so it binds to this thread; the callback therefore runs here,
		// not on the caller's thread.
		mRecvHandler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {

				try {
					// Each message waits 100 ms before dispatch; an interrupt there is answered
					// with the common error code and EXCEPTION_ERROR_INTERRUPT.
					sleep(100);

					switch (msg.what) {

						case SSMRPSImageID.MESSAGE_REQUEST_RPS_IMAGE_THREAD_DESTROY:

							if(ServerGlobal.mIsThreadDebug) {
								SSMUtil.print("thread-debug", "destory thread : "+getName());
							}
							
							Looper.myLooper().quit();
							break;

						case SSMRPSImageID.MESSAGE_REQUEST_SET_SENIOR_YN:
							setYnUse((SSMSetUseYnSeniorHomeInput) (msg.obj));
							break;

						case SSMRPSImageID.MESSAGE_REQUEST_GET_HOME_IMAGE:
							getImageUrl();
							break;
							
						case SSMRPSImageID.MESSAGE_REQUEST_GET_SHARE_HOME_IMAGE:
							getShareImageUrl();
							break;
							
						default:
							sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_RPS_IMAGE_COMMON_ERROR, SSMRPSImageException.RPS_IMAGE_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
							break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_RPS_IMAGE_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					// Any other exception escaping a request, such as a failed cast of msg.obj, is
					// answered with the common error code and EXCEPTION_ERROR_DEFAULT.
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_RPS_IMAGE_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}

				return false;
			}
		});
		

		// Notifies only when a waiter has registered; a caller arriving after this point finds the
		// handler already set and does not wait.
		if (mIsWait == true) {
			synchronized (this) {
				this.notify();
				mIsWait = false;
			}
		}

		Looper.loop();
	}

	/**
	 * With no reply handler, the missing handler is logged and the reply is lost.
	 */
	private void sendMessage(int what, Object object) {
		
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = what;
			msg.obj = object;
			mSendHandler.sendMessage(msg);
		}else{
			SSMUtil.print("server-module", "[RPSIMAGE] mSendHandler is null");			
		}		
	}
	
	
	/**
	 * A null input is rejected up front with a device error; otherwise a null result, result
	 * "0000", any other result and an SSMRPSImageException map to device error, OK, server error
	 * and device error carrying the exception's code.
	 */
	private void setYnUse(SSMSetUseYnSeniorHomeInput input){
	
		if(input == null){
			
			sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_SET_SENIOR_YN_DEVICE_ERROR, SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_INPUT_PARAMETER);
			return;
		}
		
		try{
			SSMSetUseYnSeniorHome res = new SSMHomeImageManager().setUseYn(input);

			if (res == null) {
				sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_SET_SENIOR_YN_DEVICE_ERROR, SSMRPSImageException.RPS_IMAGE_ERROR_SET_USE_YN_NULL);
			} else {

				// Comparing from the literal means a null result string falls to the server-error
				// branch instead of throwing.
				if ("0000".equalsIgnoreCase(res.result)) {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_SET_SENIOR_YN_OK, res);
				} else {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_SET_SENIOR_YN_SERVER_ERROR, res);
				}
			}			
		}catch(SSMRPSImageException e){
			LogUtil.error(LOGD, "setYnUse() SSMRPSImageException : " + e);
			sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_SET_SENIOR_YN_DEVICE_ERROR, e.getError());
		}
		
	}
	
	
	private void getImageUrl(){
		
		try{
			SSMGetHomeImage res = new SSMHomeImageManager().getImage();

			if (res == null) {
				sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_HOME_IMAGE_DEVICE_ERROR, SSMRPSImageException.RPS_IMAGE_ERROR_GET_IMAGE_INFO_NULL);
			} else {

				// Both "0000" and "9996" are reported as OK with the result object; every other
				// result string, null included, goes out as a server error.
				if ("0000".equalsIgnoreCase(res.result) || "9996".equalsIgnoreCase(res.result)) {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_HOME_IMAGE_OK, res);
				} else {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_HOME_IMAGE_SERVER_ERROR, res);
				}
			}			
		}catch(SSMRPSImageException e){
			LogUtil.error(LOGD, "getImageUrl() SSMRPSImageException : " + e);
			sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_HOME_IMAGE_DEVICE_ERROR, e.getError());
		}
		
	}
	
	
	/**
	 * Same mapping as getImageUrl, using the shared-image call and the GET_SHARE_HOME_IMAGE
	 * response codes.
	 */
	private void getShareImageUrl(){
		
		try{
			SSMGetShareHomeImage res = new SSMHomeImageManager().getShareImage();

			if (res == null) {
				sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_DEVICE_ERROR, SSMRPSImageException.RPS_IMAGE_ERROR_GET_IMAGE_INFO_NULL);
			} else {

				if ("0000".equalsIgnoreCase(res.result) || "9996".equalsIgnoreCase(res.result)) {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_OK, res);
				} else {
					sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_SERVER_ERROR, res);
				}
			}			
		}catch(SSMRPSImageException e){
			LogUtil.error(LOGD, "getShareImageUrl() SSMRPSImageException : " + e);
			sendMessage(SSMRPSImageID.MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_DEVICE_ERROR, e.getError());
		}
		
	}
	
}
