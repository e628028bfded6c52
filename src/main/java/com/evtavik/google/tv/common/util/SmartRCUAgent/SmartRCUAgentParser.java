/*
 * Every public method first runs parseBase, which turns the reply text into its header and body
 * objects and reads the header's fields; a null from it passes straight back to the caller. Each
 * method then copies its own body fields into a new response object, always as strings or null
 * through opt, and adds the header's result and reason. The parser holds no state, so one instance
 * can read any number of replies.
 */
package com.evtavik.google.tv.common.util.SmartRCUAgent;

import com.evtavik.google.tv.common.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the NPS pairing replies (header and body, see SmartRCUAgentConst) into SmartRCUAgentItem
 * holders: the header's result and reason become ResultCode and ResultPhrase. Text that is no
 * reply gives null.
 */
public class SmartRCUAgentParser
{
    private static final String LOGD = "SmartRCUAgentLog";

    /**
     * Returns null for null or empty text, for text that JSONObject cannot parse (the exception is
     * logged) and for a reply with no header object; a missing body is not an error.
     */
    private SmartRCUAgentItem.SmartRCUAgentBase parseBase(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // The whole text must be one JSON object; an array or any other value throws and ends
            // in the catch below.
            JSONObject root = new JSONObject(json);
            SmartRCUAgentItem.SmartRCUAgentBase base = new SmartRCUAgentItem.SmartRCUAgentBase();
            base.header = root.optJSONObject(SmartRCUAgentConst.HEADER);
            base.body = root.optJSONObject(SmartRCUAgentConst.BODY);
            if (base.header == null) {
                return null;
            }
            // An empty body lets every caller read base.body without a null check; each field read
            // from it then comes out null.
            if (base.body == null) {
                base.body = new JSONObject();
            }
            // Every header field goes through opt, so a header that lacks result gives a null
            // ResultCode in every response type.
            base.if_no = opt(base.header, SmartRCUAgentConst.IF_NO);
            base.receiver = opt(base.header, SmartRCUAgentConst.RECEIVER);
            base.sender = opt(base.header, SmartRCUAgentConst.SENDER);
            base.response_format = opt(base.header, SmartRCUAgentConst.RESPONSE_FORMAT);
            base.result = opt(base.header, SmartRCUAgentConst.RESULT);
            base.reason = opt(base.header, SmartRCUAgentConst.REASON);
            return base;
        } catch (Exception e) {
            LogUtil.error(LOGD, "parseBase() " + e);
            return null;
        }
    }

    public SmartRCUAgentItem.ResponsePairing parseResponsePairing(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponsePairing response = new SmartRCUAgentItem.ResponsePairing();
        // pairing_sessionid is what SmartRCUAgentSendInterface sends with its later session
        // requests once this response is handed to its setResponsePairing.
        response.AuthCode = opt(base.body, SmartRCUAgentConst.AUTHCODE);
        response.AuthCodeExpireDuration = opt(base.body, SmartRCUAgentConst.AUTHCODE_VALID_TIME);
        response.pairing_sessionid = opt(base.body, SmartRCUAgentConst.PAIRING_SESSIONID);
        response.host_deviceid = opt(base.body, SmartRCUAgentConst.HOST_DEVICEID);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    public SmartRCUAgentItem.ResponsePairingSequence parseResponsePairingSequence(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponsePairingSequence response = new SmartRCUAgentItem.ResponsePairingSequence();
        response.UserName = opt(base.body, SmartRCUAgentConst.USER_NAME);
        response.UserID = opt(base.body, SmartRCUAgentConst.USER_ID);
        response.UserNumber = opt(base.body, SmartRCUAgentConst.MUSER_NUM);
        response.ServiceType = opt(base.body, SmartRCUAgentConst.SERVICE_TYPE);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    public SmartRCUAgentItem.ResponsePairingConfirm parseResponsePairingConfirm(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponsePairingConfirm response = new SmartRCUAgentItem.ResponsePairingConfirm();
        response.PairingID = opt(base.body, SmartRCUAgentConst.PAIRINGID);
        response.PairingSessionID = opt(base.body, SmartRCUAgentConst.PAIRING_SESSIONID);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    public SmartRCUAgentItem.ResponseUnPairing parseResponseUnPairing(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponseUnPairing response = new SmartRCUAgentItem.ResponseUnPairing();
        response.PairingID = opt(base.body, SmartRCUAgentConst.PAIRINGID);
        response.PairingSessionID = opt(base.body, SmartRCUAgentConst.PAIRING_SESSIONID);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    /**
     * The paired devices and users are the entries of pairing_list.
     */
    public SmartRCUAgentItem.ResponsePairingList parseResponsePairingList(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponsePairingList response = new SmartRCUAgentItem.ResponsePairingList();
        response.pairing_deviceid = opt(base.body, SmartRCUAgentConst.PAIRING_DEVICEID);
        response.pairing_device_type = opt(base.body, SmartRCUAgentConst.PAIRING_DEVICE_TYPE);
        // The body's service type is stored as retrieve_service_type, while each list entry's own
        // service type goes to its item.
        response.retrieve_service_type = opt(base.body, SmartRCUAgentConst.SERVICE_TYPE);
        // Kept as raw JSON; optJSONObject and optJSONArray give null when the key is missing or
        // holds another type.
        response.tier_info = base.body.optJSONObject(SmartRCUAgentConst.TIER_INFO);
        response.pairing_info = base.body.optJSONArray(SmartRCUAgentConst.PAIRING_LIST);
        // Always a list, empty when pairing_list is missing or is not an array, so callers can
        // iterate without a null check.
        response.PairingItems = new ArrayList<SmartRCUAgentItem.PairingItem>();
        JSONArray list = response.pairing_info;
        // The null test sits in the loop condition, so a missing list simply runs zero times.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            // Entries that are not objects are skipped, so [{...}, 5, {...}] gives two items, and
            // PairingItems can be shorter than pairing_info.
            if (entry == null) continue;
            SmartRCUAgentItem.PairingItem item = new SmartRCUAgentItem.PairingItem();
            item.PairingID = opt(entry, SmartRCUAgentConst.PAIRINGID);
            item.ServiceType = opt(entry, SmartRCUAgentConst.SERVICE_TYPE);
            item.PairingListDeviceID = opt(entry, SmartRCUAgentConst.PAIRING_LIST_DEVICEID);
            item.RepresentFlag = opt(entry, SmartRCUAgentConst.REPRESENT_FLAG);
            item.PairingDeviceMac = opt(entry, SmartRCUAgentConst.PAIRING_DEVICE_MAC);
            item.PairingTime = opt(entry, SmartRCUAgentConst.PAIRING_TIME);
            item.UserName = opt(entry, SmartRCUAgentConst.USER_NAME);
            item.UserID = opt(entry, SmartRCUAgentConst.USER_ID);
            item.UserNumber = opt(entry, SmartRCUAgentConst.MUSER_NUM);
            response.PairingItems.add(item);
        }
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    public SmartRCUAgentItem.ResponseAgreement parseResponseAgreement(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponseAgreement response = new SmartRCUAgentItem.ResponseAgreement();
        response.ServiceType = opt(base.body, SmartRCUAgentConst.SERVICE_TYPE);
        response.PairingID = opt(base.body, SmartRCUAgentConst.PAIRINGID);
        // optString turns a non-string value into text, so an array here arrives as its JSON text.
        response.PurchaseList = opt(base.body, SmartRCUAgentConst.PURCHASE_LIST);
        response.UnlimitedVod = opt(base.body, SmartRCUAgentConst.UNLIMITED_VOD);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    public SmartRCUAgentItem.ResponseUpdateAgreement parseResponseUpdateAgreement(String json) {
        SmartRCUAgentItem.SmartRCUAgentBase base = parseBase(json);
        if (base == null) return null;
        SmartRCUAgentItem.ResponseUpdateAgreement response = new SmartRCUAgentItem.ResponseUpdateAgreement();
        response.ServiceType = opt(base.body, SmartRCUAgentConst.SERVICE_TYPE);
        response.PairingID = opt(base.body, SmartRCUAgentConst.PAIRINGID);
        response.ResultCode = base.result;
        response.ResultPhrase = base.reason;
        return response;
    }

    /**
     * isNull is true both for a missing key and for JSON null, so both give null; any other value
     * goes through optString as text, so 300 becomes "300" and true becomes "true".
     */
    private static String opt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
