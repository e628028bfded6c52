/*
 * Single-constant enum used as a singleton; the JVM creates INSTANCE once, when the enum is first
 * initialised, and the constructor only logs that.
 */
package com.evtavik.google.tv.common.util;

public enum PSSServerUtil {
	/* ============================================================================
	 * 변수 정의
     * ============================================================================ */
	INSTANCE;
	private final String LOGD = "PSSServerUtil";
	private final String REQUEST_DATE_FORMAT = "yyyyMMddHHmmss";

	private PSSServerUtil() {
		// Constructors
		LogUtil.info(LOGD, "PSSServerUtil() constructor.");

	}
}
