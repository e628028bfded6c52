/*
 * Gathers the separate preference stores behind one lazily built singleton and adds a few
 * convenience reads on top of them. The constructor fetches each store's own singleton once and
 * keeps the references, so the getters return those cached objects. The helper methods forward to
 * the extension object and to the PSS, extra, AMS and XPG stores, turning raw strings into a
 * boolean or an enum where needed. It also holds a database-access flag that lives only in memory.
 */
package com.evtavik.google.tv.server.data;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.pss.SSMPSSScrambleInfo;
import com.evtavik.google.tv.server.util.SSMUtil;

public final class SSMDataManager {

    private static SSMDataManager mDataManager = null;

    public static SSMDataManager getInstance() {
        synchronized (SSMDataManager.class) {
            if (mDataManager == null) mDataManager = new SSMDataManager();
        }

        return mDataManager;
    }

    /**
     * Filled once by the private constructor and never reassigned, so each getter returns the same
     * object for the life of the process.
     */
    private SSMExtension mExtInstance = null;
    private AMSSharedPref mAMSInstance = null;
    private ExtraSharedPref mExtraInstance = null;
    private LicenseSharedPref mLicenseInstance = null;
    private PSSSharedPref mPSSInstance = null;
    private XPGSharedPref mXPGInstance = null;
    private TRSSharedPref mTRSInstance = null;
    private MeTVSharedPref mMetvInstance = null;
    private LogSwitchSharedPref mLogSwitchInstance = null;

    /**
     * Plain in-memory flag that starts false in every new process and is not saved to any store.
     */
    private boolean mDBAccess = false;

    private SSMDataManager() {
        mExtInstance = SSMExtension.getInstance();
        mAMSInstance = AMSSharedPref.getInstance();
        mExtraInstance = ExtraSharedPref.getInstance();
        mLicenseInstance = LicenseSharedPref.getInstance();
        mPSSInstance = PSSSharedPref.getInstance();
        mXPGInstance = XPGSharedPref.getInstance();
        mTRSInstance = TRSSharedPref.getInstance();
        mMetvInstance = MeTVSharedPref.getInstance();
        mLogSwitchInstance = LogSwitchSharedPref.getInstance();
    }

    public SSMExtension getExtInstance() {
        return mExtInstance;
    }

    public AMSSharedPref getAMSInstance() {
        return mAMSInstance;
    }

    public ExtraSharedPref getExtraInstance() {
        return mExtraInstance;
    }

    public LicenseSharedPref getLicenseInstance() {
        return mLicenseInstance;
    }

    public PSSSharedPref getPSSInstance() {
        return mPSSInstance;
    }

    public XPGSharedPref getXPGInstance() {
        return mXPGInstance;
    }

    public TRSSharedPref getTRSInstance() {
        return mTRSInstance;
    }

    public MeTVSharedPref getMETVInstance() {
        return mMetvInstance;
    }

    public LogSwitchSharedPref getLogSwitchInstance() {
        return mLogSwitchInstance;
    }

    public String getSTBId(boolean encrypt) {
        return mExtInstance.getSTBId(encrypt);
    }

    public String getMACAddress() {
        return mExtInstance.getMACAddress();
    }

    public String getRegionCode() {
        return mPSSInstance.getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_REGION_CODE);
    }

    /**
     * The CUG code is read from the PSS service-code entry, not from a key of its own.
     */
    public String getCugCode() {
        return mPSSInstance.getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_SERVICE_CODE);
    }

    /**
     * True only when the stored value is "1", ignoring case; a missing value or any other text,
     * such as "0" or "Y", gives false.
     */
    public boolean getMultiViewType() {
        String multiViewType = mPSSInstance.getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_MULTI_VIEW);
        if(multiViewType == null) return false;

        return multiViewType.equalsIgnoreCase("1") ? true : false;
    }

    public String getMobileUserId() {
        return mExtraInstance.getMobileTVUserId();
    }

    public void setMobileUserId(String value) {
        mExtraInstance.setMobileTVUserId(value);
    }

    public String getMobileUserPassword() {
        return mExtraInstance.getMobileTVUserPassword();
    }

    public void setMobileUserPassword(String value) {
        mExtraInstance.setMobileTVUserPassword(value);
    }

    public SSMPSSScrambleInfo getScrambleInfo() {
        return mPSSInstance.getScrambleInfo();
    }

    public String getUIVersion() {
        return mExtraInstance.getUIVersion();
    }

    /**
     * Reports the menu-image version from the XPG store as the XPG version.
     */
    public String getXPGVersion() {
        return mXPGInstance.getVersion(SSMSharedPrefData.eXPG_KEY_TYPE.XPG_KEY_TYPE_MENU_IMAGE_VERSION);
    }

    /**
     * Starts from PACKAGE_ID_NONE and keeps it on every failure. When no PSS object is stored,
     * getPSSInfo returns null and reading pack throws, which the empty catch swallows, so the log
     * line is skipped too. A null pack also leaves NONE.
     */
    public SSMEnumData.ePACKAGE_ID getPackageId() {
        SSMEnumData.ePACKAGE_ID ePackageId = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_NONE;

        try {
            SSMPSSInfo pssInfo = mPSSInstance.getPSSInfo();
            String packId = pssInfo.pack;
            if(packId != null) ePackageId = SSMUtil.getPackageId(packId);

            SSMUtil.print("server-module", "package id : " + ePackageId);
        }
        catch(Exception e) {}

        return ePackageId;
    }

    /**
     * Only a null name is rejected; otherwise both AMS keys for the package are deleted and true
     * is returned whether or not they existed.
     */
    public boolean deleteApplicationInfo(String packageName) {
        if(packageName == null) {
            SSMUtil.print("server-module", "[ERROR][Delete]AMS key or value is null");
            return false;
        }

        mAMSInstance.deleteValue("KEY_PACKAGE_" + packageName);
        mAMSInstance.deleteValue("KEY_VERSION_" + packageName);

        return true;
    }

    public boolean getDBAccess() {
        return mDBAccess;
    }

    public void setDBAccess(boolean dbAccess) {
        this.mDBAccess = dbAccess;
    }


}
