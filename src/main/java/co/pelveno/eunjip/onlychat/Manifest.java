/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package co.pelveno.eunjip.onlychat;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "co.pelveno.eunjip.onlychat.permission.C2D_MESSAGE";
    }
}
