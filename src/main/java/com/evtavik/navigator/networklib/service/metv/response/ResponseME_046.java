/*
 * Gson target for the ME_045 reply, carrying only the "IF" value in mIF plus svc_name, ver and
 * stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_046 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public KznLoc kzn_loc_set;
	public GideCharacter gud_cha_set;
	public EyyProtect eye_prt_set;

	public ArrayList<KidsProfile> kid_prf_set;
	public ArrayList<AlertTime> alt_tme_set;
	/**
	 * One entry of alt_tme_set. Day, type, interval and time parts all arrive as separate strings,
	 * so checks such as whether alt_yn_use is set fall to the caller.
	 */
	public static class AlertTime{
		public String alt_every_day;
		public String alt_select_day;
		public String alt_type;
		public String alt_interval;
		public String alt_time_mer;
		public String alt_time_hh;
		public String alt_time_mm;
		public String alt_yn_use;
	}
	public static class KznLoc{
		public String kzn_lck;
	}
	public static class GideCharacter {
		public String g_char_id;
		public String g_voice_use;
	}
	public static class KidsProfile{
		public String i_seq;
		public String i_name;
		public String i_gender;
		public String i_birth_yyyy;
		public String i_birth_mm;
	}
	public static class EyyProtect{
		public String eyeprtuse;
	}

}
