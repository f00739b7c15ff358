/*
 * Holds one permission name as a constant under a nested permission class.
 */
package com.bririvia.careatscar3.at;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE
                = "com.bririvia.careatscar3.permission.C2D_MESSAGE";
    }

}
