// Replacement for the DataSnap REST client library's request type, named by the generated proxy (DSProxy).
package com.embarcadero.javaandroid;

public enum DSHTTPRequestType {
    GET, POST
}
