// Replacement for the DataSnap REST client library's callback: DSCallbackChannelManager hands it each server message.
package com.embarcadero.javaandroid;

public abstract class DBXCallback {

    /**
     * Called on the channel's polling thread with each message, a TJSONObject holding "cmd" (so jsonType is always
     * 0 here). The returned acknowledgement is not sent back: a message counts as delivered once polled.
     */
    public abstract TJSONValue execute(TJSONValue value, int jsonType);
}
