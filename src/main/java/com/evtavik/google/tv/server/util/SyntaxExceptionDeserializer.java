/*
 * Gson deserializer that turns a JSON primitive into an Integer, or falls back to its string form.
 */
package com.evtavik.google.tv.server.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class SyntaxExceptionDeserializer implements JsonDeserializer {

    /**
     * Any JSON string, even "5", becomes Integer 0, and a number becomes its int value. A
     * primitive whose int conversion throws, such as a boolean, comes back as its string form,
     * e.g. "true". An object or array throws from getAsJsonPrimitive before the try, so Gson
     * receives the exception.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();

        try
        {
            if(jsonPrimitive.isString())
            {
                return 0;
            }
            else
            {
                return jsonPrimitive.getAsInt();
            }
        }catch(Exception ex){
            return jsonPrimitive.getAsString();
        }
    }

}
