/*
 * Holds the views of one dark-mode radio row in a RecyclerView: the root ConstraintLayout passed
 * in and the DarkModeRadioButton found inside it.
 */
package com.evtavik.google.tv.fullFragment.setting.holder;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;

public class SettingDarkModeRadioHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout mRootLayout;
    public ConstraintLayout mainLayout;
    public DarkModeRadioButton mRadioButton;

    public SettingDarkModeRadioHolder (ConstraintLayout view) {
        super(view);
        mRootLayout = view;
        // Looked up once here so binding code can reach the button without searching the row
        // again.
        mRadioButton = view.findViewById(R.id.i_resolution_btn);
    }
}
