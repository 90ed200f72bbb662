// Replacement for the DataSnap REST client library's parameter description, as the generated proxy (DSProxy) builds it.
package com.embarcadero.javaandroid;

public class DSRESTParameterMetaData {

    /** 1 = input, 2 = output, 4 = return value. Outputs and the return value come back in metadata order. */
    final int direction;

    /** The name and the type describe the slot for the reader; values travel as plain JSON, so only the direction counts. */
    public DSRESTParameterMetaData(String name, int direction, int dbxType, String typeName) {
        this.direction = direction;
    }
}
