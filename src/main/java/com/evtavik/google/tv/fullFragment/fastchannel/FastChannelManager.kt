/*
 * Runs a "fast channel" mode in which VOD titles are grouped into genre blocks and channel menus
 * and can be zapped like live channels. sendData takes the received block list and flattens it
 * into fastChList. It then chains three kinds of server lookups: the last channel watched in the
 * genre (ME_221), the channel's content list (EUXP_024) and the last content watched on it
 * (ME_222). The chosen content then goes through privatePlayCore, which plays it free or direct,
 * or falls back to a trailer or preview. All of this works on one shared instance, whose current
 * genre, channel and content fields are written by these lookups and read by the play and
 * key-handling paths. mainActivity must be set before sendData so the views are bound, and
 * exitFastChannel/clear undo the state and key registration that sendData sets up.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.databinding.VMainFastchLayoutBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214
import com.evtavik.google.tv.main.LiveTvChannelManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.payment.vod.CheckPlayInfo
import com.evtavik.google.tv.payment.vod.FastChVODPromotionInput
import com.evtavik.google.tv.payment.vod.PlayContents
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.VODPayment
import com.evtavik.google.tv.payment.vod.VODPaymentUtil
import com.evtavik.google.tv.payment.vod.VodSynopsisData
import com.evtavik.google.tv.payment.vod.VodSynopsisData.eTYPE
import com.evtavik.google.tv.payment.vod.isBool
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.manager.PlayManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.google.tv.player.manager.PlayServer.IFResult
import com.evtavik.google.tv.player.playbar.VodPlayBar
import com.evtavik.google.tv.player.vod.VodPlayerDataUtils
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.player.vod.data.SynopsisInfo
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.popupFragment.PopupCallKey
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_009
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_024
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024
import com.evtavik.navigator.networklib.service.metv.request.RequestME_221
import com.evtavik.navigator.networklib.service.metv.request.RequestME_222
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_221
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_222
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501

/**
 * Single shared instance reached through getInstance. It listens for UI changes, to leave fast
 * channel when a rating password step is not passed, and for channel up/down key events, which
 * scroll the channel list while fast channel is active.
 */
class FastChannelManager : UIControlManager.UIChangeListener, KeyEventObservable.KeyEventObserver {

    /**
     * Passed through to CheckPlayInfo.fastChPlayType for each play. In this class sendData uses
     * WEB, list selection uses CHANNEL_ZAPPING and next-series play uses ETC; NONE is not set
     * here.
     */
    enum class FastChPlayType {
        NONE,
        WEB,
        CHANNEL_ZAPPING,
        ETC,
    }

    /**
     * Mutable holder filled in place: prepareFastChGenreInfo writes ME_221 ids into it, and
     * prepareFastChContentInfo may overwrite them with ME_222 ids. Empty strings mean no content
     * has been picked yet.
     */
    data class SelectedContentInfo(
        var epsdId: String,
        var srisId: String,
        var epsdRsluId: String?
    )

    /**
     * Result of prepareFastChGenreInfo: the genre, the channel menu chosen inside it and any
     * content ids found for that channel.
     */
    data class SelectChannelInfo(
        var genreMenuId: String,
        var chMenuId: String,
        var sltCntInfo: SelectedContentInfo
    )

    /**
     * Emitted by prepareFastChContentInfo for the content to play. That method passes false for
     * isFromPlayBar.
     */
    data class FastChPlayinfo(
        var srisId: String,
        var epsdId: String,
        var synonTypCd: String,
        var isFromPlayBar: Boolean = false,
        var synopsisData: VodSynopsisData
    )

    companion object {

        private const val LOGD = "FastChManager"

        /**
         * Created eagerly together with the companion, so the handler field below is constructed
         * on whichever thread first touches FastChannelManager.
         */
        private val instance: FastChannelManager = FastChannelManager()

        @JvmStatic
        fun getInstance(): FastChannelManager = instance

        /**
         * A ServerResponse that hands its answer on as one IFResult, through PlayServer.Callback;
         * the item is read as the type of the LiveData that the caller fills.
         */
        @Suppress("UNCHECKED_CAST")
        private fun ServerResponse(onResult: (IFResult<Nothing>) -> Unit): ServerResponse =
            object : PlayServer.Callback<BaseResponseDto> {
                override var showError: Boolean = false
                override fun onResponsed(result: IFResult<BaseResponseDto>) = onResult(result as IFResult<Nothing>)
            }

        /**
         * Set to true by sendData and back to false by exitFastChannel.
         */
        var isFastChannel: Boolean = false

        /**
         * Message codes for handler. Only MSG_HIDE_FAST_CHANNEL and MSG_HIDE_COMMON_BG have a
         * branch in this class's handler callback.
         */
        const val MSG_HIDE_FAST_CHANNEL = 1
        const val MSG_HIDE_COMMON_BG = 2
        const val MSG_START_LOADING = 3
        const val MSG_END_LOADING = 4

        var DEVMODE = true
        /**
         * Every converted item gets the response's menu_id, and the output keeps the order of
         * euxp024.contents. That shared order lets setFastChanInfo use an index from the raw
         * contents on this list.
         */
        private fun convertToFastChContentList(euxp024: ResponseEUXP_024) =
            ArrayList<FastChContentInfo>().apply {
                euxp024.contents
                    .mapTo(this) {
                        FastChContentInfo().apply {
                            this.menuId = euxp024.menu_id
                            this.synopTypCd = it.synon_typ_cd
                            this.epsdId = it.epsd_id
                            this.srisId = it.sris_id
                            this.epsdRsluId = it.epsd_rslu_id
                            this.title = it.title
                            // isSeries is true only when svc_typ_cd equals "02" exactly; a null
                            // code gives false.
                            this.isSeries = it.svc_typ_cd == "02"
                            this.seriesNo = it.brcast_tseq_nm
                            // A null cacbro_yn gives false; otherwise isBool decides.
                            this.isCancelProgram = it.cacbro_yn?.run { isBool(this) } ?: false
                            this.poster_filename_v = it.poster_filename_v
                            this.poster_filename_h = it.poster_filename_h
                            this.ppm_grid_icon_img_path = it.ppm_grid_icon_img_path
                            this.sale_prc_vat = it.sale_prc_vat
                            this.i_img_cd = it.i_img_cd
                        }
                    }
                // Marks only the final converted item as the last episode; an empty contents list
                // gives an empty list with nothing marked.
                this.lastOrNull()?.isLastEpisode = true
            }

        /**
         * Fills the SynopsisInfo with the converted list and with the position of the given
         * synopsis content inside it.
         */
        fun setFastChanInfo(
            info: SynopsisInfo,
            euxp010Contents: ResponseEUXP_010.SSMSynopsisContentItem,
            euxp024: ResponseEUXP_024
        ) {
            info.fastChContentList = convertToFastChContentList(euxp024)
            // When sris_typ_cd is "01" the match is by series id, otherwise by episode id. The
            // first hit wins and no hit stores -1; for example, contents with epsd ids E1, E2, E3
            // and a synopsis epsd id of E2 give index 1.
            val find = euxp024.contents.indexOfFirst {
                if (euxp010Contents.sris_typ_cd == "01") it.sris_id == euxp010Contents.sris_id
                else it.epsd_id == euxp010Contents.epsd_id
            }
            info.fastChIndex = find
        }
    }

    /**
     * Does nothing unless the player reports fast-channel playback. It remembers the previous
     * fragment type so that it can detect the step from the password popup back to the web
     * fragment.
     */
    override fun onUIChangeListener(
        isUIVisibility: Boolean,
        currentFragmentType: TransitionBundle.eFragmentType?
    ) {
        val playerManager = PlayerManager.getInstance(mainActivity)
        if (!playerManager.isFastChannel()) return
        LogUtil.debug(
            LOGD,
            "onUIChangeListener. playType: ${STBGlobal.getInstance().getCurrentPlayerType()} isFastCh:  ${isFastChannel}, currentFragmentType: $currentFragmentType, prev: ${prevFragmentType}, isPassedCheckRating: ${VODPayment.getInstance().isPassedCheckRating}"
        )
        // This case means the password popup has just closed and G2_WEB is showing again. If the
        // rating check was not passed at that point, fast channel is left.
        if (isUIVisibility && currentFragmentType == TransitionBundle.eFragmentType.G2_WEB
            && prevFragmentType == TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH
        ) {
            if (!VODPayment.getInstance().isPassedCheckRating) {
                // Cleared before exiting so that a later G2_WEB change is not again seen as coming
                // from the password popup.
                prevFragmentType = null
                exitFastChannel()
                return
            }
        }
        // Updated on every fast-channel call, whether the UI is visible or not.
        prevFragmentType = currentFragmentType
    }

