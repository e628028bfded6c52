/*
 * A worker thread runs its own Looper and serves MeTV requests: bookmarks, VOD watch history, kid
 * safe mode and kid settings, collection VOD and monthly menu lists, set-top box nicknames and
 * comments. Each request arrives as a Message whose what code picks a handler, and each handler
 * calls the matching server-side manager and posts the outcome to the UI handler. Callers start
 * the thread, fetch the receive handler through getManagerHandler, post requests to it and finally
 * call destroy. Results are mapped the same way throughout: a null result is a device error,
 * result "0000" is OK, any other result is a server error, and exceptions become device errors.
 * Bookmark changes also update the MeTVSharedPref cache, and the two menu-list handlers fall back
 * to copies held in memory when the server call fails.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.MeTVSharedPref;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMBookmarkInfo;
import com.evtavik.google.tv.server.metv.SSMBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMBookmarkManager;
import com.evtavik.google.tv.server.metv.SSMCollectionVODInfo;
import com.evtavik.google.tv.server.metv.SSMCollectionVODsInput;
import com.evtavik.google.tv.server.metv.SSMCommentListInfo;
import com.evtavik.google.tv.server.metv.SSMCommentListInput;
import com.evtavik.google.tv.server.metv.SSMCommentManager;
import com.evtavik.google.tv.server.metv.SSMCommentRatioInfo;
import com.evtavik.google.tv.server.metv.SSMCommentRatioInput;
import com.evtavik.google.tv.server.metv.SSMDelBookmarkInput;
import com.evtavik.google.tv.server.metv.SSMGetCommentYnInfo;
import com.evtavik.google.tv.server.metv.SSMGetCommentYnInput;
import com.evtavik.google.tv.server.metv.SSMGetKidSafeModeInfo;
import com.evtavik.google.tv.server.metv.SSMGetKidSettingInfo;
import com.evtavik.google.tv.server.metv.SSMGetKidSettingInput;
import com.evtavik.google.tv.server.metv.SSMMeTVException;
import com.evtavik.google.tv.server.metv.SSMMeTVResultInfo;
import com.evtavik.google.tv.server.metv.SSMMenuEditManager;
import com.evtavik.google.tv.server.metv.SSMModifyStbNicknameInfo;
import com.evtavik.google.tv.server.metv.SSMMonthlyMenuListInfo;
import com.evtavik.google.tv.server.metv.SSMMonthlyMenuListInput;
import com.evtavik.google.tv.server.metv.SSMNicknameManager;
import com.evtavik.google.tv.server.metv.SSMPostCommentInfo;
import com.evtavik.google.tv.server.metv.SSMPostCommentInput;
import com.evtavik.google.tv.server.metv.SSMPurchaseManager;
import com.evtavik.google.tv.server.metv.SSMSelectedCommentInfo;
import com.evtavik.google.tv.server.metv.SSMSelectedCommentInput;
import com.evtavik.google.tv.server.metv.SSMSetKidSafeModeInfo;
import com.evtavik.google.tv.server.metv.SSMSetKidSafeModeInput;
import com.evtavik.google.tv.server.metv.SSMSetKidSettingInfo;
import com.evtavik.google.tv.server.metv.SSMSetKidSettingInput;
import com.evtavik.google.tv.server.metv.SSMStbNicknameInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchInfo;
import com.evtavik.google.tv.server.metv.SSMVODWatchInput;
import com.evtavik.google.tv.server.metv.SSMWatchManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

/**
 * Each instance owns one looper thread, so start must be called before getManagerHandler can
 * return a non-null handler.
 */
public class SSMMeTVManager extends Thread {
	/**
	 * Tag passed to LogUtil for every error this class logs.
	 */
	public final static String LOGD = "SSMMeTVManager";

	/**
	 * Created on this thread inside run and null until then; getManagerHandler and destroy read it
	 * from caller threads.
	 */
	private Handler mRecvHandler = null;
	/**
	 * Destination of every reply; setUIHandler can replace it, and while it is null replies are
	 * only logged and then dropped.
	 */
	private Handler mSendHandler = null;
	/**
	 * Raised by a caller that is waiting in getManagerHandler, so that run knows it must notify
	 * once the handler exists.
	 */
	private boolean mIsWait = false;
	/**
	 * Shared singleton, used here only to read the STB ID.
	 */
	private SSMDataManager mDataMgr = null;
	/**
	 * Shared bookmark cache, written after each successful add, delete or full-list load.
	 */
	private MeTVSharedPref mBookmarkSP = null;
	/**
	 * Read once at construction and possibly null at that point; the message callback fetches it
	 * again before each request while it is still null.
	 */
	private String mStbId = null;
	/**
	 * Same retry rule as the STB ID; the collection VOD request does not use this field and reads
	 * a fresh hash ID instead.
	 */
	private String mHashId = null;

