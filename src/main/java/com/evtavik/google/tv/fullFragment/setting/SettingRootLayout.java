/*
 * Builds the settings root screen: one focusable menu item per titled MenuType, in enum order,
 * plus a side panel that changes with the focused item. Focusing an item calls showSection, which
 * shows the remote-version views for SYSTEM or rebuilds the agreement page for PAIRING. Clicking
 * an item calls openSection, which sends a TransitionBundle and a menu-navigation log. A
 * REQUEST_LANDING_MENU string is read when the view is created and from result bundles;
 * MenuType.find matches it and land handles it. The agreement page's views are held in the shared
 * NuguAgreeUtils.INSTANCE, which is rebuilt on each refresh and cleared when the view goes.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SCSServerUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.popupFragment.PopupAccessBlock;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings root (SETTING): lists the setting sections and opens the one picked, each as its
 * own fragment (SETTING_USER, SETTING_SOUND, ...). REQUEST_LANDING_MENU, in the transition bundle
 * or in a result handed back by a section, names the section (or a place inside one) to open at
 * once. The system section shows the remote control's version beside it, and the B tv NUGU
 * section holds the NUGU service agreement.
 */
public class SettingRootLayout extends BaseFragment {
    private static final String LOGD = "SettingRootLayout";
    /**
     * Key whose value must equal a MenuType str, such as "TVTONE". It is read from the transition
     * bundle when the view is created and from every result bundle, and an unknown value is
     * ignored.
     */
    public static final String REQUEST_LANDING_MENU = "REQUEST_LANDING_MENU";

    /**
     * The sections (those with a title are listed in the menu) and the landing places that other
     * screens ask for by str.
     */
    public enum MenuType {
        /**
         * Declaration order matters twice: titled entries become menu items in this order, and
         * getSection picks the first titled entry with the same fragment type. A focusMenu of -1
         * means no focus index is passed, and str is what find matches.
         */
        USER("USER", "사용자 맞춤", eFragmentType.SETTING_USER, -1),
        VIEW_SOUND("VIEW_SOUND", "화면/음향", eFragmentType.SETTING_SOUND, -1),
        CHANNEL("CHANNEL", "채널", eFragmentType.SETTING_CHANNEL, -1),
        CHILDREN_SAFETY("CHILDREN_SAFETY", "자녀 안심", eFragmentType.SETTING_CHILDREN, -1),
        MOVE_AUTHMENU("MOVE_AUTHMENU", "인증/비밀번호", eFragmentType.SETTING_AUTH, -1),
        BLUETOOTH("BLUETOOTH", "블루투스 연결", eFragmentType.SETTING_BLUETOOTH, -1),
        NUGU_MIC("NUGU_MIC", "음성 인식", eFragmentType.SETTING_NUUG_MIC, -1),
        /**
         * The only entry with no fragment type, so openSection moves focus into the agreement page
         * instead of sending a bundle.
         */
        PAIRING("PAIRING", "B tv NUGU", null, -1),
        FAMILY_STB("FAMILY_STB", "가족STB연결", eFragmentType.FAMILY_STB_CONNECT, -1), // ||설정||가족STB연결, the connect page's menu path
        SYSTEM("SYSTEM", "시스템", eFragmentType.SETTING_SYSTEM, -1),
        PERSON_KEY("PERSON_KEY", null, eFragmentType.SETTING_USER, -1),
        /**
         * Untitled landing places reach a section through getSection. For example, TVTONE opens
         * SETTING_SOUND with focus index 3 and highlights VIEW_SOUND, the first titled
         * SETTING_SOUND entry.
         */
        TVTONE("TVTONE", null, eFragmentType.SETTING_SOUND, 3),
        SOUNDDELAY("SOUNDDELAY", null, eFragmentType.SETTING_SOUND, 8),
        MOVE_DELAY_SOUND("MOVE_DELAY_SOUND", null, eFragmentType.SETTING_SOUND, 8),
        /**
         * No titled entry shares this or the two following fragment types, so getSection returns
         * USER for all three.
         */
        MOVE_MULTIVIEW_SETTING("MOVE_MULTIVIEW_SETTING", null, eFragmentType.SETTING_MULTIVIEW_OPTION_MENU, -1),
        MOVE_PROFILE_PHONENUM("MOVE_PROFILE_PHONENUM", null, eFragmentType.POPUP_INPUT_BTV_ADD_PROFILE, -1),
        MOVE_PROFILE_EDIT("MOVE_PROFILE_EDIT", null, eFragmentType.POPUP_INPUT_BTV_NICK_NAME, -1);

