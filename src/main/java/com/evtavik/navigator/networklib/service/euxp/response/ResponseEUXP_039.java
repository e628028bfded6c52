/*
 * Maps a bookmark-list reply. bookmark_items holds BookmarkItem entries, each with a
 * shopping_infos list of purchase links. The nested types are static and start with empty strings
 * and empty lists. So when Gson uses their no-arg constructors, keys missing from the reply keep
 * those defaults instead of null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ResponseEUXP_039 extends EUXPResponseDto
{

    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIf = "";
    public String request_time = "";
    public ArrayList<BookmarkItem> bookmark_items = new ArrayList<BookmarkItem>();
    /**
     * The count arrives as text, kept apart from the bookmark_items list.
     */
    public String bookmark_item_count = "";

    public static class BookmarkItem
    {
        public String id = "";
        public String sris_id = "";
        public String epsd_id = "";
        public String reg_date = "";
        public String title = "";
        public String board_seq = "";
        public String product_name = "";
        public String product_img = "";
        public String brand_name = "";
        public String actor_name = "";
        public ArrayList<ShoppingInfo> shopping_infos = new ArrayList<ShoppingInfo>();
    }

    public static class ShoppingInfo
    {
        public String sales_url = "";
        public String mobile_sales_url = "";
        public String icon_url = "";
        public String price = "";
    }
}
