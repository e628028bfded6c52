/*
 * Collects ad log entries, each an ad id and number stamped with the time of the addLog call, into
 * one comma-separated payload that starts with a fixed interface id and the device id. A batch
 * goes out through a fresh SSMOPMSManager when the payload reaches 1024 characters or when sendLog
 * is called. All work runs as messages on one handler, so the builders are touched only on that
 * handler's thread. After any server response, the last payload is written over opmsLog.log and
 * the buffers are rebuilt.
 */
package com.evtavik.google.tv.global;

import android.os.Handler;
import android.os.Message;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.manager.SSMOPMSManager;
import com.evtavik.google.tv.server.opms.SSMOPMSInput;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import com.evtavik.google.tv.server.manager.SSMOPMSID;

public class OPMSSendManager {
	private final String LOGD = "OPMSSendManager";

	public static OPMSSendManager mInstance = null;

	/**
	 * Holds only the entries. mSendData holds the header "IF-OPMS-OAPLOG-011,<stbId>", which is
	 * prepended on each send.
	 */
	private StringBuilder mLogData;
	private StringBuilder mSendData;
	/**
	 * Keeps the payload of the most recent send for the file write that follows a server response.
	 */
	private String mLastSendData = "";

	private FileWriter mFileWriter;

	private final int MESSAGE_ADD_LOG = 1001;
	private final int MESSAGE_SEND_LOG = 1002;

	public OPMSSendManager() {
		initLogData();
	}

	public static OPMSSendManager getInstance() {
		if (mInstance == null) {
			mInstance = new OPMSSendManager();
		}
		return mInstance;
	}

	/**
	 * The timestamp is taken here, not when the handler runs, so queued entries keep their
	 * call-time order and time.
	 */
	public void addLog(String adId, String adNo) {
		Message msg = handler.obtainMessage();

		InputData inputData = new InputData();

		inputData.adId = adId;
		inputData.Time = System.currentTimeMillis();
		inputData.adNo = adNo;

		msg.what = MESSAGE_ADD_LOG;
		msg.obj = inputData;

		handler.sendMessage(msg);
	}

	public void sendLog() {
		Message msg = handler.obtainMessage();

		msg.what = MESSAGE_SEND_LOG;

		handler.sendMessage(msg);
	}

	/**
	 * The header is built before mLogData is replaced.
	 */
	private void initLogData() {
		try {
			mSendData = null;
			mSendData = new StringBuilder();
			mSendData.append("IF-OPMS-OAPLOG-011");

			mSendData.append(",");

			String stbId = SSMDataManager.getInstance().getSTBId(false);
			mSendData.append(stbId);

			mLogData = null;
			mLogData = new StringBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces a 14-digit local time string, year first down to seconds.
	 */
	private String getTimeString(long time) {
		SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return transFormat.format(time);
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that first calls getInstance, and both
	 * message types are handled there in order.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_ADD_LOG: {

					InputData inputData = (InputData) msg.obj;

					executeAddLog(inputData);

					break;
				}

				case MESSAGE_SEND_LOG: {
					executeSendLog();
					break;
				}
			}
			return false;
		}
	});

	private void prepareWrite() {
		LogUtil.info(LOGD, "prepareWrite() called.");
		String fileName = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/opmsLog.log";
		File file = new File(fileName);

		try {
			if (!file.exists()) {
				boolean result = file.createNewFile();
				LogUtil.debug(LOGD, "prepareWrite() createNewFile result : " + result);
			} else {
				LogUtil.debug(LOGD, "prepareWrite() file is exists");
			}

			mFileWriter = new FileWriter(file, false);
		} catch (IOException e) {
			LogUtil.error(LOGD, "File Create ERROR", e);
		} catch (Exception e) {
			LogUtil.error(LOGD, "File Create ERROR", e);
		}
	}

	private void writeLogFile(String logData) {
		LogUtil.info(LOGD, "writeLogFile() called.");
		if (mFileWriter != null) {
			try {
				mFileWriter.write(logData + "\r\n");
				mFileWriter.flush();
				mFileWriter.close();
			} catch (IOException e) {
				LogUtil.error(LOGD, "File Write ERROR", e);
			}catch (Exception e) {
				LogUtil.error(LOGD, "File Write ERROR", e);
			}

		}

	}

	/**
	 * Appends ",<14-digit time>^<adId>^<adNo>". For example, with a 30-character header and 990
	 * characters of entries, an entry of 25 characters brings the total to 1045, which is 1024 or
	 * more, so the batch is sent at once with that entry included.
	 */
	private void executeAddLog(InputData inputData) {
		String timeString = getTimeString(inputData.Time);

		mLogData.append(",")
				.append(timeString)
				.append("^")
				.append(inputData.adId)
				.append("^")
				.append(inputData.adNo);

		int logSize = mLogData.toString().length() + mSendData.toString().length();
		if (logSize < 1024) {
			LogUtil.info(LOGD, "OPMS Log Size is " + logSize);
		} else {
			executeSendLog();
		}

	}

	private void executeSendLog() {
		try {

			// An empty batch returns before any manager is created, so sendLog with no entries
			// sends nothing.
			if (mLogData != null && mLogData.length() > 0) {
				mLastSendData = mSendData.toString() + mLogData.toString();
				// Entries are cleared as soon as they are copied, so the next addLog starts a new
				// batch after the same header.
				mLogData.setLength(0);
			} else {
				LogUtil.info(LOGD, "Log Data is Null");
				return;
			}

			// A new manager is created for each send, and its result messages arrive on
			// serverHandler.
			SSMOPMSManager mOPMSManager = new SSMOPMSManager(serverHandler, LOGD);

			SSMOPMSInput inputData = new SSMOPMSInput();
			inputData.sendData = mLastSendData;

			mOPMSManager.start();

			Handler handler = mOPMSManager.getManagerHandler();
			if (handler != null) {
				Message message = new Message();
				// request to send the data to the OPMS server
				message.what = SSMOPMSID.MESSAGE_REQUEST_SEND_OAP_LOG;
				message.obj = inputData;
				handler.sendMessage(message);
			}
			mOPMSManager.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles every message the manager posts, including whats not listed here, and always ends
	 * with the file write and the reset.
	 */
	Handler serverHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SSMOPMSID.MESSAGE_RESPONSE_SEND_OAP_LOG_OK: {
					//SUCCESS

					LogUtil.info(LOGD, "SEND OK");
					break;
				}

				case SSMOPMSID.MESSAGE_RESPONSE_SEND_OAP_LOG_SERVER_ERROR:
				case SSMOPMSID.MESSAGE_RESPONSE_SEND_OAP_LOG_DEVICE_ERROR: {
					//FAIL

					LogUtil.info(LOGD, "SEND FAIL");
					break;
				}
			}

			// prepareWrite opens the file without append, so it holds only the latest payload.
			// writeLogFile closes the writer, so a fresh prepareWrite is needed before each write.
			prepareWrite();
			writeLogFile(mLastSendData);
			initLogData();

			return false;
		}
	});

	/**
	 * Carries the arguments of one addLog call to the handler through Message.obj.
	 */
	private class InputData {
		private long Time;
		private String adId;
		private String adNo;
	}
}
