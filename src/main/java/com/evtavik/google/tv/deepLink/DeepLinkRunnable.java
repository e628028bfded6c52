/*
 * Base for deep-link actions: start stores the source, session id, extras and value in protected
 * fields, then calls run() directly on the calling thread.
 */
package com.evtavik.google.tv.deepLink;

import org.json.JSONObject;

public abstract class DeepLinkRunnable implements Runnable {
	protected String mFrom;
	protected String mSessionId;
	protected JSONObject mExtraObject;
	protected JSONObject mValueObject;

	public void start(String from, String sessionId, JSONObject extraObject, JSONObject valueObject) {
		mFrom = from;
		mSessionId = sessionId;
		mExtraObject = extraObject;
		mValueObject = valueObject;
		run();
	}
}
