/*
 * Runs the sound panel of the live-TV mini EPG option menu. It fills two vertical lists, sound
 * mode and sound timing, handles keys on the six option buttons and on the list rows, and fades
 * and scales the panel in and out. playOnAnimation makes the panel visible and then moves focus
 * into a list. hideMenu, or a down key on a button, runs playOffAnimation, which sets the panel to
 * GONE when it ends or is cancelled. Both running AnimatorSets are kept in fields so that button
 * keys can cancel them, and hiding the panel clears those fields. Whether the mode list gets any
 * rows depends on hdmiAudioMode, read at init and again in checkExternalDevice.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.FLivetvMiniEpgBinding
import com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding
import com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSoundBinding
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.setting.FocusSetter
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.soundeffect.SoundEffectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each key listener calls resetTimer before it handles the key. showNextProgramInfo is called only
 * when the right key is pressed on the last enabled option button.
 */
@SuppressLint("LongLogTag")
class MiniEpgOptionSound(
    val miniepgView: FLivetvMiniEpgBinding,
    val binding: VLivetvMiniEpgOptionMenuBinding,
    val soundBinding: VLiveTvMiniEpgOptionSoundBinding,
    val chanView: View,
    val programView: View,
    val context: Context = binding.root.context,
    var resetTimer: (() -> Unit)? = null,
    var showNextProgramInfo: (() -> Unit)? = null
) {

    companion object {
        const val LOGD = "MiniEpgOptionSound"
        /**
         * Used in keyListener as a boundary index: once more than this many buttons are enabled,
         * focus between index 3 and index 4 is moved by hand instead of by the default focus
         * search.
         */
        const val VISIBLE_COUNT = 4
    }

    var isFolded = false
    /**
     * Holds the show set from playOnAnimation and the hide set from playOffAnimation. keyListener
     * cancels either one while it runs, and setVisibilityMenuList(false) sets both back to null.
     */
    var mSoundStartAnimatorSet: AnimatorSet? = null
    var mSoundEndAnimatorSet : AnimatorSet? = null
    /**
     * Set to false when the show animation starts and to true when it is cancelled. AnimatorSet
     * still calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled show from
     * moving focus into a list.
     */
    var isCancelAnimation = false
    /**
     * Key handling for the rows of the sound-mode list. Left and right are consumed on both key
     * actions, so focus can never leave the list sideways.
     */
    private val modeItemKeyListener = View.OnKeyListener { view, i, event ->
        resetTimer?.invoke() // 타이머 리셋

        val recyclerView = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview
        // The key code is first mapped as a normal key. Only when that gives NONE is the pad
        // mapping tried.
        when (KeyEventBundle.getKeyEventType(i).takeIf { it != KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(i)) {
            KeyEventBundle.eKeyEventType.DPAD_LEFT ->{true}
            KeyEventBundle.eKeyEventType.DPAD_RIGHT ->{ true }
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                // Down closes the panel only when the event comes from the RecyclerView itself.
                // From a row it returns false, so the default focus search moves to the next row.
                if (recyclerView == view ){
                    if (event.action == KeyEvent.ACTION_DOWN){
                        hideMenu()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }

            }

            // Back is consumed on both actions so that it goes no further, but the panel is hidden
            // only on ACTION_DOWN.
            KeyEventBundle.eKeyEventType.BACK ->{
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                }
                true
            }

            else ->{ false}
        }
    }
    /**
     * Key handling for the rows of the sound-timing list. It differs from the mode list in one
     * way: pressing down on the last row also closes the panel.
     */
    private val soundTimeItemKeyListener = View.OnKeyListener { view, i, event ->
        resetTimer?.invoke() // 타이머 리셋

        val recyclerView = soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview
        when (KeyEventBundle.getKeyEventType(i).takeIf { it != KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(i)) {
            KeyEventBundle.eKeyEventType.DPAD_LEFT ->{ true}
            KeyEventBundle.eKeyEventType.DPAD_RIGHT ->{ true }
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (recyclerView != view) {
                    val item = recyclerView.getChildViewHolder(view) as MiniEpgOptionMenuHolder
                    // The last row is at itemCount - 1; with 3 rows that is position 2. With no
                    // adapter this gives -1, which no row matches. On the last row, true is
                    // returned for both actions so that the up event cannot move focus either.
                    if (item.bindingAdapterPosition == (recyclerView.adapter?.itemCount ?: 0) - 1) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            hideMenu()
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    if (event.action == KeyEvent.ACTION_DOWN){
                        hideMenu()
                        true
                    } else {
                        false
                    }
                }

            }

            KeyEventBundle.eKeyEventType.BACK ->{
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideMenu()
                }
                true

            }
            else -> {false}
        }
    }
    /**
     * Applies the chosen sound mode, updates the mode text on the mini EPG, and moves the check
     * mark to the clicked row.
     */
    private val modeItemClickListener = View.OnClickListener { view ->
        val recyclerView = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview
        val item = recyclerView.getChildViewHolder(view)
        if (item is MiniEpgOptionMenuHolder) {
            val isSelected = item.binding.livetvMiniBgSwitch.isSelected
            val menu: MiniEpgOptionMenu.OptionMenuItem? = item.item
            val adapter = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter as MiniEpgOptionMenuAdapter

            // Every mode except NO turns the effect on first and then passes its own numeric type
            // to set. NO only turns it off.
            if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.AUTO) {
                SoundEffectManager.getInstance().on()
                SoundEffectManager.getInstance().set(255)
            } else if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.STANDARD) {
                SoundEffectManager.getInstance().on()
                SoundEffectManager.getInstance().set(1)
            } else if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.NEWS) {
                SoundEffectManager.getInstance().on()
                SoundEffectManager.getInstance().set(4)
            } else if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.MUSIC) {
                SoundEffectManager.getInstance().on()
                SoundEffectManager.getInstance().set(2)
            } else if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.MOVIE) {
                SoundEffectManager.getInstance().on()
                SoundEffectManager.getInstance().set(3)
            } else if (menu == MiniEpgOptionMenu.MenuType.SoundModeType.NO) {
                SoundEffectManager.getInstance().off()
            }
            // children.map gives a lazy sequence of the rows attached now. It is read in the
            // forEach below, after the mode has been applied. Rows that are not attached are not
            // touched here.
            val optionMenuHolders  = recyclerView.children.map { v ->
                val optionItem = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.getChildViewHolder(v) as MiniEpgOptionMenuHolder
                optionItem
            }
            // getStateStr is read after on/off/set, so the label shows the mode that was just
            // applied.
            miniepgView.livetvMiniEpgSoundEffectView.iSoundEffectText.text = SoundEffectManager.getInstance().getStateStr()
            optionMenuHolders.forEach {
                val isChecked = item == it
                it.binding.checkImg.isSelected = isChecked
            }
            LogUtil.info(
                LOGD,
                "modeItemClickListener sound mode set : ${SoundEffectManager.getInstance().getStateStr()}"
            )

        }

    }

    /**
     * Only the DELAY row acts on a click. It asks the main activity to open the settings screen
     * with the sound-delay menu requested as the landing menu.
     */
    private val soundTimeItemClickListener = View.OnClickListener { view ->
        val recyclerView = soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview
        val item = recyclerView.getChildViewHolder(view)
        if (item is MiniEpgOptionMenuHolder) {
            val menu: MiniEpgOptionMenu.OptionMenuItem? = item.item

            if (menu == MiniEpgOptionMenu.MenuType.SoundTimingType.DELAY ){
                val mainActivity = STBGlobal.getInstance().mainActivity
                val bundle = TransitionBundle(TransitionBundle.eFragmentType.SETTING).apply {
                    putString(
                        "REQUEST_LANDING_MENU",
                        SettingRootLayout.MenuType.MOVE_DELAY_SOUND.str
                    )
                }
                // If no main activity is registered, the click does nothing.
                mainActivity?.processBundle(bundle)
            }
        }
    }

    init {
        LogUtil.info(LOGD, "init")

        // Dispatchers.Main posts this body instead of running it in place, so it runs after the
        // constructor has finished. By then btns and keyListener, which are declared below this
        // block, have been assigned.
        getUiScope().launch {
            LogUtil.info(LOGD, "init. btns: $btns")
            btns.forEach {
                // Every option button gets programView through setDfView and itself through
                // setUfView, and shares the same keyListener.
                FocusSetter.setTargetView(it.root)
                    .setDfView(programView)
                    .setUfView(it.root)

                it.root.setOnKeyListener(keyListener)
                LogUtil.info(LOGD, "init. setEvent.")
            }

            soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)


            soundBinding.vLivetvMiniEpgOptionSoundMode.optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_sound_mode_title)
            // When no adapter is set, the mode list has no rows. In that case playOnAnimation
            // focuses the timing list instead.
            if(STBAPIManager.getInstance().hdmiAudioMode == 0){
                // External
                soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_sound_mode_sub_text_externel)
                soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter = null
            } else {
                soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_sound_mode_sub_text)

                soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                    MiniEpgOptionMenu.MenuType.SOUND,
                    MiniEpgOptionMenu.MenuType.SoundModeType.values().toList(),
                    modeItemClickListener,
                    modeItemKeyListener
                )
            }


            soundBinding.vLivetvMiniEpgOptionSoundTiming.optionTitle.text = context.getString(R.string.live_tv_mini_epg_opting_sound_delay_time_title)
            soundBinding.vLivetvMiniEpgOptionSoundTiming.optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_sound_delay_time_sub_text)
            // The timing list always gets an adapter, whatever the audio mode.
            soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                MiniEpgOptionMenu.MenuType.SOUND,
                MiniEpgOptionMenu.MenuType.SoundTimingType.values().toList(),
                soundTimeItemClickListener,
                soundTimeItemKeyListener
            )
        }
    }

    /**
     * Returns a new scope on each call, bound to the main dispatcher.
     */
    private fun getUiScope() = CoroutineScope(Dispatchers.Main)

    /**
     * Key handling for the option buttons. It acts only on ACTION_DOWN. Up events always return
     * false.
     */
    private val keyListener = View.OnKeyListener { view, i, event ->
        resetTimer?.invoke() // 타이머 리셋

        val keyType = KeyEventBundle.getKeyEventType(i).takeIf { it != KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(i)
        var idx = 0
        // Indices are taken from the enabled buttons only. With multiplex disabled, for example,
        // tts is index 0.
        val mBtnView = enableBtns.find {it.root == view }
        // A view that is not an enabled button gets its key consumed and nothing else happens.
        if (mBtnView == null) return@OnKeyListener true
        idx = enableBtns.indexOf(mBtnView)

        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyType) {
                    KeyEventBundle.eKeyEventType.DPAD_LEFT ->{
                        // Left, right, down and back all cancel a show or hide in progress first.
                        // Either cancel callback sets the panel to GONE and clears both animator
                        // fields.
                        if (isPlayAnimation(mSoundStartAnimatorSet)|| isPlayAnimation(mSoundEndAnimatorSet) ) {
                            mSoundStartAnimatorSet?.cancel()
                            mSoundEndAnimatorSet?.cancel()
                        }
                        // With 6 enabled buttons, left on index 4 focuses index 3 and right on
                        // index 3 focuses index 4. With 4 or fewer, this step is skipped.
                        if (enableBtns.size > VISIBLE_COUNT) {
                            if (idx == VISIBLE_COUNT) {
                                enableBtns[VISIBLE_COUNT - 1].root.requestFocus()// 포커스 동기화
                                return@OnKeyListener true
                            }
                        }
                        false
                    }
                    KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                        if (isPlayAnimation(mSoundStartAnimatorSet)|| isPlayAnimation(mSoundEndAnimatorSet) ) {
                            mSoundStartAnimatorSet?.cancel()
                            mSoundEndAnimatorSet?.cancel()
                        }
                        if (enableBtns.size > VISIBLE_COUNT) {
                            if (idx == VISIBLE_COUNT - 1) {
                                enableBtns[VISIBLE_COUNT].root.requestFocus()// 포커스 동기화
                                return@OnKeyListener true
                            }
                        }
                        // Right on the last enabled button calls showNextProgramInfo and consumes
                        // the key.
                        if (idx == enableBtns.size - 1) {
                            showNextProgramInfo?.invoke()
                            return@OnKeyListener true
                        }
                        false
                    }
                    KeyEventBundle.eKeyEventType.DPAD_DOWN -> {

                        // If a show or hide is running, down only cancels it. Otherwise it starts
                        // the hide, and only while the panel is visible.
                        if (isPlayAnimation(mSoundStartAnimatorSet)|| isPlayAnimation(mSoundEndAnimatorSet) ) {
                            mSoundStartAnimatorSet?.cancel()
                            mSoundEndAnimatorSet?.cancel()
                        } else {
                            if (!visibleMenuList) return@OnKeyListener false
                            playOffAnimation(soundBinding.root,soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview,soundBinding.vLivetvMiniEpgOptionSoundMode.optionTitle,soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext,soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview,soundBinding.vLivetvMiniEpgOptionSoundTiming.optionTitle,soundBinding.vLivetvMiniEpgOptionSoundTiming.optionContext)
                        }
                        // Down always returns false here, so the default focus search still moves
                        // focus after the panel starts to hide.
                        false
                    }
                    // Up is always consumed. It moves focus into the panel only when the panel is
                    // shown.
                    KeyEventBundle.eKeyEventType.DPAD_UP -> {
                        if(soundBinding.root.visibility == View.VISIBLE) {
                            soundBinding.root.requestFocus()
                        }
                        true
                    }

                    // Back is consumed, and it only stops an animation; it never starts the hide
                    // itself.
                    KeyEventBundle.eKeyEventType.BACK -> {
                        if (isPlayAnimation(mSoundStartAnimatorSet)|| isPlayAnimation(mSoundEndAnimatorSet) ) {
                            mSoundStartAnimatorSet?.cancel()
                            mSoundEndAnimatorSet?.cancel()
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * True while the panel root is VISIBLE. playOnAnimation sets that at its start, and a finished
     * or cancelled hide sets it back.
     */
    private val visibleMenuList: Boolean
        get() {
            return soundBinding.root.visibility == View.VISIBLE
        }

    /**
     * Computed again on each read, so the indices in keyListener follow isEnabled at the moment
     * the key is pressed.
     */
    private val enableBtns: List<ILivetvMiniEpgOptionMenuButtonBinding>
        get() = btns.filter { it.root.isEnabled }

    /**
     * This order gives the button indices that keyListener and enableBtns use.
     */
    private val btns = listOf(
        binding.multiplex,
        binding.tts,
        binding.subtext,
        binding.singlanguage,
        binding.sound,
        binding.setting
    ).apply {
        LogUtil.info("MiniEpgOptionMenu", "btns init.")
    }

    private var items: List<MiniEpgOptionMenu.MenuType> = emptyList()


    /**
     * Moving focus to the sound button before the fade keeps focus from staying on a list row that
     * will be set to GONE when the hide ends.
     */
    private fun hideMenu() {
        // 포커스 변경 후 패널 사라짐.
        binding.sound.root.requestFocus()
        playOffAnimation(soundBinding.root,
            soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview,
            soundBinding.vLivetvMiniEpgOptionSoundMode.optionTitle,
            soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext,
            soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview,
            soundBinding.vLivetvMiniEpgOptionSoundTiming.optionTitle,
            soundBinding.vLivetvMiniEpgOptionSoundTiming.optionContext)
    }

    // 사라질 때 리스트 초기화를 시켜줌.
    fun setVisibilityMenuList(isVisible:Boolean) {
        // This is the only place that shows or hides the panel root. It is called with true when a
        // show starts, and with false when a show is cancelled or a hide ends or is cancelled.
        soundBinding.root.visibility = if(isVisible) View.VISIBLE else View.GONE
        // Hiding deselects every enabled button and drops both animator references, so
        // isPlayAnimation reports false afterwards.
        if (!isVisible) {
            enableBtns.forEach {
                it.root.isSelected = false
            }
            mSoundStartAnimatorSet = null
            mSoundEndAnimatorSet = null
        }
    }

    /**
     * Timeline: the root fades in over 0 to 200 ms, the content views then fade in over 200 to 400
     * ms, and the root scales from 0.9 to 1 over 0 to 400 ms. The whole set lasts 400 ms.
     */
    fun playOnAnimation(view: View, vararg contentView: View) {
        // measure(0, 0) uses unspecified specs, so a height is known even while the panel is GONE
        // and not laid out. Putting the pivot at that height makes the scale grow from the bottom
        // edge.
        view.measure(0, 0)
        view.pivotY = view.measuredHeight.toFloat()
        val fadeIn = ObjectAnimator.ofFloat(
            view,
            View.ALPHA,
            0f,
            1f
        ).apply { duration = 200 }

        // The content views are set to alpha 0 when the root fade starts. Without this they would
        // show at full alpha for the first 200 ms, before their own fade begins.
        fadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                contentView.forEach {
                    it.alpha = 0f
                }
            }
            override fun onAnimationEnd(p0: Animator) {
            }
            override fun onAnimationCancel(p0: Animator) {
            }
            override fun onAnimationRepeat(p0: Animator) {
            }

        })

        fadeIn.duration = 200

        // These content fades run together, and only after fadeIn has finished, because showAnim1
        // plays them in sequence after it.
        val objAnimations = contentView.map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f).apply {
                duration = 200
            }
        }.toTypedArray()

        val scaleY = ObjectAnimator.ofFloat(
            view,
            View.SCALE_Y,
            0.9f,
            1f
        ).apply { duration = 400 }

        val showAnim2 = AnimatorSet().apply {
            playTogether(*objAnimations)
        }
        val showAnim1 = AnimatorSet().apply {
            playSequentially(fadeIn, showAnim2)
        }

        val showAnim = AnimatorSet().apply {
            playTogether(scaleY)
        }

        // 사운드리스트는 제일 마지막에 애니메이션 적용
        val layerSet = AnimatorSet().apply {
            // The sequenced fades and the 400 ms scale start together. The set ends when both of
            // them have finished.
            playTogether(showAnim1, showAnim)

            addListener(object : Animator.AnimatorListener {
                // Runs inside start(), so the panel is VISIBLE before the first frame. It also
                // clears the cancel flag left by an earlier show.
                override fun onAnimationStart(p0: Animator) {
                    setVisibilityMenuList(true)
                    isCancelAnimation = false
                }
                // After a show that was not cancelled, focus goes to the timing list when
                // hdmiAudioMode is 0 and the mode list has no adapter, and to the mode list
                // otherwise. In both cases this happens only if that list is VISIBLE.
                override fun onAnimationEnd(p0: Animator) {
                    if(!isCancelAnimation){
                        if (STBAPIManager.getInstance().hdmiAudioMode == 0) {
                            if( soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview.visibility == View.VISIBLE) {
                                soundBinding.vLivetvMiniEpgOptionSoundTiming.menuRecyclerview.requestFocus()
                            }
                        } else {
                            if( soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.visibility == View.VISIBLE) {
                                soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.requestFocus()
                            }
                        }
                    }

                }

                // A cancelled show hides the panel at once instead of leaving it part-way visible.
                override fun onAnimationCancel(p0: Animator) {
                    isCancelAnimation = true
                    setVisibilityMenuList(false)

                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
        }

        // The set is stored only after start() returns. Any key that arrives afterwards can see it
        // running through isPlayAnimation.
        layerSet.start()
        mSoundStartAnimatorSet = layerSet


    }

    /**
     * The root and every content view fade from 1 to 0 over 200 ms while the root scales from 1 to
     * 0.9 over 400 ms. After 400 ms the panel is set to GONE. The views keep alpha 0 and scale
     * 0.9, and playOnAnimation begins from those same values.
     */
    private fun playOffAnimation(v: View, vararg views: View) {
        // The current laid-out height is used as the pivot here, unlike the measured height in
        // playOnAnimation, so the panel shrinks toward its bottom edge.
        v.pivotY = v.height.toFloat()

        val objAnimations = views.map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 1f, 0f).apply {
                duration = 200

            }
        }.toTypedArray()

        val fadeOut = ObjectAnimator.ofFloat(
            v,
            View.ALPHA,
            1f,
            0f
        ).apply { duration = 200 }
        val scaleY = ObjectAnimator.ofFloat(
            v,
            View.SCALE_Y,
            1f,
            0.9f
        ).apply { duration = 400 }

        val layerSet = AnimatorSet().apply {
            playTogether(*objAnimations, fadeOut, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }
                // Both end and cancel hide the panel. On a cancel, AnimatorSet calls both
                // callbacks, and running the hide twice has the same result.
                override fun onAnimationEnd(p0: Animator) {
                    setVisibilityMenuList(false)
                }
                override fun onAnimationCancel(p0: Animator) {
                    setVisibilityMenuList(false)
                }
                override fun onAnimationRepeat(p0: Animator) {
                }
            })
        }

        layerSet.start()
        mSoundEndAnimatorSet = layerSet


    }
    /**
     * Runs the same audio-mode check as init. A new adapter is set each time the mode is not 0, so
     * the mode rows are bound again.
     */
    fun checkExternalDevice(){
        if(STBAPIManager.getInstance().hdmiAudioMode == 0){
            // External
            soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_sound_mode_sub_text_externel)
            soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter = null
        } else {
            soundBinding.vLivetvMiniEpgOptionSoundMode.optionContext.text = context.getString(R.string.live_tv_mini_epg_opting_sound_mode_sub_text)
            soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter = MiniEpgOptionMenuAdapter(
                MiniEpgOptionMenu.MenuType.SOUND,
                MiniEpgOptionMenu.MenuType.SoundModeType.values().toList(),
                modeItemClickListener,
                modeItemKeyListener
            )
        }
    }

    /**
     * Moves the check marks in the mode list to match the effect type reported by STBAPIManager.
     * Indices in SoundEffectManager's list are used directly as adapter positions.
     */
    fun changeSoundType(){
        val currentSoundEffect = STBAPIManager.getInstance().getSoundEffect()
        val soundEffectList = SoundEffectManager.getInstance().getList()
        val recyclerView = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview
        // 현재 설정된 사운드 효과 위치
        val current = soundEffectList.indexOfFirst { it.type == currentSoundEffect }
        // 바로 하나 전에 있는 값
        val prev = (current - 1).takeIf { it >= 0 } ?: (soundEffectList.size - 1)
        // 마지막 버튼 포지션 값
        val selectedBtnPosition = soundBinding.vLivetvMiniEpgOptionSoundMode.menuRecyclerview.adapter?.itemCount?.minus(1)

        // Only the holder bound at adapter position btnIndex is updated. A row that is not
        // attached, or a position that is not in the list, is skipped.
        fun changeSelectedState(btnIndex : Int, selected : Boolean){
            val target = recyclerView.findViewHolderForAdapterPosition(btnIndex) as? MiniEpgOptionMenuHolder ?: return
            target.binding.checkImg.isSelected = selected
        }

        // current is -1 when the reported type is not in the list. prev wraps to the last index:
        // with 5 entries, current 0 gives prev 4 and current 3 gives prev 2. A position that has
        // no attached row, such as -1, is skipped. A null result from isSoundEffectEnable is
        // treated as disabled.
        if (STBAPIManager.getInstance().isSoundEffectEnable() == true) {
            if (selectedBtnPosition != null) {
                changeSelectedState(selectedBtnPosition, false)
            }
            changeSelectedState(prev, false)
            changeSelectedState(current, true)

        } else {
            // When the effect is off, the last row is checked and the current type is unchecked.
            // With no adapter, nothing changes.
            if (selectedBtnPosition != null) {
                changeSelectedState(selectedBtnPosition, true)
                changeSelectedState(current, false)
            }
        }
        LogUtil.info(
            LOGD,
            "changeSoundType Current Sound Type : $currentSoundEffect"
        )
    }

    /**
     * A null set counts as not running, so a show or hide that has finished or been cleared is
     * never cancelled.
     */
    private fun isPlayAnimation(animatorSet: AnimatorSet?): Boolean{

        return if (animatorSet?.isRunning() == true) {
            true
        } else {
            false
        }
    }


}
