/*
 * A ViewHolder that looks up the device-name text and the connect button inside the inner layout
 * of a search row once, so the adapter can bind them without searching again. Its public fields
 * are written only in the constructor.
 */
package com.evtavik.google.tv.fullFragment.setting.bluetooth;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;

public class SettingBluetoothSearchHolder extends RecyclerView.ViewHolder {

    public TextView mDeviceName;
    public ConstraintLayout rootLayout;
    public ConstraintLayout mainLayout;
    public DarkModeButton mConnectBtn;

    public SettingBluetoothSearchHolder(ConstraintLayout layout) {
        super(layout);
        rootLayout = layout;
        // The row layout must contain v_bluetooth_search_layout with the name and button ids
        // inside it. Otherwise these lookups return null and binding fails.
        mainLayout = (ConstraintLayout) rootLayout.findViewById(R.id.v_bluetooth_search_layout); 
        mDeviceName = (TextView) mainLayout.findViewById(R.id.v_bluetooth_search_name);
        mConnectBtn = (DarkModeButton) mainLayout.findViewById(R.id.v_bluetooth_search_connect_btn);
    }
}
