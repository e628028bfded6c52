/*
 * Runs a worker thread with its own Looper that takes statistics-log requests as Handler messages
 * and sends them to the server one at a time. A caller starts the thread, gets its Handler from
 * getManagerHandler, and posts message 28101 with an SSMSTLOGInput. The worker adds device
 * identity from SSMDataManager and passes the record to SSMSTLOGInterface. Failures go back to the
 * UI Handler as message 28200 carrying an error code, and destroy posts 28100 to stop the loop.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.stlog.SSMSTLOGException;
import com.evtavik.google.tv.server.stlog.SSMSTLOGInterface;
import com.evtavik.google.tv.server.stlog.SSMSTLOGStatisticsInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMSTLOGManager extends Thread {

	public static final String LOGD = "SSMSTLOGManager";
	/**
	 * Created on the worker thread inside run, so it stays null until the thread has started and
	 * reached that point.
	 */
	private Handler     mRecvHandler = null;
	private Handler     mSendHandler = null;
	/**
	 * Set by getManagerHandler when it has to wait, so run knows to notify it once the Handler
	 * exists.
	 */
	private boolean     mIsWait = false;
    private SSMDataManager	mDataMgr = null;	
	
	/**
	 * Constructor
	 * @param sendHandler Handler
	 */
	public SSMSTLOGManager(Handler sendHandler, String name){
		super(); //Generate Thread
		
		mSendHandler = sendHandler;
		mDataMgr = SSMDataManager.getInstance();
		
		// In thread-debug mode the current time in milliseconds is appended to the name, so
		// separate instances show apart in the logs.
		if( ServerGlobal.mIsThreadDebug )
			setName( name + String.valueOf(System.currentTimeMillis()) );
	}
	
	/**
	 * Get Manager's Handler
	 * @return Manager's Handler
	 */
	public Handler getManagerHandler(){
		// Waits at most 1000 ms on this object's monitor for run to create the Handler; if the
		// thread has not started or the wait times out, null is returned.
		try{
			if(mRecvHandler == null){
				synchronized(this){
					mIsWait = true;
					this.wait(1000);
				}
			}
		} catch(InterruptedException e){
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}
		return mRecvHandler;
	}
	
	/**
	 * set Ui Handler
	 * @param sendHandler Handler
	 */
	public void setUIHandler(Handler sendHandler){
		mSendHandler = sendHandler;
	}
	
	/**
	 * start Thread
	 */
	@Override 
	public synchronized void start(){
		
		if( ServerGlobal.mIsThreadDebug )
			SSMUtil.print("thread-debug", "start thread : " + getName());

		super.start(); // call Thread.start() method
	}
	
	public void destroy() {
		//Tell the looper we're done
		if(mRecvHandler == null) mRecvHandler = getManagerHandler();
		if(mRecvHandler != null) mRecvHandler.sendMessage(mRecvHandler.obtainMessage(28100, null));
		
		if( mRecvHandler == null && ServerGlobal.mIsThreadDebug )
			SSMUtil.print("thread-debug", "mRecvHandler is null " + getName() );
	}
	
	/**
	 * run
	 */
	public void run() {
		
		// prepare must come before the Handler is built, because the Handler binds to the Looper
		// of the thread that creates it.
		Looper.prepare();
		
		//Handle requests posted to this thread
		mRecvHandler = new Handler(msg -> {
			try{
				// Each message waits 100 ms before it is handled; an interrupt during that wait is
				// reported as EXCEPTION_ERROR_INTERRUPT.
				sleep(100);
				switch(msg.what) {
				
				case 28100 : // destroy thread
					
					if( ServerGlobal.mIsThreadDebug )
						SSMUtil.print("thread-debug", "destory thread : " + getName());
					
					Looper.myLooper().quit();
					break;
				
				case 28101 : // send statistics log request
					sendStatisticsLog((SSMSTLOGInput) msg.obj);
					break;
				
				default :
					sendMessage(28200,  SSMSTLOGException.STLOG_ERROR_UNSUPPORTED_REQUEST_MESSAGE); //unsupported request message
					break;
				}
				
			}catch(InterruptedException e){
				LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
				sendMessage(28200, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				
			}catch(Exception e){
				LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
				sendMessage(28200, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
			}
			
			// Returning false lets the Handler's own handleMessage run as well, and for a plain
			// Handler that does nothing.
			return false;
		});
		
		if(mIsWait){
			synchronized(this){
				this.notify();
				mIsWait = false;
			}
		}
		
		// Blocks here, handling messages in arrival order until 28100 quits the Looper.
		Looper.loop();
	}

	/**
	 * send Statistics Log
	 * @param input Input
	 */
	private void sendStatisticsLog(SSMSTLOGInput input){
		// Only SSMSTLOGException is caught here; any other exception rises to the Handler callback
		// and is reported as EXCEPTION_ERROR_DEFAULT.
		try{
			SSMSTLOGStatisticsInput statisticsInput = new SSMSTLOGStatisticsInput();

			statisticsInput.stbId = mDataMgr.getSTBId(false);
			statisticsInput.stbModel = mDataMgr.getExtInstance().getSTBModelName();
			statisticsInput.softwareVersion = mDataMgr.getExtInstance().getFirmwareVersion();
			statisticsInput.uiVersion = mDataMgr.getUIVersion();
			statisticsInput.previousMenu = input.previousMenu;
			statisticsInput.upperMenu = input.upperMenu;
			statisticsInput.currentMenu = input.currentMenu;
			statisticsInput.eLogType = input.eLogType;
			statisticsInput.eMoveType = input.eMoveType;
			statisticsInput.nPlayTime = input.nPlayTime;
			statisticsInput.applicationInfo = input.applicationInfo;
			
			new SSMSTLOGInterface().sendStatisticsLog(statisticsInput);
			
		}catch(SSMSTLOGException e){
			LogUtil.error(LOGD, "sendStatisticsLog() SSMSTLOGException : " + e);
			sendMessage(28200, e.getError());
		}
	}

	
	
	/**
	 * Send a message to the UI handler
	 * @param what message code
	 * @param obj message payload
	 */
	private void sendMessage(int what, Object obj) {

		// With no UI Handler set, the message is not sent.
		if(mSendHandler != null){
			Message nmsg = mSendHandler.obtainMessage();
			nmsg.what = what;
			nmsg.obj = obj;
			mSendHandler.sendMessage(nmsg);
		}
	}
}
