// Replacement for the DataSnap REST client library's exception: a server error, a refused call or an unreachable
// server, with its message.
package com.embarcadero.javaandroid;

public class DBXException extends Exception {

    public DBXException(String message) {
        super(message);
    }
}
