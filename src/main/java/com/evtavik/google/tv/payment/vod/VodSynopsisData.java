/*
 * Bundles what a synopsis or preview screen works from: the display type, the EUXP_010 synopsis
 * response, the chosen play contents and play check, fast-channel genre and channel identifiers
 * along with the EUXP_024 content, and PPM ids.
 */
package com.evtavik.google.tv.payment.vod;

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;

/**
 * @fileName : VodSynopsisData.java
 * @description : VodSynopsisData class
 */
public class VodSynopsisData {
    public eTYPE type;

    public String synopsisType;

    public ResponseEUXP_010 synopsisInfo = null;

    public PlayContents playContents;
    public CheckPlayInfo playInfo;

    // 패스트 채널
    public String fastChSvcTypCd = null;
    public String fastChGenreId = null;
    public String fastChGenreNm = null;
    public String fastChChannelId = null;
    public String fastChChannelNm = null;

    public ResponseEUXP_024 fastChContentInfo = null;

    // PPM ids
    public String ppmIds = null;

    /**
     * True only for PREVIEW and PREVIEW_3_MIN; SYNOPSIS or a null type gives false.
     */
    public boolean isPreview() {
        if (type != null && (type == eTYPE.PREVIEW || type == eTYPE.PREVIEW_3_MIN)) {
            return true;
        }

        return false;
    }

    public enum eTYPE {
        SYNOPSIS,
        PREVIEW,
        PREVIEW_3_MIN,
    }
}
