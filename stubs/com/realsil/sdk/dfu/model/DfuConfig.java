/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the settings of an update.
 */
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    String address;
    String filePath;
    String fileSuffix;
    int fileLocation;
    int fileIndicator;
    int protocolType;
    int otaWorkMode;
    int flowControlInterval;
    int lowBatteryThreshold;
    byte[] secretKey;
    boolean automaticActive;
    boolean batteryCheck;
    boolean breakpointResume;
    boolean flowControl;
    boolean icCheck;
    boolean sectionSizeCheck;
    boolean versionCheck;
    boolean waitActiveCmdAck;

    /**
     * The values are only stored, and no getter or update code in this stub reads them.
     */
    public void setAddress(String v) { address = v; }
    public void setFilePath(String v) { filePath = v; }
    public void setFileSuffix(String v) { fileSuffix = v; }
    public void setFileLocation(int v) { fileLocation = v; }
    public void setFileIndicator(int v) { fileIndicator = v; }
    public void setProtocolType(int v) { protocolType = v; }
    public void setOtaWorkMode(int v) { otaWorkMode = v; }
    public void setFlowControlInterval(int v) { flowControlInterval = v; }
    public void setLowBatteryThreshold(int v) { lowBatteryThreshold = v; }
    public void setSecretKey(byte[] v) { secretKey = v; }
    public void setAutomaticActiveEnabled(boolean v) { automaticActive = v; }
    public void setBatteryCheckEnabled(boolean v) { batteryCheck = v; }
    public void setBreakpointResumeEnabled(boolean v) { breakpointResume = v; }
    public void setFlowControlEnabled(boolean v) { flowControl = v; }
    public void setIcCheckEnabled(boolean v) { icCheck = v; }
    public void setSectionSizeCheckEnabled(boolean v) { sectionSizeCheck = v; }
    public void setVersionCheckEnabled(boolean v) { versionCheck = v; }
    public void setWaitActiveCmdAckEnabled(boolean v) { waitActiveCmdAck = v; }
}
