/*
 * Collects server URL strings in insertion order for a TrustManager.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.TrustManagerParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LdapTrustManagerParameters implements TrustManagerParameters {
	
	
	private ArrayList serverUrls;
	
	public LdapTrustManagerParameters(){
		serverUrls = new ArrayList();
	}

	public void addServerUrl(String serverUrl){
		serverUrls.add(serverUrl);
	}

	protected Iterator elements() {
		return serverUrls.iterator();
	}
	
	/**
	 * Returns the same list that addServerUrl fills, not a copy, so it holds URLs, and caller
	 * edits change these parameters.
	 */
	public List getTrustCertList() {
		return this.serverUrls;
	}
	
}
