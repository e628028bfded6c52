/*
 * Looks up the root layout and nickname text of one v_family_stb_devices_info_item row once, so
 * DevicesInfoAdapter can set its background and text on each bind without searching the view
 * again.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public class DevicesInfoHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout mRootLayout;
    public TextView mNickname;

    public DevicesInfoHolder(@NonNull View v) {
        super(v);
        mRootLayout = v.findViewById(R.id.v_family_stb_devices_info_item_root_layout);
        mNickname = v.findViewById(R.id.v_family_stb_devices_info_item_nickname_text);
    }
}
