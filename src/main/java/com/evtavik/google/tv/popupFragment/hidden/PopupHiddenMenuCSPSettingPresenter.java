/*
 * Relays a hidden settings screen's requests between its view and a model. The settings cover CSR,
 * ICS and VCS server addresses and ports, app ids, widths and heights, the on/off flags for each,
 * and a log flag. The constructor keeps the view and builds the model, handing the model this
 * presenter. The save*, set*Use and loadData methods forward to the model, while the show*, clear*
 * and toast methods forward to the view. Every method writes one debug line before forwarding, and
 * the class keeps no state beyond the view and model references.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import com.evtavik.google.tv.common.util.LogUtil;

/**
 * Presenter
 * Model/View Layer의 매개체 역할을 한다.
 */
public class PopupHiddenMenuCSPSettingPresenter implements PopupHiddenMenuCSPSettingConstract.Presenter {
    /**
     * Tag passed to LogUtil for every debug line this presenter writes.
     */
    private final String LOGD = "PopupHiddenMenuCSPSettingPresenter";

    /**
     * Receives every show*, clear* and toast call; it is set once in the constructor and never
     * replaced.
     */
    private PopupHiddenMenuCSPSettingConstract.View mView;
    /**
     * Created in the constructor, so it is non-null from construction on, and it takes all save*,
     * set*Use and loadData calls.
     */
    private PopupHiddenMenuCSPSettingModel mModel;

    /**
     * Package-private, so only classes in this package can build the presenter. mView is assigned
     * before the model is built, so any call the model makes back into this presenter during its
     * own construction already finds a view.
     */
    PopupHiddenMenuCSPSettingPresenter(PopupHiddenMenuCSPSettingConstract.View view) {
        mView = view;
        mModel = new PopupHiddenMenuCSPSettingModel(this);
    }

    @Override
    public void showCSPVersion(String cspVersion) {
        LogUtil.debug(LOGD, "showCSPVersion() call | cspVersion : " + cspVersion);
        mView.showCSPVersion(cspVersion);
    }

    @Override
    public void saveCSRIp(String csrIp, String csrPort) {
        // The IP and port arrive as raw strings and reach the model unchanged; this presenter
        // neither parses nor checks them.
        LogUtil.debug(LOGD, "saveCSRIp() call | csrIP : " + csrIp + " | csrPort : " + csrPort);
        mModel.saveCSRIp(csrIp, csrPort);
    }

    @Override
    public void saveICSIp(String icsIp, String icsPort) {
        LogUtil.debug(LOGD, "saveICSIp() call | icsIP : " + icsIp + " | icsPort : " + icsPort);
        mModel.saveICSIp(icsIp, icsPort);
    }

    @Override
    public void saveICSAppId(String icsAppId) {
        LogUtil.debug(LOGD, "saveICSAppId() call | icsAppId : " + icsAppId);
        mModel.saveICSAppId(icsAppId);
    }

    @Override
    public void saveICSWidthHeight(String icsWidth, String icsHeight) {
        // Width and height are forwarded together as one pair, as strings, with no numeric
        // conversion at this layer.
        LogUtil.debug(LOGD, "saveICSWidth() call | icsWidth : " + icsWidth + "| icsHeight : " + icsHeight);
        mModel.saveICSWidthHeight(icsWidth, icsHeight);
    }

    @Override
    public void saveVCSIp(String vcsIp, String vcsPort) {
        LogUtil.debug(LOGD, "saveVCSIp() call | vcsIp : " + vcsIp + " | vcsPort : " + vcsPort);
        mModel.saveVCSIp(vcsIp, vcsPort);
    }

    @Override
    public void saveVCSAppId(String vcsAppId) {
        LogUtil.debug(LOGD, "saveVCSAppId() call | vcsAppId : " + vcsAppId);
        mModel.saveVCSAppId(vcsAppId);
    }

    @Override
    public void saveVCSWidthHeight(String vcsWidth, String vcsHeight) {
        LogUtil.debug(LOGD, "saveVCSWidth() call | vcsWidth : " + vcsWidth  + " | vcsHeight : " + vcsHeight);
        mModel.saveVCSWidthHeight(vcsWidth, vcsHeight);
    }

