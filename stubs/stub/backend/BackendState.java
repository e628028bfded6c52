/*
 * Part of the stand-in for the back-end servers (see BackendServer): the state that requests change, kept in
 * memory for each box (by STB id): bookmarks, watch history, reservations, child-safety and user settings,
 * voice-service consent, PINs, dock apps, paired devices, phones paired through NPS, family boxes, profile names
 * and API token; and, across boxes, the pairing codes, NPS pairing sessions, family-box codes and pairing tokens
 * given out, and the boxes' ratings and comments of each series.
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
        /** Phones paired through NPS (IF-NPS-503), in the fields of its pairing list (IF-NPS-504). */
        final List<JsonObject> phones = new ArrayList<>();
        /** Profile names that the box set (PROF-105), by profile id. */
        final Map<String, String> profileNames = new HashMap<>();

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
    /** NPS pairing sessions (IF-NPS-501) by auth code: host_deviceid, pairing_sessionid, issued; once a phone has
     * entered the code, its user_name, userid, muser_num and service_type. */
    final Map<String, JsonObject> npsSessions = new HashMap<>();
    /** Family-box codes (SRPS-001) by auth_no: stb_id, mac_addr, auth_seq, issued; once a box has entered it
     * (SRPS-003), the link that it asks for. */
    final Map<String, JsonObject> familyCodes = new HashMap<>();
    /** Family links asked for or made, by auth_seq: the sender's and receiver's stb_id, mac_addr and nick names,
     * mob_no, and pair_agree_yn once the receiver has answered. */
    final Map<String, JsonObject> familyLinks = new LinkedHashMap<>();
    /** VOD ratings (ME-311): series id to each box's like_action (1 like, 2 dislike). */
    final Map<String, Map<String, String>> likes = new HashMap<>();
    /** VOD comments (ME-094): series id to the comment codes that each box chose. */
    final Map<String, Map<String, List<String>>> comments = new HashMap<>();
    private final Random random = new Random();

    BackendState(BackendData data) {
        this.data = data;
        // the family's box of the data file shows its code on its family channel and its owner agrees, or not, as
        // the data file says
        JsonObject family = Json.object(data.account, "family_box");
        if (family != null) {
            familyCodes.put(Json.str(family, "auth_no"), Json.merge(family.deepCopy(),
                    Json.obj("auth_seq", "S" + Json.str(family, "auth_no"), "stand_in", true)));
        }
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

    /**
     * A device enters the code that a box shows: a NUGU speaker or robot a UORPS code (as confirmPairing), a phone
     * of the app of the service type (B, Z, S or O) an NPS pairing code. False when no code of either is pending.
     */
    public synchronized boolean enterCode(String code, String serviceType) {
        JsonObject session = npsSessions.get(code);
        if (session != null) {
            int n = phoneCount++;
            // The phone's user name, user id, mobile number and MAC are made up from a counter
            // (the second phone entered gives Phone 2, user2, 01055500002 and a MAC ending in 02),
            // where the real server reports the account of the phone that entered the code.
            Json.merge(session, Json.obj("user_name", "Phone " + n, "userid", "user" + n, "muser_num", "010" + (55500000 + n),
                    "service_type", serviceType, "pairing_device_mac", String.format("02:00:00:00:01:%02x", n % 256)));
            notifyAll();
            return true;
        }
        Code uorps = codes.get(code);
        return uorps != null && confirmPairing(code, "NUGU-" + uorps.authType);
    }

    private int phoneCount = 1;

    /** The first phone paired with the box through NPS, or null. */
    public synchronized String pairedPhone(String stbId) {
        List<JsonObject> phones = box(stbId).phones;
        return phones.isEmpty() ? null : Json.str(phones.get(0), "pairingid");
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
