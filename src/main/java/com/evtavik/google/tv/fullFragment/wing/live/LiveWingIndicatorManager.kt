/*
 * Shows and hides an on-screen hint for the live wing while a live channel plays, and turns remote
 * direction keys into the wing, the dock menu or the suggested channel screen. One instance, made
 * through getInstance, binds to a view in the main activity and registers for UI visibility
 * changes. When the UI hides after the live mini EPG, the conditions are checked and the hint is
 * shown. A shared handler chains the delayed steps (optional guide text, then buttons, then auto
 * hide), and hideLiveWingIndicator clears every pending step.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.databinding.ALiveWingIndicatorBinding
import com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.suggestchannel.LiveSuggestChannelFragment
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.res.Res

/**
 * binding is assigned only when a non-null activity is given here, so methods that read binding
 * need the instance to be created with an activity.
 */
class LiveWingIndicatorManager private constructor(private val mMainActivity: MainActivity?): UIControlManager.UIChangeListener {

    /**
     * Fragment type from the previous UI change callback, used to spot a move away from the live
     * mini EPG.
     */
    private var mPrevFragmentType: TransitionBundle.eFragmentType? = null
    lateinit var binding: ALiveWingIndicatorBinding
    /**
     * Copied from binding in initLayout and null until then.
     */
    private var suggestChanIndicatorBinding: VLiveSuggestChannelIndicatorBinding? = null

    private var isShownIndicator = false

    init {
        if (mMainActivity != null) {
            mMainActivity.apply {
                initLayout(this)
                // Registering makes onUIChangeListener run on each UI visibility change.
                UIControlManager.getInstance(this).addUIChangeListener(this@LiveWingIndicatorManager)
            }
        } else {
            LogUtil.debug(LOGD, "activity is null")
        }
    }

    /**
     * A visible UI hides a showing hint. A hidden UI right after LIVE_MINI_EPG, with a live
     * player, shows the hint if allowed; that check skips the UI visibility test but requires main
     * playback. The current type is stored last in every case, so the next call compares against
     * it.
     */
    override fun onUIChangeListener(isUIVisibility: Boolean, currentFragmentType: TransitionBundle.eFragmentType?) {

        if (isUIVisibility) {

            if (isShowing()) {
                hideLiveWingIndicator()
            }

        } else {

            if (mPrevFragmentType != null) {

                if (mPrevFragmentType == TransitionBundle.eFragmentType.LIVE_MINI_EPG) {

                    if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {

                        if (isAvailableLiveWingIndicator(false, true)) {
                            showLiveWingIndicator()
                            mPrevFragmentType = null
                        }
                    }
                }
            }
        }

        mPrevFragmentType = currentFragmentType
    }

    /**
     * True only for a live, unscrambled player whose player fragment is absent or not the audio
     * channel one. checkUIVisibility also needs the UI hidden, and checkPlayState also needs main
     * playback. Example: live, unscrambled, UI visible, checkUIVisibility true gives false.
     */
    fun isAvailableLiveWing(checkUIVisibility: Boolean, checkPlayState: Boolean): Boolean {

        val currentPlayerType: PlayerManager.MediaType = STBGlobal.getInstance().getCurrentPlayerType()
        // The !! makes this method throw when the manager was created without an activity.
        val playerFragment = UIControlManager.getInstance(mMainActivity!!).getPlayerFragment()

        var isAvailable = currentPlayerType === PlayerManager.MediaType.LIVE
                && !PlayerManager.getInstance(mMainActivity).isScrambled()
                && ( (playerFragment == null)  || playerFragment.fragmentType != TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL )

        isAvailable = isAvailable && if (checkUIVisibility) !mMainActivity.isUIVisibility else true

        return if (checkPlayState) {
            isAvailable && PlayerManager.getInstance(mMainActivity).isMainPlaying()
        } else {
            isAvailable
        }
    }

    /**
     * Adds the hint rule on top of the wing rule. The LIVE_WING tooltip must be 0, a value
     * showLiveWingIndicator sets to 1 on first show, or the wing guide setting must equal "1",
     * ignoring case.
     */
    private fun isAvailableLiveWingIndicator(isCheckIsUIVisibility: Boolean, isCheckIsMainPlaying: Boolean): Boolean {

        val isFirstShow: Boolean = STBAPIManager.getInstance().getTooltip("LIVE_WING") == 0
        val isLIVEWingGuideVisible: Boolean = "1".equals(STBAPIManager.getInstance().getWingGuideVisible(), ignoreCase = true)

        return isAvailableLiveWing(isCheckIsUIVisibility, isCheckIsMainPlaying) && (isFirstShow || isLIVEWingGuideVisible)
    }

