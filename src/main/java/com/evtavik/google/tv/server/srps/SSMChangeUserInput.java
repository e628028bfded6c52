/*
 * Plain input for a user-info change request; the two flags are primitive booleans that default to
 * false when unset.
 */
package com.evtavik.google.tv.server.srps;

public class SSMChangeUserInput {
	public String auth_seq;
	public String nick_nm;
	public boolean mms_agree_yn;
	public String gubun;
	public String mob_no;
	public String tgt_mac_addr;
	public String tgt_stb_id;
	public String id_update;
	public String tgt_nick_nm;
	public boolean isChildren;
}
