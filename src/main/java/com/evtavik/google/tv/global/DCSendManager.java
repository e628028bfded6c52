/*
 * Collects viewing events for VOD and live TV into one JSON envelope and hands it to SSMDCManager
 * for upload once it grows large enough. The public calls setStartTime, addMspLog and sendLog post
 * messages to an internal Handler, so start time updates, event appends and uploads run in queue
 * order on the Looper of the thread that built the instance. Live channel and program details
 * arrive through setMspLogData, which stores a DCProgramData that getLastProgram exposes and that
 * addMspLog clears. Each successful upload also overwrites dcLog.log with the sent JSON and
 * empties the event list.
 */
package com.evtavik.google.tv.global;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEdidItem;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.dc.SSMDCServerData;
import com.evtavik.google.tv.server.dc.SSMDCServerInput;
import com.evtavik.google.tv.server.manager.SSMDCManager;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import com.evtavik.google.tv.server.manager.SSMDCID;

public class DCSendManager {
    private final String LOGD = "DCSendManager";

    /**
     * Message codes dispatched by handler; each one maps to exactly one execute method.
     */
    private final int MESSAGE_SET_TIME = 1000;
    private final int MESSAGE_ADD_LOG = 1001;
    private final int MESSAGE_SEND_LOG = 1002;

    /**
     * Opened afresh by prepareWrite before each file write and closed again by writeLogFile, so it
     * is usable only between those two calls.
     */
    private FileWriter mFileWriter;

    /**
     * Becomes true the first time setMspLogData receives a non-null program; nothing in this class
     * sets it back to false.
     */
    private boolean isProgramInfoInit = false;

    private DCProgramData mLastProgram;
    private static DCSendManager mInstance;
    private SSMDCManager mDCManager;

    /**
     * Upload envelope: header fields set once by initJsonData, plus an event_list array that grows
     * by one entry per accepted event and is emptied after each successful send.
     */
    private final JSONObject mJsonData;

    /**
     * Epoch milliseconds of VOD playback start; it is written only when the handler processes
     * MESSAGE_SET_TIME, and addMspLog reads it to compute VOD duration.
     */
    private long mStartTime;

    private String mTitle;
    private boolean mIsFree;

    private String mContentsGenre;
    private String mContentsId;

    private String mLastPlayType;


    /**
     * Lazily creates the shared instance; the thread making the first call owns the Looper that
     * runs all queued work.
     */
    public static DCSendManager getInstance() {
        if (mInstance == null) {
            mInstance = new DCSendManager();
        }
        return mInstance;
    }

    /**
     * Field initializers, including handler, run before this body. Header values are captured only
     * once here, so later changes to device ID, model, postcode or EDID do not reach the uploads.
     */
    public DCSendManager() {
        mDCManager = new SSMDCManager(new Handler(), "DC_DCSendManager");
        mDCManager.start();

        mJsonData = new JSONObject();
        initJsonData();
    }

    /**
     * The time is captured on the calling thread and only stored later by the handler, so it
     * reflects the moment of the call rather than when the message is processed.
     */
    public void setStartTime() {
        LogUtil.debug(LOGD, "setStartTime() is called");
        Message message = handler.obtainMessage();
        message.what = MESSAGE_SET_TIME;
        message.obj = new Date().getTime();
        handler.sendMessage(message);
    }

    /**
     * Keeps VOD metadata for later VOD events; null arguments become empty strings, so those JSON
     * fields hold "" rather than null.
     */
    public void setVODInfo(String title, boolean isFree, String contentsGenre, String contentsId) {
        LogUtil.info(LOGD, "setVODInfo() | title: " + title + " isFree: " + isFree + " | contentsGenre: " + contentsGenre + " | contentsId: " + contentsId);

        mTitle = title == null ? "" : title;
        mIsFree = isFree;
        mContentsGenre = contentsGenre == null ? "" : contentsGenre;
        mContentsId = contentsId == null ? "" : contentsId;
    }

    /**
     * Replaces null names with empty strings in place on the passed object before keeping it as
     * the last program.
     */
    private void setLastProgram(DCProgramData program) {
        LogUtil.info(LOGD, "setLastProgram() | program: " + program);
        if (program != null) {
            program.channelName = program.channelName != null ? program.channelName : "";
            program.programName = program.programName != null ? program.programName : "";

            LogUtil.info(LOGD, "setLastProgram() | program: " + program.programName);
        }
        mLastProgram = program;
    }

