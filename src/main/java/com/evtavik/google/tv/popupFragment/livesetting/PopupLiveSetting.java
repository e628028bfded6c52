/*
 * Shows a settings popup with a vertical menu on the left and a panel on the right that holds the
 * view for the focused menu entry. onActivityCreated logs a page-show event, fills the menu with
 * three entries, sets up the RecyclerView and places the first entry's view in the panel. When
 * focus moves along the menu, mHandler swaps the panel content after 200 ms, and the panel blocks
 * focus until the swap lands. Right or center on an entry hands focus to the panel through
 * focusIn. mIsRightViewFocused lets a return from the panel keep the current panel instead of
 * rebuilding it.
 */
package com.evtavik.google.tv.popupFragment.livesetting;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.livesetting.item.BaseView;
import com.evtavik.google.tv.popupFragment.livesetting.item.LiveSettingChannelGuide;
import com.evtavik.google.tv.popupFragment.livesetting.item.LiveSettingChannelRegister;
import com.evtavik.google.tv.popupFragment.livesetting.item.LiveSettingFavoriteChannelGuide;
import com.evtavik.google.tv.popupFragment.livesetting.item.LiveSettingSoundDelay;
import com.evtavik.google.tv.popupFragment.livesetting.item.LiveSettingSoundEffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 실시간 방송 설정 팝업 메뉴
 */
public class PopupLiveSetting extends PopupFragment {
    private static final String LOGD = "PopupLiveSetting";

    /** 팝업 실시간 방송 설정에 넘어올 정보 키값 */
    public static final String POPUP_CHANNEL_ID = "PopupChannelId";
    /** 팝업 실시간 방송 설정에 넘어올 정보 키값 */
    public static final String DATA_BOOLEAN_MULTIPLEX = "DATA_BOOLEAN_MULTIPLEX";

