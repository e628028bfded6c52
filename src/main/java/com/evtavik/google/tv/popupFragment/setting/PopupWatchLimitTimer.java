/*
 * Shows a full-screen popup where the user sets a daily watch-time limit as an hour from 00 to 24
 * and a minute in steps of ten, and, outside the kids tutorial, picks whether the limit covers the
 * BTV or the KIDS range. Each value is chosen from a drop-down of five radio buttons that scroll
 * through the value list circularly, with a thin thumb view in a side track marking where the
 * focused value sits in that list. onActivityCreated runs init, which builds the lists and reads
 * the tutorial flag, and then initLayout, which binds views and listeners and loads the stored
 * setting through getSetting. Save checks the chosen time, sends an ME_045 request, and only when
 * the server answers while the popup is still resumed does setSettingSave store the values,
 * restart the limit alarm and close the popup with a result. The mIsResumed flag, set in init and
 * onResume and cleared in onPause and onDestroyView, is the state every asynchronous callback
 * checks before touching the popup.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.evtavik.google.tv.server.metv.SSMSetKidSafeModeInfo;
import com.evtavik.google.tv.server.metv.SSMSetKidSafeModeInput;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hour and minute drop-downs share one key listener and one focus listener, which tell the two
 * groups apart by comparing the view against the five button fields of each group.
 */
public class PopupWatchLimitTimer extends PopupFragment {
    /**
     * Log tag for every LogUtil call here, also returned by getLogTag.
     */
    private static final String LOGD = "PopupWatchLimitTimer";

    /**
     * Key in the transition bundle; when it maps to true the popup runs in kids tutorial mode,
     * which hides the range choice and sends the KZONE range.
     */
    public static final String join_Kids_tutoral = "JOIN_KIDS_TUTORAL";

    /**
     * Set in init; it gives the stored limit to getSetting and receives the new values in
     * setSettingSave.
     */
    private STBAPIManager mSTBAPIManager;

    private DarkModeButton mSaveBtn;
    private DarkModeButton mCancelBtn;
    /**
     * Drop-down buttons whose text is the current hour and minute; the save, the request and the
     * 00/24 rules all read the time back from this text.
     */
    private DarkModeDropDown mHourDropBtn;
    private DarkModeDropDown mMinDropBtn;
    /**
     * The five visible rows of the hour list; the key listener scrolls the list when UP is pressed
     * on the first row or DOWN on the fifth.
     */
    private DarkModeRadioButton mHourDropBtn1;
    private DarkModeRadioButton mHourDropBtn2;
    private DarkModeRadioButton mHourDropBtn3;
    private DarkModeRadioButton mHourDropBtn4;
    private DarkModeRadioButton mHourDropBtn5;

    /**
     * The five visible rows of the minute list, handled the same way as the hour rows.
     */
    private DarkModeRadioButton mMinDropBtn1;
    private DarkModeRadioButton mMinDropBtn2;
    private DarkModeRadioButton mMinDropBtn3;
    private DarkModeRadioButton mMinDropBtn4;
    private DarkModeRadioButton mMinDropBtn5;
    /**
     * Range choice; selection is tracked with setSelected, and mRadioBtnClickListener keeps only
     * one of the two selected.
     */
    private DarkModeRadioButton mBtvRadioButton;
    private DarkModeRadioButton mKidsRadioButton;

    private ConstraintLayout mRootLayout;
    /**
     * Containers of the five hour or minute rows; they stay hidden until the matching drop-down is
     * clicked.
     */
    private ConstraintLayout mHourDropLayout;
    private ConstraintLayout mMinDropLayout;
    /**
     * Scroll tracks; the first child of each is the thumb that setScrollView resizes and moves.
     */
    private ConstraintLayout mHourScrollLayout;
    private ConstraintLayout mMinScrollLayout;

    /**
     * 25 entries, "00" to "24", built once in init.
     */
    private ArrayList<String> mListTimeSetTypeHour;
    /**
     * Either the six-entry list starting at "00" or the five-entry list from "10"; the hour choice
     * swaps it so that 00 hours can't be paired with 00 minutes.
     */
    private ArrayList<String> mListTimeSetTypeMin;
    /**
     * Value highlighted as selected while a list scrolls; setListinitScroll sets it when a list
     * opens, and the scroll methods compare each shown item with it.
     */
    private String mSelectText;
    private TextView mPopupInfoText;
    private TextView mTimeInfoText;
    private TextView mTimeInfoText2;
    private View mRadioButtonBG;
    /**
     * Gates the server callbacks and the handler so that a late reply can't save and close a popup
     * that is paused or has lost its views.
     */
    private boolean mIsResumed = false;
    private boolean mIsKidsTutorialJoin = false;

    /**
     * Total track height in pixels; setScrollView splits it evenly among the list entries to size
     * the thumb.
     */
    private int SCROLL_HEIGHT = AndroidUtil.changeDP2Pixel(232 + 6);
    /**
     * Commands for setScrollView: "init" places the thumb at the given item, "up" and "down" place
     * it one entry before or after, wrapping around.
     */
    private static final String scroll_init = "init";
    private static final String scroll_up = "up";
    private static final String scroll_down = "down";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view is built by this point, so init and initLayout can look up views; init has to
        // run first because initLayout and getSetting use the lists it builds and the flag it
        // reads.
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_watch_limit_timer_popup;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        mSTBAPIManager = STBAPIManager.getInstance();

