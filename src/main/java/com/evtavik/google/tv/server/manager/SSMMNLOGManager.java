/*
 * Runs a looper thread that sends menu-navigation logs in two forms: a legacy input object, sent
 * with no reply, and a JSON array, whose outcome is posted to mSendHandler. Callers start the
 * thread, get the Handler from getManagerHandler, which waits up to 1000 ms for run to create it,
 * and post requests, finishing with a destroy message. When a new-log send fails, an error report
 * goes through a SosServerSendManager pointed at the menu-navigation server address from
 * ServerGlobal before the failure reply is posted.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.mnlog.SSMMNLOGNewServerManager;
import com.evtavik.google.tv.server.mnlog.SSMMNLOGResultInfo;
import com.evtavik.google.tv.server.mnlog.SSMMNLOGServerInput;
import com.evtavik.google.tv.server.mnlog.SSMMNLOGServerManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import org.json.JSONArray;

public class SSMMNLOGManager extends Thread {
	public static final String LOGD = "SSMMNLOGManager";
	
	private Handler mRecvHandler = null;
	private Handler mSendHandler = null;
	
	private boolean mIsWait = false;
	
	/**
	 * Replaced with a fresh "navilog20" instance on each failed new-log send. The "mnlog" instance
	 * built in the constructor is then no longer used.
	 */
	private SosServerSendManager mSosSendManager;
	
	public SSMMNLOGManager(Handler handler, String threadName) {
		mSendHandler = handler;
		mSosSendManager = new SosServerSendManager("mnlog");
		
		if (ServerGlobal.mIsThreadDebug) {
			setName(threadName + String.valueOf(System.currentTimeMillis()));			
		}
	}
	
	/**
	 * Returns null if run has not created the Handler within 1000 ms.
	 */
	public Handler getManagerHandler() {
		try {
			if (mRecvHandler == null) {
				synchronized(this) {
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
		if (ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : " + getName());
		}
		
		super.start();
	}
	
	/**
	 * Posts the destroy code 50100, so logs queued before it are still sent.
	 */
	public void destroy() {
		if (mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}
		
		if (mRecvHandler != null) {
	        mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMMNLOGID.MESSAGE_REQUEST_MNLOG_THREAD_DESTROY, null));
		}
		
		if (mRecvHandler == null) {
			if (ServerGlobal.mIsThreadDebug) {
				SSMUtil.print("thread-debug", "mRecvHandler is null " + getName());
			}
		}		
	}
	
	public void run() {
		Looper.prepare();

		mRecvHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				try {
					// Each request waits 100 ms before it is dispatched.
					sleep(100);
					
					switch (msg.what) {
					case SSMMNLOGID.MESSAGE_REQUEST_MNLOG_THREAD_DESTROY:
						if (ServerGlobal.mIsThreadDebug) {
							SSMUtil.print("thread-debug", "destory thread : " + getName());
						}
						
						// Quitting the looper ends Looper.loop in run and so ends the thread.
						Looper.myLooper().quit();
						break;
					case SSMMNLOGID.MESSAGE_REQUEST_SEND_LOG:
						setLog((SSMMNLOGServerInput)msg.obj);
						break;
						
					case SSMMNLOGID.MESSAGE_REQUEST_SEND_NEW_LOG:
						setNewLog((JSONArray)msg.obj);
						break;
						
					// Unknown codes are ignored with no reply, unlike the other manager threads.
					default:
					
						break;
					}
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
				}

				return false;
			}
		});

		// Wakes a caller blocked in getManagerHandler; this has to happen before Looper.loop,
		// which blocks until quit.
		if (mIsWait) {
			synchronized (this) {
				this.notify();
				mIsWait = false;
			}
		}
		
		Looper.loop();
	}
	
	private void sendMessage(int what, Object obj) {
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mSendHandler.sendMessage(msg);
		}
	}	
	
	/**
	 * Fills the STB ID and firmware version from STBAPIManager, overwriting the caller's values,
	 * then sends the log. No reply is posted either way; failures are only logged.
	 */
	private void setLog(SSMMNLOGServerInput input) {
		try {
			SSMMNLOGServerManager manager = new SSMMNLOGServerManager();
			input.stbId = STBAPIManager.getInstance().getSTBId();
			input.fwVersion = STBAPIManager.getInstance().getFirmwareVersion();
			manager.SendMenuLog(input);
		} catch (Exception e) {			
			LogUtil.error(LOGD, "setLog() Exception : " + e);
		}		
	}
	
	/**
	 * Four outcomes. A result code of "OK", in any case, posts LOG_SEND_OK. Another code sends an
	 * SOS report with the reason and code, then posts a server error. A null result sends an SOS
	 * "connect_fail" report, then posts a device error with a null object. An exception posts a
	 * device error with a null object.
	 */
	private void setNewLog(JSONArray input) {
		try {
			SSMMNLOGResultInfo result;
			SSMMNLOGNewServerManager manager = new SSMMNLOGNewServerManager();
			result = manager.menunaviResultData(input);
			
			if (result != null) {
				// Putting the literal first means a null result.result counts as a failure instead
				// of throwing.
				if("OK".equalsIgnoreCase(result.result)) {
					sendMessage(SSMMNLOGID.MESSAGE_RESPONSE_LOG_SEND_OK, result);
				} else {
					// Each failure builds a new reporter aimed at the menu-navigation IP read from
					// ServerGlobal at that moment.
					mSosSendManager = new SosServerSendManager("navilog20");
					mSosSendManager.setmServerIp(ServerGlobal.getInstance().getMenuNaviIp());
					mSosSendManager.sendError("1", result.reason, "01", true, result.result);
					sendMessage(SSMMNLOGID.MESSAGE_RESPONSE_LOG_SEND_SERVER_ERROR, result);
				}
			} else {
				mSosSendManager = new SosServerSendManager("navilog20");
				mSosSendManager.setmServerIp(ServerGlobal.getInstance().getMenuNaviIp());
				mSosSendManager.sendError("1", "connect_fail", "01", true);
				sendMessage(SSMMNLOGID.MESSAGE_RESPONSE_LOG_SEND_DEVICE_ERROR, result);
			}
		} catch (Exception e) {
			// If the exception came from the SOS report itself, a server error may already have
			// been posted, so this device error can follow a second reply for the same request.
			sendMessage(SSMMNLOGID.MESSAGE_RESPONSE_LOG_SEND_DEVICE_ERROR, null);
			LogUtil.error(LOGD, "setNewLog() Exception : " + e);
		}
	}
}