        private final String str;
        private final String title;
        private final eFragmentType fragmentType;
        private final int focusMenu;

        MenuType(String str, String title, eFragmentType fragmentType, int focusMenu) {
            this.str = str;
            this.title = title;
            this.fragmentType = fragmentType;
            this.focusMenu = focusMenu;
        }

        public String getStr() {
            return str;
        }

        public String getTitle() {
            return title;
        }

        public eFragmentType getFragmentType() {
            return fragmentType;
        }

        /**
         * The section of the menu that holds this place: itself, or the listed one that opens the
         * same fragment (USER for the others).
         */
        public MenuType getSection() {
            if (title != null) {
                return this;
            }
            // Linear scan in enum order where the first titled match wins, e.g. SOUNDDELAY and
            // MOVE_DELAY_SOUND both give VIEW_SOUND.
            for (MenuType type : values()) {
                if (type.title != null && type.fragmentType == fragmentType) {
                    return type;
                }
            }
            return USER;
        }

        public static MenuType find(String str) {
            // Exact, case-sensitive match on str. A null or unknown string returns null, which
            // callers treat as no landing.
            for (MenuType type : values()) {
                if (type.str.equals(str)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Menu items in enum order, each tagged with its MenuType. focusSection searches this list by
     * tag, so it is cleared in onDestroyView before the next onViewCreated refills it.
     */
    private final List<TextView> mMenuViews = new ArrayList<>();
    /**
     * Views toggled together by showSection for SYSTEM; the loading view and the always-hidden
     * third update button are not in it.
     */
    private final List<View> mSystemViews = new ArrayList<>();
    private TextView mDescText;

    // the system section's remote control version (SystemSetting*VersionListener)
    public View mSystemMenuLayout;
    public TextView mRemoteVersionTitle;
    public TextView mRemoteVersion;
    public View mSWUpdateBtn;
    public View mRemoteUpdateBtn;
    public View mZemRemoteUpdateBtn;
    private View mRemoteLoading;
    public String mCompareRemoteVersion = "";
    /**
     * Holds the boolean returned by the last checkRemoteUpdate call.
     */
    public boolean mIsShowRemoteUpdate = false;

    // the B tv NUGU section (NuguAgreeBtnOnClickListener, NuguAgreeRequest)
    public TextView mPairingMenuLayout;
    public ViewGroup mNuguServiceAgreementLayout;
    private NuguAgreeBtnOnClickListener mNuguAgreeClickListener;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_setting_root;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDescText = view.findViewById(R.id.f_setting_root_desc);
        mRemoteVersionTitle = view.findViewById(R.id.f_setting_root_remote_version_title);
        mRemoteVersion = view.findViewById(R.id.f_setting_root_remote_version);
        mSWUpdateBtn = view.findViewById(R.id.f_setting_root_sw_update_btn);
        mRemoteUpdateBtn = view.findViewById(R.id.f_setting_root_remote_update_btn);
        mZemRemoteUpdateBtn = view.findViewById(R.id.f_setting_root_zem_remote_update_btn);
        mRemoteLoading = view.findViewById(R.id.f_setting_root_remote_loading);
        mNuguServiceAgreementLayout = view.findViewById(R.id.f_setting_root_nugu_agreement_layout);
        // Child 0 of the agreement layout is kept as its title. A TextView is inserted only if the
        // layout lacks one, and refreshNuguAgree removes every child from index 1 on.
        if (!(mNuguServiceAgreementLayout.getChildAt(0) instanceof TextView)) {
            TextView title = new TextView(view.getContext());
            title.setText("B tv NUGU 서비스 이용 동의");
            mNuguServiceAgreementLayout.addView(title, 0);
        }
        mSystemViews.add(view.findViewById(R.id.f_setting_root_system_panel));
        mSystemViews.add(mRemoteVersionTitle);
        mSystemViews.add(mRemoteVersion);
        mSystemViews.add(mSWUpdateBtn);
        mSystemViews.add(mRemoteUpdateBtn);
        // One listener instance serves every clickable view on each rebuilt agreement page.
        mNuguAgreeClickListener = new NuguAgreeBtnOnClickListener(this);

        LinearLayout menuLayout = view.findViewById(R.id.f_setting_root_menu_layout);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (MenuType type : MenuType.values()) {
            // Untitled entries are landing places only and get no menu item.
            if (type.getTitle() == null) {
                continue;
            }
            TextView item = (TextView) inflater.inflate(R.layout.i_setting_root_menu_item, menuLayout, false);
            item.setId(View.generateViewId());
            item.setFocusable(true);
            item.setText(type.getTitle());
            item.setTag(type);
            // Focus alone switches the side panel; only a click opens the section.
            item.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    showSection((MenuType) v.getTag());
                }
            });
            item.setOnClickListener(v -> openSection((MenuType) v.getTag()));
            menuLayout.addView(item);
            mMenuViews.add(item);
            if (type == MenuType.SYSTEM) {
                mSystemMenuLayout = item;
            } else if (type == MenuType.PAIRING) {
                mPairingMenuLayout = item;
            }
        }
        mSWUpdateBtn.setFocusable(true);
        mRemoteUpdateBtn.setFocusable(true);
        // Opens the system section's page with its software-upgrade entry focused, rather than
        // opening SETTING_SYSTEM plainly.
        mSWUpdateBtn.setOnClickListener(v -> {
            TransitionBundle bundle = new TransitionBundle(eFragmentType.SETTING_SYSTEM);
            bundle.putInteger(SettingSystemLayout.DATA_INTEGER_FOCUS_MENU, SettingSystemLayout.type_sw_upgrade);
            sendBundle(bundle);
        });
        mRemoteUpdateBtn.setOnClickListener(v -> checkRemoteUpdate());
        mZemRemoteUpdateBtn.setVisibility(View.GONE);

