/*
 * Gson target for the ME_043 reply, carrying only the "IF" value in mIF plus svc_name, ver and
 * stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_044 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public WatTimeLimit wat_tme_lim;
	public WatAgeLimit wat_age_lim;
	public AdultMnu adt_mnu_vis;


	public class WatTimeLimit {
		public String est_wat_opt;
		public EstTimeSlot est_time_slot;
		public EstTimeUnit est_time_unit;
		public Vol est_vol;

		public class Vol {
			public String vol;
		}

		public class EstTimeSlot {
			public String svc_range;
			public String start_mer;
			/**
			 * Hour, minute and mer parts arrive as separate strings, and combining them is left to
			 * the caller.
			 */
			public String start_hh;
			public String start_mm;

			public String end_mer;
			public String end_hh;
			public String end_mm;
		}

		public class EstTimeUnit {
			public String svc_range;
			public String unit_hh;
			public String unit_MM;
		}
	}

	public class WatAgeLimit {
		public String est_age;
	}

	public class AdultMnu {
		public String est_movie;
		public String est_plus;
	}
}
