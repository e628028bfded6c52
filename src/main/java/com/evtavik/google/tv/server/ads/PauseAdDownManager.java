/*
 * Downloads one pause-ad WebP image in the background and hands the bytes back as the AsyncTask
 * result. The flow is doInBackground, then request, then openConnection, then copy. doInBackground
 * checks the parameters and passes the URL and timeout to request. request opens an HTTP or HTTPS
 * connection, streams the body through copy into memory, and returns the byte array. Two flags
 * record the outcome: mIsDownloadingCancel is set by cancellation or by the 10-second copy limit,
 * and mIsException is set when request throws. A caller that gets null can read these flags to
 * tell a cancel from a failure.
 */
package com.evtavik.google.tv.server.ads;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import com.evtavik.google.tv.server.netclient.NetClientException;

/**
 * 일시중지광고 webp 이미지 다운 담당 class
 */
public class PauseAdDownManager extends AsyncTask<String, Integer, byte[]>{

    private final static String LOGD = "PauseAdDownManager";

    private final static String HTTP_PROTOCOL = "http";
    private final static String HTTPS_PROTOCOL = "https";

    private final static String CONTENT_TYPE = "Content-Type";
    private final static String CONNECTION = "Connection";

    private final static String TLS_PROTOCOL = "TLS";

    /**
     * in milliseconds
     */
    private int mTimeOut = 0;
    /**
     * Set only when request throws an ADSException. It lets a caller tell a failed download from a
     * cancelled one, since both return null.
     */
    private boolean mIsException = false;
    private final static int COPY_BUFFER_SIZE = 16 * 1024;

    /**
     * 마지막으로 연결된 URL을 저장하기 위한 변수
     */
    private URL mUrl;
    byte[] mWebpFile = new byte[COPY_BUFFER_SIZE];

    /**
     * Set by onCancelled, by setIsDownloadingCancel, or by copy when the time limit is exceeded.
     * request checks it before and after copying and returns null whenever it is set.
     */
    private boolean mIsDownloadingCancel = false;

    /**
     * Measured by copy from its first read, not from connect. Time spent connecting does not count
     * toward this limit.
     */
    private static final int DOWNLOAD_LIMIT_TIME = 10000; // Millisec.

    @Override
    protected byte[] doInBackground(String... params) {

        // Expects at least two parameters: the image URL in params[0] and a timeout string in
        // milliseconds in params[1]. If either is null or empty, the task returns null without
        // touching the network.
        if (params == null || params[0] == null || params[0].equals("") || params[1] == null || params[1].equals("")) {
            return null;
        }

        // Webp 다운시작
        mTimeOut = AndroidUtil.getIntValue(params[1], 0);

        // Stays null when request throws, so the task result is null for failures as well as for
        // cancellations.
        byte[] webpFile = null;

        try {
            SSMUtil.print(LOGD, "down webp start");
            webpFile = request(params[0], mTimeOut);// webp Down
        } catch (ADSException e) {
            // The error code carried by the exception is not kept. Only this flag and the log line
            // record the failure.
            mIsException = true;
            e.printStackTrace();
            SSMUtil.print(LOGD, "request Error!!!!!!!!!!!!");
        }

        return webpFile;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        SSMUtil.print(LOGD, "cancel OK");
        // The flag is also polled inside copy, so a running download stops at its next chunk
        // boundary.
        mIsDownloadingCancel = true;
    }

    public void setIsDownloadingCancel(boolean isCancel) {
        mIsDownloadingCancel = isCancel;
    }

    public boolean getIsCancel() {
        return mIsDownloadingCancel;
    }

    public byte[] request(String sUrl, int timeout) throws ADSException {

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] byteArray = null;
        long tt1 = -1;

