package com.evtavik.google.tv.fullFragment.setting;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.holder.SettingMenuHolder;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.SettingPersonAdapter;
import com.evtavik.google.tv.tonad.TOnAdManager;

import java.util.ArrayList;

public class SettingUserLayout extends PopupFragment {


    private @interface LayerTyep {}

    private ConstraintLayout mRootLayout;

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mMenuRecyclerView;

    private TextView mAutoSleepMenuUseTextView;
    private DarkModeDropDown mAutoSleepUseButton;
    private DarkModeDropDown mAutoSleepUseHourSpinner;
    private DarkModeDropDown mAutoSleepUseMinSpinner;
    private boolean isAutoSleepUseSetting   = false;
    private STBAPIManager mSTBAPIManager;

    private TextView mAdvMenuUseTextView;
    private DarkModeButton mADVIDRetryBtn;
    private DarkModeButton mADVInfoPopupBtn;

    private SettingPersonAdapter mPersonAdapter;
    private LinearLayoutManager mPersonManager;
    private RecyclerView mPersonRecyclerView;

    /**
     * ADS Setting 정보 Receiver
     */
    private BroadcastReceiver mSettingNADSBroadCastReceiver;
    private String mTONSetting    = "-1";

    private String mSelecedkey;

    private void onFocusNearByBootMenuItem() {
        LogUtil.info(getLogTag(), "onFocusNearByBootMenuItem() called.");
        int itemCount = mPersonAdapter.getItemCount();
        if (itemCount > 0) {
            int firstVisibleItemPos = mPersonManager.findFirstVisibleItemPosition();
            int lastVisibleItemPos = mPersonManager.findLastVisibleItemPosition();
            int scrollPos = 0;
            int centerPos = (int) Math.floor((firstVisibleItemPos + lastVisibleItemPos) / 2);
            int pos = mPersonAdapter.getSelectedIndex();

            if (pos < centerPos) {
                if ((pos - 3) >= 0) {
                    scrollPos = pos - 3;
                }
            } else if (pos > centerPos) {
                if ((pos + 3) >= itemCount) {
                    scrollPos = itemCount - 1;
                } else {
                    scrollPos = pos + 3;
                }
            } else if (pos == centerPos) {
                scrollPos = pos;
            }
            LogUtil.info(getLogTag(), "onFocusNearByBootMenuItem, first : " + firstVisibleItemPos + ", last : " + lastVisibleItemPos + ", position : " + pos + ", scroll : " + scrollPos);
            mPersonRecyclerView.scrollToPosition(scrollPos);
        }
    }

    public int getHourKey(int position) {
        if (position < 0) {
            // Maps any negative position onto 0..11 before the modulo, so scrolling past the first
            // hour wraps to the end. Example: -1 becomes 12 - (13 % 12) = 11, and 11 % 12 = 11.
            // Non-negative positions wrap by the modulo alone, e.g. 13 gives 1.
            position = 12 - (12-position) % 12;
        }
        return position % 12;
    }
    public int getMinKey(int position) {
        if (position < 0) {
            // Same wrap as getHourKey but over the six minute entries. Example: -2 becomes 6 - (8
            // % 6) = 4, and 4 % 6 = 4.
            position = 6 - (6-position) % 6;
        }
        return position % 6;
    }

    /**
     * 자동 전원 종료 설정 값 설정 함수
     */
    private void setAutoSleepSetting() {
        LogUtil.debug(getLogTag(), "setAutoSleepSetting() called");
        // Does nothing unless the auto-sleep option has been enabled.
        if (!isAutoSleepUseSetting) {
            LogUtil.debug(getLogTag(), "isAutoSleepUseSetting is false");
            return;
        }

        isAutoSleepUseSetting = true;
        String hour = mAutoSleepUseHourSpinner.getText().toString();
        String min = mAutoSleepUseMinSpinner.getText().toString();

        // Turns the 12-hour picker value into a 24-hour "HHmm" string. 12 AM becomes "00", and PM
        // hours other than 12 get 12 added, e.g. PM "03" with "30" gives "1530".
        if(hour.equals("12") && mAutoSleepUseButton.getText().equals("오전")) {
            hour = "00";
        } else if(!hour.equals("12") && mAutoSleepUseButton.getText().equals("오후")) {
            hour = Integer.toString(AndroidUtil.getIntValue(hour) + 12);
        }

        StringBuffer time = new StringBuffer();
        time.append(hour);
        time.append(min);

        // The alarm for the old stored time is removed before the new value is saved, so two
        // auto-sleep alarms are not left registered. A new alarm is registered only if the save
        // succeeds.
        String strTime = mSTBAPIManager.getAutoSleep();
        SettingAlarmManager.removeAutoSleepAlarm(getActivity(), strTime);
        boolean bResult = mSTBAPIManager.setAutoSleep(time.toString());
        if (bResult) {
            mAutoSleepMenuUseTextView.setText(R.string.f_setting_auth_used);
            SettingAlarmManager.registAutoSleepAlarm(getActivity(), time.toString());
            LogUtil.debug(getLogTag(), "[Setting] AutoSleep :: registAutoSleepAlarm. " + time.toString());
        }
    }

