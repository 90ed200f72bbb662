// Replacement for the DataSnap REST client library's command: the remote method name and its typed parameter slots.
package com.embarcadero.javaandroid;

public class DSRESTCommand {

    String text;
    DSRESTParameter[] parameters = new DSRESTParameter[0];

    /** Kept for the generated proxy: every call travels as a POST with its inputs as a JSON body (DSRESTConnection). */
    public void setRequestType(DSHTTPRequestType type) {
    }

    /** "Class.Method", e.g. "TDominoesServerMethods.CreateMatch". */
    public void setText(String text) {
        this.text = text;
    }

    public void prepare(DSRESTParameterMetaData[] metaData) {
        parameters = new DSRESTParameter[metaData.length];
        for (int i = 0; i < metaData.length; i++)
            parameters[i] = new DSRESTParameter(metaData[i]);
    }

    public DSRESTParameter getParameter(int index) {
        return parameters[index];
    }
}
