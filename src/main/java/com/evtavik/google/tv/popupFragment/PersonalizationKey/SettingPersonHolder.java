/*
 * Holds one option row: the row's custom radio button and its two inner text views, which show the
 * description and the option name. The constructor fixes their line limits and their pixel sizes
 * converted from dp. The 170.5 dp info width matches the width the adapter wraps the description
 * to.
 */
package com.evtavik.google.tv.popupFragment.PersonalizationKey;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeTextViewRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;

public class SettingPersonHolder extends RecyclerView.ViewHolder {
    private static final String LOGD = "SettingPersonHolder";

    public DarkModeTextViewRadioButton back;
    public TextView radioText;
    public TextView menuInfoText;

    public SettingPersonHolder(View view)
    {
        super(view);
        back = view.findViewById(R.id.i_person_buttn_back);
        menuInfoText = back.getInfoTextView();
        radioText = back.getRadioTextView();

        back.setMaxLines(2, 1);
        back.setInfoTextParams(AndroidUtil.changeDP2Pixel(170.5f), AndroidUtil.changeDP2Pixel(40));
        back.setRadioTextParams(AndroidUtil.changeDP2Pixel(138), AndroidUtil.changeDP2Pixel(24), Gravity.CENTER_VERTICAL);
    }
}
