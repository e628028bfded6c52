/*
 * Holds one server endpoint entry: a name, a URL, a port kept as a String, and an isGW flag.
 */
package com.evtavik.navigator.networklib.url;

public class ServerUrlItem {
    public String serverName;
    public String url;
    public String portNumber;
    public boolean isGW;

    /**
     * All three strings start as null, while isGW starts as true.
     */
    public ServerUrlItem(){
        serverName = null;
        url = null;
        portNumber = null;
        isGW = true;
    }

    public ServerUrlItem(String url, boolean isGW){
        serverName = null;
        portNumber = null;
        this.isGW = isGW;
        this.url = url;
    }
}
