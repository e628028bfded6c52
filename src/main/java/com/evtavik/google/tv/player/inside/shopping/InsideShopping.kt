/*
 * Fills an in-playback shopping detail panel for one AI shopping item and handles remote keys
 * inside it. showDetail binds the views found under rootView, shows the product image and names
 * and a QR code for the item's sales link, and shows a scene thumbnail at the item's section
 * start. The zzim button and the scene view share one key listener, which tells them apart by the
 * view it receives. checkZzim and requestZzim run their server calls in background coroutines and
 * pass this instance on, so isZzimed and isRequestMeServer are state shared with those calls.
 * clearData drops rootView and the UI manager, so showDetail after it returns early.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.graphics.Outline
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.cardview.RoundedImgView
import com.evtavik.google.tv.common.ui.cardview.SceneView
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.QRCodeItem
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.inside.InsideData
import com.evtavik.google.tv.player.inside.InsideDataItem
import com.evtavik.google.tv.player.inside.InsideUiManager
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.metv.request.RequestME_414
import java.net.URL
import java.net.URLEncoder
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InsideShopping(private var rootView: ConstraintLayout?, val shoppingItem: InsideDataItem.aiShoppingItem) {
    val LOGD = InsideShopping::class.java.simpleName

    /**
     * Taken once at construction and set to null by clearData, which is why every use below goes
     * through a safe call.
     */
    private var insideUiManager = InsideUiManager.getInstance()

    private var zzimBtn: DarkModeLayout? = null
    var zzimStarIcon: ImageView? = null
    var zzimTxt: TextView? = null
    private var sceneView: SceneView? = null

    /**
     * Picks the branch in requestZzim (delete when true, add when false) and the "unmark"/"mark"
     * config in sendLog; it is public so the request and response code can set it.
     */
    var isZzimed = false
    /**
     * While true, requestZzim logs and returns without sending anything, so repeated OK presses
     * during a pending call are ignored; clearData resets it.
     */
    var isRequestMeServer = false

    /**
     * Must run after rootView is set; with a null rootView nothing is bound and no listener is
     * attached.
     */
    fun showDetail() {
        if (rootView == null) {
            LogUtil.info(LOGD, "showDetail(), rootView is null")
            return
        }

        zzimBtn = rootView!!.findViewById<View>(R.id.dl_inside_shopping_zzim_btn) as DarkModeLayout
        zzimBtn?.setBackgroundResource(R.drawable.darkmode_selector_button)
        if (zzimBtn != null) {
            // The star icon and label are looked up inside the button, not in rootView.
            zzimStarIcon = zzimBtn?.findViewById<View>(R.id.iv_zzim_star) as ImageView
            zzimTxt = zzimBtn?.findViewById<View>(R.id.tv_zzim_txt) as TextView
        }
        // The same listener is attached to sceneView below; it compares the event's view with
        // zzimBtn and sceneView to choose the action.
        zzimBtn?.setOnKeyListener(mOnKeyListener)

        // checkZzim hides the star and clears the label before its request goes out.
        checkZzim()

        // 에셋 이미지 로딩
        Res.setImageDrawable(rootView!!.findViewById(R.id.iv_inside_shopping_logo), Res.drawable.img_vod_inside)
        Res.setImageDrawable(zzimStarIcon, Res.drawable.ic_star)

        var logMsg = "showDetail()"

        // The thumbnail is only requested for a non-empty URL; a failed load shows the default
        // product drawable.
        if (!TextUtils.isEmpty(shoppingItem.product_img)) {
            val imageView = rootView!!.findViewById<RoundedImgView>(R.id.v_vod_inside_shopping_thumbnail)
            ImageLoader.loadImage(
                ImageRequest.Builder(imageView.mImage, shoppingItem.product_img).setSize("220_220").setErrorDrawable(Res.drawable.img_vod_inside_product).build()
            )
            logMsg += ", product_img : ${shoppingItem.product_img}"
        }
        val productNameTxt = rootView!!.findViewById<TextView>(R.id.tv_inside_shopping_product_name)
        val brandNameTxt = rootView!!.findViewById<TextView>(R.id.tv_inside_shopping_brand_name)
        val actorNameTxt = rootView!!.findViewById<TextView>(R.id.tv_inside_shopping_actor_name)

        productNameTxt.text = shoppingItem.product_name
        brandNameTxt.text = shoppingItem.brand_name
        actorNameTxt.text = shoppingItem.actor_name

        logMsg += ", product_name : ${shoppingItem.product_name}"
        logMsg += ", brand_name : ${shoppingItem.brand_name}"
        logMsg += ", actor_name : ${shoppingItem.actor_name}"

        // QR코드 이미지 생성
        val qrUrl = if (AndroidUtil.isListEmpty(shoppingItem.shopping_infos)) {
            null
        } else if (TextUtils.isEmpty(shoppingItem.shopping_infos[0].mobile_sales_url)) {
            shoppingItem.shopping_infos[0].sales_url
        } else {
            shoppingItem.shopping_infos[0].mobile_sales_url
        }

        logMsg += ", qrUrl : $qrUrl"

        val exist_qr = rootView!!.findViewById<Group>(R.id.gr_exist_qr)
        val empty_qr = rootView!!.findViewById<Group>(R.id.gr_empty_qr)

        // With no URL the empty-QR group replaces the QR group and no QR request is made.
        if (TextUtils.isEmpty(qrUrl)) {
            exist_qr.visibility = View.GONE
            empty_qr.visibility = View.VISIBLE
        } else {
            exist_qr.visibility = View.VISIBLE
            empty_qr.visibility = View.GONE

            val qrView = rootView!!.findViewById<View>(R.id.v_inside_shopping_qr_view)
            // Clips the QR view to its own rectangle and drops its background.
            val outlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRect(0, 0, view.width, view.height)
                }
            }
            qrView.outlineProvider = outlineProvider
            qrView.clipToOutline = true
            qrView.background = null
            // Links on the short-link host go through requestShortUrl in the background; any other
            // URL is URL-encoded as UTF-8 and sent to ImageLoader.getQRCode with fixed size,
            // margin, version, type and level values.
            if (qrUrl != null && isShortUrl(qrUrl)) {
                requestShortUrl(qrUrl, qrView)
            } else {
                val item = QRCodeItem()
                item.size = "210"
                item.value = URLEncoder.encode(qrUrl, "UTF-8")
                item.marginLeft = "8"
                item.marginRight = "8"
                item.version = "3"
                item.type = "C"
                item.level = "3"
                ImageLoader.getQRCode(qrView, item)
            }
        }

        sceneView = rootView!!.findViewById<View>(R.id.sv_inside_shopping_scene_thumbnail) as SceneView
        sceneView?.mDimmedView?.setBackgroundResource(R.drawable.inside_shopping_scene_shadow)

        sceneView?.setOnKeyListener(mOnKeyListener)
        sceneView?.setOnFocusChangeListener { _, hasFocus ->
            sceneView?.setFocus(hasFocus, true)
        }

        // An empty section_start hides the scene view entirely; otherwise it is read as whole
        // seconds.
        if (!TextUtils.isEmpty(shoppingItem.section_start)) {
            sceneView?.visibility = View.VISIBLE

            val image_pos = shoppingItem.section_start.toInt()
            val start_digit = Character.getNumericValue(shoppingItem.section_start[shoppingItem.section_start.length - 1])

            // 썸네일 요청 시간은 10초 단위로 맞춤
            val calculateTime: Int = if (start_digit == 0) {
                image_pos
            } else if (start_digit in 1..5) {
                image_pos - image_pos % 10
            } else {
                (image_pos + 9) / 10 * 10
            }

            // calculateTime is already an Int, so the round trip through Double leaves it
            // unchanged.
            val url = getImagePath(calculateTime.toDouble().roundToInt())

            sceneView?.mPosterView?.let {
                it.scaleType = ImageView.ScaleType.CENTER
                ImageLoader.loadImage(
                    url,
                    it,
                    Res.drawable.img_default_logo_gray, 10
                )
            }
            sceneView?.mTitle?.let {
                it.visibility = View.VISIBLE
                // The caption shows the unrounded section_start, while the image comes from the
                // rounded time.
                it.text = AndroidUtil.secToTimeStringFormat(image_pos)
            }

            logMsg += ", real time : ${shoppingItem.section_start}, requestTime : $calculateTime"
        } else {
            sceneView?.visibility = View.GONE
        }

        LogUtil.info(LOGD, logMsg)

        // Focus starts on the zzim button each time the detail is shown.
        zzimBtn?.requestFocus()
    }

    /**
     * Returns true only when the host equals the short-link host exactly; a string that URL cannot
     * parse logs a stack trace and returns false, so it takes the QR-encoding path.
     */
    private fun isShortUrl(url: String): Boolean {
        return try {
            val checkUrl = URL(url)
            "link.omnicommerce.ai" == checkUrl.host
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A new scope on Dispatchers.Default is made per call, and this instance and the QR view are
     * handed to requestShortUrlTask.
     */
    private fun requestShortUrl(qrUrl: String, qrView: View) {
        CoroutineScope(Dispatchers.Default).launch {
            requestShortUrlTask(qrUrl, this@InsideShopping, qrView)
        }
    }

    /**
     * The key type comes from getKeyEventType, falling back to getPadKeyEventType when that yields
     * null or NONE; only ACTION_DOWN is handled, so every other action returns false.
     */
    private val mOnKeyListener = View.OnKeyListener { v, keyCode, event ->
        val action = event.action

        var eventType = KeyEventBundle.getKeyEventType(keyCode)
        if (eventType == null || eventType == KeyEventBundle.eKeyEventType.NONE) {
            eventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }

        LogUtil.debug(LOGD, "mOnKeyListener, keyCode : $keyCode, type : $eventType")

        if (action == KeyEvent.ACTION_DOWN) {
            when (eventType) {
                // BACK returns to the previous home UI rather than closing the panel.
                eKeyEventType.BACK -> {
                    setPreInsideUi()
                    return@OnKeyListener true
                }

                // EXIT hides the panel with the true flag and clears historyBack.
                eKeyEventType.EXIT -> {
                    insideUiManager?.historyBack = false
                    insideUiManager?.onHideInside(true)
                    return@OnKeyListener true
                }

                // OK on the zzim button toggles the zzim state; OK on the scene view seeks to
                // section_start converted from seconds to milliseconds, sends a scene log and asks
                // for the panel to hide. OK is consumed in every case.
                eKeyEventType.OK -> {
                    if (zzimBtn == v) {
                        requestZzim()
                        return@OnKeyListener true
                    } else if (sceneView == v) {
                        if (!TextUtils.isEmpty(shoppingItem.section_start)) {
                            PlayerManager.getInstance(STBGlobal.getInstance().mainActivity)
                                .seekMedia(shoppingItem.section_start.toInt() * 1000)

                            // AI쇼핑 장면 로그전송
                            val tabType = "AI쇼핑"
                            // The tab title defaults to the fixed tab type and is replaced by the
                            // current tab's title only when a tab exists and its type is not 3.
                            var tabTitle = tabType
                            if (insideUiManager != null) {
                                val currentTabItem = insideUiManager!!.currentTab
                                if (currentTabItem != null && currentTabItem.type != 3) {
                                    tabTitle = currentTabItem.title ?: tabType
                                }
                            }
                            insideUiManager?.sendSceneSelectLog(tabType, tabTitle, "", shoppingItem.id, shoppingItem.product_name)

                            insideUiManager?.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_HIDE_INSIDE_UI, false, 0)
                            return@OnKeyListener true
                        }
                    }
                    return@OnKeyListener true
                }

                // Up from the zzim button moves focus to the auto alarm button after making the
                // buttons focusable; up from the scene view goes to the zzim button. Up is
                // consumed even when nothing moves.
                eKeyEventType.DPAD_UP -> {
                    if (zzimBtn == v) {
                        insideUiManager?.settingBtnFocusable(true)
                        insideUiManager?.focusAutoAlarmBtn()
                        return@OnKeyListener true
                    } else if (sceneView == v) {
                        zzimBtn?.let {
                            it.requestFocus()
                            return@OnKeyListener true
                        }
                    }
                    return@OnKeyListener true
                }

                // Down only moves from the zzim button to the scene view; from the scene view it
                // is consumed with no move.
                eKeyEventType.DPAD_DOWN -> {
                    if (zzimBtn == v) {
                        sceneView?.let {
                            it.requestFocus()
                            return@OnKeyListener true
                        }
                    }
                    return@OnKeyListener true
                }

                // PLAY_PAUSE falls through to the final false, so the key is left for other
                // handlers.
                eKeyEventType.PLAY_PAUSE -> {}
                else -> {
                    // Volume and bookmark keys pass through untouched; hide keys and number keys
                    // close the panel and still return false so the key propagates.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BOOKMARK) {
                        return@OnKeyListener false
                    } else if (InsideData.getInstance().mHideKeys.contains(eventType) || InsideData.getInstance().mNumKeys.contains(eventType)) {
                        insideUiManager?.historyBack = false
                        insideUiManager?.onHideInside()
                    }
                }
            }
        }
        false
    }

    /**
     * A previous type of "ALL_GONE", in any letter case, closes the panel; any other value
     * restores that home UI and resets the scenes layout and the detail. historyBack is cleared on
     * both paths.
     */
    private fun setPreInsideUi() {
        val preType = InsideData.getInstance().prevHomeUiType
        if ("ALL_GONE".equals(preType, ignoreCase = true)) {
            insideUiManager?.onHideInside()
        } else {
            insideUiManager?.requestFocusAtItem()
            insideUiManager?.insideHomeUiShow(preType)
            insideUiManager?.resetScenesLayout()
            insideUiManager?.resetInsideDetail()
        }

        insideUiManager?.historyBack = false
    }

    /**
     * sendLog runs before the request, so its mark/unmark config reflects the state before the
     * toggle, e.g. isZzimed true logs "unmark" and then deletes.
     */
    private fun requestZzim() {
        if (isRequestMeServer) {
            LogUtil.info(LOGD, "requestZzim(), already checking..")
            return
        }
        sendLog()
        if (isZzimed) {
            val info = STBGlobal.getInstance().getCurrentVODContentInfo()
            CoroutineScope(Dispatchers.Default).launch {
                requestZzimDelete(this@InsideShopping, info)
            }
        } else {
            val info = STBGlobal.getInstance().getCurrentVODContentInfo()
            CoroutineScope(Dispatchers.Default).launch {
                requestZzimAdd(this@InsideShopping, info)
            }
        }
    }

    /**
     * Builds a bookmark-click event for the inside page carrying the item id and product name, and
     * adds VOD content details when current content info exists.
     */
    private fun sendLog() {
        val info = STBGlobal.getInstance().getCurrentVODContentInfo()
        val builder = NewMenuNaviBuilder()
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE)
        builder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE)
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SHOPPING_DETAIL_BOOKMARK)

        val actionBody = NewMenuNaviActionBody()
        actionBody.setConfig(if (isZzimed) "unmark" else "mark")
        actionBody.setMenuId(shoppingItem.id)
        actionBody.setMenuName(shoppingItem.product_name)
        builder.setActionBody(actionBody)

        val contentsBody = NewMenuNaviContentsBodyItem()
        contentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.id)
        if (info != null) {
            var title = info.contentTitle ?: ""
            // The content counts as a preview when its seeing path is preview or commentary, or
            // when the synopsis flag says so.
            var isPreview = SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW == info.seeingPath ||
                    SSMEnumData.eSeeingPathType.VOD_FROM_COMMENTORY == info.seeingPath
            var synopsisTitle = ""
            var trailerTitle = ""
            val synopsis = info.synopsis
            if (synopsis != null) {
                synopsisTitle = synopsis.title ?: ""
                trailerTitle = synopsis.trailerTitle ?: ""
                isPreview = synopsis.isPreView || isPreview
                contentsBody.setEpisode_id(synopsis.episodeID)
                contentsBody.setSeriesId(synopsis.seriesID)
            }
            // 예고편이면 예고편 제목 우선
            if (!TextUtils.isEmpty(trailerTitle) && isPreview) {
                title = trailerTitle
            } else if (!TextUtils.isEmpty(synopsisTitle)) {
                title = synopsisTitle
            }
            contentsBody.setTitle(title)
        }
        builder.setContentsBody(contentsBody)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }

    /**
     * Missing series, episode and item ids are sent as empty strings; CheckZzimResponse gets this
     * instance to handle the reply.
     */
    private fun checkZzim() {
        val info = STBGlobal.getInstance().getCurrentVODContentInfo()
        zzimStarIcon?.visibility = View.GONE
        zzimTxt?.text = ""

        CoroutineScope(Dispatchers.Default).launch {
            val request = RequestME_414().apply {
                this.profile_id.mValue = getProfileId()
                this.sris_id.mValue = info?.synopsis?.seriesID ?: ""
                this.epsd_id.mValue = info?.synopsis?.episodeID ?: ""
                this.item_id.mValue = shoppingItem.id ?: ""
                this.ver.mValue = "5.0"
                this.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
                this.hash_id.mValue = STBAPIManager.getInstance().getHashId()
            }

            ServerRequest.INSTANCE.request(request, CheckZzimResponse(this@InsideShopping))
        }
    }

    /**
     * Without content info, or when mIsFromBtvPlus is false, the ProfileManager id is used. For
     * mIsFromBtvPlus seamless VOD, profile type "04" gives logData.profile_id and any other type
     * gives pairingId; for non-seamless VOD it gives profile_id. Missing values become "".
     */
    fun getProfileId(): String {
        val info = STBGlobal.getInstance().getCurrentVODContentInfo()
        return if (info != null) {
            if (info.mIsFromBtvPlus) {
                if (info.isSeamlessVod) {
                    if ("04" == info.logData?.profile_typ_cd) info.logData?.profile_id ?: "" else info.logData?.pairingId ?: ""
                } else {
                    info.logData?.profile_id ?: ""
                }
            } else {
                ProfileManager.Instance.getProfileId() ?: ""
            }
        } else {
            ProfileManager.Instance.getProfileId() ?: ""
        }
    }

    /**
     * Joins the image server URL, the fixed size segment, the HLS path and the second, e.g. 130
     * ends in hlsPath + "_130.jpg"; with no content info the HLS path is empty.
     */
    private fun getImagePath(sec: Int): String {
        val currentContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
        val hlsPath = currentContentInfo?.paymentInfo?.hlsPath ?: ""
        return ImageLoader.imageServerUrl() + "382_214" + hlsPath + "_" + sec + ".jpg"
    }

    /**
     * The zzim button and scene view stay bound, but later showDetail calls return early and
     * manager calls from the key listener do nothing.
     */
    fun clearData() {
        LogUtil.info(LOGD, "clearData() called.")
        rootView = null
        insideUiManager = null
        isZzimed = false
        isRequestMeServer = false
    }

    fun setFocusZzimBtn() {
        zzimBtn?.requestFocus()
    }
}
