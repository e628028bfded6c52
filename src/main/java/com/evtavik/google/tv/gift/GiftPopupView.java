/*
 * Builds the gift popup view. It inflates the popup layout into itself, fills title, comment and
 * poster from a GiftPushData, and offers Play and Later buttons. The same view serves both display
 * paths: GiftFragment hosts it, or GiftManager adds it as a window overlay and later finds it
 * again through the tag set in init. Button clicks call back into GiftManager, which closes the
 * popup in whichever mode opened it and, for Play, opens the synopsis; each click is then logged.
 */
package com.evtavik.google.tv.gift;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.res.Res;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GiftPopupView extends ConstraintLayout {
    /**
     * Also used as this view's tag, which GiftManager passes to WindowUtil.removeView to find the
     * overlay.
     */
    public static final String LOGD = "GiftPopupView";

    private View mRootLayout = null;
    private View mGiftBgTop = null, mGiftBgBottom= null;
    private View mPoster = null;
    private TextView mPopupTypeInfo = null;
    private TextView mTitle = null;

    private DarkModeButton mPlayBtn = null;
    private DarkModeButton mLaterBtn = null;
    private ImageView mWebpView = null;
    private GiftPushData mPushData = null;
    /**
     * Used only as the inflater context; GiftFragment passes the application context here.
     */
    private Context mMainActivity = null;

    /**
     * Clearing comes before showSynopsis. clearPushPopup leaves GiftManager's mode flag unchanged,
     * so showSynopsis still follows the overlay or fragment path the popup came from.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (R.id.gift_push_popup_play_btn == id) {
            GiftManager.INSTANCE.clearPushPopup();
            GiftManager.INSTANCE.showSynopsis();
            sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.PLAY_NOW);
        } else if (R.id.gift_push_popup_later_btn == id) {
            GiftManager.INSTANCE.clearPushPopup();
            sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CLOSE);
        }
    };

    public GiftPopupView(Context context, GiftPushData giftData) {
        super(context);
        LogUtil.debug(LOGD, "GiftPopupView create");
        mMainActivity = context;
        mPushData = giftData;

        // init must run first, because setData writes into the views that init looks up.
        init();
        setData();
    }

    private void init() {
        LogUtil.debug(LOGD, "NLUAgreeView init()");
        this.setTag(LOGD);
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));

        // attachToRoot is true, so the returned view is this layout itself, and the lookups below
        // search its newly inflated children.
        mRootLayout = LayoutInflater.from(mMainActivity).inflate(R.layout.f_vod_gift_push_popup_layout, this, true);
        mGiftBgTop = mRootLayout.findViewById(R.id.gift_push_popup_background_top);
        mGiftBgBottom = mRootLayout.findViewById(R.id.gift_push_popup_background_bottom);
        mPoster = mRootLayout.findViewById(R.id.gift_push_popup_poster);
        mPopupTypeInfo = mRootLayout.findViewById(R.id.gift_push_popup_type_text);
        mTitle = mRootLayout.findViewById(R.id.gift_push_popup_title);

        mPlayBtn = mRootLayout.findViewById(R.id.gift_push_popup_play_btn);
        mLaterBtn = mRootLayout.findViewById(R.id.gift_push_popup_later_btn);
        mWebpView = mRootLayout.findViewById(R.id.gift_push_popup_bro_b_webp);

        // A ColorStateList uses the first state set that matches. An unfocused button therefore
        // gets the first colour, and a focused one gets the second, lighter grey.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_focused },
                new int[] {  android.R.attr.state_focused }
        };
        int[] colors = new int[] {
                0xffd4d4d4,
                0xfff5f5f5
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        List<DarkModeButton> data = Arrays.asList(mPlayBtn, mLaterBtn);
        for (DarkModeButton button : data) {
            button.setOnClickListener(mOnClickListener);
            button.setTextColor(colorStateList);
        }

        // Every neighbour given here is one of the two buttons, so directional focus moves only
        // between Play and Later.
        FocusSetter.setTargetView(mPlayBtn)
                .setDfView(mPlayBtn)
                .setUfView(mPlayBtn)
                .setRfView(mLaterBtn)
                .setLfView(mPlayBtn);

        FocusSetter.setTargetView(mLaterBtn)
                .setDfView(mLaterBtn)
                .setUfView(mLaterBtn)
                .setRfView(mLaterBtn)
                .setLfView(mPlayBtn);

        Res.setBackground(mGiftBgTop, Res.drawable.img_senior_horizontal_popup_gradient);
        Res.setBackground(mGiftBgBottom, Res.drawable.img_senior_vod_present_popup_532);
        File file = Res.getFile(Res.animatedWebp.img_vod_gift_530);
        // The animated image is loaded only if the resource resolves to a file; otherwise the view
        // keeps its layout default.
        if(file != null) {
            ImageLoader.loadImageFromFile(mWebpView, file);
        }

    }

    private void setData() {
        // With no data, the views keep the defaults from the layout.
        if (mPushData == null) {
            LogUtil.info(LOGD, "requestFocusAtBtn(), giftData is null");
            return;
        }

        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the texts and poster are applied after the constructor has
        // returned.
        mHandler.post(() -> {
            String title = mPushData.title;
            mTitle.setText(title);

            String suggestComment = mPushData.viewSuggestComment;
            String giftComment = mPushData.viewGiftComment;

            // The suggestion comment takes priority; the gift comment is shown only when the
            // suggestion is null or empty.
            String comment = TextUtils.isEmpty(suggestComment) ? giftComment : suggestComment;
            mPopupTypeInfo.setText(comment);

            String posterPathVertical = mPushData.posterPathVertical;
            // The default poster background is set first, so it shows while the remote image is
            // requested.
            Res.setBackground(mPoster, Res.drawable.poster_vertical_default_2);
            ImageLoader.loadImage(new ImageRequest.Builder(mPoster, posterPathVertical).setSize("237_340").build());
        });
    }

    /**
     * Only GiftFragment calls this, after adding the view. The overlay path adds the view without
     * requesting focus.
     */
    public void requestFocusAtBtn() {
        LogUtil.info(LOGD, "requestFocusAtBtn() called.");
        mPlayBtn.requestFocus();
    }

    /**
     * Sends the click event for the popup buttons, with PLAY_NOW or CLOSE as the category.
     */
    private void sendLog(eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category) {
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        NewMenuNaviActionBody body = new NewMenuNaviActionBody();
        body.setCategory(category);
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_GIFT_ALARM_POPUP)
                .setActionBody(body)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.HOME);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }
}
