/*
 * Abstract routing interface whose lazily created shared instance is always a RouteSelector.
 */
package com.sk.csplayer.impl.common;

import com.sk.csplayer.impl.b.RouteSelector;

public abstract class RouteManager {
    /**
     * Inner class, so a Route needs an enclosing RouteManager; in RouteSelector a direct route
     * carries its address in name and priority, others in ip and port.
     */
    public class Route {
        public boolean direct;
        public String ip;
        public int port;
        public String name;
        public int priority;
    }

    private static RouteManager instance;

    public static RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteSelector();
        }

        return instance;
    }

    public abstract void setAppId(int appId);

    public abstract boolean tryNextRoute(int appId, String zone, int range);

    public abstract void cacheRoute(int appId, String ip, int port);

    public abstract boolean isExhausted();

    public abstract Route getRoute();

    public abstract String getPushUrl();

    public abstract String getCsrIp();

    public abstract int getMode();
}
