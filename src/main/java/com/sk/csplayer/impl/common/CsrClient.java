/*
 * Asks a route server over HTTP which content server to use and parses its XML reply. requestRoute
 * sends the request on a separate thread and blocks up to four seconds for a reply to be stored.
 * parseResponse reads that stored reply, so the two are called in that order on the same instance.
 */
package com.sk.csplayer.impl.common;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;

public class CsrClient {
    /**
     * Cleared at the start of each request; setResponse is the static accessor for storing it from
     * outside the class.
     */
    private String response = null;
    private Object lock = new Object();

    static Class cachedClass;
    private static final String TAG;
    static {
        if (cachedClass == null) cachedClass = loadClass("com.sk.csplayer.impl.common.CsrClient");
        TAG = Log.getSimpleName(cachedClass);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    static Object getLock(CsrClient csrclient) {
        return csrclient.lock;
    }

    static String setResponse(CsrClient csrclient, String s) {
        csrclient.response = s;
        return s;
    }

    /**
     * An inner, non-static class, so each instance is bound to the CsrClient whose parseResponse
     * made it.
     */
    public class CsrResponse {
        public int resultCode;
        public String ip;
        public int port;
        public String sessionId;
        public String infoMessage;
        public String redirectIp;
        public int width;
    }

    public CsrResponse parseResponse() {
        CsrResponse result = new CsrResponse();
        // The same offset array is passed to each XmlUtil lookup in turn.
        int[] off = new int[] { 0, 0 };
        Log.out(TAG, "csrResponse : " + response);

        try {
            int resultCode = XmlUtil.getIntAttribute(response, "Result Code=", off);
            // Zero means success, and only then are IP, port, session id and width read.
            if (resultCode == 0) {
                result.resultCode = 0;
                result.ip = XmlUtil.getAttributeValue(response, "IP=", off);
                result.port = XmlUtil.getIntAttribute(response, "Port=", off);
                result.sessionId = XmlUtil.getAttributeValue(response, "SessionID=", off);
                result.width = XmlUtil.getIntAttribute(response, "Width=", off);
            } else {
                // Server error codes are reported offset by 20000.
                result.resultCode = ErrorCode.CSR_ERROR_START + resultCode;
                // The info message is turned back into bytes as ISO-8859-1 and decoded as UTF-8,
                // recovering UTF-8 text whose bytes had been read as single characters.
                if (result.resultCode == ErrorCode.CSR_NO_ROUTE_SERVICE)
                    result.infoMessage = new String(XmlUtil.getAttributeValue(response, "INFO Message=", off).getBytes("ISO-8859-1"), "UTF-8");
                else if (result.resultCode == ErrorCode.ROUTE_TO_ANOTHER_CSR)
                    result.redirectIp = XmlUtil.getAttributeValue(response, "IP=", off);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing, such as from a missing or malformed reply, gives result
            // code -1.
            result.resultCode = -1;
        }
        return result;
    }

    public boolean requestRoute(String csrIp, int csrPort, int appId) {
        Log.out(TAG, "request ip : " + csrIp + " port : " + csrPort + " appId : " + appId);
        String targetUrl = "http://" + csrIp + ":" + csrPort + "/" + "CSRS/" + "IFCSR_ROUTE_INFO.action";
        // The body carries the device MAC address and soCode, so device data must already be set
        // on CsManagerImpl.
        String content = "<?xml version='1.0' encoding='utf-8' ?>\n" + "<CSROUTE>\n" + "\t<STB ID ='{" + CsManagerImpl.getDeviceData().macAddress +
                "}' STATUS='INIT' APPID='" + appId + "' SOCODE='" + CsManagerImpl.getDeviceData().soCode + "' />\n" + "</CSROUTE>";
        // Cleared first so a reply from an earlier request cannot count for this one.
        response = null;
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, targetUrl, content);
        Thread thread = new Thread(httpRequestTask, "requestThread");
        thread.start();
        synchronized (lock) {
            try {
                // Waits at most 4000 ms; without a notify on the lock, the caller stays blocked
                // for the full time.
                lock.wait(4000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Success only means that some reply was stored.
        return response != null;
    }
}
