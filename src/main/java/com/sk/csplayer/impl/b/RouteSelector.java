/*
 * Picks the next server address to try when connecting for an app, stepping through a fixed order
 * of sources. setAppId starts a round by resetting the attempt counter and setting its limit. Each
 * tryNextRoute call builds a new Route and advances the counter, and getRoute returns the Route
 * from the last call. cacheRoute keeps one spare address per app id, which the third attempt uses
 * once.
 */
package com.sk.csplayer.impl.b;

import com.sk.csplayer.Environment;
import com.sk.csplayer.impl.common.RouteManager;

import java.util.HashMap;

public class RouteSelector extends RouteManager {
    /**
     * Replaced on every tryNextRoute call, even one returning false, so after a false return
     * getRoute yields a Route with only default field values.
     */
    private Route currentRoute;
    /**
     * Per-round limit set by setAppId: 5 with default addresses outside the testbed, else 3 for
     * the main app and 2 otherwise.
     */
    private int maxAttempts = 3;
    private int attempt = 0;
    private HashMap cachedRoutes = new HashMap();
    private int appId = 0;

    @Override
    public void setAppId(int appId) {
        this.appId = appId;
        if (!Environment.testbed) {
            if (Environment.defaultIp != null) this.maxAttempts = 5;
            else if (this.appId != Environment.mainAppId)
                this.maxAttempts = 2;
            else
                this.maxAttempts = 3;
        } else
            this.maxAttempts = 2;
        this.attempt = 0;
    }

    // Attempts 0 and 1 use the given address, attempt 2 a cached route, later attempts the default addresses.
    @Override
    public boolean tryNextRoute(int appId, String ip, int port) {
        currentRoute = new Route();

        if (attempt >= this.maxAttempts)
            return false;

        // A configured server address and port override the sequence, so each attempt up to the
        // limit returns that same address.
        if (Environment.cssIp.length() > 0
                && Environment.cssPort > 0) {
            currentRoute.direct = false;
            currentRoute.ip = Environment.cssIp;
            currentRoute.port = Environment.cssPort;
        } else {
            switch (attempt) {
                case 0:
                case 1:
                    currentRoute.direct = true;
                    currentRoute.name = ip;
                    currentRoute.priority = port;
                    break;
                case 2:
                    String key = this.appId + "";
                    if (cachedRoutes.containsKey(key)) {
                        // The entry is removed once used, so it is tried at most once until
                        // cacheRoute stores it again; the key is the app id stored by setAppId.
                        String[] value = ((String) cachedRoutes.get(key)).split("\\|");
                        currentRoute.direct = false;
                        currentRoute.ip = value[0];
                        currentRoute.port = Integer.parseInt(value[1]);
                        cachedRoutes.remove(key);
                        ++attempt;
                        return true;
                    } else
                        ++attempt;
                // Without a cached route the counter is already 3 here, so the same call tries
                // default index 0. With limit 5 and no cache, calls see attempts 0, 1, 2 (index 0,
                // counter then 4), 4 (index 1), then false.
                case 3:
                case 4:
                    // Attempts from 3 on read the default arrays, at index attempt - 3, so
                    // attempt 4 reads index 1.
                    if (attempt >= 3) {
                        if (Environment.defaultIp != null) {
                            currentRoute.direct = false;
                            currentRoute.ip = Environment.defaultIp[attempt - 3];
                            currentRoute.port = Environment.defaultPort[attempt - 3];
                            break;
                        }
                    }
                    // No cached route and no default addresses: no route is left to try.
                    return false;
            }
        }
        ++attempt;

        return true;
    }

    // Cached routes are stored as "ip|port".
    @Override
    public void cacheRoute(int appId, String ip, int port) {
        String key = appId + "";
        if (cachedRoutes.containsKey(key))
            cachedRoutes.remove(key);
        cachedRoutes.put(key, ip + "|" + port);
    }

    @Override
    public boolean isExhausted() {
        return attempt >= maxAttempts;
    }

    @Override
    public String getPushUrl() {
        return "http://10.10.67.109/push.php";
    }

    @Override
    public Route getRoute() {
        return currentRoute;
    }

    @Override
    public String getCsrIp() {
        // Always null here, so getSystemInfo reports no CSR address.
        return null;
    }

    @Override
    public int getMode() {
        return 0;
    }
}
