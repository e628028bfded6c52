/*
 * Base class for Crosswalk extensions that turns raw messages from page script into indexed calls
 * and builds the JSON replies sent back. An incoming message is parsed as an object with an
 * integer index and a params array; the params become strings and are handed, with the index, to
 * the subclass's abstract onMessage or onSyncMessage, whose returned string is posted back or
 * returned. The createResult family builds replies holding a result flag, an optional message and
 * optional values, and getJsApiExtension loads the JavaScript source of an API from a raw
 * resource.
 */
package com.evtavik.google.tv.connectif.tvext;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xwalk.core.XWalkExtension;

abstract public class XWalkExtensionBase extends XWalkExtension {
    /**
     * The API name given to the constructor, which the extension managers compare to skip
     * registering the same name twice.
     */
    private String mJSName = null;
    public static final String JSON_NAME_PARAMS = "params";
    public static final String JSON_NAME_INDEX = "index";
    public static final String JSON_NAME_RESULT = "result";
    public static final String JSON_NAME_MESSAGE = "message";
    public static final String JSON_NAME_VALUE = "value";
    public static final String JSON_NAME_VALUES = "values";
    public static final String JS_API_SEPARATOR_ITEM = "^";
    public static final String JS_API_SEPARATOR_LIST = "|";

    public XWalkExtensionBase(String jsApi, String javaScript) {
        super(jsApi, javaScript);
        mJSName = jsApi;
    }

    public String getJSName() {
        return mJSName;
    }

    /**
     * Example: createErrorResult() gives {"result":false,"message":"error occurred"}, while
     * createEmptyResult() gives only {"result":true} because an empty message is left out.
     */
    public JSONObject createErrorResult() {
        return createErrorResult("error occurred");
    }

    public JSONObject createErrorResult(String message) {
        return createResult(false, message, null);
    }

    public JSONObject createEmptyResult() {
        return createResult(true, "", null);
    }

    public JSONObject createResult(JSONObject value) {
        return createResult(true, "", value);
    }

    public JSONObject createResults(JSONArray values) {
        return createResults(true, "", values);
    }

    /**
     * A scalar is wrapped in an object under "value" and that object is stored under "values", so
     * createResult(5) yields {"result":true,"values":{"value":5}}.
     */
    public JSONObject createResult(boolean value) {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_NAME_VALUE, value);
            return createResult(true, "", json);
        } catch (Exception e) {
            return createErrorResult("JSON Error.");
        }
    }

    public JSONObject createResult(int value) {
        try {
            JSONObject json = new JSONObject();
            json.put(JSON_NAME_VALUE, value);
            return createResult(true, "", json);
        } catch (Exception e) {
            return createErrorResult("JSON Error.");
        }
    }

    /**
     * Any exception while filling the object is swallowed and the partly built object is returned;
     * a null message, for instance, throws at isEmpty and leaves only the result key.
     */
    private JSONObject createResult(boolean result, String message, JSONObject value) {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_NAME_RESULT, result);
            if (message.isEmpty() == false) {
                json.put(JSON_NAME_MESSAGE, message);
            }
            if (value != null) {
                json.put(JSON_NAME_VALUES, value);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Same shape as the single-object form, except that "values" holds an array, so script reads
     * one key whether it gets one object or a list.
     */
    private JSONObject createResults(boolean result, String message, JSONArray values) {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_NAME_RESULT, result);
            if (message.isEmpty() == false) {
                json.put(JSON_NAME_MESSAGE, message);
            }
            if (values != null) {
                json.put(JSON_NAME_VALUES, values);
            }
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    final public void onMessage(int instanceId, String message) {
        String result = "";
        try {
            // Expects {"index": n, "params": [...]}; invalid JSON, a missing key or a non-integer
            // index throws and falls through to the catch.
            JSONObject json = new JSONObject(message);
            int index = json.getInt(JSON_NAME_INDEX);
            JSONArray jsonArray = json.getJSONArray(JSON_NAME_PARAMS);
            String [] params = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString coerces each element to text, so a number 3 in the array reaches the
                // subclass as "3".
                params[i] = jsonArray.getString(i);
            }
            result = onMessage(instanceId, index, params);
        } catch (Exception e) {
            // Any failure, including one thrown by the subclass handler, becomes an error reply
            // carrying the exception text, so a reply is posted for every message.
            result = createErrorResult(e.toString()).toString();
        }
        postMessage(instanceId, result);
    }

    @Override
    final public String onSyncMessage(int instanceId, String message) {
        // Parses exactly as onMessage does, but the reply is returned to the caller instead of
        // posted; failures still come back as an error reply string.
        String result = "";
        try {
            JSONObject json = new JSONObject(message);
            int index = json.getInt(JSON_NAME_INDEX);
            JSONArray jsonArray = json.getJSONArray(JSON_NAME_PARAMS);
            String [] params = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                params[i] = jsonArray.getString(i);
            }
            result = onSyncMessage(instanceId, index, params);
        } catch (Exception e) {
            result = createErrorResult(e.toString()).toString();
        }
        return result;
    }

    /**
     * Subclasses pick the operation from index and return the reply text to send back to the page.
     */
    public abstract String onMessage(int instanceId, int index, String[] params);
    public abstract String onSyncMessage(int instanceId, int index, String[] params);

    /**
     * A null context yields an empty string instead of a resource lookup.
     */
    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        } else {
            return context.getResources().getString(resId);
        }
    }

    public static String getJsApiExtension(Context context, String rawPath) {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            Resources resources = context.getResources();
            // Example: "api/Device.System.js" becomes "api/device_system_js", then the file name
            // "device_system_js"; since every dot is already replaced, the split keeps the whole
            // name.
            String resName = new File(rawPath.toLowerCase().replace('.', '_')).getName().split("\\.")[0];
            int apiResource = resources.getIdentifier(resName, "raw", context.getPackageName());

            // getIdentifier returns 0 when no raw resource has that name, which leaves the builder
            // empty so the method returns "".
            if (0 < apiResource) {
                try {
                    InputStream inStream = resources.openRawResource(apiResource);
                    if (inStream != null) {
                        BufferedReader buffreader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                        String line;
                        while ((line = buffreader.readLine()) != null) {
                            // A newline is appended after every line, so the text ends with one
                            // even if the resource did not.
                            stringBuilder.append(line);
                            stringBuilder.append("\n");
                        }
                        buffreader.close();
                        inStream.close();
                    }
                } catch (Exception e) {
                }
            }
            // A read failure is swallowed and whatever lines were read before it are returned; a
            // null context or path throws in the outer try and gives "".
            return stringBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
