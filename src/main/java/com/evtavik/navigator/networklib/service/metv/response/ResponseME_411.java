/*
 * Gson target for the ME_313 reply. contents lists one ContentItem per series_id, each with like
 * and dislike strings and an updateDate, and the list stays null if its key is absent.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_411 extends METVResponseDto
{
	@SerializedName("IF")
	public	String mIf;
	public 	String	stb_id;
	public	String	svc_name;
	public	String	ver;
	public	String	page_tot;
	public	String	page_no;
	public	String	bookmark_tot;
	public	String	bookmark_no;


    public ArrayList<BookmarkItem> bookmarkList;

    public class BookmarkItem
    {
    	public	String	item_id;
		public	String	epsd_id;

		public	String	reg_date;
		public	String	srid_id;


	}
}
