/*
 * Declares the contract for a settings screen split into a display side and a control side,
 * covering three groups of settings labelled CSR, VCS and ICS, plus a version string and a log
 * switch. View only receives values to render, on/off states and clear requests. Presenter repeats
 * every View display method with the same signature and adds loadData and the save and set calls
 * that carry input back from the screen. Neither interface has an access modifier, so only types
 * in this package can implement or reference them.
 */
package com.evtavik.google.tv.popupFragment.hidden;

/**
 * The outer class has no members of its own and serves only as a namespace for the two nested
 * interfaces.
 */
public class PopupHiddenMenuCSPSettingConstract {
    interface View {
        void showToast(String message);

        void showErrorToast(String message);

        void showCSPVersion(String version);

        /**
         * The address arrives as four separate parts plus a port, one string each, rather than as
         * a single combined string.
         */
        void showCSRIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showCSRIpUse(boolean use);
        void clearCSRIp();

        void showVCSIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showVCSWidth(String width);
        void showVCSHeight(String height);
        void showVCSAppId(String appId);
        void showVCSIpUse(boolean use);
        void showVCSWidthHeightUse(boolean use);
        void showVCSAppIdUse(boolean use);
        void clearVCSIp();

        void showICSIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showICSWidth(String width);
        void showICSHeight(String height);
        void showICSAppId(String appId);
        void showICSIpUse(boolean use);
        void showICSWidthHeightUse(boolean use);
        void showICSAppIdUse(boolean use);
        void clearICSIp();
    }

    interface Presenter {
        void showToast(String message);

        void showErrorToast(String message);

        void loadData();

        void showCSPVersion(String version);

        void showCSRIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showCSRIpUse(boolean use);
        void clearCSRIp();

        void showVCSIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showVCSWidth(String width);
        void showVCSHeight(String height);
        void showVCSAppId(String appId);
        void showVCSIpUse(boolean use);
        void showVCSWidthHeightUse(boolean use);
        void showVCSAppIdUse(boolean use);
        void clearVCSIp();

        void showICSIp(String ip1, String ip2, String ip3, String ip4, String port);
        void showICSWidth(String width);
        void showICSHeight(String height);
        void showICSAppId(String appId);
        void showICSIpUse(boolean use);
        void showICSWidthHeightUse(boolean use);
        void showICSAppIdUse(boolean use);
        void clearICSIp();

        void setLogUse(boolean use);
        /**
         * Saving takes two strings, unlike the five-string display signature, so the saved and
         * shown forms differ in shape.
         */
        void saveCSRIp(String ip1, String ip2);
        void setCSRIpUse(boolean use);

        void saveVCSIp(String ip1, String ip2);
        void saveVCSWidthHeight(String width, String height);
        void saveVCSAppId(String appId);
        void setVCSIpUse(boolean use);
        void setVCSWidthHeightUse(boolean use);
        void setVCSAppIdUse(boolean use);

        void saveICSIp(String ip1, String ip2);
        void saveICSWidthHeight(String width, String height);
        void saveICSAppId(String appId);
        void setICSIpUse(boolean use);
        void setICSWidthHeightUse(boolean use);
        void setICSAppIdUse(boolean use);
    }
}
