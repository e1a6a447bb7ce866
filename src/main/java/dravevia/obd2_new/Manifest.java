/*
 * Holds one permission name as a public string constant.
 */
package dravevia.obd2_new;

public final class Manifest 
{
    public static final class permission 
    {
        /**
         * As a compile-time constant, callers inline it and need recompiling after changes.
         */
        public static final java.lang.String C2D_MESSAGE="com.dravevia.obd2_code.permission.C2D_MESSAGE";
    }
}
