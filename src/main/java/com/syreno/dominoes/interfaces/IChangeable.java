/*
 * Single hook for reporting a change with arbitrary data; the colleague classes implement it by
 * forwarding themselves and the data to the mediator's colleagueChanged.
 */
package com.syreno.dominoes.interfaces;

public interface IChangeable {
    void changed(Object data);
}
