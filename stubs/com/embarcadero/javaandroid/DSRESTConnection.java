// Replacement for the DataSnap REST client library's connection. Its own plain JSON protocol over HTTP(S):
// POST <protocol>://<host>:<port>/datasnap/rest/<Class>/<Method> with a JSON array of the input values as the body,
// answered by {"result":[<output and return values in order>]} or {"error":"<message>"}.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DSRESTConnection {

    private String protocol = "http";
    private String host = "localhost";
    private int port = 80;
    private int timeout = 30000;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** Milliseconds, for connecting and for waiting on the answer. */
    public void setConnectionTimeout(int timeout) {
        this.timeout = timeout;
    }

    public DSRESTCommand CreateCommand() {
        return new DSRESTCommand();
    }

    /** Sends the input values in order, then fills the output and return slots, in order, from the answer. */
    public void execute(DSRESTCommand command) throws DBXException {
        JSONArray inputs = new JSONArray();
        int outputs = 0;
        for (DSRESTParameter p : command.parameters) {
            if (p.direction == 1)
                inputs.put(p.getValue().json);
            else
                outputs++;
        }
        JSONArray result = call(command.text.replace('.', '/'), inputs);
        if (result.length() != outputs)
            throw new DBXException(command.text + ": " + result.length() + " values for " + outputs + " slots");
        int i = 0;
        for (DSRESTParameter p : command.parameters) {
            if (p.direction != 1)
                p.getValue().json = result.opt(i++);
        }
    }

    /** One round trip; any failure, the server's refusal included, is a DBXException. */
    JSONArray call(String method, JSONArray inputs) throws DBXException {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(protocol, host, port, "/datasnap/rest/" + method).openConnection();
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(inputs.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new DBXException(method + ": HTTP " + http.getResponseCode());
            JSONObject answer;
            try (InputStream in = http.getInputStream()) {
                answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (answer.has("error"))
                throw new DBXException(answer.getString("error"));
            return answer.getJSONArray("result");
        } catch (IOException | JSONException e) {
            throw new DBXException(method + ": " + e);
        }
    }
}
