// Stand-in for AndEngine (not the real engine): whether touches are queued to the update loop.
package org.anddev.andengine.engine.options;

public class TouchOptions {
    private boolean mRunOnUpdateThread;

    public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
        mRunOnUpdateThread = pRunOnUpdateThread;
        return this;
    }

    public TouchOptions enableRunOnUpdateThread() {
        return setRunOnUpdateThread(true);
    }

    public boolean isRunOnUpdateThread() {
        return mRunOnUpdateThread;
    }
}
