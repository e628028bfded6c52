/*
 * Shows a live TV reservation popup for an SSMReservationItem passed in the transition bundle, and
 * acts on it according to the application's checkReservation result: it adds the item, deletes a
 * matching existing reservation, or offers to replace a time-overlapping one. onActivityCreated
 * rejects a missing item or one starting too soon, then init does the work; for Zemkids launches,
 * moveToWindowManager afterwards moves the popup's wrapper view into a separate window. Each
 * successful change is mirrored on the hosting MeTvAndReservationActivity and reported to Zemkids
 * when mFromZemkids is set. In most success paths it is also returned as
 * RESERVATION_RESULT_SUCCESS through onFinish. Only the DUPLICATED_TIME case with at least one
 * conflicting item leaves the popup open for a button press, and mRootView links the moved window
 * to onDestroy, which removes it.
 */
package com.evtavik.google.tv.popupFragment.live;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.MeTvAndReservationActivity;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FormatUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.WindowUtil;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.global.ReservationInput;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 설명 : LiveTvReservationPopup
 */
public class LiveTvReservationPopup extends PopupFragment {

    private static final String LOGD = "LiveTvReservationPopup";

    /** 예약결과 */
    public static final String RESERVATION_RESULT = "RESERVATION_RESULT";

    /** 예약결과 - 성공 */
    public static final int RESERVATION_RESULT_SUCCESS = 11;

    /**
     * Key under which the caller puts the SSMReservationItem in the transition bundle;
     * onActivityCreated reads it back with getObject.
     */
    public static final String SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM = "SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM";

    /**
     * Lead time of 60,000 ms; an item must start more than this long after now, or the popup
     * closes at once.
     */
    public static final long ALARM_TIME = 1000*60;//1min

    public static final String FROM_ZEMKIDS = "FROM_ZEMKIDS";//zemkids 예약팝업 띄울땐 true 로 셋

    public static final long RESERVATION_DUPLICATE_SECTION = 5;

    public static final long RESERVATION_IMPOSSIBLE_SECTION = 2;

