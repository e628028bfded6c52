package com.evtavik.google.tv.fullFragment.setting;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioHearingImpairedSettingButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.fullFragment.setting.adapter.SettingUserMenuAdapter;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.SettingPersonAdapter;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.boot.SSMBOOTPersonItem;

import java.util.ArrayList;

/**
 * Settings popup page that wires a horizontal menu list, a personalization-key list and the radio,
 * drop-down and button rows for each option. The listener fields must be assigned before
 * setListener and setRadioButton run. Passing a null listener to a View setter only clears that
 * listener, so an unassigned field leaves the control with no reaction and no error.
 */
public class SettingUserLayout extends PopupFragment {
	private TextView mPersonKeyApplyNo;
    private RecyclerView mMenuRecyclerView, mPersonRecyclerView;
	private ArrayList<SSMBOOTPersonItem> mPersonKeyList;
	private boolean mIsValidPersonKey;
	private SettingUserMenuAdapter mAdapter;
	private SettingPersonAdapter mPersonAdapter;
    private LinearLayoutManager mLinearLayoutManager, mPersonManager;

	private DarkModeRadioButton mLeftRadioBtn;
	private DarkModeRadioButton mRightRadioBtn;
    private DarkModeRadioButton mAdvUseRadioBtn;
    private DarkModeRadioButton mAdvNonUseRadioBtn;
	private DarkModeRadioButton mTONUseRadioBtn;
	private DarkModeRadioButton mTONNonUseRadioBtn;
	private DarkModeLayout mWingGuideUseRadioBtn;

	private DarkModeRadioButton mLiveChannelVisibleTime1RadioBtn;
	private DarkModeRadioButton mLiveChannelVisibleTime2RadioBtn;
	private DarkModeRadioButton mLiveChannelVisibleTimeNonUseRadioBtn;

	private DarkModeRadioButton mHearingImpairedUseRadioBtn;
	private DarkModeRadioButton mHearingImpairedNonUseRadioBtn;
    private DarkModeRadioButton mVisionImpairedUseRadioBtn;
    private DarkModeRadioButton mVisionImpairedNonUseRadioBtn;
	private DarkModeRadioButton mSignLanguageUseRadioBtn;
    private DarkModeRadioButton mSignLanguageNonUseRadioBtn;

	private DarkModeRadioButton mHearingImpairedUseRadioBtnATV;
	private DarkModeRadioButton mHearingImpairedNonUseRadioBtnATV;
	private DarkModeRadioButton mVisionImpairedUseRadioBtnATV;
	private DarkModeRadioButton mVisionImpairedNonUseRadioBtnATV;
	private DarkModeRadioButton mSignLanguageUseRadioBtnATV;
	private DarkModeRadioButton mSignLanguageNonUseRadioBtnATV;
	private DarkModeRadioHearingImpairedSettingButton mHearingImpairedDefaultBtn;
	private DarkModeRadioButton mHearingImpairedSmartBtn;
	private View mHearingImpairedSmartSettingView;
	private DarkModeLayout mHearingImpairedSmartSettingBtn;

	// AutoSleep start.
	private DarkModeRadioButton mAutoSleepDropBtn1;
	private DarkModeRadioButton mAutoSleepDropBtn2;
    private DarkModeDropDown mAutoSleepUseButton;
    private DarkModeDropDown mAutoSleepUseHourSpinner;
	private DarkModeDropDown mAutoSleepUseMinSpinner;
    private DarkModeRadioButton mAutoSleepHourDropBtn1;
    private DarkModeRadioButton mAutoSleepHourDropBtn2;
    private DarkModeRadioButton mAutoSleepHourDropBtn3;
	private DarkModeRadioButton mAutoSleepHourDropBtn4;
	private DarkModeRadioButton mAutoSleepHourDropBtn5;
	private DarkModeRadioButton mAutoSleepMinDropBtn1;
	private DarkModeRadioButton mAutoSleepMinDropBtn2;
	private DarkModeRadioButton mAutoSleepMinDropBtn3;
	private DarkModeRadioButton mAutoSleepMinDropBtn4;
	private DarkModeRadioButton mAutoSleepMinDropBtn5;
	private DarkModeButton mVODModeContinueBtn;
	private DarkModeButton mVODModeCurrentBtn;
	private DarkModeButton mVODModeNonUseBtn;
    // AutoSleep end.

	private View.OnClickListener MenuOnClickListener;
	private View.OnFocusChangeListener RadioFocusChangeListener;
	private View.OnKeyListener mAutoSleepDropdownKeylistener;
	private View.OnClickListener RadioBtnClickListener;
	private View.OnKeyListener MenuOnKeyListener;
	private View.OnKeyListener MenuMoveOnKeyListener;
	private View.OnKeyListener AutoSleepDropDownOnKeyListener;
	private View.OnFocusChangeListener MenuFocusChangeListener;
	private SettingUserMenuAdapter.initTextViewListener mTextViewListener;

