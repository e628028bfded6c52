/*
 * Reports which paired remotes are connected by filtering the device set from a shared
 * BluetoothConnectionManager by name and bond state, and decides when to show a re-pairing notice.
 * The first getInstance call creates the single instance, which holds the connection manager until
 * onDestroy releases it. Each connection query rescans the connected devices.
 * isRemoconUpdateConnected and setRemoconData also store the matching device's address and name
 * for the getters to return. The notice logic compares the boot time from STBGlobal and the
 * disconnect and last-shown times kept here, all against SystemClock.elapsedRealtime.
 */
package com.evtavik.google.tv.main;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.data.TopNotiInfo;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NotiPriority;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

import java.util.Set;

import kotlin.Unit;

public final class BluetoothManager {

	private static final String LOGD = "BluetoothManager";

	/**
	 * Only this class can assign it and nothing resets it, so once created it lasts for the life
	 * of the process, even after onDestroy.
	 */
	private static BluetoothManager mBluetoothManager = null;

	private MainActivity mActivity;

	private BluetoothConnectionManager mBluetoothConnectionManager;
	/**
	 * Filled by setRemoconData for a matching device whose name lacks "Audio", or directly through
	 * the public setter; a name containing "Audio" goes to the two audio fields instead.
	 */
	private String mRemoconAddress;
	/**
	 * Set only by isRemoconUpdateConnected when it finds a bonded match; null until then, and not
	 * cleared when a later scan finds none.
	 */
	private String mUdateConnectRemoconAddress;
	private String mRemoconName;
	private String mRemoconAudioAddress;
	private String mRemoconAudioName;

	/**
	 * 8 * 60 * 60 * 1000 = 28,800,000 ms, the minimum gap between two re-pairing notices once one
	 * has been shown.
	 */
	private final long SHOW_RE_PARING_POPUP_INTERVAL = 8 /*갯수*/ * 60 /*초*/ * 60 /*분*/ * 1000 /*밀리초*/; //8 hour interval
	/**
	 * 5 * 60 * 1000 = 300,000 ms; the notice is held back this long after boot and after the last
	 * recorded disconnect.
	 */
	private final long POPUP_SUPPRESSED_TIME = 5 /*갯수*/ * 60 /*초*/ * 1000;

	/**
	 * Stays 0 until setBtDisconnectTime is called, so the disconnect check then measures from
	 * clock zero and passes once uptime exceeds 5 minutes.
	 */
	private long mLastBtDisconnectTime = 0;
	/**
	 * 0 means no notice has been shown yet, or the time was reset; the next check then shows it
	 * without waiting out the 8-hour gap.
	 */
	private long mLastShowPopupTime = 0;


	/**
	 * Private, so getInstance is the only way to get an instance; the activity is kept for loading
	 * the notice's title string.
	 */
	private BluetoothManager(MainActivity activity) {

		this.mActivity = activity;

		this.mBluetoothConnectionManager = BluetoothConnectionManager.getInstance(this.mActivity);
		LogUtil.debug(LOGD, "bew ||");
	}

	/**
	 * Creates the instance lazily on the first call; the activity passed on later calls is
	 * ignored, so the first caller's activity is the one kept.
	 */
	public static BluetoothManager getInstance(MainActivity activity) {

		if ( mBluetoothManager == null ) {
			mBluetoothManager = new BluetoothManager(activity);
		}
		LogUtil.debug(LOGD, "getInstance||");

		return mBluetoothManager;
	}

	/**
	 * After the manager is nulled, every query here returns false or 0 and observer calls do
	 * nothing, while getInstance still returns this same object.
	 */
	public void onDestroy(){

		if ( this.mBluetoothConnectionManager != null ) {
			this.mBluetoothConnectionManager.destroy();
			this.mBluetoothConnectionManager = null;
		}

		LogUtil.debug(LOGD, "onDestroy||");
	}

