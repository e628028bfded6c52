/*
 * Hidden settings popup for a TV app. It shows set-top box details and lets the user choose VCS
 * web, server and NUGU server environments, save or reset an app id, a web app id and a CSS IP
 * entered as four octets, and switch VCS and web logs on or off. Button clicks go through the
 * single onClick dispatcher to either the presenter or to local helpers that validate input, call
 * the presenter and show a toast. The presenter calls back into the View methods to fill in
 * fields. Those callbacks use lateinit views, so initView must run before the presenter pushes
 * saved values.
 */
package com.evtavik.google.tv.popupFragment.hidden

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal

class PopupHiddenCsHomeSetting : PopupFragment(), PopupHiddenCsHomeSettingContract.View, View.OnClickListener {
    /**
     * Tag used for the LogUtil calls here and returned by getLogTag.
     */
    val TAG: String = "PopupHiddenCsHomeSetting"
    /**
     * Created on first access, which is initBaseData in onActivityCreated, and given this fragment
     * as its View so it can call back into the show methods.
     */
    val presenter: PopupHiddenCsHomeSettingPresenter by lazy { PopupHiddenCsHomeSettingPresenter(this) }

    override fun getViewResourceID(): Int = R.layout.f_popup_hidden_cs_home_setting
    override fun getRootView(): ViewGroup? = null
    override fun getLogTag(): String = TAG

    private lateinit var vcsCurWebAddr: TextView
    private lateinit var vcsWebBtnDev: DarkModeButton
    private lateinit var vcsWebBtnStg: DarkModeButton
    private lateinit var vcsWebBtnPrd: DarkModeButton
    private lateinit var vcsWebBtnHttp: DarkModeButton
    private lateinit var vcsWebTextView: TextView
    private lateinit var vcsWebEditText: EditText
    private lateinit var vcsWebSaveBtn: DarkModeButton
    private lateinit var vcsWebResetBtn: DarkModeButton
    private lateinit var csAppIdEditText: DarkModeEditText
    private lateinit var csAppIdBtn: DarkModeButton
    private lateinit var csAppIdResetBtn: DarkModeButton
    private lateinit var csWebAppIdEditText: DarkModeEditText
    private lateinit var csWebAppIdBtn: DarkModeButton
    private lateinit var csWebAppIdResetBtn: DarkModeButton

    private lateinit var cssIpEditText1: DarkModeEditText
    private lateinit var cssIpEditText2: DarkModeEditText
    private lateinit var cssIpEditText3: DarkModeEditText
    private lateinit var cssIpEditText4: DarkModeEditText
    private lateinit var cssIpBtn: DarkModeButton
    private lateinit var cssResetBtn: DarkModeButton
    private lateinit var vcsWebLogEnableBtn: DarkModeButton
    private lateinit var vcsWebLogDisableBtn: DarkModeButton
    private lateinit var vcsLogEnableBtn: DarkModeButton
    private lateinit var vcsLogDisableBtn: DarkModeButton

    private lateinit var selectServerBtnDev: DarkModeButton
    private lateinit var selectServerBtnStg: DarkModeButton
    private lateinit var selectServerBtnPrd: DarkModeButton

    private lateinit var selectNuguServerBtnDev: DarkModeButton
    private lateinit var selectNuguServerBtnStg: DarkModeButton
    private lateinit var selectNuguServerBtnPrd: DarkModeButton

    /**
     * Does nothing on click, but setOnClickListener makes each edit text it is attached to
     * clickable.
     */
    private val mOnEditorClickListener = View.OnClickListener { }

