/*
 * Gson target for the ME_311 reply: the "IF" value in mIf, a series_id and its like_action, all as
 * strings.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_312 extends METVResponseDto
{
    @SerializedName("IF")
    public	String mIf;
    public	String  like;					// 라이크 수
    public	String 	dislike;				// 언라이크 수
    public	String	updateDate;
    public	String	like_total;
    public	String  dislike_total;
    public	String	updateDate_total;

}
