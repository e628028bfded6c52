/*
 * Wraps one bound Android service in a process-wide singleton that the app drives through static
 * calls. The order is init, then connect. connect runs on a single background thread: it resolves
 * the service by intent action, binds it, and on connection wraps the binder as an INuguProxy
 * session and re-registers the listeners it remembers. Most other calls first check
 * isServiceConnected, a binder ping, then forward to the session and swallow DeadObjectException.
 * Restarts are handled by a binder death recipient and a broadcast receiver working together.
 * Binder death sets needToRestore, a later start broadcast reconnects with the remembered connect
 * listener, and a stop broadcast runs disconnect.
 */
package com.skt.aidev.nugu

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import android.os.DeadObjectException
import android.os.IBinder
import android.util.Log

import com.skt.aidev.nugu.delegate.INuguDelegate
import com.skt.aidev.nugu.delegate.NuguDelegation
import com.skt.aidev.nugu.proxy.INuguProxy
import com.skt.aidev.nugu.proxy.listener.INuguProxyConnectListener
import com.skt.aidev.nugu.proxy.listener.INuguProxyDelegationRequestListener
import com.skt.aidev.nugu.proxy.listener.INuguProxyErrorListener
import com.skt.aidev.nugu.proxy.listener.INuguProxySpeechRecognizeListener
import com.skt.aidev.nugu.proxy.listener.INuguProxyTTSListener
import com.skt.aidev.nugu.proxy.listener.INuguProxyVisualRecognizeListener
import com.skt.aidev.nugu.proxy.listener.INuguProxyVoiceChromeListener

import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

/**
 * Provide the interface of NUGU Connect Service between client application and service.
 */
object NuguConnectClient {
    /**
     * Action for communication between NUGU Connect Service and Client application.
     */
    const val ACTION_START_CONNECT_SERVICE = "com.skt.aidev.nugu.connect.ACTION_START_CONNECT_SERVICE"
    /**
     * These two actions are the only ones NuguServiceReceiver filters on. Start reconnects only
     * after a binder death; stop always triggers disconnect.
     */
    const val ACTION_STOP_CONNECT_SERVICE = "com.skt.aidev.nugu.connect.ACTION_STOP_CONNECT_SERVICE"

    private val TAG = "NuguConnectClient(2.1.1)"

    /**
     * Stays null until init. connect and disconnect return early while it is null; other calls
     * only need session, which only connect can set.
     */
    private var context: Application? = null
    /**
     * Written inside connect's background task before the bind and cleared by disconnect. It is
     * passed to registerApplication and reused by the receiver to reconnect.
     */
    private var connectListener: INuguProxyConnectListener? = null

    /**
     * Non-null from onServiceConnected until disconnect, binder death or onServiceDisconnected
     * sets it back to null.
     */
    private var session: INuguProxy? = null
    /**
     * asrStateListener, voiceChromeListener and the visual recognition listener and mode are
     * replayed on every onServiceConnected. ttsListenerList and errorListener are recorded and
     * cleared by disconnect but are not re-registered there.
     */
    private var asrStateListener: INuguProxySpeechRecognizeListener? = null
    private val ttsListenerList = mutableListOf<INuguProxyTTSListener>()
    private var visualRecognitionListener: INuguProxyVisualRecognizeListener? = null
    private var voiceChromeListener: INuguProxyVoiceChromeListener? = null
    private var errorListener: INuguProxyErrorListener? = null
    /**
     * Null until startVisualRecognition. Replay needs both this and visualRecognitionListener;
     * stopVisualRecognition clears only the listener, which alone is enough to stop the replay.
     */
    private var visualRecognitionMode: Int? = null
    /**
     * Holds at most one registered receiver, because register always unregisters the previous one
     * first.
     */
    private var receiver: NuguServiceReceiver? = null

