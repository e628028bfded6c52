/*
 * Builds a hidden settings popup that shows and edits connection values for three service groups:
 * an address with a port for each, plus an app id and a width and height for two of them, along
 * with log on and log off buttons. The fragment is the view half of a presenter pair:
 * onActivityCreated binds the views, attaches listeners and asks the presenter to load data, and
 * the presenter pushes values back through the show and clear methods. Checkbox toggles go to the
 * presenter, and save buttons read the text fields, join the four octets into a dotted address and
 * pass plain strings on. Within each app-id group, turning the address on turns the app id off,
 * and turning the app id on turns the address off.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.main.MainActivity;

/**
 * Each show method that takes a boolean also sets its checkbox, so each box reflects the last
 * state pushed to the view.
 */
public class PopupHiddenMenuCSPSetting extends PopupFragment implements PopupHiddenMenuCSPSettingConstract.View {

	/**
	 * Tag passed to every LogUtil.debug call in this class.
	 */
	private final String LOGD = PopupHiddenMenuCSPSetting.class.getSimpleName();

	/**
	 * Created in onActivityCreated and null before then, so no listener or load call may run
	 * earlier.
	 */
	private PopupHiddenMenuCSPSettingConstract.Presenter mPresenter;

	/**
	 * Same object as mContext, cast to MainActivity; it is only used as the source of the display
	 * size when width and height fields are prefilled.
	 */
	private MainActivity mMainActivity;
	private Context mContext;

	private TextView mCSPVersionText;

	private EditText mCSRIpEdit1;
	private EditText mCSRIpEdit2;
	private EditText mCSRIpEdit3;
	private EditText mCSRIpEdit4;
	private EditText mCSRIpEditPort;

	/**
	 * Index 0 to 3 hold the four octet fields in order and index 4 holds the port, so the show
	 * methods can enable or disable the whole address group in one loop.
	 */
	private EditText[] mCSRIpEditTexts;

	private EditText mICSAppIdEdit;

	private EditText mICSIpEdit1;
	private EditText mICSIpEdit2;
	private EditText mICSIpEdit3;
	private EditText mICSIpEdit4;
	private EditText mICSIpEditPort;
	private EditText mICSWidth;
	private EditText mICSHeight;

	/**
	 * Same layout as mCSRIpEditTexts: four octets, then the port.
	 */
	private EditText[] mICSIpEditTexts;

	private EditText mVCSAppIdEdit;

	private EditText mVCSIpEdit1;
	private EditText mVCSIpEdit2;
	private EditText mVCSIpEdit3;
	private EditText mVCSIpEdit4;
	private EditText mVCSIpEditPort;
	private EditText mVCSWidth;
	private EditText mVCSHeight;

	/**
	 * Same layout as mCSRIpEditTexts: four octets, then the port.
	 */
	private EditText[] mVCSIpEditTexts;

	/**
	 * Each checkbox decides whether its group's fields are editable and whether its save button is
	 * visible.
	 */
	private CheckBox mCSRIpUse;

	private CheckBox mICSIpUse;
	private CheckBox mICSAppIdUse;
	private CheckBox mICSWidthHeightUse;

	private CheckBox mVCSIpUse;
	private CheckBox mVCSAppIdUse;
	private CheckBox mVCSWidthHeightUse;

	/**
	 * Save buttons are visible only while the matching checkbox is on; they are hidden with GONE
	 * when it is off.
	 */
	private Button mCSRIpSave;

	private Button mICSIpSave;
	private Button mICSAppIdSave;
	private Button mICSWidthHeightSave;

	private Button mVCSIpSave;
	private Button mVCSAppIdSave;
	private Button mVCSWidthHeightSave;

	private Button mLogOn;
	private Button mLogOff;

	/**
	 * Fetched lazily on the first ENTER or centre press in a field and kept from then on; it stays
	 * null until that happens.
	 */
	private InputMethodManager mInputMethodManager = null;

	@Override
	public void onReceiveBundle(BaseBundle bundle) {

	}

