/*
 * Builds a landscape VOD card: a poster stretched to fixed dimensions and a dark, gray-text,
 * single-line info bar centred along the bottom edge. setBottomInfo sets the bar's text only when
 * the value is not empty.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUConst.NLUVodLand;
import com.evtavik.google.tv.nlu.view.NLUBaseView;

public class NLUVodLandView extends NLUBaseView {
    public static final String LOGD = "NLUVodView";

    /**-----------------------------------------
     * @view Component
     -----------------------------------------*/
    private TextView mBottomInfo;

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUVodLandView(final Context context, final boolean autoPlay) {
        super(context, NLUVodLand.WIDTH, NLUVodLand.HEIGHT, autoPlay);

        /** posterView **/
        posterView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterView, new LayoutParams(NLUVodLand.POSTER_WIDTH, NLUVodLand.POSTER_HEIGHT));

        /** bottomInfo **/
        mBottomInfo = new TextView(context);
        // Copies the card's focus state, since the bar never gets focus itself.
        mBottomInfo.setDuplicateParentStateEnabled(true);
        mBottomInfo.setTypeface(NLUConst.NLUBase.SKB_BOLD);
        mBottomInfo.setEllipsize(TextUtils.TruncateAt.END);
        mBottomInfo.setSingleLine();
        mBottomInfo.setBackgroundColor(0xFF1A1A1A);
        mBottomInfo.setGravity(Gravity.CENTER);
        mBottomInfo.setTextColor(0xFFAAAAAA);
        // Unlike the spans in the other cards, this size is in scaled pixels and applies to the
        // whole label.
        mBottomInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, NLUVodLand.BOTTOM_INFO_TEXT_SIZE);
        mBottomInfo.setPadding(NLUVodLand.BOTTOM_INFO_PADDING, 0, NLUVodLand.BOTTOM_INFO_PADDING, 0);

        // The bar has a fixed size and is centred horizontally on the bottom edge.
        LayoutParams params = new LayoutParams(NLUVodLand.BOTTOM_INFO_WIDTH, NLUVodLand.BOTTOM_INFO_HEIGHT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomInfo, params);
    }

    /**-----------------------------------------
     * @internal
     -----------------------------------------*/
    public void setBottomInfo(final String info) {
        LogUtil.debug(LOGD, "setInfo | " + info);

        // A null or empty info leaves the earlier text in place rather than clearing it.
        if (mBottomInfo != null && !TextUtils.isEmpty(info)) {
            mBottomInfo.setText(info);
        }
    }
}
