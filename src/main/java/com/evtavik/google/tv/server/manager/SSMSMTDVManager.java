/*
 * Runs a worker thread with its own Looper that takes SMTDV requests from the UI, calls a coupon
 * server client for each one, and posts the outcome back through a UI handler. The constructor
 * stores the reply handler, and start() launches run(), which prepares the looper, builds the
 * receive handler and then loops. getManagerHandler() hands that handler to callers, waiting
 * briefly if run() has not created it yet. Each request method sorts its result into OK, server
 * error or device error for sendMessage(). destroy() queues a message that quits the looper and so
 * ends the thread.
 */
package com.evtavik.google.tv.server.manager;

import static com.evtavik.google.tv.server.manager.SSMSMTDVID.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.smtdv.SSMCouponManager;
import com.evtavik.google.tv.server.smtdv.SSMCouponPointInfo;
import com.evtavik.google.tv.server.smtdv.SSMCouponPointInput;
import com.evtavik.google.tv.server.smtdv.SSMGetLikeHateInfo;
import com.evtavik.google.tv.server.smtdv.SSMRegisterLikeHateInfo;
import com.evtavik.google.tv.server.smtdv.SSMRegisterLikeHateInput;
import com.evtavik.google.tv.server.smtdv.SSMSMTDVResultInfo;
import com.evtavik.google.tv.server.smtdv.SSMSMTDVServerException;
import com.evtavik.google.tv.server.smtdv.SSMSendOKInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMSMTDVManager extends Thread{
	public static final String LOGD = "SSMSMTDVManager";

	/**
	 * Reply target on the UI side; setUIHandler() can replace it at any time, and while it is null
	 * every reply is dropped.
	 */
	private Handler mSendHandler = null;
	/**
	 * Created inside run() on this thread, so messages sent to it are handled one at a time on
	 * this thread; stays null until run() reaches that point.
	 */
	private Handler mRecvHandler = null;
	
	/**
	 * Set by a caller of getManagerHandler() just before it waits, so that run() knows to notify
	 * it once the handler exists.
	 */
	private boolean mIsWait = false;
	
	private SSMDataManager mDataMgr = null;

	public SSMSMTDVManager(Handler handler, String name){
		mSendHandler = handler;
		mDataMgr = SSMDataManager.getInstance();

		if(ServerGlobal.mIsThreadDebug){
			// In thread-debug mode the current millisecond time is appended to the name, so
			// instances created with the same name can be told apart in the logs.
			setName(name + String.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * Returns the receive handler, or null if run() has not created it within the one-second wait
	 * or the thread was never started; the notify() in run() ends the wait early.
	 */
	public Handler getManagerHandler() {
		try{
			// waits up to one second for run() to create the handler
			if(mRecvHandler == null){
				synchronized(this){
					mIsWait = true;				
					wait(1000);
				}
			}
		}catch(InterruptedException e){
			// An interrupt ends the wait early, and whatever the handler field holds at that
			// moment, possibly null, is returned.
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}

		return mRecvHandler;
	}
	
	public void setUIHandler(Handler handler) {
		// Replies posted after this call go to the new handler; messages already sent to the old
		// one stay with it.
		mSendHandler = handler;
	}


	@Override
	public synchronized void start() {
		SSMUtil.print("thread-debug", "start thread : " + getName());
		super.start();
	}

	/**
	 * Queues the destroy request behind any requests already waiting, so those are processed
	 * first; if no handler can be obtained, nothing is sent and the thread keeps running.
	 */
	public void destroy(){
		if(mRecvHandler == null){
			mRecvHandler = getManagerHandler();
		}

		if(mRecvHandler != null){
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(MESSAGE_REQUEST_SMTDV_THREAD_DESTROY, null));
		}
		
		if(mRecvHandler == null && ServerGlobal.mIsThreadDebug){
			SSMUtil.print("thread-debug", "mRecvHandler is null " + getName());
		}
	}

	public void run(){

		// Must come before the Handler is built, because a Handler created without an explicit
		// Looper binds to the looper of the calling thread.
		Looper.prepare();

		mRecvHandler = new Handler(msg -> {

			try{
				// Every request, destroy included, is handled 100 ms after it is taken from the
				// queue; an interrupt during this pause skips the request and replies with the
				// common error.
				sleep(100);

				// Payloads in msg.obj are cast to the type each method expects; a wrong type
				// throws ClassCastException, which the generic catch below reports as the common
				// error.
				switch(msg.what){
				case MESSAGE_REQUEST_COUPON_POINT_INFO:
					getCouponPointInfo();
					break;
				case MESSAGE_REQUEST_DISABLE_BADGE:
					sendBadgeOK((SSMSendOKInput)msg.obj);
					break;
				case MESSAGE_REQUEST_DISABLE_NOTI:
					sendNotiOK((SSMSendOKInput)msg.obj);
					break;
				case MESSAGE_REQUEST_REGISTER_LIKEHATE:
					getRegisterLikeHateInfo((SSMRegisterLikeHateInput)msg.obj);
					break;
				case MESSAGE_REQUEST_GET_LIKEHATE:
					getGetLikeHateInfo((String)msg.obj);
					break;
				// Quitting the looper makes Looper.loop() return, so run() ends and the thread
				// terminates; messages sent to mRecvHandler afterwards are not processed.
				case MESSAGE_REQUEST_SMTDV_THREAD_DESTROY:
					if(ServerGlobal.mIsThreadDebug){
						SSMUtil.print("thread-debug", "destory thread : " + getName());
					}	
					Looper.myLooper().quit();
					break;
				default:
					sendMessage(MESSAGE_RESPONSE_SMTDV_COMMON_ERROR, SSMSMTDVServerException.SMTDV_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
					break;
				}

			}catch(InterruptedException e){
				LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
				sendMessage(MESSAGE_RESPONSE_SMTDV_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
			}catch(Exception e){
				LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
				sendMessage(MESSAGE_RESPONSE_SMTDV_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
			}

			// Returning false lets Handler.handleMessage() run as well, which does nothing for a
			// plain Handler.
			return false;
		});

		// Wakes a caller blocked in getManagerHandler(); the handler field is already assigned at
		// this point, so the woken caller can read it.
		if(mIsWait){
			synchronized(this){
				notify();
				mIsWait = false;
			}
		}

		Looper.loop();

	}

	/**
	 * Responses are asynchronous, and the UI tells them apart only by the what code; the payload
	 * is the info object or an error code.
	 */
	private void sendMessage(int messageId, Object obj){

		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = messageId;
			msg.obj = obj;			
			mSendHandler.sendMessage(msg);
		}
	}
	
	private void getCouponPointInfo(){
		
		try{
			// A failure while reading the identifiers falls to the catch blocks below and is
			// reported as DEVICE_ERROR.
			String stbId = mDataMgr.getSTBId(false);
			String macAddress = mDataMgr.getExtInstance().getMACAddress();
			String versionSw = STBAPIManager.getInstance().getFullFirmwareVersion();

			SSMCouponPointInput input = new SSMCouponPointInput();
			input.macAddress = macAddress;
			input.stbId = stbId;
			input.versionSw = versionSw;

			SSMCouponManager manager = new SSMCouponManager();
			SSMCouponPointInfo info = manager.getCouponPointInfo(input);
			
			// A null reply counts as a device-side error with its own code. A non-null reply is
			// split on its result string, compared without case, so "ok" also counts as success;
			// if result is null, the comparison throws and the generic catch reports DEVICE_ERROR.
			if(info == null){
				sendMessage(MESSAGE_RESPONSE_COUPON_POINT_INFO_DEVICE_ERROR, SSMSMTDVServerException.SMTDV_ERROR_TOTAL_COUPON_INFO_IS_NULL);
			}else{
				
				if(info.result.equalsIgnoreCase("OK")){
					
					// The point and coupon totals go to the STB API before the OK reply is posted.
					STBAPIManager.getInstance().setPoint(info.pointAmount);
					STBAPIManager.getInstance().setCoupon(info.couponCount);
					
					sendMessage(MESSAGE_RESPONSE_COUPON_POINT_INFO_OK, info);
				}else{
					sendMessage(MESSAGE_RESPONSE_COUPON_POINT_INFO_SERVER_ERROR, info);
				}
				
			}
			
		}catch(SSMSMTDVServerException e){
			LogUtil.error(LOGD, "getCouponPointInfo() SSMSMTDVServerException : " + e);
			// Server exceptions carry their own error code, which is passed to the UI as obj; all
			// other exceptions map to the default error code.
			sendMessage(MESSAGE_RESPONSE_COUPON_POINT_INFO_DEVICE_ERROR, e.getError());
		}catch(Exception e){
			LogUtil.error(LOGD, "getCouponPointInfo() Exception : " + e);
			sendMessage(MESSAGE_RESPONSE_COUPON_POINT_INFO_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
		
	private void sendBadgeOK(SSMSendOKInput input){
		
		try{
			String stbId = mDataMgr.getSTBId(false);
			String macAddress = mDataMgr.getExtInstance().getMACAddress();
			String versionSw = STBAPIManager.getInstance().getFullFirmwareVersion();

			// The caller's input object is filled in place, overwriting any identifiers it already
			// held, and that same object is then passed to the server call.
			input.macAddress = macAddress;
			input.stbId = stbId;
			input.versionSw = versionSw;
			
			SSMCouponManager manager = new SSMCouponManager();
			SSMSMTDVResultInfo info = manager.sendBadgeOK(input);
			
			if(info == null){
				sendMessage(MESSAGE_RESPONSE_DISABLE_BADGE_DEVICE_ERROR, SSMSMTDVServerException.SMTDV_ERROR_RESULT_INFO_IS_NULL);
			}else{
				
				if(info.result.equalsIgnoreCase("OK")){
					sendMessage(MESSAGE_RESPONSE_DISABLE_BADGE_OK, info);
				}else{
					sendMessage(MESSAGE_RESPONSE_DISABLE_BADGE_SERVER_ERROR, info);
				}
			}
			
		}catch(SSMSMTDVServerException e){
			LogUtil.error(LOGD, "sendBadgeOK() SSMSMTDVServerException : " + e);
			sendMessage(MESSAGE_RESPONSE_DISABLE_BADGE_DEVICE_ERROR, e.getError());
		}catch(Exception e){
			LogUtil.error(LOGD, "sendBadgeOK() Exception : " + e);
			sendMessage(MESSAGE_RESPONSE_DISABLE_BADGE_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
	/**
	 * Fills the device identifiers into the caller's input object. Success, server failure and
	 * device errors all reply with the DISABLE_NOTI response codes.
	 */
	private void sendNotiOK(SSMSendOKInput input){
		
		try{
			String stbId = mDataMgr.getSTBId(false);
			String macAddress = mDataMgr.getExtInstance().getMACAddress();
			String versionSw = STBAPIManager.getInstance().getFullFirmwareVersion();

			input.macAddress = macAddress;
			input.stbId = stbId;
			input.versionSw = versionSw;
			
			SSMCouponManager manager = new SSMCouponManager();
			SSMSMTDVResultInfo info = manager.sendNotiOK(input);
			
			if(info == null){
				sendMessage(MESSAGE_RESPONSE_DISABLE_NOTI_DEVICE_ERROR, SSMSMTDVServerException.SMTDV_ERROR_RESULT_INFO_IS_NULL);
			}else{
				
				// Same three-way split as the other requests: OK and SERVER_ERROR carry info,
				// while DEVICE_ERROR carries an error code.
				if(info.result.equalsIgnoreCase("OK")){
					sendMessage(MESSAGE_RESPONSE_DISABLE_NOTI_OK, info);
				}else{
					sendMessage(MESSAGE_RESPONSE_DISABLE_NOTI_SERVER_ERROR, info);
				}
				
			}
			
			
		}catch(SSMSMTDVServerException e){
			LogUtil.error(LOGD, "sendNotiOK() SSMSMTDVServerException : " + e);
			sendMessage(MESSAGE_RESPONSE_DISABLE_NOTI_DEVICE_ERROR, e.getError());
		}catch(Exception e){
			LogUtil.error(LOGD, "sendNotiOK() Exception : " + e);
			sendMessage(MESSAGE_RESPONSE_DISABLE_NOTI_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
	/**
	 * Unlike the badge and notification requests, this class adds no device identifiers here; the
	 * input goes to the server client as received.
	 */
	private void getRegisterLikeHateInfo(SSMRegisterLikeHateInput input){
		
		try{
			SSMCouponManager manager = new SSMCouponManager();
			SSMRegisterLikeHateInfo info = manager.getRegisterLikeHateInfo(input);
			
			if(info == null){
				sendMessage(MESSAGE_RESPONSE_REGISTER_LIKEHATE_DEVICE_ERROR, SSMSMTDVServerException.SMTDV_ERROR_REGISTER_LIKEHATE_NULL);
			}else{
				
				if(info.result.equalsIgnoreCase("OK")){
					sendMessage(MESSAGE_RESPONSE_REGISTER_LIKEHATE_OK, info);
				}else{
					sendMessage(MESSAGE_RESPONSE_REGISTER_LIKEHATE_SERVER_ERROR, info);
				}
			}
			
		}catch(SSMSMTDVServerException e){
			LogUtil.error(LOGD, "getRegisterLikeHateInfo() SSMSMTDVServerException : " + e);
			sendMessage(MESSAGE_RESPONSE_REGISTER_LIKEHATE_DEVICE_ERROR, e.getError());
		}catch(Exception e){
			LogUtil.error(LOGD, "getRegisterLikeHateInfo() Exception : " + e);
			sendMessage(MESSAGE_RESPONSE_REGISTER_LIKEHATE_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
	/**
	 * assetId is whatever String the request carried in msg.obj, so a request sent without obj
	 * arrives here as null.
	 */
	private void getGetLikeHateInfo(String assetId){
		
		try{
			SSMCouponManager manager = new SSMCouponManager();
			SSMGetLikeHateInfo info = manager.getGetLikeHateInfo(assetId);
			
			if(info == null){
				sendMessage(MESSAGE_RESPONSE_GET_LIKEHATE_DEVICE_ERROR, SSMSMTDVServerException.SMTDV_ERROR_GET_LIKEHATE_NULL);
			}else{
				
				if(info.result.equalsIgnoreCase("OK")){
					sendMessage(MESSAGE_RESPONSE_GET_LIKEHATE_OK, info);
				}else{
					sendMessage(MESSAGE_RESPONSE_GET_LIKEHATE_SERVER_ERROR, info);
				}
				
			}
			
			
		}catch(SSMSMTDVServerException e){
			LogUtil.error(LOGD, "getGetLikeHateInfo() SSMSMTDVServerException : " + e);
			sendMessage(MESSAGE_RESPONSE_GET_LIKEHATE_DEVICE_ERROR, e.getError());
		}catch(Exception e){
			LogUtil.error(LOGD, "getGetLikeHateInfo() Exception : " + e);
			sendMessage(MESSAGE_RESPONSE_GET_LIKEHATE_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
}
