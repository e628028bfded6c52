/*
 * Assembles the query parameters for the IF-EUXP-038 request from service, STB and product
 * identifiers, which buildQuery registers through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_038 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;// *  String  STB Service ID
    public ItemString stb_id;//   *  String  STB ID
    public ItemString product_id;//    String  Product ID

    public RequestEUXP_038(){
        mIf = new ItemString("IF","IF-EUXP-038");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        product_id = new ItemString("product_id");
    }

    /**
     * Registers mIf and the three parameter items once each.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(product_id);

        return super.buildQuery();
    }
}
