/*
 * Mutable download details, with every field defaulting to null or false when omitted.
 */
package com.evtavik.google.tv.tvapp.data

data class AppDownloadItem(
    var vassId: String? = null,
    var title: String? = null,
    var isFirstInstall: Boolean = false,
    var isInvisible: Boolean = false,
    var fromZemKids: Boolean = false
)
