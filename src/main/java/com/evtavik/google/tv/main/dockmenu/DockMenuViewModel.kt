/*
 * Builds the dock menu item list from server responses and sends dock menu focus and click
 * navigation logs. update() first makes sure an EUXP-030 response is held, because getMenuId()
 * reads its dockmenu_id. It then runs requestDockMenuData(), which fetches or reuses EUXP-027 and
 * fetches ME-211 in parallel, then turns both into DockMenuItem objects through
 * processBlockWithMetv() and createDockMenuItem(). Each callback-based server request is wrapped
 * in suspendCancellableCoroutine around a job launched in coroutineScope, and cancelling the
 * caller cancels that job. The last responses are kept in the public fields and in ServerGlobal's
 * dockMenuInfo, which later calls read.
 */
package com.evtavik.google.tv.main.dockmenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.coroutineScope
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.isBool
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.google.tv.player.manager.PlayServer.IFResult
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.SSMSPData
import com.evtavik.google.tv.server.data.SSMSPManager
import com.evtavik.navigator.networklib.config.Constants
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_027
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_030
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_041
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_030
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041
import com.evtavik.navigator.networklib.service.metv.request.RequestME_211
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume

/**
 * coroutineScope defaults to the activity's lifecycle scope, so every job launched here is tied to
 * the activity's lifecycle rather than to viewModelScope.
 */
