/*
 * Runs the same looper-thread pattern as the other managers for TRS join and leave logs. A request
 * message carries an SSMTRSJoinLeaveInput, which is converted to an SSMJoinLeaveInput and passed
 * to the single SSMTRSServerManager created in the constructor. No success response is ever
 * posted. Only unsupported message codes, interrupts and exceptions escaping the dispatch reach
 * the send handler, as COMMON_ERROR. Failures inside sendJoinLog and sendLeaveLog are caught there
 * and only logged.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.trs.SSMJoinLeaveInput;
import com.evtavik.google.tv.server.trs.SSMTRSServerManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;
import com.evtavik.google.tv.server.trs.SSMTRSServerException;

public class SSMTRSManager extends Thread{
	public final static String LOGD = "SSMTRSManager";
	
	private Handler mRecvHandler = null;
	private Handler mSendHandler = null;
	
	private boolean mIsWait = false; 
	
	private SSMDataManager mDataMgr = null;
	private SSMTRSServerManager mTRSManager = null;
	
	public SSMTRSManager(Handler sendHandler, String threadName) {
		mSendHandler = sendHandler;
		
		// The shared data manager is used only to read the STB id when building a join log.
		mDataMgr = SSMDataManager.getInstance();
		// One server manager serves every log request handled by this thread.
		mTRSManager = new SSMTRSServerManager();
		
		// 스레드 디버그 시 이름 뒤에 millisecond 를 붙인다
		if(ServerGlobal.mIsThreadDebug) {
			this.setName(threadName + String.valueOf(System.currentTimeMillis()));
		}
	}
	
	// UI Service 에서 mRecvHandler 에 Message 을 보내기 위한 Handler 반환
	public Handler getManagerHandler() {
		try {
			if (mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					// Returns after run()'s notify or after one second, possibly still with null
					// if the handler has not been created yet.
					wait(1000L);
				}
			}
		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}
		return mRecvHandler;
	}
	
	public void setUIHandler(Handler sendHandler) {
		mSendHandler = sendHandler;
	}
	
	@Override
	public synchronized void start() {
		if(ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : " + this.getName());
		}
		super.start();
	}
	
	public void destroy() {
		
		if( mRecvHandler == null ) {
			mRecvHandler = getManagerHandler();
		}
		
		if (mRecvHandler != null) {
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMTRSID.MESSAGE_REQUEST_TRS_THREAD_DESTROY, null));
		}
		
		if (mRecvHandler == null ) {
			if(ServerGlobal.mIsThreadDebug) { 
				SSMUtil.print("thread-debug", "mRecvHandler is null " + this.getName());
			}
		}
	}    

	@Override
	public void run() {
		Looper.prepare();
		
		mRecvHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					// Every message waits 100 ms first; an interrupt here is reported as
					// EXCEPTION_ERROR_INTERRUPT.
					sleep(100L);

					switch (msg.what) {
					case SSMTRSID.MESSAGE_REQUEST_TRS_THREAD_DESTROY:
						if(ServerGlobal.mIsThreadDebug) {
							SSMUtil.print("thread-debug", "destory thread : " + getName());
						}
						Looper.myLooper().quit();
						break;
					case SSMTRSID.MESSAGE_REQUEST_SEND_JOIN_LOG:
						sendJoinLog((SSMTRSJoinLeaveInput)msg.obj);
						break;
					case SSMTRSID.MESSAGE_REQUEST_SEND_LEAVE_LOG:
						sendLeaveLog((SSMTRSJoinLeaveInput)msg.obj);
						break;
					default:
						sendMessage(SSMTRSID.MESSAGE_RESPONSE_TRS_COMMON_ERROR, SSMTRSServerException.TRS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
						break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					
					sendMessage(SSMTRSID.MESSAGE_RESPONSE_TRS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					
					sendMessage(SSMTRSID.MESSAGE_RESPONSE_TRS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}
				
				return false;
			}
		});
		
		// 아래처럼 하지 않으면 먼저 notify를 할 경우 mRecvHandler가 아직 생성되지 않았기 때문에 
		// getManagerHandler를 호출하면 wait가 풀리지 않는다.
		if( mIsWait ) {
			synchronized(this) {
				this.notify();
				mIsWait = false;
			}
		}

		Looper.loop();
	}
	
	private void sendJoinLog(SSMTRSJoinLeaveInput JoinInfo) {
		try {
			SSMJoinLeaveInput inputInfo = new SSMJoinLeaveInput();
			
			// If the channel or the program is missing, the values are printed and nothing is
			// sent. A null JoinInfo throws NullPointerException here, which the catch below only
			// logs.
			if( JoinInfo.channelInfo == null || JoinInfo.programInfo == null ) {
				SSMUtil.print("channelInfo is : " + JoinInfo.channelInfo);
				SSMUtil.print("programInfo is : " + JoinInfo.programInfo);
				return;
			}
			
			inputInfo.channelName = JoinInfo.channelInfo.getName();
			// The numeric service id and channel number are turned into strings with
			// String.valueOf, for example 7 becomes "7".
			inputInfo.serviceId = String.valueOf(JoinInfo.channelInfo.getSid());
			inputInfo.channelNo = String.valueOf(JoinInfo.channelInfo.getCh());
			inputInfo.contentId = JoinInfo.programInfo.getVodId();
			inputInfo.joinTime = JoinInfo.eventTime;
			inputInfo.logType = "JOIN";
			inputInfo.programName = JoinInfo.programInfo.getName();
			inputInfo.stbId = mDataMgr.getSTBId(false);
			
			mTRSManager.sendJoinLog(inputInfo);
		} catch (Exception e) {
			LogUtil.error(LOGD, "sendJoinLog() Exception : " + e);
		}
	}
	
	private void sendLeaveLog(SSMTRSJoinLeaveInput LeaveInfo) {
		try {
			SSMJoinLeaveInput inputInfo = new SSMJoinLeaveInput();
			// Only the event time is copied into the leave log; the channel and program of the
			// input are not used. A null LeaveInfo throws NullPointerException, which is caught
			// and logged.
			inputInfo.leaveTime = LeaveInfo.eventTime;
			mTRSManager.sendLeaveLog(inputInfo);
		} catch (Exception e) {
			LogUtil.error(LOGD, "sendLeaveLog() Exception : " + e);
		}
	}
	
	
	private void sendMessage(int msgWhat, Object msgObj) {
		// With no send handler the response is dropped without any log line.
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = msgWhat;
			msg.obj = msgObj; 
			mSendHandler.sendMessage(msg); 
		} 
	}
	
	
}