    @Override
    public void clearCSRIp() {
        LogUtil.debug(LOGD, "clearCSRIp() call");
        // Clearing goes straight to the view and never reaches the model, so no saved value is
        // touched here.
        mView.clearCSRIp();
    }

    @Override
    public void clearICSIp() {
        LogUtil.debug(LOGD, "clearICSIp() call");
        mView.clearICSIp();
    }

    @Override
    public void clearVCSIp() {
        LogUtil.debug(LOGD, "clearVCSIp() call");
        mView.clearVCSIp();
    }

    @Override
    public void setICSAppIdUse(boolean isICSAppIdUse) {
        LogUtil.debug(LOGD, "setICSAppIdUse() call | isICSAppIdUse : " + isICSAppIdUse);
        // Each set*Use flag is passed to the model as given; the presenter does not echo it back
        // to the view.
        mModel.setICSAppIdUse(isICSAppIdUse);
    }

    @Override
    public void setICSIpUse(boolean isICSIpUse) {
        LogUtil.debug(LOGD, "setICSIpUse() call | setICSIpUse : " + isICSIpUse);
        mModel.setICSIpUse(isICSIpUse);
    }

    @Override
    public void setICSWidthHeightUse(boolean isICSWidthHeightUse) {
        LogUtil.debug(LOGD, "setICSWidthHeightUse() call | isICSWidthHeightUse : " + isICSWidthHeightUse);
        mModel.setICSWidthHeightUse(isICSWidthHeightUse);
    }

    @Override
    public void setVCSAppIdUse(boolean isVCSAppIdUse) {
        LogUtil.debug(LOGD, "setVCSAppIdUse() call | isVCSAppIdUse : " + isVCSAppIdUse);
        mModel.setVCSAppIdUse(isVCSAppIdUse);
    }

    @Override
    public void setVCSIpUse(boolean isVCSIpUse) {
        LogUtil.debug(LOGD, "setVCSIpUse() call | isVCSIpUse : " + isVCSIpUse);
        mModel.setVCSIpUse(isVCSIpUse);
    }

    @Override
    public void setVCSWidthHeightUse(boolean isVCSWidthHeightUse) {
        LogUtil.debug(LOGD, "setVCSWidthHeightUse() call | isVCSWidthHeightUse : " + isVCSWidthHeightUse);
        mModel.setVCSWidthHeightUse(isVCSWidthHeightUse);
    }

    @Override
    public void setLogUse(boolean isLogUse) {
        LogUtil.debug(LOGD, "setLogUse() call | isLogUse : " + isLogUse);
        mModel.setLogUse(isLogUse);
    }

    @Override
    public void setCSRIpUse(boolean isCSRIpUse) {
        LogUtil.debug(LOGD, "setCSRIpUse() call | isCSRIpUse : " + isCSRIpUse);
        mModel.setCSRIpUse(isCSRIpUse);
    }

    @Override
    public void showICSAppId(String icsAppId) {
        LogUtil.debug(LOGD, "showICSAppId() call | icsAppId : " + icsAppId);
        mView.showICSAppId(icsAppId);
    }

    @Override
    public void showVCSAppId(String vcsAppId) {
        LogUtil.debug(LOGD, "showVCSAppId() call | vcsAppId : " + vcsAppId);
        mView.showVCSAppId(vcsAppId);
    }

    @Override
    public void showICSWidth(String icsWidth) {
        LogUtil.debug(LOGD, "showICSWidth() call | icsWidth : " + icsWidth);
        mView.showICSWidth(icsWidth);
    }

    @Override
    public void showICSHeight(String icsHeight) {
        LogUtil.debug(LOGD, "showICSHeight() call | icsHeight : " + icsHeight);
        mView.showICSHeight(icsHeight);
    }

    @Override
    public void showVCSWidth(String vcsWidth) {
        LogUtil.debug(LOGD, "showVCSWidth() call | vcsWidth : " + vcsWidth);
        mView.showVCSWidth(vcsWidth);
    }

    @Override
    public void showVCSHeight(String vcsHeight) {
        LogUtil.debug(LOGD, "showVCSHeight() call | vcsHeight : " + vcsHeight);
        mView.showVCSHeight(vcsHeight);
    }

