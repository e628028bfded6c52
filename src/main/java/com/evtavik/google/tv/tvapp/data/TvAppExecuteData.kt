/*
 * Holds the same fields as AppLaunchItem, minus its three flags, all defaulting to null.
 */
package com.evtavik.google.tv.tvapp.data

import android.os.Bundle

data class TvAppExecuteData(
    var packageName: String? = null,
    var vassId: String? = null,
    var bundle: Bundle? = null,
    var deepLink: String?=null,
    var ottData: OttData? = null,
    var iid: String? = null
)
