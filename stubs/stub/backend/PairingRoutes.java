/*
 * Part of the stand-in for the back-end servers (see BackendServer): pairing. The UORPS service gives a box a
 * six-digit code to show (reqAuth), waits until a device enters it (chkAppConfirm; BackendState.confirmPairing
 * stands in for the speaker or robot that does), answers whether the box is paired (chkPairing) and unpairs it
 * (deletePairing). NPS-551 gives a pairing token to a host and guest device.
 * NPS pairing (IF-NPS-501..507, relayed by the smart-RCU agent): the box shows an auth code, a phone enters it
 * (BackendState.enterCode stands in for the phone), the box asks who did (502, held a few seconds while no one has)
 * and confirms; its phones are listed, unpaired and given agreements.
 * SRPS (the family boxes): a box shows a code (001) and waits for a family box to enter it (002); a box enters a
 * family box's code with the nick names (003) and waits for that box's owner to agree (004) until the owner answers
 * (005); links are renamed, given an alarm phone or unlinked (006) and listed (007); 008 gives the agreement texts and
 * nick-name presets. The family's box of account.json ("family_box") shows a standing code, and its owner answers at
 * once as the data file says.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PairingRoutes {
    private PairingRoutes() {}

    static void register(BackendServer server) {
        BackendState state = server.state;

        // UORPS: one service, the method in the query ("m"); the gateway names it in the path too
        BackendServer.Handler uorps = call -> {
            String method = call.get("m");
            String authType = call.get("auth_type");
            if ("reqAuth".equals(method)) {
                return uorps(call, "0000", "", "auth_no", state.issueCode(call.stbId(), authType));
            }
            if ("chkAppConfirm".equals(method)) {
                BackendState.Code code = state.codes.get(call.get("auth_no"));
                if (code == null) return uorps(call, "MP-9007", "no such code");
                long end = code.issued + BackendState.CODE_LIFETIME_MS;
                // waits for the device under the state's lock, which wait() gives up meanwhile
                for (long left = end - System.currentTimeMillis(); code.deviceId == null && left > 0;
                     left = end - System.currentTimeMillis()) {
                    state.wait(left);
                }
                if (code.deviceId == null) return uorps(call, "MP-9007", "the code has expired");
                state.codes.remove(call.get("auth_no"));
                return uorps(call, "0000", "", "device_id", code.deviceId);
            }
            if ("chkPairing".equals(method)) {
                String device = state.box(call.stbId()).paired.get(authType);
                if (device == null) return uorps(call, "MP-9002", "not paired");
                return uorps(call, "0000", "", "device_id", device, "snr_pairing_yn", "Y");
            }
            if ("deletePairing".equals(method)) {
                String device = state.box(call.get("req_id")).paired.remove(authType);
                return device == null ? uorps(call, "MP-9002", "not paired") : uorps(call, "OK", "");
            }
            return uorps(call, "MP-9001", "unknown method");
        };
        server.route("/rps/uorps-service", uorps);
        server.route("/rps/v5/rps/uorps-service/reqAuth", uorps);
        server.route("/rps/v5/rps/uorps-service/chkPairing", uorps);
        server.route("/rps/v5/rps/uorps-service/deletePairing", uorps);

        // NPS-551: a pairing token for the host and guest devices
        server.route("/nps/v5/reqToken", call -> {
            JsonObject body = Json.object(call.body, "body");
            String host = Json.str(body, "host_deviceid", "");
            String guest = Json.str(body, "guest_deviceid", "");
            if (host.isEmpty() || guest.isEmpty()) return nps("1001", "host and guest device ids are needed", null);
            String token = UUID.randomUUID().toString();
            state.tokens.put(token, Json.obj("host_deviceid", host, "guest_deviceid", guest,
                    "service_type", Json.str(body, "service_type"), "pairing_type", Json.str(body, "pairing_type"),
                    "pairing_subtype", Json.str(body, "pairing_subtype"), "pairing_time", Json.now()));
            return nps("0000", "", token);
        });

        server.route("/nps/v5/pairing", call -> pairing(state, call));
        server.route("/rps/v5/srps/senior-service", call -> srps(server, state, call));
        for (String m : new String[] {"reqAuth", "waitChkAuth", "chkAuth", "waitAgree", "chkAgree", "changeUserInfo", "getUserInfo", "etc"}) {
            server.route("/rps/v5/srps/senior-service/" + m, call -> srps(server, state, call));
        }
    }

    /** How long a 502 request is held while no phone has entered the code: the box asks again on 1018. */
    static final long SEQUENCE_HOLD_MS = 5_000;

    /** NPS pairing: the interface is the header's if_no; each answer has a header and a body. */
    private static JsonObject pairing(BackendState state, BackendServer.Call call) throws InterruptedException {
        JsonObject header = Json.object(call.body, "header");
        JsonObject body = Json.object(call.body, "body");
        String ifNo = Json.str(header, "if_no", "");
        String host = Json.str(body, "host_deviceid", "");
        if (host.isEmpty()) return npsPairing(ifNo, "1001", "host_deviceid is needed", new JsonObject());
        List<JsonObject> phones = state.box(host).phones;
        String sessionId = Json.str(body, "pairing_sessionid", "");
        Map.Entry<String, JsonObject> session = null;
        for (Map.Entry<String, JsonObject> e : state.npsSessions.entrySet()) {
            if (sessionId.equals(Json.str(e.getValue(), "pairing_sessionid"))) session = e;
        }
        switch (ifNo) {
            case "IF-NPS-501": {
                state.npsSessions.values().removeIf(s -> host.equals(Json.str(s, "host_deviceid")));
                String code;
                do {
                    code = String.format("%06d", (int) (Math.random() * 1_000_000));
                } while (state.npsSessions.containsKey(code) || state.codes.containsKey(code));
                String id = UUID.randomUUID().toString();
                state.npsSessions.put(code, Json.obj("host_deviceid", host, "pairing_sessionid", id, "param", Json.str(body, "param"),
                        "issued", System.currentTimeMillis()));
                return npsPairing(ifNo, "0000", "", Json.obj("authcode", code, "authcode_valid_time",
                        String.valueOf(BackendState.CODE_LIFETIME_MS / 1000), "pairing_sessionid", id, "host_deviceid", host));
            }
            case "IF-NPS-502": {
                long end = System.currentTimeMillis() + SEQUENCE_HOLD_MS;
                for (long left = SEQUENCE_HOLD_MS; session != null && Json.str(session.getValue(), "userid") == null && left > 0;
                     left = end - System.currentTimeMillis()) {
                    state.wait(left);
                }
                if (session == null || expired(session.getValue())) return npsPairing(ifNo, "1019", "the auth code has expired", new JsonObject());
                JsonObject s = session.getValue();
                if (Json.str(s, "userid") == null) return npsPairing(ifNo, "1018", "waiting for the phone", new JsonObject());
                return npsPairing(ifNo, "0000", "", Json.obj("user_name", Json.str(s, "user_name"), "userid", Json.str(s, "userid"),
                        "muser_num", Json.str(s, "muser_num"), "service_type", Json.str(s, "service_type")));
            }
            case "IF-NPS-503": {
                if (session == null || Json.str(session.getValue(), "userid") == null) {
                    return npsPairing(ifNo, "1004", "no phone has entered the code", new JsonObject());
                }
                state.npsSessions.remove(session.getKey());
                JsonObject s = session.getValue();
                if (!"1".equals(Json.str(body, "agreement"))) return npsPairing(ifNo, "0000", "", Json.obj("pairing_sessionid", sessionId));
                String pairingId = String.valueOf(phones.size() + 1 + (int) (Math.random() * 1000) * 100);
                phones.add(Json.obj("pairingid", pairingId, "service_type", Json.str(s, "service_type"),
                        "pairing_list_deviceid", Json.str(s, "userid") + "-phone", "represent_flag", phones.isEmpty() ? "Y" : "N",
                        "pairing_device_mac", Json.str(s, "pairing_device_mac"), "pairing_time", Json.now(),
                        "user_name", Json.str(s, "user_name"), "userid", Json.str(s, "userid"), "muser_num", Json.str(s, "muser_num"),
                        "purchase_list", "N", "unlimited_vod", "N", "restricted_age", Json.str(body, "restricted_age"),
                        "adult_safety_mode", Json.str(body, "adult_safety_mode")));
                return npsPairing(ifNo, "0000", "", Json.obj("pairingid", pairingId, "pairing_sessionid", sessionId));
            }
            case "IF-NPS-504": {
                JsonArray list = new JsonArray();
                for (JsonObject p : phones) list.add(p.deepCopy());
                return npsPairing(ifNo, phones.isEmpty() ? "4" : "0000", phones.isEmpty() ? "no paired device" : "",
                        Json.obj("pairing_deviceid", host, "pairing_device_type", "STB", "pairing_list", list));
            }
            default: {
                // 505 unpairs, 506 reads and 507 changes the agreements of one pairing
                JsonObject phone = null;
                for (JsonObject p : phones) {
                    if (Json.str(p, "pairingid", "").equals(Json.str(body, "pairingid"))) phone = p;
                }
                if (phone == null) return npsPairing(ifNo, "1004", "not paired", Json.obj("pairingid", Json.str(body, "pairingid")));
                JsonObject answer = Json.obj("pairingid", Json.str(phone, "pairingid"), "service_type", Json.str(phone, "service_type"));
                if ("IF-NPS-505".equals(ifNo)) {
                    phones.remove(phone);
                } else if ("IF-NPS-507".equals(ifNo)) {
                    phone.addProperty("purchase_list", Json.str(body, "purchase_list", "N"));
                    phone.addProperty("unlimited_vod", Json.str(body, "unlimited_vod", "N"));
                } else if ("IF-NPS-506".equals(ifNo)) {
                    Json.merge(answer, Json.obj("purchase_list", Json.str(phone, "purchase_list"), "unlimited_vod", Json.str(phone, "unlimited_vod")));
                } else {
                    return npsPairing(ifNo, "1002", "unknown interface", new JsonObject());
                }
                return npsPairing(ifNo, "0000", "", answer);
            }
        }
    }

    private static boolean expired(JsonObject session) {
        return System.currentTimeMillis() - session.get("issued").getAsLong() > BackendState.CODE_LIFETIME_MS;
    }

    private static JsonObject npsPairing(String ifNo, String result, String reason, JsonObject body) {
        return Json.obj("header", Json.obj("if_no", ifNo, "ver", "5.0", "sender", "NPS", "receiver", "STB", "response_format", "json",
                "result", result, "reason", reason), "body", body);
    }

    /** SRPS: the method in the query ("m"); every answer names its IF and has a result, "OK" when it went well. */
    private static JsonObject srps(BackendServer server, BackendState state, BackendServer.Call call) throws InterruptedException {
        String method = call.get("m");
        String stbId = call.stbId();
        if ("reqAuth".equals(method)) {
            String code;
            // four digits: the sender's code field (FamilyStbStep) hands the focus to Connect at the fourth
            do {
                code = String.format("%04d", (int) (Math.random() * 10_000));
            } while (state.familyCodes.containsKey(code));
            String seq = UUID.randomUUID().toString();
            state.familyCodes.put(code, Json.obj("stb_id", stbId, "mac_addr", call.get("mac_addr"), "auth_seq", seq,
                    "issued", System.currentTimeMillis()));
            return srpsAnswer(call, "OK", "auth_no", code, "auth_seq", seq,
                    "auth_waiting_time", String.valueOf(BackendState.CODE_LIFETIME_MS / 1000), "snr_gft_yn", "Y");
        }
        if ("waitChkAuth".equals(method)) {
            JsonObject link = state.familyLinks.get(call.get("auth_seq"));
            long hold = Math.min(BackendState.CODE_LIFETIME_MS, Json.integer(call.get("auth_waiting_time"), 170) * 1000L);
            long end = System.currentTimeMillis() + hold;
            for (long left = hold; link == null && left > 0; left = end - System.currentTimeMillis()) {
                state.wait(left);
                link = state.familyLinks.get(call.get("auth_seq"));
            }
            if (link == null) return srpsAnswer(call, "MP-9003", "reason", "no box has entered the code");
            return srpsAnswer(call, "OK", "nick_nm", Json.str(link, "send_nick_nm"), "auth_seq", call.get("auth_seq"));
        }
        if ("chkAuth".equals(method)) {
            JsonObject code = state.familyCodes.get(call.get("auth_no"));
            if (code == null) return srpsAnswer(call, "MP-9998", "reason", "no such code");
            if (code.has("issued") && System.currentTimeMillis() - code.get("issued").getAsLong() > BackendState.CODE_LIFETIME_MS) {
                return srpsAnswer(call, "MP-9003", "reason", "the code has expired");
            }
            if (stbId.equals(Json.str(code, "stb_id"))) return srpsAnswer(call, "MP-9005", "reason", "a box can't link to itself");
            String seq = Json.str(code, "auth_seq");
            // nick_nm: what the sender calls the family's box; tgt_nick_nm: what the family calls the sender
            JsonObject link = Json.obj("send_stb_id", stbId, "send_mac_addr", call.get("mac_addr"), "recv_stb_id", Json.str(code, "stb_id"),
                    "recv_mac_addr", Json.str(code, "mac_addr"), "recv_nick_nm", call.get("nick_nm"), "send_nick_nm", call.get("tgt_nick_nm"),
                    "mob_no", call.get("mob_no"), "mms_agree_yn", call.get("mob_no") == null ? "N" : "Y");
            if (code.has("stand_in")) link.addProperty("pair_agree_yn", Json.str(code, "pair_agree_yn"));
            state.familyLinks.put(seq, link);
            state.notifyAll();
            return srpsAnswer(call, "OK", "auth_seq", seq, "snr_gft_yn", "Y");
        }
        if ("waitAgree".equals(method)) {
            String seq = call.get("auth_seq");
            JsonObject link = state.familyLinks.get(seq);
            if (link == null) return srpsAnswer(call, "MP-9003", "reason", "no such link");
            if ("02".equals(call.get("gubun"))) {
                state.familyLinks.remove(seq);
                return srpsAnswer(call, "OK", "reason", "canceled");
            }
            long end = System.currentTimeMillis() + BackendState.CODE_LIFETIME_MS;
            for (long left = BackendState.CODE_LIFETIME_MS; Json.str(link, "pair_agree_yn") == null && left > 0;
                 left = end - System.currentTimeMillis()) {
                state.wait(left);
            }
            String agreed = Json.str(link, "pair_agree_yn");
            if (agreed == null) return srpsAnswer(call, "MP-9003", "reason", "the family has not answered");
            if (!"Y".equals(agreed)) state.familyLinks.remove(seq);
            return srpsAnswer(call, "Y".equals(agreed) ? "OK" : "NOK", "reason", "");
        }
        if ("chkAgree".equals(method)) {
            JsonObject link = state.familyLinks.get(call.get("auth_seq"));
            if (link == null) return srpsAnswer(call, "MP-9003", "reason", "no such link");
            String agreed = "Y".equals(call.get("pair_agree_yn")) ? "Y" : "N";
            link.addProperty("pair_agree_yn", agreed);
            if (!"Y".equals(agreed)) state.familyLinks.remove(call.get("auth_seq"));
            state.notifyAll();
            return srpsAnswer(call, "OK", "gubun", "Y".equals(agreed));
        }
        if ("changeUserInfo".equals(method)) {
            // stb_id sends to tgt_stb_id; here nick_nm is the sender's name and tgt_nick_nm the receiver's.
            // gubun (FamilyStbConst.DEVICE_INFO_MODIFY): "01" the nick names, "02" the phone and its alarm, "03" unlinks
            String gubun = call.get("gubun");
            for (Map.Entry<String, JsonObject> entry : state.familyLinks.entrySet()) {
                JsonObject link = entry.getValue();
                if ("Y".equals(Json.str(link, "pair_agree_yn")) && stbId.equals(Json.str(link, "send_stb_id"))
                        && Json.str(link, "recv_stb_id", "").equals(call.get("tgt_stb_id"))) {
                    if ("03".equals(gubun)) {
                        state.familyLinks.remove(entry.getKey());
                        return srpsAnswer(call, "OK", "gubun", gubun);
                    }
                    for (String[] f : "02".equals(gubun) ? new String[][] {{"mob_no", "mob_no"}, {"mms_agree_yn", "mms_agree_yn"}}
                            : new String[][] {{"nick_nm", "send_nick_nm"}, {"tgt_nick_nm", "recv_nick_nm"}}) {
                        if (call.get(f[0]) != null && !call.get(f[0]).isEmpty()) link.addProperty(f[1], call.get(f[0]));
                    }
                    return srpsAnswer(call, "OK", "gubun", gubun);
                }
            }
            return srpsAnswer(call, "MP-9002", "reason", "not linked");
        }
        if ("getUserInfo".equals(method)) {
            JsonArray sent = new JsonArray();
            JsonArray received = new JsonArray();
            for (JsonObject link : state.familyLinks.values()) {
                if (!"Y".equals(Json.str(link, "pair_agree_yn"))) continue;
                JsonObject item = Json.merge(link.deepCopy(), Json.obj("send_snr_gft_yn", "Y", "recv_snr_gft_yn", "Y",
                        "send_gft_hst_yn", "N", "recv_gft_hst_yn", "N"));
                item.remove("pair_agree_yn");
                if (stbId.equals(Json.str(link, "send_stb_id"))) sent.add(item);
                if (stbId.equals(Json.str(link, "recv_stb_id"))) received.add(item);
            }
            return srpsAnswer(call, "OK", "stb_info", sent, "tgt_stb_info", received, "single_signup_yn", "N",
                    "snr_home_yn", received.size() > 0 ? "Y" : "N");
        }
        if ("etc".equals(method)) {
            return Json.merge(srpsAnswer(call, "OK"), Json.object(server.data.account, "family_presets"));
        }
        return srpsAnswer(call, "MP-9001", "reason", "unknown method");
    }

    private static JsonObject srpsAnswer(BackendServer.Call call, String result, Object... fields) {
        return Json.merge(Json.obj("IF", call.get("IF"), "result", result), Json.obj(fields));
    }

    private static JsonObject uorps(BackendServer.Call call, String code, String reason, Object... fields) {
        return Json.merge(Json.merge(Json.result(code, reason), Json.obj("IF", call.get("IF"))), Json.obj(fields));
    }

    private static JsonObject nps(String code, String reason, String token) {
        return Json.obj("result", code, "reason", reason, "header", Json.obj("result", code, "reason", reason),
                "body", Json.obj("pairing_token", token));
    }
}
