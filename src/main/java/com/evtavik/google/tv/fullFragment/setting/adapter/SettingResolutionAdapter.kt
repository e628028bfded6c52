/*
 * Drives a five-entry row of radio buttons for choosing the display resolution. onBindViewHolder
 * gives each position one option and keeps its button in a field; binding positions 3 and 4 calls
 * setResolution, which reads the supported-mode list from STBAPIManager, enables only supported
 * buttons and then marks the current mode through setResolutionSetting. A click maps the button to
 * a numeric mode, sends a menu-navigation event, applies the mode through STBAPIManager and opens
 * a confirmation popup. A key listener swallows D-pad up, and setNextDownFocus sends every
 * button's down focus to the next settings section.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.setting.holder.SettingDarkModeRadioHolder
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.popupFragment.Popup

class SettingResolutionAdapter(private val mActivity: MainActivity) : RecyclerView.Adapter<SettingDarkModeRadioHolder>() {

    /**
     * Each button field holds the radio button from the most recent bind of its position and stays
     * null until that position is bound; 720p is null-checked throughout, while the other four are
     * dereferenced with !!.
     */
    private var mResolution720p: DarkModeRadioButton? = null
    private var mResolution1080i: DarkModeRadioButton? = null
    private var mResolution1080p: DarkModeRadioButton? = null
    private var mResolution2160p: DarkModeRadioButton? = null
    private var mResolutionAuto: DarkModeRadioButton? = null

    /**
     * Supported mode codes cached by setResolution; the click listener reads it to choose between
     * 10 and 9 for the 2160p button.
     */
    private var ResolutionList: ArrayList<Int>? = null


    private val ResloutionRadioBtnOnClickListener = View.OnClickListener { radioView ->
        LogUtil.debug(LOGD, "ResloutionRadioBtnOnClickListener called")

        // While HDR playback is active the change is refused with a toast, and no button selection
        // changes.
        if (STBGlobal.getInstance().getHDRPlay()) {
            Popup.Toast(
                mActivity,
                mActivity.getString(R.string.popup_icon_title_alert),
                mActivity.getString(R.string.vod_hdr_play_soultion_popup)
            )
            return@OnClickListener
        }

        // Fallback mode, kept if the clicked view matches none of the stored buttons.
        var mode = 3

        // All buttons are cleared first so only the clicked one ends up selected, as in a radio
        // group.
        if (mResolution720p != null)
            mResolution720p!!.setSelected(false)

        mResolution1080i!!.setSelected(false)
        mResolution1080p!!.setSelected(false)
        mResolution2160p!!.setSelected(false)
        mResolutionAuto!!.setSelected(false)

        // Each branch selects its button, sends a navigation event carrying that option's label,
        // and sets the mode code: 720p gives 1, 1080i 3, 1080p 5, 2160p 10 or 9, auto 11.
        if (radioView == mResolution720p) {
            mResolution720p!!.setSelected(true)

            val mView = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_720p)

            settingClickMenuNavi(
                "\ud654\uba74/\uc74c\ud5a5 \uc124\uc815",
                "\ud654\uba74 \ud574\uc0c1\ub3c4 \uc124\uc815",
                "",
                mView
            )

            mode = 1
        } else if (radioView === mResolution1080i) {
            mResolution1080i!!.setSelected(true)

            val mView = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_1080i)

            settingClickMenuNavi(
                "\ud654\uba74/\uc74c\ud5a5 \uc124\uc815",
                "\ud654\uba74 \ud574\uc0c1\ub3c4 \uc124\uc815",
                "",
                mView
            )

            mode = 3

        } else if (radioView === mResolution1080p) {
            mResolution1080p!!.setSelected(true)

            val mView = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_1080p)

            settingClickMenuNavi(
                "\ud654\uba74/\uc74c\ud5a5 \uc124\uc815",
                "\ud654\uba74 \ud574\uc0c1\ub3c4 \uc124\uc815",
                "",
                mView
            )
            mode = 5


        } else if (radioView === mResolution2160p) {
            mResolution2160p!!.setSelected(true)

            val mView = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_2160p)

            settingClickMenuNavi(
                "\ud654\uba74/\uc74c\ud5a5 \uc124\uc815",
                "\ud654\uba74 \ud574\uc0c1\ub3c4 \uc124\uc815",
                "",
                mView
            )
            mode = 10

            // 2160p uses 10 only when the supported list contains 10; with a null list or a list
            // lacking 10 (for example [3, 5, 9]) it drops to 9.
            if (ResolutionList != null) {
                if (!ResolutionList!!.contains(mode)) {
                    mode = 9
                }
            } else {
                mode = 9
            }


        } else if (radioView === mResolutionAuto) {
            mResolutionAuto!!.setSelected(true)

            val mView = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_auto)

            settingClickMenuNavi(
                "\ud654\uba74/\uc74c\ud5a5 \uc124\uc815",
                "\ud654\uba74 \ud574\uc0c1\ub3c4 \uc124\uc815",
                "",
                mView
            )
            mode = 11
        }

        // Choosing the mode already in effect stops here, after the selection and navigation event
        // but before anything is applied or a popup is shown.
        if (mode == STBAPIManager.getInstance().getDisplayReolution()) {
            return@OnClickListener
        }

        // The new mode is applied first, and the popup is given the resolution read back
        // afterwards.
        STBAPIManager.getInstance().setDisplayResolusion(mode)


        Popup.resolutionOKCANCEL(
            mActivity, STBAPIManager.getInstance().getDisplayReolution(),
            314
        )
    }


    /**
     * Consumes D-pad up on both key down and key up, so focus cannot leave these buttons upward;
     * every other key returns false and goes on to normal handling.
     */
    private var onShowDockKeyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        LogUtil.info(LOGD, "onShowDockKeyListener() called.")
        var result: Boolean = false
        val action: Int = event.getAction()
        var keyType: KeyEventBundle.eKeyEventType? = KeyEventBundle.getKeyEventType(keyCode)

        // When the first lookup yields null or NONE, the code is looked up again as a pad key.
        if (keyType == null || keyType === KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode)
        }

        LogUtil.info(LOGD, "onShowDockKeyListener keyType : $keyType")
        if (action == KeyEvent.ACTION_DOWN) {
            when (keyType) {
                KeyEventBundle.eKeyEventType.DPAD_UP -> result = true
                else -> result = false
            }
        } else if (action == KeyEvent.ACTION_UP) {
            when (keyType) {
                KeyEventBundle.eKeyEventType.DPAD_UP -> result = true
                else -> result = false
            }
        }
        result
    }

    companion object {
        private const val LOGD = "SettingResolutionAdapter"
    }

    /**
     * Always five options: auto, 2160p, 1080p, 1080i and 720p, in that position order.
     */
    override fun getItemCount(): Int {
        return 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingDarkModeRadioHolder {
        // Each item inflates its layout into a fresh ConstraintLayout, which becomes the holder's
        // item view.
        var v: ConstraintLayout = ConstraintLayout(mActivity)
        View.inflate(mActivity, R.layout.i_setting_resolution_button, v)
        return SettingDarkModeRadioHolder(v)
    }

    override fun onBindViewHolder(holder: SettingDarkModeRadioHolder, position: Int) {
        LogUtil.debug(LOGD, "onBindViewHolder called position : $position")

        // The layout params are edited in place and assigned back at the end so the new widths
        // take effect; the root is always 4 dp wider than its button.
        var radio_param = holder.mRadioButton.getLayoutParams() as ConstraintLayout.LayoutParams
        var mRoot = holder.mRadioButton.parent as ViewGroup
        var mRoot_param = mRoot.layoutParams as ConstraintLayout.LayoutParams
        // Default widths of 172 and 176 dp apply to 1080p and 1080i; positions 0, 1 and 4 override
        // them.
        radio_param.width = AndroidUtil.changeDP2Pixel(172)
        mRoot_param.width = AndroidUtil.changeDP2Pixel(176)
        holder.mRadioButton.setOnClickListener(ResloutionRadioBtnOnClickListener)
        holder!!.mRadioButton.setOnKeyListener(onShowDockKeyListener)
        when (position) {
            0 -> {
                radio_param.width = AndroidUtil.changeDP2Pixel(89)
                mRoot_param.width = AndroidUtil.changeDP2Pixel(93)

                holder.mRadioButton.text = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_auto)
                mResolutionAuto = holder.mRadioButton
                // Pressing left from auto moves focus to the settings root menu entry.
                mResolutionAuto?.nextFocusLeftId = R.id.setting_root_menu_view_sound
            }
            1 -> {
                radio_param.width = AndroidUtil.changeDP2Pixel(162)
                mRoot_param.width = AndroidUtil.changeDP2Pixel(166)

                holder.mRadioButton.text = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_2160p)
                mResolution2160p = holder.mRadioButton
            }
            2 -> {
                holder.mRadioButton.text = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_1080p)
                mResolution1080p = holder.mRadioButton
            }
            3 -> {
                holder.mRadioButton.text = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_1080i)
                mResolution1080i = holder.mRadioButton
                // setResolution dereferences the 1080p, 1080i and 2160p buttons with !!, so it is
                // first called here; if positions bind in ascending order, those three are set by
                // now.
                setResolution()
            }
            4 -> {
                radio_param.width = AndroidUtil.changeDP2Pixel(132)
                mRoot_param.width = AndroidUtil.changeDP2Pixel(136)

                holder.mRadioButton.text = STBGlobal.getInstance().getString(R.string.f_setting_view_sound_720p)
                mResolution720p = holder.mRadioButton
                // Called again once the 720p button exists so its enabled and selected state is
                // set too.
                setResolution()
                // Down focus goes to the HDR section when the TV supports HDR, otherwise to the
                // screen-scale section.
                if (TVSManager.getInstance().getHDRTVSupported()) {
                    setNextDownFocus(R.id.i_setting_view_sound_hdr_layout)
                } else
                    setNextDownFocus(R.id.i_setting_view_sound_screen_scale_layout)
            }
        }
        holder.mRadioButton.layoutParams = radio_param
        holder.mRootLayout.layoutParams = mRoot_param
    }


    /**
     * A null supported list returns at once, leaving every button enabled and skipping the
     * selection sync.
     */
    private fun setResolution() {
        ResolutionList = STBAPIManager.getInstance().getSuppertedResolution()
        LogUtil.info(LOGD, "setResolution() called - ResolutionList : $ResolutionList")

        if (ResolutionList == null) {
            return
        }

        // Every fixed-resolution button is disabled and made unfocusable, then the loop turns back
        // on only those whose code appears in the list; auto is never disabled.
        mResolution1080p!!.setFocusable(false)
        mResolution1080p!!.setFocusableInTouchMode(false)
        mResolution1080i!!.setFocusable(false)
        mResolution1080i!!.setFocusableInTouchMode(false)
        mResolution2160p!!.setFocusable(false)
        mResolution2160p!!.setFocusableInTouchMode(false)

        if (mResolution720p != null) {
            mResolution720p!!.setFocusable(false)
            mResolution720p!!.setFocusableInTouchMode(false)
            mResolution720p!!.setEnabled(false)
        }
        mResolution1080p!!.setEnabled(false)
        mResolution1080i!!.setEnabled(false)
        mResolution2160p!!.setEnabled(false)

        for (resolution_mode in ResolutionList!!) {
            when (resolution_mode) {
                // Codes 9 and 10 both enable the single 2160p button; codes outside 1, 3, 5, 9 and
                // 10 change nothing.
                9, 10 -> {
                    mResolution2160p!!.setFocusable(true)
                    mResolution2160p!!.setFocusableInTouchMode(true)
                    mResolution2160p!!.setEnabled(true)
                }
                5 -> {
                    mResolution1080p!!.setFocusable(true)
                    mResolution1080p!!.setFocusableInTouchMode(true)
                    mResolution1080p!!.setEnabled(true)
                }
                3 -> {
                    mResolution1080i!!.setFocusable(true)
                    mResolution1080i!!.setFocusableInTouchMode(true)
                    mResolution1080i!!.setEnabled(true)
                }
                1 -> {
                    if (mResolution720p != null) {
                        mResolution720p!!.setFocusable(true)
                        mResolution720p!!.setFocusableInTouchMode(true)
                        mResolution720p!!.setEnabled(true)
                    }
                }
            }
        }
        setResolutionSetting()
    }

    /**
     * Marks the button whose code equals the current system resolution and clears the rest; for
     * example, 9 or 10 selects 2160p only, and a code outside 1, 3, 5, 9, 10 and 11 leaves none
     * selected.
     */
    fun setResolutionSetting() {
        val systemResolutionSetting = STBAPIManager.getInstance().getDisplayReolution()
        if (systemResolutionSetting == 9 || systemResolutionSetting == 10) {
            mResolution2160p!!.setSelected(true)
        } else {
            mResolution2160p!!.setSelected(false)
        }

        if (mResolution720p != null) {
            if (systemResolutionSetting == 1) {
                mResolution720p!!.setSelected(true)
            } else {
                mResolution720p!!.setSelected(false)
            }
        }

        if (systemResolutionSetting == 3) {
            mResolution1080i!!.setSelected(true)
        } else {
            mResolution1080i!!.setSelected(false)
        }

        if (systemResolutionSetting == 5) {
            mResolution1080p!!.setSelected(true)
        } else {
            mResolution1080p!!.setSelected(false)
        }
        if (systemResolutionSetting == 11) {
            mResolutionAuto!!.setSelected(true)
        } else {
            mResolutionAuto!!.setSelected(false)
        }
    }

    /**
     * Packs the four strings into an action body, tags it as a setting-card click on the settings
     * page and path, and hands the builder to NewMenuNaviSendManager; every caller here passes an
     * empty config.
     */
    private fun settingClickMenuNavi(
        menu_name: String,
        category: String,
        menu_title: String,
        setting: String
    ) {
        val mBuilder: NewMenuNaviBuilder
        mBuilder = NewMenuNaviBuilder()

        val mActionBody = NewMenuNaviActionBody()
        mActionBody.setMenuName(menu_name)
        mActionBody.setCategory(category)
        mActionBody.setConfig(menu_title)
        mActionBody.setResult(setting)

        mBuilder.setActionBody(mActionBody)
            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETTING_CARD_MENU)
            .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SETTING)
            .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING)

        NewMenuNaviSendManager.getInstance().processEvent(mBuilder)
    }

    /**
     * Applies the same down-focus target to every button already bound and skips any still null,
     * so it can run before the row is fully bound.
     */
    fun setNextDownFocus(resourceID: Int) {
        if (mResolution2160p != null)
            mResolution2160p!!.setNextFocusDownId(resourceID)
        if (mResolution1080i != null)
            mResolution1080i!!.setNextFocusDownId(resourceID)
        if (mResolution1080p != null)
            mResolution1080p!!.setNextFocusDownId(resourceID)
        if (mResolution720p != null)
            mResolution720p!!.setNextFocusDownId(resourceID)
        if (mResolutionAuto != null)
            mResolutionAuto!!.setNextFocusDownId(resourceID)
    }
}
