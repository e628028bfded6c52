/*
 * A ListView adapter that builds one row per BluetoothDevice in the list passed to the
 * constructor, reading that list live on every call. getView fills each row with the device name
 * and tags the row root with the device. Devices whose names start with one of four prefixes get a
 * reduced row: their disconnect controls are hidden, they cannot take focus, and their status text
 * depends on whether BluetoothConnectionManager reports a connected device with the same address.
 */
package com.evtavik.google.tv.fullFragment.setting.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.setting.ui.SettingSwitch;
import com.evtavik.google.tv.main.BluetoothConnectionManager;

import java.util.List;

/**
 * Holds the caller's list by reference, so changes to that list show up only after the owner
 * notifies the adapter.
 */
public class SettingBluetoothAdapter extends BaseAdapter {    
    private List<BluetoothDevice> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    
    public SettingBluetoothAdapter(Context context, List<BluetoothDevice> list) {
        super();
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BluetoothDevice getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return i;
    }
    
    /**
     * Logs the tag of the clicked view's parent. That tag is a BluetoothDevice only when the
     * parent is the row root tagged in getView.
     */
    private View.OnClickListener mRemoveClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View item = (View)v.getParent();
			if(item.getTag() instanceof BluetoothDevice) {	
				LogUtil.debug("test", "OnClick name : " + ((BluetoothDevice)item.getTag()).getName());
			}
			LogUtil.debug("test", "OnClick : "+item.getTag());
		}
	};

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {    
    	// A new row is inflated on every call and the recycled view argument is ignored, so every
    	// row gets a fresh tag and fresh listeners.
    	View v = mLayoutInflater.inflate(R.layout.v_bluetooth_connect_list, null);
    	TextView name = (TextView) v.findViewById(R.id.v_bluetooth_connect_name);
    	TextView connection_text = (TextView) v.findViewById(R.id.v_bluetooth_connect_connection_text);
    	DarkModeButton disconnect_btn = (DarkModeButton) v.findViewById(R.id.v_bluetooth_connect_disconnect_btn);
    	SettingSwitch disconnect_switch = (SettingSwitch) v.findViewById(R.id.v_bluetooth_connect_disconnect_switch);
    	
    	disconnect_btn.setOnClickListener(mRemoveClickListner);
        String device_name = mList.get(i).getName();
    	BluetoothDevice device = mList.get(i);
    	v.setTag(device);
    	name.setText(device.getName());
    	// A device with a null name still gets a row with its default controls, but skips the
    	// prefix check below.
    	if(device_name != null) {
    		// Example: "BRM_01" or "BOS_7" takes this branch, while "brm_01" does not, because
    		// startsWith is case-sensitive.
    		if(device_name.startsWith("BRM_") || device_name.startsWith("BMM_") || device_name.startsWith("BUE_") || device_name.startsWith("BOS_")) {
    			disconnect_btn.setVisibility(View.GONE);
    			disconnect_switch.setVisibility(View.GONE);
    			name.setText(device.getName() + " (B tv 리모컨)");
    			v.setFocusable(false);
    			v.setFocusableInTouchMode(false);
    			// The "not connected" tip is the default and is replaced only when the loop below
    			// finds a match.
    			connection_text.setText("연결 안 됨 (TIP : 리모컨의 [*] 버튼과 [#] 버튼을 함께 길게 누르면 다시 연결됩니다.)");
    			// Marks the row connected ("연결됨") when any connected device has the same address.
    			// Entries with a null address are skipped, and several matches just set the same
    			// text again.
    			for(BluetoothDevice connected_bluetooth_device : BluetoothConnectionManager.getInstance().getConnectedDevices()) {
    				if(connected_bluetooth_device.getAddress() != null) {
    					if(connected_bluetooth_device.getAddress().equals(device.getAddress())) {
    						connection_text.setText("연결됨");
    					}
    				}
    			}
        	}
    	}
    	return v;
    }    
}