	/**
	 * Both IDs are captured here on the caller's thread. In thread-debug mode the name gets a
	 * millisecond timestamp suffix, so several instances built from the same base name can be told
	 * apart in logs.
	 */
	public SSMMeTVManager(Handler handler, String threadName) {
		mSendHandler = handler;
		mDataMgr = SSMDataManager.getInstance();
		mBookmarkSP = MeTVSharedPref.getInstance();

		if (ServerGlobal.mIsThreadDebug) {
			setName(threadName + String.valueOf(System.currentTimeMillis()));
		}
		mStbId = mDataMgr.getSTBId(false);
		mHashId = STBAPIManager.getInstance().getHashId();
	}

	/**
	 * When run has not yet created the handler, the caller sets mIsWait and waits on this object's
	 * monitor until run calls notify or 1000 ms pass. The result can therefore still be null if
	 * the looper was not ready in time. An interruption is logged and whatever value is current is
	 * returned.
	 */
	public Handler getManagerHandler() {
		try {
			if (mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					wait(1000);
				}
			}
		} catch (InterruptedException e) {
			LogUtil.error(LOGD, "getManagerHandler() InterruptedException : " + e);
		}

		return mRecvHandler;
	}

	/**
	 * Only later replies are affected, because sendMessage reads the field each time it sends.
	 */
	public void setUIHandler(Handler sendHandler) {
		mSendHandler = sendHandler;
	}

	@Override
	public synchronized void start() {
		if (ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : " + getName());
		}

		super.start();
	}

	/**
	 * The thread is not stopped directly. A destroy message is queued instead, so the quit runs on
	 * the looper thread after the requests already queued ahead of it. If no handler can be
	 * obtained, even after the up-to-one-second wait, nothing is sent and only a debug line is
	 * printed.
	 */
	public void destroy() {
		if (mRecvHandler == null) {
			mRecvHandler = getManagerHandler();
		}

		if (mRecvHandler != null) {
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMMeTVID.MESSAGE_REQUEST_METV_THREAD_DESTROY, null));
		}

		if (mRecvHandler == null && ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "mRecvHandler is null " + getName());
		}
	}

	@Override
	public void run() {
		// A Handler created without an explicit looper binds to the current thread's looper, so
		// prepare has to run before the handler below is built.
		Looper.prepare();

		// The callback runs on this thread for one message at a time, in arrival order. A slow
		// server call therefore delays every request queued behind it.
		mRecvHandler = new Handler(message -> {
			try {
				// Every request, including destroy, waits 100 ms first; an interruption here is
				// caught below and reported as the interrupt error code.
				sleep(100);

				// 해시 ID와 STB ID가 없으면 다시 가져온다
				for (int i = 0; i < 3; i++) {
					if (mHashId == null) {
						mHashId = STBAPIManager.getInstance().getHashId();
					}

					if (mStbId == null) {
						mStbId = mDataMgr.getSTBId(false);
					}
				}

				// The what code decides the cast of message.obj. An object of the wrong type
				// throws ClassCastException, which the generic catch turns into a common error
				// with the default code. Both bookmark list codes share one handler.
				switch (message.what) {
					case SSMMeTVID.MESSAGE_REQUEST_BOOKMARK_KEY_LIST:
					case SSMMeTVID.MESSAGE_REQUEST_BOOKMARK_LIST:
						getBookmarkList(message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_ADD_BOOKMARK_LIST:
						addBookmark((SSMMeTVAddBookmarkInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_DEL_BOOKMARK_LIST:
						delBookmark((SSMMeTVDelBookmarkInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_WATCH_LIST:
						getVODWatchList((SSMMeTVWatchListInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_KID_SAFE_MODE_INFO:
						getKidSafeMode((SSMGetKidSafeModeInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_SET_KID_SAFE_MODE_INFO:
						setKidSafeMode((SSMSetKidSafeModeInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_KID_SETTING:
						getKidSetting((SSMGetKidSettingInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_SET_KID_SETTING:
						setKidSetting((SSMSetKidSettingInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_COLLECTION_VOD_LIST:
						getCollectionVODList((SSMCollectionVODInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_FIXED_MONTHLY_MENU_LIST:
						getMonthlyMenuList((SSMMonthlyMenuListInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_SEND_MIGRATION_BOOKMARK:
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_STB_NICKNAME:
						getStbNickNameList((String) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_MODIFY_STB_NICKNAME:
						modifyStbNickNameList((String) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_COMMENT_LIST:
						getCommentList((SSMCommentListInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_COMMENT_RATIO:
						getCommentRatio((SSMCommentRatioInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_SELECTED_COMMENT:
						getSelectedComment((SSMSelectedCommentInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_POST_COMMENT:
						postComment((SSMPostCommentInput) message.obj);
						break;
					case SSMMeTVID.MESSAGE_REQUEST_GET_COMMENT_YN:
						getCommentYn((SSMGetCommentYnInput) message.obj);
						break;
					// Looper.quit makes Looper.loop return, so run ends and the thread finishes;
					// messages still waiting in the queue are discarded without being handled.
					case SSMMeTVID.MESSAGE_REQUEST_METV_THREAD_DESTROY:
						if (ServerGlobal.mIsThreadDebug) {
							SSMUtil.print("thread-debug", "destory thread : " + getName());
						}

						Looper.myLooper().quit();
						break;
					default:
						// A what code not listed above gets a common error reply rather than being
						// ignored, so the caller always hears back.
						sendMessage(SSMMeTVID.MESSAGE_RESPONSE_METV_COMMON_ERROR, SSMMeTVException.METV_ERROR_UNSUPPORTED_REQUEST_MESSAGE);
						break;
				}
			} catch (InterruptedException e) {
				LogUtil.error(LOGD, "run()" + "| mRecvHandler: handleMessage() InterruptedException : " + e);
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_METV_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
			} catch (Exception e) {
				LogUtil.error(LOGD, "run()" + "| mRecvHandler: handleMessage() Exception : " + e);
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_METV_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
			}

			return false;
		});

		// A notify is needed only when a caller already entered the wait in getManagerHandler. The
		// flag is cleared under the same monitor that the waiter holds while it sets the flag.
		if (mIsWait) {
			synchronized (this) {
				this.notify();
				mIsWait = false;
			}
		}

		// Blocks here, handling messages, until the destroy request calls quit.
		Looper.loop();
	}

	/**
	 * Builds a reply with the given what code and object; nothing is retried when the UI handler
	 * is missing.
	 */
	private void sendMessage(int msgWhat, Object msgObj) {
		if (mSendHandler != null) {
			Message message = mSendHandler.obtainMessage();
			message.what = msgWhat;
			message.obj = msgObj;
			mSendHandler.sendMessage(message);
		} else {
			SSMUtil.print("server-module", "[METV] mSendHandler is null");
		}
	}

	/**
	 * The parameter is a plain Object because the two list request codes, delBookmark and others
	 * pass different input types, and SSMBookmarkInput resolves the group from it. Only when that
	 * input reports caching does a successful result replace the live, VOD and VAS lists in the
	 * cache. A server error sends the result object itself, so the UI can read the server's code.
	 */
	private void getBookmarkList(Object eGroupStr) {
		try {
			SSMBookmarkInput bookmarkInput = new SSMBookmarkInput(eGroupStr, mStbId, mHashId);
			SSMBookmarkInfo bookmarkInfo = (new SSMBookmarkManager()).getBookmarkList(bookmarkInput);

			if (bookmarkInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_BOOKMARK_LIST_DEVICE_ERROR, SSMMeTVException.METV_ERROR_BOOKMARK_INFO_IS_NULL);
			} else if (bookmarkInfo.getResult().equalsIgnoreCase("0000")) {
				if (bookmarkInput.isCaching()) { //전체 리스트만 메모리에 관리
					mBookmarkSP.setBookmarkList(bookmarkInput.geteGroup(), bookmarkInfo.getLiveBookmarkList(), bookmarkInfo.getVodBookmarkList(), bookmarkInfo.getVasBookmarkList());
				}

				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_BOOKMARK_LIST_OK, bookmarkInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_BOOKMARK_LIST_SERVER_ERROR, bookmarkInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getBookmarkList()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_BOOKMARK_LIST_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getBookmarkList()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_BOOKMARK_LIST_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * Deletes on the server first and touches the cache only after result "0000". The mode string
	 * then picks which ID list the cache removes. For example, mode "7" passes seriesIdList, mode
	 * "12" passes serviceIdList, and a mode not listed passes null along with deleteNum.
	 */
	private void delBookmark(SSMMeTVDelBookmarkInput delInfoInput) {
		try {

			SSMDelBookmarkInput delBookmarkInput = new SSMDelBookmarkInput(delInfoInput, mStbId, mHashId);
			SSMMeTVResultInfo deleteBookmarkInfo = (new SSMBookmarkManager()).delBookmark(delBookmarkInput);

			if (deleteBookmarkInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_DEVICE_ERROR, SSMMeTVException.METV_ERROR_DEL_BOOKMARK_RESULT_IS_NULL);
			} else if (deleteBookmarkInfo.getResult().equalsIgnoreCase("0000")) {

				// These four modes carry channel service IDs. After the cache update, ISQMS gets
				// the favorite-channel check flag and event 21017, the same pair sent after an
				// IPTV add.
				if ("0".equalsIgnoreCase(delInfoInput.DelModeCachingStr) || "6".equalsIgnoreCase(delInfoInput.DelModeCachingStr)
						|| "12".equalsIgnoreCase(delInfoInput.DelModeCachingStr) || "16".equalsIgnoreCase(delInfoInput.DelModeCachingStr)) {
					//serviceId list, live
					mBookmarkSP.delBookmark(delInfoInput.DelModeCachingStr, delInfoInput.serviceIdList, delInfoInput.deleteNum);

					ISQMSManager isqmsMgr = ISQMSManager.getInstance();
					isqmsMgr.setCheckFavorChannel(true);
					isqmsMgr.sendEvent(21017);

				} else if ("1".equalsIgnoreCase(delInfoInput.DelModeCachingStr) || "7".equalsIgnoreCase(delInfoInput.DelModeCachingStr)) {
					//seriesId list, vod
					mBookmarkSP.delBookmark(delInfoInput.DelModeCachingStr, delInfoInput.seriesIdList, delInfoInput.deleteNum);

				} else if ("2".equalsIgnoreCase(delInfoInput.DelModeCachingStr) || "8".equalsIgnoreCase(delInfoInput.DelModeCachingStr)) {
					//itemId list, vas
					mBookmarkSP.delBookmark(delInfoInput.DelModeCachingStr, delInfoInput.itemIdList, delInfoInput.deleteNum);

				} else {
					mBookmarkSP.delBookmark(delInfoInput.DelModeCachingStr, null, delInfoInput.deleteNum);
				}

				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_OK, deleteBookmarkInfo);
			} else {
				// On a server error the whole list is reloaded to resync the cache. That reload
				// sends its own bookmark-list reply, so the UI receives that message first and the
				// delete server error second.
				SSMMeTVBookmarkListInput eGroupStrObj = new SSMMeTVBookmarkListInput();
				eGroupStrObj.eGroup = SSMEnumData.eGROUP.GROUP_ALL;
				//메모리 리스트 갱신
				getBookmarkList(eGroupStrObj);

				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_SERVER_ERROR, deleteBookmarkInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "delBookmark()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "delBookmark()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * After server success the cache key depends on the group. An IPTV add with an empty serviceId
	 * hands the whole server input to the block list, while one with a serviceId adds that ID
	 * along with its block flag. VOD adds use seriesID, VAS adds use itemId, and any other group
	 * only prints a log while the OK reply is still sent.
	 */
	private void addBookmark(SSMMeTVAddBookmarkInput addBookmarkInput) {
		try {
			SSMAddBookmarkInput serverAddBookmarkInput = new SSMAddBookmarkInput(addBookmarkInput, mStbId, mHashId);
			SSMMeTVResultInfo resultInfo = (new SSMBookmarkManager()).addBookmark(serverAddBookmarkInput);

			if (resultInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_DEVICE_ERROR, SSMMeTVException.METV_ERROR_ADD_BOOKMARK_RESULT_IS_NULL);
			} else if (resultInfo.getResult().equalsIgnoreCase("0000")) {
				if (addBookmarkInput.eGroup == SSMEnumData.eGROUP.GROUP_IPTV) {

					if (TextUtils.isEmpty(addBookmarkInput.serviceId)) {
						mBookmarkSP.addBlockList(serverAddBookmarkInput);
					} else {
						mBookmarkSP.addBookmark(addBookmarkInput.eGroup, addBookmarkInput.serviceId, addBookmarkInput.isBlockChannel);
					}

					ISQMSManager isqmsMgr = ISQMSManager.getInstance();
					isqmsMgr.setCheckFavorChannel(true);
					isqmsMgr.sendEvent(21017);

				} else if (addBookmarkInput.eGroup == SSMEnumData.eGROUP.GROUP_VOD) {
					mBookmarkSP.addBookmark(addBookmarkInput.eGroup, addBookmarkInput.seriesID, false);
				} else if (addBookmarkInput.eGroup == SSMEnumData.eGROUP.GROUP_VAS) {
					mBookmarkSP.addBookmark(addBookmarkInput.eGroup, addBookmarkInput.itemId, false);
				} else {
					SSMUtil.print("server-module", "찜목록 Add 시 알 수 없는 그룹");
				}

				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_OK, resultInfo);
			} else {
				// The server error reply goes out before the refresh, so the UI is not held up by
				// the second server call.
				SSMMeTVBookmarkKeyListInput eGroupStrObj = new SSMMeTVBookmarkKeyListInput();
				eGroupStrObj.eGroup = SSMEnumData.eGROUP.GROUP_ALL;
				//메모리에 찜목록 데이터 재요청
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_SERVER_ERROR, resultInfo);
				// This call sits inside the try above, so an exception it does not catch itself
				// reaches the generic catch and sends an ADD device error after the server error
				// reply.
				failAddBookmark(eGroupStrObj);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "addBookmark()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "addBookmark()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * A null or NONE order is replaced with DESC on the caller's own input object before the
	 * request is built. Only the STB ID is passed here, not the hash ID.
	 */
	private void getVODWatchList(SSMMeTVWatchListInput watchListInput) {
		try {
			if (watchListInput.eOrder == null || watchListInput.eOrder == SSMEnumData.eORDER.NONE) {
				watchListInput.eOrder = SSMEnumData.eORDER.DESC;
			}
			SSMVODWatchInput vodWatchInput = new SSMVODWatchInput(watchListInput, mStbId);

			SSMVODWatchInfo vodWatchInfo = (new SSMWatchManager()).getVODWatchList(vodWatchInput);

			if (vodWatchInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_VOD_WATCH_LIST_DEVICE_ERROR, SSMMeTVException.METV_ERROR_WATCH_LIST_IS_NULL);
			} else if (vodWatchInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_VOD_WATCH_LIST_OK, vodWatchInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_VOD_WATCH_LIST_SERVER_ERROR, vodWatchInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getVODWatchList()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_VOD_WATCH_LIST_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getVODWatchList()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_VOD_WATCH_LIST_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * From the input, only watchLimitType is sent, together with the stored STB ID.
	 */
	private void getKidSafeMode(SSMGetKidSafeModeInput inputKidSafeModeData) {

		try {
			SSMMenuEditManager meTVMgr = new SSMMenuEditManager();
			SSMGetKidSafeModeInfo resultKidSafeModeInfo = meTVMgr.getKidSafeMode(mStbId, inputKidSafeModeData.watchLimitType);

			if (resultKidSafeModeInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SAFE_MODE_DEVICE_ERROR, SSMMeTVException.METV_ERROR_GET_KID_SAFE_MODE_IS_NULL);
			} else if (resultKidSafeModeInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SAFE_MODE_OK, resultKidSafeModeInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SAFE_MODE_SERVER_ERROR, resultKidSafeModeInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getKidSafeMode()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SAFE_MODE_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getKidSafeMode()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SAFE_MODE_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The input object is passed to the manager unchanged; unlike the bookmark requests, no stored
	 * ID is attached here.
	 */
	private void setKidSafeMode(SSMSetKidSafeModeInput inputData) {
		try {
			SSMMenuEditManager meTVMgr = new SSMMenuEditManager();
			SSMSetKidSafeModeInfo resultInfo = meTVMgr.setKidSafeMode(inputData);

			if (resultInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR, SSMMeTVException.METV_ERROR_SET_KID_SAFE_MODE_IS_NULL);
			} else if (resultInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK, resultInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR, resultInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "setKidSafeMode()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "setKidSafeMode()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The input object is passed to the manager unchanged and the result is classified by the
	 * usual null/"0000"/other rule.
	 */
	private void getKidSetting(SSMGetKidSettingInput inputData) {
		try {
			SSMMenuEditManager menuEditMgr = new SSMMenuEditManager();
			SSMGetKidSettingInfo resultInfo = menuEditMgr.getKidSetting(inputData);

			if (resultInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SETTING_DEVICE_ERROR, SSMMeTVException.METV_ERROR_KID_SETTING_IS_NULL);
			} else if (resultInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SETTING_OK, resultInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SETTING_SERVER_ERROR, resultInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getKidSetting()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SETTING_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getKidSetting()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_KID_SETTING_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * A null result uses the same KID_SETTING_IS_NULL code as getKidSetting, so the UI tells the
	 * two apart only by the message what code.
	 */
	private void setKidSetting(SSMSetKidSettingInput inputData) {
		try {
			SSMMenuEditManager menuEditMgr = new SSMMenuEditManager();
			SSMSetKidSettingInfo resultInfo = menuEditMgr.setKidSetting(inputData);

			if (resultInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SETTING_DEVICE_ERROR, SSMMeTVException.METV_ERROR_KID_SETTING_IS_NULL);
			} else if (resultInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SETTING_OK, resultInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SETTING_SERVER_ERROR, resultInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "setKidSetting()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SETTING_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "setKidSetting()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SET_KID_SETTING_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * iResultCode starts at 11218 for a null result or an exception and becomes 11217 only when
	 * the server returns a code other than "0000". The finally block runs on every path, and
	 * whenever htvSuccessFlag is still false it looks up the in-memory list for the same page and
	 * entry count. If a list is found, it is sent as a normal 11216 success. Example: the server
	 * returns "9999" and the cache holds a matching list, so the UI gets 11216 with the cached
	 * list; with no cached list it gets 11217 with the server's result.
	 */
	private void getCollectionVODList(SSMCollectionVODInput inputDataObj) {
		int iResultCode = 11218;
		SSMCollectionVODInfo collectVodListInfo = null;
		Object resultInfo = null;
		boolean htvSuccessFlag = false;

		try {

			SSMPurchaseManager purchaseMgr = new SSMPurchaseManager();
			SSMCollectionVODsInput collectVodListInput = new SSMCollectionVODsInput();
			collectVodListInput.setEntryNum(inputDataObj.entryNum);
			collectVodListInput.setPageNo(inputDataObj.pageNo);
			collectVodListInput.setStbId(mStbId);
			// A fresh hash ID is read here instead of using mHashId.
			collectVodListInput.setHashId(STBAPIManager.getInstance().getHashId());
			collectVodListInfo = purchaseMgr.getCollectionVODList(collectVodListInput);

			if (collectVodListInfo == null) {
				htvSuccessFlag = false;
				resultInfo = 2369;
			} else if (collectVodListInfo.getResult().equalsIgnoreCase("0000")) {
				htvSuccessFlag = true;
				resultInfo = collectVodListInfo;

				// Only requests with entryNum 150 are stored, so later fallbacks draw on that
				// stored copy.
				if (inputDataObj.entryNum == 150) {
					ServerGlobal.getInstance().setCollectionVODList(collectVodListInfo); //전체메뉴 메모리 관리
				}

				sendMessage(11216, collectVodListInfo);
			} else {
				htvSuccessFlag = false;
				resultInfo = collectVodListInfo;

				SSMUtil.print("server-module", "collection vod list server error : " + collectVodListInfo.getResult());
				iResultCode = 11217;
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getCollectionVODList()" + " SSMMeTVException : " + e);
			resultInfo = e.getError();
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCollectionVODList()" + " Exception : " + e);
			resultInfo = 1153;
		} finally {
			// On success the reply was already sent inside try, so this block sends nothing more.
			if (htvSuccessFlag == false) {
				collectVodListInfo =
						ServerGlobal.getInstance().getCollectionVODList(false, inputDataObj.pageNo, inputDataObj.entryNum);  //외부연동 fail시 메모리 체크
				if (collectVodListInfo == null) {
					sendMessage(iResultCode, resultInfo); //대표수신오류만 전송
				} else {
					SSMUtil.print("server-module", "[Memory]무조건 저장된 메뉴 전달");
					sendMessage(11216, collectVodListInfo);
				}
			}
		}
	}

	/**
	 * Follows the same fallback scheme as getCollectionVODList, except that every successful
	 * result is stored through the METV instance of SSMDataManager, whatever its size. When the
	 * server call fails, a stored list wins and is sent as FIXED_MONTHLY_MENU_LIST_OK. Without
	 * one, the server's own non-"0000" result is sent with 11244 when there is one. Otherwise
	 * resultInfo is sent, which is 2368 for a null result, the exception's error, or 1153 for a
	 * generic exception.
	 */
	private void getMonthlyMenuList(SSMMonthlyMenuListInput menuListObj) {
		int iResultCode = 11245;
		boolean htvSuccessFlag = false;
		SSMMonthlyMenuListInfo monthlyLocalListInfo = null;
		Object resultInfo = null;

		try {

			SSMPurchaseManager purchaseMgr = new SSMPurchaseManager();
			monthlyLocalListInfo = purchaseMgr.getMonthlyMenuList(menuListObj);

			if (monthlyLocalListInfo == null) {
				htvSuccessFlag = false;
				resultInfo = 2368;
			} else if (monthlyLocalListInfo.getResult().equalsIgnoreCase("0000")) {
				htvSuccessFlag = true;
				resultInfo = monthlyLocalListInfo;

				SSMDataManager meTVMgr = SSMDataManager.getInstance();
				meTVMgr.getMETVInstance().setMonthlyMenuList(monthlyLocalListInfo);

				sendMessage(11243, monthlyLocalListInfo);
			} else {
				htvSuccessFlag = false;
				resultInfo = monthlyLocalListInfo;

				iResultCode = 11244;
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getMonthlyMenuList()" + " SSMMeTVException : " + e);
			resultInfo = e.getError();
		} catch (Exception e) {
			LogUtil.error(LOGD, "getMonthlyMenuList()" + " Exception : " + e);
			resultInfo = 1153;
		} finally {
			SSMMonthlyMenuListInfo metvLocalInfo = null;

			if (htvSuccessFlag == false) {
				metvLocalInfo = SSMDataManager.getInstance().getMETVInstance().getMonthlyMenuList();

				// Both are null when the server returned null or threw before producing a result
				// and nothing is stored.
				if (metvLocalInfo == null && monthlyLocalListInfo == null) {
					sendMessage(iResultCode, resultInfo);
				} else if (metvLocalInfo == null && monthlyLocalListInfo != null) {
					sendMessage(iResultCode, monthlyLocalListInfo);
				} else {
					sendMessage(SSMMeTVID.MESSAGE_RESPONSE_FIXED_MONTHLY_MENU_LIST_OK, metvLocalInfo);
				}
			}
		}
	}

	/**
	 * The string from the message is passed to the manager as-is and the result is classified with
	 * "0000" as success.
	 */
	private void getStbNickNameList(String stbIdList) {
		try {
			SSMStbNicknameInfo resultStbNickNameInfo = (new SSMNicknameManager()).getStbNicknameInfo(stbIdList);

			if (resultStbNickNameInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_STB_NICKNAME_DEVICE_ERROR, SSMMeTVException.METV_ERROR_GET_STB_NICKNAME_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultStbNickNameInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_STB_NICKNAME_OK, resultStbNickNameInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_STB_NICKNAME_SERVER_ERROR, resultStbNickNameInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getStbNickNameList()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_STB_NICKNAME_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getStbNickNameList()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_GET_STB_NICKNAME_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The nickname string goes to the manager unchanged; the "0000" comparison is written
	 * constant-first, so a null result code counts as a server error instead of throwing.
	 */
	private void modifyStbNickNameList(String stbNickName) {
		try {
			SSMModifyStbNicknameInfo resultModifyStbNicknameInfo =
					(new SSMNicknameManager()).modifyStbNicknameInfo(stbNickName);

			if (resultModifyStbNicknameInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_DEVICE_ERROR, SSMMeTVException.METV_ERROR_MODIFY_STB_NICKNAME_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultModifyStbNicknameInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_OK,
						resultModifyStbNicknameInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_SERVER_ERROR,
						resultModifyStbNicknameInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "modifyStbNickNameList()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "modifyStbNickNameList()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * All five comment requests share this shape: a null result uses METV_ERROR_RESULT_IS_NULL,
	 * and the result comparison is constant-first like the nickname handlers.
	 */
	private void getCommentList(SSMCommentListInput inputCommentDataObj) {
		try {
			SSMCommentListInfo resultCommentListInfo = (new SSMCommentManager()).getCommentsList(inputCommentDataObj);

			if (resultCommentListInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_DEVICE_ERROR, SSMMeTVException.METV_ERROR_RESULT_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultCommentListInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_OK, resultCommentListInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_SERVER_ERROR, resultCommentListInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getCommentList()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCommentList()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The ratio input goes straight to the comment manager; a server error reply carries the
	 * result object so the UI can read its code.
	 */
	private void getCommentRatio(SSMCommentRatioInput inputCommentRatioDataObj) {
		try {
			SSMCommentRatioInfo resultCommentRatioInfo = (new SSMCommentManager()).getCommentsRatio(
					inputCommentRatioDataObj);

			if (resultCommentRatioInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_RATIO_DEVICE_ERROR, SSMMeTVException.METV_ERROR_RESULT_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultCommentRatioInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_RATIO_OK, resultCommentRatioInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_RATIO_SERVER_ERROR, resultCommentRatioInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getCommentRatio()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_RATIO_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCommentRatio()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_COMMENT_RATIO_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The selected-comment input goes straight to the comment manager, with the usual
	 * null/"0000"/other reply mapping.
	 */
	private void getSelectedComment(SSMSelectedCommentInput inputSelectedCommentDataObj) {
		try {
			SSMSelectedCommentInfo resultSelectedCommentInfo = (new SSMCommentManager()).getSelectedComment(
					inputSelectedCommentDataObj);

			if (resultSelectedCommentInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SELECTED_COMMENT_DEVICE_ERROR, SSMMeTVException.METV_ERROR_RESULT_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultSelectedCommentInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SELECTED_COMMENT_OK,
						resultSelectedCommentInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SELECTED_COMMENT_SERVER_ERROR, resultSelectedCommentInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getSelectedComment()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SELECTED_COMMENT_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getSelectedComment()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SELECTED_COMMENT_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The post request is made through getPostComment; the variable name follows the
	 * selected-comment handler but holds a post result.
	 */
	private void postComment(SSMPostCommentInput inputPostCommentDataObj) {
		try {
			SSMPostCommentInfo resultSelectedCommentInfo = (new SSMCommentManager()).getPostComment(
					inputPostCommentDataObj);

			if (resultSelectedCommentInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_POST_COMMENT_DEVICE_ERROR, SSMMeTVException.METV_ERROR_RESULT_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultSelectedCommentInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_POST_COMMENT_OK, resultSelectedCommentInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_POST_COMMENT_SERVER_ERROR, resultSelectedCommentInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "postComment()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_POST_COMMENT_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "postComment()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_POST_COMMENT_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * The check input goes straight to getCommentYn, with the usual null/"0000"/other reply
	 * mapping.
	 */
	private void getCommentYn(SSMGetCommentYnInput inputCheckCommentYnDataObj) {
		try {
			SSMGetCommentYnInfo resultSelectedCommentInfo = (new SSMCommentManager()).getCommentYn(
					inputCheckCommentYnDataObj);

			if (resultSelectedCommentInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_YN_COMMENT_DEVICE_ERROR, SSMMeTVException.METV_ERROR_RESULT_IS_NULL);
			} else if ("0000".equalsIgnoreCase(resultSelectedCommentInfo.getResult())) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_YN_COMMENT_OK,
						resultSelectedCommentInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_YN_COMMENT_SERVER_ERROR, resultSelectedCommentInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "getCommentYn()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_YN_COMMENT_DEVICE_ERROR, e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "getCommentYn()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_YN_COMMENT_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * Takes no input and reads no stored IDs; the result goes through the same null/"0000"/other
	 * mapping, using the migration bookmark message codes.
	 */
	private void sendMigrationBookmark() {
		try {
			SSMMeTVResultInfo resultInfo = (new SSMBookmarkManager()).sendMigrationBookmark();

			if (resultInfo == null) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_DEVICE_ERROR, SSMMeTVException.METV_ERROR_MIGRATION_BOOKMARK_IS_NULL);
			} else if (resultInfo.getResult().equalsIgnoreCase("0000")) {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_OK, resultInfo);
			} else {
				sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_SERVER_ERROR, resultInfo);
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "sendMigrationBookmark()" + " SSMMeTVException : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_DEVICE_ERROR,
					e.getError());
		} catch (Exception e) {
			LogUtil.error(LOGD, "sendMigrationBookmark()" + " Exception : " + e);
			sendMessage(SSMMeTVID.MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_DEVICE_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}
	}

	/**
	 * 찜 추가 실패시 찜목록 데이터를 강제로 재요청하고 차단채널 목록을 다시 읽는다
	 */
	private void failAddBookmark(SSMMeTVBookmarkKeyListInput eGroupStrObj) {
		// Unlike getBookmarkList, this sends nothing to the UI. A null or non-"0000" result leaves
		// the cache untouched, and the block list is reloaded only when the cache was actually
		// rewritten. Only SSMMeTVException is caught and logged here; any other exception reaches
		// the caller.
		SSMBookmarkInput bookmarkInput = new SSMBookmarkInput(eGroupStrObj, mStbId, mHashId);
		SSMBookmarkManager bookmarkMgr = new SSMBookmarkManager();
		SSMBookmarkInfo bookmarkInfo = null;

		try {
			bookmarkInfo = bookmarkMgr.getBookmarkList(bookmarkInput);

			if (bookmarkInfo != null && bookmarkInfo.getResult().equalsIgnoreCase("0000")) {
				if (bookmarkInput.isCaching()) { //전체 리스트만 메모리에 관리
					mBookmarkSP.setBookmarkList(eGroupStrObj.eGroup, bookmarkInfo.getLiveBookmarkList(), bookmarkInfo.getVodBookmarkList(), bookmarkInfo.getVasBookmarkList());

					TVSManager.getInstance().loadBlackListBootServer();
				}
			}
		} catch (SSMMeTVException e) {
			LogUtil.error(LOGD, "failAddBookmark()" + " SSMMeTVException : " + e);
		}
	}
}
