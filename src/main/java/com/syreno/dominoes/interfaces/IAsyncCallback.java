/*
 * Two-part callback: a task body in run, plus a completion hook in onComplete.
 */
package com.syreno.dominoes.interfaces;

public interface IAsyncCallback {
    void run();
    void onComplete();
}
