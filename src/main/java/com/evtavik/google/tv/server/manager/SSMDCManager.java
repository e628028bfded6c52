/*
 * Runs a background thread with its own Looper that takes data-collection requests as Handler
 * messages and answers on the caller's Handler. A caller starts the thread, gets the receiving
 * Handler from getManagerHandler, and posts either a send-log request or a destroy request. The
 * receiving Handler is created inside run, so getManagerHandler may briefly wait for it through
 * the mIsWait flag and this object's monitor. Failures never leave the thread: each one becomes a
 * common-error message sent to mSendHandler.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.dc.SSMDCServerException;
import com.evtavik.google.tv.server.dc.SSMDCServerInput;
import com.evtavik.google.tv.server.dc.SSMDCServerManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMDCManager extends Thread {
	public static final String LOGD = "SSMDCManager";
	
	private Handler mRecvHandler = null;
	private Handler mSendHandler = null;
	
	/**
	 * Set by getManagerHandler just before it waits, so that run knows a caller is blocked and
	 * must be woken once mRecvHandler exists.
	 */
	private boolean mIsWait = false;
	private SSMDCServerManager mDCManager = null;
	
	public SSMDCManager(Handler handler, String threadName) {
		mSendHandler = handler;
		mDCManager = new SSMDCServerManager();
		
		if (ServerGlobal.mIsThreadDebug) {
			setName(threadName + String.valueOf(System.currentTimeMillis()));			
		}
	}
	
	/**
	 * Waits at most 1000 ms for run to build the Handler, then returns whatever mRecvHandler
	 * holds. If the thread has not reached that point in time, or was never started, the result is
	 * null.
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
	 * Asks the looper thread to quit by posting the destroy message instead of stopping it
	 * directly. Any requests already queued are handled first. If no Handler appears within the
	 * wait, nothing is posted.
	 */
	public void destroy() {
		if (mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}
		
		if (mRecvHandler != null) {
			// 38100: thread destroy request
	        mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMDCID.MESSAGE_REQUEST_DC_THREAD_DESTROY, null));        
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
				SSMDCServerInput input;
				try {
					// Every request is delayed by 100 ms before dispatch, so a queue of N messages
					// takes at least N × 100 ms to drain.
					sleep(100);
					
					switch (msg.what) {
					case SSMDCID.MESSAGE_REQUEST_DC_THREAD_DESTROY:
						if (ServerGlobal.mIsThreadDebug) {
							SSMUtil.print("thread-debug", "destory thread : " + getName());
						}						
						// Quitting the looper makes Looper.loop in run return, which ends the
						// thread.
						Looper.myLooper().quit();
						break;
					case SSMDCID.MESSAGE_REQUEST_SEND_LOG:
						input = (SSMDCServerInput)msg.obj;
						SSMDCManager.this.sendLog(input);
						break;
					default:
						// Any unknown request code is answered with a common error rather than
						// being ignored.
						sendMessage(SSMDCID.MESSAGE_RESPONSE_DC_COMMON_ERROR, SSMDCServerException.DC_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
						break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(SSMDCID.MESSAGE_RESPONSE_DC_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(SSMDCID.MESSAGE_RESPONSE_DC_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}

				// Returning false lets Handler fall through to its own handleMessage, which this
				// anonymous Handler leaves empty.
				return false;
			}
		});

		// Wakes a caller blocked in getManagerHandler now that mRecvHandler is set; it must happen
		// before Looper.loop, which does not return until quit.
		if (mIsWait) {
			synchronized (this) {
				this.notify();
				mIsWait = false;
			}
		}
		
		Looper.loop();
	}

	/**
	 * Only SSMDCServerException is caught here, and it is reported with its own error code. Other
	 * exceptions reach the handler's general catch.
	 */
	private void sendLog(SSMDCServerInput input) {
		try {
			mDCManager.sendMenuLog(input);
		} catch (SSMDCServerException e) {
			sendMessage(SSMDCID.MESSAGE_RESPONSE_DC_COMMON_ERROR, e.getError());
		}
	}
	
	/**
	 * Replies are silently dropped while no UI Handler is set.
	 */
	private void sendMessage(int what, Object obj) {
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mSendHandler.sendMessage(msg);
		}
	}	
}
