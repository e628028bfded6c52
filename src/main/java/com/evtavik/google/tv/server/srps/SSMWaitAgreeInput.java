/*
 * Input for an agreement wait: the auth sequence and a gubun string.
 */
package com.evtavik.google.tv.server.srps;

public class SSMWaitAgreeInput {
	public String auth_seq;
	public String gubun;
}
