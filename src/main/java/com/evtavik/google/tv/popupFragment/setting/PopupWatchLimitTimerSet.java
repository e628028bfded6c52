/*
 * Lets the user pick a daily viewing window for a children's watch limit, as a 12-hour start and
 * end time plus a service range, then sends it to the server and stores it locally.
 * onActivityCreated runs init, which builds the hour and minute lists and reads the tutorial flag.
 * It then runs initLayout, which binds views and listeners and loads the stored setting into the
 * six dropdown buttons through getSetting. Each hour or minute dropdown opens a five-row list that
 * the key listener rotates in a ring over a shared list, with a thumb placed by setScrollView;
 * ENTER copies the row text back to the button. Save validates and sends the ME_045 request, and
 * only a successful response while resumed lets setSettingSave write the 24-hour string, restart
 * the limit timer and finish. AM/PM is held twice, as button labels read by CheckSettingTime and
 * as mStartAMPM and mEndAMPM read by the save path, and each place that changes one also changes
 * the other.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Declared full-UI through isFullUi, with its layout given by getViewResourceID; all of its own
 * setup starts in onActivityCreated.
 */
public class PopupWatchLimitTimerSet extends PopupFragment
{
	private final static String LOGD = "PopupWatchLimitTimerSet";

	private ConstraintLayout mRootLayout;
	private TextView mTitle;

	private DarkModeButton mSaveBtn;
	private DarkModeButton mCancelBtn;

	private DarkModeRadioButton mBtvRadioButton;
	private DarkModeRadioButton mKidsRadioButton;

	private DarkModeDropDown mStartDropBtn;
	private DarkModeDropDown mStartHourDropBtn;
	private DarkModeDropDown mStartMinDropBtn;
	private DarkModeDropDown mEndDropBtn;
	private DarkModeDropDown mEndHourDropBtn;
	private DarkModeDropDown mEndMinDropBtn;

	/**
	 * False means AM and true means PM for the start time; setSettingSave and
	 * requestSetChildSeeLimit read this flag, while CheckSettingTime reads the button label, so
	 * both must change together.
	 */
	private boolean mStartAMPM = false;
	/**
	 * Same AM/PM flag for the end time; requestSetChildSeeLimit also compares it with mStartAMPM
	 * to reject a window whose start and end are identical.
	 */
	private boolean mEndAMPM = false;
	/**
	 * Text the open hour or minute list was filled from; setListinitScroll sets it, and the scroll
	 * methods keep marking the row that shows this text as selected while the list rotates.
	 */
	private String mSelectText;

	private STBAPIManager mSTBAPIManager;

	/**
	 * When true the service range is forced to the kids zone, the BTV/Kids choice is hidden, and
	 * saving finishes with the tutorial result code instead of the save flag.
	 */
	private boolean mIsKidsTutorialJoin = false;		// kids tutorial 에서 들어온 경우

	private ConstraintLayout mStartDropLayout;
	private DarkModeRadioButton mStartDropAMBtn;
	private DarkModeRadioButton mStartDropPMBtn;

	private ConstraintLayout mEndDropLayout;
	private DarkModeRadioButton mEndDropAMBtn;
	private DarkModeRadioButton mEndDropPMBtn;

	private TextView mPopupInfoText;
	private TextView mTimeInfoText;
	private TextView mTimeInfoText2;
	private TextView mTimeInfoText3;

	private static final int STATE_ENABLED = android.R.attr.state_enabled;
	private static final int STATE_FOCUSED = android.R.attr.state_focused;
	private static final int STATE_SELECTED = android.R.attr.state_selected;

	/**
	 * Guards the server callbacks: init and onResume set it, onPause and onDestroyView clear it,
	 * and a response that arrives while it is false is only logged.
	 */
	private boolean mIsResumed = false;

	private ConstraintLayout mStartHourDropLayout;
	private DarkModeRadioButton mStartHourDropItemBtn1;
	private DarkModeRadioButton mStartHourDropItemBtn2;
	private DarkModeRadioButton mStartHourDropItemBtn3;
	private DarkModeRadioButton mStartHourDropItemBtn4;
	private DarkModeRadioButton mStartHourDropItemBtn5;

	/**
	 * Track whose first child is the scroll thumb that setScrollView resizes and moves; it is
	 * shown and hidden together with its row list.
	 */
	private ConstraintLayout mStartHourScrollLayout;

	private ConstraintLayout mEndHourDropLayout;
	private DarkModeRadioButton mEndHourDropItemBtn1;
	private DarkModeRadioButton mEndHourDropItemBtn2;
	private DarkModeRadioButton mEndHourDropItemBtn3;
	private DarkModeRadioButton mEndHourDropItemBtn4;
	private DarkModeRadioButton mEndHourDropItemBtn5;

	private ConstraintLayout mEndHourScrollLayout;

	private ConstraintLayout mStartMinDropLayout;
	private DarkModeRadioButton mStartMinDropItemBtn1;
	private DarkModeRadioButton mStartMinDropItemBtn2;
	private DarkModeRadioButton mStartMinDropItemBtn3;
	private DarkModeRadioButton mStartMinDropItemBtn4;
	private DarkModeRadioButton mStartMinDropItemBtn5;

	private ConstraintLayout mStartMinScrollLayout;

	private ConstraintLayout mEndMinDropLayout;
	private DarkModeRadioButton mEndMinDropItemBtn1;
	private DarkModeRadioButton mEndMinDropItemBtn2;
	private DarkModeRadioButton mEndMinDropItemBtn3;
	private DarkModeRadioButton mEndMinDropItemBtn4;
	private DarkModeRadioButton mEndMinDropItemBtn5;

	private ConstraintLayout mEndMinScrollLayout;

	/**
	 * Shared source lists: twelve hours "01" to "12" and six minutes "00" to "50"; the start and
	 * end dropdowns use the same instances.
	 */
	private ArrayList<String> mListTimeSetTypeHour;
	private ArrayList<String> mListTimeSetTypeMinute;

	/**
	 * Direction tags for setScrollView: init places the thumb at the given item, while up and down
	 * place it one item before or after.
	 */
	private static final String scroll_init = "init";
	private static final String scroll_up = "up";
	private static final String scroll_down = "down";

	/**
	 * Height in pixels of the scroll track; the thumb height is this divided by the list size, in
	 * whole pixels.
	 */
	private int SCROLL_HEIGHT = AndroidUtil.changeDP2Pixel(238);

	/**
	 * Must run before initLayout, since getSetting there uses mSTBAPIManager and the key and click
	 * handlers use the two lists.
	 */
	private void init()
	{
		LogUtil.info(LOGD, "init() called");
		mIsResumed = true;
		mSTBAPIManager = STBAPIManager.getInstance();

		mListTimeSetTypeHour = getTimeHourList();
		mListTimeSetTypeMinute = getTimeMinuteList();

		// The key is read as spelled, with false as the fallback, which keeps the normal layout.
		mIsKidsTutorialJoin = getTransitionBundle().getBoolean("JOIN_KIDS_TUTORAL", false);
	}

