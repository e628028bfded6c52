/*
 * Tags this bundle as a fragment result and defines string keys for the values it may carry.
 */
package com.evtavik.google.tv.bundle

class ResultBundle : BaseBundle() {

	/**
	 * A getter with no backing field, so every read returns FRAGMENT_RESULT.
	 */
	override val bundleType: eBundleType
		get() = eBundleType.FRAGMENT_RESULT

	companion object {

		private const val serialVersionUID : Long = 1

		/**
		 * Each key's string equals its constant name.
		 */
		const val DATA_OBJECT_FINISH_FRAGMENT = "DATA_OBJECT_FINISH_FRAGMENT"
		const val DATA_BOOLEAN_HIDE_PREV_FRAGMENT = "DATA_BOOLEAN_HIDE_PREV_FRAGMENT"

		const val DATA_OBJECT_FRONT_FRAGMENT_TYPE = "DATA_OBJECT_FRONT_FRAGMENT_TYPE"

		const val DATA_BOOLEAN_NEED_WEB_REFRESH = "DATA_BOOLEAN_NEED_WEB_REFRESH"
		const val DATA_BOOLEAN_REQUEST_RELOAD = "DATA_BOOLEAN_REQUEST_RELOAD"
		const val DATA_BOOLEAN_REQUEST_RELOAD_SLEEP = "DATA_BOOLEAN_REQUEST_RELOAD_SLEEP" // 재기동 시에 sleep을 주고 하는 지 여부.
	}

}
