/*
 * Polls a PSS server on a java.util.Timer, applies the returned box settings and reports outcomes
 * to an Android Handler. createPSSTask picks the period and startPSSTask replaces any running
 * timer with a new one. Each PSSTimerTask tick skips if a request is still in flight, stops the
 * poller when the boot setting says STOP, and otherwise sends the PSS_101 and PSS_002 requests.
 * pssTask handles the PSS_101 result: it stores changed info, switches emergency mode on or off,
 * and resets mEStatus in its finally block so the next tick can poll again.
 */
package com.evtavik.google.tv.server.poller;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TvTypeManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.IFRequestUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.poller.SSMPollerData.eSTATUS;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_002;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one timer, one task and a status flag shared between the timer thread and the request
 * callbacks, so at most one PSS_101 request is processed per tick.
 */
public class SSMPSSPoller {
    /*
    INTERNAL LOCAL CLASSES--------------------------------------------------------------------------
    */
    private class PSSTimerTask extends TimerTask {

        /**
         * Runs on the Timer thread at every period; this is where the boot setting is checked
         * again and the in-flight guard is applied.
         */
        @Override
        public void run() {
            boolean isDSMOff = false;
            ResponseBOOT_001.settingItem bootSettingInfo = null;
            // mEStatus goes back to STATUS_END only in pssTask's finally block or in the catch
            // below, so ticks keep skipping until one of those runs.
            if(mEStatus == eSTATUS.STATUS_START)
            {
                // 서버쪽 작업중
                SSMUtil.print("server-module", "[PSS]Server processing................");
            }
            else
            {
                bootSettingInfo = ServerGlobal.getInstance().getBootSettingInfo();
                // The check is repeated at every tick, so a boot setting changed to STOP after
                // scheduling cancels the timer at the next tick.
                if (bootSettingInfo != null && "STOP".equalsIgnoreCase(bootSettingInfo.pss_polling_yn_polling_time)) {
                    isDSMOff = true;
                }

                if (isDSMOff) {
                    SSMUtil.print("server-module", "[PSS] DSM Value is False Stop Poller");
                    destroyPSSTask();
                    return;
                }

                SSMUtil.print("server-module", "[PSS]polling to PSS server");
                // Set before the requests go out, so a tick that fires while a response is pending
                // takes the skip branch above.
                mEStatus = eSTATUS.STATUS_START;

                try
                {
                    // PSS_101 is sent before PSS_002; their results are handled in the callbacks
                    // passed to each request, and only PSS_101 results reach pssTask.
                    getPSSInfo();
                    getSegInfo();
                }
                catch (Exception _ex)
                {
                    _ex.printStackTrace();
                    // A failure while sending the request reports error 1153 to the handler. The
                    // status is reset here, so the next tick can poll again.
                    mEStatus = eSTATUS.STATUS_END;
                    sendMessage(20200, 1153);
                }
            }
        }
    }
	
	
	
/*
INTERNAL MEMBER FIELDS--------------------------------------------------------------------------
*/
	// Timer
	private Timer mPssTimer = null;
	/**
	 * A TimerTask can be scheduled only once, so startPSSTask creates a new task along with each
	 * new Timer.
	 */
	private PSSTimerTask mPSSTimerTask = null;
	
	// Handler
	private Handler	mSendHandler = null;
	
	// Data Manager
	private SSMDataManager mDataMgr = null;
	
	// Status
	private eSTATUS	mEStatus = eSTATUS.STATUS_INIT;
	