class DockMenuViewModel(
    private val activity: MainActivity,
    private val coroutineScope: CoroutineScope = activity.lifecycle.coroutineScope
) : ViewModel() {
    companion object {
        const val TAG = "DockMenuViewModel"
    }

    /**
     * Set by the requestDockMenuInfoList() callback, and null when that result carries no body;
     * getMenuId() and requestAppList() read it.
     */
    var euxp030: ResponseEUXP_030? = null
    /**
     * Written only by the requestAppList() callback.
     */
    var euxp041: ResponseEUXP_041? = null
    /**
     * Written by requestBookmarkDock(); requestDockMenuData() uses the value it awaits rather than
     * this field.
     */
    var me211: ResponseME_211? = null
    /**
     * Read and cleared by getMenuId(), so a set flag allows exactly one extra EUXP-030 request; it
     * starts false, so without an outside write getMenuId() never retries.
     */
    var needRetry: Boolean = false
    /**
     * The pending delayed focus-log job, paired with the lambda that sends the log, so
     * sendClickNaviLog() can cancel the delay and still send the focus log at once.
     */
    private var actionBodyFocusPair: Pair<Job, () -> Unit>? = null

    /**
     * Expects exactly 17 digits in the fixed pattern (4 for year, then 2 each for month, day,
     * hour, minute and second, then 3 for milliseconds); any other shape is caught and gives null.
     */
    private fun parseResponseTime(responseTime: String): LocalDateTime? {
        return try {
            // 시간 문자열을 파싱하는 로직
            val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")
            return LocalDateTime.parse(responseTime, formatter)
        } catch (e: DateTimeParseException) {
            println("Error parsing the response time: $e")
            return null
        }
    }

    /**
     * The cached EUXP-027 response lives in the ServerGlobal singleton, not in this view model, so
     * it outlives this instance and deleteCache() clears it.
     */
    fun getEuxp027(): ResponseEUXP_027? {
        return ServerGlobal.getInstance().dockMenuInfo
    }

    /**
     * No cached EUXP-027 counts as expired, which makes requestDockMenuData() fetch it again; the
     * inner return exits the function with isExpired() directly.
     */
    fun isExpiredEuxp027(): Boolean {
        return this.getEuxp027()?.let {
            return it.isExpired()
        } ?: true
    }

    /**
     * A response counts as valid only when its result code is "0000"; a missing response or a
     * missing result gives false.
     */
    fun isValidResponseEuxp030(): Boolean {
        return euxp030?.result?.equals("0000") ?: false
    }

    fun isValidResponseEuxp027(): Boolean {
        return getEuxp027()?.result?.equals("0000") ?: false
    }

    /**
     * Resolves the dock menu id in one of three ways. It returns dockmenu_id at once when euxp030
     * is valid, makes a single retry when needRetry is set, or otherwise returns "". An empty id
     * is returned, not thrown, so callers go on with an empty menu_id.
     */
    suspend fun getMenuId(): String = suspendCancellableCoroutine { continuation ->
        val job = coroutineScope.launch {
            if (isValidResponseEuxp030()) {
                continuation.resume(euxp030!!.dockmenu_id)
            } else if (needRetry) {
                // Cleared before the request is sent, so a second getMenuId() call that arrives
                // while the retry is in flight goes to the empty-id branch instead of requesting
                // again.
                needRetry = false
                LogUtil.info(TAG, "getMenuId. needRetry euxp030.")
                // The retry passes needRetry = false to the request. observeOnce resumes the
                // continuation from the first value the LiveData posts.
                requestDockMenuInfoList(isCold = false, needRetry = false).observeOnce {
                    LogUtil.info(
                        TAG,
                        "getMenuId. retry. responsed. isValidResponse: ${isValidResponseEuxp030()}"
                    )
                    val result =
                        if (isValidResponseEuxp030()) euxp030!!.dockmenu_id else ""
                    continuation.resume(result)
                }
            } else {
                LogUtil.info(TAG, "getMenuId. already retryed. euxp030 is null")
                continuation.resume("")
            }
        }

        // Cancelling the suspended caller cancels the launched job; a server callback that was
        // already sent is not withdrawn here.
        continuation.invokeOnCancellation {
            job.cancel()
            LogUtil.info(TAG, "getMenuId.  invokeOnCancellation canceled")
        }
    }

    /**
     * Returns the LiveData at once and fills it later from the server callback. The needRetry
     * parameter shadows the field of the same name and only sets request.isNeedRetry. isCold is
     * used only in the log lines.
     */
    fun requestDockMenuInfoList(
        isCold: Boolean = false,
        needRetry: Boolean = true
    ): LiveData<IFResult<ResponseEUXP_030>> {
        LogUtil.info(TAG, "requesDockMenuInfoList. isCold: $isCold, needRetry: $needRetry")
        val data = MutableLiveData<IFResult<ResponseEUXP_030>>()
        val request = RequestEUXP_030()
        // The service id depends on DockMenu.IS_541_DOCKMENU; requestDockMenu() and
        // requestAppList() pick it the same way.
        request.menu_stb_svc_id.mValue =
            if (DockMenu.IS_541_DOCKMENU) "BTVNATIVEV530" else "BTVNATIVEV542"
        request.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        request.app_typ_cd.mValue = "NATIVE_GNB"
        request.isNeedRetry = needRetry

        ServerRequest.INSTANCE.request(request, object : PlayServer.Callback<ResponseEUXP_030> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseEUXP_030>) {
                // Overwritten with every response, including failures, so isValidResponseEuxp030()
                // reflects the latest call only.
                euxp030 = result.get()
                LogUtil.info(
                    TAG,
                    "requestDockMenuInfoList. euxp030. onResponsed. ${isValidResponseEuxp030()}, isCold: $isCold, dockmenuId: ${
                        euxp030?.dockmenu_id
                    }"
                )
                data.value = result
            }
        })
        return data
    }

    /**
     * Top-level entry for building the menu. It resumes with the item list on the UI thread. If
     * any step throws, it calls onCancel and cancels the caller instead of returning a partial
     * list. onError gets the two per-source error flags from requestDockMenuData().
     */
    suspend fun update(
        onError: ((euxp027Error: Boolean, me211Error: Boolean) -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ): List<DockMenuItem> =
        suspendCancellableCoroutine { continuation ->
            LogUtil.info(TAG, "update. ${Constants.ROOT_PATH}")

            val job = coroutineScope.launch {
                LogUtil.info(
                    TAG,
                    "update. launch. euxp030 vailid: ${isValidResponseEuxp030()}, euxp027 valid: ${isValidResponseEuxp027()}, expired: ${isExpiredEuxp027()}"
                )

                // runCatching catches every Throwable thrown inside the block, including
                // CancellationException, so those also reach the onFailure branch.
                val result = runCatching {
                    // 독 메뉴 아이디 가져오기
                    if (!isValidResponseEuxp030()) {
                        // Called for its side effect of filling euxp030; the id itself is only
                        // logged here, and requestDockMenu() fetches it again through getMenuId().
                        val menuId = getMenuId()
                        LogUtil.info(TAG, "update. launch. euxp030, menuId: $menuId")
                    }

                    // supervisorScope keeps a failed child coroutine from cancelling this launched
                    // job.
                    supervisorScope {
                        // Passes null as onCancel, so the update() caller's onCancel is run only
                        // by update()'s own failure and cancellation paths.
                        requestDockMenuData(
                            onError,
                            null
                        )
                    }
                }.onSuccess {
                    LogUtil.info(TAG, "update. onSuccess.")
                    activity.runOnUiThread {
                        continuation.resume(it)
                    }
                }

                // 예외 처리
                result.onFailure { exception ->
                    LogUtil.info(TAG, "update exception. ${exception.message}")
                    onCancel?.invoke()
                    continuation.cancel()
                }
            }

            continuation.invokeOnCancellation {
                LogUtil.info(TAG, "update invokeOnCancellation")
                onCancel?.invoke()
                job.cancel()
            }
        }

    /**
     * Fetches EUXP-027 for the current menu id. It stores the response in ServerGlobal only when
     * it is a Success whose result is "0000", but resumes the caller with every result, including
     * failures.
     */
    suspend fun requestDockMenu(): IFResult<ResponseEUXP_027> =
        suspendCancellableCoroutine { continuation ->
            val isHybrid = !DockMenu.IS_VCS

            val job = coroutineScope.launch {
                val request = RequestEUXP_027()
                // Suspends until getMenuId() resolves, which may itself be a network round trip;
                // an empty id is sent as is.
                val menuId = getMenuId()
                request.menu_id.mValue = menuId
                request.menu_stb_svc_id.mValue =
                    if (DockMenu.IS_541_DOCKMENU) "BTVNATIVEV530" else "BTVNATIVEV542"

                request.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
                request.model_name.mValue = STBAPIManager.getInstance().modelName
                request.scrbr_typ_cd.mValue = STBAPIManager.getInstance().iptvType

                LogUtil.info(
                    TAG,
                    "requestDockMenu, menu_id: ${request.menu_id.mValue}, menu_stb_svc_id: ${request.menu_stb_svc_id.mValue}"
                )

                ServerRequest.INSTANCE.request(
                    request,
                    object : PlayServer.Callback<ResponseEUXP_027> {
                        override var showError: Boolean = false

                        override fun onResponsed(result: IFResult<ResponseEUXP_027>) {
                            LogUtil.info(
                                TAG,
                                "requestDockMenu, ${result.javaClass.simpleName}, onResponsed. result: ${result.get()?.result}"
                            )
                            result.let {
                                if (it is IFResult.Success && it.get()?.result == "0000") {
                                    ServerGlobal.getInstance().dockMenuInfo = it.get()
                                }
                            }

                            continuation.resume(result)
                        }
                    },
                    true, // real STB id, as ServerRequest.request(dto, callback)
                    false,
                    isHybrid
                )
            }

            continuation.invokeOnCancellation {
                job.cancel()
                LogUtil.info(TAG, "requestDockMenu.  invokeOnCancellation canceled")
            }
        }

    /**
     * Returns null instead of throwing when the DockMenuItem constructor fails, so callers using
     * mapNotNull drop the bad entry and keep the rest. A null responseTime becomes an empty
     * string.
     */
    private fun createDockMenuItem(
        block: ResponseEUXP_027.blockItem? = null,
        euxpAppItem: ResponseEUXP_027.appItem? = null,
        metvAppItem: ResponseME_211.BookmarkItem? = null,
        responseTime: String? = null
    ): DockMenuItem? {
        return runCatching {
            DockMenuItem(
                item = block,
                euxpAppItem = euxpAppItem,
                metvAppItem = metvAppItem,
                responseTime = responseTime.orEmpty()
            )
        }.onFailure { exception ->
            LogUtil.info(TAG, "createDockMenuItem exception. ${exception.message}")
        }.getOrNull()
    }

    /**
     * Both sources are filtered to updatable, non-OTT apps, and only the first 3 EUXP apps that
     * pass are kept. When any ME-211 bookmarks pass, each one gives an item paired with the EUXP
     * app that has the same app_id and vas_id, or with null if none matches. Otherwise the kept
     * EUXP apps are used alone. For example, 2 bookmarks passing against 4 EUXP apps give 2 items;
     * 0 bookmarks give 3 items.
     */
    private fun processBlockWithMetv(
        block: ResponseEUXP_027.blockItem?,
        me211: ResponseME_211?
    ): List<DockMenuItem> {
        val metvApps =
            me211?.me211Apps?.filter { bookmarkItem ->
                bookmarkItem.updatable.isBool() && !bookmarkItem.is_ott.isBool()
            } ?: emptyList()

        val euxpApps = block?.apps?.filter { appItem ->
            appItem.updatable.isBool() && !appItem.is_ott.isBool()
        }?.take(3) ?: emptyList()
        LogUtil.info(
            TAG,
            "processBlockWithMetv. step#1. euxpApps: ${euxpApps.size}, metvApps: ${metvApps.size}"
        )

        // ME-211 bookmarks take priority, so the EUXP apps appear alone only when no bookmark
        // passes the filter.
        return if (metvApps.isNotEmpty()) {
            metvApps.mapNotNull { metvAppItem ->
                val euxpAppItem = euxpApps.find {
                    it.app_id == metvAppItem.app_id && it.vas_id == metvAppItem.vas_id
                }
                createDockMenuItem(block, euxpAppItem, metvAppItem)
            }
        } else {
            euxpApps.mapNotNull { euxpAppItem ->
                createDockMenuItem(block, euxpAppItem, null)
            }
        }
    }

    /**
     * Reads tvAppMenu_id from the cached EUXP-027, so it should run after update(); without a
     * cached response it sends an empty menu_id. The seg_info is copied from the current euxp030,
     * which may be null.
     */
    fun requestAppList(): LiveData<IFResult<ResponseEUXP_041>> {
        val data = MutableLiveData<IFResult<ResponseEUXP_041>>()
        val menuId = getEuxp027()?.tvAppMenu_id ?: ""

        LogUtil.info(TAG, "requestTvAppList() | menuId: $menuId")

        val request = RequestEUXP_041()

        request.menu_stb_svc_id.mValue =
            if (DockMenu.IS_541_DOCKMENU) "BTVNATIVEV530" else "BTVNATIVEV542"
        request.menu_id.mValue = menuId
        request.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        request.scrbr_typ_cd.mValue = STBAPIManager.getInstance().iptvType
        request.model_name.mValue = STBAPIManager.getInstance().modelName
        RequestEUXP_041.segDto().apply {
            seg_info = euxp030?.seg_info
            request.seg_info = this
        }

        ServerRequest.INSTANCE.request(
            request,
            object : PlayServer.Callback<ResponseEUXP_041> {
                override var showError: Boolean = false

                override fun onResponsed(result: IFResult<ResponseEUXP_041>) {
                    euxp041 = result.get()
                    data.value = result
                }
            },
            true, // real STB id, as ServerRequest.request(dto, callback)
            false,
            !DockMenu.IS_VCS
        )
        return data
    }

    /**
     * Runs the two fetches in parallel and waits for both. It reports which source failed through
     * onError, then builds the items. Blocks of the TVAPP type expand into several app items;
     * every other block gives one item.
     */
    private suspend fun requestDockMenuData(
        onError: ((euxp027Error: Boolean, me211Error: Boolean) -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ): List<DockMenuItem> = suspendCancellableCoroutine { continuation ->
        val job = coroutineScope.launch {
            LogUtil.info(TAG, "requestDockMenuData. step#1. isExpiredEuxp027: ${isExpiredEuxp027()}")
            // Both async blocks yield values of different types, so the awaited list is untyped
            // and the results are cast back with as? below.
            val (dockMenuResult, bookmarkDockResult) =
                listOf(
                    async {
                        // A cached EUXP-027 that has not expired is reused without a request.
                        // Otherwise deleteCache() clears both the file and the memory copy before
                        // fetching, so a stale copy is not left behind when the fetch fails.
                        if (!isExpiredEuxp027()) {
                            getEuxp027()
                        } else {
                            deleteCache()

                            requestDockMenu().let {
                                LogUtil.info(TAG, "requestDockMenuData. step#1. result ${it.get()}")
                                it.get()?.takeIf { it.result == "0000" }
                            }
                        }
                    },
                    async {
                        // In VCS mode ME-211 is not requested, and me211Error is forced to false
                        // below, so a null here is not reported as an error.
                        if (DockMenu.IS_VCS) {
                            null
                        } else {
                            requestBookmarkDock().get().let {
                                LogUtil.info(TAG, "requestDockMenuData. step#2. result: ${it}")
                                it?.takeIf { it.result == "0000" }
                            }
                        }
                    }
                ).awaitAll()

            val euxp027Error = dockMenuResult == null
            val me211Error = if (DockMenu.IS_VCS) false else bookmarkDockResult == null
            LogUtil.info(
                TAG,
                "requestDockMenuData. step#2-1. euxp027Error: $euxp027Error, me211Error: $me211Error"
            )
            // Called before the items are built, so the caller learns of a failure even when the
            // fallback below still produces items.
            onError?.invoke(euxp027Error, me211Error)

            val euxp027 = (dockMenuResult as? ResponseEUXP_027)
            val me211 = (bookmarkDockResult as? ResponseME_211)

            (euxp027?.blocks?.mapNotNull { block ->
                when (block.blk_typ_cd) {
                    DockMenuAdapter.DockMenuBlkTypCd.TVAPP.value -> {
                        processBlockWithMetv(block, me211)
                    }

                    else -> createDockMenuItem(block = block)?.let { listOf(it) }
                }
            }?.flatten() ?: emptyList()).ifEmpty {
                processBlockWithMetv(null, me211)
            }.also { result ->
                val msg = result.mapIndexedNotNull { index, dockMenuItem ->
                    ", #${index}# ${if (dockMenuItem.isAppItem()) dockMenuItem.appTitle else dockMenuItem.menuName}"
                }.joinToString(separator = "")
                LogUtil.info(TAG, "requestDockMenuData. step#3. items: ${result.size}, msg: $msg")
                continuation.resume(result)
            }
        }

        // Cancelling the caller cancels the launched job, which also cancels both child async
        // fetches.
        continuation.invokeOnCancellation {
            LogUtil.info(TAG, "requestDockMenuData. invokeOnCancellation")
            job.cancel()
            onCancel?.invoke()
        }
    }

    /**
     * Fetches ME-211 bookmarks with fixed ver, group, pageNo and entryNo values. It keeps the body
     * in the me211 field and resumes with the raw result whether or not it succeeded.
     */
    suspend fun requestBookmarkDock(): IFResult<ResponseME_211> =
        suspendCancellableCoroutine { continuation ->
            val job = coroutineScope.launch {
                val request = RequestME_211()

                request.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
                request.ver.mValue = "5.0"
                request.hash_id.mValue = STBAPIManager.getInstance().hashId
                request.group.mValue = "VAS"
                request.model_name.mValue = STBAPIManager.getInstance().modelName
                // A null or empty current profile id falls back to the default profile id.
                request.profile_id.mValue = ProfileManager.Instance.getProfileId()
                    .takeIf { !it.isNullOrEmpty() }
                    ?: ProfileManager.Instance.getDefaultProfileId()

                request.pageNo.mValue = "1"
                request.entryNo.mValue = "3"

                LogUtil.info(TAG, "requestBookmarkDock")

                ServerRequest.INSTANCE.request(
                    request,
                    object : PlayServer.Callback<ResponseME_211> {
                        override var showError: Boolean = false

                        override fun onResponsed(result: IFResult<ResponseME_211>) {
                            LogUtil.info(
                                TAG,
                                "requestBookmarkDock, ${result.javaClass.simpleName}, onResponsed. result: ${result.get()?.result}"
                            )
                            me211 = result.get()
                            continuation.resume(result)
                        }
                    },
                    true, // real STB id, as ServerRequest.request(dto, callback)
                    false,
                    !DockMenu.IS_VCS
                )
            }

            continuation.invokeOnCancellation {
                job.cancel()
                LogUtil.info(TAG, "requestBookmarkDock.  invokeOnCancellation canceled")
            }
        }

    /**
     * Debounces focus logs. Gaining focus schedules a FOCUS log after delayTime, 500 ms by
     * default. Losing focus before then cancels it, so an item passed over quickly sends no focus
     * log.
     */
    fun prepareFocusNaviLog(
        hasFocus: Boolean,
        actionBody: NewMenuNaviActionBody,
        delayTime: Long = 500L
    ) {
        if (!hasFocus) {
            actionBodyFocusPair?.let { (job, _) ->
                job.cancel()
            }
            actionBodyFocusPair = null
        } else {
            val job = { ->
                sendNaviLog(
                    NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.FOCUS_DOCK_MENU_SECTION,
                    actionBody
                )
            }
            actionBodyFocusPair = Pair(
                coroutineScope.launch {
                    delay(delayTime)
                    job.invoke()
                    // Cleared after sending, so a later sendClickNaviLog() does not send this
                    // focus log a second time.
                    actionBodyFocusPair = null
                },
                job
            )
        }
    }

    /*
    * 이전에 Focus 되어있던 아이템이 있는 경우, 취소 후 클릭 로그 전달
    * */
    fun sendClickNaviLog(actionBody: NewMenuNaviActionBody) {
        // Cancelling the delay and calling the stored lambda sends the pending focus log right
        // away, so it always goes out before the click log.
        actionBodyFocusPair?.apply {
            first.cancel()
            second.invoke()
        }
        sendNaviLog(
            NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_DOCK_MENU_SECTION,
            actionBody
        )
        // Cleared last, so a focus log never stays pending after a click.
        actionBodyFocusPair = null
    }

    /* Navi Focus/Click Log */
    private fun sendNaviLog(
        type: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID,
        actionBody: NewMenuNaviActionBody
    ) {
        LogUtil.info(TAG, "sendNaviLog. type: $type")
        val builder = NewMenuNaviBuilder()
        // Every navigation log from this class uses the common dock menu page id and page path;
        // only the action id and body change.
        builder.setActionBody(actionBody)
            .setActionId(type)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_DOCK_MENU)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_DOCK_MENU)
        val sendMgr = NewMenuNaviSendManager.getInstance()
        sendMgr.processEvent(builder)
    }

    /**
     * After this, isExpiredEuxp027() returns true, so the next requestDockMenuData() fetches
     * EUXP-027 from the server. The log uses the tag "DockMenuManager" rather than TAG.
     */
    fun deleteCache() {
        LogUtil.info(
            "DockMenuManager",
            "deleteCache. euxp027 file delete result: ${deleteFileCache()}"
        )
        ServerGlobal.getInstance().dockMenuInfo = null
    }

    /* 독 메뉴(EUXP-027) 캐시 파일을 삭제하고 그 결과를 반환 */
    fun deleteFileCache(): Boolean {
        // The file deleted depends on DockMenu.IS_VCS: the plain EUXP-027 cache file in VCS mode,
        // and the hybrid one otherwise.
        return SSMSPManager.getInstance().deleteFile(if (DockMenu.IS_VCS) SSMSPData.eFILE_NAME.FILE_NAME_EUXP_027 else SSMSPData.eFILE_NAME.FILE_NAME_EUXP_027_HYBRID)
    }
}