    public DCProgramData getLastProgram() {
        return mLastProgram;
    }

    /**
     * Program and eventTime are passed as null, which only the VOD branch of addMspLog tolerates
     * because it computes eventTime itself.
     */
    public void addLog(boolean isVOD) {
        // 로그 쌓기.
        addMspLog(isVOD, null, SSMDCServerData.DC_CALL_TYPE_VOD_COMPLETE, null);
    }


    //playStart는 Long값으로 절대값. 그리고 DC Server로 날라갈때, 시간 문자열로 변경됨.
    //playTime(사용시간)은 int값으로 초단위 이고, DC Server로 날라갈때, sec로 날라감.
    public void addMspLog(boolean isVOD, DCProgramData program, int callType, Long eventTime) {
        // 로그 쌓기.
        Message message = handler.obtainMessage();

        InputData input = new InputData();
        long currentTime = new Date().getTime();

        // For VOD the eventTime argument is overwritten with the time since mStartTime; e.g. start
        // 10,000 ms and now 75,500 ms give eventTime 65,500 and playTime 65 seconds.
        if (isVOD) {
            eventTime = currentTime - mStartTime;
            input.title = mTitle;
            input.channelSid = "";
            input.channelName = "";
            input.contents_genre = mContentsGenre;
            input.contentsId = mContentsId;
            input.channel_genre = "";
            input.purchase = SSMUtil.getYNValue(!mIsFree);
            input.playStart = mStartTime;
            input.eventTime = eventTime;
            // Integer division truncates, so 65,999 ms still counts as 65 seconds.
            input.playTime = (int)(eventTime / 1000);                              //초단위
        } else {
            // For live, program must be non-null and eventTime an absolute epoch-ms end time; it
            // becomes elapsed ms since program.startTime, e.g. 90,500 ms after start gives
            // playTime 90.
            eventTime = eventTime - program.startTime;

            int nEventTime = (int)(eventTime / 1000);                                       //초단위

            input.title = program.programName;
            input.channelSid = program.channelSid;
            input.channelName = program.channelName;
            input.contents_genre = program.contentsGenre;
            input.contentsId = "";
            input.channel_genre = program.channelGenre;
            input.purchase = "";
            input.playStart = program.startTime;
            input.eventTime = eventTime;
            input.playTime = nEventTime;                                               //초단위
            LogUtil.debug(LOGD, "addMspLog() | channelName : " + input.channelName + " | eventTime : " + eventTime + " | isVOD: " + isVOD + " | callType: " + callType);
        }

        // Cleared on every call, VOD or live, so getLastProgram returns null until setMspLogData
        // runs again.
        mLastProgram = null;

        message.what = MESSAGE_ADD_LOG;
        message.obj = input;
        // arg1 carries the server call type and arg2 the VOD/LIVE marker that executeMspAddLog
        // branches on.
        message.arg1 = callType;
        message.arg2 = isVOD ? SSMDCServerData.DC_VOD : SSMDCServerData.DC_LIVE;                              //isVOD : 100(VOD), 200(LIVE)

        handler.sendMessage(message);
    }

    /**
     * Queues an upload of whatever events are buffered, skipping the 3 KB size check that
     * requestSendLog applies.
     */
    public void sendLog() {
        Message message = handler.obtainMessage();
        message.what = MESSAGE_SEND_LOG;
        handler.sendMessage(message);
    }

    /**
     * Snapshot of one event, built on the caller's thread and carried through the message queue,
     * so later changes to the manager's fields do not alter it.
     */
    private class InputData {
        private String title;
        private String channelSid;
        private String channelName;
        private String contents_genre;
        private String contentsId;
        private String channel_genre;
        private String purchase;
        private long playStart;
        private long eventTime;
        private int playTime;
    }

