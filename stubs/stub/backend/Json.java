/*
 * Part of the stand-in for the back-end servers (see BackendServer): small helpers that build and read the
 * JSON of its answers.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Builds answer JSON from loose name and value lists, and reads request fields leniently. The
 * readers turn a missing or wrongly typed field into null, a fallback or an empty array instead of
 * throwing, and integer falls back on text that does not parse. page cuts one 1-based page out of
 * a list and writes page_no and page_tot into the answer.
 */
final class Json {
    private Json() {}

    /** An object of name, value pairs; values are strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.add((String) namesAndValues[i], element(namesAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(List<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(element(v));
        return a;
    }

    private static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A plain field as text; null when missing, null or not a plain value. */
    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static String str(JsonObject o, String name, String otherwise) {
        String s = str(o, name);
        return s != null ? s : otherwise;
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject object(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The usual result fields: "0000" is success, any other code a refusal with its reason. */
    static JsonObject result(String code, String reason) {
        return obj("result", code, "reason", reason);
    }

    static JsonObject ok() {
        return result("0000", "");
    }

    /** Copies the fields of from into to and returns to. */
    static JsonObject merge(JsonObject to, JsonObject from) {
        if (from != null) {
            for (String key : from.keySet()) to.add(key, from.get(key).deepCopy());
        }
        return to;
    }

    static int integer(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The page (1-based) of entry items each, as page_no/page_tot and the items. */
    static JsonArray page(JsonArray all, String pageNo, String entryNo, JsonObject answer) {
        int entries = Math.max(1, integer(entryNo, Math.max(1, all.size())));
        int page = Math.max(1, integer(pageNo, 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * entries; i < Math.min(all.size(), page * entries); i++) items.add(all.get(i));
        answer.addProperty("page_no", String.valueOf(page));
        answer.addProperty("page_tot", String.valueOf((all.size() + entries - 1) / entries));
        return items;
    }
}
