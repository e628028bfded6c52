/*
 * Request body for the set-home call, holding only the home flag.
 */
package com.evtavik.google.tv.server.rpsimage;

public class SSMSetUseYnSeniorHomeInput {
	public boolean home_yn;
}