	/**
	 * Set by pssTask when the received version differs from the stored one or nothing is stored
	 * yet; both flags are cleared at the start of every getPSSInfo.
	 */
	private boolean isWrite = false;
	private boolean isResetTimer = false;
/*
CONSTRUCTION--------------------------------------------------------------------------
*/
	public SSMPSSPoller(Handler _handler)
	{
		// The handler receives what 20200 with an Integer error code and what 20202 when PSS
		// processing has finished.
		mSendHandler = _handler;
		
		mDataMgr = SSMDataManager.getInstance();
		mEStatus = eSTATUS.STATUS_INIT;
	}
	
/*
INTERNAL MEMBER METHODS-------------------------------------------------------------------------
*/
	public void createPSSTask()
	{
		// Chooses the polling period and restarts the timer; failures are mapped to error codes
		// and sent as what 20200, with 0 meaning no error. pssTask also calls this when emergency
		// mode is switched on or off.
		int nError = 0;
		try
		{
			ResponseBOOT_001.settingItem info;
			// Emergency mode polls every 300000 ms, which is 5 minutes, starting after 100 ms.
			if(ServerGlobal.mIsPSSEmergency == true)
			{
				// 비정상시 폴링 5분
				startPSSTask(100L, 300000L);
			}
			else
			{
				info = ServerGlobal.getInstance().getBootSettingInfo();

				// Without a boot setting the default period is 3600000 ms, which is one hour.
				if (info == null || TextUtils.isEmpty(info.pss_polling_yn_polling_time)) {
					startPSSTask(100L, 3600000L);	// 정상시 폴링 값
					return;
				}

				String str = info.pss_polling_yn_polling_time;

				// STOP cancels any running timer instead of scheduling a new one.
				if (str == null || "STOP".equalsIgnoreCase(str)) {
					SSMUtil.print("server-module", "[PSS] DSM Value is False Stop Poller");
					destroyPSSTask();
					return;
				}

				// The setting is taken as minutes and raised to at least 60. For example "30"
				// becomes 60 and gives 3600000 ms, and "120" gives 7200000 ms; the long cast keeps
				// large values from overflowing int.
				int nTime = AndroidUtil.getIntValue(str, 60);
				if (nTime < 60)
					nTime = 60;
				startPSSTask(100L, (long)nTime*60000L);
			}
		}
		catch (SQLiteException _ex)
		{
			_ex.printStackTrace();
			nError = 1166;
		}
		catch (NumberFormatException _ex)
		{
			_ex.printStackTrace();
			nError = 1159;
		}
		catch (SSMPollerException _ex)
		{
			_ex.printStackTrace();
			nError = _ex.getError();
		}
		catch (Exception _ex)
		{
			_ex.printStackTrace();
			nError = 1153;
		}

		if (nError != 0)
		{
			sendMessage(20200, nError);
		}
	}
	
	/**
	 * Cancels the timer and the task and drops both references, so startPSSTask can build fresh
	 * ones; when nothing is running it does nothing. purge removes the cancelled tasks from the
	 * timer's queue.
	 */
	public void destroyPSSTask()
	{
		if(mPssTimer != null)
		{
			mPssTimer.cancel();
			mPssTimer.purge();
			mPssTimer = null;
		}
		
		if(mPSSTimerTask != null)
		{
			mPSSTimerTask.cancel();
			mPSSTimerTask = null;
		}
	}

