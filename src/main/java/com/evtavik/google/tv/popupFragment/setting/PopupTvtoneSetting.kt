/*
 * A popup that lets the user adjust four picture values (brightness, contrast, saturation, hue),
 * applying each change to the STB API manager as soon as a seek bar moves. The starting values are
 * read from the manager when the fragment object is constructed, and init places the bars at them
 * before attaching listeners. Save records a menu navigation event with the four values and marks
 * them as kept. Cancel, save and back on this popup all send a transition bundle that returns to
 * the setting screen at the TVTONE menu. When the view is destroyed without save, the captured
 * starting values are written back, so leaving by any other route restores them.
 */
package com.evtavik.google.tv.popupFragment.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.KeyEventObservable.KeyEventObserver
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout.MenuType
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.MainActivity

class PopupTvtoneSetting : PopupFragment() {
    private val LOGD = "PopupTvtoneSetting"
    private val mSTBAPIManager = STBAPIManager.getInstance()

    private lateinit var mRootLayout : ConstraintLayout
    private lateinit var mBrightnessSeekBar : SeekBar
    private lateinit var mContrastSeekBar : SeekBar
    private lateinit var mSaturationSeekBar : SeekBar
    private lateinit var mHueSeekBar : SeekBar
    private lateinit var mResetBtn : DarkModeButton
    private lateinit var mSaveBtn : DarkModeButton
    private lateinit var mCancelBtn : DarkModeButton

    /**
     * Read once, in property initializers when the instance is built, before any slider moves;
     * these are the restore values used in onDestroyView and are not refreshed if the view is
     * rebuilt within the same instance.
     */
    private val mSettingBrightness : Int = mSTBAPIManager.graphicBrightness
    private val mSettingContrast : Int = mSTBAPIManager.graphicContrast
    private val mSettingSaturation : Int = mSTBAPIManager.graphicSaturation
    private val mSettingHue : Int = mSTBAPIManager.graphicHue
    /**
     * Only the save button sets this; onDestroyView reads it to decide whether to roll the four
     * values back.
     */
    private var isSaveBtn : Boolean = false

