/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.travel.maintab;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.travel.maintab.permission.JPUSH_MESSAGE";
    }
}
