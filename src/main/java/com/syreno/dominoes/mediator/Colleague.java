package com.syreno.dominoes.mediator;

import com.syreno.dominoes.interfaces.IChangeable;

/*
Base class for colleagues: a colleague passes an event to the mediator by
calling its public mediator method, and the mediator performs its logic and
updates the other colleagues.
 */
public abstract class Colleague implements IChangeable{
    /**
     * Set once at construction; changed() assumes it is not null.
     */
    private DominoesMediator mMediator;
    public Colleague(DominoesMediator mediator) {
        this.mMediator = mediator;
    }

    /**
     * The sender is passed as this, so the mediator can tell which colleague changed.
     */
    @Override
    public void changed(Object data) {
        mMediator.colleagueChanged(this, data);
    }
}
