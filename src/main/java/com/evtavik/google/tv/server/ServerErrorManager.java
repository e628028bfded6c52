/*
 * Turns failed server calls into error reports. sendError queues each report on a background
 * thread owned by the instance. There it resolves the server's IP, picks a service name and retry
 * count from the request DTO's class, and filters out a fixed set of interface/result pairs from
 * server-error reporting. It then forwards the report to SosServerSendManager and updates
 * ServerGlobal's ISQMSE entries for that error type. processGwError picks between the two gateway
 * error types and also checks the gateway's "result" header, while reportPhysicalError and
 * clearPhysicalError share a static flag so that a recovery callback follows only a reported
 * error.
 */
package com.evtavik.google.tv.server;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;
import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.AMSRequestDto;
import com.evtavik.navigator.networklib.service.boot.BOOTRequestDto;
import com.evtavik.navigator.networklib.service.css.CSSRequestDto;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;
import com.evtavik.navigator.networklib.service.gw.GWRequestDto;
import com.evtavik.navigator.networklib.service.iis.IISRequestDto;
import com.evtavik.navigator.networklib.service.lgs.LGSRequestDto;
import com.evtavik.navigator.networklib.service.license.LicenseRequestDto;
import com.evtavik.navigator.networklib.service.logswitch.LogSwitchRequestDto;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;
import com.evtavik.navigator.networklib.service.mms.MMSRequestDto;
import com.evtavik.navigator.networklib.service.msp.MSPRequestDto;
import com.evtavik.navigator.networklib.service.navilog.NavilogRequestDto;
import com.evtavik.navigator.networklib.service.nps.NPSRequestDto;
import com.evtavik.navigator.networklib.service.nudge.NUDGERequestDto;
import com.evtavik.navigator.networklib.service.pns.PNSRequestDto;
import com.evtavik.navigator.networklib.service.pss.PSSRequestDto;
import com.evtavik.navigator.networklib.service.rpsimage.RPSIMAGERequestDto;
import com.evtavik.navigator.networklib.service.rvs.RVSRequestDto;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;
import com.evtavik.navigator.networklib.service.shorten.ShortenRequestDto;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVRequestDto;
import com.evtavik.navigator.networklib.service.srps.SRPSRequestDto;
import com.evtavik.navigator.networklib.service.trs.TRSRequestDto;
import com.evtavik.navigator.networklib.service.uorps.UORPSRequestDto;
import com.evtavik.navigator.networklib.service.xpguss.XPGUSSRequestDto;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each instance owns one HandlerThread, so it is meant to be created once, used through sendError
 * or processGwError, and then released with destroy.
 */
class ServerErrorManager
{
    /**
     * Serves as the log tag and as the handler thread's name.
     */
    private static final String LOGD = ServerErrorManager.class.getSimpleName();

