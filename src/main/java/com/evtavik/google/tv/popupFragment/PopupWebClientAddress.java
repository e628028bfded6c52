/*
 * Hidden test menu that repoints the web client address and switches several backend settings (XPG
 * PoC code, inspect flag, server-list files, nugu server, QSM host, VOD ads). onActivityCreated
 * picks the HTTPS or HTTP address parts from isHttps, then newView looks up the widgets and
 * attaches the two shared listeners, and bindView fills the status labels. Every button goes
 * through one click listener that compares the clicked view by identity. Address changes are saved
 * through storeAddress into STBAPIManager and, for most buttons, followed by a reload command sent
 * to MainActivity. The quick setup address is built from isHttps plus three mutable prefix fields
 * that the protocol button swaps as a set, and mInputMethodManager is shared by the key listener
 * and the stop and destroy callbacks.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.StringDef;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.deepLink.DeepLinkUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopupWebClientAddress extends PopupFragment
{
	private static final String TAG = "PopupWebClientAddress";
	
	// 퀵셋업 앞 주소
	private static final String ADDRESS_PRE_FIX = "https://gate-";
	
	// 퀵셋업 뒤 주소
	private static final String ADDRESS_MIDDLE_FIX = ".stbweb.example:8443/ui5web/";
	
	// 퀵셋업 기본 주소(pre-fix 뒤로 dev가 들어감)
	private static final String ADDRESS_DEFAULT = ADDRESS_PRE_FIX + ServerName.DEV + ADDRESS_MIDDLE_FIX;
	
	// prd용 퀵셋업 앞 주소
	private static final String ADDRESS_PRE_FIX_PRD = "https://gate";
	
	// 퀵셋업 앞 주소
	private static final String ADDRESS_PRE_FIX_HTTP = "http://gate-";
	
	// prd용 퀵셋업 앞 주소
	private static final String ADDRESS_PRE_FIX_PRD_HTTP = "http://gate";
	
	// 퀵셋업 뒤 주소
	private static final String ADDRESS_MIDDLE_FIX_HTTP = ".stbweb.example:8080/ui5web/";
	
	// 퀵셋업 기본 주소(pre-fix 뒤로 dev가 들어감)
	private static final String ADDRESS_DEFAULT_HTTP = ADDRESS_PRE_FIX_HTTP + ServerName.DEV + ADDRESS_MIDDLE_FIX_HTTP;
	
	/**
	 * Fetched lazily by the key listener on the first Enter or center press in an edit field.
	 * onStop and onDestroyView hide the keyboard only when it has been fetched since it was last
	 * cleared.
	 */
	private InputMethodManager mInputMethodManager = null;
	
	/**
	 * Starts true and is flipped by the protocol button, which also swaps the three fields below
	 * so they stay in step with it.
	 */
	private boolean isHttps = true;
	/**
	 * Dev quick setup address for the current protocol; bindView shows it as the initial base.
	 */
	private String mAddressDefault = ADDRESS_DEFAULT;
	/**
	 * Prefix for dev and stg; setQuickSetupAddress appends the server name to it.
	 */
	private String mAddressPreFix = ADDRESS_PRE_FIX;
	/**
	 * Prefix for prd, which gets no server name: with HTTPS it is followed directly by
	 * ADDRESS_MIDDLE_FIX.
	 */
	private String mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD;
	
	private ScrollView mScrollView;
	
	private ShadowFocusButton mBtnQuickSetupDev;
	private ShadowFocusButton mBtnQuickSetupStg;
	private ShadowFocusButton mBtnQuickSetupProd;
	

	private ShadowFocusButton mBtnQuickSetupApply;
	private ShadowFocusButton mBtnCustomSetupApply;
	private ShadowFocusButton mBtnDefaultSetupApply;
	private ShadowFocusButton mBtnXpgPocCode;
	private ShadowFocusButton mBtnXpgPocCodeReset;
	private ShadowFocusButton mBtnInspectY;
	private ShadowFocusButton mBtnInspectN;
	private ShadowFocusButton mBtnServerDev;
	private ShadowFocusButton mBtnServerStg;
	private ShadowFocusButton mBtnServerProd;
	private ShadowFocusButton mBtnReset;
	private ShadowFocusButton mBtnNuguServerDev;
	private ShadowFocusButton mBtnNuguServerStg;
	private ShadowFocusButton mBtnNuguServerProd;
	private ShadowFocusButton mBtnDisableAdvertisement;
	private TextView mDisableAdvertisement;

	private ShadowFocusButton mBtnQsmStg;
	private ShadowFocusButton mBtnQsmPrd;
	
	private ShadowFocusButton mBtnEditServerList;
	private ShadowFocusButton mBtnApplyServerList;
	private EditText mEditServerList;
	private ShadowFocusButton mBtnQuickSetupChangeProtocol;
	
	private TextView mCurrentAddress;
	private TextView mQuickSetupAddress;
	
	private EditText mCustomSetupAddress;
	private EditText mQuickSetupAddressEndFix;
	
	private TextView mCurrentPocCode;
	private EditText mPocCode;
	
	private TextView mInspectYn;
	
	
	@Retention(RetentionPolicy.SOURCE)
    @StringDef({
            ServerName.STG,
            ServerName.PRD,
            ServerName.DEV
    })
    public @interface ServerName {
    		String DEV = "dev";
	    String STG = "stg";
	    String PRD = "prd";
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Derives the three address parts from isHttps so that bindView, which runs next, shows a
		// default matching the current protocol.
		mAddressDefault = isHttps ? ADDRESS_DEFAULT : ADDRESS_DEFAULT_HTTP;
		mAddressPreFix = isHttps ? ADDRESS_PRE_FIX : ADDRESS_PRE_FIX_HTTP;
		mAddressPreFixPrd = isHttps ? ADDRESS_PRE_FIX_PRD : ADDRESS_PRE_FIX_PRD_HTTP;
		
		// newView must run before bindView, because bindView writes into the TextViews that
		// newView looks up.
		newView();
		bindView();
	}
	
    
	@Override
	protected String getLogTag()
	{
		return TAG;
	}

	@Override
	protected int getViewResourceID()
	{
		return R.layout.f_popup_hidden_menu_web_client_address;
	}

	@Override
	protected ViewGroup getRootView()
	{
		return null;
	}

	/**
	 * Bundles delivered to this popup are ignored.
	 */
	@Override
	public void onReceiveBundle(BaseBundle bundle)
	{
		
	}

	private void newView()
	{
		mScrollView = (ScrollView) findViewById(R.id.f_hidden_scroll_view);
		// web client 주소
		mCurrentAddress = (TextView) findViewById(R.id.f_hidden_menu_current_address);
		
		// 퀵셋업
		mBtnQuickSetupDev = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_quick_setup_dev_button);
		mBtnQuickSetupDev.setOnClickListener(mOnClickListener);
		// Gives the dev quick setup button initial focus so D-pad navigation has a starting point.
		mBtnQuickSetupDev.requestFocus(); // 초기값 설정
		
		mBtnQuickSetupStg = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_quick_setup_stg_button);
		mBtnQuickSetupStg.setOnClickListener(mOnClickListener);
		
		mBtnQuickSetupProd = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_quick_setup_prod_button);
		mBtnQuickSetupProd.setOnClickListener(mOnClickListener);
		
		mBtnQuickSetupChangeProtocol = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_quick_setup_change_protocol_button);
		mBtnQuickSetupChangeProtocol.setOnClickListener(mOnClickListener);
		mBtnQuickSetupApply = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_quick_setup_apply_button);
		mBtnQuickSetupApply.setOnClickListener(mOnClickListener);
		
		mQuickSetupAddress = (TextView) findViewById(R.id.f_hidden_menu_quick_setup_address);
		mQuickSetupAddressEndFix = (EditText) findViewById(R.id.f_hidden_menu_quick_setup_end_fix_edit);
		mQuickSetupAddressEndFix.setOnKeyListener(mOnKeyListener);
		
		
		// 커스텀셋업
		mCustomSetupAddress = (EditText) findViewById(R.id.f_hidden_menu_custom_setup_address_edit);
		mCustomSetupAddress.setOnKeyListener(mOnKeyListener);
		mBtnCustomSetupApply = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_custom_setup_apply_button);
		mBtnCustomSetupApply.setOnClickListener(mOnClickListener);
		
		// 디폴트셋업
		mBtnDefaultSetupApply = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_default_setup_apply_button);
		mBtnDefaultSetupApply.setOnClickListener(mOnClickListener);
		
		// PoC코드
		mCurrentPocCode = (TextView) findViewById(R.id.f_hidden_menu_xpg_poc_current);
		mPocCode = (EditText) findViewById(R.id.f_hidden_menu_xpg_poc_code_edit);
		mPocCode.setOnKeyListener(mOnKeyListener);
		
		mBtnXpgPocCode = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_xpg_poc_code_apply_button);
		mBtnXpgPocCode.setOnClickListener(mOnClickListener);
		
		mBtnXpgPocCodeReset = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_xpg_poc_code_reset_button);
		mBtnXpgPocCodeReset.setOnClickListener(mOnClickListener);
		
		mInspectYn = (TextView) findViewById(R.id.f_hidden_menu_inspect_yn_current);
		
		mBtnInspectY = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_inspect_yn_y_button);
		mBtnInspectY.setOnClickListener(mOnClickListener);
		
		mBtnInspectN = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_inspect_yn_n_button);
		mBtnInspectN.setOnClickListener(mOnClickListener);
		
		mBtnServerDev = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_server_list_dev_button);
		mBtnServerDev.setOnClickListener(mOnClickListener);
		
		mBtnServerStg = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_server_list_stg_button);
		mBtnServerStg.setOnClickListener(mOnClickListener);
		
		mBtnServerProd = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_server_list_prod_button);
		mBtnServerProd.setOnClickListener(mOnClickListener);
		
		mBtnNuguServerDev = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_nugu_server_list_dev_button);
		mBtnNuguServerDev.setOnClickListener(mOnClickListener);
		
		mBtnNuguServerStg = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_nugu_server_list_stg_button);
		mBtnNuguServerStg.setOnClickListener(mOnClickListener);
		
		mBtnNuguServerProd = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_nugu_server_list_prod_button);
		mBtnNuguServerProd.setOnClickListener(mOnClickListener);

		mBtnReset = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_reset_button);
		mBtnReset.setOnClickListener(mOnClickListener);

		mDisableAdvertisement = (TextView) findViewById(R.id.f_hidden_menu_disable_advertisement_title);
		mBtnDisableAdvertisement = (ShadowFocusButton) findViewById(R.id.f_hidden_disable_advertisement_button);
		mBtnDisableAdvertisement.setOnClickListener(mOnClickListener);

		mBtnQsmStg = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_qsm_server_stg_button);
		mBtnQsmStg.setOnClickListener(mOnClickListener);

		mBtnQsmPrd = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_qsm_server_prd_button);
		mBtnQsmPrd.setOnClickListener(mOnClickListener);

		mBtnEditServerList = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_server_list_edit_button);
		mBtnEditServerList.setOnClickListener(mOnClickListener);
		mBtnApplyServerList = (ShadowFocusButton) findViewById(R.id.f_hidden_menu_server_list_apply_button);
		mBtnApplyServerList.setOnClickListener(mOnClickListener);
		mEditServerList = (EditText) findViewById(R.id.f_hidden_menu_server_list_edit);
		mEditServerList.setOnKeyListener(mOnKeyListener);
	}
	
	/**
	 * Fills the read-only status labels from stored values, each wrapped in parentheses; for
	 * example, an inspect flag of true shows as "(Y)".
	 */
	private void bindView()
	{
		// 1. 현재 web client 주소
		String address = STBGlobal.getInstance().getWebClientHomeAddress(false);
		mCurrentAddress.setText("(" + address + ")");
		
		// 2. 현재 poc 코드
		String pocCode = SSMXPGUtil.getPocCode();
		mCurrentPocCode.setText("(" + pocCode + ")");
		
		// 3. 현재 Inspect YN
		boolean isInspect = STBAPIManager.getInstance().getInspectYn();
		mInspectYn.setText("(" + (isInspect ? "Y" : "N") + ")");
		
		// 4. 퀵셋업 앞주소
		mQuickSetupAddress.setText(mAddressDefault);

		// Shows On when ads are currently disabled, matching the text the toggle branch writes
		// after a change.
		mDisableAdvertisement.setText(getString(R.string.popup_hidden_menu_enable_advertisement, (STBAPIManager.getInstance().getDisableAdvertisement() ? "On" : "Off")));
	}
	
	/**
	 * onStop()
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		if(mInputMethodManager != null)
		{
			// Uses the quick setup end-fix field's window token. All the edit fields sit in this
			// popup's view, so this closes a keyboard opened from any of them, and nulling the
			// manager makes the next key press fetch it again.
			mInputMethodManager.hideSoftInputFromWindow(mQuickSetupAddressEndFix.getWindowToken(), 0);
			mInputMethodManager = null;
		}
	}
	
	
	/**
	 * onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Same cleanup as onStop; if onStop has already run, the field is null and nothing happens
		// here.
		if (mInputMethodManager != null) {
			mInputMethodManager.hideSoftInputFromWindow(mQuickSetupAddressEndFix.getWindowToken(), 0);
			mInputMethodManager = null;
		}
	}
	
	
	
	/**
	 * 입력하기
	 */
	private void storeAddressAndReload(boolean useChangeWeb, String address)
	{
		// Stores the values first and then requests the reload, so the reload is asked for only
		// after the new mode and address are saved; the toast confirms afterwards.
		storeAddress(useChangeWeb, address);
		sendRequestReload();
		AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_web_url);
	}
	
	/**
	 * 입력하기
	 */
	private void storeAddress(boolean useChangeWeb, String address)
	{
		LogUtil.info(TAG, "storeAddress use : " + useChangeWeb + ", address : " + address);
		// Writes both the mode flag and the address. The default, reset and nugu buttons pass
		// false with an empty address to turn the change-web mode off.
		STBAPIManager.getInstance().setChangeWebMode(useChangeWeb);
		STBAPIManager.getInstance().setChangeWebAddress(address);
		// After an empty address the label reads "()" until a caller overwrites it, as the default
		// button does.
		mCurrentAddress.setText("(" + address + ")");
	}
		
	/**
	 * 새로고침 하기
	 */
	private void sendRequestReload() 
	{
		// Builds a JSON-send command with a process command code and the string "1", then hands it
		// to MainActivity; the cast requires that this popup is attached to a MainActivity.
		CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA);
		commandBundle.putInteger("BUNDLE_PROCESS_COMMAND", 212);
		commandBundle.putObject("BUNDLE_PROCESS_OBJECT", "1");
		((MainActivity) getActivity()).processBundle(commandBundle);
	}
	
	/**
	 * Only key-down events are acted on, so each press toggles once, not twice. The listener
	 * returns true only for Back, which consumes it so Back closes the keyboard, while Enter and
	 * center return false and still reach the field.
	 */
	private final View.OnKeyListener mOnKeyListener = (v, keyCode, event) ->
    {
        // Enter or D-pad center in any of the edit fields toggles the soft keyboard, each time.
        // mInputMethodManager is obtained once and kept; onStop and onDestroyView set it back to null.
        if (v instanceof EditText && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
        {
            if (mInputMethodManager == null)
            {
                mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
            // getSystemService can return null, hence this second check before toggling.
            if (mInputMethodManager != null)
            {
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mInputMethodManager != null)
            {
                // Uses the pressed view's own token.
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    };
	
	
	/**
	 * Dispatches on view identity through an if-else chain, one branch per button; a view not
	 * listed falls through with no effect.
	 */
	private final View.OnClickListener mOnClickListener = view ->
    {
        if(view == mBtnQuickSetupDev)
		{
			setQuickSetupAddress(ServerName.DEV);
		}
		else if(view == mBtnQuickSetupStg)
		{
			setQuickSetupAddress(ServerName.STG);
		}
		else if(view == mBtnQuickSetupProd)
		{
			setQuickSetupAddress(ServerName.PRD);
		}
		else if (view == mBtnQuickSetupChangeProtocol) {

			// HTTPS to HTTP: swaps the three address fields, then rewrites the shown base in place
			// so a server name already chosen is kept.
			if (isHttps) {
				mAddressDefault = ADDRESS_DEFAULT_HTTP;
				mAddressPreFix = ADDRESS_PRE_FIX_HTTP;
				mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD_HTTP;

				String address = mQuickSetupAddress.getText().toString();
				// Rewrites only an HTTPS address, changing the scheme and every "8443" to "8080".
				// For example, ADDRESS_DEFAULT becomes exactly ADDRESS_DEFAULT_HTTP.
				if (address.contains("https:")) {
					address = address.replace("https:", "http:");
					address = address.replace("8443", "8080");
					mQuickSetupAddress.setText(address);
				}

				AndroidUtil.showToast(getActivity(), "http 로 변경");
			}
			else {
				mAddressDefault = ADDRESS_DEFAULT;
				mAddressPreFix = ADDRESS_PRE_FIX;
				mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD;

				String address = mQuickSetupAddress.getText().toString();
				// "https:" does not contain "http:", so this test is true only for an address that
				// is already HTTP.
				if (address.contains("http:")) {
					address = address.replace("http:", "https:");
					address = address.replace("8080", "8443");
					mQuickSetupAddress.setText(address);
				}

				AndroidUtil.showToast(getActivity(), "https 로 변경");
			}
			// Flipped after both branches, so each press alternates; setQuickSetupAddress reads
			// the new value to pick the middle part.
			isHttps = !isHttps;
		}
		else if(view == mBtnQuickSetupApply)
		{
			// The base and the typed end-fix are joined with no separator; an empty end-fix
			// applies the base alone.
			String quickSetupAddress = getQuickSetupAddress();
			storeAddressAndReload(true, quickSetupAddress);
		}
		else if(view == mBtnCustomSetupApply)
		{
			// The custom address is applied exactly as typed.
			storeAddressAndReload(true, mCustomSetupAddress.getText().toString());
		}
		else if(view == mBtnDefaultSetupApply) // 디폴트셋업은 change web mode를 false로 설정 
		{
			storeAddressAndReload(false, "");
			// storeAddress has just written "()" to the label; this replaces it with the address
			// STBGlobal reports now that the mode is off.
			mCurrentAddress.setText("(" +STBGlobal.getInstance().getWebClientHomeAddress(false) + ")");
		}
		else if(view == mBtnServerDev)
		{
			changeServerList("server-list-dev.conf");
		}
		else if(view == mBtnServerStg)
		{
			changeServerList("server-list-stg.conf");
		}
		else if(view == mBtnServerProd)
		{
			changeServerList("server-list-prd.conf");
		}
		else if (view == mBtnNuguServerDev) {
			// Turns the change-web mode off and reloads before the server change;
			// changeNuguServerList then closes the popup.
			storeAddressAndReload(false, "");
			changeNuguServerList(ServerName.DEV);
		}
		else if (view == mBtnNuguServerStg) {
			storeAddressAndReload(false, "");
			changeNuguServerList(ServerName.STG);
		}
		else if (view == mBtnNuguServerProd) {
			storeAddressAndReload(false, "");
			changeNuguServerList(ServerName.PRD);
		}
		else if(view == mBtnXpgPocCode)
		{
			String pocCode = mPocCode.getText().toString();
			// Empty input is refused with a toast. Clearing the code is done by the reset button,
			// which stores an empty code.
			if(TextUtils.isEmpty(pocCode))
			{
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_invalid_parameter);
			}
			else
			{
				STBAPIManager.getInstance().setHiddenXpgPocCode(pocCode);
				// The label shows what SSMXPGUtil returns after the store, not the raw input.
				pocCode = SSMXPGUtil.getPocCode();
				mCurrentPocCode.setText("(" + pocCode + ")");
			}
		}
		else if(view == mBtnXpgPocCodeReset)
		{
			// Stores an empty hidden code; the label then shows whatever getPocCode returns
			// without it.
			STBAPIManager.getInstance().setHiddenXpgPocCode("");
			String pocCode = SSMXPGUtil.getPocCode(); 
			mCurrentPocCode.setText("(" + pocCode + ")");
		}
		else if(view == mBtnInspectY)
		{
			STBAPIManager.getInstance().setInspectYn(true);
			mInspectYn.setText("(Y)");
		}
		else if(view == mBtnInspectN)
		{
			STBAPIManager.getInstance().setInspectYn(false);
			mInspectYn.setText("(N)");
		}
		else if (view == mBtnEditServerList) {
			editServerList();
		}
		else if (view == mBtnReset) {
			// Resets the address mode, PoC code and inspect flag only; the server lists, nugu
			// server, QSM host and ad setting stay as they are. The reload is sent after the
			// toast.
			storeAddress(false, "");
			STBAPIManager.getInstance().setHiddenXpgPocCode("");
			STBAPIManager.getInstance().setInspectYn(false);
			AndroidUtil.showToast(getActivity(), R.string.popup_hidden_reset_complete);
			sendRequestReload();
		}
		else if(view == mBtnQsmStg) {
			setQsmServer(true);
		}
		else if(view == mBtnQsmPrd) {
			setQsmServer(false);
		}
		else if(view == mBtnApplyServerList) {
			applyServerList();
		}
		else if (view == mBtnDisableAdvertisement) {
			// Toggles from the stored value, not from the label. The toast and label change only
			// when the setter reports success; otherwise a failure toast shows and nothing else
			// changes.
			boolean bDisable = !STBAPIManager.getInstance().getDisableAdvertisement();
			if (STBAPIManager.getInstance().setDisableAdvertisement(bDisable)) {
				AndroidUtil.showToast(getActivity(),
						"VOD 광고 재생하지 않기 " + (bDisable ? "On" : "Off") + " 되었습니다.");
				mDisableAdvertisement.setText(getString(R.string.popup_hidden_menu_enable_advertisement, (bDisable ? "On" : "Off")));
			} else {
				AndroidUtil.showToast(getActivity(), "설정에 실패했습니다.");
			}
		}
    };
	
	
	/**
	 * getQuickSetupAddress()
	 */
	private String getQuickSetupAddress()
	{
		// Example: after the prd button with HTTPS and typed text t, the result is
		// ADDRESS_PRE_FIX_PRD + ADDRESS_MIDDLE_FIX + t.
		return mQuickSetupAddress.getText().toString() + mQuickSetupAddressEndFix.getText().toString();
	}
	
	
	/**
	 * setQuickSetupAddress()
	 */
	private void setQuickSetupAddress(@ServerName String serverName)
	{
		LogUtil.info(TAG, "setQuickSetupAddress serverName : " + serverName);
		// prd has no name part: PRD yields mAddressPreFixPrd + middle part, while dev and stg
		// yield mAddressPreFix + name + middle part. For example, stg over HTTP gives
		// ADDRESS_PRE_FIX_HTTP + "stg" + ADDRESS_MIDDLE_FIX_HTTP; the middle part comes from
		// isHttps directly and the prefix from the swapped fields.
		String address = ServerName.PRD.equals(serverName) ? mAddressPreFixPrd + (isHttps ? ADDRESS_MIDDLE_FIX : ADDRESS_MIDDLE_FIX_HTTP) :
				mAddressPreFix + serverName + (isHttps ? ADDRESS_MIDDLE_FIX : ADDRESS_MIDDLE_FIX_HTTP);
		LogUtil.info(TAG, "setQuickSetupAddress address : " + address);
		mQuickSetupAddress.setText(address);
	}
	
	/**
	 * changeServerList()
	 */
	private void changeServerList(String fileName)
	{
		LogUtil.info(TAG, "changeServerList fileName : " + fileName);
		// On success, shows the toast with duration argument 10000 and closes the popup through
		// onFinish. On failure, shows it with 3000 and stays open.
		boolean isSuccess = ServerUrl.getInstance().changeServerList(fileName);
		if(isSuccess)
		{
			AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_hidden_change_server_list_success), 10000);
			onFinish();
		}
		else
		{
			AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_hidden_change_server_list_fail), 3000);
		}
	}

	/**
	 * changeNuguServerList()
	 */
	private void changeNuguServerList(@ServerName String serverName) {
		LogUtil.info(TAG, "changeNuguServerList serverName : " + serverName);

		// Broadcasts only for the three known names. Any other value skips the broadcast but still
		// shows the success toast and closes the popup.
		if (ServerName.DEV.equals(serverName)
				|| ServerName.STG.equals(serverName)
				|| ServerName.PRD.equals(serverName)) {
			// The target package is a fixed string, and the server name is passed unchanged.
			DeepLinkUtil.sendBroadcastChangeServer("com.skt.aidev.nugustb", serverName);
		}

		AndroidUtil.showToast(getActivity(), getResources().getString(R.string.popup_hidden_change_server_list_success), 10000);
		onFinish();
	}

	/**
	 * editServerList()
	 */
	private void editServerList() {
		LogUtil.info(TAG, "editServerList");
		// Scrolls to the bottom first, then reveals the editor filled with the current contents of
		// server-list.conf so it can be edited in place.
		mScrollView.fullScroll(View.FOCUS_DOWN);

		mEditServerList.setVisibility(View.VISIBLE);
		mEditServerList.setText(ServerUrl.getInstance().getServerListInfo("server-list.conf")); 
	}

	/**
	 * applyServerList()
	 */
	private void applyServerList() {
		LogUtil.info(TAG, "applyServerList");
		String address = mEditServerList.getText().toString();
		// Empty text is refused and the editor stays open. Otherwise the editor is cleared and
		// hidden before the write result is checked, so after a failure the text must be entered
		// again.
		if (TextUtils.isEmpty(address)) {
			AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_server_list_fail);
		} else {
			boolean result = ServerUrl.getInstance().setServerListInfo("server-list.conf", address);
			mEditServerList.setText("");
			mEditServerList.setVisibility(View.GONE);
			if (result) {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_server_list_success);
			} else {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_server_list_fail);
			}
		}
	}

	/**
	 * setQsmServer()
	 */
	private void setQsmServer(boolean isStg) {
		LogUtil.info(TAG, "setQsmServer " + isStg);
		// Reads server-list.conf and replaces every occurrence of one host label with the other.
		// replaceAll takes a regex, but these patterns are plain letters and a hyphen, and text
		// without a match is written back unchanged.
		String address = ServerUrl.getInstance().getServerListInfo("server-list.conf");
		if (isStg) {
			String s = address.replaceAll("qsmlog-live", "qsmlog-dev");
			boolean result = ServerUrl.getInstance().setServerListInfo("server-list.conf", s);
			if (result) {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_qsm_stg);
			} else {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_qsm_fail);
			}
		}
		else {
			// Reverse of the stg branch: every "qsmlog-dev" becomes "qsmlog-live", and the file is
			// written back.
			String s = address.replaceAll("qsmlog-dev", "qsmlog-live");
			boolean result = ServerUrl.getInstance().setServerListInfo("server-list.conf", s);
			if (result) {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_qsm_prd);
			} else {
				AndroidUtil.showToast(getActivity(), R.string.popup_hidden_change_qsm_fail);
			}
		}
	}
}
