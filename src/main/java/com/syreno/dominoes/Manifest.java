/*
 * Holds the C2D_MESSAGE permission string, prefixed with this package's name.
 */
package com.syreno.dominoes;

 public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syreno.dominoes.permission.C2D_MESSAGE";
    }
}
