package com.evtavik.navigator.networklib.config;

import android.os.Environment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * \class Constants
 * \brief Constants 클래스는 각종 상수 값을 가지는 클래스이다.
 *
 * \remark Network Library 에서 사용하는 global 상수 값을 정의한다.
 *
 */
public class Constants {

	/**
	 * Resolved once when the class is first loaded, so a storage change after that is not
	 * reflected in this path.
	 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/btv_server";
	public static final int DEFAULT_TIMEOUT = 3000;
	public static final int REVISION = 196;

	/**
	 * Source-retention marker only; callers pass plain ints, so nothing checks values outside 0 to
	 * 3 at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CACHE_TYPE {
		int NONE    = 0;
		int MEMORY  = 1;
		int DISK    = 2;
		int ALL     = 3;
	}
}
