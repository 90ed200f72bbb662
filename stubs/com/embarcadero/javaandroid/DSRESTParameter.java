// Replacement for the DataSnap REST client library's command parameter: one slot of a prepared DSRESTCommand.
package com.embarcadero.javaandroid;

public class DSRESTParameter {

    final int direction;
    private final DBXValue value = new DBXValue();

    DSRESTParameter(DSRESTParameterMetaData metaData) {
        direction = metaData.direction;
    }

    public DBXValue getValue() {
        return value;
    }
}
