/*
 * Builds the IF-PSS-002 query for STB segment info; buildQuery must run before the map reaches
 * PSSManager.
 */
package com.evtavik.navigator.networklib.service.pss.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.pss.PSSRequestDto;
import com.evtavik.navigator.networklib.service.pss.PSSService;

import java.util.HashMap;

public class RequestPSS_002 extends PSSRequestDto {
    /**
     * Key m is preset to the method name getStoaSegInfo, while the other items start with a key
     * only.
     */
    public ItemString   method = new ItemString("m", "getStoaSegInfo") ;
    public ItemString   stoa_seg_id = new ItemString("stoa_seg_id") ;
    public ItemString   stb_id = new ItemString("stb_id") ;
    public ItemString   mac_addr = new ItemString("mac_addr") ;

    @Override
    public String getIf() {
        return PSSService.IF_PSS_002;
    }

    /**
     * Hands each item to querySet, then returns the map assembled by the base class.
     */
    public HashMap<String, String> buildQuery() {
        querySet(stb_id);
        querySet(method);
        querySet(mac_addr);
        querySet(stoa_seg_id);
        return super.buildQuery();
    }
}
