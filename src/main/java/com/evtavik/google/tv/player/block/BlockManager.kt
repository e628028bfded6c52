/*
 * Loads a paged list of episode blocks in one of two formats (NORMAL through the EUXP_024 request,
 * RACE through EUXP_009), keeps them in one shared instance and turns a chosen block into a play
 * request. requestBlocks(blockInfo, ...) resets the paging state and sends page 1. mServerCallback
 * appends each page through setContentsList. On the first reply it also works out the page count,
 * then either calls requestBlocks() for the next page or ends with initAdapter(false). requestPlay
 * and the getters read the stored BlockInfo, the collected list and mGridItem.
 */
package com.evtavik.google.tv.player.block

import android.text.TextUtils
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.clip.ClipManager
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.player.vod.data.BlockInfo
import com.evtavik.google.tv.player.vod.data.NextVodItem
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_009
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_024
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

class BlockManager {
    /**
     * True only between a fresh requestBlocks(blockInfo, ...) and its first reply, so
     * setTotalPageCount and the popup listener run once per series.
     */
    private var mIsFirstRequest = false
    /**
     * Next page number to send; each request post-increments it, so after page 1 goes out it holds
     * 2.
     */
    private var mCurrentPageCnt = 1
    /**
     * Number of 100-item pages, set from the first reply; it is reset only by clearData().
     */
    private var mTotalPageCnt = 0

    // 전체 block 개수
    private var mTotalCount = 0

    // 일반 block 정보
    private var mNormalList: ArrayList<ResponseEUXP_024.SSMContentsItem>? = null

    // 레이스 block 정보
    private var mRaceList: ArrayList<ResponseEUXP_009.GridItem.Block>? = null
    /**
     * First grid entry of the first RACE reply, kept for subTitle; later pages do not replace it.
     */
    private var mGridItem: ResponseEUXP_009.GridItem? = null
    private var mBlockInfo: BlockInfo? = null
    private var mListener: ClipManager.ClipBlockListener? = null
    /**
     * Index of the block now playing; requestPlay refuses this index.
     */
    private var mCurrentPlayBlockIdx = 0
    /**
     * When set, only one page of 30 items is loaded, because setTotalPageCount forces one page and
     * the callback stops after the first reply.
     */
    private var isOceanContents = false

    /**
     * A null blockInfo or an empty format returns before any state changes, so an earlier series
     * and its listener stay in place.
     */
    fun requestBlocks(blockInfo: BlockInfo?, listener: ClipManager.ClipBlockListener?, isOcean: Boolean) {
        if (blockInfo == null) {
            LogUtil.info(
                LOGD,
                "requestBlocks(), blockInfo is null"
            )
            return
        }
        if (TextUtils.isEmpty(blockInfo.format)) {
            LogUtil.info(LOGD, "requestBlocks(), format is null")
            return
        }
        mBlockInfo = blockInfo
        mCurrentPlayBlockIdx = blockInfo.index
        mListener = listener
        isOceanContents = isOcean
        // This starts a fresh paging sequence, so the first response sets the total page count.
        // The lists and grid item of any previous series are cleared here so the new pages replace them.
        mIsFirstRequest = true
        mCurrentPageCnt = 1
        mNormalList = null
        mRaceList = null
        mGridItem = null
        LogUtil.info(
            LOGD,
            "requestBlocks(), curBlockIdx : [" + mCurrentPlayBlockIdx + "], format : [" + blockInfo.format + "]"
        )
        if (blockInfo.format == BlockConst.FORMAT.NORMAL) {
            LogUtil.info(
                LOGD,
                "requestBlocks(), [NORMAL] menu_id : " + blockInfo.menu_id + ", seg_id : " + blockInfo.seg_id + ", sort_typ_cd : " + blockInfo.sort_typ_cd
            )
            val request: RequestEUXP_024 = RequestEUXP_024()
            request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            request.menu_id.mValue = blockInfo.menu_id
            request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            // Sends the current count and then increments it, so the first request is page 1.
            request.page_no.mValue = "" + mCurrentPageCnt++
            request.page_cnt.mValue = if (!isOcean) "100" else "30"
            request.inspect_yn.mValue =
                if (STBAPIManager.getInstance().inspectYn) "Y" else "N"
            request.seg_id.mValue = blockInfo.seg_id
            request.sort_typ_cd.mValue = blockInfo.sort_typ_cd
            ServerRequest.INSTANCE.request(request, mServerCallback)
        } else if (blockInfo.format == BlockConst.FORMAT.RACE) {
            LogUtil.info(
                LOGD,
                "requestBlocks(), [RACE] cw_call_id : " + blockInfo.cw_call_id
            )
            val request: RequestEUXP_009 = RequestEUXP_009()
            request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            request.cw_call_id.mValue = blockInfo.cw_call_id
            request.type.mValue = "all"
            request.page_no.mValue = "" + mCurrentPageCnt++
            request.page_cnt.mValue = if (!isOcean) "100" else "30"
            request.btv_profile_id.mValue = getProfileId()
            request.menu_id.mValue = blockInfo.menu_id
            ServerRequest.INSTANCE.request(request, mServerCallback)
        } else {
            // An unknown format sends no request, and the listener is not notified.
            mNormalList = null
            mRaceList = null
        }
    }

