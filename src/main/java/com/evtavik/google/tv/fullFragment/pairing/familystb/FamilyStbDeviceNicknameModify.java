/*
 * Shows a full-screen popup for editing the two nicknames of a paired family device, with one
 * dropdown per side. The flow is init(), then a preset-nickname request to FamilyStbServer, whose
 * reply on mServerHandler builds the option lists and only then runs initLayout(). Picking a list
 * row sets the dropdown text directly. Picking the fixed escaped entry at index 0 opens a separate
 * input screen, and its answer comes back through onResultBundle(). checkModify() compares the
 * current texts with the original ones to show or hide the guide. Confirm sends a change request,
 * and its success message closes the popup with a result bundle.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.srps.SSMChangeUserInfo;
import com.evtavik.google.tv.server.srps.SSMChangeUserInput;
import com.evtavik.google.tv.server.srps.SSMFamilyAgreeNickNameInfo;
import com.evtavik.google.tv.server.srps.SSMSendStbItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 설명: 패밀리 디바이스 설정에서 닉네임 수정 화면
 */
public class FamilyStbDeviceNicknameModify extends PopupFragment {

    private static final String LOGD = "FamilyStbDeviceNicknameModify";

    /**
     * Static, so it is generated once and shared by every instance; setDropDownFocusArrow adds a
     * view with this id on focus and finds it again by the same id to remove it.
     */
    private static final int ID_ARROW = View.generateViewId();

    /**
     * @ 프로그레스 관련
     */
    private int mCount;

    /**
     * Index of the focused entry within the whole option list, not within the five rows; the
     * scroll thumb is positioned from it.
     */
    private int mCurrentIndex;

    /**
     * Thumb movement per list index in pixels, set when a list of five or more opens; left and
     * right share this and mCount because only one dropdown is open at a time.
     */
    private float mScrollValue;

    /**
     * Stays -1 until init() accepts a type of 7001 or 7002.
     */
    private int mType;

    private Activity mActivity;

    private ConstraintLayout mRootLayout;

    private TextView mLeftNicknameText, mRightNicknameText;

    private TextView mModifyGuideText, mModifiedText;

    private Group mGuideGroup;

    private ConstraintLayout mLeftScrollLayout, mRightScrollLayout;

    private ConstraintLayout mLeftNicknameDropDownLayout, mRightNicknameDropDownLayout;

    private ImageView mLeftScrollThumb, mRightScrollThumb;

    /**
     * Rows of each dropdown; the left and right rows are found with the same resource ids, so only
     * the Boolean tag under R.attr.drowdown_key_is_my tells the two sides apart.
     */
    private DarkModeRadioButton mLeftItem1, mLeftItem2, mLeftItem3, mLeftItem4, mLeftItem5;
    private DarkModeRadioButton mRightItem1, mRightItem2, mRightItem3, mRightItem4, mRightItem5;

    private List<DarkModeRadioButton> mDropDownLeftViewList, mDropDownRightViewList;
    private DarkModeDropDown mLeftSelectedNickname, mRightSelectedNickname;
    private DarkModeButton mConfirmBtn, mCancelBtn;

    /**
     * Device being edited; left shows its recv_nick_nm and right its send_nick_nm, and confirm
     * reads its recv_stb_id and recv_mac_addr.
     */
    private SSMSendStbItem mCurItem;

    private String mLeftNickname, mRightNickname;

    /**
     * Option lists filled by mServerHandler: index 0 is always the fixed escaped entry, followed
     * by the server presets.
     */
    private List<String> mDropDownLeftList, mDropDownRightList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Activity is kept for showing the error toast from mServerHandler; if it is null, init()
        // still runs.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        if (mActivity == null) LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");

