// Replacement for the DataSnap REST client library's JSON array (over org.json).
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJSONArray extends TJSONValue {

    private final JSONArray array;

    public TJSONArray() {
        this(new JSONArray());
    }

    TJSONArray(JSONArray array) {
        this.array = array;
    }

    public TJSONArray add(JSONObject value) {
        array.put(value);
        return this;
    }

    public int size() {
        return array.length();
    }

    public TJSONObject getAsJsonObject(int index) throws JSONException {
        return new TJSONObject(array.getJSONObject(index));
    }

    @Override
    Object asJSON() {
        return array;
    }
}
