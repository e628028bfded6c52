/*
 * Polls a remote service on a timer for a newer menu image version and, when one is found, queues
 * FTP downloads of the full and partial image archives, reporting results to the caller's Handler.
 * The constructor starts an FTP client whose replies arrive on mHandler. createUSSTask builds the
 * local directories and then schedules USSTimerTask. Four status fields act as a gate: a tick
 * starts a new round only when none of them is STATUS_START, and callbacks and FTP replies move
 * them to STATUS_END. Request and response counters decide when checkResult stores the new
 * version, and destroy stops the FTP client and the timer.
 */
package com.evtavik.google.tv.server.poller;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.ftpclient.SSMFTPClient;
import com.evtavik.google.tv.server.ftpclient.SSMFTPInput;
import com.evtavik.google.tv.server.uss.SSMUSSImageInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.xpguss.response.ResponseUSS_001;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import com.evtavik.google.tv.server.config.SSMErrorCode;
import com.evtavik.google.tv.server.ftpclient.SSMFTPID;
import com.evtavik.google.tv.server.manager.SSMUSSID;

public class SSMUSSPoller {

	/* ==========================================================================================
	 * Class Variable
	 * ========================================================================================== */
	private Timer mUSSTimer = null;
	/**
	 * Held so destroyUSSTask can cancel it. A new instance is made for every schedule because
	 * Timer.schedule rejects a TimerTask that has been cancelled.
	 */
	private USSTimerTask mUSSTimerTask = null;
	/**
	 * Receives POLLING_USS_* reports; when null, sendMessage drops every report.
	 */
	private Handler mSendHandler = null;

	/**
	 * EF/EP pairs track the full and partial kinds. STATUS_START blocks the next timer round, and
	 * every finished, skipped or failed request sets its own field to STATUS_END.
	 */
	private SSMPollerData.eSTATUS mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;	// 진행상태
	private SSMPollerData.eSTATUS mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;	// 진행상태

	private SSMPollerData.eSTATUS mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;	// 진행상태
	private SSMPollerData.eSTATUS mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;	// 진행상태

	/**
	 * Download requests go to this client's manager handler, and its replies come back to
	 * mHandler.
	 */
	private SSMFTPClient mFTPClient = null;
	private SSMDataManager mDataMgr = null;

	/**
	 * Raised once for each menu kind that has a path in the server answer, and reset to zero at
	 * the start of every timer round.
	 */
	private int mMenuImageRequestCount = 0;
	/**
	 * Reset only when a thumbnail version message arrives in mHandler, not at timer rounds.
	 */
	private int mThumbImageRequestCount = 0;

	/**
	 * Raised by each SUCCESS reply and compared with the matching request count in checkResult.
	 */
	private int mMenuImageResponseCount = 0;
	private int mThumbImageResponseCount = 0;

	class URLInfo {
		public String userId = null;
		public String password = null;
		public String ipAddress = null;
		public int nPortNumber = 0;
		public String filePath = null;
		public String fileName = null;
	}
	/* ==========================================================================================
	 * Constructor
	 * ========================================================================================== */
	public SSMUSSPoller(Handler _SendHandler) {
		// Instance field initializers run before this body, so mHandler already exists when it is
		// passed to the FTP client. Because it is built with Handler(Callback), the constructing
		// thread must have a Looper.
		mSendHandler = _SendHandler;
		mDataMgr = SSMDataManager.getInstance();
		mFTPClient = new SSMFTPClient(mHandler);
		mFTPClient.start();

		// INIT is not START, so the first timer tick is free to begin a round.
		mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;
		mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;

		mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;
		mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_INIT;
	}