    /**
     * Picks the profile id for the RACE request. Without current VOD info, or when it is not from
     * mIsFromBtvPlus, it uses ProfileManager. A seamless VOD uses logData.profile_id when
     * profile_typ_cd is "04" and pairingId otherwise. A non-seamless one uses logData.profile_id.
     * Every null falls back to "".
     */
    private fun getProfileId(): String {
        val vodContentInfo: VODContentInfo? = STBGlobal.getInstance().getCurrentVODContentInfo()
        return if (vodContentInfo != null) {
            if (vodContentInfo.mIsFromBtvPlus) {
                if (vodContentInfo.isSeamlessVod) {
                    if (vodContentInfo.logData?.profile_typ_cd == "04") {
                        vodContentInfo.logData?.profile_id ?: ""
                    } else {
                        vodContentInfo.logData?.pairingId ?: ""
                    }
                } else {
                    vodContentInfo.logData?.profile_id ?: ""
                }
            } else {
                ProfileManager.Instance.getProfileId() ?: ""
            }
        } else ProfileManager.Instance.getProfileId() ?: ""
    }

    /**
     * Resets every paging and list field but leaves mNextPopupListener untouched.
     */
    fun clearData() {
        LogUtil.info(LOGD, "clearData() called.")
        mListener = null
        mBlockInfo = null
        mRaceList = null
        mNormalList = null
        mGridItem = null
        mTotalCount = 0
        mIsFirstRequest = false
        mCurrentPageCnt = 1
        mTotalPageCnt = 0
        isOceanContents = false
        mCurrentPlayBlockIdx = 0
    }

    /**
     * Returns the list that matches the stored format, or null when there is no BlockInfo or the
     * format is neither NORMAL nor RACE; callers must check elements against both item types.
     */
    val bLockList: ArrayList<*>?
        get() {
            var baseList: ArrayList<*>? = null
            val blockInfo = mBlockInfo ?: return null
            if (blockInfo.format == BlockConst.FORMAT.NORMAL) {
                baseList = mNormalList
            } else if (blockInfo.format == BlockConst.FORMAT.RACE) {
                baseList = mRaceList
            }
            return baseList
        }

