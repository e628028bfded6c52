/*
 * Holds process-wide animation constants and one static flag. Callers read and write the flag
 * through its accessors, and no instance is needed.
 */
package com.evtavik.google.tv.player.animation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared animation values: the kinds of notice fade animation, and whether the VOD play in
 * progress was asked for in the normal way (it then refetches the inside data).
 */
public class AnimationData {

	public static final String KEY_NOTI_FADE_IN = "KEY_NOTI_FADE_IN";
	public static final String KEY_NOTI_FADE_OUT = "KEY_NOTI_FADE_OUT";

	@Retention(RetentionPolicy.SOURCE)
	@StringDef({KEY_NOTI_FADE_IN, KEY_NOTI_FADE_OUT})
	public @interface AnimatorType {
	}

	/**
	 * The flag is static, so it starts false and holds across callers until it is set again.
	 */
	private static boolean sIsNormalVodPlayRequest = false;

	public static boolean isNormalVodPlayRequest() {
		return sIsNormalVodPlayRequest;
	}

	public static void setIsNormalVodPlayRequest(boolean isNormalVodPlayRequest) {
		sIsNormalVodPlayRequest = isNormalVodPlayRequest;
	}
}