    override fun getLogTag(): String? {
        return null
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_tvtone_setting
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun isFullUi(): Boolean {
        return false
    }

    /**
     * Views are looked up and listeners registered only after the base class has run, since init
     * relies on findViewById.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        init()
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }

    private fun init() {
        mRootLayout = findViewById(R.id.popup_tvtone_bg) as ConstraintLayout

        mBrightnessSeekBar = mRootLayout.findViewById(R.id.popup_tvtone_brightness_seekbar)
        mContrastSeekBar = mRootLayout.findViewById(R.id.popup_tvtone_contrast_seekbar)
        mSaturationSeekBar = mRootLayout.findViewById(R.id.popup_tvtone_saturation_seekbar)
        mHueSeekBar = mRootLayout.findViewById(R.id.popup_tvtone_hue_seekbar)

        mResetBtn = mRootLayout.findViewById(R.id.popup_tvtone_reset_btn)
        mSaveBtn = mRootLayout.findViewById(R.id.popup_tvtone_save_btn)
        mCancelBtn = mRootLayout.findViewById(R.id.popup_tvtone_cancel_btn)

        // One listener is registered for three BACK actions; onDestroyView removes it with a
        // single removeObserver call that takes only the listener.
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.BACK, mBackKeyListener)
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_DOWN, eKeyEventType.BACK, mBackKeyListener)
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_UP, eKeyEventType.BACK, mBackKeyListener)

        mBrightnessSeekBar.setThumb(resources.getDrawable(R.drawable.bg_smart_font_white))
        mContrastSeekBar.setThumb(resources.getDrawable(R.drawable.bg_smart_font_white))
        mSaturationSeekBar.setThumb(resources.getDrawable(R.drawable.bg_smart_font_white))
        mHueSeekBar.setThumb(resources.getDrawable(R.drawable.bg_smart_font_white))

        AndroidUtil.setScrimVodBottom(mRootLayout)

        // The bars are positioned before their change listeners are attached, so this initial
        // placement does not call the manager's setters.
        mBrightnessSeekBar.progress = mSettingBrightness
        mContrastSeekBar.progress = mSettingContrast
        mSaturationSeekBar.progress = mSettingSaturation
        mHueSeekBar.progress = mSettingHue

        mBrightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so programmatic progress changes, such as those made by the
            // reset button, are also pushed to the manager.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.debug(LOGD, "BrightnessSeekBar onProgressChanged called - Progress : $progress")
                mSTBAPIManager.setGraphicBrightness(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        mContrastSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.debug(LOGD, "ContrastSeekBar onProgressChanged called - Progress : $progress")
                mSTBAPIManager.setGraphicContrast(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        mSaturationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.debug(LOGD, "SaturationSeekBar onProgressChanged called - Progress : $progress")
                mSTBAPIManager.setGraphicSaturation(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        mHueSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.debug(LOGD, "HueSeekBar onProgressChanged called - Progress : $progress")
                mSTBAPIManager.setGraphicHue(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // resetColorInfo runs first, then each bar is set to 50; any bar whose value changes
        // passes 50 to its setter through its listener. Reset does not set isSaveBtn, so leaving
        // afterward without saving restores the starting values, not the reset ones.
        mResetBtn.setOnClickListener {
            mSTBAPIManager.resetColorInfo()
            mBrightnessSeekBar.progress = 50
            mContrastSeekBar.progress = 50
            mSaturationSeekBar.progress = 50
            mHueSeekBar.progress = 50
        }

        // Cancel only navigates; the rollback happens in onDestroyView because isSaveBtn is still
        // false.
        mCancelBtn.setOnClickListener {
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.SETTING)
            bundle.putString("REQUEST_LANDING_MENU", MenuType.TVTONE.getStr())
            sendBundle(bundle)
        }

        // Values are already applied live while dragging, so save only sends a navigation event
        // and marks them as kept.
        mSaveBtn.setOnClickListener {
            val naviBuilder = NewMenuNaviBuilder()
            val clickBody = NewMenuNaviActionBody()

            clickBody.menuName = "화면/음향 설정"
            clickBody.setCategory("화면 색상 설정")
            clickBody.setConfig("")

            // Joins the current bar positions into one line; for example, bars at 40, 55, 50 and
            // 60 give "밝기 40 | 명암 55 | 선명도 50 | 색상 60".
            val result = StringBuilder()
                .append("밝기 ").append(mBrightnessSeekBar.progress).append(" | ")
                .append("명암 ").append(mContrastSeekBar.progress).append(" | ")
                .append("선명도 ").append(mSaturationSeekBar.progress).append(" | ")
                .append("색상 ").append(mHueSeekBar.progress)
                .toString()

            clickBody.result = result

            naviBuilder.setActionBody(clickBody)
                .setActionId(eNEW_MENU_NAVI_ACTION_ID.CLICK_SETTING_CARD_MENU)
                .setPageId(eNEW_MENU_NAVI_PAGE_ID.SETTING)
                .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.SETTING)

            NewMenuNaviSendManager.getInstance().processEvent(naviBuilder)

            // Set before sendBundle, so the flag is already true by the time the transition leads
            // to onDestroyView, and the new values stay.
            isSaveBtn = true
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.SETTING)
            bundle.putString("REQUEST_LANDING_MENU", MenuType.TVTONE.getStr())
            sendBundle(bundle)
        }
    }

    /**
     * The back listener is removed before the rollback, and the rollback runs before
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        KeyEventObservable.getInstance().removeObserver(mBackKeyListener)

        // Writes each captured starting value back through its setter, undoing any live changes
        // from the seek bars or from reset.
        if(!isSaveBtn) {
            mSTBAPIManager.setGraphicBrightness(mSettingBrightness)
            mSTBAPIManager.setGraphicContrast(mSettingContrast)
            mSTBAPIManager.setGraphicSaturation(mSettingSaturation)
            mSTBAPIManager.setGraphicHue(mSettingHue)
        }

        super.onDestroyView()
    }

    /**
     * Only KEY_DOWN leads to navigation, and only when MainActivity reports this popup as its
     * current fragment; otherwise the key is left unmarked. KEY_SINGLE_DOWN and KEY_UP, the other
     * actions registered for it, are always marked as processed and do nothing else. The cast
     * assumes the hosting activity is MainActivity.
     */
    var mBackKeyListener : KeyEventObserver = object : KeyEventObserver {
        override fun onKeyEvent(keyBundle: KeyEventBundle?) {
            if(keyBundle?.keyAction == eKeyEventAction.KEY_DOWN) { //back key down
                var currentFragment = (activity as MainActivity).currentFragment
                LogUtil.debug(LOGD, "current Fragment : $currentFragment")

                if (currentFragment == this@PopupTvtoneSetting) {
                    val bundle = TransitionBundle(TransitionBundle.eFragmentType.SETTING)
                    bundle.putString("REQUEST_LANDING_MENU", MenuType.TVTONE.getStr())
                    sendBundle(bundle)
                    // Marks the back press as handled after sending the same bundle that the
                    // cancel and save buttons send.
                    keyBundle?.setAlreadyProcess(true)
                }
            } else {
                keyBundle?.setAlreadyProcess(true)
            }
        }
    }
}