    /**
     * Returning true for DPAD_CENTER consumes that key, so the edit text does not get it. Every
     * other key returns false and keeps its default handling.
     */
    private val mOnEditorKeyListener  = View.OnKeyListener { view, keyCode, keyEvent ->
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                return@OnKeyListener true
            }
        }
        return@OnKeyListener false
    }

    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    /**
     * Order matters: initBaseData runs before initView, which is possible because setBaseData
     * looks up its views itself. checkSaveData runs after initView because showAppId, showCssIp
     * and the address callbacks write to lateinit fields that initView assigns, and they would
     * throw if those fields were still unset.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.initBaseData()

        initView()

        presenter.checkSaveData()
    }

    /**
     * Each value is written into a view found by id at call time. wepAppInfo is the only nullable
     * value handled here: it is trimmed, and null becomes an empty string.
     */
    override fun setBaseData(baseData: PopupHiddenCsHomeSettingContract.CsHomeSettingData) {
        (findViewById(R.id.hidden_menu_cs_home_client_ver_value) as TextView).text = baseData.csClientIp
        (findViewById(R.id.hidden_menu_cs_home_wep_info_value) as TextView).text = baseData.wepAppInfo?.trim() ?: ""
        (findViewById(R.id.hidden_menu_cs_home_recently_value) as TextView).text = baseData.recentlyCssIp
        (findViewById(R.id.hidden_menu_cs_home_stb_model_value) as TextView).text = baseData.stbModel
        (findViewById(R.id.hidden_menu_cs_home_stb_mac_value) as TextView).text = baseData.stbMac
        (findViewById(R.id.hidden_menu_cs_home_stb_id_value) as TextView).text = baseData.stbId
    }

    private fun initView() {
        // The !! throws if the inflated layout has no view with this id.
        val rootLayout = findViewById(R.id.hidden_menu_cs_home_root_layout)!!
        rootLayout.setBackgroundColor(resources.getColor(R.color.c_e6000000))

        vcsCurWebAddr = findViewById(R.id.hidden_menu_cs_home_vcs_cur_address_text) as TextView

        vcsWebBtnDev = findViewById(R.id.hidden_menu_cs_home_vcs_select_dev) as DarkModeButton
        vcsWebBtnStg = findViewById(R.id.hidden_menu_cs_home_vcs_select_stg) as DarkModeButton
        vcsWebBtnPrd = findViewById(R.id.hidden_menu_cs_home_vcs_select_prd) as DarkModeButton
        vcsWebBtnHttp = findViewById(R.id.hidden_menu_cs_home_vcs_select_https) as DarkModeButton

        // Gives the first VCS environment button the initial focus, so remote-control navigation
        // starts there.
        vcsWebBtnDev.requestFocus()
        vcsWebBtnDev.setOnClickListener(this)
        vcsWebBtnStg.setOnClickListener(this)
        vcsWebBtnPrd.setOnClickListener(this)
        vcsWebBtnHttp.setOnClickListener(this)

        // This text view holds the address prefix that showVcsWebAddr sets and that
        // getQuickSetupAddress and changeHttp read back.
        vcsWebTextView = findViewById(R.id.hidden_menu_cs_home_vcs_url_text) as TextView
        vcsWebEditText = findViewById(R.id.hidden_menu_cs_home_vcs_url_edit_text) as EditText


        vcsWebSaveBtn = findViewById(R.id.hidden_menu_cs_home_vcs_url_save_btn) as DarkModeButton
        vcsWebResetBtn = findViewById(R.id.hidden_menu_cs_home_vcs_url_reset_btn) as DarkModeButton
        vcsWebSaveBtn.setOnClickListener(this)
        vcsWebResetBtn.setOnClickListener(this)


        selectServerBtnDev = findViewById(R.id.hidden_menu_cs_home_select_server_dev) as DarkModeButton
        selectServerBtnStg = findViewById(R.id.hidden_menu_cs_home_select_server_stg) as DarkModeButton
        selectServerBtnPrd = findViewById(R.id.hidden_menu_cs_home_select_server_prd) as DarkModeButton

        selectServerBtnDev.setOnClickListener(this)
        selectServerBtnStg.setOnClickListener(this)
        selectServerBtnPrd.setOnClickListener(this)


        selectNuguServerBtnDev = findViewById(R.id.hidden_menu_cs_home_select_nugu_server_dev) as DarkModeButton
        selectNuguServerBtnStg = findViewById(R.id.hidden_menu_cs_home_select_nugu_server_stg) as DarkModeButton
        selectNuguServerBtnPrd = findViewById(R.id.hidden_menu_cs_home_select_nugu_server_prd) as DarkModeButton

        selectNuguServerBtnDev.setOnClickListener(this)
        selectNuguServerBtnStg.setOnClickListener(this)
        selectNuguServerBtnPrd.setOnClickListener(this)

        // Each edit text gets the no-op click listener and the DPAD_CENTER-consuming key listener
        // through initEditText.
        csAppIdEditText = findViewById(R.id.hidden_menu_cs_home_app_id_input_edit_text) as DarkModeEditText
        initEditText(csAppIdEditText)

        csAppIdBtn = findViewById(R.id.hidden_menu_cs_home_app_id_input_btn) as DarkModeButton
        csAppIdBtn.setOnClickListener(this)

        csAppIdResetBtn = findViewById(R.id.hidden_menu_cs_home_app_id_reset_btn) as DarkModeButton
        csAppIdResetBtn.setOnClickListener(this)

        csWebAppIdEditText = findViewById(R.id.hidden_menu_cs_home_web_app_id_input_edit_text) as DarkModeEditText
        initEditText(csWebAppIdEditText)

        csWebAppIdBtn = findViewById(R.id.hidden_menu_cs_home_web_app_id_input_btn) as DarkModeButton
        csWebAppIdBtn.setOnClickListener(this)

        csWebAppIdResetBtn = findViewById(R.id.hidden_menu_cs_home_web_app_id_reset_btn) as DarkModeButton
        csWebAppIdResetBtn.setOnClickListener(this)


        cssIpBtn = findViewById(R.id.hidden_menu_cs_home_css_ip_input_btn) as DarkModeButton
        cssIpBtn.setOnClickListener(this)

        cssIpEditText1 = findViewById(R.id.hidden_menu_cs_home_css_ip_input_edit_text_1) as DarkModeEditText
        cssIpEditText2 = findViewById(R.id.hidden_menu_cs_home_css_ip_input_edit_text_2) as DarkModeEditText
        cssIpEditText3 = findViewById(R.id.hidden_menu_cs_home_css_ip_input_edit_text_3) as DarkModeEditText
        cssIpEditText4 = findViewById(R.id.hidden_menu_cs_home_css_ip_input_edit_text_4) as DarkModeEditText

        initEditText(cssIpEditText1)
        initEditText(cssIpEditText2)
        initEditText(cssIpEditText3)
        initEditText(cssIpEditText4)

        cssResetBtn = findViewById(R.id.hidden_menu_cs_home_css_ip_reset_btn) as DarkModeButton
        cssResetBtn.setOnClickListener(this)

        vcsLogEnableBtn = findViewById(R.id.hidden_menu_cs_home_vcs_log_enable_btn) as DarkModeButton
        vcsLogDisableBtn = findViewById(R.id.hidden_menu_cs_home_vcs_log_disable_btn) as DarkModeButton
        vcsLogEnableBtn.setOnClickListener(this)
        vcsLogDisableBtn.setOnClickListener(this)
        vcsWebLogEnableBtn = findViewById(R.id.hidden_menu_cs_home_web_log_enable_btn) as DarkModeButton
        vcsWebLogDisableBtn = findViewById(R.id.hidden_menu_cs_home_web_log_disable_btn) as DarkModeButton
        vcsWebLogEnableBtn.setOnClickListener(this)
        vcsWebLogDisableBtn.setOnClickListener(this)
    }

    /**
     * Sets the prefix part of the quick setup address. The user types only the suffix in
     * vcsWebEditText.
     */
    override fun showVcsWebAddr(urlStr: String) {
        vcsWebTextView.text = urlStr
    }

    private fun getQuickSetupAddress(): String {
        return vcsWebTextView.text.toString() + "v" + vcsWebEditText.getText().toString()
    }

    fun initEditText(editText: DarkModeEditText) {
        editText.setOnClickListener(mOnEditorClickListener)
        editText.setOnKeyListener(mOnEditorKeyListener)
    }


    /**
     * A null or empty value leaves the field as it is, so existing text is never cleared here.
     */
    override fun showAppId(value: String?) {
        if(!TextUtils.isEmpty(value)){
            csAppIdEditText.setText(value)
        }
    }

    override fun showWebAppId(value: String?) {
        if(!TextUtils.isEmpty(value)){
            csWebAppIdEditText.setText(value)
        }
    }

    override fun showCssIp(value: String?) {
        if(!TextUtils.isEmpty(value) && value!!.length > 4){
            val split = value.split(".")
            if(split.size == 4){
                cssIpEditText1.setText(split[0])
                cssIpEditText2.setText(split[1])
                cssIpEditText3.setText(split[2])
                cssIpEditText4.setText(split[3])
            }
        }
    }

    /**
     * Posts the toast to the UI thread. If the fragment is not attached, getActivity() returns
     * null and no toast is shown.
     */
    override fun showToast(msg: String, duration: Int) {
        val activity = getActivity();
        activity?.runOnUiThread({
            AndroidUtil.showToast(getActivity(), msg, duration);
        });

    }

    /**
     * Matches the clicked view's id against each stored view's id. A null view matches no branch.
     * VCS web environments are passed in lowercase, while server and NUGU server environments are
     * passed in uppercase.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            vcsWebBtnDev.id -> {
                presenter.clickVcsWebSetting("dev");
            }
            vcsWebBtnStg.id -> {
                presenter.clickVcsWebSetting("stg");
            }
            vcsWebBtnPrd.id -> {
                presenter.clickVcsWebSetting("prd");
            }
            // Passes the current prefix text, not the edit text suffix, to the presenter.
            vcsWebBtnHttp.id -> {
                presenter.changeHttp(vcsWebTextView.text.toString());
            }
            vcsWebSaveBtn.id -> {
                presenter.saveVcsWebAddr(true, getQuickSetupAddress())
            }
            // Passing false with an empty address is the reset request for the VCS web address.
            vcsWebResetBtn.id -> {
                presenter.saveVcsWebAddr(false, "");
            }
            selectServerBtnDev.id -> {
                presenter.clickServerBtn("DEV")
            }
            selectServerBtnStg.id -> {
                presenter.clickServerBtn("STG")
            }
            selectServerBtnPrd.id -> {
                presenter.clickServerBtn("PRD")
            }
            selectNuguServerBtnDev.id -> {
                presenter.clickNuguServerBtn("DEV")
            }
            selectNuguServerBtnStg.id -> {
                presenter.clickNuguServerBtn("STG")
            }
            selectNuguServerBtnPrd.id -> {
                presenter.clickNuguServerBtn("PRD")
            }
            csAppIdBtn.id -> {
                // Passes the Editable itself. checkAppId handles the null case and the empty case.
                val text = csAppIdEditText.text
                this.checkAppId(text)
            }
            csAppIdResetBtn.id -> {
                this.clearAppId()
            }
            csWebAppIdBtn.id -> {
                val text = csWebAppIdEditText.text
                this.checkWebAppId(text)
            }
            csWebAppIdResetBtn.id -> {
                this.clearWebAppId()
            }
            cssIpBtn.id -> {
                this.checkCssIpBtn()
            }
            cssResetBtn.id -> {
                // The only call site, and it always asks for the reset toast.
                this.resetCssIp(true)
            }
            vcsLogEnableBtn.id -> {
                this.setVcsLog(true)
            }
            vcsLogDisableBtn.id -> {
                this.setVcsLog(false)
            }
            vcsWebLogEnableBtn.id -> {
                this.setWebLog(true)
            }
            vcsWebLogDisableBtn.id -> {
                this.setWebLog(false)
            }
        }
    }

    /**
     * Any non-empty text, including whitespace-only text, is saved as typed. Empty or null text is
     * sent as "" and reported as a reset. Both toasts appear without checking the presenter's
     * result.
     */
    private fun checkAppId(text: Editable?) {
        if(text != null && !TextUtils.isEmpty(text.toString())){
            val appId = text.toString()
            presenter.clickAppIdBtn(appId)

            showToast("appId $appId 저장되었습니다.");
        } else {
            LogUtil.info(TAG, "checkAppId is empty")
            presenter.clickAppIdBtn("")
            showToast("appId 가 초기화 되었습니다");
        }
    }

    /**
     * Clears the field before telling the presenter, so the screen and the saved value both end up
     * empty.
     */
    private fun clearAppId() {
        clearEditText(csAppIdEditText)
        presenter.clickAppIdBtn("")
        showToast("appId 가 초기화 되었습니다");
    }

    private fun checkWebAppId(text: Editable?) {
        // Called before the branch, so the STB config info is set to null both on a save and on an
        // empty reset.
        STBGlobal.Companion.setConfigStbInfo(null);
        if(text != null && !TextUtils.isEmpty(text.toString())){
            val appId = text.toString()
            presenter.clickWebAppIdBtn(appId)

            showToast("WebAppId $appId 저장되었습니다.");
        } else {
            LogUtil.info(TAG, "checkAppId is empty")
            presenter.clickWebAppIdBtn("")
            showToast("WebAppId 가 초기화 되었습니다")
        }
    }

    private fun clearWebAppId() {
        clearEditText(csWebAppIdEditText)
        presenter.clickWebAppIdBtn("")
        showToast("WebAppId 가 초기화 되었습니다")
    }

    /**
     * Each octet is trimmed and checked on its own. One empty or over-255 octet rejects the whole
     * address and nothing reaches the presenter. For example, "192", "168", "0", "300" is rejected
     * because of 300.
     */
    private fun checkCssIpBtn() {
        val ip1Text = cssIpEditText1.text?.toString()?.trim()
        val ip2Text = cssIpEditText2.text?.toString()?.trim()
        val ip3Text = cssIpEditText3.text?.toString()?.trim()
        val ip4Text = cssIpEditText4.text?.toString()?.trim()

        if(checkIpEnable(ip1Text) || checkIpEnable(ip2Text)
            || checkIpEnable(ip3Text) || checkIpEnable(ip4Text)) {
            showToast("유효한 값이 아닙니다.")

            return
        }

        val cssIp = cssIpEditText1.text.toString().trim() + "." +
                cssIpEditText2.text.toString().trim() + "." +
                cssIpEditText3.text.toString().trim() + "." +
                cssIpEditText4.text.toString().trim()

        presenter.clickCssIpBtn(cssIp)

        showToast("CSS IP $cssIp 저장되었습니다.")

    }

    /**
     * Clears all four octet fields, shows the optional toast, then sends "" to the presenter as
     * the reset value.
     */
    private fun resetCssIp(visibleToast: Boolean) {
        clearEditText(cssIpEditText1)
        clearEditText(cssIpEditText2)
        clearEditText(cssIpEditText3)
        clearEditText(cssIpEditText4)

        if(visibleToast){
            showToast("CSS IP 초기화 되었습니다.")
        }

        presenter.clickCssIpBtn("")
    }

    /**
     * Setting "" empties the field. The DarkModeEditText styling is left unchanged.
     */
    private fun clearEditText(editText: DarkModeEditText) {
        editText.setText("");
    }

    // Returns true when the octet is empty or greater than 255, i.e. invalid.
    private fun checkIpEnable(str: String?): Boolean {
        return TextUtils.isEmpty(str) || AndroidUtil.getIntValue(str, 0) > 255;
    }

    /**
     * Enable is stored as the string "true" and disable as an empty string. The toast reports
     * success or failure from the boolean returned by setVcsLogDisplay.
     */
    private fun setVcsLog(enable: Boolean) {
        val save = if(enable) "true" else "";
        LogUtil.info(TAG, "setVcsLog() enable : $enable, save : $save");

        if (STBAPIManager.getInstance().setVcsLogDisplay(save)) {
            val enableText = if(enable) "ENABLE" else "DISABLE"
            showToast("VcsLog [$enableText] 저장되었습니다.")
        } else {
            showToast("VcsLog 저장에 실패하였습니다.")
        }
    }

    private fun setWebLog(enable: Boolean) {
        // Unlike setVcsLog, this first sets the STB config info to null, as checkWebAppId does,
        // and then stores "true" or "" through setWebAppLogDisplay.
        STBGlobal.Companion.setConfigStbInfo(null);
        val save = if(enable) "true" else "";
        LogUtil.info(TAG, "setWebLog() enable : $enable, save : $save");
        if (STBAPIManager.getInstance().setWebAppLogDisplay(save)) {
            val enableText = if(enable) "ENABLE" else "DISABLE"
            showToast("WebLog [$enableText] 저장되었습니다.")
        } else {
            showToast("WebLog 저장에 실패하였습니다.")
        }
    }

    /**
     * Shows the address currently in use inside fixed surrounding text. This view is separate from
     * vcsWebTextView, which holds the editable prefix.
     */
    override fun showCurAddr(urlStr: String) {
        vcsCurWebAddr.text = "(현재 사용하는 VCS Web url : $urlStr)"
    }
}
