/*
 * Null-tolerant helpers that read fields from org.json objects and return a caller-supplied or
 * fixed default instead of throwing. Each getter first checks that the container exists and that
 * the key is neither missing nor JSON null, then converts the value. A JSONException is caught and
 * its stack trace printed, so parsing carries on with the default. The instance methods read the
 * header keys TYPE, COMMAND, CONTENTS and DATA through the same static helpers.
 */
package com.evtavik.google.tv.connectif.recive;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveParser {
    private static ReceiveParser sReceiveParser = null;

    /**
     * Creates one shared instance on the first call and returns it afterwards. The class keeps no
     * other state.
     */
    public static ReceiveParser getInstance() {
        if (sReceiveParser == null) {
            sReceiveParser = new ReceiveParser();
        }
        return sReceiveParser;
    }

    /**
     * Returns nullData, or an empty string when nullData is null, unless the key holds text with
     * at least one non-whitespace character. That text is returned untrimmed: " ab " comes back as
     * it is, while "   " gives the default.
     */
    public static String getJSONString(JSONObject jsonObject, String key, String nullData) {
        String result = nullData == null ? "" : nullData;

        if (jsonObject != null && !jsonObject.isNull(key)) {
            String data = null;
            try {
                data = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (data != null && data.trim().isEmpty() != true) {
                result = data;
            }
        }

        return result;
    }

    /**
     * Keeps nullData when the container or key is absent or the value cannot be read as an int.
     */
    public static int getJSONInt(JSONObject jsonObject, String key, int nullData) {
        int result = nullData;

        if (jsonObject != null && !jsonObject.isNull(key)) {
            int data = 0;
            try {
                data = jsonObject.getInt(key);
                result = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        JSONArray result = null;

        if (jsonObject != null && !jsonObject.isNull(key)) {
            try {
                JSONArray data = jsonObject.getJSONArray(key);
                result = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for a null or empty array. An index past the end makes get throw JSONException,
     * which is caught and also gives null.
     */
    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        JSONObject result = null;

        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject data = (JSONObject)jsonArray.get(index);
                result = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject result = null;

        if (jsonObject != null && !jsonObject.isNull(key)) {
            try {
                JSONObject data = jsonObject.getJSONObject(key);
                result = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the value as a string, so a JSON true arrives as "true". The result then follows
     * getBooleanString, which means any non-empty text it does not recognise returns false, even
     * when nullData is true.
     */
    public static boolean getJSONBoolean(JSONObject jsonObject, String key, boolean nullData) {
        boolean result = nullData;

        if (jsonObject != null && !jsonObject.isNull(key)) {
            String data = null;
            try {
                data = jsonObject.getString(key);
                // an empty value keeps the default
                if (TextUtils.isEmpty(data) != true) {
                    result = getBooleanString(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Upper-cases the text and accepts only 1, Y, TRUE or ON. For example, "on" gives true and
     * "yes" gives false.
     */
    private static boolean getBooleanString(String data) {
        boolean result = false;

        if (TextUtils.isEmpty(data) != true) {
            switch(data.toUpperCase()) {
                case "1":
                case "Y":
                case "TRUE":
                case "ON":
                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * @desc TYPE 가져오기
     */
    public String getType(JSONObject jsonObject) {
        return getJSONString(jsonObject, "TYPE", null);
    }

    public String getCommand(JSONObject jsonObject) {
        return getJSONString(jsonObject, "COMMAND", null);
    }

    public String getContents(JSONObject jsonObject) {
        return getJSONString(jsonObject, "CONTENTS", null);
    }

    /**
     * Returns null when DATA is missing, JSON null or not an object.
     */
    public JSONObject getDATA(JSONObject jsonObject) {
        return getJSONObject(jsonObject, "DATA");
    }

}
