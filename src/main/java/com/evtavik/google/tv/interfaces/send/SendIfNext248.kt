/*
 * Builds the GET_APP_INSTALLATION_STATUS response data: a single "status" string, which is "" when
 * null.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/**
 * getAppInstallationStatus API
 */
class SendIfNext248(
    private val status : String?
): SendCommon(InterfaceFormat.TYPE.RESPONSE.value,
    InterfaceFormat.COMMAND.GET_APP_INSTALLATION_STATUS.value,
    InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val jsonDATA = JSONObject().apply {
            // Status is passed through unchecked, so a value outside the Status constants is sent
            // as is.
            put(STATUS, status ?: "")
        }

        setDATA(jsonDATA)
    }

    /**
     * The status strings callers are expected to pass in: "notInstalled" or "installed".
     */
    object Status {
        const val NOT_INSTALLED = "notInstalled"
        const val INSTALLED = "installed"
    }

    companion object {
        private const val STATUS = "status"
    }
}
