/*
 * Part of the stand-in for the back-end servers (see BackendServer): what the screens show. Boot (BOOT-001: the
 * server list and the box's settings), the EUXP menus (GNB, dock menu, menu blocks, grids, TV-app list),
 * the VOD synopsis, the live genres and popular channels, the AMS app list and the PNS home pop-up, each from
 * the data files and from what the request asks.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;

        // BOOT-001 (the "btv" form and the other one)
        BackendServer.Handler boot = call -> Json.obj("code", "0000", "message", "", "if_id", call.get("if_id"),
                "request_time", time(), "response_time", time(),
                "data", Json.obj("release_date", Json.str(data.boot, "release_date"), "mode", Json.str(data.boot, "mode"),
                        "settings", data.boot.get("settings").deepCopy(), "server_info", server.serverInfo()));
        server.route("/boot/v1/info", boot);
        server.route("/heb/v1/boot", boot);

        // EUXP-030: the GNB menus with their blocks
        server.route("/euxp/v5/menu/gnbBlock", call -> {
            JsonArray gnbs = new JsonArray();
            for (JsonElement e : Json.array(data.menus, "gnbs")) {
                JsonObject gnb = e.getAsJsonObject().deepCopy();
                gnb.add("blocks", blocks(data, Json.str(gnb, "menu_id")));
                gnbs.add(gnb);
            }
            return euxp(call, "menu_stb_svc_id", call.get("menu_stb_svc_id"), "total_count", String.valueOf(gnbs.size()),
                    "version", "1", "gnbs", gnbs);
        });

        // EUXP-003 (a menu's blocks) and EUXP-027 (the dock menu's blocks, with the apps of its TV-app block)
        BackendServer.Handler menuBlocks = call -> {
            JsonObject menu = menu(data, call.get("menu_id"));
            if (menu == null) return noSuchMenu(call);
            JsonArray blocks = blocks(data, call.get("menu_id"));
            return euxp(call, "menu_id", call.get("menu_id"), "menu_nm", Json.str(menu, "menu_nm"),
                    "block_count", String.valueOf(blocks.size()), "blocks", blocks);
        };
        server.route("/euxp/v5/menu/block", menuBlocks);
        server.route("/euxp/v5/menu/dockmenu", menuBlocks);

        // EUXP-006: one page of a block's contents
        server.route("/euxp/v5/grid/grid", call -> {
            JsonObject block = block(data, call.get("menu_id"));
            if (block == null) return noSuchMenu(call);
            JsonArray all = new JsonArray();
            for (JsonElement id : Json.array(block, "vod")) {
                JsonObject s = data.series(id.getAsString());
                if (s != null) all.add(gridItem(s));
            }
            JsonObject answer = euxp(call, "menu_id", call.get("menu_id"), "total_count", String.valueOf(all.size()));
            answer.add("contents", Json.page(all, call.get("page_no"), call.get("page_cnt"), answer));
            return answer;
        });

        // EUXP-010: the synopsis of a series' episode; its products are not owned (unpaid)
        server.route("/euxp/v5/contents/synopsis", call -> {
            JsonObject series = data.series(call.get("sris_id"));
            if (series == null) series = data.seriesOfEpisode(call.get("epsd_id"));
            if (series == null) series = data.seriesOfResolution(call.get("epsd_rslu_id"));
            if (series == null) return Json.merge(Json.result("9001", "no such content"), Json.obj("IF", call.get("IF")));
            JsonObject episode = episode(series, call.get("epsd_id"), call.get("epsd_rslu_id"));
            JsonObject contents = series.deepCopy();
            contents.remove("episodes");
            contents.remove("genre");
            Json.merge(contents, episode);
            contents.remove("products");
            contents.addProperty("nscrn_yn", "N");
            // its length in seconds (play_time) and minutes (play_tms_val)
            int seconds = 0;
            for (String part : Json.str(episode, "play_time", "0").split(":")) seconds = seconds * 60 + Json.integer(part, 0);
            contents.addProperty("play_time", String.valueOf(seconds));
            contents.addProperty("play_tms_val", String.valueOf(seconds / 60));
            // first shown and rated in the year that it came out
            String year = Json.str(series, "open_yr", "2020");
            contents.addProperty("brcast_dy", year + "0101000000");
            contents.addProperty("pcim_lvl_cls_dy", year + "0101");
            contents.addProperty("pcim_lvl_cls_no", year + "-MF" + Json.str(series, "sris_id"));
            contents.add("genres", Json.arr(List.of(Json.obj("meta_gnr_nm", Json.str(series, "genre")))));
            JsonArray products = new JsonArray();
            for (JsonElement p : Json.array(episode, "products")) products.add(product(series, episode, p.getAsJsonObject()));
            contents.add("products", products);
            // the products of every episode, none owned (the purchases that a movie's play reads)
            JsonArray purchares = new JsonArray();
            for (JsonElement e : Json.array(series, "episodes")) {
                for (JsonElement p : Json.array(e.getAsJsonObject(), "products")) {
                    purchares.add(product(series, e.getAsJsonObject(), p.getAsJsonObject()));
                }
            }
            contents.add("epsd_rslu_info", Json.arr(List.of(Json.obj("epsd_rslu_id", Json.str(episode, "epsd_rslu_id"),
                    "possn_yn", "N", "preview_time", "0"))));
            JsonArray seriesInfo = new JsonArray();
            int seq = 1;
            for (JsonElement e : Json.array(series, "episodes")) {
                JsonObject ep = e.getAsJsonObject();
                seriesInfo.add(Json.obj("sris_id", Json.str(series, "sris_id"), "epsd_id", Json.str(ep, "epsd_id"),
                        "sub_title", Json.str(ep, "sub_title"), "epsd_snss_cts", Json.str(ep, "epsd_snss_cts"),
                        "sort_seq", String.valueOf(seq++)));
            }
            contents.add("series_info", seriesInfo);
            return euxp(call, "contents", contents, "purchares", purchares, "series", new JsonArray(),
                    "banners", new JsonArray());
        });

        // EUXP-017: the live genres and their channels
        server.route("/euxp/v5/added/epggenre", call -> {
            JsonArray genres = new JsonArray();
            for (JsonElement g : Json.array(data.channels, "genres")) {
                JsonObject genre = g.getAsJsonObject();
                boolean all = genre.has("all") && genre.get("all").getAsBoolean();
                JsonArray list = new JsonArray();
                for (JsonElement c : Json.array(data.channels, "channels")) {
                    JsonObject ch = c.getAsJsonObject();
                    if (all || Json.str(genre, "id").equals(Json.str(ch, "genre"))) {
                        list.add(Json.obj("service_id", Json.str(ch, "sid"), "channel_no", Json.str(ch, "ch"),
                                "channel_name", Json.str(ch, "name")));
                    }
                }
                genres.add(Json.obj("category_id", Json.str(genre, "id"), "category_name", Json.str(genre, "name"),
                        "total_count", String.valueOf(list.size()), "channels", list));
            }
            return euxp(call, "channel", genres);
        });

        // EUXP-018: the channels by audience share, highest first
        server.route("/euxp/v5/added/realtimechannel", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : Json.array(data.channels, "channels")) list.add(c.getAsJsonObject());
            list.sort((a, b) -> Double.compare(Double.parseDouble(Json.str(b, "rating", "0")),
                    Double.parseDouble(Json.str(a, "rating", "0"))));
            JsonArray rating = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject ch = list.get(i);
                // previous_order is always set to the current order, so no channel ever shows as
                // having moved, where the real ranking reports each channel's earlier place.
                rating.add(Json.obj("channel_no", Json.str(ch, "ch"), "channel_name", Json.str(ch, "name"),
                        "order", String.valueOf(i + 1), "previous_order", String.valueOf(i + 1),
                        "percentage", Json.str(ch, "rating"), "service_id_count", "1",
                        "service_id_list", Json.arr(List.of(Json.obj("service_id", Json.str(ch, "sid"), "cd_area", "")))));
            }
            return euxp(call, "version", "1", "total_count", String.valueOf(rating.size()), "rating", rating);
        });

        // EUXP-041: one page of the apps of a TV-app block
        server.route("/euxp/v5/app/appgrid", call -> {
            JsonObject block = block(data, call.get("menu_id"));
            if (block == null) return noSuchMenu(call);
            JsonArray all = apps(data, Json.array(block, "apps"));
            JsonObject answer = euxp(call, "total_app_count", String.valueOf(all.size()), "banners", new JsonArray(),
                    "total_banner_count", "0");
            answer.add("apps", Json.page(all, call.get("page_no"), call.get("page_cnt"), answer));
            return answer;
        });

        // AMS-009: the apps that the box shows as channels
        server.route("/ams/v1/api/app/bootlist", call -> {
            JsonArray info = new JsonArray();
            for (JsonElement e : Json.array(data.apps, "apps")) {
                JsonObject a = e.getAsJsonObject();
                info.add(Json.obj("app_id", Json.str(a, "app_id"), "service_id", Json.str(a, "service_id"),
                        "i_img", Json.str(a, "i_img"), "title", Json.str(a, "title"), "vas_id", Json.str(a, "vas_id"),
                        "package_name", Json.str(a, "package_name"), "dca_num", Json.str(a, "dca_num"),
                        "is_preload", "N", "is_ott", "N", "updatable", "Y", "service_name", Json.str(a, "service_name"),
                        "kids_app", Json.str(a, "kids_app", "N"), "level", Json.str(a, "level"), "invisible_app", "N",
                        "inapp_purchase_type", "", "inapp_product", new JsonArray(),
                        "binary_info", Json.arr(List.of(Json.obj("version_code", Json.str(a, "version_code"),
                                "sup_model_list", Json.array(a, "sup_model_list"))))));
            }
            return Json.merge(Json.ok(), Json.obj("if_no", call.get("if_no"), "ver", call.get("ver"),
                    "ui_name", call.get("ui_name"), "result_data",
                    Json.obj("app_conf", Json.obj("app_cnt", String.valueOf(info.size())), "app_info", info)));
        });

        // PNS-401: the home pop-up for the state that the box is in
        server.route("/v5/home/popup", call -> {
            JsonObject popup = BackendData.find(data.notices, "popups", "state", call.get("state"));
            JsonObject answer = Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "ver", call.get("ver"),
                    "ui_name", call.get("ui_name")));
            if (popup != null) {
                JsonObject p = popup.deepCopy();
                p.remove("state");
                answer.add("popup", p);
            }
            return answer;
        });
    }

    /** EUXP times: yyyyMMddHHmmss with milliseconds (the dock menu's cache reads them so). */
    static String time() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /** A successful EUXP answer: result, IF of the request, times and the given fields. */
    static JsonObject euxp(BackendServer.Call call, Object... fields) {
        JsonObject answer = Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "request_time", time(),
                "response_time", time()));
        return Json.merge(answer, Json.obj(fields));
    }

    private static JsonObject noSuchMenu(BackendServer.Call call) {
        return Json.merge(Json.result("9002", "no such menu"), Json.obj("IF", call.get("IF")));
    }

    static JsonObject menu(BackendData data, String menuId) {
        return menuId == null ? null : Json.object(Json.object(data.menus, "menus"), menuId);
    }

    /** A block of any menu by its id. */
    static JsonObject block(BackendData data, String blockId) {
        JsonObject menus = Json.object(data.menus, "menus");
        for (String id : menus.keySet()) {
            JsonObject block = BackendData.find(menus.getAsJsonObject(id), "blocks", "menu_id", blockId);
            if (block != null) return block;
        }
        return null;
    }

    /** The blocks of a menu as EUXP gives them: the block's fields, and the apps of a TV-app block. */
    static JsonArray blocks(BackendData data, String menuId) {
        JsonArray blocks = new JsonArray();
        for (JsonElement e : Json.array(menu(data, menuId), "blocks")) {
            JsonObject block = e.getAsJsonObject().deepCopy();
            block.remove("vod");
            JsonArray ids = Json.array(block, "apps");
            block.add("apps", apps(data, ids));
            blocks.add(block);
        }
        return blocks;
    }

    /** The apps of the ids, in the form of the EUXP app items. */
    static JsonArray apps(BackendData data, JsonArray ids) {
        JsonArray apps = new JsonArray();
        int seq = 1;
        for (JsonElement id : ids) {
            JsonObject a = data.app(id.getAsString());
            if (a == null) continue;
            JsonObject app = Json.obj("seq", String.valueOf(seq), "priority", String.valueOf(seq), "is_preload", "N",
                    "is_ott", "N", "updatable", "Y", "kids_app", "N");
            seq++;
            for (String f : new String[] {"app_id", "title", "package_name", "vas_id", "service_id", "genre", "level",
                    "story", "i_img", "kids_app"}) {
                if (a.has(f)) app.add(f, a.get(f).deepCopy());
            }
            app.addProperty("app_version", Json.str(a, "version_code"));
            apps.add(app);
        }
        return apps;
    }

    private static JsonObject gridItem(JsonObject series) {
        JsonObject first = Json.array(series, "episodes").get(0).getAsJsonObject();
        JsonObject product = Json.array(first, "products").size() > 0
                ? Json.array(first, "products").get(0).getAsJsonObject() : new JsonObject();
        return Json.obj("sris_id", Json.str(series, "sris_id"), "title", Json.str(series, "title"),
                "epsd_id", Json.str(first, "epsd_id"), "first_epsd_id", Json.str(first, "epsd_id"),
                "poster_filename_v", Json.str(series, "poster_filename_v"), "wat_lvl_cd", Json.str(series, "wat_lvl_cd"),
                "adlt_lvl_cd", Json.str(series, "adlt_lvl_cd"), "meta_typ_cd", Json.str(series, "meta_typ_cd"),
                "kids_yn", Json.str(series, "kids_yn", "N"), "prd_prc_id", Json.str(product, "prd_prc_id"),
                "sale_prc", Json.str(product, "sale_prc"), "rslu_typ_cd", Json.str(product, "rslu_typ_cd"));
    }

    /** A product of an episode as the synopsis gives it: on sale from the year the series came out, not owned. */
    private static JsonObject product(JsonObject series, JsonObject episode, JsonObject p) {
        JsonObject product = p.deepCopy();
        Json.merge(product, Json.obj("sris_id", Json.str(series, "sris_id"), "epsd_id", Json.str(episode, "epsd_id"),
                "epsd_rslu_id", Json.str(episode, "epsd_rslu_id"), "asis_prd_typ_cd", Json.str(p, "prd_typ_cd"),
                "prd_prc", Json.str(p, "sale_prc"), "sale_prc_vat", Json.str(p, "sale_prc"), "prd_prc_vat", Json.str(p, "sale_prc"),
                "prd_prc_fr_dt", Json.str(series, "open_yr", "2020") + "0101000000", "prd_prc_to_dt", "99991231235959",
                "use_yn", "Y", "possn_yn", "N", "nscrn_yn", "N", "lag_capt_typ_cd", "", "purc_pref_rank", "1"));
        return product;
    }

    /** The episode of the series by episode id, else by resolution id, else its first. */
    static JsonObject episode(JsonObject series, String epsdId, String epsdRsluId) {
        JsonObject e = BackendData.find(series, "episodes", "epsd_id", epsdId);
        if (e == null) e = BackendData.find(series, "episodes", "epsd_rslu_id", epsdRsluId);
        return e != null ? e : Json.array(series, "episodes").get(0).getAsJsonObject();
    }
}
