package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for block-type API response fields; every field is public and starts null, false or
 * 0 until a caller fills it.
 */
public class BlockInfo {
    /**
     * 블럭형 API response data
     */
    public String type;
    public String sort_typ_cd;
    public String seg_id;
    public String seg_info;
    public String direction;
    public String format;
    public String menu_stb_svc_id;
    public String blockType;
    public String episodeId;
    public String episodeResolutionId;
    public String seriesId;
    /**
     * Set by the client rather than parsed from the response, so a parser alone leaves it false.
     */
    public boolean isList; // 클립에서 쓰는 flag : 클립에서는 서버에서 response로 내려오지 않아 직접 판단한다.

    /**
     * 블럭
     */
    public String blockTitle;
    public int blockPlayType;

    /**
     * VOD 플레이 위한 parameter
     */
    public String menu_id;
    // 클립, 시리즈용 파라미터
    public String tseq_orgnz_yn;
    public String is_tseq_orgnz;
    public String cw_call_id;
    public int index;
    public int startIndex;
}
