package com.markupartist.android.widget.pulltorefresh;

 public final class Manifest {
    public static final class permission {
        /**
         * Same string as com.syreno.dominoes, not this package's own name.
         */
        public static final String C2D_MESSAGE="com.syreno.dominoes.permission.C2D_MESSAGE";
    }
}
