/*
 * Response message for the DEVICE_INFO command. The constructor fixes only the request type, while
 * the pairing, consent and mobile details arrive through separate setters. settingDATA passes all
 * of them to InterfaceInfoManager.getDeviceInfo and reads them only then, so the setters must be
 * called first. Values never set go out as empty strings, false or null.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.navigator.networklib.service.uorps.response.ResponseUORPS_005;

public class SendSTBV5IF218 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.DEVICE_INFO.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private String mType = "";
    private String mOksusu = "";
    private String mBtvPlus = "";
    private String mSmartHome = "";
    private String mKidsMobile = "";
    private boolean mNuguMobile = false;
    private String mPurchaseList = "";
    private String mUnlimitedVod = "";
    private String mPairingId = "";
    private String mUserNum = "";
    private String mUserId = "";
    /**
     * Stays null unless setNuguInfo is called.
     */
    private ResponseUORPS_005 mPairingInfo;

    public SendSTBV5IF218(String type) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setPairingInfo(int oksusu, int btvPlus, int smartHome, int kidsMobile, String pairingId, String userNumber, String userId) {
        // Each count is turned into its decimal text; for example, 2 becomes "2".
        mOksusu = String.valueOf(oksusu);
        mBtvPlus = String.valueOf(btvPlus);
        mSmartHome = String.valueOf(smartHome);
        mKidsMobile = String.valueOf(kidsMobile);
        mPairingId = pairingId;
        mUserNum = userNumber;
        mUserId = userId;
    }

    public void setNuguInfo(ResponseUORPS_005 pairingInfo) {
        mPairingInfo = pairingInfo;
    }

    /**
     * Stores only the boolean flag; the mPairingInfo field set by setNuguInfo is left untouched.
     */
    public void setNuguMobileInfo(boolean mPairingInfo) {
        mNuguMobile = mPairingInfo;
    }

    public void setAgree(String purchaseList, String unlimitedVod) {
        mPurchaseList = purchaseList;
        mUnlimitedVod = unlimitedVod;
    }


    @Override
    public void settingDATA() {
        setDATA(InterfaceInfoManager.getDeviceInfo(mType, mOksusu, mBtvPlus,
                 mSmartHome, mKidsMobile,  mPairingId, mUserNum,
                 mUserId,  mPurchaseList, mUnlimitedVod, mPairingInfo, mNuguMobile));
    }
}
