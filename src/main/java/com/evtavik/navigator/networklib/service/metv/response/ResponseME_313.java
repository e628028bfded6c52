/*
 * Gson target for the ME_312 reply. It holds like and dislike with updateDate, plus a second set
 * of like_total, dislike_total and updateDate_total, all kept as strings.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_313 extends METVResponseDto
{
    @SerializedName("IF")
    public	String mIf;

    public ArrayList<ContentItem> contents;

    public class ContentItem
    {
        public	String series_id;
        public	String  like;					// 라이크 수
        public	String 	dislike;				// 언라이크 수
        public	String	updateDate;

    }
}
