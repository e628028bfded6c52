/*
 * Runs app download, install and uninstall on its own looper thread and reports each outcome as a
 * Message to a sender handler. A caller starts the thread, gets mRecvHandler through
 * getManagerHandler, which waits up to one second for run() to create it, and then posts SSMAMSID
 * request ids. An install request starts an HTTP APK download whose results come back into the
 * same handler. A success triggers installApplication, whose callback reports OK, no space or
 * error and then deletes the APK. The mCurrent fields carry the app's key, version and title
 * across these asynchronous steps, and a destroy message quits the looper.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.ams.SSMAMSException;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.ams.SSMDeleteInput;
import com.evtavik.google.tv.server.ams.SSMUpdateInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.ftpclient.SSMFTPClient;
import com.evtavik.google.tv.server.ftpclient.SSMFTPInput;
import com.evtavik.google.tv.server.https.AppApkDownloader;
import com.evtavik.google.tv.server.util.ApplicationManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;

import java.io.File;

import org.json.JSONObject;
import com.evtavik.google.tv.server.config.SSMErrorCode;
import com.evtavik.google.tv.server.ftpclient.SSMFTPID;

public class SSMAMSManager extends Thread  {


	// ===========================================================
	// Sementic Constraint
	// ===========================================================
	public static final String LOGD = "SSMAMSManager";

	// ===========================================================
	// Member variable
	// ===========================================================	
	/** Server 모듈 중 AMS요청을 처리하는 핸들*/
	private Handler mRecvHandler = null;
	/**요청한 대상 핸들*/
	private Handler mSendHandler = null;	
	/**Thread 생성을 보장하기위한 변수*/
	private boolean mIsWait      = false;	
	/**설치된 App VaSSId*/
	private String mCurrentAppKey = null;
	/**설치된 App Version*/
	private String mCurrentAppVersion = null;	
	/**설치된 App Title*/
	private String mCurrentTitle = null;
	/**Server 모듈에서 생성되는 전체 데이터를 관리하는 객체*/
	private SSMDataManager mDataMgr = null;

	// ===========================================================
	// Thread Define Methods
	// ===========================================================
	/**
	 * SSMAMSManager를 생성한다.<br>
	 * 생성자 호출 후 getManagerHandler() 함수를 호출하여<br>
	 * SSMAMSManager모듈과 통신할 Handler를 받는다. 받은 Handler를 통해<br> 
	 * AMS동작이 수행된다.<br>
	 * @param sender SSMAMSManager에서 전처리된 Resoponse Data를 전달받을 Handler<br>
	 * @param moduleName Thread debug 시 사용되는 Thread 이름<br>
	 */
	public SSMAMSManager(Handler sender, String moduleName) {
		
		// Replies go to this handler until setUIHandler replaces it. With a null sender,
		// sendMessage only logs each reply and drops it.
		this.mSendHandler = sender;
		mDataMgr = SSMDataManager.getInstance();

		if( ServerGlobal.mIsThreadDebug )
		{
			// The timestamp suffix keeps thread names apart when several managers share a module
			// name.
			setName(moduleName + String.valueOf(System.currentTimeMillis()) );
		} 
	}
	
	
	/**
	 * SSMAMSManager모듈을 생성한 SSMServer 모듈이  SSMAMSManager에 요청 Data를 보낼수 있도록<br>
	 * Handler를 반환하는 함수이다.<br>
	 * Handler가 아직 생성되지 않은 경우 최대 1초간 생성을 기다린다.<br>
	 * AMS 요청 절차<br>.
	 *1. SSMAMSManager handler = getManagerHandler()<br>.
	 *2. Message mesasge = handler.obtainMessage()<br>.
	 *3. 요청 ID 설정(message.what)<br>.
	 *4. 요청 Data 복사(message.obj = XXData)<br>.
	 *5. SSMAMSManager handler.sendMessage(message)<br>.	 	
	 * @return Message를 수신하여 요청된 AMS동작을 수행시킬 SSMAMSManager의 recvHandle객체<br>
	 */			
	public Handler getManagerHandler() {
		// Stays null when the wait times out or is interrupted, so callers must check the result
		// before posting.
		Handler retHandler = null;		
		try {
			if( mRecvHandler == null ) {
				synchronized(this) {
					// The flag tells run() that someone is waiting, so run() calls notify after
					// creating the handler.
					mIsWait = true; 
					// Waits at most 1000 ms on this object's monitor. It returns early when run()
					// notifies, or after the full timeout if the thread never started.
					wait(1000);
				}
			}			
			// This is still null if run() has not created the handler by now.
			retHandler = mRecvHandler;
		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e );
		}
		
		return retHandler;
	}
	
	/**
	 * AMS에서 Thread로 생성되었을때 Looper에 넘어가는 send Handler를 update시켜주는 method<br>
	 * @param handler 새롭게 설정할 Handler<br>
	 */
	public void setUIHandler(Handler handler) {					
		// sendMessage reads mSendHandler on every reply, so replies for work already under way
		// also go to the new handler.
		this.mSendHandler = handler;
	}
	
	/**
	 * AMS Thread시작을 위한 method<br>
	 */
	@Override
	public synchronized void start()
	{
		if (ServerGlobal.mIsThreadDebug)
			SSMUtil.print("thread-debug", "start thread : " + this.getName());
		// mRecvHandler is created only inside run(), so getManagerHandler can return a handler
		// only after this call.
		super.start();
	}
	
	/**
	 * AMS처리를 위한 Thread 종료를 요청하는 method<br>
	 */
	public void destroy() {					
		// May block for up to one second waiting for run() to create the handler.
		if(mRecvHandler == null)
			mRecvHandler = getManagerHandler();
		if(mRecvHandler != null) {
			// The destroy id is queued behind any pending requests, so those requests are handled
			// before the looper quits.
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMAMSID.MESSAGE_REQUEST_AMS_THREAD_DESTROY,  null)); 
		}
		if (ServerGlobal.mIsThreadDebug && mRecvHandler == null)
			SSMUtil.print("thread-debug", "mRecvHandler is null " + this.getName());								
	}

	/**
	 * SSMAMSManager 모듈에서 수신되는 Request Data 처리를 위한 Method이다.<br>
	 * Thread가 시작되면 Run()함수가 호출되고 SSMAMSManager의 mRecvHandler<br>
	 * 에 새로운 request Message가 들어왔을때 handleMessage Method가 수행되어 Request Data를 처리한다.<br> 
	 * Handler를 통해 전달Request Data를 처리하기 위해서 생성되는 Handler는 Thread 생성자 내부에서 생성 불가능.<br>
	 *Thread(SSMAMSManager)가 생성되는 시점을 보장할 수 없기 때문에 Handler(SSMAMSManager)를 통해<br> 
	 *Message를 전달하면 수신 Handler(SSMAMSManager mRecvHandler)가 존재하지 않는 경우가 있다. <br>
	 *이같은 Message손실을 막기위해 wait(), notify() Method를 사용하여 mRecvHandler 생성을 기다렸다가<br> 
	 *mRecvHandler가 생성된 이후 Looper.loop()가 수행될 수 있도록 한다. 
	 */
	@Override
	public void run()
	{
		// Looper.prepare must come before the Handler is built, because the Handler binds to this
		// thread's looper. Messages posted to mRecvHandler then run here one at a time.
		Looper.prepare();
		mRecvHandler = new Handler(new Handler.Callback(){
			public boolean handleMessage(Message msg) {
				try {
					// Every message waits 100 ms before it is handled. An interrupt during the
					// wait is reported as a common error with EXCEPTION_ERROR_INTERRUPT.
					Thread.sleep(100);
					switch(msg.what)
					{
						case SSMAMSID.MESSAGE_REQUEST_AMS_THREAD_DESTROY:
							if (ServerGlobal.mIsThreadDebug)
								SSMUtil.print("thread-debug", "destory thread : " + getName());
							// Quitting makes Looper.loop return, which ends run() and the thread.
							// Messages still queued are discarded and get no reply.
							Looper.myLooper().quit();
							break;	
						case SSMAMSID.MESSAGE_REQUEST_INSTALL_APPLICATION:
							// msg.obj must be an SSMUpdateInfo. Any other type throws
							// ClassCastException, which the general catch reports as a common
							// error.
							requestDownloadApplication((SSMUpdateInfo)msg.obj,"vass","FTP_PASSWORD_PLACEHOLDER");
							break;
							
						// APK 다운로드 성공
						case SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_SUCCESS:
							SSMUtil.print("server-module", "[AMS]application download success");
							// msg.obj is taken as the downloaded APK path. The install uses the
							// mCurrent fields that were set when the download began.
							installApplication((String)msg.obj);
							break;
							
						// APK 다운로드 상태
						case SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_STATUS:
							SSMUtil.print("server-module", "[AMS]application status");
							// A status message only clears the key; the sender gets no reply.
							mCurrentAppKey = null;
							break;	
							
						// APK 다운로드 실패
						case SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR:
							SSMUtil.print("server-module", "[AMS]application download failed : " + msg.obj);
							// The failure detail in msg.obj is passed through unchanged as the
							// install error payload.
							sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, msg.obj);
							mCurrentAppKey = null;										
							break;
						// 사용자에 의한 다운로드 중지
						case SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_INTERRUPTED_OK:
							SSMUtil.print("server-module", "[AMS]Stop download by user");
							// A user stop uses the same install error id as a failure, so a
							// receiver can tell the two apart only by msg.obj.
							sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, msg.obj);
							mCurrentAppKey = null;										
							break;
						// 저장 공간 부족
						case SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE:
							SSMUtil.print("server-module", "[AMS]Not enough space");
							sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_NOT_ENOUGH_SPACE, null);
							mCurrentAppKey = null;										
							break;	
						case SSMAMSID.MESSAGE_REQUEST_UNINSTALL_APPLICATION:
							requestUninstallApplication((SSMDeleteInput)msg.obj);
							break;	
							
						default :
							// Any id not listed above, including stray replies, is answered with
							// AMS_ERROR_UNSUPPORTED_REQUEST_MESSAGE.
							sendMessage(SSMAMSID.MESSAGE_RESPONSE_AMS_COMMON_ERROR, SSMAMSException.AMS_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
							mCurrentAppKey = null;
							break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(SSMAMSID.MESSAGE_RESPONSE_AMS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				}
				catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(SSMAMSID.MESSAGE_RESPONSE_AMS_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}			
				// Returning false lets Handler.handleMessage run as well. This Handler does not
				// override it, so nothing more happens.
				return false;
			}
		});
		// Signals only when getManagerHandler is already waiting. A caller that arrives later
		// finds mRecvHandler set and skips the wait.
		if( mIsWait ) {
    		synchronized(this) {
    			notify(); 
    			mIsWait = false;
     		}
    	}
		// Blocks here, dispatching messages, until the destroy message quits the looper.
		Looper.loop();
	}

	private void requestDownloadApplication(SSMUpdateInfo updateInfo, String id, String pw)
	{
		// A null payload is answered with AMS_ERROR_INVALID_INPUT_PARAMETER, and nothing is
		// downloaded.
		if( updateInfo == null ) {
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, SSMAMSException.AMS_ERROR_INVALID_INPUT_PARAMETER);
			return;
		}
		
		// Clears the previous request's key and title before downloadApkByHttp records the new
		// ones.
		mCurrentAppKey = null;
		mCurrentTitle = null;
		
		// Results of the download arrive later as messages on mRecvHandler, not as a return value.
		downloadApkByHttp(updateInfo);

	}


	/**
	 * Downloads the APK with a separate SSMFTPClient thread and hands it mRecvHandler as its reply
	 * target.
	 */
	private void downloadApkByFtp(SSMUpdateInfo updateInfo, String id, String pw)
	{
		try {
						
			// Throws SSMAMSException if the folder cannot be made; the first catch then reports
			// that exception's own error code.
			String localFilePath = createLocalDirectory(); 
			SSMFTPClient ftpClient = new SSMFTPClient(mRecvHandler);

			// Engine Start 
			ftpClient.start();
			
			// 요청 본문
			if( ftpClient.getManagerHandler() != null )
			{
				Message message = ftpClient.getManagerHandler().obtainMessage();
				message.what = SSMFTPID.MESSAGE_REQUEST_DOWNLOAD_FILE;

				SSMFTPInput qFTPInput = new SSMFTPInput();
				qFTPInput.eRequestType    = SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_AMS_APPLICATION;
				qFTPInput.nConnectionTimeout = SSMAMSData.AMS_DEFAULT_FTP_CONNECTION_TIMEOUT;
				qFTPInput.ipAddress      = updateInfo.cdnUrl;
				// 21 is the standard FTP control port.
				qFTPInput.nPortNumber    = 21;
				qFTPInput.remoteFilePath = updateInfo.ftpFilePath;
				qFTPInput.loginId        = id;
				qFTPInput.password       = pw;
				// localFilePath already ends with a slash, so the file name is appended directly.
				qFTPInput.localFileName  = localFilePath + "ams_local_file.apk";
				 
				// Recorded only when a request is about to go out, so that installApplication can
				// label the result.
				mCurrentAppKey = updateInfo.vassId; 
				mCurrentAppVersion = updateInfo.version; 
				mCurrentTitle = updateInfo.title;
				
				message.obj = qFTPInput;
				ftpClient.getManagerHandler().sendMessage(message);
			}

			ftpClient.destroy();

		} catch (SSMAMSException e) {
			LogUtil.error(LOGD, "requestDownloadApplication() SSMAMSException : " + e);
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, e.getError());			
		} catch (Exception e) {
			LogUtil.error(LOGD, "requestDownloadApplication() Exception : " + e);
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}


	private void downloadApkByHttp(SSMUpdateInfo updateInfo)
	{
		try {
			
			// Set before the download starts, so the success message handled later finds this
			// app's key, version and title.
			mCurrentAppKey = updateInfo.vassId; 
			mCurrentAppVersion = updateInfo.version; 
			mCurrentTitle = updateInfo.title;
			 

			// Every download uses the same file name in the AMS folder. For example, a root of
			// /data/ams gives /data/ams/ams_local_file.apk.
			String localFilePath = createLocalDirectory() + "ams_local_file.apk"; 
			// Receives this thread's handler so that its results come back through the switch in
			// run().
			AppApkDownloader apkDownloder = new AppApkDownloader(mRecvHandler);
			apkDownloder.startApkDownload(updateInfo.fileDownloadPath,localFilePath);
		} catch (SSMAMSException e) {
			LogUtil.error(LOGD, "requestDownloadApplication() SSMAMSException : " + e);
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "requestDownloadApplication() Exception : " + e);
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}
	
	
	private void requestUninstallApplication(SSMDeleteInput deleteInput)
	{
	
		// A null payload is answered with AMS_ERROR_INVALID_INPUT_PARAMETER.
		if( deleteInput == null )
		{
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR, SSMAMSException.AMS_ERROR_INVALID_INPUT_PARAMETER);
			return;
		}
		
		// Cleared first, then refilled from deleteInput, so the uninstall callback logs this
		// request's key.
		mCurrentAppKey = null;
		mCurrentTitle = null;
		mCurrentAppVersion = null;
		
		try {
			mCurrentAppKey = deleteInput.vassId; 
			mCurrentAppVersion = deleteInput.version; 
			mCurrentTitle = deleteInput.title;

			// TextUtils.isEmpty treats null and "" alike, so both get
			// EXCEPTION_ERROR_PACKAGENAME_IS_NULL.
			if(!TextUtils.isEmpty(deleteInput.packageName))
			{
				unInstallApplication(deleteInput.packageName);
			}else
			{
				sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR, SSMErrorCode.EXCEPTION_ERROR_PACKAGENAME_IS_NULL);
			}

		} catch (Exception e) {
			LogUtil.error(LOGD, "requestUninstallApplication() Exception : " + e);
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	
	private void sendMessage(int errorid, Object obj)
	{
		// With no target handler the reply is only logged and is lost.
		if( mSendHandler != null )
		{
			// The Message is delivered on the sender handler's own thread, not on this one.
			Message message = mSendHandler.obtainMessage();
			message.what = errorid;
			message.obj = obj;
			mSendHandler.sendMessage(message);
		} else {
			SSMUtil.print("server-module", "[AMS] mSendHandler is null");
		}
			
		
	}

	/**
	 * 신규 APK파일에 대한 설치과정을 처리하는 Method이다.<br>
	 * @param localFilePath 설치후 삭제할 APK파일 Path<br>
	 */

	private void installApplication(String localFilePath)
	{
		// Install Result Info를 담고있는 object
		final SSMAMSInstallInfo installInfo   = new SSMAMSInstallInfo();
		
		// 설치 처리후 DB관련 정보 처리시 사용되는 data
		installInfo.title = mCurrentTitle;
		// The key and title come from the request that started the download, and are read when the
		// success message arrives.
		installInfo.vassId = mCurrentAppKey;
			
			
		SSMUtil.print("server-module", "[AMS]Start install : " + mCurrentTitle  + " / " + mCurrentAppKey);
		
		try {	
			// 신규 가능설치나 삭제된 경우 판단

			installInfo.isFirstInstall = checkFirstDown(mCurrentAppKey);



			// The callback is set before installPackage, so it is in place when a result is
			// reported.
			ApplicationManager appManager = new ApplicationManager(ServerGlobal.getContext());
			appManager.setmOnInstalledPackaged(new ApplicationManager.IOnInstalledPackaged() {	
				@Override
				public void onInstalledPackage(String packagename, int returnCode) {
					
					installInfo.packageName = packagename;
					
					// Return code 0 sends INSTALL_APPLICATION_OK with installInfo, 6 sends
					// NOT_ENOUGH_SPACE with no payload, and any other code sends
					// INSTALL_APPLICATION_ERROR with installInfo.
					if( returnCode == 0 )
					{
						SSMUtil.print("server-module", "[AMS]Install success : " + packagename + ", key : "  + mCurrentAppKey + ", version : "   + mCurrentAppVersion);
						sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_OK, installInfo);    // Install Success
					}
					else if( returnCode == 6 )
					{
						SSMUtil.print("server-module", "[AMS]Not enough space : " + packagename + ", (" + returnCode + ")");
						sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_NOT_ENOUGH_SPACE, null);                                // Not enough space
					} else {
						SSMUtil.print("server-module", "[AMS]Install failed : " + packagename + ", (" + returnCode + ")");
						sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, installInfo);    // Install Fail
					}
					
					// The downloaded APK is deleted whatever the result, so a retry has to
					// download it again.
					File installedApk = new File(localFilePath);
					if(installedApk.exists())
					{
						SSMUtil.print("server-module", "[AMS]Delete local file : " + installedApk);
						installedApk.delete();						
					}

					// The version goes back to "0" after every result, while the key and title
					// keep their values.
					mCurrentAppVersion = "0";

				}
			});

			File apkFile = new File(localFilePath);


			// START_INSTALL carries the same installInfo object that the callback later fills with
			// packageName, so a receiver that keeps it sees that change.
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_START_INSTALL, installInfo);
			appManager.installPackage(apkFile); 



		} catch(Exception e) {
			// An exception before or during installPackage is reported as
			// INSTALL_APPLICATION_ERROR with the partly filled installInfo.
			LogUtil.error(LOGD, "installApplication() Exception : " + e );
			SSMUtil.print("server-module", "[AMS]Install failed default exception");
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_INSTALL_APPLICATION_ERROR, installInfo);	// Install Fail
		} 

	}


	/**
	 * 각 어플리캐이션을 UnInstall하는 Method <br>
	 * @param packageName 삭제할 어플리캐이션의 package 이름.<br>
	 */
	private void unInstallApplication(String packageName)
	{
		// No vassId is set here. The reply carries the title and, once the callback runs, the
		// package name.
		final SSMAMSInstallInfo installInfo   = new SSMAMSInstallInfo();
		installInfo.title = mCurrentTitle;
		
		SSMUtil.print("server-module", "[AMS]Start UnInstall : " + mCurrentTitle );
		try {	
			ApplicationManager appManager = new ApplicationManager(ServerGlobal.getContext());
			appManager.setmOnInstalledPackaged(new ApplicationManager.IOnInstalledPackaged() {
				@Override
				public void onInstalledPackage(String packagename, int returnCode) {
					
					installInfo.packageName = packagename;
					
					// Uninstall treats return code 1 as success, whereas install uses 0. Every
					// other code is reported as an uninstall error.
					if( returnCode == 1 )
					{
						SSMUtil.print("server-module", "[AMS]UnInstall success : " + packagename + ", key : "  + mCurrentAppKey );
						sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_OK, installInfo);
					}
					else
					{
						SSMUtil.print("server-module", "[AMS]UnInstall failed : " + packagename + ", (" + returnCode + ")");
						sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR, installInfo);
					}
				}
			});
 
			appManager.uninstallPackage(packageName);
			
		} catch(Exception e) {
			LogUtil.error(LOGD, "unInstallApplication() Exception : " + e );
			SSMUtil.print("server-module", "[AMS]UnInstall failed default exception");
			sendMessage(SSMAMSID.MESSAGE_RESPONSE_UNINSTALL_APPLICATION_ERROR, installInfo);
		} 
	}
	
		
	/**
	 * 설치, FTP Download시 일정한 Root Path에 File이 생성되기 때문에, File을 생성하기 위한 Directory를 생성하는 Method.<br>
	 * @return String 생성된 File가 위치할 Directory Path.<br>
	 * @throws SSMAMSException Directory 생성 에러시 처리를 위한 error <br>
	 */
	private String createLocalDirectory() throws SSMAMSException
	{
		//data root 경로
		StringBuilder strBuf = new StringBuilder();
		// The APK folder root comes from SSMUtil, and the slash added after it lets callers append
		// a file name directly.
		strBuf.append(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_AMS_APK));
		strBuf.append("/");
		

		File dirFile = new File(strBuf.toString());
		
		if( dirFile.exists() == false )
		{
			// mkdirs also creates missing parent folders. A false result becomes
			// AMS_ERROR_FAILED_CREATE_LOCAL_DIRECTORY.
			if (dirFile.mkdirs() == false)
				throw new SSMAMSException(SSMAMSException.AMS_ERROR_FAILED_CREATE_LOCAL_DIRECTORY);
		}
		
		return strBuf.toString();
	}
	
	/**
	 * 설치 기록이 있으나 실제로는 설치되어 있지 않은 어플의 정보를 삭제하는 Method.<br>
	 * @param applicationListInfo 신규 어플이 갱신되어 있는 최종 어플리스트 데이타.<br>
	 */
	public static void syncApplication(SSMApplicationListInfo applicationListInfo) {
		// Every exception is swallowed, so one failing lookup ends the sync quietly and leaves the
		// later items unchecked.
		try {
			SSMDataManager dataMgr = SSMDataManager.getInstance();
			// Package names are read from the root object of the AMS file, under keys of the form
			// KEY_PACKAGE_ plus vass_id.
			JSONObject amsObj = dataMgr.getAMSInstance().getAMSFile().getJSONObject("root");
			
			// Returns without changing anything when the list info or either list is null.
			if(applicationListInfo == null || applicationListInfo.recommendList == null || applicationListInfo.popularList == null)
				return;

			for (SSMApplicationItem item : applicationListInfo.recommendList) {
				if (item != null) {
					String packageName = null;
					
					// For vass_id A1 the lookup key is KEY_PACKAGE_A1. Items with no such key, or
					// with an empty value, are skipped.
					if (amsObj.has("KEY_PACKAGE_" + item.vass_id)) {
						packageName = amsObj.getString("KEY_PACKAGE_" + item.vass_id);
					}					
					
					if (!TextUtils.isEmpty(packageName)) {
						// Only a recorded package that is no longer installed has its stored info
						// deleted; installed ones keep theirs.
						if (!SSMUtil.checkInstalled(packageName)) {							
							dataMgr.deleteApplicationInfo(item.vass_id);
						}
					}
				}
			}
			
			// The popular list gets the same check as the recommended list.
			for (SSMApplicationItem item : applicationListInfo.popularList) {
				if (item != null) {
					String packageName = null;
					
					if (amsObj.has("KEY_PACKAGE_" + item.vass_id)) {
						packageName = amsObj.getString("KEY_PACKAGE_" + item.vass_id);
					}					
					
					if (!TextUtils.isEmpty(packageName)) {
						if (!SSMUtil.checkInstalled(packageName)) {							
							dataMgr.deleteApplicationInfo(item.vass_id);
						}
					}
				}
			}
						
		}
		catch (Exception e){
			// 오류는 무시한다.
		}
				
	}
	
	/**
	 * 최초 다운로드인지 체크하는 Method.<br>
	 * @param vss_id 설치한 어플의 VaSS ID.<br>
	 */
	private boolean checkFirstDown(String vss_id)
	{
		// Starts as false, so a null id, or an id with no matching item, counts as not a first
		// install.
		boolean isFirst = false;
		if( vss_id != null ) {
			// AppKey를 통해 하나의 item정보 획득한다.

			SSMApplicationItem item = TvAppManager.getInstance(STBGlobal.getInstance()).getApplicationItem(vss_id);

			if( item != null) {

				String pkg = item.package_name;
				boolean isExist = SSMUtil.checkInstalled(pkg);

				// True when the item has no package name, its package is not installed, or
				// isPreload equals Y ignoring case. An installed preloaded app therefore still
				// counts as a first install.
				if( TextUtils.isEmpty(pkg) || !isExist || "Y".equalsIgnoreCase(item.isPreload)) {
					isFirst = true;
				}
			}
		} 

		SSMUtil.print("server-module", "[AMS] checkFirstDown isFirst : " + isFirst);

		return isFirst;
	}
}
