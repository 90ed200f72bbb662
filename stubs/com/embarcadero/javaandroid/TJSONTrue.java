// Replacement for the DataSnap REST client library's JSON true value (over org.json).
package com.embarcadero.javaandroid;

public class TJSONTrue extends TJSONValue {

    @Override
    Object asJSON() {
        return Boolean.TRUE;
    }
}
