/*
 * Same top-level shape as ResponseRACE_01 but without the status object, reusing its Section,
 * block and item classes for the sections list.
 */
package com.evtavik.navigator.networklib.service.race.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

public class ResponseRACE_02 extends RACEResponseDto {
    public String title;
    public String hilighters;
    public String autocomplete;
    public String search;

    @SerializedName("trackId")
    public String trackId;
    @SerializedName("sessionId")
    public String session_id;

    public ArrayList<ResponseRACE_01.Section> sections;
}