    /**
     * Bound to mHandlerThread's looper, so every posted report runs one at a time, in posting
     * order, off the caller's thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public ServerErrorManager()
    {
        mHandlerThread = new HandlerThread(LOGD);
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not been started.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void destroy()
    {
        // Pending reports are dropped first, so nothing still queued runs during or after
        // shutdown.
        mHandler.removeCallbacksAndMessages(null);
        try
        {
            // Once the looper has quit, runnables posted by a later sendError are never delivered.
            mHandlerThread.getLooper().quit();
            mHandlerThread.quit();
        }catch (Exception e)
        {
            // Shutdown failures are only logged and do not propagate.
            LogUtil.info(LOGD, "[destroy] looper quit error");
        }
    }

    // Resolves the host on an AsyncTask, waiting at most timeoutMillis for the result.
    private String getHostAddress(final String domain, final long timeoutMillis)
    {
        // This runs on the handler thread inside sendError, so it blocks that thread, and every
        // report queued behind it, for up to timeoutMillis (3000 ms from sendError).
        AsyncTask<String, Void, InetAddress> asyncTask = new AsyncTask<String, Void, InetAddress>()
        {
            @Override
            protected InetAddress doInBackground(String... params)
            {
                // Only a single host argument is resolved; any other count yields null.
                if (params.length != 1)
                    return null;
                try
                {
                    // A failed lookup is swallowed and gives null rather than an exception.
                    return InetAddress.getByName(params[0]);
                } catch (Exception ignore)
                {
                    ignore.printStackTrace();
                }
                return null;
            }
        };
        asyncTask.execute(domain);
        try
        {
            // get throws TimeoutException once the time runs out, and a null InetAddress makes the
            // next line throw NullPointerException; both cases end in the catch and the method
            // returns null.
            InetAddress inetAddr = asyncTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return inetAddr.getHostAddress();
        } catch (Exception ignore)
        {
            try
            {
                reportPhysicalError(new URL(domain));
            } catch (Exception urlError)
            {
                urlError.printStackTrace();
            }
            ignore.printStackTrace();
            // Cancels the lookup so that an unfinished resolution does not keep running after its
            // result has been abandoned.
            asyncTask.cancel(true);
        }
        // This null becomes serverIp in sendError and is passed unchanged to SosServerSendManager
        // and the ISQMSE setters.
        return null;
    }

    public void sendError(final Call call, final Throwable e, final BaseRequestDto requestDto, final ServerRequest.Errortype errortype, final BaseResponseDto objResponse) {

        // All the work below, including the blocking DNS lookup, runs on the handler thread, so
        // the caller returns at once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String serverIp = getHostAddress(call.request().url().host(), 3000);

                    // The default retry count is 2 for HTTPS and 1 otherwise, and some branches
                    // below override it to 0. For example, a UORPS request with IF-UORPS-002 sent
                    // over HTTPS ends up with 0.
                    int isRetryCnt = (call.request().isHttps()) ? 2 : 1;

                    // sosSendFlag is handed on to SosServerSendManager.sendError
                    boolean isISQMSE1 = false, sosSendFlag = false;

                    SosServerSendManager mServerSendManager;

                    // Maps the DTO class to the service name given to SosServerSendManager, and
                    // the first matching branch wins. EUXP, NUDGE, SCS, GW and METV set isISQMSE1,
                    // which later enables setISQMSE31. NUDGE, SRPS, RPSIMAGE and Shorten set
                    // sosSendFlag.
                    if (requestDto instanceof EUXPRequestDto) {
                        isISQMSE1 = true;
                        mServerSendManager = new SosServerSendManager("xpg");
                    } else if (requestDto instanceof MMSRequestDto) {
                        mServerSendManager = new SosServerSendManager("mms");
                    } else if (requestDto instanceof NUDGERequestDto) {
                        isISQMSE1 = true;
                        sosSendFlag = true;
                        mServerSendManager = new SosServerSendManager("nudge");
                    } else if (requestDto instanceof IISRequestDto) {
                        mServerSendManager = new SosServerSendManager("iis");
                    } else if (requestDto instanceof SRPSRequestDto) {
                        sosSendFlag = true;
                        mServerSendManager = new SosServerSendManager("srps");
                    } else if (requestDto instanceof SCSRequestDto) {
                        isISQMSE1 = true;
                        mServerSendManager = new SosServerSendManager("wscs");
                    } else if (requestDto instanceof LGSRequestDto) {
                        mServerSendManager = new SosServerSendManager("wlgs");
                    } else if (requestDto instanceof MSPRequestDto) {
                        mServerSendManager = new SosServerSendManager("nads");
                    } else if (requestDto instanceof RVSRequestDto) {
                        mServerSendManager = new SosServerSendManager("nsrvs");
                    } else if (requestDto instanceof CSSRequestDto) {
                        mServerSendManager = new SosServerSendManager("search");
                    } else if (requestDto instanceof RPSIMAGERequestDto) {
                        sosSendFlag = true;
                        mServerSendManager = new SosServerSendManager("rpsimage");
                    } else if (requestDto instanceof UORPSRequestDto) {
                        mServerSendManager = new SosServerSendManager("uorps");
                        // Within UORPS, only this interface ID has its retry count cleared.
                        if ("IF-UORPS-002".equalsIgnoreCase(((UORPSRequestDto) requestDto).getIf()))
                            isRetryCnt = 0;
                    } else if (requestDto instanceof ShortenRequestDto) {
                        sosSendFlag = true;
                        mServerSendManager = new SosServerSendManager("shorturl");
                    } else if (requestDto instanceof PSSRequestDto) {
                        mServerSendManager = new SosServerSendManager("pss");
                    } else if (requestDto instanceof LicenseRequestDto) {
                        mServerSendManager = new SosServerSendManager("license");
                    } else if (requestDto instanceof XPGUSSRequestDto) {
                        mServerSendManager = new SosServerSendManager("uss");
                    } else if (requestDto instanceof GWRequestDto) {
                        isISQMSE1 = true;
                        mServerSendManager = new SosServerSendManager("gws");
                    } else if (requestDto instanceof METVRequestDto) {
                        isISQMSE1 = true;
                        mServerSendManager = new SosServerSendManager("metv");
                    } else if (requestDto instanceof NPSRequestDto) {
                        mServerSendManager = new SosServerSendManager("nps");
                    } else if (requestDto instanceof AMSRequestDto) {
                        mServerSendManager = new SosServerSendManager("ams");
                    } else if (requestDto instanceof NavilogRequestDto) {
                        // Navilog, BOOT and LogSwitch get 0 retries whatever the scheme.
                        isRetryCnt = 0;
                        mServerSendManager = new SosServerSendManager("navilog20");
                    } else if (requestDto instanceof PNSRequestDto) {
                        mServerSendManager = new SosServerSendManager("pns");
                    } else if (requestDto instanceof BOOTRequestDto) {
                        isRetryCnt = 0;
                        mServerSendManager = new SosServerSendManager("boot");
                    } else if (requestDto instanceof TRSRequestDto) {
                        mServerSendManager = new SosServerSendManager("trs");
                    } else if (requestDto instanceof LogSwitchRequestDto) {
                        isRetryCnt = 0;
                        mServerSendManager = new SosServerSendManager("logswitch");
                    } else if (requestDto instanceof SMTDVRequestDto){
                        mServerSendManager = new SosServerSendManager("smd");
                    } else {
                        // A null requestDto, or any type not listed above, lands here with an
                        // empty service name.
                        mServerSendManager = new SosServerSendManager("");
                    }

                    //-----------------------------------------주소 세팅 --------------------------------------------

                    if (requestDto != null)
                        mServerSendManager.setIfName(requestDto.getIf());
                    // The interface name is set above only for a non-null DTO, and the IP here may
                    // be null if the lookup failed or timed out.
                    mServerSendManager.setmServerIp(serverIp);
                    mServerSendManager.setmRetryCnt(isRetryCnt);

                    // Read only by the server_err case, so the other error types are reported even
                    // for the pairs listed below.
                    boolean IsNotServerErr = false;

                    // ServerErr에서 제외되는 IF
                    if (requestDto != null && objResponse != null && !TextUtils.isEmpty(requestDto.getIf())) {
                        // Each entry pairs one interface ID with one result code, compared
                        // case-insensitively, except IF-MSP-002, which matches any result. The
                        // check needs a non-null objResponse and a non-empty IF. For example,
                        // IF-RVS-501 with result "2004" is excluded, but with "2003" it is not.
                        if ((("IF-UORPS-005".equalsIgnoreCase(requestDto.getIf()) && "MP-9002".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-RVS-503".equalsIgnoreCase(requestDto.getIf()) && "2003".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-RVS-501".equalsIgnoreCase(requestDto.getIf()) && "2004".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-RVS-505".equalsIgnoreCase(requestDto.getIf()) && "2003".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-RVS-502".equalsIgnoreCase(requestDto.getIf()) && "2003".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-SCS-GWSVC-UI5-002".equalsIgnoreCase(requestDto.getIf()) && "0108".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-MSP-001".equalsIgnoreCase(requestDto.getIf()) && "ADS-60203".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-IOS-LICENSE-UI5-001".equalsIgnoreCase(requestDto.getIf()) && "0033".equalsIgnoreCase(objResponse.getResult())))
                                || (("IF-MSP-002".equalsIgnoreCase(requestDto.getIf())))) {
                            IsNotServerErr = true;
                            SSMUtil.print(LOGD, "Not ServerErr getIf : " + requestDto.getIf());
                        }
                    }

                    SSMUtil.print(LOGD, "errtype() start " + errortype);

                    // A null errortype makes this switch throw; the outer catch logs it, and no
                    // report is sent.
                    switch (errortype) {

                        case gw_err:

                            // Reads both reason and result from objResponse, so this case needs a
                            // non-null response; a null one throws and is absorbed by the outer
                            // catch.
                            mServerSendManager.sendError("4",
                                    objResponse.getReason(),
                                    true,
                                    "03", sosSendFlag, objResponse.getResult());

                            ISQMSEnumData.eIsqmsErrorCode gwErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;

                            // setISQMSE31 runs only for the services flagged above, while
                            // setISQMSE19ALL runs for every service.
                            if (isISQMSE1)
                                ServerGlobal.getInstance().setISQMSE31(serverIp, gwErrorCode, null);
                            ServerGlobal.getInstance().setISQMSE19ALL();
                            break;

                        case common_gw_err:
                            // Unlike gw_err, the message is fixed and objResponse is never read,
                            // so this case also works with a null response; it uses the overload
                            // without a result code.
                            mServerSendManager.sendError("4",
                                    "RESPONSE_ERROR_BY_SERVER, iStatusCode / 100 == 5 ",
                                    true,
                                    "03", sosSendFlag);

                            ISQMSEnumData.eIsqmsErrorCode commonGwErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
                            if (isISQMSE1)
                                ServerGlobal.getInstance().setISQMSE31(serverIp, commonGwErrorCode, null);
                            ServerGlobal.getInstance().setISQMSE19ALL();
                            break;

                        case code_err:
                            // code_err always records IMPOSSIBLE_TO_CONNECT, whatever the
                            // throwable.
                            ISQMSEnumData.eIsqmsErrorCode eIsqmsErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                            mServerSendManager.sendError("3",
                                    "RESPONSE_ERROR_BY_CLIENT, 404notFound ",
                                    true,
                                    "02", sosSendFlag);

                            if (isISQMSE1)
                                ServerGlobal.getInstance().setISQMSE31(serverIp, eIsqmsErrorCode, null);

                            ServerGlobal.getInstance().setISQMSE19ALL();
                            // License, PSS, LGS and CSS each also get their own ISQMSE setter;
                            // other services get only 19ALL, plus 31 if flagged.
                            if (requestDto instanceof LicenseRequestDto) {
                                ServerGlobal.getInstance().setISQMSE23(serverIp, eIsqmsErrorCode, null);
                            } else if (requestDto instanceof PSSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE22(serverIp, eIsqmsErrorCode, null);
                            } else if (requestDto instanceof LGSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE21(serverIp, eIsqmsErrorCode, null);
                            } else if (requestDto instanceof CSSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE28(serverIp, eIsqmsErrorCode, null);
                            }
                            break;

                        case device_err:
                            // Stays null for ConnectTimeoutException, plain IOException and any
                            // other throwable, so those cases pass a null code to the setters
                            // below.
                            ISQMSEnumData.eIsqmsErrorCode deviceErrorCode = null;

                            // Order matters here: ConnectException is a SocketException, and both,
                            // like SocketTimeoutException, are IOExceptions. The specific checks
                            // must therefore come before the general ones, or the general branches
                            // would catch them first.
                            if (e instanceof SocketTimeoutException)
                            {
                                URL url = call.request().url().url();
                                // Only a socket timeout notifies the physical-error callback, and
                                // this is what lets a later clearPhysicalError report recovery.
                                reportPhysicalError(url);
                                deviceErrorCode = ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR;
                                mServerSendManager.sendError("2", e.getMessage(), true, "02", sosSendFlag);
                            } else if (e instanceof ConnectTimeoutException)
                            {
                                mServerSendManager.sendError("2", e.getMessage(), true, "02", sosSendFlag);
                            } else if (e instanceof ConnectException)
                            {
                                deviceErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                                mServerSendManager.sendError("1", e.getMessage(), true, "02", sosSendFlag);
                            } else if (e instanceof SocketException) {
                                deviceErrorCode = ISQMSEnumData.eIsqmsErrorCode.IMPOSSIBLE_TO_CONNECT;
                                mServerSendManager.sendError("1", e.getMessage(), true, "02", sosSendFlag);
                            } else if (e instanceof IOException) {
                                mServerSendManager.sendError("1", e.getMessage(), true, "02", sosSendFlag);
                            } else {
                                mServerSendManager.sendError("1", e.getMessage(), true, "02", sosSendFlag);
                            }

                            if (isISQMSE1) {
                                ServerGlobal.getInstance().setISQMSE31(serverIp, deviceErrorCode, null);
                            }

                            ServerGlobal.getInstance().setISQMSE19ALL();

                            // The same per-service setters as in code_err, but with the code
                            // derived from the throwable, which may be null.
                            if (requestDto instanceof LicenseRequestDto) {
                                ServerGlobal.getInstance().setISQMSE23(serverIp, deviceErrorCode, null);
                            } else if (requestDto instanceof PSSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE22(serverIp, deviceErrorCode, null);
                            } else if (requestDto instanceof LGSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE21(serverIp, deviceErrorCode, null);
                            } else if (requestDto instanceof CSSRequestDto) {
                                ServerGlobal.getInstance().setISQMSE28(serverIp, deviceErrorCode, null);
                            }
                            break;

                        case server_err:
                            // Pairs matched by the exclusion list skip every step of server_err
                            // reporting.
                            if (!IsNotServerErr) {
                                // This overload takes no boolean argument, unlike the calls in the
                                // other cases.
                                mServerSendManager.sendError("3",
                                        objResponse.getReason(),
                                        "03", sosSendFlag, objResponse.getResult());

                                ServerGlobal.getInstance().setISQMSE19ALL();

                                // Only EUXP, METV, SCS, License, PSS and LGS get a per-service
                                // entry carrying the server's reason text; every other type gets
                                // only 19ALL.
                                if (requestDto instanceof EUXPRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE34(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                } else if (requestDto instanceof METVRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE33(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                } else if (requestDto instanceof SCSRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE32(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                } else if (requestDto instanceof LicenseRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE23(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                } else if (requestDto instanceof PSSRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE22(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                } else if (requestDto instanceof LGSRequestDto) {
                                    ServerGlobal.getInstance().setISQMSE21(serverIp, ISQMSEnumData.eIsqmsErrorCode.RESPONSE_ERROR, objResponse.getReason());
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while building or sending a report ends here; that report is
                    // lost, but the handler thread keeps serving later ones.
                    SSMUtil.print(LOGD, "sendError() exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When isGwErr is true, it reports gw_err and then checks the "result" header; when false, it
     * reports common_gw_err and neither objResponse nor the headers are read. sendError only
     * queues its work, so the header check here may run before the report is sent.
     */
    public void processGwError(Response response, Call call, BaseRequestDto requestDto, final BaseResponseDto objResponse, boolean isGwErr)
    {
        if (isGwErr)
        {
            sendError(call, null, requestDto, ServerRequest.Errortype.gw_err, objResponse);

            String strResultFromGw = null;
            // The header list may be empty, and only the first "result" value is used; headers
            // "result: A" and "result: B" give "A".
            if(response.headers().values("result") != null && response.headers().values("result").size() != 0)
            {
                strResultFromGw = response.headers().values("result").get(0);
            }
            // A missing or empty header skips the gateway check entirely.
            if(!TextUtils.isEmpty(strResultFromGw))
                HttpGwErrorCheck.checkGwErrorNoToast(strResultFromGw);
        }
        else{
            sendError(call, null, requestDto, ServerRequest.Errortype.common_gw_err, objResponse);
        }
    }

