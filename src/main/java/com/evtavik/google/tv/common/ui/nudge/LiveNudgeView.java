/*
 * Shows a live-TV nudge card in a fixed corner: a banner image, a poster with text, or text only,
 * chosen by the item's img_type, and runs the item's action when it is activated. showNudge checks
 * the item and asks the listener whether UI may be shown. It then records the item, loads its
 * image or text and calls setParams to size, skin and place the card. Finally it makes the card
 * visible, takes focus for some nudge types and schedules an automatic hide. While focused, the
 * key listener sends OK to clickNudge and BACK to the listener's hideNudgeDelay. clickNudge acts
 * on the item's type, then hands the card back to the listener or to the mini EPG, and
 * resetNudgeUi hides every view, cancels the pending hide and clears the current item.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.scheme.NativeSchemeUtil;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

/**
 * Each instance is bound to one nudge type string for its lifetime; "LIVE_NUDGE",
 * "SPECIAL_CHANNEL" and "ZAPPING" change focus handling, key icon, position and what happens after
 * a click.
 */
public class LiveNudgeView extends NudgeConst.NudgeView {
    private final String LOGD = "LiveNudgeView";
    private Context mContext = null;
    private String mNudgeType = null;
    private NudgeConst.NudgeViewListener mListener = null;
    /**
     * Item currently shown. It is set by showNudge only after the availability check passes and
     * cleared by resetNudgeUi; clickNudge does nothing while it is null, and focus logging passes
     * whatever value it holds.
     */
    private ResponseNUDGE_001.NudgeItem mNudgeItem = null;
    /**
     * Main-looper handler that holds only the auto-hide runnable, so resetNudgeUi can cancel it
     * with removeCallbacksAndMessages(null) without touching other work.
     */
    private Handler mHideHandler = new Handler(Looper.getMainLooper());
    /**
     * Flag kept for callers through setMiniEpgNudgeReload and isMiniEpgNudgeReload; nothing else
     * in this class reads it.
     */
    private boolean mIsNudgeReLoad = false;

    private ConstraintLayout mRootView = null;
    private View mNudgeBg = null;
    private ImageView mPosterView = null;
    private ImageView mBannerView = null;
    private TextView mNudgeText = null;
    private View mKeyInfoIcon = null;