    /**
     * ADSetting BroadCast receiver 등록
     * Notice
     * Intent(BroadcastReceiver)에 대한 수신 준비 함수
     */
    private void registNADSBroadCastReceiver(){
        LogUtil.info(getLogTag(), "registNADSBroadCastReceiver() called");
        IntentFilter filter = new IntentFilter(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_004);
        getActivity().registerReceiver(mSettingNADSBroadCastReceiver, filter);
    }

    /**
     * ADSetting BroadCast Receiver 해제
     * ADSetting BroadCast 등록을 해제 하는 함수
     */
    private void unregistNADSBroadCastReceiver() {
        LogUtil.info(getLogTag(), "unregistNADSBroadCastReceiver() called");
        getActivity().unregisterReceiver(mSettingNADSBroadCastReceiver);
    }

    private void setADVIDButtonDim(boolean isDim) {
        mADVIDRetryBtn.setFocusable(!isDim);
        mADVIDRetryBtn.setFocusableInTouchMode(!isDim);
        mADVIDRetryBtn.setEnabled(!isDim);

        if(isDim) {
            // While the retry button is dimmed, pressing left on the info button keeps focus on
            // the info button rather than moving it to the disabled control.
            mADVInfoPopupBtn.setNextFocusLeftId(mADVInfoPopupBtn.getId());
        }
        else {
            mADVInfoPopupBtn.setNextFocusLeftId(View.NO_ID);
        }
    }