        // Without a known landing value, USER takes focus and nothing is opened. With one, land
        // focuses its section and opens it at once: "SOUNDDELAY" focuses VIEW_SOUND and opens
        // SETTING_SOUND at focus index 8.
        String landing = getTransitionBundle().getString(REQUEST_LANDING_MENU);
        MenuType landingType = landing == null ? null : MenuType.find(landing);
        if (landingType != null) {
            land(landingType);
        } else {
            focusSection(MenuType.USER);
        }
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        // Unlike onViewCreated, a result without a known landing value leaves focus where it is.
        String landing = bundle == null ? null : bundle.getString(REQUEST_LANDING_MENU);
        MenuType type = landing == null ? null : MenuType.find(landing);
        if (type != null) {
            land(type);
        }
    }

    @Override
    public void onDestroyView() {
        // The singleton holds views from this page's agreement layout, so it is emptied with the
        // view. mMenuViews is emptied so that a recreated view leaves no stale items for
        // focusSection to find.
        NuguAgreeUtils.INSTANCE.clearData();
        mMenuViews.clear();
        super.onDestroyView();
    }

    /**
     * Focuses the section that holds type and opens type's place.
     */
    private void land(MenuType type) {
        LogUtil.info(LOGD, "land. " + type);
        // Focus comes first, so the side panel and the last focus view match the section before
        // the target fragment is sent.
        focusSection(type.getSection());
        openSection(type);
    }

    private void focusSection(MenuType section) {
        for (TextView item : mMenuViews) {
            // Tags are compared by identity, which holds for enum constants. A section with no
            // item leaves focus unchanged.
            if (item.getTag() == section) {
                item.requestFocus();
                setLastFocusView(item);
                showSection(section);
                return;
            }
        }
    }

    /**
     * Shows what the focused section holds: the remote version for SYSTEM, the NUGU agreement for
     * PAIRING, and a line on what opens for the others.
     */
    private void showSection(MenuType section) {
        // Runs on every focus change, so SYSTEM refetches the remote version and PAIRING rebuilds
        // the agreement page each time it gains focus.
        for (View v : mSystemViews) {
            v.setVisibility(section == MenuType.SYSTEM ? View.VISIBLE : View.GONE);
        }
        mNuguServiceAgreementLayout.setVisibility(section == MenuType.PAIRING ? View.VISIBLE : View.GONE);
        // The description string resource takes the section title as its format argument. PAIRING
        // shows the agreement instead, so its line is blank.
        mDescText.setText(section == MenuType.PAIRING ? "" : getString(R.string.f_setting_root_desc, section.getTitle()));
        if (section == MenuType.SYSTEM) {
            requestRemoteVersion();
        } else if (section == MenuType.PAIRING) {
            refreshNuguAgree();
        }
    }

