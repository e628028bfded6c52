/*
 * Stand-in for the BTV framework's network settings of an interface: state (2 = enabled), type ("dhcp" or
 * "static"), addresses and the interface names.
 */
package com.evtavik.btv.framework.network;

import java.util.ArrayList;
import java.util.List;

public class BtvNetworkInfo {
    private int state;
    private String type;
    private String ip;
    private String subnet;
    private String gateway;
    private String dns1;
    private String dns2;
    private String targetInterface;
    private List<String> devList = new ArrayList<>();

    public BtvNetworkInfo() {}

    BtvNetworkInfo(BtvNetworkInfo o) {
        state = o.state;
        type = o.type;
        ip = o.ip;
        subnet = o.subnet;
        gateway = o.gateway;
        dns1 = o.dns1;
        dns2 = o.dns2;
        targetInterface = o.targetInterface;
        devList = new ArrayList<>(o.devList);
    }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getSubnet() { return subnet; }
    public void setSubnet(String subnet) { this.subnet = subnet; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public String getDns1() { return dns1; }
    public String getDns2() { return dns2; }

    public void setDns(String dns1, String dns2) {
        this.dns1 = dns1;
        this.dns2 = dns2;
    }

    public List<String> getDevList() { return devList; }

    /** Names the interface that these settings are for. */
    public void targetInterface(String name) { targetInterface = name; }
}
