/*
 * Null-tolerant helpers for reading values out of org.json objects and arrays. Each static getter
 * returns a caller-supplied fallback, or null for arrays and objects, when the container is null,
 * the key is absent or JSON null, or the lookup throws JSONException, which is printed and
 * swallowed. The instance methods read the upper-case envelope keys through the same static
 * helpers.
 */
package com.evtavik.google.tv.interfaces.recive;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveParser {
    /**
     * Created lazily by getInstance and then reused; the class holds no other state.
     */
    private static ReceiveParser sReceiveParser = null;

    public static ReceiveParser getInstance() {
        if (sReceiveParser == null) {
            sReceiveParser = new ReceiveParser();
        }
        return sReceiveParser;
    }

    public static String getJSONString(JSONObject jsonObject,
                                       String key,
                                       String failString) {
        // A null fallback is replaced by an empty string, so this method never returns null.
        String str = (failString == null) ? "" : failString;
        if ((jsonObject != null) && !jsonObject.isNull(key)) {
            String value = null;
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A blank value also falls back: with failString null, a value of three spaces returns
            // an empty string.
            str = (value == null || value.trim().isEmpty()) ? str : value;
        }
        return str;
    }

    public static int getJSONInt(JSONObject jsonObject,
                                 String key,
                                 int failValue) {
        int result = failValue;
        if ((jsonObject != null) && !jsonObject.isNull(key)) {
            try {
                // getInt accepts numbers and numeric strings; a non-numeric value throws, leaving
                // failValue in place.
                result = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject,
                                         String key) {
        JSONArray jsonArray = null;
        if ((jsonObject != null) && !jsonObject.isNull(key)) {
            try {
                jsonArray = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray,
                                           int index) {
        JSONObject jsonObject = null;
        // Only emptiness is checked here; an index past the end makes get throw JSONException,
        // which yields null.
        if ((jsonArray != null) && (jsonArray.length() > 0)) {
            try {
                jsonObject = (JSONObject) jsonArray.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject,
                                           String key) {
        JSONObject result = null;
        if ((jsonObject != null) && !jsonObject.isNull(key)) {
            try {
                result = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean getJSONBoolean(JSONObject jsonObject,
                                         String key,
                                         boolean defaultValue) {
        boolean result = defaultValue;
        if ((jsonObject != null) && !jsonObject.isNull(key)) {
            try {
                // The value is read as a string, so JSON true and the text TRUE are treated alike,
                // and the match below ignores case.
                String strResult = jsonObject.getString(key);
                if (!TextUtils.isEmpty(strResult)) {
                    switch (strResult.toUpperCase()) {
                        case "Y":
                        case "ON":
                        case "1":
                        case "TRUE":
                            result = true;
                            break;
                        // Any other non-empty text is false, for example NO or 0; among values
                        // that are read, only an empty string keeps defaultValue.
                        default:
                            result = false;
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns an empty string, not null, when the TYPE key is missing or blank.
     */
    public String getType (JSONObject jsonObject) {
        return ReceiveParser.getJSONString(jsonObject,
                "TYPE",
                null);
    }

    public String getCommand (JSONObject jsonObject) {
        return ReceiveParser.getJSONString(jsonObject,
                "COMMAND",
                null);
    }

    public String getContents (JSONObject jsonObject) {
        return ReceiveParser.getJSONString(jsonObject,
                "CONTENTS",
                null);
    }

    /**
     * Returns null when DATA is missing or is not an object.
     */
    public JSONObject getDATA (JSONObject jsonObject) {
        return ReceiveParser.getJSONObject(jsonObject,
                "DATA");
    }
}
