/*
 * Four nullable string ids, carried as ottData in launch and execute data.
 */
package com.evtavik.google.tv.tvapp.data

data class OttData(
    var sris_id: String? = null,
    var epsd_id: String? = null,
    var epsd_rslu_id: String? = null,
    var ott_app_id: String? = null
)
