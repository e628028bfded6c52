/*
 * Shows a "favorite channel not found" popup with a confirm button and a cancel button, built on
 * the shared general popup layout. When the activity is created, initLayout binds the views and
 * hides the sub-description, and then setLayout fills in the texts, attaches the listeners and
 * focuses the left button. The left button resets the DSMCC settings, clears an open POPUP_CS_STOA
 * fragment, closes this popup and requests POPUP_FAV_CHANNEL, then closes a commerce web view
 * whose page has not finished loading. The right button only closes the popup.
 */
package com.evtavik.google.tv.popupFragment.live;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;

public class FavoriteChannelNotFoundPopup extends PopupFragment {

	private static final String LOGD					= "FavoriteChannelNotFoundPopup";
	
	private TextView mTitleTextView						= null;
	protected TextView mDesc1MainTextView				= null;
	
	private DarkModeButton mLeftButton					= null;
	private DarkModeButton mRightButton					= null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: setLayout dereferences the fields that initLayout assigns, so
		// swapping the two calls would fail with null views.
		super.onActivityCreated(savedInstanceState);
		init();
		initLayout();
		setLayout();
	}

	private void initLayout() {
		// Most IDs come from com.evtavik.tv.R, while the sub-description uses the app's R, and all
		// of them are looked up in f_popup_general.
		mTitleTextView = (TextView) findViewById(com.evtavik.tv.R.id.popup_general_title_textview);
		mDesc1MainTextView = (TextView) findViewById(com.evtavik.tv.R.id.popup_general_desc_main_textview);
		mLeftButton = (DarkModeButton) findViewById(com.evtavik.tv.R.id.popup_general_dark_left_button);
		mRightButton = (DarkModeButton) findViewById(com.evtavik.tv.R.id.popup_general_dark_right_button);

		TextView subDescTextView = (TextView) findViewById(R.id.popup_general_desc_sub_textview);
		subDescTextView.setVisibility(View.GONE);
	}

	private void setLayout() {
		LogUtil.debug(LOGD, "setLayout()");

		mLeftButton.setOnClickListener(mClickListener);
		mRightButton.setOnClickListener(mClickListener);

		mLeftButton.setOnKeyListener(mOnKeyListener);
		mRightButton.setOnKeyListener(mOnKeyListener);
		
		mTitleTextView.setText(R.string.favorite_channel_not_found_popup_title);
		mDesc1MainTextView.setText(R.string.favorite_channel_not_found_popup_msg1);
		mLeftButton.setText(getResources().getString(R.string.favorite_channel_not_found_popup_ok));
		mRightButton.setText(getResources().getString(R.string.favorite_channel_not_found_popup_cancel));
		
		// The left (confirm) button takes the initial focus, so a plain OK press confirms.
		mLeftButton.requestFocus();
	}

	/**
	 * The listener dispatches on the view ID, and any view other than the two buttons is ignored.
	 */
	private View.OnClickListener mClickListener = v -> {
        switch(v.getId()) {
			case com.evtavik.tv.R.id.popup_general_dark_left_button:

			    // The DSMCC state is reset and marked as first before any fragment changes.
			    STBGlobal.getInstance().initializeDSMCCSetting();
			    STBGlobal.getInstance().setIsDSMCCFirstFlag(true);
                // UIControlManager is looked up through the main activity, so the STOA clear is
                // skipped when no main activity is registered.
                if(STBGlobal.getInstance().getMainActivity() != null) {
                    if( UIControlManager.getInstance(STBGlobal.getInstance().getMainActivity()).isExistFragment(TransitionBundle.eFragmentType.POPUP_CS_STOA)) {
                        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_CS_STOA);
                        sendBundle(bundle);
                    }
                }
				// This popup is finished first, and only then is the favorite-channel popup
				// requested through sendBundle.
				onFinish();
				sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_FAV_CHANNEL));

				if(getBaseController() != null) {
					BaseFragment t_commerce_webview_fragment_ = (FragmentControl.getInstance(getBaseController()).getFragmentForType(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW));
					// The commerce web view is closed only if it is a TWebViewFragment that is
					// still loading, and a fully loaded page stays open.
					if(t_commerce_webview_fragment_ instanceof TWebViewFragment && !((TWebViewFragment)t_commerce_webview_fragment_).isPageLoadFinished()) {
						t_commerce_webview_fragment_.onFinish();
					}
				}
				break;
			case com.evtavik.tv.R.id.popup_general_dark_right_button:
				onFinish();
				break;
		}
	};
	
	/**
	 * A key event is consumed only when its action equals the literal shown, and all other events
	 * fall through to default handling.
	 */
	private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> event.getAction() == 18;

	@Override
	public void onReceiveBundle(BaseBundle bundle) {

	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}
	
	private void init() {
	}
	
	@Override
	protected int getViewResourceID() {
		return R.layout.f_popup_general;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}
}