    private fun showLiveWingIndicator() {

        if (mMainActivity == null) {
            LogUtil.debug(LOGD, "activity is null")
            return
        }

        LogUtil.debug(LOGD, "showLiveWingIndicator")

        binding.root.visibility = View.VISIBLE

        // On first show the tooltip is set to 1 so later shows skip the guide text. The button
        // step then waits SHOW_TIME_GUIDE_TEXT_SEC (2000 ms) while the guide stays visible;
        // otherwise it is posted with no delay and runs on a later handler pass.
        val isFirstShow: Boolean = STBAPIManager.getInstance().getTooltip("LIVE_WING") == 0
        val showDelayTime : Int
        val guideTextVisibility : Int

        if (isFirstShow) {
            STBAPIManager.getInstance().setTooltip("LIVE_WING", 1)
            showDelayTime  = SHOW_TIME_GUIDE_TEXT_SEC
            guideTextVisibility = View.VISIBLE
        } else {
            showDelayTime = 0
            guideTextVisibility = View.GONE
        }

        // 버튼 [옵션] [블루] 으로 키 안내 문구
        binding.fLiveWingIndicatorImageGuide.visibility = guideTextVisibility

        // 왼쪽, 오른쪽 인기채널,즐겨찾기 버튼 노출
        binding.fLiveWingIndicatorGroupBtn.visibility = View.VISIBLE

        mHandler.postDelayed({ showLiveWingIndicatorBtn() }, showDelayTime.toLong())
    }

    /**
     * Clears both selections, hides the guide and shows the buttons. The suggested channel hint is
     * shown only when the current channel's genre reports suggest contents.
     */
    private fun showLiveWingIndicatorBtn() {

        if (mMainActivity == null) {
            LogUtil.debug(LOGD, "activity is null")
            return
        }

        LogUtil.debug(LOGD, "showLiveWingIndicatorBtn")

        // 왼쪽, 오른쪽 인기채널,즐겨찾기 버튼 선택 해제
        binding.fLiveWingIndicatorImgLeft.isSelected = false
        binding.fLiveWingIndicatorImgRight.isSelected = false

        // 버튼 [옵션] [블루] 으로 키 안내 문구 숨김
        binding.fLiveWingIndicatorImageGuide.visibility = View.GONE

        // 왼쪽, 오른쪽 인기채널,즐겨찾기 버튼 노출
        binding.fLiveWingIndicatorGroupBtn.visibility = View.VISIBLE

        val channelInfo = STBGlobal.getInstance().currentChannelInfo

        // A null channel info or genre type falls through the elvis to false, so
        // hasSuggestContents is always a plain Boolean.
        val hasSuggestContents = channelInfo?.let {
            val channelGenreType = LiveGenreManager.getInstance().getChannelGenreType(it.sid)
            channelGenreType?.hasSuggestContents
        } ?: false
        // INVISIBLE rather than GONE keeps the hint's layout space when there is nothing to
        // suggest.
        suggestChanIndicatorBinding?.root?.visibility = if (hasSuggestContents == false) { View.INVISIBLE } else { View.VISIBLE }

        // Auto hide after 3000 ms, so on first show the hint stays about 2000 + 3000 = 5000 ms in
        // total.
        mHandler.postDelayed({ hideLiveWingIndicator() }, Show_TIME_INDICATOR_SEC.toLong())
    }

    /**
     * Reads the root view, so binding must already be set.
     */
    fun isShowing(): Boolean {
        return binding.root.visibility == View.VISIBLE
    }

