/*
 * A full-screen popup that lets the user pick one of two multiview screen layouts and open the
 * editor for two "my multiview" channel slots. On creation it sends a page-show navigation event
 * that carries the current layout, then wires the views and registers a local broadcast receiver
 * that passes channel-edit results to onResultBundle. D-pad focus runs from the layout buttons
 * down to slot 1, and between slot 1 and slot 2. Choosing a layout saves it through STBAPIManager
 * and, while multiview is playing, resends a multiview play bundle and closes the popup. The
 * receiver is unregistered in onDestroyView.
 */
package com.evtavik.google.tv.popupFragment.multiview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.MultiViewPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class MultiViewPopupOptionMenu extends BaseFragment implements View.OnClickListener
                                                                    , View.OnFocusChangeListener
                                                                    ,View.OnKeyListener {
    private static final String LOGD = "MultiViewPopupOptionMenu";
    //Layout
    private SettingMenuRadioImgItem mScreenType1Btn = null;
    private SettingMenuRadioImgItem mScreenType2Btn = null;

    /**
     * Rows for my-multiview slots 1 and 2; their key listeners move focus and open the channel
     * editor with slot index 0 or 1.
     */
    private ConstraintLayout setMyMultiview1 = null;
    private ConstraintLayout setMyMultiview2 = null;

    /**
     * Shows the used or unused label for each slot, chosen from whether the stored my-channel
     * value is empty.
     */
    private TextView myMultiviewUseText1 = null;
    private TextView myMultiviewUseText2 = null;

    private TextView myMultiviewTitle1 = null;
    private TextView myMultiviewTitle2 = null;

    private ImageView rightArrow1 = null;
    private ImageView rightArrow2 = null;

    //etc
    private STBAPIManager mAPIManager;

    /**
     * Filled by setLayout with the type-1 and then the type-2 button roots, in that order.
     */
    ArrayList<View> array = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody naviActionBody = new NewMenuNaviActionBody();
        // The reported config is CONFIG_EQUAL only when the stored type is TYPE_1; any other
        // value, null included, reports CONFIG_MAIN_SUB.
        if(STBAPIManager.getInstance().getMultiViewScreenType() == MultiViewPlayer.MultiViewType.TYPE_1){
            naviActionBody.setConfig(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_EQUAL.getId());
        }else{
            naviActionBody.setConfig(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY.CONFIG_MAIN_SUB.getId());
        }
        naviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(naviActionBody)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING_MY_MULTIVIEW)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING_MY_MULTIVIEW);
        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
        // The order matters: initLayout reads the my-channel values through mAPIManager, which
        // init assigns, and setLayout needs the button items that initLayout creates.
        init();
        initLayout();
        setLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registration made in init, so edit broadcasts no longer reach this fragment
        // after its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalBroadcastReceiver);
    }

    private void init(){
        mAPIManager = STBAPIManager.getInstance();

        // The action string must match the one checked in onReceive; the broadcast is app-local
        // through LocalBroadcastManager.
        IntentFilter filter = new IntentFilter("LOCAL_BROADCAST_MSG_CHANNEL_EDIT_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalBroadcastReceiver, filter);
    }

    private void initLayout(){
        mScreenType1Btn = new SettingMenuRadioImgItem((ConstraintLayout) findViewById(R.id.f_popup_multiview_option_menu_btn_screen_type_01));
        mScreenType2Btn = new SettingMenuRadioImgItem((ConstraintLayout) findViewById(R.id.f_popup_multiview_option_menu_btn_screen_type_02));

        rightArrow1 = (ImageView) findViewById(R.id.v_right_arrow_1);
        rightArrow2 = (ImageView) findViewById(R.id.v_right_arrow_2);

        Res.setBackground(rightArrow1, Res.drawable.ic_general_arrow_right);
        Res.setBackground(rightArrow2, Res.drawable.ic_general_arrow_right);

        myMultiviewUseText1 = (TextView) findViewById(R.id.tv_my_multiview_use_text_1);
        myMultiviewUseText2 = (TextView) findViewById(R.id.tv_my_multiview_use_text_2);

        myMultiviewTitle1 = (TextView) findViewById(R.id.tv_my_multiview_title_1);
        myMultiviewTitle2 = (TextView) findViewById(R.id.tv_my_multiview_title_2);


        // TextUtils.isEmpty treats null and "" alike, so for example getMyChannel1 returning "" or
        // null picks the unused string for slot 1.
        Integer title1Unused = R.string.v_multiview_mymultivew_unused;
        Integer title2Unused = R.string.v_multiview_mymultivew_unused;

        Integer title1Used = R.string.v_multiview_mymultivew_used;
        Integer title2Used = R.string.v_multiview_mymultivew_used;

        title1Used = TextUtils.isEmpty(mAPIManager.getMyChannel1()) ? title1Unused : title1Used;
        title2Used = TextUtils.isEmpty(mAPIManager.getMyChannel2()) ? title2Unused : title2Used;

        myMultiviewUseText1.setText(title1Used);
        myMultiviewUseText2.setText(title2Used);

        setMyMultiview1 = (ConstraintLayout) findViewById(R.id.cl_setting_my_multiview_1);
        // Handles key-down only: UP records the first layout button as the last focus view and
        // focuses it, DOWN focuses slot 2, and OK opens the editor with index 0. Other keys and
        // all key-up events return false so default handling runs. The lambda reads
        // setMyMultiview2 when a key arrives, after that field has been assigned below.
        setMyMultiview1.setOnKeyListener((v, keyCode, event) -> {
            // Keys are mapped through getMode2KeyEventType here, while the layout buttons use a
            // different pair of mappings.
            KeyEventBundle.eKeyEventType type = KeyEventBundle.getMode2KeyEventType(keyCode);

            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(type == KeyEventBundle.eKeyEventType.DPAD_UP) {
                    setLastFocusView(mScreenType1Btn.parent);
                    mScreenType1Btn.parent.requestFocus();
                }else if(type == KeyEventBundle.eKeyEventType.DPAD_DOWN){
                    setMyMultiview2.requestFocus();
                } else if(type == KeyEventBundle.eKeyEventType.OK){
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT);
                    transitionBundle.putInteger("KEY_INT_SELECTED_MY_BTN_INDEX",0);
                    ((BaseController) getActivity()).processBundle(transitionBundle);
                }else{
                    return false;
                }
                return true;
            }else{
                return false;
            }
        });
        setMyMultiview2 = (ConstraintLayout) findViewById(R.id.cl_setting_my_multiview_2);
        // Slot 2 consumes only UP, which goes to slot 1, and OK, which opens the editor with index
        // 1. DOWN is left to the default focus search.
        setMyMultiview2.setOnKeyListener((v, keyCode, event) -> {
            KeyEventBundle.eKeyEventType type = KeyEventBundle.getMode2KeyEventType(keyCode);

            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(type == KeyEventBundle.eKeyEventType.DPAD_UP) {
                    setMyMultiview1.requestFocus();
                }else if(type == KeyEventBundle.eKeyEventType.OK){
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT);
                    transitionBundle.putInteger("KEY_INT_SELECTED_MY_BTN_INDEX",1);
                    ((BaseController) getActivity()).processBundle(transitionBundle);
                }else{
                    return false;
                }
                return true;
            }else{
                return false;
            }
        });

        // The slot number fills the placeholder in the shared title string.
        myMultiviewTitle1.setText(getString(R.string.f_multiview_popup_my_channel_edit_title, "1"));
        myMultiviewTitle2.setText(getString(R.string.f_multiview_popup_my_channel_edit_title, "2"));

        // Clicks reach this fragment's onClick. The fragment-level key and focus listeners are not
        // attached to any view here.
        mScreenType1Btn.parent.setOnClickListener(this);
        mScreenType2Btn.parent.setOnClickListener(this);
    }

    private void setLayout(){
        array.add(mScreenType1Btn.parent);
        array.add(mScreenType2Btn.parent);
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(LOGD,"onClick.");

        // Both button ids share one case. The inner check picks the type and mirrors the selected
        // state, so exactly one button shows as selected.
        switch (v.getId()){
            case R.id.f_popup_multiview_option_menu_btn_screen_type_01 :
            case R.id.f_popup_multiview_option_menu_btn_screen_type_02 :

                MultiViewPlayer.MultiViewType resultType = null;
                if(v.getId() == R.id.f_popup_multiview_option_menu_btn_screen_type_01){
                    resultType = MultiViewPlayer.MultiViewType.TYPE_1;
                    mScreenType1Btn.parent.setSelected(true);
                    mScreenType2Btn.parent.setSelected(false);
                }else{
                    resultType = MultiViewPlayer.MultiViewType.TYPE_2;
                    mScreenType1Btn.parent.setSelected(false);
                    mScreenType2Btn.parent.setSelected(true);
                }
                // The saved type is what onActivityCreated reads the next time the popup opens to
                // choose the navigation config.
                mAPIManager.setMultiViewScreenType(resultType);

                //현재 재생타입이 멀티뷰일 경우 전체화면에 대한 리셋을 다시 해주기위해
                if(STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW) {
                    // The last multiview focus is cleared and a play bundle is sent that reopens
                    // the multiview menu at focus index 0, and then the popup closes. If multiview
                    // is not the current player type, the popup stays open with the new type
                    // saved.
                    FragmentControl.getInstance(getBaseController()).resetMultiViewLastFocusView();
                    PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
                    playBundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW",true);
                    playBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);
                    sendBundle(playBundle);
                    onFinish();
                }
                break;
        }
    }


    //Local BroadCast Receiver
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively. If the result extra is missing,
            // getSerializableExtra yields null, and that null is what onResultBundle receives.
            if ("LOCAL_BROADCAST_MSG_CHANNEL_EDIT_CHANGED".equalsIgnoreCase(intent.getAction())) {
                ResultBundle bundle = (ResultBundle) intent.getSerializableExtra("LOCAL_BROADCAST_CHANNEL_EDIT_RESULT_BUNDLE");
                onResultBundle(bundle);
            }
        }
    };

    /**
     * Wraps one layout button. The parent id picks the child views: type 01 gets the "_1"
     * children, and any other id gets the "_2" children.
     */
    private class SettingMenuRadioImgItem {
        public ConstraintLayout     parent = null;
        public ConstraintLayout   layout = null;
        public ImageView            image = null;
        public TextView             mText = null;
        public ImageView            radioBtn = null;

        public SettingMenuRadioImgItem (ConstraintLayout parent) {
            int id = parent.getId();

            this.parent = parent;

            if (id == R.id.f_popup_multiview_option_menu_btn_screen_type_01) {
                layout = (ConstraintLayout) parent.findViewById(R.id.f_popup_multiview_option_menu_layout_screen_type_01);
                this.image = (ImageView) parent.findViewById(R.id.f_popup_multiview_option_menu_image_1);
                mText = (TextView) parent.findViewById(R.id.f_popup_multiview_option_menu_text_1);
                radioBtn = (ImageView) parent.findViewById(R.id.f_popup_multiview_option_menu_image_radio_1);
            } else {
                layout = (ConstraintLayout) parent.findViewById(R.id.f_popup_multiview_option_menu_layout_screen_type_02);
                this.image = (ImageView) parent.findViewById(R.id.f_popup_multiview_option_menu_image_2);
                mText = (TextView) parent.findViewById(R.id.f_popup_multiview_option_menu_text_2);
                radioBtn = (ImageView) parent.findViewById(R.id.f_popup_multiview_option_menu_image_radio_2);
            }

            // initLayout passes only the two button ids, so one of the switch cases always sets
            // the drawable and text.
            int textId = 0;
            Res.Image imgDrawable = null;

            switch (id) {
                case R.id.f_popup_multiview_option_menu_btn_screen_type_01 :
                    imgDrawable = Res.drawable.img_setting_multiview1_541;
                    textId = R.string.f_multiview_popup_screen_type_01;

                    break;
                case R.id.f_popup_multiview_option_menu_btn_screen_type_02 :
                    imgDrawable = Res.drawable.img_setting_multiview2_541;
                    textId = R.string.f_multiview_popup_screen_type_02;
                    break;
            }

            // Rounds the top corners of the preview image with a 6-pixel radius before its
            // background is set.
            roundTop(this.image, 6f);
            Res.setBackground(this.image, imgDrawable);
            this.mText.setText(textId);
            Res.setBackground(radioBtn, Res.drawable.img_radio_enabled_nor);

            // Shows the focused radio image while the button has focus and the normal one
            // otherwise. It follows focus only, not the selected state set in onClick.
            this.parent.setOnFocusChangeListener((item,b)-> {
                Res.Image imgDrawable2 = null;

                if(b) imgDrawable2 = Res.drawable.img_radio_selected_foc;
                else imgDrawable2 = Res.drawable.img_radio_enabled_nor;

                Res.setBackground(radioBtn, imgDrawable2);
            });

            this.parent.setOnKeyListener((view, keyCode, event) -> {
                // The general key mapping is tried first, with the pad mapping as a fallback when
                // it gives null or NONE. Only key-down DOWN is consumed, and it moves focus to
                // slot 1.
                KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);
                if(type == null || type == KeyEventBundle.eKeyEventType.NONE) {
                    type = KeyEventBundle.getPadKeyEventType(keyCode);
                }

                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(type == KeyEventBundle.eKeyEventType.DPAD_DOWN){
                        setMyMultiview1.requestFocus();
                    }else{
                        return false;
                    }
                    return true;
                }else{
                    return false;
                }
            });
        }
    }


    /**
     * The outline is extended radius pixels below the view, so the bottom rounded corners fall
     * outside the clip and only the top corners look rounded. For a 100-pixel-tall view with
     * radius 6, the rect runs to 106, and its bottom curves lie between 100 and 106. The same view
     * is returned.
     */
    private ImageView roundTop(ImageView view, Float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
            }
        });
        view.setClipToOutline(true);
        return view;
    }

    @Override
    protected ViewGroup getRootView() {
        return (ViewGroup)getView();
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_multiview_option_menu;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean isFullUi() {
        return true;
    }
}
