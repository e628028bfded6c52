/*
 * Caches the views of one settings menu row and adjusts their look for the adapter. The
 * constructor saves a copy of the title's inflated layout params so resetTitleLayout can undo
 * later changes. setViewParams switches the title margin and the subtitle between two size presets
 * and shows or hides the second subtitle. setDimmVisible toggles a dimming overlay together with
 * faded or normal text colours.
 */
package com.evtavik.google.tv.fullFragment.setting.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.res.Res;

public class SettingMenuHolder extends RecyclerView.ViewHolder {
    public DarkModeLayout mRootLayout;
    public ConstraintLayout mainLayout;
    public TextView mTitle;
    public TextView mSubTitle;
    public TextView mSubTitle2;
    public View mDimmedView;
    // The title params as inflated, for resetTitleLayout.
    private final ConstraintLayout.LayoutParams mTitleDefaultParams;

    public SettingMenuHolder (DarkModeLayout view) {
        super(view);
        mRootLayout = view;
        mainLayout = view.findViewById(R.id.btv_setting_menu_button_layout);
        mTitle = view.findViewById(R.id.btv_setting_menu_title);
        mSubTitle = view.findViewById(R.id.btv_setting_menu_setting_textview);
        mSubTitle2 = view.findViewById(R.id.btv_setting_menu_setting_textview2);
        mDimmedView = view.findViewById(R.id.btv_setting_menu_setting_dimm);
        // The dimming overlay starts hidden until setDimmVisible(true) shows it.
        mDimmedView.setVisibility(View.GONE);
        // Copied rather than referenced, because setViewParams edits the title's live params
        // object in place and would otherwise change the saved defaults too.
        mTitleDefaultParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) mTitle.getLayoutParams());
    }

    /**
     * Puts back a copy of the title params the layout was inflated with.
     */
    public void resetTitleLayout() {
        // A fresh copy each time, so edits to the title after a reset cannot reach the saved
        // defaults and a later reset still restores the inflated values.
        mTitle.setLayoutParams(new ConstraintLayout.LayoutParams(mTitleDefaultParams));
    }

    public void setViewParams(boolean isSubTitle2) {
        int titleTopMargin;
        int subTitleTopMargin;
        float subTitleHeight;
        float subTitleSize;

        // Two presets in dp: with a second subtitle the title sits at 26dp and the subtitle at
        // 54dp, 20dp tall with 13sp text; otherwise 18dp, 44dp, 17.5dp and 10.5sp.
        if(isSubTitle2) {
            titleTopMargin = 26;
            subTitleTopMargin = 54;
            subTitleHeight = 20.0f;
            subTitleSize = 13.0f;
        } else {
            titleTopMargin = 18;
            subTitleTopMargin = 44;
            subTitleHeight = 17.5f;
            subTitleSize = 10.5f;
        }

        if(mTitle != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
            params.topMargin = AndroidUtil.changeDP2Pixel(titleTopMargin);
            // Setting the edited params again makes the view request a new layout with the changed
            // margin.
            mTitle.setLayoutParams(params);
        }

        if(mSubTitle != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSubTitle.getLayoutParams();
            params.height = AndroidUtil.changeDP2Pixel(subTitleHeight);
            params.topMargin = AndroidUtil.changeDP2Pixel(subTitleTopMargin);
            mSubTitle.setLayoutParams(params);
            // The single-argument setTextSize reads the value in scaled pixels.
            mSubTitle.setTextSize(subTitleSize);
        }

        if(mSubTitle2 != null) {
            mSubTitle2.setVisibility((isSubTitle2) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDimmVisible(boolean isVisible) {

        // ColorStateList uses the first state set that matches, so the title colour depends on
        // whether S_F is present alongside S_N.
        int[][] negative = new int[][]{
                new int[]{Res.S_N, -Res.S_F},
                new int[]{Res.S_N, Res.S_F}
        };
        int[] negative_color = new int[]{
                Color.parseColor("#f4f4f4"),
                Color.parseColor("#f5513f")
        };

        ColorStateList mNegativeColorStateList = new ColorStateList(negative, negative_color);

        if(isVisible) {
            mDimmedView.setVisibility(View.VISIBLE);

            // The leading 40 is the alpha byte, about 25% opacity, which fades the text while the
            // overlay is shown.
            mTitle.setTextColor(Color.parseColor("#40ffffff"));
            mSubTitle.setTextColor(Color.parseColor("#40f4f4f4"));
        } else {
            mDimmedView.setVisibility(View.GONE);

            // Restores the state-dependent title colour instead of a fixed one.
            mTitle.setTextColor(mNegativeColorStateList);
            mSubTitle.setTextColor(Color.parseColor("#f4f4f4"));
        }
    }
}
