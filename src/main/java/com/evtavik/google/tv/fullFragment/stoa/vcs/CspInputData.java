/*
 * Holds the parameters for connecting to the CSR: address, port, app and media codes, and default
 * content. The constructor fills every field and dataToString renders them all on one line.
 */
package com.evtavik.google.tv.fullFragment.stoa.vcs;

/**
 * CSR 접속 파라미터
 */
public class CspInputData {

    public String mediaCode;
    public String appId; // IMe-1
    public String subAppId;
    public String csrIp;
    public int csrPort;
    public String defaultImageUrl;
    public String defaultXml;

    /**
     * Stores each argument unchecked, so null strings or a zero port are kept as given.
     */
    public CspInputData(
            String csrIp, int csrPort, String appId,
            String subAppId, String mediaCode, String defaultImageUrl, String defaultXml) {
        this.csrIp = csrIp;
        this.csrPort = csrPort;
        this.appId = appId;
        this.subAppId = subAppId;
        this.mediaCode = mediaCode;
        this.defaultImageUrl = defaultImageUrl;
        this.defaultXml = defaultXml;

    }

    /**
     * A null field prints as the text null rather than failing.
     */
    public String dataToString() {
        return "csr ip : " + csrIp + ", "
                + "csr port : " + csrPort + ", "
                + "app id : " + appId + ", "
                + "sub app id : " + subAppId + ", "
                + "media code : " + mediaCode + ", "
                + "default image : " + defaultImageUrl + ", "
                + "default xml : " + defaultXml;
    }

}
