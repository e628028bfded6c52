/*
 * Runs a popup settings panel for the microphone mode, with use and non-use buttons, a night row,
 * and a timed window chosen through AM/PM, hour and minute dropdowns. On creation it reads the
 * stored mode and time string from STBAPIManager into the widgets. Clicks on the mode rows write
 * their mode back at once. Dropdown picks only change the on-screen labels and raise the
 * isMicTimeSet flag. Hour and minute lists show five slots over a wrapping list, and key handling
 * scrolls them by rewriting slot texts. When the view is destroyed, the flag decides whether the
 * labels are converted into a 24-hour "HH,MM,HH,MM" string and written.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.BlueToothToastUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

/**
 * A popup fragment whose layout comes from getViewResourceID. Every widget field below is looked
 * up in onActivityCreated, so none of them may be used before that callback has run.
 */
public class SettingAIMIC extends PopupFragment {
    private static final String LOGD = "SettingAIMIC";
    /**
     * Android state attributes used as state-set entries in setCheckBoxImage. A negated value in a
     * state set means that state must be absent for the entry to match.
     */
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_FOCUSED = android.R.attr.state_focused;
    private static final int STATE_SELECTED = android.R.attr.state_selected;

    private ConstraintLayout mRootLayout;
    private DarkModeRadioButton mMICUseLayout;
    private DarkModeRadioButton mMICNonUseLayout;
    private DarkModeLayout mMICNightLayout;
    private DarkModeLayout mMICTimeSetLayout;
    private DarkModeDropDown mStartDropBtn;
    private DarkModeRadioButton mStartDropAMBtn;
    private DarkModeRadioButton mStartDropPMBtn;
    private DarkModeDropDown mEndDropBtn;
    private DarkModeRadioButton mEndDropAMBtn;
    private DarkModeRadioButton mEndDropPMBtn;
    private DarkModeDropDown mStartHourDropBtn;
    private DarkModeDropDown mEndHourDropBtn;
    private DarkModeDropDown mStartMinDropBtn;
    private DarkModeDropDown mEndMinDropBtn;

    private ConstraintLayout mStartDropLayout;
    private ConstraintLayout mEndDropLayout;
    private ConstraintLayout mStartHourDropLayout;
    private ConstraintLayout mEndHourDropLayout;
    private ConstraintLayout mStartMinDropLayout;
    private ConstraintLayout mEndMinDropLayout;
    /**
     * These hold the AM/PM choice for each end of the window. The initial values match the AM
     * start and PM end labels that getSetting shows by default. setMicTimeSetProperty reads them
     * to turn the 12-hour labels into 24-hour hours.
     */
    private boolean mStartAMPM = false;               //false=am, true=pm
    private boolean mEndAMPM = true;                   //false=am, true=pm

    /**
     * Set whenever the user picks any AM/PM, hour or minute value, or selects the time-set row.
     * Cleared by the non-use and night actions and after each commit. On teardown, a new time
     * string is written only while this is true.
     */
    private boolean isMicTimeSet = false;

    /**
     * The wrapping sources that the hour and minute slots scroll through. Both are filled once in
     * init and never change afterwards.
     */
    private ArrayList<String> mListTimeSetTypeHour;
    private ArrayList<String> mListTimeSetTypeMinute;

    /**
     * The five visible slots of each scrolling list, slot 1 at the top and slot 5 at the bottom.
     * Their texts are rewritten on every scroll, so a slot never holds a fixed value; only its
     * position in the layout matters.
     */
    private DarkModeRadioButton mStartHourDropItemBtn1;
    private DarkModeRadioButton mStartHourDropItemBtn2;
    private DarkModeRadioButton mStartHourDropItemBtn3;
    private DarkModeRadioButton mStartHourDropItemBtn4;
    private DarkModeRadioButton mStartHourDropItemBtn5;
    private DarkModeRadioButton mEndHourDropItemBtn1;
    private DarkModeRadioButton mEndHourDropItemBtn2;
    private DarkModeRadioButton mEndHourDropItemBtn3;
    private DarkModeRadioButton mEndHourDropItemBtn4;
    private DarkModeRadioButton mEndHourDropItemBtn5;
    private DarkModeRadioButton mStartMinDropItemBtn1;
    private DarkModeRadioButton mStartMinDropItemBtn2;
    private DarkModeRadioButton mStartMinDropItemBtn3;
    private DarkModeRadioButton mStartMinDropItemBtn4;
    private DarkModeRadioButton mStartMinDropItemBtn5;
    private DarkModeRadioButton mEndMinDropItemBtn1;
    private DarkModeRadioButton mEndMinDropItemBtn2;
    private DarkModeRadioButton mEndMinDropItemBtn3;
    private DarkModeRadioButton mEndMinDropItemBtn4;
    private DarkModeRadioButton mEndMinDropItemBtn5;