	/* ==========================================================================================
	 * Public Methods
	 * ========================================================================================== */
	public void createUSSTask() {
		// Zero means success. A directory failure is reported at once but does not stop
		// scheduling, and because nError keeps its code, the check after the try sends it again.
		int nError = 0;
		try { 
			// Create the any directory
			nError = createLocalDirectory();
			if(nError != 0)
				sendMessage(SSMPollerData.POLLING_USS_SERVER_ERROR, nError);

			// 작업 등록.
			startUSSTask(30000, 1800000); 
		}
		catch (NumberFormatException ex) {
			ex.printStackTrace();
			nError = SSMErrorCode.EXCEPTION_ERROR_NUMBER_FORMAT;
		}
		catch (SSMPollerException e) {
			e.printStackTrace();
			nError = e.getError();
		}
		catch(Exception e) {
			e.printStackTrace();
			nError = SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
		}

		// A NullPointerException from new File(null), when getLocalDirectory returns null, ends up
		// here as EXCEPTION_ERROR_DEFAULT.
		if(nError != 0)
			sendMessage(SSMPollerData.POLLING_USS_SERVER_ERROR, nError);
	}

	/**
	 * Can be called repeatedly, since each reference is checked and then nulled. Cancelling the
	 * Timer stops future runs but lets a run already in progress finish. Nulling both references
	 * lets startUSSTask build fresh objects.
	 */
	public void destroyUSSTask() {
		if(mUSSTimer != null) {
			mUSSTimer.cancel();
			mUSSTimer.purge();
			mUSSTimer = null;
		}
		if(mUSSTimerTask != null) {
			mUSSTimerTask.cancel();
			mUSSTimerTask = null;
		}
	}

	/**
	 * The FTP client is torn down before the timer. A tick that still runs in between reaches
	 * getMenuImageFile with a null client, lands in its generic catch and reports
	 * EXCEPTION_ERROR_DEFAULT.
	 */
	public void destroy() {
		if(mFTPClient != null) {
			mFTPClient.destroy();
			mFTPClient = null;
		}

		// 작업 중지
		destroyUSSTask();
	}

