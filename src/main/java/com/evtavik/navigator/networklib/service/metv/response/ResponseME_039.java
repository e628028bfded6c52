/*
 * Receives the ME_039 reply from Gson as two lists. purchaseList holds purchaseItem entries with
 * owned_ fields, and reqPPMInfo holds ppmItem entries with req_ fields. Either list stays null
 * when its key is missing.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_039 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public ArrayList<purchaseItem> purchaseList;
	public ArrayList<ppmItem> reqPPMInfo;

	public class purchaseItem {
		/**
		 * Flags ending in _yn arrive as raw strings and are never checked here, so comparing their
		 * values is the caller's job.
		 */
		public String purchase_yn;
		public String owned_prd_prc_id;
		public String owned_prd_nm;
		public String owned_prd_typ_cd;
		public String owned_asis_prd_typ_cd;
		public String ppm_free_join_perd_cd;
		public String kzone_yn;
		public String ppm_free_join_yn;
		public String free_ppm_use_yn;
		/**
		 * dt_insert and dt_update are kept as unparsed strings.
		 */
		public String dt_insert;
		public String dt_update;
	}
	public class ppmItem {
		public String req_prd_prc_id;
		public String req_prd_nm;
		public String req_prd_typ_cd;
		public String req_asis_prd_typ_cd;
	}
}