	private void setListener() {
		// These self-referencing ids pin focus at the outer edges of these rows. Pressing left on
		// the first item, or right on the last, leaves focus where it is.
		mLeftRadioBtn.setNextFocusLeftId(mLeftRadioBtn.getId());
		mRightRadioBtn.setNextFocusRightId(mRightRadioBtn.getId());
		mWingGuideUseRadioBtn.setNextFocusRightId(mWingGuideUseRadioBtn.getId());

		mLeftRadioBtn.setOnClickListener(RadioBtnClickListener);
		mRightRadioBtn.setOnClickListener(RadioBtnClickListener);
		mAdvUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mAdvNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
        mTONUseRadioBtn.setOnClickListener(RadioBtnClickListener);
        mTONNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		// The wing-guide control is a DarkModeLayout rather than a radio button. It gets the same
		// selector background so that its focused and pressed states look like the other options.
		mWingGuideUseRadioBtn.setBackgroundResource(R.drawable.darkmode_selector_button);

		mLiveChannelVisibleTime1RadioBtn.setNextFocusLeftId(mLiveChannelVisibleTime1RadioBtn.getId());
		mLiveChannelVisibleTime1RadioBtn.setOnClickListener(RadioBtnClickListener);
		mLiveChannelVisibleTime2RadioBtn.setOnClickListener(RadioBtnClickListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mWingGuideUseRadioBtn.setOnClickListener(RadioBtnClickListener);

		// The adapter is attached and notified before the layout manager is set at line 121.
		// RecyclerView does not lay out children without a layout manager, so the items appear
		// only after that line runs.
		mAdapter = new SettingUserMenuAdapter(getActivity(), MenuOnClickListener, MenuOnKeyListener, MenuFocusChangeListener,mMenuRecyclerView);

		mMenuRecyclerView.setAdapter(mAdapter);
		mAdapter.setInitTextViewListner(mTextViewListener);
		mAdapter.notifyDataSetChanged();

        // listMenu
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Every item, including the first, is offset 13dp on the left. For example, at a density
        // of 2.0 this is 26 px. addItemDecoration adds to the decorations already on the view
        // rather than replacing them, so each call of setListener on the same RecyclerView adds
        // another 13dp to every item.
        mMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AndroidUtil.changeDP2Pixel(13);
            }
        });
		// personKey list.
		if (mIsValidPersonKey) {
			mPersonKeyApplyNo.setVisibility(View.GONE);
			mPersonRecyclerView.setVisibility(View.VISIBLE);
			// mPersonManager and mPersonKeyList are passed as they stand. They must already hold
			// the values for this screen, because this method does not set them.
			mPersonAdapter = new SettingPersonAdapter(mPersonRecyclerView, mPersonManager, mPersonKeyList);
			mPersonAdapter.setinitTextViewListner(mTextViewListener);
			mPersonRecyclerView.setAdapter(mPersonAdapter);
		} else {
			mPersonKeyApplyNo.setVisibility(View.VISIBLE);
			mPersonRecyclerView.setVisibility(View.GONE);
		}
		// This sets the two drawables the helper uses for this view: ic_setting_def and
		// ic_setting_sel.
		Res.setBackground(mHearingImpairedSmartSettingView,Res.drawable.ic_setting_def,Res.drawable.ic_setting_sel);

	}

	/**
	 * Sets up the wing-guide control's icon and label, then attaches the click, focus and key
	 * listeners and the D-pad focus routes for the accessibility, ATV, auto-sleep and VOD rows.
	 */
	private void setRadioButton() {
		// These child ids must exist inside the mWingGuideUseRadioBtn layout. If they are missing,
		// findViewById returns null and the calls below throw.
		View imgView = mWingGuideUseRadioBtn.findViewById(R.id.btv_setting_radio_button_img);
		TextView btnView = mWingGuideUseRadioBtn.findViewById(R.id.btv_setting_radio_button_text);
		setCheckBoxImage(imgView);
		btnView.setText(R.string.f_popup_setting_channel_wing_guide);
		// The single-argument setTextSize is in scaled pixels (sp), so this is 18sp and follows
		// the user's font scale.
		btnView.setTextSize(18);

		mLeftRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mRightRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);

		mHearingImpairedUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mHearingImpairedNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mVisionImpairedNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mSignLanguageNonUseRadioBtnATV.setOnKeyListener(MenuMoveOnKeyListener);
		mWingGuideUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTime1RadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTime2RadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);

        mAdvUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mAdvNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mTONUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);
        mTONNonUseRadioBtn.setOnKeyListener(MenuMoveOnKeyListener);

		mHearingImpairedUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mSignLanguageUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mSignLanguageNonUseRadioBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mVisionImpairedNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mSignLanguageUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mSignLanguageNonUseRadioBtnATV.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedDefaultBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedSmartBtn.setOnClickListener(RadioBtnClickListener);
		mHearingImpairedSmartSettingBtn.setOnClickListener(RadioBtnClickListener);

		// AutoSleep start.
        mAutoSleepDropBtn1.setOnClickListener(RadioBtnClickListener);
        mAutoSleepDropBtn2.setOnClickListener(RadioBtnClickListener);

		mHearingImpairedUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mHearingImpairedNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mVisionImpairedNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mSignLanguageNonUseRadioBtnATV.setOnFocusChangeListener(RadioFocusChangeListener);
		mWingGuideUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTime1RadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTime2RadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mLiveChannelVisibleTimeNonUseRadioBtn.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);

		// The VOD mode buttons share the radio click handler, so that handler has to tell them
		// apart by view, not by type.
		mVODModeContinueBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeCurrentBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeNonUseBtn.setOnClickListener(RadioBtnClickListener);
		mVODModeContinueBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVODModeCurrentBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mVODModeNonUseBtn.setOnKeyListener(MenuMoveOnKeyListener);
		mAutoSleepHourDropBtn1.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn2.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn3.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn4.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn5.setOnClickListener(RadioBtnClickListener);

		mAutoSleepHourDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepHourDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn1.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn2.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn3.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn4.setOnClickListener(RadioBtnClickListener);
		mAutoSleepMinDropBtn5.setOnClickListener(RadioBtnClickListener);

		mAutoSleepMinDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
		mAutoSleepMinDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);
		// Only the first and last hour and minute items get this listener, while items 2 to 4 get
		// AutoSleepDropDownOnKeyListener below. The ends of each list can therefore handle keys
		// that would move focus out of the list differently from the middle items. A View holds
		// one key listener, so a later setOnKeyListener on the same item replaces this one.
		mAutoSleepHourDropBtn1.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepHourDropBtn5.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepMinDropBtn1.setOnKeyListener(mAutoSleepDropdownKeylistener);
		mAutoSleepMinDropBtn5.setOnKeyListener(mAutoSleepDropdownKeylistener);

		mAutoSleepUseButton.setOnClickListener(RadioBtnClickListener);
        // This is the only key listener set on the two auto-sleep drop buttons, so their key
        // handling differs from the MenuMoveOnKeyListener used by the other rows.
        mAutoSleepDropBtn1.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepUseButton.setOnKeyListener(AutoSleepDropDownOnKeyListener);
        mAutoSleepUseHourSpinner.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepUseMinSpinner.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepUseHourSpinner.setOnClickListener(RadioBtnClickListener);
		mAutoSleepUseMinSpinner.setOnClickListener(RadioBtnClickListener);
		mAutoSleepHourDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepHourDropBtn3.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepHourDropBtn4.setOnKeyListener(AutoSleepDropDownOnKeyListener);

		mAutoSleepMinDropBtn2.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepMinDropBtn3.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		mAutoSleepMinDropBtn4.setOnKeyListener(AutoSleepDropDownOnKeyListener);
		// AutoSleep end.

		mVisionImpairedUseRadioBtn.setNextFocusLeftId(mVisionImpairedUseRadioBtn.getId());
		mSignLanguageNonUseRadioBtn.setNextFocusRightId(mSignLanguageNonUseRadioBtn.getId());
		mVisionImpairedUseRadioBtnATV.setNextFocusLeftId(mVisionImpairedUseRadioBtnATV.getId());
		mSignLanguageNonUseRadioBtnATV.setNextFocusRightId(mSignLanguageNonUseRadioBtnATV.getId());

		// Down is pinned on these four ATV buttons so that focus does not leave their rows. Only
		// mHearingImpairedUseRadioBtnATV is left free, which makes it the single path down to
		// mHearingImpairedDefaultBtn.
		mVisionImpairedUseRadioBtnATV.setNextFocusDownId(mVisionImpairedUseRadioBtnATV.getId());
		mSignLanguageNonUseRadioBtnATV.setNextFocusDownId(mSignLanguageNonUseRadioBtnATV.getId());
		mVisionImpairedNonUseRadioBtnATV.setNextFocusDownId(mVisionImpairedNonUseRadioBtnATV.getId());
		mSignLanguageUseRadioBtnATV.setNextFocusDownId(mSignLanguageUseRadioBtnATV.getId());


		// With the ATV rows pinned downward except the hearing-impaired one, moving up from the
		// default button returns to that row. This keeps the up and down path between the two
		// blocks symmetric.
		mHearingImpairedDefaultBtn.setNextFocusUpId(mHearingImpairedUseRadioBtnATV.getId());
		mHearingImpairedDefaultBtn.setNextFocusLeftId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedDefaultBtn.setNextFocusRightId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedSmartBtn.setNextFocusUpId(mHearingImpairedDefaultBtn.getId());
		mHearingImpairedSmartBtn.setNextFocusLeftId(mHearingImpairedSmartBtn.getId());
		// Right from the smart button moves to its settings button, and that button pins right on
		// itself at line 282. This makes it the right-hand end of the row.
		mHearingImpairedSmartBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
		mHearingImpairedSmartSettingBtn.setNextFocusRightId(mHearingImpairedSmartSettingBtn.getId());
	}
}