    /**
     * SETTING MENU 타입
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MENU_TYPE.CHANNEL_GUIDE, MENU_TYPE.FAVORITE_CHANNEL_GUIDE, MENU_TYPE.FAVORITE_CHANNEL_REGISTER, MENU_TYPE.SOUND_DELAY, MENU_TYPE.SOUND_EFFECT})
    public @interface MENU_TYPE {
        // Each string is both the row label shown by the adapter and the key initCurrentLayout
        // compares to choose a panel view, so changing a label changes which view matches.
        String CHANNEL_GUIDE = "채널 가이드 표시";
        String FAVORITE_CHANNEL_GUIDE = "인기/선호 채널 안내 표시";
        String FAVORITE_CHANNEL_REGISTER = "선호/차단 채널 등록";
        String SOUND_DELAY = "음향 지연 설정";
        String SOUND_EFFECT = "음장모드";
    }

    private RecyclerView mRecyclerView;
    private LiveSettingAdapter mAdapter;
    private ArrayList<LiveSettingItem> mList = new ArrayList<>();
    private BaseView mCurrentLayout;                            //RightView 에 붙는 현재 설정 뷰
    private boolean mIsRightViewFocused;                        //RightView 에서 RecyclerView로 키 이벤트 들어왔을 때 처리를 위함

    private ViewGroup mRightView;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_live_setting;
    }

    @Override
    public void onReceiveBundle(BaseBundle aReceivedData) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 뉴메뉴네비
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP);

        NewMenuNaviSendManager.getInstance().processEvent(builder);

        // Order matters: the list must be filled before the adapter is built and before
        // mList.get(0) is read. initLayout must also run before initCurrentLayout, because the
        // panel views are built with mRightView.
        init();
        initLayout();
        initCurrentLayout(mList.get(0));

        mRightView.addView(mCurrentLayout.getView());
    }

    private void init(){
        // Only three of the five menu types are listed. The register entry is first, so it is the
        // one shown at start, and each keyId becomes its row's view id for focus wrapping.
        mList.add(new LiveSettingItem(MENU_TYPE.FAVORITE_CHANNEL_REGISTER, R.attr.key_channel_register));
        mList.add(new LiveSettingItem(MENU_TYPE.CHANNEL_GUIDE, R.attr.key_channel_guide));
        mList.add(new LiveSettingItem(MENU_TYPE.FAVORITE_CHANNEL_GUIDE, R.attr.key_favorite_channel_guide));
    }

    private void initLayout(){
        mRecyclerView = (RecyclerView) findViewById(R.id.f_live_setting_menu_recycler);
        mRightView = (ViewGroup) findViewById(R.id.f_live_setting_view);

        mAdapter = new LiveSettingAdapter(mList, mItemFocusChangeListener, mItemKeyListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4.25 dp above and below each row, so adjacent rows sit 8.5 dp apart.
                outRect.top = AndroidUtil.changeDP2Pixel(4.25f);
                outRect.bottom = AndroidUtil.changeDP2Pixel(4.25f);
            }
        });

    }

    private void initCurrentLayout(LiveSettingItem item) {
        // Chooses the panel view by comparing item.type with the menu strings. Any type that
        // matches none of the first four, null included, falls through to the sound effect view.
        if(MENU_TYPE.FAVORITE_CHANNEL_REGISTER.equals(item.type)) {
            mCurrentLayout = new LiveSettingChannelRegister(this, item, mRightView);

        } else if(MENU_TYPE.FAVORITE_CHANNEL_GUIDE.equals(item.type)) {
            mCurrentLayout = new LiveSettingFavoriteChannelGuide(this, item, mRightView);

        } else if(MENU_TYPE.CHANNEL_GUIDE.equals(item.type)) {
            mCurrentLayout = new LiveSettingChannelGuide(this, item, mRightView);

        } else if(MENU_TYPE.SOUND_DELAY.equals(item.type)) {
            mCurrentLayout = new LiveSettingSoundDelay(this, item, mRightView);

        } else {
            //음장모드
            mCurrentLayout = new LiveSettingSoundEffect(this, item, mRightView);
        }
    }

    private View.OnFocusChangeListener mItemFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LiveSettingItem item = (LiveSettingItem)v.getTag();

            if(hasFocus){
                // Gaining focus right after coming back from the panel only clears the flag, so
                // the panel already built for this row stays as it is.
                if(mIsRightViewFocused) {
                    mIsRightViewFocused = false;
                } else {
                    // The panel's children cannot take focus until the delayed swap turns focus
                    // back on.
                    mRightView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    // Dropping pending messages means that scrolling quickly through rows builds
                    // the panel only for the row that keeps focus for 200 ms.
                    mHandler.removeCallbacksAndMessages(null);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = item;
                    mHandler.sendMessageDelayed(msg, 200);
                }
            } else {
                // On losing focus the row is deselected, unless focus now sits inside the panel.
                // In that case the row stays selected and the flag marks the coming return.
                v.setSelected(false);
                if(mRightView.findFocus() != null) {
                    // 오른쪽 뷰로 포커스가 이동한 경우 선택 상태를 유지함
                    v.setSelected(true);
                    mIsRightViewFocused = true;
                }
            }
        }
    };

    /**
     * Runs on the main thread. It replaces the panel content with a fresh view for the item
     * carried in msg.obj, then lets the panel's children take focus again; the message's what
     * value is not checked.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){     //딜레이가 있는 사용자 상호작용을 위해서
        @Override
        public void handleMessage(Message msg) {
            LiveSettingItem item = (LiveSettingItem)msg.obj;
            mRightView.removeAllViews();
            initCurrentLayout(item);
            mRightView.addView(mCurrentLayout.getView());
            mRightView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    };

    private View.OnKeyListener mItemKeyListener = (v, keyCode, event) -> {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if((v.getTag() instanceof LiveSettingItem) && MENU_TYPE.FAVORITE_CHANNEL_GUIDE.equals(((LiveSettingItem) v.getTag()).type)) {
                        if("0".equalsIgnoreCase(STBAPIManager.getInstance().getLiveChannelInfo())) {
                            // 좌측메뉴 '인기/선호 채널 안내 표시' 의 설정값이 0이면 오른쪽 뷰로 진입하지 않음
                            return  true;
                        }
                    }

                    // Only when focusIn reports success is the click event sent and the key
                    // consumed. Otherwise the key reaches return false, so default focus handling
                    // runs.
                    if(mCurrentLayout != null){
                        if(mCurrentLayout.focusIn()) {
                            // 하위 메뉴 선택 시 뉴메뉴네비
                            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                            NewMenuNaviActionBody naviActionBody = new NewMenuNaviActionBody();
                            // The category logged is the row's label text.
                            naviActionBody.setCategory(((LiveSettingItem) v.getTag()).type);
                            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_PLAY_SETUP_MENU)
                                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG_SETUP)
                                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG_SETUP)
                                    .setActionBody(naviActionBody);

                            NewMenuNaviSendManager.getInstance().processEvent(builder);

                            return true;
                        }
                    }
                    break;
            }

        }
        return false;
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending swaps are cancelled so that handleMessage cannot touch the panel after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }
}
