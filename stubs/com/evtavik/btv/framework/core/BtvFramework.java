/*
 * Stand-in for the BTV framework's entry point on the set-top box: hands out its managers by service name
 * ("PROPERTY_Service", "NETWORK_Service", ...). Each manager is one in-process stand-in, kept per name, that
 * reports itself ready (state 1) as soon as a ready listener is set.
 */
package com.evtavik.btv.framework.core;

import android.content.Context;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.peripheral.PeripheralManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.security.CasManager;
import com.evtavik.btv.framework.system.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class BtvFramework {
    /** Told 1 when a manager is connected and 0 when it is lost. */
    public interface ManagerReadyStatusListener {
        void onManagerReady(Object manager, int state);
    }

    private static BtvFramework sInstance;
    private final Map<String, Object> mServices = new HashMap<>();

    private BtvFramework() {}

    public static synchronized BtvFramework getInstance(Context context) {
        if (sInstance == null) sInstance = new BtvFramework();
        return sInstance;
    }

    public synchronized Object getBtvService(String name) {
        Object service = mServices.get(name);
        if (service == null) {
            switch (name) {
                case "PROPERTY_Service": service = new PropertyManager(); break;
                case "NETWORK_Service": service = new NetworkManager(); break;
                case "PERIPHERAL_Service": service = new PeripheralManager(); break;
                case "AVCONTROL_Service": service = new AVControlManager(); break;
                case "CAS_Service": service = new CasManager(); break;
                case "SYSTEM_Service": service = new SystemManager(); break;
                default: return null;
            }
            mServices.put(name, service);
        }
        return service;
    }
}