        // Both lists must exist before getSetting, which may swap the minute list, and before any
        // drop-down opens.
        mListTimeSetTypeHour = getTimeHourList();
        mListTimeSetTypeMin = getTimeMinuteList();
        // A missing bundle entry yields false, which gives the normal mode with the BTV/KIDS
        // choice.
        mIsKidsTutorialJoin = getTransitionBundle().getBoolean(join_Kids_tutoral, false);
        // Set here as well as in onResume so the flag is already true while the view is being set
        // up.
        mIsResumed = true;
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");

        // Every other view is looked up inside this root, so this layout has to contain all the
        // ids below.
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_setting_watch_limit_timer_info_popup_root_layout);
        mBtvRadioButton = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_radio_btv);
        mKidsRadioButton = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_radio_kids);
        mMinDropBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_min_drop_btn);
        mMinDropBtn1 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn1);
        mMinDropBtn2 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn2);
        mMinDropBtn3 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn3);
        mMinDropBtn4 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn4);
        mMinDropBtn5 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn5);
        mMinDropLayout = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_layout);
        mMinScrollLayout = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_scroll_layout);
        mHourDropBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_time_hour_drop_btn);
        mHourDropBtn1 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn1);
        mHourDropBtn2 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn2);
        mHourDropBtn3 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn3);
        mHourDropBtn4 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn4);
        mHourDropBtn5 = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn5);
        mHourDropLayout = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_layout);
        mHourScrollLayout = mRootLayout.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_scroll_layout);
        mPopupInfoText = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_text);
        mTimeInfoText = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_time_info_text);
        mTimeInfoText2 = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_time_info2_text);
        mRadioButtonBG = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_time_info2_radiobtn_bg);
        mSaveBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_save_btn);
        mCancelBtn = mRootLayout.findViewById(R.id.f_setting_watch_limit_timer_info_popup_cancel_btn);

        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
        mBtvRadioButton.setOnClickListener(mRadioBtnClickListener);
        mKidsRadioButton.setOnClickListener(mRadioBtnClickListener);
        // Pointing the right focus target at itself stops RIGHT from moving focus off the KIDS
        // button.
        mKidsRadioButton.setNextFocusRightId(mKidsRadioButton.getId());
        mSaveBtn.setText(getResources().getString(R.string.f_setting_popup_stb_setting_save));
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_previous_page));
        mSaveBtn.setOnClickListener(mBtnClickListener);
        mCancelBtn.setOnClickListener(mBtnClickListener);

        // Listeners go on before getSetting fills in the texts and before the first focus request
        // below.
        setDropDownImage();
        // Loads the stored hour, minute and range into the drop-downs and radio buttons.
        getSetting();

        // Initial focus goes to the hour drop-down.
        mHourDropBtn.requestFocus();

        // Runs last so the tutorial texts replace the ones set above, such as the cancel button
        // label.
        if (mIsKidsTutorialJoin)
        {
           setKidsJoinLayout();
        }
    }

    /**
     * Tutorial variant of the layout: the range radio buttons, their background and the second
     * info line are hidden because the request sends KZONE in this mode anyway, and the time text,
     * drop-down buttons and drop-down lists are moved by new left margins converted from dp.
     */
    private void setKidsJoinLayout()
    {
        mPopupInfoText.setText(getString(R.string.f_setting_kidz_watch_time_sub));
        mBtvRadioButton.setVisibility(View.GONE);
        mKidsRadioButton.setVisibility(View.GONE);
        mRadioButtonBG.setVisibility(View.GONE);
        mTimeInfoText2.setVisibility(View.GONE);
        mCancelBtn.setText(getResources().getString(R.string.popup_btn_cancel));
        mTimeInfoText.setText(getString(R.string.f_setting_kidz_watch_time_info));
        // Each block reads the existing ConstraintLayout params, changes only leftMargin and sets
        // them back, so the other constraints stay as the layout file defines them.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTimeInfoText.getLayoutParams();
        params.leftMargin = AndroidUtil.changeDP2Pixel(385 - 0.5f);
        mTimeInfoText.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) mMinDropBtn.getLayoutParams();
        params.leftMargin = AndroidUtil.changeDP2Pixel(495 - 0.5f);
        mMinDropBtn.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) mMinDropLayout.getLayoutParams();
        params.leftMargin = AndroidUtil.changeDP2Pixel(492 - 0.5f);
        mMinDropLayout.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) mHourDropBtn.getLayoutParams();
        params.leftMargin = AndroidUtil.changeDP2Pixel(383 - 0.5f);
        mHourDropBtn.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) mHourDropLayout.getLayoutParams();
        params.leftMargin = AndroidUtil.changeDP2Pixel(378 - 0.5f);
        mHourDropLayout.setLayoutParams(params);
    }

    /**
     * Wires the drop-down behaviour: a click on either drop-down button opens its list, each row
     * gets the shared key and focus listeners, and every row uses the small radio selector
     * background.
     */
    private void setDropDownImage() {
        mMinDropBtn.setOnClickListener(mDropBtnClickListener);
        mHourDropBtn.setOnClickListener(mDropBtnClickListener);
        mMinDropBtn1.setOnKeyListener(mDropDownListKeyListener);
        mMinDropBtn2.setOnKeyListener(mDropDownListKeyListener);
        mMinDropBtn3.setOnKeyListener(mDropDownListKeyListener);
        mMinDropBtn4.setOnKeyListener(mDropDownListKeyListener);
        mMinDropBtn5.setOnKeyListener(mDropDownListKeyListener);
        mHourDropBtn1.setOnKeyListener(mDropDownListKeyListener);
        mHourDropBtn2.setOnKeyListener(mDropDownListKeyListener);
        mHourDropBtn3.setOnKeyListener(mDropDownListKeyListener);
        mHourDropBtn4.setOnKeyListener(mDropDownListKeyListener);
        mHourDropBtn5.setOnKeyListener(mDropDownListKeyListener);
        mMinDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
        mMinDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
        mMinDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
        mMinDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
        mMinDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);
        mHourDropBtn1.setOnFocusChangeListener(RadioFocusChangeListener);
        mHourDropBtn2.setOnFocusChangeListener(RadioFocusChangeListener);
        mHourDropBtn3.setOnFocusChangeListener(RadioFocusChangeListener);
        mHourDropBtn4.setOnFocusChangeListener(RadioFocusChangeListener);
        mHourDropBtn5.setOnFocusChangeListener(RadioFocusChangeListener);

        List<DarkModeRadioButton> list = Arrays.asList(mMinDropBtn1, mMinDropBtn2, mMinDropBtn3, mMinDropBtn4, mMinDropBtn5,
                mHourDropBtn1, mHourDropBtn2, mHourDropBtn3, mHourDropBtn4, mHourDropBtn5);

        for (DarkModeRadioButton i : list) {
            i.setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
        }

        // The range buttons share the focus listener only to be raised on focus; they match
        // neither row group, so the thumb is not moved.
        mKidsRadioButton.setOnFocusChangeListener(RadioFocusChangeListener);
        mBtvRadioButton.setOnFocusChangeListener(RadioFocusChangeListener);
    }

    /**
     * Builds the zero-padded hour labels 00 to 24; for example i = 7 gives "07" and i = 24 gives
     * "24".
     */
    private ArrayList<String> getTimeHourList() {
        ArrayList<String> list = new ArrayList();
        list.clear();
        for (int i = 0; i <= 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * Builds "00", "10", "20", "30", "40", "50": i + "0" turns 0 into "00", and the other entries
     * are the multiples of ten below 60.
     */
    private ArrayList<String> getTimeMinuteList() {
        ArrayList<String> listMin = new ArrayList();
        listMin.clear();
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                listMin.add(i + "0");
            } else if (i % 10 == 0) {
                listMin.add(Integer.toString(i));
            }
        }
        return listMin;
    }

    /**
     * Same steps as getTimeMinuteList without "00", giving 10 to 50; it is used when the hour is
     * 00 so the limit can't be zero.
     */
    private ArrayList<String> getTimeMinuteList2() {
        ArrayList<String> listMin2 = new ArrayList();
        listMin2.clear();
        for (int i = 0; i < 60; i++) {
            if (i != 0 && i % 10 == 0) {
                listMin2.add(Integer.toString(i));
            }
        }
        return listMin2;
    }

    /**
     * Fills the rows when a drop-down opens, putting the current value in the first row and the
     * following entries under it with wraparound. For example, with hour "23" the rows read 23,
     * 24, 00, 01, 02. The row that shows the value is marked selected and focused once the queued
     * runnable runs.
     */
    private void setListinitScroll(ViewGroup view, ArrayList<String> list, String currentItem) {
        if (list == null || view == null) {
            LogUtil.debug(LOGD, "list or View is null");
            return;
        }
        if (currentItem == null) {
            LogUtil.debug(LOGD, "currentItem is null");
            return;
        }
        // A value not in the list, such as a resource label, gives -1, which is clamped to 0 so
        // the rows start at the first entry.
        int position = list.indexOf(currentItem);
        position = position < 0 ? 0 : position;
        int itemCount = list.size();
        int count = view.getChildCount();
        // Remembered for the scroll methods, which keep marking this value as selected while the
        // rows scroll.
        mSelectText = currentItem;
        // Focus changes call bringToFront, which moves a child to the end of its parent's child
        // list; this puts the rows back in order 1 to 5 so that getChildAt(i) matches the i-th
        // row.
        resetScrollList(view);
        boolean isNotScroll = false;
        for (int i = 0; i < count; i++) {
            // Shows at most as many rows as the list has entries.
            if ((i < itemCount)) {
                String item = "0";
                // Wraparound: for the hour list with position 23, i = 2 gives 25, which maps to 25
                // - 25 = 0, or "00".
                if (position + i >= itemCount) {
                    item = list.get((position + i) - itemCount);
                } else {
                    item = list.get((position + i));
                }
                // Only radio-button children are filled; any other child in the container is
                // skipped.
                if (view.getChildAt(i) instanceof DarkModeRadioButton) {
                    ViewGroup ll = (ViewGroup) view.getChildAt(i);
                    DarkModeRadioButton btn = (DarkModeRadioButton) ll;
                    if (item.equals(mSelectText)) {
                        view.getChildAt(i).setSelected(true);
                    } else {
                        view.getChildAt(i).setSelected(false);
                    }
                    btn.setText(item);

                    LogUtil.debug(LOGD, " [Setting] currentItem= " +
                            currentItem + ", list item= " + item + ", position= "
                            + position + ", indexOf= " + list.indexOf(item));
                    if (item.equalsIgnoreCase(currentItem)) {
                        // Posted so that raising the row and focusing it happen after the pending
                        // layout pass, overriding the earlier focus request on the first row.
                        btn.post(() -> {
                            btn.bringToFront();
                            btn.requestFocus();
                        });
                        isNotScroll = true;
                    }
                }
            }
        }
        // If no row matched the value, focus goes to the container itself instead.
        if (!isNotScroll) {
            view.post(() -> {
                view.requestFocus();
            });
        }
    }

    /**
     * Sizes and moves the thumb, the first child of the scroll track, to stand for the item's
     * index. The thumb height is SCROLL_HEIGHT / list size with integer division, and its top
     * margin is that height times the index. Any exception, for example from an empty list, is
     * printed and ignored.
     */
    private void setScrollView(ViewGroup parent, ArrayList<String> timeList, String currentItem, String command) {
        try {
            // indexOf gives -1 for a value not in the list; with "init" this leads to a top margin
            // of 0.
            int position = timeList.indexOf(currentItem);
            int nScrollbarItemHeight = SCROLL_HEIGHT / timeList.size();
            if (scroll_up.equalsIgnoreCase(command)) {
                position--;
                // Moving up from the first entry gives list size rather than the last index; the
                // height branch below turns that into SCROLL_HEIGHT minus one thumb, so the thumb
                // sits at the bottom of the track.
                if (position < 0) {
                    position = timeList.size();
                }
            } else if (scroll_down.equalsIgnoreCase(command)) {
                position++;
                // Moving down past the last entry wraps to index 0, the top of the track.
                if (position >= timeList.size()) {
                    position = 0;
                }
            }

            int height = position;
            if (height <= 0) {
                height = 0;
            } else if (height >= timeList.size()) {
                // Example: if SCROLL_HEIGHT came to 238 px, the 25-entry hour list gives a thumb
                // of 238 / 25 = 9 px, index 10 gives a top margin of 90, and wrapping above "00"
                // gives 238 - 9 = 229.
                height = SCROLL_HEIGHT - nScrollbarItemHeight;
            } else {
                height = nScrollbarItemHeight * position;
            }

            LogUtil.debug(LOGD, "position : " + position + ", crrentItem : " + currentItem + ", ScrollbarHeight : " + nScrollbarItemHeight);

            // The thumb is positioned with ConstraintLayout margins, so only a ConstraintLayout
            // parent with at least one child is changed.
            if (parent instanceof ConstraintLayout) {
                if ((parent.getChildCount() != 0) && (parent.getChildAt(0) instanceof View)) {
                    View view = parent.getChildAt(0);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    params.height = nScrollbarItemHeight;
                    params.topMargin = height;
                    view.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Which group the container holds is decided by finding the first hour row in it; otherwise it
     * is tried as the minute group.
     */
    private void resetScrollList(ViewGroup view) {
        if (view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn1) != null) {
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn1).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn2).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn3).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn4).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn5).bringToFront();
        } else if (view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn1) != null) {
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn1).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn2).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn3).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn4).bringToFront();
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn5).bringToFront();
        }
    }

    /**
     * After scrolling up, moves the first row to the end of the child list so it draws over its
     * neighbours; resetScrollList restores the order before the next fill.
     */
    private void ScrollViewBringToFront(ViewGroup view) {
        if (view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn1) != null) {
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_hour_btn1).bringToFront();
        } else if (view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn1) != null) {
            view.findViewById(R.id.f_setting_watch_limit_info_popup_timer_min_btn1).bringToFront();
        }
    }

    /**
     * Shifts the rows one entry back when UP is pressed on the first row; the current value is the
     * first row's text. Row i receives list[position + i - 1], so row 0 gets the entry before the
     * old top. For example, with first row "05" the rows become 04, 05, 06, 07, 08.
     */
    private void setListScrollUp(ViewGroup view, ArrayList<String> list, String currentItem) {
        if (list == null || view == null) {
            LogUtil.debug(LOGD, "list or View is null");
            return;
        }
        if (currentItem == null) {
            LogUtil.debug(LOGD, "currentItem is null");
            return;
        }
        int position = list.indexOf(currentItem);
        LogUtil.debug(LOGD, " setListScrollUp list=" + list + ", currentItem=" + currentItem + ", position=" + position);
        // A top row at index 0 is treated as index list size, so row 0 reads index size - 1, the
        // last entry; with "00" on top the rows become 24, 00, 01, 02, 03.
        position = position == 0 ? list.size() : position;
        int count = view.getChildCount();
        // Restores row order before getChildAt(i) is used, for the same reason as in
        // setListinitScroll.
        resetScrollList(view);
        for (int i = 0; i < count; i++) {
            String item = "0";
            // Wrap around to the start of the list
            if (position + (i - 1) >= list.size()) {
                // Rebases position so that this row and the ones after it read from index 0.
                // Example: for the six-entry minute list with "50" at index 5 on top, i = 2 sets
                // position to -1 and reads index 0 ("00"), then i = 3 reads index 1 ("10").
                position = 1 - i;
            }
            item = list.get((position + (i - 1)));
            if (item.equals(mSelectText)) {
                view.getChildAt(i).setSelected(true);
            } else {
                view.getChildAt(i).setSelected(false);
            }
            // Every child of the container is cast to a radio button here, so the container is
            // expected to hold only the five rows.
            ViewGroup ll = (ViewGroup) view.getChildAt(i);
            DarkModeRadioButton btn = (DarkModeRadioButton) ll;
            btn.setText(item);

            LogUtil.debug(LOGD, " [Setting] scrollUp currentItem= "
                    + currentItem + ", list item= " + item + ", position= "
                    + position + ", indexOf= " + list.indexOf(item));
        }
        ScrollViewBringToFront(view);
    }

    /**
     * Shifts the rows one entry forward when DOWN is pressed on the fifth row; the current value
     * is that row's text. Row i receives list[position + i - 3], so the old bottom value moves to
     * row 3 and the entry after it fills row 4. For example, with fifth row "05" the rows become
     * 02, 03, 04, 05, 06.
     */
    private void setListScrollDown(ViewGroup view, ArrayList<String> list, String currentItem) {
        if (list == null || view == null) {
            LogUtil.debug(LOGD, "list or View is null");
            return;
        }

        if (currentItem == null) {
            LogUtil.debug(LOGD, "currentItem is null");
            return;
        }

        int position = list.indexOf(currentItem);
        int itemCount = list.size();
        int count = view.getChildCount();
        LogUtil.debug(LOGD, "setListScrollDown , itemCount=" + itemCount + ", count=" + count + ", list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        for (int i = 0; i < count; i++) {
            String item = "0";
            int index = position + (i - 3);
            // A negative index is rebased by list size: with "01" at the bottom of the hour list,
            // i = 0 gives -2, position becomes 25 + 3 - 2 = 26 and the index becomes 23, so the
            // rows read 23, 24, 00, 01, 02.
            if (index < 0) {
                position = list.size() + 3 + index;
                index = position + (i - 3);
            }
            // Past the end wraps to the start: with "24" at the bottom, row 4 gets index 25 - 25 =
            // 0, so the rows read 21, 22, 23, 24, 00.
            if (index >= list.size()) {
                index -= list.size();
            }
            item = list.get(index);
            if (item.equals(mSelectText)) {
                view.getChildAt(i).setSelected(true);
            } else {
                view.getChildAt(i).setSelected(false);
            }
            ViewGroup ll = (ViewGroup) view.getChildAt(i);
            DarkModeRadioButton btn = (DarkModeRadioButton) ll;
            btn.setText(item);

            LogUtil.debug(LOGD, " [Setting] scrollDown currentItem= "
                    + currentItem + ", list item= " + item + ", position= "
                    + position + ", indexOf= " + list.indexOf(item));
        }
    }

    /**
     * Loads the stored limit into the drop-downs and radio buttons, then applies the same hour
     * rules as choosing an hour in the list.
     */
    private void getSetting() {
        LogUtil.info(LOGD, "getSetting() called");

        String strHour = mSTBAPIManager.getChildrenSeeLimit();
        String strMin = mSTBAPIManager.getChildrenSeeLimitMin();
        mSaveBtn.setEnabled(true);
        mSaveBtn.setFocusable(true);
        mSaveBtn.setFocusableInTouchMode(true);
        // A stored 0 hours and 0 minutes is shown with the two resource labels instead of numbers.
        if ("0".equalsIgnoreCase(strHour) && "0".equalsIgnoreCase(strMin)) {
            mHourDropBtn.setText(getString(R.string.f_setting_kidz_time_01));
            mMinDropBtn.setText(getString(R.string.f_setting_child_safety_watch_limit_timer_popup_timer_min_setting_1));
        } else {
            // Otherwise the stored strings are parsed with 1 and 0 passed as the fallbacks for
            // hour and minute, and shown zero-padded, for example "3" and "30" become "03" and
            // "30".
            int _intHour = AndroidUtil.getIntValue(strHour, 1);
            int _intMin = AndroidUtil.getIntValue(strMin, 0);

            mHourDropBtn.setText(String.format("%02d", _intHour));
            mMinDropBtn.setText(String.format("%02d", _intMin));
        }

        // Hour 00 swaps in the minute list without "00" and moves a 00 minute to 10, so 00:00
        // can't be shown.
        if ("00".equalsIgnoreCase(mHourDropBtn.getText())) {
            mListTimeSetTypeMin = getTimeMinuteList2();
            if ("00".equalsIgnoreCase(mMinDropBtn.getText())) {
                mMinDropBtn.setText("10");
            }
        } else if ("24".equalsIgnoreCase(mHourDropBtn.getText())) {
            mMinDropBtn.setText(getString(R.string.f_setting_child_safety_watch_limit_timer_popup_timer_min_setting_1));
        } else {
            mListTimeSetTypeMin = getTimeMinuteList();
        }

        // Only the exact strings "BTV" and "KIDS" select a range; null or any other value leaves
        // both buttons as they are.
        String _strChild = mSTBAPIManager.getChildrenSeeLimitSetting();

        if (_strChild != null && _strChild.equals("BTV")) {
            mKidsRadioButton.setSelected(false);
            mBtvRadioButton.setSelected(true);
        } else if (_strChild != null && _strChild.equals("KIDS")) {
            mKidsRadioButton.setSelected(true);
            mBtvRadioButton.setSelected(false);
        }
    }

    /**
     * Runs after the server accepts the limit. It stores hour, minutes and the service range sent
     * (kids for the tutorial), restarts the limit alarm, and closes the popup with a result.
     */
    private void setSettingSave() {
        // Stays "0" when neither range button is selected.
        String strMini = "0";
        String strKids = "KIDS";
        String strBtv = "BTV";

        if (mKidsRadioButton.isSelected()) {
            strMini = strKids;
        } else if (mBtvRadioButton.isSelected()) {
            strMini = strBtv;
        }

        try {
            // Time is read back from the drop-down texts with the same fallbacks as
            // requestSetChildSeeLimit, so the stored values match what was sent.
            int _intHour = AndroidUtil.getIntValue(mHourDropBtn.getText(), 1);
            int _intMin = AndroidUtil.getIntValue(mMinDropBtn.getText(), 0);
            // The boolean is true only outside the tutorial and when the range is not KIDS, that
            // is with BTV selected or with no range selected.
            mSTBAPIManager.setChildrenSeeLimit(Integer.toString(_intHour), !mIsKidsTutorialJoin && !strKids.equals(strMini));
            mSTBAPIManager.setChildrenSeeLimitMin(Integer.toString(_intMin));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The existing limit alarm is removed before a new one is started from the values just
        // stored.
        SettingAlarmManager.removeChildrenSeeLimitAlarm();
        SettingAlarmManager.startChilderenSeeLimitAlarm();

        mSTBAPIManager.setChildrenseeLimitDate(false);

        STBGlobal.getInstance().setUserChildLimitRemove(false);

        // The tutorial result carries the integer 3003 under its key; the normal result carries a
        // save flag of true. Each branch ends the popup through onFinish.
        if (mIsKidsTutorialJoin)
        {
            STBAPIManager.getInstance().setChildrenSeeLimitSelf(true);

            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putInteger("DATA_INTEGER_KIDS_WATCHING_HOUR_FROM_EDIT", 3003);

            onFinish(resultBundle);
        }
        else
        {
            ResultBundle resultBundle = new ResultBundle();
            resultBundle.putBoolean("DATA_BOOLEAN_SAVE", true);
            onFinish(resultBundle);
        }
    }

    /**
     * Builds and sends the ME_045 request that sets the watch-time limit on the server; nothing is
     * stored locally until the response arrives.
     */
    private void requestSetChildSeeLimit()
    {
        LogUtil.info(LOGD, "requestSetChildSeeLimit() called");

        RequestME_045 requestME045 = new RequestME_045();
        requestME045.est_type = "WAT_TME_LIM";
        requestME045.stb_id = STBGlobal.getInstance().getStbIdInMemory();
        requestME045.hash_id = STBAPIManager.getInstance().getHashId();
        requestME045.ver = "5.0";
        requestME045.IF = "IF-ME-045";

        RequestME_045.WatTimeLimit watTimeLimit = new RequestME_045.WatTimeLimit();
        RequestME_045.WatTimeLimit.EstTimeUnit estTimeUnit = new RequestME_045.WatTimeLimit.EstTimeUnit();

        // Marks the request as a time setting, using the code of the TIME_SET entry.
        watTimeLimit.est_wat_opt = SSMEnumData.eKID_SAFE_TYPE.TIME_SET.getCode();

        SSMSetKidSafeModeInput input = new SSMSetKidSafeModeInput();

        // Tutorial mode forces the KZONE range whatever the radio buttons show; with neither
        // button selected, svc_range is left unset.
        if (mIsKidsTutorialJoin)
        {
            estTimeUnit.svc_range = "KZONE";
        }
        else if (mKidsRadioButton.isSelected())
        {
            estTimeUnit.svc_range = "KZONE";
        }
        else if (mBtvRadioButton.isSelected())
        {
            estTimeUnit.svc_range = "BTV";
        }

        try
        {
            // Parse failures are printed and skipped, which leaves unit_hh and unit_mm unset.
            int _intHour = AndroidUtil.getIntValue(mHourDropBtn.getText(), 1);
            int _intMin = AndroidUtil.getIntValue(mMinDropBtn.getText(), 0);

            estTimeUnit.unit_hh = Integer.toString(_intHour);
            estTimeUnit.unit_mm = Integer.toString(_intMin);

            input.setHour(Integer.toString(_intHour));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        watTimeLimit.est_time_unit = estTimeUnit;
        requestME045.wat_tme_lim = watTimeLimit;

        // The callbacks check mIsResumed first, so a response that arrives after the popup was
        // paused or its view destroyed does nothing.
        ServerRequest.INSTANCE.request(requestME045, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto baseResponseDto) {
                LogUtil.debug(LOGD, "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");
                if (!mIsResumed) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }
                // Success is the only path that stores the values and closes the popup.
                setSettingSave();
            }

            @Override
            public void onFailure(BaseResponseDto baseResponseDto, boolean isHttpGwError, boolean isServerError, Throwable throwable) {
                if (!mIsResumed) {
                    LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                    return;
                }
                // On failure the popup stays open; a message is shown only for an ME_045 response
                // flagged as an HTTP gateway error, and other failures are only logged or ignored.
                if(baseResponseDto instanceof ResponseME_045) {
                    ResponseME_045 responseME_045 = (ResponseME_045)baseResponseDto;
                    LogUtil.debug(LOGD, "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + responseME_045.result);

                    if(isHttpGwError) {
                        HttpGwErrorCheck.showGwErrorMessage(PopupWatchLimitTimer.this.getActivity(), responseME_045.result, responseME_045.reason);
                    }
                }
            }
        });
    }

    /**
     * Message-based result handling: code 11225, logged as the OK response, saves like onResponse;
     * code 11226, logged as the server error, shows a gateway message when the
     * SSMSetKidSafeModeInfo payload is flagged; code 11227, logged as the device error, is only
     * logged.
     */
    private Handler mChildSeeLimitHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            // Ignores messages once the popup is paused or its view is gone, like the server
            // callbacks.
            if (!mIsResumed) {
                LogUtil.debug(LOGD, "mChildSeeLimitHandler is not resumed.");
                return false;
            }

            LogUtil.debug(LOGD, "mChildSeeLimitHandler :: msg.what=" + msg.what);

            switch (msg.what) {

                case 11225: {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");
                    setSettingSave();
                }
                break;
                case 11226: {
                    if (msg.obj instanceof SSMSetKidSafeModeInfo) {
                        SSMSetKidSafeModeInfo setKidSafeModeInfo = (SSMSetKidSafeModeInfo) msg.obj;
                        LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + setKidSafeModeInfo.getResult());

                        if (setKidSafeModeInfo.isGWError()) {
                            HttpGwErrorCheck.showGwErrorMessage(getActivity(), setKidSafeModeInfo.getResult(), setKidSafeModeInfo.getReason());
                        }
                    }
                }
                break;
                case 11227: {
                    LogUtil.debug(LOGD, "MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR : " + msg.obj);
                }
                break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onResume() {
        LogUtil.info(LOGD, "onResume() called");
        super.onResume();

        // Turning the flag back on lets a response that arrives after a pause and resume complete
        // the save.
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        LogUtil.info(LOGD, "onPause() called");
        super.onPause();

        // Cleared on pause so that server callbacks and handler messages are ignored until the
        // next onResume.
        mIsResumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsResumed = false;
    }

    /**
     * Opens a drop-down list: it shows the rows and track, fills the rows starting at the current
     * value and places the thumb on that value.
     */
    private View.OnClickListener mDropBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mMinDropBtn) {
                // The minute is fixed while the hour is 24, so its list never opens then.
                if ("24".equalsIgnoreCase(mHourDropBtn.getText())) {
                    return;
                }
                mMinDropLayout.setVisibility(View.VISIBLE);
                mMinScrollLayout.setVisibility(View.VISIBLE);
                // Temporary focus on the first row; setListinitScroll then posts focus to the row
                // that shows the current value.
                mMinDropBtn1.requestFocus();
                setListinitScroll(mMinDropLayout, mListTimeSetTypeMin, mMinDropBtn.getText());
                setScrollView(mMinScrollLayout, mListTimeSetTypeMin, mMinDropBtn.getText(), scroll_init);
            } else if (v == mHourDropBtn) {
                mHourDropLayout.setVisibility(View.VISIBLE);
                mHourScrollLayout.setVisibility(View.VISIBLE);
                mHourDropBtn1.requestFocus();
                setListinitScroll(mHourDropLayout, mListTimeSetTypeHour, mHourDropBtn.getText());
                setScrollView(mHourScrollLayout, mListTimeSetTypeHour, mHourDropBtn.getText(), scroll_init);
            }
        }
    };

    /**
     * On gaining focus a row is moved to the end of its parent's child list so it draws on top,
     * and for hour or minute rows the thumb moves to the value that row shows.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean Focused) {
            if (Focused) {
                v.bringToFront();
                if (v == mHourDropBtn1
                        || v == mHourDropBtn2
                        || v == mHourDropBtn3
                        || v == mHourDropBtn4
                        || v == mHourDropBtn5) {
                    setScrollView(mHourScrollLayout, mListTimeSetTypeHour, ((DarkModeRadioButton) v).getText(), scroll_init);
                } else if (v == mMinDropBtn1
                        || v == mMinDropBtn2
                        || v == mMinDropBtn3
                        || v == mMinDropBtn4
                        || v == mMinDropBtn5) {
                    setScrollView(mMinScrollLayout, mListTimeSetTypeMin, ((DarkModeRadioButton) v).getText(), scroll_init);
                }
            }
        }
    };

    /**
     * Key handling for the ten rows, acting on ACTION_DOWN only. UP on the first row and DOWN on
     * the fifth scroll the list by one entry; on other rows UP and DOWN are not consumed, so
     * default focus movement steps between rows. CENTER or ENTER commits the focused value. LEFT,
     * RIGHT and BACK close the open list and return focus to its drop-down button.
     */
    private View.OnKeyListener mDropDownListKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                String strText;

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // The first row's text is read before setListScrollUp changes it, and "up"
                    // makes setScrollView place the thumb one entry before that value, which is
                    // the new top row.
                    if (mHourDropBtn1 == v) {
                        strText = mHourDropBtn1.getText();
                        setListScrollUp(mHourDropLayout, mListTimeSetTypeHour, strText);
                        setScrollView(mHourScrollLayout, mListTimeSetTypeHour, strText, scroll_up);
                    } else if (mMinDropBtn1 == v) {
                        strText = mMinDropBtn1.getText();
                        setListScrollUp(mMinDropLayout, mListTimeSetTypeMin, strText);
                        setScrollView(mMinScrollLayout, mListTimeSetTypeMin, strText, scroll_up);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Likewise the fifth row's old text with "down" places the thumb on the entry
                    // after it, the new bottom row.
                    if (mHourDropBtn5 == v) {
                        strText = mHourDropBtn5.getText();
                        setListScrollDown(mHourDropLayout, mListTimeSetTypeHour, strText);
                        setScrollView(mHourScrollLayout, mListTimeSetTypeHour, strText, scroll_down);
                    } else if (mMinDropBtn5 == v) {
                        strText = mMinDropBtn5.getText();
                        setListScrollDown(mMinDropLayout, mListTimeSetTypeMin, strText);
                        setScrollView(mMinScrollLayout, mListTimeSetTypeMin, strText, scroll_down);
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                        || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Committing an hour applies the same rules as getSetting: 00 switches to the
                    // minute list without "00" and turns a 00 minute into 10, 24 sets the minute
                    // text to the resource label, and any other hour restores the full minute
                    // list.
                    if (mHourDropBtn1 == v
                            || mHourDropBtn2 == v
                            || mHourDropBtn3 == v
                            || mHourDropBtn4 == v
                            || mHourDropBtn5 == v) {
                        String strHour = "01";
                        if (mHourDropBtn1 == v) {
                            strHour = mHourDropBtn1.getText();
                        } else if (mHourDropBtn2 == v) {
                            strHour = mHourDropBtn2.getText();
                        } else if (mHourDropBtn3 == v) {
                            strHour = mHourDropBtn3.getText();
                        } else if (mHourDropBtn4 == v) {
                            strHour = mHourDropBtn4.getText();
                        } else if (mHourDropBtn5 == v) {
                            strHour = mHourDropBtn5.getText();
                        }
                        if ("00".equalsIgnoreCase(strHour)) {
                            mListTimeSetTypeMin = getTimeMinuteList2();
                            if ("00".equalsIgnoreCase(mMinDropBtn.getText())) {
                                mMinDropBtn.setText("10");
                            }
                        } else if ("24".equalsIgnoreCase(strHour)) {
                            mMinDropBtn.setText(getString(R.string.f_setting_child_safety_watch_limit_timer_popup_timer_min_setting_1));
                        } else {
                            mListTimeSetTypeMin = getTimeMinuteList();
                        }

                        // The hour text is set after the minute rules ran, and focus returns to
                        // the drop-down before the list and track are hidden.
                        mHourDropBtn.setText(strHour);
                        mHourDropBtn.requestFocus();
                        mHourDropLayout.setVisibility(View.GONE);
                        mHourScrollLayout.setVisibility(View.GONE);
                    } else if (mMinDropBtn1 == v
                            || mMinDropBtn2 == v
                            || mMinDropBtn3 == v
                            || mMinDropBtn4 == v
                            || mMinDropBtn5 == v) {
                        String strMin = "00";

                        if (mMinDropBtn1 == v) {
                            strMin = mMinDropBtn1.getText();
                        } else if (mMinDropBtn2 == v) {
                            strMin = mMinDropBtn2.getText();
                        } else if (mMinDropBtn3 == v) {
                            strMin = mMinDropBtn3.getText();
                        } else if (mMinDropBtn4 == v) {
                            strMin = mMinDropBtn4.getText();
                        } else if (mMinDropBtn5 == v) {
                            strMin = mMinDropBtn5.getText();
                        }
                        // A minute is refused, with the list left open, if it would form 24 hours
                        // with a non-zero minute or 00:00.
                        if ("24".equalsIgnoreCase(mHourDropBtn.getText()) && !"00".equalsIgnoreCase(strMin))
                            return false;
                        if ("00".equalsIgnoreCase(mHourDropBtn.getText()) && "00".equalsIgnoreCase(strMin))
                            return false;

                        mMinDropBtn.setText(strMin);
                        mMinDropBtn.requestFocus();
                        mMinDropLayout.setVisibility(View.GONE);
                        mMinScrollLayout.setVisibility(View.GONE);
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        || (keyCode == KeyEvent.KEYCODE_BACK)) {
                    ((ViewGroup) v.getParent()).setVisibility(View.GONE);
                    // The rows' parent was already hidden just above; the group test picks which
                    // drop-down button gets focus back.
                    if (mMinDropBtn1 == v
                            || mMinDropBtn2 == v
                            || mMinDropBtn3 == v
                            || mMinDropBtn4 == v
                            || mMinDropBtn5 == v) {
                        mMinDropLayout.setVisibility(View.GONE);
                        mMinScrollLayout.setVisibility(View.GONE);
                        mMinDropBtn.requestFocus();
                    } else {
                        mHourDropLayout.setVisibility(View.GONE);
                        mHourScrollLayout.setVisibility(View.GONE);
                        mHourDropBtn.requestFocus();
                    }
                    // Consumed so that BACK closes only the list, not the popup.
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            // CENTER and ENTER reach here after committing and are not consumed.
            return false;
        }
    };

    /**
     * Keeps the BTV and KIDS buttons exclusive through their selected state, which getSetting,
     * setSettingSave and requestSetChildSeeLimit all read.
     */
    private View.OnClickListener mRadioBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mBtvRadioButton) {
                mKidsRadioButton.setSelected(false);
                mBtvRadioButton.setSelected(true);
            } else if (v == mKidsRadioButton) {
                mKidsRadioButton.setSelected(true);
                mBtvRadioButton.setSelected(false);
            }
        }
    };

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Save is refused without a message for 24 hours with a minute text other than "00",
            // and for 00:00; otherwise the server request is sent and the popup stays open until
            // it answers.
            if (v == mSaveBtn) {
                if ("24".equalsIgnoreCase(mHourDropBtn.getText()) && !"00".equalsIgnoreCase(mMinDropBtn.getText())) {
                    return;
                }

                if (("00".equalsIgnoreCase(mHourDropBtn.getText())) && ("00".equalsIgnoreCase(mMinDropBtn.getText()))) {
                    return;
                }

                requestSetChildSeeLimit();
            } else if (v == mCancelBtn) {
                // Cancel closes the popup without a result bundle and without contacting the
                // server.
                onFinish();
            }
        }
    };
}