    /**
     * UP opens the dock menu and hides the hint once the menu reports the DOCKMENU state. DOWN
     * opens the suggested channel screen, and both return without opening the wing. LEFT and RIGHT
     * pick the popular or favorite wing and mark the matching button. Any other type keeps NONE
     * and still opens the wing.
     */
    fun showIndicatorUI(type: KeyEventBundle.eKeyEventType) {

        if (mMainActivity == null) {
            LogUtil.debug(LOGD, "showIndicatorUI. activity is null")
            return
        }

        LogUtil.debug(LOGD, "showIndicatorUI. type: $type")

        var eLiveType = LiveWingFragment.eLIVE_TYPE.NONE

        when(type) {
            KeyEventBundle.eKeyEventType.DPAD_UP -> {
                DockMenuManager.getInstance().showDockMenu(onStateChanged = { event ->
                    if (event === DockMenuManager.DockMenuState.DOCKMENU) {
                        hideLiveWingIndicator()
                    }
                })
                return
            }
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                LiveSuggestChannelFragment.Instance.show(null)
                return
            }
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                eLiveType = LiveWingFragment.eLIVE_TYPE.POPULAR_CHANNEL
                binding.fLiveWingIndicatorImgLeft.isSelected = true
            }
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                eLiveType = LiveWingFragment.eLIVE_TYPE.FAVORITE_CHANNEL
                binding.fLiveWingIndicatorImgRight.isSelected = true
            }
            else -> {}
        }

        val bundle = TransitionBundle(TransitionBundle.eFragmentType.LIVE_WING)
        bundle.putBoolean(LiveWingFragment.KEY_BOOLEAN_HIDE_PREV_FRAGMENT, true)
        // The wing type travels as the enum ordinal, so its value depends on the declaration order
        // of eLIVE_TYPE.
        bundle.putInteger(LiveWingFragment.DATA_INT_WING_TYPE, eLiveType.ordinal)

        mMainActivity.processBundle(bundle)

        // Hide the indicator once the wing fragment is requested
        mHandler.post { hideLiveWingIndicator() }
    }

    /**
     * Pending callbacks are removed first, so a queued button step or auto hide from an earlier
     * show cannot run after hiding. The handler is shared, so this clears every task posted on it.
     */
    fun hideLiveWingIndicator() {

        if (mMainActivity == null) {
            LogUtil.debug(LOGD, "hideLiveWingIndicator. activity is null")
            return
        }

        LogUtil.debug(LOGD, "hideLiveWingIndicator")

        mHandler.removeCallbacksAndMessages(null)

        binding.fLiveWingIndicatorImgLeft.isSelected = false
        binding.fLiveWingIndicatorImgRight.isSelected = false

        // The suggest hint is reset to INVISIBLE while root goes GONE, so on the next show it
        // stays hidden until showLiveWingIndicatorBtn decides.
        suggestChanIndicatorBinding?.root?.visibility = View.INVISIBLE
        binding.root.visibility = View.GONE
    }

    private fun initLayout(activity: MainActivity) {
        LogUtil.debug(LOGD, "initLayout")

        // The cast requires the bound view in the activity layout to be a ConstraintLayout.
        val view = activity.findViewById<View>(R.id.id_a_main_live_wing_indicator) as ConstraintLayout
        binding = ALiveWingIndicatorBinding.bind(view)

        binding.fLiveWingIndicatorBgImageview.alpha = 0.5f

        suggestChanIndicatorBinding = binding.liveSuggestChannelIndicator

        // The button group starts GONE and is revealed only by a show.
        binding.fLiveWingIndicatorGroupBtn.visibility = View.GONE
    }

    /**
     * The first "*" becomes the blue key icon and the first "@" the option icon, each 27 by 15 dp
     * and aligned to the bottom. Both markers must be in the message, since each index sets its
     * span range. If either drawable is null, the markers are replaced with Korean words in plain
     * text.
     */
    private fun getGuideSpanString(): SpannableString {

        LogUtil.info(LOGD, "getGuideSpanString()")

        val text = mMainActivity!!.getString(R.string.f_live_wing_guide_message)
        val blue = Res.getDrawable(mMainActivity as Context, Res.drawable.ic_key_blue_wt_border)
        val option = Res.getDrawable(mMainActivity as Context, Res.drawable.ic_key_bri_wt_option)

        return if (blue != null && option != null) {

            val guide = SpannableString(text)

            var index = text.indexOf("*")
            blue.setBounds(0,0,AndroidUtil.changeDP2Pixel(27),AndroidUtil.changeDP2Pixel(15))
            guide.setSpan(ImageSpan(blue, DynamicDrawableSpan.ALIGN_BOTTOM), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            index = text.indexOf("@")
            option.setBounds(0,0,AndroidUtil.changeDP2Pixel(27),AndroidUtil.changeDP2Pixel(15))
            guide.setSpan(ImageSpan(option, DynamicDrawableSpan.ALIGN_BOTTOM), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            guide
        } else {

            LogUtil.debug(LOGD, "draw is null. blue: $blue, option: $option")
            SpannableString(text.replace("*", "블루", false).replace("@", "옵션", false))
        }
    }

    companion object {

        private val LOGD = LiveWingIndicatorManager::class.java.simpleName

        /**
         * Shared by the single manager and created without a looper argument, so it uses the
         * looper of the thread that initializes the companion.
         */
        private val mHandler = Handler()
        private var mManager: LiveWingIndicatorManager? = null

        /**
         * Both delays are in milliseconds: 3000 here and (4 * 1000) / 2 = 2000 for the guide text.
         */
        private const val Show_TIME_INDICATOR_SEC = 3 * 1000
        private const val SHOW_TIME_GUIDE_TEXT_SEC = ((4 * 1000) / 2)

        const val DATA_IS_SHOWN_INDICATOR = "DATA_IS_SHOWN_INDICATOR"

        /**
         * Lazy singleton: the activity from the first call is kept, and later arguments are
         * ignored. A null first call leaves a manager whose binding is never set.
         */
        @JvmStatic
        fun getInstance(activity: MainActivity?): LiveWingIndicatorManager? {
            if (mManager == null)
                mManager = LiveWingIndicatorManager(activity)
            return mManager
        }
    }
}
