/*
 * Gson target for the ME_222 reply, with the same item fields as ME_221 under fastChWatchList and
 * ch_list_tot_cnt. Its fastchGenreWatchItem is a separate nested type despite the shared name, so
 * items from the two replies cannot be assigned to each other without conversion.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_311 extends METVResponseDto
{
    @SerializedName("IF")
    public	String mIf;
    public	String series_id;
    public	String like_action;
}
