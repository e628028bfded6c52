/*
 * Sends every Bluetooth adapter or device change to the manager's remote-module check; the
 * reported state value is not used.
 */
package com.evtavik.google.tv.main.dockmenu

import com.evtavik.google.tv.main.BluetoothConnectionManager

class BluetoothObserver(private val manager: DockMenuManager) : BluetoothConnectionManager.BluetoothConnectionObserber{
    override fun onAdapterChange(state: Int) {
        manager.checkRemoteModule()
    }

    override fun onDeviceChange(state: Int) {
        manager.checkRemoteModule()
    }
}
