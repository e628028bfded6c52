/*
 * Part of the stand-in for the back-end servers (see BackendServer): what a VOD plays and what follows it. The
 * product and content information of an episode resolution (SCS PRD501: its HLS content and licence URLs, and its
 * products, none bought); what the ending synopsis reads: the box's rating of the series (ME-311/312), the comments
 * that viewers choose for it (ME-091 to 095, from vod.json's comment list) and the shopping items of the episode
 * (EUXP-037: none), kept across boxes in BackendState.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VodRoutes {
    private VodRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;
        BackendState state = server.state;

        // SCS PRD501: the content of the resolution (cid) and the product asked for (pid, else the episode's
        // first): HLS at this server, its licence at the licence server (which refuses); not bought (POPUP 0
        // is bought, 8 free), nothing paid
        server.route("/scs/v510/product/info", call -> {
            String cid = call.get("cid");
            JsonObject series = data.seriesOfResolution(cid);
            if (series == null) return scs(call, "2001", "no such content");
            JsonObject episode = HomeRoutes.episode(series, null, cid);
            JsonObject product = null;
            for (JsonElement e : Json.array(episode, "products")) {
                if (product == null || Json.str(e.getAsJsonObject(), "prd_prc_id").equals(call.get("pid"))) {
                    product = e.getAsJsonObject();
                }
            }
            String price = Json.str(product, "sale_prc", "0");
            String host = "http://" + call.headers.getFirst("Host");
            boolean hls = call.get("eag_protocol") != null && call.get("eag_protocol").contains("HLS");
            JsonObject detail = Json.obj("PID", Json.str(product, "prd_prc_id"), "PNAME", Json.str(series, "title"),
                    "PRICE", price, "V_PRICE", price, "CLTYN", "N", "PROD_DESC", "", "TARGET_PAYMENT", "", "PURC_WAT_FR_DT", "",
                    "PURC_WAT_TO_DT", "", "DUETIME", "", "DUETIME_STR", "", "DUETIME_PERIOD", "", "PPM_PROD_TYPE", "",
                    "PPM_PROD_IMG_PATH", "", "PPM_RLTN_IMG_PATH", "");
            JsonObject content = Json.obj("CID", cid, "HLS_CNT_URL", hls ? host + "/vod/" + cid + "/index.m3u8" : "",
                    "HLS_LICENSE_URL", hls ? host + "/ios/v5/vodLicense" : "", "HLS_PATH", "",
                    "RTSP_CNT_URL", hls ? "" : "rtsp://" + call.headers.getFirst("Host") + "/vod/" + cid,
                    "YN_BIND", "N", "EXTENSION", "", "YN_WATER_MARK", "N", "WM_MODE", "0", "NSCREEN", "N", "SAMPLING", "0",
                    "REQ_MV", "N", "REQ_DRM", "Y", "FGQUALITY", "", "QUALITY_MEDIA", "", "VOC_LAG", "",
                    "HDCP_NSUPRT_YN", "N", "HDCP_NSUPRT_MSG", "");
            return Json.merge(scs(call, "0000", ""), Json.obj("STB_ID", call.stbId(), "sris_id", Json.str(series, "sris_id"),
                    "epsd_id", Json.str(episode, "epsd_id"), "POPUP", "0".equals(price) ? "8" : "1", "PURCHASE_TIME", "",
                    "CHARGE_PERIOD", "0", "PREPAID", "N", "CUR_TIME", Json.now(), "F_PREPAID", "N", "F_PURCHASE_TIME", "",
                    "F_PURC_WAT_FR_DT", "", "F_PURC_WAT_TO_DT", "", "verf_res_data", "", "CTS_INFO", content,
                    "PROD_INFO", Json.arr(List.of(Json.obj("PTYPE", Json.str(product, "prd_typ_cd"), "PTYPE_STR", "",
                            "TARGET_PAYMENT", "", "PROD_DTL", Json.arr(List.of(detail)))))));
        });

        // ME-312: the box's rating of the series (like, dislike: 1 or 0) and every box's
        server.route("/metv/v5/bookmark/getLikeHate", call -> {
            Map<String, String> likes = state.likes.getOrDefault(call.get("series_id"), new HashMap<>());
            String mine = likes.getOrDefault(call.stbId(), "0");
            return metv(call, "like", "1".equals(mine) ? "1" : "0", "dislike", "2".equals(mine) ? "1" : "0",
                    "like_total", String.valueOf(java.util.Collections.frequency(likes.values(), "1")),
                    "dislike_total", String.valueOf(java.util.Collections.frequency(likes.values(), "2")),
                    "updateDate", Json.now(), "updateDate_total", Json.now());
        });

        // ME-311: rates the series (like_action 1 like, 2 dislike, 0 none)
        server.route("/metv/v5/bookmark/registerLikeHate", call -> {
            String action = call.get("like_action");
            if (data.series(call.get("series_id")) == null) return Json.merge(metv(call), Json.result("2002", "no such content"));
            if (!"0".equals(action) && !"1".equals(action) && !"2".equals(action)) {
                return Json.merge(metv(call), Json.result("2006", "like_action is not 0, 1 or 2"));
            }
            state.likes.computeIfAbsent(call.get("series_id"), id -> new HashMap<>()).put(call.stbId(), action);
            return metv(call, "series_id", call.get("series_id"), "like_action", action);
        });

        // ME-091: the comments that a viewer may choose
        server.route("/metv/v5/vodcomments/commentlist", call -> metv(call, "commentList", Json.array(data.vod, "comments").deepCopy()));

        // ME-092: the share of the series' commenting boxes that chose each comment
        server.route("/metv/v5/vodcomments/commentstat", call -> {
            Map<String, List<String>> chosen = state.comments.getOrDefault(call.get("sris_id"), new HashMap<>());
            JsonObject ratio = new JsonObject();
            for (JsonElement c : Json.array(data.vod, "comments")) {
                String code = Json.str(c.getAsJsonObject(), "commentCode");
                int count = 0;
                for (List<String> codes : chosen.values()) count += codes.contains(code) ? 1 : 0;
                ratio.addProperty(code, chosen.isEmpty() ? 0.0 : (double) count / chosen.size());
            }
            return metv(call, "commentStat", Json.obj("commentCodeRatio", ratio));
        });

        // ME-093: the comments that the box chose for the series
        server.route("GET", "/metv/v5/vodcomments/comments", call -> metv(call, "selectedComments",
                Json.obj("profile_id", call.get("profile_id"), "stbId", call.stbId(), "srisId", call.get("sris_id"),
                        "commentCodeList", Json.arr(state.comments.getOrDefault(call.get("sris_id"), new HashMap<>())
                                .getOrDefault(call.stbId(), new ArrayList<>())))));

        // ME-094: the box chooses its comments for the series (known codes only)
        server.route("POST", "/metv/v5/vodcomments/comments", call -> {
            if (data.series(call.get("sris_id")) == null) return Json.merge(metv(call), Json.result("2002", "no such content"));
            List<String> codes = new ArrayList<>();
            for (JsonElement e : Json.array(call.body, "commentCodeList")) {
                if (BackendData.find(data.vod, "comments", "commentCode", e.getAsString()) == null) {
                    return Json.merge(metv(call), Json.result("2007", "no such comment"));
                }
                codes.add(e.getAsString());
            }
            state.comments.computeIfAbsent(call.get("sris_id"), id -> new HashMap<>()).put(call.stbId(), codes);
            return metv(call);
        });

        // ME-095: whether the box has commented on the series
        server.route("/metv/v5/vodcomments/commentyn", call -> metv(call, "commentYn",
                state.comments.getOrDefault(call.get("sris_id"), new HashMap<>()).containsKey(call.stbId()) ? "Y" : "N"));

        // EUXP-037: the shopping items seen in the episode: the catalogue has none
        server.route("/euxp/v5/shopping/aishoppingitems", call -> HomeRoutes.euxp(call, "total_item_count", "0",
                "items", new JsonArray()));
    }

    /** A successful METV answer with the IF of the request and the given fields. */
    private static JsonObject metv(BackendServer.Call call, Object... fields) {
        return Json.merge(Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "stb_id", call.stbId(), "svc_name", "metv")),
                Json.obj(fields));
    }

    private static JsonObject scs(BackendServer.Call call, String code, String reason) {
        return Json.merge(Json.result(code, reason), Json.obj("if", call.get("if"), "ver", call.get("ver"),
                "ui_name", call.get("ui_name"), "svc_name", "scs"));
    }
}
