/*
 * Defines the numeric bases for inter-thread message codes. Each module gets its own block of 1000
 * values, and request or response codes are formed by adding REQUEST or RESPONSE plus a small
 * index to the module base.
 */
package com.evtavik.google.tv.server.manager;

public class SSMID {
	/**
	 * These are offsets, not codes. With LIC_ID 15000, REQUEST gives 15100 and RESPONSE gives
	 * 15200, and numbered messages follow as 15101, 15201 and so on. Codes stay inside their
	 * module's block as long as the index stays below 800.
	 */
	public static final int REQUEST						= 100;
	public static final int RESPONSE					= 200;		
	//===================================MODULE ID==========================================
	//GOOGLE TV
	public static final int XPG_ID					= 10000;	
	public static final int METV_ID					= 11000;
	public static final int SCS_ID					= 12000;
	public static final int WSCS_ID					= 13000;
	public static final int IPTV_ID					= 14000;
	public static final int LIC_ID					= 15000;
	public static final int LGS_ID					= 16000;	
	public static final int QSCH_ID					= 17000;	
	public static final int NSRVS_ID				= 18000;
	public static final int FTP_ID					= 19000;		
	public static final int POLLER_ID				= 20000;	
	public static final int SMS_ID					= 22000;	
	public static final int PSS_ID					= 24000;
	public static final int USS_ID					= 25000;	
	public static final int STACM_ID				= 26000;	
	public static final int SYNOP_ID				= 27000;		
	public static final int SMTDV_ID				= 29000;		
		
	//STB
	public static final int DSM_ID					= 31000;	
	public static final int IIS_ID					= 32000;	
	public static final int RWS_ID					= 33000;
	
	/**
	 * The bases are not listed in numeric order; 21000 sits between the STB entries and 50000. Any
	 * new base must be checked against every value here to avoid overlapping blocks.
	 */
	public static final int  AMS_ID			= 21000;	
	
	public static final int MNLOG_ID				= 50000;
	public static final int XSCH_ID					= 51000;
	public static final int NPS_ID					= 52000;		
	public static final int OPMS_ID					= 53000;	

	public static final int INSIDE_ID				= 54000;
	public static final int STOA_ID					= 55000;	
	public static final int EPS_ID					= 56000;	
	public static final int UORPS_ID				= 37000;	
	
	public static final int RPS_ID					= 36000;			
	public static final int SRPS_ID					= 57000;			
	/**
	 * 58000 is the block behind the 58100 destroy code used by the DIS manager thread.
	 */
	public static final int DIS_ID          		= 58000;                        
        public static final int RPS_IMAGE_ID  = 59000;                        

		
	/**
	 * 38000 is the block behind the 38100 destroy code used by the DC manager thread.
	 */
	public static final int DC_ID					= 38000;	
	
	
	public static final int TRS_ID					= 39000;
	
	
}
