/*
 * Maps the related-products reply for one product_id. related_items lists relatedItem entries,
 * each with a shopping_infos list of purchase links and a price. Nothing has an initializer, so
 * missing keys leave null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_038 extends EUXPResponseDto {
    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIf;

    public String request_time;
    public String product_id;
    public String response_time;
    public String related_item_count;
    public ArrayList<relatedItem> related_items;

    @SuppressWarnings("unused")
    public class shopping
    {
        public String icon_url;
        public String sales_url;
        public String price;
        public String mobile_sales_url;
    }
    @SuppressWarnings("unused")
    public class relatedItem
    {
        public String id;
        public String order;
        public String product_name;
        public String product_img;
        public String brand_name;
        public ArrayList<shopping> shopping_infos;
    }
}