    /**
     * Registers for both KEY_DOWN and KEY_UP of CHANNEL_UP and CHANNEL_DOWN. onKeyEvent hides
     * overlays on either action but forwards only KEY_DOWN to the list. sendData calls this, and
     * clear() undoes it through unregiKeyEvent.
     */
    fun regiKeyEvent() {
        LogUtil.debug(LOGD, "regiKeyEvent")
        KeyEventObservable.getInstance()
            .addObserver(
                eKeyEventAction.KEY_DOWN,
                eKeyEventType.CHANNEL_UP,
                this@FastChannelManager
            )
        KeyEventObservable.getInstance()
            .addObserver(
                eKeyEventAction.KEY_UP,
                eKeyEventType.CHANNEL_UP,
                this@FastChannelManager
            )
        KeyEventObservable.getInstance()
            .addObserver(
                eKeyEventAction.KEY_DOWN,
                eKeyEventType.CHANNEL_DOWN,
                this@FastChannelManager
            )
        KeyEventObservable.getInstance()
            .addObserver(
                eKeyEventAction.KEY_UP,
                eKeyEventType.CHANNEL_DOWN,
                this@FastChannelManager
            )
    }

    /**
     * Removes this observer from KeyEventObservable as a whole, not per key.
     */
    fun unregiKeyEvent() {
        LogUtil.debug(LOGD, "unregiKeyEvent")
        KeyEventObservable.getInstance().removeObserver(this@FastChannelManager)
    }

    /**
     * Undoes sendData: it stops the play bar's fast-channel animation, hides the loading view,
     * overlay and background, resets the stored rating level, clears all channel state and drops
     * the key registration.
     */
    fun exitFastChannel() {
        LogUtil.debug(LOGD, "exitFastChannel")
        vodPlayBar?.stopFastChAnimation()
        endLoading()
        // Dropping the background lets startLoading apply it again the next time it runs.
        loadingView?.background = null
        hideBG()
        hideFastChannel()
        VODPayment.getInstance().resetLastCheckRating()
        clear()
        isFastChannel = false
    }

    /**
     * Resets everything sendData and the prepare methods built. The indices go to -1 rather than
     * their initial 0, and the recycler view loses its adapter until the next sendData creates a
     * new FCAdapter.
     */
    fun clear() {
        LogUtil.debug(LOGD, "clear.")
        fastChList = listOf()
        entryAnim = false
        fastChBinding?.vMainFastChannelRecyclerview?.clear()
        fastChBinding?.vMainFastChannelRecyclerview?.adapter = null
        unregiKeyEvent()
        entryIF242Info = null
        entrySvcTypCd = null
        // -1 here marks that no channel or content is selected.
        currentChanIndex = -1
        currentChannelItem = null
        currentContentIndex = -1
        currentContentItem = null
        currentGenreMenuId = ""
    }

