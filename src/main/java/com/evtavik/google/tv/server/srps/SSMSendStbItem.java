/*
 * One stb_info entry: the recv_ side's STB identity, both nicknames, mob_no and yn flag strings;
 * copy() overwrites all ten fields from another item.
 */
package com.evtavik.google.tv.server.srps;

public class SSMSendStbItem {
	public String recv_nick_nm;
	public String recv_mac_addr;
	public String recv_stb_id;
	public String send_nick_nm;
	public String mob_no;
	public String send_snr_gft_yn;
	public String recv_snr_gft_yn;
	public String mms_agree_yn;	
	public String send_gft_hst_yn;
	public String recv_gft_hst_yn;

	/**
	 * Field-by-field copy; from must be non-null, and since String is immutable the two items
	 * share no mutable state afterward.
	 */
	public void copy(SSMSendStbItem from) {
		recv_nick_nm = from.recv_nick_nm;
		recv_mac_addr = from.recv_mac_addr;
		recv_stb_id = from.recv_stb_id;
		send_nick_nm = from.send_nick_nm;
		mob_no = from.mob_no;
		mms_agree_yn = from.mms_agree_yn;
		send_snr_gft_yn = from.send_snr_gft_yn;
		recv_snr_gft_yn = from.recv_snr_gft_yn;
		send_gft_hst_yn = from.send_gft_hst_yn;
		recv_gft_hst_yn = from.recv_gft_hst_yn;
	}
}
