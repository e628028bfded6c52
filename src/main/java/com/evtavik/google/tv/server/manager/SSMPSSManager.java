/*
 * Runs a dedicated looper thread that takes request codes on its own handler and answers through a
 * reply handler supplied by the caller. A caller starts the thread, gets the receive handler with
 * getManagerHandler, posts 24101 to fetch PSS info or 24102 with an SSMStoaInput, and later calls
 * destroy to post 24100, which quits the looper. The PSS fetch sends no reply message; pssTask
 * instead stores the info when its MD5 version changes and pushes service, region and package
 * codes into system properties and STBAPIManager. Exceptions thrown while handling a message, and
 * unknown codes, come back as 24200 with a numeric code.
 */
package com.evtavik.google.tv.server.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.IFRequestUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.pss.PSSManager;
import com.evtavik.google.tv.server.pss.SSMPSSException;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.pss.SSMStoaInfo;
import com.evtavik.google.tv.server.pss.SSMStoaInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;

public class SSMPSSManager extends Thread {

	public static final String LOGD = "SSMPSSManager";

	/**
	 * Handler bound to this thread's looper; it stays null until run has prepared the looper, so
	 * early callers get it through getManagerHandler, which waits for it.
	 */
	private Handler mRecvHandler = null;
	/**
	 * Reply target for every result and error message; when null, sendMessage drops the reply.
	 */
	private Handler mSendHandler = null;

	/**
	 * Set by a caller blocked in getManagerHandler so that run knows to notify it once the handler
	 * exists.
	 */
	private boolean mIsWait = false;

