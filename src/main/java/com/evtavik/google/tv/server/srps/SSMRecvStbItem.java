/*
 * One tgt_stb_info entry: the send_ side's STB id, mac_addr and nickname, the recv_ nickname, and
 * yn flag strings for both sides.
 */
package com.evtavik.google.tv.server.srps;

public class SSMRecvStbItem {
	public String send_stb_id;
	public String recv_nick_nm;
	public String send_mac_addr;
	public String send_nick_nm;
	public String send_snr_gft_yn;
	public String recv_snr_gft_yn;
	public String send_gft_hst_yn;
	public String recv_gft_hst_yn;
	
}
