// Stand-in for AndEngine (not the real engine): something updated every frame with the elapsed seconds.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
