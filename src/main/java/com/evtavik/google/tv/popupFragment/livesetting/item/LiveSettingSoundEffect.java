/*
 * A live-settings row that turns the sound effect on or off and lets the user pick one effect from
 * a drop-down of five radio items. init finds the views, attaches one shared key listener and one
 * focus listener, and copies the SoundEffectManager's active flag and current effect into the
 * buttons and drop-down text. The key listener moves focus between the on/off buttons, the
 * drop-down and the list, and on OK it changes the manager state and the views. The list items
 * only get their SoundEffect tags once showSoundEffectItem(true) has run, and OK on an item reads
 * that tag.
 */
package com.evtavik.google.tv.popupFragment.livesetting.item;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeDropDown;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeSmallRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.livesetting.LiveSettingItem;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.soundeffect.SoundEffect;
import com.evtavik.google.tv.soundeffect.SoundEffectManager;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveSettingSoundEffect extends BaseView
{
    private DarkModeRadioButton mOnBtn;
    private DarkModeRadioButton mOffBtn;
    private DarkModeDropDown mDropDown;
    private ConstraintLayout mDropDownItem;
    private DarkModeSmallRadioButton mSoundEffectItem1;
    private DarkModeSmallRadioButton mSoundEffectItem2;
    private DarkModeSmallRadioButton mSoundEffectItem3;
    private DarkModeSmallRadioButton mSoundEffectItem4;
    private DarkModeSmallRadioButton mSoundEffectItem5;

    /**
     * Kept in first-to-fifth order; showSoundEffectItem pairs index i here with index i of the
     * manager's list, and SoundEffectUtils gets this list to move focus up and down.
     */
    private ArrayList<DarkModeSmallRadioButton> mSoundEffectItemList = new ArrayList<>();

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event)
        {
            // Only ACTION_DOWN is handled below, so key-up events fall through and return false.
            int action = event.getAction();
            int viewId = view.getId();
            KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
            // Falls back to the pad key mapping when the normal mapping gives null or NONE; a key
            // that neither mapping knows is left to other handlers.
            if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }
            if (keyEventType == null) {
                return false;
            }

            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyEventType) {
                    case OK:



                        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
                        if (viewId == R.id.v_live_setting_drop_down_layout) {

                            showSoundEffectItem(true);

                        } else if (viewId == R.id.v_live_setting_sound_effect_on_btn) {

                            /**
                             *  FULL MENU NAVI
                             */
                            body.setResult(mOnBtn.getText());
                            // The mode is switched before the drop-down is enabled, and the enable
                            // call runs even when on() did not succeed, so drop-down focusability
                            // follows the requested state.
                            setSoundEffectMode(true);
                            setSoundEffectEnable(true);

                            // The result text is set from the button label before the mode
                            // changes, so the navigation event records the value the user pressed.
                            body.setCategory(mItem.type);
                            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                                .setActionBody(body);

                            NewMenuNaviSendManager.getInstance().processEvent(builder);

                        } else if (viewId ==  R.id.v_live_setting_sound_effect_off_btn) {

                            /**
                             *  FULL MENU NAVI
                             */
                            body.setResult(mOffBtn.getText());
                            setSoundEffectMode(false);
                            setSoundEffectEnable(false);

                            body.setCategory(mItem.type);
                            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_VALUE)
                                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                                .setActionBody(body);

                            NewMenuNaviSendManager.getInstance().processEvent(builder);

                        } else {
                            // Any other view is a list item, whose tag was set to its SoundEffect
                            // when the list was last opened.
                            SoundEffectItemOkEvent((SoundEffect) view.getTag());
                        }

                        return true;

                    case DPAD_UP:

                        // From the drop-down, up goes to the on button; on/off consume up so focus
                        // cannot leave the row upward.
                        if (viewId == R.id.v_live_setting_drop_down_layout) {
                            mOnBtn.requestFocus();
                        } else if (viewId == R.id.v_live_setting_sound_effect_on_btn) {
                            return true;
                        } else if (viewId == R.id.v_live_setting_sound_effect_off_btn) {
                            return true;
                        } else {
                            SoundEffectUtils.onUpKey(viewId, mSoundEffectItemList);
                        }
                        return true;

                    case DPAD_DOWN:

                        // Down from the drop-down is consumed: the list is entered only by
                        // pressing OK, which opens it.
                        if (viewId == R.id.v_live_setting_drop_down_layout) {
                            return true;
                        } else if (viewId == R.id.v_live_setting_sound_effect_on_btn) {
                            mDropDown.requestFocus();
                        } else if (viewId == R.id.v_live_setting_sound_effect_off_btn) {
                            mDropDown.requestFocus();
                        } else {
                            SoundEffectUtils.onDownKey(viewId, mSoundEffectItemList);
                        }
                        return true;

                    case EXIT:
                    case BACK:

                        // Returning false on the top-level views lets the parent panel handle back
                        // or exit; from a list item the list closes and focus returns to the
                        // drop-down.
                        if (viewId == R.id.v_live_setting_drop_down_layout || viewId == R.id.v_live_setting_sound_effect_on_btn
                        || viewId == R.id.v_live_setting_sound_effect_off_btn) {
                            return false;
                        }

                        mDropDown.requestFocus();
                        showSoundEffectItem(false);

                        return true;

                    default:
                        break;
                }
            }
            return false;

        }

        // Stores the chosen effect, then reads it back from the manager for the drop-down text,
        // and closes the list with focus on the drop-down.
        private void SoundEffectItemOkEvent(SoundEffect item) {
            SoundEffectManager.getInstance().set(item);
            mDropDown.setText(getBoldStr(SoundEffectManager.getInstance().get().desc));
            mDropDown.requestFocus();
            showSoundEffectItem(false);
        }
    };


    private View.OnFocusChangeListener mOnFocusChangeListener = (view, b) -> {

        int id = view.getId();

        switch (id) {
            // 00. 초기 버튼 포커스 변경 이벤트 - Layout 우선순위 변경 : 비활성화 버튼의 포커스가 활성화 버튼 우선 Draw 되도록 설정한다.
            case R.id.v_live_setting_sound_effect_on_btn:
            case R.id.v_live_setting_sound_effect_off_btn:

                if (b) { // true일 경우 - 포커스 획득 시
                    view.bringToFront();
                }
                break;

            // 01. DropDown 포커스 변경 이벤트 - 레이아웃은 갖고 있으나 상황에 따라 이벤트가 사용되지 않기 때문에 모두 true 로 설정되어 있고, 활성/비활성 처리를 한다.
            case R.id.v_vod_sound_effect_drop_first_box:
            case R.id.v_vod_sound_effect_drop_second_box:
            case R.id.v_vod_sound_effect_drop_third_box:
            case R.id.v_vod_sound_effect_drop_fourth_box:
            case R.id.v_vod_sound_effect_drop_fifth_box:

                // Only the item whose id matches is updated; its font flag is true while it has
                // focus or while its tag is the manager's current effect, so the chosen entry
                // keeps that look after focus leaves.
                for (DarkModeSmallRadioButton item : mSoundEffectItemList) {
                    view.bringToFront();

                    if (id == item.getId()) {
                        item.setFontFamily(b || item.getTag() == SoundEffectManager.getInstance().get());
                    }
                }
                break;
            default:
                break;
        }
    };

    public LiveSettingSoundEffect(BaseFragment parentFragment, LiveSettingItem item, ViewGroup viewGroup)
    {
        super(parentFragment, item, viewGroup);

        // The layout is inflated without attaching it to the parent; init must run after this
        // because every lookup goes through mRoot.
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.v_live_setting_sound_effect, viewGroup, false);
        init();
    }

    private void init() {
        mOnBtn = (DarkModeRadioButton)mRoot.findViewById(R.id.v_live_setting_sound_effect_on_btn);
        mOffBtn = (DarkModeRadioButton)mRoot.findViewById(R.id.v_live_setting_sound_effect_off_btn);
        mDropDown = (DarkModeDropDown)mRoot.findViewById(R.id.v_live_setting_drop_down_layout);
        mDropDownItem = (ConstraintLayout)mRoot.findViewById(R.id.v_live_setting_drop_down_item_layout);
        mSoundEffectItem1 = (DarkModeSmallRadioButton)mRoot.findViewById(R.id.v_vod_sound_effect_drop_first_box);
        mSoundEffectItem2 = (DarkModeSmallRadioButton)mRoot.findViewById(R.id.v_vod_sound_effect_drop_second_box);
        mSoundEffectItem3 = (DarkModeSmallRadioButton)mRoot.findViewById(R.id.v_vod_sound_effect_drop_third_box);
        mSoundEffectItem4 = (DarkModeSmallRadioButton)mRoot.findViewById(R.id.v_vod_sound_effect_drop_fourth_box);
        mSoundEffectItem5 = (DarkModeSmallRadioButton)mRoot.findViewById(R.id.v_vod_sound_effect_drop_fifth_box);

        // Left from the on button or the drop-down goes to the view whose id the LiveSettingItem
        // gives as keyId.
        mOnBtn.setNextFocusLeftId(mItem.keyId);
        mDropDown.setNextFocusLeftId(mItem.keyId);
        mOnBtn.setOnKeyListener(mOnKeyListener);
        mOnBtn.setOnFocusChangeListener(mOnFocusChangeListener);
        mOffBtn.setOnKeyListener(mOnKeyListener);
        mOffBtn.setOnFocusChangeListener(mOnFocusChangeListener);

        DarkModeSmallRadioButton[] radioBox = { mSoundEffectItem1, mSoundEffectItem2, mSoundEffectItem3, mSoundEffectItem4, mSoundEffectItem5 };

        // Each of the five items gets a 434 by 43 dp size converted to pixels, starts unselected
        // and shares the same listeners as the buttons.
        for (DarkModeSmallRadioButton item : Arrays.asList(radioBox)) {
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();

            layoutParams.width = AndroidUtil.changeDP2Pixel(434);
            layoutParams.height = AndroidUtil.changeDP2Pixel(43);

            item.setLayoutParams(layoutParams);
            item.setSelected(false);
            item.setTextSize(14);
            item.setOnKeyListener(mOnKeyListener);
            item.setOnFocusChangeListener(mOnFocusChangeListener);

            mSoundEffectItemList.add(item);
        }

        mDropDown.setOnKeyListener(mOnKeyListener);
        Typeface typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);
        mDropDown.setTypeface(typeface);
        mDropDown.setTextSize(14);

        mOnBtn.setSelected(false);
        mOffBtn.setSelected(false);


        // The button selection and drop-down enablement come from the manager's active flag, and
        // the drop-down text from its current effect.
        if (SoundEffectManager.getInstance().isActive() == true) {
            mOnBtn.setSelected(true);
            setSoundEffectEnable(true);
        } else {
            mOffBtn.setSelected(true);
            setSoundEffectEnable(false);
        }
        mDropDown.setText(getBoldStr(SoundEffectManager.getInstance().get().desc));

        // When the audio setting reads 0, a toast is shown and both buttons and the drop-down are
        // disabled; this runs after the enable step above, so it overrides it.
        if (STBAPIManager.getInstance().getAudioSetting() == 0) {
            AndroidUtil.showToastDescMainSub(mActivity, R.string.soundeffect_toast_main_audio_output, R.string.soundeffect_toast_sub_audio_output);
            mOnBtn.setEnabled(false);
            mOffBtn.setEnabled(false);
            setSoundEffectEnable(false);
        } else {
            mOnBtn.setEnabled(true);
            mOffBtn.setEnabled(true);
        }
    }

    @Override
    public boolean focusIn()
    {
        // Focus goes to whichever of the on/off buttons is selected and returns the requestFocus
        // result; the base behaviour is used only when neither is selected.
        if (mOnBtn.isSelected()) {
            return mOnBtn.requestFocus();
        } else if (mOffBtn.isSelected()) {
            return mOffBtn.requestFocus();
        }
        return super.focusIn();
    }

    /**
     * Returns early when the manager is already in the requested state, so on() or off() is called
     * only for a real change; buttons and text update only when that call returns true.
     */
    private void setSoundEffectMode(boolean isOn) {
        boolean res = false;
        if (isOn == true) {
            if (SoundEffectManager.getInstance().isActive() == false) {
                res = SoundEffectManager.getInstance().on();
            } else {
                return;
            }
        } else {
            if (SoundEffectManager.getInstance().isActive() == false) {
                return;
            } else{
                res = SoundEffectManager.getInstance().off();
            }
        }

        if (res) {
            mOnBtn.setSelected(isOn);
            mOffBtn.setSelected(!isOn);
            mDropDown.setText(getBoldStr(SoundEffectManager.getInstance().get().desc));
        }
    }

    /**
     * Focusable, touch-mode focusable and enabled all follow isOn, and the text colour list is
     * rebuilt on every call.
     */
    private void setSoundEffectEnable(boolean isOn) {
        if (isOn == true) {
            mDropDown.setFocusable(true);
            mDropDown.setFocusableInTouchMode(true);
            mDropDown.setEnabled(true);
        } else {
            mDropDown.setFocusable(false);
            mDropDown.setFocusableInTouchMode(false);
            mDropDown.setEnabled(false);
        }

        // ColorStateList picks the first state set that matches, so the first colour is used when
        // Res.S_N is absent from the view's state and the second when it is present.
        int[][] states = new int[][]{
                new int[]{-Res.S_N},
                new int[]{Res.S_N}
        };

        int[] colors = new int[]{
                Color.parseColor("#6a6a6a"), // disabled
                Color.parseColor("#f5f5f5") // enabled
        };
        ColorStateList list = new ColorStateList(states, colors);
        mDropDown.setTextColor(list);

    }

    /**
     * Bolds the text from index 0 up to one character before the first colon. For "AB : CD" the
     * colon is at 3, so the span covers 0 to 2, which is "AB". The colon must be at index 1 or
     * later, or the span end is negative.
     */
    private SpannableString getBoldStr(String str) {

        SpannableString spannableString = new SpannableString(str);
        int start = str.indexOf(":");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, start - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The item layout is brought to the front in both cases so the open list draws over the
     * buttons.
     */
    private void showSoundEffectItem(boolean isOpen) {

        mDropDownItem.bringToFront();

        if (isOpen == true) {
            mDropDownItem.setVisibility(View.VISIBLE);
            // The manager's list must hold at least as many entries as the five items, since each
            // index i is read from it.
            ArrayList<SoundEffect> list = SoundEffectManager.getInstance().getList();

            View tempView = null;

            // Each item gets its effect as tag and bolded text, and only the item whose effect is
            // the same object as the manager's current one is selected and given focus.
            for (int i = 0; i < mSoundEffectItemList.size(); i++) {
                SoundEffect item = list.get(i);

                DarkModeSmallRadioButton box = mSoundEffectItemList.get(i);
                box.setTag(item);
                box.setText(getBoldStr(item.desc));

                if (item == SoundEffectManager.getInstance().get()) {
                    mSoundEffectItemList.get(i).setSelected(true);
                    tempView = mSoundEffectItemList.get(i);
                } else {
                    mSoundEffectItemList.get(i).setSelected(false);
                }

                if (tempView != null) {
                    tempView.requestFocus();
                }
            }
        } else {
            mDropDownItem.setVisibility(View.GONE);
        }
    }

}
