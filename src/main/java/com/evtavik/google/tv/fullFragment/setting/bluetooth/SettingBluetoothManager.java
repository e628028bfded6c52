/*
 * Lazily created singleton that wraps the default BluetoothAdapter. On creation it registers one
 * broadcast receiver for adapter and device events, which forwards discovery results and discovery
 * completion to whichever FindBluetoothListner is currently stored. SearchBluetoothDevice stores a
 * listener and starts discovery. setFindBluetoothListner(null) stops the callbacks, and
 * getBlueToothList filters bonded devices by name. connectDevice opens an RFCOMM socket on a
 * background thread, independent of the listener.
 */
package com.evtavik.google.tv.fullFragment.setting.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class SettingBluetoothManager {

	private static final String LOGD = "SettingBluetoothManager";

	private static final int REQUEST_ENABLE_BT = 10;
	
	private Set<BluetoothDevice> devices;

	private static SettingBluetoothManager mSettingBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private List<BluetoothDevice> mBlueToothList;
	private BluetoothSocket bluetoothSocket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private Thread workerThread = null;
	private byte[] readBuffer;
	private BluetoothDevice mBluetoothDevice;
	private int readBufferPosition;
	private FindBluetoothListner mFindBluetoothListner;
	
	/**
	 * Creates the instance on first call. The constructor needs STBGlobal to already hold a main
	 * activity, so the first call must come after that is set.
	 */
	public static SettingBluetoothManager getInstance() {
		if (mSettingBluetoothManager == null) {
			mSettingBluetoothManager = new SettingBluetoothManager();
		}
		return mSettingBluetoothManager;
	}

	/**
	 * FindBluetoothDevice runs once per ACTION_FOUND broadcast with that intent's device extra.
	 * DiscoveryFinished runs once per ACTION_DISCOVERY_FINISHED. Both run on the main thread,
	 * because the receiver is registered without a handler.
	 */
	public interface FindBluetoothListner {
		public void FindBluetoothDevice(BluetoothDevice btd);
		public void DiscoveryFinished();
	}

	private SettingBluetoothManager() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter bluetoothStateFilter = new IntentFilter();
		bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		bluetoothStateFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		bluetoothStateFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		bluetoothStateFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		bluetoothStateFilter.addAction(BluetoothDevice.ACTION_FOUND);
		bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		bluetoothStateFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// Registered once against the application context and never unregistered here, so it
		// lives as long as the process.
		STBGlobal.getInstance().getMainActivity().getApplicationContext().registerReceiver(mBluetoothStateReceiver, bluetoothStateFilter);
	}

	/**
	 * Works in two steps: it first maps the action string to a small code, then switches on that
	 * code. Only codes 5 (found) and 6 (discovery finished) reach the listener; every other action
	 * is only logged. The listener is read at delivery time, so a listener swapped or cleared
	 * mid-discovery takes effect on the next broadcast.
	 */
	private BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String deviceName = null;
			if(device != null) {
				deviceName = device.getName();
			}
			LogUtil.debug(LOGD, "action : " + action + ", deviceName : " + deviceName);
			// Stays -1 for any action not listed, which falls through both switches.
			int active = -1;
			switch(action) {
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				active = 0;//ACTION_BLUETOOTH_STATE_CHANGE
				break;
			case BluetoothDevice.ACTION_ACL_CONNECTED:
				active = 1;//ACTION_PAIRED_STATE
				break;
			case BluetoothDevice.ACTION_ACL_DISCONNECTED:
				active = 3;//ACTION_DISCONNECTED
				break;
			case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
				active = 2;//ACTION_BOND_STATE_CHANGED
				break;
			case BluetoothDevice.ACTION_FOUND:
				active = 5;//ACTION_FOUND
				break;
			case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
				active = 4;//ACTION_DISCOVERY_STARTED
				break;
			case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
				active = 6;//ACTION_DISCOVERY_FINISHED
				break;
			case BluetoothDevice.ACTION_PAIRING_REQUEST:
				active = 7;//ACTION_PAIRING_REQUEST
				break;
			default:
				break;
			}
			switch(active) {
			case 0:
				intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
				break;
			case 5:
				LogUtil.debug(LOGD, "FIND : " + deviceName);
				if(mFindBluetoothListner != null) {
					mFindBluetoothListner.FindBluetoothDevice(device);
				}
				break;
			case 6:
				LogUtil.debug(LOGD, "ACTION_DISCOVERY_FINISHED");
				if(mFindBluetoothListner != null) {
					mFindBluetoothListner.DiscoveryFinished();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Fetches the default adapter again if it is still null; getDefaultAdapter returns null on
	 * hardware without Bluetooth.
	 */
	public BluetoothAdapter getBluetoothAdepter() {
		if(mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}
	
	/**
	 * Builds a new list on every call from the currently bonded devices. It keeps names that start
	 * with one of three prefixes and do not contain "_Audio". Example: "BRM_12" is kept,
	 * "BRM_12_Audio" is dropped, and a device with a null name is skipped. It returns an empty
	 * list, never null, when nothing is bonded.
	 */
	public List<BluetoothDevice> getBlueToothList() {
		LogUtil.debug(LOGD, "getBlueToothList");
		mBlueToothList = new ArrayList<BluetoothDevice>();
		devices = mBluetoothAdapter.getBondedDevices();
		int pairedDeviceCount = devices.size();
		LogUtil.debug(LOGD, "getBlueToothList : "+pairedDeviceCount);
		if (pairedDeviceCount != 0) {
			List<CharSequence> list = new ArrayList<CharSequence>();
			for (BluetoothDevice bluetoothdevice : devices) {
				if(bluetoothdevice.getName() != null) {
					if(bluetoothdevice.getName().startsWith("BRM_") 
							|| bluetoothdevice.getName().startsWith("BMM_") 
							|| bluetoothdevice.getName().startsWith("BUE_")) {
						if(!bluetoothdevice.getName().contains("_Audio")) {
							list.add(bluetoothdevice.getName());
							mBlueToothList.add(bluetoothdevice);
						}
					}
				}
			}
			CharSequence[] items = list.toArray(new CharSequence[list.size()]);
			items = list.toArray(new CharSequence[list.size()]);
			LogUtil.debug(LOGD, list.toString());
		}
		return mBlueToothList;
	}

	/**
	 * The blocking connect runs on a new thread, so the caller returns at once. The resulting
	 * socket lives only in the local variable and is not stored in the fields. The outer try
	 * covers only the thread's creation and start.
	 */
	public void connectDevice(final BluetoothDevice device) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// UUID of the Serial Port Profile; the socket is created insecure, meaning no
					// authenticated link key is required.
					UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); // Standard SerialPortService ID
					device.getBondState();
					BluetoothSocket tmp = null;
					try {
						tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
						LogUtil.debug(LOGD, "click Devcie : " + device.getName() + ", isConnected : " + tmp.isConnected());
						if(!tmp.isConnected()) {
							tmp.connect();
						}
					} catch (Exception e) {
						// On any failure while creating or connecting, the partly opened socket is
						// closed and the error is otherwise dropped.
						if (tmp != null) {
							try {
								tmp.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					LogUtil.debug(LOGD, "click Devcie : " + device.getName());
				}
			}).start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The listener is stored before discovery starts, so ACTION_FOUND broadcasts for this scan
	 * reach it. It replaces any earlier listener.
	 */
	public void SearchBluetoothDevice(FindBluetoothListner findlistner) {
		LogUtil.debug(LOGD, "SearchBluetoothDevice called");
		mFindBluetoothListner = findlistner;
		mBluetoothAdapter.startDiscovery();
	}
	
	public void setFindBluetoothListner(FindBluetoothListner findlistner) {
		mFindBluetoothListner = findlistner;
	}
}
