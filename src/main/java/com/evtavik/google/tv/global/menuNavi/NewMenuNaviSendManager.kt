/*
 * Collects menu-navigation log items, batches them and sends each batch to the server with a
 * RequestNavilog_001, also writing the batch as JSON to a file. processEvent builds each item on a
 * single background executor and appends it to a queue capped at 50. A batch is sent right away
 * when the periodic timer is idle or the queue is full, and otherwise on each 20-second timer
 * tick. Sending snapshots the queue, removes the sent items, restarts the timer and issues the
 * request. The instance lock guards the queue, and when a tick finds the queue empty the main
 * Handler stops the timer.
 */
package com.evtavik.google.tv.global.menuNavi

import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.MenuNavigationData
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.data.SSMSharedPrefData
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001
import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001.NewMenuNaviItem
import com.evtavik.navigator.networklib.service.navilog.response.ResponseNavilog_001
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.json.JSONArray

/**
 * Process-wide singleton reached through getInstance(). Queue changes in processEvent and the
 * synchronized send and clear methods all lock this instance.
 */
class NewMenuNaviSendManager private constructor() {

    private val mGson: Gson by lazy {
        GsonBuilder().create()
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the singleton, so the first
     * getInstance() call must come from a thread that has a Looper. Stop requests posted from the
     * timer thread run on that Looper thread. Returning false also passes the message on to
     * handleMessage, which is not overridden here.
     */
    private val mLogHandler = Handler(Handler.Callback { msg: Message ->
        when (msg.what) {
            MSG_ID_STOP_TIMER -> {
                LogUtil.debug(LOGD, "MSG_ID_STOP_TIMER")
                mMenuNaviTimer?.let {
                    if (it.isAlive) {
                        LogUtil.info(LOGD, "mMenuNaviTimer stop#6")
                        it.stop()
                    }
                }
            }
        }
        false
    })

    private var mMenuNaviTimer: NewMenuNaviSendTimer? = null
    private var mExecutor: ExecutorService? = null
    /**
     * Pending items not yet sent. processEvent keeps it at no more than MAX_MSG_COUNT entries by
     * dropping the oldest.
     */
    private var mMsgList: ArrayList<NewMenuNaviItem>? = ArrayList()
    /**
     * The items of the batch currently being sent. clearSendMessage uses it to remove exactly
     * those items from mMsgList and then empties it.
     */
    private var mSendMsgList: ArrayList<NewMenuNaviItem>? = ArrayList()
    /**
     * Opened fresh by prepareWriteLog for each batch and set back to null once that batch is
     * written.
     */
    private var mLogFileWriter: FileWriter? = null

    companion object {
        private const val LOGD = "NewMenuNaviSendManager"
        private const val MAX_MSG_COUNT = 50
        private const val MSG_ID_STOP_TIMER = 1001

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val sInstance: NewMenuNaviSendManager by lazy {
            NewMenuNaviSendManager()
        }

        @JvmStatic
        fun getInstance(): NewMenuNaviSendManager {
            return sInstance
        }
    }

    /**
     * Runs only when the set-top box supports the new menu navigation. Otherwise mExecutor stays
     * null and processEvent returns early. The timer's constructor already creates a running
     * executor, so stopping it at once leaves it idle. The first queued item then finds it not
     * alive, which starts it and sends immediately.
     */
    init {
        if (MenuNavigationData.getInstance().isSupportNewMenuNaviStb) {
            if(mExecutor == null) {
                mExecutor = Executors.newSingleThreadExecutor()
            }
            if (mMenuNaviTimer == null) {
                mMenuNaviTimer = NewMenuNaviSendTimer()
                LogUtil.info(LOGD, "mMenuNaviTimer stop#3")
                mMenuNaviTimer?.stop()
            }
        }
    }

    /**
     * Only logs the result and reason. A null or other response type logs nothing.
     */
    private fun responseServerError(result: BaseResponseDto?) {
        if (result is ResponseNavilog_001) {
            val response: ResponseNavilog_001 = result
            LogUtil.debug(LOGD, "responseServerError() ${response.result}/${response.reason}")
        }
    }

    /**
     * Starts the timer only when it is idle. Calling start() on a live timer would schedule a
     * second periodic task on the same executor.
     */
    @Synchronized
    private fun reStartTimer() {
        mMenuNaviTimer?.let {
            if (!it.isAlive) {
                LogUtil.info(LOGD, "mMenuNaviTimer set#3")
                it.start()
            }
        }
    }

    /**
     * Afterwards mExecutor is null, so processEvent no longer runs tasks. The init block does not
     * run again for the singleton, so nothing recreates the executor.
     */
    fun clearNewMenuNaviInstance() {
        LogUtil.info(LOGD, "mMenuNaviTimer stop#4")
        mMenuNaviTimer?.stop()
        mExecutor = null
        MenuNavigationData.getInstance().clearInstance()
        try {
            if(mLogFileWriter != null) {
                mLogFileWriter?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mLogFileWriter = null
    }

    /**
     * Returns at once. Item construction, queuing and any immediate send all happen later on the
     * single-thread executor, so items are queued in call order.
     */
    fun processEvent(builder: NewMenuNaviBuilder?) {
        if (!MenuNavigationData.getInstance().isSupportNewMenuNaviStb) return
        if(builder == null) {
            LogUtil.debug(LOGD, "processEvent() builder is null.")
            return
        }

        val task = Runnable {
            val naviItem = builder.getMenuNaviItem()
            if (naviItem == null) {
                LogUtil.debug(LOGD, "processEvent() naviItem is null")
                return@Runnable
            }

            try {
                LogUtil.debug(LOGD, "processEvent() log : ${mGson.toJson(naviItem)}")
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "processEvent log exception : $e")
            }

            // Holds the same monitor as the @Synchronized send path, so an append waits while a
            // batch is being copied and removed.
            synchronized(this@NewMenuNaviSendManager) {
            if (mMsgList == null) {
                mMsgList = ArrayList()
            } else {
                // Keeps at most 50 items. With 50 queued, item 0 is dropped before the append, so
                // the size stays 50 and the check further down sends at once.
                if (mMsgList!!.size == MAX_MSG_COUNT) {
                    LogUtil.debug(LOGD, "processEvent log max_count remove item 0")
                    mMsgList!!.removeAt(0)
                }
            }

            mMsgList!!.add(naviItem)
            }

            // Creating the timer also starts its executor, so stopping it leaves it idle and sends
            // the path below into the immediate-send branch.
            if (mMenuNaviTimer == null) {
                mMenuNaviTimer = NewMenuNaviSendTimer()
                LogUtil.info(LOGD, "mMenuNaviTimer s top#7")
                mMenuNaviTimer!!.stop()
            } else {
                LogUtil.debug(LOGD, "processEvent() timer alive : " + mMenuNaviTimer!!.isAlive)
            }

            mMenuNaviTimer?.let {
                if (!it.isAlive) {
                    // Clears any pending stop message so that a stop queued by an earlier empty
                    // tick cannot shut down the timer that is being started here.
                    mLogHandler.removeCallbacksAndMessages(null)
                    LogUtil.info(LOGD, "mMenuNaviTimer start#2")
                    // The first tick comes 20 seconds later, so the current queue is sent now
                    // instead of waiting for it.
                    it.start()

                    requestSendNewMenuNaviLogManager(mMsgList)
                    return@Runnable
                }
            }

            // Full queue while the timer is running: sends at once instead of waiting for the next
            // tick. For example, the 50th item sends the whole batch.
            if (mMsgList!!.size == MAX_MSG_COUNT) {
                mLogHandler.removeCallbacksAndMessages(null)
                requestSendNewMenuNaviLogManager(mMsgList)
            }
        }

        mExecutor?.execute(task)
    }

    /**
     * Shared by processEvent, the timer tick and sendMessageLog. Being synchronized on the
     * instance, it cannot overlap with itself or with processEvent's append.
     */
    @Synchronized
    private fun requestSendNewMenuNaviLogManager(list: ArrayList<NewMenuNaviItem>?) {
        if (AndroidUtil.isListEmpty(list)) {
            LogUtil.info(LOGD, "requestSendNewMenuNaviLogManager() list is empty.")
            return
        }

        // Works on a copy, so the request's dataList is not changed when clearSendMessage later
        // removes these items from mMsgList.
        val dataList: ArrayList<NewMenuNaviItem> = ArrayList()
        dataList.addAll(list!!)

        // Returns null for an empty list or a serialization error. In either case nothing is
        // written, sent or removed from the queue.
        val allMessage = getSendAllMessage(dataList)
        if(allMessage == null) {
            LogUtil.info(LOGD, "requestSendNewMenuNaviLogManager() allMessage is null.")
            return
        }
        // Written on a separate thread, so file I/O does not hold up the send.
        writeLog(allMessage.toString()) 

        LogUtil.info(LOGD, "requestSendNewMenuNaviLogManager() called")

        LogUtil.debug(LOGD, "send log size : ${if(AndroidUtil.isListEmpty(dataList)) 0 else dataList.size}, $allMessage")

        val request = RequestNavilog_001()
        request.dataList = dataList

        // The items are removed from the queue before the request goes out. Both callbacks below
        // only log, so a failed batch is not queued again. The timer is then restarted if
        // sendMessageLog or an empty tick had stopped it.
        clearSendMessage()
        reStartTimer()

        // The callbacks only log the outcome. Any result other than "OK", and any non-navilog
        // response, is handed to responseServerError.
        val res: ServerResponse = object : ServerResponse {
            override fun onFailure(
                baseDto: BaseResponseDto?,
                isGwErr: Boolean,
                isSslErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(LOGD, "mEtcHandler.handleMessage() called onFailure ${baseDto}")
                if (baseDto is ResponseNavilog_001) {
                    SSMUtil.print(
                        "server-module",
                        "[NewMenuNavi]Response MNlog result : " + baseDto.result
                    )
                    LogUtil.info(LOGD, "[MESSAGE_RESPONSE_LOG_SEND_SERVER_ERROR]")
                    responseServerError(baseDto)
                } else {
                    LogUtil.info(LOGD, "[MESSAGE_RESPONSE_LOG_SEND_DEVICE_ERROR]")
                    responseServerError(null)
                }
            }

            override fun onResponse(baseDto: BaseResponseDto) {
                LogUtil.info(LOGD, "mEtcHandler.handleMessage() called onResponse ${baseDto}")
                if (baseDto is ResponseNavilog_001) {
                    SSMUtil.print(
                        "server-module",
                        "[NewMenuNavi]Response MNlog result : " + baseDto.result
                    )
                    if ("OK" == baseDto.result) {
                        //应答正常
                        LogUtil.info(LOGD, "[MESSAGE_RESPONSE_LOG_SEND_OK]")
                    } else {
                        LogUtil.info(LOGD, "[MESSAGE_RESPONSE_LOG_SEND_SERVER_ERROR]")
                        responseServerError(baseDto)
                    }
                } else {
                    LogUtil.info(LOGD, "[MESSAGE_RESPONSE_LOG_SEND_DEVICE_ERROR]")
                    responseServerError(null)
                }
            }
        }
        ServerRequest.INSTANCE.request(request, res)
    }

    /**
     * Serializes with Gson and parses the string back into an org.json JSONArray. Any exception
     * makes the result null.
     */
    private fun getSendAllMessage(dataList: ArrayList<NewMenuNaviItem>?): JSONArray? {
        var objectArr: JSONArray?
        try {
            // Also fills mSendMsgList with this batch, which clearSendMessage later relies on.
            copySendMessageList(dataList)
            if (!AndroidUtil.isListEmpty(dataList)) {
                objectArr = JSONArray(mGson.toJson(dataList))
            } else {
                LogUtil.debug(LOGD, "getSendAllMessage() dataList is null or empty")
                return null
            }
        } catch (e: Exception) {
            LogUtil.debug(LOGD, "getSendAllMessage() e : $e")
            e.printStackTrace()
            objectArr = null
        }
        return objectArr
    }

    /**
     * Replaces mSendMsgList with the given items. An empty or null input leaves the previous
     * contents as they are.
     */
    private fun copySendMessageList(dataList: ArrayList<NewMenuNaviItem>?) {
        if (AndroidUtil.isListEmpty(dataList)) {
            LogUtil.debug(LOGD, "copySendMessageList dataList is null or empty")
            return
        }
        if (mSendMsgList == null) {
            mSendMsgList = ArrayList()
        } else {
            if (mSendMsgList!!.size > 0) {
                mSendMsgList!!.clear()
            }
        }
        mSendMsgList!!.addAll(dataList!!)
    }

    /**
     * Does nothing if either list is empty, so the queue is left untouched when no snapshot
     * exists.
     */
    @Synchronized
    private fun clearSendMessage() {
        if (AndroidUtil.isListEmpty(mMsgList)) {
            LogUtil.info(LOGD, "clearSendMessage() mMsgList is null or empty")
            return
        }
        if (AndroidUtil.isListEmpty(mSendMsgList)) {
            LogUtil.info(LOGD, "clearSendMessage() mSendMsgList is null or empty")
            return
        }
        if (mMsgList!!.size == 0) {
            LogUtil.debug(LOGD, "clearSendMessage() mMsgList size is 0")
            return
        }
        try {
            LogUtil.debug(LOGD, "[start]clearSendMessage() called")
            synchronized(mMsgList!!) {
                if (mMsgList != null && mSendMsgList != null) {
                    // removeAll drops every queued element equal to any sent element. For example,
                    // queue A,B,C with sent A,B leaves C.
                    mMsgList!!.removeAll(mSendMsgList!!)
                }
            }
        } catch (e: Exception) {
            LogUtil.debug(LOGD, "clearSendMessage() e : $e")
            // If removal fails, the whole queue is discarded rather than risking a resend of items
            // already sent.
            if (!AndroidUtil.isListEmpty(mMsgList)) {
                mMsgList!!.clear()
            }
        }
        
        mMsgList?.let {
            LogUtil.debug(LOGD, "clearSendMessage() mMsgList size : ${it.size}")
        }

        // Emptying the snapshot keeps it from removing items on a later call.
        if (!AndroidUtil.isListEmpty(mSendMsgList)) {
            mSendMsgList!!.clear()
        }

        LogUtil.debug(LOGD, "[end]clearSendMessage() called")
    }

    /**
     * Each call starts its own thread. Every thread opens the file, writes one batch and closes it
     * through the shared mLogFileWriter.
     */
    private fun writeLog(log: String) {
        LogUtil.debug(LOGD, "writeLog() called.")
        Thread(Runnable {
            LogUtil.debug(LOGD, "writeLog() thread run()")
            prepareWriteLog()
            LogUtil.debug(LOGD, "writeLog() mLogFileWriter is " + if(mLogFileWriter == null) "null" else "not null")
            if(mLogFileWriter != null) {
                processWriteLog(log)
            }
        }).start()
    }

    /**
     * Opens the file with append set to false, so the file only ever holds the most recent batch.
     * Any creation or open error leaves mLogFileWriter null, and writeLog then skips writing.
     */
    private fun prepareWriteLog() {
        LogUtil.debug(LOGD, "prepareWriteLog() called.")
        val MN_LOG_FILE_NAME = "mnLogNew.log"
        val MN_LOG_FILE_PATH =
            SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN) + "/" + MN_LOG_FILE_NAME
        
        val logFile = File(MN_LOG_FILE_PATH)
        var fileWriter: FileWriter? = null
        try {
            if(!logFile.exists()) {
                val createTxt = logFile.createNewFile()
                LogUtil.debug(LOGD, "prepareWriteLog() createNewFile result : $createTxt")
            }
            fileWriter = FileWriter(logFile, false)
        } catch (ex: IOException) {
            LogUtil.info(LOGD, "prepareWriteLog() File Create ERROR, " + ex)
            fileWriter = null
        } catch (ex: Exception) {
            LogUtil.info(LOGD, "prepareWriteLog() File Create ERROR, " + ex)
            fileWriter = null
        }
        mLogFileWriter = fileWriter
    }

    private fun processWriteLog(log: String) {
        LogUtil.info(LOGD, "[start] processWriteLog() called.")
            if (mLogFileWriter != null) {
                try {
                    // trimIndent() removes common leading whitespace and blank first and last
                    // lines. The compact JSONArray text is a single line, so only surrounding
                    // whitespace is affected.
                    mLogFileWriter?.write(log.trimIndent())
                    mLogFileWriter?.flush()
                } catch (ex: IOException) {
                    LogUtil.info(LOGD, "processWriteLog() File Write ERROR, " + ex)
                } catch (ex: Exception) {
                    LogUtil.info(LOGD, "processWriteLog() File Write ERROR, " + ex)
                }
                
                try {
                    mLogFileWriter?.close()
                } catch (ex: IOException) {
                    LogUtil.info(LOGD, "processWriteLog() file writer close ERROR, " + ex)
                } catch (ex: Exception) {
                    LogUtil.info(LOGD, "processWriteLog() file writer close ERROR, " + ex)
                }

                // Cleared after closing, so the next batch must call prepareWriteLog again.
                mLogFileWriter = null
            }

        LogUtil.info(LOGD, "[end] processWriteLog() ")
    }
    
    /**
     * Sends the queue right away. Stopping the timer first and letting the send path call
     * reStartTimer begins a new 20-second period. Expects mMenuNaviTimer to exist whenever items
     * are queued.
     */
    fun sendMessageLog() {
        LogUtil.info(LOGD, "sendMessageLog() called")
        if (!AndroidUtil.isListEmpty(mMsgList)) {
            mMenuNaviTimer!!.let {
                if(it.isAlive) {
                    LogUtil.info(LOGD, "mMenuNaviTimer stop#5")
                    it.stop()
                }
            }
            // Drops any pending stop message so it cannot stop the timer after the send restarts
            // it.
            mLogHandler.removeCallbacksAndMessages(null)
            requestSendNewMenuNaviLogManager(mMsgList)
        } else {
            LogUtil.info(LOGD, "sendMessageLog() log list is empty")
        }
    }

    /**
     * Periodic sender built on a single-thread scheduled executor. The timer counts as alive
     * exactly while that executor exists and has not been shut down.
     */
    private inner class NewMenuNaviSendTimer {
        private var mScheduledExecutor: ScheduledExecutorService? = null
        /**
         * Milliseconds. It is used both as the initial delay and as the period, so ticks come 20 s
         * after start and every 20 s after that.
         */
        val delay = 20000

        init {
            mScheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        }

        val isAlive: Boolean
            get() {
                return if (mScheduledExecutor != null && !mScheduledExecutor!!.isShutdown) {
                    true
                } else {
                    false
                }
            }

        // Sends queued logs on each tick; when nothing is queued, asks the handler to stop the timer.
        private val mRunnable = Runnable {
            LogUtil.debug(LOGD, "menuNaviSendTimer() mRunnable called")
            if (!AndroidUtil.isListEmpty(mMsgList)) {
                LogUtil.info(LOGD, "menuNaviSendTimer() send log")
                // Removes any stale stop message while data is still pending, so an earlier empty
                // tick cannot stop the timer mid-flow.
                mLogHandler.removeCallbacksAndMessages(null)
                requestSendNewMenuNaviLogManager(mMsgList)
            } else {
                LogUtil.info(LOGD, "menuNaviSendTimer() data is empty, timer stop")
                // Stopping is handed to the Looper thread rather than done from inside the
                // executor's own task.
                mLogHandler.sendEmptyMessage(MSG_ID_STOP_TIMER)
            }
        }

        fun start() {
            LogUtil.info(LOGD, "NewMenuNaviSendTimer start()")
            try {
                if (mScheduledExecutor == null) {
                    mScheduledExecutor = Executors.newSingleThreadScheduledExecutor()
                }
                // A fixed-rate schedule on an executor that is already running would add a second
                // task. This is why callers check isAlive first.
                mScheduledExecutor?.scheduleAtFixedRate(
                    mRunnable,
                    delay.toLong(),
                    delay.toLong(),
                    TimeUnit.MILLISECONDS
                );
            } catch (e: Exception) {
                LogUtil.info(LOGD, "NewMenuNaviSendTimer set exception e : $e")
            }
        }

        /**
         * By default, shutdown cancels the pending periodic task of a ScheduledThreadPoolExecutor.
         * Setting the executor to null makes isAlive false and lets start() build a new executor,
         * because a shut-down executor rejects new tasks.
         */
        fun stop() {
            LogUtil.info(LOGD, "NewMenuNaviSendTimer stop()")
            if (mScheduledExecutor != null && !mScheduledExecutor!!.isShutdown) {
                mScheduledExecutor?.shutdown()
            }
            mScheduledExecutor = null
        }
    }
}
