package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

/**
 * Request for IF-EUXP-031, keyed by menu_id, with media_typ_cd choosing what kind of id the
 * request refers to.
 */
public class RequestEUXP_031 extends EUXPRequestDto {

    public ItemString menu_id;//	*	String		menu ID
    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString version;//	*		String		SMR 3.1 release version
    public ItemString app_typ_cd;//	*	String		App type - 01:iptv/HM
    public ItemString media_typ_cd;//		String		SMR 3.1 media type code	01: EpisodeID 02: CrewID 03: Awards ID

    public RequestEUXP_031(){

        mIf = new ItemString("IF","IF-EUXP-031");
        menu_id = new ItemString("menu_id");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        version = new ItemString("version");
        app_typ_cd = new ItemString("app_typ_cd");
        media_typ_cd = new ItemString("media_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every declared parameter is passed exactly once. media_typ_cd is placed before version
        // and app_typ_cd.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(menu_id);
        querySet(stb_id);
        querySet(media_typ_cd);
        querySet(version);
        querySet(app_typ_cd);
        return super.buildQuery();
    }
}