	/**
	 * The thread name is changed only in debug mode, where the current time in milliseconds is
	 * appended to the given name.
	 */
	public SSMPSSManager(Handler uiHandler, String threadName) {

		this.mSendHandler = uiHandler;

		if(ServerGlobal.mIsThreadDebug) {
			this.setName(threadName + String.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * Blocks for at most 1000 ms when run has not yet built the handler, then returns whatever is
	 * set, which is null if the thread was never started or is still not ready.
	 */
	public Handler getManagerHandler() {

		try {

			if (mRecvHandler == null) { // 스레드 생성 후 handler가 생성되지 않았으면 스레드 lock
				synchronized (this) {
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

		if(ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "start thread : "+this.getName());
		}

		super.start();
	}

	/**
	 * The quit code is queued behind any messages already posted, so those are handled before the
	 * looper stops; if the handler is still null after the wait, nothing is sent.
	 */
	public void destroy() {

		if (mRecvHandler == null) { // 스레드 생성 후 handler가 생성되지 않았으면 스레드 lock
			mRecvHandler = getManagerHandler();
		}

		if (mRecvHandler != null) { // 메시지큐에 메시지 전달
			Message msg = mRecvHandler.obtainMessage(24100, null);
			mRecvHandler.sendMessage(msg);
		}

		if(mRecvHandler == null && ServerGlobal.mIsThreadDebug) {
			SSMUtil.print("thread-debug", "mRecvHandler is null "+this.getName());
		}

	}

	public void run() {

		// Looper.prepare must come before the Handler is built, since the Handler binds to the
		// current thread's looper.
		Looper.prepare();

		mRecvHandler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {

				try {
					// Every message is delayed by 100 ms on this thread before dispatch; an
					// interrupt during the sleep is answered with 24200 and 1165.
					sleep(100);

					switch (msg.what) {

						case 24100:

							if(ServerGlobal.mIsThreadDebug) {
								SSMUtil.print("thread-debug", "destory thread : "+getName());
							}
							
							// Quitting the looper makes Looper.loop return, which ends run and the
							// thread.
							Looper.myLooper().quit();
							break;

						case 24101:
							getSTBInfo();
							break;

						case 24102:
							getStoaInfo((SSMStoaInput) (msg.obj));
							break;
							
						default:
							// Unknown codes are answered with 24200 and 2008 rather than ignored.
							sendMessage(24200, 2008);
							break;
					}
				} catch (InterruptedException e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() InterruptedException : " + e);
					sendMessage(24200, 1165);
				} catch (Exception e) {
					LogUtil.error(LOGD, "run()| mRecvHandler: handleMessage() Exception : " + e);
					sendMessage(24200, 1153);
				}

				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing here because the anonymous Handler does not override it.
				return false;
			}
		});
		

		// Wakes a caller waiting in getManagerHandler only when one has registered through
		// mIsWait.
		if (mIsWait == true) {
			synchronized (this) {
				this.notify();
				mIsWait = false;
			}
		}

		// Blocks here dispatching messages until the 24100 case quits the looper.
		Looper.loop();
	}

	private void sendMessage(int what, Object object) {
		
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = what;
			msg.obj = object;
			mSendHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Issues the PSS_101 request; the success callback forwards the converted response to pssTask,
	 * and the failure callback forwards the converted body when one came back, or null. Exceptions
	 * thrown while issuing the request are only logged, and no reply message is sent.
	 */
	private void getSTBInfo(){
		
		try {
			IFRequestManager.getInstance().requestPSS_101(new IFRequestCallBack() {
				
				@Override
				public void onServerSuccess(BaseResponseDto data) {
					SSMUtil.print("server-module", "[PSS]success processing");
					SSMPSSInfo res = IFRequestUtil.convertPSS((ResponsePSS_101)data);
					pssTask(true, res);
				}
				
				@Override
				public void onServerFailure(BaseResponseDto data, boolean isNetworkError, boolean isServerError, Throwable cause) {

					SSMUtil.print("server-module", "PSS server error : onServerFailure");

					if(data != null) {
						SSMPSSInfo res = IFRequestUtil.convertPSS((ResponsePSS_101)data);
						pssTask(false, res);
					} else {
						pssTask(false, null);
					}
				}
			});

		} catch (Exception e) {
			LogUtil.error(LOGD, "getSTBInfo() Exception : " + e);
		}

	}

	/**
	 * With isSuccess true, derives a version hash from the info, stores the info and pushes its
	 * codes only when that version differs from the stored one, then in finally backfills
	 * still-empty system properties. A null version or any exception on that path is handled like
	 * a failure. On failure outside emergency status, a pending reset flag is cleared and
	 * BootInternetReset runs once; myPssInfo is not read on the failure path.
	 */
	private void pssTask(boolean isSuccess, SSMPSSInfo myPssInfo) {

		String curVersion = null;

		// Starts true and is cleared by a null version or any exception, choosing which branch of
		// the finally block runs.
		boolean mIsPSSSuccess = true;
		SystemPropertiesUtil systemProperties = SystemPropertiesUtil.getInstance();

		/* success */
		if (isSuccess) {

			try {

				SSMUtil.print("server-module", "[PSS]success processing");

				STBAPIManager.getInstance().setPostCode(myPssInfo.post_code);
				STBAPIManager.getInstance().setNewPostCode(myPssInfo.new_post_code);

				curVersion = makeVersion(myPssInfo);

				if (curVersion == null) {
					SSMUtil.print("server-module", "[PSS]curVersion is null");
					mIsPSSSuccess = false;
				} else {

					String preVersion = SSMDataManager.getInstance().getPSSInstance().getVersion();

					// a missing stored PSS info counts as changed, so the fresh info is stored
					boolean isChanged = preVersion == null || SSMDataManager.getInstance().getPSSInstance().getPSSInfo() == null
							|| !curVersion.equalsIgnoreCase(preVersion);

					// Example: a response whose hash matches the stored version, compared ignoring
					// case, skips this block, so the stored info and the properties are left as
					// they were.
					if(isChanged) {
						SSMDataManager.getInstance().getPSSInstance().setPSSInfo(myPssInfo, curVersion);

						if (!TextUtils.isEmpty(myPssInfo.service_code)) {
							SSMUtil.print("server-module", "[PSS]Set CUG code for normal status");
							systemProperties.setCUGCode(myPssInfo.service_code);
							STBAPIManager.getInstance().setCugCode(myPssInfo.service_code);
						}

						if (!TextUtils.isEmpty(myPssInfo.region_code)) {
							SSMUtil.print("server-module", "[PSS]Set region code for normal status");
							systemProperties.setRegionCode(myPssInfo.region_code);
							STBAPIManager.getInstance().setG2regionCode(myPssInfo.region_code);
						}

						if (!TextUtils.isEmpty(myPssInfo.pack)) {
							SSMUtil.print("server-module", "[PSS]Set package id for normal status");
							systemProperties.setPackageId(myPssInfo.pack);
						}
					}

					// Reached only when a version was computed and nothing above threw, so a null
					// version or an exception leaves the emergency flag as it was.
					ServerGlobal.mIsPSSEmergency = false;
				}

			} catch (Exception e) {
				mIsPSSSuccess = false;
			} finally {
				// Runs after both the normal path and a caught exception, so the outcome is
				// decided by mIsPSSSuccess rather than by isSuccess.
				if (mIsPSSSuccess) {
					SSMUtil.print("server-module", "[PSS]success and set region code to SI service!!!!!");
					TVSManager.getInstance().setLocalAreaCode();
					STBAPIManager.getInstance().setPssUrl(myPssInfo.scrambleInfo.url);

					// Each code is backfilled only when its system property is still empty, so
					// values already set, including those set in the changed-version block above,
					// are not overwritten.
					if (TextUtils.isEmpty(systemProperties.getCUGCode()) && !TextUtils.isEmpty(myPssInfo.service_code)) {
						SSMUtil.print("server-module", "[PSS]Set CUG code for backward compatibility");
						systemProperties.setCUGCode(myPssInfo.service_code);
						STBAPIManager.getInstance().setCugCode(myPssInfo.service_code);
					}

					if (TextUtils.isEmpty(systemProperties.getRegionCode()) && !TextUtils.isEmpty(myPssInfo.region_code)) {
						SSMUtil.print("server-module", "[PSS]Set region code for backward compatibility");
						systemProperties.setRegionCode(myPssInfo.region_code);
						STBAPIManager.getInstance().setG2regionCode(myPssInfo.region_code);
					}

					if (TextUtils.isEmpty(systemProperties.getPackageId()) && !TextUtils.isEmpty(myPssInfo.pack)) {
						SSMUtil.print("server-module", "[PSS]Set package id for backward compatibility");
						systemProperties.setPackageId(myPssInfo.pack);
					}
				} else {
					if (ServerGlobal.mIsPSSEmergency) { // emergency
						SSMUtil.print("server-module", "[PSS]Already emergency status, wait util next polling");
					} else { // normal status
						// The reset is one-shot: the flag is cleared before BootInternetReset is
						// called, so the next failure does not repeat it.
						if (ServerGlobal.mIsReset) { // reset
							ServerGlobal.mIsReset = false;
							STBAPIManager.getInstance().BootInternetReset();
						}
					}
				}
			}

		} else {

			if (ServerGlobal.mIsPSSEmergency) { // emergency
				SSMUtil.print("server-module", "[PSS]Already emergency status, wait util next polling");
			} else { // normal status
				if (ServerGlobal.mIsReset) { // reset
					ServerGlobal.mIsReset = false;
					STBAPIManager.getInstance().BootInternetReset();
				}
			}
		}

	}

	/**
	 * Runs the segment lookup synchronously on this thread and maps it to replies: a null result
	 * gives 24206 with 2012, result "0000" gives 24204, any other result 24205, both carrying the
	 * info object, and an SSMPSSException gives 24206 with its error code.
	 */
	private void getStoaInfo(SSMStoaInput input) {
		
		try {
			SSMStoaInfo res = new PSSManager().getSegInfo(input);

			if (res == null) {
				sendMessage(24206, 2012);
			} else {
				if (res.result.equalsIgnoreCase("0000")) {
					sendMessage(24204, res);
				} else {
					sendMessage(24205, res);
				}
			}
		} catch (SSMPSSException e) {
			LogUtil.error(LOGD, "getStoaInfo() SSMPSSException : " + e);
			sendMessage(24206, e.getError());
		}
	}
	
	/**
	 * Returns the MD5 hash of the serialized info, or null when the info is null or cannot be
	 * serialized; infos with identical serialized bytes get the same version, which pssTask
	 * compares against the stored one.
	 */
	private String makeVersion(SSMPSSInfo pssInfo) {

		if (pssInfo == null) {
			return null;
		}

		byte[] versionByte = SSMUtil.serializeObject(pssInfo);
		if (versionByte == null) {
			return null;
		} else {
			return SSMUtil.doMD5Hash(versionByte);
		}
	}

}
