/*
 * Stand-in for the smart-RCU agent app (package com.evtavik.btv.smartrcuagent, action
 * com.evtavik.btv.smartrcuagent.SmartRCUAgent): the other side of SmartRCUAgentService. It pairs a phone with
 * the box in memory: doReqPairing issues an auth code, and the next pairing sequence request completes that
 * pairing as if a phone had entered the code, reported to the listener; pairings can then be listed, confirmed,
 * made the representative one, given agreements and removed. User-API requests are relayed to the URL given,
 * as the agent relays them to its server. Its server's domain answers ("Success"). A phone's or NUGU's control
 * message reaches the box through receiveMessage, as the agent passes those on. Under Robolectric the start or a
 * test registers onBind's binder for the bind intent.
 */
package com.evtavik.btv.smartrcuagent;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.evtavik.btv.smartrcuagent.message.PairingItem;
import com.evtavik.btv.smartrcuagent.message.ResponseAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponsePairing;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingConfirm;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingList;
import com.evtavik.btv.smartrcuagent.message.ResponsePairingSequence;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.btv.smartrcuagent.message.ResponseRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseSetRepresent;
import com.evtavik.btv.smartrcuagent.message.ResponseUnPairing;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateAgreement;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateHostDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartRCUAgent extends Service {
    static final String SUCCESS = "0000";
    static final String NO_PAIRING_DEVICE = "4";
    static final String NOT_PAIRED = "1004";

    private final Handler mCallbacks;
    private final SecureRandom mRandom = new SecureRandom();
    private final List<PairingItem> mPairings = new ArrayList<>();
    private final Map<String, String[]> mAgreements = new HashMap<>();
    private SmartRCUAgentListener mListener;
    private String mAuthCode;
    private String mRestrictedAge;
    private String mAdultSafetyMode;
    private int mNextId = 1;

    public SmartRCUAgent() {
        HandlerThread thread = new HandlerThread("SmartRCUAgent");
        thread.start();
        mCallbacks = new Handler(thread.getLooper());
    }

    /** Sets the ResultCode and ResultPhrase fields that every response message of the agent has. */
    private static <T> T result(T response, String code) {
        try {
            response.getClass().getField("ResultCode").set(response, code);
            response.getClass().getField("ResultPhrase").set(response, SUCCESS.equals(code) ? "Success" : "Not paired");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private PairingItem find(String pairingID) {
        for (PairingItem p : mPairings) {
            if (p.PairingID.equals(pairingID)) return p;
        }
        return null;
    }

    /** Tells the listener, off the caller's binder thread, as the agent does. */
    private void report(ResponsePairingSequence sequence) {
        mCallbacks.post(() -> {
            try {
                if (mListener != null) mListener.onResponsePairingSequence(sequence);
            } catch (RemoteException e) {
                mListener = null;
            }
        });
    }

    private static ResponsePairingSequence sequence(PairingItem p, String code) {
        ResponsePairingSequence s = result(new ResponsePairingSequence(), code);
        if (p != null) {
            s.UserName = p.UserName;
            s.UserID = p.UserID;
            s.UserNumber = p.UserNumber;
            s.ServiceType = p.ServiceType;
        }
        return s;
    }

    /** Posts the request to url and returns the answer's body, or "" when the server can't be reached. */
    static String relay(String url, String requestJson) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(requestJson == null ? new byte[0] : requestJson.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                return body.toString("UTF-8");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    private final SmartRCUAgentService.Stub mBinder = new SmartRCUAgentService.Stub() {
        @Override
        public void setListener(SmartRCUAgentListener listener) { mListener = listener; }

        @Override
        public synchronized ResponsePairing doReqPairing() {
            mAuthCode = String.format("%06d", mRandom.nextInt(1000000));
            ResponsePairing r = result(new ResponsePairing(), SUCCESS);
            r.AuthCode = mAuthCode;
            r.AuthCodeExpireDuration = "180";
            return r;
        }

        /** Completes the pairing of the auth code last issued; without one, reports not paired. */
        @Override
        public synchronized void doReqPairingSequence() {
            if (mAuthCode == null) {
                report(sequence(null, NOT_PAIRED));
                return;
            }
            PairingItem p = new PairingItem();
            int id = mNextId++;
            p.PairingID = "P" + id;
            p.UserID = "user" + id;
            p.UserName = "Phone " + id;
            p.UserNumber = mAuthCode;
            p.ServiceType = "BTV";
            p.PairingListDeviceID = "device" + id;
            p.PairingDeviceMac = String.format("02:00:00:00:00:%02x", id);
            p.RepresentFlag = mPairings.isEmpty() ? "Y" : "N";
            mPairings.add(p);
            mAuthCode = null;
            report(sequence(p, SUCCESS));
        }

        @Override
        public synchronized void doReqPairingStatus() {
            report(mPairings.isEmpty() ? sequence(null, NO_PAIRING_DEVICE) : sequence(mPairings.get(0), SUCCESS));
        }

        @Override
        public synchronized ResponsePairingConfirm doReqPairingConfirm(String pairingProcess, String restrictedAge, String adultSafetyMode) {
            if (mPairings.isEmpty()) return result(new ResponsePairingConfirm(), NOT_PAIRED);
            mRestrictedAge = restrictedAge;
            mAdultSafetyMode = adultSafetyMode;
            ResponsePairingConfirm r = result(new ResponsePairingConfirm(), SUCCESS);
            r.PairingID = mPairings.get(mPairings.size() - 1).PairingID;
            r.PairingSessionID = "S" + r.PairingID;
            return r;
        }

        @Override
        public synchronized ResponseUpdateHostDeviceInfo doReqUpdateHostDeviceInfo(String restrictedAge, String adultSafetyMode) {
            mRestrictedAge = restrictedAge;
            mAdultSafetyMode = adultSafetyMode;
            return result(new ResponseUpdateHostDeviceInfo(), SUCCESS);
        }

        @Override
        public synchronized ResponsePairingList doReqPairingList() {
            ResponsePairingList r = result(new ResponsePairingList(), mPairings.isEmpty() ? NO_PAIRING_DEVICE : SUCCESS);
            r.PairingItems.addAll(mPairings);
            return r;
        }

        @Override
        public synchronized ResponseUnPairing doReqUnPairing(String pairingID, String serviceType) {
            PairingItem p = find(pairingID);
            if (p != null) mPairings.remove(p);
            return result(new ResponseUnPairing(), p != null ? SUCCESS : NOT_PAIRED);
        }

        @Override
        public synchronized ResponseUpdateAgreement doReqUpdateAgreement(String pairingID, String serviceType, String purchaseList, String unlimitedVod) {
            ResponseUpdateAgreement r = result(new ResponseUpdateAgreement(), find(pairingID) != null ? SUCCESS : NOT_PAIRED);
            if (find(pairingID) != null) mAgreements.put(pairingID, new String[] {purchaseList, unlimitedVod});
            r.PairingID = pairingID;
            r.ServiceType = serviceType;
            return r;
        }

        @Override
        public synchronized ResponseAgreement doReqAgreement(String pairingID, String serviceType) {
            ResponseAgreement r = result(new ResponseAgreement(), find(pairingID) != null ? SUCCESS : NOT_PAIRED);
            String[] agreement = mAgreements.get(pairingID);
            r.PairingID = pairingID;
            r.ServiceType = serviceType;
            r.PurchaseList = agreement != null ? agreement[0] : "N";
            r.UnlimitedVod = agreement != null ? agreement[1] : "N";
            return r;
        }

        /** Makes one pairing the representative one ("Y"); the others become "N". */
        @Override
        public synchronized ResponseSetRepresent doReqSetRepresent(String pairingID, String serviceType, String representFlag) {
            PairingItem target = find(pairingID);
            if (target != null && "Y".equals(representFlag)) {
                for (PairingItem p : mPairings) p.RepresentFlag = "N";
            }
            if (target != null) target.RepresentFlag = representFlag;
            ResponseSetRepresent r = result(new ResponseSetRepresent(), target != null ? SUCCESS : NOT_PAIRED);
            r.PairingID = pairingID;
            r.ServiceType = serviceType;
            r.RepresentFlag = representFlag;
            return r;
        }

        @Override
        public synchronized ResponseRepresent doReqRepresent(String pairingID, String serviceType) {
            PairingItem p = find(pairingID);
            ResponseRepresent r = result(new ResponseRepresent(), p != null ? SUCCESS : NOT_PAIRED);
            r.PairingID = pairingID;
            r.ServiceType = serviceType;
            r.RepresentFlag = p != null ? p.RepresentFlag : "N";
            return r;
        }

        /** The state of the agent server's domain name: it resolves ("Success"; "error" and "repair" tell of faults). */
        @Override
        public String getDomainStatus() { return "Success"; }

        /** The box's answer to a phone's control message: there is no phone to pass it to. */
        @Override
        public void doReqReceiveMessage(String from, String to, String widgetID, String controlType, String controlValue, String serviceType,
                                        String channel, String cid, String playCtrl, String volume, String sessionID) {}

        @Override
        public String doReqUserApi(String url, String requestJson) { return relay(url, requestJson); }

        @Override
        public void doReqUserAsyncApi(String url, String requestJson) {
            mCallbacks.post(() -> {
                String answer = relay(url, requestJson);
                try {
                    if (mListener != null) mListener.onResponseUserAsyncApi(answer);
                } catch (RemoteException e) {
                    mListener = null;
                }
            });
        }
    };

    /**
     * A control message that the agent got from a paired phone (its PairingID) or from NUGU (PairingID null or
     * "pushmessage"): passed to the box's listener off the caller's thread, as the agent does.
     */
    public void receiveMessage(ResponseReceiveMessage message) {
        mCallbacks.post(() -> {
            try {
                if (mListener != null) mListener.onResponseReceiveMessage(message);
            } catch (RemoteException e) {
                mListener = null;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) { return mBinder; }
}