    /**
     * Initialize NuguConnectClient
     *
     * @param applicaitonContext : Application used to bind NUGU Connect Service
     * @param nuguDelegator : Delegator for NUGU Connect library module
     */
    @JvmStatic
    fun init (applicaitonContext: Application, nuguDelegator: INuguDelegate) {
        context = applicaitonContext
        // Only stores state; no service is contacted until connect.
        NuguDelegation.setDelegator(nuguDelegator)
    }

    /**
     * Set true only by binderDied and reset to false at the start of every connect. The receiver
     * checks it, so a start broadcast reconnects only after the service has died.
     */
    private var needToRestore = false

    /**
     * Callback when binder is dead.
     */
    private val mBinderDeathRecipient = object: IBinder.DeathRecipient {
        // Runs on a binder thread. Dropping session makes isServiceConnected false at once. It
        // neither unbinds nor unregisters the receiver, so the start broadcast can still arrive
        // and restore the connection.
        override fun binderDied() {
            connectListener?.onServiceDisconnected()
            session = null
            needToRestore = true
        }
    }

    /**
     * It connects with NUGU Connect Service(NUGU Connect Library).
     * If it is already connected, it only logs an error.
     *
     * @param listener :INuguProxyConnectListener
     */
    @JvmStatic
    fun connect (listener: INuguProxyConnectListener) {
        Log.d(TAG, "[connect]")

        if (context == null) {
            Log.e(TAG, "It's not initialized. You must call init function first of all.")
            return
        }

        // Reset before the already-connected check, so even a connect that does nothing cancels a
        // pending restore.
        needToRestore = false

        // Evaluated on the caller's thread. A second connect queued before the first bind
        // completes passes this check, and its task unbinds the earlier connection before binding
        // again.
        if (isServiceConnected()) {
            Log.e(TAG, "Service is already Connected. Disconnect it firstly.")
            return
        }

        // The single-thread executor runs connect and disconnect tasks strictly in submission
        // order, so a disconnect queued after a connect sees that connect's binding.
        executor.submit(Runnable {
            // The receiver is registered before the service is resolved, so it stays registered
            // even when the lookup below fails.
            context?.applicationContext?.let { applicationContext ->
                NuguServiceReceiver.register(applicationContext)

                connectListener = listener

                val intent: Intent
                val service: ResolveInfo?

                intent = Intent("com.skt.aidev.nugu.connect.INuguProxy")
                // With flags 0, resolveService returns null when no installed service handles the
                // action. The caller then gets onServiceConnectFailed and nothing is bound.
                service = applicationContext.packageManager.resolveService(intent, 0)
                if (service == null) {
                    listener.onServiceConnectFailed("NUGU_CONNECT_SERVICE_NOT_FOUND")
                    Log.e(TAG, "NUGU Connect Service(action = ${intent.action}) is not found. ")
                    return@Runnable
                }

                // Keeps only one ServiceConnection bound at a time. Errors from unbinding a
                // connection that is no longer bound are logged and ignored, and the reference is
                // dropped anyway.
                mServiceConnection?.let { serviceConnection ->
                    try {
                        applicationContext.unbindService(serviceConnection)
                    }catch (e: Exception) {
                        Log.e(TAG, "unbindService error : $e")
                    }
                    mServiceConnection = null
                }

                val serviceConnection = object: ServiceConnection {
                    // Called on the main thread. linkToDeath comes right after asInterface, so a
                    // death during the registration calls below still reaches
                    // mBinderDeathRecipient. The app is registered before any listener is
                    // replayed.
                    override fun onServiceConnected(name: ComponentName?, token: IBinder?) {
                        Log.d(TAG, "[onServiceConnected]")

                        // With a null token, session is left unchanged and nothing is registered.
                        token?.let {
                            try {
                                session = INuguProxy.Stub.asInterface(it)
                                session?.asBinder()?.linkToDeath(mBinderDeathRecipient, 0)

                                connectListener?.let {
                                    session?.registerApplication(applicationContext.applicationInfo, it)
                                }

                                // Restarts recognition only when both the listener and the mode
                                // have been set by startVisualRecognition.
                                if (visualRecognitionListener != null && visualRecognitionMode != null) {
                                    session?.startVisualRecognition(visualRecognitionListener, visualRecognitionMode!!)
                                }

                                asrStateListener?.let {
                                    session?.registerASRStateListener(it)
                                }

                                voiceChromeListener?.let {
                                    session?.registerVoiceChromeListener(it)
                                }
                            } catch (e: Exception) {
                                // Any exception, including linkToDeath failing on an already dead
                                // binder, is logged. The remaining replays are skipped, while
                                // session may already be set.
                                Log.e(TAG, "onServiceConnected error : $e")
                            }
                        }
                    }

                    // The binding stays in place here and needToRestore is not set. If the
                    // framework reconnects the same ServiceConnection, onServiceConnected runs
                    // again and replays the listeners.
                    override fun onServiceDisconnected(name: ComponentName?) {
                        Log.d(TAG, "onServiceDisconnected")

                        connectListener?.onServiceDisconnected()

                        session = null
                    }
                }

                // Binding needs an explicit component, so the intent is pointed at the package and
                // class found by resolveService.
                intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                // Remembered so that the next connect or disconnect can unbind it.
                mServiceConnection = serviceConnection
            }
        })
    }

