/*
 * Stand-in for the BTV framework's system manager: device information (model, firmware and MAC of the data file),
 * power (on until told to sleep), storage sizes, and the companion properties, kept with the box's properties.
 */
package com.evtavik.btv.framework.system;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.core.BtvManager;
import com.evtavik.btv.framework.edmp.IBtvFramework;
import com.evtavik.btv.framework.property.PropertyManager;

public class SystemManager extends BtvManager {
    private final DeviceInfo mDeviceInfo = new DeviceInfo();
    private final Power mPower = new Power();
    private final Storage mStorage = new Storage();

    public DeviceInfo getSystemServiceDeviceInfo() { return mDeviceInfo; }
    public Power getSystemServicePower() { return mPower; }
    public Storage getSystemServiceStorage() { return mStorage; }

    /** Publishes what is playing, as box properties under the companion property names of IBtvFramework. */
    public void setCompanionData(CompanionData data) {
        PropertyManager properties = new PropertyManager();
        properties.set(PropertyManager.BTV_PROPERTY, IBtvFramework.COMPANION_PROP_CHANNELNUM, String.valueOf(data.getChannelNum()));
        properties.set(PropertyManager.BTV_PROPERTY, IBtvFramework.COMPANION_PROP_CHANNELNAME, data.getChannelName());
        properties.set(PropertyManager.BTV_PROPERTY, IBtvFramework.COMPANION_PROP_GENRECODE, String.valueOf(data.getGenreCode()));
        properties.set(PropertyManager.BTV_PROPERTY, IBtvFramework.COMPANION_PROP_PLAYMODE, String.valueOf(data.getPlayMode()));
    }

    /** Publishes one companion property (such as WATCHINGTV) as a box property. */
    public void setCompanionPropertyInt(String name, int value) {
        new PropertyManager().set(PropertyManager.BTV_PROPERTY, name, String.valueOf(value));
    }

    private static String device(String key, String def) { return FrameworkData.section("device").optString(key, def); }

    public static class DeviceInfo {
        boolean mouseVisible;

        public String getModelName() { return device("model", ""); }
        public String getFirmwareVersion() { return device("firmware", ""); }
        public String getFullFirmwareVersion() { return device("fullFirmware", ""); }
        public String getFirmwareUpdateDate() { return device("firmwareDate", ""); }
        public void setMousePointerVisible(boolean visible) { mouseVisible = visible; }

        /** Clears the box's settings. */
        public boolean factoryReset() { FrameworkData.PROPERTIES.clear(); return true; }
    }

    public static class Power {
        private int mState = 1;

        /** 1 while on, 0 while asleep. */
        public int getPowerState() { return mState; }

        public boolean sleep() {
            mState = 0;
            return true;
        }

        public boolean wakeup() {
            mState = 1;
            return true;
        }

        /** A stand-in box does not restart: the request is counted (FrameworkData.rebootRequests) and refused. */
        public boolean reboot() {
            FrameworkData.rebootRequests++;
            return false;
        }

        public boolean rebootRecovery(String fileName) { return false; }
    }

    public static class Storage {
        public String getTotalDiskSpace() { return device("diskTotal", "0"); }
        public String getFreeDiskSpace() { return device("diskFree", "0"); }
    }
}
