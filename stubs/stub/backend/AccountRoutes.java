/*
 * Part of the stand-in for the back-end servers (see BackendServer): the box's account. The certification of a
 * new box (SCS STB-001/002, by the subscribers of account.json), PIN check and change (SCS GW-002/003), the
 * purchase checks before a VOD or app plays (SCS PAY-001/003/004), which always answer unpaid, the licence
 * server (IOS LIC-001/003), which always refuses, the subscriber status and segment (PSS-101/002), the API token
 * (GW-001), the log switch and USS polls, the profiles (PROF-002) and the channel reservations (RVS-501 to 505),
 * kept per box in BackendState.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

final class AccountRoutes {
    private AccountRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;
        BackendState state = server.state;

        // SCS GW-002: checks a PIN of the type sent
        server.route("/scs/v5/password/confirm", call -> {
            String pin = state.box(call.stbId()).pins.get(call.get("passwd_type"));
            boolean right = pin != null && pin.equals(call.get("passwd"));
            return scs(call, right ? "0000" : "1001", right ? "" : "wrong password");
        });

        // SCS GW-003: changes a PIN, given the current one
        server.route("/scs/v5/password/change", call -> {
            String type = call.get("password_type");
            String pin = state.box(call.stbId()).pins.get(type);
            String newPin = call.get("new_password");
            if (pin == null) return scs(call, "1002", "unknown password type");
            if (!pin.equals(call.get("old_password"))) return scs(call, "1001", "wrong password");
            if (newPin == null || !newPin.matches("\\d{4}")) return scs(call, "1003", "the new password is not 4 digits");
            state.box(call.stbId()).pins.put(type, newPin);
            return scs(call, "0000", "");
        });

        // SCS STB-003: the box's consent to the voice (NUGU) service, Y or N
        server.route("/scs/v501/stbvoiceauth", call -> {
            String voice = call.get("voice_yn");
            if (!"Y".equals(voice) && !"N".equals(voice)) return scs(call, "1004", "voice_yn is neither Y nor N");
            state.box(call.stbId()).voiceYn = voice;
            return scs(call, "0000", "");
        });

        // SCS STB-001: the subscriber of the birth date (license) and subscription number (regnumber) that a new box
        // enters, with the box's certificate number and secure data for STB-002; an unknown one is refused
        server.route("/scs/v5/stbconfirm", call -> {
            JsonObject subscriber = subscriber(data, call);
            if (subscriber == null) return scs(call, "1011", "no such subscriber");
            return Json.merge(scs(call, "0000", ""), Json.obj("userid", Json.str(subscriber, "userid"),
                    "username", Json.str(subscriber, "username"), "addr", Json.str(subscriber, "addr"),
                    "snum", Json.str(subscriber, "snum"), "sdata", secureData(call)));
        });

        // SCS STB-002: registers the box of a subscriber that STB-001 confirmed (same snum and secure data): its STB id
        server.route("/scs/v5/stbauth", call -> {
            JsonObject subscriber = subscriber(data, call);
            if (subscriber == null) return scs(call, "1011", "no such subscriber");
            if (!Json.str(subscriber, "snum").equals(call.get("snum")) || !secureData(call).equals(call.get("sdata"))) {
                return scs(call, "1012", "the certificate does not match");
            }
            return Json.merge(scs(call, "0000", ""), Json.obj("stb_id", Json.str(subscriber, "stb_id"),
                    "scrbr_typ_cd", Json.str(subscriber, "scrbr_typ_cd"), "tbr_so_cl_cd", Json.str(subscriber, "tbr_so_cl_cd")));
        });

        // SCS PAY-001: which products of the series may be watched now: none, nothing is paid. It also
        // tells whether the series is bookmarked and where it was last watched.
        server.route("/scs/v523/directview", call -> {
            String srisId = call.get("sris_id");
            boolean bookmarked = false;
            for (JsonObject b : state.bookmarks(call.stbId(), "VOD")) bookmarked |= Json.str(b, "sris_id").equals(srisId);
            JsonObject last = null;
            for (JsonObject w : state.box(call.stbId()).watched) {
                if (Json.str(w, "sris_id").equals(srisId)) {
                    last = Json.obj("sris_id", srisId, "epsd_id", Json.str(w, "epsd_id"), "epsd_rslu_id",
                            Json.str(w, "epsd_rslu_id"), "watch_time", Json.str(w, "watch_time"), "watch_rt",
                            Json.str(w, "watch_rt"), "trans_type", Json.str(w, "trans_type"));
                    break;
                }
            }
            return Json.merge(scs(call, "0000", ""), Json.obj("sris_id", srisId, "mobile_id", call.get("mobile_id"),
                    "is_bookmark", bookmarked ? "Y" : "N", "yn_season_watch_all", "N",
                    "ppv_products", unpaid(Json.array(call.body, "ppv_products")),
                    "pps_products", call.body.get("pps_products") == null || call.body.get("pps_products").isJsonNull()
                            ? null : unpaid(Json.array(call.body, "pps_products")),
                    "last_watch_info", last));
        });

        // SCS PAY-003: the products of the episode, none owned
        server.route("/scs/v5/synop/payperview", call -> {
            JsonObject series = data.series(call.get("sris_id"));
            if (series == null) return scs(call, "2001", "no such content");
            JsonObject episode = HomeRoutes.episode(series, call.get("epsd_id"), null);
            JsonArray purchased = new JsonArray();
            JsonArray sale = new JsonArray();
            for (JsonElement e : Json.array(episode, "products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = Json.obj("prd_prc_id", Json.str(p, "prd_prc_id"), "prd_typ_cd", Json.str(p, "prd_typ_cd"),
                        "epsd_id", Json.str(episode, "epsd_id"), "rslu_typ_cd", Json.str(p, "rslu_typ_cd"),
                        "possn_yn", "N", "prd_nm", Json.str(series, "title"));
                sale.add(Json.merge(item.deepCopy(), Json.obj("sale_prc", Json.str(p, "sale_prc"), "ppm_free_join_yn", "N")));
                purchased.add(Json.merge(item, Json.obj("yn_directview", "N", "yn_purchase", "N", "yn_free", "N")));
            }
            return Json.merge(scs(call, "0000", ""), Json.obj("purc_products", purchased, "sale_products",
                    Json.arr(List.of(Json.obj("ppmyn", "N", "sale_product_dtl", sale)))));
        });

        // SCS PAY-004: whether the app's product is bought: no
        server.route("/scs/v5/tvapp/payperview", call -> Json.merge(scs(call, "0000", ""), Json.obj("payperview_list",
                Json.arr(List.of(Json.obj("pid", call.get("pid"), "yn_purchase", "N", "cltyn", "N"))))));

        // IOS LIC-001/003: the licence server refuses every box
        BackendServer.Handler licence = call -> Json.merge(Json.result("4003", "licence refused"),
                Json.obj("IF", call.get("IF"), "ver", call.get("ver"), "ui_name", call.get("ui_name")));
        server.route("/ios/v5/chLicense", licence);
        server.route("/ios/channel/license", licence);

        // PSS-101: the subscriber's status and package
        server.route("/pss/v5/epg/serviceAction", call -> Json.obj(
                "user", Json.merge(Json.object(data.account, "pss_user").deepCopy(), Json.obj("stb_id", call.stbId())),
                "option", Json.object(data.account, "pss_option").deepCopy(), "res", Json.obj("code", "0000", "message", "")));

        // PSS-002: the box's STOA segment: none
        server.route("/epg/serviceAction.hm", call -> Json.obj("res", Json.obj("code", "0000", "message", ""),
                "seg_info", Json.obj("stoa_seg_code", "", "prty_rnk", "")));

        // GW-001: a new API token for the box that asks (Client_ID)
        server.route("/api/v1/auth/getToken", call -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            state.box(call.stbId()).token = token;
            return Json.obj("token", token);
        });

        // log switch and USS polls at boot: logging stays off, no menu images to download
        server.route("/api/polling", call -> Json.merge(Json.ok(), Json.obj("status", false, "interval", 60)));
        server.route("/uss/info-service", call -> Json.merge(Json.ok(), Json.obj("IF", call.get("IF"),
                "version", call.get("version"), "ui_name", call.get("ui_name"), "menus", new JsonArray())));

        // PROF-002: the profiles of the box, with the devices paired to it by NPS token
        server.route("/profile/v1/read/profiles-by-stb", call -> {
            JsonArray profiles = new JsonArray();
            for (JsonElement e : Json.array(data.account, "profiles")) {
                JsonObject profile = Json.merge(e.getAsJsonObject().deepCopy(),
                        Json.obj("stb_id_list", Json.arr(List.of(call.stbId()))));
                String name = state.box(call.stbId()).profileNames.get(Json.str(profile, "profile_id"));
                if (name != null) profile.addProperty("profile_name", name); // as PROF-105 set it
                profiles.add(profile);
            }
            JsonArray pairs = new JsonArray();
            for (String token : state.tokens.keySet()) {
                JsonObject t = state.tokens.get(token);
                if (call.stbId().equals(Json.str(t, "host_deviceid"))) {
                    pairs.add(Json.obj("pairingid", token, "pairing_deviceid", Json.str(t, "guest_deviceid"),
                            "service_type", Json.str(t, "service_type"), "pairing_time", Json.str(t, "pairing_time"),
                            "activation", "Y"));
                }
            }
            return Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "stb_id", call.stbId(), "profiles", profiles,
                    "pair_nps_list", pairs));
        });

        // RVS-501..505: channel reservations; items are told apart by service id and start time
        server.route("/rvs/v5/reservation/add", call -> reserve(data, state, call, Json.array(items(call), "item"), null));
        server.route("/rvs/v5/reservation/del", call -> reserve(data, state, call, null, Json.array(items(call), "item")));
        server.route("/rvs/v5/reservation/update", call -> reserve(data, state, call,
                one(Json.object(items(call), "addItem")), one(Json.object(items(call), "delItem"))));
        server.route("/rvs/v5/reservation/delchannel", call -> {
            JsonObject request = Json.object(call.body, "RVSRequest");
            List<JsonObject> list = state.box(Json.str(request, "stbID", "")).reservations;
            for (JsonElement e : Json.array(items(call), "item")) {
                list.removeIf(r -> Json.str(r, "sid").equals(Json.str(e.getAsJsonObject(), "sid")));
            }
            return rvs(request, "0000", "");
        });
        server.route("/rvs/v5/reservation/get", call -> {
            JsonObject request = Json.object(call.body, "RVSRequest");
            String sort = Json.str(request, "sort", "startTime");
            List<JsonObject> list = new ArrayList<>(state.box(Json.str(request, "stbID", "")).reservations);
            list.sort((a, b) -> Json.str(a, sort, "").compareTo(Json.str(b, sort, "")));
            if ("desc".equalsIgnoreCase(Json.str(request, "order"))) Collections.reverse(list);
            int count = Json.integer(Json.str(request, "count"), list.size());
            JsonObject answer = rvs(request, "0000", "");
            JsonObject response = answer.getAsJsonObject("RVSResponse");
            response.addProperty("totalCount", String.valueOf(list.size()));
            response.addProperty("sort", sort);
            response.addProperty("order", Json.str(request, "order"));
            response.add("contents", Json.obj("item", Json.arr(list.subList(0, Math.min(Math.max(count, 0), list.size())))));
            return answer;
        });
    }

    private static JsonObject scs(BackendServer.Call call, String code, String reason) {
        return Json.merge(Json.result(code, reason), Json.obj("IF", call.get("IF"), "ver", call.get("ver"),
                "ui_name", call.get("ui_name"), "svc_name", "scs"));
    }

    /** The subscriber of the birth date (license) and subscription number (regnumber) of the request, or null. */
    private static JsonObject subscriber(BackendData data, BackendServer.Call call) {
        for (JsonElement e : Json.array(data.account, "subscribers")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.str(s, "license").equals(call.get("license")) && Json.str(s, "regnumber").equals(call.get("regnumber"))) return s;
        }
        return null;
    }

    /** The secure data of a box's certificate: the same for the same subscriber and box (MAC address). */
    private static String secureData(BackendServer.Call call) {
        return UUID.nameUUIDFromBytes((call.get("license") + "/" + call.get("regnumber") + "/" + call.get("mac_address"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }

    /** The products asked about, each neither bought nor watchable now. */
    private static JsonArray unpaid(JsonArray asked) {
        JsonArray items = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject p = e.getAsJsonObject();
            items.add(Json.obj("epsd_id", Json.str(p, "epsd_id"), "prd_prc_id", Json.str(p, "prd_prc_id"),
                    "yn_directview", "N", "yn_purchase", "N", "ppm_free_join_yn", "N", "yn_recv_gift", "N"));
        }
        return items;
    }

    private static JsonObject items(BackendServer.Call call) {
        return Json.object(Json.object(call.body, "RVSRequest"), "contents");
    }

    private static JsonArray one(JsonObject item) {
        JsonArray a = new JsonArray();
        if (item != null) a.add(item);
        return a;
    }

    /** Removes the items of del, then adds those of add; an unknown channel or a reservation already held fails. */
    private static JsonObject reserve(BackendData data, BackendState state, BackendServer.Call call, JsonArray add,
                                      JsonArray del) {
        JsonObject request = Json.object(call.body, "RVSRequest");
        List<JsonObject> list = state.box(Json.str(request, "stbID", "")).reservations;
        List<JsonObject> kept = new ArrayList<>(list);
        for (JsonElement e : del == null ? new JsonArray() : del) {
            if (!kept.removeIf(r -> BackendState.sameKey(r, e.getAsJsonObject(), "sid", "startTime"))) {
                return rvs(request, "1003", "no such reservation");
            }
        }
        for (JsonElement e : add == null ? new JsonArray() : add) {
            JsonObject item = e.getAsJsonObject();
            if (data.channel(Json.str(item, "sid")) == null) return rvs(request, "1001", "no such channel");
            for (JsonObject r : kept) {
                if (BackendState.sameKey(r, item, "sid", "startTime")) return rvs(request, "1002", "already reserved");
            }
            kept.add(item.deepCopy());
        }
        list.clear();
        list.addAll(kept);
        return rvs(request, "0000", "");
    }

    private static JsonObject rvs(JsonObject request, String code, String reason) {
        return Json.obj("RVSResponse", Json.obj("if_no", Json.str(request, "if_no"), "ver", Json.str(request, "ver"),
                "response_format", "json", "result", code, "reason", reason));
    }
}
