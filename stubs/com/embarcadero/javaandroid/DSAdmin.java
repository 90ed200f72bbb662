// Replacement for the DataSnap REST client library's base of the generated server-method classes in DSProxy.
package com.embarcadero.javaandroid;

public class DSAdmin {

    private final DSRESTConnection connection;

    public DSAdmin(DSRESTConnection connection) {
        this.connection = connection;
    }

    protected DSRESTConnection getConnection() {
        return connection;
    }
}
