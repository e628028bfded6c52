/*
 * Holds the IF-ME-039 request as caller-assigned String fields, including prd_prc_id and sel_typ;
 * the constructor only sets the inherited IF.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

public class RequestME_039 extends METVRequestDto {
   public String ver;
   public String response_format = "json";
   public String stb_id;
   public String hash_id;
   public String prd_prc_id;
   public String sel_typ;

   public RequestME_039() {
      IF = "IF-ME-039";
   }
}