    /**
     * block 플레이 요청
     */
    fun requestPlay(index: Int, contentInfo: VODContentInfo?): Boolean {
        // Returns true only when a play request or a next-episode search was started. Each
        // rejected case returns false, and some of them show a popup.
        val globalContext = STBGlobal.getInstance().applicationContext
        // This check runs before the null and range checks, so picking the current index shows the
        // popup even when no list is loaded.
        if (mCurrentPlayBlockIdx == index) {
            AndroidUtil.showLitePopup(
                globalContext,
                null,
                R.string.dialog_vod_current_content_block
            )
            return false
        }
        if (mBlockInfo == null) {
            LogUtil.info(LOGD, "requestPlay(), mBlockInfo is null")
            return false
        }
        val blockList: ArrayList<*>? = bLockList
        if (AndroidUtil.isListEmpty(blockList)) {
            LogUtil.info(LOGD, "requestPlay(), blockList is null")
            return false
        }
        // The index must fall inside the list that has been loaded so far; items on pages not yet
        // fetched cannot be chosen.
        if (index < 0 || index >= blockList?.size ?: 0) {
            LogUtil.info(LOGD, "requestPlay(), idx range err")
            return false
        }
        if (contentInfo == null) {
            LogUtil.info(LOGD, "requestPlay() contentInfo is null.")
            return false
        }
        val blockItem = blockList!![index]
        // A cancelled block is never played. The popup text depends on whether checkContinueSeries
        // matches the item, and it is shown only if a MainActivity exists.
        if (VodPlayerUtils.Companion.getInstance().checkCancelBlockItem(blockItem)) {
            val mainActivity: MainActivity? = STBGlobal.getInstance().getMainActivity()
            if (mainActivity != null) {
                var messageId = R.string.v_playbar_this_block_only_is_canceled
                if (VodPlayerUtils.Companion.getInstance().checkContinueSeries(blockItem)) {
                    messageId = R.string.v_playbar_this_content_is_cancelled
                }
                AndroidUtil.showLitePopup(mainActivity, null, messageId)
            }
            return false
        }

        // 선택한 회차가 없으면 block 시리즈에서 다음 회차를 찾아 재생
        if (VodPlayerUtils.Companion.getInstance().checkNotExistSelectEpisode(contentInfo, blockItem)) {
            // The search result arrives through the listener, so the method returns true before it
            // is known whether a next episode exists.
            var episode = NextVodItem(blockItem, index)
            VodPlayerUtils.Companion.getInstance().findNextEpisodeBlockSeries(episode, object: VodPlayerUtils.NextPlayItemListener {
                override fun findNextVod(item: Any?, position: Int) {
                    if (item != null) {
                        VodPlayerSendUtil.sendNextBlock(contentInfo, item, position, true)
                    }
                }

                override fun noNextVod(isContinueSeries: Boolean) {
                    val mainActivity: MainActivity? = STBGlobal.getInstance().getMainActivity()
                    // The error popup is posted to the UI thread because noNextVod may be called
                    // from another thread.
                    mainActivity?.runOnUiThread(Runnable {
                        AndroidUtil.showLitePopup(
                            mainActivity,
                            null,
                            R.string.a_vod_player_error_string
                        )
                    })
                }
            })
        } else {
            VodPlayerSendUtil.sendNextBlock(contentInfo, blockItem, index, true)
        }
        return true
    }

    /**
     * Gives the epsd_id of either block type, and "" for null or any other object.
     */
    fun getTarget(item: Any?): String {
        if (item is ResponseEUXP_009.GridItem.Block) {
            return (item as ResponseEUXP_009.GridItem.Block).epsd_id
        } else if (item is ResponseEUXP_024.SSMContentsItem) {
            return (item as ResponseEUXP_024.SSMContentsItem).epsd_id
        }
        return ""
    }

    /**
     * Replaces the BlockInfo, the current index and the listener without clearing the lists or
     * fetching. If the new format differs, bLockList then returns the other list, which may be
     * null.
     */
    fun resetBlockInfo(blockInfo: BlockInfo?, listener: ClipManager.ClipBlockListener?) {
        if (blockInfo == null) {
            LogUtil.info(
                LOGD,
                "resetBlockInfo(), blockInfo is null"
            )
            return
        }
        mBlockInfo = blockInfo
        mCurrentPlayBlockIdx = blockInfo.index
        mListener = listener
        LogUtil.info(
            LOGD,
            "resetBlockInfo(), curClipIdx : [" + mCurrentPlayBlockIdx + "]"
        )
    }

