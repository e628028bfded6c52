/*
 * Every request is a body that starts with the host device id, wrapped by envelope in a header
 * naming the interface number, version, sender, receiver and reply format, and posted to the nps
 * server url plus the pairing path. setTVSmartRCUAgent must be called first: without an agent,
 * request logs and returns null, and requestPairingSequence sends nothing. The caller parses the
 * auth-code reply and hands it to setResponsePairing, after which sessionBody adds its pairing
 * session id to the sequence and confirm requests.
 */
package com.evtavik.google.tv.common.util.SmartRCUAgent;

import com.evtavik.btv.smartrcuagent.TVSmartRCUAgent;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.url.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the NPS pairing requests (a header naming the interface and a body) and sends them to the
 * NPS pairing endpoint through the smart RCU agent, which answers with the NPS reply text. The
 * pairing session of the last auth code request is kept for the requests that follow it.
 */
public class SmartRCUAgentSendInterface
{
    private static final String LOGD = "SmartRCUAgentLog";

    public static final String INTERFACE_PAIRING = "IF-NPS-501";
    public static final String INTERFACE_PAIRING_CONFIRM = "IF-NPS-503";
    public static final String INTERFACE_PAIRING_LIST = "IF-NPS-504";
    public static final String INTERFACE_UNPAIRING = "IF-NPS-505";
    public static final String INTERFACE_AGREEMENT = "IF-NPS-506";
    public static final String INTERFACE_UPDATE_AGREEMENT = "IF-NPS-507";
    public static final String FILEPATH_PAIRING = "/nps/v5/pairing";
    public static final String RESTRICTED_AGE = "restricted_age";
    public static final String ADULT_SAFETY_MODE = "adult_safety_mode";

    private TVSmartRCUAgent mTVSmartRCUAgent;
    /**
     * Only its pairing_sessionid is read, by sessionBody.
     */
    private SmartRCUAgentItem.ResponsePairing mResponsePairing;

    public void setTVSmartRCUAgent(TVSmartRCUAgent agent) {
        mTVSmartRCUAgent = agent;
    }

    public void setResponsePairing(SmartRCUAgentItem.ResponsePairing responsePairing) {
        mResponsePairing = responsePairing;
    }

    /** Asks for a pairing auth code; join names the screen that asks. */
    public String getPairingAuthNumber(String join) throws JSONException {
        return request(INTERFACE_PAIRING, body().put(SmartRCUAgentConst.PARAM, join));
    }

    /** Asks who paired with the last auth code; the reply comes to the agent's async listener. */
    public void requestPairingSequence() throws JSONException {
        // Its interface number comes from SmartRCUAgentConst rather than from the constants above,
        // and it goes through requestUserAsyncApi, so nothing is returned here.
        String json = envelope(SmartRCUAgentConst.INTERFACE_PAIRING_SEQUENCE, sessionBody()).toString();
        // Without an agent nothing is sent and nothing is logged, unlike in request.
        if (mTVSmartRCUAgent != null) {
            mTVSmartRCUAgent.requestUserAsyncApi(getUrl(), json);
        }
    }

    /** Accepts (or refuses) the pairing, with the box's age limit and adult menu mode. */
    public String gePairingConfirm(String agreement, String restrictedAge, String adultSafetyMode) throws JSONException {
        return request(INTERFACE_PAIRING_CONFIRM, sessionBody()
                .put(SmartRCUAgentConst.AGREEMENT, agreement)
                .put(RESTRICTED_AGE, restrictedAge)
                .put(ADULT_SAFETY_MODE, adultSafetyMode));
    }

    public String getPairinglist() throws JSONException {
        return request(INTERFACE_PAIRING_LIST, body());
    }

    public String getUnpairing(String pairingId, String serviceType) throws JSONException {
        return request(INTERFACE_UNPAIRING, pairingBody(pairingId, serviceType));
    }

    public String getResponseAgreement(String pairingId, String serviceType) throws JSONException {
        return request(INTERFACE_AGREEMENT, pairingBody(pairingId, serviceType));
    }

    public String getUpdateAgreement(String pairingId, String serviceType, String purchaseList, String unlimitedVod) throws JSONException {
        return request(INTERFACE_UPDATE_AGREEMENT, pairingBody(pairingId, serviceType)
                .put(SmartRCUAgentConst.PURCHASE_LIST, purchaseList)
                .put(SmartRCUAgentConst.UNLIMITED_VOD, unlimitedVod));
    }

    /**
     * Returns the agent's reply text as it comes; parsing it is left to SmartRCUAgentParser.
     */
    private String request(String ifNo, JSONObject body) throws JSONException {
        if (mTVSmartRCUAgent == null) {
            LogUtil.error(LOGD, ifNo + " no agent");
            return null;
        }
        return mTVSmartRCUAgent.requestUserApi(getUrl(), envelope(ifNo, body).toString());
    }

    private JSONObject envelope(String ifNo, JSONObject body) throws JSONException {
        JSONObject header = new JSONObject()
                .put(SmartRCUAgentConst.IF_NO, ifNo)
                .put(SmartRCUAgentConst.VER, SmartRCUAgentConst.VER_5_0)
                .put(SmartRCUAgentConst.SENDER, SmartRCUAgentConst.SENDER_STB)
                .put(SmartRCUAgentConst.RECEIVER, SmartRCUAgentConst.RECEIVER_NPS)
                .put(SmartRCUAgentConst.RESPONSE_FORMAT, SmartRCUAgentConst.RESPONSE_FORMAT_JSON);
        return new JSONObject().put(SmartRCUAgentConst.HEADER, header).put(SmartRCUAgentConst.BODY, body);
    }

    private JSONObject body() throws JSONException {
        // Every body starts from this one, so all requests carry the host device id.
        return new JSONObject().put(SmartRCUAgentConst.HOST_DEVICEID, SSMDataManager.getInstance().getSTBId(false));
    }

    private JSONObject sessionBody() throws JSONException {
        // With no stored response the value is null, and JSONObject.put with a null value removes
        // the key, so the request then carries no session id at all.
        return body().put(SmartRCUAgentConst.PAIRING_SESSIONID,
                mResponsePairing == null ? null : mResponsePairing.pairing_sessionid);
    }

    /**
     * The same rule holds here: a null pairingId or serviceType leaves that key out of the body.
     */
    private JSONObject pairingBody(String pairingId, String serviceType) throws JSONException {
        return body().put(SmartRCUAgentConst.PAIRINGID, pairingId).put(SmartRCUAgentConst.SERVICE_TYPE, serviceType);
    }

    private String getUrl() {
        // The path is appended with no separator added, so the nps entry's url must not end in a
        // slash for the two to join cleanly.
        return ServerUrl.getInstance().getServerUrl("nps").url + FILEPATH_PAIRING;
    }
}
