/*
 * A popup that lets the user choose, with the remote, one of four screen corners for the sign
 * language window. When the view is created, init reads the saved corner from STBAPIManager and
 * showFocus places two arrow images next to the matching corner image. The popup then registers
 * for OK and the four D-pad keys. The arrows move around a 2x2 grid of corners. OK saves the
 * choice, closes the popup and opens sign language playback through PlayerManager. The key
 * observers are removed in onDestroyView.
 */
package com.evtavik.google.tv.popupFragment.live

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.res.Res

class PopupSignLanguageBasicModePosition : PopupFragment(), KeyEventObservable.KeyEventObserver {

    @LayoutRes
    override fun getViewResourceID(): Int = R.layout.f_popup_sign_language_basic_mode_position
    override fun getLogTag(): String = "PopupSignLanguageBasicModePosition"
    override fun getRootView(): ViewGroup? = null

    /**
     * After init this always holds 1 to 4, and onKeyEvent only moves it within that range.
     */
    private var mPositionType = 0 // 위치 (1:좌상단, 2:우상단, 3:좌하단, 4:우하단)
    /**
     * Placed beside the selected corner image, to its left or right, and vertically centered on
     * it.
     */
    private var mFocusHorizontalArrowImageView: ImageView? = null
    /**
     * Placed above or below the selected corner image and horizontally centered on it.
     */
    private var mFocusVerticalArrowImageView: ImageView? = null
    /**
     * Read once in init. showFocus derives the arrow positions from the margins, width and height
     * stored in these params, not from measured sizes, so the math only holds while the layout
     * gives them fixed values.
     */
    private var mPosition1Params: ConstraintLayout.LayoutParams? = null
    private var mPosition2Params: ConstraintLayout.LayoutParams? = null
    private var mPosition3Params: ConstraintLayout.LayoutParams? = null
    private var mPosition4Params: ConstraintLayout.LayoutParams? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are added, so the views, params and mPositionType are ready
        // before any key can arrive.
        init()

