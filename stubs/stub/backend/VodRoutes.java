/*
 * Part of the stand-in for the back-end servers (see BackendServer): what a VOD plays and what follows it. The
 * product and content information of an episode resolution (SCS PRD501: its HLS content and licence URLs, and its
 * products, none bought).
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class VodRoutes {
    private VodRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;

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
    }

    private static JsonObject scs(BackendServer.Call call, String code, String reason) {
        return Json.merge(Json.result(code, reason), Json.obj("if", call.get("if"), "ver", call.get("ver"),
                "ui_name", call.get("ui_name"), "svc_name", "scs"));
    }
}
