// Replacement for the DataSnap REST client library's callback channel. On a background thread it registers
// (channel = match code, callback id) with the server (Channel/Register), then polls the messages queued for that pair
// (Channel/Poll), handing each one to the callback. The server keeps the queue when a channel closes, so nothing is lost
// while the app swaps one channel manager for a new one.
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;

public class DSCallbackChannelManager {

    public interface DSCallbackChannelManagerEventListener {
        void onException(DSCallbackChannelManager mngr, Throwable e);
    }

    private static final long POLL_MILLIS = 250;

    private final DSRESTConnection connection;
    private final String channel;
    private volatile int maxRetries = 5;
    private volatile DSCallbackChannelManagerEventListener listener;
    private volatile boolean closed;

    public DSCallbackChannelManager(DSRESTConnection connection, String channel) {
        this.connection = connection;
        this.channel = channel;
    }

    /** Failed calls in a row that are tolerated; one more stops the polling and goes to the event listener. */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setEventListener(DSCallbackChannelManagerEventListener listener) {
        this.listener = listener;
    }

    /** Starts the channel's thread (so no network runs on the caller's thread, which may be the UI thread). */
    public boolean registerCallback(String callbackId, DBXCallback callback) {
        Thread poller = new Thread(() -> poll(callbackId, callback), "DSCallback " + channel + "/" + callbackId);
        poller.setDaemon(true);
        poller.start();
        return true;
    }

    /** Stops the polling; messages a poll already fetched are still handed over. */
    public void closeClientChannel() {
        closed = true;
    }

    private void poll(String callbackId, DBXCallback callback) {
        JSONArray pair = new JSONArray().put(channel).put(callbackId);
        boolean registered = false;
        int failures = 0;
        while (!closed) {
            try {
                if (!registered) {
                    connection.call("Channel/Register", pair);
                    registered = true;
                }
                JSONArray messages = connection.call("Channel/Poll", pair).getJSONArray(0);
                failures = 0;
                for (int i = 0; i < messages.length(); i++) {
                    try {
                        callback.execute(new TJSONObject(messages.getJSONObject(i)), 0);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (DBXException | JSONException e) {
                if (++failures > maxRetries) {
                    if (listener != null)
                        listener.onException(this, e);
                    return;
                }
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