    /**
     * Continues the paging started by requestBlocks(blockInfo, ...), reusing mCurrentPageCnt and
     * always asking for 100 items. Clearing mIsFirstRequest keeps the callback from recomputing
     * the page count.
     */
    fun requestBlocks() {
        if (mBlockInfo == null) {
            LogUtil.info(LOGD, "requestBlocks(), mBlockInfo is null")
            return
        }
        if (TextUtils.isEmpty(mBlockInfo?.format)) {
            LogUtil.info(LOGD, "requestBlocks(), format is null")
            return
        }
        mIsFirstRequest = false
        if (mBlockInfo?.format == BlockConst.FORMAT.NORMAL) {
            LogUtil.info(
                LOGD,
                "requestBlocks(), [NORMAL] menu_id : " + mBlockInfo?.menu_id + ", seg_id : " + mBlockInfo?.seg_id + ", sort_typ_cd : " + mBlockInfo?.sort_typ_cd
            )
            val request = RequestEUXP_024()
            request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            request.menu_id.mValue = mBlockInfo?.menu_id
            request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            request.page_no.mValue = "" + mCurrentPageCnt++
            request.page_cnt.mValue = "100"
            request.inspect_yn.mValue = if (STBAPIManager.getInstance()
                    .getInspectYn()
            ) "Y" else "N"
            request.seg_id.mValue = mBlockInfo?.seg_id
            request.sort_typ_cd.mValue = mBlockInfo?.sort_typ_cd
            ServerRequest.INSTANCE.request(request, mServerCallback)
        } else if (mBlockInfo?.format == BlockConst.FORMAT.RACE) {
            LogUtil.info(
                LOGD,
                "requestBlocks(), [RACE] cw_call_id : " + mBlockInfo?.cw_call_id
            )
            val request = RequestEUXP_009()
            request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            request.cw_call_id.mValue = mBlockInfo?.cw_call_id
            request.type.mValue = "all"
            request.page_no.mValue = "" + mCurrentPageCnt++
            request.page_cnt.mValue = "100"
            request.btv_profile_id.mValue = getProfileId()
            request.menu_id.mValue = mBlockInfo?.menu_id
            ServerRequest.INSTANCE.request(request, mServerCallback)
        }
    }

    /**
     * Shared by every request. A reply that arrives after clearData() is dropped, because
     * mBlockInfo is null by then.
     */
    private val mServerCallback: ServerResponse = object : ServerResponse {
        public override fun onResponse(responseDto: BaseResponseDto) {
            LogUtil.info(LOGD, "mServerCallback.onResponse()")
            try {
                if (mBlockInfo == null || TextUtils.isEmpty(mBlockInfo?.format)) {
                    return
                }
                setContentsList(responseDto)
                // The popup listener is called once after the first page is stored and then
                // cleared, so a later series needs a new listener.
                if (mIsFirstRequest) {
                    setTotalPageCount(responseDto)
                    mIsFirstRequest = false
                    if (mNextPopupListener != null) {
                        mNextPopupListener!!.callNextPopup()
                        mNextPopupListener = null
                    }
                }
                // Example: 250 items give 3 pages. Page 1 is sent and the counter becomes 2, and
                // since 2 <= 3 page 2 is requested. Page 3 follows when the counter is 3. When the
                // counter reaches 4, 4 > 3 ends the load with initAdapter(false).
                if (isOceanContents || mCurrentPageCnt > mTotalPageCnt) {
                    mListener?.initAdapter(false)
                } else {
                    requestBlocks()
                }
            } catch (e: Exception) {
                LogUtil.info(LOGD, "mServerCallback.onResponse() EXCEPTION")
                mListener?.initAdapter(false)
                if (mNextPopupListener != null) {
                    mNextPopupListener = null
                }
            }
        }

        // Failures do not retry. The list keeps the pages already received, and initAdapter(false)
        // is signalled as on success.
        override fun onFailure(
            responseDto: BaseResponseDto?,
            isGwError: Boolean,
            isSSLError: Boolean,
            errorEx: Throwable?
        ) {
            LogUtil.info(LOGD, "mServerCallback.onFailure(), dto : $responseDto")
            mListener?.initAdapter(false)
            if (mNextPopupListener != null) {
                mNextPopupListener = null
            }
        }
    }

    /**
     * A reply whose type does not match the stored format is ignored.
     */
    private fun setContentsList(responseDto: BaseResponseDto?) {
        if (mBlockInfo?.format == BlockConst.FORMAT.NORMAL) {
            if (responseDto is ResponseEUXP_024) {
                // A new list is created only when the current one is null or empty. Later pages
                // append to the pages already stored, so clearData() or a new first request is
                // needed before fresh data replaces the old.
                if (AndroidUtil.isListEmpty(mNormalList)) {
                    mNormalList = ArrayList()
                }
                mNormalList?.addAll(
                    (responseDto as ResponseEUXP_024).contents
                )
            }
        } else if (mBlockInfo?.format == BlockConst.FORMAT.RACE) {
            if (responseDto is ResponseEUXP_009) {
                // Only the first grid entry of a RACE reply is used; a reply with an empty grid
                // adds nothing.
                if (!AndroidUtil.isListEmpty((responseDto as ResponseEUXP_009).grid)) {
                    if (mGridItem == null) {
                        mGridItem = (responseDto as ResponseEUXP_009).grid.get(0)
                    }
                    if (AndroidUtil.isListEmpty(mRaceList)) {
                        mRaceList = ArrayList()
                    }
                    mRaceList?.addAll(
                        (responseDto as ResponseEUXP_009).grid.get(0).block
                    )
                }
            }
        }
    }

