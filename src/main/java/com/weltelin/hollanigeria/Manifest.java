/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.weltelin.hollanigeria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.weltelin.hollanigeria.permission.C2D_MESSAGE";
    }
}
