/*
 * Maps a product-list reply for video content. items holds item entries tied to series and episode
 * ids, each with purchase links in shopping_infos and other products in related_items. Each
 * related product carries its own list of the same shopping type. Nothing is initialized, so a
 * missing list is null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ResponseEUXP_037 extends EUXPResponseDto
{
    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIf;

    public String request_time;
    public String response_time;
    public String total_item_count;
    public ArrayList<item> items;

    public class item
    {
        public String id;
        public String sris_id;
        public String epsd_id;
        public String title;
        public String actor_name;
        public String brand_name;
        public String product_img;
        public String broad_seq;
        public String section_start;
        public String section_end;
        public String product_name;
        public String related_item_count;

        public String bookmark_yn; // 게시물별 북마크 여부(Y/N)

        public ArrayList<shopping> shopping_infos;
        public ArrayList<relatedItem> related_items;

    }

    /**
     * Purchase link with price as text; item and relatedItem both use it.
     */
    public class shopping
    {
        public String sales_url;
        public String mobile_sales_url;
        public String icon_url;
        public String price;
    }

    public class relatedItem
    {
        public String id;
        public String brand_name;
        public String order;
        public String product_name;
        public String price;
        public String product_img;
        public ArrayList<shopping> shopping_infos;
    }
}
