/*
 * Builds a person card with no poster: a coloured background, a vertically centred group holding a
 * name of up to two lines with a one-line description below it, and a birth line added directly to
 * the card. The setters fill these labels, and an empty birth value hides that line.
 */
package com.evtavik.google.tv.nlu.view.half;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUConst.NLUPerson;
import com.evtavik.google.tv.nlu.view.NLUBaseView;

public class NLUPersonView extends NLUBaseView {

    /**-----------------------------------------
     * @value View Component
     -----------------------------------------*/
    public TextView name;
    public TextView desc;
    public TextView birth;

    /**-----------------------------------------
     * @construct (Default)
     -----------------------------------------*/
    public NLUPersonView(final Context context, final boolean autoPlay) {
        super(context, NLUPerson.WIDTH, NLUPerson.HEIGHT, autoPlay);

        /** background **/
        View background = new View(context);
        background.setDuplicateParentStateEnabled(true);
        background.setBackgroundColor(0xFF3B3256);
        // Covers the full card; it copies the card's state like the other children.
        addView(background, new LayoutParams(NLUPerson.WIDTH, NLUPerson.HEIGHT));

        /** name group **/
        RelativeLayout nameGroup = new RelativeLayout(context);
        // The group must copy the card's state itself, or the children that copy the group's state
        // would never see focus.
        nameGroup.setDuplicateParentStateEnabled(true);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.bottomMargin = NLUPerson.NAME_GROUP_MARGIN_TOP;
        addView(nameGroup, params);

        /** name **/
        name = new TextView(context);
        // The id is needed for the description's BELOW rule.
        name.setId(View.generateViewId());
        // Long names wrap to a second line and are then ellipsized.
        name.setMaxLines(2);
        name.setGravity(Gravity.CENTER);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTypeface(NLUConst.NLUBase.SKB_BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTextColor(0xFFF5F5F5);
        name.setDuplicateParentStateEnabled(true);

        params = new LayoutParams(NLUPerson.NAME_WIDTH, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        nameGroup.addView(name, params);

        /** description **/
        desc = new TextView(context);
        desc.setSingleLine();
        desc.setGravity(Gravity.CENTER_HORIZONTAL);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setTypeface(NLUConst.NLUBase.SKB_MEDIUM);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        desc.setTextColor(0xFFD4D4D4);
        desc.setDuplicateParentStateEnabled(true);

        params = new LayoutParams(NLUPerson.DESC_WIDTH, NLUPerson.DESC_HEIGHT);
        params.addRule(CENTER_HORIZONTAL);
        // Sits under the name inside the same group, so the pair stays centred as one block.
        params.addRule(BELOW, name.getId());
        params.topMargin = NLUPerson.DESC_MARGIN_TOP;
        nameGroup.addView(desc, params);

        /** birthday **/
        birth = new TextView(context);
        birth.setSingleLine();
        birth.setGravity(Gravity.CENTER);
        birth.setEllipsize(TextUtils.TruncateAt.END);
        birth.setTypeface(NLUConst.NLUBase.SKB_MEDIUM);
        birth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        birth.setTextColor(0xFFAAAAAA);

        params = new LayoutParams(NLUPerson.BIRTH_WIDTH, NLUPerson.BIRTH_HEIGHT);
        params.topMargin = NLUPerson.BIRTH_MARGIN_TOP;
        params.addRule(CENTER_HORIZONTAL);
        // Added to the card, not the group, and given no vertical rule, so it sits at the top edge
        // plus its margin.
        addView(birth, params);
    }

    /**
     * The name label is created in the constructor, so this is ready right after construction.
     */
    public void setName(final String text) {
        name.setText(text);
    }

    public void setDescription(final String text) {
        desc.setText(text);
    }

    public void setBirth(final String text) {
        // Null or empty text hides the line with GONE so it takes no space. Non-empty text is only
        // set, and the line's visibility is left as it is.
        if (TextUtils.isEmpty(text)) {
            birth.setVisibility(GONE);
        } else {
            birth.setText(text);
        }
    }

    private ColorStateList getTextColorStateList(final int normalColor, final int focusColor) {
        int[][] textColorStateList = new int[][]{
                new int[]{-android.R.attr.state_focused},
                new int[]{android.R.attr.state_focused},
        };
        int textColors[] = new int[]{normalColor, focusColor};

        return new ColorStateList(textColorStateList, textColors);
    }

    private StateListDrawable getStateListDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#cccfd5")));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#f4f4f4")));
        return drawable;
    }
}
