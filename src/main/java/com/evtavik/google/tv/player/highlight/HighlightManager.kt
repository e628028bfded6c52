/*
 * Builds and shows an overlay of up to three highlight scenes for a VOD, for when playback ends.
 * The secondary constructor filters and sorts the scene list, then inflates the overlay hidden
 * inside a frame of the parent view. showUi checks that the episode matches, then fills in the
 * title and thumbnails, focuses the exit button and sends a page-show event. Two key listeners
 * move focus between the thumbnails and the exit button, and pass selections, end requests and
 * normal-play requests to the PreviewListener. Every key action that leaves the overlay calls
 * clearData, which detaches the layout and drops all state, so showUi returns false afterwards.
 */
package com.evtavik.google.tv.player.highlight

import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.inside.InsideConst
import com.evtavik.google.tv.player.inside.InsideDataItem
import com.evtavik.google.tv.player.inside.InsideDataManager
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.res.Res
import java.util.Collections
import java.util.Comparator

/**
 * The no-argument constructor leaves every view and data field null, so showUi on such an instance
 * returns false; only the secondary constructor builds the layout.
 */
class HighlightManager() {

    private var mActivity: MainActivity? = null
    private var mList: ArrayList<InsideDataItem.InsideSceneItem>? = null
    private var mRootLayout: ConstraintLayout? = null
    private var mListener: InsideConst.PreviewListener? = null
    private var mParentView: ViewGroup? = null
    private var mVodContentInfo: VODContentInfo? = null
    private var mTitle: TextView? = null
    private var mSceneLayout: LinearLayout? = null
    private var mExitBtn: DarkModeButton? = null
    private var mSceneItemList: ArrayList<HighLightScene>? = null

    /**
     * Delegating to this() runs all property initializers, including mListSorting, before this
     * body, so checkList can already sort. A null curTime becomes 0, so no scene is dropped for
     * having already passed.
     */
    constructor(
        insSceneList: ArrayList<InsideDataItem.InsideSceneItem>?,
        lsnr: InsideConst.PreviewListener?,
        parentView: ViewGroup?,
        vodInfo: VODContentInfo?,
        curTime: Int?
    ) : this() {
        mActivity = STBGlobal.getInstance().getMainActivity()
        mList = checkList(insSceneList, curTime ?: 0)
        mListener = lsnr
        mParentView = parentView
        mVodContentInfo = vodInfo

        // Must run after mActivity and mParentView are assigned, because the inflater and the
        // target frame come from them.
        initLayout()
    }

    /**
     * Comparator used only by checkList; it is set before checkList runs because property
     * initializers run ahead of secondary constructor bodies.
     */
    private var mListSorting = AscendingList()

    /**
     * Sorts the caller's list in place by ascending scne_rank, then keeps the first three non-null
     * items whose rank is non-zero and whose start has not yet passed. tmtag_fr_tmsc is multiplied
     * by 1000 before it is compared, so curTime is on a millisecond scale. For example, with
     * curTime 90000 a scene starting at 90 is kept (90000 > 90000 is false) and one at 89 is
     * dropped. Null or empty input returns a new empty list.
     */
    private fun checkList(
        insSceneList: ArrayList<InsideDataItem.InsideSceneItem>?,
        curTime: Int
    ): ArrayList<InsideDataItem.InsideSceneItem> {

        if (AndroidUtil.isListEmpty(insSceneList)) {
            return ArrayList()
        }

        Collections.sort(insSceneList, mListSorting)
        var sceneList = ArrayList<InsideDataItem.InsideSceneItem>()
        var size = insSceneList!!.size
        var index = 0
        var i = 0
        // Stops at the end of the list or once three scenes are kept, whichever comes first.
        while (i < size && index < 3) {
            insSceneList[i]?.let { item ->
                if (item.scne_rank == 0 || curTime > item.tmtag_fr_tmsc * 1000) {

                } else {
                    sceneList.add(item)
                    index++
                }
            }

            i++
        }

        LogUtil.info(LOGD, "checkList(), list size : " + sceneList.size)

        return sceneList
    }