    /**
     * Set only when the bundle holds an SSMReservationItem; init and the button listeners
     * dereference it without further null checks.
     */
    private SSMReservationItem mReservationItem ;
    private boolean mFromZemkids;
    /**
     * Non-null only after moveToWindowManager has moved the wrapper into a window; onDestroy uses
     * it to remove that window.
     */
    private View mRootView;

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_livetv_popup_reservation;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null value fails the instanceof test as well, so both a missing key and a wrong type
        // reach the else branch and close the popup.
        Object reservationObject = getTransitionBundle().getObject( SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM );
        //
        // Reservation(예약시) 정보가 이상하면 END-OF-Popup
        //
        if ( reservationObject != null && reservationObject instanceof SSMReservationItem ) {

            mReservationItem = (SSMReservationItem)reservationObject;

            // Example: lStartTime 10:00:30 and now 09:59:45 gives 10:00:30 minus 60 s = 09:59:30,
            // which is earlier than now, so the popup closes; a start of 10:01:00 gives 10:00:00,
            // which is not earlier, so it proceeds.
            if(mReservationItem.lStartTime - ALARM_TIME < System.currentTimeMillis()){
                //예약 시작시간이 (현재시간 + ALARM_TIME) 보다 이전이면, 예약팝업 생성 안함
                onFinish();
                return;
            }

            // Missing flag defaults to false, so a normal launch never touches the window manager.
            mFromZemkids = getTransitionBundle().getBoolean(FROM_ZEMKIDS, false);

            init();

            //ZEMKIDS 로 부터 예약 팝업을 띄우는 경우 WindowManager 로 옮겨서 띄움
            if (mFromZemkids) {
                // Runs after init, so the wrapper is moved with its texts, focus links and
                // listeners already set; init may already have called onFinish by then.
                moveToWindowManager();
            }

        }
        else {
            //
            // ERROR : 전달된 예약 정보가 이상한 경우, PopUp 닫고
            // END-OF-Popup
            onFinish();
        }
    }

    /**
     * Reads the shared reservation state via checkReservation and branches on it; every branch
     * except a DUPLICATED_TIME with a conflict closes the popup before returning.
     */
    private void init(){
        MeTvAndReservationActivity activity = (MeTvAndReservationActivity) getActivity();

        ConstraintLayout layoutPopup = (ConstraintLayout) findViewById( R.id.livetv_popup_reservation_layout );

        TextView title = (TextView) layoutPopup.findViewById(R.id.livetv_popup_reservation_title_text_textview);
        TextView middletv1 = (TextView) layoutPopup.findViewById(R.id.livetv_popup_reservation_middle_text1_textview);
        TextView middleTvTime = (TextView) layoutPopup.findViewById(R.id.livetv_popup_reservation_middle_text_time_textview);
        TextView middletv2 = (TextView) layoutPopup.findViewById(R.id.livetv_popup_reservation_middle_text2_textview);
        DarkModeButton btnOk = (DarkModeButton) layoutPopup.findViewById(R.id.livetv_popup_reservation_bottom_1_button);
        DarkModeButton btnCancel = (DarkModeButton) layoutPopup.findViewById(R.id.livetv_popup_reservation_bottom_2_button);

        //채널정보 추가
        SpannableString ssReservationInfo = null;

        // Formats in the device's default time zone, so start and end show as local wall-clock
        // times.
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String start = simpleDate.format(mReservationItem.lStartTime);
        String end = simpleDate.format(mReservationItem.lEndTime);

        // A negative channel number or a null channel or program name skips the info text, and
        // ssReservationInfo stays null; the error toasts below are then passed null.
        int nChannelNo = AndroidUtil.getIntValue(mReservationItem.channelNo, -1);
        if( nChannelNo >= 0 && mReservationItem.channelName != null && mReservationItem.programName != null){
            String strReservationInfo = String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", nChannelNo, mReservationItem.channelName, mReservationItem.programName,start, end);
            ssReservationInfo = new SpannableString( strReservationInfo);
            // %03d pads the channel number to at least three digits, e.g. 7 becomes "007", so the
            // span over characters 0 to 3 colors exactly the padded number for channels below
            // 1000.
            ssReservationInfo.setSpan(new ForegroundColorSpan(0xFFF5513F), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }//if..

        // The application object holds the reservation store that the check, add and delete calls
        // operate on.
        STBGlobal app = (STBGlobal) activity.getApplicationContext();

        ReservationInput input = new ReservationInput();
        // input is filled in by checkReservation; the cases below read delItem1 and delItem2 from
        // it as the existing reservations that matched or overlapped.
        switch (app.checkReservation(mReservationItem, input)) {
            //예약 가능, 팝업창닫고
            case POSSIBLE:
                // Stamped just before storing, so the saved item carries the time of this request.
                mReservationItem.lResevationTime = System.currentTimeMillis();
                // A return of 0 counts as success; any other value shows the failure toast and
                // closes with no result bundle, so the caller sees no RESERVATION_RESULT.
                if(app.addReservation(mReservationItem) == 0) {
                    //예약성공시 팝업창닫고, 결과 전송
                    if (mFromZemkids) {
                        //zemkids 예약 처리 결과 전송
                        ZemkidsInterface.sendLiveReservationResult("ADD", mReservationItem.serviceID, mReservationItem.lStartTime + "", "", "");
                    }
                    // Updated only after the app-level add returned 0, keeping the activity's list
                    // in step with the store.
                    activity.addReservation(mReservationItem);
                    //팝업 리턴값 처리
                    ResultBundle resultBundle =  new ResultBundle();
                    resultBundle.putInteger(RESERVATION_RESULT, RESERVATION_RESULT_SUCCESS);
                    onFinish(resultBundle);
                }
                else {
                    // ERROR : 저장실패 - 토스트 표시 후 팝업 닫기
                    if(mReservationItem != null) {
                        AndroidUtil.showErrorToastDescMainSub(app, ssReservationInfo, getString(R.string.live_tv_reservation_failed), 3000);
                    }
                    onFinish();
                }
                break;

            //이미 예약한 프로그램 , END-OF-Popup
            case RESERVED_PROGRAM:
                //예약삭제
                if (app.delReservation(input.delItem1) == 0) {
                    //삭제성공시 팝업창닫고
                    if (mFromZemkids) {
                        //zemkids 예약 처리 결과 전송
                        ZemkidsInterface.sendLiveReservationResult("DELETE", "", "", input.delItem1.serviceID, input.delItem1.lStartTime + "");
                    }
                    // Choosing an already reserved program acts as a toggle: the stored copy in
                    // input.delItem1 is deleted and the same success code is returned, so the
                    // caller cannot tell add from delete by RESERVATION_RESULT alone.
                    activity.delReservation(input.delItem1);

                    //팝업 리턴값 처리
                    ResultBundle resultBundle =  new ResultBundle();
                    resultBundle.putInteger(RESERVATION_RESULT, RESERVATION_RESULT_SUCCESS);
                    onFinish(resultBundle);

                } else {
                    // ERROR : 토스트 표시 후 팝업 닫기
                    if (input.delItem1 != null) {
                        AndroidUtil.showErrorToastDescMainSub(app, ssReservationInfo, getString(R.string.live_tv_remove_reservation_failed), 3000);
                    }
                    onFinish();
                }

                break;

            //중복된 프로그램
            case DUPLICATED_TIME:
                title.setText(getString(R.string.live_tv_reservation_title_update_duplicated));

                // May be null when the first conflicting item lacks a valid channel number or
                // names; middletv1 is then given null.
                middletv1.setText( getDuplicatedProgramInfo(input) );
                // With two conflicts this holds only the second item's time range; see
                // getProgramTimeInfo.
                String strProgramTimeInfo = getProgramTimeInfo(input);
                if(input != null && input.delItem1 != null){
                    //중복 프로그램이 2개면 확인만, 1개면 수정 기능 제공
                    if(input.delItem2 != null){
                        // Two conflicts cannot be resolved here: only a confirm button remains,
                        // and it closes without changing any reservation.
                        middletv2.setText( getString(R.string.live_tv_reservation_duplicated2));
                        middleTvTime.setText(strProgramTimeInfo);
                        btnCancel.setVisibility(View.GONE);

                        // Focus-right points back at OK itself, since the cancel button is gone
                        // and there is nothing to move to.
                        btnOk.setNextFocusRightId(btnOk.getId());
                        btnOk.setText(getString(R.string.live_tv_reservation_button_confirm));
                        btnOk.setOnClickListener(v -> onFinish());
                    }
                    else{
                        middletv2.setText(getString(R.string.live_tv_reservation_duplicated));
                        middleTvTime.setText(strProgramTimeInfo);
                        // With one conflict, OK and Cancel are linked both ways for left and right
                        // navigation.
                        btnOk.setNextFocusRightId(btnCancel.getId());
                        btnCancel.setNextFocusLeftId(btnOk.getId());

                        btnOk.setText(getString(R.string.live_tv_reservation_button_confirm));
                        btnCancel.setText(getString(R.string.live_tv_reservation_button_cancel));

                        // The lambda can capture only an effectively final local, and
                        // ssReservationInfo is assigned twice, so it is copied here.
                        SpannableString finalSsReservationInfo1 = ssReservationInfo;
                        btnOk.setOnClickListener(v ->{
                            //예약처리
                            mReservationItem.lResevationTime = System.currentTimeMillis();

                            // lResevationTime is stamped when OK is pressed, not when the popup
                            // opened.
                            input.addItem = mReservationItem;

                            // The && short-circuits: if deleting delItem1 fails, the add is not
                            // tried; both calls must return 0 for the update to count.
                            if(app.delReservation(input.delItem1) == 0 &&
                                    app.addReservation(input.addItem) == 0){
                                // The activity receives the new item first and the replaced one
                                // second.
                                activity.updateReservation(input.addItem, input.delItem1);
                                if(mFromZemkids) {
                                    ZemkidsInterface.sendLiveReservationResult("UPDATE", mReservationItem.serviceID, mReservationItem.lStartTime + "", input.delItem1.serviceID, input.delItem1.lStartTime + "");
                                    onFinish();//중복시 zemkids 에 update popup 결과 보낼땐, 결과다시 받지 않고 popup 만 닫는다.
                                }
                                else{
                                    ResultBundle resultBundle =  new ResultBundle();
                                    resultBundle.putInteger(RESERVATION_RESULT, RESERVATION_RESULT_SUCCESS);
                                    onFinish(resultBundle);
                                }
                            }else {
                                if (input.addItem != null) {
                                    //ERROR : 토스트 표시 후 팝업 닫기
                                    AndroidUtil.showErrorToastDescMainSub(app, finalSsReservationInfo1, getString(R.string.live_tv_update_reservation_failed), 3000);
                                }
                                onFinish();

                            }
                        });

                        // Cancel closes with no result and leaves both reservations as they were.
                        btnCancel.setOnClickListener(v -> onFinish());}
                }
                else {
                    // ERROR
                    onFinish();
                }

                break;

            //그 외, END-OF-Popup
            default:
                // Any other check result closes the popup at once with no result bundle.
                onFinish();
                break;
        }
    }

    /**
     * Builds one or two lines of "NNN channel program", one for delItem1 and one for delItem2,
     * coloring each padded channel number. It returns null when input or delItem1 is null, or when
     * the first item is invalid, even if the second is valid; an invalid second item is simply
     * left out.
     */
    private SpannableString getDuplicatedProgramInfo(ReservationInput input){
        SpannableString spannableString = null;

        //중복되는 프로그램의 Name 가져오기 위해
        if(input != null && input.delItem1 != null){
            String strReservationInfo = null;
            final SSMReservationItem input1 = input.delItem1;
            final SSMReservationItem input2 = input.delItem2;

            // 1st Program.
            ////////////////////////////////////////////////////
            int nChannelNo = AndroidUtil.getIntValue(input1.channelNo, -1);
            if( nChannelNo >= 0 && input1.channelName != null && input1.programName != null) {
                strReservationInfo = String.format(Locale.getDefault(), "%03d %s %s", nChannelNo, input1.channelName, input1.programName);
            }

            // 2st Program.
            ////////////////////////////////////////////////////
            String strReservationInfo2 = null;
            if(input2 != null) {
                nChannelNo = AndroidUtil.getIntValue(input2.channelNo, -1);
                if (nChannelNo >= 0 && input2.channelName != null && input2.programName != null) {
                    strReservationInfo2 = String.format(Locale.getDefault(), "%03d %s %s", nChannelNo, input2.channelName, input2.programName);
                }
            }


            ////////////////////////////////////////////////////////////////////////////////////
            // START Build Duplicated Program
            ////////////////////////////////////////////////////////////////////////////////////

            if (strReservationInfo != null) {
                if (strReservationInfo2 != null) {
                    strReservationInfo += "\n" + strReservationInfo2;
                    spannableString = new SpannableString(new StringBuilder(strReservationInfo));
                    spannableString.setSpan(new ForegroundColorSpan(0xFF7387FF), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Start index of the second line: e.g. "007 KBS News" (12 chars) plus "\n"
                    // plus "011 MBC Drama" (13 chars) gives length 26, and 26 − 13 = 13, the index
                    // just past the newline.
                    int nFirstProgramLen = strReservationInfo.length() - strReservationInfo2.length();
                    spannableString.setSpan(new ForegroundColorSpan(0xFF7387FF), nFirstProgramLen, nFirstProgramLen + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString(new StringBuilder(strReservationInfo));
                    spannableString.setSpan(new ForegroundColorSpan(0xFF7387FF), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            ////////////////////////////////////////////////////////////////////////////////////
            // END Build Duplicated Program
            ////////////////////////////////////////////////////////////////////////////////////
        }
        return spannableString;
    }

    /**
     * Returns a single "HH:mm~HH:mm" range, or null. The second item is looked at only when the
     * first has a valid channel and names, and a valid second item overwrites the first's range.
     * Example: first 20:00–21:00 and second 20:30–22:00 yield "20:30~22:00". If the first's times
     * are not positive but the second is fully valid, the result is still the second's range.
     */
    private String getProgramTimeInfo(ReservationInput input){
        String strProgramTimeInfo = null;

        //중복되는 프로그램의 시간 가져오기 위해
        if(input != null && input.delItem1 != null){

            final SSMReservationItem input1 = input.delItem1;
            final SSMReservationItem input2 = input.delItem2;

            // 1st Program.
            ////////////////////////////////////////////////////
            boolean isProgramValid = false;

            int nChannelNo = AndroidUtil.getIntValue(input1.channelNo, -1);
            if( nChannelNo >= 0 && input1.channelName != null && input1.programName != null) {
                isProgramValid = true;
            }

            String startTime1 = null;
            String endTime1 = null;
            // Times of 0 or below are treated as unset, and no range is produced for this item.
            if(isProgramValid && input1.lStartTime > 0 && input1.lEndTime > 0){
                startTime1 = FormatUtil.getFormatDate(input1.lStartTime, "HH:mm");
                endTime1 = FormatUtil.getFormatDate(input1.lEndTime, "HH:mm");

                // 1st Program.
                strProgramTimeInfo = String.format(Locale.getDefault(), "%s~%s", startTime1, endTime1);
            }

            // 2st Program. (1st Program 이 유효할 때만)
            ////////////////////////////////////////////////////
            if(isProgramValid && input2 != null) {
                // Reset so that the second item's own fields decide whether its range replaces the
                // first.
                isProgramValid = false;

                nChannelNo = AndroidUtil.getIntValue(input2.channelNo, -1);
                if (nChannelNo >= 0 && input2.channelName != null && input2.programName != null) {
                    isProgramValid = true;
                }

                if(isProgramValid && input2.lStartTime > 0 && input2.lEndTime > 0) {
                    String startTime2 = FormatUtil.getFormatDate(input2.lStartTime, "HH:mm");
                    String endTime2 = FormatUtil.getFormatDate(input2.lEndTime, "HH:mm");
                    strProgramTimeInfo = String.format(Locale.getDefault(), "%s~%s", startTime2, endTime2);
                }
            }
        }
        return strProgramTimeInfo;

    }

    /**
     * For a Zemkids launch the moved wrapper lives in a separate window and is not taken down with
     * the fragment, so it is removed here before super.onDestroy. mRootView is null in every other
     * case, and nothing is removed.
     */
    @Override
    public void onDestroy() {
        //zemkids 로부터 팝업창 윈도우매니져로 띄우는 경우, popup 이 destroy 될때 window 도 같이 종료 처리
        if (mFromZemkids && (mRootView != null)) {
            WindowUtil.INSTANCE.removeView(mRootView);
            mRootView = null;
        }
        super.onDestroy();
    }

    /**
     * Moves only the view tagged "WINDOW_WRAPPER" out of the fragment's layout into a window
     * through WindowUtil. If getView() is null or not a ViewGroup, or the tag or its parent is
     * missing, nothing moves and mRootView stays null.
     */
    private void moveToWindowManager(){
        View rootView = getView();
        LogUtil.debug(LOGD, "moveToWindowManager | " + rootView);
        if ((rootView instanceof ViewGroup) == false) {
            LogUtil.debug(LOGD, "moveToWindowManager() rootView is null or is not ViewGroup. do nothing.");
            return;
        }

        View wrapper = rootView.findViewWithTag("WINDOW_WRAPPER");
        if (wrapper != null) {
            ViewGroup vg = (ViewGroup) wrapper.getParent();
            if (vg != null) {
                // Detached first because a view can have only one parent, and adding it elsewhere
                // while still attached would fail.
                vg.removeView(wrapper);

                // The callback given to WindowUtil finishes the popup only while the fragment is
                // still added, so a call arriving after the fragment is gone does nothing.
                WindowUtil.INSTANCE.addView(wrapper, () -> {
                    if (isAdded()) {
                        onFinish();
                    }
                });

                // Kept so that onDestroy can remove this same view from the window manager.
                mRootView = wrapper;
            }
        }
    }

}
