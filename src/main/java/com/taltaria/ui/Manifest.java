/*
 * Holds one app-specific permission name as a compile-time string constant.
 */
package com.taltaria.ui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.taltaria.ui.permission.JPUSH_MESSAGE";
    }
}
