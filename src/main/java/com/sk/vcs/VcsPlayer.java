/*
 * Wraps one CsPlayer of TYPE_VCS for a VcsApp. prepare stores device data and the direct server
 * address, start or resume sends a StartApp XML request built by toRequest and envelope, and stop
 * destroys the player. Player callbacks pass through mCsPlayerListener, which logs them and turns
 * SessionInfo and ContentsReceive commands into typed events. mApp, set by each start or resume,
 * decides whether log lines also reach the listener.
 */
package com.sk.vcs;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.sk.csplayer.CsManager;
import com.sk.csplayer.CsPlayer;
import com.sk.csplayer.Environment;
import com.sk.csplayer.OnCsPlayerListener;
import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.impl.utils.XmlUtil;
import com.sk.vcs.data.VcsApp;
import com.sk.vcs.data.VcsSessionInfo;
import com.sk.vcs.utils.LogUtils;
import com.sk.vcs.view.VcsGlTextureView;

/**
 * VCS 재생기. CsManager 의 VCS player 로 CSR 조회, 세션 접속, 키 전송을 하고, 그 이벤트를
 * OnVcsEventListener 로 전달한다.
 */
public class VcsPlayer
{
    private static final String TAG = "VcsPlayer";

    /** 첫 영상 프레임 수신 (onError 로 전달) */
    public static final int EVENT_FIRST_FRAME = 90000;

    public interface OnVcsEventListener
    {
        void onStatusChanged(int status);

        void onError(int error, String msg);

        void onReceiveCommand(String command);

        void onSessionInfo(VcsSessionInfo vcsSessionInfo);

        void onLogging(int code, String msg);
    }

    /**
     * Created on the first start and reused until stop; while it is null the send methods do
     * nothing.
     */
    private CsPlayer mPlayer;
    /**
     * Kept so that a player created later still gets the surface set earlier.
     */
    private Surface mSurface;
    private VcsGlTextureView mAlphaView;
    private VcsApp mApp;
    private OnVcsEventListener mListener;