    @Override
    public void showCSRIp(String csrIp1, String csrIp2, String csrIp3, String csrIp4, String csrIpPort) {
        LogUtil.debug(LOGD, "showCSRIp() call | csrIp1 : " + csrIp1 + " | csrIp2 : " + csrIp2 + " | csrIp3 : " + csrIp3 + " | csrIp4 : " + csrIp4 + " | csrIpPort : " + csrIpPort);
        // The address arrives as four separate parts plus a port, and the view receives them in
        // the same order without joining or validating them.
        mView.showCSRIp(csrIp1, csrIp2, csrIp3, csrIp4, csrIpPort);
    }

    @Override
    public void showICSIp(String icsIp1, String icsIp2, String icsIp3, String icsIp4, String icsIpPort) {
        LogUtil.debug(LOGD, "showICSIp() call | icsIp1 : " + icsIp1 + " | icsIp2 : " + icsIp2 + " | icsIp3 : " + icsIp3 + " | icsIp4 : " + icsIp4 + " | icsIpPort : " + icsIpPort);
        mView.showICSIp(icsIp1, icsIp2, icsIp3, icsIp4, icsIpPort);
    }

    @Override
    public void showVCSIp(String vcsIp1,  String vcsIp2, String vcsIp3, String vcsIp4, String vcsIpPort) {
        LogUtil.debug(LOGD, "showVCSIp() call | vcsIp1 : " + vcsIp1 + " | vcsIp2 : " + vcsIp2 + " | vcsIp3 : " + vcsIp3 + " | vcsIp4 : " + vcsIp4 + " | vcsIpPort : " + vcsIpPort);
        mView.showVCSIp(vcsIp1, vcsIp2, vcsIp3, vcsIp4, vcsIpPort);
    }

    @Override
    public void showCSRIpUse(boolean isCSRIpUse) {
        LogUtil.debug(LOGD, "showCSRIpUse() call | isCSRIpUse : " + isCSRIpUse);
        mView.showCSRIpUse(isCSRIpUse);
    }

    @Override
    public void showICSIpUse(boolean isICSIpUse) {
        LogUtil.debug(LOGD, "showICSIpUse() call | isICSIpUse : " + isICSIpUse);
        mView.showICSIpUse(isICSIpUse);
    }

    @Override
    public void showICSAppIdUse(boolean isICSAppIdUse) {
        LogUtil.debug(LOGD, "showICSAppIdUse() call | isICSAppIdUse : " + isICSAppIdUse);
        mView.showICSAppIdUse(isICSAppIdUse);
    }

    @Override
    public void showICSWidthHeightUse(boolean isICSWidthHeightUse) {
        LogUtil.debug(LOGD, "showICSWidthHeightUse() call | isICSWidthHeightUse : " + isICSWidthHeightUse);
        mView.showICSWidthHeightUse(isICSWidthHeightUse);
    }

    @Override
    public void showVCSIpUse(boolean isVCSIpUse) {
        LogUtil.debug(LOGD, "showVCSIpUse() call | isVCSIpUse : " + isVCSIpUse);
        mView.showVCSIpUse(isVCSIpUse);
    }

    @Override
    public void showVCSAppIdUse(boolean isVCSAppIdUse) {
        LogUtil.debug(LOGD, "showVCSAppIdUse() call | isVCSAppIdUse : " + isVCSAppIdUse);
        mView.showVCSAppIdUse(isVCSAppIdUse);
    }

    @Override
    public void showVCSWidthHeightUse(boolean isVCSWidthHeightUse) {
        LogUtil.debug(LOGD, "showVCSWidthHeightUse() call | isVCSWidthHeightUse : " + isVCSWidthHeightUse);
        mView.showVCSWidthHeightUse(isVCSWidthHeightUse);
    }

    @Override
    public void loadData() {
        LogUtil.debug(LOGD, "loadData() call");
        // Only asks the model to load; nothing is read back here, and the presenter holds no copy
        // of the loaded values.
        mModel.loadData();
    }

    @Override
    public void showToast(String message) {
        // Only the method name is logged, not the message text.
        LogUtil.debug(LOGD, "showToast() call");
        mView.showToast(message);
    }

    @Override
    public void showErrorToast(String message) {
        LogUtil.debug(LOGD, "showErrorToast() call");
        mView.showErrorToast(message);
    }
}
