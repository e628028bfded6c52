package com.evtavik.google.tv.server.pss;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.io.Serializable;

/**
 * Defaults say STOA is in use with no url or id and no HTTP type, until filled from a PSS answer.
 */
public class SSMPSSScrambleInfo  implements Serializable{
	private static final long serialVersionUID = -6550813415991127565L;
	
	/**
	 * stoa 사용 유무 
	 * pss단에서 stoa사용 권한이 없다고 unsed라고 내려주면 unused 사용.
	 * @ 주의 
	 * - dlna 서버에서 사용 안함.
	 */
	public boolean isUse = true; 
	/**
	 * ex) IP:PORT
	 */
	public String url = null;
	/**
	 * Both url and id stay null until set, so readers must check for null.
	 */
	public String id = null;
	public SSMEnumData.eHTTP_TYPE eHttpType = SSMEnumData.eHTTP_TYPE.HTTP_TYPE_NONE;
}