    /**
     * It is a class to listen auto restart of NUGU Connect Service.
     */
    class NuguServiceReceiver: BroadcastReceiver() {
        /**
         * Runs on the main thread; connect and disconnect only queue work on the executor, so it
         * returns quickly.
         */
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "[onReceive] action = ${intent.action}")

            when (intent.action) {
                ACTION_START_CONNECT_SERVICE -> {
                    // Example: the service process dies, binderDied sets needToRestore and clears
                    // session, then the restarted service broadcasts start.
                    // connect(connectListener) then resets the flag and binds again.
                    if (needToRestore) {
                        connectListener?.let {
                            connect(it)
                        }
                    }
                }

                ACTION_STOP_CONNECT_SERVICE -> {
                    // disconnect also unregisters this receiver, so later start broadcasts go
                    // unheard until the next connect.
                    disconnect()
                }
            }
        }

        companion object {
            private const val TAG = "NuguServiceReceiver"

            fun register(context: Context) {
                Log.d(TAG, "[register]")

                try {
                    // unregister can throw IllegalArgumentException when the stored receiver is
                    // not registered with this context. It is ignored, and the field is
                    // overwritten on the next line anyway.
                    unregister(context)
                } catch (e: IllegalArgumentException) {} // not registered with this context
                receiver = NuguServiceReceiver()
                context.applicationContext.registerReceiver(receiver,
                    IntentFilter().apply {
                        addAction(ACTION_START_CONNECT_SERVICE)
                        addAction(ACTION_STOP_CONNECT_SERVICE)
                    })
            }

            fun unregister(context: Context) {
                Log.d(TAG, "[unregister]")

                // Does nothing when no receiver is stored.
                receiver?.let {
                    context.applicationContext.unregisterReceiver(it)
                    receiver = null
                }
            }
        }
    }

    /**
     * ServiceConnection object
     */
    private var mServiceConnection: ServiceConnection? = null

    /**
     * Executor object
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * It disconnect NUGU Connect Service.
     * Registered listeners are cleared even if it isn't connected.
     */
    @JvmStatic
    fun disconnect () {
        Log.d(TAG, "[disconnect]")

        if (context == null) {
            Log.e(TAG, "It's not initialized. You should call init function first of all.")
            return
        }

        // Queued behind any pending connect, so it tears down that connect's binding.
        executor.submit(Runnable {
            context?.applicationContext?.let { applicationContext ->
                NuguServiceReceiver.unregister(applicationContext)

                // The death link is removed first, so a later death of the released binder cannot
                // fire binderDied, report a disconnect and set needToRestore. When the binder is
                // already dead this block is skipped, and the stale mServiceConnection is unbound
                // by the next connect.
                if (isServiceConnected()) {
                    session?.asBinder()?.unlinkToDeath(mBinderDeathRecipient, 0)
                    session?.unregisterApplication(applicationContext.applicationInfo)
                    mServiceConnection?.let {applicationContext.unbindService(it)}
                }
            }
            // Cleared whether or not a connection existed, so a later connect replays no listeners
            // until they are registered again.
            asrStateListener = null
            ttsListenerList.clear()
            visualRecognitionListener = null
            voiceChromeListener = null
            errorListener = null

            connectListener = null
            // Cleared last; from here isServiceConnected returns false.
            session = null
        })

    }


    /**
     * Whether CONNECTED or not
     *
     * @return it means CONNECTED or DISCONNECTED
     */
    @JvmStatic
    fun isServiceConnected():Boolean {
        // A null session gives false, and pingBinder gives false once the service process is dead.
        // This is the check used by nearly every call below.
        return session?.asBinder()?.pingBinder()?: false
    }

    /**
     * It will start to Activate ASR. If it can't be activate, NUGU Connect Service will notify it to view.
     */
    @JvmStatic
    fun startListening(waitSec: Int = 10) {
        Log.d(TAG, "[startListening]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Only DeadObjectException, thrown when the service dies between the ping and the call, is
        // caught; any other exception reaches the caller. waitSec is passed unchanged, 10 by
        // default.
        try {
            session?.startListening(waitSec)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun cancelASR() {
        Log.d(TAG, "[cancelASR]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            session?.cancelASR()
        }catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Register listener about view status of NUGU
     *
     * @param listener: It will receive view status
     */
    @JvmStatic
    fun registerASRStateListener(listener: INuguProxySpeechRecognizeListener) {
        Log.d(TAG, "[registerASRStateListener] listener = $listener")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Stored before the IPC, so the listener is still replayed on reconnect even if this call
        // hits a dead binder.
        asrStateListener = listener
        try {
            session?.registerASRStateListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Unregister listener about view status of NUGU
     *
     * @param listener: It will receive view status
     */
    @JvmStatic
    fun unregisterASRStateListener(listener: INuguProxySpeechRecognizeListener) {
        Log.d(TAG, "[unregisterASRStateListener] listener = $listener")

        // Clears the stored listener without checking that it matches the argument. With no
        // session, the remote call is skipped.
        asrStateListener = null
        try {
            session?.unregisterASRStateListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * It will start to TTS(Text To Speech)
     *
     * @param readText: text to translate to sound
     */
    @Deprecated("It's replaced with requestPlayTts", ReplaceWith("NuguProxy.requestPlayTts(readText, playServiceId)", "com.skt.aidev.nugu.proxy.NuguProxy"),
        level = DeprecationLevel.WARNING)
    @JvmStatic
    fun playTts(readText: String, listener: INuguProxyTTSListener) {
        Log.d(TAG, "[playTts] readText = $readText")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            // The listener is only passed along for this call and is not stored for replay.
            session?.playTts(readText, listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * It will stop TTS(Text to Speech)
     */
    @JvmStatic
    fun stopTts() {
        Log.d(TAG, "[stopTts]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            session?.stopTts()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Register listener about state of TTS
     *
     * @param listener: receive state which is playing or stop
     */
    @JvmStatic
    fun registerTtsStateListener(listener: INuguProxyTTSListener) {
        Log.d(TAG, "[registerTtsListener] listener = $listener")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Duplicates are allowed; each registration adds another entry.
        ttsListenerList.add(listener)
        try {
            session?.registerTtsStateListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Unregister listener about state of TTS
     *
     * @param listener: receive state which is playing or stop
     */
    @JvmStatic
    fun unregisterTtsStateListener(listener: INuguProxyTTSListener) {
        Log.d(TAG, "[unregisterTtsListener] lister = $listener")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Removes only the first matching entry. Because of the connection check above, nothing is
        // removed while disconnected.
        ttsListenerList.remove(listener)
        try {
            session?.unregisterTtsStateListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Get whether TTS is playing
     *
     * @return: whether TTS is playing. If NUGU SDK connection is failed, return false.
     */
    @JvmStatic
    fun isTtsPlaying():Boolean {
        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return false
        }

        try {
            // The boolean comes straight from the service.
            val playing = session?.isTtsPlaying() as Boolean
            Log.d(TAG, "[isTtsPlaying] $playing")
            return playing
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }

        // Reached only after a DeadObjectException, so a dead service reads as not playing.
        Log.d(TAG, "[isTtsPlaying] false")
        return false
    }

    /**
     * It will show voice chrome.
     */
    @JvmStatic
    fun showSpeakingVoiceChrome() {
        Log.d(TAG, "[showSpeakingVoiceChrome]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            // Relies on the check above having seen a non-null session.
            session!!.showSpeakingVoiceChrome()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * It will hide voice chrome.
     */
    @JvmStatic
    fun hideSpeakingVoiceChrome() {
        Log.d(TAG, "[isTtsPlaying]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            session!!.hideSpeakingVoiceChrome()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Listen status of NUGU Chrome.\n
     * You can get status of NUGU Chrome(SHOW/HIDE)
     *
     * @param listener :You can get status of NUGU Chrome(SHOW/HIDE)
     */
    @JvmStatic
    fun registerVoiceChromeListener(listener: INuguProxyVoiceChromeListener) {
        Log.d(TAG, "[registerVoiceChromeListener]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Stored so that onServiceConnected can re-register it after a reconnect.
        voiceChromeListener = listener
        try {
            session?.registerVoiceChromeListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Unregister listener of NUGU Chrome\n
     * It make sure that it is released when it not use NUGU Chrome.
     *
     * @param listener: You can get status of NUGU Chrome(SHOW/HIDE)
     */
    @JvmStatic
    fun unregisterVoiceChromeListener(listener: INuguProxyVoiceChromeListener) {
        Log.d(TAG, "[unregisterVoiceChromeListener]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Cleared without comparing it with the argument, so any unregister removes the remembered
        // listener.
        voiceChromeListener = null
        try {
            session?.unregisterVoiceChromeListener(listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Start Image Recognition.
     * Result will come to INuguProxyVisualRecognizeListener.
     *
     * @param listener : Listener to get result of Image Recognition.
     */
    @JvmStatic
    fun startVisualRecognition(listener: INuguProxyVisualRecognizeListener, mode: Int) {
        Log.d(TAG, "[startVisualRecognition]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        // Both values are kept so that recognition restarts with the same mode after a reconnect.
        visualRecognitionListener = listener
        visualRecognitionMode = mode

        try {
            session?.startVisualRecognition(visualRecognitionListener, mode)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendImageData(bytes: ByteArray, imageFormat: Int, width: Int, height:Int) {
        Log.d(TAG, "[sendImageData]")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            // The image buffer and its format and size go straight to the session and are not
            // kept.
            session?.sendImageData(
                bytes,
                imageFormat,
                width,
                height
            )
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Stop Image Recognition actively.
     */
    @JvmStatic
    fun stopVisualRecognition() {
        Log.d(TAG, "[stopVisualRecognition]")

        // No connection check. Clearing the listener stops a later reconnect from restarting
        // recognition, and with no session the remote stop is skipped.
        visualRecognitionListener = null

        try {
            session?.stopVisualRecognition()
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * It sends logs to the log receiver of the given NUGU package.
     *
     * @param source : It means an action section in application.
     * @param action : It means an actual behavior such as clicking in the specific sections in source.
     */
    @JvmStatic
    fun sendLog(context: Context, nuguPkgName: String, appId: String, source: String, action: String, requestId: String = "") {
        Log.d(TAG, "[sendLog] source: $source, action: $action")

        // Needs neither init nor a connection. The broadcast is made explicit by naming the
        // receiver class in nuguPkgName and carries appId, source, action and requestId as extras.
        context.applicationContext.let {
            val intent = Intent(
                ""
            ).apply {
                putExtra("appId", appId)
                putExtra("source", source)
                putExtra("action", action)
                putExtra("requestId", requestId)
                setClassName(nuguPkgName, "com.skt.aidev.nuguspk.receiver.LogBroadcastReceiver")
            }

            it.sendBroadcast(intent)
        }
    }


    /**
     * Register Error listener
     */
    @JvmStatic
    fun registerErrorListener(errorListener: INuguProxyErrorListener) {
        Log.d(TAG, "[registerErrorListener] listener = $errorListener")

        if (!isServiceConnected()) {
            Log.e(TAG, "[registerErrorListener] Not connected")
            return
        }

        // Recorded here and cleared by disconnect.
        this.errorListener = errorListener
        try {
            session?.registerErrorListener(errorListener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Unregister Error listener
     */
    @JvmStatic
    fun unregisterErrorListener(errorListener: INuguProxyErrorListener) {
        Log.d(TAG, "[unregisterErrorListener] listener = $errorListener")

        // Cleared without comparing it with the argument; with no session, the remote call is
        // skipped.
        this.errorListener = null
        try {
            session?.unregisterErrorListener(errorListener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Send response of Delegation and execute client result.
     */
    @Deprecated("It's replaced  with sendDelegationRequest", ReplaceWith("NuguProxy.sendDelegationRequest(playServiceId, appId, data, listener)", "com.skt.aidev.nugu.proxy.NuguProxy"),
        level = DeprecationLevel.ERROR)
    @JvmStatic
    fun sendDelegationEvents(playServiceId: String, appId: String, data: String) {
        Log.d(TAG, "[sendDelegationEvents] playServiceId = $playServiceId ,appId = $appId ,data = $data")

        try {
            // There is no connection check, so with a null session nothing is sent and no error is
            // raised.
            session?.sendDelegationEvents(playServiceId, appId, data)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Play TTS
     */
    @Deprecated("It's replaced with requestPlayTts", ReplaceWith("NuguProxy.requestPlayTts(readText, playServiceId)", "com.skt.aidev.nugu.proxy.NuguProxy"),
        level = DeprecationLevel.ERROR)
    @JvmStatic
    fun requestTTS(readText: String, playServiceId: String, listener: INuguProxyTTSListener) {
        Log.d(TAG, "[requestTTS] readText = $readText")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return
        }

        try {
            session?.requestTTS(readText, playServiceId, listener)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }
    }

    /**
     * Send delegation request and return the response as a string.
     */
    @JvmStatic
    fun sendDelegationRequest(playServiceId: String, appId: String, data: String, listener: INuguProxyDelegationRequestListener): String {
        Log.d(TAG, "[sendDelegationRequest] playServiceId = $playServiceId ,appId = $appId ,data = $data")

        try {
            // Also has no connection check. The response is converted with String(...), and "" is
            // returned when session is null, the service returns null or the binder is dead.
            val response = session?.sendDelegationRequest(playServiceId, appId, data, listener)
            response?.let {
                return String(it)
            }
        }catch (e: DeadObjectException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Request play tts
     */
    @JvmStatic
    fun requestPlayTts(readText: String, playServiceId: String): String {
        Log.d(TAG, "[requestTTS] readText = $readText")

        if (!isServiceConnected()) {
            Log.e(TAG, "Not connected")
            return ""
        }

        try {
            // Returns "" when not connected, when the service returns null or when the binder dies
            // during the call; otherwise the response goes through String(...).
            val response = session?.requestPlayTts(readText, playServiceId)
            response?.let {
                return String(it)
            }
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }

        return ""
    }
}
