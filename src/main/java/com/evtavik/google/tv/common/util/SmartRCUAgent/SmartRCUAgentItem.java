/*
 * Plain mutable holders for pairing-protocol messages: one envelope class with raw header and body
 * JSONObjects plus the common envelope strings, and one response class per operation (pairing
 * request, pairing list with its entries, sequence, confirm, unpairing, agreement and agreement
 * update). Every field is public and starts as null, and no class sets anything itself, so callers
 * fill and read the fields directly. Each class only overrides toString, which joins its fields
 * into one line of text. String concatenation prints an unset field as null.
 */
package com.evtavik.google.tv.common.util.SmartRCUAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartRCUAgentItem
{
    /**
     * Envelope shared by messages. header and body keep the raw JSON sections, and the six strings
     * hold envelope values named like the SmartRCUAgentConst keys. toString prints header and body
     * through JSONObject.toString, so the whole JSON text appears in the output.
     */
    public static class SmartRCUAgentBase
    {
        public JSONObject header;
        public JSONObject body;

        public String if_no;
        public String receiver;
        public String result;
        public String response_format;
        public String sender;
        public String reason;

        @Override
        public String toString() {
            return "SmartRCUAgnetBase{" +
                    "if_no='" + if_no + '\'' +
                    ", receiver='" + receiver + '\'' +
                    ", response_format='" + response_format + '\'' +
                    ", sender='" + sender + '\'' +
                    ", result='" + result + '\'' +
                    ", reason='" + reason + '\'' +
                    ", header='" + header + '\'' +
                    ", body=" + body +
                    '}';
        }
    }

    /**
     * Result of a pairing request: the auth code, its expiry duration and the session id, plus the
     * result code and phrase. The duration is kept as a String, so any caller that needs a number
     * must parse it.
     */
    public static class ResponsePairing
    {
        public String AuthCode;
        public String pairing_sessionid;
        public String AuthCodeExpireDuration;

        public String ResultCode;
        public String ResultPhrase;
        public String host_deviceid;

        @Override
        public String toString()
        {
            return "ResponsePairing{" +
                    "AuthCode='" + AuthCode + '\'' +
                    ", AuthCodeExpireDuration='" + AuthCodeExpireDuration + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    ", host_deviceid='" + host_deviceid + '\'' +
                    ", pairing_sessionid='" + pairing_sessionid + '\'' +
                    '}';
        }
    }

    /**
     * Result of a pairing-list query. All fields stay null until a caller assigns them;
     * PairingItems in particular is not created here, so code reading it must handle null.
     */
    public static class ResponsePairingList
    {
        /**
         * Printing this list calls PairingItem.toString for each entry.
         */
        public ArrayList<PairingItem> PairingItems;

        public String pairing_deviceid;
        public String pairing_device_type;
        public String retrieve_service_type;
        /**
         * tier_info and pairing_info keep the raw JSON as received. toString prints tier_info but
         * leaves out pairing_info.
         */
        public JSONObject tier_info;
        public JSONArray pairing_info;

        public String ResultCode;
        public String ResultPhrase;


        @Override
        public String toString() {
            return "ResponsePairing{" +
                    "PairingItems='" + PairingItems + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    ", pairing_deviceid='" + pairing_deviceid + '\'' +
                    ", pairing_device_type='" + pairing_device_type + '\'' +
                    ", retrieve_service_type='" + retrieve_service_type + '\'' +
                    ", tier_info='" + tier_info + '\'' +
                    '}';
        }
    }

    /**
     * One paired entry. Every value, including RepresentFlag and PairingTime, is a String, so any
     * check against it is a text comparison.
     */
    public static class PairingItem
    {
        public String PairingID;
        public String ServiceType;
        public String PairingListDeviceID;
        public String RepresentFlag;
        public String PairingDeviceMac;
        public String PairingTime;

        public String UserName;
        public String UserID;
        public String UserNumber;

        @Override
        public String toString() {
            return "PairingItem{" +
                    "UserName='" + UserName + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", UserNumber='" + UserNumber + '\'' +
                    ", PairingID='" + PairingID + '\'' +
                    ", RepresentFlag='" + RepresentFlag + '\'' +
                    ", ServiceType='" + ServiceType + '\'' +
                    ", PairingListDeviceID='" + PairingListDeviceID + '\'' +
                    ", PairingDeviceMac='" + PairingDeviceMac + '\'' +
                    ", PairingTime='" + PairingTime + '\'' +
                    '}';
        }
    }

    /**
     * Result of a pairing-sequence call: user name, id and number with service type, plus the
     * result code and phrase.
     */
    public static class ResponsePairingSequence
    {
        public String UserName;
        public String UserID;
        public String UserNumber;

        public String ServiceType;
        public String ResultCode;
        public String ResultPhrase;

        @Override
        public String toString() {
            return "PairingItem{" +
                    "UserName='" + UserName + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", UserNumber='" + UserNumber + '\'' +
                    ", ServiceType='" + ServiceType + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    '}';
        }
    }

    /**
     * Result of confirming a pairing, identified by both the pairing id and the pairing session
     * id.
     */
    public static class ResponsePairingConfirm
    {
        public String PairingID;
        public String PairingSessionID;
        public String ResultCode;
        public String ResultPhrase;
        @Override
        public String toString() {
            return "PairingItem{" +
                    "PairingSessionID='" + PairingSessionID + '\'' +
                    ", PairingID='" + PairingID + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    '}';
        }
    }

    /**
     * Result of an unpairing call. It carries the same four fields as ResponsePairingConfirm.
     */
    public static class ResponseUnPairing
    {
        public String PairingID;
        public String PairingSessionID;
        public String ResultCode;
        public String ResultPhrase;
        @Override
        public String toString() {
            return "PairingItem{" +
                    "PairingSessionID='" + PairingSessionID + '\'' +
                    ", PairingID='" + PairingID + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    '}';
        }
    }

    /**
     * Result of an agreement query. PurchaseList and UnlimitedVod are single Strings, not
     * collections, so any structure inside them is left to the caller.
     */
    public static class ResponseAgreement
    {
        public String ServiceType;
        public String PairingID;
        public String ResultCode;
        public String ResultPhrase;
        public String PurchaseList;
        public String UnlimitedVod;
        @Override
        public String toString() {
            return "ResponseAgreement{" +
                    "ServiceType='" + ServiceType + '\'' +
                    ", PairingID='" + PairingID + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    ", PurchaseList='" + PurchaseList + '\'' +
                    ", UnlimitedVod='" + UnlimitedVod + '\'' +
                    '}';
        }
    }

    /**
     * Result of updating an agreement: the same identifying fields as ResponseAgreement without
     * the two content fields.
     */
    public static class ResponseUpdateAgreement
    {
        public String ServiceType;
        public String PairingID;
        public String ResultCode;
        public String ResultPhrase;
        @Override
        public String toString() {
            return "ResponseUpdateAgreement{" +
                    "ServiceType='" + ServiceType + '\'' +
                    ", PairingID='" + PairingID + '\'' +
                    ", ResultCode='" + ResultCode + '\'' +
                    ", ResultPhrase='" + ResultPhrase + '\'' +
                    '}';
        }
    }
}
