/*
 * Backs a hidden settings popup that reads and writes connection overrides for three groups (CSR,
 * ICS, VCS) and pushes the current values to a presenter. CSR and ICS values are kept through
 * STBAPIManager, and VCS values are kept in SharedPrefUtil under HIDDEN_VCS_* keys. loadData reads
 * each group's use flag and then its values, calling the presenter's show or clear methods. The
 * toggle setters persist flags and call the matching clear method, and the save methods validate
 * input, write storage and show a toast. The fields cache the last loaded or saved values, and
 * most clear methods check those caches before writing storage, so a clear only reaches storage
 * after loadData or a save has filled them. Within ICS and within VCS, saving an App ID turns the
 * IP flag off, and saving an IP turns the App ID flag off.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.text.TextUtils;

import com.sk.csplayer.CsManager;
import com.sk.csplayer.data.SystemInfo;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.SharedPrefUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupHiddenMenuCSPSettingModel {


    /**
     * Tag passed to every LogUtil.debug call in this class.
     */
    private final String LOGD = "PopupHiddenMenuCSPSettingModel";

    /** presenter */
    private PopupHiddenMenuCSPSettingConstract.Presenter mPresenter;
    /** STBAPIManager */
    private STBAPIManager mStbApiManager;
    /** CSPlayer System Info */
    private SystemInfo mSystemInfo;
    /** SharedPreferences Util */
    private SharedPrefUtil mSharedPrefUtil;

    /** CSPlayer version */
    private String mCSPVersion;

    /** Log 사용 여부 */
    private boolean mIsLogUse;

    /** CSR IP */
    private String mCSRIp;
    /** CSR port */
    private String mCSRPort;
    /** CSR IP 사용 여부 */
    private boolean mIsCSRIpUse;

    /** ICS IP */
    private String mICSIp;
    /** ICS port */
    private String mICSPort;
    /** ICS IP 사용 여부 */
    private boolean mIsICSIpUse;

    /** ICS APP ID */
    private String mICSAppId;
    /** ICS APP ID 사용 여부 */
    private boolean mIsICSAppIdUse;

    /** ICS width */
    private String mICSWidth;
    /** ICS height */
    private String mICSHeight;
    /** ICS Width/Height 사용 여부 */
    private boolean mIsICSWidthHeightUse;

    /** VCS IP */
    private String mVCSIp;
    /** VCS Port */
    private String mVCSPort;
    /** VCS IP 사용 여부 */
    private boolean mIsVCSIpUse;

    /** VCS APP ID */
    private String mVCSAppId;
    /** VCS APP ID 사용 여부 */
    private boolean mIsVCSAppIdUse;

    /** VCS Width */
    private String mVCSWidth;
    /** VCS Height */
    private String mVCSHeight;
    /** VCS Width/Height 사용 여부 */
    private boolean mIsVCSWidthHeightUse;

    /**
     * @param presenter Presenter 클래스
     */
    PopupHiddenMenuCSPSettingModel(PopupHiddenMenuCSPSettingConstract.Presenter presenter) {

        mPresenter = presenter;
        mStbApiManager = STBAPIManager.getInstance();
        // May be null; loadData shows the version only when it is present.
        mSystemInfo= CsManager.getInstance().getSystemInfo(); // CSPlayer 버전 확인용
        mSharedPrefUtil = SharedPrefUtil.getInstance();
    }

    /**
     * 데이터 load
     */
    public void loadData(){

        // CSPlayer version
        LogUtil.debug(LOGD, "loadData() call.");

        if(mSystemInfo != null){
            mCSPVersion = mSystemInfo.version;
            mPresenter.showCSPVersion(mCSPVersion);
        }

        // When the CSR flag is off, the view's CSR fields are cleared and no address is read.
        mIsCSRIpUse = mStbApiManager.getStoaCsrIpDev();
        mPresenter.showCSRIpUse(mIsCSRIpUse);

        if(mIsCSRIpUse){

            mCSRIp = mStbApiManager.getCsrIp();

            if(TextUtils.isEmpty(mCSRIp)){
                LogUtil.debug(LOGD, "loadData() mCSRIp is Empty");

            } else {

                // CSR IP가 port를 포함하여 설정되었는지 확인해서
                // port분리
                if(mCSRIp.indexOf(":") > -1) {
                    String[] tempArray = mCSRIp.split(":",2);
                    if(tempArray.length > 1) {
                        mCSRIp = tempArray[0];
                        mCSRPort = tempArray[1];
                    }
                }

                // divisionIp always returns four entries, so indexing 0 to 3 cannot go out of
                // bounds.
                String ips[] = divisionIp(mCSRIp);
                mPresenter.showCSRIp(ips[0], ips[1], ips[2], ips[3], mCSRPort);
            }

        } else {
            mPresenter.clearCSRIp();
        }

        mIsICSIpUse = mStbApiManager.getStoaCssIpDev();
        mIsICSAppIdUse = mStbApiManager.getStoaAppIdDev();
        mIsICSWidthHeightUse = mStbApiManager.getCspWidthHeightDev();
        // Starts from the width/height flag and becomes true when an ICS IP is shown below. The
        // view's ICS IP is cleared at the end only if it is still false.
        boolean isViewClearICSIp = mStbApiManager.getCspWidthHeightDev();

        mPresenter.showICSIpUse(mIsICSIpUse);
        mPresenter.showICSAppIdUse(mIsICSAppIdUse);
        mPresenter.showICSWidthHeightUse(mIsICSWidthHeightUse);

        if(mIsICSIpUse) {
            mICSIp = mStbApiManager.getStoaCssIp();

            if (TextUtils.isEmpty(mICSIp)) {
                LogUtil.debug(LOGD, "loadData() mICSIp is Empty");
                mPresenter.clearICSIp();
            } else {
                // The port is stored as an int and is turned into a string only for display.
                mICSPort = Integer.toString(mStbApiManager.getStoaCssPort());
                String ips[] = divisionIp(mICSIp);
                mPresenter.showICSIp(ips[0], ips[1], ips[2], ips[3], mICSPort);
                isViewClearICSIp = true;
            }
        }
        // Reset so the presenter gets "" rather than a stale ID when the App ID flag is off.
        mICSAppId = "";
        if(mIsICSAppIdUse){
            mICSAppId = mStbApiManager.getStoaAppId();
        }
        mPresenter.showICSAppId(mICSAppId);

        if(!isViewClearICSIp) {
            mPresenter.clearICSIp();
        }

        // Read regardless of the flag, so the cached width and height strings are filled (for
        // example "0") even when the fields are not shown. This lets clearIcsWidthHeight later
        // write 0,0. The array is indexed at 0 and 1, so it must hold at least two values.
        int[] icsWidthHeightArray = mStbApiManager.getCspWidthHeight();
        if(icsWidthHeightArray != null) {
            final int width = icsWidthHeightArray[0];
            final int height = icsWidthHeightArray[1];

            mICSWidth = Integer.toString(icsWidthHeightArray[0]);
            mICSHeight = Integer.toString(icsWidthHeightArray[1]);

            // Only positive values are shown, so a stored 0 leaves the field empty.
            if(mIsICSWidthHeightUse) {
                if (width > 0)
                    mPresenter.showICSWidth(Integer.toString(width));

                if (height > 0)
                    mPresenter.showICSHeight(Integer.toString(height));
            }
        }

        // The VCS flags default to false when their keys have never been written.
        mIsVCSIpUse = mSharedPrefUtil.get("HIDDEN_VCS_IP_USE", false);
        mIsVCSAppIdUse = mSharedPrefUtil.get("HIDDEN_VCS_APP_ID_USE", false);
        mIsVCSWidthHeightUse = mSharedPrefUtil.get("HIDDEN_VCS_WIDTH_HEIGHT_USE", false);

        mPresenter.showVCSIpUse(mIsVCSIpUse);
        mPresenter.showVCSAppIdUse(mIsVCSAppIdUse);
        mPresenter.showVCSWidthHeightUse(mIsVCSWidthHeightUse);

        if(mIsVCSIpUse){
            mVCSIp = mSharedPrefUtil.get("HIDDEN_VCS_IP", "");

            if(TextUtils.isEmpty(mVCSIp)) {
                LogUtil.debug(LOGD, "loadData() mVCSIp is Empty");
                mPresenter.clearVCSIp();
            } else {
                // The port is kept as a string; saveVCSIp writes it in normalised form.
                mVCSPort = mSharedPrefUtil.get("HIDDEN_VCS_PORT", "");
                String ips[] = divisionIp(mVCSIp);
                mPresenter.showVCSIp(ips[0], ips[1], ips[2], ips[3], mVCSPort);
            }
        }
        mVCSAppId = "";
        if(mIsVCSAppIdUse){
            mVCSAppId = mSharedPrefUtil.get("HIDDEN_VCS_APP_ID", "");
        }
        mPresenter.showVCSAppId(mVCSAppId);

        // Both values default to 0, so mVCSWidth and mVCSHeight become "0" rather than empty when
        // nothing is saved.
        final int width = mSharedPrefUtil.get("HIDDEN_VCS_WIDTH", 0);
        final int height = mSharedPrefUtil.get("HIDDEN_VCS_HEIGHT", 0);

        mVCSWidth = Integer.toString(width);
        mVCSHeight = Integer.toString(height);

        if(mIsVCSWidthHeightUse) {
            if (width > 0)
                mPresenter.showVCSWidth(mVCSWidth);

            if (height > 0)
                mPresenter.showVCSHeight(mVCSHeight);
        }
    }

    /**
     * Maps the toggle to the CSR log mode string: true becomes "console", false becomes "none".
     */
    public void setLogUse(boolean isLogUse){
        mIsLogUse = isLogUse;
        String value = "none";

        // LOG 설정 : none(LOG 사용 안함), console(LOG 출력)
        if(isLogUse){
            value = "console";
        }
        mStbApiManager.setCsrLog(value);

        mPresenter.showToast("LOG 설정 : "+isLogUse);
        LogUtil.debug(LOGD, "setLogUse() call | isLogUse : "+isLogUse+" | value : "+value);
    }

    /**
     * @param value CSR IP 사용여부, false 설정시 CSR IP 설정 초기화
     */
    public void setCSRIpUse(boolean value) {
        // The flag is persisted for both true and false; false also clears the CSR address.
        LogUtil.debug(LOGD, "setCSRIpUse() call | isCSRIpUse : "+value);
        mIsCSRIpUse = value;
        mStbApiManager.setStoaCsrIpDev(mIsCSRIpUse);

        if (!mIsCSRIpUse) {
            clearCSRIp();
        }
    }

    /**
     * CSR IP 초기화
     */
    public void clearCSRIp() {
        // Storage is written only when a cached value is non-empty. The caches are always reset to
        // "" and the toast always appears.
        if (!(TextUtils.isEmpty(mCSRIp)) || !(TextUtils.isEmpty(mCSRPort))) {
            mStbApiManager.setCsrIp("");
        }
        mCSRIp = "";
        mCSRPort = "";
        mPresenter.showToast("CSR IP 설정을 초기화 하였습니다.");
    }

    /**
     * CSR IP 저장
     *
     * @param csrIp CSR IP
     * @param csrPort CSR Port
     */
    public void saveCSRIp(String csrIp, String csrPort) {
        LogUtil.debug(LOGD, "saveCSRIp() call | csrIp : " + csrIp+" | csrPort : "+csrPort);

        if (!TextUtils.isEmpty(csrIp) && !TextUtils.isEmpty(csrPort)) {
            mCSRIp = csrIp;
            mCSRPort = csrPort;
            String strCSRIp = mCSRIp + ":" + mCSRPort;
            mStbApiManager.setStoaCsrIpDev(true);
            mStbApiManager.setCsrIp(strCSRIp);
            mPresenter.showToast("CSR IP 설정을 저장하였습니다. " + strCSRIp);

        } else {
            LogUtil.debug(LOGD, "saveCSRIp() csrIp, csrPort is null");
        }
    }

    /**
     * Saving an ICS IP enables the IP flag and disables the App ID flag, both in storage and in
     * the view.
     */
    public void saveICSIp(String icsIp, String icsPort) {
        LogUtil.debug(LOGD, "saveICSIp() call | icsIp : " + icsIp );

        if (!TextUtils.isEmpty(icsIp) && !TextUtils.isEmpty(icsPort)) {

            mICSIp = icsIp;
            mICSPort = icsPort;
            mStbApiManager.setStoaCssIpDev(true);
            mStbApiManager.setStoaCssIp(mICSIp);
            mStbApiManager.setStoaAppIdDev(false); // ICS App ID != ICS IP
            int port = 0;
            try {
                // Any parse failure leaves port at 0. For example "80a" stores 0, while the toast
                // still shows the text as typed.
                port = Integer.valueOf(mICSPort);
            } catch (Exception e) {
                LogUtil.debug(LOGD, "saveICSPort() call | mICSPort String to Integer convert fail");
            }
            mStbApiManager.setStoaCssPort(port);
            mPresenter.showToast("ICS IP 설정을 저장하였습니다. " + mICSIp + ":" + mICSPort);
            mPresenter.showICSAppIdUse(false);
        } else {
            LogUtil.debug(LOGD, "saveICSIp() icsIp, icsPort is null");
        }
    }

    /**
     * The App ID must be non-empty and must parse as an int. The original string is stored, so
     * "007" is kept as "007". Saving it turns the ICS IP flag off in storage and in the view.
     */
    public void saveICSAppId(String icsAppId) {
        LogUtil.debug(LOGD, "saveICSAppId() call | icsAppId : " + icsAppId);

        if(TextUtils.isEmpty(icsAppId)) {
            mPresenter.showToast("유효하지 않는 값입니다.");
            return;
        }

        try {
            Integer.valueOf(icsAppId);
        } catch (NumberFormatException e) {
            mPresenter.showToast("유효하지 않는 값입니다.");
            return;
        }

        mStbApiManager.setStoaAppId(icsAppId);
        mStbApiManager.setStoaAppIdDev(true);
        mStbApiManager.setStoaCssIpDev(false); // ICS App ID != ICS IP
        mPresenter.showToast("ICS App ID 설정을 저장하였습니다.");
        mPresenter.showICSIpUse(false);

        mICSAppId = icsAppId;
    }

    /**
     * Width is checked for emptiness before height is looked at. Text that does not parse becomes
     * 0, which the positive check then rejects. For example "1920" and "abc" give height 0, so
     * only the "0 이상" toast appears and nothing is stored.
     */
    public void saveICSWidthHeight(String icsWidth, String icsHeight) {
        LogUtil.debug(LOGD, "saveICSWidth() call | icsWidth : " + icsWidth + " | icsHeight : "+icsHeight);

        if(TextUtils.isEmpty(icsWidth)) {
            mPresenter.showToast("ICS Width 값을 입력해주세요.");
            return;
        }

        int width = 0;
        try {
            width = Integer.valueOf(icsWidth);
        } catch (NumberFormatException e) {
            width = 0;
        }

        if(TextUtils.isEmpty(icsHeight)) {
            mPresenter.showToast("ICS Height 값을 입력해주세요.");
            return;
        }

        int height = 0;
        try {
            height = Integer.valueOf(icsHeight);
        } catch (NumberFormatException e) {
            height = 0;
        }

        if(width > 0 && height > 0) {

            mICSWidth = Integer.toString(width);
            mICSHeight = Integer.toString(height);

            // The values are written before the flag is turned on.
            mStbApiManager.setCspWidthHeight(width, height);
            mStbApiManager.setCspWidthHeightDev(true);

            mPresenter.showToast("ICS width : "+width+", height : "+height+" 저장되었습니다.");
        } else {
            mPresenter.showToast("0 이상의 값을 입력해주세요.");
        }
    }

    /**
     * Mirrors saveICSIp but writes to SharedPrefUtil, turning the VCS IP flag on and the App ID
     * flag off.
     */
    public void saveVCSIp(String vcsIp, String vcsPort) {
        LogUtil.debug(LOGD, "saveVCSIp() call | vcsIp : " + vcsIp + " | vcsPort : "+vcsPort);

        if (!TextUtils.isEmpty(vcsIp) && !TextUtils.isEmpty(vcsPort)) {

            mVCSIp = vcsIp;
            mVCSPort = vcsPort;

            mSharedPrefUtil.set("HIDDEN_VCS_IP_USE", true);
            mSharedPrefUtil.set("HIDDEN_VCS_IP", vcsIp);
            mSharedPrefUtil.set("HIDDEN_VCS_APP_ID_USE", false); // VCS App ID != VCS IP
            int port = 0;
            try {
                port = Integer.valueOf(mVCSPort);
            } catch (Exception e) {
                LogUtil.debug(LOGD, "saveICSPort() call | mICSPort String to Integer convert fail");
            }
            // The port is stored after parsing, so "0080" is saved as "80" and text that does not
            // parse is saved as "0".
            mSharedPrefUtil.set("HIDDEN_VCS_PORT", Integer.toString(port));
            mPresenter.showToast("VCS IP 설정을 저장하였습니다. " + mVCSIp + ":" + mVCSPort);
            mPresenter.showVCSAppIdUse(false);
        } else {
            LogUtil.debug(LOGD, "saveVCSIp() vcsIp, vcsPort is null");
        }
    }

    /**
     * Same checks as saveICSAppId; the ID is stored as typed, and the VCS IP flag is turned off.
     */
    public void saveVCSAppId(String vcsAppId) {
        LogUtil.debug(LOGD, "saveVCSAppId() call | vcsAppId : " + vcsAppId);

        if(TextUtils.isEmpty(vcsAppId)) {
            mPresenter.showToast("유효하지 않는 값입니다.");
            return;
        }

        try {
            Integer.valueOf(vcsAppId);
        } catch (NumberFormatException e) {
            mPresenter.showToast("유효하지 않는 값입니다.");
            return;
        }


        mSharedPrefUtil.set("HIDDEN_VCS_APP_ID", vcsAppId);
        mSharedPrefUtil.set("HIDDEN_VCS_APP_ID_USE", true);
        mSharedPrefUtil.set("HIDDEN_VCS_IP_USE", false); // VCS App ID != VCS IP
        mPresenter.showToast("VCS App ID 설정을 저장하였습니다.");
        mPresenter.showVCSIpUse(false);

        mVCSAppId = vcsAppId;
    }

    /**
     * Same validation as saveICSWidthHeight. Width and height are stored as ints under their own
     * keys before the use flag is set.
     */
    public void saveVCSWidthHeight(String vcsWidth, String  vcsHeight) {
        LogUtil.debug(LOGD, "saveVCSWidth() call | vcsWidth : " + vcsWidth);

        if(TextUtils.isEmpty(vcsWidth)) {
            mPresenter.showToast("VCS Width 값을 입력해주세요.");
            return;
        }

        int width = 0;
        try {
            width = Integer.valueOf(vcsWidth);
        } catch (NumberFormatException e) {
            width = 0;
        }

        if(TextUtils.isEmpty(vcsHeight)) {
            mPresenter.showToast("VCS Height 값을 입력해주세요.");
            return;
        }

        int height = 0;
        try {
            height = Integer.valueOf(vcsHeight);
        } catch (NumberFormatException e) {
            height = 0;
        }

        if(width > 0 && height > 0) {

            mVCSWidth = Integer.toString(width);
            mVCSHeight = Integer.toString(height);

            mSharedPrefUtil.set("HIDDEN_VCS_WIDTH", width);
            mSharedPrefUtil.set("HIDDEN_VCS_HEIGHT", height);
            mSharedPrefUtil.set("HIDDEN_VCS_WIDTH_HEIGHT_USE", true);

            mPresenter.showToast("VCS width : "+width+", height : "+height+" 저장되었습니다.");
        } else {
            mPresenter.showToast("0 이상의 값을 입력해주세요.");
        }
    }

    /**
     * @param isICSAppIdUse ICS APP ID 사용 여부, false인 경우 ICS App ID 설정 초기화
     */
    public void setICSAppIdUse(boolean isICSAppIdUse) {
        // Only false is persisted here. A true flag reaches storage only through saveICSAppId.
        LogUtil.debug(LOGD, "setICSAppIdUse() call | isICSAppIdUse : " + isICSAppIdUse);
        mIsICSAppIdUse = isICSAppIdUse;

        if (!mIsICSAppIdUse) {
            mStbApiManager.setStoaAppIdDev(false);
            clearIcsAppId();
        }
    }

    /**
     * ICS App Id 초기화
     */
    public void clearIcsAppId() {
        // Storage is reset only when an App ID is cached; the cache and toast are handled the same
        // way either way.
        if (!TextUtils.isEmpty(mICSAppId)) {
            mStbApiManager.setStoaAppId("");
        }
        mICSAppId = "";
        mPresenter.showToast("ICS CSS IP 설정을 초기화 하였습니다.");
    }

    /**
     * @param value ICS IP 사용 여부, false인 경우 ICS IP 설정 초기화
     */
    public void setICSIpUse(boolean value) {
        // Only false is persisted, after the address is cleared. A true flag reaches storage only
        // through saveICSIp.
        LogUtil.debug(LOGD, "setICSIpUse() call | isICSIpUse : " + value);
        mIsICSIpUse = value;

        if (!mIsICSIpUse) {
            clearIcsIp();
            mStbApiManager.setStoaCssIpDev(false);
        }
    }

    /**
     * ICS IP 초기화
     */
    public void clearIcsIp() {

        if (!TextUtils.isEmpty(mICSAppId) || !TextUtils.isEmpty(mICSPort)) {
            mStbApiManager.setStoaCssIp("");
            mStbApiManager.setStoaCssPort(0);
        }

        // The cached address and port are always emptied, whatever was written to storage.
        mICSIp = "";
        mICSPort = "";
        mPresenter.showToast("ICS CSS IP 설정을 초기화 하였습니다.");
    }

    /**
     * @param value ICS Width/Height 사용 여부, false인 경우 ICS Width/Height 설정 초기화
     */
    public void setICSWidthHeightUse(boolean value) {
        LogUtil.debug(LOGD, "setICSWidthHeightUse() call | isICSWidthHeightUse : " + value);
        mIsICSWidthHeightUse = value;

        // Unlike the ICS IP and App ID toggles, this flag is persisted for both values.
        mStbApiManager.setCspWidthHeightDev(mIsICSWidthHeightUse);

        if (!mIsICSWidthHeightUse) {
            clearIcsWidthHeight();
        }
    }

    /**
     * ICS Width/Height 초기화
     */
    public void clearIcsWidthHeight() {

        // Storage is reset to 0,0 when either cached string is non-empty. After loadData has read
        // a non-null array, this is true even when the stored values were 0.
        if (!TextUtils.isEmpty(mICSWidth) || !TextUtils.isEmpty(mICSHeight)) {
            mStbApiManager.setCspWidthHeight(0, 0);
        }

        mICSWidth = "";
        mICSHeight = "";
        mPresenter.showToast("ICS Length 설정을 초기화 하였습니다.");
    }

    /**
     * @param value VCS APP ID 사용 여부, false인 경우 VCS App ID 설정 초기화
     */
    public void setVCSAppIdUse(boolean value) {
        LogUtil.debug(LOGD, "setVCSAppIdUse() call | isVCSAppIdUse : " + value);
        // False clears the cached ID and writes the VCS App ID flag false.
        mIsVCSAppIdUse = value;

        if (!mIsVCSAppIdUse) {
            clearVcsAppIdUse();

            if (!mIsVCSAppIdUse) {
                mSharedPrefUtil.set("HIDDEN_VCS_APP_ID_USE", false);
            }
        }
    }

    /**
     * VCS App Id 초기화
     */
    public void clearVcsAppIdUse() {
        // Only the use flag key is written here. The HIDDEN_VCS_APP_ID key keeps its value, which
        // loadData skips while the flag is false.
        if (!TextUtils.isEmpty(mVCSAppId)) {
            mSharedPrefUtil.set("HIDDEN_VCS_APP_ID_USE", false);
        }
        mVCSAppId = "";
        mPresenter.showToast("VCS AppId 설정을 초기화 하였습니다.");
    }

    public void setVCSIpUse(boolean value) {
        LogUtil.debug(LOGD, "setVCSIpUse() call | isVCSIpUse : " + value);
        mIsVCSIpUse = value;
        // The flag is persisted for both values before any clearing.
        mSharedPrefUtil.set("HIDDEN_VCS_IP_USE", mIsVCSIpUse);

        if (!mIsVCSIpUse) {
            clearVcsIp();
        }
    }

    public void clearVcsIp() {

        // Both keys are reset to "" only when something is cached, which matches the "" default
        // loadData uses.
        if (!TextUtils.isEmpty(mVCSIp) || !TextUtils.isEmpty(mVCSPort)) {
            mSharedPrefUtil.set("HIDDEN_VCS_IP", "");
            mSharedPrefUtil.set("HIDDEN_VCS_PORT", "");
        }

        mVCSIp = "";
        mVCSPort = "";
        mPresenter.showToast("VCS CSS IP 설정을 초기화 하였습니다.");
    }

    public void setVCSWidthHeightUse(boolean value) {
        LogUtil.debug(LOGD, "setVCSWidthHeightUse() call | isVCSWidthHeightUse : " + value);
        mIsVCSWidthHeightUse = value;

        // The flag is persisted for both values; false then zeroes the stored size.
        mSharedPrefUtil.set("HIDDEN_VCS_WIDTH_HEIGHT_USE", mIsVCSWidthHeightUse);

        if (!mIsVCSWidthHeightUse) {
            clearVcsWidthHeight();
        }
    }

    public void clearVcsWidthHeight() {

        // Because loadData caches "0" for an unset size, this branch runs after any loadData and
        // writes 0 to both keys.
        if (!TextUtils.isEmpty(mVCSWidth) || !TextUtils.isEmpty(mVCSHeight)) {
            mSharedPrefUtil.set("HIDDEN_VCS_WIDTH", 0);
            mSharedPrefUtil.set("HIDDEN_VCS_HEIGHT", 0);
        }

        mVCSWidth = "";
        mVCSHeight = "";
        mPresenter.showToast("VCS Length 설정을 초기화 하였습니다.");
    }

    /**
     * IP를 . 기준으로 4자리로 분리하여 리턴해준다.
     *
     * @param ip 분리할 IP
     * @return ip 4자리 Array, 분리할 수 없는 경우에는 "".
     */
    private String[] divisionIp(String ip) {
        // Pre-filled with "" so callers always get four entries, even for empty or short input.
        final String result[] = {"", "", "", ""};

        if(TextUtils.isEmpty(ip)) {
            LogUtil.debug(LOGD, "divisionIp() ip is null");
            return result;
        }

        // The dot is escaped because split takes a regex.
        final String ips[] = ip.split("\\.");

        // Extra parts are ignored and fewer than four leave all entries empty. For example
        // "1.2.3.4.5" gives 1, 2, 3, 4, and "1.2.3" gives four empty strings.
        if (ips.length >= 4) {
            result[0] = ips[0];
            result[1] = ips[1];
            result[2] = ips[2];
            result[3] = ips[3];
        }
        LogUtil.debug(LOGD, "divisionIp() call | ip : " + ip + " | result[0] : "+result[0]+" | result[1] : "+result[1]+" | result[2] : "+result[2]+" | result[3] : "+result[3]);

        return result;
    }
}