        // KeyEventObservable key event 등록
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, this)
        // Only single key-down events are observed, and only for OK and the four directions; other
        // keys reach this popup through no path shown here.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, this)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, this)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_LEFT, this)
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_RIGHT, this)
    }

    override fun onDestroyView() {
        // KeyEventObservable key event 해제
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, this)
        // Removal mirrors the five registrations and happens before super, while the fragment is
        // still the registered observer.
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_UP, this)
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, this)
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_LEFT, this)
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_RIGHT, this)
        super.onDestroyView()
    }

    /**
     * 초기화
     */
    private fun init() {
        // These casts throw if an id is missing from the layout or is not an ImageView.
        val position1ImageView = findViewById(R.id.popup_sign_language_basic_mode_position_lefttop_imageview) as ImageView
        val position2ImageView = findViewById(R.id.popup_sign_language_basic_mode_position_righttop_imageview) as ImageView
        val position3ImageView = findViewById(R.id.popup_sign_language_basic_mode_position_leftbottom_imageview) as ImageView
        val position4ImageView = findViewById(R.id.popup_sign_language_basic_mode_position_rightbottom_imageview) as ImageView
        mFocusVerticalArrowImageView = findViewById(R.id.popup_sign_language_basic_mode_position_focus_v_arrow_imageview) as ImageView
        mFocusHorizontalArrowImageView = findViewById(R.id.popup_sign_language_basic_mode_position_focus_h_arrow_imageview) as ImageView
        // This cast requires each corner image to be a direct child of a ConstraintLayout.
        mPosition1Params = position1ImageView.layoutParams as ConstraintLayout.LayoutParams
        mPosition2Params = position2ImageView.layoutParams as ConstraintLayout.LayoutParams
        mPosition3Params = position3ImageView.layoutParams as ConstraintLayout.LayoutParams
        mPosition4Params = position4ImageView.layoutParams as ConstraintLayout.LayoutParams

        // 수화모드 입력기 위치정보 불러오기
        val basicModePosition = STBAPIManager.getInstance().getSignLanguageDefaultPosition()
        // Any other saved value falls through to 4, including null or an unexpected string such as
        // "5".
        mPositionType = if ("1" == basicModePosition) {
            1
        } else if ("2" == basicModePosition) {
            2
        } else if ("3" == basicModePosition) {
            3
        } else {
            4
        }

        // 수화모드 입력기 위치 표시
        showFocus(mPositionType)
    }

    /**
     * 포커스 이미지뷰를 이동시켜준다.
     *
     * @param index 위치 (1~4)
     */
    private fun showFocus(index: Int) {
        // If either arrow is missing, nothing is moved and the arrow images are not changed.
        if (mFocusVerticalArrowImageView == null || mFocusHorizontalArrowImageView == null) return

        // The params are changed in place and assigned back at the end of the method.
        val focusVParams = mFocusVerticalArrowImageView!!.layoutParams as ConstraintLayout.LayoutParams
        val focusHParams = mFocusHorizontalArrowImageView!!.layoutParams as ConstraintLayout.LayoutParams

        when (index) {
            1 -> {
                if (mPosition1Params != null) {
                    // Centers the down-pointing arrow under the image. For example, leftMargin
                    // 100, image width 200 and arrow width 40 give 100 + (200 - 40) / 2 = 180, and
                    // the arrow sits 4dp below the image's bottom edge.
                    focusVParams.leftMargin = mPosition1Params!!.leftMargin + (mPosition1Params!!.width - focusVParams.width) / 2
                    focusVParams.topMargin = mPosition1Params!!.topMargin + mPosition1Params!!.height + AndroidUtil.changeDP2Pixel(4)
                    // For a left-column corner the right-pointing arrow sits 6dp past the image's
                    // right edge. Its top is offset by half the height difference so that it is
                    // vertically centered.
                    focusHParams.leftMargin = mPosition1Params!!.leftMargin + mPosition1Params!!.width + AndroidUtil.changeDP2Pixel(6)
                    focusHParams.topMargin = mPosition1Params!!.topMargin + (mPosition1Params!!.height - focusHParams.height) / 2
                }
                Res.setImageDrawable(mFocusVerticalArrowImageView!!, Res.drawable.ic_arrow_down)
                Res.setImageDrawable(mFocusHorizontalArrowImageView!!, Res.drawable.ic_arrow_right)
            }
            2 -> {
                if (mPosition2Params != null) {
                    focusVParams.leftMargin = mPosition2Params!!.leftMargin + (mPosition2Params!!.width - focusVParams.width) / 2
                    focusVParams.topMargin = mPosition2Params!!.topMargin + mPosition2Params!!.height + AndroidUtil.changeDP2Pixel(4)
                    // For a right-column corner the arrow sits on the left side instead. The
                    // offset subtracts the arrow's own width and a 6dp gap from the image's left
                    // margin.
                    focusHParams.leftMargin = mPosition2Params!!.leftMargin - focusHParams.width - AndroidUtil.changeDP2Pixel(6)
                    focusHParams.topMargin = mPosition2Params!!.topMargin + (mPosition2Params!!.height - focusHParams.height) / 2
                }
                Res.setImageDrawable(mFocusVerticalArrowImageView!!, Res.drawable.ic_arrow_down)
                Res.setImageDrawable(mFocusHorizontalArrowImageView!!, Res.drawable.ic_arrow_left)
            }
            3 -> {
                if (mPosition3Params != null) {
                    focusVParams.leftMargin = mPosition3Params!!.leftMargin + (mPosition3Params!!.width - focusVParams.width) / 2
                    // For a bottom-row corner the up-pointing arrow goes above the image, so its
                    // height and a 4dp gap are subtracted from the image's top margin.
                    focusVParams.topMargin = mPosition3Params!!.topMargin - focusVParams.height - AndroidUtil.changeDP2Pixel(4)
                    focusHParams.leftMargin = mPosition3Params!!.leftMargin + mPosition3Params!!.width + AndroidUtil.changeDP2Pixel(6)
                    focusHParams.topMargin = mPosition3Params!!.topMargin + (mPosition3Params!!.height - focusHParams.height) / 2
                }
                Res.setImageDrawable(mFocusVerticalArrowImageView!!, Res.drawable.ic_arrow_up)
                Res.setImageDrawable(mFocusHorizontalArrowImageView!!, Res.drawable.ic_arrow_right)
            }
            else -> {
                if (mPosition4Params != null) {
                    focusVParams.leftMargin = mPosition4Params!!.leftMargin + (mPosition4Params!!.width - focusVParams.width) / 2
                    focusVParams.topMargin = mPosition4Params!!.topMargin - focusVParams.height - AndroidUtil.changeDP2Pixel(4)
                    focusHParams.leftMargin = mPosition4Params!!.leftMargin - focusHParams.width - AndroidUtil.changeDP2Pixel(6)
                    focusHParams.topMargin = mPosition4Params!!.topMargin + (mPosition4Params!!.height - focusHParams.height) / 2
                }
                Res.setImageDrawable(mFocusVerticalArrowImageView!!, Res.drawable.ic_arrow_up)
                Res.setImageDrawable(mFocusHorizontalArrowImageView!!, Res.drawable.ic_arrow_left)
            }
        }

        // Assigning the params back makes the view lay itself out again; changing the margins
        // alone would not move the arrows on screen.
        mFocusVerticalArrowImageView!!.layoutParams = focusVParams
        mFocusHorizontalArrowImageView!!.layoutParams = focusHParams
    }

    /**
     * Intentionally empty; this popup reacts only to key events.
     */
    override fun onReceiveBundle(bundle: BaseBundle) {

    }

    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        // A bundle already marked processed by another observer is ignored, so one key press never
        // acts twice.
        if (keyBundle == null || keyBundle.isAlreadyProcess) return

        val keyEventType = keyBundle.keyEventType

        when (keyEventType) {
            KeyEventBundle.eKeyEventType.OK -> {
                // Written in the same "1" to "4" string form that init reads back.
                STBAPIManager.getInstance().setSignLanguageDefaultPosition(when (mPositionType) {
                    1 -> "1" // 좌상단
                    2 -> "2" // 우상단
                    3 -> "3" // 좌하단
                    else -> "4" // 우하단
                })

                // Marked processed before onFinish, so no other observer reacts to the same OK
                // press after the popup closes.
                keyBundle.setAlreadyProcess(true)
                onFinish()

                // 수화 재생
                (activity as? MainActivity)?.let { mainActivity ->
                    PlayerManager.getInstance(mainActivity).openSignLanguage()
                }
            }
            // Moves from the bottom row to the top row in the same column, for example 4 becomes
            // 2. On the top row the value stays the same, but the arrows are redrawn and the key
            // is still consumed.
            KeyEventBundle.eKeyEventType.DPAD_UP -> {
                if (mPositionType == 3) {
                    mPositionType = 1
                } else if (mPositionType == 4) {
                    mPositionType = 2
                }
                showFocus(mPositionType)
                keyBundle.setAlreadyProcess(true)
            }
            // Moves from the top row to the bottom row in the same column, for example 1 becomes
            // 3. On the bottom row nothing changes.
            KeyEventBundle.eKeyEventType.DPAD_DOWN -> {
                if (mPositionType == 1) {
                    mPositionType = 3
                } else if (mPositionType == 2) {
                    mPositionType = 4
                }
                showFocus(mPositionType)
                keyBundle.setAlreadyProcess(true)
            }
            // Moves from the right column to the left column in the same row, for example 4
            // becomes 3. In the left column nothing changes.
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                if (mPositionType == 2) {
                    mPositionType = 1
                } else if (mPositionType == 4) {
                    mPositionType = 3
                }
                showFocus(mPositionType)
                keyBundle.setAlreadyProcess(true)
            }
            // Moves from the left column to the right column in the same row, for example 3
            // becomes 4. In the right column nothing changes.
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                if (mPositionType == 1) {
                    mPositionType = 2
                } else if (mPositionType == 3) {
                    mPositionType = 4
                }
                showFocus(mPositionType)
                keyBundle.setAlreadyProcess(true)
            }
            else -> {
            }
        }
    }
}