	/**
	 * Binds every view, wires listeners, loads the stored setting and then applies the tutorial
	 * layout; the tutorial branch runs last so its texts overwrite the ones set above, such as the
	 * cancel button text.
	 */
	private void initLayout()
	{
		LogUtil.info(LOGD, "initLayout() called");

		mRootLayout = (ConstraintLayout) findViewById(R.id.f_setting_watch_limit_timeset_info_popup_root_layout);
		mTitle = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_info_popup_title);
		mBtvRadioButton = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_btv);
		mKidsRadioButton = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_kids);

		mSaveBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_info_popup_save_btn);
		mCancelBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_info_popup_cancel_btn);

		mStartDropBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_drop_btn);

		mStartDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_layout);
		mStartDropAMBtn = mStartDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_btn1);
		mStartDropPMBtn = mStartDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_btn2);

		mEndDropBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_drop_btn);

		mEndDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_layout);
		mEndDropAMBtn = mEndDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_btn1);
		mEndDropPMBtn = mEndDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_btn2);

		mPopupInfoText = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_info_text);
		mTimeInfoText = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_time_info_text);
		mTimeInfoText2 = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_time_info2_text);
		mTimeInfoText3 = mRootLayout.findViewById(R.id.f_setting_watch_limit_timeset_time_info_text_2);

		// The hour and minute dropdowns and their rows must exist before setKeyListener and
		// setClickLIstener attach listeners to them.
		setinitScrollLayout();
		setInitScrollBackground();

		mSaveBtn.setText(getResources().getString(R.string.f_setting_popup_stb_setting_save));
		mCancelBtn.setText(getResources().getString(R.string.popup_btn_previous_page));

		mSaveBtn.setOnClickListener(BtnClickListener);
		mCancelBtn.setOnClickListener(BtnClickListener);

		// Pointing a direction at the view itself keeps D-pad focus from leaving that button or
		// radio button in that direction.
		mSaveBtn.setNextFocusLeftId(mSaveBtn.getId());
		mCancelBtn.setNextFocusRightId(mCancelBtn.getId());
		mKidsRadioButton.setNextFocusRightId(mKidsRadioButton.getId());
		mBtvRadioButton.setNextFocusLeftId(mBtvRadioButton.getId());

		mStartDropBtn.requestFocus();

		mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

		setKeyListener();
		setClickLIstener();
		// Runs after the listeners are attached; it fills the dropdown texts, the AM/PM selections
		// and the BTV/Kids selection from stored values.
		getSetting();

		// bringToFront moves each AM button to the end of its parent's child list, so it draws
		// above overlapping siblings.
		mStartDropAMBtn.bringToFront();
		mEndDropAMBtn.bringToFront();

		mStartDropAMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartDropPMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndDropAMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndDropPMBtn.setOnFocusChangeListener(RadioFocusChangeListener);

		for(DarkModeRadioButton tempRadioButton : Arrays.asList(mStartDropAMBtn, mStartDropPMBtn, mEndDropAMBtn, mEndDropPMBtn))
		{
			tempRadioButton.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		}

		if(mIsKidsTutorialJoin)
		{
			setKidsJoinLayout();
		}
	}

	/**
	 * Adapts the popup for the kids tutorial: only the kids range applies, so the range choice and
	 * its note are hidden. It must run once, because each margin change is relative to the current
	 * margin.
	 */
	private void setKidsJoinLayout()
	{
		mPopupInfoText.setText(getString(R.string.f_setting_kidz_limit_title_sub));
		mBtvRadioButton.setVisibility(View.GONE);
		mKidsRadioButton.setVisibility(View.GONE);
		mTimeInfoText2.setVisibility(View.GONE);

		mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));
		mTimeInfoText.setText(getString(R.string.f_setting_kidz_watch_time_info));

		// The 56 dp top padding added here is paired with the 56 dp taken off the four views' top
		// margins below.
		mRootLayout.setPadding(0, AndroidUtil.changeDP2Pixel(56), 0, 0);

		setViewTopMargin(mTitle);
		setViewTopMargin(mPopupInfoText);
		setViewTopMargin(mCancelBtn);
		setViewTopMargin(mSaveBtn);
	}

	/**
	 * Subtracts 56 dp from the view's current top margin rather than setting it, so a second call
	 * would move the view up by another 56 dp; the view must sit in a ConstraintLayout or the cast
	 * throws.
	 */
	private void setViewTopMargin(View view)
	{
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
		params.topMargin -= AndroidUtil.changeDP2Pixel(56);
		view.setLayoutParams(params);
	}

	/**
	 * Looks up the four hour and minute dropdown buttons, each row list with its five rows, and
	 * each list's scroll track; the rows are found inside their own list layout.
	 */
	private void setinitScrollLayout()
	{
		mStartHourDropBtn = (DarkModeDropDown) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_drop_btn);
		mEndHourDropBtn = (DarkModeDropDown) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_drop_btn);
		mStartMinDropBtn = (DarkModeDropDown) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_drop_btn);
		mEndMinDropBtn = (DarkModeDropDown) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_drop_btn);

		mStartHourDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_layout);
		mStartHourDropItemBtn1 = mStartHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn1);
		mStartHourDropItemBtn2 = mStartHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn2);
		mStartHourDropItemBtn3 = mStartHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn3);
		mStartHourDropItemBtn4 = mStartHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn4);
		mStartHourDropItemBtn5 = mStartHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn5);

		mStartHourScrollLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_scroll_layout);

		mEndHourDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_layout);
		mEndHourDropItemBtn1 = mEndHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn1);
		mEndHourDropItemBtn2 = mEndHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn2);
		mEndHourDropItemBtn3 = mEndHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn3);
		mEndHourDropItemBtn4 = mEndHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn4);
		mEndHourDropItemBtn5 = mEndHourDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn5);

		mEndHourScrollLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_scroll_layout);

		mStartMinDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_layout);
		mStartMinDropItemBtn1 = mStartMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn1);
		mStartMinDropItemBtn2 = mStartMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn2);
		mStartMinDropItemBtn3 = mStartMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn3);
		mStartMinDropItemBtn4 = mStartMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn4);
		mStartMinDropItemBtn5 = mStartMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn5);

		mStartMinScrollLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_scroll_layout);

		mEndMinDropLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_layout);
		mEndMinDropItemBtn1 = mEndMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn1);
		mEndMinDropItemBtn2 = mEndMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn2);
		mEndMinDropItemBtn3 = mEndMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn3);
		mEndMinDropItemBtn4 = mEndMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn4);
		mEndMinDropItemBtn5 = mEndMinDropLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn5);

		mEndMinScrollLayout = (ConstraintLayout) mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_scroll_layout);
	}

	/**
	 * Gives all twenty rows of the four lists the same small radio-button background that the
	 * AM/PM rows get in initLayout.
	 */
	private void setInitScrollBackground()
	{
		mStartHourDropItemBtn1.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartHourDropItemBtn2.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartHourDropItemBtn3.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartHourDropItemBtn4.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartHourDropItemBtn5.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);

		mEndHourDropItemBtn1.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndHourDropItemBtn2.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndHourDropItemBtn3.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndHourDropItemBtn4.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndHourDropItemBtn5.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);

		mStartMinDropItemBtn1.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartMinDropItemBtn2.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartMinDropItemBtn3.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartMinDropItemBtn4.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mStartMinDropItemBtn5.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);

		mEndMinDropItemBtn1.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndMinDropItemBtn2.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndMinDropItemBtn3.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndMinDropItemBtn4.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
		mEndMinDropItemBtn5.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
	}

	/**
	 * Every row of every list and the four AM/PM buttons share one key listener, which tells them
	 * apart by identity; the rows also share the focus listener that moves the scroll thumb.
	 */
	private void setKeyListener()
	{
		mStartDropAMBtn.setOnKeyListener(DropDownListKeyListener);
		mStartDropPMBtn.setOnKeyListener(DropDownListKeyListener);
		mEndDropAMBtn.setOnKeyListener(DropDownListKeyListener);
		mEndDropPMBtn.setOnKeyListener(DropDownListKeyListener);

		mStartHourDropItemBtn1.setOnKeyListener(DropDownListKeyListener);
		mStartHourDropItemBtn2.setOnKeyListener(DropDownListKeyListener);
		mStartHourDropItemBtn3.setOnKeyListener(DropDownListKeyListener);
		mStartHourDropItemBtn4.setOnKeyListener(DropDownListKeyListener);
		mStartHourDropItemBtn5.setOnKeyListener(DropDownListKeyListener);

		mStartMinDropItemBtn1.setOnKeyListener(DropDownListKeyListener);
		mStartMinDropItemBtn2.setOnKeyListener(DropDownListKeyListener);
		mStartMinDropItemBtn3.setOnKeyListener(DropDownListKeyListener);
		mStartMinDropItemBtn4.setOnKeyListener(DropDownListKeyListener);
		mStartMinDropItemBtn5.setOnKeyListener(DropDownListKeyListener);

		mEndHourDropItemBtn1.setOnKeyListener(DropDownListKeyListener);
		mEndHourDropItemBtn2.setOnKeyListener(DropDownListKeyListener);
		mEndHourDropItemBtn3.setOnKeyListener(DropDownListKeyListener);
		mEndHourDropItemBtn4.setOnKeyListener(DropDownListKeyListener);
		mEndHourDropItemBtn5.setOnKeyListener(DropDownListKeyListener);

		mEndMinDropItemBtn1.setOnKeyListener(DropDownListKeyListener);
		mEndMinDropItemBtn2.setOnKeyListener(DropDownListKeyListener);
		mEndMinDropItemBtn3.setOnKeyListener(DropDownListKeyListener);
		mEndMinDropItemBtn4.setOnKeyListener(DropDownListKeyListener);
		mEndMinDropItemBtn5.setOnKeyListener(DropDownListKeyListener);

		mStartHourDropItemBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartHourDropItemBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartHourDropItemBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartHourDropItemBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartHourDropItemBtn5.setOnFocusChangeListener(RadioFocusChangeListener);

		mStartMinDropItemBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartMinDropItemBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartMinDropItemBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartMinDropItemBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mStartMinDropItemBtn5.setOnFocusChangeListener(RadioFocusChangeListener);

		mEndHourDropItemBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndHourDropItemBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndHourDropItemBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndHourDropItemBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndHourDropItemBtn5.setOnFocusChangeListener(RadioFocusChangeListener);

		mEndMinDropItemBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndMinDropItemBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndMinDropItemBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndMinDropItemBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mEndMinDropItemBtn5.setOnFocusChangeListener(RadioFocusChangeListener);

		mKidsRadioButton.setOnFocusChangeListener(RadioFocusChangeListener);
		mBtvRadioButton.setOnFocusChangeListener(RadioFocusChangeListener);
	}

	/**
	 * AM/PM and BTV/Kids buttons share the radio click listener, and the six dropdown buttons
	 * share the one that opens their list; the twenty rows get no click listener and are handled
	 * by the key listener.
	 */
	private void setClickLIstener()
	{
		mStartDropAMBtn.setOnClickListener(RadioBtnClickListener);
		mStartDropPMBtn.setOnClickListener(RadioBtnClickListener);
		mEndDropAMBtn.setOnClickListener(RadioBtnClickListener);
		mEndDropPMBtn.setOnClickListener(RadioBtnClickListener);
		mBtvRadioButton.setOnClickListener(RadioBtnClickListener);
		mKidsRadioButton.setOnClickListener(RadioBtnClickListener);

		mStartDropBtn.setOnClickListener(DropBtnClickListener);
		mEndDropBtn.setOnClickListener(DropBtnClickListener);
		mStartHourDropBtn.setOnClickListener(DropBtnClickListener);
		mStartMinDropBtn.setOnClickListener(DropBtnClickListener);
		mEndHourDropBtn.setOnClickListener(DropBtnClickListener);
		mEndMinDropBtn.setOnClickListener(DropBtnClickListener);
	}

	/**
	 * Builds "01" to "12", zero-padded to two digits so they equal the %02d text getSetting writes
	 * into the hour buttons; indexOf lookups depend on that match.
	 */
	private ArrayList<String> getTimeHourList()
	{
		int loop;
		ArrayList<String> list = new ArrayList<String>();
		list.clear();

		for(loop = 1; loop <= 12; loop++)
		{
			if(loop < 10)
			{
				list.add("0" + loop);
			}
			else
			{
				list.add(Integer.toString(loop));
			}
		}

		return list;
	}

	/**
	 * Keeps only the multiples of ten from 0 to 59, giving six entries "00", "10" up to "50"; a
	 * stored minute outside these is not found by indexOf.
	 */
	private ArrayList<String> getTimeMinuteList()
	{
		int loop;
		ArrayList<String> list = new ArrayList<String>();
		list.clear();

		for(loop = 0; loop < 60; loop++)
		{
			// Zero is concatenated as "0" + "0" to get the two-digit "00".
			if(loop == 0)
			{
				list.add(loop + "0");
			}
			else if(loop % 10 == 0)
			{
				list.add(Integer.toString(loop));
			}
		}

		return list;
	}

	/**
	 * Reads the stored window as 24-hour "HH,MM,HH,MM", or "0" for none, and shows it as two
	 * 12-hour times with AM/PM; the save button starts enabled.
	 */
	private void getSetting()
	{
		LogUtil.info(LOGD, "getSetting() called");
		String text = mSTBAPIManager.getChildrenSeeLimitSet();
		String kidzWatchingHourList[] = {""};
		String start = "";
		String end = "";

		mSaveBtn.setEnabled(true);
		mSaveBtn.setFocusable(true);
		mSaveBtn.setFocusableInTouchMode(true);

		// No stored window: show the default 09:00 AM to 12:00 PM, keeping labels, flags and AM/PM
		// selections consistent with each other.
		if(text.equals("0"))
		{
			mStartDropBtn.setText("오전");
			mEndDropBtn.setText("오후");
			mStartHourDropBtn.setText("09");
			mStartMinDropBtn.setText("00");
			mEndHourDropBtn.setText("12");
			mEndMinDropBtn.setText("00");
			mEndAMPM = true;
			mStartAMPM = false;

			mStartDropAMBtn.setSelected(true);
			mEndDropPMBtn.setSelected(true);
		}
		else
		{
			kidzWatchingHourList = text.split(",");
			// With fewer than four fields, the dropdown texts keep whatever the layout gave them.
			if(kidzWatchingHourList.length >= 4)
			{
				start = kidzWatchingHourList[0];
				end = kidzWatchingHourList[2];

				String startHour = start;
				String endHour = end;

				if(startHour != null && !startHour.isEmpty())
				{
					// 24-hour to 12-hour: hours 12 and up are PM and lose 12, then 0 becomes 12;
					// e.g. "13" gives PM "01", "00" gives AM "12", and "12" gives PM "12".
					int changeHour = AndroidUtil.getIntValue(startHour);
					if(changeHour >= 12)
					{
						mStartDropBtn.setText("오후");
						mStartAMPM = true;

						mStartDropPMBtn.setSelected(true);
						mStartDropAMBtn.setSelected(false);

						changeHour = changeHour - 12;
					}
					else
					{
						mStartDropBtn.setText("오전");
						mStartAMPM = false;
						mStartDropPMBtn.setSelected(false);
						mStartDropAMBtn.setSelected(true);
					}

					if(changeHour == 0)
					{
						changeHour = 12;
					}

					startHour = String.format("%02d", changeHour);
				}

				// Same conversion for the end hour; e.g. "22" gives PM "10".
				if(endHour != null && !endHour.isEmpty())
				{
					int changeHour = AndroidUtil.getIntValue(endHour);
					if(changeHour >= 12)
					{
						mEndDropBtn.setText("오후");
						mEndAMPM = true;

						mEndDropPMBtn.setSelected(true);
						mEndDropAMBtn.setSelected(false);

						changeHour = changeHour - 12;
					}
					else
					{
						mEndDropBtn.setText("오전");
						mEndAMPM = false;
						mEndDropPMBtn.setSelected(false);
						mEndDropAMBtn.setSelected(true);
					}

					if(changeHour == 0)
					{
						changeHour = 12;
					}
					endHour = String.format("%02d", changeHour);
				}

				// Minutes are shown as stored, without reformatting, so they must already match
				// the minute list entries.
				mEndMinDropBtn.setText(kidzWatchingHourList[3]);
				mEndHourDropBtn.setText(endHour);
				mStartMinDropBtn.setText(kidzWatchingHourList[1]);
				mStartHourDropBtn.setText(startHour);
			}
		}

		// Any value other than "BTV" or "KIDS" leaves both range buttons in their layout state.
		String timesetSetttingString = mSTBAPIManager.getChildrenSeeLimitSetting();
		if(timesetSetttingString.equals("BTV"))
		{
			mKidsRadioButton.setSelected(false);
			mBtvRadioButton.setSelected(true);
		}
		else if(timesetSetttingString.equals("KIDS"))
		{
			mKidsRadioButton.setSelected(true);
			mBtvRadioButton.setSelected(false);
		}

		// Shows or hides the past-midnight note for the loaded window; exceptions are discarded.
		try
		{
			CheckSettingTime(mStartDropBtn.getText().toString(),
			                 mStartHourDropBtn.getText().toString(),
			                 mStartMinDropBtn.getText().toString(),
			                 mEndDropBtn.getText().toString(),
			                 mEndHourDropBtn.getText().toString(),
			                 mEndMinDropBtn.getText().toString());
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Disables the save button, then re-enables it when all four hour and minute texts are
	 * non-empty; called after a row is committed.
	 */
	private void setSaveButtonDim()
	{
		mSaveBtn.setEnabled(false);
		mSaveBtn.setFocusable(false);
		mSaveBtn.setFocusableInTouchMode(false);

		if( !(mStartHourDropBtn.getText().length() > 0 &&
		      mStartMinDropBtn.getText().length() > 0 &&
		      mEndHourDropBtn.getText().length() > 0 &&
		      mEndMinDropBtn.getText().length() > 0))
		{
			// Do nothing.
		}
		else
		{
			mSaveBtn.setEnabled(true);
			mSaveBtn.setFocusable(true);
			mSaveBtn.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Runs only after the server accepted the request: converts the shown 12-hour times back to
	 * 24-hour, stores them with the range, resets and restarts the limit timer, and closes the
	 * popup with a result.
	 */
	private void setSettingSave()
	{
		boolean isBtvTimesetSetting;
		// The tutorial always saves as the kids range; otherwise any state except Kids selected
		// counts as BTV.
		if(mIsKidsTutorialJoin || mKidsRadioButton.isSelected())
		{
			isBtvTimesetSetting = false;
		}
		else
		{
			mBtvRadioButton.isSelected();
			isBtvTimesetSetting = true;
		}

		int morningHour;
		int evenningHour;
		// 12-hour to 24-hour, the inverse of getSetting: PM adds 12 except 12 PM stays 12, and 12
		// AM becomes 0; e.g. PM "03" gives 15 and AM "12" gives 0.
		if(mStartAMPM)
		{
			// 오후
			morningHour = AndroidUtil.getIntValue(mStartHourDropBtn.getText());
			morningHour += 12;
			if(morningHour == 24)
			{
				morningHour = 12;
			}
		}
		else
		{
			morningHour = AndroidUtil.getIntValue(mStartHourDropBtn.getText());
			if(morningHour == 12)
			{
				morningHour = 0;
			}
		}

		if(mEndAMPM)
		{
			evenningHour = AndroidUtil.getIntValue(mEndHourDropBtn.getText());
			evenningHour += 12;
			if(evenningHour == 24)
			{
				evenningHour = 12;
			}
		}
		else
		{
			evenningHour = AndroidUtil.getIntValue(mEndHourDropBtn.getText());
			if(evenningHour == 12)
			{
				evenningHour = 0;
			}
		}

		// Written in the same "HH,MM,HH,MM" form getSetting parses; e.g. 09:00 AM to 12:00 PM is
		// stored as "09,00,12,00".
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("%02d", morningHour));
		sb.append(",");
		sb.append(mStartMinDropBtn.getText());
		sb.append(",");
		sb.append(String.format("%02d", evenningHour));
		sb.append(",");
		sb.append(mEndMinDropBtn.getText());

		// Stores the string together with whether the range is BTV (true) or kids (false).
		STBAPIManager.getInstance().setChildrenSeeLimitSet(sb.toString(), isBtvTimesetSetting);
		// The existing alarm is removed, and the limit timer is then created, stopped and started
		// again in that order, after the new value is stored.
		SettingAlarmManager.removeChildrenSeeLimitAlarm();

		STBGlobal.getInstance().setUserChildLimitRemove(false);
		STBGlobal.getInstance().createSeeLimitTimeSet();
		STBGlobal.getInstance().stopSeeLimitTimeSet();
		STBGlobal.getInstance().startSeeLimitTimeSet();

		mSTBAPIManager.setChildrenseeLimitDate(false);

		// The tutorial path also resets the self-limit, minute and VOD-count settings through the
		// manager, then finishes with an integer result instead of the save flag.
		if(mIsKidsTutorialJoin)
		{
			mSTBAPIManager.setChildrenSeeLimitSelf(false);
			mSTBAPIManager.setChildrenSeeLimitMin("0");
			mSTBAPIManager.setChildrenSeeLimitVodCountSelf(false);


			ResultBundle bundle = new ResultBundle();
			bundle.putInteger("DATA_INTEGER_KIDS_WATCHING_HOUR_FROM_EDIT", 3005);

			onFinish(bundle);
		}
		else
		{
			ResultBundle bundle = new ResultBundle();
			bundle.putBoolean("DATA_BOOLEAN_SAVE", true);
			onFinish(bundle);
		}
	}

	/**
	 * Fills the rows of a just-opened list with consecutive items, wrapping from the end of the
	 * list to its start, so row 0 holds input; e.g. hours opened at "11" show 11, 12, 01, 02, 03.
	 * Focus is posted to the row whose text equals input, or to the list itself if none does.
	 */
	private void setListinitScroll(ViewGroup listLayout, ArrayList<String> list, CharSequence input)
	{
		// An input not in the list, such as an empty button text, starts the rows at the first
		// item.
		int startPostion = list.indexOf(input);
		if(startPostion < 0)
			startPostion = 0;
		int itemCount = list.size();
		int count = listLayout.getChildCount();
		mSelectText = (String) input;
		boolean findit = false;

		// Restores row order before the index-based loop writes through getChildAt(i).
		resetScrollList(listLayout);

		for(int i = 0; i < count; i++)
		{
			if(i < itemCount)
			{
				String item = "";
				// Wrap once past the end: with 12 hours, start 10 and i 2 give index 12 - 12 = 0.
				if(startPostion + i >= itemCount)
				{
					item = list.get((startPostion + i) - itemCount);
				}
				else
				{
					item = list.get(startPostion + i);
				}

				// Only DarkModeRadioButton children are filled; other children are skipped.
				if(listLayout.getChildAt(i) instanceof DarkModeRadioButton)
				{
					DarkModeRadioButton darkModeRadioButton = (DarkModeRadioButton) (ViewGroup) listLayout.getChildAt(i);
					if(item.equals(mSelectText))
					{
						listLayout.getChildAt(i).setSelected(true);
					}
					else
					{
						listLayout.getChildAt(i).setSelected(false);
					}

					darkModeRadioButton.setText(item);

					LogUtil.debug(LOGD, " [Setting] currentItem= " + mSelectText + ", list item= " + item + ", position= "
					                    + startPostion + ", indexOf= " + list.indexOf(item));

					// Focus is posted so it runs after this pass finishes; the posted run also
					// raises the row to the front.
					if(item.equalsIgnoreCase(mSelectText))
					{
						darkModeRadioButton.post(new Runnable()
						{
							public void run()
							{
								darkModeRadioButton.bringToFront();
								darkModeRadioButton.requestFocus();
							}
						});

						findit = true;
					}
				}
			}
		}

		// With no matching row, focus goes to the list layout itself.
		if(!findit)
		{
			listLayout.post(new Runnable()
			{
				public void run()
				{
					listLayout.requestFocus();
				}
			});
		}
	}

	/**
	 * Handles UP on the first row: shifts every row down one item, so row 0 shows the item before
	 * input, which is row 0's current text. Null arguments are only logged.
	 */
	private void setListScrollUp(ViewGroup listLayout, ArrayList<String> list, CharSequence input)
	{

		if(list == null || listLayout == null)
		{
			LogUtil.debug(LOGD, "list or View is null");
		}
		else if(input == null)
		{
			LogUtil.debug(LOGD, "currentItem is null");
		}
		else
		{
			int startPostion = list.indexOf(input);
			LogUtil.debug(LOGD, " setListScrollUp list=" + list + ", currentItem=" + input + ", position=" + startPostion);

			// At the first item, restart from the list size so row 0 shows the last item.
			if(startPostion == 0)
			{
				startPostion = list.size();
			}

			int count = listLayout.getChildCount();
			resetScrollList(listLayout);

			// the wrapped start position carries over to the following rows
			int mstartPostion = startPostion;
			// Row i reads index mstartPostion - 1 + i; on reaching the list size, the start is
			// reset to 1 - i so that row reads index 0. E.g. hours with row 0 at "01": start 12
			// gives rows 12, 01, 02, 03, 04.
			for(int i = 0; i < count; i++)
			{
				if(mstartPostion - 1 + i >= list.size())
				{
					mstartPostion = 1 - i;
				}

				String item = list.get(mstartPostion - 1 + i);

				// Selection follows mSelectText, the value the list was opened with, not the row
				// position.
				if(item.equals(mSelectText))
				{
					(listLayout.getChildAt(i)).setSelected(true);
				}
				else
				{
					(listLayout.getChildAt(i)).setSelected(false);
				}

				DarkModeRadioButton tempRadioButton = (DarkModeRadioButton) (ViewGroup) listLayout.getChildAt(i);
				tempRadioButton.setText(item);

				LogUtil.debug(LOGD, " [Setting] scrollUp currentItem= " + input + ", list item= " + item + ", position= "
				                    + mstartPostion + ", indexOf= " + list.indexOf(item));

			}

			// Raises row 1 of this list after the rewrite; focus stays on row 1 during a scroll,
			// so the focus listener does not run again.
			ScrollViewBringToFront(listLayout);
		}
	}

	/**
	 * Handles DOWN on the last row: shifts every row up one item, so the last row shows the item
	 * after input, which is the last row's current text. Assumes five rows, since row 0 starts
	 * three items before input.
	 */
	private void setListScrollDown(ViewGroup listLayout, ArrayList<String> list, CharSequence input)
	{
		int startPostion = list.indexOf(input);
		int itemCount = list.size();
		int count = listLayout.getChildCount();

		LogUtil.debug(LOGD,
		              "setListScrollDown , itemCount=" + itemCount + ", count=" + count + ", list=" + list + ", currentItem="
		              + input + ", position=" + startPostion);

		// the wrapped start position carries over to the following rows
		int mstartPostion = startPostion;
		for(int i = 0; i < count; i++)
		{
			// Row i reads index input - 3 + i; with five rows the last row lands one past input,
			// e.g. hours with "05" at the bottom show 02 to 06.
			int itemIndex = mstartPostion - 3 + i;
			// Before the start: move the start a full list length forward. E.g. minutes with "10"
			// (index 1) at the bottom: row 0 gives -2, the start becomes 7, and the rows read 40,
			// 50, 00, 10, 20 after the wrap below.
			if(itemIndex < 0)
			{
				mstartPostion = list.size() + 3 + itemIndex;
				itemIndex = mstartPostion - 3 + i;
			}
			// Past the end wraps to the front; e.g. hours with "12" at the bottom show 09, 10, 11,
			// 12, 01.
			if(itemIndex >= list.size())
			{
				itemIndex -= list.size();
			}

			String item = list.get(itemIndex);

			if(item.equals(mSelectText))
			{
				(listLayout.getChildAt(i)).setSelected(true);
			}
			else
			{
				(listLayout.getChildAt(i)).setSelected(false);
			}

			DarkModeRadioButton tempRadioButton = (DarkModeRadioButton) (ViewGroup) listLayout.getChildAt(i);
			tempRadioButton.setText(item);

			LogUtil.debug(LOGD, " [Setting] scrollDown currentItem= " + input + ", list item= " + item + ", position= "
			                    + mstartPostion + ", indexOf= " + list.indexOf(item));

		}
	}

	/**
	 * Sizes and places the scroll thumb, the first child of scrollView, for the item chosen by
	 * direction; any exception is printed and the thumb is left as it was.
	 */
	private void setScrollView(ViewGroup scrollView, ArrayList<String> list, CharSequence inputText, String direction)
	{
		try
		{
			int position = list.indexOf(inputText);
			// Integer division; e.g. if SCROLL_HEIGHT were 240 px, hours would give a 20 px thumb
			// and minutes a 40 px one.
			int ScrollbarHeight = SCROLL_HEIGHT / list.size();
			int getScrollPosition = 0;
			// Up targets the item before inputText; wrapping below 0 sets the position to the list
			// size, which the checks below treat as the bottom.
			if(scroll_up.equalsIgnoreCase(direction))
			{
				position = position - 1;

				if(position < 0)
				{
					position = list.size();
				}
			}
			else if(scroll_down.equalsIgnoreCase(direction))
			{
				// Down targets the item after inputText, wrapping from the last item back to 0.
				position = position + 1;

				if(position >= list.size())
				{
					position = 0;
				}
			}

			// Position 0 or an unfound item (-1) puts the thumb at the top, the list size puts it
			// flush with the bottom, and any other position gives thumb height times position;
			// e.g. 240 px and "05" (index 4) give a top margin of 80.
			if(position <= 0)
			{
				getScrollPosition = 0;
			}
			else if(position >= list.size())
			{
				getScrollPosition = SCROLL_HEIGHT - ScrollbarHeight;
			}
			else
			{
				getScrollPosition = ScrollbarHeight * position;
			}

			LogUtil.debug(LOGD, "position : " + position + ", crrentItem : " + inputText + ", ScrollbarHeight : " + ScrollbarHeight);
			// Only a ConstraintLayout track with at least one child is changed; that first child
			// must carry ConstraintLayout parameters.
			if((scrollView instanceof ConstraintLayout) && (scrollView.getChildCount() != 0) && (scrollView.getChildAt(0) instanceof View))
			{
				View childView = scrollView.getChildAt(0);
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) childView.getLayoutParams();

				params.height = ScrollbarHeight;
				params.topMargin = getScrollPosition;

				childView.setLayoutParams(params);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * bringToFront moves a view to the end of its parent's child list, and the focus listener does
	 * that to each row it focuses. This puts the five rows of whichever list is in viewGroup back
	 * in order 1 to 5, so getChildAt(i) again gives row i + 1. The list itself is then raised in
	 * its own parent.
	 */
	private void resetScrollList(ViewGroup viewGroup)
	{
		if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn1).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn2).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn3).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn4).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn5).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn1).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn2).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn3).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn4).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn5).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn1).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn2).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn3).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn4).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn5).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn1).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn2).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn3).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn4).bringToFront();
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn5).bringToFront();
		}
		viewGroup.bringToFront();
	}

	/**
	 * Raises only row 1 of whichever list viewGroup holds, using the same lookup order as
	 * resetScrollList.
	 */
	private void ScrollViewBringToFront(ViewGroup viewGroup)
	{
		if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_hour_btn1).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_hour_btn1).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_start_min_btn1).bringToFront();
		}
		else if(viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn1) != null)
		{
			viewGroup.findViewById(R.id.f_setting_watch_limit_info_popup_timeset_end_min_btn1).bringToFront();
		}
	}

	/**
	 * Rejects a window whose start and end are equal; otherwise sends the window as 12-hour fields
	 * with AM/PM to the server. Local storage happens in setSettingSave, only after a successful
	 * response.
	 */
	private void requestSetChildSeeLimit()
	{
		LogUtil.info(LOGD, "requestSetChildSeeLimit() called");
		// Equal means the same hour text, minute text and AM/PM flag; the user gets a toast and
		// focus returns to the start hour.
		if(mStartHourDropBtn.getText().equals(mEndHourDropBtn.getText()) && mStartMinDropBtn.getText()
				.equals(mEndMinDropBtn.getText()) && mStartAMPM == mEndAMPM)
		{
			AndroidUtil.showToast(this.getActivity(), getString(R.string.f_setting_auth_child_watch_limit_timeset_setting_error2));
			mStartHourDropBtn.requestFocus();
			return;
		}

		RequestME_045 request = new RequestME_045();
		request.est_type = "WAT_TME_LIM";
		request.stb_id = STBAPIManager.getInstance().getSTBId();
		request.ver = "5.0";
		request.IF = "IF-ME-045";

		RequestME_045.WatTimeLimit watTimeLimit = new RequestME_045.WatTimeLimit();

		RequestME_045.WatTimeLimit.EstTimeSlot estTimeSlot = new RequestME_045.WatTimeLimit.EstTimeSlot();
		// The tutorial forces the kids range; if neither range button is selected, svc_range is
		// not set here.
		if(mIsKidsTutorialJoin)
		{
			// 키즈 튜토리얼에서 들어온 경우
			estTimeSlot.svc_range = "KZONE";
		}
		else if(mKidsRadioButton.isSelected())
		{
			estTimeSlot.svc_range = "KZONE";
		}
		else if(mBtvRadioButton.isSelected())
		{
			estTimeSlot.svc_range = "BTV";
		}

		if(mStartAMPM)
		{
			estTimeSlot.start_mer = "PM";
		}
		else
		{
			estTimeSlot.start_mer = "AM";
		}
		if(mEndAMPM)
		{
			estTimeSlot.end_mer = "PM";
		}
		else
		{
			estTimeSlot.end_mer = "AM";
		}

		// Hours are sent as shown, in 12-hour form, with the meridian carried in the fields above.
		estTimeSlot.start_hh = mStartHourDropBtn.getText();
		estTimeSlot.start_mm = mStartMinDropBtn.getText();
		estTimeSlot.end_hh = mEndHourDropBtn.getText();
		estTimeSlot.end_mm = mEndMinDropBtn.getText();

		watTimeLimit.est_time_slot = estTimeSlot;

		watTimeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET.getCode();

		request.wat_tme_lim = watTimeLimit;

		request.hash_id = STBAPIManager.getInstance().getHashId();

		// Callbacks may arrive after the popup has paused, so both check mIsResumed before
		// touching views or finishing.
		ServerRequest.INSTANCE.request(request, new ServerResponse()
		{
			@Override
			public void onResponse(BaseResponseDto response)
			{
				LogUtil.debug(LOGD, "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");
				// A successful response is the only path to setSettingSave, so nothing is stored
				// locally unless the server accepted the window.
				if(mIsResumed)
				{
					setSettingSave();
				}
				else
				{
					LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
				}
			}

			@Override
			public void onFailure(BaseResponseDto response, boolean isServerResponse, boolean isCanceled, Throwable t)
			{
				// Only an ME_045 response that came from the server shows the gateway error
				// message; other failures show nothing, and the popup stays open.
				if(mIsResumed)
				{
					if(response instanceof ResponseME_045)
					{
						ResponseME_045 responseDto = (ResponseME_045) response;
						LogUtil.debug(LOGD, "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + responseDto.result);
						if(isServerResponse)
						{
							HttpGwErrorCheck.showGwErrorMessage(getActivity(), responseDto.result, responseDto.reason);
						}
					}
				}
				else
				{
					LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
				}
			}
		});
	}

	/**
	 * Converts both labels and texts to 24-hour values and shows the third info text when the end
	 * is earlier than the start, so the window runs past midnight; equal times hide it. E.g. 10:00
	 * PM to 06:00 AM gives 22 > 6, so the text is shown.
	 */
	private void CheckSettingTime(String startTime_AP, String startTime_H, String startTime_M, String endTime_AP, String endTime_H, String endTime_M)
	{
		try
		{
			LogUtil.debug(LOGD, "Start : " + startTime_AP + ", StartH : " + startTime_H + ", StartM : " + startTime_M + ", End : "
			                    + endTime_AP + ", EndH : " + endTime_H + ", EndM : " + endTime_M);

			int startTimeH = AndroidUtil.getIntValue(startTime_H);
			int startTimeM = AndroidUtil.getIntValue(startTime_M);
			int endTimeH = AndroidUtil.getIntValue(endTime_H);
			int endTimeM = AndroidUtil.getIntValue(endTime_M);

			// PM adds 12 except for 12 PM, and 12 AM becomes 0, matching setSettingSave; any label
			// other than the PM text counts as AM.
			if("오후".equalsIgnoreCase(startTime_AP))
			{
				if(startTimeH != 12)
				{
					startTimeH += 12;
					if(startTimeH >= 24)
					{
						startTimeH = 0;
					}
				}
			}
			else
			{
				if(startTimeH == 12)
				{
					startTimeH = 0;
				}
			}

			if("오후".equalsIgnoreCase(endTime_AP))
			{
				if(endTimeH != 12)
				{
					endTimeH += 12;
					if(endTimeH >= 24)
					{
						endTimeH = 0;
					}
				}
			}
			else
			{
				if(endTimeH == 12)
				{
					endTimeH = 0;
				}
			}

			// Hours decide first, and minutes only break a tie; e.g. 09:50 to 09:10 shows the
			// text.
			if(startTimeH > endTimeH)
			{
				mTimeInfoText3.setVisibility(View.VISIBLE);
			}
			else if(startTimeH == endTimeH)
			{
				if(startTimeM > endTimeM)
				{
					mTimeInfoText3.setVisibility(View.VISIBLE);
				}
				else
				{
					mTimeInfoText3.setVisibility(View.GONE);
				}
			}
			else
			{
				mTimeInfoText3.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	protected String getLogTag()
	{
		return LOGD;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		init();
		initLayout();
	}

	@Override
	public boolean isFullUi()
	{
		return true;
	}

	@Override
	protected ViewGroup getRootView()
	{
		// No root view is supplied here; getViewResourceID gives the layout resource.
		return null;
	}

	@Override
	protected int getViewResourceID()
	{
		return R.layout.f_setting_watch_limit_timeset_popup;
	}

	@Override
	public void onReceiveBundle(BaseBundle bundle)
	{
	}

	/**
	 * Re-arms the server callbacks after a pause.
	 */
	@Override
	public void onResume()
	{
		LogUtil.info(LOGD, "onResume() called");
		super.onResume();
		mIsResumed = true;
	}

	@Override
	public void onPause()
	{
		LogUtil.info(LOGD, "onPause() called");
		super.onPause();
		mIsResumed = false;
	}

	/**
	 * Also cleared here, so a late server callback is only logged.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		mIsResumed = false;
	}

	/**
	 * Shared key handler for the AM/PM buttons and all list rows; it reacts only to key-down
	 * events. BACK, LEFT and RIGHT close the open list and return focus to its dropdown button, UP
	 * on row 1 and DOWN on row 5 rotate the list, and CENTER or ENTER commits a row.
	 */
	private View.OnKeyListener DropDownListKeyListener = new View.OnKeyListener()
	{

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event)
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Hides the focused view's parent, then closes the specific list and its scroll
				// track; the event is consumed so focus does not move sideways.
				if((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
				{
					((ViewGroup) view.getParent()).setVisibility(View.GONE);

					if((mEndDropAMBtn == view) || (mEndDropPMBtn == view))
					{
						mEndDropLayout.setVisibility(View.GONE);
						mEndDropBtn.requestFocus();
					}
					else if((mStartDropAMBtn == view) || (mStartDropPMBtn == view))
					{
						mStartDropLayout.setVisibility(View.GONE);
						mStartDropBtn.requestFocus();
					}
					else if(mStartHourDropItemBtn1 == view || mStartHourDropItemBtn2 == view || mStartHourDropItemBtn3 == view || mStartHourDropItemBtn4 == view || mStartHourDropItemBtn5 == view)
					{
						mStartHourDropLayout.setVisibility(View.GONE);
						mStartHourScrollLayout.setVisibility(View.GONE);
						mStartHourDropBtn.requestFocus();
					}
					else if(mStartMinDropItemBtn1 == view || mStartMinDropItemBtn2 == view || mStartMinDropItemBtn3 == view || mStartMinDropItemBtn4 == view || mStartMinDropItemBtn5 == view)
					{
						mStartMinDropLayout.setVisibility(View.GONE);
						mStartMinScrollLayout.setVisibility(View.GONE);
						mStartMinDropBtn.requestFocus();
					}
					else if(mEndHourDropItemBtn1 == view || mEndHourDropItemBtn2 == view || mEndHourDropItemBtn3 == view || mEndHourDropItemBtn4 == view || mEndHourDropItemBtn5 == view)
					{
						mEndHourDropLayout.setVisibility(View.GONE);
						mEndHourScrollLayout.setVisibility(View.GONE);
						mEndHourDropBtn.requestFocus();
					}
					else if(mEndMinDropItemBtn1 == view || mEndMinDropItemBtn2 == view || mEndMinDropItemBtn3 == view || mEndMinDropItemBtn4 == view || mEndMinDropItemBtn5 == view)
					{
						mEndMinDropLayout.setVisibility(View.GONE);
						mEndMinScrollLayout.setVisibility(View.GONE);
						mEndMinDropBtn.requestFocus();
					}

					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
				{
					// Only row 1 rotates on UP; on other rows the key is not consumed, and normal
					// focus movement goes to the row above. The thumb is moved here because focus
					// stays on row 1.
					if(mStartHourDropItemBtn1 == view)
					{
						String currentItem = mStartHourDropItemBtn1.getText();
						setListScrollUp(mStartHourDropLayout, mListTimeSetTypeHour, currentItem);
						setScrollView(mStartHourScrollLayout, mListTimeSetTypeHour, currentItem, scroll_up);
						return true;
					}
					else if(mStartMinDropItemBtn1 == view)
					{
						String currentItem = mStartMinDropItemBtn1.getText();
						setListScrollUp(mStartMinDropLayout, mListTimeSetTypeMinute, currentItem);
						setScrollView(mStartMinScrollLayout, mListTimeSetTypeMinute, currentItem, scroll_up);
						return true;
					}
					else if(mEndHourDropItemBtn1 == view)
					{
						String currentItem = mEndHourDropItemBtn1.getText();
						setListScrollUp(mEndHourDropLayout, mListTimeSetTypeHour, currentItem);
						setScrollView(mEndHourScrollLayout, mListTimeSetTypeHour, currentItem, scroll_up);
						return true;
					}
					else if(mEndMinDropItemBtn1 == view)
					{
						String currentItem = mEndMinDropItemBtn1.getText();
						setListScrollUp(mEndMinDropLayout, mListTimeSetTypeMinute, currentItem);
						setScrollView(mEndMinScrollLayout, mListTimeSetTypeMinute, currentItem, scroll_up);
						return true;
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				{
					// Likewise only row 5 rotates on DOWN; the thumb target is the item after row
					// 5's current text.
					if(mStartHourDropItemBtn5 == view)
					{
						String currentItem = mStartHourDropItemBtn5.getText();
						setListScrollDown(mStartHourDropLayout, mListTimeSetTypeHour, currentItem);
						setScrollView(mStartHourScrollLayout, mListTimeSetTypeHour, currentItem, scroll_down);
						return true;
					}
					else if(mStartMinDropItemBtn5 == view)
					{
						String currentItem = mStartMinDropItemBtn5.getText();
						setListScrollDown(mStartMinDropLayout, mListTimeSetTypeMinute, currentItem);
						setScrollView(mStartMinScrollLayout, mListTimeSetTypeMinute, currentItem, scroll_down);
						return true;
					}
					else if(mEndHourDropItemBtn5 == view)
					{
						String currentItem = mEndHourDropItemBtn5.getText();
						setListScrollDown(mEndHourDropLayout, mListTimeSetTypeHour, currentItem);
						setScrollView(mEndHourScrollLayout, mListTimeSetTypeHour, currentItem, scroll_down);
						return true;
					}
					else if(mEndMinDropItemBtn5 == view)
					{
						String currentItem = mEndMinDropItemBtn5.getText();
						setListScrollDown(mEndMinDropLayout, mListTimeSetTypeMinute, currentItem);
						setScrollView(mEndMinScrollLayout, mListTimeSetTypeMinute, currentItem, scroll_down);
						return true;
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				{
					// The row's text becomes the dropdown value; the AM/PM buttons match none of
					// these branches and fall through.
					if(mStartHourDropItemBtn1 == view || mStartHourDropItemBtn2 == view || mStartHourDropItemBtn3 == view || mStartHourDropItemBtn4 == view || mStartHourDropItemBtn5 == view)
					{
						String aft = ((DarkModeRadioButton) view).getText();
						mStartHourDropBtn.setText(aft);
						mStartHourDropBtn.requestFocus();
						mStartHourDropLayout.setVisibility(View.GONE);
						mStartHourScrollLayout.setVisibility(View.GONE);
					}
					else if(mStartMinDropItemBtn1 == view || mStartMinDropItemBtn2 == view || mStartMinDropItemBtn3 == view || mStartMinDropItemBtn4 == view || mStartMinDropItemBtn5 == view)
					{
						String aft = ((DarkModeRadioButton) view).getText();
						mStartMinDropBtn.setText(aft);
						mStartMinDropBtn.requestFocus();
						mStartMinDropLayout.setVisibility(View.GONE);
						mStartMinScrollLayout.setVisibility(View.GONE);
					}
					else if(mEndHourDropItemBtn1 == view || mEndHourDropItemBtn2 == view || mEndHourDropItemBtn3 == view || mEndHourDropItemBtn4 == view || mEndHourDropItemBtn5 == view)
					{
						String aft = ((DarkModeRadioButton) view).getText();
						mEndHourDropBtn.setText(aft);
						mEndHourDropBtn.requestFocus();
						mEndHourDropLayout.setVisibility(View.GONE);
						mEndHourScrollLayout.setVisibility(View.GONE);
					}
					else if(mEndMinDropItemBtn1 == view || mEndMinDropItemBtn2 == view || mEndMinDropItemBtn3 == view || mEndMinDropItemBtn4 == view || mEndMinDropItemBtn5 == view)
					{
						String aft = ((DarkModeRadioButton) view).getText();
						mEndMinDropBtn.setText(aft);
						mEndMinDropBtn.requestFocus();
						mEndMinDropLayout.setVisibility(View.GONE);
						mEndMinScrollLayout.setVisibility(View.GONE);
					}
					// After any commit, and also for ENTER on an AM/PM button, the save state and
					// the past-midnight note are refreshed.
					setSaveButtonDim();

					try
					{
						CheckSettingTime(mStartDropBtn.getText().toString(),
						                 mStartHourDropBtn.getText().toString(),
						                 mStartMinDropBtn.getText().toString(),
						                 mEndDropBtn.getText().toString(),
						                 mEndHourDropBtn.getText().toString(),
						                 mEndMinDropBtn.getText().toString());
					}
					catch(Exception e)
					{
					}

				}
			}
			else if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					return true;
				}
			}
			// Unconsumed keys, CENTER and ENTER included, return false so default handling
			// continues; for the AM/PM buttons, that lets the click reach RadioBtnClickListener.
			return false;
		}
	};

	/**
	 * On focus, raises the view in its parent's child list and draw order, and for a list row
	 * moves the scroll thumb to that row's item; this reordering is why resetScrollList exists.
	 */
	private View.OnFocusChangeListener RadioFocusChangeListener = new View.OnFocusChangeListener()
	{

		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{
			if(hasFocus)
			{
				view.bringToFront();

				if((view == mStartHourDropItemBtn1) || (view == mStartHourDropItemBtn2) || (view == mStartHourDropItemBtn3) || (view
				                == mStartHourDropItemBtn4) || (view == mStartHourDropItemBtn5))
				{
					setScrollView(mStartHourScrollLayout, mListTimeSetTypeHour, ((DarkModeRadioButton) view).getText(), scroll_init);
				}

				else if((view == mStartMinDropItemBtn1) || (view == mStartMinDropItemBtn2) || (view == mStartMinDropItemBtn3)
				        || (view
				            == mStartMinDropItemBtn4) || (view == mStartMinDropItemBtn5))
				{
					setScrollView(mStartMinScrollLayout, mListTimeSetTypeMinute, ((DarkModeRadioButton) view).getText(), scroll_init);
				}

				else if((view == mEndHourDropItemBtn1) || (view == mEndHourDropItemBtn2) || (view == mEndHourDropItemBtn3) || (view
				                == mEndHourDropItemBtn4) || (view == mEndHourDropItemBtn5))
				{
					setScrollView(mEndHourScrollLayout, mListTimeSetTypeHour, ((DarkModeRadioButton) view).getText(), scroll_init);
				}

				else if((view == mEndMinDropItemBtn1) || (view == mEndMinDropItemBtn2) || (view == mEndMinDropItemBtn3) || (view
				                == mEndMinDropItemBtn4) || (view == mEndMinDropItemBtn5))
				{
					setScrollView(mEndMinScrollLayout, mListTimeSetTypeMinute, ((DarkModeRadioButton) view).getText(), scroll_init);
				}
			}
		}
	};

	/**
	 * Opens the list for the clicked dropdown button. AM/PM lists just show and focus AM, while
	 * hour and minute lists also show their track, refill the rows from the button text and place
	 * the thumb.
	 */
	private View.OnClickListener DropBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == mStartDropBtn)
			{
				mStartDropLayout.setVisibility(View.VISIBLE);
				mStartDropAMBtn.requestFocus();
			}
			else if(v == mEndDropBtn)
			{
				mEndDropLayout.setVisibility(View.VISIBLE);
				mEndDropAMBtn.requestFocus();
			}
			else if(v == mStartHourDropBtn)
			{
				mStartHourDropLayout.setVisibility(View.VISIBLE);
				mStartHourScrollLayout.setVisibility(View.VISIBLE);
				// Row 1 is focused first; setListinitScroll then posts focus to the row matching
				// the current value, which is row 1 whenever the value is in the list.
				mStartHourDropItemBtn1.requestFocus();
				setListinitScroll(mStartHourDropLayout, mListTimeSetTypeHour, mStartHourDropBtn.getText());
				setScrollView(mStartHourScrollLayout, mListTimeSetTypeHour, mStartHourDropBtn.getText(), scroll_init);
			}
			else if(v == mStartMinDropBtn)
			{
				mStartMinDropLayout.setVisibility(View.VISIBLE);
				mStartMinScrollLayout.setVisibility(View.VISIBLE);
				mStartMinDropItemBtn1.requestFocus();
				setListinitScroll(mStartMinDropLayout, mListTimeSetTypeMinute, mStartMinDropBtn.getText());
				setScrollView(mStartMinScrollLayout, mListTimeSetTypeMinute, mStartMinDropBtn.getText(), scroll_init);
			}
			else if(v == mEndHourDropBtn)
			{
				mEndHourDropLayout.setVisibility(View.VISIBLE);
				mEndHourScrollLayout.setVisibility(View.VISIBLE);
				mEndHourDropItemBtn1.requestFocus();
				setListinitScroll(mEndHourDropLayout, mListTimeSetTypeHour, mEndHourDropBtn.getText());
				setScrollView(mEndHourScrollLayout, mListTimeSetTypeHour, mEndHourDropBtn.getText(), scroll_init);
			}
			else if(v == mEndMinDropBtn)
			{
				mEndMinDropLayout.setVisibility(View.VISIBLE);
				mEndMinScrollLayout.setVisibility(View.VISIBLE);
				mEndMinDropItemBtn1.requestFocus();
				setListinitScroll(mEndMinDropLayout, mListTimeSetTypeMinute, mEndMinDropBtn.getText());
				setScrollView(mEndMinScrollLayout, mListTimeSetTypeMinute, mEndMinDropBtn.getText(), scroll_init);
			}
		}
	};

	/**
	 * Save goes through validation and the server request before anything is stored.
	 */
	private View.OnClickListener BtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == mSaveBtn)
			{
				requestSetChildSeeLimit();
			}

			else if(v == mCancelBtn)
			{
				// Finishes with no result bundle, leaving the stored setting unchanged.
				onFinish();
			}
		}
	};

	/**
	 * BTV and Kids are kept mutually exclusive by hand. Each AM/PM choice sets the selection, the
	 * label and the flag together, closes its list, returns focus to the dropdown and rechecks the
	 * past-midnight note.
	 */
	private View.OnClickListener RadioBtnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			LogUtil.debug(LOGD, "RadioBtnClickListener called : " + v);
			if(v == mBtvRadioButton)
			{
				mKidsRadioButton.setSelected(false);
				mBtvRadioButton.setSelected(true);
			}
			else if(v == mKidsRadioButton)
			{
				mKidsRadioButton.setSelected(true);
				mBtvRadioButton.setSelected(false);
			}
			else if(v == mStartDropAMBtn)
			{
				mStartDropPMBtn.setSelected(false);
				mStartDropAMBtn.setSelected(true);
				mStartDropBtn.setText("오전");
				mStartDropLayout.setVisibility(View.GONE);
				mStartDropBtn.requestFocus();
				mStartAMPM = false;

				try
				{
					CheckSettingTime(mStartDropBtn.getText().toString(),
					                 mStartHourDropBtn.getText().toString(),
					                 mStartMinDropBtn.getText().toString(),
					                 mEndDropBtn.getText().toString(),
					                 mEndHourDropBtn.getText().toString(),
					                 mEndMinDropBtn.getText().toString());
				}
				catch(Exception e)
				{
				}
			}
			else if(v == mStartDropPMBtn)
			{
				mStartDropPMBtn.setSelected(true);
				mStartDropAMBtn.setSelected(false);
				mStartDropBtn.setText("오후");
				mStartDropLayout.setVisibility(View.GONE);
				mStartDropBtn.requestFocus();
				mStartAMPM = true;
				try
				{
					CheckSettingTime(mStartDropBtn.getText().toString(),
					                 mStartHourDropBtn.getText().toString(),
					                 mStartMinDropBtn.getText().toString(),
					                 mEndDropBtn.getText().toString(),
					                 mEndHourDropBtn.getText().toString(),
					                 mEndMinDropBtn.getText().toString());
				}
				catch(Exception e)
				{
				}
			}
			else if(v == mEndDropAMBtn)
			{
				mEndDropPMBtn.setSelected(false);
				mEndDropAMBtn.setSelected(true);
				mEndDropBtn.setText("오전");
				mEndDropLayout.setVisibility(View.GONE);
				mEndDropBtn.requestFocus();
				mEndAMPM = false;
				try
				{
					CheckSettingTime(mStartDropBtn.getText().toString(),
					                 mStartHourDropBtn.getText().toString(),
					                 mStartMinDropBtn.getText().toString(),
					                 mEndDropBtn.getText().toString(),
					                 mEndHourDropBtn.getText().toString(),
					                 mEndMinDropBtn.getText().toString());
				}
				catch(Exception e)
				{
				}
			}
			else if(v == mEndDropPMBtn)
			{
				mEndDropPMBtn.setSelected(true);
				mEndDropAMBtn.setSelected(false);
				mEndDropBtn.setText("오후");
				mEndDropLayout.setVisibility(View.GONE);
				mEndDropBtn.requestFocus();
				mEndAMPM = true;
				try
				{
					CheckSettingTime(mStartDropBtn.getText().toString(),
					                 mStartHourDropBtn.getText().toString(),
					                 mStartMinDropBtn.getText().toString(),
					                 mEndDropBtn.getText().toString(),
					                 mEndHourDropBtn.getText().toString(),
					                 mEndMinDropBtn.getText().toString());
				}
				catch(Exception e)
				{
				}
			}
		}
	};
}
