/*
 * Part of the stand-in for the back-end servers (see BackendServer): what the connect screens and the voice search
 * use besides the pairing itself. The short-URL server (shorturl/v524/create) gives a short link on this server for
 * a long one; the SMS gateway (MMS/LMS.jsp) takes a message for a mobile number and refuses a number that is none;
 * the QR image server (qrcode/SIZE_.../VALUE) draws a square picture of the value, a pattern made from it and not a
 * code that a phone can read; PROF-105 renames a profile of the box (profiles-by-stb shows the name again); PROF-130
 * lists the box's phones of B tv that auto detection asks; the voice search (IF-V5SCH-006) finds the VOD series of
 * vod.json whose title or episodes hold a word of the query, numbered from 1.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ConnectRoutes {
    private ConnectRoutes() {}

    static void register(BackendServer server) {
        BackendState state = server.state;

        server.route("/shorturl/v524/create", call -> {
            String url = call.get("url");
            if (url == null || url.isEmpty()) return Json.result("1001", "url is needed");
            return Json.merge(Json.ok(), Json.obj("data", Json.obj("short_url",
                    "http://127.0.0.1:" + server.port() + "/s/" + Integer.toHexString(url.hashCode()))));
        });

        // the SMS gateway answers in XML: Result 1 is sent
        server.rawRoute("/MMS/LMS.jsp", call -> {
            String number = call.get("RcvPhoneNum");
            // Nothing is sent: Result 1 only means that SendMsg is present and the number is 01,
            // then 0, 1, 6, 7, 8 or 9, then seven or eight digits (01012345678 passes, 0212345678
            // fails), where a real SMS gateway delivers the message.
            boolean sent = number != null && number.matches("01[016789][0-9]{7,8}") && call.get("SendMsg") != null;
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><MMS step=\"1\" date=\"" + Json.now() + "\"><Msg><Result>"
                    + (sent ? "1" : "0") + "</Result><SendMsg>" + (sent ? "sent" : "not a mobile number") + "</SendMsg></Msg></MMS>";
            return new BackendServer.Raw("text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        });

        server.rawRoute("/qrcode/", call -> {
            String[] parts = call.path.split("/", 4);
            if (parts.length < 4) return null;
            int size = Math.max(21, Math.min(1000, Json.integer(parts[2].split("_")[0], 210)));
            return new BackendServer.Raw("image/png", picture(parts[3], size));
        });

        server.route("/profile/v1/oper/set-prof-info", call -> {
            String id = call.get("profile_id");
            String name = call.get("profile_name");
            if (BackendData.find(server.data.account, "profiles", "profile_id", id) == null) return Json.result("1002", "no such profile");
            if (name == null || name.trim().isEmpty()) return Json.result("1003", "profile_name is needed");
            state.box(call.stbId()).profileNames.put(id, name);
            return Json.merge(Json.ok(), Json.obj("IF", "IF-PROF-105", "profile_id", id, "stb_id", call.stbId()));
        });

        // PROF-130: the push that asks the box's phones of B tv (paired through NPS) whether they are near; the device
        // ids that it went to
        server.route("/profile/v1/oper/push-auto-detect", call -> {
            JsonArray devices = new JsonArray();
            for (JsonObject phone : state.box(call.stbId()).phones) {
                if ("B".equals(Json.str(phone, "service_type"))) devices.add(Json.str(phone, "pairing_list_deviceid"));
            }
            return Json.merge(Json.ok(), Json.obj("IF", "IF-PROF-130", "auto_detect_device_list", devices));
        });

        server.route("/css/v5/v5sch/if-v5sch-006", call -> {
            String query = call.get("qry") == null ? "" : call.get("qry").toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            for (JsonElement e : Json.array(server.data.vod, "series")) {
                JsonObject series = e.getAsJsonObject();
                if (!matches(series, query)) continue;
                JsonObject episode = Json.array(series, "episodes").get(0).getAsJsonObject();
                JsonObject product = Json.array(episode, "products").size() > 0
                        ? Json.array(episode, "products").get(0).getAsJsonObject() : new JsonObject();
                // numbered from 1, as the half popup (NLUView.sortingList) places them
                results.add(Json.obj("idx", results.size() + 1, "code", "0", "title", Json.str(series, "title"),
                        "sris_id", Json.str(series, "sris_id"), "epsd_id", Json.str(episode, "epsd_id"),
                        "epsd_rslu_id", Json.str(episode, "epsd_rslu_id"), "poster", Json.str(series, "poster_filename_v"),
                        "level", Json.str(series, "wat_lvl_cd"), "hd_flag", "HD", "price", Json.str(product, "sale_prc", "0"),
                        "synon_typ_cd", Json.str(series, "sris_typ_cd"), "meta_typ_cd", Json.str(series, "meta_typ_cd"),
                        "no_series", String.valueOf(Json.array(series, "episodes").size())));
            }
            JsonArray category = new JsonArray();
            if (results.size() > 0) category.add(Json.obj("idx", 0, "code", "0", "title", "VOD", "count", results.size()));
            return Json.merge(Json.ok(), Json.obj("if", "IF-V5SCH-006", "ver", call.get("ver"), "pg", 1,
                    "category_name", "VOD", "total_result_no", results.size(), "total_search_no", results.size(),
                    "results", results, "category", category));
        });
    }

    /** Whether a word of the query is in the series' title, genre or an episode's title. */
    private static boolean matches(JsonObject series, String query) {
        StringBuilder text = new StringBuilder(Json.str(series, "title", "")).append(' ').append(Json.str(series, "genre", ""));
        for (JsonElement ep : Json.array(series, "episodes")) text.append(' ').append(Json.str(ep.getAsJsonObject(), "sub_title", ""));
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : query.split("\\s+")) {
            if (word.length() > 1 && haystack.contains(word)) return true;
        }
        return false;
    }

    /** A PNG of size x size: the three corner squares of a QR code and modules set from the value's hash. */
    private static byte[] picture(String value, int size) {
        int modules = 25;
        int cell = Math.max(1, size / modules);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        long seed = value.hashCode();
        for (int my = 0; my < modules; my++) {
            for (int mx = 0; mx < modules; mx++) {
                seed = seed * 6364136223846793005L + 1442695040888963407L;
                boolean dark = corner(mx, my, modules) != null ? corner(mx, my, modules) : (seed >>> 60 & 1) == 1;
                for (int y = my * cell; y < Math.min(size, (my + 1) * cell); y++) {
                    for (int x = mx * cell; x < Math.min(size, (mx + 1) * cell); x++) image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
                }
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Dark or light in a corner square (7 modules and a light border), null outside them. */
    private static Boolean corner(int x, int y, int n) {
        boolean left = x < 8;
        boolean top = y < 8;
        if (!(left && top || x >= n - 8 && top || left && y >= n - 8)) return null;
        int cx = left ? x : x - (n - 7);
        int cy = top ? y : y - (n - 7);
        if (cx < 0 || cy < 0 || cx > 6 || cy > 6) return false;
        return Math.min(Math.min(cx, cy), Math.min(6 - cx, 6 - cy)) != 1;
    }
}
