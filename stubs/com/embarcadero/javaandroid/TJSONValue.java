// Replacement for the DataSnap REST client library's JSON value type (over org.json).
package com.embarcadero.javaandroid;

public abstract class TJSONValue {

    /** The org.json form of this value, as it travels. */
    abstract Object asJSON();
}