    /**
     * Static, so one flag is shared by every instance; it is set by reportPhysicalError and
     * cleared by clearPhysicalError.
     */
    private static boolean m_blPhysicalErrorHasBeenReported = false;
    private void reportPhysicalError(URL url)
    {
        // This value is read only for the log line below.
        boolean blIsCheckNetwork = ServerGlobal.mIsCheckNetwork;
        url.toString();
        SSMUtil.printf("netclient", "notifying physical error\n");
        SSMUtil.printf("netclient", "isChecknetwork is " + blIsCheckNetwork + "\n");
        // The callback may not be registered; the flag below is still set even when it is null.
        NetClient.ReportCallback cb = ServerGlobal.getInstance().getNetClientPhysicalExceptionReportCallback();
        if (cb != null)
            cb.report(url, false);
        m_blPhysicalErrorHasBeenReported = true;
    }

    public void clearPhysicalError(URL url)
    {
        // Does nothing unless an error has been reported since the last clear, so repeated
        // successes send no callbacks.
        if (m_blPhysicalErrorHasBeenReported == false)
            return;

        SSMUtil.printf("netclient", "clear physical error\n");
        NetClient.ReportCallback cb = ServerGlobal.getInstance().getNetClientPhysicalExceptionReportCallback();
        // true signals recovery here, while reportPhysicalError passes false to signal the error.
        if (cb != null)
            cb.report(url, true);
        m_blPhysicalErrorHasBeenReported = false;
    }
}
