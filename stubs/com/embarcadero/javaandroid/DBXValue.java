// Replacement for the DataSnap REST client library's parameter value. It holds the value in its org.json form
// (String, Integer, Boolean, JSONObject, JSONArray or JSONObject.NULL), which is how it travels.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBXValue {

    Object json = JSONObject.NULL;

    public void SetAsString(String value) {
        json = value == null ? JSONObject.NULL : value;
    }

    public void SetAsInt32(int value) {
        json = value;
    }

    public void SetAsBoolean(boolean value) {
        json = value;
    }

    public void SetAsJSONValue(TJSONValue value) {
        json = value == null ? JSONObject.NULL : value.asJSON();
    }

    public String GetAsString() {
        return json == JSONObject.NULL ? null : json.toString();
    }

    public int GetAsInt32() {
        return ((Number) json).intValue();
    }

    public boolean GetAsBoolean() {
        return Boolean.TRUE.equals(json);
    }

    /** A JSON object or array as TJSONObject / TJSONArray; anything else gives null. */
    public TJSONValue GetAsJSONValue() {
        if (json instanceof JSONObject)
            return new TJSONObject((JSONObject) json);
        if (json instanceof JSONArray)
            return new TJSONArray((JSONArray) json);
        return null;
    }
}
