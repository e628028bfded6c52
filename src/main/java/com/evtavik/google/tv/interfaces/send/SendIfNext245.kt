/*
 * Builds the GET_APPLICATION_IMAGE response data: the image string and the hash, with null sent as
 * "" for both.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

/**
 * getApplicationImage API
 */
class SendIfNext245(private val image : String?,
                    private val hash : String?
): SendCommon(
    InterfaceFormat.TYPE.RESPONSE.value,
    InterfaceFormat.COMMAND.GET_APPLICATION_IMAGE.value,
    InterfaceFormat.CONTENTS.NONE.value
){
    override fun settingDATA() {
        val jsonDATA = JSONObject().apply {
            // The image string is put as it is, with no encoding or size check.
            put(IMAGE, image ?: "")
            put(HASH, hash ?: "")
        }

        setDATA(jsonDATA)
    }

    companion object {
        private const val IMAGE = "image"
        private const val HASH = "hash"
    }
}
