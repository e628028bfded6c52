/*
 * Part of the stand-in for the back-end servers (see BackendServer): the state that requests change, kept in
 * memory for each box (by STB id): bookmarks, watch history, reservations, child-safety and user settings,
 * voice-service consent, PINs, dock apps, paired devices and API token; and, across boxes, the pairing codes
 * and pairing tokens given out, and the boxes' ratings and comments of each series.
 * Requests run one at a time under this object's lock.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class BackendState {
    /** How long a pairing code is good for: under the 180 s that the box waits for the pairing. */
    static final long CODE_LIFETIME_MS = 170_000;

    /** The state of one box. */
    static final class Box {
        /** Each: group (IPTV, VOD, VAS), ch_type, the ids of the group, reg_date. */
        final List<JsonObject> bookmarks = new ArrayList<>();
        /** Each: sris_id, epsd_id, epsd_rslu_id, watch_time, watch_rt, reg_date; latest first. */
        final List<JsonObject> watched = new ArrayList<>();
        /** Each: sid, channelNo, channelName, programName, startTime, endTime, reservationTime. */
        final List<JsonObject> reservations = new ArrayList<>();
        final JsonObject childSafety;
        /** By profile id and conf type ("PF01/ALARM"). */
        final Map<String, JsonObject> userConfig = new HashMap<>();
        final Map<String, String> pins = new HashMap<>();
        final List<String> dockApps = new ArrayList<>();
        /** By auth type (NUGU_ALBERT, NUGU_SPEAKER): the device id paired. */
        final Map<String, String> paired = new HashMap<>();
        /** The consent to the voice service (STB-003), Y or N; null until the box gives it. */
        String voiceYn;
        /** The API token last given to the box (GW-001). */
        String token;

        Box(JsonObject account) {
            childSafety = Json.object(account, "childsafety").deepCopy();
            JsonObject p = Json.object(account, "pins");
            for (String type : p.keySet()) pins.put(type, Json.str(p, type));
        }
    }

    /** A pairing code that a box showed, and the device that entered it, once one has. */
    static final class Code {
        final String stbId;
        final String authType;
        final long issued;
        String deviceId;

        Code(String stbId, String authType, long issued) {
            this.stbId = stbId;
            this.authType = authType;
            this.issued = issued;
        }
    }

    private final BackendData data;
    private final Map<String, Box> boxes = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    /** NPS pairing tokens: token to host device id, guest device id, service type, pairing time. */
    final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    /** VOD ratings (ME-311): series id to each box's like_action (1 like, 2 dislike). */
    final Map<String, Map<String, String>> likes = new HashMap<>();
    /** VOD comments (ME-094): series id to the comment codes that each box chose. */
    final Map<String, Map<String, List<String>>> comments = new HashMap<>();
    private final Random random = new Random();

    BackendState(BackendData data) {
        this.data = data;
    }

    synchronized Box box(String stbId) {
        return boxes.computeIfAbsent(stbId, id -> new Box(data.account));
    }

    /** A new six-digit code, unique among those given out. */
    synchronized String issueCode(String stbId, String authType) {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (codes.containsKey(code));
        codes.put(code, new Code(stbId, authType, System.currentTimeMillis()));
        return code;
    }

    /**
     * The device (speaker, robot) enters a box's pairing code: the box is paired with it for the code's auth
     * type. False when the code is unknown or expired.
     */
    public synchronized boolean confirmPairing(String authNo, String deviceId) {
        Code code = codes.get(authNo);
        if (code == null || System.currentTimeMillis() - code.issued > CODE_LIFETIME_MS) return false;
        code.deviceId = deviceId;
        box(code.stbId).paired.put(code.authType, deviceId);
        notifyAll();
        return true;
    }

    /** The bookmarks of the box in the group (all groups for null). */
    synchronized List<JsonObject> bookmarks(String stbId, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : box(stbId).bookmarks) {
            if (group == null || group.equals(Json.str(b, "group"))) list.add(b);
        }
        return list;
    }

    static boolean sameKey(JsonObject a, JsonObject b, String... fields) {
        for (String f : fields) {
            JsonElement x = a.get(f);
            JsonElement y = b.get(f);
            if (x == null ? y != null : !x.equals(y)) return false;
        }
        return true;
    }
}
