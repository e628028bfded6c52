/*
 * Part of the stand-in for the back-end servers (see BackendServer): the recommendation engine's answers for live
 * TV. EUXP-093 (the recommended channels of the live wing, channels.json's "recommended" by channel number),
 * EUXP-009 (the VOD of a recommendation call id: "_Free_" ids give the free VOD, "_Paid_" ids the paid VOD, any
 * other id the whole catalogue) and EUXP-012 (the VOD related to an episode: the other series of its genre), each
 * from vod.json and channels.json and what the request asks.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * register adds three handlers to the server, and each one builds its answer afresh from the
 * catalogue in server.data, so nothing is kept between requests. The recommended channels are
 * numbered from 1 in list order before paging. The VOD routes turn each series into a block made
 * from its first episode and that episode's first product. A series whose sale_prc is zero or
 * missing counts as free. The relation route returns no blocks when the resolution id matches no
 * series.
 */
final class LiveRoutes {
    private LiveRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;

        // EUXP-093: one page of the recommended channels, by channel number
        server.route("/euxp/v5/inter/racechgrid", call -> {
            JsonArray all = new JsonArray();
            int position = 1;
            for (JsonElement ch : Json.array(data.channels, "recommended")) {
                all.add(Json.obj("channelNo", ch.getAsString(), "position", String.valueOf(position++)));
            }
            JsonObject answer = HomeRoutes.euxp(call, "menu_stb_svc_id", call.get("menu_stb_svc_id"),
                    "total_count", String.valueOf(all.size()), "total_banner_count", "0", "banners", new JsonArray());
            JsonArray channels = Json.page(all, call.get("page_no"), call.get("page_cnt"), answer);
            answer.add("grid", Json.arr(List.of(Json.obj("sectionId", call.get("section_id"),
                    "sub_title", "추천 채널", "cw_call_id", call.get("cw_call_id"), "btrack_id", "", "session_id",
                    call.get("session_id"), "channel_cnt", String.valueOf(channels.size()), "channels", channels))));
            return answer;
        });

        // EUXP-009: the VOD of the call id as one grid
        server.route("/euxp/v5/inter/cwgrid", call -> {
            String callId = call.get("cw_call_id") == null ? "" : call.get("cw_call_id");
            JsonArray blocks = new JsonArray();
            for (JsonElement e : Json.array(data.vod, "series")) {
                JsonObject series = e.getAsJsonObject();
                boolean free = "0".equals(Json.str(firstProduct(series), "sale_prc", "0"));
                if (callId.contains("_Free_") ? free : !callId.contains("_Paid_") || !free) blocks.add(block(series));
            }
            JsonObject answer = HomeRoutes.euxp(call, "total_count", String.valueOf(blocks.size()), "banners", new JsonArray());
            answer.add("grid", Json.arr(List.of(Json.obj("sectionId", call.get("section_id"), "sub_title", "",
                    "block_cnt", String.valueOf(blocks.size()), "session_id", call.get("session_id"), "btrack_id", "",
                    "cw_call_id", callId, "block", blocks))));
            return answer;
        });

        // EUXP-012: the series of the episode's genre other than its own
        server.route("/euxp/v5/inter/cwrelation", call -> {
            JsonObject own = data.seriesOfResolution(call.get("epsd_rslu_id"));
            JsonArray blocks = new JsonArray();
            for (JsonElement e : Json.array(data.vod, "series")) {
                JsonObject series = e.getAsJsonObject();
                if (own != null && series != own && Json.str(own, "genre").equals(Json.str(series, "genre"))) blocks.add(block(series));
            }
            JsonObject answer = HomeRoutes.euxp(call, "menu_stb_svc_id", call.get("menu_stb_svc_id"),
                    "total_count", String.valueOf(blocks.size()));
            answer.add("related_info", Json.arr(List.of(Json.obj("cw_call_id", call.get("cw_call_id"), "block_cnt",
                    String.valueOf(blocks.size()), "btrack_id", "", "sub_title", "", "session_id", call.get("session_id"),
                    "t_cnt", String.valueOf(blocks.size()), "sectionId", call.get("section_id"), "block", blocks))));
            return answer;
        });
    }

    private static JsonObject firstProduct(JsonObject series) {
        JsonObject first = Json.array(series, "episodes").get(0).getAsJsonObject();
        JsonArray products = Json.array(first, "products");
        return products.size() > 0 ? products.get(0).getAsJsonObject() : new JsonObject();
    }

    /** A series as an EUXP-009/012 block: its first episode and that episode's first product. */
    private static JsonObject block(JsonObject series) {
        JsonObject first = Json.array(series, "episodes").get(0).getAsJsonObject();
        JsonObject product = firstProduct(series);
        return Json.obj("sris_id", Json.str(series, "sris_id"), "epsd_id", Json.str(first, "epsd_id"),
                "epsd_rslu_id", Json.str(first, "epsd_rslu_id"), "first_epsd_id", Json.str(first, "epsd_id"),
                "title", Json.str(series, "title"), "meta_typ_cd", Json.str(series, "meta_typ_cd"),
                "kids_yn", Json.str(series, "kids_yn", "N"), "wat_lvl_cd", Json.str(series, "wat_lvl_cd"),
                "adlt_lvl_cd", Json.str(series, "adlt_lvl_cd"), "poster_filename_v", Json.str(series, "poster_filename_v"),
                "poster_filename_h", "", "prd_prc_id", Json.str(product, "prd_prc_id"),
                "rslu_typ_cd", Json.str(product, "rslu_typ_cd"), "sale_prc", Json.str(product, "sale_prc", "0"),
                "sale_prc_vat", Json.str(product, "sale_prc", "0"), "track_id", "");
    }
}
