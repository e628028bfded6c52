/*
 * Holds one shared list of monthly ordering ids kept as strings.
 */
package com.evtavik.google.tv.payment.vod

class Constants {

    companion object {
        val ORDERING_MONTHLY = arrayListOf("5460786", "1017470", "411146684", "1476793")
    }

}
