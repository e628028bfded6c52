/*
 * Builds a live-channel card: a stretched poster, an on-air badge at the top-left, a coloured bar
 * along the bottom with centred "name  l  number" text, and a timer icon just left of that text.
 * setInfo assembles the styled text from a channel name and number. checkReserved looks up whether
 * a reservation exists for the item's channel and start time, and shows or hides the timer icon to
 * match.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUConst.NLULive;
import com.evtavik.google.tv.nlu.util.NLUUtil;
import com.evtavik.google.tv.nlu.view.NLUBaseView;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;

public class NLULiveView extends NLUBaseView {
    public static final String LOGD = "NLULiveView";

    /**-----------------------------------------
     * @view Component
     -----------------------------------------*/
    public TextView mBottomText;
    public ImageView mOnAirView;
    /**
     * Hidden at creation; only checkReserved makes it visible.
     */
    public ImageView mReserveView;

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLULiveView(final Context context, final boolean autoPlay) {
        super(context, NLULive.WIDTH, NLULive.HEIGHT, autoPlay);

        /** imageView **/
        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterView, new LayoutParams(NLULive.POSTER_WIDTH, NLULive.POSTER_HEIGHT));

        /** onAir & reserveView**/
        mOnAirView = new ImageView(context);

        mReserveView = new ImageView(context);
        mReserveView.setVisibility(View.GONE);

        /** onAir View **/
        LayoutParams flagParams = new LayoutParams(NLULive.ON_AIR_FLAG_WIDTH, NLULive.ON_AIR_FLAG_HEIGHT);
        flagParams.addRule(ALIGN_PARENT_START);
        flagParams.addRule(ALIGN_PARENT_TOP);
        // Offset from the top and start edges by the same margin.
        flagParams.setMargins(NLULive.ON_AIR_MARGIN, NLULive.ON_AIR_MARGIN, 0, 0);
        Res.setBackground(mOnAirView, Res.drawable.ic_onair);
        addView(mOnAirView, flagParams);

        /** BottomBar **/
        final View bottomBar = new View(context);
        flagParams = new LayoutParams(NLULive.BOTTOM_BG_WIDTH, NLULive.BOTTOM_BG_HEIGHT);
        flagParams.addRule(CENTER_HORIZONTAL);
        flagParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomBar.setBackgroundColor(0xFF3B3256);
        bottomBar.setPadding(NLULive.BOTTOM_BG_PADDING, 0, NLULive.BOTTOM_BG_PADDING, 0);
        addView(bottomBar, flagParams);

        /** bottomText **/
        mBottomText = new TextView(context);
        mBottomText.setDuplicateParentStateEnabled(true);
        mBottomText.setTypeface(NLUConst.NLUBase.SKB_BOLD);
        mBottomText.setEllipsize(TextUtils.TruncateAt.END);
        mBottomText.setSingleLine();
        mBottomText.setGravity(Gravity.CENTER);
        mBottomText.setTextColor(0xFFAAAAAA);
        // The width is WRAP_CONTENT, capped by this maximum, so the box shrinks to its content and
        // the timer icon stays right next to the visible text.
        mBottomText.setMaxWidth(NLULive.BOTTOM_TEXT_WIDTH);
        // The id is needed for the LEFT_OF rule that places the timer icon.
        mBottomText.setId(View.generateViewId());

        flagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, NLULive.BOTTOM_BG_HEIGHT);
        flagParams.addRule(CENTER_HORIZONTAL);
        flagParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomText, flagParams);

        /** reserved time Flag **/
        flagParams = new LayoutParams(NLULive.RESERVE_FLAG_WIDTH, NLULive.RESERVE_FLAG_HEIGHT);
        // Follows the text's left edge, so the icon moves as the text width changes.
        flagParams.addRule(LEFT_OF, mBottomText.getId());
        flagParams.addRule(ALIGN_PARENT_BOTTOM);
        flagParams.setMargins(0, 0, NLULive.RESERVE_MARGIN_RIGHT, NLULive.RESERVE_MARGIN_BOTTOM);

        Res.setBackground(mReserveView, Res.drawable.ic_timer);
        addView(mReserveView, flagParams);
    }

    /**-----------------------------------------
     * @internal
     -----------------------------------------*/
    public void setInfo(final String channelName, final String channelNo) {
        LogUtil.debug(LOGD, "setInfo | " + channelName + " | " + channelNo);
        try {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

            /** channelName **/
            if (!TextUtils.isEmpty(channelName)) {
                SpannableString name = new SpannableString(channelName);
                name.setSpan(new AbsoluteSizeSpan(NLULive.BOTTOM_INFO_TEXT_SIZE), 0, channelName.length(), 0);
                name.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, channelName.length(), 0);
                spannableBuilder.append(name);
            }

            /** divider **/
            final String divider = "  l  ";
            // The span ends of 5 match the five characters of the divider; changing the divider
            // text means changing these ends too.
            SpannableString dividerSS = TextUtil.setTextVerticalRatio(divider, 0, 5, 0.08);
            // The divider uses its own pixel size, separate from the name and number.
            dividerSS.setSpan(new AbsoluteSizeSpan(NLULive.BOTTOM_INFO_TEXT_DIVIDER_SIZE), 0, 5, 0);
            dividerSS.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, 5, 0);
            spannableBuilder.append(dividerSS);

            /** channelNo **/
            if (!TextUtils.isEmpty(channelNo)) {
                SpannableString no = new SpannableString(channelNo);
                no.setSpan(new AbsoluteSizeSpan(NLULive.BOTTOM_INFO_TEXT_SIZE), 0, channelNo.length(), 0);
                no.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, channelNo.length(), 0);
                spannableBuilder.append(no);
            }

            mBottomText.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

        } catch (Exception e) {
            LogUtil.debug(LOGD, "setInfo | Exception");
            e.printStackTrace();
        }
    }

    public void checkReserved(final SSMQSCHLiveItem item) {
        // A null item returns early and leaves the icon's current visibility as it is.
        if (item == null) {
            LogUtil.debug(LOGD, "checkReserved | item is null");
            return;
        }

        String channelNo = NLUUtil.changeStringToString(item.channelNo);
        // Integer division drops the milliseconds before the lookup. For example, 1234567 becomes
        // 1234000.
        long startTime = item.lStartTime / 1000 * 1000;

        boolean isReserved = STBGlobal.getInstance().isReserved(channelNo, startTime);

        // The icon is shown only when the lookup reports a reservation; otherwise it is removed
        // from layout.
        if(mReserveView != null) {
            mReserveView.setVisibility(isReserved ? VISIBLE : GONE);
        }

        LogUtil.debug(LOGD, "checkReserved | " + channelNo + " | " + startTime + " | "+ isReserved);
    }
}
