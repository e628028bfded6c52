/*
 * Shows a two-button full-screen prompt before agreement and forwards the choice to eventListener
 * as confirm or cancel. The constructor inflates the layout, finds the left (confirm) and right
 * (cancel) buttons, sets their focus neighbours, attaches click handlers, and sends a page-show
 * event. Unlike the connect panel, it has no key listener and sends no result bundle, so the owner
 * decides what each callback does.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.tv.R;

public class NuguBeforeAgreeView extends ConstraintLayout {

    private final static String LOGD = "NLUBeforeAgreeView";

    /**
     * Null until setEventListener is called; clicks before that do nothing.
     */
    private eventListener mEventListener;

    private Context mContext;
    private View mRootLayout;

    private DarkModeButton mConfirmBtn;
    private DarkModeButton mCancelBtn;

    public interface eventListener {
        void confirm();
        void cancel();
    }

    public void setEventListener(eventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public NuguBeforeAgreeView(Context context) {
        super(context);
        LogUtil.debug(LOGD, "NLUBeforeAgreeView create");
        // Stored before init because init inflates the layout with this context.
        this.mContext = context;

        // 화면 구성
        init();
        // 버튼 등 리소스
        initResource();
        //Page 표출 로그
        NewMenuNaviBuilder newMenuNaviBuilder = new NewMenuNaviBuilder();
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_BTV_NUGU_AGREEMENT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_BTV_NUGU_AGREEMENT);
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder);
    }

    private void init() {
        LogUtil.debug(LOGD, "NLUBeforeAgreeView init()");
        setTag(LOGD);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // info 화면
        mRootLayout = LayoutInflater.from(mContext).inflate(com.evtavik.google.tv.R.layout.f_nlu_popup_info_before_agree, this, true);

        // 선택 버튼
        mConfirmBtn = mRootLayout.findViewById(R.id.popup_general_dark_left_button);
        // 취소 버튼
        mCancelBtn = mRootLayout.findViewById(R.id.popup_general_dark_right_button);
        // focus 설정
        FocusSetter.setTargetView(mConfirmBtn)
                .setDfView(mConfirmBtn)
                .setUfView(mConfirmBtn)
                .setRfView(mCancelBtn)
                .setLfView(mConfirmBtn);
        FocusSetter.setTargetView(mCancelBtn)
                .setDfView(mCancelBtn)
                .setUfView(mCancelBtn)
                .setRfView(mCancelBtn)
                .setLfView(mConfirmBtn);
    }

    /**
     * Each lambda reads mEventListener at click time, so a listener set after construction still
     * receives the events.
     */
    private void initResource() {
        LogUtil.info(LOGD, "initResource() called.");

        mCancelBtn.setOnClickListener(v -> {
            if (mEventListener != null) {
                mEventListener.cancel();
            }
        });

        mConfirmBtn.setOnClickListener(v -> {
            if (mEventListener != null) {
                mEventListener.confirm();
            }
        });
    }

    /**
     * Focus goes to the confirm button, the left one of the pair.
     */
    public void requestFocusAtBtn() {
        LogUtil.info(LOGD, "requestFocusAtBtn() called.");
        mConfirmBtn.requestFocus();
    }
}
