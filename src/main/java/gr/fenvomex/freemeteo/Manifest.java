/*
 * Holds one permission name as a string constant that other code can reference.
 */
package gr.fenvomex.freemeteo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "gr.fenvomex.freemeteo.premium.permission.C2D_MESSAGE";
    }
}
