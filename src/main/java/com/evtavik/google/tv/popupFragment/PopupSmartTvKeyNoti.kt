/*
 * Shows a full-screen, non-interactive overlay window that explains a smart TV key mode, built by
 * inflating a layout into a container and adding that container through the WindowManager. One
 * shared instance comes from getInstance. showSmartTVNoti inflates and fills the views, and
 * setText finishes by adding the window and setting mIsShowSmartNoti. removeSmartTvNoti takes the
 * window down and empties the container. The flag, read through isShowPopup, guards both paths,
 * and an optional UiStateListener hears showUi and hideUi.
 */
package com.evtavik.google.tv.popupFragment

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.interfaces.UiStateListener
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.res.Res

class PopupSmartTvKeyNoti(context: Context) {
    val LOGD = "PopupSmartTvKeyNoti"
    val mContext: Context
    val mWindowManager: WindowManager
    /**
     * Container reused across every show; the inflated layout goes into it, and the container
     * itself is the view added to and removed from the window.
     */
    val mNotiLayout: ConstraintLayout
    /**
     * These lateinit views are set only by showSmartTVNoti, so they must not be read before the
     * first show.
     */
    lateinit var mRoot: ConstraintLayout
    lateinit var mIcon: ImageView
    lateinit var mTextView1: TextView
    lateinit var mTextView2: TextView
    lateinit var mTextView3_1: TextView
    lateinit var mTextView3_2: TextView
    lateinit var mTextView4_1: TextView
    lateinit var mTextView4_2: TextView
    lateinit var mTextView4_3: TextView
    lateinit var mView3_1: View
    lateinit var mView4_1: View
    lateinit var mView4_2: View
    lateinit var mImageView: View
    var mIsShowSmartNoti = false
    private var mUiStateListener: UiStateListener? = null

    init {
        mContext = context
        // The WindowManager comes from the application context, while mContext, used for inflation
        // and strings, is the context passed in.
        mWindowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mNotiLayout = ConstraintLayout(mContext)
    }

    fun showSmartTVNoti() {
        // Exceptions from inflating or filling the views are swallowed here, so a failure before
        // the window is added leaves isShowPopup false and the caller sees no error.
        try {
            // Skips everything while the overlay is shown, since adding the same container to the
            // window a second time would fail.
            if (!isShowPopup) {
                mNotiLayout.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
                LogUtil.debug(LOGD, "showSmartTVNoti called")

                // Inflation attaches the layout into mNotiLayout; repeating it is fine only
                // because removeSmartTvNoti empties the container, otherwise each show would stack
                // another copy.
                mRoot = LayoutInflater.from(mContext).inflate(R.layout.v_smarttv_key_popup, mNotiLayout)
                    .findViewById<View>(R.id.smarttv_popup_root_layout) as ConstraintLayout
                mIcon = mRoot.findViewById<View>(R.id.smarttv_popup_tv_icon) as ImageView
                mTextView1 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_1) as TextView
                mTextView2 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_2) as TextView
                mTextView3_1 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_3_1) as TextView
                mTextView3_2 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_3_2) as TextView
                mTextView4_1 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_4_1) as TextView
                mTextView4_2 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_4_2) as TextView
                mTextView4_3 = mRoot.findViewById<View>(R.id.smarttv_popup_tv_textview_4_3) as TextView
                mView3_1 = mRoot.findViewById(R.id.smarttv_popup_tv_view_3_1)
                mView4_1 = mRoot.findViewById(R.id.smarttv_popup_tv_view_4_1)
                mView4_2 = mRoot.findViewById(R.id.smarttv_popup_tv_view_4_2)
                mImageView = mRoot.findViewById(R.id.smarttv_popup_tv_image)

                Res.setBackground(mIcon, Res.drawable.img_popup_smarttv_icon)
                setText()

                if (mUiStateListener != null) {
                    mUiStateListener!!.showUi()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun setText() {
        val text = mContext.getString(R.string.v_remote_smart_mode)
        val searchWord: CharSequence = "스마트 TV 모드"
        // Finds the phrase case-sensitively from index 0; the span below assumes the resource text
        // contains it.
        val start = text.indexOf(searchWord.toString(), 0, false)
        val builder = SpannableString(text)
        // 9 is the character count of searchWord, so the colour covers exactly that phrase; the
        // end index is exclusive.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#2BB8E0")), start, start + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTextView1.text = builder


        mTextView2.setText(R.string.v_remote_smart_mode_info)

        val text3_2 = mContext.getString(R.string.v_remote_smart_control_1)
        val text3_1 = mContext.getString(R.string.v_remote_smart_control)
        val controlDrawable_3_2 = Res.getDrawable(mContext, Res.drawable.img_key_home) // 키 이미지
        mTextView3_1.text = text3_1
        mTextView3_2.text = text3_2 // 텍스트 정보는 2개
        mView3_1.setBackground(controlDrawable_3_2)


        mTextView4_1.setText(R.string.v_remote_smart_control_info_1)
        mTextView4_2.setText(R.string.v_remote_smart_control_info_2)
        mTextView4_3.setText(R.string.v_remote_smart_control_info_3)
        Res.setBackground(mView4_1, Res.drawable.img_key_smarttv)
        Res.setBackground(mView4_2, Res.drawable.img_key_home)
        Res.setBackground(mImageView, Res.drawable.img_popup_smarttv_remote)
        try {
            val param = LayoutParams()

            param.width = LayoutParams.MATCH_PARENT
            param.height = LayoutParams.MATCH_PARENT

            param.gravity = Gravity.BOTTOM

            // An application overlay window draws above other apps, which on Android needs the
            // user-granted overlay permission.
            param.type = LayoutParams.TYPE_APPLICATION_OVERLAY

            // Not touchable and not focusable, so touches and key presses go to whatever is
            // underneath and the overlay only informs.
            param.flags = LayoutParams.FLAG_NOT_TOUCHABLE or LayoutParams.FLAG_NOT_FOCUSABLE
            param.format = PixelFormat.TRANSLUCENT
            param.windowAnimations = -1 // Animation 제거

            mWindowManager.addView(mNotiLayout, param)
            // Set only after addView succeeds; a failed add is printed and leaves the flag false.
            mIsShowSmartNoti = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeSmartTvNoti() {
        if (isShowPopup) {
            try {
                // removeView runs first; removeAllViews then drops the inflated layout so the next
                // show can inflate a fresh one into the same container.
                mWindowManager.removeView(mNotiLayout)
                mNotiLayout.removeAllViews()
                mNotiLayout.setBackground(null)
                mIsShowSmartNoti = false

                if (mUiStateListener != null) {
                    mUiStateListener!!.hideUi()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val isShowPopup: Boolean
        get() {
            LogUtil.debug(LOGD, "isShowPopup : $mIsShowSmartNoti")
            return mIsShowSmartNoti
        }

    fun setUiStateListener(uiStateListener: UiStateListener) {
        this.mUiStateListener = uiStateListener
    }

    companion object {
        private var mPopupSmartTvKeyNoti: PopupSmartTvKeyNoti? = null

        @JvmStatic
        fun getInstance(context: Context): PopupSmartTvKeyNoti {
            if (mPopupSmartTvKeyNoti == null) {
                mPopupSmartTvKeyNoti = PopupSmartTvKeyNoti(context)
            }

            return mPopupSmartTvKeyNoti!!
        }
    }
}