    private fun setTotalPageCount(responseDto: BaseResponseDto?) {
        // Stays -1 when the reply's count is missing or not positive. In that case mTotalPageCnt
        // and mTotalCount keep their previous values.
        var totalCnt = -1
        if (mBlockInfo?.format == BlockConst.FORMAT.NORMAL) {
            if (responseDto is ResponseEUXP_024) {
                if (AndroidUtil.getIntValue((responseDto as ResponseEUXP_024).total_content_count) > 0) {
                    totalCnt = AndroidUtil.getIntValue(
                        (responseDto as ResponseEUXP_024).total_content_count
                    )
                }
            }
        } else if (mBlockInfo?.format == BlockConst.FORMAT.RACE) {
            if (responseDto is ResponseEUXP_009) {
                if (!AndroidUtil.isListEmpty((responseDto as ResponseEUXP_009).grid) && AndroidUtil.getIntValue(
                        (responseDto as ResponseEUXP_009).grid.get(0).block_cnt
                    ) > 0
                ) {
                    totalCnt = AndroidUtil.getIntValue(
                        (responseDto as ResponseEUXP_009).grid.get(0).block_cnt
                    )
                }
            }
        }
        // Ocean content is treated as one page whatever count the server reports.
        if (isOceanContents) {
            LogUtil.info(
                LOGD,
                "setTotalPageCount(), ocean content is return"
            )
            mTotalPageCnt = 1
            return
        }
        if (totalCnt >= 0) {
            mTotalCount = totalCnt
            // Rounds up by the 100-item page size: 250 gives 2 and then 3, and 200 gives exactly
            // 2.
            mTotalPageCnt = totalCnt / 100
            if (totalCnt % 100 != 0) {
                mTotalPageCnt++
            }
            LogUtil.info(
                LOGD,
                "setTotalPageCount(), mTotalCount : [" + mTotalCount + "], mPageCnt : [" + mTotalPageCnt + "]"
            )
        }
    }

    /**
     * NORMAL takes its title from BlockInfo, and RACE from the stored grid item. The result is ""
     * until the first RACE reply arrives, and for any other format.
     */
    val subTitle: String
        get() {
            if (TextUtils.isEmpty(mBlockInfo?.format)) {
                return ""
            }
            if (mBlockInfo?.format == BlockConst.FORMAT.NORMAL) {
                return mBlockInfo?.blockTitle ?: ""
            } else if (mBlockInfo?.format == BlockConst.FORMAT.RACE) {
                return mGridItem?.sub_title ?: ""
            }
            return ""
        }

    /**
     * True only when tseq_orgnz_yn is exactly "Y".
     */
    val isSeparatedSeries: Boolean
        get() = if (mBlockInfo == null) {
            false
        } else "Y" == mBlockInfo?.tseq_orgnz_yn

    interface BlockNextPopupListener {
        fun callNextPopup()
    }

    /**
     * Set by callers before requestBlocks(blockInfo, ...). It is cleared after the first reply, on
     * failure and on exception.
     */
    var mNextPopupListener: BlockNextPopupListener? = null

    /**
     * False when no BlockInfo is stored; otherwise direction is compared with
     * BlockConst.DIRECTION.HORIZONTAL.
     */
    fun isHorizontal(): Boolean {
        return if (mBlockInfo == null) {
            false
        } else BlockConst.DIRECTION.HORIZONTAL == mBlockInfo?.direction
    }

    companion object {
        const val LOGD = "BlockManager"

        var sBlockManager: BlockManager? = null

        @JvmStatic
        fun getInstance(): BlockManager? {
            if (sBlockManager == null) {
                sBlockManager = BlockManager()
            }
            return sBlockManager
        }
    }
}