    /**
     * Inflates with mParentView only for layout params (attachToRoot false), then adds the result
     * to the highlight frame found inside that parent. The overlay starts GONE until showUi. With
     * a null parent every view field stays null, and the later safe calls do nothing.
     */
    private fun initLayout() {
        mParentView?.let {
            val parentLayout = mParentView!!.findViewById<FrameLayout>(R.id.id_a_main_highlight_preview_layout) as ViewGroup
            val layout = LayoutInflater.from(mActivity).inflate(R.layout.v_highlight_preview_layout, mParentView, false) as ConstraintLayout
            mRootLayout = layout
            parentLayout.addView(layout)
            layout.visibility = View.GONE
            mTitle = layout.findViewById<View>(R.id.tv_highlight_title) as TextView
            mSceneLayout = layout.findViewById<View>(R.id.ll_scene_root) as LinearLayout
            mExitBtn = layout.findViewById<View>(R.id.db_exit) as DarkModeButton
            mExitBtn?.setOnKeyListener(mBtnKeyListener)

            Res.setBackground(layout.findViewById<View>(R.id.iv_inside_logo), Res.drawable.img_vod_inside)
        } ?: run {
            LogUtil.info(LOGD, "initLayout(), parent View is null")
        }
    }

    /**
     * Returns false without showing anything when the kept list is empty or the VOD's episode id
     * differs from the one InsideDataManager reports; true means the overlay is now visible and
     * the analytics event was sent.
     */
    fun showUi(): Boolean {
        if (AndroidUtil.isListEmpty(mList)) {
            LogUtil.info(LOGD, "showUi(), list is null")
            return false
        }

        var episodeId = mVodContentInfo?.synopsis?.episodeID ?: ""
        var curEpisode = InsideDataManager.getInstance()?.getContentsEpisodeId() ?: ""

        if (episodeId != curEpisode) {
            LogUtil.info(LOGD, "showUi(), episode id not equal")
            return false
        }

        LogUtil.info(LOGD, "showUi() called.")

        // Undoes the FOCUS_BLOCK_DESCENDANTS that clearData sets, so the thumbnails and the exit
        // button can take focus below.
        mRootLayout?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        mRootLayout?.visibility = View.VISIBLE

        setTitle()
        setScenes()

        // Initial focus goes to the exit button, not to a thumbnail; DPAD_UP from there reaches
        // the first scene.
        mExitBtn?.requestFocus()

        var npnBody = NewMenuNaviActionBody()
        npnBody.setCategory(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.HIGHLIGHT_RECOMMEND)
        var npnBuilder = NewMenuNaviBuilder()
        npnBuilder.setPageId(eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
            .setActionId(eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
            .setContentsBody(contentsBody)
            .setActionBody(npnBody)
            .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS)
        NewMenuNaviSendManager.getInstance().processEvent(npnBuilder)

        return true
    }

    /**
     * Read again on every access from PlayerManager, so each event carries the contents body
     * current at send time.
     */
    private val contentsBody: NewMenuNaviContentsBodyItem
        get() = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).getCurrentVodContentsBody()

    /**
     * Uses contentTitle and falls back to the synopsis title when it is empty; if both are empty
     * the text view is left as it is. When seriesNo is present the listener may rewrite the title.
     * Anything longer than CONTENT_TITLE_MAX_LENGTH is cut and given "...", so a 130-character
     * title becomes 120 characters plus the ellipsis. The result is placed in a fixed sentence
     * that invites the viewer to watch the best scenes.
     */
    private fun setTitle() {
        mVodContentInfo?.let {
            var contentTitle = it.contentTitle ?: ""
            var synopsisTitle = it.synopsis?.title ?: ""
            val seriesNo = it.synopsis?.seriesNo

            var intelligenceOjbTitle = contentTitle.ifEmpty { synopsisTitle }

            LogUtil.info(
                LOGD, "setTitle(), content Title : "
                        + contentTitle + ", synop Title : " + synopsisTitle
            )

            if (intelligenceOjbTitle.isEmpty()) {
                // let is inline, so this return leaves setTitle itself, not just the lambda.
                return
            }

            if (seriesNo.isNullOrEmpty() == false) {
                intelligenceOjbTitle =
                    mListener?.getSeriesTitle(intelligenceOjbTitle, seriesNo) ?: intelligenceOjbTitle
            }

            if (intelligenceOjbTitle.length > CONTENT_TITLE_MAX_LENGTH) {
                intelligenceOjbTitle =
                    intelligenceOjbTitle.substring(0, CONTENT_TITLE_MAX_LENGTH) + "..."
            }

            mTitle?.let {
                it.setText("${intelligenceOjbTitle}에서 가장 재미있는 장면을 보고 가세요.")
            }
        } ?: run {
            LogUtil.info(LOGD, "setTitle(), contentInfo is null")
        }
    }

