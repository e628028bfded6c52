/*
 * Downloads an APK over HTTPS into a local file and reports the outcome to an optional Android
 * Handler as Message codes. startApkDownload accepts only a URL whose last path segment has an apk
 * extension. It then hands off to requestHttpsDownload, which enqueues an asynchronous OkHttp call
 * whose callback streams the body to disk and raises PopupProgress.progress as whole percentages
 * grow. Every failure goes through checkError, which maps it to an error, not-enough-space or
 * interrupted code. Success sends the local file name as the message object.
 */
package com.evtavik.google.tv.server.https

import android.os.Handler
import android.os.Message
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.server.ftpclient.SSMFTPID
import com.evtavik.google.tv.popupFragment.PopupProgress
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.apache.commons.net.io.CopyStreamException

/**
 * When handler is null, all result codes are dropped and only the logging and the file remain.
 */
class AppApkDownloader(private val handler: Handler?) {
    private val LOGD: String = "AppApkDownloader"

    /**
     * Does nothing for a null or empty url. A malformed url throws from URL() and is reported
     * through checkError. URL.path excludes the query string, so a name such as app.apk followed
     * by ?x=1 still counts as an apk.
     */
    fun startApkDownload(url: String?, localFileName: String) {
        LogUtil.info(LOGD, "startApkDownload() | url: $url")
        if (!url.isNullOrEmpty()) {
            try {
                val path: String = URL(url).path
                val filename: String = path.substring(path.lastIndexOf('/') + 1)
                val file = File(filename)

                if (file.extension == "apk") {
                    requestHttpsDownload(url, localFileName)
                } else { // is not apk
                    sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                checkError(e)
            }
        }
    }


    /**
     * Returns once the call is enqueued. The result arrives later on an OkHttp worker thread, so
     * progress updates and messages are produced off the caller's thread.
     */
    private fun requestHttpsDownload(url: String, localFileName: String) {
        LogUtil.info(LOGD, "requestHttpsDownload() | url: $url | localFileName: $localFileName")

        try {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .build()

            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        response.body?.let { responseBody ->
                            var inputStream: InputStream? = null
                            var outputStream: FileOutputStream? = null
                            val fileSize = responseBody.contentLength()
                            var progress = 0
                            var isSuccess = false
                            try {
                                val data = ByteArray(4096)
                                inputStream = responseBody.byteStream()

                                val localFile = File(localFileName)
                                outputStream = FileOutputStream(localFile)

                                var currentProgress = 0
                                while (true) {
                                    val length = inputStream?.read(data) ?: break
                                    if (length != -1) {
                                        outputStream?.write(data, 0, length)

                                        currentProgress += length
                                        // Example: with fileSize 10000, the first 4096-byte chunk
                                        // gives currentProgress 4096, percent 40.96 and intPercent
                                        // 40, so progress moves from 0 to 40.
                                        val percent = currentProgress.toFloat() /fileSize * 100
                                        val intPercent= percent.toInt()
                                        // Only a rise in the whole percentage updates
                                        // PopupProgress and logs, so further chunks within the
                                        // same percent change nothing.
                                        if (intPercent > progress) {
                                            progress = intPercent
                                            LogUtil.info(LOGD, "requestHttpsDownload() | fileSize: $fileSize | progress: $progress | percent: $percent")
                                            PopupProgress.progress = progress
                                        }
                                    }
                                    else {
                                        break
                                    }
                                }
                                // Reached only when the copy loop ends normally on -1. Any
                                // exception skips it, so the finally block treats the file as
                                // partial and deletes it.
                                isSuccess = true
                            } catch (e: Exception) {
                                checkError(e)
                            } finally {
                                inputStream?.close()

                                // Both streams are closed before the success message is sent, so
                                // the receiver sees the complete file.
                                outputStream?.flush()
                                outputStream?.close()

                                LogUtil.info(LOGD, "requestHttpsDownload() | isSuccess: $isSuccess")
                                // download failed: remove the partial file
                                if (!isSuccess) {
                                    val localFile = File(localFileName)
                                    if (localFile.exists()) {
                                        LogUtil.info(LOGD, "requestHttpsDownload() | Delete local file : $localFile")
                                        localFile.delete()
                                    }
                                } else {
                                    // The local path travels as msg.obj for the receiver to use.
                                    sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_SUCCESS, localFileName)
                                }
                            }

                        }
                    } else {
                        LogUtil.info(LOGD, "requestHttpsDownload() | onResponse() | code: ${response.code}")
                        // The body is not read on this path, so closing the response releases its
                        // connection.
                        response.close()
                        sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.info(LOGD, "requestHttpsDownload() | onFailure() | Error: ${e.message}")
                    checkError(e)
                }
            })
        } catch (e: Exception) {
            LogUtil.info(LOGD, "requestHttpsDownload() | Error: ${e.message}")
            checkError(e)
        }
    }


    /**
     * Maps an exception to exactly one result code. A CopyStreamException is judged by its wrapped
     * IOException's message, and ENOSPC or EPIPE text counts as not enough space. An
     * InterruptedIOException, which includes socket timeouts, yields INTERRUPTED_OK. Anything else
     * becomes a generic application error.
     */
    internal fun checkError(exception: Exception) {
        if (exception is CopyStreamException) {
            val ioe = exception.ioException
            val ioeMsg = ioe.message
            if ("write failed: ENOSPC (No space left on device)".equals(ioeMsg, ignoreCase = true) || "write failed: EPIPE (Broken pipe)".equals(ioeMsg, ignoreCase = true)) {
                sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE, null)
            } else {
                sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null)
            }
        } else {
            if (exception is InterruptedIOException) { // time out
                sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_INTERRUPTED_OK, null)
            } else {
                val msg = exception.message
                // Applies the same message test directly to other exceptions, such as a
                // FileOutputStream write failing on a full disk.
                if ("write failed: ENOSPC (No space left on device)".equals(msg, ignoreCase = true) || "write failed: EPIPE (Broken pipe)".equals(msg, ignoreCase = true)) {
                    sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE, null)
                } else {
                    sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null)
                }
            }
        }
    }

    /**
     * obtainMessage takes a Message from the shared pool. The handler's looper thread receives it,
     * not the thread that called this.
     */
    internal fun sendMessage(id: Int, `object`: Any?) {
        if (handler != null) {
            val msg = handler.obtainMessage()
            msg.what = id
            msg.obj = `object`
            handler.sendMessage(msg)
        }
    }

}
