/*
 * Menu button colleague that passes a change to the mediator only if at least 1000 ms have passed
 * since the last one it passed on. The timing uses its own last_touch field through overridden
 * accessors, so the parent's field stays untouched.
 */
package com.syreno.dominoes.mediator;

import com.syreno.dominoes.interfaces.IChangeable;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class CollegueMenuButton extends ColleagueSprite  implements IChangeable {
    /**
     * Starting at 0 lets the first touch through, because the current time is far above 1000.
     */
    private long last_touch = 0;
    public CollegueMenuButton(float pX, float pY, TiledTextureRegion pTiledTextureRegion, DominoesMediator mediator) {
        super(pX, pY, pTiledTextureRegion, mediator);
    }

    @Override
    public void changed(Object data) {
        // ignore repeated touches within one second
        if(System.currentTimeMillis() - getLast_touch() >= 1000) {
            // Example: a touch at 5000 ms is forwarded, one at 5600 is dropped (600 < 1000), and
            // one at 6000 is forwarded. The time is stored before the mediator is called.
            setLast_touch(System.currentTimeMillis());
            mMediator.colleagueChanged(this, data);
        }
    }

    @Override
    public long getLast_touch() {
        return last_touch;
    }

    @Override
    public void setLast_touch(long last_touch) {
        this.last_touch = last_touch;
    }
}