    /**
     * Opens the fragment of a section or landing place (the children and auth sections through
     * the PIN popup); PAIRING moves the focus into the NUGU agreement instead.
     */
    private void openSection(MenuType type) {
        LogUtil.info(LOGD, "openSection. " + type);
        // Only PAIRING has no fragment type. Focus goes to whatever view NuguAgreeUtils reports,
        // and neither a bundle nor a navigation log is sent.
        if (type.getFragmentType() == null) {
            View focus = NuguAgreeUtils.INSTANCE.getFocusView();
            if (focus != null) {
                focus.requestFocus();
            }
            return;
        }
        TransitionBundle bundle = new TransitionBundle(type.getFragmentType());
        if (type == MenuType.CHILDREN_SAFETY || type == MenuType.MOVE_AUTHMENU) {
            // behind the PIN: PopupAccessBlock opens the section once the PIN is right
            bundle = new TransitionBundle(eFragmentType.ACCESSBLOCK_POPUP);
            bundle.putString(PopupAccessBlock.DATA_STRING_TYPE, type == MenuType.MOVE_AUTHMENU
                    ? PopupAccessBlock.DATA_TYPE_AUTH : PopupAccessBlock.DATA_TYPE_CHILDREN_SATETY);
        }
        // The focus index goes under SettingSystemLayout's key whatever the target is; for
        // example, TVTONE puts 3 into a SETTING_SOUND bundle.
        if (type.focusMenu >= 0) {
            bundle.putInteger(SettingSystemLayout.DATA_INTEGER_FOCUS_MENU, type.focusMenu);
        }
        if (type == MenuType.PERSON_KEY) {
            bundle.putBoolean("FROM_PERSONALIZED_POPUP", true);
        }
        // Logs the section's title and the place's str before the bundle is sent, e.g.
        // VIEW_SOUND's title with "TVTONE".
        settingClickMenuNavi(type.getSection().getTitle(), type.getStr(), "", "");
        sendBundle(bundle);
    }

    // --- system section: the remote control's version ---

    private void requestRemoteVersion() {
        RemoteUpdateCheckManager manager = RemoteUpdateCheckManager.getInstance();
        String model = manager.getRemoteUpdateModel();
        // Cleared first, so a version from an earlier focus is not shown while a new one is
        // requested.
        mRemoteVersion.setText("");
        if (TextUtils.isEmpty(model)) {
            // With no model, the listener's failure path runs directly and no request is made.
            new SystemSettingVersionListener(this).onFailRemoteVersion();
            return;
        }
        manager.getRemoteVersion(mRemoteVersion, model, manager.getRemoteUpdateAddress(), new SystemSettingVersionListener(this));
    }

