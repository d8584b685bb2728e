/*
 * Stand-in for Google Play services' com.google.android.gms.common.internal.Objects, which is not
 * available to this build. TextLabel only needs equal(), a null-safe equals (like java.util.Objects.equals).
 */
package com.google.android.gms.common.internal;

public final class Objects {

    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }
}
