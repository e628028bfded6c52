/*
 * Resolves one host name to an InetAddress on an AsyncTask worker thread; returns null unless
 * given exactly one argument, and logs and returns null when lookup throws.
 */
package com.evtavik.google.tv.global

import android.os.AsyncTask
import com.evtavik.google.tv.server.util.SSMUtil
import java.net.InetAddress

class HostAddressResolver : AsyncTask<String, Void, InetAddress>() {

    override fun doInBackground(vararg args: String?): InetAddress? {
        return if (args.size != 1) {
            null
        } else {
            try {
                InetAddress.getByName(args[0])
            } catch (ex: Exception) {
                SSMUtil.printf("netclient", "exception with \'%s\'\n", ex.message)
                null
            }
        }
    }
}