	/**
	 * Does nothing when no handler was given to the constructor.
	 */
	private void sendMessage(int _what, Object _obj)
	{
		if(mSendHandler != null)
		{
			Message msg = mSendHandler.obtainMessage();
			msg.what = _what;
			msg.obj = _obj;
			mSendHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Tears down first, so both null checks below hold and a fresh timer and task are paired.
	 * schedule runs the task at a fixed delay. An IllegalArgumentException (for example a negative
	 * delay) becomes 1163, an IllegalStateException from a cancelled timer or task becomes 1155,
	 * and anything else becomes 1153; createPSSTask reports the code.
	 */
	private void startPSSTask(long nFirstPeriod, long nLaterPeriod) throws SSMPollerException
	{
		try
		{
			destroyPSSTask(); 
			Thread.sleep(10);
			
			if(mPSSTimerTask == null)
				mPSSTimerTask = new PSSTimerTask();
			
			if(mPssTimer == null)
			{
            	mPssTimer = new Timer();
				mPssTimer.schedule( mPSSTimerTask, nFirstPeriod, nLaterPeriod );
				SSMUtil.print("server-module", "[PSS]PSS timer : " + nFirstPeriod + ":" + nLaterPeriod);
            }
		}
		catch (IllegalArgumentException _ex)
		{
			_ex.printStackTrace();
			throw new SSMPollerException(1163);
		}
		catch (IllegalStateException _ex)
		{
			_ex.printStackTrace();
			throw new SSMPollerException(1155);
		}
		catch (Exception _ex)
		{
			_ex.printStackTrace();
			throw new SSMPollerException(1153);
		}
	}
	
	/**
	 * Clears the per-request flags, then sends PSS_101. The success callback passes isOK true only
	 * when the response has the expected type. The failure callback still converts a PSS_101 body
	 * but always passes false, so pssTask takes its failure path.
	 */
	private void getPSSInfo() throws SSMPollerException
	{
		try 
		{
			isWrite = false;
			isResetTimer = false;
			// 서버 요청정보 설정
			String mACAddr = mDataMgr.getSTBId(false);
			// 설치된 app의 버전
			String uiVersion = mDataMgr.getExtraInstance().getUIVersion();
			
			SSMUtil.print("server-module", "[PSS]STB id : " + mACAddr);
			SSMUtil.print("server-module", "[PSS]UI version : " + uiVersion);

			IFRequestManager.getInstance().requestPSS_101(new IFRequestCallBack() {

				@Override
				public void onServerSuccess(BaseResponseDto responseDto) {
					SSMUtil.print("server-module", "[PSS]success processing");
					SSMPSSInfo pssInfo = null;
					boolean isOK = true;
					// A success carrying an unexpected response type is handled as a failure, with
					// pssInfo left null.
					if (responseDto instanceof ResponsePSS_101) {
						pssInfo = IFRequestUtil.convertPSS((ResponsePSS_101) responseDto);
						isOK=true;
					} else {
						isOK = false;
					}
					pssTask(isOK, pssInfo);
				}

				@Override
				public void onServerFailure(BaseResponseDto responseDto, boolean isNetworkError, boolean canTryConnect,
						Throwable e) {
					boolean isOK = false;
					SSMPSSInfo pssInfo = null;
					SSMUtil.print("server-module", "PSS server error : onServerFailure");
					if (responseDto instanceof ResponsePSS_101) {
						pssInfo = IFRequestUtil.convertPSS((ResponsePSS_101) responseDto);
					}
					pssTask(isOK, pssInfo);
				}
			});
		}
		catch (Exception _ex)
		{
			_ex.printStackTrace();
			throw new SSMPollerException(1153);
		}
	}

	private void pssTask(boolean isOK, SSMPSSInfo pssInfo) {
		// isSuccess becomes true only after the received info has been applied. The finally block
		// uses it to choose between the success, emergency and retry outcomes.
		boolean isSuccess = false;

        //boot전에 서버통신이 문제있을 경우 팝업을 노출하지 않기 위해 부팅 완료 여부를 확인
        boolean _isBootCompleted = STBGlobal.getInstance().isBootCompleted();
        // Read before anything is written, so the failure path and the emergency decision see the
        // info stored by earlier polls.
        SSMPSSInfo savedPSSInfo = mDataMgr.getPSSInstance().getPSSInfo();
        SystemPropertiesUtil systemProperty = SystemPropertiesUtil.getInstance();

		try {
            if (isOK) {  // 서버통신 성공
                SSMUtil.print("server-module", "[PSS]success processing");

				String IPTVType = STBAPIManager.getInstance().getIPTVType(); // 현재 ucs상 tv type
				String scrbr_typ_cd = pssInfo.scrbr_typ_cd; // 서버에서 내려받은 tv type
				SSMUtil.print("server-module", "[PSS]scrbr_typ_cd : " + scrbr_typ_cd + " | iptvType : " + IPTVType);

				// 서버의 tv type이 다르면 부팅 완료 후에는 팝업을 띄우고, 부팅 전이면 팝업 표시 플래그만 설정
				if(!TextUtils.isEmpty(scrbr_typ_cd) && !scrbr_typ_cd.equalsIgnoreCase(IPTVType))
				{
					// After boot, a differing TV type shows the change popup and returns at once.
					// The return still runs the finally block, which resets mEStatus, and nothing
					// from this response is stored.
					if(_isBootCompleted){
						TvTypeManager.showTvTypeChangePopup(scrbr_typ_cd);
						return;
					} else {
						//부트시 서버와 통신이 정상일때 팝업을 위한 처리
						TvTypeManager.setShouldShowConfirmPopup(true);
					}
				}

                STBAPIManager.getInstance().setPostCode(pssInfo.post_code);
                STBAPIManager.getInstance().setNewPostCode(pssInfo.new_post_code);
                STBAPIManager.getInstance().setIPTVType(pssInfo.scrbr_typ_cd);
                MenuNavigationData.getInstance().clearNewLogServiceName();

				// A null version ends processing with isSuccess false, so the finally block takes
				// a failure branch even though the server answered.
				String ts2 = IFRequestUtil.makeVersion(pssInfo);
				if (ts2 == null) {
					return;
				}

				// The DVB-SI IP configuration is applied on its own thread, here and in the
				// failure path, so this method does not wait for it.
				Thread _mainThread = new Thread( new Runnable() {
					public void run() {
        				TVSManager.getInstance().setDvbsiIpConfig(pssInfo);
					}
				});
				_mainThread.start();

				String version = mDataMgr.getPSSInstance().getVersion();

				// 이전 버전정보가 없다면 저장한다.
				if (version == null) {
					// The first poll ever always stores its info.
					isWrite = true;
					isResetTimer = true;
				} else { // 버전정보가 있다면 다른 경우에 저장한다.
					// A missing stored info counts as changed, so the fresh info is stored.
					if (!ts2.equalsIgnoreCase(version) || null == mDataMgr.getPSSInstance().getPSSInfo()) {
						isWrite = true;
					}
				}

				// Only changed data overwrites the stored info and the CUG, region and package-id
				// properties, and only with non-empty values.
				if (isWrite) {
					mDataMgr.getPSSInstance().setPSSInfo(pssInfo, ts2);

					// PSS응답에 포함된 cug코드를 저장한다.
					if (!TextUtils.isEmpty(pssInfo.service_code)) {
						SSMUtil.print("server-module", "[PSS]Set CUG code for normal status");
						systemProperty.setCUGCode(pssInfo.service_code);
						STBAPIManager.getInstance().setCugCode(pssInfo.service_code);
					}

					// PSS응답에 포함된 region 코드를 저장한다.
					if (!TextUtils.isEmpty(pssInfo.region_code)) {
						SSMUtil.print("server-module", "[PSS]Set region code for normal status");
						systemProperty.setRegionCode(pssInfo.region_code);
						STBAPIManager.getInstance().setG2regionCode(pssInfo.region_code);
					}

					// PSS응답에 포함된 package id를 저장한다.
					if (!TextUtils.isEmpty(pssInfo.pack)) {
						SSMUtil.print("server-module", "[PSS]Set package id for normal status");
						systemProperty.setPackageId(pssInfo.pack);
					}
				}

				isSuccess = true;

                // A successful poll in emergency mode returns to normal. The flag is cleared
                // before createPSSTask so that it picks the normal period and replaces the
                // 5-minute timer.
                if (ServerGlobal.mIsPSSEmergency) {
                    SSMUtil.print("server-module", "[PSS]Change emergency mode to normal mode");
                    ServerGlobal.mIsPSSEmergency = false;

                    createPSSTask();
                }

            } else { // fail server request
            	// On failure the previously stored info is applied again, so the box keeps its
            	// last known configuration.
            	if (savedPSSInfo != null) {
            		new Thread(new Runnable() {
            			public void run() {
            				TVSManager.getInstance().setDvbsiIpConfig(savedPSSInfo);
            			}
            		}).start();
            	}
            }
        } catch (Exception ex) {
            // 결과 처리는 finally에서 한다
        } finally {
            // Runs on every path, including early returns and exceptions swallowed above, which
            // lets the next timer tick poll again.
            mEStatus = eSTATUS.STATUS_END;

			// While a TV-type popup is pending, the handler is notified and none of the outcome
			// handling below runs.
			if(TvTypeManager.isShowChangePopup()) {
				sendMessage(20202, null);
				return;
			}

			// These steps fill the CUG, region and package values only where the system property
			// is empty. Because of this they get set even when the version is unchanged and the
			// isWrite block stored nothing.
			if (isSuccess) {
                SSMUtil.print("server-module", "[PSS]success and set region code to SI service!!!!!");
                TVSManager.getInstance().setLocalAreaCode();
	            STBAPIManager.getInstance().setPssUrl(pssInfo.scrambleInfo.url);

				// 값이 비어 있으면 systemProperty에 값을 저장해 놓는다
				if (TextUtils.isEmpty(systemProperty.getCUGCode()) && !TextUtils.isEmpty(pssInfo.service_code)) {
					SSMUtil.print("server-module", "[PSS]Set CUG code for backward compatibility");
					systemProperty.setCUGCode(pssInfo.service_code);
					STBAPIManager.getInstance().setCugCode(pssInfo.service_code);
				}

				if (TextUtils.isEmpty(systemProperty.getRegionCode()) && !TextUtils.isEmpty(pssInfo.region_code)) {
					SSMUtil.print("server-module", "[PSS]Set region code for backward compatibility");
					systemProperty.setRegionCode(pssInfo.region_code);
					STBAPIManager.getInstance().setG2regionCode(pssInfo.region_code);
				}

				if (TextUtils.isEmpty(systemProperty.getPackageId()) && !TextUtils.isEmpty(pssInfo.pack)) {
					SSMUtil.print("server-module", "[PSS]Set package id for backward compatibility");
					systemProperty.setPackageId(pssInfo.pack);
				}

				ResponseBOOT_001.settingItem bootSettingInfo = ServerGlobal.getInstance().getBootSettingInfo();
				if(null != bootSettingInfo)
					ServerGlobal.getInstance().setDefaultChannel(bootSettingInfo.default_ch);

				sendMessage(20202, null);

				new Handler(Looper.getMainLooper()).postDelayed(() -> {

				}, 0);
			}
			// 이미 emergency 모드인 이면 메시지만 던지고 실패처리 한다.
            else if (ServerGlobal.mIsPSSEmergency) {
                SSMUtil.print("server-module", "[PSS]Already emergency status, wait util next polling");
                sendMessage(20202, null);
            } else {
            	// A pending reset flag triggers BootInternetReset once and is cleared.
            	if(ServerGlobal.mIsReset) {
            		ServerGlobal.mIsReset = false;
            		STBAPIManager.getInstance().BootInternetReset();
            	}
            	
                // 저장된 PSS 정보가 없으면 emergency 모드로 전환해 5분 주기로 폴링
                if (savedPSSInfo == null ) { //최초 상태
                    // With no stored info at all, the network path to the PSS host is checked and
                    // emergency mode starts, restarting the timer at the 5-minute period.
                    SSMUtil.print("server-module", "[PSS]critical status");
                    checkNetwork();

                    ServerGlobal.mIsPSSEmergency = true;
                    createPSSTask();
                    sendMessage(20202, null);
                } else {
                	// 저장된 데이터가 있으므로 다음 기회 처리
                    SSMUtil.print("server-module", "[PSS]저장된 데이터는 있음. 다음기회를 이용");
                    sendMessage(20202, null);

                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    }, 0);
                }
            }
        }
	}

