/*
 * Builds a request query from the IF item and seven parameter items keyed by their field names.
 * buildQuery hands all of them to querySet and returns the superclass result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_313 extends METVRequestDto {
    // 여기에서 IF 정의
    {
        // Runs before the constructor body, like the initializer blocks of the neighbouring
        // requests.
        mIf = new ItemString("IF","IF-SMTDV-V5-006");
    }

   public ItemString m;
   public ItemString stb_id;
   public ItemString version_sw;
   public ItemString mac_address;
   /**
    * series_id_lst is a single ItemString, so several series ids have to fit into this one item,
    * unlike the single series_id used elsewhere.
    */
   public ItemString series_id_lst;
   public ItemString profile_id;
   public ItemString profile_type_cd;

   public RequestME_313() {
       m = new ItemString("m");
       stb_id = new ItemString("stb_id");
       version_sw = new ItemString("version_sw");
       mac_address = new ItemString("mac_address");
       series_id_lst = new ItemString("series_id_lst");
       profile_id = new ItemString("profile_id");
       profile_type_cd = new ItemString("profile_type_cd");
   }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(m);
        querySet(stb_id);
        querySet(version_sw);
        querySet(mac_address);
        querySet(series_id_lst);
        querySet(profile_id);
        querySet(profile_type_cd);

        return super.buildQuery();
    }
}
