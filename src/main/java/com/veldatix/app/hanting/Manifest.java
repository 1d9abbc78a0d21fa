/*
 * Declares one custom permission name as a string constant.
 */
package com.veldatix.app.hanting;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.veldatix.app.hanting.permission.JPUSH_MESSAGE";
    }
}
