/*
 * Full-screen popup view offering to move to the family album menu or to close. init inflates the
 * layout, gives both buttons the same click listener, background and text colors, links their
 * focus, loads the background and animated character, and sends a PAGE_SHOW navigation log. The
 * log's category depends on which UI is in front. The move button goes through checkKidsExit
 * before opening the web app menu. Either button sends a click log, and
 * FamilyPhotoManager.clearPushPopup always runs in finally.
 */
package com.evtavik.google.tv.push;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FmailyPhotoAddPopupView extends ConstraintLayout {
    public static final String LOGD = FmailyPhotoAddPopupView.class.getSimpleName();

    /**
     * Holds whatever context the creator passes: the application context from the fragment, or
     * STBGlobal on the window path.
     */
    private Context mMainActivity;
    private View mRootLayout;
    private View mGiftBgBottom;

    private DarkModeButton mCloseBtn;
    private DarkModeButton mMoveBtn;

    private ImageView mWebpView;

    /**
     * Read only by mappingMenu.
     */
    private String menuId;


    public FmailyPhotoAddPopupView(Context context, String menu_id) {
        super(context);
        LogUtil.debug(LOGD, "FmailyPhotoAddPopupView create" );
        mMainActivity = context;
        menuId = menu_id;
        init();
    }

    private void init() {
        LogUtil.debug(LOGD, "FmailyPhotoAddPopupView init()" );

        // The tag equals the name FamilyPhotoManager passes to WindowUtil.removeView.
        setTag(LOGD);
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // attachToRoot is true, so the returned view is this layout and later lookups search its
        // inflated children.
        mRootLayout = LayoutInflater.from(mMainActivity).inflate(R.layout.f_family_photo_add_push_popup_layout, this, true);

        mGiftBgBottom = mRootLayout.findViewById(R.id.family_photo_bg);

        mMoveBtn = mRootLayout.findViewById(R.id.family_photo_move_btn);
        mCloseBtn = mRootLayout.findViewById(R.id.family_photo_close_btn);
        mWebpView = mRootLayout.findViewById(R.id.family_photo_character);

        int textColorNormalUhd = 0xffd4d4d4;
        int textColorFocusUhd = 0xfff5f5f5;
        // A negative attribute means "not focused". ColorStateList uses the first matching row, so
        // unfocused text is 0xffd4d4d4 and focused text is 0xfff5f5f5.
        int[][] states = new int[][] { new int[] {-android.R.attr.state_focused}, new int[]{android.R.attr.state_focused} };
        int[] textColor = new int[] {textColorNormalUhd, textColorFocusUhd};
        ColorStateList textColorList = new ColorStateList(states, textColor);

        List<DarkModeButton> buttonList = Arrays.asList(mMoveBtn, mCloseBtn);
        for(DarkModeButton button : buttonList) {
            button.setOnClickListener(mOnClickListener);
            button.setBackgroundResource(R.drawable.gift_button_selector);
            button.setTextColor(textColorList);
        }

        // Move keeps focus on up, down and left and passes right to close. Close keeps focus on
        // up, down and right and passes left to move, so the D-pad only toggles between the two
        // buttons.
        FocusSetter.setTargetView(mMoveBtn).setDfView(mMoveBtn).setUfView(mMoveBtn).setRfView(mCloseBtn).setLfView(mMoveBtn);
        FocusSetter.setTargetView(mCloseBtn).setDfView(mCloseBtn).setUfView(mCloseBtn).setRfView(mCloseBtn).setLfView(mMoveBtn);



        Res.setBackground(mGiftBgBottom, Res.drawable.img_senior_album_popup);



        File webpFile;
        webpFile = Res.getFile(Res.animatedWebp.img_album_popup_character);
        // A missing animation file leaves the character image empty instead of failing init.
        if (webpFile != null) {
            ImageLoader.loadImageFromFile(mWebpView, webpFile);
        }


        // popupLog category GIFT_POPUP_HOME, GIFT_POPUP_SENIOR, GIFT_POPUP_ZEMKIDS

        // default home UI
        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_HOME;
        // HOME is kept when the main activity is active or absent. Otherwise the foreground
        // package decides between SENIOR and ZEMKIDS. For example, an inactive activity with
        // neither package in front still logs HOME.
        if(!isHomeUI()) {
            if(isSeniorApp()) {
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_SENIOR;
            } else if(isZemKidsApp()) {
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.GIFT_POPUP_ZEMKIDS;
            }
        }


        NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        actionBody.setCategory(category);
        actionBody.setTarget(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PHOTO_TARGET_MENU_MOVE.getId());

        menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.GIFT_PUSH_POPUP_SHOW)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setActionBody(actionBody)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP);


        NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
    }

    /**
     * Any exception is caught and printed. clearPushPopup runs as the handler returns, whether or
     * not the runnable given to checkKidsExit has run yet.
     */
    private OnClickListener mOnClickListener = v -> {
        int viewId = v.getId();
        try {
            if (viewId == R.id.family_photo_move_btn) {
                checkKidsExit(() -> {
                    SendInterfaceManager.getInstance().moveWebAppMenu(new SendIfNext301(SendIfNext301.MenuType.FamilyAlbum));

                    sendLog(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PHOTO_MENU_MOVE);
                });
            } else if(viewId == R.id.family_photo_close_btn) {
                sendLog(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CLOSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FamilyPhotoManager.INSTANCE.clearPushPopup();
        }
    };


    /**
     * Builds a JSON object with "path" set to uri and "parameters" holding "menu_id". For example,
     * uri "/album" with menuId "M1" gives path "/album" and parameters {"menu_id":"M1"}. A null
     * menuId drops the key, because org.json's put removes a mapping on null, and any exception
     * yields "".
     */
    public String mappingMenu(String uri) {
        String push_data = "";
        JSONObject jsondata = new JSONObject();
        try {

            JSONObject param = new JSONObject();

            param.put("menu_id", menuId);


            jsondata.put("path", uri);
            jsondata.put("parameters", param);

            push_data = jsondata.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "mappingMenu | " + uri +  " | "  + push_data);

        return push_data;
    }

    private void checkKidsExit(Runnable runnable) {
        boolean isKidszone = KidszoneManager.getInstance().getKidszone();
        boolean isKidszonePlaing = KidszoneManager.getInstance().getKidszonePlaying();;
        boolean isShow = UIControlManager.getInstance(STBGlobal.getInstance().getMainActivity()).isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);


        LogUtil.debug(LOGD, "checkKidsExit" + " | " + isKidszone + " | " + isKidszonePlaing + " | " + isShow);

        // The kids zone exit is used only when kids zone is on, not playing, and no
        // KIDS_EXIT_POPOUP is already shown. In that case the main activity is brought to the
        // front and the runnable is handed to processExitKidszone. Otherwise it runs at once.
        if(isKidszone && !isKidszonePlaing && !isShow) {
            STBGlobal.getInstance().bringToFrontMainActivity();

            KidszoneManager.getInstance().processExitKidszone(runnable);
        } else {
            runnable.run();
        }

    }


    /**
     * Click logs always use the HOME page, CLICK_GIFT_ALARM_POPUP action and HOME path; only the
     * category varies per button.
     */
    private void sendLog(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category) {

        NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();

        actionBody.setCategory(category);

        menuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_GIFT_ALARM_POPUP)
                .setActionBody(actionBody)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.HOME);


        NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);
    }

    private boolean isZemKidsApp() {
        return AppStats.isForeground("com.evtavik.zemkids");
    }

    private boolean isSeniorApp() {
        return AppStats.isForeground("com.evtavik.senior");
    }

    /**
     * Treats a missing main activity as home UI, so the category stays GIFT_POPUP_HOME.
     */
    private boolean isHomeUI() {
        boolean isHomeUI = true;
        if(STBGlobal.getInstance().getMainActivity() != null) {
            isHomeUI = STBGlobal.getInstance().getMainActivity().isActive();
        }

        return isHomeUI;
    }

    /**
     * The fragment calls this after adding the view; the window path in FamilyPhotoManager does
     * not call it.
     */
    public void requestFocusAtBtn() {
        LogUtil.info(LOGD, "requestFocusAtBtn() called.");
        mMoveBtn.requestFocus();
    }
}
