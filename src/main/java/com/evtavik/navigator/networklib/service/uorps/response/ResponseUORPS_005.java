/*
 * Response to chkPairing. Besides IF and device_id, it holds two flag strings and two lists whose
 * items are recvSeniorItem objects.
 */
package com.evtavik.navigator.networklib.service.uorps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.uorps.UORPSResponseDto;

import java.util.ArrayList;

public class ResponseUORPS_005 extends UORPSResponseDto
{
    @SerializedName("IF")
    public String mIf;
    public String device_id;
    public String snr_pairing_yn;
    public String single_signup_yn;
    public ArrayList<recvSeniorItem> tgt_stb_info;
    public ArrayList<recvSeniorItem> stb_info;

    /**
     * Each item pairs a sending STB id and a receiving STB id, with two flag strings for each
     * side. Gson leaves a list null when its key is absent.
     */
    public class recvSeniorItem
    {
        public String  send_stb_id;
        public String  send_gft_hst_yn;
        public String  send_snr_gft_yn;
        public String  recv_stb_id;
        public String  recv_gft_hst_yn;
        public String  recv_snr_gft_yn;

    }

}
