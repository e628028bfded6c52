package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

/**
 * Request for IF-EUXP-033, carrying a channel list and a date range from event_fr_dt to
 * event_to_dt.
 */
public class RequestEUXP_033 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString version;// *	String		SMR 3.1 release version
    public ItemString channels;// 	*	String		Update standby channel list
    public ItemString event_fr_dt;// 	*	String		Date of Programme (Start_Date)
    public ItemString event_to_dt;// 	*	String		Programme Date (Expiry_date)
    public ItemString poc_typ_cd;// 		String		Service Type - 01:iptv/HM
    public ItemString legalAge;  // 		String		Parental locks according to Customer Rating

    public RequestEUXP_033(){
        mIf = new ItemString("IF","IF-EUXP-033");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        // Defaults to "N", so the query carries the flag even when the caller never sets it.
        inspect_yn = new ItemString("inspect_yn","N");
        version = new ItemString("version");
        channels = new ItemString("channels");
        event_fr_dt = new ItemString("event_fr_dt");
        event_to_dt = new ItemString("event_to_dt");
        poc_typ_cd = new ItemString("poc_typ_cd");
        // The key is the camelCase "legalAge", unlike the snake_case keys around it, and must be
        // kept as written.
        legalAge = new ItemString("legalAge");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every field is passed to querySet, with the date range after channels.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(inspect_yn);
        querySet(version);
        querySet(channels);
        querySet(event_fr_dt);
        querySet(event_to_dt);
        querySet(poc_typ_cd);
        querySet(legalAge);
        return super.buildQuery();
    }
}
