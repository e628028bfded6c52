/*
 * Builds the query parameter map for a request whose interface ID and ver value are fixed in the
 * constructor. The item fields are public, so values can be set on them before buildQuery runs.
 * buildQuery passes all thirteen items, including the inherited mIf, to the inherited querySet in
 * a fixed order. It then returns the map produced by the superclass's buildQuery.
 */
package com.evtavik.navigator.networklib.service.xpguss.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.xpguss.XPGUSSRequestDto;

import java.util.HashMap;

public class RequestUSS_001 extends XPGUSSRequestDto {
    public ItemString version       = new ItemString("version");
    public ItemString co_pack       = new ItemString("co_pack");
    public ItemString id_package    = new ItemString("id_package");
    public ItemString iptv_pack     = new ItemString("iptv_pack");
    public ItemString region_code   = new ItemString("region_code");
    public ItemString sub_pack      = new ItemString("sub_pack");

    /**
     * ver and version are separate parameters: ver gets the preset value 1.0 below, while version
     * is created with only a name.
     */
    public ItemString ver        ;
    public ItemString ui_name    ;
    public ItemString stb_id     ;
    public ItemString stb_model  ;
    public ItemString sw_ver     ;
    public ItemString ui_version ;

    public RequestUSS_001() {
        super();
        mIf    = new ItemString("IF", "IF-XPG-INFOUSS-001");
        ver    = new ItemString("ver", "1.0");
        ui_name    = new ItemString("ui_name");
        stb_id     = new ItemString("stb_id");
        stb_model  = new ItemString("stb_model");
        sw_ver     = new ItemString("sw_ver");
        ui_version = new ItemString("ui_version");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every item is handed to querySet before the super call, so the returned map is built
        // only after all thirteen have been passed.
        querySet(mIf);
        querySet(ver);
        querySet(ui_name);
        querySet(version);
        querySet(co_pack);
        querySet(id_package);
        querySet(iptv_pack);
        querySet(region_code);
        querySet(stb_id);
        querySet(stb_model);
        querySet(sw_ver);
        querySet(sub_pack);
        querySet(ui_version);

        return super.buildQuery();
    }

}