    /**
     * Builds the fixed header once; each getter is called twice, with null mapped to an empty
     * string. Any exception is only printed, leaving the header partly filled.
     */
    private void initJsonData() {
        try {
            String uuid;
            String stbModelName;
            String postCode;

            if (STBAPIManager.getInstance().getNADSID() == null)
                uuid = "";
            else {
                uuid = STBAPIManager.getInstance().getNADSID();
            }

            if (SSMDataManager.getInstance().getExtInstance().getSTBModelName() == null) {
                stbModelName = "";
            } else {
                stbModelName = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
            }

            if (ServerGlobal.getInstance().getPSSInfo().post_code == null) {
                postCode = "";
            } else {
                postCode = ServerGlobal.getInstance().getPSSInfo().post_code;
            }

            mJsonData.put("IF", "IF-MSPLOG-001");
            mJsonData.put("ver", "2.0");
            mJsonData.put("uuid", uuid);                                               //STB 고유번호(nad_sid)
            mJsonData.put("stb_model", stbModelName);                                  //STB 모델명
            mJsonData.put("post_code", postCode);                                      //우편번호

            // EDID keys are added only when EDID data exists, so envelopes from devices without it
            // lack those four keys.
            NewMenuNaviEdidItem edid = MenuNavigationData.getInstance().getEdidDataItem();
            if (edid != null) {

                String manufacturerId;                                  //제조사 고유번호
                String manufacturerWeek;                                //제조 주차
                String monitorName;                                     //모니터 이름
                String version;                                         //EDID Version

                if (edid.getManufacturerId() == null) {
                    manufacturerId = "";
                } else {
                    manufacturerId = edid.getManufacturerId();
                }

                if (edid.getManufacturerWeek() == null) {
                    manufacturerWeek = "";
                } else {
                    manufacturerWeek = edid.getManufacturerWeek();
                }

                if (edid.getMonitorName() == null) {
                    monitorName = "";
                } else {
                    monitorName = edid.getMonitorName();
                }

                if (edid.getVersion() == null) {
                    version = "";
                } else {
                    version = edid.getVersion();
                }

                mJsonData.put("edid.menufacturer_id", manufacturerId);
                mJsonData.put("edid.menufacturer_week", manufacturerWeek);
                mJsonData.put("edid.monitor_name", monitorName);
                mJsonData.put("edid.version", version);
            }

            // This array is the one executeMspAddLog appends to and executeSendLog replaces after
            // a successful send.
            mJsonData.put("event_list", new JSONArray());                              //Event 정보
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats epoch ms as local time in an ISO-style string, with the seconds forced to :00 and a
     * colon inserted into the zone offset.
     */
    public String getTimeString(long time) {
        SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        String timeString = startTimeFormat.format(time);
        // Z yields a 5-character offset at the end: for ...T14:30+0900, the head up to 14:30, then
        // :00, then +09, a colon and 00 give ...T14:30:00+09:00. Real seconds are dropped.
        String ret = timeString.substring(0, timeString.length() - 5) + ":00" + timeString.substring(timeString.length() - 5, timeString.length() - 2) + ":" + timeString.substring(timeString.length() - 2, timeString.length());
        return ret;
    }

    /**
     * Opens the file with append set to false, so each send replaces the previous content instead
     * of adding to it.
     */
    private void prepareWrite() {
        LogUtil.info(LOGD, "prepareWrite() called.");
        String logFilePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/dcLog.log";
        File logFile = new File(logFilePath);

        try {
            if (!logFile.exists()) {
                boolean result = logFile.createNewFile();
                LogUtil.debug(LOGD, "prepareWrite() createNewFile result : " + result);
            } else {
                LogUtil.debug(LOGD, "prepareWrite() file is exists");
            }

            mFileWriter = new FileWriter(logFile, false);
        } catch (IOException e1) {
            LogUtil.error(LOGD, "File Create ERROR", e1);
        } catch (Exception e) {
            LogUtil.error(LOGD, "File Create ERROR", e);
        }
    }

    /**
     * Writes one CRLF-terminated line, then flushes and closes the writer, so prepareWrite has to
     * run before every call.
     */
    private void writeLogFile(String origin) {
        LogUtil.info(LOGD, "writeLogFile() called.");

        if (mFileWriter != null) {
            try {
                mFileWriter.write(origin + "\r\n");
                mFileWriter.flush();
                mFileWriter.close();
                LogUtil.debug(LOGD, "writeLogFile() is success | log: " + origin);
            } catch (IOException e) {
                LogUtil.error(LOGD, "File Write ERROR", e);
            } catch (Exception e) {
                LogUtil.error(LOGD, "File Write ERROR", e);
            }
        }
    }

    /**
     * Unknown message codes fall through without action; returning false also lets
     * Handler.handleMessage run, which does nothing for a plain Handler.
     */
    Handler handler = new Handler((new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_SET_TIME:
                    executeSetStartTime((Long)message.obj);
                    break;
                case MESSAGE_ADD_LOG:
                    executeMspAddLog((InputData)message.obj, message.arg1, message.arg2);
                    break;
                case MESSAGE_SEND_LOG:
                    executeSendLog();
                    break;
            }
            return false;
        }
    }));

    /**
     * Null falls back to now; setStartTime always supplies a value.
     */
    private void executeSetStartTime(Long time) {
        if (time == null) {
            mStartTime = new Date().getTime();
        } else {
            mStartTime = time;
        }
        LogUtil.info(LOGD, "executeSetStartTime()");
    }

    /**
     * Validates one InputData and turns it into an event_list entry. A return inside try still
     * reaches finally, so requestSendLog runs even for dropped events.
     */
    private void executeMspAddLog(InputData input, int callType, int userPlayType) {
        LogUtil.info(LOGD, "executeMspAddLog() | callType: " + callType + " | logType: " + userPlayType);
        String channelName = "";                                    //VOD일경우 LivdTV가 아니므로, ChName은 없다.
        String title;
        String purchase;                                            //VOD일경우는 구매한 이력이 있어야 한다.
        String channelSid = "";
        String playType = "";
        String channelGenre = "";
        String contentsGenre = "";
        String contentsId = "";

        try {
            if (userPlayType == SSMDCServerData.DC_VOD) {          //VOD
                title = input.title;
            } else if (userPlayType == SSMDCServerData.DC_LIVE) {   //LIVE
                // Live events are dropped when the start time is unset, when channel name, sid or
                // genre is empty, or when watching lasted under 60,000 ms; e.g. eventTime 59,999
                // is discarded while 60,000 is kept.
                if (input.playStart <= 0) {
                    LogUtil.info(LOGD, "Program startTime is invalid");
                    return;
                }

                if (TextUtils.isEmpty(input.channelName) || TextUtils.isEmpty(input.channelSid)
                        || TextUtils.isEmpty(input.channel_genre)) {
                    LogUtil.info(LOGD, "ChannelInfo is invalid.");
                    return;
                }

                title = input.title;

                if (input.eventTime < (1000 * 60)) {    //1분 미만 로그 제외.
                    LogUtil.info(LOGD, "Don`t save MspLog Data because watch time is " + input.playTime);
                    return;
                }
            } else {
                title = "";
            }

            // Negative durations are clamped to zero seconds; live events with negative time have
            // already returned at the one-minute check.
            if (input.playTime < 0) {
                input.playTime = 0;
            }

            JSONObject eventJsonData = new JSONObject();

            if(userPlayType == SSMDCServerData.DC_VOD) {
                purchase = input.purchase;
                playType = "vod";
                channelName = "";
                channelSid = "";
                channelGenre = "";
                contentsGenre = input.contents_genre;
                contentsId = input.contentsId;
            } else if(userPlayType == SSMDCServerData.DC_LIVE) {
                channelName = input.channelName;
                channelSid = input.channelSid;
                channelGenre = input.channel_genre;
                contentsGenre = input.contents_genre;
                contentsId = "";
                playType = "live";
                purchase = "";
            } else {
                channelName = "";
                purchase = "";
                channelSid = "";
                playType = "";
                channelGenre = "";
                contentsGenre = "";
                contentsId = "";
            }

            // play_start goes out as the formatted string and play_time as a decimal string of
            // seconds, not as numbers.
            String playStart = getTimeString(input.playStart);
            String playTime = String.valueOf(input.playTime);

            eventJsonData.put("placement_id", playType);                                //"vod" / "live"
            eventJsonData.put("title", title);
            eventJsonData.put("ch_name", channelName);                                  //채널명
            eventJsonData.put("purchase", purchase);                                    //구매유무 ("Y"/"N")
            eventJsonData.put("ch_sid", channelSid);                                    //채널sid
            eventJsonData.put("ch_genre", channelGenre);                                //채널 장르
            eventJsonData.put("contents_genre", contentsGenre);                                //콘텐츠 장르
            eventJsonData.put("contents_id", contentsId);                                //콘텐츠 ID
            eventJsonData.put("play_start", playStart);                                 //시청시작시간(yyyy-MM-dd'T'HH:mm:ss+HH:MM)
            eventJsonData.put("play_time", playTime);                                   //사용시간(초단위)

            // Appends in place to the array held by mJsonData, so the envelope grows without
            // putting the key again.
            JSONArray array = (JSONArray)mJsonData.get("event_list");
            array.put(eventJsonData);
            LogUtil.info(LOGD, "executeMspAddLog() | All MspLogData without count: " + mJsonData.toString());            //Json String 전체 Data
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            requestSendLog(); //Log 전송 가능한지 여부 판단.
        }
    }

    /**
     * Uploads only once the serialized envelope reaches 3,072 characters (1024 * 3); smaller
     * buffers wait for the next event or an explicit sendLog.
     */
    private void requestSendLog() {

        int logSize = mJsonData.toString().length();
        if (logSize < 1024 * 3) {       //3kbyte
            LogUtil.info(LOGD, "DC Log Size is not enough | Size: " + logSize);
        } else {
            executeSendLog();
        }
    }

    /**
     * Snapshots the envelope with event_count as a string for the DC manager; on success it
     * archives that JSON to dcLog.log and resets event_list to empty and event_count to "0".
     */
    private void executeSendLog() {
        // 로그 전송. DC Manager를 이용하여 전송.
        LogUtil.info(LOGD, "executeSendLog() is called");

        boolean isSent = false;
        try {
            JSONArray array = (JSONArray)mJsonData.get("event_list");       //로그 기록이 없을때는 전송하지않음.
            int eventCount = array.length();

            // This local handler belongs to the DC manager, not to this class, so the upload
            // request is processed on its side.
            Handler handler = mDCManager.getManagerHandler();
            Message message = handler.obtainMessage();
            SSMDCServerInput input = new SSMDCServerInput();

            if (eventCount > 0) {
                // event_count is refreshed only here, right before serializing, so between sends
                // it holds the last sent count or "0".
                mJsonData.put("event_count", String.valueOf(eventCount));

                String sendData = mJsonData.toString();

                input.sendData = sendData;

                message.what = SSMDCID.MESSAGE_REQUEST_SEND_LOG;                                       //MSP 로그 전송 요청
                message.obj = input;
                handler.sendMessage(message);
                isSent = true;
            } else {
                LogUtil.info(LOGD, "Log size is zero");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // With no events nothing is sent, written or reset; an exception before
                // sendMessage also leaves isSent false and keeps the buffered events.
                if (isSent) {
                    LogUtil.info(LOGD, "Send OK.");
                    prepareWrite();
                    writeLogFile(mJsonData.toString());
                    // The reset comes after the string was handed off, so events added later start
                    // a new batch.
                    mJsonData.put("event_list", new JSONArray());
                    mJsonData.put("event_count", "0");
                } else {
                    LogUtil.info(LOGD, "Send Fail.");
                }
            } catch (Exception finalException) {
                finalException.printStackTrace();
            }
        }
    }

    public String getLastPlayType(){
        return mLastPlayType;
    }

    public void setLastPlayType(String lastPlayType) {
        mLastPlayType = lastPlayType;
    }

    public boolean isProgramInfoInit() {
        return isProgramInfoInit;
    }

    /**
     * Records live channel and program details with the current time as start; a null service or
     * program leaves its fields as empty strings, and the result replaces the last program.
     */
    public void setMspLogData(AVDvbService service, AVProgram program) {
        DCProgramData data = new DCProgramData();

        long startTime = new Date().getTime();
        String channelName = "";
        String programName = "";

        String channelGenre = "";
        String channelSid = "";

        String contentsGenre = "";

        if (service != null) {
            channelName = service.getName();
            channelSid = String.valueOf(service.getSid());
            channelGenre = String.valueOf(service.getGenre());
        }

        if (program != null) {
            programName = program.getName();
            contentsGenre = String.valueOf(program.getContentNibble1());

            if (!isProgramInfoInit) {
                isProgramInfoInit = true;
            }
        }

        data.channelName = channelName;
        data.programName = programName;
        data.channelSid = channelSid;
        data.startTime = startTime;
        data.channelGenre = channelGenre;
        data.contentsGenre = contentsGenre;
        setLastProgram(data);
    }
}
