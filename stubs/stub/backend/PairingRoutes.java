/*
 * Part of the stand-in for the back-end servers (see BackendServer): pairing. The UORPS service gives a box a
 * six-digit code to show (reqAuth), waits until a device enters it (chkAppConfirm; BackendState.confirmPairing
 * stands in for the speaker or robot that does), answers whether the box is paired (chkPairing) and unpairs it
 * (deletePairing). NPS-551 gives a pairing token to a host and guest device.
 */
package stub.backend;

import com.google.gson.JsonObject;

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
                return device == null ? uorps(call, "MP-9002", "not paired") : uorps(call, "0000", "");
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
    }

    private static JsonObject uorps(BackendServer.Call call, String code, String reason, Object... fields) {
        return Json.merge(Json.merge(Json.result(code, reason), Json.obj("IF", call.get("IF"))), Json.obj(fields));
    }

    private static JsonObject nps(String code, String reason, String token) {
        return Json.obj("result", code, "reason", reason, "header", Json.obj("result", code, "reason", reason),
                "body", Json.obj("pairing_token", token));
    }
}