        try {
            // Elapsed realtime is used for the duration log so that wall-clock changes do not
            // distort it.
            tt1 = SystemClock.elapsedRealtime();
            mUrl = new URL(sUrl);

            connection = openConnection(mUrl);

            // The same value is used for both the connect and read timeouts. A value of 0 means
            // HttpURLConnection waits without limit.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            try {
                // Timeouts and other I/O errors are mapped to separate ADSException codes so
                // callers can tell them apart.
                connection.connect();
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    SSMUtil.print(LOGD, "[PauseAd]ERR_CONNECT_TIMED_OUT");
                    throw new ADSException("connect timed out", e, ADSException.ERR_CONNECT_TIMED_OUT);
                }
                SSMUtil.print(LOGD, "[PauseAd]ERR_GET_OUTPUT_STREAM_FAILED");
                throw new ADSException("connect failed", e, ADSException.ERR_GET_OUTPUT_STREAM_FAILED);
            }

            SSMUtil.print(LOGD, "connect OK");

            byteArrayOutputStream = new ByteArrayOutputStream();

            // This checks for a cancel that arrived during connect, before any body bytes are
            // requested.
            if (mIsDownloadingCancel) {
                SSMUtil.print(LOGD, "[PauseAd]down Cancel before copy");
                return null;
            }

            try {
                // The response status is not checked here. An error status surfaces as an
                // IOException from getInputStream and is mapped to the input-stream error codes.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    SSMUtil.print(LOGD, "[PauseAd]ERR_GET_INPUT_STREAM_TIMEDOUT");
                    throw new ADSException("read timed out", e, ADSException.ERR_GET_INPUT_STREAM_TIMEDOUT);
                }
                SSMUtil.print(LOGD, "[PauseAd]ERR_GET_INPUT_STREAM_FAILED");
                throw new ADSException("read failed", e, NetClientException.GET_INPUT_STREAM_FAILED);
            }

            SSMUtil.print(LOGD, "getInputStream OK");

            // copy may stop early, either because of a cancel or because it exceeded
            // DOWNLOAD_LIMIT_TIME. In the timeout case it sets mIsDownloadingCancel, so the check
            // below turns the stop into a null result.
            copy(inputStream, byteArrayOutputStream);

            if (mIsDownloadingCancel) {
                SSMUtil.print(LOGD, "[PauseAd]down Cancel after copy");
                return null;
            }

            SSMUtil.print(LOGD, "read OK");

            try {
                byteArrayOutputStream.flush();
            } catch (IOException e) {
                SSMUtil.print(LOGD, "[PauseAd]ERR_FLUSH_FAILED");
                throw new ADSException("flush failed", e, ADSException.ERR_FLUSH_FAILED);
            }
            
            // The full image is held in memory. Its size depends only on how much the server
            // sends.
            byteArray = byteArrayOutputStream.toByteArray();

            connection.disconnect();

            SSMUtil.print(LOGD, "disconnect OK");

            tt1 = SystemClock.elapsedRealtime() - tt1;
            SSMUtil.printf(LOGD, "[NET]webpdown finish : %d\n", tt1);

        } catch (MalformedURLException e) {
            // A malformed URL returns null without setting mIsException, unlike the other
            // failures, which throw out of request.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including an early return and an exception, so the connection
            // and streams are released even when the download is abandoned.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return byteArray;
    }

    /**
     * Only http and https are accepted, compared case-insensitively. Each I/O failure while
     * opening is mapped to its own ADSException code, and any other scheme is rejected with
     * ERR_NOT_SUPPORTED_PROTOCOL.
     */
    private HttpURLConnection openConnection(URL url) throws ADSException {
        HttpURLConnection conn = null;

        if (url.getProtocol().equalsIgnoreCase(HTTP_PROTOCOL)) {
            try {
                // Wrapped with FirebasePerfUrlConnection.instrument so that Firebase Performance
                // can record this request. The cast assumes the wrapped object is still an
                // HttpURLConnection.
                conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            } catch (ConnectException e) {
                throw new ADSException("open connection failed", e, ADSException.ERR_OPEN_CONNECTION_FAILED);
            } catch (ConnectTimeoutException e) {
                SSMUtil.print(LOGD, "[PauseAd]ERR_OPEN_CONNECTION_TIMED_OUT");
                throw new ADSException("open connection timed out", e, ADSException.ERR_OPEN_CONNECTION_TIMED_OUT);
            } catch (SocketException e) {
                throw new ADSException("open connection socket related error", e, ADSException.ERR_OPEN_CONNECTION_SOCKET_ERROR);
            } catch (IOException e) {
                throw new ADSException("open connection etc error", e, ADSException.ERR_OPEN_CONNECTION_ETC_ERROR);
            }
        } else if (url.getProtocol().equalsIgnoreCase(HTTPS_PROTOCOL)) {
            try {
                conn = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            } catch (ConnectException e) {
                throw new ADSException("open connection failed", e, ADSException.ERR_OPEN_CONNECTION_FAILED);
            } catch (ConnectTimeoutException e) {
                SSMUtil.print(LOGD, "[PauseAd]ERR_OPEN_CONNECTION_TIMED_OUT");
                throw new ADSException("open connection timed out", e, ADSException.ERR_OPEN_CONNECTION_TIMED_OUT);
            } catch (SocketException e) {
                throw new ADSException("open connection socket related error", e, ADSException.ERR_OPEN_CONNECTION_SOCKET_ERROR);
            } catch (IOException e) {
                throw new ADSException("open connection etc error", e, ADSException.ERR_OPEN_CONNECTION_ETC_ERROR);
            }

            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            // The SSL context is built once on first HTTPS use and is then reused by every
            // instance through the static field.
            if (m_oTrustAllHostsSSLContext == null) {
                m_oTrustAllHostsSSLContext = getSSLContextThatTrustAllHosts();
            }

            // The socket factory must be set before connect, because the handshake uses it.
            httpsConn.setSSLSocketFactory(m_oTrustAllHostsSSLContext.getSocketFactory());

        } else {
            throw new ADSException("protocol should be one of 'HTTP' or 'HTTPS'", ADSException.ERR_NOT_SUPPORTED_PROTOCOL);
        }

        return conn;
    }

    /**
     * Static, so it is shared across all download tasks. It stays null until the first HTTPS
     * request.
     */
    private static SSLContext m_oTrustAllHostsSSLContext;

    /**
     * Builds a TLS context whose single trust manager forwards every check and the accepted-issuer
     * list to the trust manager from NetClientCore.getDefaultTrustManager. A CertificateException
     * while fetching that manager becomes ERR_INITIALIZE_SSL_FAILED.
     */
    private static SSLContext getSSLContextThatTrustAllHosts() throws ADSException {
        SSLContext retContext = null;

        final X509TrustManager defaultTrustManager;
        try {
            defaultTrustManager = NetClientCore.getDefaultTrustManager();
        } catch (CertificateException e) {
            throw new ADSException("initialize SSL module failed", e.getCause(), ADSException.ERR_INITIALIZE_SSL_FAILED);
        }
        TrustManager[] trustAllManagers = new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType)
                            throws CertificateException {
                        defaultTrustManager.checkClientTrusted(certs, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType)
                            throws CertificateException {
                        defaultTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };

        try {
            retContext = SSLContext.getInstance(TLS_PROTOCOL);
        } catch (NoSuchAlgorithmException e) {
            throw new ADSException(String.format("'%s' is not supported algorithm", TLS_PROTOCOL), e, ADSException.ERR_BUG);
        }

        try {
            // A null key-manager array means no client certificate is offered during the
            // handshake.
            retContext.init(null, trustAllManagers, new java.security.SecureRandom());
        } catch (KeyManagementException e) {
            throw new ADSException("initialize SSL module failed", e, ADSException.ERR_INITIALIZE_SSL_FAILED);
        }

        return retContext;
    }

    /**
     * Reads 16 KB chunks until end of stream, a cancel, or the time limit. The time limit is
     * measured from this method's start.
     */
    private void copy(InputStream input, OutputStream output) throws ADSException {
        int length = -1;
        long t3 = -1;
        t3 = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[COPY_BUFFER_SIZE];

        while (true) {
                try {
                    length = input.read(buffer);
                } catch (IOException e) {
                    if (e instanceof SocketTimeoutException) {
                        SSMUtil.print(LOGD, "[PauseAd]ERR_READ_TIMED_OUT");
                        throw new ADSException("read timed out", e, ADSException.ERR_READ_TIMED_OUT);
                    }
                    SSMUtil.print(LOGD, "[PauseAd]ERR_READ_FAILED");
                    throw new ADSException("read failed", e, NetClientException.READ_FAILED);
                }

            // A return of -1 means end of stream. This is the only normal exit that keeps all the
            // data.
            if (length == -1) {
                break;
            }
            // The check runs only after a read returns. For example, if a read completes at 10,001
            // ms, that chunk is dropped, an SOS log is sent, and the method returns. A single read
            // that blocks is bounded only by the read timeout, not by this limit.
            if (SystemClock.elapsedRealtime() - t3 > DOWNLOAD_LIMIT_TIME) {
                SSMUtil.print(LOGD, "[PauseAd]DOWN TIME OVER 10SECONDS");
                mIsDownloadingCancel = true;

                PlayerManager.sendSOSLog("E1032", "VOD pause ads", "DOWN TIME OVER 10SECONDS , HE Module.");
                return;
            }

            // isCancelled() is checked as well as the flag because the flag is set in onCancelled,
            // which may run later than cancel() itself.
            if (mIsDownloadingCancel || isCancelled()) {
                SSMUtil.print(LOGD, "[PauseAd]down Cancel in copy");
                break;
            }

            try {
                // Only the bytes actually read in this round are written, not the whole buffer.
                output.write(buffer, 0, length);
            } catch (IOException e) {
                if (e instanceof SocketTimeoutException) {
                    SSMUtil.print(LOGD, "[PauseAd]ERR_WRITE_TIMED_OUT");
                    throw new ADSException("write timed out", e, ADSException.ERR_WRITE_TIMED_OUT);
                }
                SSMUtil.print(LOGD, "[PauseAd]ERR_WRITE_FAILED");
                throw new ADSException("write failed", e, ADSException.ERR_WRITE_FAILED);
            }
        }
    }

    /**
     * member get/set
     */
    public boolean getIsException() {
        // Stays true after one failure until the caller resets it with setIsException.
        return mIsException;
    }

    public void setIsException(boolean isException) {
        this.mIsException = isException;
    }
}
