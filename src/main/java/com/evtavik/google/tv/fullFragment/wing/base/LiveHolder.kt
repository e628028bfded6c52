/*
 * A RecyclerView holder for one live-channel card, backed by either the popular layout binding or
 * the favorite layout binding, with type choosing which one is used. onCreateViewHolder must run
 * first: it picks the shared views from whichever binding is present and wires the listeners.
 * onBindViewHolder stores the item right away, then on the main thread fills channelInfo and
 * programInfo, runs reset and checkScramble, picks the title text and hands off to the popular or
 * favorite bind step. checkScramble reads title, scramble and the program fields, so a holder must
 * have been created and bound before it is called on its own. setFooterSize is a separate path
 * that sizes a footer view from the number of empty rows.
 */
package com.evtavik.google.tv.fullFragment.wing.base

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.common.util.VodChannelUtil
import com.evtavik.google.tv.databinding.VLiveWingItemLiveChannelBinding
import com.evtavik.google.tv.databinding.VLiveWingMultiItemLiveChannelBinding
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment.eLIVE_TYPE
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.data.SSMDataUtil

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only one of popularBinding and favoriteBinding is expected to be set. Wherever both are checked,
 * the popular binding wins through the elvis chain. type decides which create and bind branch
 * runs.
 */
class LiveHolder(itemView: View, val type: eLIVE_TYPE, var popularBinding: VLiveWingMultiItemLiveChannelBinding? = null, var favoriteBinding: VLiveWingItemLiveChannelBinding? = null, val context: Context = itemView.context):
    RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val LOGD = "LiveHolder"
    }

    /**
     * This is set at the very start of each bind and serves as the identity token for the
     * main-thread block. A block that finds a different item here drops its result.
     */
    var item: LiveWingItem? = null
    var rank: TextView? = null
    var rankBG: ImageView? = null

    var chanNum: TextView? = null
    var channelNm: TextView? = null
    var title: TextView? = null
    var time: TextView? = null
    var igsShadowLayout: ConstraintLayout? = null
    var igs: ImageView? = null
    var scramble: ImageView? = null
    /**
     * This holds the result of the last checkScramble call, and the overlay, the title text and
     * the thumbnail decision in bind all read it. It stays NONE until the first check.
     */
    var scrambleType: ScrambleUtil.eSCRAMBLE_TYPE = ScrambleUtil.eSCRAMBLE_TYPE.NONE
    /**
     * Channel res values that isPIPUHD accepts.
     */
    private val validResolutions = listOf(2, 3)
    var zzimBtn: ConstraintLayout? = null
    var zzimBtnImg: ImageView? = null
    var progress: View? = null
    var progressBG: View? = null
    var titleView: View? = null
    var favoriteIcon: ImageView? = null
    var logo: ImageView? = null
    var programInfo: AVProgram? = null
    /**
     * When this is non-null, checkScramble and the bind step use it instead of programInfo.
     */
    var currentProgramInfo: AVProgram? = null
    var channelInfo: AVDvbService? = null
    var curWatchChanflagImg: ImageView? = null

    /**
     * Compared with itemViewType, so reset only touches DEFAULT rows and leaves FOOTER rows as
     * they are.
     */
    enum class HOLDER_TYPE(val value: Int) {
        DEFAULT(0),
        FOOTER(1)
    }

    fun isScrambled(): Boolean {
        return scrambleType != ScrambleUtil.eSCRAMBLE_TYPE.NONE
    }

    /**
     * Undoes per-row visual state that a recycled holder may carry: the igs view is forced visible
     * again, and the shadow layout's scale goes back to 1.
     */
    fun reset() {
        if (itemViewType != HOLDER_TYPE.DEFAULT.value) return

        igs?.run {
            if (visibility != View.VISIBLE) {
                setIGSVisibility(View.VISIBLE)
                LogUtil.debug(LOGD, "onViewRecycled. igs force visible.")
            }
        }

        igsShadowLayout?.let {
            // scaleY is only reset when scaleX is off, which assumes both axes are always scaled
            // together.
            if (it.scaleX != 1.0f) {
                it.scaleX = 1.0f
                it.scaleY = 1.0f
            }
        }
    }

    /**
     * Blanks the text fields and the current-channel flag image. It leaves the thumbnail and the
     * scramble overlay alone.
     */
    fun clearData() {
        channelNm?.text = ""
        chanNum?.text = ""
        title?.text = ""
        curWatchChanflagImg?.setImageDrawable(null)
    }

    fun setProgressVisibility(visibility: Int) {
        progressBG?.visibility = visibility
        progress?.visibility = visibility
    }

    fun setIGSVisibility(visibility: Int) {
        igs?.run {
            setVisibility(visibility)
        }
    }

    fun setIgsDefaultBG() {
        Res.setBackground(igs, Res.drawable.img_channel_default)
    }

    /**
     * This is false when channelInfo is null. Otherwise it is true only for res 2 or 3.
     */
    private fun isPIPUHD(): Boolean = channelInfo != null && validResolutions.contains(channelInfo!!.res)

    // 채널 타입 130: VOD 가상 채널
    fun isVodVChannel(): Boolean = channelInfo != null && channelInfo!!.channelType == LivePlayer.VOD_CHANNEL

    /**
     * Service id fallback: first the channel's sid; if there is no channelInfo, a popular row
     * parses item.svcId; otherwise the id is -1. For example, a popular item with svcId "abc" and
     * no channelInfo gives -1, so the overlay stays INVISIBLE with no background.
     */
    fun checkScramble(type: eLIVE_TYPE) {
        val svcId: Int = channelInfo?.let {
            it.sid
        } ?: kotlin.run {
            if (type == eLIVE_TYPE.POPULAR_CHANNEL) {
                item?.svcId?.toIntOrNull()
            } else {
                null
            }
        } ?: kotlin.run {
            -1
        }

        // currentProgramInfo가 null이면 programInfo로 체크
        val checkScrambleSource = (currentProgramInfo ?: programInfo)

        // Used only to label the log line below.
        val checkScrambleSourceLogText = if (currentProgramInfo != null) {
            "current "
        } else if (programInfo != null) {
            "default "
        } else {
            ""
        }

        scrambleType = ScrambleUtil.checkLiveScramble(svcId, checkScrambleSource, false, true, false)
        // title must already be set by onCreateViewHolder, because it is dereferenced with !!
        // here.
        LogUtil.debug(LOGD, "result: ${checkScrambleSourceLogText}, checkScramble. ${title!!.text}, type: $scrambleType" + "isPIPUHD: ${isPIPUHD()}")
        var bg: Res.Image? = null
        // INVISIBLE keeps the overlay's space when svcId is -1 or the result is NONE. Any other
        // result starts at GONE, so a scramble type not listed below ends up hidden with a null
        // background.
        var vis = View.INVISIBLE

        if (svcId != -1 && scrambleType != ScrambleUtil.eSCRAMBLE_TYPE.NONE) {
            vis = View.GONE
            if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.DELETE) {
                bg = Res.drawable.img_channel_block
                vis = View.VISIBLE
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.ADULT) {
                bg = Res.drawable.img_channel_protect
                vis = View.VISIBLE
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.RATING_BLOCK || scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.RATING) {
                bg = Res.drawable.img_channel_age
                vis = View.VISIBLE
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.LICENSE || scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.LICENSE_PREVIEW) {
                bg = Res.drawable.img_channel_paid
                vis = View.VISIBLE
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.UHD) {
                // The UHD background is always assigned, but it only shows when the channel passes
                // isPIPUHD and the card has focus. Otherwise it stays GONE, so a focus change
                // needs another checkScramble call to update it.
                if (isPIPUHD() && igsShadowLayout!!.hasFocus()) {
                    vis = View.VISIBLE
                }
                bg = Res.drawable.img_channel_restrict
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.AUDIO) {
                bg = Res.drawable.img_channel_default_audio_541
                vis = View.VISIBLE
            }
        }

        Res.setBackground(scramble, bg)
        // scramble must be non-null here, which requires one of the bindings to be present at
        // create time.
        scramble!!.visibility = vis
    }

    /**
     * Call this once, right after construction and before any bind. Views shared by both layouts
     * come from popularBinding if it exists, otherwise from favoriteBinding.
     */
    fun onCreateViewHolder(commonFocusListener: View.OnFocusChangeListener?, commonKeyListener: View.OnKeyListener?, favoriteKeyListener: View.OnKeyListener?) {
        igsShadowLayout = popularBinding?.vLiveWingItemLiveChannelLayoutIgs ?: favoriteBinding?.vLiveWingItemLiveChannelLayoutIgs
        igs = popularBinding?.vLiveWingItemLiveChannelImgIgs ?: favoriteBinding?.vLiveWingItemLiveChannelImgIgs
        progress = popularBinding?.vLiveWingItemLiveChannelProgressViewTime ?: favoriteBinding?.vLiveWingItemLiveChannelProgressViewTime
        // With scaleX 0 and pivotX 0, the progress bar starts empty and any later horizontal
        // scaling grows from its left edge.
        progress?.run {
            scaleX = 0.0F
            pivotX = 0F
        }
        progressBG = popularBinding?.vLiveWingItemLiveChannelViewProgressBg ?: favoriteBinding?.vLiveWingItemLiveChannelViewProgressBg
        scramble = popularBinding?.vLiveWingItemLiveChannelViewIgsScramble ?: favoriteBinding?.vLiveWingItemLiveChannelViewIgsScramble
        favoriteIcon = popularBinding?.vLiveWingItemLiveChannelIconPopular ?: favoriteBinding?.vLiveWingItemLiveChannelIconFavor
        chanNum = popularBinding?.vLiveWingItemLiveChannelTextNum ?: favoriteBinding?.vLiveWingItemLiveChannelTextNum
        title = popularBinding?.vLiveWingItemLiveChannelTextTitle ?: favoriteBinding?.vLiveWingItemLiveChannelTextTitle
        titleView = popularBinding?.vLiveWingItemLiveChannelTextView ?: favoriteBinding?.vLiveWingItemLiveChannelTextView
        channelNm = popularBinding?.vLiveWingItemLiveChannelText ?: favoriteBinding?.vLiveWingItemLiveChannelText

        setProgressVisibility(View.GONE)
        igs?.background = Res.getDrawable(context, Res.drawable.img_channel_default)
        // The focus and key listeners are supplied by the caller, so their behaviour lives outside
        // this holder.
        igsShadowLayout?.onFocusChangeListener = commonFocusListener
        igsShadowLayout?.setOnKeyListener(commonKeyListener)

        // Every type other than FAVORITE_CHANNEL takes the popular setup.
        if (type == eLIVE_TYPE.FAVORITE_CHANNEL) {
            onCreateFavoriteHolder(favoriteKeyListener)
        } else {
            onCreatePopularHolder()
        }
    }

    /**
     * Only favorite holders get zzimBtn, zzimBtnImg and the current-channel flag. zzimBtn gets its
     * own key listener, separate from the common one.
     */
    private fun onCreateFavoriteHolder(keyListener: View.OnKeyListener?) {
        favoriteBinding?.run {
            zzimBtn = vFavChannelBtn
            zzimBtnImg = vFavChannelBtnImg
            curWatchChanflagImg = vFlagNowChannel
            zzimBtn?.setOnKeyListener(keyListener)
        }
    }

    /**
     * rank and rankBG exist only in the popular layout, so they stay null in favorite holders.
     */
    private fun onCreatePopularHolder() {
        popularBinding?.run {
            rank = vLiveWingItemLiveChannelTextRank
            rankBG = vLiveWingItemLiveChannelImgRankBg
        }
    }

    /**
     * The item is stored synchronously, so a later bind, even one with null, replaces it before
     * the launched block reaches Main. A null item returns early without touching the views, and
     * any block still pending for this holder will then see a mismatch and skip its work.
     */
    fun onBindViewHolder(position: Int, item: LiveWingItem?, isTop20: Boolean, isRecentWatch: Boolean = false) {
        this.item = item
        if (item == null) return

        // Fields are assigned and views are updated later on Main. This method returns before any
        // view changes, and a bind that is no longer the holder's current item is skipped.
        CoroutineScope(Dispatchers.Default).launch {
            val avdbService = item.avdbService
            val svcId = avdbService.sid
            val intNum = avdbService.ch

            withContext(Dispatchers.Main) {
                // Identity check against stale work. If a holder is bound to A and then to B
                // before A's block runs, A's block sees B here and returns without writing
                // anything.
                if (this@LiveHolder.item !== item) return@withContext
                programInfo = item.program
                channelInfo = avdbService
                // A missing sub-channel counts as 0 when the channel number string is built.
                val subChannel: Int = channelInfo?.subChannel ?: 0
                val chNumStr = VodChannelUtil.getChanNum(isVodVChannel(), intNum, subChannel)

                itemView.tag = this@LiveHolder
                chanNum?.text = chNumStr
                reset()
                // The progress views are shown only if the card already has focus at bind time.
                // Otherwise they are hidden.
                if (igsShadowLayout?.hasFocus() == true) {
                    setProgressVisibility(View.VISIBLE)
                } else {
                    setProgressVisibility(View.GONE)
                }

                // Clears the previous row's thumbnail and puts back the default background before
                // any new image is requested.
                igs?.setImageDrawable(null)
                setIgsDefaultBG()

                val checkScrambleSource = (currentProgramInfo ?: programInfo)

                // This must run before the name is chosen, because the branches below read the
                // scrambleType it sets.
                checkScramble(type)

                var name = ""
                var channelName: String?
                var date = ""
                var rate: String? = ""
                var needIGS = true
                var startDate: Date
                var endDate: Date

                channelName = channelInfo?.name

                // A VOD virtual channel shows its channel name as the title and a time string from
                // VodChannelUtil. Its rating stays empty.
                if (isVodVChannel()) {
                    name = channelInfo?.name ?: ""
                    date = VodChannelUtil.getTimeString()
                } else {
                    // With no program at all, the title becomes the no-program string and the date
                    // stays empty.
                    if (checkScrambleSource == null) {
                        rate = ""
                        name = context.getString(R.string.live_tv_schedule_no_program)
                    } else {
                        name = checkScrambleSource.name
                        rate = checkScrambleSource.rating.toString()
                        // DELETE, ADULT and AUDIO replace the program name with a fixed string.
                        // AUDIO also turns off the thumbnail load. Every other result keeps the
                        // program name.
                        if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.DELETE) {
                            name = context.resources.getString(R.string.live_deleted_channel)
                        } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.ADULT) {
                            name = context.resources.getString(R.string.live_protection_program)
                        } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.AUDIO) {
                            name = context.getString(R.string.audio_channel_channel_title)
                            needIGS = false
                        } else {
                            if (title != null) name = checkScrambleSource.name
                        }

                        startDate = checkScrambleSource.startDate
                        endDate = checkScrambleSource.endDate

                        // For example, a program running from 09:00 to 10:30 gives "09:00~10:30".
                        date = AndroidUtil.toDateFormat("HH:mm", startDate) + "~" + AndroidUtil.toDateFormat("HH:mm", endDate)
                    }
                }
                // Types other than POPULAR_CHANNEL and FAVORITE_CHANNEL get no type-specific bind
                // step.
                if (type == eLIVE_TYPE.POPULAR_CHANNEL) {
                    onBindViewPopularHolder(svcId, needIGS, isTop20)
                } else if (type == eLIVE_TYPE.FAVORITE_CHANNEL) {
                    onBindViewFavoriteHolder(svcId, needIGS, isRecentWatch)
                }
                title?.text = name
                channelNm?.text = channelName
                // Popular rows never get time text written.
                if (type != eLIVE_TYPE.POPULAR_CHANNEL) {
                    time?.text = date
                }

                // rate is only used in this log line.
                LogUtil.debug(LOGD, "onBindViewHolder#" + position + " , rating: " + rate + ", title: " + name)
            }
        }
    }

    /**
     * When isTop20 is true, item must be a LiveWingItem.LeftWing, or the cast throws. When it is
     * false, the rank view's visibility is left as it was.
     */
    fun onBindViewPopularHolder(svcId: Int, needIGS: Boolean, isTop20: Boolean) {
        if (isTop20) {
            val order = (item as LiveWingItem.LeftWing).order
            val orderText = "$order"
            rank?.apply {
                text = orderText
                setRankBG(this, rankBG, order)
            }
            rank?.visibility = View.VISIBLE
        }
        curWatchChanflagImg?.visibility = View.GONE
        favoriteIcon?.visibility = View.VISIBLE
        // The star is always ic_star. Only its tint changes: fully opaque when the channel is
        // bookmarked, and 0x33 alpha, a faint tint, when it is not.
        if (SSMDataUtil.getInstance().isLiveBookmark(svcId.toString()))
            favoriteIcon?.setColorFilter(Color.parseColor("#FFF5F5F5"), PorterDuff.Mode.SRC_IN)
        else
            favoriteIcon?.setColorFilter(Color.parseColor("#33F5F5F5"), PorterDuff.Mode.SRC_IN)
        Res.setImageDrawable(favoriteIcon, Res.drawable.ic_star)

        // A thumbnail is requested only when the title allows it, and only for a VOD channel or a
        // channel that has program data. For svcId 501 the path is "/igs/thumb_501.png".
        if (!needIGS) return
        if (isVodVChannel() || programInfo != null) {
            val path: String = String.format("%s_%s.png", "/igs/thumb", svcId)
            ImageLoader.loadImage(
                ImageRequest.Builder(igs, path)
                    .setType(2)
                    .setDefaultDrawable(Res.drawable.img_channel_default)
                    .setSize("306_172").build()
            )
        }
    }

    /**
     * Rank is cleared and hidden for favorite rows. With isRecentWatch, the current-channel flag
     * is left exactly as it was.
     */
    fun onBindViewFavoriteHolder(svcId: Int, needIGS: Boolean, isRecentWatch: Boolean) {
        LogUtil.debug(LOGD, "onBindViewFavoriteHolder | svcId: $svcId, needIGS: $needIGS, isRecentWatch: $isRecentWatch")
        rank?.text = ""
        rank?.visibility = View.GONE
        if (!isRecentWatch) {
            // The flag is hidden first and shown only for a Favorite item whose isCurChan is true.
            val isCurChan: Boolean = if (item is LiveWingItem.Favorite) (item as LiveWingItem.Favorite).isCurChan else false
            LogUtil.debug(LOGD, "onBindViewFavoriteHolder | isCurChan: $isCurChan")
            curWatchChanflagImg?.visibility = View.GONE
            if (isCurChan) {
                setCurChanFlag(curWatchChanflagImg)
                curWatchChanflagImg?.visibility = View.VISIBLE
            }
        }
        // favoriteIcon always shows ic_star with the bookmark tint. zzimBtnImg's background
        // switches between the filled star and the outlined star.
        val icon: Res.Image?
        if (SSMDataUtil.getInstance().isLiveBookmark(svcId.toString())) {
            favoriteIcon?.setColorFilter(Color.parseColor("#FFF5F5F5"), PorterDuff.Mode.SRC_IN)
            icon = Res.drawable.ic_star
        } else {
            favoriteIcon?.setColorFilter(Color.parseColor("#33F5F5F5"), PorterDuff.Mode.SRC_IN)
            icon = Res.drawable.ic_star_outlined
        }
        Res.setImageDrawable(favoriteIcon, Res.drawable.ic_star)
        Res.setBackground(zzimBtnImg, icon)
        // Unlike the popular path, the thumbnail loads even when there is no program data.
        if (!needIGS) return

        val path: String = String.format("%s_%s.png", "/igs/thumb", svcId)
        ImageLoader.loadImage(
            ImageRequest.Builder(igs, path)
                .setType(2)
                .setDefaultDrawable(Res.drawable.img_channel_default)
                .setSize("306_172").build()
        )
    }

    /**
     * Falls back to a transparent drawable when no flag drawable is returned.
     */
    private fun setCurChanFlag(bg: ImageView?) {
        if (bg == null) return
        var drawable: Drawable? = Res.getDrawable(context, Res.drawable.img_flag_now, Res.drawable.img_flag_now)
        if (drawable == null) drawable = ColorDrawable(Color.TRANSPARENT)
        bg.setImageDrawable(drawable)
    }

    /**
     * Ranks "1" to "3" get the top badge drawable, a left padding of 4 and a bottom margin of 8
     * dp. Other ranks get the normal badge, 3 and 7 dp. The badge's own bottom margin is always 67
     * dp. Both views must sit in a ConstraintLayout, or the layout-param casts throw.
     */
    private fun setRankBG(rank: TextView, bg: ImageView?, order: String?) {
        if (bg == null) return
        var drawable: Drawable?
        var leftMarginDP = 3
        var bottomMarginDP = 7
        when (order) {
            "1", "2", "3" -> {
                drawable = Res.getDrawable(context, Res.drawable.img_flag_ranking_top, Res.drawable.img_flag_ranking_top)
                leftMarginDP = 4
                bottomMarginDP = 8
            }
            else -> {
                drawable = Res.getDrawable(context, Res.drawable.img_flag_ranking, Res.drawable.img_flag_ranking)
            }
        }
        if (drawable == null) drawable = ColorDrawable(Color.TRANSPARENT)
        val bottomDef = AndroidUtil.changeDP2Pixel(67)
        val bottom = AndroidUtil.changeDP2Pixel(bottomMarginDP)

        var layoutParams = bg.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = bottomDef
        bg.layoutParams = layoutParams

        layoutParams = rank.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = bottom
        rank.layoutParams = layoutParams
        rank.setPadding(leftMarginDP, 0, 0, 0)
        rank.text = order
        bg.background = drawable
    }

    /**
     * Sizes the footer so it fills the rows left empty below the last item. The width is fixed at
     * 124 dp, and each dp value is converted separately before being truncated to an int.
     */
    fun setFooterSize(itemCount: Int) {
        val width = AndroidUtil.changeDP2Pixel(124F).toInt()

        val itemViewHeight: Float
        val cutItemViewHeight: Float
        val emptyItemCount: Int
        var height: Int

        if (type == eLIVE_TYPE.POPULAR_CHANNEL) {
            itemViewHeight = 126.5F
            cutItemViewHeight = 106.5F
        } else {
            itemViewHeight = 90F
            cutItemViewHeight = 24F
        }

        LogUtil.debug(LOGD, "setFooterSize() | itemCount: ${itemCount}, width: ${width}, height: ${itemViewHeight}")

        val itemHeight: Int = AndroidUtil.changeDP2Pixel(itemViewHeight).toInt()
        val decoItemHeight: Int = AndroidUtil.changeDP2Pixel(10).toInt()
        val cutItemHeight: Int = AndroidUtil.changeDP2Pixel(cutItemViewHeight).toInt()

        // 빈 열 갯수
        emptyItemCount = LiveWingFragment.getEmptyRowCount(type, itemCount)

        // Every full empty row except the last one adds a row height plus a 10 dp gap, and the
        // last row adds only the cut height. For example, a popular list with 3 empty rows comes
        // to about (126.5 + 10) × 2 + 106.5 = 379.5 dp. One empty row gives just the cut height.
        height = (itemHeight + decoItemHeight) * (emptyItemCount - 1) + cutItemHeight

        // Favorite rows are then extended to height + (height + deco) × 5. For example, a height
        // of 100 px with a 10 px gap becomes 100 + 110 × 5 = 650 px.
        if (type == eLIVE_TYPE.FAVORITE_CHANNEL) {
            height += (height + decoItemHeight) * 5
        }

        LogUtil.debug(LOGD, "setFooterSize() | itemHeight: ${height}, decoItemHeight: ${decoItemHeight}, cutItemHeight: ${cutItemHeight}, , emptyRowCount: ${emptyItemCount}")

        // This replaces the item view's layout params entirely with a fixed width and height.
        val footerLayoutParams = RecyclerView.LayoutParams(width, height)
        itemView.layoutParams = footerLayoutParams
    }
}