    private final OnCsPlayerListener mCsPlayerListener = new OnCsPlayerListener()
    {
        @Override
        public void onStatusChanged(int status)
        {
            log(status, "status " + status);
            // Read into a local once, so a concurrent setOnVcsEventListener(null) cannot cause a
            // null call between the check and the use.
            OnVcsEventListener listener = mListener;
            if (listener != null)
            {
                listener.onStatusChanged(status);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage)
        {
            log(errorCode, "error " + errorCode + " " + errorMessage);
            OnVcsEventListener listener = mListener;
            if (listener != null)
            {
                listener.onError(errorCode, errorMessage);
            }
        }

        @Override
        public void onCommandReceived(String command)
        {
            OnVcsEventListener listener = mListener;
            if (listener == null)
            {
                return;
            }
            // The command is XML, and its COMMAND element picks the branch.
            String name = XmlUtil.getXmlElement(command, "COMMAND");
            if ("ContentsReceive".equals(name))
            {
                VcsGlTextureView view = mAlphaView;
                if (view != null)
                {
                    // The alpha view is asked to render again when contents arrive, before the
                    // first-frame event is sent.
                    view.requestRender();
                }
                listener.onError(EVENT_FIRST_FRAME, null);
            }
            else if ("SessionInfo".equals(name))
            {
                VcsSessionInfo info = new VcsSessionInfo();
                info.mVcsSessionId = XmlUtil.getXmlElement(command, "sessionId");
                info.mPublicIp = XmlUtil.getXmlElement(command, "publicIp");
                info.mSoCode = XmlUtil.getXmlElement(command, "soCode");
                info.mServerIp = XmlUtil.getXmlElement(command, "serverIp");
                // Each field is the text of the element of that name, as XmlUtil returns it.
                listener.onSessionInfo(info);
            }
            else
            {
                // Unrecognised commands reach the listener as the raw XML.
                listener.onReceiveCommand(command);
            }
        }
    };

    public void setOnVcsEventListener(OnVcsEventListener listener)
    {
        mListener = listener;
    }

    public void setSurface(Surface surface)
    {
        mSurface = surface;
        if (mPlayer != null)
        {
            // Passed on at once when a player exists; start applies it again either way.
            mPlayer.setSurface(surface);
        }
    }

    public void setAlphaView(VcsGlTextureView view)
    {
        mAlphaView = view;
    }

    /**
     * Blocks while the route is asked for and the control socket connects.
     */
    public boolean start(VcsApp app, String command)
    {
        // Runs first, so the device data and the address in Environment are in place before the
        // player is created and started.
        prepare(app);
        if (mPlayer == null)
        {
            mPlayer = CsManager.getInstance().createPlayer(CsPlayer.TYPE_VCS);
            mPlayer.setOnCsPlayerListener(mCsPlayerListener);
        }
        // An empty or null URL parses as "", which has no host.
        Uri csr = Uri.parse(TextUtils.isEmpty(app.mCsrUrl) ? "" : app.mCsrUrl);
        // getPort gives -1 when the URL names no port, so 80 is used.
        mPlayer.setCsrInfo(csr.getHost(), csr.getPort() > 0 ? csr.getPort() : 80);
        mPlayer.setSurface(mSurface);
        log(0, "start appId=" + app.mAppId + (app.mUseCsr ? " csr=" + app.mCsrUrl : " vcs=" + app.mVcsIp + ":" + app.mVcsPort));
        return mPlayer.start(app.mAppId, "0", toRequest(app, command));
    }

    public boolean resume(VcsApp app, String command)
    {
        if (mPlayer == null)
        {
            // Without a player, resume is a full start.
            return start(app, command);
        }
        // Device data and address are refreshed before the player resumes.
        prepare(app);
        return mPlayer.resume(app.mAppId, "0", toRequest(app, command));
    }

    public void pause()
    {
        if (mPlayer != null)
        {
            mPlayer.pause();
        }
    }

    /**
     * Ends the session and releases the player; a later start makes a new one.
     */
    public void stop()
    {
        if (mPlayer != null)
        {
            CsManager.getInstance().destroyPlayer(mPlayer);
            // Nulled so that the next start creates a new player.
            mPlayer = null;
        }
    }

    public void sendCommand(String command)
    {
        if (mPlayer != null)
        {
            mPlayer.sendCommand(command);
        }
    }

    public boolean sendKeyDownEvent(int keyCode)
    {
        // Returns false without sending anything when no player exists.
        return mPlayer != null && mPlayer.sendKeyEvent(CsPlayer.KEY_DOWN, keyCode);
    }

    public boolean sendKeyUpEvent(int keyCode)
    {
        return mPlayer != null && mPlayer.sendKeyEvent(CsPlayer.KEY_UP, keyCode);
    }

    /**
     * Tells the server that the page is still in use.
     */
    public void sendKeepAliveEvent()
    {
        // A notify message with empty CONTENTS and DATA.
        sendCommand(envelope("notify", "KeepAliveEvent", "", ""));
    }

    private void prepare(VcsApp app)
    {
        mApp = app;
        DeviceData device = new DeviceData();
        device.macAddress = app.mMacAddress;
        device.stbModel = app.mStbModel;
        device.subscriberId = app.mSvcId;
        // An empty soCode becomes 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        device.soCode = TextUtils.isEmpty(app.mSoCode) ? 0 : Integer.parseInt(app.mSoCode);
        CsManager.getInstance().setDeviceData(device);
        if (app.mUseCsr)
        {
            // With CSR the direct address is cleared to "" and 0; otherwise the app's VCS address
            // and port are used.
            Environment.cssIp = "";
            Environment.cssPort = 0;
        }
        else
        {
            Environment.cssIp = app.mVcsIp;
            Environment.cssPort = app.mVcsPort;
        }
    }

    private static String toRequest(VcsApp app, String command)
    {
        // Only webAppUrl, apiKey and command are escaped; the other values are inserted as given.
        String data = XmlUtil.toXmlElement("stbModel", app.mStbModel)
                + XmlUtil.toXmlElement("svcId", app.mSvcId)
                + XmlUtil.toXmlElement("publicIp", app.mPublicIp)
                + XmlUtil.toXmlElement("webAppVersion", app.mWebAppVersion)
                + XmlUtil.toXmlElement("webAppUrl", escape(app.mWebAppUrl))
                + XmlUtil.toXmlElement("interfaceFormat", app.mInterfaceFormat)
                + XmlUtil.toXmlElement("initiateType", app.mInitiateType)
                + XmlUtil.toXmlElement("clearCsrCache", String.valueOf(app.mClearCsrCache))
                + XmlUtil.toXmlElement("apiKey", escape(app.mApiKey))
                + XmlUtil.toXmlElement("authVal", app.mAuthVal)
                + XmlUtil.toXmlElement("command", escape(command));
        // The app id goes in CONTENTS and the elements above go in DATA.
        return envelope("request", "StartApp", app.mAppId, data);
    }

    private static String envelope(String type, String command, String contents, String data)
    {
        // MSGID is the current time in milliseconds, so two messages built in the same millisecond
        // share it.
        return "<?xml version=\"1.0\" ?><INTERFACE version=\"3\"><TYPE>" + type + "</TYPE><MSGID>"
                + System.currentTimeMillis() + "</MSGID><COMMAND>" + command + "</COMMAND><CONTENTS>"
                + contents + "</CONTENTS><DATA>" + data + "</DATA></INTERFACE>";
    }

    private static String escape(String text)
    {
        // & is replaced first so that the ampersands of the later entities are not escaped again:
        // "a<b&c" becomes "a&lt;b&amp;c".
        return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void log(int code, String msg)
    {
        LogUtils.info(TAG, msg);
        VcsApp app = mApp;
        OnVcsEventListener listener = mListener;
        // Before the first start mApp is null, so only the local log gets the line.
        if (app != null && app.mEnableInfoLog && listener != null)
        {
            listener.onLogging(code, msg);
        }
    }
}
