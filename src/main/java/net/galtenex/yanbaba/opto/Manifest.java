/*
 * Holds, as one string constant, the name of the app's custom permission for JPush messages.
 */
package net.galtenex.yanbaba.opto;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="net.galtenex.yanbaba.opto.permission.JPUSH_MESSAGE";
    }
}