    /**
     * Layout is inflated here, so every child view reference is ready before the first showNudge
     * or resetNudgeUi call.
     */
    public LiveNudgeView(Context context, String nudgeType, NudgeConst.NudgeViewListener listener) {
        super(context);

        this.mContext = context;
        this.mNudgeType = nudgeType;
        this.mListener = listener;

        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this view.
        inflater.inflate(R.layout.v_live_nudge_layout, this);

        // Clipping is turned off so the card, moved with setX and setY, can still be drawn when it
        // extends past this view's bounds.
        setClipChildren(false);
        // The outer view never takes focus; focus and keys go to mRootView, which carries the key
        // listener.
        setFocusable(false);
        setFocusableInTouchMode(false);

        mRootView = findViewById(R.id.v_live_nudge_root_layout);
        mNudgeBg = findViewById(R.id.live_nudge_bg);
        mPosterView = findViewById(R.id.live_nudge_poster_view);
        mBannerView = findViewById(R.id.live_nudge_banner_view);
        mNudgeText = findViewById(R.id.live_nudge_text);
        mKeyInfoIcon = findViewById(R.id.live_nudge_key_info_icon);

        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(mKeyListener);
        // Each time the card gains focus a focus event is logged against the current item.
        mRootView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                NudgeManager.INSTANCE.sendNaviLog(mNudgeItem,
                        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.FOCUS_VOICE_TEXT_BUTTON, mNudgeType);
            }
        });
    }

    @Override
    public void showNudge(ResponseNUDGE_001.NudgeItem item, String displaySec) {
        // Item must have an img_type; an "image" item needs img_url, and any other type needs txt.
        // For example, a "click" item with empty txt is rejected, while an "image" item with empty
        // txt but a URL passes. Poster types are not checked for img_url.
        if (!TextUtils.isEmpty(item.img_type)
                && ("image".equals(item.img_type) || !TextUtils.isEmpty(item.txt))
                && (!"image".equals(item.img_type) || !TextUtils.isEmpty(item.img_url))) {

            // Returning here leaves mNudgeItem and the views unchanged, so the previously shown
            // item, if any, stays current.
            if (mListener == null || !mListener.availableNudgeUi()) {
                LogUtil.debug(LOGD, "showNudge(), unAvailable UI");
                return;
            }

            LogUtil.debug(LOGD, "showNudge(), nudgeType : [" + mNudgeType + "]");
            // For special-channel nudges the slot id is handed to NudgeManager before the
            // page-show event is logged.
            if ("SPECIAL_CHANNEL".equals(mNudgeType)) {
                NudgeManager.INSTANCE.setSlotId(item.slot_id);
            }

            NudgeManager.INSTANCE.sendNaviLog(item, NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW, mNudgeType);
            mNudgeItem = item;

            // Only "image" loads into the banner view, rounding the two top corners. The poster
            // types load into the poster view with every corner rounded except the third
            // argument's corner, which is zero. The size strings are passed to the image request
            // as given.
            if ("image".equals(item.img_type)) {
                ImageLoader.loadImage(new ImageRequest.Builder(mBannerView, item.img_url)
                        .setSize("398_227")
                        .setRoundedCorners(new GranularRoundedCorners(
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                0f, 0f))
                        .build()
                );

            } else if ("poster_height".equals(item.img_type)) {
                ImageLoader.loadImage(new ImageRequest.Builder(mPosterView, item.img_url)
                        .setSize("113_161")
                        .setRoundedCorners(new GranularRoundedCorners(
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                0f, mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius)))
                        .build()
                );
                setNudgeTxt(item.txt);

            } else if ("poster_width".equals(item.img_type)) {
                ImageLoader.loadImage(new ImageRequest.Builder(mPosterView, item.img_url)
                        .setSize("245_161")
                        .setRoundedCorners(new GranularRoundedCorners(
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius),
                                0f, mContext.getResources().getDimensionPixelSize(R.dimen.dimens_nudge_banner_radius)))
                        .build()
                );
                setNudgeTxt(item.txt);

            } else {
                setNudgeTxt(item.txt);
            }

            // Runs after content is set, because setParams decides which of the banner, poster and
            // text views stay visible.
            setParams(item.img_type);

            // Both this view and the root are made visible because resetNudgeUi sets both to GONE.
            setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);

            if (mListener != null) {
                mListener.showNudgeView();
            }

            // Only these two types take focus; for other types, such as "ZAPPING", the card stays
            // unfocusable, so the key listener receives no keys from it.
            if ("LIVE_NUDGE".equals(mNudgeType) || "SPECIAL_CHANNEL".equals(mNudgeType)) {
                mRootView.setFocusable(true);
                mRootView.setFocusableInTouchMode(true);
                mRootView.requestFocus();
            } else {
                mRootView.setFocusable(false);
                mRootView.setFocusableInTouchMode(false);
            }

            setDelayHandler(displaySec);

        } else {
            LogUtil.debug(LOGD, "showNudge(), null return");
        }
    }

    /**
     * Picks a dp size, the visibility of the three content views and a focus-dependent background
     * for the given img_type, then positions the card from that size. An unknown type leaves both
     * layout params as they were, hides all three content views, sets an empty StateListDrawable,
     * and positions using the default 219.5 by 105 dp.
     */
    private void setParams(String type) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mNudgeBg.getLayoutParams();
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) mPosterView.getLayoutParams();
        StateListDrawable drawable = new StateListDrawable();

        float width = 219.5f;
        float height = 105;
        int nudgeTextVisible = View.GONE;
        int bannerVisible = View.GONE;
        int posterVisible = View.GONE;

        switch (type) {
            case "image" // banner
                    -> {
                width = 219.5f;
                height = 174.5f;
                nudgeTextVisible = View.GONE;
                bannerVisible = View.VISIBLE;
                posterVisible = View.GONE;

                layoutParams.width = AndroidUtil.changeDP2Pixel(width);
                layoutParams.height = AndroidUtil.changeDP2Pixel(height);
                // First entry matches when the view is not focused and second when it is;
                // StateListDrawable uses the first entry that matches, so the background changes
                // as the card gains or loses focus.
                drawable.addState(new int[]{-android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_nor_4)
                );
                drawable.addState(new int[]{android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_foc_4)
                );
            }

            case "poster_height" -> {
                width = 276;
                height = 105;
                nudgeTextVisible = View.VISIBLE;
                bannerVisible = View.GONE;
                posterVisible = View.VISIBLE;

                layoutParams.width = AndroidUtil.changeDP2Pixel(width);
                layoutParams.height = AndroidUtil.changeDP2Pixel(height);
                // Portrait-shaped poster, 56.5 by 80.5 dp, inside a 276 dp wide card;
                // "poster_width" uses a 122.5 dp wide poster inside a 342 dp card.
                imageParams.width = AndroidUtil.changeDP2Pixel(56.5f);
                imageParams.height = AndroidUtil.changeDP2Pixel(80.5f);
                drawable.addState(new int[]{-android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_nor_2)
                );
                drawable.addState(new int[]{android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_foc_2)
                );
            }

            case "poster_width" -> {
                width = 342;
                height = 105;
                nudgeTextVisible = View.VISIBLE;
                bannerVisible = View.GONE;
                posterVisible = View.VISIBLE;

                layoutParams.width = AndroidUtil.changeDP2Pixel(width);
                layoutParams.height = AndroidUtil.changeDP2Pixel(height);
                imageParams.width = AndroidUtil.changeDP2Pixel(122.5f);
                imageParams.height = AndroidUtil.changeDP2Pixel(80.5f);
                drawable.addState(new int[]{-android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_nor_1)
                );
                drawable.addState(new int[]{android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_foc_1)
                );
            }

            case "click" -> {
                width = 219.5f;
                height = 105;
                nudgeTextVisible = View.VISIBLE;
                bannerVisible = View.GONE;
                posterVisible = View.GONE;

                layoutParams.width = AndroidUtil.changeDP2Pixel(width);
                layoutParams.height = AndroidUtil.changeDP2Pixel(height);
                drawable.addState(new int[]{-android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_nor_3)
                );
                drawable.addState(new int[]{android.R.attr.state_focused},
                        Res.getDrawable(mContext, Res.drawable.bg_livetv_nudge_foc_3)
                );
            }
        }

        // Both params are reapplied even when the switch did not change them, so an unknown type
        // keeps the sizes from the previous nudge.
        mNudgeBg.setLayoutParams(layoutParams);
        mPosterView.setLayoutParams(imageParams);
        mPosterView.setVisibility(posterVisible);
        mBannerView.setVisibility(bannerVisible);
        mNudgeText.setVisibility(nudgeTextVisible);
        mNudgeBg.setBackground(drawable);

        // Zapping nudges show a blue-key hint icon; every other type shows the OK-key icon.
        Drawable drawableNudgeKeyIcon = "ZAPPING".equals(mNudgeType)
                ? mContext.getResources().getDrawable(R.drawable.nudge_blue_key_icon)
                : Res.getDrawable(mContext, Res.drawable.ic_nudge_ok_s_532);
        mKeyInfoIcon.setBackground(drawableNudgeKeyIcon);

        // Position is derived from the size so the card's right and bottom edges stay fixed
        // whatever its width and height.
        int locationX = getLocationX(width);
        int locationY = getLocationY(height);
        mRootView.setX(locationX);
        mRootView.setY(locationY);

        LogUtil.info(LOGD, "setParams(), imageType : [" + type + "]"
                + ", posterVisibility : [" + posterVisible + "]"
                + ", bannerVisibility : [" + bannerVisible + "]"
                + ", textVisibility : [" + nudgeTextVisible + "]"
                + ", nudgeWidth : [" + width + "]"
                + ", nudgeHeight : [" + height + "]"
                + ", locationX : [" + locationX + "]"
                + ", locationY : [" + locationY + "]"
        );
    }

    private int getLocationX(float width) {
        // Right edge is anchored at pixel 1867 for ZAPPING and 1869 otherwise, and x is the anchor
        // minus the width in pixels; a width that converts to 330 px gives x = 1869 - 330 = 1539.
        int x = "ZAPPING".equals(mNudgeType) ? (1867 - AndroidUtil.changeDP2Pixel(width)) : (1869 - AndroidUtil.changeDP2Pixel(width));
        return x;
    }

    private int getLocationY(float height) {
        // Bottom edge is anchored at pixel 848 for ZAPPING, placing the card higher, and 1049
        // otherwise; a height that converts to 158 px gives y = 1049 - 158 = 891.
        int y = "ZAPPING".equals(mNudgeType) ? (848 - AndroidUtil.changeDP2Pixel(height)) : (1049 - AndroidUtil.changeDP2Pixel(height));
        return y;
    }

    @Override
    public int setNudgeTxt(String txt) {
        LogUtil.info(LOGD, "setNudgeTxt(), txt -> " + txt);
        // Inline color spans are rewritten as font tags before Html.fromHtml. For example, <span
        // style="color:#ff0000">Hi</span> becomes <font color='#ff0000'>Hi</font>. Every double
        // quote in the text becomes a single quote, not only those in the span.
        if (txt.contains("span style")) {
            txt = txt.replace("span style=\"color:", "font color='")
                    .replace("\"", "'")
                    .replace("</span>", "</font>");
            LogUtil.info(LOGD, "setNudgeTxt(), [replace] -> " + txt);
        }

        mNudgeText.setText(Html.fromHtml(txt));
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, in both dimensions yields the text's
        // natural unconstrained width; showNudge ignores this return value.
        mNudgeText.measure(0, 0);
        return mNudgeText.getMeasuredWidth();
    }

    @Override
    public void clickNudge(boolean isOkKey) {
        // Needs a shown item with a non-empty action type; otherwise only a log line is written.
        if (mNudgeItem != null && !TextUtils.isEmpty(mNudgeItem.type)) {
            MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
            LogUtil.info(LOGD, "onClick(), type : [" + mNudgeItem.type + "]"
                    + ", isOkBtn : [" + isOkKey + "]"
            );

            // Each case returns at once if its target field is empty, which also skips the click
            // log and the hide step below. A type matching no case does nothing here but still
            // logs and hides.
            switch (mNudgeItem.type) {
                case "channel" -> {
                    if (TextUtils.isEmpty(mNudgeItem.service_id)) return;
                    PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                    bundle.putString("DATA_STRING_SERVICE_ID", mNudgeItem.service_id);
                    mainActivity.processBundle(bundle);
                }

                case "home" -> {
                    if (TextUtils.isEmpty(mNudgeItem.menu_url)) return;
                    // Home targets that NativeSchemeUtil accepts are opened natively; any other
                    // URL is sent as a direct menu move.
                    if (NativeSchemeUtil.INSTANCE.checkUrl(mNudgeItem.menu_url)) {
                        NativeSchemeUtil.INSTANCE.move(mNudgeItem.menu_url);
                    } else {
                        SendIfNext308 sendData = new SendIfNext308(mNudgeItem.menu_url, null, false);
                        SendInterfaceManager.getInstance().sendMoveMenuDirect(sendData);
                    }
                }

                case "synop" -> {
                    if (TextUtils.isEmpty(mNudgeItem.epsd_id)) return;
                    // Fragments are cleared with the save variant, passing the G2_WEB fragment
                    // type, before the web app is asked to open the episode synopsis.
                    CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
                    commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                    mainActivity.processBundle(commandBundle);

                    SendIfNext301 synopsis = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                    synopsis.setSearch_type("1");
                    synopsis.setEpsd_id(mNudgeItem.epsd_id);
                    synopsis.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);
                    SendInterfaceManager.getInstance().moveWebAppMenu(synopsis);
                }

                case "app" -> {
                    if (TextUtils.isEmpty(mNudgeItem.vas_id)) return;
                    AppLaunchItem appLaunchItem = new AppLaunchItem();
                    appLaunchItem.setVassId(mNudgeItem.vas_id);
                    TvAppManager.getInstance(mainActivity).launchTvApp(appLaunchItem);
                }

                case "popup" -> {
                    if (TextUtils.isEmpty(mNudgeItem.popup_url)) return;
                    if (NativeSchemeUtil.INSTANCE.checkUrl(mNudgeItem.popup_url)) {
                        NativeSchemeUtil.INSTANCE.move(mNudgeItem.popup_url);
                    } else {
                        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
                        // Non-native popup URLs open in a popup browser that dims the background
                        // and blocks normal keys.
                        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                        bundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
                        bundle.putString("DATA_STRING_CALL_URL", mNudgeItem.popup_url);
                        bundle.putString("DATA_STRING_FROM_JOIN", "tv-nugu-browser");
                        mainActivity.processBundle(bundle);
                    }
                }

                // Voice search and voice assistant cases both send their text as an NLU request
                // and differ only in the field they read.
                case "voice_search" -> {
                    if (TextUtils.isEmpty(mNudgeItem.search_txt)) return;
                    Contextual.sendNluRequest(mNudgeItem.search_txt);
                }

                case "voice_nugu" -> {
                    if (TextUtils.isEmpty(mNudgeItem.nugu_txt)) return;
                    Contextual.sendNluRequest(mNudgeItem.nugu_txt);
                }
            }

            // An OK-key click and any other trigger are logged under different action ids.
            NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID actionId = isOkKey
                    ? NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOICE_TEXT_BUTTON
                    : NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOICE_TEXT_BLUE_KEY;
            NudgeManager.INSTANCE.sendNaviLog(mNudgeItem, actionId, mNudgeType);

            // For zapping nudges the screen is cleared to the live mini EPG instead of hiding the
            // card here. Other types ask the listener to hide, and if there is no listener the
            // card is reset directly.
            if ("ZAPPING".equals(mNudgeType)) {
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_MINI_EPG);
                mainActivity.processBundle(commandBundle);
            } else {
                if (mListener != null) {
                    mListener.hideNudgeDelay(mNudgeType);
                } else {
                    resetNudgeUi();
                }
            }

        } else {
            LogUtil.info(LOGD, "onClick(), null return");
        }
    }

    @Override
    public void resetNudgeUi() {
        // Failures during reset are logged and swallowed, so callers never see an exception from
        // it.
        try {
            LogUtil.debug(LOGD, "resetNudgeUi()");
            // View changes must run on the main thread, so off-thread calls post them. The
            // callback removal and item clearing below still run at once on the calling thread, so
            // mNudgeItem can be null before the views are hidden.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    mRootView.setVisibility(View.GONE);
                    mNudgeText.setVisibility(View.GONE);
                    mPosterView.setVisibility(View.GONE);
                    mBannerView.setVisibility(View.GONE);
                    mRootView.setFocusable(false);
                    mRootView.setFocusableInTouchMode(false);
                    setVisibility(View.GONE);
                });

            } else {
                mRootView.setVisibility(View.GONE);
                mNudgeText.setVisibility(View.GONE);
                mPosterView.setVisibility(View.GONE);
                mBannerView.setVisibility(View.GONE);
                mRootView.setFocusable(false);
                mRootView.setFocusableInTouchMode(false);
                setVisibility(View.GONE);
            }

            // Cancels a pending auto-hide so it cannot call hideNudgeDelay after the card was
            // reset.
            mHideHandler.removeCallbacksAndMessages(null);
            mNudgeItem = null;

        } catch (Exception e) {
            LogUtil.debug(LOGD, "resetNudgeUi() Exception");
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNudgeShowing() {
        // Only the root's visibility is checked, not this view's.
        boolean isShowing = mRootView.getVisibility() == View.VISIBLE;
        LogUtil.debug(LOGD, "isNudgeShowing() | " + isShowing);
        return isShowing;
    }

    public void setMiniEpgNudgeReload(boolean isMiniEpgNudgeReload) {
        mIsNudgeReLoad = isMiniEpgNudgeReload;
    }

    public boolean isMiniEpgNudgeReload() {
        return mIsNudgeReLoad;
    }

    private void setDelayHandler(String displaySec) {
        LogUtil.info(LOGD, "setDelayHandler(), displaySec : [" + displaySec + "]");
        // Seconds become milliseconds: "5" gives 5000. A null or empty value gives 0, so the hide
        // runs on the next main-loop pass. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of showNudge.
        int second = TextUtils.isEmpty(displaySec) ? 0 : (Integer.parseInt(displaySec) * 1000);
        mHideHandler.postDelayed(() -> {
            // mListener is not null here, because showNudge returns before scheduling when the
            // listener is absent.
            mListener.hideNudgeDelay(mNudgeType);
        }, second);
    }

    // Consumes remote keys while the nudge has focus: BACK hides it, OK runs its action, D-pad keys are swallowed.
    private OnKeyListener mKeyListener = (v, keyCode, event) -> {
        int vId = v.getId();
        int action = event.getAction();

        // The general key map is tried first and the pad key map only when that yields null or
        // NONE; keys in neither map return false and pass on.
        KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        if (keyEventType == null) {
            return false;
        }

        LogUtil.info(LOGD, "onKey(), type :[" + keyEventType + "]");
        boolean isProcess = false;

        // Only ACTION_DOWN is handled; the matching ACTION_UP returns false even for keys whose
        // down event was consumed.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyEventType) {
                // BACK is consumed even without a listener, in which case nothing is hidden.
                case BACK -> {
                    if (mListener != null) {
                        mListener.hideNudgeDelay(mNudgeType);
                    }
                    isProcess = true;
                }

                case OK -> {
                    clickNudge(true);
                    isProcess = true;
                }

                // Arrow keys are consumed so focus cannot leave the card while it is shown.
                case DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN -> {
                    isProcess = true;
                }
            }
        }
        return isProcess;
    };
}
