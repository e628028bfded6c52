/*
 * Exposes the set top box's ethernet settings to JavaScript in a web view. retrieve copies values
 * from TVSManager's ethernet service into a Network holder, turns it into JSON and wraps that with
 * the base class's createResult. getState reads the ethernet status from STBAPIManager. setState
 * changes the state on that status object and writes the whole object back to TVSManager's
 * ethernet service through setNetworkMap. destroy drops the activity and handler references.
 */
package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.os.Handler
import android.webkit.JavascriptInterface

import com.evtavik.btv.framework.network.BtvNetworkInfo
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.TVSManager

import org.json.JSONObject

/**
 * Network extension exposed to JavaScript
 */
class ExtensionNetwork(activity: Activity, handler: Handler) : ExtensionBase(activity, handler) {
    /** Internal Network Class */
    class Network {
        var macAddress: String? = ""
        /**
         * These defaults reach JavaScript unchanged when there is no network manager or ethernet
         * service.
         */
        var type: String? = "0"
        var ip: String? = "0"
        var subnet: String? = "0"
        var gateway: String? = "0"
        var dns1: String? = "0"
        var dns2: String? = "0"

        /**
         * Make object to JSONObject
         *
         * @return json
         */
        fun createJSONObject(): JSONObject {
            val json = JSONObject()
            try {
                // Android's JSONObject.put removes the key when the value is null, so a null field
                // is left out of the JSON instead of being sent as null.
                json.put("macAddress", macAddress)
                json.put("type", type)
                json.put("ip", ip)
                json.put("subnet", subnet)
                json.put("gateway", gateway)
                json.put("dns1", dns1)
                json.put("dns2", dns2)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }
    }

    /**
     * Destroy instance data
     */
    fun destroy() {
        LogUtil.info("Extension", "onDestroy")

        this.activity = null

        if (this.handler != null) {
            // Passing null removes every pending callback and message, so none of them runs after
            // the extension is torn down.
            this.handler?.removeCallbacksAndMessages(null)
        }

        this.handler = null
    }

    /**
     * get network information of the set top box
     * (mac address, type, ip, subnet, gateway, dns1, dns2)
     *
     * @return JSON String
     */
    @JavascriptInterface
    fun retrieve(): String? {
        var json: JSONObject? = null
        val network = Network()

        val networkManager = TVSManager.getInstance().networkManager

        if (networkManager != null) {
            val ethernet = networkManager.networkServiceEthernet

            if (ethernet != null) {
                network.macAddress = ethernet.macAddress

                // If networkInfo is null, these six fields become null rather than keeping their
                // "0" defaults, and createJSONObject then omits their keys.
                network.type = ethernet.networkInfo?.type
                network.ip = ethernet.networkInfo?.ip
                network.subnet = ethernet.networkInfo?.subnet
                network.gateway = ethernet.networkInfo?.gateway
                network.dns1 = ethernet.networkInfo?.dns1
                network.dns2 = ethernet.networkInfo?.dns2
            }
        }

        json = createResult(network.createJSONObject())

        return json?.toString() ?: null
    }

    /**
     * get network state
     *
     * @return network state
     */
    @JavascriptInterface
    fun getState(): Int {
        val networkStatus = STBAPIManager.getInstance().ethernetStatus

        // Falls back to 0 when STBAPIManager has no ethernet status.
        return networkStatus?.state ?: 0
    }

    /**
     * set network state
     *
     * @param state int to network state
     * @return success or failure
     */
    @JavascriptInterface
    fun setState(state: Int): Boolean {
        var result = false
        val networkStatus = STBAPIManager.getInstance().ethernetStatus ?: return false

        // The whole status object is written back, not just its state, so its other fields are
        // resent as they were read.
        networkStatus.state = state

        result = setNetworkMap(networkStatus)

        return result
    }

    /********** private methods **********/

    /**
     * set network information
     *
     * @param networkMap network status map
     * @return success: true, failure: false
     */
    private fun setNetworkMap(networkMap: BtvNetworkInfo): Boolean {
        var result = false

        val networkManager = TVSManager.getInstance().networkManager

        // Returns false without writing when the manager or its ethernet service is missing.
        val ethernet = networkManager?.networkServiceEthernet ?: return result

        result = ethernet.setNetworkInfo(networkMap)

        return result
    }
}
