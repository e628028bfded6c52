/*
 * Builds a card at the live-card size with a stretched poster at the top-left and a dark
 * single-line info bar centred along the bottom edge. setInfo replaces the bar's text with one
 * gray span of a fixed pixel size, or clears it when given nothing.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUConst.NLULive;
import com.evtavik.google.tv.nlu.view.NLUBaseView;

public class NLUCornerView extends NLUBaseView {
    public static final String LOGD = "NLUCornerView";

    /**-----------------------------------------
     * @view Component
     -----------------------------------------*/
    public TextView mBottomInfo;

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUCornerView(final Context context, boolean autoPlay) {
        super(context, NLULive.WIDTH, NLULive.HEIGHT, autoPlay);

        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With no rules, the poster sits at the top-left. Children draw in the order added, so it
        // draws above the base tag wherever the two overlap.
        addView(posterView, new LayoutParams(NLULive.POSTER_WIDTH, NLULive.POSTER_HEIGHT));

        /** bottomInfo **/
        mBottomInfo = new TextView(context);
        // Lets the bar react to the card's focus state, because the bar itself never gets focus.
        mBottomInfo.setDuplicateParentStateEnabled(true);
        mBottomInfo.setTypeface(NLUConst.NLUBase.SKB_BOLD);
        mBottomInfo.setEllipsize(TextUtils.TruncateAt.END);
        mBottomInfo.setSingleLine();
        mBottomInfo.setBackgroundColor(0xFF1A1A1A);
        mBottomInfo.setGravity(Gravity.CENTER);
        // Only horizontal padding is set, so long text is ellipsized before it reaches the bar's
        // sides.
        mBottomInfo.setPadding(NLULive.BOTTOM_BG_PADDING, 0, NLULive.BOTTOM_BG_PADDING, 0);

        LayoutParams params = new LayoutParams(NLULive.BOTTOM_BG_WIDTH, NLULive.BOTTOM_BG_HEIGHT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomInfo, params);
    }

    /**-----------------------------------------
     * @internal
     -----------------------------------------*/
    public void setInfo(final String info) {
        LogUtil.debug(LOGD, "setInfo | " + info);
        try {
            // Starts empty, so a null or empty info still reaches setText and clears any earlier
            // text.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(info)) {
                SpannableString main = new SpannableString(info);
                // The one-argument AbsoluteSizeSpan measures in pixels, and both spans cover the
                // whole string.
                main.setSpan(new AbsoluteSizeSpan(NLULive.BOTTOM_INFO_TEXT_SIZE), 0, info.length(), 0);
                main.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, info.length(), 0);
                spannableBuilder.append(main);
            }

            // SPANNABLE keeps the size and colour spans on the stored text.
            mBottomInfo.setText(spannableBuilder, TextView.BufferType.SPANNABLE);

        } catch (Exception e) {
            LogUtil.debug(LOGD, "setInfo | Exception");
            e.printStackTrace();
        }
    }
}