	@Override
	protected int getViewResourceID() {
		return R.layout.f_popup_hidden_menu_csp_setting;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter must exist before loadData and before any listener can fire.
		mPresenter = new PopupHiddenMenuCSPSettingPresenter(this);
		mContext = getActivity();
		mMainActivity = (MainActivity) getActivity();

		// initLayout must run first because the listener setup dereferences the fields it assigns.
		initLayout();
		// Checkbox listeners are attached before loadData, so any checkbox state change made while
		// loading also reaches the presenter through mCheckedChangeListener.
		initCheckboxListener();
		mPresenter.loadData();

		initButtonClickListener();
	}

	@Override
	protected String getLogTag() {
		return null;
	}

	private View.OnClickListener mEditTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};


	private View.OnLongClickListener mEditTextLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	};


	/**
	 * Every editable field gets the same three listeners; only the key listener changes behaviour,
	 * handling ENTER, centre and BACK.
	 */
	private void setEditTextClick(EditText editText) {
		editText.setOnClickListener(mEditTextClickListener);
		editText.setOnLongClickListener(mEditTextLongClickListener);
		editText.setOnKeyListener(mOnKeyListener);
	}

	private void initLayout() {
		mCSPVersionText = (TextView) findViewById(R.id.f_popup_hidden_menu_csp_setting_version_value);
		mLogOn = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_log_on);
		mLogOff = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_log_off);

		mCSRIpEdit1 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_edit_text_1);
		mCSRIpEdit2 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_edit_text_2);
		mCSRIpEdit3 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_edit_text_3);
		mCSRIpEdit4 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_edit_text_4);
		mCSRIpEditPort = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_port_edit_text);

		// Fixed size of five matches the four octets plus the port.
		mCSRIpEditTexts = new EditText[5];
		mCSRIpEditTexts[0] = mCSRIpEdit1;
		mCSRIpEditTexts[1] = mCSRIpEdit2;
		mCSRIpEditTexts[2] = mCSRIpEdit3;
		mCSRIpEditTexts[3] = mCSRIpEdit4;
		mCSRIpEditTexts[4] = mCSRIpEditPort;

		for (EditText editText : mCSRIpEditTexts) {
			setEditTextClick(editText);
		}

		mICSAppIdEdit = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_app_id_edit);
		setEditTextClick(mICSAppIdEdit);

		mICSIpEdit1 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_ip_edit_text_1);
		mICSIpEdit2 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_ip_edit_text_2);
		mICSIpEdit3 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_ip_edit_text_3);
		mICSIpEdit4 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_ip_edit_text_4);
		mICSIpEditPort = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_port_edit_text);
		mICSIpEditTexts = new EditText[5];
		mICSIpEditTexts[0] = mICSIpEdit1;
		mICSIpEditTexts[1] = mICSIpEdit2;
		mICSIpEditTexts[2] = mICSIpEdit3;
		mICSIpEditTexts[3] = mICSIpEdit4;
		mICSIpEditTexts[4] = mICSIpEditPort;

		for (EditText editText : mICSIpEditTexts) {
			setEditTextClick(editText);
		}

		mICSWidth = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_width_edit);
		mICSHeight = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_height_edit);
		setEditTextClick(mICSWidth);
		setEditTextClick(mICSHeight);

		mVCSAppIdEdit = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_app_id_edit);
		setEditTextClick(mVCSAppIdEdit);

		mVCSIpEdit1 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_ip_edit_text_1);
		mVCSIpEdit2 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_ip_edit_text_2);
		mVCSIpEdit3 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_ip_edit_text_3);
		mVCSIpEdit4 = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_ip_edit_text_4);
		mVCSIpEditPort = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_port_edit_text);
		mVCSIpEditTexts = new EditText[5];
		mVCSIpEditTexts[0] = mVCSIpEdit1;
		mVCSIpEditTexts[1] = mVCSIpEdit2;
		mVCSIpEditTexts[2] = mVCSIpEdit3;
		mVCSIpEditTexts[3] = mVCSIpEdit4;
		mVCSIpEditTexts[4] = mVCSIpEditPort;

		for (EditText editText : mVCSIpEditTexts) {
			setEditTextClick(editText);
		}

		mVCSWidth = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_width_edit);
		mVCSHeight = (EditText) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_height_edit);
		setEditTextClick(mVCSWidth);
		setEditTextClick(mVCSHeight);


		// Seven toggles: one for the CSR address, and address, app id and width/height toggles for
		// each of ICS and VCS.
		mCSRIpUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_btn_dev_check);
		mICSIpUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_btn_dev_check);
		mICSAppIdUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_app_id_btn_dev_check);
		mICSWidthHeightUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_width_btn_dev_check);

		mVCSIpUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_btn_dev_check);
		mVCSAppIdUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_app_id_btn_dev_check);
		mVCSWidthHeightUse = (CheckBox) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_width_btn_dev_check);

		mCSRIpSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_csr_ip_save);
		mICSIpSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_ip_save);
		mICSAppIdSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_app_id_save);
		mICSWidthHeightSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_ics_width_height_save);

		mVCSIpSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_ip_save);
		mVCSAppIdSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_app_id_save);
		mVCSWidthHeightSave = (Button) findViewById(R.id.f_popup_hidden_menu_csp_setting_vcs_width_height_save);

	}

	private void initCheckboxListener() {
		mCSRIpUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mICSIpUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mICSAppIdUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mICSWidthHeightUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mVCSIpUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mVCSAppIdUse.setOnCheckedChangeListener(mCheckedChangeListener);
		mVCSWidthHeightUse.setOnCheckedChangeListener(mCheckedChangeListener);
	}

	private void initButtonClickListener() {
		mLogOn.setOnClickListener(mButtonClickListener);
		mLogOff.setOnClickListener(mButtonClickListener);
		mCSRIpSave.setOnClickListener(mButtonClickListener);
		mICSIpSave.setOnClickListener(mButtonClickListener);
		mICSAppIdSave.setOnClickListener(mButtonClickListener);
		mICSWidthHeightSave.setOnClickListener(mButtonClickListener);
		mVCSIpSave.setOnClickListener(mButtonClickListener);
		mVCSAppIdSave.setOnClickListener(mButtonClickListener);
		mVCSWidthHeightSave.setOnClickListener(mButtonClickListener);
	}

	@Override
	public void showCSPVersion(String cspVersion) {
		LogUtil.debug(LOGD, "showCSPVersion() call | cspVersion : " + cspVersion);
		mCSPVersionText.setText(cspVersion);
	}

	@Override
	public void clearCSRIp() {
		LogUtil.debug(LOGD, "clearCSRIp() call");
		mCSRIpEdit1.setText("");
		mCSRIpEdit2.setText("");
		mCSRIpEdit3.setText("");
		mCSRIpEdit4.setText("");
		mCSRIpEditPort.setText("");
	}

	@Override
	public void clearICSIp() {
		LogUtil.debug(LOGD, "clearICSIp() call");
		mICSIpEdit1.setText("");
		mICSIpEdit2.setText("");
		mICSIpEdit3.setText("");
		mICSIpEdit4.setText("");
		mICSIpEditPort.setText("");
	}

	@Override
	public void clearVCSIp() {
		LogUtil.debug(LOGD, "clearVCSIp() call");
		mVCSIpEdit1.setText("");
		mVCSIpEdit2.setText("");
		mVCSIpEdit3.setText("");
		mVCSIpEdit4.setText("");
		mVCSIpEditPort.setText("");
	}

	@Override
	public void showCSRIp(String csrIp1, String csrIp2, String csrIp3, String csrIp4, String csrIpPort) {
		LogUtil.debug(LOGD, "showCSRIp() call"
				+ " | csrIp1 : " + csrIp1
				+ " | csrIp2 : " + csrIp2
				+ " | csrIp3 : " + csrIp3
				+ " | csrIp4 : " + csrIp4
				+ " | csrIpPort : " + csrIpPort
		);

		mCSRIpEdit1.setText(csrIp1);
		mCSRIpEdit2.setText(csrIp2);
		mCSRIpEdit3.setText(csrIp3);
		mCSRIpEdit4.setText(csrIp4);
		mCSRIpEditPort.setText(csrIpPort);
	}

	@Override
	public void showICSIp(String icsIp1, String icsIp2, String icsIp3, String icsIp4, String icsIpPort) {
		LogUtil.debug(LOGD, "showICSIp() call"
				+ " | icsIp1 : " + icsIp1
				+ " | icsIp2 : " + icsIp2
				+ " | icsIp3 : " + icsIp3
				+ " | icsIp4 : " + icsIp4
				+ " | icsIpPort : " + icsIpPort
		);
		mICSIpEdit1.setText(icsIp1);
		mICSIpEdit2.setText(icsIp2);
		mICSIpEdit3.setText(icsIp3);
		mICSIpEdit4.setText(icsIp4);
		mICSIpEditPort.setText(icsIpPort);
	}

	@Override
	public void showVCSIp(String vcsIp1, String vcsIp2, String vcsIp3, String vcsIp4, String vcsIpPort) {
		LogUtil.debug(LOGD, "showVCSIp() call"
				+ " | vcsIp1 : " + vcsIp1
				+ " | vcsIp2 : " + vcsIp2
				+ " | vcsIp3 : " + vcsIp3
				+ " | vcsIp4 : " + vcsIp4
				+ " | vcsIpPort : " + vcsIpPort
		);
		mVCSIpEdit1.setText(vcsIp1);
		mVCSIpEdit2.setText(vcsIp2);
		mVCSIpEdit3.setText(vcsIp3);
		mVCSIpEdit4.setText(vcsIp4);
		mVCSIpEditPort.setText(vcsIpPort);
	}

	@Override
	public void showICSAppId(String icsAppId) {
		LogUtil.debug(LOGD, "showICSAppId() call | icsAppId : " + icsAppId);
		mICSAppIdEdit.setText(icsAppId);
	}

	@Override
	public void showVCSAppId(String vcsAppId) {
		LogUtil.debug(LOGD, "showVCSAppId() call | vcsAppId : " + vcsAppId);
		mVCSAppIdEdit.setText(vcsAppId);
	}

	@Override
	public void showICSWidth(String icsWidth) {
		LogUtil.debug(LOGD, "showICSWidth() call | icsWidth : " + icsWidth);
		mICSWidth.setText(icsWidth);
	}

	@Override
	public void showICSHeight(String icsHeight) {
		LogUtil.debug(LOGD, "showICSHeight() call | icsHeight : " + icsHeight);
		mICSHeight.setText(icsHeight);
	}

	@Override
	public void showVCSWidth(String vcsWidth) {
		LogUtil.debug(LOGD, "showVCSWidth() call | vcsWidth : " + vcsWidth);
		mVCSWidth.setText(vcsWidth);
	}

	@Override
	public void showVCSHeight(String vcsHeight) {
		LogUtil.debug(LOGD, "showVCSHeight() call | vcsHeight : " + vcsHeight);
		mVCSHeight.setText(vcsHeight);
	}

	@Override
	public void showCSRIpUse(boolean isCSRIpUse) {
		LogUtil.debug(LOGD, "showCSRIpUse() call | isCSRIpUse : " + isCSRIpUse);

		// Enabling turns each field back to focusable in touch mode as well, so it can take focus
		// from touch input, not only from D-pad navigation.
		if (isCSRIpUse) {
			mCSRIpSave.setVisibility(View.VISIBLE);

			if (mCSRIpEditTexts != null && mCSRIpEditTexts.length > 0) {
				for (EditText editText : mCSRIpEditTexts) {
					editText.setEnabled(true);
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
				}
			}

			// With the fields editable, D-pad right from the checkbox moves into the first octet;
			// when disabled it jumps straight to the ICS app-id checkbox and skips the dead
			// fields.
			mCSRIpUse.setNextFocusRightId(mCSRIpEdit1.getId());
		} else {
			mCSRIpSave.setVisibility(View.GONE);

			if (mCSRIpEditTexts != null && mCSRIpEditTexts.length > 0) {
				for (EditText editText : mCSRIpEditTexts) {
					editText.setEnabled(false);
					editText.setFocusable(false);
				}
			}

			mCSRIpUse.setNextFocusRightId(mICSAppIdUse.getId());
			clearCSRIp();
		}

		// Runs last; setChecked fires mCheckedChangeListener only when the state actually changes,
		// so pushing the state the box already has does not call the presenter again.
		mCSRIpUse.setChecked(isCSRIpUse);
	}

	@Override
	public void showICSIpUse(boolean isICSIpUse) {
		LogUtil.debug(LOGD, "showICSIpUse() call"
				+ " | isICSIpUse : " + isICSIpUse);
		if (isICSIpUse) {
			mICSIpSave.setVisibility(View.VISIBLE);

			if (mICSIpEditTexts != null && mICSIpEditTexts.length > 0) {
				for (EditText editText : mICSIpEditTexts) {
					editText.setEnabled(true);
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
				}
			}

			mICSIpUse.setNextFocusRightId(mICSIpEdit1.getId());
			// Address and app id are exclusive. For example, showICSIpUse(true) calls
			// showICSAppIdUse(false), which hides the app-id save button, empties the app id and
			// unchecks its box. That false path never calls back, so the recursion stops after one
			// level.
			showICSAppIdUse(false);
		} else {
			mICSIpSave.setVisibility(View.GONE);

			if (mICSIpEditTexts != null && mICSIpEditTexts.length > 0) {
				for (EditText editText : mICSIpEditTexts) {
					editText.setEnabled(false);
					editText.setFocusable(false);
				}
			}

			// When disabled, D-pad right skips the empty address fields and goes to the ICS
			// width/height checkbox.
			mICSIpUse.setNextFocusRightId(mICSWidthHeightUse.getId());
			clearICSIp();
		}
		mICSIpUse.setChecked(isICSIpUse);
	}

	@Override
	public void showICSAppIdUse(boolean isICSAppIdUse) {
		LogUtil.debug(LOGD, "showICSAppIdUse() call | isICSAppIdUse : " + isICSAppIdUse);

		if (isICSAppIdUse) {
			mICSAppIdSave.setVisibility(View.VISIBLE);
			mICSAppIdEdit.setEnabled(true);
			mICSAppIdEdit.setFocusable(true);
			mICSAppIdEdit.setFocusableInTouchMode(true);
			// Reverse half of the exclusion: showICSIpUse(false) disables and clears the address
			// fields without calling back here.
			showICSIpUse(false);
		} else {
			mICSAppIdSave.setVisibility(View.GONE);
			mICSAppIdEdit.setEnabled(false);
			mICSAppIdEdit.setFocusable(false);
			// The app id text is discarded when the toggle goes off, so turning it on again starts
			// with an empty field unless showICSAppId is called.
			mICSAppIdEdit.setText("");
		}

		mICSAppIdUse.setChecked(isICSAppIdUse);
	}

	@Override
	public void showICSWidthHeightUse(boolean isICSWidthHeightUse) {
		LogUtil.debug(LOGD, "showICSWidthHeightUse() call | isICSWidthHeightUse : " + isICSWidthHeightUse);
		if (isICSWidthHeightUse) {
			mICSWidthHeightSave.setVisibility(View.VISIBLE);
			mICSWidth.setEnabled(true);
			mICSWidth.setFocusable(true);
			mICSWidth.setFocusableInTouchMode(true);

			mICSHeight.setEnabled(true);
			mICSHeight.setFocusable(true);
			mICSHeight.setFocusableInTouchMode(true);

			// Each enable overwrites both fields with the current display size. For example, a
			// 1920 by 1080 display gives "1920" and "1080". A value from showICSWidth or
			// showICSHeight therefore survives only if it is pushed after this call.
			DisplaySize defaultDisplaySize = DisplayUtil.getDisplaySize(mMainActivity);
			int defaultWidth = defaultDisplaySize.getWidth();
			int defaultHeight = defaultDisplaySize.getHeight();
			mICSWidth.setText(String.valueOf(defaultWidth));
			mICSHeight.setText(String.valueOf(defaultHeight));
		} else {
			mICSWidthHeightSave.setVisibility(View.GONE);
			mICSWidth.setEnabled(false);
			mICSWidth.setFocusable(false);

			mICSHeight.setEnabled(false);
			mICSHeight.setFocusable(false);

			// Turning the toggle off drops any typed size along with the prefilled one.
			mICSWidth.setText("");
			mICSHeight.setText("");
		}

		mICSWidthHeightUse.setChecked(isICSWidthHeightUse);
	}

	@Override
	public void showVCSIpUse(boolean isVCSIpUse) {
		LogUtil.debug(LOGD, "showVCSIpUse() call"
				+ " | isVCSIpUse : " + isVCSIpUse);
		if (isVCSIpUse) {
			mVCSIpSave.setVisibility(View.VISIBLE);

			if (mVCSIpEditTexts != null && mVCSIpEditTexts.length > 0) {
				for (EditText editText : mVCSIpEditTexts) {
					editText.setEnabled(true);
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
				}
			}

			// While enabled, D-pad right from the checkbox enters the first VCS octet; otherwise
			// it goes to the VCS width/height checkbox.
			mVCSIpUse.setNextFocusRightId(mVCSIpEdit1.getId());
			// Same exclusion as the ICS group: enabling the VCS address forces the VCS app id off,
			// and that call does not recurse back.
			showVCSAppIdUse(false);
		} else {
			mVCSIpSave.setVisibility(View.GONE);

			if (mVCSIpEditTexts != null && mVCSIpEditTexts.length > 0) {
				for (EditText editText : mVCSIpEditTexts) {
					editText.setEnabled(false);
					editText.setFocusable(false);
				}
			}

			mVCSIpUse.setNextFocusRightId(mVCSWidthHeightUse.getId());
			clearVCSIp();
		}
		mVCSIpUse.setChecked(isVCSIpUse);
	}

	@Override
	public void showVCSAppIdUse(boolean isVCSAppIdUse) {
		LogUtil.debug(LOGD, "showVCSAppIdUse() call | isVCSAppIdUse : " + isVCSAppIdUse);

		if (isVCSAppIdUse) {
			mVCSAppIdSave.setVisibility(View.VISIBLE);
			mVCSAppIdEdit.setEnabled(true);
			mVCSAppIdEdit.setFocusable(true);
			mVCSAppIdEdit.setFocusableInTouchMode(true);
			// Forces the VCS address off, which also empties its four octets and port through
			// clearVCSIp.
			showVCSIpUse(false);
		} else {
			mVCSAppIdSave.setVisibility(View.GONE);
			mVCSAppIdEdit.setEnabled(false);
			mVCSAppIdEdit.setFocusable(false);
			mVCSAppIdEdit.setText("");
		}

		mVCSAppIdUse.setChecked(isVCSAppIdUse);
	}

	@Override
	public void showVCSWidthHeightUse(boolean isVCSWidthHeightUse) {
		LogUtil.debug(LOGD, "showVCSWidthHeightUse() call | isVCSWidthHeightUse : " + isVCSWidthHeightUse);

		if (isVCSWidthHeightUse) {
			mVCSWidthHeightSave.setVisibility(View.VISIBLE);

			mVCSWidth.setEnabled(true);
			mVCSWidth.setFocusable(true);
			mVCSWidth.setFocusableInTouchMode(true);

			mVCSHeight.setEnabled(true);
			mVCSHeight.setFocusable(true);
			mVCSHeight.setFocusableInTouchMode(true);

			// As in the ICS group, the size fields are refilled with the display width and height
			// on every enable.
			DisplaySize defaultDisplaySize = DisplayUtil.getDisplaySize(mMainActivity);
			int defaultWidth = defaultDisplaySize.getWidth();
			int defaultHeight = defaultDisplaySize.getHeight();
			mVCSWidth.setText(String.valueOf(defaultWidth));
			mVCSHeight.setText(String.valueOf(defaultHeight));
		} else {
			mVCSWidthHeightSave.setVisibility(View.GONE);

			mVCSWidth.setEnabled(false);
			mVCSWidth.setFocusable(false);

			mVCSHeight.setEnabled(false);
			mVCSHeight.setFocusable(false);

			mVCSWidth.setText("");
			mVCSHeight.setText("");
		}
		mVCSWidthHeightUse.setChecked(isVCSWidthHeightUse);
	}

	@Override
	public void showToast(String desc) {
		// A null or empty message is only logged, so no empty toast appears.
		if (TextUtils.isEmpty(desc)) {
			LogUtil.debug(LOGD, "showToast() desc is Empty");
			return;
		}

		AndroidUtil.showToast(mContext, desc);
	}

	@Override
	public void showErrorToast(String desc) {
		// Same empty-message rule as showToast, but shown through the error variant.
		if (TextUtils.isEmpty(desc)) {
			LogUtil.debug(LOGD, "showErrorToast() desc is Empty");
			return;
		}

		AndroidUtil.showErrorToast(mContext, desc);
	}

	/**
	 * Handles only key-down events. ENTER or D-pad centre on an edit field toggles the soft
	 * keyboard, and BACK hides it if the manager was ever fetched.
	 */
	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The instanceof check limits the keyboard toggle to edit fields, while the BACK
			// branch applies to any view this listener is set on.
			if ((v instanceof EditText) && (event.getAction() == KeyEvent.ACTION_DOWN)
					&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
				// the manager is obtained once and cached in a field; the soft keyboard is toggled on
				// every ENTER or centre press
				if (PopupHiddenMenuCSPSetting.this.mInputMethodManager == null) {
					PopupHiddenMenuCSPSetting.this.mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				if (PopupHiddenMenuCSPSetting.this.mInputMethodManager != null) {
					PopupHiddenMenuCSPSetting.this.mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				// If no ENTER or centre press has happened yet, the manager is still null and
				// nothing is hidden.
				if (PopupHiddenMenuCSPSetting.this.mInputMethodManager != null) {
					PopupHiddenMenuCSPSetting.this.mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				// BACK is consumed even when no keyboard was hidden, so this key-down never goes
				// on to other handlers while a field has focus.
				return true;
			}
			// All other keys, such as digits typed into a field, go on to the default handling.
			return false;
		}
	};

	/**
	 * Finds the source checkbox by comparing view ids and forwards the new state to the presenter
	 * twice: once to display it and once to store it. In the VCS width/height branch the store
	 * call comes before the display call.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			int checkboxId = compoundButton.getId();

			if (checkboxId == mCSRIpUse.getId()) {
				mPresenter.showCSRIpUse(isChecked);
				mPresenter.setCSRIpUse(isChecked);
			} else if (checkboxId == mICSIpUse.getId()) {
				mPresenter.showICSIpUse(isChecked);
				mPresenter.setICSIpUse(isChecked);
			} else if (checkboxId == mICSAppIdUse.getId()) {
				mPresenter.showICSAppIdUse(isChecked);
				mPresenter.setICSAppIdUse(isChecked);
			} else if (checkboxId == mICSWidthHeightUse.getId()) {
				mPresenter.showICSWidthHeightUse(isChecked);
				mPresenter.setICSWidthHeightUse(isChecked);
			} else if (checkboxId == mVCSIpUse.getId()) {
				mPresenter.showVCSIpUse(isChecked);
				mPresenter.setVCSIpUse(isChecked);
			} else if (checkboxId == mVCSAppIdUse.getId()) {
				mPresenter.showVCSAppIdUse(isChecked);
				mPresenter.setVCSAppIdUse(isChecked);
			} else if (checkboxId == mVCSWidthHeightUse.getId()) {
				mPresenter.setVCSWidthHeightUse(isChecked);
				mPresenter.showVCSWidthHeightUse(isChecked);
			}
		}
	};

	/**
	 * One listener serves all nine buttons and tells them apart by view id. All locals start
	 * empty, and only the branch for the pressed button fills its values.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String csrIp = "";
			String csrPort = "";
			String icsIp = "";
			String icsPort = "";
			String icsAppId = "";
			String icsWidth = "";
			String icsHeight = "";
			String vcsIp = "";
			String vcsPort = "";
			String vcsAppId = "";
			String vcsWidth = "";
			String vcsHeight = "";

			int buttonId = v.getId();

			if (buttonId == mLogOn.getId()) {
				// The log buttons carry no field data; they only pass true or false to the
				// presenter.
				mPresenter.setLogUse(true);
			} else if (buttonId == mLogOff.getId()) {
				mPresenter.setLogUse(false);
			} else if (buttonId == mCSRIpSave.getId()) {
				// If getIp rejects the octets, it shows a toast and returns an empty string, and
				// the presenter is still called with that empty address and the raw port text.
				csrIp = getIp(mCSRIpEdit1, mCSRIpEdit2, mCSRIpEdit3, mCSRIpEdit4);
				csrPort = mCSRIpEditPort.getText().toString();
				mPresenter.saveCSRIp(csrIp, csrPort);
			} else if (buttonId == mICSIpSave.getId()) {
				icsIp = getIp(mICSIpEdit1, mICSIpEdit2, mICSIpEdit3, mICSIpEdit4);
				icsPort = mICSIpEditPort.getText().toString();
				mPresenter.saveICSIp(icsIp, icsPort);
			} else if (buttonId == mICSAppIdSave.getId()) {
				// The app id and the width and height values are read as raw text and passed on
				// without checks in this class.
				icsAppId = mICSAppIdEdit.getText().toString();
				mPresenter.saveICSAppId(icsAppId);
			} else if (buttonId == mICSWidthHeightSave.getId()) {
				icsWidth = mICSWidth.getText().toString();
				icsHeight = mICSHeight.getText().toString();
				mPresenter.saveICSWidthHeight(icsWidth, icsHeight);
			} else if (buttonId == mVCSIpSave.getId()) {
				vcsIp = getIp(mVCSIpEdit1, mVCSIpEdit2, mVCSIpEdit3, mVCSIpEdit4);
				vcsPort = mVCSIpEditPort.getText().toString();
				mPresenter.saveVCSIp(vcsIp, vcsPort);
			} else if (buttonId == mVCSAppIdSave.getId()) {
				vcsAppId = mVCSAppIdEdit.getText().toString();
				mPresenter.saveVCSAppId(vcsAppId);
			} else if (buttonId == mVCSWidthHeightSave.getId()) {
				vcsWidth = mVCSWidth.getText().toString();
				vcsHeight = mVCSHeight.getText().toString();
				mPresenter.saveVCSWidthHeight(vcsWidth, vcsHeight);
			}
		}
	};

	/**
	 * Validates four octet fields and, if all pass, returns them joined with dots. Otherwise it
	 * shows a toast and returns an empty string.
	 */
	private String getIp(EditText ipAdress1, EditText ipAdress2, EditText ipAdress3, EditText ipAdress4) {
		String result = "";

		// Any empty octet field ends the check with the toast and an empty result.
		if (ipAdress1.length() == 0 || ipAdress2.length() == 0 || ipAdress3.length() == 0 || ipAdress4.length() == 0) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		if (TextUtils.isEmpty(ipAdress1.getText()) || TextUtils.isEmpty(ipAdress2.getText()) || TextUtils.isEmpty(ipAdress3.getText()) || TextUtils.isEmpty(ipAdress4.getText())) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		// Each octet is parsed with a fallback of -1, and only a result above 255 is rejected. For
		// example, "256" stops here, while "255" passes.
		if (AndroidUtil.getIntValue(ipAdress1.getText().toString(), -1) > 255) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		if (AndroidUtil.getIntValue(ipAdress2.getText().toString(), -1) > 255) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		if (AndroidUtil.getIntValue(ipAdress3.getText().toString(), -1) > 255) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		if (AndroidUtil.getIntValue(ipAdress4.getText().toString(), -1) > 255) {
			AndroidUtil.showToast(mContext, "유효하지 않은 IP 입니다.");
			return result;
		}

		result += ipAdress1.getText().toString();
		result += ".";
		result += ipAdress2.getText().toString();
		result += ".";
		result += ipAdress3.getText().toString();
		result += ".";
		result += ipAdress4.getText().toString();

		LogUtil.debug(LOGD, "getIp() call | result : " + result);
		return result;
	}
}
