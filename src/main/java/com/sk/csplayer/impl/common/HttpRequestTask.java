/*
 * Posts a text/xml body to a URL on whichever thread runs this task, reads the whole reply, stores
 * it on the owning CsrClient and then notifies one thread waiting on that client's lock. As with
 * any Object.notify, the signal is lost if no thread is waiting yet. On any exception the stack
 * trace is printed, and no response is stored and no notify is sent. The finally block always
 * closes the streams and disconnects.
 */
package com.sk.csplayer.impl.common;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpRequestTask implements Runnable{
    /**
     * Client whose response slot receives the reply and whose lock is notified once the reply is
     * stored.
     */
    private final CsrClient owner;
    private final String url;
    private final String body;

    HttpRequestTask(CsrClient owner, String url, String body) {
        this.owner = owner;
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        OutputStream out = null;
        BufferedReader in = null;
        HttpURLConnection httpCon = null;

        try {
            URL url = new URL(this.url);
            // The connection is wrapped by Firebase Performance monitoring and then cast; a URL
            // that does not open an HttpURLConnection throws ClassCastException, which the catch
            // below absorbs.
            httpCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpCon.setRequestMethod("POST");
            httpCon.setDoOutput(true);
            httpCon.setDoInput(true);
            httpCon.setUseCaches(false);
            httpCon.setDefaultUseCaches(false);
            httpCon.setRequestProperty("Content-Type", "text/xml");
            out = httpCon.getOutputStream();
            // The body is always sent as UTF-8, and the reply is read as ISO-8859-1 so its bytes
            // are kept one char per byte.
            out.write(this.body.getBytes("UTF-8"));
            out.flush();
            // Closing the output stream here ends the request body before the reply is read; the
            // second close in finally does nothing more than a close on a stream already shut.
            out.close();
            in = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "ISO-8859-1"));
            StringBuffer buffer = new StringBuffer();

            String line;
            // readLine drops line terminators, so a reply of "<a>" and "<b>" on two lines is
            // stored as "<a><b>".
            while((line = in.readLine()) != null) {
                buffer.append(line);
            }

            // The response is stored before the notify, so the woken thread can read it as soon as
            // it reacquires the lock.
            CsrClient.setResponse(this.owner, buffer.toString().trim());

            // wake up the thread waiting for the response
            synchronized(CsrClient.getLock(this.owner)) {
                CsrClient.getLock(this.owner).notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            if (httpCon != null) {
                httpCon.disconnect();
            }

        }

    }
}