        init();
    }

    private void init() {
        LogUtil.debug(LOGD, "init() called.");

        // Reset before validation, so a rejected bundle leaves the fragment with no valid type.
        mType = -1;
        TransitionBundle bundle = getTransitionBundle();
        if (bundle == null) {
            LogUtil.debug(LOGD, "init() | bundle is null. onFinish()");
            onFinish();
            return;
        }

        // The item must arrive under this key as an SSMSendStbItem; any other object leaves
        // mCurItem null and closes the popup.
        Object obj = bundle.getObject("DATA_DETAIL_INFO_OBJECT");
        if (obj instanceof SSMSendStbItem) mCurItem = (SSMSendStbItem) obj;
        if (mCurItem == null) {
            LogUtil.debug(LOGD, "init() | mCurItem is null. onFinish()");
            onFinish();
            return;
        }

        int type = bundle.getInteger("DATA_DETAIL_INFO_FROM", -1);
        mType = type;

        // The -1 test is already covered by the other two tests, so the rule is simply: type must
        // be 7001 or 7002.
        if (mType == -1 || mType != 7001 && mType != 7002) {
            LogUtil.debug(LOGD, "init() | mType is empty or not available type. onFinish()");
            onFinish();
            return;
        }


        /** @ RootLayout set background image */
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_device_nickname_modify_root_layout);
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);

        // The rest of the views are not set up here; mServerHandler calls initLayout() once the
        // preset reply or an error reply arrives, so no click listener exists before that.
        FamilyStbServer.INSTANCE.requestPreSetData(mServerHandler);
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        /** @ Find Views */
        mLeftNicknameText = (TextView) findViewById(R.id.f_family_stb_device_nickname_modify_left_nickname);
        mRightNicknameText = (TextView) findViewById(R.id.f_family_stb_device_nickname_modify_right_nickname);

        mLeftSelectedNickname = (DarkModeDropDown) findViewById(R.id.f_family_stb_device_nickname_modify_left_selected_nickname_dropdown);
        mRightSelectedNickname = (DarkModeDropDown) findViewById(R.id.f_family_stb_device_nickname_modify_right_selected_nickname_dropdown);

        mModifiedText = (TextView) findViewById(R.id.f_family_stb_device_nickname_modified_text);
        mModifyGuideText = (TextView) findViewById(R.id.f_family_stb_device_nickname_modify_guide);

        mConfirmBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_nickname_modify_confirm_btn);
        mCancelBtn = (DarkModeButton) findViewById(R.id.f_family_stb_device_nickname_modify_cancel_btn);

        mGuideGroup = (Group) findViewById(R.id.f_family_stb_device_nickname_modify_guide_group);
        mLeftNicknameDropDownLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_device_nickname_modify_left_nickname_dorpdown);
        mRightNicknameDropDownLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_device_nickname_modify_right_nickname_dorpdown);

        mLeftItem1 = mLeftNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_first_box);
        mLeftItem2 = mLeftNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_second_box);
        mLeftItem3 = mLeftNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_third_box);
        mLeftItem4 = mLeftNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fourth_box);
        mLeftItem5 = mLeftNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fifth_box);

        mRightItem1 = mRightNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_first_box);
        mRightItem2 = mRightNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_second_box);
        mRightItem3 = mRightNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_third_box);
        mRightItem4 = mRightNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fourth_box);
        mRightItem5 = mRightNicknameDropDownLayout.findViewById(R.id.i_family_stb_step_drop_fifth_box);

        mLeftScrollLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_using_confirm_scroll_left);
        mRightScrollLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_using_confirm_scroll_right);

        mLeftScrollThumb = mLeftScrollLayout.findViewById(R.id.f_family_stb_using_confirm_scroll_thumb_left);
        mRightScrollThumb = mRightScrollLayout.findViewById(R.id.f_family_stb_using_confirm_scroll_thumb_right);

        Res.setBackground(mLeftNicknameText, Res.drawable.img_nickname_h_104);
        Res.setBackground(mRightNicknameText, Res.drawable.img_nickname_h_104);

        // Fixed-size lists in top-to-bottom order; the key listener treats index 0 as the top row
        // and index 4 as the bottom row, so this order must match the layout.
        mDropDownLeftViewList = Arrays.asList(mLeftItem1, mLeftItem2, mLeftItem3, mLeftItem4, mLeftItem5);
        mDropDownRightViewList = Arrays.asList(mRightItem1, mRightItem2, mRightItem3, mRightItem4, mRightItem5);

        // Runs before the nickname texts below are set, so the default texts it picks are
        // overwritten right after by the original nicknames.
        initDropDownLayout();

        mLeftNickname = mCurItem.recv_nick_nm;
        mRightNickname = mCurItem.send_nick_nm;

        mLeftNicknameText.setText(mLeftNickname);
        mRightNicknameText.setText(mRightNickname);

        // Starting texts equal the originals, so checkModify sees no change until the user picks
        // something else.
        mLeftSelectedNickname.setText(mLeftNickname);
        mRightSelectedNickname.setText(mRightNickname);

        // Hidden until checkModify finds that a dropdown text differs from its original.
        mGuideGroup.setVisibility(View.GONE);

        SpannableString spannableString = getSpannableString(getString(R.string.f_setting_pairing_family_stb_device_nickname_modify_guide));
        mModifyGuideText.setText(spannableString);

        mConfirmBtn.setFocusable(true);
        mConfirmBtn.setFocusableInTouchMode(true);

        mCancelBtn.setFocusable(true);
        mCancelBtn.setFocusableInTouchMode(true);

        mLeftSelectedNickname.setFocusable(true);
        mLeftSelectedNickname.setFocusableInTouchMode(true);

        mRightSelectedNickname.setFocusable(true);
        mRightSelectedNickname.setFocusableInTouchMode(true);

        mConfirmBtn.setOnClickListener(mClickListener);
        mCancelBtn.setOnClickListener(mClickListener);

        mLeftSelectedNickname.setOnClickListener(mClickListener);
        mRightSelectedNickname.setOnClickListener(mClickListener);
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        // Results come back from the nickname input screen that was opened with a
        // DATA_STRING_BEFORE_TYPE saying which side asked.
        super.onResultBundle(bundle);

        LogUtil.debug(LOGD, "onResultBundle called.");

        String beforeType = bundle.getString("DATA_STRING_BEFORE_TYPE");
        if (beforeType == null) return;

        // Case-insensitive "MY_NICKNAME" selects the left dropdown; any other non-null value
        // selects the right one.
        boolean isMyBeforeUI = "MY_NICKNAME".equalsIgnoreCase(beforeType);
        LogUtil.debug(LOGD, "onResultBundle() | BeforeUI is My? " + isMyBeforeUI);

        String result = bundle.getString("DATA_STRING_RESULT_NICKNAME");
        DarkModeDropDown dropDown = isMyBeforeUI ? mLeftSelectedNickname : mRightSelectedNickname;
        // An empty result keeps the old text, but checkModify still runs.
        if (!TextUtils.isEmpty(result)) dropDown.setText(result);

        checkModify();
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_device_nickname_modify;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    /**
     * @ 드롭다운 초기화
     */
    private void initDropDownLayout() {
        // ColorStateList uses the first state row that matches, so the order of these rows sets
        // which color wins.
        int[][] states = new int[][]{
                {-Res.S_N},
                {-Res.S_F},
                {Res.S_F}
        };

        int[] colors = new int[]{
                0xff4a4a4a,
                0xff6a6a6a,
                0xfff5f5f5
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        mLeftSelectedNickname.setTextColor(colorStateList);
        mRightSelectedNickname.setTextColor(colorStateList);

        mLeftSelectedNickname.setFocusFont();
        mRightSelectedNickname.setFocusFont();

        String leftDefaultText = "";
        String rightDefaultText = "";

        // The loop leaves the entry right after the first fixed escaped entry; if none is found,
        // or it is last, the last entry is kept. Example: [fixed, "A", "B"] gives "A".
        if (mDropDownLeftList != null && mDropDownLeftList.size() > 0) {
            boolean isFindDefaultLeftText = false;
            for (int i = 0; i < mDropDownLeftList.size(); i++) {
                leftDefaultText = mDropDownLeftList.get(i);
                if (isFindDefaultLeftText) break;
                if ("\uc9c1\uc811\uc785\ub825".equalsIgnoreCase(leftDefaultText)) isFindDefaultLeftText = true;
            }
        }

        if (mDropDownRightList != null && mDropDownRightList.size() > 0) {
            boolean isFindDefaultRightText = false;
            for (int i = 0; i < mDropDownRightList.size(); i++) {
                rightDefaultText = mDropDownRightList.get(i);
                if (isFindDefaultRightText) break;
                if ("\uc9c1\uc811\uc785\ub825".equalsIgnoreCase(rightDefaultText)) isFindDefaultRightText = true;
            }
        }

        mLeftSelectedNickname.setText(leftDefaultText);
        mRightSelectedNickname.setText(rightDefaultText);

        // Every row is tagged with its side and shares the same three listeners, which read the
        // tag to decide which list and dropdown to act on.
        for (DarkModeRadioButton item : mDropDownLeftViewList) {
            item.removeRadioImage();
            item.setOnClickListener(mDropDownClickListener);
            item.setOnKeyListener(mDropDownKeyListener);
            item.setOnFocusChangeListener(mDropDownFocusChangeListener);
            item.setTag(R.attr.drowdown_key_is_my, true);
        }

        for (DarkModeRadioButton item : mDropDownRightViewList) {
            item.removeRadioImage();
            item.setOnClickListener(mDropDownClickListener);
            item.setOnKeyListener(mDropDownKeyListener);
            item.setOnFocusChangeListener(mDropDownFocusChangeListener);
            item.setTag(R.attr.drowdown_key_is_my, false);
        }
    }

    /**
     * @ View Visibility 변경 && mDropDownList가 1개일 때 '직접입력'으로
     * @param dropDownView : dropDownView(DarkModeDropDown)
     * @param visibility : View.GONE or VISIBLE
     */
    private void visibilityDropDown(View dropDownView, int visibility) {
        LogUtil.debug(LOGD, "visibilityDropDown() called. " + dropDownView.getId() + " | " + visibility);

        // Compared by id, so any view other than the left dropdown is treated as the right side.
        boolean isMy = dropDownView.getId() == mLeftSelectedNickname.getId() ? true : false;

        List<DarkModeRadioButton> itemList = isMy ? mDropDownLeftViewList : mDropDownRightViewList;
        ConstraintLayout layout = isMy ? mLeftNicknameDropDownLayout : mRightNicknameDropDownLayout;
        List<String> dropDownList = isMy ? mDropDownLeftList : mDropDownRightList;

        View scrollLayout = isMy ? mLeftScrollLayout : mRightScrollLayout;

        // When the list holds only the fixed escaped entry, as after an error reply, opening the
        // dropdown goes straight to the input screen and no row list is shown.
        if (dropDownList.size() == 1 && visibility == View.VISIBLE) {
            TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
            transitionBundle.putString("DATA_STRING_BEFORE_TYPE", isMy ? "MY_NICKNAME" : "TARGET_NICKNAME");
            sendBundle(transitionBundle);
            return;
        }

        layout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {

            if (dropDownList == null || dropDownList.size() <= 0 || itemList == null || itemList.size() <= 0) {
                LogUtil.debug(LOGD, "visibilityDropDown() mDroDownList or viewList is empty. do nothing");
                dropDownView.setVisibility(visibility);

                return;
            }

            // The current text decides the starting row: getPositionFromString gives its index, or
            // 0 when it is not in the list.
            String curText = (isMy ? mLeftSelectedNickname : mRightSelectedNickname).getText();

            int startPos = getPositionFromString(curText, isMy);

            // Five or more options need the scroll bar and a moving five-row window; fewer fit in
            // the rows directly, and the extra rows are hidden.
            if (dropDownList.size() >= 5) {
                scrollLayout.setVisibility(View.VISIBLE);
                dropdownListOver5(dropDownList, startPos, isMy);
            } else {
                scrollLayout.setVisibility(View.GONE);
                dropdownListLessThan5(dropDownList, startPos, isMy);
            }

        } else {
            scrollLayout.setVisibility(visibility);
        }

    }

    /**
     * @ mDropDownList size가 5이상일때의 View셋팅
     * @param list
     * @param startPos : 처음 위치
     * @param isMy
     */
    private void dropdownListOver5(List<String> list, int startPos, boolean isMy) {
        List<DarkModeRadioButton> viewList = isMy ? mDropDownLeftViewList : mDropDownRightViewList;

        // Kept for updateScroll, which uses it as the upper limit for mCurrentIndex.
        mCount = list.size();

        DarkModeDropDown selectedText = isMy ? mLeftSelectedNickname : mRightSelectedNickname;
        View thumb = isMy ? mLeftScrollThumb : mRightScrollThumb;

        int curIndex = 0;
        int selectedPos = getPositionFromString(selectedText.getText(), isMy);
        int startIndex = selectedPos;
        // The window starts at the selected entry and spans five rows; if it would run past the
        // end, it is shifted back. Example: size 8, selected 6 gives rows 3..7, with focus on row
        // offset 3.
        int endIndex = startIndex + 4;

        if (endIndex >= list.size())
        {
            endIndex = list.size() - 1;
            startIndex = endIndex - 4;

            curIndex = selectedPos - startIndex;
        }

        List<String> drawList = new ArrayList<>();
        for (int i = startIndex; i <= endIndex; i++)
        {
            // An index outside the list or an empty entry becomes an empty row text, which the key
            // listener refuses to move from.
            drawList.add(i < 0 || i >= list.size() || TextUtils.isEmpty(list.get(i)) ? "" : list.get(i));
        }

        // View 셋팅
        for (int i = 0; i < viewList.size(); i++) {
            DarkModeRadioButton item = viewList.get(i);
            if (item == null) continue;

            item.setText(drawList.get(i));
            item.setVisibility(View.VISIBLE);
            item.setTag(R.attr.drowdown_key_is_my, isMy);
        }

        // Spreads a fixed travel distance over the list. Example: 8 entries give a step of
        // changeDP2Pixel(126.5)/7, and selected index 6 puts the thumb at 6 steps.
        float padding = AndroidUtil.changeDP2Pixel(126.5F);
        mScrollValue = padding / (list.size() - 1);

        // 스크롤 썸 위치
        float pos = selectedPos * mScrollValue;

        thumb.setY(pos);
        mCurrentIndex = selectedPos;

        // curIndex is 0 unless the window was shifted back, so focus lands on the row that shows
        // the selected entry.
        viewList.get(curIndex).requestFocus();
    }

    /**
     * @ mDropDownList size가 5보다 작을때의 View셋팅
     *
     * @param list
     * @param startPos : 처음 위치
     * @param isMy
     */
    private void dropdownListLessThan5(List<String> list, int startPos, boolean isMy) {
        List<DarkModeRadioButton> viewList = isMy ? mDropDownLeftViewList : mDropDownRightViewList;

        for (int i = 0; i < viewList.size(); i++) {
            DarkModeRadioButton item = viewList.get(i);
            if (item == null) continue;

            // Row i is shown only when the list has an entry i; with 3 options, rows 3 and 4 are
            // hidden.
            if (list.size() >= i + 1) {
                item.setText(list.get(i));
                item.setVisibility(View.VISIBLE);
                item.setTag(R.attr.drowdown_key_is_my, isMy);
            } else {
                item.setVisibility(View.GONE);
            }
        }

        // startPos comes from getPositionFromString, so with fewer than five options it always
        // indexes a visible row.
        viewList.get(startPos).requestFocus();
    }

    /**
     * @ Scroll Thumb의 위치를 변경
     * @param isUpKey : UpKey or bottomKey
     * @param isMy
     * @return boolean : false - 성공, true - 실패(top or bottom)
     */
    private boolean updateScroll(boolean isUpKey, boolean isMy) {
        int curIndex, value;

        if (isUpKey) {
            // value is only logged; the thumb position comes from curIndex times mScrollValue.
            curIndex = mCurrentIndex - 1;
            value = -47;
        } else {
            curIndex = mCurrentIndex + 1;
            value = 47;
        }

        // At the top it returns true without moving. Going past mCount moves focus to the confirm
        // button.
        if (curIndex < 0) return true;
        else if (curIndex > mCount) {
            mConfirmBtn.requestFocus();
            return true;
        }

        // Example: mScrollValue 18.0 and a step from index 3 down to 4 put the thumb at y=72.
        int pos = (int) (curIndex * mScrollValue);
        View thumb = isMy ? mLeftScrollThumb : mRightScrollThumb;

        thumb.setY(pos);
        mCurrentIndex = curIndex;

        LogUtil.debug(LOGD, "updateScroll() | " + curIndex + " | " + value + " | " + pos + " | " + mCount);

        return false;
    }

    /**
     * @ mDrpDownList(Local)에서 현재 String의 포지션 반환
     * @param text
     * @return position : mDropDownList에서 찾은 String의 인덱스
     */
    private int getPositionFromString(String text, boolean isMy) {
        // Empty text and text not found both give 0, the fixed escaped entry's position.
        if (TextUtils.isEmpty(text)) return 0;

        List<String> list = isMy ? mDropDownLeftList : mDropDownRightList;

        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            // First case-insensitive match wins, so duplicate presets always map to the earlier
            // index.
            if (text.equalsIgnoreCase(list.get(i))) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * @ View의 Visibility 변경
     */
    private void checkModify() {
        LogUtil.debug(LOGD, "checkModify() called.");

        // With either original nickname empty, the guide keeps whatever visibility it already has.
        if (TextUtils.isEmpty(mLeftNickname) || TextUtils.isEmpty(mRightNickname)) return;

        int curVisibility = View.GONE;

        // Comparison ignores case, so changing only the letter case does not count as a
        // modification; the confirm button uses the same rule.
        boolean isLeftTextChange = mLeftNickname.equalsIgnoreCase(mLeftSelectedNickname.getText()) ? false : true;
        boolean isRightTextChange = mRightNickname.equalsIgnoreCase(mRightSelectedNickname.getText()) ? false : true;

        boolean isChange = isLeftTextChange || isRightTextChange;
        if (isChange) curVisibility = View.VISIBLE;

        LogUtil.debug(LOGD, "checkModify() | " + mLeftNickname + " | " + mLeftSelectedNickname.getText()
                + " | " + mRightNickname + " | " + mRightSelectedNickname.getText() + " | " + curVisibility);

        mGuideGroup.setVisibility(curVisibility);
    }

    private SpannableString getSpannableString(String guideText) {
        SpannableString spannableString = new SpannableString(guideText);

        try {
            int startIndex = guideText.indexOf("\ubcc0\uacbd \uc644\ub8cc");
            // The escaped marker text is five characters long, so this span covers exactly that
            // marker.
            int endIndex = startIndex + 5;

            LogUtil.debug(LOGD, "getSpannableString() | " + startIndex + " | " + endIndex);

            if (startIndex != -1) {
                // The span is replaced only when the marker is found; any exception from TextUtil
                // leaves the uncolored span to be returned.
                spannableString = TextUtil.changeTextColor(guideText, startIndex, endIndex, 0xfff5f5f5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }

    private void setDropDownFocusArrow(View v, boolean hasFocus) {
        // Only a ViewGroup can hold the arrow; other views are left unchanged.
        if (!(v instanceof ViewGroup))
            return;

        if (hasFocus) {
            // A fresh arrow is added on each focus gain and one is removed by id on focus loss, so
            // gain and loss must alternate to avoid leftover arrows.
            View arrow = new View(getActivity());
            arrow.setId(ID_ARROW);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(8);

            arrow.setLayoutParams(layoutParams);

            Res.setBackground(arrow, Res.drawable.dropdown_down_foc_2);

            ((ViewGroup) v).addView(arrow);

        } else {
            View arrow = v.findViewById(ID_ARROW);

            if (arrow != null)
                ((ViewGroup) v).removeView(arrow);
        }
    }

    /**
     *      Listener
     */

    /**
     * 키 이벤트 처리
     */
    private View.OnKeyListener mDropDownKeyListener = (v, keyCode, event) -> {

        // Returning false lets other views handle keys normally; this listener acts only on
        // dropdown rows.
        if ( ! (v instanceof DarkModeRadioButton) ) return false;

        DarkModeRadioButton targetView = (DarkModeRadioButton) v;
        int action = event.getAction();

        // Rows without a side tag swallow the key, so focus cannot leave them by key.
        if ( ! (targetView.getTag(R.attr.drowdown_key_is_my) instanceof Boolean) )
            return true;

        boolean isMy = (boolean) targetView.getTag(R.attr.drowdown_key_is_my);

        List<DarkModeRadioButton> itemList = isMy ? mDropDownLeftViewList : mDropDownRightViewList;

        DarkModeRadioButton topItem = itemList.get(0);
        // Fixed at index 4, which assumes every dropdown has exactly five rows.
        DarkModeRadioButton bottomItem = itemList.get(4);

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Back closes only the open dropdown and returns focus to its field; the key is
                // consumed, so the popup itself stays open.
                case KeyEvent.KEYCODE_BACK:
                    DarkModeDropDown selectedText = isMy ? mLeftSelectedNickname : mRightSelectedNickname;
                    visibilityDropDown(selectedText, View.GONE);

                    selectedText.requestFocus();
                    return true;
                // Consumed so that focus cannot jump sideways out of an open list.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:

                    // Empty rows are padding, so Up does nothing there.
                    if (TextUtils.isEmpty(targetView.getText())) return true;

                    // On the top row, Up scrolls the content under a fixed focus. On any other
                    // row, focus moves up one row and the thumb follows.
                    if (topItem != null && topItem.getId() == targetView.getId()) {

                        String targetText = targetView.getText().toString();
                        requestDropDownScroll(targetText, true, isMy);

                    } else requestFocusItem(targetView.getId(), keyCode, itemList, isMy);

                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:

                    // Mirrors the Up case, with the bottom row as the scroll edge.
                    if (TextUtils.isEmpty(targetView.getText())) return true;

                    if (bottomItem != null && bottomItem.getId() == targetView.getId()) {

                        String targetText = targetView.getText().toString();
                        requestDropDownScroll(targetText, false, isMy);

                    } else requestFocusItem(targetView.getId(), keyCode, itemList, isMy);

                    return true;
            }
        }

        // Key releases and other keys fall through to the default handling.
        return false;
    };

    /**
     * @ 드롭다운 목록의 처음 또는 마지막 View에서 스크롤
     *
     * @param targetText
     * @param isUpKey : UpKey or BottomKey
     */
    private void requestDropDownScroll(String targetText, boolean isUpKey, boolean isMy) {
        LogUtil.info(LOGD, "requestDropDownScroll(), text : " + targetText + ", isUpKey : " + isUpKey);

        List<String> list = isMy ? mDropDownLeftList : mDropDownRightList;

        // A null or empty list makes this a no-op, so the first and last lookups below always have
        // an entry.
        if (list == null || list.size() <= 0) {
            LogUtil.debug(LOGD, "requestDropDownScroll() | itemList is null or Empty. do nothing.");
            return;
        }

        String topString = list.get(0);
        String bottomString = list.get(list.size() - 1);

        // Stops scrolling when the row already shows the list's first or last entry, so the window
        // never moves past either end.
        if (targetText.equalsIgnoreCase(topString) || targetText.equalsIgnoreCase(bottomString)) {
            LogUtil.debug(LOGD, "requestDropDownScroll() | current is first or bottom. do nothing.");
            return;
        }

        // 스크롤 위치 변경
        updateScroll(isUpKey, isMy);

        int index = getPositionFromString(targetText, isMy);
        List<DarkModeRadioButton> itemList = isMy ? mDropDownLeftViewList : mDropDownRightViewList;

        // Focus stays on the same edge row while the texts change underneath it, so the next entry
        // appears where the focus already is.
        ArrayList<String> visibleList = getVisibleList(index, isUpKey, isMy);

        // View 셋팅
        if (AndroidUtil.isListEmpty(visibleList)) return;

        // getVisibleList always returns five entries, matching the five rows indexed here.
        for (int i = 0; i < itemList.size(); i++) {
            DarkModeRadioButton item = itemList.get(i);
            if (item == null) continue;

            item.setText(visibleList.get(i));
            item.setVisibility(View.VISIBLE);

            item.setTag(R.attr.drowdown_key_is_my, isMy);
        }
    }

    /**
     * @param curIdx : 현재 위치값(index)
     * @param isUpKey : UpKey or BottomKey
     * @param isMy
     *
     * @return visibleList : 보여지는 View(String)의 List
     */
    private ArrayList<String> getVisibleList(int curIdx, boolean isUpKey, boolean isMy) {
        LogUtil.info(LOGD, "getVisibleList(), curIdx : " + curIdx + ", isUpKey : " + isUpKey);

        // end minus start is 4, so each window has five entries, matching the five rows.
        int visibleCount = 4;
        int startIndex, endIndex;

        if (isUpKey) {
            // visibleCount => 4
            // startIndex => curIdx - 1;
            // endIndex => startIndex + visible;
            // ex) curIdx : 20, startIndex : [19], endIndex : [19+4]

            startIndex = curIdx - 1;
            // Example: index 20 and Up give entries 19..23.
            endIndex = startIndex + visibleCount;
        } else {
            // visibleCount => 4
            // endIndex => curIdx + 1;
            // startIndex => endIndex - visible;
            // ex) curIdx : 20, endIndex : [21], startIndex : [21-4]
            endIndex = curIdx + 1;
            // Example: index 20 and Down give entries 17..21.
            startIndex = endIndex - visibleCount;
        }

        List<String> dropDownList = isMy ? mDropDownLeftList : mDropDownRightList;

        /** @ 예외 처리 */
        int maxIndex = dropDownList.size() - 1;

        // Clamping keeps five entries. Example: 10 entries, index 9, Down gives end 10, which is
        // clamped to entries 5..9.
        if (startIndex < 0) {
            startIndex = 0;
            endIndex = visibleCount;
        } else if (endIndex >= dropDownList.size()) {
            endIndex = maxIndex;
            startIndex = endIndex - visibleCount;
        }

        ArrayList<String> visibleList = new ArrayList<>();
        for (int i = startIndex; i <= endIndex; i++) {
            // Indexes outside the list give empty strings, which the key listener treats as
            // unusable rows.
            visibleList.add(i < 0 || i >= dropDownList.size() || TextUtils.isEmpty(dropDownList.get(i)) ? "" : dropDownList.get(i));
        }

        return visibleList;
    }

    /**
     * @설명 : 키 입력에 따라 다음 타깃으로 포커스를 줍니다.
     *
     *        현재의 위치 값에 따라 올바르지 않은 위치가 리턴 될 경우, null요소에 접근하지 않도록 이벤트 처리가 필요합니다.
     *
     * @param targetViewId : 현재 타겟(현재 뷰의 ID)
     * @param keyCode : 키 입력 값
     * @param itemList : 현재 드롭다운에서 보여지는 View List.
     */
    private void requestFocusItem(int targetViewId, int keyCode, List<DarkModeRadioButton> itemList, boolean isMy) {
        DarkModeRadioButton viewButton;

        int curIndex = 0;

        // Ids are matched only within the given side's list, because both sides reuse the same row
        // ids; no match leaves curIndex at 0.
        for (int i = 0; i < itemList.size(); i++) {
            viewButton = itemList.get(i);
            if (viewButton != null && viewButton.getId() == targetViewId) {
                curIndex = i;
                break;
            }
        }

        boolean isUpKey = false;
        int nextIndex = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:

                isUpKey = true;
                // Clamped at the first row; the top-row case is normally handled by
                // requestDropDownScroll before this is reached.
                nextIndex = curIndex - 1 < 0 ?
                        curIndex : curIndex - 1;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                nextIndex = curIndex + 1 >= itemList.size() ?
                        curIndex : curIndex + 1;
                break;
        }

        // Runs even when nextIndex was clamped, so mCurrentIndex follows the key. Example: focus
        // on row 2 with Down moves focus to row 3 and adds 1 to mCurrentIndex.
        updateScroll(isUpKey, isMy);

        LogUtil.debug(LOGD, "requestFocusItem(), KeyType : [" + keyCode + "], list Size : [" + itemList.size() + "], current Index : [" + curIndex + "], next Index : [" + nextIndex + "]");

        // Guards the lookup against an index outside the rows before giving focus.
        if (nextIndex >= 0 && nextIndex < itemList.size())
            itemList.get(nextIndex).requestFocus();
    }

    /**
     * @ Common Listener
     */

    private View.OnClickListener mClickListener = view -> {
        if (view == mConfirmBtn) {

            // Without both original nicknames, confirm does nothing and the popup stays open.
            if (TextUtils.isEmpty(mLeftNickname) || TextUtils.isEmpty(mRightNickname))  {
                return;
            }

            // When both texts match their originals (ignoring case), the popup closes without any
            // server request.
            boolean pass = mLeftNickname.equalsIgnoreCase(mLeftSelectedNickname.getText()) && mRightNickname.equalsIgnoreCase(mRightSelectedNickname.getText()) ? true : false;
            if (pass)    {
                onFinish();
                return;
            }

            // Side mapping: the right field, started from send_nick_nm, becomes nick_nm, and the
            // left field, started from recv_nick_nm, becomes tgt_nick_nm, aimed at the receiving
            // device.
            SSMChangeUserInput changeInput = new SSMChangeUserInput();
            changeInput.isChildren = true;
            changeInput.gubun = "01";
            changeInput.nick_nm = mRightSelectedNickname.getText();
            changeInput.tgt_nick_nm = mLeftSelectedNickname.getText();
            changeInput.tgt_stb_id = mCurItem.recv_stb_id;
            changeInput.tgt_mac_addr = mCurItem.recv_mac_addr;
            // mServerHandler (declared below, so named through this) finishes with the sent input on 57216
            FamilyStbServer.INSTANCE.requestChangeUserInfo(changeInput, this.mServerHandler);

        } else if (view == mCancelBtn) {
            // Cancel closes without a result bundle, so the caller gets no change data.
            LogUtil.debug(LOGD, "mClickListener | mCancelBtn");
            onFinish();

        } else if (view == mLeftSelectedNickname) {
            LogUtil.debug(LOGD, "mClickListener | mLeftSelectedNickname");
            // Each field opens only its own list; the dropdown's id tells visibilityDropDown which
            // side to use.
            visibilityDropDown(mLeftSelectedNickname, View.VISIBLE);
        } else if (view == mRightSelectedNickname) {
            LogUtil.debug(LOGD, "mClickListener | mRightSelectedNickname");
            visibilityDropDown(mRightSelectedNickname, View.VISIBLE);
        }
    };

    private View.OnClickListener mDropDownClickListener = view -> {
        if (! (view instanceof DarkModeRadioButton) ) return;

        DarkModeRadioButton targetView = (DarkModeRadioButton) view;

        String nickname = targetView.getText().toString();
        // The tag set in initDropDownLayout tells which field receives the picked text.
        boolean isMy = (boolean) targetView.getTag(R.attr.drowdown_key_is_my);

        DarkModeDropDown targetTextView = isMy ? mLeftSelectedNickname : mRightSelectedNickname;

        // Picking the fixed escaped entry closes the list and opens the input screen; the typed
        // value returns through onResultBundle, which updates this field.
        if ("\uc9c1\uc811\uc785\ub825".equalsIgnoreCase(nickname)) {
            visibilityDropDown(targetTextView, View.GONE);
            targetTextView.requestFocus();

            TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_INPUT_NICK_NAME);
            bundle.putString("DATA_STRING_BEFORE_TYPE", isMy ? "MY_NICKNAME" : "TARGET_NICKNAME");

            sendBundle(bundle);

        } else {
            visibilityDropDown(targetTextView, View.GONE);
            // The list closes before the text is set, so visibilityDropDown works on the old text
            // only while hiding.
            targetTextView.setText(nickname);
            targetTextView.requestFocus();

            checkModify();
        }
    };

    /**
     * @ UX
     */
    private View.OnFocusChangeListener mDropDownFocusChangeListener = (v, hasFocus) -> {
        if (!(v instanceof DarkModeRadioButton))
            return;

        if (hasFocus) {
            // Raises the focused row above its neighbors so its focus look and arrow are not
            // covered.
            v.bringToFront();
        }
        setDropDownFocusArrow(v, hasFocus);
    };

    private Handler mServerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) return false;

            // Replies that arrive after the fragment is detached are dropped, so initLayout and
            // onFinish never run on a detached fragment.
            if (!isAdded()) return false;

            LogUtil.debug(LOGD, "mServerHandler called. | " + msg.what);
            switch (msg.what) {
                case 57216:

                    // Success finishes with the input that was sent and a "01" marker, so the
                    // caller can apply the new nicknames without another request.
                    if (msg.obj instanceof SSMChangeUserInfo) {
                        SSMChangeUserInfo info = (SSMChangeUserInfo) msg.obj;

                        ResultBundle bundle = new ResultBundle();
                        bundle.putObject("DATA_MODIFY_RESULT_OBJECT", info.input);
                        bundle.putString("DATA_MODIFY_BOOLEAN", "01");

                        onFinish(bundle);
                    }

                    break;

                case 57217:
                case 57218:
                    LogUtil.debug(LOGD, "mServerHandler | CHANGE_USER_INFO | ERROR");

                    // The popup stays open after an error toast, so the user can retry confirm.
                    if (isAdded() && mActivity != null) {
                        AndroidUtil.showToast(mActivity, getString(R.string.error_common));
                    }

                    break;

                case 57222:

                    // Lists are rebuilt on every preset reply, with the fixed escaped entry always
                    // at index 0.
                    mDropDownLeftList = new ArrayList<>();
                    mDropDownRightList = new ArrayList<>();

                    mDropDownLeftList.add(0, "\uc9c1\uc811\uc785\ub825");
                    mDropDownRightList.add(0, "\uc9c1\uc811\uc785\ub825");

                    if (msg.obj instanceof SSMFamilyAgreeNickNameInfo) {
                        SSMFamilyAgreeNickNameInfo preSetData = (SSMFamilyAgreeNickNameInfo) msg.obj;

                        // Presets are crossed over: nick_nm presets go to the right (sender) list
                        // and tgt_nick_nm presets go to the left (target) list, matching the
                        // fields filled on confirm.
                        if (!AndroidUtil.isListEmpty(preSetData.nick_nm_preset))
                            mDropDownRightList.addAll(preSetData.nick_nm_preset);
                        if (!AndroidUtil.isListEmpty(preSetData.tgt_nick_nm_preset))
                            mDropDownLeftList.addAll(preSetData.tgt_nick_nm_preset);
                    }

                    // initLayout runs only from here and from the error case below, so views and
                    // listeners are set up once the list data exists.
                    initLayout();

                    break;

                case 57223:
                case 57224:
                    LogUtil.debug(LOGD, "mServerHandler | ETC | ERROR");

                    // After a failed preset request, each list holds only the fixed escaped entry,
                    // so opening either dropdown leads straight to the input screen.
                    mDropDownLeftList = new ArrayList<>();
                    mDropDownRightList = new ArrayList<>();

                    mDropDownLeftList.add(0, "\uc9c1\uc811\uc785\ub825");
                    mDropDownRightList.add(0, "\uc9c1\uc811\uc785\ub825");

                    initLayout();

                    break;

                default:
                    break;
            }

            // Always returns false, after every message code, including the ones not handled
            // above.
            return false;
        }
    });
}
