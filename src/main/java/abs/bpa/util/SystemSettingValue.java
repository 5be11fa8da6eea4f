/*
 * Holds a pack-by-stop setting constant. The class cannot be instantiated.
 */
package abs.bpa.util;

public class SystemSettingValue {
    public static final int BPA_PACK_BY_STOP_PACK_IN_BULK = 0;

    private SystemSettingValue () { }
}
