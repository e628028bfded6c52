/*
 * Builds a focusable card, a RelativeLayout of a given width and height, that draws a nine-patch
 * shadow outside its own edges while it has focus, and places a small tag label in its top-right
 * corner. The constructor loads the shadow once into a static field shared by all cards. It then
 * computes the shadow rectangle from the card size and builds the tag. It creates posterView but
 * leaves its placement to each subclass. onDraw passes the current focus state to drawShadow, and
 * refreshNugu later sets the tag's text and width from an index into NLUDefault.ORDINAL_LIST.
 */
package com.evtavik.google.tv.nlu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUConst.NLUDefault;
import com.evtavik.google.tv.res.Res;

public class NLUBaseView extends RelativeLayout {
    private final String LOGD = "NLUBaseView";
    /**
     * Shared by every instance and filled by the first construction that can load it; while it is
     * null, drawShadow draws nothing.
     */
    private static NinePatch sFocVoiceNinePatch;

    /**-----------------------------------------
     * @value RectF
     -----------------------------------------*/
    private RectF mFocRectF;
    private RectF mNorRectF;

    /**-----------------------------------------
     * @value View Component
     -----------------------------------------*/
    public ImageView posterView;
    /**
     * Built in initNuguUI; its text stays empty until refreshNugu is called with a valid index.
     */
    public TextView nuguText;

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUBaseView(final Context context, final int width, final int height, final boolean autoPlay) {
        super(context);

        // Any exception during setup is only logged, so the card may be left half built. For
        // example, a failure before posterView is created leaves it null for the subclass
        // constructor.
        try {
            // Runs before the first draw so the shadow is ready; only the first successful load
            // reads the bitmap.
            setShadowBitmap(context);

            setBackground(STBGlobal.getInstance().getDrawable(R.drawable.nugu_selector_button));
            setFocusable(true);
            setFocusableInTouchMode(true);

            setClipChildren(false);
            // A ViewGroup skips onDraw by default, so without this the shadow would never be
            // painted.
            setWillNotDraw(false);

            // The rectangle reaches past the card on every side by the shadow widths. For example,
            // a width of 300 with a side shadow of 20 gives left -20 and right 320.
            mFocRectF = new RectF(
                    -NLUConst.NLUBase.LEFT_RIGHT_SHADOW_WIDTH,
                    -NLUConst.NLUBase.TOP_SHADOW_WIDTH,
                    NLUConst.NLUBase.LEFT_RIGHT_SHADOW_WIDTH + width,
                    NLUConst.NLUBase.BOTTOM_SHADOW_WIDTH + height);

            // Created here but not added; each subclass adds it with its own layout, and
            // NLUDummyView never adds it.
            posterView = new ImageView(context);

            initNuguUI(context);
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } catch (Exception e) {
            LogUtil.debug(LOGD, "NLUBaseView | Exception");
            e.printStackTrace();
        }
    }

    private void initNuguUI(final Context context) {
        nuguText = new TextView(context);
        nuguText.setId(View.generateViewId());
        nuguText.setTypeface(NLUConst.NLUBase.SKB_BOLD);
        nuguText.setEllipsize(TextUtils.TruncateAt.END);
        nuguText.setSingleLine();
        nuguText.setGravity(Gravity.CENTER);
        nuguText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nuguText.setId(View.generateViewId());
        // The label itself never takes focus, so copying the card's state is what lets the focused
        // colours below apply when the card is focused.
        nuguText.setDuplicateParentStateEnabled(true);

        // ColorStateList uses the first state set that matches: black when the card is not
        // focused, white when it is.
        int[][] mTextColorStates = new int[][]{
                new int[]{-android.R.attr.state_focused},
                new int[]{android.R.attr.state_focused},

        };

        int[] mTextColorList = new int[]{
                Color.BLACK,
                Color.WHITE,
        };

        ColorStateList csl = new ColorStateList(mTextColorStates, mTextColorList);
        nuguText.setTextColor(csl);
        Res.setBackground(nuguText, Res.drawable.ic_search_nugu_nor, Res.drawable.ic_search_nugu_foc);

        nuguText.setBackground(STBGlobal.getInstance().getDrawable(R.drawable.nugutext_bg));

        // The tag has a fixed size and is pinned to the right edge, with equal top and right
        // margins.
        LayoutParams params = new LayoutParams(NLUDefault.NUGU_TAG_WIDTH, NLUDefault.NUGU_TAG_HEIGHT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = NLUDefault.NUGU_TAG_MARGIN;
        params.rightMargin = NLUDefault.NUGU_TAG_MARGIN;

        addView(nuguText, params);
    }

    /**-----------------------------------------
     * @override
     -----------------------------------------*/
    @Override
    protected void onDraw(Canvas canvas) {
        // Focus is read at draw time, so the shadow follows each redraw after focus changes.
        boolean focused = isFocused();
        drawShadow(canvas, focused);
    }

    /**
     * Draws only when focused and when both the nine-patch and the rectangle exist. When
     * unfocused, both locals stay null, so each such draw takes the logging branch instead.
     */
    public void drawShadow(Canvas canvas, boolean focused) {
        NinePatch ninePatch = null;
        RectF rectF = null;
        if (focused) {
            ninePatch = sFocVoiceNinePatch;
        }
        if (focused) {
            rectF = mFocRectF;
        }

        if (ninePatch == null || rectF == null) {
            LogUtil.debug(LOGD, "onDraw | NinePath / RectF is Null");
        } else {
            if (focused) {
                ninePatch.draw(canvas, rectF);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn here, after onDraw, so the shadow ends up beneath the poster and
        // labels.
        super.dispatchDraw(canvas);
    }

    /**-----------------------------------------
     * @internal
     -----------------------------------------*/
    public void refreshNugu(final int ordinal) {
        // A null label or an index outside ORDINAL_LIST leaves both the text and the width
        // unchanged.
        if (nuguText != null) {
            if (ordinal >= 0 && ordinal < NLUDefault.ORDINAL_LIST.length) {
                nuguText.setText(NLUDefault.ORDINAL_LIST[ordinal]);
                // Indexes 0 to 3 keep the base tag width, and 4 and above add 10dp converted to
                // pixels. The existing layout params object is changed in place.
                nuguText.getLayoutParams().width = ordinal < 4 ? NLUDefault.NUGU_TAG_WIDTH :
                        NLUDefault.NUGU_TAG_WIDTH + AndroidUtil.changeDP2Pixel(10);
            }
        }
    }

    private void setShadowBitmap(final Context context) {
        // If the bitmap or its chunk is missing, the field stays null and the load is tried again
        // on the next construction.
        if (sFocVoiceNinePatch == null) {
            Bitmap bitmap = FileManager.getInstance().getBitmap(context, Res.drawable.btn_bg_shadow_520_foc);
            if (bitmap != null) {
                // A bitmap not built as a nine-patch has no chunk, and in that case no shadow is
                // ever created from it.
                byte[] chunk = bitmap.getNinePatchChunk();
                if (chunk != null) {
                    sFocVoiceNinePatch = new NinePatch(bitmap, chunk, null);
                }
            }
        }
    }
}