    private STBAPIManager mSTBAPIManager;
    /**
     * The value shown on a dropdown button when its list was last opened. The scroll methods mark
     * whichever slot currently shows this value as selected, so the current choice stays
     * highlighted while the list moves.
     */
    String SelectText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to run first. initLayout ends in getSetting, which reads through
        // mSTBAPIManager, and that field is only assigned in init.
        init();
        initLayout();
    }

    private void init () {
        LogUtil.debug(LOGD, "init() called");
        mSTBAPIManager = STBAPIManager.getInstance();
        // Both lists are built here so that they exist before any dropdown can be opened and
        // passed to the scroll methods.
        mListTimeSetTypeHour = getTimeHourList();
        mListTimeSetTypeMinute = getTimeMinuteList();
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called");

        // Every later lookup goes through this root. The list items are found inside their own
        // list layouts, so each list layout is fetched before its items.
        mRootLayout = (ConstraintLayout)findViewById(R.id.setting_nugu_bg);

        mMICUseLayout = (DarkModeRadioButton)mRootLayout.findViewById(R.id.setting_mic_use_btn);
        mMICNonUseLayout = (DarkModeRadioButton)mRootLayout.findViewById(R.id.setting_mic_non_use_btn);
        mMICNightLayout = (DarkModeLayout)mRootLayout.findViewById(R.id.setting_night_mode_btn);
        mMICTimeSetLayout = (DarkModeLayout)mRootLayout.findViewById(R.id.setting_mic_timeset_use_btn);

        // Each dropdown button has a companion layout holding its choices. DropBtnClickListener
        // makes that layout visible, and DropDownListKeyListener or a pick hides it again.
        mStartDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_drop_btn);
        mStartDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_layout);
        mStartDropAMBtn = (DarkModeRadioButton)mStartDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_btn1);
        mStartDropPMBtn = (DarkModeRadioButton)mStartDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_btn2);

        mEndDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_drop_btn);
        mEndDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_layout);
        mEndDropAMBtn = (DarkModeRadioButton)mEndDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_btn1);
        mEndDropPMBtn = (DarkModeRadioButton)mEndDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_btn2);

        mStartHourDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_drop_btn);
        mEndHourDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_drop_btn);
        mStartMinDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_drop_btn);
        mEndMinDropBtn = (DarkModeDropDown)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_drop_btn);

        mStartHourDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_layout);
        mStartHourDropItemBtn1 = (DarkModeRadioButton)mStartHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn1);
        mStartHourDropItemBtn2 = (DarkModeRadioButton)mStartHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn2);
        mStartHourDropItemBtn3 = (DarkModeRadioButton)mStartHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn3);
        mStartHourDropItemBtn4 = (DarkModeRadioButton)mStartHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn4);
        mStartHourDropItemBtn5 = (DarkModeRadioButton)mStartHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn5);

        mEndHourDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_layout);
        mEndHourDropItemBtn1 = (DarkModeRadioButton)mEndHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn1);
        mEndHourDropItemBtn2 = (DarkModeRadioButton)mEndHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn2);
        mEndHourDropItemBtn3 = (DarkModeRadioButton)mEndHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn3);
        mEndHourDropItemBtn4 = (DarkModeRadioButton)mEndHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn4);
        mEndHourDropItemBtn5 = (DarkModeRadioButton)mEndHourDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn5);

        mStartMinDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_layout);
        mStartMinDropItemBtn1 = (DarkModeRadioButton)mStartMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn1);
        mStartMinDropItemBtn2 = (DarkModeRadioButton)mStartMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn2);
        mStartMinDropItemBtn3 = (DarkModeRadioButton)mStartMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn3);
        mStartMinDropItemBtn4 = (DarkModeRadioButton)mStartMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn4);
        mStartMinDropItemBtn5 = (DarkModeRadioButton)mStartMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn5);

        mEndMinDropLayout = (ConstraintLayout)mRootLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_layout);
        mEndMinDropItemBtn1 = (DarkModeRadioButton)mEndMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn1);
        mEndMinDropItemBtn2 = (DarkModeRadioButton)mEndMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn2);
        mEndMinDropItemBtn3 = (DarkModeRadioButton)mEndMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn3);
        mEndMinDropItemBtn4 = (DarkModeRadioButton)mEndMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn4);
        mEndMinDropItemBtn5 = (DarkModeRadioButton)mEndMinDropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn5);

        // The background colour is taken from STBGlobal at runtime rather than left to the layout
        // file.
        mRootLayout.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        // Listeners are attached before setRadioButton. Its getSetting call then sets texts,
        // selections and enabled states on widgets that are already wired.
        setDropDownBtn();

        setRadioButton();

        // Initial D-pad focus goes to the use button. This request is made after setButtonDim has
        // set that button's focus links through getSetting.
        mMICUseLayout.requestFocus();
    }

    /**
     * Builds the twelve zero-padded labels "01" to "12". This is the same form getSetting writes
     * with %02d, so indexOf finds the value shown on an hour button.
     */
    private ArrayList<String> getTimeHourList() {
        ArrayList<String> itemList = new ArrayList<>();

        itemList.clear();

        for(int i=1; i<=12; i++) {
            // Below 10 a leading zero is added, so 1 becomes "01" while 10 stays "10".
            if(i < 10)
                itemList.add("0"+i );
            else
                itemList.add( Integer.toString(i) );
        }

        return itemList;
    }

    /**
     * Builds six minute labels: "00", "10", "20", "30", "40" and "50". Only ten-minute steps are
     * offered in the minute lists.
     */
    private ArrayList<String> getTimeMinuteList() {
        ArrayList<String> itemList = new ArrayList<>();

        itemList.clear();

        for(int i=0; i<60; i++) {
            // Zero is special-cased because Integer.toString(0) would give "0", not "00".
            if( i == 0 ) {
                itemList.add( i+"0" );
            }
            else if( i%10 == 0 ) {
                itemList.add( Integer.toString(i) );
            }
        }

        return itemList;
    }

    /**
     * Opens the choice layout for the clicked dropdown button and moves focus into it. The AM/PM
     * layouts focus their PM button. The hour and minute layouts first focus slot 1, and then
     * setListinitScroll refills the slots from the current value and moves focus to the slot that
     * shows it.
     */
    private View.OnClickListener DropBtnClickListener = view -> {
        if(view == mStartDropBtn) {
            mStartDropLayout.setVisibility(View.VISIBLE);
            mStartDropPMBtn.requestFocus();
        }
        else if(view == mEndDropBtn) {
            mEndDropLayout.setVisibility(View.VISIBLE);
            mEndDropPMBtn.requestFocus();
        }
        else if(view == mStartHourDropBtn) {
            mStartHourDropLayout.setVisibility(View.VISIBLE);
            mStartHourDropItemBtn1.requestFocus();
            // The button's current text is the starting point, so the list opens positioned at the
            // value already chosen.
            setListinitScroll( mStartHourDropLayout, mListTimeSetTypeHour, mStartHourDropBtn.getText().toString() );
        }
        else if(view == mStartMinDropBtn) {
            mStartMinDropLayout.setVisibility(View.VISIBLE);
            mStartMinDropItemBtn1.requestFocus();
            setListinitScroll( mStartMinDropLayout, mListTimeSetTypeMinute, mStartMinDropBtn.getText().toString() );
        }
        else if(view == mEndHourDropBtn) {
            mEndHourDropLayout.setVisibility(View.VISIBLE);
            mEndHourDropItemBtn1.requestFocus();
            setListinitScroll( mEndHourDropLayout, mListTimeSetTypeHour, mEndHourDropBtn.getText().toString() );
        }
        else if(view == mEndMinDropBtn) {
            mEndMinDropLayout.setVisibility(View.VISIBLE);
            mEndMinDropItemBtn1.requestFocus();
            setListinitScroll( mEndMinDropLayout, mListTimeSetTypeMinute, mEndMinDropBtn.getText().toString() );
        }
    };

    /**
     * Handles the four mode rows. Every branch that changes the mode writes the mode code to
     * STBAPIManager straight away, not at teardown. Some branches also show a 5000 ms toast
     * through BlueToothToastUtil.
     */
    private View.OnClickListener RadioButtonClickListener = view -> {
        // Mode "1": sets the state flag to true, clears any stored time, and enables the night and
        // time-set rows through setButtonDim(false).
        if (view == mMICUseLayout) {
            STBAPIManager.getInstance().setNUGUMicMode("1");
            STBAPIManager.getInstance().setNuguMicstate(true);
            mMICUseLayout.setSelected(true);
            mMICNonUseLayout.setSelected(false);
            setButtonDim(false);
            STBAPIManager.getInstance().setNUGUMicTime("");
            BlueToothToastUtil.getInstance(getActivity()).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.MIC_ON, 5000);
        } else if (view == mMICNonUseLayout) {
            STBAPIManager.getInstance().setNUGUMicMode("2");
            STBAPIManager.getInstance().setNuguMicstate(false);
            mMICUseLayout.setSelected(false);
            mMICNonUseLayout.setSelected(true);
            mMICNightLayout.setSelected(false);
            mMICTimeSetLayout.setSelected(false);
            setButtonDim(true);
            setDropButtonDim(true);
            STBAPIManager.getInstance().setNUGUMicTime("");
            isMicTimeSet = false;
            BlueToothToastUtil.getInstance(getActivity()).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.MIC_OFF, 5000);
        } else if (view == mMICNightLayout) {
            // The night row toggles. Selecting it writes mode "4" with the time string "night";
            // getSetting later ignores that string because it splits into a single field. Clicking
            // the row again falls back to mode "1" with an empty time.
            if (view.isSelected() == false) {
                STBAPIManager.getInstance().setNUGUMicMode("4");
                STBAPIManager.getInstance().setNUGUMicTime("night");
                mMICNightLayout.setSelected(true);
                mMICTimeSetLayout.setSelected(false);
                isMicTimeSet = false;
                BlueToothToastUtil.getInstance(getActivity()).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.MIC_NIGHT, 5000);
                setDropButtonDim(true);
            } else {
                mMICNightLayout.setSelected(false);
                STBAPIManager.getInstance().setNuguMicstate(true);
                STBAPIManager.getInstance().setNUGUMicMode("1");
                STBAPIManager.getInstance().setNUGUMicTime("");
            }
        } else if (view == mMICTimeSetLayout) {
            // The time-set row toggles. Selecting it writes mode "3", enables the dropdowns and
            // sets isMicTimeSet, so on teardown the window shown is stored even if no dropdown was
            // touched. Deselecting it falls back to mode "1" and disables the dropdowns again.
            if (view.isSelected() == false) {
                STBAPIManager.getInstance().setNUGUMicMode("3");
                mMICNightLayout.setSelected(false);
                mMICTimeSetLayout.setSelected(true);
                setDropButtonDim(false);
                isMicTimeSet = true;
                STBGlobal.getInstance().NUGUMicTimeCheck();
            } else {
                mMICTimeSetLayout.setSelected(false);
                STBAPIManager.getInstance().setNuguMicstate(true);
                STBAPIManager.getInstance().setNUGUMicMode("1");
                STBAPIManager.getInstance().setNUGUMicTime("");
                setDropButtonDim(true);
                isMicTimeSet = false;
            }
        }
    };

    /**
     * Key handling for every AM/PM item and every hour and minute slot. BACK, LEFT and RIGHT close
     * the list. UP on slot 1 and DOWN on slot 5 scroll the list by one. ENTER or center copies a
     * slot's text to its button. Only the closing keys are reported as consumed.
     */
    private View.OnKeyListener DropDownListKeyListener = (view, keyCode, event) -> {
        boolean ret = false;

        // Only the key-down half is handled. The matching key-up is left to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ((ViewGroup)view.getParent()).setVisibility(View.GONE);
                if(mEndDropAMBtn == view || mEndDropPMBtn == view) {
                    mEndDropLayout.setVisibility(View.GONE);
                    mEndDropBtn.requestFocus();
                }
                else if(mStartDropAMBtn == view || mStartDropPMBtn == view) {
                    mStartDropLayout.setVisibility(View.GONE);
                    mStartDropBtn.requestFocus();
                }
                else if(mStartHourDropItemBtn1 == view || mStartHourDropItemBtn2 == view ||
                        mStartHourDropItemBtn3 == view || mStartHourDropItemBtn4 == view || mStartHourDropItemBtn5 == view) {
                    mStartHourDropLayout.setVisibility(View.GONE);
                    mStartHourDropBtn.requestFocus();
                }
                else if(mStartMinDropItemBtn1 == view || mStartMinDropItemBtn2 == view ||
                        mStartMinDropItemBtn3 == view || mStartMinDropItemBtn4 == view || mStartMinDropItemBtn5 == view) {
                    mStartMinDropLayout.setVisibility(View.GONE);
                    mStartMinDropBtn.requestFocus();
                }
                else if(mEndHourDropItemBtn1 == view || mEndHourDropItemBtn2 == view ||
                        mEndHourDropItemBtn3 == view || mEndHourDropItemBtn4 == view || mEndHourDropItemBtn5 == view) {
                    mEndHourDropLayout.setVisibility(View.GONE);
                    mEndHourDropBtn.requestFocus();
                }
                else if(mEndMinDropItemBtn1 == view || mEndMinDropItemBtn2 == view ||
                        mEndMinDropItemBtn3 == view || mEndMinDropItemBtn4 == view || mEndMinDropItemBtn5 == view) {
                    mEndMinDropLayout.setVisibility(View.GONE);
                    mEndMinDropBtn.requestFocus();
                }

                // Consumed, so these keys go no further than this list. For LEFT and RIGHT, that
                // means no default focus move happens after focus has already been placed on the
                // button.
                ret = true;
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Only slot 1 scrolls on UP. On any other slot the key is left unconsumed, so
                // default D-pad handling moves focus to a neighbouring slot.
                if( mStartHourDropItemBtn1 == view) {
                    String currentItem = mStartHourDropItemBtn1.getText();
                    setListScrollUp( mStartHourDropLayout, mListTimeSetTypeHour, currentItem );
                }
                else if( mStartMinDropItemBtn1 == view) {
                    String currentItem = mStartMinDropItemBtn1.getText();
                    setListScrollUp( mStartMinDropLayout, mListTimeSetTypeMinute, currentItem );
                }
                else if( mEndHourDropItemBtn1 == view) {
                    String currentItem = mEndHourDropItemBtn1.getText();
                    setListScrollUp( mEndHourDropLayout, mListTimeSetTypeHour, currentItem );
                }
                else if( mEndMinDropItemBtn1 == view) {
                    String currentItem = mEndMinDropItemBtn1.getText();
                    setListScrollUp( mEndMinDropLayout, mListTimeSetTypeMinute, currentItem );
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Only slot 5 scrolls on DOWN. The text it currently shows is the anchor that
                // setListScrollDown shifts from.
                if( mStartHourDropItemBtn5 == view) {
                    String currentItem = mStartHourDropItemBtn5.getText();
                    setListScrollDown( mStartHourDropLayout, mListTimeSetTypeHour, currentItem );
                }
                else if( mStartMinDropItemBtn5 == view) {
                    String currentItem = mStartMinDropItemBtn5.getText();
                    setListScrollDown( mStartMinDropLayout, mListTimeSetTypeMinute, currentItem );
                }
                else if( mEndHourDropItemBtn5 == view) {
                    String currentItem = mEndHourDropItemBtn5.getText();
                    setListScrollDown( mEndHourDropLayout, mListTimeSetTypeHour, currentItem );
                }
                else if( mEndMinDropItemBtn5 == view) {
                    String currentItem = mEndMinDropItemBtn5.getText();
                    setListScrollDown( mEndMinDropLayout, mListTimeSetTypeMinute, currentItem );
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The four item groups mirror each other. Each copies the slot's text to its
                // dropdown button, returns focus there, hides the list and raises isMicTimeSet.
                // Nothing is written to STBAPIManager until teardown.
                if( mStartHourDropItemBtn1 == view || mStartHourDropItemBtn2 == view ||
                        mStartHourDropItemBtn3 == view || mStartHourDropItemBtn4 == view || mStartHourDropItemBtn5 == view) {
                    // This check guards the cast used to read the slot text.
                    if( view instanceof DarkModeRadioButton) {
                        String hour = ((DarkModeRadioButton)view).getText();
                        mStartHourDropBtn.setText(hour);
                        mStartHourDropBtn.requestFocus();
                        mStartHourDropLayout.setVisibility(View.GONE);
                        isMicTimeSet = true;
                    }
                }
                else if( mStartMinDropItemBtn1 == view || mStartMinDropItemBtn2 == view ||
                        mStartMinDropItemBtn3 == view || mStartMinDropItemBtn4 == view || mStartMinDropItemBtn5 == view) {
                    if( view instanceof DarkModeRadioButton) {
                        String min = ((DarkModeRadioButton)view).getText();
                        mStartMinDropBtn.setText(min);
                        mStartMinDropBtn.requestFocus();
                        mStartMinDropLayout.setVisibility(View.GONE);
                        isMicTimeSet = true;
                    }
                }
                else if( mEndHourDropItemBtn1 == view || mEndHourDropItemBtn2 == view ||
                        mEndHourDropItemBtn3 == view || mEndHourDropItemBtn4 == view || mEndHourDropItemBtn5 == view) {
                    if( view instanceof DarkModeRadioButton) {
                        String hour = ((DarkModeRadioButton)view).getText();
                        mEndHourDropBtn.setText(hour);
                        mEndHourDropBtn.requestFocus();
                        mEndHourDropLayout.setVisibility(View.GONE);
                        isMicTimeSet = true;
                    }
                }
                else if( mEndMinDropItemBtn1 == view || mEndMinDropItemBtn2 == view ||
                        mEndMinDropItemBtn3 == view || mEndMinDropItemBtn4 == view || mEndMinDropItemBtn5 == view) {
                    if( view instanceof DarkModeRadioButton) {
                        String min = ((DarkModeRadioButton)view).getText();
                        mEndMinDropBtn.setText(min);
                        mEndMinDropBtn.requestFocus();
                        mEndMinDropLayout.setVisibility(View.GONE);
                        isMicTimeSet = true;
                    }
                }

                // Not consumed, so the view's default ENTER handling still runs. For the AM/PM
                // buttons, which no branch above matches, that default turns the key into a click
                // that reaches RadioBtnClickListener.
                ret = false;
            }
        }else if( event.getAction() == KeyEvent.ACTION_DOWN) {
            if( keyCode == KeyEvent.KEYCODE_BACK ) {
                ret = true;
            }
        }

        return ret;
    };

    /**
     * Applies an AM/PM pick. It keeps the two buttons of a pair mutually exclusive, puts the label
     * on the dropdown button, records the choice in mStartAMPM or mEndAMPM, closes the list and
     * returns focus to the button.
     */
    private View.OnClickListener RadioBtnClickListener = view -> {
        LogUtil.debug(LOGD, "RadioBtnClickListener called : " + String.valueOf(view));

        if (view == mStartDropAMBtn) {
            mStartDropPMBtn.setSelected(false);
            mStartDropAMBtn.setSelected(true);
            mStartDropBtn.setText( "오전" );
            mStartDropLayout.setVisibility(View.GONE);
            mStartDropBtn.requestFocus();
            mStartAMPM = false;
            // An AM/PM change alone is enough to have the window committed on teardown.
            isMicTimeSet = true;
        }
        else if (view == mStartDropPMBtn) {
            mStartDropPMBtn.setSelected(true);
            mStartDropAMBtn.setSelected(false);
            mStartDropBtn.setText( "오후" );
            mStartDropLayout.setVisibility(View.GONE);
            mStartDropBtn.requestFocus();
            mStartAMPM = true;
            isMicTimeSet = true;
        }
        else if (view == mEndDropAMBtn) {
            mEndDropPMBtn.setSelected(false);
            mEndDropAMBtn.setSelected(true);
            mEndDropBtn.setText( "오전" );
            mEndDropLayout.setVisibility(View.GONE);
            mEndDropBtn.requestFocus();
            mEndAMPM = false;
            isMicTimeSet = true;
        }
        else if (view == mEndDropPMBtn) {
            mEndDropPMBtn.setSelected(true);
            mEndDropAMBtn.setSelected(false);
            mEndDropBtn.setText( "오후" );
            mEndDropLayout.setVisibility(View.GONE);
            mEndDropBtn.requestFocus();
            mEndAMPM = true;
            isMicTimeSet = true;
        }
    };

    /**
     * Draws the focused view above overlapping siblings. bringToFront also moves the view to the
     * end of its parent's child order, which is why the list code calls resetScrollList before
     * indexing children by slot.
     */
    private View.OnFocusChangeListener RadioFocusChangeListener = (view, hasFocus) -> {
        if (hasFocus) {
            view.bringToFront();
        }
    };

    /**
     * Wires the six dropdown buttons, the AM/PM buttons and all twenty slots. Every dropdown
     * button shares one click listener, and every list item shares one key listener and one focus
     * listener; each listener tells callers apart by identity.
     */
    private void setDropDownBtn() {
        mStartDropBtn.setOnClickListener(DropBtnClickListener);
        mEndDropBtn.setOnClickListener(DropBtnClickListener);

        mStartHourDropBtn.setOnClickListener(DropBtnClickListener);
        mStartMinDropBtn.setOnClickListener(DropBtnClickListener);
        mEndHourDropBtn.setOnClickListener(DropBtnClickListener);
        mEndMinDropBtn.setOnClickListener(DropBtnClickListener);

        // Only the AM/PM buttons get a click listener. Slot picks arrive through ENTER in
        // DropDownListKeyListener instead.
        mStartDropAMBtn.setOnClickListener(RadioBtnClickListener);
        mStartDropPMBtn.setOnClickListener(RadioBtnClickListener);
        mEndDropAMBtn.setOnClickListener(RadioBtnClickListener);
        mEndDropPMBtn.setOnClickListener(RadioBtnClickListener);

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

        mStartDropAMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mStartDropPMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mEndDropAMBtn.setOnFocusChangeListener(RadioFocusChangeListener);
        mEndDropPMBtn.setOnFocusChangeListener(RadioFocusChangeListener);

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

        // The AM/PM item labels are set in code. They are the same strings that
        // RadioBtnClickListener and getSetting put on the dropdown buttons.
        mStartDropAMBtn.setText( "오전" );
        mStartDropPMBtn.setText( "오후" );
        mEndDropAMBtn.setText( "오전" );
        mEndDropPMBtn.setText( "오후" );
    }

    /**
     * Wires the mode rows, fixes the D-pad focus links between them, sets the row labels and check
     * images, and then loads the stored state.
     */
    private void setRadioButton() {
        mMICUseLayout.setOnClickListener(RadioButtonClickListener);
        mMICNonUseLayout.setOnClickListener(RadioButtonClickListener);
        mMICNightLayout.setOnClickListener(RadioButtonClickListener);
        mMICTimeSetLayout.setOnClickListener(RadioButtonClickListener);

        // Only the use and non-use buttons bring themselves to the front on focus; the night and
        // time-set rows do not.
        mMICUseLayout.setOnFocusChangeListener(RadioFocusChangeListener);
        mMICNonUseLayout.setOnFocusChangeListener(RadioFocusChangeListener);

        // Left and right are pinned so that focus only moves between the two buttons. Right from
        // use goes to non-use, left from non-use goes back, and each outer edge points at itself.
        mMICUseLayout.setNextFocusRightId(mMICNonUseLayout.getId());
        mMICUseLayout.setNextFocusLeftId(mMICUseLayout.getId());
        mMICNonUseLayout.setNextFocusLeftId(mMICUseLayout.getId());
        mMICNonUseLayout.setNextFocusRightId(mMICNonUseLayout.getId());

        ((TextView)mMICNightLayout.findViewById(R.id.btv_setting_radio_button_text)).setText(R.string.f_setting_nugu_mic_nightmode_btn);
        ((TextView)mMICTimeSetLayout.findViewById(R.id.btv_setting_radio_button_text)).setText(R.string.f_setting_nugu_mic_time_btn);

        // Both rows share one layout, so the label and check image are found by the same child ids
        // inside each row.
        setCheckBoxImage(mMICNightLayout.findViewById(R.id.btv_setting_radio_button_img));
        setCheckBoxImage(mMICTimeSetLayout.findViewById(R.id.btv_setting_radio_button_img));

        // Loaded last, so the selections and enabled states it applies land on widgets that
        // already have their listeners and images.
        getSetting();
    }

    /**
     * Resets every time widget to the default window of 09:00 AM to 12:00 PM. It then applies the
     * stored mode's selections and enabled states, and finally overwrites the window from the
     * stored time string if that string has at least four comma-separated fields.
     */
    private void getSetting() {
        String micMode = mSTBAPIManager.getNUGUMicMode();
        // Because these defaults are reapplied on every call, a reload discards any unsaved picks
        // before the stored window is laid back over them.
        mStartDropBtn.setText( "오전" );
        mEndDropBtn.setText( "오후" );
        mStartHourDropBtn.setText("09");
        mStartMinDropBtn.setText("00");
        mEndHourDropBtn.setText("12");
        mEndMinDropBtn.setText("00");
        mStartDropAMBtn.setSelected(true);
        mStartDropPMBtn.setSelected(false);
        mEndDropAMBtn.setSelected(false);
        mEndDropPMBtn.setSelected(true);

        // Mode "1" leaves the dropdowns disabled. Mode "2" also disables the night and time-set
        // rows. Modes "4" and "3" mark their own row, and only "3" enables the dropdowns. Any
        // other value leaves the row selections unchanged.
        if( micMode.equalsIgnoreCase("1") ) {
            mMICUseLayout.setSelected(true);
            mMICNonUseLayout.setSelected(false);
            setButtonDim(false);
            setDropButtonDim(true);
        } else if( micMode.equalsIgnoreCase("2") ) {
            mMICUseLayout.setSelected(false);
            mMICNonUseLayout.setSelected(true);
            setButtonDim(true);
            setDropButtonDim(true);
        } else if( micMode.equalsIgnoreCase("4") ) {
            mMICUseLayout.setSelected(true);
            mMICNonUseLayout.setSelected(false);
            mMICNightLayout.setSelected(true);
            mMICTimeSetLayout.setSelected(false);
            setDropButtonDim(true);
        } else if( micMode.equalsIgnoreCase("3") ) {
            mMICUseLayout.setSelected(true);
            mMICNonUseLayout.setSelected(false);
            mMICNightLayout.setSelected(false);
            mMICTimeSetLayout.setSelected(true);
            setDropButtonDim(false);
        }

        String nuguMicTimeString = STBAPIManager.getInstance().getNUGUMicTime();
        LogUtil.debug(LOGD, "NuguMicTime : " + nuguMicTimeString);
        // A null or empty time string keeps the default window set above.
        if(nuguMicTimeString != null && !nuguMicTimeString.isEmpty()){
            StringBuffer sbTime = new StringBuffer();
            String[] strArray = {""};

            strArray = nuguMicTimeString.split(",");

            // The stored form is start hour, start minute, end hour and end minute in 24-hour
            // time. A string with fewer than four fields, such as "night", leaves the defaults in
            // place.
            if( strArray.length > 3 ) {
                // Only the hours are parsed. The minute fields are shown exactly as stored.
                int startHour = AndroidUtil.getIntValue(strArray[0]);
                int endHour = AndroidUtil.getIntValue(strArray[2]);
                // For example, "21,30,07,00" gives start 21, which becomes 9 PM, and end 7, which
                // stays 7 AM. The buttons then show 09:30 PM and 07:00 AM.
                if( startHour >= 12 ) {
                    // Hour 12 stays 12 and is shown as PM.
                    startHour = (startHour == 12) ? 12 : startHour-12;
                    mStartDropBtn.setText( "오후" );
                    mStartDropAMBtn.setSelected(false);
                    mStartDropPMBtn.setSelected(true);
                    mStartAMPM = true;
                }
                else {
                    // Hour 0 is shown as 12 AM, the inverse of the AM rule in
                    // setMicTimeSetProperty.
                    startHour = (startHour == 0) ? 12 : startHour;
                    mStartDropBtn.setText( "오전" );
                    mStartDropAMBtn.setSelected(true);
                    mStartDropPMBtn.setSelected(false);
                    mStartAMPM = false;
                }

                if( endHour >= 12 ) {
                    endHour = (endHour == 12) ? 12 : endHour-12;
                    mEndDropBtn.setText( "오후" );
                    mEndDropAMBtn.setSelected(false);
                    mEndDropPMBtn.setSelected(true);
                    mEndAMPM = true;
                }
                else {
                    endHour = (endHour == 0) ? 12 : endHour;
                    mEndDropBtn.setText( "오전" );
                    mEndDropAMBtn.setSelected(true);
                    mEndDropPMBtn.setSelected(false);
                    mEndAMPM = false;
                }

                mEndMinDropBtn.setText(strArray[3]);
                // Hours are re-padded with %02d so that the label matches an entry in the hour
                // list, for example 9 becomes "09".
                mEndHourDropBtn.setText( String.format("%02d", endHour) );
                mStartMinDropBtn.setText(strArray[1]);
                mStartHourDropBtn.setText( String.format("%02d", startHour) );
            }
        }
    }

    /**
     * radio button image change
     */
    private void setCheckBoxImage(View v) {
        // Builds a state drawable for a row's check image from five icons. Every entry spells out
        // enabled, focused and selected explicitly, because a StateListDrawable uses the first
        // entry whose states match.
        Drawable drawable_default_normal = Res.getDrawable(getActivity(),Res.drawable.ic_check_def);
        Drawable drawable_default_focus = Res.getDrawable(getActivity(),Res.drawable.ic_check_def_foc);
        Drawable drawable_selected_normal = Res.getDrawable(getActivity(),Res.drawable.ic_check_sel);
        Drawable drawable_selected_focus = Res.getDrawable(getActivity(),Res.drawable.ic_check_sel_foc);
        Drawable drawable_disabled = Res.getDrawable(getActivity(),Res.drawable.ic_check_dis);

        StateListDrawable states = new StateListDrawable();

        // When an icon cannot be loaded, its state combination simply gets no entry.
        if( drawable_default_normal != null ) {
            states.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED, -STATE_SELECTED}, drawable_default_normal);
        }

        if( drawable_selected_focus != null ) {
            states.addState(new int[]{STATE_ENABLED, STATE_FOCUSED, STATE_SELECTED}, drawable_selected_focus);
        }

        if( drawable_default_focus != null ) {
            states.addState(new int[]{STATE_ENABLED, STATE_FOCUSED, -STATE_SELECTED}, drawable_default_focus);
        }

        if( drawable_selected_normal != null ) {
            states.addState(new int[]{STATE_ENABLED, -STATE_FOCUSED, STATE_SELECTED}, drawable_selected_normal);
        }

        // All four disabled combinations share one image, so a dimmed row looks the same whether
        // or not it is focused or selected.
        if( drawable_disabled != null ) {
            states.addState(new int[]{-STATE_ENABLED, -STATE_FOCUSED, -STATE_SELECTED}, drawable_disabled);
            states.addState(new int[]{-STATE_ENABLED, STATE_FOCUSED, STATE_SELECTED}, drawable_disabled);
            states.addState(new int[]{-STATE_ENABLED, STATE_FOCUSED, -STATE_SELECTED}, drawable_disabled);
            states.addState(new int[]{-STATE_ENABLED, -STATE_FOCUSED, STATE_SELECTED}, drawable_disabled);
        }

        v.setBackground(states);
    }

    /**
     * Enables or disables the night and time-set rows together. It also sets where D-pad DOWN goes
     * from the use and non-use buttons: to the night row when enabled, or back to the button
     * itself when disabled, so focus cannot land on a dimmed row.
     */
    private void setButtonDim(boolean bDimed){
        LogUtil.debug(LOGD, "setButtonDim : " + bDimed);

        mMICTimeSetLayout.setFocusableInTouchMode(!bDimed);
        mMICTimeSetLayout.setFocusable(!bDimed);
        mMICTimeSetLayout.setEnabled(!bDimed);

        mMICNightLayout.setFocusableInTouchMode(!bDimed);
        mMICNightLayout.setFocusable(!bDimed);
        mMICNightLayout.setEnabled(!bDimed);

        if(bDimed){
            mMICUseLayout.setNextFocusDownId(mMICUseLayout.getId());
            mMICNonUseLayout.setNextFocusDownId(mMICNonUseLayout.getId());
        }else{
            mMICUseLayout.setNextFocusDownId(mMICNightLayout.getId());
            mMICNonUseLayout.setNextFocusDownId(mMICNightLayout.getId());
        }
    }

    /**
     * Enables or disables all six time dropdown buttons at once. While disabled they take neither
     * focus nor clicks, so their lists cannot be opened.
     */
    private void setDropButtonDim(boolean bDimed){
        LogUtil.debug(LOGD, "setButtonDim : " + bDimed);

        mStartDropBtn.setFocusableInTouchMode(!bDimed);
        mStartHourDropBtn.setFocusableInTouchMode(!bDimed);
        mStartMinDropBtn.setFocusableInTouchMode(!bDimed);
        mEndDropBtn.setFocusableInTouchMode(!bDimed);
        mEndHourDropBtn.setFocusableInTouchMode(!bDimed);
        mEndMinDropBtn.setFocusableInTouchMode(!bDimed);

        mStartDropBtn.setFocusable(!bDimed);
        mStartHourDropBtn.setFocusable(!bDimed);
        mStartMinDropBtn.setFocusable(!bDimed);
        mEndDropBtn.setFocusable(!bDimed);
        mEndHourDropBtn.setFocusable(!bDimed);
        mEndMinDropBtn.setFocusable(!bDimed);

        mStartDropBtn.setEnabled(!bDimed);
        mStartHourDropBtn.setEnabled(!bDimed);
        mStartMinDropBtn.setEnabled(!bDimed);
        mEndDropBtn.setEnabled(!bDimed);
        mEndHourDropBtn.setEnabled(!bDimed);
        mEndMinDropBtn.setEnabled(!bDimed);
    }

    /**
     * Fills the slots of a just-opened list, starting at currentItem and wrapping to the front of
     * the list. For example, with five slots and current hour "11", the slots show 11, 12, 01, 02,
     * 03. Focus then goes to the slot that shows currentItem, or to the layout if no slot does.
     */
    private void setListinitScroll( ViewGroup dropLayout, ArrayList<String> list, String currentItem  ) {
        int position = list.indexOf( currentItem );
        int itemCount = list.size();
        // This counts every child of the list layout; the slot mapping relies on the order set by
        // resetScrollList.
        int count = dropLayout.getChildCount();
        boolean findSelect = false;

        // Remembered here so that later scrolls of this list keep the opening value highlighted.
        SelectText = currentItem;
        // Restores the child order so that getChildAt(i) is slot i+1. Focus changes call
        // bringToFront, which reorders the children.
        resetScrollList( dropLayout );

        for( int i=0; i<count; i++ ) {
            String item = "";

            // Slots beyond the list's length keep their old text; this only matters if there are
            // more slots than list items.
            if( i < itemCount ) {
                // Wraps past the end. For example, minutes starting at "40" fill 40, 50, then
                // index 6-6=0 gives "00", followed by 10 and 20.
                if(position+i >= itemCount){
                    item = list.get(position+i-itemCount);
                }else{
                    item = list.get(position+i);
                }

                // The cast is guarded, so a child that is not a DarkModeRadioButton is skipped.
                if(dropLayout.getChildAt(i) instanceof DarkModeRadioButton){
                    DarkModeRadioButton centerItem = ((DarkModeRadioButton)dropLayout.getChildAt(i));
                    // Highlights the slot that shows the value remembered when the list was
                    // opened.
                    if (item.equals(SelectText)) {
                        dropLayout.getChildAt(i).setSelected(true);
                    } else {
                        dropLayout.getChildAt(i).setSelected(false);
                    }
                    centerItem.setText(item);

                    LogUtil.debug(LOGD, " [Setting] currentItem= " + currentItem + ", list item= " + item + ", position= " + position + ", indexOf= " + list.indexOf(item));
                    // The focus request is posted rather than made directly. It runs after the
                    // current click has been handled, which overrides the earlier focus on slot 1.
                    if( item.equalsIgnoreCase( currentItem ) ) {
                        final DarkModeRadioButton finalCenterItem = centerItem;
                        centerItem.post(() -> {
                            finalCenterItem.bringToFront();
                            finalCenterItem.requestFocus();
                        });

                        findSelect = true;
                    }
                }
            }
        }

        // When no slot shows the value, the layout itself takes focus, again posted.
        if( !findSelect ) {
            final ViewGroup finalDropLayout = dropLayout;
            dropLayout.post(() -> finalDropLayout.requestFocus());
        }
    }

    /**
     * Shifts the window up by one. If slot 1 shows the item at index p, slot i gets index p-1+i.
     * For example, with slot 1 at "05" (index 4), the slots become 04, 05, 06, 07, 08.
     */
    private void setListScrollUp( ViewGroup dropLayout, ArrayList<String> list, String currentItem ) {
        int position = list.indexOf( currentItem );

        LogUtil.debug(LOGD, " setListScrollUp list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        // At the top of the list, position becomes the list size, so slot 1 gets the last item.
        // From "01", the hours become 12, 01, 02, 03, 04.
        if( position == 0) {
            position = list.size();
        }

        int count = dropLayout.getChildCount();

        // Restores the slot order before indexing children, as setListinitScroll does.
        resetScrollList( dropLayout );

        for( int i=0; i<count; i++ ) {
            String item = "";

            // Once an index would run past the end, position is reset so that this slot's index
            // becomes 0 and the later slots continue from there. From "01", slot 2 gets 1-1+1
            // minus 1, which is index 0, "01".
            if( position-1+i >= list.size() ) {
                position = 1-i;
            }

            // The cast below assumes every child of the layout is a slot button.
            item = list.get(position-1+i);
            if (item.equals(SelectText)) {
                dropLayout.getChildAt(i).setSelected(true);
            } else {
                dropLayout.getChildAt(i).setSelected(false);
            }
            ((DarkModeRadioButton)dropLayout.getChildAt(i)).setText(item);

            LogUtil.debug(LOGD, " [Setting] scrollUp currentItem= " + currentItem + ", list item= " + item + ", position= " + position + ", indexOf= " + list.indexOf(item));
        }

        // Puts slot 1, which keeps focus, back on top after resetScrollList moved all five slots.
        resetScrollListUp(dropLayout);
    }

    /**
     * Shifts the window down by one. With five slots, index = p-3+i, so slot 4 shows the old
     * bottom item and slot 5 shows the next one. For example, with slot 5 at "05" (index 4), the
     * slots become 02, 03, 04, 05, 06.
     */
    private void setListScrollDown( ViewGroup dropLayout, ArrayList<String> list, String currentItem ) {
        int position = list.indexOf( currentItem );
        int itemCount = list.size();
        int count = dropLayout.getChildCount();

        LogUtil.debug(LOGD, "setListScrollDown , itemCount=" + itemCount + ", count=" + count + ", list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        for( int i=0; i<count; i++ ) {
            String item = "";
            // The offset of 3 puts the old bottom item on the fourth slot.
            int index = position-3+i;

            // Handles wrapping before the start of the list. For example, minutes with slot 5 at
            // "00": index -3 sets position to 6, so the slots show 30, 40, 50, 00, 10.
            if( index<0 ) {
                position = list.size()+3+index;
                index = position-3+i;
            }

            // wrap around past the end of the list
            if( index >= list.size() ) {
                // For example, hours with slot 5 at "12": slot 5's index of 12 becomes 0, which is
                // "01".
                index -= list.size();
            }

            // Highlighting works the same way as in setListScrollUp.
            item = list.get(index);
            if (item.equals(SelectText)) {
                dropLayout.getChildAt(i).setSelected(true);
            } else {
                dropLayout.getChildAt(i).setSelected(false);
            }
            ((DarkModeRadioButton)dropLayout.getChildAt(i)).setText(item);

            LogUtil.debug(LOGD, " [Setting] scrollDown currentItem= " + currentItem + ", list item= " + item + ", position= " + position + ", indexOf= " + list.indexOf(item));
        }
    }

    /**
     * Brings slots 1 to 5 to the front in order, which makes them the last five children in slot
     * order. It then lifts the whole layout above its siblings. Which set of ids applies is found
     * by probing for each list's first slot.
     */
    private void resetScrollList( ViewGroup dropLayout ) {

        if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn1).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn2).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn3).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn4).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn5).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn1).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn2).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn3).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn4).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn5).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn1).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn2).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn3).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn4).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn5).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn1).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn2).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn3).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn4).bringToFront();
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn5).bringToFront();
        }

        // Without this, an open list could be drawn under other widgets of the root layout.
        dropLayout.bringToFront();
    }

    /**
     * Brings only slot 1 of whichever list this is to the front, then lifts the layout. It is used
     * after an upward scroll, where slot 1 keeps focus.
     */
    private void resetScrollListUp( ViewGroup dropLayout ) {

        if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_hour_btn1).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_start_min_btn1).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_hour_btn1).bringToFront();
        } else if( dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn1) != null ) {
            dropLayout.findViewById(R.id.setting_nugu_mic_timeset_end_min_btn1).bringToFront();
        }

        dropLayout.bringToFront();
    }

    /**
     * Commits the on-screen window when the view goes away. The 12-hour labels become a 24-hour
     * string, which is written along with mode "3". Any exception along the way is caught, so
     * teardown continues.
     */
    private void setMicTimeSetProperty(){
        LogUtil.debug(LOGD, "setMicTimeSetProperty() called - isMicTimeSet : " + isMicTimeSet);

        try {
            // No pending change: the stored state is just reloaded into the widgets.
            if(!isMicTimeSet){
                getSetting();
                return;
            }

            // If any label is null or empty, the stored state is reloaded and nothing is written.
            if (mStartHourDropBtn.getText() == null  || mStartHourDropBtn.getText().isEmpty()
                    || mStartMinDropBtn.getText() == null || mStartMinDropBtn.getText().isEmpty()
                    || mEndHourDropBtn.getText() == null || mEndHourDropBtn.getText().isEmpty()
                    || mEndMinDropBtn.getText() == null || mEndMinDropBtn.getText().isEmpty()){
                getSetting();
            } else {
                StringBuffer sbTime = new StringBuffer();

                // Only the hours are converted. The minute labels are written exactly as shown.
                String startHourText = mStartHourDropBtn.getText();
                String endHourText = mEndHourDropBtn.getText();

                int startHour = AndroidUtil.getIntValue(startHourText);
                int endHour = AndroidUtil.getIntValue(endHourText);

                // Converts 12-hour to 24-hour time. PM adds 12 except to 12, and AM maps 12 to 0.
                // For example, 09 PM gives 21 and 12 AM gives 0.
                if (mStartAMPM == true) {
                    //pm
                    startHour = (startHour != 12) ? startHour + 12 : startHour;
                } else {
                    //am
                    startHour = (startHour == 12) ? 0 : startHour;
                }

                if (mEndAMPM == true) {
                    //pm
                    endHour = (endHour != 12) ? endHour + 12 : endHour;
                } else {
                    //am
                    endHour = (endHour == 12) ? 0 : endHour;
                }

                // This yields strings such as "21,30,00,00", the same form getSetting parses back.
                sbTime.append(String.format("%02d", startHour))
                        .append(",")
                        .append(mStartMinDropBtn.getText())
                        .append(",")
                        .append(String.format("%02d", endHour))
                        .append(",")
                        .append(mEndMinDropBtn.getText());

                // Writing a time always also forces mode "3", even if the time-set row was never
                // selected.
                STBAPIManager.getInstance().setNUGUMicMode("3");
                STBAPIManager.getInstance().setNUGUMicTime(sbTime.toString());
                // The toast text is built from the 12-hour labels, for example "09:30 ~ 12:00"
                // followed by fixed text. It is stored in STBGlobal before the MIC_TIME_SET toast
                // is shown.
                STBGlobal.getInstance().setNUGUMicTimeToastString(mStartHourDropBtn.getText() + ":" + mStartMinDropBtn.getText() + " ~ " + mEndHourDropBtn.getText() + ":" + mEndMinDropBtn.getText() + "까지\n음성인식 사용이 가능합니다.");
                BlueToothToastUtil.getInstance(getActivity()).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.MIC_TIME_SET, 5000);
                // Reloaded so that the widgets show what was actually stored.
                getSetting();
                STBGlobal.getInstance().NUGUMicTimeCheck();
            }

            // Cleared after either path, so a repeated call does not write again.
            isMicTimeSet = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropdown picks are never saved before this point; leaving the view is what commits them.
        setMicTimeSetProperty();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected int getViewResourceID() {
        // Supplies the layout that initLayout searches, including the root id it looks up first.
        return R.layout.f_nugu_setting;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
