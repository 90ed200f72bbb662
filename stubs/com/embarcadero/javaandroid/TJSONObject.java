// Replacement for the DataSnap REST client library's JSON object (over org.json). The getters the app calls
// outside a try turn a missing or mistyped member into an unchecked IllegalStateException.
package com.embarcadero.javaandroid;

import org.json.JSONException;
import org.json.JSONObject;

public class TJSONObject extends TJSONValue {

    private final JSONObject object;

    public TJSONObject() {
        this(new JSONObject());
    }

    TJSONObject(JSONObject object) {
        this.object = object;
    }

    public TJSONObject addPairs(String name, String value) throws JSONException {
        object.put(name, value);
        return this;
    }

    public TJSONObject addPairs(String name, int value) throws JSONException {
        object.put(name, value);
        return this;
    }

    public TJSONObject addPairs(String name, boolean value) throws JSONException {
        object.put(name, value);
        return this;
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public String getString(String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public int getInt(String name) {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public TJSONObject getJSONObject(String name) {
        try {
            return new TJSONObject(object.getJSONObject(name));
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public TJSONArray getJSONArray(String name) throws JSONException {
        return new TJSONArray(object.getJSONArray(name));
    }

    @Override
    Object asJSON() {
        return object;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
