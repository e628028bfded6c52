/*
 * Part of the stand-in for the back-end servers (see BackendServer): the TV apps' install and update through AMS
 * (IF-AMS-001 the version check, 002 the install result, 003 the launch report, and the app files that 001 names)
 * and the logs that the box sends meanwhile (the menu-navigation log, IF-NAVILOG-001, and the event log, IF-PNS-201).
 * The app files are no APKs: each holds what the box's installer reads of one, its package, label and version.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AmsRoutes {
    private AmsRoutes() {}

    static void register(BackendServer server) {
        BackendData data = server.data;

        // AMS-001: the app's current version and the file to install it from
        server.route("/ams/v1/api/app/update", call -> {
            JsonObject info = Json.object(call.body, "app_info");
            JsonObject app = data.app(Json.str(info, "app_id"));
            if (app == null) app = BackendData.find(data.apps, "apps", "vas_id", Json.str(info, "vas_id"));
            JsonObject answer = app == null ? Json.result("1001", "no such app") : Json.ok();
            String version = Json.str(app, "version_code", "");
            return Json.merge(ams(call, answer), Json.obj("result_data", Json.obj("result_ver_cd", version,
                    "vas_id", Json.str(app, "vas_id", ""), "app_id", Json.str(app, "app_id", ""),
                    "bin_id", app == null ? "" : Json.str(app, "app_id") + "-" + version,
                    "app_file_url", app == null ? "" : "http://" + call.headers.getFirst("Host") + "/ams/v1/api/app/file/"
                            + Json.str(app, "app_id") + ".apk")));
        });

        // the app file that AMS-001 names
        for (JsonElement e : Json.array(data.apps, "apps")) {
            JsonObject app = e.getAsJsonObject();
            server.route("GET", "/ams/v1/api/app/file/" + Json.str(app, "app_id") + ".apk", call -> Json.obj(
                    "package", Json.str(app, "package_name"), "label", Json.str(app, "title"),
                    "version", Long.parseLong(Json.str(app, "version_code"))));
        }

        // AMS-002: the result of an install, as the box reports it
        server.route("/ams/v1/api/app/status", call -> {
            JsonObject update = Json.object(call.body, "update_info");
            return Json.merge(ams(call, Json.ok()), Json.obj("result_data", Json.obj(
                    "stb_id", Json.str(Json.object(call.body, "stb_info"), "stb_id", ""),
                    "app_id", Json.str(update, "app_id", ""), "bid_id", Json.str(update, "bin_id", ""),
                    "app_ver_cd", Json.str(update, "app_ver_cd", ""))));
        });

        // AMS-003: an app launched
        server.route("/ams/v1/api/app/exe", call -> ams(call, Json.ok()));

        // NAVILOG-001: the menu-navigation log (a list of entries)
        server.route("/api/logs", call -> Json.result("OK", ""));

        // PNS-201: an event of a notice
        server.route("/v5/log/event", call -> Json.merge(Json.ok(),
                Json.obj("svc_name", "PNS Push Service", "ver", call.get("ver"), "ui_name", call.get("ui_name"))));
    }

    /** An AMS answer: the result and the request's interface, version and UI names. */
    private static JsonObject ams(BackendServer.Call call, JsonObject result) {
        return Json.merge(result, Json.obj("if_no", call.get("if_no"), "ver", call.get("ver"),
                "ui_name", call.get("ui_name"), "svc_name", "AMS"));
    }
}