    /**
     * False when the layout was never inflated or clearData has removed it; the return inside let
     * exits the function directly.
     */
    fun isShowing(): Boolean {
        return mRootLayout?.let {
            return it.visibility == View.VISIBLE
        } ?: false
    }

    /**
     * Needs both the activity and the list. It creates one 268 by 145 dp HighLightScene per kept
     * item, at most three as limited by getListSize, and appends each to the scene row in rank
     * order. getListSize returns -1 for an empty list, and the early return covers that.
     */
    private fun setScenes() {
        mActivity?.let {
            mList?.let { list ->
                val maxSize = getListSize()

                if (maxSize < 0) {
                    return
                }

                mSceneItemList = ArrayList<HighLightScene>()

                for (i in 0 until maxSize) {
                    var item = list[i]
                    var thumbnail = HighLightScene(it)
                    thumbnail.layoutParams = LinearLayout.LayoutParams(
                        AndroidUtil.changeDP2Pixel(268),
                        AndroidUtil.changeDP2Pixel(145)
                    )

                    // The tag holds the position in mList; mThumbnailKeyListener reads it back as
                    // an Int for bounds checks and selection.
                    thumbnail.tag = i
                    thumbnail.setTime(item.tmtag_fr_tmsc)
                    // The image location is the directory path and the file name joined with a
                    // slash.
                    val imgPath = item.img_path + "/" + item.img_file_nm
                    thumbnail.setThumbnail(imgPath)
                    thumbnail.setEventTxt(i, item.tag_val, it)
                    thumbnail.setOnKeyListener(mThumbnailKeyListener)

                    mSceneItemList?.add(thumbnail)
                    mSceneLayout?.addView(thumbnail)
                }
            }
        }
    }

    /**
     * The key type comes from the standard mapping, falling back to the pad mapping when that
     * gives null or NONE. Only ACTION_DOWN is consumed, and other actions return false. Left,
     * right and down are consumed with no effect, so focus stays on the button. Up moves to the
     * first thumbnail, OK asks the listener to end the VOD, and stop, back and exit request normal
     * play and then tear the overlay down.
     */
    private val mBtnKeyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        var isKeyCheck = false

        val keyAction = event.action

