/*
 * Sends a periodic watch log for the live channel to the TRS server on a java.util.Timer.
 * createTRSTask turns the configured sending time into a delay and period in milliseconds and
 * calls startTRSTask, which replaces any running timer with a new one. Each tick runs
 * TRSTimerTask.run, which calls sendWatchLog; the shared status field makes a tick return early
 * while a send is marked as running. Failures are reported to the SOS manager and posted to the
 * caller's Handler as POLLING_TRS_ERROR.
 */
package com.evtavik.google.tv.server.poller;

import android.os.Handler;
import android.os.Message;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.smtdv.SSMSMTDVServerException;
import com.evtavik.google.tv.server.trs.SSMTRSServerInput;
import com.evtavik.google.tv.server.trs.SSMTRSServerManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.util.Timer;
import java.util.TimerTask;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMTRSPoller {

	/**
	 * startTRSTask replaces the timer and its task together, and destroyVODTask clears them
	 * together; a cancelled TimerTask cannot be scheduled again, so each start makes a new one.
	 */
	private Timer mTRSTimer = null;
	private TRSTimerTask mTRSTimerTask = null;
	private Handler mSendHandler = null;
	private SSMDataManager mDataMgr = null;
	/**
	 * The timer thread sets this to STATUS_START before a send, and the finally block of
	 * sendWatchLog sets it to STATUS_END.
	 */
	private SSMPollerData.eSTATUS mTRSEStatus = SSMPollerData.eSTATUS.STATUS_INIT;
	private SosServerSendManager mSosSendManager = null;

	public SSMTRSPoller(Handler sendHandler) {
		mSendHandler = sendHandler;
		mDataMgr = SSMDataManager.getInstance();
		mTRSEStatus = SSMPollerData.eSTATUS.STATUS_INIT;
		mSosSendManager = new SosServerSendManager("trs");
		mSosSendManager.setmRetryCnt(0);
	}

	/**
	 * Builds the TRS input from the live service, its current program and the PSS info, then sends
	 * it; if any of the three is null, it reports which one to SOS and returns without sending.
	 */
	private void sendWatchLog() throws Exception {

		try {

			SSMTRSServerManager trsServerMgr = new SSMTRSServerManager();
			int serviceID = ServerGlobal.getInstance().getLiveServiceId();

			SSMTRSServerInput trsinput = new SSMTRSServerInput();
			SSMPSSInfo pssInfo = ServerGlobal.getInstance().getPSSInfo();

			AVDvbService service = TVSManager.getInstance().getChannelInfoByServiceId(serviceID);

			if (service != null) {

				AVProgram curProgram = ScrambleUtil.getCurrentProgramInfo(service.getSid());

				if (curProgram != null) {

					if (pssInfo != null) {
						trsinput.channelName = service.getName();
						trsinput.channelNo = String.valueOf(service.getCh());
						trsinput.serviceId = String.valueOf(service.getSid());
						trsinput.title = curProgram.getName();
						trsinput.masterId = String.valueOf(curProgram.getProgramId());
						trsinput.fwVersion = mDataMgr.getExtInstance().getFirmwareVersion();
						trsinput.interval = ServerGlobal.getInstance().getSendingTime();
						trsinput.model = STBAPIManager.getInstance().getModelName();
						trsinput.packageId = pssInfo.pack;

						// PSS region code 에 serviceId 가 포함되면 serviceId 를 region code 로 사용, 아니면 "0"
						if (pssInfo.region_code.contains(trsinput.serviceId))
							trsinput.reginCode = trsinput.serviceId;
						else
							trsinput.reginCode = "0";

						trsinput.stbId = mDataMgr.getSTBId(false);

						trsServerMgr.sendWatchLog(trsinput);
					}
					else {
						mSosSendManager.sendError("1", "pssInfo is null", "01", false);
					}
				}
				else {
					mSosSendManager.sendError("1", "CurrentProgramInfo is null", "01", false);
				}
			}
			else {
				mSosSendManager.sendError("1", "AVDvbService is null", "01", false);
			}

		}catch(NumberFormatException e) {
			// Both catch blocks report to SOS and rethrow, so run also posts POLLING_TRS_ERROR for
			// the same failure.
			mSosSendManager.sendError("1", "send fail, NumberFormatException", "01", false);
			e.printStackTrace();
			throw new SSMSMTDVServerException(SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT);
		}catch(Exception e) {
			e.printStackTrace();
			mSosSendManager.sendError("1", e.getMessage(), "01", false);
			throw new SSMSMTDVServerException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}finally{

			// Runs on every path, including the null branches and exceptions, so a failed send
			// never leaves later ticks skipped.
			mTRSEStatus = SSMPollerData.eSTATUS.STATUS_END;
		}
	}

	/**
	 * Create TRS Task.
	 */
	public void createTRSTask() {

		int iError = 0;

		try {
			
			// The sending time is scaled as minutes: a value of 5 gives 60 * 1000 * 5 = 300,000
			// ms, used as both the first delay and the repeat period.
			long taskStartTime = 60 * 1000 * ServerGlobal.getInstance().getSendingTime();
			startTRSTask(taskStartTime, taskStartTime);

		} catch (NumberFormatException e) {
			iError = SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
			e.printStackTrace();
		} catch (Exception e) {
			// A failed startTRSTask arrives here as SSMPollerException, so its own code is
			// replaced by EXCEPTION_ERROR_DEFAULT before posting.
			iError = SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
			e.printStackTrace();
		}

		if (iError != 0) {
			sendMessage(SSMPollerData.POLLING_TRS_ERROR, iError);
		}
	}

	/**
	 * Destroy TRS Task.
	 */
	public void destroyVODTask() {
		
		// A second call does nothing, because both fields are null after the first.
		if (mTRSTimer != null) {
			mTRSTimer.cancel();
			mTRSTimer.purge();
			mTRSTimer = null;
		}

		if (mTRSTimerTask != null) {
			mTRSTimerTask.cancel();
			mTRSTimerTask = null;
		}
	}

	/**
	 * Send Message.
	 * @param msgCode
	 * @param obj
	 */
	private void sendMessage(int msgCode, Object obj) {
		// With no Handler, the message is dropped without notice.
		if(mSendHandler != null) {
			Message lMessage = mSendHandler.obtainMessage();
			lMessage.what = msgCode;
			lMessage.obj = obj;
			mSendHandler.sendMessage(lMessage);
		}
	}

	/**
	 * Start TRS Task.<br>
	 */
	private void startTRSTask(long delay, long period) throws SSMPollerException {
		
		try {
			// Cancels any earlier timer first; after that both fields are null, so the checks
			// below always create a new task and a new timer.
			destroyVODTask();
			Thread.sleep(10);
			if (mTRSTimerTask == null)
				mTRSTimerTask = new TRSTimerTask();

			if(mTRSTimer == null) {
				mTRSTimer = new Timer();
				// A negative delay or a period of zero or less, e.g. a sending time of 0, makes
				// schedule throw IllegalArgumentException, which is mapped below.
				mTRSTimer.schedule(mTRSTimerTask, delay, period);
			}
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_ILLEGAL_ARGUMENT);
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_ILLEGALSTATE);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * TRS Task.
	 *
	 */
	private class TRSTimerTask extends TimerTask {

		private void log(String msg) {
			SSMUtil.print("server-module", msg);
		}

		public void run() {

			// Skips this tick while the previous send is still marked as running.
			if (mTRSEStatus == SSMPollerData.eSTATUS.STATUS_START) {
				log("[TRS]Server processing................(VOD)");
				return;
			}
			log("[TRS]send watch log");

			mTRSEStatus = SSMPollerData.eSTATUS.STATUS_START;
			try {
				sendWatchLog();
			} catch (Exception e) {
				e.printStackTrace();
				sendMessage(SSMPollerData.POLLING_TRS_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
			}
		}
	}
}
