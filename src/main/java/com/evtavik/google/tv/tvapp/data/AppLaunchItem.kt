/*
 * Mutable launch request naming a package or vassId, with an optional Bundle, deep link and
 * OttData. The dock, adult-check and direct flags default to false.
 */
package com.evtavik.google.tv.tvapp.data

import android.os.Bundle

data class AppLaunchItem(
    var packageName: String? = null,
    var vassId: String? = null,
    var bundle: Bundle? = null,
    var deepLink: String? = null,
    var ottData: OttData? = null,
    var isFromDock: Boolean = false,
    var isWebAdultCheck: Boolean = false,
    var isDirect: Boolean = false,
    var iid: String? = null
)
