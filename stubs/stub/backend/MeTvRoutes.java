/*
 * Part of the stand-in for the back-end servers (see BackendServer): METV, the box's own lists and settings.
 * Bookmarks (channels, VOD, apps: ME-011/012/013/014), watch history (ME-021/022/024, recorded from the VOD
 * play log LGS-001), monthly subscriptions (ME-036: none, nothing is paid), child safety (ME-044/045), user
 * settings (ME-057) and the dock's apps (ME-211/212), kept per box in BackendState.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MeTvRoutes {
    private MeTvRoutes() {}

    /**
     * Each bookmark of group IPTV, VOD or VAS copies only these fields from the request, and only
     * those that call.get finds in the query or the body. Fields the request leaves out are absent
     * from the stored bookmark, not stored as null.
     */
    private static final String[] BOOKMARK_FIELDS = {"ch_type", "svc_id", "sris_id", "epsd_id", "epsd_rslu_id",
            "item_id", "vas_id", "con_id", "call_url", "grade", "priority", "yn_kzone"};

    /**
     * The handlers share data and state with the server. BackendServer.handle calls every handler
     * inside synchronized(state), so the per-box lists below are read and changed by one request
     * at a time.
     */
    static void register(BackendServer server) {
        BackendData data = server.data;
        BackendState state = server.state;

        // ME-014: every bookmark of the box, by group
        server.route("/metv/v5/bookmark/bookmarkunique", call -> {
            // bookmarkInfo works on deep copies, so taking "group" out of the answer leaves the
            // stored bookmarks untouched.
            JsonObject answer = metv(call);
            answer.add("ch_list", bookmarkInfo(data, state.bookmarks(call.stbId(), "IPTV")));
            answer.add("vod_list", bookmarkInfo(data, state.bookmarks(call.stbId(), "VOD")));
            answer.add("vas_list", bookmarkInfo(data, state.bookmarks(call.stbId(), "VAS")));
            return answer;
        });

        // ME-011: one page of the bookmarks of a group (and channel type)
        server.route("/metv/v5/bookmark/bookmark", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : state.bookmarks(call.stbId(), call.get("group"))) {
                // A missing or empty ch_type keeps every bookmark of the group; otherwise only
                // bookmarks whose stored ch_type equals it are kept. bookmark_tot counts all of
                // these, while bookmark_no counts only the page that Json.page returns.
                String chType = call.get("ch_type");
                if (chType == null || chType.isEmpty() || chType.equals(Json.str(b, "ch_type"))) list.add(b);
            }
            JsonObject answer = metv(call, "group", call.get("group"), "ch_type", call.get("ch_type"),
                    "bookmark_tot", String.valueOf(list.size()));
            JsonArray page = Json.page(bookmarkInfo(data, list), call.get("page_no"), call.get("entry_no"), answer);
            answer.addProperty("bookmark_no", String.valueOf(page.size()));
            answer.add("bookmarkList", page);
            return answer;
        });

        // ME-012: adds a bookmark (a channel, several channels, a series or an app)
        server.route("/metv/v5/bookmark/bookmark/add", call -> {
            String group = call.get("group");
            List<JsonObject> added = new ArrayList<>();
            // Each svc_id of svc_id_list becomes a plain IPTV bookmark with the request's ch_type.
            // No other request field is copied into these bookmarks.
            if ("IPTV_MULTI".equals(group)) {
                for (JsonElement sid : Json.array(call.body, "svc_id_list")) {
                    added.add(Json.obj("group", "IPTV", "ch_type", call.get("ch_type"), "svc_id", sid.getAsString()));
                }
            } else if ("IPTV".equals(group) || "VOD".equals(group) || "VAS".equals(group)) {
                JsonObject b = Json.obj("group", group);
                for (String f : BOOKMARK_FIELDS) {
                    if (call.get(f) != null) b.addProperty(f, call.get(f));
                }
                added.add(b);
            } else {
                return Json.merge(Json.result("2001", "unknown group"), metv(call));
            }
            // Every bookmark is checked before any is stored, so one unknown channel or series
            // rejects the whole request and adds nothing. IPTV bookmarks need a channel in
            // channels.json and VOD bookmarks a series in vod.json. VAS passes the check always,
            // since the expression reduces to !"VOD".equals(group), which is true.
            for (JsonObject b : added) {
                boolean known = "IPTV".equals(Json.str(b, "group")) ? data.channel(Json.str(b, "svc_id")) != null
                        : !"VOD".equals(Json.str(b, "group")) || data.series(Json.str(b, "sris_id")) != null;
                if (!known) return Json.merge(metv(call), Json.result("2002", "no such channel or content"));
            }
            List<JsonObject> bookmarks = state.box(call.stbId()).bookmarks;
            for (JsonObject b : added) {
                // A stored bookmark that BackendState.sameKey matches on the fields of key(b) is
                // dropped before the new one goes in at index 0. Adding a bookmark again therefore
                // moves it to the front with a fresh reg_date. In a multi-channel add the last
                // channel of the list ends up first.
                bookmarks.removeIf(old -> BackendState.sameKey(old, b, key(b)));
                b.addProperty("reg_date", Json.now());
                bookmarks.add(0, b);
            }
            return metv(call);
        });

        // ME-013: deletes the listed bookmarks of a group, or all of them (isAll_type 3: favourite
        // channels, 4: blocked channels)
        server.route("/metv/v5/bookmark/bookmark/del", call -> {
            String group = call.get("group");
            String all = call.get("isAll_type");
            JsonArray ids = Json.array(call.body, "deleteList");
            // Only bookmarks of the request's group are removed. isAll_type 3 removes those with
            // ch_type "1", and 4 removes those with ch_type "2", whatever deleteList holds.
            // Otherwise an empty deleteList removes the whole group, else the bookmarks whose
            // first key field is listed. For IPTV that field is svc_id alone, so a listed channel
            // is removed under every ch_type. Values are compared as JSON elements.
            state.box(call.stbId()).bookmarks.removeIf(b -> {
                if (!Json.str(b, "group").equals(group)) return false;
                if ("3".equals(all) || "4".equals(all)) return ("3".equals(all) ? "1" : "2").equals(Json.str(b, "ch_type"));
                return ids.size() == 0 || ids.contains(b.get(key(b)[0]));
            });
            return metv(call);
        });

        // ME-021: one page of the VOD watch history, latest first unless order is asc
        server.route("/metv/v5/watch/season", call -> {
            // This is a copy, so reversing it for "asc" leaves the stored history in order. The
            // stored history is newest first because LGS-001 inserts at index 0.
            List<JsonObject> watched = new ArrayList<>(state.box(call.stbId()).watched);
            if ("asc".equalsIgnoreCase(call.get("order"))) java.util.Collections.reverse(watched);
            JsonArray all = new JsonArray();
            for (JsonObject w : watched) all.add(watchInfo(data, w));
            JsonObject answer = metv(call, "yn_ppm", call.get("yn_ppm"), "watch_tot", String.valueOf(all.size()));
            JsonArray page = Json.page(all, call.get("page_no"), call.get("entry_no"), answer);
            answer.addProperty("watch_no", String.valueOf(page.size()));
            answer.add("watchList", page);
            return answer;
        });

        // ME-022: deletes the listed series from the watch history, or all of it
        server.route("/metv/v5/watch/season/del", call -> {
            JsonArray ids = Json.array(call.body, "deleteList");
            // An empty deleteList clears the whole history even when isAll is not "Y".
            boolean all = "Y".equalsIgnoreCase(call.get("isAll")) || ids.size() == 0;
            state.box(call.stbId()).watched.removeIf(w -> all || ids.contains(w.get("sris_id")));
            return metv(call);
        });

        // ME-024: where the box stopped watching the episode
        server.route("/metv/v5/watch/lastplaytime", call -> {
            // The first entry with this epsd_id is used. The history keeps one entry per series,
            // so only the episode last logged for a series has a position. Without a match,
            // watch_time and watch_rt are "0" and trans_type is empty.
            JsonObject last = null;
            for (JsonObject w : state.box(call.stbId()).watched) {
                if (Json.str(w, "epsd_id").equals(call.get("epsd_id"))) {
                    last = w;
                    break;
                }
            }
            return metv(call, "epsd_id", call.get("epsd_id"), "profile_id", call.get("profile_id"),
                    "watch_time", last == null ? "0" : Json.str(last, "watch_time"),
                    "watch_rt", last == null ? "0" : Json.str(last, "watch_rt"),
                    "trans_type", last == null ? "" : Json.str(last, "trans_type"));
        });

        // LGS-001: the VOD play log; what was watched goes into the watch history
        server.route("/LGS/v5/cdrLog.jsp", call -> {
            // The series comes from sris_id, else from the series that holds the episode. Without
            // a series or an epsd_id nothing is recorded, but the log still answers OK. The new
            // entry replaces any earlier entry of the same series and goes to the front. The play
            // position comes from the body's play_position, and the resolution id from cid.
            String epsdId = call.get("epsd_id");
            JsonObject series = data.series(call.get("sris_id"));
            if (series == null) series = data.seriesOfEpisode(epsdId);
            if (series != null && epsdId != null) {
                JsonObject w = Json.obj("sris_id", Json.str(series, "sris_id"), "epsd_id", epsdId,
                        "epsd_rslu_id", call.get("cid"), "watch_time", Json.str(call.body, "play_position", "0"),
                        "watch_rt", Json.str(call.body, "visionFactor", "0"), "trans_type", call.get("trans_type"),
                        "reg_date", Json.now());
                List<JsonObject> watched = state.box(call.stbId()).watched;
                watched.removeIf(old -> Json.str(old, "sris_id").equals(Json.str(w, "sris_id")));
                watched.add(0, w);
            }
            return Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "ver", call.get("ver"), "ui_name", call.get("ui_name")));
        });

        // ME-036: the monthly subscriptions of the box: none, nothing is paid
        server.route("/metv/v5/setting/fixedchargelist", call -> metv(call, "purchase_no", "0", "purchase_tot", "0",
                "page_no", call.get("page_no"), "page_tot", "0", "purchaseList", new JsonArray()));

        // ME-044: the child-safety settings (one kind, or all)
        server.route("/metv/v5/setting/childsafety", call -> {
            // With no est_type all three kinds are answered; an est_type outside KINDS answers
            // none. A kind the box never stored is added as JSON null, because Gson's add turns a
            // null value into JsonNull.
            JsonObject safety = state.box(call.stbId()).childSafety;
            JsonObject answer = metv(call);
            for (String[] kind : KINDS) {
                if (call.get("est_type") == null || kind[0].equals(call.get("est_type"))) {
                    JsonObject value = Json.object(safety, kind[1]);
                    // Deep copies keep the rename below from reaching the stored setting.
                    answer.add(kind[1], value == null ? null : value.deepCopy());
                }
            }
            // The answer spells the minutes field of the time-limit unit as unit_MM. Only the copy
            // is changed.
            JsonObject unit = Json.object(Json.object(answer, "wat_tme_lim"), "est_time_unit");
            if (unit != null && unit.has("unit_mm")) unit.add("unit_MM", unit.remove("unit_mm"));
            return answer;
        });

        // ME-045: stores the child-safety setting of the kind sent
        server.route("/metv/v5/setting/childsafety/add", call -> {
            for (String[] kind : KINDS) {
                // The setting is read from the body under the field of the matching kind and
                // replaces the stored one whole. Other kinds are left as they were.
                if (kind[0].equals(call.get("est_type"))) {
                    JsonObject value = Json.object(call.body, kind[1]);
                    if (value == null) return Json.merge(metv(call), Json.result("2003", "no setting sent"));
                    state.box(call.stbId()).childSafety.add(kind[1], value.deepCopy());
                    return metv(call);
                }
            }
            return Json.merge(metv(call), Json.result("2004", "unknown setting"));
        });

        // ME-057: the user setting of a profile
        server.route("GET", "/metv/v5/setting/user-config", call -> {
            String type = call.get("conf_type_code");
            // The key joins profile and type with a slash, so profile "P1" with type "T" looks up
            // "P1/T". When the box has nothing under that key, account.json's user_config entry
            // for the type is used, which is the same for every profile. conf_data is null when
            // neither has it.
            JsonObject conf = state.box(call.stbId()).userConfig.get(call.get("profile_id") + "/" + type);
            if (conf == null) conf = Json.object(Json.object(data.account, "user_config"), type);
            return metv(call, "profile_id", call.get("profile_id"), "conf_data", conf == null ? null : conf.deepCopy());
        });

        // ME-211: one page of the apps that the box keeps in its dock
        server.route("GET", "/metv/v5/bookmark/bookmark-dock", call -> {
            // Entries follow the stored dock order, with sort_seq counting up from 1. Title, genre
            // and the other details come from apps.json. This route pages with pageNo and entryNo,
            // unlike the page_no and entry_no of the other METV routes.
            JsonArray all = new JsonArray();
            int seq = 1;
            for (String appId : state.box(call.stbId()).dockApps) {
                JsonObject a = data.app(appId);
                all.add(Json.obj("app_id", appId, "title", Json.str(a, "title"), "vas_id", Json.str(a, "vas_id"),
                        "package_name", Json.str(a, "package_name"), "android_package_name", Json.str(a, "package_name"),
                        "genre", Json.str(a, "genre"), "level", Json.str(a, "level"), "story", Json.str(a, "story"),
                        "i_img", Json.str(a, "i_img"), "sort_seq", String.valueOf(seq++), "updatable", "Y", "is_ott", "N",
                        "is_preload", "N"));
            }
            JsonObject answer = metv(call);
            answer.add("bookmarkList", Json.page(all, call.get("pageNo"), call.get("entryNo"), answer));
            return answer;
        });

        // ME-212: replaces the dock's apps with those sent, in their order
        server.route("POST", "/metv/v5/bookmark/bookmark-dock", call -> {
            // Every app id is checked before the dock is touched, so one unknown app leaves the
            // dock as it was.
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : Json.array(call.body, "bookmarkList")) {
                JsonObject item = e.getAsJsonObject();
                if (data.app(Json.str(item, "app_id")) == null) {
                    return Json.merge(metv(call), Json.result("2005", "no such app"));
                }
                items.add(item);
            }
            // Items are sorted by their "order" as an integer, with 0 as the default given to
            // Json.integer. List.sort is stable, so equal orders keep the sent sequence: A=2, B=1
            // and C=1 give B, C, A.
            items.sort((a, b) -> Json.integer(Json.str(a, "order"), 0) - Json.integer(Json.str(b, "order"), 0));
            List<String> dock = state.box(call.stbId()).dockApps;
            dock.clear();
            for (JsonObject item : items) dock.add(Json.str(item, "app_id"));
            return metv(call);
        });
    }

    /** The kinds of child-safety setting: est_type and its field. */
    private static final String[][] KINDS = {{"WAT_TME_LIM", "wat_tme_lim"}, {"WAT_AGE_LIM", "wat_age_lim"},
            {"ADT_MNU_VIS", "adt_mnu_vis"}};

    /** A successful METV answer with the IF, STB id and version of the request and the given fields. */
    private static JsonObject metv(BackendServer.Call call, Object... fields) {
        // The base fields come first, and the caller's name/value pairs are merged after them.
        return Json.merge(Json.merge(Json.ok(), Json.obj("IF", call.get("IF"), "stb_id", call.stbId(),
                "ver", call.get("ver"), "svc_name", "metv")), Json.obj(fields));
    }

    /** The fields that tell one bookmark of a group from another. */
    private static String[] key(JsonObject bookmark) {
        // IPTV bookmarks are told apart by channel and type, so one channel can be bookmarked once
        // per ch_type. VOD bookmarks are told apart by series, and any other group by item_id.
        switch (Json.str(bookmark, "group")) {
            case "IPTV": return new String[] {"svc_id", "ch_type"};
            case "VOD": return new String[] {"sris_id"};
            default: return new String[] {"item_id"};
        }
    }

    /** Bookmarks as METV lists them, with the channel number or the series' title, poster and rating. */
    private static JsonArray bookmarkInfo(BackendData data, List<JsonObject> bookmarks) {
        // ch_no is added only when svc_id names a channel in channels.json. Title, poster and
        // rating are added only when sris_id names a series. yn_series is "Y" only for sris_typ_cd
        // "01", and adult is always "N".
        JsonArray list = new JsonArray();
        for (JsonObject b : bookmarks) {
            JsonObject info = b.deepCopy();
            info.remove("group");
            JsonObject channel = data.channel(Json.str(b, "svc_id"));
            if (channel != null) info.addProperty("ch_no", Json.str(channel, "ch"));
            JsonObject series = data.series(Json.str(b, "sris_id"));
            if (series != null) {
                info.addProperty("title", Json.str(series, "title"));
                info.addProperty("poster", Json.str(series, "poster_filename_v"));
                info.addProperty("level", Json.str(series, "wat_lvl_cd"));
                info.addProperty("adult", "N");
                info.addProperty("yn_series", "01".equals(Json.str(series, "sris_typ_cd")) ? "Y" : "N");
            }
            list.add(info);
        }
        return list;
    }

    /**
     * The entry gets the series' details and the episode's play_time. prod_id is the prd_prc_id of
     * the episode's first product, or empty when the episode lists no product.
     */
    private static JsonObject watchInfo(BackendData data, JsonObject watched) {
        JsonObject info = watched.deepCopy();
        JsonObject series = data.series(Json.str(watched, "sris_id"));
        JsonObject episode = HomeRoutes.episode(series, Json.str(watched, "epsd_id"), null);
        JsonArray products = Json.array(episode, "products");
        info.addProperty("title", Json.str(series, "title"));
        info.addProperty("thumbnail", Json.str(series, "poster_filename_v"));
        info.addProperty("level", Json.str(series, "wat_lvl_cd"));
        info.addProperty("adult", "N");
        info.addProperty("yn_series", "01".equals(Json.str(series, "sris_typ_cd")) ? "Y" : "N");
        info.addProperty("running_time", Json.str(episode, "play_time"));
        info.addProperty("prod_id", products.size() > 0 ? Json.str(products.get(0).getAsJsonObject(), "prd_prc_id") : "");
        return info;
    }
}
