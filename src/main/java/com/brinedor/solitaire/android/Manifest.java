/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.brinedor.solitaire.android;

public final class Manifest {
    public static final class permission {
        /**
         * For push messages
         */
        public static final String C2D_MESSAGE="com.fgames.ui.solitaire.permission.C2D_MESSAGE";
    }
}
