/*
 * Animated sprite that acts as a mediator colleague: changed passes the sprite itself and the data
 * to DominoesMediator.colleagueChanged. It also stores a last-touch time that a subclass can use
 * to filter repeated touches.
 */
package com.syreno.dominoes.mediator;

import com.syreno.dominoes.interfaces.IChangeable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public abstract class ColleagueSprite  extends AnimatedSprite implements IChangeable {
    protected DominoesMediator mMediator;
    public ColleagueSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, DominoesMediator mediator) {
        super(pX, pY, pTiledTextureRegion);
        this.mMediator = mediator;
    }

    @Override
    public void changed(Object data) {
        mMediator.colleagueChanged(this, data);
    }

    /**
     * Defaults to 0, and this class never reads it itself; CollegueMenuButton overrides both
     * accessors with its own field.
     */
    private long last_touch;

    public long getLast_touch() {
        return last_touch;
    }

    public void setLast_touch(long last_touch) {
        this.last_touch = last_touch;
    }



}
