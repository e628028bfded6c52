/*
 * A RecyclerView adapter for the search screen's device list. It reads the caller's list live and
 * binds one connect button per row. Each button's id encodes its position, and the screen's focus
 * listener decodes that id to place the scrollbar. Click and focus handling are passed in from the
 * screen, and the attached RecyclerView is kept so binding can tell whether any row already holds
 * focus.
 */
package com.evtavik.google.tv.fullFragment.setting.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

import java.util.List;

public class SettingBluetoothSearchAdapter extends RecyclerView.Adapter<SettingBluetoothSearchHolder> {

    private List<BluetoothDevice> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Base for connect-button ids: the button at position p gets 11000 + p.
     */
    public static final int CONNECT_BTN_FIRST_ID = 11000;
    private View.OnClickListener mConnectClickListener;
    private View.OnFocusChangeListener mConnectFocusChangeListener;
    private RecyclerView mRecyclerView;

    public SettingBluetoothSearchAdapter(Context context, List<BluetoothDevice> list, View.OnClickListener connectClickListener, View.OnFocusChangeListener connectFocusChangeListener) {
        super();
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        mConnectClickListener = connectClickListener;
        mConnectFocusChangeListener = connectFocusChangeListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }
    
    @Override
    public SettingBluetoothSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a new ConstraintLayout with the row layout inflated into it; the parent's
        // layout params are not applied.
        ConstraintLayout layout = new ConstraintLayout(mContext);
        View.inflate(mContext, R.layout.v_bluetooth_search_list, layout);
        return new SettingBluetoothSearchHolder(layout);
    }

    @Override
    public void onBindViewHolder(SettingBluetoothSearchHolder holder, int position) {
        // The id is reset on every bind, so a recycled holder always carries its current position.
        // This holds while rows are only appended, as the search screen does.
        holder.mConnectBtn.setId(CONNECT_BTN_FIRST_ID + position);
        BluetoothDevice device = mList.get(position);
        holder.mConnectBtn.setTag(device);
        holder.mConnectBtn.setOnClickListener(mConnectClickListener);
        holder.mConnectBtn.setOnFocusChangeListener(mConnectFocusChangeListener);
        holder.mDeviceName.setText(device.getName());
        // Row 0 grabs focus when bound while no row holds focus, so the first result is focused as soon as it appears.
        if(position == 0 && (mRecyclerView == null || !mRecyclerView.hasFocus())) {
            holder.mConnectBtn.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
