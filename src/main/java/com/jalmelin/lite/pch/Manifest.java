package com.jalmelin.lite.pch;

/**
 * Permission names are built from the app package, so a package rename changes them.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to use C2DM messaging for receiving push notifications
         */
        public static final String C2D_MESSAGE="com.jalmelin.lite.pch.permission.C2D_MESSAGE";
    }
}