    /**
     * 시간, 분 설정 자동 scroll 설정 함수
     */
    private void setListinitScroll(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {

        // Starts three entries before the current item so the current value lands in the fourth
        // child, the middle of the visible wheel. If currentItem is not in the list, indexOf gives
        // -1 and the start is -4.
        int position = list.indexOf(currentItem) - 3;
        int itemCount = 0;
        int count = radioGroup.getChildCount();
        mSelecedkey = currentItem;
        // Holds the list size only while a wrapped index past the end is being read.
        int d = 0;
        boolean checkedClick = false;

        itemCount = list.size();

        resetScrollList(radioGroup);

        // Children beyond the list size keep their old text, because only the first itemCount
        // children are filled.
        for (int i = 0; i < count; i++) {

            String item = null;
            if (i < itemCount) {
                // Past the end of the list, the index wraps back to the front by subtracting the
                // list size.
                if (position + i >= itemCount) {
                    d = itemCount;
                    item = list.get(position + i - d);

                } else if (position + i < 0) {
                    // 목록 앞쪽을 벗어나면 시작 위치를 목록 뒤쪽으로 옮긴다
                    if (hour) {
                        // Moves the start index forward by a full cycle so position + i becomes
                        // non-negative. The 12 and 6 must match the hour and minute list sizes,
                        // otherwise list.get can go out of range. Example for hours: position + i
                        // = -3 sets position to 9 - i, so this child shows index 9.
                        position = 12 - (12 - (position + i)) % 12;
                    } else {
                        position = 6 - (6 - (position + i)) % 6;
                    }
                    item = list.get(position + i);
                } else {
                    item = list.get(position + i);
                }

                if (radioGroup.getChildAt(i) instanceof DarkModeRadioButton) {
                    final DarkModeRadioButton radioButton = (DarkModeRadioButton) radioGroup.getChildAt(i);
                    if (item.equals(mSelecedkey)) {
                        radioGroup.getChildAt(i).setSelected(true);
                    } else {
                        radioGroup.getChildAt(i).setSelected(false);
                    }
                    radioButton.setText(item);

                    LogUtil.debug(getLogTag(), " [Setting] currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                            + ", indexOf= " + list.indexOf(item) + ", 위치 : " + (count - i - 1));

                    // Focus is posted so it runs after this pass has set every child's text.
                    // bringToFront also changes the child order, so it is deferred until the loop
                    // over getChildAt indexes has finished.
                    if (item.equalsIgnoreCase(currentItem)) {
                        checkedClick = true;
                        radioButton.post(new Runnable() {
                            @Override
                            public void run() {
                                radioButton.bringToFront();
                                radioButton.requestFocus();
                            }
                        });
                    }
                }
            }
        }
        // When no child shows the current value, focus falls back to the group itself so the key
        // focus stays inside the wheel.
        if(!checkedClick) {
            radioGroup.post(new Runnable() {
                @Override
                public void run() {
                    radioGroup.requestFocus();
                }
            });
        }
    }

    /**
     * Brings the five numbered children to the front in order, restoring their child order so
     * getChildAt(i) matches the layout order again after an earlier bringToFront. Only the hour
     * group or the minute group is reset, whichever one contains layout_1.
     */
    private void resetScrollList(ViewGroup radioGroup) {
        if (radioGroup.findViewById(R.id.f_setting_start_hour_layout_1) != null) {
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_1).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_2).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_3).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_4).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_hour_layout_5).bringToFront();
        } else if (radioGroup.findViewById(R.id.f_setting_start_minute_layout_1) != null) {
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_1).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_2).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_3).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_4).bringToFront();
            radioGroup.findViewById(R.id.f_setting_start_minute_layout_5).bringToFront();
        }

    }


    private void setListScrollUp(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {
        int position = list.indexOf(currentItem);

        LogUtil.debug(getLogTag(), " setListScrollUp list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        // Treats the first item as if it sat one past the end, so the entry above it wraps to the
        // last item.
        if (position == 0) {
            position = list.size();
        }

        String item = null;
        DarkModeRadioButton radioButton;
        int count = radioGroup.getChildCount();

        for (int i = 0; i < count; i++) {
            // When the index runs past the end, position is shifted so that position - 1 + i
            // becomes 0 and the wrap restarts at the head of the list.
            if (position - 1 + i >= list.size()) {
                position = 1 - i;
            }

            item = list.get(position - 1 + i);

            if (item.equals(mSelecedkey)) {
                // Fills the children from the bottom up, from index count - 1 down to 0.
                radioGroup.getChildAt(count - i - 1).setSelected(true);
            } else {
                radioGroup.getChildAt(count - i - 1).setSelected(false);
            }

            radioButton = (DarkModeRadioButton) radioGroup.getChildAt(count - i - 1);
            radioButton.setText(item);
            LogUtil.debug(getLogTag(), " [Setting] scrollUp currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                    + ", indexOf= " + list.indexOf(item));
        }
    }

    private void setListScrollDown(ViewGroup radioGroup, ArrayList<String> list, String currentItem, boolean hour) {
        int position = list.indexOf(currentItem);

        String item = null;
        DarkModeRadioButton radioButton;
        int itemCount = 0;
        int count = radioGroup.getChildCount();
        itemCount = list.size();

        LogUtil.debug(getLogTag(), "setListScrollDown , itemCount=" + itemCount + ", count=" + count + ", list=" + list + ", currentItem=" + currentItem + ", position=" + position);

        for (int i = 0; i < count; i++) {
            // When the window starts before index 0, position is moved up by the list size so the
            // index wraps to the tail of the list.
            if (position - 3 + i < 0) {
                position = list.size() + 3 + (position - 3 + i);
            }

            if (position - 3 + i >= list.size()) {
                item = list.get(position - 3 + i - list.size());
            } else {
                item = list.get(position - 3 + i);
            }

            if (item.equals(mSelecedkey)) {
                radioGroup.getChildAt(i).setSelected(true);
            } else {
                radioGroup.getChildAt(i).setSelected(false);
            }
            radioButton = (DarkModeRadioButton) radioGroup.getChildAt(i);
            radioButton.setText(item);
            LogUtil.debug(getLogTag(), " [Setting] scrollDown currentItem= " + currentItem + ", list item= " + item + ", position= " + position
                    + ", indexOf= " + list.indexOf(item));
        }

    }


    private ArrayList<String> getTimeHourList() {
        ArrayList<String> hourList = new ArrayList<String>();
        hourList.clear();
        // Builds twelve hour labels, "01" through "12", each two digits.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(Integer.toString(i));
            }
        }
        return hourList;
    }

    private ArrayList<String> getTimeMinuteList() {
        ArrayList<String> minuteList = new ArrayList<String>();
        minuteList.clear();
        // Builds six minute labels in steps of ten: "00", "10", ..., "50". The i == 0 case appends
        // "0" to produce "00".
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                minuteList.add(i + "0");
            } else if (i % 10 == 0) {
                minuteList.add(Integer.toString(i));
            }
        }

        return minuteList;
    }



    private boolean onItemFocusManager(View view, int keyCode) {
        LogUtil.debug(getLogTag(), "onItemFocusManager view : " + view + ", keyCode : " + keyCode);
        int viewId = view.getId();
        // Menu item view IDs are 11100 plus the adapter position, so subtracting 11100 recovers
        // the position. Seven items, 0 through 6, are assumed.
        int position =  viewId - 11100;
        SettingMenuHolder blockHolder = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);
        LogUtil.debug(getLogTag(), "onItemFocusManager viewId : " + viewId + ", position : " + position);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT");
                // Left on the first item wraps focus to the last item, position 6.
                if (viewId == 11100) {
                    LogUtil.debug(getLogTag(), "onItemFocusManager view is first item");
                    position = 6;
                    onItemFocusScrollManager(blockHolder, position, keyCode);
                    return true;
                }

                position = position - 1;
                onItemFocusScrollManager(blockHolder, position, keyCode);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT");
                int lastViewId = 11100 + 6;
                LogUtil.debug(getLogTag(), "onItemFocusManager lastViewId : 111008");

                // Right on the last item wraps focus to the first item.
                if (viewId == lastViewId) {
                    position = 0;
                    onItemFocusScrollManager(blockHolder, position, keyCode);
                    LogUtil.debug(getLogTag(), "onItemFocusManager KEYCODE_DPAD_LEFT view is last item");
                    return true;
                }

                position = position + 1;
                onItemFocusScrollManager(blockHolder, position, keyCode);
                return true;
            }
            default: {
                break;
            }
        }

        // Every key returns true, so the event is consumed even when it is not a left or right
        // press.
        return true;
    }

    private void onItemFocusScrollManager(SettingMenuHolder itemHolder, int position, int keyCode) {
        LogUtil.debug(getLogTag(), "onItemFocusScrollManager requestPosition : " + position);
        if (mMenuRecyclerView != null && mLinearLayoutManager != null) {
            SettingMenuHolder blockHolder;
            int targetPos = -1;
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    LogUtil.debug(getLogTag(), "onItemFocusScrollManager firstVisibleItemPosition : " + firstVisibleItemPosition);
                    // Scrolls one item further only when the focus target sits at the first fully
                    // visible edge and the list is not already at its start. Otherwise the item is
                    // simply focused.
                    if (firstVisibleItemPosition != 0 && position == firstVisibleItemPosition) {
                        targetPos = position - 1;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int lastPosition = mLinearLayoutManager.getItemCount() - 1;
                    LogUtil.debug(getLogTag(), "onItemFocusScrollManager lastVisibleItemPosition : " + lastVisibleItemPosition + ", lastPosition : " + lastPosition);
                    // This is the mirror of the left-edge rule, applied at the last fully visible
                    // item.
                    if (lastVisibleItemPosition != lastPosition && position == lastVisibleItemPosition) {
                        targetPos = position + 1;
                    }
                    break;
                }
            }
            blockHolder  = (SettingMenuHolder) mMenuRecyclerView.findViewHolderForAdapterPosition(position);
            // A target with no bound holder is off screen. It is scrolled into view first, and the
            // layout listener below focuses it once it has been laid out.
            if (blockHolder == null) {
                LogUtil.debug(getLogTag(), "onItemFocusScrollManager itemHolder is null");
                mLinearLayoutManager.scrollToPosition(position);
            } else {
                if (targetPos == -1) {
                    blockHolder.mRootLayout.requestFocus();
                    return;
                } else {
                    mLinearLayoutManager.scrollToPosition(targetPos);
                }
            }

            // Focus is requested only after the next layout pass, because findViewByPosition
            // returns null until the scrolled item is attached. The listener removes itself so it
            // runs once.
            ViewTreeObserver viewTreeObserver = mMenuRecyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewTreeObserver.isAlive()) {
                        LogUtil.info(getLogTag(), "onItemFocusScrollManager ViewTreeObserver");
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                        // Focusability is restored here so the view that has just been laid out
                        // can take focus.
                        mMenuRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        View targetView = mLinearLayoutManager.findViewByPosition(position);
                        if (targetView == null) {
                            LogUtil.debug(getLogTag(), "onItemFocusScrollManager ViewTreeObserver findViewByPosition view is null");
                            if (!isAdded() || getActivity() == null) {
                                LogUtil.debug(getLogTag(), "onItemFocusScrollManager ViewTreeObserver Activity is null");
                            }

                        } else {
                            targetView.requestFocus();
                        }
                    } else {
                        LogUtil.error(getLogTag(), "onItemFocusScrollManager ViewTreeObserver viewTreeObserver.isAlive : false");
                    }
                }
            });
        } else {
            LogUtil.debug(getLogTag(), "onItemFocusScrollManager blockHolder parameter is null");
        }

    }



    public SpannableString setSpannableIconString(Drawable iconImg, Drawable hdImg, String iconString, String bothIconString, String msg) {
        LogUtil.info(getLogTag(), "setSpannableIconString()");

        // With a single icon, the first "*" in iconString is replaced by that icon. With both
        // icons, bothIconString is used, with "*" for the round icon and "@" for the HD badge.
        // With no icons, msg is returned as plain text. A missing marker gives an index of -1, and
        // setSpan rejects that.
        SpannableString ssMsg = new SpannableString(iconString);
        int startPos, endPos;

        if (iconImg != null && hdImg == null) {
            startPos = iconString.indexOf("*");
            endPos = startPos + 1;

            iconImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(19), AndroidUtil.changeDP2Pixel(19));
            ImageSpan imageSpanIcon = new ImageSpan(iconImg, ImageSpan.ALIGN_BOTTOM);
            ssMsg.setSpan(imageSpanIcon, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;
        } else if (iconImg == null && hdImg != null) {
            startPos = iconString.indexOf("*");
            endPos = startPos + 1;

            hdImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(35.5f), AndroidUtil.changeDP2Pixel(16.5f));
            ImageSpan imageSpanIcon2 = new ImageSpan(hdImg, ImageSpan.ALIGN_BOTTOM);
            ssMsg.setSpan(imageSpanIcon2, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;
        } else if (iconImg != null && hdImg != null) {
            ssMsg = new SpannableString(bothIconString);

            startPos = bothIconString.indexOf("*");
            endPos = startPos + 1;
            int startPos2 = bothIconString.indexOf("@");
            int endPos2 = startPos2 + 1;

            iconImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(19), AndroidUtil.changeDP2Pixel(19));
            ImageSpan imageSpanIcon = new ImageSpan(iconImg, ImageSpan.ALIGN_BOTTOM);

            hdImg.setBounds(0, 0, AndroidUtil.changeDP2Pixel(35.5f), AndroidUtil.changeDP2Pixel(16.5f));
            ImageSpan imageSpanIcon2 = new ImageSpan(hdImg, ImageSpan.ALIGN_BOTTOM);

            ssMsg.setSpan(imageSpanIcon, startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssMsg.setSpan(imageSpanIcon2, startPos2, endPos2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            LogUtil.info(getLogTag(), "setSpannableIconString() iconString : " + iconString + ", ssMsg : " + ssMsg);

            return ssMsg;

        } else {
            ssMsg = new SpannableString(msg);

            LogUtil.info(getLogTag(), "setSpannableIconString() defaultString : " + msg + ", ssMsg : " + ssMsg);

            return ssMsg;
        }
    }



    private void setADsettingText() {
        String nadsSettingNow = STBAPIManager.getInstance().getNADSSetting();

        StringBuffer msg = new StringBuffer();

        if("1".equalsIgnoreCase(nadsSettingNow)) {
            msg.append(getString(R.string.f_setting_auth_used));
        }
        else {
            msg.append(getString(R.string.f_setting_auth_non_used));
        }

        // The second "/used" part is shown only when mTONSetting is "1" or "0". The initial "-1"
        // leaves it out.
        if("1".equalsIgnoreCase(mTONSetting)) {
            msg.append("/");
            msg.append(getString(R.string.f_setting_auth_used));
        } else if("0".equalsIgnoreCase(mTONSetting)) {
            msg.append("/");
            msg.append(getString(R.string.f_setting_auth_non_used));
        }

        mAdvMenuUseTextView.setText(msg.toString());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered and the ad manager callbacks are cleared so nothing calls
        // into this fragment once its views are gone.
        unregistNADSBroadCastReceiver();

        TOnAdManager.INSTANCE.setAgreementReceiver(null);
        TOnAdManager.INSTANCE.setCheckingAdSettingReceiver(null);
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return "SettingUserLayout";
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_btv_setting_user;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