	public boolean isRemoconConnected(){

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager != null ) {

			// A device counts only if its name contains one of the two listed substrings and it is
			// bonded; the loop does not stop early, but the result can only change from false to
			// true.
			Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

			if ( _connectedDeviceList != null && _connectedDeviceList.size() != 0 ) {

				for ( BluetoothDevice _device : _connectedDeviceList ) {

					String _deviceName = null;
					int status = 0;

					// A null entry leaves the name null and status 0, so the name test below skips
					// it.
					if ( _device != null ) {
						_deviceName = _device.getName();
						status = _device.getBondState();
					}

					if ( _deviceName != null && (_deviceName.contains("BRM-BT01") || _deviceName.contains("BRM_BT02")) ) {	//단독 리모콘 오디오
						if ( status == BluetoothDevice.BOND_BONDED ) {
							_retRemoconConnected = true;
						}
					}
				}
			}
		}

		LogUtil.debug(LOGD, "[ " + LOGD + " ] isRemoconConnected= " + _retRemoconConnected);

		return _retRemoconConnected;
	}

	/**
	 * Runs the same scan as isNormalRemoconConnected with one extra name, but also stores the
	 * address and name of each bonded match; with several matches, the last one in the set's
	 * iteration order is what stays stored and is passed to STBGlobal.
	 */
	public boolean isRemoconUpdateConnected(){

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager != null ) {

			Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

			if ( _connectedDeviceList != null && _connectedDeviceList.size() != 0 ) {

				for ( BluetoothDevice _device : _connectedDeviceList ) {

					String _deviceName = null;
					String _deviceAddr = null;
					int status = 0;

					if ( _device != null ) {
						_deviceAddr = _device.getAddress();
						_deviceName = _device.getName();
						status = _device.getBondState();
					}

					if ( _deviceName != null && (_deviceName.contains("BRM_BT06") || _deviceName.contains("BMM_BT06") ||_deviceName.contains("BMM_BT07") ||
							_deviceName.contains("BRM_BT07") || _deviceName.contains("BUE_BT07") || _deviceName.contains("BRM_BT08") ||
							_deviceName.contains("BMM_BT09") || _deviceName.contains("BMM_BT08") || _deviceName.contains("BRM_BT09") ||
							_deviceName.contains("BUE_BT09") || _deviceName.contains("BRM_BT10") || _deviceName.contains("BMM_BA01")||
							_deviceName.contains("BRM_BA01") || _deviceName.contains("BMM_BT10") || _deviceName.contains("BRM_BT11")||
							_deviceName.contains("BMM_BT11") || _deviceName.contains("BRM_BA02") || _deviceName.contains("BMM_BA02")||
							_deviceName.contains("BUE_SR01") || _deviceName.contains("BUE_BA01") || _deviceName.contains("BRM_BA03")||
							_deviceName.contains("BMM_BA03") || _deviceName.contains("BRM_BT12") || _deviceName.contains("BMM_BT12")||
							_deviceName.contains("BRM_SA01") || _deviceName.contains("BOS_KR01") || _deviceName.contains("BRM_SA02"))// Target Remocon
							) {


						if( status == BluetoothDevice.BOND_BONDED ) {
							setUpdateRemoconAddress( _deviceAddr );
							setUpdateRemoteName(_deviceName);
							_retRemoconConnected = true;
						}
					}
				}
			}
		}

		LogUtil.debug(LOGD, "[ " + LOGD + " ] isRemoconUpdateConnected = " + _retRemoconConnected);

		return _retRemoconConnected;
	}

	public boolean isSimpleRemoconConnected(){

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager != null ) {

			Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

			if ( _connectedDeviceList != null && _connectedDeviceList.size() != 0 ) {

				for ( BluetoothDevice _device : _connectedDeviceList ) {

					String _deviceName = null;
					int status = 0;

					if ( _device != null ) {
						_deviceName = _device.getName();
						status = _device.getBondState();
					}

					// Matches by prefix rather than by substring, so the name must start with one
					// of the two strings.
					if ( _deviceName != null && (_deviceName.startsWith("BUE_SR")||_deviceName.startsWith("BRM_SR")) ) {	//에어리모컨 (단말용)

						if ( status == BluetoothDevice.BOND_BONDED ) {
							_retRemoconConnected = true;
						}
					}
				}
			}
		}

		LogUtil.debug(LOGD, "[ " + LOGD + " ] isRemoconUpdateConnected = " + _retRemoconConnected);

		return _retRemoconConnected;
	}

	/**
	 * showReParingPopupIfNeed relies on this check: any bonded device whose name contains one of
	 * these substrings suppresses the re-pairing notice.
	 */
	public boolean isNormalRemoconConnected(){

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager != null ) {

			Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

			if ( _connectedDeviceList != null && _connectedDeviceList.size() != 0 ) {

				for ( BluetoothDevice _device : _connectedDeviceList ) {

					String _deviceName = null;
					int status = 0;

					if ( _device != null ) {
						_deviceName = _device.getName();
						status = _device.getBondState();
					}

					if ( _deviceName != null && (_deviceName.contains("BRM_BT06") || _deviceName.contains("BMM_BT06") ||_deviceName.contains("BMM_BT07") ||
							_deviceName.contains("BRM_BT07") || _deviceName.contains("BUE_BT07") || _deviceName.contains("BRM_BT08") ||
							_deviceName.contains("BMM_BT09") || _deviceName.contains("BMM_BT08") || _deviceName.contains("BRM_BT09") ||
							_deviceName.contains("BUE_BT09") || _deviceName.contains("BRM_BT10") || _deviceName.contains("BMM_BA01")||
							_deviceName.contains("BRM_BA01") || _deviceName.contains("BMM_BT10") || _deviceName.contains("BRM_BT11")||
							_deviceName.contains("BMM_BT11") || _deviceName.contains("BRM_BA02") || _deviceName.contains("BMM_BA02")||
							_deviceName.contains("BUE_SR01") || _deviceName.contains("BUE_BA01") || _deviceName.contains("BRM_BA03")||
							_deviceName.contains("BMM_BA03") || _deviceName.contains("BRM_BT12") || _deviceName.contains("BMM_BT12")||
							_deviceName.contains("BRM_SA01") || _deviceName.contains("BRM_SA02"))// Target Remocon
							) {

						if ( status == BluetoothDevice.BOND_BONDED ) {
							_retRemoconConnected = true;
						}
					}
				}
			}
		}

		LogUtil.debug(LOGD, "[ " + LOGD + " ] isNormalRemoconConnected = " + _retRemoconConnected);

		return _retRemoconConnected;
	}

	public boolean isStbRemoconConnected(){

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager != null ) {

			Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

			if ( _connectedDeviceList != null && _connectedDeviceList.size() != 0 ) {

				for ( BluetoothDevice _device : _connectedDeviceList ) {

					String _deviceName = null;
					int status = 0;

					if ( _device != null ) {
						_deviceName = _device.getName();
						status = _device.getBondState();
					}

					// Accepts any of the three prefixes and, unlike the other checks, breaks at
					// the first bonded match.
					if ( _deviceName != null && (_deviceName.startsWith("BRM_") || _deviceName.startsWith("BMM_") || _deviceName.startsWith("BUE_") )//STB Remocon Only AV
							) {
						if( status == BluetoothDevice.BOND_BONDED ) {
							_retRemoconConnected = true;
							break;
						}
					}
				}
			}
		}

		// getConnectedDevicesCount queries the connection manager a second time just for this log
		// line.
		LogUtil.info( LOGD ,"isStbRemoconConnected() called : connected: " + _retRemoconConnected + ", count: " + this.getConnectedDevicesCount() );

		return _retRemoconConnected;
	}

	public String getUpdateRemoconAddress(){
		LogUtil.info( LOGD , "getUpdateRemoconAddress() called - Address : " + mUdateConnectRemoconAddress );

		return mUdateConnectRemoconAddress;
	}

	private void setUpdateRemoconAddress(String ad ){
		LogUtil.info( LOGD , "setUpdateRemoconAddress() called - Address : " + ad );

		mUdateConnectRemoconAddress = ad;
	}

	/**
	 * The name is passed only to STBGlobal; no field in this class keeps it.
	 */
	private void setUpdateRemoteName( String name){
		LogUtil.info( LOGD , "setUpdateRemoteName() called - name : " + name );
		STBGlobal.getInstance().setUpdateRemoteName(name);
	}

	/**
	 * Returns 0 once onDestroy has nulled the connection manager.
	 */
	public int getConnectedDevicesCount(){

		int _count = 0;

		if ( this.mBluetoothConnectionManager != null ) {

			_count = mBluetoothConnectionManager.getConnectedDevicesCount();
		}

		LogUtil.debug(LOGD, "getConnectedDevicesCount: "+_count+"|");

		return _count;
	}

	/**
	 * Forwards registration to the connection manager; after onDestroy the call is silently
	 * dropped and the observer is never added.
	 */
	public void addObserber(BluetoothConnectionManager.BluetoothConnectionObserber bluetoothConnectionObserber) {

		if ( this.mBluetoothConnectionManager != null ) {

			mBluetoothConnectionManager.addObserver(bluetoothConnectionObserber);
			LogUtil.debug(LOGD, "addObserber|"+bluetoothConnectionObserber+"|");
		}
	}

	public void removeObserber(BluetoothConnectionManager.BluetoothConnectionObserber bluetoothConnectionObserber) {

		if ( this.mBluetoothConnectionManager != null ) {

			mBluetoothConnectionManager.removeObserver(bluetoothConnectionObserber);
			LogUtil.debug(LOGD, "removeObserber|"+bluetoothConnectionObserber+"|");
		}
	}

	/**
	 * Stores the address and name of each bonded device with one of the three prefixes in the AV
	 * or audio fields, depending on whether the name contains "Audio", and returns true if at
	 * least one was stored. Fields are only overwritten, never cleared, so values from an earlier
	 * call survive a scan that finds nothing.
	 */
	public boolean setRemoconData() {

		boolean _retRemoconConnected = false;

		if ( this.mBluetoothConnectionManager == null ) {
			return _retRemoconConnected;
		}

		Set<BluetoothDevice> _connectedDeviceList = mBluetoothConnectionManager.getConnectedDevices();

		if ( _connectedDeviceList == null || _connectedDeviceList.size() == 0 ) {
			return _retRemoconConnected;
		}

		for ( BluetoothDevice _device : _connectedDeviceList ) {

			String _address = null;
			String _deviceName = null;
			int status = 0;

			// The try block wraps one device at a time, so an exception from one device is printed
			// and the loop moves on to the next.
			try {
				if ( _device != null ) {
					_deviceName = _device.getName();
					_address = _device.getAddress();
					status = _device.getBondState();
				}

				if ( _deviceName != null && (_deviceName.startsWith("BRM_") || _deviceName.startsWith("BMM_") || _deviceName.startsWith("BUE_") )//STB Remocon Only AV
						) {
					if( status == BluetoothDevice.BOND_BONDED ) {

						if(_deviceName.contains("Audio")){	//STB 와 연결된 BRM 리모콘 오디오
							setRemoconAudioAddress(_address);
							setRemoteAudioName(_deviceName);
						} else {	//STB 와 연결된 BRM 리모콘 AV
							setRemoconAddress(_address);
							setRemoteName(_deviceName);
						}
						_retRemoconConnected = true;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return _retRemoconConnected;
	}

	public void setRemoconAddress(String mRemoconaddress){
		LogUtil.info( LOGD , "setRemoconAddress() called - Address : " + mRemoconaddress );
		this.mRemoconAddress = mRemoconaddress;
	}

	public String getRemoconAddress(){
		LogUtil.info( LOGD , "getRemoconAddress() called - Address : " + mRemoconAddress );
		return mRemoconAddress;
	}


	public void setRemoteName(String ad){
		LogUtil.info( LOGD , "setRemoteName() called - name : " + ad );
		this.mRemoconName = ad;
	}

	public String getRemoteName(){
		LogUtil.info( LOGD , "getRemoteName() called - name : " + mRemoconName );
		return mRemoconName;
	}

	public void setRemoconAudioAddress(String mRemoconAudioAddress){
		LogUtil.info( LOGD , "setRemoconAudioAddress() called - Address : " + mRemoconAudioAddress );
		this.mRemoconAudioAddress = mRemoconAudioAddress;
	}

	public String getRemoconAudioAddress(){
		LogUtil.info( LOGD , "getRemoconAudioAddress() called - Address : " + mRemoconAudioAddress );
		return mRemoconAudioAddress;
	}


	public void setRemoteAudioName(String ad){
		LogUtil.info( LOGD , "setRemoteAudioName() called - name : " + ad );
		this.mRemoconAudioName = ad;

	}

	public String getRemoteAudioName(){
		LogUtil.info( LOGD , "getRemoteAudioName() called - name : " + mRemoconAudioName );
		return mRemoconAudioName;
	}

	/**
	 * The checks run in this order: a connected remote, 5 minutes since boot, 5 minutes since the
	 * last disconnect, then the 8-hour gap; the method returns without showing anything at the
	 * first check that fails.
	 */
	public void showReParingPopupIfNeed(){

		if ( isNormalRemoconConnected() ) {
			LogUtil.info( LOGD, "showReParingPopupIfNeed() BT is Connected" );
			return;
		}

		long currentTime = SystemClock.elapsedRealtime();

		// Example: boot completed at 100,000 ms and now is 350,000 ms, giving 250,000, which is
		// below 300,000, so nothing is shown yet.
		long elapsedBootTime = currentTime - STBGlobal.getInstance().getBootCompleteTime();
		if ( POPUP_SUPPRESSED_TIME > elapsedBootTime ) {
			LogUtil.info( LOGD, "showReParingPopupIfNeed() Popup can be exposed 5 minutes after booting | elapsedBootTime :" + elapsedBootTime );
			return;
		}

		long elapsedDisconnectTime = currentTime - mLastBtDisconnectTime;
		if ( POPUP_SUPPRESSED_TIME > elapsedDisconnectTime ) {
			LogUtil.info( LOGD, "showReParingPopupIfNeed() Popup can be exposed 5 minutes after bt disconnect | elapsedDisconnectTime : " + elapsedDisconnectTime );
			return;
		}


		long elapsedShowTime = currentTime - mLastShowPopupTime;

		LogUtil.info( LOGD, "showReParingPopupIfNeed() called"
                                    + " | elapsedShowTime : " + elapsedShowTime
                                    + " | mLastShowPopupTime : " + mLastShowPopupTime);


        // Example: shown at 1,000,000 ms, a call at 20,000,000 ms gives 19,000,000, which is not
        // above 28,800,000, so it is skipped; a call at 30,000,000 ms shows the notice again.
        if( mLastShowPopupTime == 0 || SHOW_RE_PARING_POPUP_INTERVAL < elapsedShowTime ) {
            AndroidUtil.showLitePopup(new TopNotiInfo(
                    mActivity.getString(R.string.bt_re_pairing_title),
                    "",
                    Res.drawable.ic_remote_disconnected,
                    5000,
                    false,
                    NotiPriority.LOW,
                    () -> {
                        // The last-shown time is stamped inside this callback given to the notice,
                        // not at the showLitePopup call; until the callback runs, the 8-hour gate
                        // stays open.
                        LogUtil.info( LOGD, "showReParingPopupIfNeed() set mLastShowPopupTime" );
                        mLastShowPopupTime = SystemClock.elapsedRealtime();
                        return Unit.INSTANCE;
                    }));
        }
	}

	/**
	 * Makes the next showReParingPopupIfNeed skip the 8-hour gap; the connection, boot and
	 * disconnect checks still apply.
	 */
	public void resetShowPopupTime(){
		LogUtil.info( LOGD, "resetShowPopupTime() called" );
		mLastShowPopupTime = 0;
	}

	/**
	 * The value is subtracted from SystemClock.elapsedRealtime, so callers must pass a time from
	 * that same clock.
	 */
	public void setBtDisconnectTime(long time){
		LogUtil.info( LOGD, "setBtDisconnectTime() called | time : " + time );
		mLastBtDisconnectTime = time;
	}
}