    var entryAnim: Boolean = false
    var bgGroup: Group? = null
    /**
     * Each view assigned here gets a right-to-left gradient background of four colours. Assigning
     * null only clears the field.
     */
    var bgFastCh: View? = null
        set(value) {
            field = value
            // GradientDrawable draws the colours in the given order along RIGHT_LEFT, so the first
            // colour sits at the right edge.
            value?.background = GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(
                    Color.parseColor("#B3100D1D"),
                    Color.parseColor("#8C100D1D"),
                    Color.parseColor("#31100D1D"),
                    Color.parseColor("#01100D1D")
                )
            )
        }
    /**
     * While this view is visible, hideBG leaves bgGroup shown.
     */
    var introGroup: View? = null
    var vodPlayBar: VodPlayBar? = null
    /**
     * Fragment type seen on the previous onUIChangeListener call; null after the rating exit path.
     */
    var prevFragmentType: TransitionBundle.eFragmentType? = null
    /**
     * Setting the activity binds the fast-channel layout, the loading view and the intro group
     * from its view tree. Assigning null keeps the earlier bindings.
     */
    var mainActivity: MainActivity? = null
        set(value) {
            field = value
            // Assigning fastChBinding runs its setter, which installs the list's item-select
            // listener.
            value?.let {
                fastChBinding =
                    VMainFastchLayoutBinding.bind(it.findViewById(R.id.id_a_main_fastch_layout))
                loadingView = it.findViewById(R.id.id_v_main_fastch_loading)
                introGroup = it.findViewById(com.evtavik.tv.R.id.vod_intro_info_group)
            }
        }

    /**
     * The setter attaches the zapping listener: selecting list position pos plays that channel's
     * chosen content with CHANNEL_ZAPPING.
     */
    private var fastChBinding: VMainFastchLayoutBinding? = null
        set(value) {
            field = value
            value?.vMainFastChannelRecyclerview?.apply {
                // A pos at or past fastChList.size is logged and ignored; for example, pos 5 with
                // 5 items does nothing.
                setOnItemSelectListener { pos ->
                    if (fastChList.size <= pos) {
                        LogUtil.debug(
                            LOGD,
                            "onItemSelected. invalid pos: ${pos}, size: ${fastChList.size}"
                        )
                        return@setOnItemSelectListener
                    }
                    val item = fastChList[pos]
                    LogUtil.debug(
                        LOGD,
                        "onItemSelected. pos: ${pos}, curGenreMenuId: ${currentGenreMenuId}curChanMenuId: ${currentChannelItem?.menu_id ?: ""}" +
                                "item. genreMenuId: ${item.genreItem.menu_nm}(${item.genreItem.menu_id}), chMenuId: ${item.channelItem.menu_nm}(${item.channelItem.menu_id})"
                    )
                    // Starts with empty ids so that the ME_222 answer, or failing that index 0,
                    // decides the content. item.contentsItem is passed so a channel whose contents
                    // are already loaded skips the EUXP_024 request.
                    val info = SelectedContentInfo("", "", "")
                    prepareFastChContentInfo(
                        item.genreItem.menu_id,
                        item.channelItem.menu_id,
                        info,
                        item.contentsItem
                    ).observeOnce { playinfo ->
                        playCurrentFastChannelContent(
                            FastChPlayType.CHANNEL_ZAPPING,
                            item.channelItem.menu_id,
                            playinfo.srisId,
                            playinfo.epsdId,
                            playinfo.synonTypCd,
                            playinfo.synopsisData
                        )
                    }
                }
            }
        }
    /**
     * Shown while loading; while it is visible, isIgnoreFastChKeyEvent swallows channel keys.
     */
    var loadingView: View? = null


    val rootLayout: View?
        get() = fastChBinding?.root

    /**
     * Stored by sendData and cleared by clear().
     */
    var entryIF242Info: ReceiveIfNext214.Info? = null
    /**
     * Sent as svc_typ_cd with ME_221 and ME_222 (an empty string when null) and copied into
     * synopsisData.fastChSvcTypCd before each play.
     */
    var entrySvcTypCd: String? = null
    /**
     * Written by sendData and by every prepareFastChContentInfo call.
     */
    var currentGenreMenuId: String = ""
    /**
     * Set from the EUXP_024 response when prepareFastChContentInfo requests it, and re-read by
     * playCurrentFastChannelContent. playFastChannelNextSeries uses its menu_id to find the
     * playing channel.
     */
    var currentChannelItem: ResponseEUXP_024? = null
    /**
     * Content entry currently chosen; null when playCurrentFastChannelContent finds no matching
     * index.
     */
    var currentContentItem: ResponseEUXP_024.SSMContentsItem? = null
    /**
     * Handler(Callback) without a Looper argument binds to the creating thread's Looper. It runs
     * the delayed auto-hide messages that showFastChannel queues.
     */
    val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            MSG_HIDE_FAST_CHANNEL -> hideFastChannel()
            MSG_HIDE_COMMON_BG -> hideBG()
        }
        // Returning false lets the Handler continue to its own handleMessage after the callback.
        false
    })

    // scroll animation is disabled on UHD1 / UHD2 boxes.
    val enableScrollAnim: Boolean
        get() = when (STBGlobal.getInstance().getCurrentStbModelName()) {
            "UHD1", "UHD2" -> false
            else -> true
        }

    /**
     * One FCItem per (block, menu) pair, in block order and then menu order. currentChanIndex
     * indexes into this list, and so do the positions reported by the list view.
     */
    var fastChList: List<FCItem> = listOf()

    /**
     * Start at 0; clear() sets -1, and prepareFastChContentInfo sets them again once a channel and
     * content are resolved.
     */
    var currentChanIndex: Int = 0
    var currentContentIndex: Int = 0


    // find channel info from channel menu id.
    fun findFCItem(chMenuId: String) = fastChList.find {
        // Matches on the menu_id of the EUXP_024 response stored in contentsItem. An item whose
        // contents have not been loaded yet has a null contentsItem and cannot match.
        it.contentsItem?.menu_id == chMenuId
    }

    // find channel info from channel menu id.
    fun findFCContentsItem(chMenuId: String) = fastChList.find {
        // Same lookup as findFCItem, but returns the stored EUXP_024 response, or null.
        it.contentsItem?.menu_id == chMenuId
    }?.contentsItem

    /**
     * Restores full opacity on the overlay root.
     */
    fun endAnimation() {
        fastChBinding?.root?.alpha = 1f
    }

    // if2.0 내려오는 2.4.2 수신 하는 곳.
    @SuppressLint("CheckResult")
    fun sendData(data: ReceiveIfNext214) {
        // Entry point for a received block list: when info is null or has no blocks nothing
        // changes. Otherwise it stores the entry data, builds fastChList, registers keys and
        // starts the genre → channel → content chain that ends in the first WEB play.
        val info = data.info
        if (info == null) {
            LogUtil.debug(LOGD, "sendData. empty data.")
            return
        }
        // An empty block list is treated the same as a missing one.
        val blocks = info.blocks?.takeIf { it.isNotEmpty() }
        if (blocks != null) {
            val adultFlag = info.adultFlag
            entryIF242Info = info
            entrySvcTypCd = info.svc_typ_cd
            // Uses gnr_menu_id when it is not blank, else the first block's menu_id. A null first
            // block returns here, after entryIF242Info and entrySvcTypCd were already stored but
            // before fastChList is built.
            val genreMenuId = info.gnr_menu_id?.takeIf { it.isNotBlank() }
                ?: (blocks.first() ?: run {
                    LogUtil.debug(LOGD, "empty genre menu id.")
                    return
                }).menu_id
            currentGenreMenuId = genreMenuId
            LogUtil.debug(
                LOGD,
                "senDdata. adultFlag: ${adultFlag}, svc_typ_cd: ${entrySvcTypCd} curGenreId: ${genreMenuId} (${info.gnr_menu_id}), curChMenuId: ${info.ch_menu_id}"
            )
            // Flattening example: block A with menus a1,a2 and block B with b1,b2,b3 gives [A/a1,
            // A/a2, B/b1, B/b2, B/b3], so B's first channel is at index 2.
            fastChList = blocks.flatMap { block ->
                block.menus.map { menu ->
                    FCItem(block, menu)
                }
            }
            for (item in fastChList) {
                // Log marker only; it flags the entry channel the sender asked for.
                val log = if (item.genreItem.menu_id == info.gnr_menu_id &&
                    item.channelItem.menu_id == info.ch_menu_id
                ) "<<<" else ""
                LogUtil.debug(
                    LOGD,
                    "sendData. ${item.genreItem.menu_nm}(${item.genreItem.menu_id}) / ${item.channelItem.menu_nm}(${item.channelItem.menu_id}) $log"
                )
            }
            // State and key registration are set up before the server answers arrive. Channel keys
            // can therefore reach onKeyEvent while the first content is still resolving.
            entryAnim = true
            isFastChannel = true
            regiKeyEvent()
            // Inside this lambda, info is the SelectChannelInfo and shadows the received Info. If
            // either step emits nothing (no channel found, empty response, no content), no adapter
            // is installed and nothing plays.
            prepareFastChGenreInfo(genreMenuId, blocks).observeOnce { info ->
                prepareFastChContentInfo(
                    genreMenuId,
                    info.chMenuId,
                    info.sltCntInfo
                ).observeOnce { playinfo ->
                    val adapter = FCAdapter()
                    // The adapter is created only after the first content is resolved, so the list
                    // is empty until then.
                    fastChBinding?.vMainFastChannelRecyclerview?.initialize(adapter)
                    adapter.setItems(fastChList)
                    playCurrentFastChannelContent(
                        FastChPlayType.WEB,
                        info.chMenuId,
                        playinfo.srisId,
                        playinfo.epsdId,
                        playinfo.synonTypCd,
                        playinfo.synopsisData,
                        adultFlag
                    )
                }
            }

        } else {
            LogUtil.debug(LOGD, "senddata. empty blocks.")
        }
    }

    /**
     * Picks the channel to open inside a genre and returns a LiveData that emits at most once.
     * ME_221 is asked for the genre's last watched channel; when it gives no usable entry, the
     * first menu of the matching block is used. Nothing is emitted when neither yields a menu id.
     */
    private fun prepareFastChGenreInfo(
        genreMenuId: String,
        blocks: ArrayList<ReceiveIfNext214.Block>
    ): LiveData<SelectChannelInfo> {
        val data = MutableLiveData<SelectChannelInfo>()
        // entrySvcTypCd or "" is always passed, so the method's default service code does not
        // apply here.
        requestGenreLastChannel(genreMenuId, entrySvcTypCd ?: "").observeOnce { result ->
            val info = SelectedContentInfo("", "", "")
            // Takes the first watch entry whose genre matches and whose sub_result equals "0000"
            // ignoring case, and copies its content ids into info. Example: entries for G1 and G2
            // where only G2 has "0000" and ch_menu_id C5 give channel C5 for G2.
            val menuId = (result.get() as? ResponseME_221)?.let { me221 ->
                LogUtil.debug(LOGD, "me221 step1")
                me221.fastGenreWatchList?.find {
                    it.genre_menu_id == genreMenuId && "0000".equals(it.sub_result, true)
                }?.let {
                    info.epsdId = it.epsd_id
                    info.srisId = it.sris_id
                    info.epsdRsluId = it.epsd_rslu_id
                    it.ch_menu_id
                }
            } ?: run {
                // Reached when ME_221 failed, returned no list or had no qualifying entry; info
                // then keeps empty ids.
                LogUtil.debug(LOGD, "me221 step2")
                // Falls back to the first menu of the block whose menu_id equals the genre id.
                blocks.find {
                    it.menu_id == genreMenuId
                }?.menus?.first()?.menu_id
            }
            // No emission here, so the caller's observeOnce chain in sendData stops.
            if (menuId == null) {
                LogUtil.debug(LOGD, "not found menu id. genreId: ${genreMenuId}")
                return@observeOnce
            }
            // Setting value delivers the result to the observer that sendData attached.
            data.value = SelectChannelInfo(genreMenuId, menuId, info)
        }
        return data
    }

    /**
     * Resolves the content to play on one channel and returns a LiveData that emits at most once.
     * It loads the channel's EUXP_024 (or uses channelItem), asks ME_222 for the last watched
     * content, picks the index to play, records it in the shared current fields and in the FCItem,
     * then emits the ids and a filled VodSynopsisData.
     */
    private fun prepareFastChContentInfo(
        genreMenuId: String,
        chMenuId: String,
        sltCntInfo: SelectedContentInfo,
        channelItem: ResponseEUXP_024? = null
    ): LiveData<FastChPlayinfo> {
        // Set right away, before any request is answered.
        currentGenreMenuId = genreMenuId
        val result = MutableLiveData<FastChPlayinfo>()
        // Internal hand-off point: the observer is attached inside apply, before any value is set.
        // This lets the synchronous channelItem path below be delivered as well as the
        // asynchronous request path.
        val data = MutableLiveData<ResponseEUXP_024>().apply {
            // ME_222 is asked with the channel's menu_id and lib_fir_reg_dt taken from the
            // EUXP_024 response, not with the chMenuId argument.
            observeOnce { euxp ->
                requestChannelLastWatchContent(
                    euxp.menu_id,
                    euxp.lib_fir_reg_dt,
                    entrySvcTypCd ?: ""
                ).observeOnce { me222Result ->
                    var isCheckNext = false
                    (me222Result.get() as? ResponseME_222)?.let { me222 ->
                        if ((me222.fastChWatchList?.size ?: 0) > 0) {
                            // Logging only; it lists each watch entry with its channel name when
                            // the channel is in fastChList.
                            me222.fastChWatchList?.forEach {
                                val str =
                                    "result: ${it.sub_result} ${it.sris_id}/${it.epsd_id} rate: ${it.play_rate}"
                                // Entries whose sub_result is not exactly "0000" are logged
                                // without the channel lookup.
                                it.takeIf { it.sub_result == "0000" }?.let {
                                    val item = fastChList.find { item ->
                                        item.channelItem.menu_id == it.ch_menu_id
                                    }
                                    val log = item?.run {
                                        "${this.genreItem.menu_nm}(${this.genreItem.menu_id})/${this.channelItem.menu_nm}(${this.channelItem.menu_id})} ${
                                            euxp.contents?.find { c ->
                                                c.epsd_id == it.epsd_id
                                            }?.title ?: ""
                                        } $str"
                                    } ?: "empty"
                                    LogUtil.debug(LOGD, "prepareFastChContentInfo. me222. $log")
                                } ?: run {
                                    LogUtil.debug(LOGD, str)
                                }
                            }
                            // me222의 목록에서 chMenuId 해당 하는 것 선택.
                            me222.fastChWatchList?.takeIf { it.isNotEmpty() }?.let {
                                it.find {
                                    it.ch_menu_id == chMenuId && it.genre_menu_id == genreMenuId
                                } ?: it.firstOrNull()
                            }?.let {
                                // The chosen entry is the one matching both chMenuId and
                                // genreMenuId, else the first entry. If that entry's sub_result is
                                // not "0000" (ignoring case), the ids stay as passed in, even when
                                // another entry would qualify.
                                it.takeIf { "0000".equals(it.sub_result, true) }?.let { item ->
                                    sltCntInfo.epsdId = item.epsd_id
                                    // The passed sltCntInfo is changed in place, so the caller's
                                    // object sees these ids too.
                                    sltCntInfo.srisId = item.sris_id
                                    sltCntInfo.epsdRsluId = item.epsd_rslu_id
                                    item.play_rate?.toIntOrNull()
                                    isCheckNext = true
                                }
                            }
                        }
                    }
                    // Logging only; "<<<" marks the content that matches the selected ids, or
                    // index 0 when no episode id is set.
                    euxp.contents?.let {
                        it.forEachIndexed { idx, item ->
                            val log = if ((sltCntInfo.epsdId.isEmpty() && idx == 0) ||
                                item.sris_id == sltCntInfo.srisId ||
                                item.epsd_id == sltCntInfo.epsdId
                            ) "<<<" else ""
                            LogUtil.debug(
                                LOGD,
                                "prepareFastChContentInfo. euxp024. $idx# ${item.title} ${item.brcast_tseq_nm} sypTypCd: ${item.synon_typ_cd} srisId: ${item.sris_id} epsdId: ${item.epsd_id} ${log}"
                            )
                        }
                    }
                    // A channel that isn't found falls back to index 0. An empty list (cleared
                    // by exitFastChannel while the requests were pending) ends here with no result.
                    var chanIndex = fastChList.indexOfFirst { item ->
                        chMenuId.isNotBlank() && item.channelItem.menu_id == chMenuId
                    }
                    if (chanIndex < 0) {
                        LogUtil.debug(
                            LOGD,
                            "prepareFastChContentInfo. not fund menu item. block menu id :${genreMenuId} menus menu id: ${chMenuId}"
                        )
                        if (fastChList.isEmpty()) return@observeOnce
                        chanIndex = 0
                    }

                    // Storing the response makes this channel findable by findFCItem,
                    // findFCContentsItem and findCurConntentIdx afterwards.
                    fastChList[chanIndex].apply {
                        contentsItem = euxp
                    }
                    // Index into fastChList that the list view and later plays use as the current
                    // channel.
                    currentChanIndex = chanIndex
                    // Example with 5 contents: last watched at index 2 with isCheckNext gives 3,
                    // and last watched at index 4 wraps to 0. Without isCheckNext the found index
                    // is kept. Not found (-1) gives 0 and drops the channel's stored seriesItem.
                    currentContentIndex = findCurConntentIdx(
                        chMenuId,
                        sltCntInfo.srisId,
                        sltCntInfo.epsdId
                    ).let { curContentIdx ->
                        if (curContentIdx >= 0) {
                            // isCheckNext is true only when ME_222 supplied the ids, so the
                            // channel resumes at the item after the last watched one.
                            if (isCheckNext) {
                                (curContentIdx + 1).let { idx ->
                                    if (idx < (fastChList[chanIndex].contentsItem?.contents?.count() ?: 0)) idx else 0
                                }
                            } else {
                                curContentIdx
                            }
                        } else {
                            // A content that cannot be located means any series-in-progress data
                            // stored for this channel is discarded.
                            fastChList[chanIndex].seriesItem = null
                            0
                        }
                    }
                    // Kept on the FCItem as well, for the list display.
                    fastChList[chanIndex].curContentIdx = currentContentIndex
                    LogUtil.debug(
                        LOGD,
                        "prepareFastChContentInfo curContentIdx: ${currentContentIndex}"
                    )
                    // The chosen index is in range here, since it came from this same contents
                    // list or is 0, and the count > 0 guard covers an empty list.
                    var cntItem: ResponseEUXP_024.SSMContentsItem? = null
                    euxp.contents?.let { contents ->
                        if (contents.count() > 0) {
                            if (contents[currentContentIndex] != null) {
                                contents[currentContentIndex].let { content ->
                                    cntItem = content
                                    currentContentItem = content
                                    fastChList[chanIndex].curContentItem = content
                                    fastChList[chanIndex].let { item ->
                                        val synopsisData = VodSynopsisData().apply {
                                            fastChGenreId = genreMenuId
                                            fastChGenreNm = item.genreItem.menu_nm
                                            fastChChannelId = chMenuId
                                            fastChChannelNm = item.channelItem.menu_nm
                                            synopsisType = content.synon_typ_cd
                                            // The full EUXP_024 response travels with the synopsis
                                            // data for the player.
                                            fastChContentInfo = euxp
                                        }

                                        // This emission hands control to the caller's observeOnce,
                                        // which starts playback.
                                        result.value = FastChPlayinfo(
                                            content.sris_id,
                                            content.epsd_id,
                                            content.synon_typ_cd,
                                            false,
                                            synopsisData
                                        )

                                    }
                                }
                            }
                        }

                    }
                    // Nothing was emitted, so the caller's play step does not run.
                    if (cntItem == null) {
                        LogUtil.debug(
                            LOGD,
                            "prepareFastChContentInfo. not found content. srisId ${sltCntInfo.srisId} epsdId ${sltCntInfo.epsdId}"
                        )
                    }
                }
            }
        }
        // A supplied channelItem skips the EUXP_024 request, and currentChannelItem is then left
        // as it was.
        channelItem?.let {
            data.value = it
        } ?: run {
            // A failed or non-EUXP_024 result stops here without emitting.
            requestBlockInfo(chMenuId).observeOnce { result ->
                val item = result.get() as? ResponseEUXP_024
                if (item == null) {
                    LogUtil.debug(LOGD, "prepareFastChContentInfo. empty ResponseEUXP_024")
                    return@observeOnce
                }
                // Only the request path updates currentChannelItem.
                currentChannelItem = item
                data.value = item
            }
        }
        return result
    }

    /**
     * Returns the index inside the channel's stored contents of the entry whose episode id and
     * series id both match, or -1. Example: srisId S1 with a blank epsdId gives -1 even if S1 is
     * present.
     */
    private fun findCurConntentIdx(chMenuId: String, srisId: String, epsdId: String) =
        fastChList.find {
            it.channelItem.menu_id == chMenuId
        }?.contentsItem?.let {
            // The channel must already have its contents loaded; otherwise the lookup falls to the
            // -1 branch.
            it.contents.indexOfFirst { cnt ->
                epsdId.isNotBlank() && cnt.epsd_id == epsdId &&
                        srisId.isNotBlank() && cnt.sris_id == srisId
            }.takeIf { it >= 0 }
        } ?: run {
            // Reached for no matching channel, no loaded contents or no matching content, each of
            // which gives -1.
            LogUtil.debug(
                LOGD,
                "findCurConntentIdx. not fund content idx. chMenuId: ${chMenuId} srisId: ${srisId} epsdId: ${epsdId}"
            )
            -1
        }

    /**
     * Redraws only the first visible row with a payload of true when the list uses a
     * LinearLayoutManager and has a visible row. Otherwise, such as with no layout manager or an
     * empty list, the whole adapter is refreshed.
     */
    fun refreshFastChUI() {
        var doNotify = fastChBinding?.vMainFastChannelRecyclerview?.layoutManager?.let { layoutMgr ->
            (layoutMgr as? LinearLayoutManager)?.let {
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no row
                // is laid out.
                val pos = it.findFirstVisibleItemPosition()
                if (pos >= 0) {
                    LogUtil.debug(LOGD, "refreshFastChUI. notifyItemChanged. pos: ${pos}")
                    fastChBinding?.vMainFastChannelRecyclerview?.adapter?.notifyItemChanged(pos, true)
                    true
                } else {
                    false
                }
            }
        } ?: false
        // doNotify is false whenever the single-row path was not taken.
        if (!doNotify) {
            fastChBinding?.vMainFastChannelRecyclerview?.adapter?.notifyDataSetChanged()
            LogUtil.debug(LOGD, "refreshFastChUI. notifyDataSetChanged")
        }
    }

    /**
     * Re-derives the current channel, index and content from the given ids. It then copies the
     * channel's genre and channel names into synopsisData and starts a non-series play through
     * privatePlayCore.
     */
    fun playCurrentFastChannelContent(
        playType: FastChPlayType,
        chMenuId: String,
        srisId: String,
        epsdId: String,
        synopTypCd: String,
        synopsisData: VodSynopsisData,
        adultFlag: Boolean = false
    ) {
        // Null when the channel's contents have not been stored by prepareFastChContentInfo.
        currentChannelItem = findFCContentsItem(chMenuId)
        currentContentIndex = findCurConntentIdx(chMenuId, srisId, epsdId)
        // A -1 index (the ids don't match any loaded content) leaves no current content item.
        currentContentItem = currentChannelItem?.contents?.takeIf { currentChannelItem != null }
            ?.getOrNull(currentContentIndex)
        // When no FCItem matches, synopsisData keeps the genre and channel fields it already had.
        findFCItem(chMenuId)?.apply {
            curContentItem = currentContentItem
            curContentIdx = currentContentIndex
            synopsisData.fastChGenreId = genreItem.menu_id
            synopsisData.fastChGenreNm = genreItem.menu_nm
            synopsisData.fastChChannelId = channelItem.menu_id
            synopsisData.fastChChannelNm = channelItem.menu_nm
        }
        // Copied on every play, so a null entry code passes null.
        synopsisData.fastChSvcTypCd = entrySvcTypCd
        LogUtil.debug(
            LOGD,
            "playCurrentFastChannelContent. srisId ${srisId} epsdId ${epsdId}, synopTypCd: ${synopTypCd} currentContentIndex: ${currentContentIndex}, SvcTypCd: ${entrySvcTypCd}" +
                    ", adultFlag: ${adultFlag}"
        )
        // isNextSeires is false, so CheckPlayInfo uses PlayOption.DEFAULT.
        privatePlayCore(playType, synopTypCd, srisId, epsdId, synopsisData, false, adultFlag)
    }


    // 몰아보기 끝까지 실행 but next.
    fun playFastChannelNextSeries(
        seriesItem: SeriesInfo,
        synopTypCd: String,
        synopsisData: VodSynopsisData,
        isFromWeb: Boolean
    ) {
        // Plays the next episode of a series on the channel that is already current. The FCItem is
        // looked up through currentChannelItem's menu_id, so it is only found when that channel's
        // contents were stored. currentContentIndex is not changed here.
        seriesItem.seriesId.let { srisId ->
            seriesItem.episodeId.let { epsdId ->
                findFCItem(currentChannelItem?.menu_id ?: "")?.apply {
                    // Keeps the channel's current content and records the series being played.
                    curContentItem = currentContentItem
                    // prepareFastChContentInfo drops this seriesItem when it cannot locate the
                    // channel's content.
                    this.seriesItem = seriesItem
                    synopsisData.fastChGenreId = genreItem.menu_id
                    synopsisData.fastChGenreNm = genreItem.menu_nm
                    synopsisData.fastChChannelId = channelItem.menu_id
                    synopsisData.fastChChannelNm = channelItem.menu_nm
                }
                LogUtil.debug(
                    LOGD,
                    "playFastChannelNextSeries. srisId ${srisId} epsdId ${epsdId}, synopTypCd: ${synopTypCd} currentContentIndex: ${currentContentIndex}"
                )
                // play fast channel
                privatePlayCore(
                    FastChPlayType.ETC,
                    synopTypCd,
                    srisId,
                    epsdId,
                    synopsisData,
                    true
                )
            }
        }
    }

    /**
     * Shared play path. It fetches the synopsis; a result other than "0000" or a missing one
     * resets the prepared state. A free title starts playing, a paid one is checked for direct
     * viewing, and a non-direct one goes to trailer or preview through checkTrailerAndPreview.
     */
    private fun privatePlayCore(
        playType: FastChPlayType,
        synopTypCd: String,
        srisId: String,
        epsdId: String,
        synopsisData: VodSynopsisData,
        isNextSeires: Boolean,
        adultFlag: Boolean = false
    ) {
        // Looked up by both series and episode id.
        PlayServer.requestSynopsis(srisId, epsdId, searchType = SEARCH_TYPE.SRIS_EPSD)
            .observeOnce { result ->
                result.get()?.let { euxp ->
                    if ("0000" == euxp.result) {
                        // Stored before any branch, so the rating check and the preview steps read
                        // this synopsis.
                        synopsisData.synopsisInfo = euxp
                        val title = "${euxp.contents?.title ?: ""} ${euxp.contents?.brcast_tseq_nm ?: ""}"
                        val isSeries = synopTypCd == "02"
                        // VODPaymentUtil decides from the series flag, the synopsis type code and
                        // the synopsis response.
                        val isFree = VODPaymentUtil.isFree(
                            isSeries,
                            synopTypCd,
                            euxp
                        )
                        // The seeing-path code is ETC for every fast-channel play.
                        val info = CheckPlayInfo(SSMEnumData.eSeeingPathType.ETC.code).apply {
                            // NEXT only for playFastChannelNextSeries; otherwise DEFAULT.
                            playOption = if (isNextSeires) PlayOption.NEXT else PlayOption.DEFAULT
                            this.adultFlag = adultFlag
                            this.fastChPlayType = playType
                            paid = isFree
                            isPreview = false
                        }
                        // Replaces any earlier play info on this synopsisData.
                        synopsisData.playInfo = info
                        LogUtil.debug(
                            LOGD,
                            "privatePlayCore. type: ${playType}, isFree: ${isFree}, $title isSeries: ${isSeries}, isNextSeires: ${isNextSeires}"
                        )
                        // Free path: the list row is refreshed at once, and the play call is
                        // posted to handler so it runs after the current callback returns.
                        if (isFree) {
                            refreshFastChUI()
                            // No payment response is passed on the free path, and season-watch is
                            // false.
                            handler.post {
                                synopsisData.type = eTYPE.SYNOPSIS
                                synopsisData.playInfo.isPreview = false
                                VODPayment.getInstance().freePlayStep1(synopTypCd, null, synopsisData, false)
                            }
                        } else {
                            // Paid path: a direct-view lookup decides whether the title can play
                            // without purchase.
                            PlayServer.requestDirectView(euxp).observeOnce { result ->
                                result.get()?.let { scspay001 ->
                                    if ("0000" == scspay001.result) {
                                        // A non-"0000" or missing lookup result resets the
                                        // prepared state instead.
                                        val isDirectView = VODPaymentUtil.checkDirect(scspay001)
                                        LogUtil.debug(
                                            LOGD,
                                            "privatePlayCore. $title isDirectView: $isDirectView type: ${synopsisData.type}"
                                        )
                                        // Direct play passes the lookup result and its
                                        // season-watch flag to freePlayStep1.
                                        if (isDirectView) {
                                            refreshFastChUI()
                                            handler.post {
                                                synopsisData.type = eTYPE.SYNOPSIS
                                                VODPayment.getInstance().freePlayStep1(
                                                    synopTypCd,
                                                    scspay001,
                                                    synopsisData,
                                                    isBool(scspay001.yn_season_watch_all)
                                                )
                                            }
                                        } else {
                                            // Marked as preview before the rating check and the
                                            // trailer lookup run.
                                            synopsisData.playInfo.isPreview = true
                                            // The lambda gets the preview content info, or null
                                            // when the rating is declined or no playable trailer
                                            // or preview exists.
                                            checkTrailerAndPreview(synopsisData) {
                                                LogUtil.debug(
                                                    LOGD,
                                                    "privatePlayCore. $title enter play preview"
                                                )
                                                // With no preview (or the rating declined) the
                                                // prepared state is reset; a preview found plays.
                                                if (it == null) {
                                                    // Also reached when the preview stream request
                                                    // failed inside prepareTrailer or
                                                    // prepareNminPreview.
                                                    setPrepareVod(false)
                                                } else CheckTrailerAndPreviewCallback(title, this@FastChannelManager)(it)
                                            }

                                        }
                                    } else setPrepareVod(false)
                                } ?: run {
                                    // No direct-view response at all.
                                    setPrepareVod(false)
                                }
                            }
                        }


                    } else {
                        // Synopsis answered with a result other than "0000".
                        setPrepareVod(false)
                    }
                } ?: run {
                    // No synopsis response at all.
                    setPrepareVod(false)
                }
            }

    }

    /**
     * Gates preview playback on the title's watch level and then prepares a trailer or preview. A
     * rating popup appears only when adultFlag is not already true and VODPayment says the level
     * needs a check. On every path that continues, the checked level is recorded in the play info
     * and in VODPayment.lastCheckRating.
     */
    private fun checkTrailerAndPreview(
        synopsisData: VodSynopsisData,
        callback: (VODContentInfo?) -> Unit
    ) {
        val synopsisInfo: ResponseEUXP_010? = synopsisData.synopsisInfo
        // Missing synopsis data counts as level "0".
        val watchLevel = synopsisInfo?.contents?.wat_lvl_cd ?: "0"
        // Computed once and used for both the popup decision and the adultFlag value.
        val isNeedRatingCheck = VODPayment.getInstance().isNeedRatingCheck(watchLevel)
        // An adultFlag that was already true, such as one passed from sendData, skips the popup.
        if (synopsisData.playInfo?.adultFlag != true) {
            // The flag is set to true before the popup opens, so the prepared play info carries it
            // whatever the user answers.
            if (isNeedRatingCheck) {
                // isNeedRatingCheck is true in this branch.
                synopsisData.playInfo?.adultFlag = isNeedRatingCheck
                VODPayment.getInstance().checkRating(synopsisData) { popupreturn ->
                    if (popupreturn != PopupCallKey.POPUP_RETURN.CONFIRM) {
                        callback(null)
                        return@checkRating
                    }

                    // Only a CONFIRM answer gets here; any other answer sends null to the
                    // callback, which resets the prepared state.
                    synopsisData.playInfo?.mAgeChecked = watchLevel
                    VODPayment.getInstance().lastCheckRating = AndroidUtil.getIntValue(watchLevel)
                    checkTrailerAndPreviewPrepare(synopsisInfo, synopsisData, callback)

                }
            } else {
                // Here the flag becomes false, since no check was needed.
                synopsisData.playInfo?.adultFlag = isNeedRatingCheck
                synopsisData.playInfo?.mAgeChecked = watchLevel
                VODPayment.getInstance().lastCheckRating = AndroidUtil.getIntValue(watchLevel)
                checkTrailerAndPreviewPrepare(synopsisInfo, synopsisData, callback)
            }

        } else {
            // adultFlag stays true and no popup is shown.
            synopsisData.playInfo?.mAgeChecked = watchLevel
            VODPayment.getInstance().lastCheckRating = AndroidUtil.getIntValue(watchLevel)
            checkTrailerAndPreviewPrepare(synopsisInfo, synopsisData, callback)
        }
    }

    /**
     * Prefers a trailer; failing that, it uses a preview and sets synopsisData.type to match. With
     * neither it reports null.
     */
    private fun checkTrailerAndPreviewPrepare(
        synopsisInfo: ResponseEUXP_010?,
        synopsisData: VodSynopsisData,
        function: (VODContentInfo?) -> Unit
    ) {


        // PlayManager looks the trailer up in the synopsis; a null synopsis is handed to it as is.
        PlayManager.findTrailerItem(synopsisInfo).let {
            if (it != null) {
                synopsisData.type = eTYPE.PREVIEW
                prepareTrailer(synopsisData, it, function)
            } else {
                // Only consulted when no trailer exists.
                PlayManager.findPreviewItem(
                    synopsisInfo
                ).let {
                    if (it != null) {
                        synopsisData.type = eTYPE.PREVIEW_3_MIN
                        prepareNminPreview(synopsisData, it, function)
                    } else {
                        // Neither is present, so the caller resets the prepared state.
                        function(null)
                    }
                }
            }
        }
    }

    /**
     * Builds the trailer's play contents from its resolution and price ids, requests the HLS play
     * info and turns a successful answer into trailer content info. Any failure reports null.
     */
    private fun prepareTrailer(
        synopsisData: VodSynopsisData,
        previewItem: ResponseEUXP_010.SSMPreview,
        callback: (VODContentInfo?) -> Unit
    ) {
        // Only the resolution id, the price id and the fifth argument "0" are filled; the rest are
        // empty strings.
        synopsisData.playContents = PlayContents(
            "",
            previewItem.epsd_rslu_id,
            previewItem.prd_prc_id,
            "",
            "0",
            "",
            ""
        )
        // Sends playContents, synopsisType and the adultFlag set during the rating step.
        requestHLSPlayInfo(synopsisData).observeOnce {
            val scsprd501 = it.get()
            // Success needs a result of "0000" and a non-null CTS_INFO.
            if (scsprd501 != null && "0000" == scsprd501.result && scsprd501.CTS_INFO != null) {
                // "3" when an HLS content URL exists, else "2".
                val structType = if (scsprd501.CTS_INFO.HLS_CNT_URL.isNullOrEmpty()) "2" else "3"
                // play_tms_val is multiplied by 60 into seconds: "3" gives 180, and a non-numeric
                // value gives 0.
                val previewPlayTimeSec =
                    (previewItem.play_tms_val.toIntOrNull() ?: 0) * 60
                // The trailer starts at 0 seconds and, unlike the preview path, passes HLS_PATH.
                val promotionInput = FastChVODPromotionInput(
                    scsprd501.CTS_INFO.CID,
                    scsprd501.CTS_INFO.RTSP_CNT_URL,
                    0,
                    previewPlayTimeSec,
                    structType,
                    scsprd501.CTS_INFO.HLS_CNT_URL,
                    scsprd501.CTS_INFO.HLS_LICENSE_URL,
                    scsprd501.CTS_INFO.HLS_PATH
                )
                callback(
                    VodPlayerDataUtils.convertFastChVodPreviewContentInfo(
                        PromotionType2.TRAILER,
                        synopsisData,
                        promotionInput
                    )
                )
            } else {
                LogUtil.debug(
                    LOGD,
                    "playPreview, scsprd001 result: ${scsprd501?.result} cts info : ${scsprd501?.CTS_INFO}"
                )
                // Failed lookups are logged with the result and CTS info before reporting null.
                callback(null)
            }
        }
    }

    /**
     * Same flow as prepareTrailer for a preview item. It differs in passing no price id, in taking
     * the start and length from the preview item, and in passing no HLS path.
     */
    private fun prepareNminPreview(
        synopsisData: VodSynopsisData,
        previewItem: ResponseEUXP_010.SSMSynopsisEpsdItemGSON,
        callback: (VODContentInfo?) -> Unit
    ) {
        // Only the resolution id and the fifth argument "0" are filled.
        synopsisData.playContents = PlayContents(
            "",
            previewItem.epsd_rslu_id,
            "",
            "",
            "0",
            "",
            ""
        )


        // The preview request sends only playContents.
        requestNminPreview(synopsisData).observeOnce {
            val scsprd013 = it.get()
            // Same success rule as the trailer path: "0000" and CTS_INFO present.
            if (scsprd013 != null && "0000" == scsprd013.result && scsprd013.CTS_INFO != null) {
                val structType =
                    if (scsprd013.CTS_INFO.HLS_CNT_URL.isNullOrEmpty()) "2" else "3"
                // Parsed as a float and truncated: "12.7" gives 12; a missing or unparseable value
                // gives 0.
                val previewStartTimeSec = previewItem.openg_tmtag_tmsc?.toFloatOrNull()?.toInt() ?: 0
                // Same parsing, but a missing or unparseable value gives 180.
                val previewPlayTimeSec = previewItem.preview_time?.toFloatOrNull()?.toInt() ?: 180
                // Start offset, length and stream type go into the promotion input, with null for
                // the HLS path.
                val promotionInput = FastChVODPromotionInput(
                    scsprd013.CTS_INFO.CID,
                    scsprd013.CTS_INFO.RTSP_CNT_URL,
                    previewStartTimeSec,
                    previewPlayTimeSec,
                    structType,
                    scsprd013.CTS_INFO.HLS_CNT_URL,
                    scsprd013.CTS_INFO.HLS_LICENSE_URL,
                    null
                )
                callback(
                    VodPlayerDataUtils.convertFastChVodPreviewContentInfo(
                        PromotionType2.PREVIEW,
                        synopsisData,
                        promotionInput
                    )
                )
            } else {
                LogUtil.debug(
                    LOGD,
                    "playPreview, scsprd013 result: ${scsprd013?.result} cts info : ${scsprd013?.CTS_INFO}"
                )
                callback(null)
            }
        }
    }


    /**
     * Returns true when a channel key should be swallowed. That happens when the player is not in
     * fast-channel playback, when the loading view is showing, or when the play bar disallows
     * control. The last case is waived for a player type whose name contains PROMOTION_VOD
     * (ignoring case) and while the password popup is the visible fragment. With no play bar,
     * nothing is ignored.
     */
    fun isIgnoreFastChKeyEvent() = vodPlayBar?.let {
        val playType = STBGlobal.getInstance().getCurrentPlayerType()
        val uiControl = UIControlManager.getInstance(mainActivity!!)
        val curType = UIControlManager.getInstance(mainActivity!!).getCurrentFragmentType()
        when {
            // Checked first, so this wins over the loading and play bar checks.
            !PlayerManager.getInstance(mainActivity).isFastChannel() -> {
                LogUtil.debug(
                    LOGD,
                    "isIgnoreKeyEvent. ignore. isFastChannel: ${isFastChannel}, playType: ${playType}"
                )
                true
            }
            else -> {
                // Any key during loading is swallowed.
                if (loadingView?.visibility == View.VISIBLE) {
                    LogUtil.debug(LOGD, "isIgnoreKeyEvent. ignore. loading")
                    true
                } else {
                    // A null player type counts as not a promotion.
                    val isPromotion = playType?.name?.contains("PROMOTION_VOD", true) ?: false
                    // All three conditions must hold to ignore the key; any one exception lets it
                    // through.
                    if (!it.isEnableControl() && !isPromotion && !(uiControl.isUIVisibility() &&
                                curType == TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH)
                    ) {
                        LogUtil.debug(
                            LOGD,
                            "isIgnoreKeyEvent. ignore. isEnableControl ${it.isEnableControl()}, curFragType: ${curType}, playType: ${playType}, isPromotion: ${isPromotion}"
                        )
                        true
                    } else false
                }
            }
        }
    } ?: let {
        // No play bar attached.
        false
    }

    /**
     * Handles the registered channel keys. It hides the live-TV channel list and micro EPG, hides
     * the play bar and its animation, shows the overlay with auto-hide if hidden, and on KEY_DOWN
     * moves the list by forwarding an Android key event. A selection that results in the list then
     * triggers the zapping play.
     */
    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        // A null bundle or a missing play bar returns without setAlreadyProcess.
        keyBundle ?: return
        vodPlayBar ?: return
        val action = keyBundle.keyAction
        val type = keyBundle.keyEventType

        // Swallowed keys get setAlreadyProcess(true) so they stop here.
        if (isIgnoreFastChKeyEvent()) {
            keyBundle.setAlreadyProcess(true)
            return
        }
        LogUtil.debug(LOGD, "onKeyEventFastCh. type: ${type} act: ${action}")
        // Maps the bundle action to KeyEvent.ACTION_DOWN or ACTION_UP; other actions give -1.
        val action2 =
            if (action == eKeyEventAction.KEY_DOWN) {
                KeyEvent.ACTION_DOWN
            } else if (action == eKeyEventAction.KEY_UP) {
                KeyEvent.ACTION_UP
            } else {
                -1
            }
        // Only the two channel keys map to Android key codes; anything else ends handling.
        val key2 = when (type) {
            eKeyEventType.CHANNEL_UP -> KeyEvent.KEYCODE_CHANNEL_UP
            eKeyEventType.CHANNEL_DOWN -> KeyEvent.KEYCODE_CHANNEL_DOWN
            else -> -1
        }
        // Returns before any overlay changes.
        if (key2 == -1) {
            return
        }

        // Both live-TV overlays are hidden when either is showing.
        val ltvMgr = LiveTvChannelManager.getInstance(mainActivity)
        if (ltvMgr.isShowingDca() || ltvMgr.isVisible()) {
            ltvMgr.hideChannelListView()
            ltvMgr.hideChannelMicroEpg()
        }
        // The play bar is hidden before the channel list appears.
        if (VodPlayBar.isShownPlayBar()) {
            vodPlayBar?.onHidePlaybar()
        }
        // Runs on both key down and key up.
        vodPlayBar?.stopFastChAnimation()
        // Only shows when hidden; a visible overlay keeps its pending auto-hide timer, because
        // showFastChannel is not called again.
        if (isVisibility().not()) {
            showFastChannel(true)
            showBG()
        }
        // KEY_UP has already done the hiding and showing above but does not move the list.
        when (keyBundle.keyAction) {
            eKeyEventAction.KEY_DOWN -> {
                fastChBinding?.vMainFastChannelRecyclerview?.onKeyDown(key2, KeyEvent(action2, key2))
            }
            else -> {}
        }
    }

    /**
     * Makes the overlay and both backgrounds visible at full opacity and restarts the auto-hide
     * timers. With autoHide false it stays up until something hides it.
     */
    fun showFastChannel(autoHide: Boolean = true) {
        LogUtil.info(LOGD, "showFastChannel autoHide: ${autoHide}")
        fastChBinding?.root?.visibility = View.VISIBLE
        fastChBinding?.root?.alpha = 1.0f
        fastChBinding?.vMainFastChannelGroup?.visibility = View.VISIBLE
        bgGroup?.visibility = View.VISIBLE
        bgFastCh?.visibility = View.VISIBLE
        // Pending hides are dropped first so the 5000 ms delay starts from this call; showing at 0
        // s and again at 3 s hides at about 8 s.
        handler.removeMessages(MSG_HIDE_FAST_CHANNEL)
        handler.removeMessages(MSG_HIDE_COMMON_BG)
        // Both messages use the same delay, so the overlay and the background are hidden together.
        if (autoHide) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_FAST_CHANNEL, 5000L)
            handler.sendEmptyMessageDelayed(MSG_HIDE_COMMON_BG, 5000L)
        }
    }

    /**
     * Hides only the overlay root; the backgrounds are handled by hideBG.
     */
    fun hideFastChannel() {
        LogUtil.info(LOGD, "hideFastChannel")
        fastChBinding?.root?.visibility = View.GONE
    }

    /**
     * Shows the backgrounds without touching the overlay or its timers.
     */
    fun showBG() {
        bgGroup?.visibility = View.VISIBLE
        bgFastCh?.visibility = View.VISIBLE
    }

    /**
     * bgFastCh is hidden every time; bgGroup is hidden only when the intro group is not visible.
     */
    fun hideBG() {
        // A null introGroup counts as not visible, so bgGroup is hidden.
        if (introGroup?.visibility != View.VISIBLE) {
            bgGroup?.visibility = View.GONE
        }
        bgFastCh?.visibility = View.GONE
    }

    /**
     * Delegates to the play bar's VOD animation stop, which differs from the stopFastChAnimation
     * call used in exitFastChannel and onKeyEvent.
     */
    fun stopFastChAnimation() {
        vodPlayBar?.stopVodAnimation()
    }

    /**
     * Shows the loading view, applying its background image only when none is set.
     */
    fun startLoading() {
        // exitFastChannel nulls the background, so the image is set again on the next start.
        if (loadingView?.background == null) {
            Res.setBackground(loadingView, Res.drawable.bg_loading_532)
        }
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Hides without clearing the background.
     */
    fun endLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * False when the layout is not bound; also logs the result.
     */
    fun isVisibility(): Boolean {
        val ret = fastChBinding?.root?.visibility?.let { it == View.VISIBLE } ?: false
        LogUtil.info(LOGD, "isVisibility: $ret")
        return ret
    }

    /**
     * Builds a log string with the view's id name, scale, alpha, visibility and vertical bounds.
     */
    private fun getViewInfo(v: View) =
        "***${AndroidUtil.getViewId(mainActivity, v.id)}*** scale. xy: " +
                "${v.scaleX},${v.scaleY} alpha: ${v.alpha} visibility: ${v.visibility} top: ${v.top} bot: ${v.bottom}"


    /**
     * Logging aid: writes the list's bounds and, for each attached child, its adapter position and
     * main item view state.
     */
    fun getInfo() {
        fastChBinding?.vMainFastChannelRecyclerview?.apply {
            val cnt = this.childCount
            LogUtil.debug(
                LOGD,
                "getInfo. parent top ${this.top} bot ${this.bottom} height ${this.height}"
            )
            for (i in 0 until cnt) {
                // Every attached child is cast to FCViewHoler, the holder type this list uses.
                val holder = this.getChildViewHolder(this.getChildAt(i)) as FCViewHoler
                val binding = holder.binding
                val vdPos = holder.adapterPosition
                LogUtil.debug(
                    LOGD,
                    "getInfo. $i# adapterPos: ${vdPos} || ${binding.listItemMain.run { getViewInfo(this) }}  || "
                )
            }
        }
    }

    @Deprecated("레이스 편성 안되서 안씀.")
    @SuppressLint("CheckResult")
    fun requestRaceInfo(cwCallId: String): LiveData<IFResult<ResponseEUXP_009>> {
        // Result of the EUXP_009 request, set once when the answer arrives.
        val data = MutableLiveData<IFResult<ResponseEUXP_009>>()
        // The request carries the STB id, the given call id and the type "all".
        RequestEUXP_009().apply {
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            cw_call_id.mValue = cwCallId
            type.mValue = "all"
        }.let { request ->
            ServerRequest.INSTANCE.request(request, ServerResponse {
                data.value = it
            })
        }
        return data
    }

    @SuppressLint("CheckResult")
    private fun requestBlockInfo(menuId: String): LiveData<IFResult<ResponseEUXP_024>> {
        // Receives whatever IFResult the request returns; callers check get() for a response.
        val data = MutableLiveData<IFResult<ResponseEUXP_024>>()
        // Sends the POC code, the STB id and the channel menu id.
        RequestEUXP_024().apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            menu_id.mValue = menuId
        }.let { request ->
            ServerRequest.INSTANCE.request(request, ServerResponse {
                data.value = it
            })
        }
        return data
    }


    @SuppressLint("CheckResult")
    private fun requestGenreLastChannel(
        genreMenuId: String,
        svcTypCd: String = "BTV"
    ): LiveData<IFResult<ResponseME_221>> {
        // The default service code applies only when the argument is omitted;
        // prepareFastChGenreInfo always passes one.
        val data = MutableLiveData<IFResult<ResponseME_221>>()
        RequestME_221().apply {
            ver.mValue = "5.3.0"
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            hash_id.mValue = STBAPIManager.getInstance().getHashId()
            genre_menu_id.mValue = genreMenuId
            svc_typ_cd.mValue = svcTypCd
        }.let { request ->
            ServerRequest.INSTANCE.request(request, ServerResponse {
                data.value = it
            })
        }
        return data
    }

    @SuppressLint("CheckResult")
    private fun requestChannelLastWatchContent(
        chMenuId: String,
        chSetDate: String,
        svcTypCd: String = "BTV"
    ): LiveData<IFResult<ResponseME_222>> {
        // Same pattern as requestGenreLastChannel, keyed by channel menu and date.
        val data = MutableLiveData<IFResult<ResponseME_222>>()
        RequestME_222().apply {
            ver.mValue = "5.3.0"
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            hash_id.mValue = STBAPIManager.getInstance().getHashId()
            ch_menu_id.mValue = chMenuId
            // prepareFastChContentInfo passes lib_fir_reg_dt from the channel's EUXP_024 response.
            ch_set_date.mValue = chSetDate
            svc_typ_cd.mValue = svcTypCd
        }.let { request ->
            ServerRequest.INSTANCE.request(request, ServerResponse {
                data.value = it
            })
        }
        return data
    }

    /**
     * Wraps the synopsis data's play contents, synopsis type and adult flag into a PlayObject for
     * the HLS product request.
     */
    fun requestHLSPlayInfo(synopsisData: VodSynopsisData): LiveData<IFResult<ResponseSCS_PRD501>> {
        return PlayServer.requestProductHls(PlayObject().apply {
            playContent = synopsisData.playContents
            synopsisType = synopsisData.synopsisType
            adultFlag = synopsisData.playInfo.adultFlag
        })
    }

    /**
     * Only the play contents are sent for the preview request.
     */
    private fun requestNminPreview(synopsisData: VodSynopsisData): LiveData<IFResult<ResponseSCS_PRD013>> {
        return PlayServer.requestProductPreview(PlayObject().apply {
            playContent = synopsisData.playContents
        })
    }

    /**
     * Checks whether the given episode can play without purchase and reports true or false through
     * callback. If the synopsis or direct-view response is missing, the callback is not invoked.
     */
    fun playNextSeriesFastCh(
        srisId: String,
        epsdId: String,
        synopsisData: VodSynopsisData,
        callback: FastChNextSeriesItemCallback
    ) {
        LogUtil.debug(
            LOGD, "playNextSeriesFastCh. srisId ${srisId} epsdId ${epsdId}, currentContentIndex: ${currentContentIndex}")
        // Unlike privatePlayCore, the synopsis result code is not compared with "0000" here.
        PlayServer.requestSynopsis(srisId, epsdId, searchType = SEARCH_TYPE.SRIS_EPSD)
            .observeOnce { result ->
                result.get()?.let { euxp ->
                    synopsisData.synopsisInfo = euxp
                    // Treated as a series with type code "02", whatever the episode's own type.
                    val isFree =
                        VODPaymentUtil.isFree(true, "02", euxp)
                    LogUtil.info(LOGD, "playNextSeriesFastCh isFree : $isFree")
                    // Free titles report true without a direct-view lookup.
                    if (isFree) {
                        callback.onResult(true)
                    } else {
                        // The direct-view check decides the reported value for paid titles.
                        PlayServer.requestDirectView(euxp).observeOnce { results ->
                            results.get()?.let { scsDirect ->
                                val isDirect = VODPaymentUtil.checkDirect(scsDirect)
                                LogUtil.info(LOGD, "playNextSeriesFastCh isDirectView : $isDirect")
                                callback.onResult(isDirect)
                            }
                        }
                    }
                }
            }
    }


    /**
     * Goes through the activity held by STBGlobal, not the mainActivity field; with no activity
     * there, nothing changes.
     */
    private fun setPrepareVod(isPrepared: Boolean) {
        STBGlobal.getInstance().getMainActivity()?.let {
            PlayerManager.getInstance(it).setPrepareVod(isPrepared)
        }
    }

}
