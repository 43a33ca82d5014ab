/*
 * Holds this package's C2D_MESSAGE permission name as a single string constant.
 */
package com.welbevex.free.converter.android.pstr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welbevex.free.converter.android.pstr.permission.C2D_MESSAGE";
    }
}
