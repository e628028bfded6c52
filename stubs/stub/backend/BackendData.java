/*
 * Part of the stand-in for the back-end servers (see BackendServer): the data files that it serves, read once
 * from its data folder (stubs/data/backend): boot.json (server ids, boot settings), account.json (the box's
 * account: PINs, subscriber status, settings, profiles), channels.json (line-up and genres), menus.json (GNB
 * menus and their blocks), vod.json (VOD catalogue with synopses and products), apps.json, notices.json.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class BackendData {
    final JsonObject boot;
    final JsonObject account;
    final JsonObject channels;
    final JsonObject menus;
    final JsonObject vod;
    final JsonObject apps;
    final JsonObject notices;

    private BackendData(File dir) throws IOException {
        boot = read(dir, "boot.json");
        account = read(dir, "account.json");
        channels = read(dir, "channels.json");
        menus = read(dir, "menus.json");
        vod = read(dir, "vod.json");
        apps = read(dir, "apps.json");
        notices = read(dir, "notices.json");
    }

    static BackendData load(File dir) throws IOException {
        return new BackendData(dir);
    }

    private static JsonObject read(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    JsonObject channel(String sid) {
        return find(channels, "channels", "sid", sid);
    }

    JsonObject series(String srisId) {
        return find(vod, "series", "sris_id", srisId);
    }

    /** The series that holds the episode, or null. */
    JsonObject seriesOfEpisode(String epsdId) {
        for (JsonElement s : Json.array(vod, "series")) {
            if (find(s.getAsJsonObject(), "episodes", "epsd_id", epsdId) != null) return s.getAsJsonObject();
        }
        return null;
    }

    /** The series that holds the episode resolution, or null. */
    JsonObject seriesOfResolution(String epsdRsluId) {
        for (JsonElement s : Json.array(vod, "series")) {
            if (find(s.getAsJsonObject(), "episodes", "epsd_rslu_id", epsdRsluId) != null) return s.getAsJsonObject();
        }
        return null;
    }

    JsonObject app(String appId) {
        return find(apps, "apps", "app_id", appId);
    }

    /** The element of the array o[list] whose field equals value, or null. */
    static JsonObject find(JsonObject o, String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : Json.array(o, list)) {
            if (value.equals(Json.str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }
}