    private void checkRemoteUpdate() {
        RemoteUpdateCheckManager manager = RemoteUpdateCheckManager.getInstance();
        String model = manager.getRemoteUpdateModel();
        if (TextUtils.isEmpty(model)) {
            AndroidUtil.showToast(getActivity(), "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
            return;
        }
        // Returns without feedback while getIsCheckVersion reports true, so clicks in that state
        // start nothing.
        if (manager.getIsCheckVersion()) {
            return;
        }
        // The loading view is shown only around the checkRemoteVersion call and hidden right after
        // it returns.
        mRemoteLoading.setVisibility(View.VISIBLE);
        mIsShowRemoteUpdate = manager.checkRemoteVersion(model, manager.getRemoteUpdateAddress());
        resetRemoteLoading();
    }

    public void resetRemoteLoading() {
        // Null until onViewCreated has run, so a call made before the view exists does nothing.
        if (mRemoteLoading != null) {
            mRemoteLoading.setVisibility(View.GONE);
        }
    }

    // --- B tv NUGU section: the service agreement ---

    /**
     * Shows the agreement page that fits the stored agreement: the terms to agree to, or the
     * withdrawal.
     */
    public void refreshNuguAgree() {
        // Skipped before the view exists and once the fragment has no context.
        if (mNuguServiceAgreementLayout == null || getContext() == null) {
            return;
        }
        NuguAgreeUtils utils = NuguAgreeUtils.INSTANCE;
        utils.clearData();
        // Only the stored value "1" counts as agreed; any other value, null included, shows the
        // terms page.
        utils.setNuguAgree("1".equals(STBAPIManager.getInstance().getNUGUAgreement()));
        // Removes the previous page but keeps the title at index 0.
        while (mNuguServiceAgreementLayout.getChildCount() > 1) {
            mNuguServiceAgreementLayout.removeViewAt(1);
        }
        View page = LayoutInflater.from(getContext()).inflate(utils.getNuguView(), mNuguServiceAgreementLayout, false);
        mNuguServiceAgreementLayout.addView(page);
        // In the agreed state, the withdraw button and its re-check group are wired; otherwise the
        // term checkboxes, per-term buttons and OK are wired. Ids absent from the inflated page
        // are skipped.
        int[] ids = utils.isNuguAgree()
                ? new int[]{R.id.db_nugu_agree_withdraw, R.id.gr_re_check_view, R.id.db_re_check_ok_btn, R.id.db_re_check_cancel_btn}
                : new int[]{R.id.dcb_nugu_all_agree, R.id.dcb_nugu_agree_1, R.id.dcb_nugu_agree_2, R.id.dcb_nugu_agree_3,
                R.id.nb_agree_btn_1, R.id.nb_agree_btn_2, R.id.nb_agree_btn_3, R.id.db_nugu_agree_ok_btn};
        for (int id : ids) {
            View v = page.findViewById(id);
            if (v == null) {
                continue;
            }
            (utils.isNuguAgree() ? utils.getWithDrawBtnList() : utils.getAgreeTermsList()).add(v);
            v.setOnClickListener(mNuguAgreeClickListener);
        }
        View ok = utils.getOkBtn();
        if (ok != null) {
            // A fresh page starts with OK disabled and not focusable, so down-focus from the
            // all-agree box cannot reach it until setOkBtnFocusable is called with true.
            ok.setEnabled(false);
            setOkBtnFocusable(false, utils.getAllAgreeBtn(), ok);
        }
        View group = utils.getWithDrawReCheckGroup();
        if (group != null) {
            // The withdrawal re-check group starts hidden on every rebuild.
            group.setVisibility(View.GONE);
        }
    }

    /**
     * The OK button takes focus only while every term is agreed to; otherwise focus stays on the
     * all-agree box.
     */
    public void setOkBtnFocusable(boolean focusable, View anchor, View okBtn) {
        if (okBtn == null) {
            return;
        }
        okBtn.setFocusable(focusable);
        if (anchor != null) {
            // NO_ID hands the next-down target back to Android's default focus search. An OK
            // button with no id of its own also yields NO_ID here.
            anchor.setNextFocusDownId(focusable ? okBtn.getId() : View.NO_ID);
        }
    }

    /**
     * OK on the agreement page: agrees to the NUGU service on the server, then stores it.
     */
    public void onClickOkCoroutine() {
        // The server call comes first and the local store second, so the stored value changes only
        // on success and the page is rebuilt from it.
        SCSServerUtil.INSTANCE.requestNuguAgree(true, new ServerResponse() {
            @Override
            public void onResponse(BaseResponseDto dto) {
                STBAPIManager.getInstance().setNUGUAgreement("1");
                View view = getView();
                if (view != null) {
                    // UI work is posted to the view's thread. If the view is already gone, the
                    // agreement is still stored, but nothing is redrawn or shown.
                    view.post(() -> {
                        refreshNuguAgree();
                        mNuguAgreeClickListener.showAgreeSuccessPopup();
                    });
                }
            }

            @Override
            public void onFailure(BaseResponseDto dto, boolean isGwErr, boolean isSSLErr, Throwable t) {
                View view = getView();
                if (view != null) {
                    view.post(() -> AndroidUtil.showToastDescMainSub(view.getContext(),
                            getString(R.string.f_nlu_popup_using_confirm_error_toast_main),
                            getString(R.string.f_nlu_popup_using_confirm_error_toast_sub)));
                }
            }
        });
    }

    /**
     * OK on the withdrawal check: withdraws the agreement.
     */
    public void onClickReCheckOkCoroutine() {
        // The WITHDRAW log is sent before the request, so it is recorded whatever the request's
        // outcome.
        sendNuguAgreeLog("WITHDRAW");
        new NuguAgreeRequest(this).requestNuguAgree();
    }

    public void sendNuguAgreeLog(String result) {
        // Uses PAIRING's title as the menu name with a fixed category; the result, such as
        // WITHDRAW, goes into the result field.
        settingClickMenuNavi(MenuType.PAIRING.getTitle(), "B tv NUGU 서비스 이용 동의", "", result);
    }

    /**
     * Parameter names differ from the body's fields: menuTitle fills config and setting fills
     * result. Every event is logged as a setting-card click on the SETTING page and path.
     */
    public void settingClickMenuNavi(String menuName, String category, String menuTitle, String setting) {
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setMenuName(menuName);
        body.setCategory(category);
        body.setConfig(menuTitle);
        body.setResult(setting);
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionBody(body)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_SETTING_CARD_MENU)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SETTING);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }
}