	/**
	 * Requests PSS_002 and updates the segment id. An empty code sets -1 and a digits-only code is
	 * parsed, so "12" gives 12. Any other code sends event log E1028 and leaves the id as it was.
	 * A server failure is only printed.
	 */
	private void getSegInfo() {

		try {
			SSMUtil.print("server-module", "PSSPoller_getSegInfo()_called");
			IFRequestManager.getInstance().requestPSS_002(new IFRequestCallBack() {
				@Override
				public void onServerSuccess(BaseResponseDto responseDto) {
					SSMUtil.print("server-module", "PSSPoller_getSegInfo()_OK");
					if (responseDto instanceof ResponsePSS_002) {
						ResponsePSS_002 response = (ResponsePSS_002) responseDto;
						if (response.seg_info != null) {
							if (TextUtils.isEmpty(response.seg_info.stoa_seg_code)) {
								LogUtil.debug("server-module", "mServerHandler segId is empty");
								TVSManager.getInstance().setSegId(-1);
							} else if (response.seg_info.stoa_seg_code.matches("^[0-9]*$")) {
								TVSManager.getInstance().setSegId(Integer.valueOf(response.seg_info.stoa_seg_code));
							} else {
								LogUtil.debug("server-module", "mServerHandler segId is not integer");
								LogAgentBuilder _builder = new LogAgentBuilder("Native", "NOTIERROR");
								_builder.setErrorCode("E1028")
										.setErrorType("다원방송")
										.setDescription("PSS segId request fail");
								LogAgentManager.getInstance().sendEventLogData(_builder);
							}
						}
					}
				}
				@Override
				public void onServerFailure(BaseResponseDto responseDto, boolean isNetworkError, boolean canTryConnect, Throwable e) {
					SSMUtil.print("server-module", "PSSPoller_getSegInfo()_SERVER_ERROR");

				}
			});

		} catch (Exception _ex) {
			_ex.printStackTrace();
			// The rethrow reaches the timer task's catch, which resets the status and reports
			// 1153.
			throw _ex;
		}
	}
    
    /**
     * Takes the host and port from the PSS server URL and asks STBAPIManager to check
     * reachability. URL.getPort returns -1 when the URL gives no explicit port. A malformed URL is
     * only printed.
     */
    private void checkNetwork() {
    	try {
    		String url = ServerUrl.getInstance().getServerUrl("pss").url;
			URL _url;
			_url = new URL(url);
    		String ip = _url.getHost();
    		int port = _url.getPort();
    		SSMUtil.print("server-module", "[PSS]Check network : " + ip + ", " + port);
			STBAPIManager.getInstance().checkNetwork(1, ip, port);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
}
