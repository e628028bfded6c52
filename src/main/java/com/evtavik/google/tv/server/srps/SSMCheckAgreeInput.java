/*
 * Input for an agreement check: the auth sequence string plus a pairing-consent boolean flag.
 */
package com.evtavik.google.tv.server.srps;

public class SSMCheckAgreeInput {
	public String auth_seq;
	public boolean pair_agree_yn;
}
