/*
 * Stand-in for the BTV framework's Ethernet service: the box's wired interface, connected, with the settings
 * of stubs/data/framework/framework.json ("network"); setNetworkInfo replaces them in memory, and with DHCP the
 * addresses are those of the data file again.
 */
package com.evtavik.btv.framework.network;

import com.evtavik.btv.framework.FrameworkData;

import org.json.JSONObject;

public class Ethernet {
    private BtvNetworkInfo mInfo;

    Ethernet() {
        JSONObject n = FrameworkData.section("network");
        mInfo = new BtvNetworkInfo();
        mInfo.setState(2);
        mInfo.setType(n.optString("type", "dhcp"));
        lease();
        mInfo.getDevList().add(n.optString("dev", "eth0"));
    }

    /** The addresses that the network gives (DHCP). */
    private void lease() {
        JSONObject n = FrameworkData.section("network");
        mInfo.setIp(n.optString("ip", "127.0.0.1"));
        mInfo.setSubnet(n.optString("subnet", "255.0.0.0"));
        mInfo.setGateway(n.optString("gateway", "127.0.0.1"));
        mInfo.setDns(n.optString("dns1", "127.0.0.1"), n.optString("dns2", ""));
    }

    /** A copy: changes reach the box only through setNetworkInfo. */
    public synchronized BtvNetworkInfo getNetworkInfo() { return new BtvNetworkInfo(mInfo); }

    public synchronized boolean setNetworkInfo(BtvNetworkInfo info) {
        if (info == null) return false;
        mInfo = new BtvNetworkInfo(info);
        if ("dhcp".equalsIgnoreCase(info.getType())) lease();
        return true;
    }

    public String getMacAddress() { return FrameworkData.section("device").optString("mac", "02:00:00:00:00:01"); }
}