	/* ==========================================================================================
	 * Private Methods
	 * ========================================================================================== */
	// 작업 등록
	private void startUSSTask(long delay, long period)
			throws SSMPollerException {
		try {
			// Clearing first means a second createUSSTask replaces the schedule instead of adding
			// another timer. An InterruptedException from the sleep falls into the generic catch.
			destroyUSSTask();
			Thread.sleep(10);

			// 등록
			if(mUSSTimerTask == null)
				mUSSTimerTask = new USSTimerTask();

			// destroyUSSTask has just nulled both references, so this branch always runs. schedule
			// with a period runs at a fixed delay: each run is timed from when the previous one
			// actually ran.
			if(mUSSTimer == null) {
				mUSSTimer = new Timer();
				mUSSTimer.schedule(mUSSTimerTask, delay, period);
				SSMUtil.print("server-module", "[USS]USSPoller timer : " + delay + ":" + period);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_ILLEGAL_ARGUMENT);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_ILLEGALSTATE);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	// USS에서 상태 정보 가져옴.
	private void getUSSImageInfo() { 
		// 이전 버전 정보
		final String buffVersion = mDataMgr.getXPGInstance()
				.getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION);

		// buffVersion is read before the asynchronous request, so the reply is compared with the
		// version stored at request time.
		IFRequestManager.getInstance().requestUSS(new IFRequestCallBack() {

			@Override
			public void onServerSuccess(BaseResponseDto baseResponseDto) {
				if(baseResponseDto instanceof ResponseUSS_001) {
					ResponseUSS_001 uss = (ResponseUSS_001) baseResponseDto;
					// Downloads only when the menu list is non-empty and the version differs from
					// buffVersion, ignoring case. Otherwise both menu statuses are ended so the
					// next tick can start a new round.
					if (!AndroidUtil.isListEmpty(uss.menus) && !uss.version.equalsIgnoreCase(buffVersion)) {
						String nm_zip = "";
						String ftpPartPath = null;
						String cmd;
						String ftpFullPath = null;
						boolean bExistCMD1 = false; // 1: 전체 메뉴
						boolean bExistCMD2 = false; // 2: 부분 메뉴

						// When several entries share a cmd, the last one wins, and cmd values
						// other than "1" and "2" are ignored. For example, entries [cmd 1 a.zip,
						// cmd 2 b.zip, cmd 1 c.zip] give full path c.zip, part path b.zip and a
						// request count of 2.
						for(int i=0; i < uss.menus.size(); i++) {
							nm_zip = uss.menus.get(i).nm_zip;
							cmd = uss.menus.get(i).cmd;
							if("1".equalsIgnoreCase(cmd)) {	// Full
								bExistCMD1 = true;
								ftpFullPath = nm_zip;
							} else if("2".equalsIgnoreCase(cmd)) {	// Part
								bExistCMD2 = true;
								ftpPartPath = nm_zip;
							}
						}

						// Only the kinds actually present are counted, so checkResult waits for
						// exactly that many successes. With only cmd "1", one full success is
						// enough to store the version.
						if(bExistCMD1)
							mMenuImageRequestCount ++;

						if(bExistCMD2)
							mMenuImageRequestCount ++;

						// Both kinds are always requested. A kind whose path stayed null is ended
						// at once inside getMenuImageFile, so it cannot hold the gate in
						// STATUS_START.
						getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU, uss.version, ftpFullPath);
						getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU, uss.version, ftpPartPath);

						SSMUtil.print("server-module", "[USS]SERVER menu image ok");
					} else {
						SSMUtil.print("server-module", "[USS]Menu image version equal : do not anything!!!" + " ("+ buffVersion + ", " + uss.version+")");

						mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
						mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					}

				} else {
					mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				}
			}

			@Override
			public void onServerFailure(BaseResponseDto baseResponseDto, boolean isNetworkError, boolean isRequestCancel,
					Throwable throwable) {
				// A failed request ends both menu kinds and leaves the counters unchanged; the
				// next tick retries.
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
			}
		});
	}

	//FTP
	private void getMenuImageFile(SSMEnumData.eREQUEST_TYPE eRequestType, String imgVersion, String filePath) {
		// Each branch first ends its own status and returns when the version or path is missing.
		// It then parses the URL, builds the local file name from that kind's directory plus the
		// URL's file name, and skips the download when imgVersion already equals the stored
		// version. The menu kinds compare against the menu key and the thumbnail kinds against the
		// thumbnail key. A request that gets through leaves the status at STATUS_START until
		// mHandler receives a reply.
		try {
			String remoteUrl = null;
			String localFileName = "";
			// Menu kinds keep this value; the thumbnail branches change it to "thumb_image".
			String rootFolderName = "menu_image";
			URLInfo url = null;

			if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU) { 
				if(imgVersion == null || filePath == null) {
					mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					SSMUtil.print("server-module", "[USS]Not exist full menu image information : stop process");
					return;
				}
				remoteUrl = filePath;

				url = getFileName(remoteUrl);
				localFileName = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_FULL_MENU) + url.fileName;

				// 이전 값과 같은 것이 없는지 확인
				if(imgVersion.equalsIgnoreCase(mDataMgr.getXPGInstance().getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION))) {
					SSMUtil.print("server-module", "[USS]Full menu image version equal : do not anything!!!");
					mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					return;
				} 
			} else if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU) {
				if(imgVersion == null || filePath == null) {
					mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					SSMUtil.print("server-module", "[USS]Not exist partial menu image information : stop process");
					return;
				}
				remoteUrl = filePath;

				url = getFileName(remoteUrl);
				localFileName = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_MENU) + url.fileName;

				// 이전 값과 같은 것이 없는지 확인
				if(imgVersion.equalsIgnoreCase(mDataMgr.getXPGInstance().getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION))) {
					SSMUtil.print("server-module", "[USS]Partial menu image version equal : do not anything!!!");
					mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					return;
				}
			} else if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_THUMBNAIL) {
				if(imgVersion == null || filePath == null) {
					mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					SSMUtil.print("server-module", "[USS]Not exist full thumb-nail image information : stop process");
					return;
				}
				remoteUrl = filePath;
				rootFolderName = "thumb_image";

				url = getFileName(remoteUrl);
				localFileName = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_FULL_THUMB) + url.fileName;

				// 이전 값과 같은 것이 없는지 확인
				if(imgVersion.equalsIgnoreCase(mDataMgr.getXPGInstance().getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION))) {
					SSMUtil.print("server-module", "[USS]Full thumb-nail image version equal : do not anything!!!");
					mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					return;
				}
			} else {	// REQUEST_TYPE_PARTIAL_THUMBNAIL
				// This final else handles every request type not matched above, including a null
				// one, as the partial thumbnail kind.
				if(imgVersion == null || filePath == null) {
					mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					SSMUtil.print("server-module", "[USS]Not exist partial thumb-nail image information : stop process");
					return;
				}
				remoteUrl = filePath;
				rootFolderName = "thumb_image";

				url = getFileName(remoteUrl);
				localFileName = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_THUMB) + url.fileName;

				// 이전 값과 같은 것이 없는지 확인
				if(imgVersion.equalsIgnoreCase(mDataMgr.getXPGInstance().getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION))) {
					SSMUtil.print("server-module", "[USS]Partial thumb-nail image version equal : do not anything!!!");
					mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
					return;
				}
			}

			// When the FTP client has no manager handler, no request is sent and the kind's status
			// is left as it was.
			if(mFTPClient.getManagerHandler() != null) {
				Message msg = mFTPClient.getManagerHandler().obtainMessage();
				msg.what = SSMFTPID.MESSAGE_REQUEST_DOWNLOAD_FILE;

				// All connection details come from the parsed URL. Port -1 has already been
				// replaced by the scheme's default port.
				SSMFTPInput data = new SSMFTPInput();
				data.eRequestType = eRequestType;
				data.nConnectionTimeout = SSMPollerData.DEFAULT_USS_FTP_CONNECTION_TIMEOUT;
				data.ipAddress = url.ipAddress;
				data.nPortNumber = url.nPortNumber;
				data.loginId = url.userId;
				data.password = url.password;
				data.localFileName = localFileName; 
				data.remoteFileName  = url.fileName;
				data.remoteFilePath = url.filePath;
				// The temp, home and rename-temp directories are passed along, and only the FTP
				// client decides how they are used.
				data.savedFilePath = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_TEMP);
				data.homeFilePath = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_HOME);
				data.tempFilePath = getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_RENAME_TEMP_PATH);
				// imageVersion travels with the request, and the SUCCESS reply's msg.obj is later
				// cast to String and stored as the version.
				data.rootFolderName = rootFolderName;
				data.imageVersion = imgVersion;

				msg.obj = data;
				mFTPClient.getManagerHandler().sendMessage(msg);
				// 접속 계정 정보는 로그에 남기지 않음
				SSMUtil.print("server-module", "[USS]File download from " + url.ipAddress + ":" + url.nPortNumber + "/" + url.filePath);
			}

		} catch(SSMPollerException e) {
			// A URL that getFileName rejects ends only this kind and reports its error code, so a
			// failure in one kind leaves the other running.
			e.printStackTrace();
			endStatus(eRequestType);
			sendMessage(SSMPollerData.POLLING_USS_FILE_PROCESS_ERROR, e.getError());
		} catch(Exception e) {
			e.printStackTrace();
			endStatus(eRequestType);
			sendMessage(SSMPollerData.POLLING_USS_FILE_PROCESS_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * Types outside the first three branches fall to the partial thumbnail field, the same as the
	 * final else in getMenuImageFile.
	 */
	private void endStatus(SSMEnumData.eREQUEST_TYPE eRequestType) {
		if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU)
			mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
		else if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU)
			mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
		else if(eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_THUMBNAIL)
			mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
		else
			mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
	}

	/**
	 * obj is an autoboxed Integer error code for error reports and null for the download OK
	 * reports.
	 */
	private void sendMessage(int id, Object obj) {
		if(mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = id;
			msg.obj = obj;
			mSendHandler.sendMessage(msg);
		}
	}

	/**
	 * Appends a fixed suffix to the EPG root path. Returns null for an unlisted path type or when
	 * the root lookup throws. Only the rename-temp path lacks a trailing slash, and HOME returns
	 * the root followed by "/".
	 */
	private String getLocalDirectory(SSMPollerData.eFILE_PATH ePath) {
		StringBuilder sbDir = new StringBuilder();

		try {
			sbDir.append(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_EPG)); 

			if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_HOME) {
				sbDir.append("/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_TEMP) {
				sbDir.append("/epg_temp2/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_FULL_MENU) {	
				sbDir.append("/tar2/fullMenuImage/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_MENU) {	
				sbDir.append("/tar2/partialMenuImage/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_FULL_THUMB) {	
				sbDir.append("/tar2/fullThumbnailImage/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_THUMB) {	
				sbDir.append("/tar2/partialThumbnailImage/");
			} else if(ePath == SSMPollerData.eFILE_PATH.FILE_PATH_RENAME_TEMP_PATH) {	
				sbDir.append("/epg_backup");
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return sbDir.toString();
	}

	/**
	 * Uses java.net.URL, so an unknown scheme raises MalformedURLException. The user info must
	 * split on ":" into exactly two tokens; StringTokenizer skips empty tokens, so "id:" yields
	 * one token and "id:p:w" yields three, and both are rejected. A URL without user info gives a
	 * null to StringTokenizer and lands in the generic catch.
	 */
	private URLInfo getFileName(String _FileName) throws SSMPollerException {
		URLInfo url = new URLInfo();

		try {
			URL listURL = new URL(_FileName);
			StringTokenizer token = new StringTokenizer(listURL.getUserInfo(), ":");
			ArrayList<String> list = new ArrayList<String>();

			if(token.countTokens() != 2) {
				throw new SSMPollerException(SSMPollerException.POLLER_ERROR_INVALID_XPG_IMAGE_SERVER_URL);
			}

			while(token.hasMoreTokens()) {
				list.add(token.nextToken());
			}

			url.userId = list.get(0);
			url.password = list.get(1);
			url.ipAddress = listURL.getHost();
			url.nPortNumber = listURL.getPort() != -1 ? listURL.getPort() : listURL.getDefaultPort();
			// In that example getFile is "/pub/img/a.zip". It becomes filePath "pub/img/a.zip"
			// after the leading slash is removed, and fileName "a.zip". A URL with no path gives
			// an empty string, so the charAt check throws and the generic catch handles it.
			url.filePath = listURL.getFile();
			url.fileName = listURL.getFile().substring(listURL.getFile().lastIndexOf('/') + 1);

			// filePath에 slash(/)가 맨 처음에 붙어서 처리
			if(url.filePath.charAt(0) == '/') {
				url.filePath = listURL.getFile().substring(1);
			}

			return url;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_MALFORMED_URL);
		}catch(Exception e) {
			e.printStackTrace();
			throw new SSMPollerException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * Creates home, temp and the four image directories in that order and returns the first
	 * failure code, or 0 when all exist or were made. The rename-temp path is not created here.
	 */
	private int createLocalDirectory() {
		// Home path
		File file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_HOME));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}
		// temp path
		file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_TEMP));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}
		// Full Menu image
		file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_FULL_MENU));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}
		// partial Menu image
		file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_MENU));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}
		// Full Thumb-nail image
		file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_FULL_THUMB));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}
		// Partial thumb-nail image
		file = new File(getLocalDirectory(SSMPollerData.eFILE_PATH.FILE_PATH_PARTIAL_THUMB));

		if(!file.exists()) {
			if(!file.mkdirs()) {
				return SSMPollerException.POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY;
			}
		}

		return 0;
	}

	/* ==========================================================================================
	 * Inner Classes
	 * ========================================================================================== */
	private class USSTimerTask extends TimerTask {
		/* ==========================================================================================
		 * Implements
		 * ========================================================================================== */
		@Override
		public void run() {

			// Runs on the Timer's own thread, while the callbacks and mHandler may update the same
			// status fields from other threads.
			SSMUtil.print("server-module", "USSTimerTask | mEFMenuImageStatus : " + mEFMenuImageStatus + " | mEPMenuImageStatus : " + mEPMenuImageStatus);

			// If any kind is still STATUS_START, the tick only logs and the round in progress is
			// left alone.
			if(mEFMenuImageStatus == SSMPollerData.eSTATUS.STATUS_START || mEPMenuImageStatus == SSMPollerData.eSTATUS.STATUS_START ||
					mEFThumbnailImageStatus == SSMPollerData.eSTATUS.STATUS_START || mEPThumbnailImageStatus == SSMPollerData.eSTATUS.STATUS_START) {
				SSMUtil.print("server-module", "[USS]Downloading..........");
			} else {
				SSMUtil.print("server-module", "[USS]Get menu image file");

				// Menu statuses are marked before the request, and the counters are reset, because
				// the callback may increment them as soon as the reply arrives.
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_START;
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_START;

				mMenuImageRequestCount = 0;
				mMenuImageResponseCount = 0;

				getUSSImageInfo();

				// A timer round starts only the menu flow. The thumbnail statuses are ended here
				// because thumbnail downloads begin only from the thumbnail version message in
				// mHandler.
				mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
			}
		}
	}

	/**
	 * Receives FTP replies and USS version messages on the Looper of the thread that built the
	 * poller. Returning false lets Handler.handleMessage run as well, and this Handler does not
	 * override it.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_SUCCESS:
				SSMUtil.print("server-module", "[USS]Full menu image saved success");
				// A success counts the response, ends the kind, may store the version carried in
				// msg.obj, and then reports OK to the caller.
				mMenuImageResponseCount ++;
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;

				checkResult(mMenuImageRequestCount, mMenuImageResponseCount, SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION, (String)msg.obj);

				sendMessage(SSMPollerData.POLLING_USS_FULL_MENU_IMAGE_DOWNLOAD_OK, null);
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_STATUS:
				SSMUtil.print("server-module", "[USS]Full menu image write start");
				break;
			// An error ends the kind without counting a response. With two requested kinds, one
			// success and one error leave 1 of 2, so the version is not stored this round.
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_ERROR:
				SSMUtil.print("server-module", "[USS]Full menu image saved failed : " + msg.obj);
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_SUCCESS:
				SSMUtil.print("server-module", "[USS]Partial menu image saved success");
				mMenuImageResponseCount ++;
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;

				checkResult(mMenuImageRequestCount, mMenuImageResponseCount, SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION, (String)msg.obj);

				sendMessage(SSMPollerData.POLLING_USS_PARTIAL_MENU_IMAGE_DOWNLOAD_OK, null);
				break;
			// STATUS replies only log progress and change no state.
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_STATUS:
				SSMUtil.print("server-module", "[USS]Partial menu image write start");
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_ERROR:
				SSMUtil.print("server-module", "[USS]Partial menu image saved failed : " + msg.obj);
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_SUCCESS:
				SSMUtil.print("server-module", "[USS]Full thumb-nail image saved success");
				mThumbImageResponseCount ++;
				mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;

				checkResult(mThumbImageRequestCount, mThumbImageResponseCount, SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION, (String)msg.obj);

				sendMessage(SSMPollerData.POLLING_USS_FULL_THUMBNAIL_IMAGE_DOWNLOAD_OK, null);
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_STATUS:
				SSMUtil.print("server-module", "[USS]Full thumbnail image write start");
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_ERROR:
				SSMUtil.print("server-module", "[USS]Full thumb-nail image saved failed : " + msg.obj);
				mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_SUCCESS:
				SSMUtil.print("server-module", "[USS]Partial thumb-nail image saved success");
				mThumbImageResponseCount ++;
				mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;

				checkResult(mThumbImageRequestCount, mThumbImageResponseCount, SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_THUMBNAIL_IMAGE_VERSION, (String)msg.obj);

				sendMessage(SSMPollerData.POLLING_USS_PARTIAL_THUMBNAIL_IMAGE_DOWNLOAD_OK, null);
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_STATUS:
				SSMUtil.print("server-module", "[USS]Partial thumbnail image write start");
				break;
			case SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_ERROR:
				SSMUtil.print("server-module", "[USS]Partial thumb-nail image saved failed : " + msg.obj);
				mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			// Menu version info may also arrive as a message. The request count is added to
			// without a reset here; it is reset only at each timer round.
			case SSMUSSID.MESSAGE_RESPONSE_MENU_IMAGE_VERSION_OK:

				SSMUSSImageInfo obj = (SSMUSSImageInfo)msg.obj;

				if(obj.isExistFull)
					mMenuImageRequestCount ++;

				if(obj.isExistPartial)
					mMenuImageRequestCount ++;

				getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU, obj.imageVersion, obj.ftpFullPath);
				getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU, obj.imageVersion, obj.ftpPartialPath);

				SSMUtil.print("server-module", "[USS]SERVER menu image ok");
				break;
			case SSMUSSID.MESSAGE_RESPONSE_MENU_IMAGE_VERSION_SERVER_ERROR:
				obj = (SSMUSSImageInfo)msg.obj;

				SSMUtil.print("server-module", "[USS]SERVER menu image server error : " + obj.result + "(" + obj.reason + ")");
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMUSSID.MESSAGE_RESPONSE_MENU_IMAGE_VERSION_DEVICE_ERROR:
				SSMUtil.print("server-module", "[USS]SERVER menu image device error : " + msg.obj);
				mEFMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPMenuImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMUSSID.MESSAGE_RESPONSE_THUMBNAIL_IMAGE_VERSION_OK:

				obj = (SSMUSSImageInfo)msg.obj;

				// Thumbnail counters are reset on each thumbnail version message because no timer
				// round resets them.
				mThumbImageRequestCount = 0;
				mThumbImageResponseCount = 0;

				if(obj.isExistFull)
					mThumbImageRequestCount ++;

				if(obj.isExistPartial)
					mThumbImageRequestCount ++;

				getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_THUMBNAIL, obj.imageVersion, obj.ftpFullPath);
				getMenuImageFile(SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_THUMBNAIL, obj.imageVersion, obj.ftpPartialPath);

				SSMUtil.print("server-module", "[USS]SERVER Thumb-nail image ok");
				break;
			case SSMUSSID.MESSAGE_RESPONSE_THUMBNAIL_IMAGE_VERSION_SERVER_ERROR:
				obj = (SSMUSSImageInfo)msg.obj;

				SSMUtil.print("server-module", "[USS]SERVER Thumb-nail image server error : " + obj.result + "(" + obj.reason + ")");
				mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			case SSMUSSID.MESSAGE_RESPONSE_THUMBANIL_IMAGE_VERSION_DEVICE_ERROR:
				SSMUtil.print("server-module", "[USS]SERVER Thumb-nail image device error : " + msg.obj);
				mEFThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				mEPThumbnailImageStatus = SSMPollerData.eSTATUS.STATUS_END;
				break;
			// Unlisted message codes only log and leave every status unchanged.
			default:
				SSMUtil.print("server-module", "[USS]Unknown error");
				break;
			}

			return false;
		}
	}); 

	/**
	 * Stores the version once responses reach the number of requests, and never when either count
	 * is zero. With two requests, the first success (1 of 2) stores nothing and the second (2 of
	 * 2) stores the value from that last reply. Any further success re-stores its own value.
	 */
	private void checkResult(int _req, int _res, SSMSharedPrefData.eXPG_KEY_TYPE _type, String _value) {
		if(_req!=0 && _res!=0 && _req <= _res) {	// 요청한 파일을 모두 받았으면
			mDataMgr.getXPGInstance().setVersion(_type, _value);
			SSMUtil.print("server-module", "[USS]menu image version saved success!!! : " + _value + ", count : (" + _req + ", " + _res+")");
		}
	}
}