        var keyEvent = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEvent == null || keyEvent == eKeyEventType.NONE) {
            keyEvent = KeyEventBundle.getPadKeyEventType(keyCode)
        }

        if (keyAction == KeyEvent.ACTION_DOWN) {
            isKeyCheck = true

            when (keyEvent) {
                eKeyEventType.DPAD_LEFT -> {

                }
                eKeyEventType.DPAD_RIGHT -> {

                }
                eKeyEventType.DPAD_DOWN -> {

                }
                eKeyEventType.DPAD_UP -> {
                    var thumnail = mSceneItemList?.get(0)
                    thumnail?.requestFocus()
                }
                eKeyEventType.OK -> {
                    mListener?.requestEndVod()
                }

                eKeyEventType.STOP, eKeyEventType.BACK, eKeyEventType.EXIT -> {
                    mListener?.requestNormalPlay()
                    clearData()
                }
                else -> {
                    isKeyCheck = false
                }
            }
        }

        isKeyCheck
    }

    /**
     * Key handling for each thumbnail, with the same key-type resolution as the button and only
     * ACTION_DOWN consumed. Left and right are bounded by the tag index, so focus never leaves the
     * row at either end. With three thumbnails, index 0 ignores left and index 2 ignores right.
     * Down returns to the exit button, and up is consumed without moving.
     */
    private val mThumbnailKeyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        var isKeyCheck = false

        val keyAction = event.action

        var keyEvent = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEvent == null || keyEvent == eKeyEventType.NONE) {
            keyEvent = KeyEventBundle.getPadKeyEventType(keyCode)
        }

        var index = v.tag as Int
        var listSize = getListSize()

        LogUtil.info(LOGD, "onKey(), idx : " + index + ", listSize : " + listSize)

        if (keyAction == KeyEvent.ACTION_DOWN) {
            isKeyCheck = true

            when (keyEvent) {
                eKeyEventType.DPAD_LEFT -> {
                    if (index != 0) {
                        v.focusSearch(View.FOCUS_LEFT)?.requestFocus()
                    }
                }
                eKeyEventType.DPAD_RIGHT -> {
                    if (index != listSize - 1) {
                        v.focusSearch(View.FOCUS_RIGHT)?.requestFocus()
                    }
                }
                eKeyEventType.DPAD_DOWN -> {
                    mExitBtn?.requestFocus()
                }
                eKeyEventType.DPAD_UP -> {

                }
                // The selection event carries a category from getCategory, the scene start as a
                // time string, and a position of the form index+1 "@" list size, such as "2@3" for
                // the second of three.
                eKeyEventType.OK -> {
                    if (!AndroidUtil.isListEmpty(mList)) {
                        mList!![index]?.let {
                            var npnActBody = NewMenuNaviActionBody()
                            var npnCategory = getCategory(index, it.tag_val)
                            npnActBody.setCategory(npnCategory)
                            npnActBody.target =
                                AndroidUtil.secToTimeStringFormat(it.tmtag_fr_tmsc)
                            npnActBody.position = (index + 1).toString() + "@" + mList!!.size

                            var npnBuilder = NewMenuNaviBuilder()
                            npnBuilder.setPageId(eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                                .setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_HIGHLIGHT_SELECTION)
                                .setContentsBody(contentsBody)
                                .setActionBody(npnActBody)
                                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS)
                                .let { builder ->
                                    NewMenuNaviSendManager.getInstance().processEvent(builder)
                                }

                            // playScene must come before clearData, because clearData nulls
                            // mListener and mList.
                            mListener?.playScene(it)
                            clearData()
                        }
                    }
                }

                eKeyEventType.STOP, eKeyEventType.BACK, eKeyEventType.EXIT -> {
                    mListener?.requestNormalPlay()
                    clearData()
                }
                else -> {
                    isKeyCheck = false
                }
            }
        }

        isKeyCheck
    }

    /**
     * Blocks focus, hides the overlay and removes it from its parent, then drops the listener, the
     * content info and the list, and clears each thumbnail before emptying the scene row.
     * mRootLayout is nulled only when it had a parent. A second call finds everything already null
     * and only logs and empties the already-empty row.
     */
    fun clearData() {
        LogUtil.info(LOGD, "clearData() called.")

        mRootLayout?.let {
            it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            it.visibility = View.GONE

            if (it.getParent() != null) {
                val parent = it.getParent() as? ViewGroup
                parent?.removeView(it)

                mRootLayout = null
            }
        }

        mListener = null
        mVodContentInfo = null
        mList = null

        mSceneItemList?.let {
            if (!it.isEmpty()) {
                val listSize = it.size
                for (i in 0 until listSize) {
                    it.get(i).clearData()
                }
            }
        }
        mSceneItemList = null
        mSceneLayout?.removeAllViews()

        mActivity = null
    }

    /**
     * Returns -1 for a null or empty list, otherwise the size capped at 3: 5 items give 3 and 2
     * items give 2.
     */
    private fun getListSize(): Int {
        var listSize = -1
        if (!AndroidUtil.isListEmpty(mList)) {
            var size = mList!!.size
            listSize = if (size > 3) 3 else mList!!.size
        }

        LogUtil.info(LOGD, "getListSize(), idx : " + listSize)

        return listSize
    }

    /**
     * Builds an analytics label from the one-based rank and a fixed suffix. When events is
     * non-empty it appends "_" and the first comma-separated token, so idx 0 with "goal,shot"
     * gives the rank label followed by "_goal". A null or empty events value, or an empty first
     * token, leaves only the rank label.
     */
    private fun getCategory(idx: Int, events: String?): String {
        var category = (idx + 1).toString() + "위"

        if (events != null && events.length > 0) {
            try {
                var eventArr = events.split(",")
                if (eventArr.isNotEmpty()) {
                    eventArr[0]?.let {
                        if (!TextUtils.isEmpty(it)) {
                            category = category + "_" + it
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return category
    }

    companion object {
        const val LOGD = "HighlightManager"
        /**
         * Display titles longer than this many characters are cut before the ellipsis is added.
         */
        const val CONTENT_TITLE_MAX_LENGTH = 120

        /**
         * Orders scenes by ascending scne_rank; if either side is null the pair compares equal, so
         * null entries keep no defined place and are skipped later by checkList.
         */
        class AscendingList : Comparator<InsideDataItem.InsideSceneItem> {
            override fun compare(o1: InsideDataItem.InsideSceneItem?, o2: InsideDataItem.InsideSceneItem?): Int {
                var comp = 0
                if (o1 != null && o2 != null) {
                    if (o1.scne_rank < o2.scne_rank) {
                        comp = -1
                    } else if (o1.scne_rank > o2.scne_rank) {
                        comp = 1
                    } else {
                        comp = 0
                    }
                }

                return comp
            }
        }
    }
}
